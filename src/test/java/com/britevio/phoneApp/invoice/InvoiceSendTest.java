/*
 * Drives an invoice's options popup to the e-mail or text screen and checks what a send does
 * locally and on DealerBackend. Each test seeds invoice rows through InvoiceRows and opens the
 * screen with fromInvoiceOptions. Tests that send call LoggedIn.onStandIn before opening the
 * screen. Sends finish asynchronously, so those tests wait with LoggedIn.until for a toast before
 * reading the back end's tables and the local database. The address-listing test makes no send; it
 * only reads the boxes prefilled from local contact rows.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.EmailFragment;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.SmsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.DealerBackend;

/** An invoice e-mailed or texted to the customer: synced to the dealer's server (its stand-in) first, then sent by it. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSendTest {

    @Test
    public void emailOfANeverSyncedInvoiceSyncsItAndTheServerMailsIt() {
        InvoiceRows.invoice();
        LoggedIn.onStandIn();
        // fromInvoiceOptions returns a plain Fragment, so this cast holds only while the llEmail
        // entry opens EmailFragment.
        EmailFragment email = (EmailFragment) fromInvoiceOptions(R.id.llEmail);
        View send = email.requireView().findViewById(R.id.btnEmailSend);
        InvoiceRows.child(email.requireView().findViewById(R.id.lytEmailBox), 0);
        send.performClick();

        // the invoice reaches the server, which mails it; the invoice is marked e-mailed
        LoggedIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The wait above ends on any toast, so this text check is what tells a successful send
        // from a failure message.
        assertEquals("Sent Successfully", ShadowToast.getTextOfLatestToast());
        // The server table is read back as text, so the invoice is found by its JSON "InvoiceNo"
        // pair without depending on field order.
        assertTrue(DealerBackend.rows("hvac_inv_invoice_master").contains("\"InvoiceNo\":\"TO0999\""));
        // The customer's address in server_outbox shows the mail went out through the server.
        assertTrue(DealerBackend.rows("server_outbox").contains("ann@lee.example"));
        // Both flags must be 1: EmailSendFlag from the send and WebSynchFlag from the sync that
        // ran before it.
        Cursor sent = LoggedIn.db().rawQuery("SELECT EmailSendFlag, WebSynchFlag FROM hvac_inv_invoice_master WHERE InvoiceID = 'I1'", null);
        sent.moveToFirst();
        assertEquals(1, sent.getInt(0));
        assertEquals(1, sent.getInt(1));
    }

    @Test
    public void emailListsTheLocationsContactAddressAfterAContactWithNone() {
        SQLiteDatabase db = InvoiceRows.invoice();
        String contact = "INSERT INTO hvac_location_contactinfo (ID, ContactInfoID, CustomerID, LocationID, Name, Email, IsArchived)"
                + " VALUES (?, ?, ?, ?, ?, ?, 0)";
        // Contact K1 has a null Email, and K2 has an address; the screen must not give K1 a box of
        // its own.
        db.execSQL(contact, new Object[]{41, "K1", InvoiceRows.CUSTOMER, InvoiceRows.LOCATION, "Cal Lee", null});
        db.execSQL(contact, new Object[]{42, "K2", InvoiceRows.CUSTOMER, InvoiceRows.LOCATION, "Bob Lee", "bob@lee.example"});
        EmailFragment email = (EmailFragment) fromInvoiceOptions(R.id.llEmail);

        // the customer's address, then the contact's
        ViewGroup boxes = email.requireView().findViewById(R.id.lytEmailBox);
        // Index 1 is the second box, since index 0 holds the customer's address; it would show
        // K1's empty address if contacts without one took a slot.
        ViewGroup second = (ViewGroup) InvoiceRows.child(boxes, 1);
        assertEquals("bob@lee.example", ((EditText) second.getChildAt(0)).getText().toString());
    }

    @Test
    public void textToTheCustomersNumbersSyncsTheInvoiceFirst() {
        InvoiceRows.invoice();
        LoggedIn.onStandIn();
        SmsFragment text = (SmsFragment) fromInvoiceOptions(R.id.llText);
        // the customer's cell and a box for another number
        ViewGroup phones = text.requireView().findViewById(R.id.lytPhoneBox);
        // Exactly two boxes: one prefilled with the customer's cell and one empty for a further
        // number.
        assertEquals(2, phones.getChildCount());
        assertEquals("2145550100", ((EditText) phones.getChildAt(0)).getText().toString());
        ((EditText) phones.getChildAt(1)).setText("469-555-0101");
        text.requireView().findViewById(R.id.btnSendSms).performClick();

        // the invoice reaches the server, which texts both numbers
        LoggedIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Text sent successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(DealerBackend.rows("hvac_inv_invoice_master").contains("\"InvoiceNo\":\"TO0999\""));
        // The log row holds both numbers comma-joined in box order, the typed one kept as entered
        // with its dashes.
        assertTrue(DealerBackend.rows("hvac_sms_log").contains("2145550100,469-555-0101"));
    }

    /** The first invoice of the list, then {@code entry} of its options: the screen that opens. */
    private static Fragment fromInvoiceOptions(int entry) {
        // fromInvoiceOptions: A fresh invoice list is opened on each call; the first row is opened
        // for editing, its option button brings up the popup, and popup(entry) taps the entry with
        // the given view id.
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceRows.editInvoice(main, 0).binding.optionInvoice.performClick();
        InvoiceRows.popup(entry);
        // Whatever fragment is on screen after the tap is returned; each caller casts it to the
        // screen it expects.
        return LoggedIn.shown(main);
    }
}
