/*
 * Drives the invoice's Add to Cart screen through the UI on a seeded database, then checks the
 * invoice screen and the cart table. Both tests start from the shared invoice rows, open invoice
 * TO0999 for editing and search task AC-100 to reach the add-to-cart fragment, which preselects
 * the location's one system. The first test adds the task in a bundle created from that screen and
 * checks the cart line and the totals. The second test moves the service location to one with no
 * system and checks that nothing is added.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Add Repair on the invoice: a price book task into the cart, here in a new bundle made on the Add to Cart screen. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAddToCartFragmentTest {

    @Test
    public void repairAddedInANewBundleShowsInTheCartAndTotals() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        InvoiceAddToCartFragment addToCart = InvoiceRows.addToCart(main, invoice, "AC-100");
        assertEquals("Upstairs AC", addToCart.binding.textViewSelectSystem.getText().toString());
        // The plus next to the bundle field opens the new-bundle screen on top. After its submit
        // the add-to-cart fragment is current again and shows the new bundle as the one selected.
        addToCart.binding.ivBundleAdd.performClick();
        LoggedIn.idle();
        InvoiceAddBundleFragment newBundle = (InvoiceAddBundleFragment) LoggedIn.shown(main);
        newBundle.binding.etBundleName.setText("Spring kit");
        newBundle.binding.btnSubmit.performClick();
        LoggedIn.idle();
        assertEquals("Spring kit", addToCart.binding.textViewSelectBundle.getText().toString());
        addToCart.binding.etQuantity.setText("1");
        addToCart.binding.btnAddtoCart.performClick();
        LoggedIn.idle();

        // back on the repair search, then back to the invoice
        LoggedIn.shown(main).requireView().findViewById(R.id.ivBack).performClick();
        LoggedIn.idle();

        // the capacitor at its regular price ($100, taxable) in its own bundle line
        invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        // The seeded cart is 100 + 180 + 40 + 60 = $380 with $200 of it taxable. The added
        // capacitor is another taxable $100, so the subtotal is 480 and the tax is 300 × 8.25 % =
        // 24.75. The "T" after the amount marks a taxable line.
        assertEquals(4, invoice.binding.llCart.getChildCount());
        TextView amount = invoice.binding.llCart.getChildAt(3).findViewById(R.id.textViewAmount);
        assertEquals("$100.00T", amount.getText().toString());
        assertEquals("$480.00", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.getText().toString());
        assertEquals("$24.75", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.getText().toString());
    }

    @Test
    public void systemIsAskedForAgainAfterTheServiceLocationChanges() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceRows.office();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        InvoiceAddToCartFragment addToCart = InvoiceRows.addToCart(main, invoice, "AC-100");
        assertEquals("Upstairs AC", addToCart.binding.textViewSelectSystem.getText().toString());
        // Home / Office: the office, which has no system yet
        addToCart.binding.textViewServiceLoc.performClick();
        // Position 1 of the service location drop-down is the Office location, which office()
        // added.
        InvoiceRows.pick(1);
        addToCart.binding.etQuantity.setText("1");
        addToCart.binding.btnAddtoCart.performClick();
        LoggedIn.idle();

        // The Office location has no system row, so Add to Cart is refused with this alert.
        // Invoice I1 still holds only its four seeded cart rows.
        assertEquals("Please Select System", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(4, LoggedIn.db().rawQuery("SELECT * FROM hvac_inv_invoice_cart WHERE InvoiceID = 'I1'", null).getCount());
    }
}
