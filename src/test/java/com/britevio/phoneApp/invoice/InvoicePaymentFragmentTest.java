/*
 * Pays the signed, seeded invoice through each form of the payment screen. Each test checks the
 * stored payment row, the invoice master row and the confirmation activity that is started.
 * openSignedInvoice seeds the data, opens the list, sets both signatures and opens the invoice for
 * editing, storing the activity in main. openPayment and assertPaid both read that field, so a
 * test must go through openSignedInvoice first. The signature test removes the Work Authorize
 * signature instead and checks that the payment screen never opens.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.ProcessingOnlinePayment;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Payment of a signed invoice: what is stored before the payment confirmation screen opens. */
@RunWith(RobolectricTestRunner.class)
public class InvoicePaymentFragmentTest {

    /**
     * Set by openSignedInvoice; null until a test calls it.
     */
    private PhoneAppMainActivity main;

    @Test
    public void cashForTheWholeAmountCompletesThePaidInvoice() {
        InvoicePaymentFragment payment = openPayment();
        payment.binding.optionInvoicePayment.performClick();
        InvoiceRows.popup(R.id.llCash);
        // The amount field starts at the full invoice total: the $380 subtotal plus $16.50 tax is
        // 396.5.
        assertEquals("396.5", payment.binding.includeCashForm.editTextCashAmount.getText().toString());
        payment.binding.includeCashForm.editTextCashDate.setText("03/02/2026");
        // The typed date is stored in the payment row as year-month-day with a midnight time, as
        // the query below checks.
        payment.binding.includeCashForm.buttonCashPayment.performClick();

        // Cash is passed to the confirmation screen as method 3.
        assertPaid(3, "Cash", 396.5);
        Cursor paid = LoggedIn.db().rawQuery("SELECT CreatedDate FROM hvac_inv_payment", null);
        paid.moveToFirst();
        assertEquals("2026-03-02 00:00:00", paid.getString(0));
    }

    @Test
    public void cardPaidElsewhereIsStoredWithItsType() {
        InvoicePaymentFragment payment = openPayment();
        payment.binding.optionInvoicePayment.performClick();
        InvoiceRows.popup(R.id.llCreditCardOther);
        payment.binding.includeCCOtherForm.editTextCCOtherNum.setText("4111111111111111");
        payment.binding.includeCCOtherForm.buttonCCOtherPayment.performClick();
        // A card number alone is refused until a card type is chosen in the dialog. There,
        // cardType1 is Visa.
        assertEquals("Please Select Card Type", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        payment.binding.includeCCOtherForm.textViewCardType.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardType1).performClick();
        LoggedIn.idle();
        assertEquals("Visa", payment.binding.includeCCOtherForm.textViewCardType.getText().toString());
        payment.binding.includeCCOtherForm.buttonCCOtherPayment.performClick();

        // This form is passed as method 6.
        assertPaid(6, "Credit Card - Other", 396.5);
        Cursor card = LoggedIn.db().rawQuery("SELECT CardType, CreditCardNo FROM hvac_inv_payment", null);
        card.moveToFirst();
        assertEquals("Visa", card.getString(0));
        // Only "1111" is stored as the card number, not all sixteen digits that were entered.
        assertEquals("1111", card.getString(1));
    }

    @Test
    public void removedWorkAuthorizeSignatureStopsThePayment() {
        InvoiceViewFragment invoice = openSignedInvoice();
        // The refresh icon clears the Work Authorize signature, so the Payment entry raises this
        // alert instead of opening the payment screen.
        invoice.phoneAppWorkAuthSignatureBinding.imageViewRefreshWorkAuth.performClick();
        invoice.binding.optionInvoice.performClick();
        InvoiceRows.popup(R.id.llPayment);

        assertEquals("In order to receive payment, you must indicate that you have the authorization to complete the work.  Please get"
                + " a signature on the Work Authorize text box to proceed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The invoice fragment is still the one shown, so no screen was pushed.
        assertSame(invoice, LoggedIn.shown(main));
    }

    private InvoicePaymentFragment openPayment() {
        openSignedInvoice().binding.optionInvoice.performClick();
        InvoiceRows.popup(R.id.llPayment);
        return (InvoicePaymentFragment) LoggedIn.shown(main);
    }

    /** The invoice list, then the signed invoice on its screen. */
    private InvoiceViewFragment openSignedInvoice() {
        InvoiceRows.invoice();
        main = InvoiceRows.openInvoiceList();
        // signed() writes straight to the database after the list is open and before editInvoice,
        // so the edit view reads both signatures.
        InvoiceRows.signed();
        return InvoiceRows.editInvoice(main, 0);
    }

    /** The payment row and the paid invoice, then the confirmation screen started with the method. */
    private void assertPaid(int method, String name, double amount) {
        // Joins the payment to its invoice. A count of 1 means the payment wrote a single row.
        Cursor paid = LoggedIn.db().rawQuery("SELECT p.PaymentMethod, p.DownPaymentAmount, p.IsDownPayment, m.InvoiceStatus, m.DownPayment"
                + " FROM hvac_inv_payment p JOIN hvac_inv_invoice_master m ON m.InvoiceID = p.InvoiceID", null);
        assertEquals(1, paid.getCount());
        paid.moveToFirst();
        assertEquals(name, paid.getString(0));
        assertEquals(amount, paid.getDouble(1), 0.001);
        // IsDownPayment is 0 and the master's DownPayment equals the amount, so the whole total is
        // recorded as paid and the status reaches Complete & Paid.
        assertEquals(0, paid.getInt(2));
        assertEquals("Complete & Paid", paid.getString(3));
        assertEquals(amount, paid.getDouble(4), 0.001);
        // getNextStartedActivity takes the oldest activity intent not yet read, here the one the
        // payment started. Its PaymentMethod extra is checked against the method number.
        Intent confirmation = shadowOf(main).getNextStartedActivity();
        assertEquals(ProcessingOnlinePayment.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(method, confirmation.getIntExtra("PaymentMethod", 0));
    }
}
