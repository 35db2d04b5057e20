/*
 * Drives the invoice's Add Service Agreement flow on a 360 by 640 dp screen, either creating an
 * agreement or renewing the one that is ending. It checks the cart line, the totals and the rows
 * the flow writes. Each step is reached by tapping Next and idling the main looper, then fetched
 * from LoggedIn.shown and cast to the expected step class, so landing on a different step fails
 * with a ClassCastException. A new agreement passes through all six steps, while a renewal goes
 * from step 2 straight to step 4.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Add Service Agreement on the invoice in six steps: create one, or renew the system's agreement (on a phone's screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InvoiceAddRenewSaStep6FragmentTest {

    @Test
    public void newAgreementFromTheStepsCountsInTheTotal() {
        InvoiceRows.agreements("IsNewSAActivated", "1");
        InvoiceViewFragment invoice = newAgreementOnTheInvoice();
        // The agreement line is the last of the four children, at index 3.
        assertEquals(4, invoice.binding.llCart.getChildCount());
        TextView amount = invoice.binding.llCart.getChildAt(3).findViewById(R.id.textViewAmount);
        // Together with the $240 agreement, the subtotal below is 325 + 240 = 565.
        assertEquals("$240.00", amount.getText().toString());
        // the system's repairs at their member prices ($325) with the agreement
        assertEquals("$565.00", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.getText().toString());
    }

    @Test
    public void newAgreementOfAPlanWithoutPriceTiersIsAddedAtNoCharge() {
        InvoiceRows.agreements("IsNewSAActivated", "1");
        // Deleting every price range row leaves the plan no tier to price from, yet the line is
        // still added.
        LoggedIn.db().execSQL("DELETE FROM hvac_inv_service_agreement_range");
        InvoiceViewFragment invoice = newAgreementOnTheInvoice();
        assertEquals(4, invoice.binding.llCart.getChildCount());
        TextView amount = invoice.binding.llCart.getChildAt(3).findViewById(R.id.textViewAmount);
        assertEquals("$0.00", amount.getText().toString());
    }

    @Test
    public void renewalOfTheSystemsAgreementStartsWhenItEnds() {
        // Seeds an agreement that ends ten days from now, as the start date asserted below shows.
        InvoiceRows.agreementEnding("IsNewSAActivated", "1");
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.imageViewInvOption2.performClick();
        InvoiceRows.popup(R.id.llAddSA);
        ((InvoiceAddRenewSaStep1Fragment) LoggedIn.shown(main)).binding.btnRenew.performClick();
        LoggedIn.idle();

        // step 2: the system's agreement, which ends in ten days
        InvoiceRenewSaStep2Fragment renew = (InvoiceRenewSaStep2Fragment) LoggedIn.shown(main);
        // Exactly one agreement is offered for renewal.
        assertEquals(1, renew.binding.lvSA.getCount());
        InvoiceRows.child(renew.binding.lvSA, 0).performClick();
        LoggedIn.idle();
        // The old agreement's end, ten days from now, in the MM/dd/yyyy form the start date field
        // shows.
        String ends = DateFormat.format("MM/dd/yyyy", System.currentTimeMillis() + 10 * DateUtils.DAY_IN_MILLIS).toString();
        assertEquals(ends, renew.binding.tvStartDate.getText().toString());
        renew.binding.btnNext.performClick();
        LoggedIn.idle();
        // a version 9 plan: on to its billing cycle (step 4), tune-ups (5) and the cart (6)
        InvoiceRenewSaStep4Fragment billing = (InvoiceRenewSaStep4Fragment) LoggedIn.shown(main);
        billing.binding.billCycleDropDown.performClick();
        InvoiceRows.pick(0);
        billing.binding.btnNext.performClick();
        LoggedIn.idle();
        ((InvoiceRenewSaStep5Fragment) LoggedIn.shown(main)).binding.btnNext.performClick();
        LoggedIn.idle();
        ((InvoiceRenewSaStep6Fragment) LoggedIn.shown(main)).binding.btnNext.performClick();
        LoggedIn.idle();

        invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        assertEquals(4, invoice.binding.llCart.getChildCount());
        TextView amount = invoice.binding.llCart.getChildAt(3).findViewById(R.id.textViewAmount);
        assertEquals("$240.00", amount.getText().toString());
        // SQLite's date() cuts PeriodFrom to its date part so it compares with the yyyy-MM-dd form
        // of the same day. Only the first Service Agreement line is read.
        Cursor line = LoggedIn.db().rawQuery("SELECT date(PeriodFrom) FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement'", null);
        line.moveToFirst();
        assertEquals(DateFormat.format("yyyy-MM-dd", System.currentTimeMillis() + 10 * DateUtils.DAY_IN_MILLIS).toString(), line.getString(0));
    }

    @Test
    public void renewalBilledMonthlyMakesOnlyThisInvoiceRecurring() {
        InvoiceRows.agreementEnding("IsNewSAActivated", "1");
        // as the app creates it, and another customer's invoice
        LoggedIn.db().execSQL("UPDATE hvac_inv_invoice_master SET CreatedAt = datetime('now', 'localtime') WHERE InvoiceID = 'I1'");
        // Another customer's invoice, not recurring, which must stay that way after the renewal.
        LoggedIn.db().execSQL("INSERT INTO hvac_inv_invoice_master (InvoiceID, InvoiceNo, CustomerID, IsRecurring) VALUES ('I2', 'TO0998', 'C2', 0)");
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.imageViewInvOption2.performClick();
        InvoiceRows.popup(R.id.llAddSA);
        ((InvoiceAddRenewSaStep1Fragment) LoggedIn.shown(main)).binding.btnRenew.performClick();
        LoggedIn.idle();
        InvoiceRenewSaStep2Fragment renew = (InvoiceRenewSaStep2Fragment) LoggedIn.shown(main);
        InvoiceRows.child(renew.binding.lvSA, 0).performClick();
        LoggedIn.idle();
        renew.binding.btnNext.performClick();
        LoggedIn.idle();
        // billed Annual With Monthly
        InvoiceRenewSaStep4Fragment billing = (InvoiceRenewSaStep4Fragment) LoggedIn.shown(main);
        billing.binding.billCycleDropDown.performClick();
        // Index 1 is the second billing cycle, confirmed by its text just below.
        InvoiceRows.pick(1);
        assertEquals("Annual With Monthly", billing.binding.billCycleDropDown.getText().toString());
        billing.binding.btnNext.performClick();
        LoggedIn.idle();
        ((InvoiceRenewSaStep5Fragment) LoggedIn.shown(main)).binding.btnNext.performClick();
        LoggedIn.idle();
        ((InvoiceRenewSaStep6Fragment) LoggedIn.shown(main)).binding.btnNext.performClick();
        LoggedIn.idle();

        // Counts every recurring invoice, so if I2 became recurring the count would be 2.
        Cursor recurring = LoggedIn.db().rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE IsRecurring = 1", null);
        assertEquals(1, recurring.getCount());
        recurring.moveToFirst();
        assertEquals("I1", recurring.getString(0));
    }

    /**
     * The invoice list, the first invoice's options, Add Service Agreement, Create: today's start for the location's
     * system, the first plan billed yearly, tune-ups as offered, and added to the cart; back on the invoice.
     */
    private static InvoiceViewFragment newAgreementOnTheInvoice() {
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.imageViewInvOption2.performClick();
        InvoiceRows.popup(R.id.llAddSA);
        ((InvoiceAddRenewSaStep1Fragment) LoggedIn.shown(main)).binding.btnCreate.performClick();
        LoggedIn.idle();

        // step 2: today, the location's system
        InvoiceAddRenewSaStep2Fragment systems = (InvoiceAddRenewSaStep2Fragment) LoggedIn.shown(main);
        systems.binding.tvStartDate.performClick();
        LoggedIn.idle();
        ((MaterialDatePicker<?>) main.getSupportFragmentManager().findFragmentByTag("date")).requireDialog()
                .findViewById(com.google.android.material.R.id.confirm_button).performClick();
        LoggedIn.idle();
        systems.binding.btnNext.performClick();
        LoggedIn.idle();
        // step 3: the plan
        InvoiceAddRenewSaStep3Fragment plans = (InvoiceAddRenewSaStep3Fragment) LoggedIn.shown(main);
        InvoiceRows.child(plans.binding.lvSA, 0).performClick();
        plans.binding.btnNext.performClick();
        LoggedIn.idle();
        // step 4: billed yearly
        InvoiceAddRenewSaStep4Fragment billing = (InvoiceAddRenewSaStep4Fragment) LoggedIn.shown(main);
        billing.binding.billCycleDropDown.performClick();
        InvoiceRows.pick(0);
        billing.binding.btnNext.performClick();
        LoggedIn.idle();
        // step 5: tune-ups, step 6: add to the cart
        ((InvoiceAddRenewSaStep5Fragment) LoggedIn.shown(main)).binding.btnNext.performClick();
        LoggedIn.idle();
        ((InvoiceAddRenewSaStep6Fragment) LoggedIn.shown(main)).binding.btnNext.performClick();
        LoggedIn.idle();

        // After step 6 the flow returns to the invoice, which is fetched again from the shown
        // fragment.
        return (InvoiceViewFragment) LoggedIn.shown(main);
    }
}
