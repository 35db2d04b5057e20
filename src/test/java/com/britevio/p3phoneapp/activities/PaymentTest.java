/*
 * Robolectric tests of invoice payment. Each test seeds data through Device and SQL on
 * LoggedIn.db(), then drives ViewCart, Payment, ProcessingOnlinePayment or ViewInvoice. It checks
 * hvac_inv_payment, hvac_inv_invoice_master and what DealerBackend recorded. Card tests start from
 * card(), override extras on its intent as needed, and run it through processCard(), which returns
 * once the status stops reading "PLEASE WAIT" or the activity finishes. payments() flattens an
 * invoice's payment into one comparable string, and signed() must run before the cart is built.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.Payment;
import com.britevio.p3phoneapp.ProcessingOnlinePayment;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.p3phoneapp.ViewInvoice;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.DealerBackend;

/**
 * The tablet invoice's checkout: ViewCart hands the signed invoice to Payment, which records a cash payment, and
 * ProcessingOnlinePayment (which the phone starts after every payment too) confirms it; the invoice then opens paid. A card
 * typed in on the phone is charged through the payment gateway stand-in, which declines until the test has it approve.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void aSignedInvoiceIsPaidInCashAtCheckout() throws Exception {
        Device.customer();
        String invoiceID = Device.invoice(120);
        // Signed before ViewCart is built, so checkout sees the signature columns already set.
        signed(invoiceID);

        ViewCart cart = Robolectric.buildActivity(ViewCart.class).setup().get();
        // Screens.text puts " | " after each text in the row: the label, then two $120.00 columns
        // for the single item.
        assertEquals("Total | $120.00 | $120.00 | ", Screens.text(cart.findViewById(R.id.rowTotal)));
        cart.findViewById(R.id.ivCheckout).performClick();

        Activity payment = Screens.next(cart);
        assertEquals(Payment.class, payment.getClass());
        assertEquals("Amount Owed: $120.00", ((TextView) payment.findViewById(R.id.tvAmountOwed)).getText().toString());
        payment.findViewById(R.id.btnSubmit).performClick(); // cash, the method checked first

        Activity processing = Screens.next(payment);
        assertEquals(ProcessingOnlinePayment.class, processing.getClass());
        assertEquals("PAYMENT RECEIVED", ((TextView) processing.findViewById(R.id.tvPaymentStatus)).getText().toString());
        // Payment row and invoice header are joined on InvoiceID, so one row shows both the
        // payment and the invoice's completion.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT p.PaymentMethod, p.DownPaymentAmount, p.CollectedBy, m.IsComplete FROM hvac_inv_payment p"
                + " JOIN hvac_inv_invoice_master m ON m.InvoiceID = p.InvoiceID WHERE p.InvoiceID = ?", new String[]{invoiceID})) {
            assertTrue(c.moveToFirst());
            // The four values are joined into one string so a mismatch shows all of them; getFloat
            // prints 120 as "120.0", and IsComplete is 2 for a fully paid invoice.
            assertEquals("Cash 120.0 by Tech One, complete 2", c.getString(0) + " " + c.getFloat(1) + " by " + c.getString(2) + ", complete " + c.getInt(3));
        }
        processing.findViewById(R.id.iv_return_invoice).performClick();
        // The return button finishes with result code 100, and both the code and the finishing
        // state are checked.
        assertEquals(100, shadowOf(processing).getResultCode());
        assertTrue(processing.isFinishing());

        Intent fromSchedule = new Intent(RuntimeEnvironment.getApplication(), ViewInvoice.class).putExtra("InvoiceID", invoiceID);
        Activity invoice = Robolectric.buildActivity(ViewInvoice.class, fromSchedule).setup().get();
        // Newlines become spaces so the contains checks match texts that wrap across lines.
        String shown = Screens.text(invoice.getWindow().getDecorView()).replace('\n', ' ');
        assertTrue(shown, shown.contains("Invoice Status: Complete & Paid | Payment Method: Cash |")
                && shown.contains("| T-1 | Replace capacitor | Upstairs | 1.0 | $120.00 | $120.00 | ") && shown.contains("| TOTAL | $120.00 | $120.00 | "));
    }

    @Test
    public void aDownPaymentCentsShortOfTheAmountOwedLeavesTheInvoiceOpen() throws Exception {
        // Device.customer takes extra column/value pairs, here IsAcceptDownPayment = "1".
        Device.customer("IsAcceptDownPayment", "1");
        String invoiceID = Device.invoice(120.5f);
        signed(invoiceID);

        ViewCart cart = Robolectric.buildActivity(ViewCart.class).setup().get();
        cart.findViewById(R.id.ivCheckout).performClick();
        Activity payment = Screens.next(cart);
        ((EditText) payment.findViewById(R.id.etAmount)).setText("120.25");
        payment.findViewById(R.id.btnSubmit).performClick(); // cash

        assertEquals(ProcessingOnlinePayment.class, Screens.next(payment).getClass());
        String paid = payments(invoiceID);
        // The prefix checks method and amount, and the suffix check requires IsComplete not to be
        // 2.
        assertTrue(paid, paid.startsWith("Cash 120.25, complete ") && !paid.endsWith("complete 2"));
    }

    @Test
    public void anInvoiceWithoutADiagnosticReportOpens() {
        Device.customer();
        String invoiceID = Device.invoice(120);
        LoggedIn.db().execSQL("UPDATE hvac_inv_invoice_master SET DiagnosticReportID = NULL WHERE InvoiceID = ?", new Object[]{invoiceID}); // as the server's invoices come

        Intent fromSchedule = new Intent(RuntimeEnvironment.getApplication(), ViewInvoice.class).putExtra("InvoiceID", invoiceID);
        Activity invoice = Robolectric.buildActivity(ViewInvoice.class, fromSchedule).setup().get();
        String shown = Screens.text(invoice.getWindow().getDecorView()).replace('\n', ' ');
        assertTrue(shown, shown.contains("| T-1 | Replace capacitor | Upstairs | 1.0 | $120.00 | $120.00 | ") && shown.contains("| TOTAL | $120.00 | $120.00 | "));
    }

    @Test
    public void aKeyedCardIsChargedOnceTheGatewayApproves() {
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "K-1");
        String invoiceID = Device.invoice(120);

        // approvePayments(true) has not been called yet, so this first charge is the declined one.
        Activity declined = processCard(card(invoiceID));
        assertEquals(1234, shadowOf(declined).getResultCode()); // back to the payment screen with the gateway's words
        assertEquals("DECLINEDDeclined by the card issuer", shadowOf(declined).getResultIntent().getStringExtra("Error"));
        // "" from payments() means no hvac_inv_payment row exists for the invoice.
        assertEquals("", payments(invoiceID));

        DealerBackend.approvePayments(true);
        // A fresh intent for the same invoice; the second attempt is the one approved.
        Activity approved = processCard(card(invoiceID));
        assertEquals("PAYMENT RECEIVED", ((TextView) approved.findViewById(R.id.tvPaymentStatus)).getText().toString());
        assertEquals("Credit Card 120.0, complete 2", payments(invoiceID));
        LoggedIn.until(() -> DealerBackend.rows("server_payment_log").contains("\"TranStatus\":\"APPROVED\"")); // the log goes up in the background
        String log = DealerBackend.rows("server_payment_log"); // the gateway's answers, logged on the dealer's server
        // The log must hold the response record and must list DECLINED before APPROVED, matching
        // the order of the two attempts.
        assertTrue(log, log.contains("\"TransactionType\":\"Response\",\"IsWebApp\":\"App\"") && log.indexOf("\"TranStatus\":\"DECLINED\"") < log.indexOf("\"TranStatus\":\"APPROVED\""));
    }

    @Test
    public void theServerLogOfAKeyedCardHidesTheCardAndTheMerchantKey() {
        // A distinct merchant key, so its absence from the log can be checked.
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "MK-7731");
        processCard(card(Device.invoice(120)));
        LoggedIn.until(() -> DealerBackend.rows("server_payment_log").contains("\"TransactionType\":\"Request\""));
        String log = DealerBackend.rows("server_payment_log");
        // The holder's name must appear inside its element, while the card number, the CVV as
        // element content and the merchant key must not appear.
        assertTrue(log, log.contains("<CardHolder>Ann Lee</CardHolder>") && !log.contains("4111111111111111") && !log.contains(">123<") && !log.contains("MK-7731"));
    }

    @Test
    public void aKeyedCardPaymentKeepsTheInvoicesSavings() {
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "K-1");
        String invoiceID = Device.invoice(120);
        // With the item at 120 and the preferred price at 108, the expected saving is 120 - 108 =
        // 12.
        LoggedIn.db().execSQL("UPDATE hvac_inv_invoice_cart SET PreferredPrice = 108 WHERE InvoiceID = ?", new Object[]{invoiceID}); // $12 less for a member
        DealerBackend.approvePayments(true);
        processCard(card(invoiceID));
        try (Cursor c = LoggedIn.db().rawQuery("SELECT Amount, Savings FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID})) {
            assertTrue(c.moveToFirst());
            // Amount stays at the full 120 and Savings holds the 12, so the card path must not
            // overwrite either.
            assertEquals("120.0 saving 12.0", c.getFloat(0) + " saving " + c.getFloat(1));
        }
    }

    @Test
    public void aCardBeingChargedWhenTheDeviceTurnsIsChargedOnce() {
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "K-1");
        // setup() takes the activity through create, start and resume, so the charge can already
        // be under way when the landscape qualifier and configurationChange recreate it.
        ActivityController<ProcessingOnlinePayment> processing = Robolectric.buildActivity(ProcessingOnlinePayment.class, card(Device.invoice(120))).setup();
        RuntimeEnvironment.setQualifiers("+land");
        processing.configurationChange();
        LoggedIn.until(() -> processing.get().isFinishing()); // declined
        String requests = DealerBackend.requests();
        // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one is
        // the number of times the endpoint path occurs; it must be exactly 1.
        assertEquals(requests, 1, requests.split("/v45/Credit.asmx", -1).length - 1);
    }

    @Test
    public void aGeniusWirelessPaymentWhoseTerminalIsOffFailsOnScreen() {
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "K-1");
        String invoiceID = Device.invoice(120);
        LoggedIn.db().execSQL("UPDATE technician SET CayanHostName = ?", new Object[]{System.getProperty("stub.bind", "127.0.0.1")}); // no terminal on its port 8080
        // The static field is set to null after the UPDATE, so the technician is not read from a
        // value held from before the change.
        Technician.mTechnician = null;
        DealerBackend.approvePayments(true); // the gateway opens the transaction for the terminal

        Intent genius = new Intent(RuntimeEnvironment.getApplication(), ProcessingOnlinePayment.class).putExtra("PaymentMethod", 7).putExtra("InvoiceID", invoiceID)
                .putExtra("CCAutherizeSignature", "").putExtra("isDownPayment", false).putExtra("Amount", 120f).putExtra("DownPayment", 120f).putExtra("Balance", 0f)
                .putExtra("CollectedBy", "Tech One").putExtra("saveCard", 0); // as the invoice payment's Genius button starts it
        Activity processing = Robolectric.buildActivity(ProcessingOnlinePayment.class, genius).setup().get();
        LoggedIn.until(processing::isFinishing);
        assertEquals(1234, shadowOf(processing).getResultCode());
        // The error extra carries the timeout text, and payments() shows no row was saved.
        assertEquals("Payment Gateway Timeout", shadowOf(processing).getResultIntent().getStringExtra("Error"));
        assertEquals("", payments(invoiceID));
    }

    @Test
    public void aSwipedCardForMoreThanIsOwedRecordsTheBalanceCharged() {
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "K-1");
        String invoiceID = Device.invoice(120);
        DealerBackend.approvePayments(true);
        // Balance -30 is 120 - 150; the track data extra is passed through as given.
        Intent swiped = card(invoiceID).putExtra("isSwiped", true).putExtra("TrackData", "%B4111111111111111^LEE/ANN^3012101?")
                .putExtra("Amount", 150f).putExtra("DownPayment", 150f).putExtra("Balance", -30f); // $150 typed as a down payment, more than is owed: the whole $120 is paid
        processCard(swiped);
        // The row records 120, the amount owed, not the 150 typed, and the invoice is complete.
        assertEquals("Credit Card 120.0, complete 2", payments(invoiceID));
    }

    @Test
    public void aCardSavedForACustomerNotOnTheDeviceStillCompletesThePayment() {
        Device.customer();
        String invoiceID = Device.invoice(120);
        // Every customer row is removed, while the invoice remains.
        LoggedIn.db().execSQL("DELETE FROM hvac_customer"); // the invoice's customer is not stored on this device
        DealerBackend.approvePayments(true);
        // Method 8 with an API key and saveCard 1 takes the save-card path, which must still
        // finish with the payment received.
        Intent ecrypt = card(invoiceID).putExtra("PaymentMethod", 8).putExtra("EcryptAPIKey", "EK-1").putExtra("saveCard", 1); // keyed through eCrypt, save card on
        Activity processing = processCard(ecrypt);
        assertEquals("PAYMENT RECEIVED", ((TextView) processing.findViewById(R.id.tvPaymentStatus)).getText().toString());
    }

    /** The invoice's payments (method and amount) and its completion. */
    private static String payments(String invoiceID) {
        // The LEFT JOIN starts from the invoice, so a row exists even without a payment; the
        // invoice itself must exist or moveToFirst fails the assertion.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT p.PaymentMethod, p.DownPaymentAmount, m.IsComplete FROM hvac_inv_invoice_master m"
                + " LEFT JOIN hvac_inv_payment p ON p.InvoiceID = m.InvoiceID WHERE m.InvoiceID = ?", new String[]{invoiceID})) {
            assertTrue(c.moveToFirst());
            // A null PaymentMethod means no payment row and gives ""; with several payments, only
            // the first row is read.
            return c.isNull(0) ? "" : c.getString(0) + " " + c.getFloat(1) + ", complete " + c.getInt(2);
        }
    }

    /** ProcessingOnlinePayment started with the card payment given, until the gateway answered. */
    private static Activity processCard(Intent card) {
        Activity processing = Robolectric.buildActivity(ProcessingOnlinePayment.class, card).setup().get();
        // The activity is returned in whichever state ends the wait, finished on a decline or
        // showing a status, and callers inspect which.
        LoggedIn.until(() -> processing.isFinishing() || !((TextView) processing.findViewById(R.id.tvPaymentStatus)).getText().toString().startsWith("PLEASE WAIT"));
        return processing;
    }

    /** What the phone's invoice payment hands ProcessingOnlinePayment for a card typed in, for the whole $120. */
    private static Intent card(String invoiceID) {
        // Amount and DownPayment both equal the 120 owed with Balance 0 and isDownPayment false,
        // so the whole amount is charged; putExtra calls made later on the returned intent replace
        // these values.
        return new Intent(RuntimeEnvironment.getApplication(), ProcessingOnlinePayment.class).putExtra("PaymentMethod", 0).putExtra("InvoiceID", invoiceID)
                .putExtra("isSwiped", false).putExtra("saveCard", 0).putExtra("CCName", "Ann Lee").putExtra("CCNumber", "4111111111111111")
                .putExtra("CCExpiryDateMonth", "12").putExtra("CCExpiryDateYear", "2030").putExtra("CCCVVNumber", "123").putExtra("CCAutherizeSignature", "")
                .putExtra("isDownPayment", false).putExtra("Amount", 120f).putExtra("DownPayment", 120f).putExtra("Balance", 0f).putExtra("CollectedBy", "Tech One")
                .putExtra("ZipCode", "62701").putExtra("BillingStreet", "1 Main St");
    }

    /** The customer has signed the invoice: work authorized, work completed, and initials declining an agreement. */
    private static void signed(String invoiceID) throws Exception {
        // A one-byte file named initials.png is written into the invoice folder, the name the
        // Initials column is given below.
        File initials = new File(InvoiceUtls.getInvoiceFilePath(RuntimeEnvironment.getApplication()), "initials.png");
        try (FileOutputStream out = new FileOutputStream(initials)) {
            out.write(new byte[]{1});
        }
        // All three signature columns are filled, the state the cart's checkout is tested from.
        LoggedIn.db().execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = 'wa.png', SatisfactorySignature = 'wc.png', Initials = 'initials.png'"
                + " WHERE InvoiceID = ?", new Object[]{invoiceID});
    }
}
