/*
 * Exercises a location's invoice list: Create Invoice from its options popup, the row it then
 * shows for the new invoice, and the case where the location already has an open invoice.
 * customer() seeds a location without invoices, while invoice() adds the open TO0999; that open
 * invoice is what sends Create Invoice to the selection screen instead. Popup entries are read by
 * position from the content view of the latest popup window, so these tests depend on the order of
 * the entries.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invoice list of a customer's location and its options. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListFragmentTest {

    @Test
    public void createInvoiceOpensTheNewInvoice() {
        InvoiceRows.customer();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        assertTrue(LoggedIn.shown(main) instanceof InvoiceListFragment);
        LoggedIn.shown(main).requireView().findViewById(R.id.ivOptions).performClick();
        // Entry 0 of the list's options popup is Create Invoice. The later tests tap it by
        // position alone.
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Create Invoice", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        LoggedIn.idle();

        // the technician's initials and next invoice number, the customer's billing and service addresses
        InvoiceViewFragment invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        // The number is the technician's initials TO followed by InvoiceRefCount 1000 advanced by
        // one, which gives TO1001. The billing address comes from the location flagged IsBilling
        // and the service address from the primary one.
        assertEquals("TO1001", invoice.binding.textViewInvNo.getText().toString());
        assertEquals("Not Authorized", invoice.binding.textViewInvStatus.getText().toString());
        assertEquals("9 Bill Rd,\nDallas, TX 75001", invoice.invoiceDetailLayoutPhoneBinding.textViewBillingAddress.getText().toString());
        assertEquals("1 Main St,\nDallas, TX 75001", invoice.invoiceDetailLayoutPhoneBinding.textViewServiceAddress.getText().toString());
    }

    @Test
    public void newInvoicesRowShowsItsAmountsAndOpensItsOptions() {
        InvoiceRows.customer();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        LoggedIn.shown(main).requireView().findViewById(R.id.ivOptions).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        LoggedIn.idle();
        // Back from the new invoice returns to the list, where the new invoice is row 0.
        LoggedIn.shown(main).requireView().findViewById(R.id.ivBack).performClick();
        LoggedIn.idle();

        // the new invoice TO1001, back in the list: its amounts, and its options
        View row = InvoiceRows.child(LoggedIn.shown(main).requireView().findViewById(R.id.rvInvoiceList), 0);
        assertEquals("TO1001", ((TextView) row.findViewById(R.id.tvInvNo)).getText().toString());
        // The new invoice has no cart lines, so it owes nothing.
        assertEquals("$0.00", ((TextView) row.findViewById(R.id.tvAmtOwed)).getText().toString());
        row.findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each entry text is appended with a trailing space, so the expected string ends in a
        // space and pins both the order and the number of entries.
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < options.getChildCount(); i++)
            entries.append(((TextView) options.getChildAt(i)).getText()).append(' ');
        assertEquals("Edit Email SMS PDF Sync ", entries.toString());
    }

    @Test
    public void createInvoiceWhereOneIsOpenOffersItFirst() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        LoggedIn.shown(main).requireView().findViewById(R.id.ivOptions).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        LoggedIn.idle();

        // the location's open invoice TO0999, to use instead of a new one
        SelectInvoiceFragment select = (SelectInvoiceFragment) LoggedIn.shown(main);
        View row = InvoiceRows.child(select.binding.rvInvoiceList, 0);
        assertEquals("TO0999", ((TextView) row.findViewById(R.id.invoiceNo)).getText().toString());
        row.findViewById(R.id.buttonUseSelected).performClick();
        LoggedIn.idle();
        assertEquals("TO0999", ((InvoiceViewFragment) LoggedIn.shown(main)).binding.textViewInvNo.getText().toString());
    }
}
