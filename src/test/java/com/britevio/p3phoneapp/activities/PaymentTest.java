package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.britevio.p3phoneapp.Payment;
import com.britevio.p3phoneapp.ProcessingOnlinePayment;
import com.britevio.p3phoneapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tablet invoice's payment: Payment records it, ProcessingOnlinePayment (which the phone starts too) confirms it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void cashPaymentOfAnInvoiceTheAppCreatedIsRecordedAndConfirmed() {
        SQLiteDatabase db = Device.customer();
        String invoiceID = Device.invoice(120);

        Intent fromCart = new Intent(RuntimeEnvironment.getApplication(), Payment.class)
                .putExtra("isDownPayment", false).putExtra("isEmptySignature", false);
        Payment payment = Robolectric.buildActivity(Payment.class, fromCart).setup().get();
        assertEquals("Amount Owed: $120.00", ((TextView) payment.findViewById(R.id.tvAmountOwed)).getText().toString());
        payment.findViewById(R.id.btnSubmit).performClick();

        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(ProcessingOnlinePayment.class.getName(), next.getComponent().getClassName());
        ProcessingOnlinePayment processing = Robolectric.buildActivity(ProcessingOnlinePayment.class, next).setup().get();
        com.britevio.p3phoneapp.LoggedIn.idle();
        assertEquals("PAYMENT RECEIVED", ((TextView) processing.findViewById(R.id.tvPaymentStatus)).getText().toString());
        try (Cursor c = db.rawQuery("SELECT p.PaymentMethod, p.DownPaymentAmount, p.CollectedBy, m.IsComplete FROM hvac_inv_payment p"
                + " JOIN hvac_inv_invoice_master m ON m.InvoiceID = p.InvoiceID WHERE p.InvoiceID = ?", new String[]{invoiceID})) {
            assertTrue(c.moveToFirst());
            assertEquals("Cash", c.getString(0));
            assertEquals(120, c.getFloat(1), 0.001);
            assertEquals("Tech One", c.getString(2));
            assertEquals(2, c.getInt(3));
        }
        processing.findViewById(R.id.iv_return_invoice).performClick();
        assertEquals(100, shadowOf(processing).getResultCode());
        assertTrue(processing.isFinishing());
    }
}
