package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.llCart.getChildAt(2).findViewById(R.id.imageViewOption).performClick();
        InvoiceRows.popup(R.id.llViewBundle);
        InvoiceViewBundleFragment bundle = (InvoiceViewBundleFragment) LoggedIn.shown(main);
        // the drain flush ($60) first, then the filter; Edit is its second option
        InvoiceRows.child(bundle.binding.llBundleCart, 0).findViewById(R.id.ivOptions).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        LoggedIn.idle();

        InvoiceEditPriceFragment price = (InvoiceEditPriceFragment) LoggedIn.shown(main);
        assertEquals("$50.00 - Member", price.binding.textViewPriceRow1.getText().toString());
        price.binding.lytRow1.performClick();
        price.binding.buttonSave.performClick();
        LoggedIn.idle();
        LoggedIn.shown(main).requireView().findViewById(R.id.ivBack).performClick();
        LoggedIn.idle();

        // the bundle: the filter's $40 and the flush's $50
        invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        TextView amount = invoice.binding.llCart.getChildAt(2).findViewById(R.id.textViewAmount);
        assertEquals("$90.00T", amount.getText().toString());
    }
}
