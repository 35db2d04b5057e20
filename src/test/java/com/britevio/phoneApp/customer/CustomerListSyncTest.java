package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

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

    private static final String NOTE = "INSERT INTO hvac_customer_notes (ID, NotesID, CustomerID, LocationID, NotesDate, NotesDetails, WebSynchFlag)"
            + " VALUES (0, 'N1', 'C1', 'L1', '2025-10-01 09:00:00', 'Filter changed', 0)";

    @Test
    public void syncAllSendsAnUnsentNoteToTheServer() {
        Customers.onServer().execSQL(NOTE);
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Sync All");

        Customers.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_customer_notes").contains("Filter changed"));
    }

    @Test
    public void syncAllSendsASystemAddedOnThePhone() {
        Customers.onServer().execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status, WebSynchFlag)"
                + " VALUES (0, 'S9', 'C1', 'L1', 'Attic unit', 1, 0)");
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Sync All");

        Customers.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_diag_system").contains("Attic unit"));
    }

    @Test
    public void rowSyncSendsTheCustomersUnsentNoteToTheServer() {
        Customers.onServer().execSQL(NOTE);
        PhoneAppMainActivity main = Customers.list();
        View row = ((CustomerListFragment) LoggedIn.shown(main)).llCustomer.getChildAt(0);
        Customers.tap(row.findViewById(R.id.ivOption));
        Customers.tap(Customers.popupView(R.id.llSync));

        Customers.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_customer_notes").contains("Filter changed"));
    }

    @Test
    public void downloadCustomersTellsWhenTheServerIsDown() {
        Customers.onServer("IsAllowCustomerSynch", "1");
        DealerBackend.unavailable(true);
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Download Customers");

        Customers.until(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_final_msg)).getText().length() > 0);
        assertEquals("Unable to sync data. Please try again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_final_msg)).getText().toString());
    }

    @Test
    public void cloudSearchFindsAServerCustomerAndItsDownloadBringsItsLocations() {
        Customers.onServer("IsAllowCloudSearch", "1");
        PhoneAppMainActivity main = Customers.list();
        CustomerListFragment list = (CustomerListFragment) LoggedIn.shown(main);
        ((TextView) main.findViewById(R.id.search)).setText("Evelyn");
        Customers.tap(main.findViewById(R.id.btn_search_cloud));
        Customers.until(() -> ((TextView) list.llCustomer.getChildAt(0).findViewById(R.id.tvCustName)).getText().toString()
                .equals("Evelyn Carter - 2247 Linden Ct, Columbus"));
        View download = list.llCustomer.getChildAt(0).findViewById(R.id.ivDownload);
        assertEquals(View.VISIBLE, download.getVisibility());
        View screen = Customers.tap(download).requireView();
        Customers.until(() -> screen.findViewById(R.id.btnDone).getVisibility() == View.VISIBLE);

        // the customer, its locations, systems and equipment are on the phone now
        SQLiteDatabase db = LoggedIn.db();
        String[] evelyn = {"c0a8014e-5001-4f3a-9a11-000000005001"};
        assertEquals("Evelyn Carter", DatabaseUtils.stringForQuery(db, "SELECT FullName FROM hvac_customer WHERE CustomerID = ?", evelyn));
        assertEquals("2247 Linden Ct", DatabaseUtils.stringForQuery(db, "SELECT Street1 FROM hvac_customer_location WHERE CustomerID = ? AND IsPrimary = 1", evelyn));
        assertEquals("Main floor", DatabaseUtils.stringForQuery(db, "SELECT SystemName FROM hvac_diag_system WHERE CustomerID = ?", evelyn));
        assertEquals(2, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM hvac_diag_equipment WHERE CustomerID = ?", evelyn));
    }
}
