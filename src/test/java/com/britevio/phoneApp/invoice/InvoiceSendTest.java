package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.EmailFragment;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.SmsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An invoice e-mailed or texted to the customer: synced first, then sent by the server. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSendTest {

    @Test
    public void emailOfANeverSyncedInvoiceSyncsItAndEnds() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.optionInvoice.performClick();
        InvoiceRows.popup(R.id.llEmail);
        EmailFragment email = (EmailFragment) LoggedIn.shown(main);
        View send = email.requireView().findViewById(R.id.btnEmailSend);
        InvoiceRows.child(email.requireView().findViewById(R.id.lytEmailBox), 0);
        send.performClick();

        // with no server to answer, the sync fails and the dialog says so
        InvoiceRows.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textToTheCustomersNumbersSyncsTheInvoiceFirst() {
        InvoiceRows.invoice();
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        InvoiceViewFragment invoice = InvoiceRows.editInvoice(main, 0);
        invoice.binding.optionInvoice.performClick();
        InvoiceRows.popup(R.id.llText);
        SmsFragment text = (SmsFragment) LoggedIn.shown(main);
        // the customer's cell and a box for another number
        ViewGroup phones = text.requireView().findViewById(R.id.lytPhoneBox);
        assertEquals(2, phones.getChildCount());
        assertEquals("2145550100", ((EditText) phones.getChildAt(0)).getText().toString());
        ((EditText) phones.getChildAt(1)).setText("469-555-0101");
        text.requireView().findViewById(R.id.btnSendSms).performClick();

        // with no server to answer, the sync fails and the dialog says so
        InvoiceRows.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Text sending failed", ShadowToast.getTextOfLatestToast());
    }
}
