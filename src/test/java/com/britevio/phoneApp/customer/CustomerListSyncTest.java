/*
 * Checks the customer list's server steps against DealerBackend. Sync All and a row's Sync must
 * upload rows inserted with WebSynchFlag 0. Download Customers must show its final message for
 * both a failing and a working server. A cloud search must find a server-only customer whose
 * download brings locations, systems, equipment and later the remaining diagnostics. Each test
 * seeds the phone with Customers.onServer, walks the screens with Customers.tap and popup, and
 * waits with LoggedIn.until before asserting on DealerBackend.rows or the phone database.
 */
package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.DealerBackend;

/** The customer list's server steps, through the dealer back end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListSyncTest {

    /**
     * A note for customer C1 at location L1 with WebSynchFlag 0, the flag these tests give rows
     * that a sync has to send; both note tests share it.
     */
    private static final String NOTE = "INSERT INTO hvac_customer_notes (ID, NotesID, CustomerID, LocationID, NotesDate, NotesDetails, WebSynchFlag)"
            + " VALUES (0, 'N1', 'C1', 'L1', '2025-10-01 09:00:00', 'Filter changed', 0)";

    @Test
    public void syncAllSendsAnUnsentNoteToTheServer() {
        // onServer returns the database after the login, so the note is in place before the list
        // loads.
        Customers.onServer().execSQL(NOTE);
        PhoneAppMainActivity main = Customers.list();
        // The list's own options icon opens the popup with Sync All, unlike a row's ivOption.
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Sync All");

        // The sync dialog's detail line reading Completed is the sign the whole upload has ended.
        LoggedIn.until(() -> Customers.syncDetail().equals("Completed"));
        // The check uses contains, so it only needs the note text somewhere in the server table's
        // rows.
        assertTrue(DealerBackend.rows("hvac_customer_notes").contains("Filter changed"));
    }

    @Test
    public void syncAllSendsASystemAddedOnThePhone() {
        // An unsent system row checks that Sync All sends systems as well as notes.
        Customers.onServer().execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status, WebSynchFlag)"
                + " VALUES (0, 'S9', 'C1', 'L1', 'Attic unit', 1, 0)");
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Sync All");

        LoggedIn.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_diag_system").contains("Attic unit"));
    }

    @Test
    public void rowSyncSendsTheCustomersUnsentNoteToTheServer() {
        Customers.onServer().execSQL(NOTE);
        PhoneAppMainActivity main = Customers.list();
        // llCustomer is read from the fragment directly; child 0 is C1, the only customer
        // downloaded puts on the phone.
        View row = ((CustomerListFragment) LoggedIn.shown(main)).llCustomer.getChildAt(0);
        Customers.tap(row.findViewById(R.id.ivOption));
        // The row popup is a custom view, so its Sync entry is found by id with popupView rather
        // than by text with popup.
        Customers.tap(Customers.popupView(R.id.llSync));

        LoggedIn.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_customer_notes").contains("Filter changed"));
    }

    @Test
    public void downloadCustomersTellsWhenTheServerIsDown() {
        // downloaded sets IsAllowCustomerSynch to 0 by default; both download tests turn it on
        // before the list opens.
        Customers.onServer("IsAllowCustomerSynch", "1");
        // unavailable(true) makes DealerBackend fail the download, so the dialog has to end with
        // its error text.
        DealerBackend.unavailable(true);
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Download Customers");

        // The final message stays empty while the download runs, so any text means it has
        // finished.
        LoggedIn.until(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_final_msg)).getText().length() > 0);
        assertEquals("Unable to sync data. Please try again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_final_msg)).getText().toString());
    }

    @Test
    public void downloadCustomersThatSucceedsOffersDoneAndNoRetry() {
        Customers.onServer("IsAllowCustomerSynch", "1");
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Download Customers");

        // The dialog is captured once, so every later check reads the same dialog even if another
        // one appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoggedIn.until(() -> ((TextView) dialog.findViewById(R.id.tv_final_msg)).getText().length() > 0);
        assertEquals("Successfully sync all data.", ((TextView) dialog.findViewById(R.id.tv_final_msg)).getText().toString());
        // isShown also requires every parent to be visible, so these check what the user actually
        // sees.
        assertTrue(dialog.findViewById(R.id.btnDone).isShown());
        assertFalse(dialog.findViewById(R.id.btnRetry).isShown());
    }

    @Test
    public void cloudSearchFindsAServerCustomerAndItsDownloadBringsItsLocations() {
        // downloadEvelyn leaves the phone with the cloud customer's rows; the assertions below
        // read them straight from the database.
        downloadEvelyn();

        // the customer, its locations, systems and equipment are on the phone now
        SQLiteDatabase db = LoggedIn.db();
        // One argument array serves all four queries, since each has a single CustomerID
        // placeholder.
        String[] evelyn = {"c0a8014e-5001-4f3a-9a11-000000005001"};
        assertEquals("Evelyn Carter", DatabaseUtils.stringForQuery(db, "SELECT FullName FROM hvac_customer WHERE CustomerID = ?", evelyn));
        assertEquals("2247 Linden Ct", DatabaseUtils.stringForQuery(db, "SELECT Street1 FROM hvac_customer_location WHERE CustomerID = ? AND IsPrimary = 1", evelyn));
        assertEquals("Main floor", DatabaseUtils.stringForQuery(db, "SELECT SystemName FROM hvac_diag_system WHERE CustomerID = ?", evelyn));
        // Two equipment rows must arrive with the customer's system.
        assertEquals(2, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM hvac_diag_equipment WHERE CustomerID = ?", evelyn));
    }

    @Test
    public void aDownloadedLocationOffersTheServersOtherDiagnosticsAndBringsThem() {
        downloadEvelyn();
        // the server has four diagnostics at her home; the download brought the newest three
        PhoneAppMainActivity main = Customers.list();
        // The list may hold several customers, so the rows are scanned and the one whose name
        // label starts with the customer's name is tapped.
        ViewGroup customers = ((CustomerListFragment) LoggedIn.shown(main)).llCustomer;
        for (int i = 0; i < customers.getChildCount(); i++)
            if (((TextView) customers.getChildAt(i).findViewById(R.id.tvCustName)).getText().toString().startsWith("Evelyn Carter"))
                Customers.tap(customers.getChildAt(i));
        Fragment diagnostics = Customers.tap(Customers.tile(LoggedIn.shown(main), "Diagnostics Reports"));
        Customers.tap(diagnostics.requireView().findViewById(R.id.ivOptions));
        // The popup entry text carries the count of reports still on the server: four there minus
        // the three the download brought gives 1.
        Customers.popup("Download (1) More Records");

        LoggedIn.until(() -> Customers.syncDetail().equals("Completed"));
        // After the extra download, all four reports of the location are on the phone with
        // DataStatus 2.
        assertEquals(4, DatabaseUtils.longForQuery(LoggedIn.db(), "SELECT COUNT(*) FROM hvac_diag_report WHERE LocationID = ? AND DataStatus = 2",
                new String[]{"d1b9024f-7001-4c2e-8b21-000000007001"}));
    }

    /** Evelyn Carter, found by the cloud search and downloaded with her row's download icon. */
    private static void downloadEvelyn() {
        // IsAllowCloudSearch 1 enables the cloud search used below.
        Customers.onServer("IsAllowCloudSearch", "1");
        PhoneAppMainActivity main = Customers.list();
        CustomerListFragment list = (CustomerListFragment) LoggedIn.shown(main);
        ((TextView) main.findViewById(R.id.search)).setText("Evelyn");
        Customers.tap(main.findViewById(R.id.btn_search_cloud));
        // The cloud results replace the list; the wait ends when its first row shows the server
        // customer with the address appended to the name.
        LoggedIn.until(() -> ((TextView) list.llCustomer.getChildAt(0).findViewById(R.id.tvCustName)).getText().toString()
                .equals("Evelyn Carter - 2247 Linden Ct, Columbus"));
        View download = list.llCustomer.getChildAt(0).findViewById(R.id.ivDownload);
        // A server-only result shows the download icon on its row.
        assertEquals(View.VISIBLE, download.getVisibility());
        // Tapping it opens a progress screen whose Done button becomes visible once the download
        // has finished.
        View screen = Customers.tap(download).requireView();
        LoggedIn.until(() -> screen.findViewById(R.id.btnDone).getVisibility() == View.VISIBLE);
    }
}
