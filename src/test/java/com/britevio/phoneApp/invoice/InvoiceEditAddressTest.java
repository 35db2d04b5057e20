/*
 * Robolectric tests for changing an invoice's billing address, its service address and the
 * diagnostic fee's system. Each test seeds an invoice with InvoiceRows and opens the first invoice
 * for editing. It opens an edit screen from the invoice's options popup, picks a list position and
 * saves. It then checks the invoice view's address text, the tax lines or the customer location
 * table.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The invoice's billing and service addresses, chosen from the customer's addresses. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEditAddressTest {

    @Test
    public void billingAddressPickedFromTheListIsTheInvoicesAndTheCustomers() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.optionInvoice.performClick();
        InvoiceRows.popup(R.id.llEditBilling);
        InvoiceEditBillingAddressFragment billing = (InvoiceEditBillingAddressFragment) LoggedIn.shown(main);
        // Billing, 9 Bill Rd (checked) / Home, 1 Main St
        billing.binding.lvBillingLocation.performItemClick(null, 1, 1);
        billing.binding.buttonSaveDiagRefNo.performClick();
        LoggedIn.idle();

        invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        assertEquals("1 Main St,\nDallas, TX 75001", invoice.invoiceDetailLayoutPhoneBinding.textViewBillingAddress.getText().toString());
        // The count must be exactly one, so only a single location row of the customer, the one at
        // 1 Main St, ends up flagged as billing.
        assertEquals(1, LoggedIn.db().rawQuery("SELECT * FROM hvac_customer_location WHERE IsBilling = 1 AND Street1 = '1 Main St'",
                null).getCount());
    }

    @Test
    public void serviceAddressChangesOnlyWhenTheNewTaxIsConfirmed() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceRows.office();
        // Home, 1 Main St / Office, 5 Work Ave: No keeps Home
        InvoiceViewFragment invoice = changeServiceAddress(main, InvoiceRows.editInvoice(main, 0), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1 Main St,\nDallas, TX 75001", invoice.invoiceDetailLayoutPhoneBinding.textViewServiceAddress.getText().toString());

        invoice = changeServiceAddress(main, invoice, DialogInterface.BUTTON_POSITIVE);
        assertEquals("5 Work Ave,\nPlano, TX 75023", invoice.invoiceDetailLayoutPhoneBinding.textViewServiceAddress.getText().toString());
        // the taxable $200 at Plano's 6.25 %
        assertEquals("Sales Tax (TX2) - 6.25%", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTax.getText().toString());
        // 200 × 6.25 % = 12.50, so the tax is recalculated for the new address only after Yes.
        assertEquals("$12.50", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.getText().toString());
    }

    @Test
    public void diagnosticFeeSystemIsOneOfTheLocationPickedThere() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceRows.office();
        // The system row is tied to customer C1 and location L2, and the final check expects it to
        // be the first system listed once the second location is picked.
        LoggedIn.db().execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status, WebSynchFlag)"
                + " VALUES (32, 'S2', 'C1', 'L2', 'Rooftop unit', 1, 1)");
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        // The option icon must be visible before it is clicked, or the Edit popup would never
        // open.
        assertTrue(invoice.phoneAppDiagnosticListItemBinding.imageViewDiagOption.isShown());
        invoice.phoneAppDiagnosticListItemBinding.imageViewDiagOption.performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick(); // Edit
        LoggedIn.idle();
        InvoiceEditDiagnosticFeeFragment fee = (InvoiceEditDiagnosticFeeFragment) LoggedIn.shown(main);
        // Home / Office, then the office's systems
        fee.binding.textViewServiceLoc.performClick();
        // The system list is opened only after a location is picked, so it holds that location's
        // systems.
        InvoiceRows.pick(1);
        fee.binding.textViewSelectSystem.performClick();
        InvoiceRows.pick(0);

        assertEquals("Rooftop unit", fee.binding.textViewSelectSystem.getText().toString());
    }

    /**
     * The helper always picks list position 1 and answers the tax dialog with the button it is
     * given. It then saves and returns the invoice view shown afterwards.
     */
    private static InvoiceViewFragment changeServiceAddress(PhoneAppMainActivity main, InvoiceViewFragment invoice, int answer) {
        invoice.binding.optionInvoice.performClick();
        InvoiceRows.popup(R.id.llEditLocation);
        InvoiceEditServiceAddressFragment service = (InvoiceEditServiceAddressFragment) LoggedIn.shown(main);
        service.binding.lvServiceLocation.performItemClick(null, 1, 1);
        // The location click raises the tax alert, and the answer must be given before saving so
        // the chosen tax applies.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        LoggedIn.idle();
        service.binding.buttonSaveServAdd.performClick();
        LoggedIn.idle();
        return (InvoiceViewFragment) LoggedIn.shown(main);
    }
}
