/*
 * Walks the older service-agreement flow on the invoice, which is chosen by passing
 * IsNewSAActivated 0 as a dealer column. The test then marks one of the agreement's tune-ups done
 * and checks the invoice totals. The agreement screen needs a system and a price picked before it
 * saves, after which the tune-up screen follows, and its save returns to the invoice.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add Service Agreement on the invoice, where the dealer has the older agreement screens. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEditAddRenewPreSaFragmentTest {

    @Test
    public void agreementSavedWithItsTuneUpsCountsInTheTotal() {
        InvoiceRows.agreements("IsNewSAActivated", "0");
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.imageViewInvOption2.performClick();
        InvoiceRows.popup(R.id.llAddSA);
        InvoiceEditAddRenewPreSaFragment agreement = (InvoiceEditAddRenewPreSaFragment) LoggedIn.shown(main);
        // Both drop-downs list the seeded rows: position 0 is system S1 for the system and Comfort
        // Club for the price, as the next assertion confirms.
        agreement.binding.textViewSelectSystem.performClick();
        InvoiceRows.pick(0);
        agreement.binding.textViewPriceDetails.performClick();
        InvoiceRows.pick(0);
        assertEquals("$199 - Comfort Club(1 Year(s))", agreement.binding.textViewPriceDetails.getText().toString());
        agreement.binding.buttonSave.performClick();
        LoggedIn.idle();

        // the agreement's two tune-ups this year or next; the first one done today
        InvoiceSaTuneUpFragment tuneUps = (InvoiceSaTuneUpFragment) LoggedIn.shown(main);
        // The plan is seeded with NoOfTuneUp 2, so the list has two rows. Tapping row 0 before
        // saving stores exactly one tune-up as completed.
        assertEquals(2, tuneUps.binding.lvTuneList.getCount());
        tuneUps.binding.lvTuneList.performItemClick(null, 0, 0);
        tuneUps.binding.buttonSave.performClick();
        LoggedIn.idle();
        assertEquals(1, LoggedIn.db().rawQuery("SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE TuneupCompletedStatus = 1",
                null).getCount());

        invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        assertEquals(4, invoice.binding.llCart.getChildCount());
        TextView amount = invoice.binding.llCart.getChildAt(3).findViewById(R.id.textViewAmount);
        // The agreement line has no "T" after its amount because the plan is seeded with IsTaxable
        // 0.
        assertEquals("$199.00", amount.getText().toString());
        // under the agreement the system's repairs cost the member prices: $90 + $150 + $35 + $50, with the agreement $524
        assertEquals("$524.00", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.getText().toString());
        // Only taxable lines at member price are taxed: 90 + 35 + 50 = 175, and 175 × 8.25 % =
        // 14.4375, shown as $14.44. The $150 coil cleaning and the agreement are untaxed.
        assertEquals("$14.44", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.getText().toString());
    }
}
