/*
 * Exercises the invoice list's calls to DealerBackend: a row's Sync that uploads a local invoice,
 * a row's PDF that fetches a server-made file, the list's Download More, and screens opened on a
 * phone whose data came only from a sync. syncedInvoice builds the shared start state by seeding
 * invoice I1, clearing WebSynchFlag on its three tables, running Sync and waiting until it
 * completes. rowOption and completed are the UI steps those flows share, and count reads one
 * integer from the local database. Waits go through LoggedIn.until because the server calls finish
 * asynchronously.
 */
package com.britevio.phoneApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.LoginFirstSyncTest;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.view.activity.WebviewForPDF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.DealerBackend;

/** The invoice list's server steps, against the dealer's back end stand-in: Sync, PDF, Download more. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceServerTest {

    @Test
    public void syncSendsTheInvoiceAndItsPdfOpens() {
        PhoneAppMainActivity main = syncedInvoice();
        assertTrue(DealerBackend.rows("hvac_inv_invoice_master").contains("\"InvoiceNo\":\"TO0999\""));
        // Splitting on I1's key gives one more piece than there are matches, so length minus 1
        // counts I1's cart lines on the server: four.
        assertEquals(4, DealerBackend.rows("hvac_inv_invoice_cart").split("\"InvoiceID\":\"I1\"").length - 1);
        // Exactly one local invoice row carries the synced flag after Sync.
        assertEquals(1, count("SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE WebSynchFlag = 1"));

        // the server makes the invoice's PDF, the phone fetches it and opens it
        rowOption(main, "PDF");
        // The PDF is made on the server and downloaded before the viewer starts, so the test waits
        // for a started intent instead of checking right after the tap.
        LoggedIn.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewForPDF.class.getName(), pdf.getComponent().getClassName());
        // The file name is built from the invoice ID: I1 gives invoice_I1.pdf.
        assertEquals("invoice_I1.pdf", pdf.getStringExtra("File_Name"));
    }

    @Test
    public void downloadMoreBringsBackTheServersInvoice() {
        PhoneAppMainActivity main = syncedInvoice();
        // the phone no longer holds it; the server counts one invoice at the location
        SQLiteDatabase db = LoggedIn.db();
        // With master, cart and bundle rows deleted the phone holds no copy, so whatever the list
        // shows afterwards came back from the server.
        for (String table : new String[]{"hvac_inv_invoice_master", "hvac_inv_invoice_cart", "hvac_inv_bundle"})
            db.execSQL("DELETE FROM " + table);
        // InvoiceCloudCount drives the Download entry's label; set to 1 it reads "Download (1)
        // More Records".
        db.execSQL("UPDATE hvac_customer_location SET InvoiceCloudCount = 1");
        // Backing out and reopening rebuilds the list from the emptied tables and the new count.
        main.onBackPressed();
        main = InvoiceRows.openInvoiceList();

        LoggedIn.shown(main).requireView().findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Entry 1 of the list's options popup is the download entry, its label carrying the cloud
        // count.
        assertEquals("Download (1) More Records", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        completed();
        // All four cart lines come back with the invoice, the same four that Sync sent.
        assertEquals(4, count("SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = 'I1'"));
        ViewGroup list = LoggedIn.shown(main).requireView().findViewById(R.id.rvInvoiceList);
        // The downloaded invoice is the list's first row, under its number TO0999.
        assertEquals("TO0999", ((TextView) InvoiceRows.child(list, 0).findViewById(R.id.tvInvNo)).getText().toString());
    }

    @Test
    public void aRepairOnANewInvoiceOfAPhoneThatHasOnlySyncedIsTaxedOnItsPart() {
        // The phone's data comes only from syncs, so the new invoice depends on what those syncs
        // brought, including the location's system.
        PhoneAppMainActivity main = InvoiceRows.syncedInvoiceList();
        LoginFirstSyncTest.option(LoggedIn.shown(main), "Create Invoice");
        InvoiceViewFragment invoice = (InvoiceViewFragment) LoggedIn.shown(main);

        // the location's system came with the invoices' Sync
        InvoiceAddToCartFragment addToCart = InvoiceRows.addToCart(main, invoice, "CAP-01");
        // The system is preselected from synced data; nothing local supplies it.
        assertEquals("Main floor", addToCart.binding.textViewSelectSystem.getText().toString());
        addToCart.binding.etQuantity.setText("1");
        addToCart.binding.btnAddtoCart.performClick();
        // Each idle lets the fragment transaction and database write finish before the next view
        // is read.
        LoggedIn.idle();
        LoggedIn.shown(main).requireView().findViewById(R.id.ivBack).performClick();
        LoggedIn.idle();

        // the diagnostic fee ($89, not taxable) and the capacitor ($245): Franklin County's 7.5 % on its $98 part cost
        invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        // Subtotal 89 + 245 = 334.00; tax is 7.5 % of the capacitor's 98 part cost only, 98 ×
        // 0.075 = 7.35, giving a total of 334 + 7.35 = 341.35.
        assertEquals("$334.00", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.getText().toString());
        assertEquals("$7.35", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.getText().toString());
        assertEquals("$341.35", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.getText().toString());
    }

    @Test
    public void aPastInvoiceOfAPhoneThatHasOnlySyncedOpensWithItsAddressesAndPaid() {
        PhoneAppMainActivity main = InvoiceRows.syncedInvoiceList();
        LoginFirstSyncTest.tap(main, "MH1001");

        // the server's invoice MH1001, paid by check
        InvoiceViewFragment invoice = (InvoiceViewFragment) LoggedIn.shown(main);
        assertEquals("MH1001", invoice.binding.textViewInvNo.getText().toString());
        assertEquals("2247 Linden Ct,\nColumbus, OH 43211", invoice.invoiceDetailLayoutPhoneBinding.textViewBillingAddress.getText().toString());
        assertEquals("2247 Linden Ct,\nColumbus, OH 43211", invoice.invoiceDetailLayoutPhoneBinding.textViewServiceAddress.getText().toString());
        // Nothing is owed because the invoice arrived from the server already paid.
        assertEquals("$0.00", invoice.phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.getText().toString());
    }

    /** Invoice I1 made on the phone and not synced yet, sent by its row's Sync. */
    private static PhoneAppMainActivity syncedInvoice() {
        SQLiteDatabase db = InvoiceRows.invoice();
        LoggedIn.onStandIn();
        // All three tables are marked unsynced, so Sync must send master, cart and bundle rows
        // rather than skip them.
        for (String table : new String[]{"hvac_inv_invoice_master", "hvac_inv_invoice_cart", "hvac_inv_bundle"})
            db.execSQL("UPDATE " + table + " SET WebSynchFlag = 0");
        PhoneAppMainActivity main = InvoiceRows.openInvoiceList();
        rowOption(main, "Sync");
        completed();
        // the list shows the invoice as synced, under the server's ID
        View loading = LoggedIn.shown(main).requireView().findViewById(R.id.progressBar);
        // The list reloads with a progress bar after Sync; returning only once it hides makes the
        // first row the reloaded one, under the server's ID.
        LoggedIn.until(() -> loading.getVisibility() != View.VISIBLE);
        return main;
    }

    private static void rowOption(PhoneAppMainActivity main, String option) {
        // rowOption: Opens the first row's options popup and clicks every entry whose text equals
        // the option exactly; an unknown text clicks nothing and surfaces only in later asserts.
        InvoiceRows.child(LoggedIn.shown(main).requireView().findViewById(R.id.rvInvoiceList), 0).findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.getChildCount(); i++)
            if (((TextView) options.getChildAt(i)).getText().toString().equals(option))
                options.getChildAt(i).performClick();
    }

    /** Until the sync dialog says Completed. */
    private static void completed() {
        // completed: The latest dialog is looked up again on every poll, so the dialog checked is
        // the one shown after the Sync tap.
        LoggedIn.until(() -> "Completed".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sync_detail)).getText().toString()));
        assertEquals("Completed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sync_detail)).getText().toString());
    }

    private static int count(String query) {
        // count: The query must give one row with one integer column, such as COUNT(*); the cursor
        // is closed before returning.
        Cursor c = LoggedIn.db().rawQuery(query, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
