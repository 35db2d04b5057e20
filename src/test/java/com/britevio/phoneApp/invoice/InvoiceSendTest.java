package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.EmailFragment;
import com.britevio.phoneApp.PhoneAppMainActivity;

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
}
