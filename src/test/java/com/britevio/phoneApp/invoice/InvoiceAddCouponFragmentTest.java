/*
 * Seeds an invoice, opens it from the list, redeems a coupon code through Add Coupon, and checks
 * the coupon line and the totals on the invoice that comes back. The coupon row is added after the
 * list opens and before the invoice is edited.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add Coupon on the invoice: the redeemed coupon's line and the totals it lowers. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAddCouponFragmentTest {

    @Test
    public void percentCouponLowersTheSubtotalBeforeTax() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceRows.coupon();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.imageViewInvOption2.performClick();
        InvoiceRows.popup(R.id.llAddCoupon);
        InvoiceAddCouponFragment coupon = (InvoiceAddCouponFragment) LoggedIn.shown(main);
        // Typed in lower case, while the invoice line below shows it as SPRING10.
        coupon.binding.etCouponCode.setText("spring10");
        coupon.binding.btnSubmit.performClick();
        LoggedIn.idle();

        // 10 % of the $380 off before tax: the tax is 8.25 % of the taxable $200 less the coupon
        invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        assertEquals(View.VISIBLE, invoice.phoneAppCouponItemBinding.getRoot().getVisibility());
        assertEquals("Spring tune-up (Coupon SPRING10)", invoice.phoneAppCouponItemBinding.textViewCouponDesc.getText().toString());
        assertEquals("-$38.00", invoice.phoneAppCouponItemBinding.textViewCouponAmount.getText().toString());
        assertEquals("$342.00", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.getText().toString());
        // The taxable amount is 200 - 38 = 162, and 8.25% of 162 is 13.365, shown as $13.36. The
        // total is then 342 + 13.36.
        assertEquals("$13.36", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.getText().toString());
        assertEquals("$355.36", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.getText().toString());
    }
}
