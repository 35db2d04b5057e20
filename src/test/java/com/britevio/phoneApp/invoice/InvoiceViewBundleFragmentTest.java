/*
 * Checks the price editor of a bundle item reached from an invoice's bundle line.
 * editPriceOfTheFlush walks from the first invoice through the bundle line's popup and View Bundle
 * to the first bundle item's Edit, and both tests start from that price screen. One test picks the
 * member price and reads the bundle's new amount back on the invoice. The other edits the regular
 * amount and checks that the price stored on the cart line stays the member one.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bundle's items, from the bundle line's View Bundle. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceViewBundleFragmentTest {

    @Test
    public void bundleItemRepricedToTheMemberPrice() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceEditPriceFragment price = editPriceOfTheFlush(main); // the drain flush ($60) first, then the filter
        // Row 1 of the price screen offers the member price, 50, below the flush's 60.
        assertEquals("$50.00 - Member", price.binding.textViewPriceRow1.getText().toString());
        price.binding.lytRow1.performClick();
        // Saving with row 1 chosen charges the member price; idle lets the update finish before
        // the screen is left.
        price.binding.buttonSave.performClick();
        LoggedIn.idle();
        LoggedIn.shown(main).requireView().findViewById(R.id.ivBack).performClick();
        LoggedIn.idle();

        // the bundle: the filter's $40 and the flush's $50
        InvoiceViewFragment invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        TextView amount = invoice.binding.llCart.getChildAt(2).findViewById(R.id.textViewAmount);
        // The bundle amount becomes 40 + 50 = 90.00, down from 100 with the flush at 60.
        assertEquals("$90.00T", amount.getText().toString());
    }

    @Test
    public void editingTheRegularAmountKeepsTheMemberPriceCharged() {
        // CA4, the flush's cart line, starts at 50, so a change to the regular amount must not
        // reprice it.
        InvoiceRows.invoice("IsProvideNewPrice", "1").execSQL("UPDATE hvac_inv_invoice_cart SET Price = 50 WHERE CartID = 'CA4'");
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceEditPriceFragment price = editPriceOfTheFlush(main); // the drain flush, charged its member $50
        price.binding.imgEditAmountRow2.performClick();
        price.binding.edEditAmountChangeRow2.setText("70");
        price.binding.imgEditAmountSaveRow2.performClick();
        LoggedIn.idle();

        // the regular amount is $70 now; the flush is still charged $50
        assertEquals("$70.00 - Regular", price.binding.textViewPriceRow2.getText().toString());
        // stringForQuery renders the stored price as "50.0"; a repricing to the new amount would
        // read "70.0".
        assertEquals("50.0", DatabaseUtils.stringForQuery(LoggedIn.db(), "SELECT Price FROM hvac_inv_invoice_cart WHERE CartID = 'CA4'", null));
    }

    /** The first invoice's bundle, then Edit (its second option) of the bundle's first item, the drain flush: its price screen. */
    private static InvoiceEditPriceFragment editPriceOfTheFlush(PhoneAppMainActivity main) {
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        // Child 2 of llCart is the seeded bundle line; its option image opens the popup holding
        // View Bundle.
        invoice.binding.llCart.getChildAt(2).findViewById(R.id.imageViewOption).performClick();
        InvoiceRows.popup(R.id.llViewBundle);
        InvoiceViewBundleFragment bundle = (InvoiceViewBundleFragment) LoggedIn.shown(main);
        InvoiceRows.child(bundle.binding.llBundleCart, 0).findViewById(R.id.ivOptions).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        LoggedIn.idle();
        return (InvoiceEditPriceFragment) LoggedIn.shown(main);
    }
}
