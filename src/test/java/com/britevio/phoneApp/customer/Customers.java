/*
 * Shared helpers for the customer tests. downloaded seeds the logged-in database with customer C1
 * and two locations, and onServer adds a login against DealerBackend. list opens the Customers tab
 * and stores the activity in the static main, and details, tile, tap and popup then walk the
 * screens from there. Every navigation helper ends with settle, which waits for background threads
 * and the main looper, and then reads the screen through LoggedIn.shown(main). list must therefore
 * run before any of the others in a test.
 */
package com.britevio.phoneApp.customer;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Rows of a customer as a download leaves them (customer C1 "Ann Lee", its primary service location L1 at
 * 1 Main St with cloud counts 0, a billing location), and the way a user walks to its screens.
 */
final class Customers {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private Customers() {
    }

    /** Logged in today with the dealer settings of the customer screens; the downloaded customer C1. */
    static SQLiteDatabase downloaded(String... dealerColumns) {
        // A LinkedHashMap keeps the defaults' order and lets a later put replace a value, so a
        // caller's pair overrides the default of the same key in place.
        java.util.LinkedHashMap<String, String> columns = new java.util.LinkedHashMap<>();
        // Defaults are key, value pairs in one flat array; the loop below steps by two.
        String[] defaults = {"IsAllowCustomerSynch", "0", "AllowTechToPastNotes", "1", "AddressFormat", "USA", "CusNamePriority1",
                "FirstLastName", "CusNamePriority2", "CompanyName", "CusNamePriority3", "CustomerName"};
        for (int i = 0; i < defaults.length; i += 2) {
            columns.put(defaults[i], defaults[i + 1]);
        }
        // dealerColumns are key, value pairs too, and an odd count throws
        // ArrayIndexOutOfBoundsException at the last key. For example,
        // downloaded("IsAllowCustomerSynch", "1") replaces the default "0" and adds no column.
        for (int i = 0; i < dealerColumns.length; i += 2) {
            columns.put(dealerColumns[i], dealerColumns[i + 1]);
        }
        // The map is flattened back into pairs because LoggedIn.today takes its columns that way.
        String[] all = new String[columns.size() * 2];
        int i = 0;
        for (java.util.Map.Entry<String, String> column : columns.entrySet()) {
            all[i++] = column.getKey();
            all[i++] = column.getValue();
        }
        SQLiteDatabase db = LoggedIn.today(all);
        // C1 gets WebSynchFlag 1, unlike the 0 the sync tests give rows they expect to be sent.
        db.execSQL("INSERT INTO hvac_customer (ID, CustomerID, FirstName, LastName, FullName, DoNotEmail, DoNotService, IsDelete, WebSynchFlag)"
                + " VALUES (11, 'C1', 'Ann', 'Lee', 'Ann Lee', 0, 0, 0, 1)");
        // The fourteen cloud count columns are kept in one string so the location insert can list
        // them, followed by fourteen zeros in the same order.
        String counts = "InvoiceCloudCount, CustomerImageCloudCount, SACloudCount, OpenCallsCloudCount, PastCallsCloudCount, NotesCloudCount,"
                + " ContactInfoCloudCount, DiagnosticCloudCount, ProposalCloudCount, CustomerFilterSizeCloudCount, TextLogReportCloudCount,"
                + " EquipmentSystemCloudCount, EquipmentCloudCount, SystemCloudCount";
        // The primary service location L1 has IsPrimary 1, IsBilling 0 and every cloud count 0.
        db.execSQL("INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, LocationName, Street1, City, State, Zip, IsPrimary,"
                + " IsBilling, WebSynchFlag, DataStatus, " + counts + ") VALUES (21, 'L1', 'C1', 'Home', '1 Main St', 'Dallas', 'TX',"
                + " '75001', 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)");
        // A second location B1 is the billing address, with IsBilling 1 and no IsPrimary value.
        db.execSQL("INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, Street1, City, State, Zip, IsBilling, WebSynchFlag,"
                + " DataStatus) VALUES (22, 'B1', 'C1', '9 Bill Rd', 'Dallas', 'TX', '75001', 1, 1, 1)");
        return db;
    }

    /** The main screen of the test, as {@link #list()} started it. */
    static PhoneAppMainActivity main;

    /**
     * As {@link #downloaded}, for steps through the dealer back end stand-in: it runs with its data as before any
     * call, and the phone is logged in as its dealer and technician.
     */
    static SQLiteDatabase onServer(String... dealerColumns) {
        // The rows are seeded before LoggedIn.onStandIn runs, and the same database is returned so
        // tests can add rows before opening the list.
        SQLiteDatabase db = downloaded(dealerColumns);
        LoggedIn.onStandIn();
        return db;
    }

    /** The line of the sync progress dialog last shown ("Synchronizing..", "Completed"). */
    static String syncDetail() {
        // getLatestDialog is whichever dialog was shown last, so this reads the sync progress only
        // while no other dialog has opened after it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sync_detail)).getText().toString();
    }

    /** The customer list, from the main screen's Customers tab. */
    static PhoneAppMainActivity list() {
        // The started activity is kept in main because tap, details and the tests all read the
        // current fragment from it.
        main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        // idle runs the work the tab switch posted, so the list is drawn before callers read it.
        LoggedIn.idle();
        return main;
    }

    /** Taps the list's first customer and waits for its details and tiles. */
    static Fragment details() {
        ((CustomerListFragment) LoggedIn.shown(main)).llCustomer.getChildAt(0).performClick();
        // The click starts background loads, so settle has to finish them before the details
        // fragment and its tiles exist.
        settle();
        return LoggedIn.shown(main);
    }

    /** The tile of the details menu with this title, null if there is none. */
    static View tile(Fragment details, String title) {
        // menuHolder holds rows of tiles, and each tile carries its title in titleTV.
        ViewGroup menu = details.requireView().findViewById(R.id.menuHolder);
        for (int row = 0; row < menu.getChildCount(); row++) {
            ViewGroup tiles = (ViewGroup) menu.getChildAt(row);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView name = tiles.getChildAt(i).findViewById(R.id.titleTV);
                if (name.getText().toString().equals(title)) {
                    return tiles.getChildAt(i);
                }
            }
        }
        // A null result makes a following tap throw NullPointerException, which fails the test at
        // the wrong title.
        return null;
    }

    /** Taps a view and waits for what it starts (background loads, navigation). */
    static Fragment tap(View view) {
        // Returns whatever fragment is shown after settle, which may be unchanged when the tap
        // only opens a popup or dialog.
        view.performClick();
        settle();
        return LoggedIn.shown(main);
    }

    /** The view with this id in the popup window last shown. */
    static View popupView(int id) {
        // The popup is looked up on the application's shadow because PopupWindows are not tied to
        // a fragment.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps the entry of the popup window last shown. */
    static void popup(String entry) {
        // Every child of the popup's content is cast to TextView, so this works only for popups
        // built as a plain list of text entries.
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(entry)) {
                options.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        // A missing entry fails the test and names the text that was looked for.
        throw new AssertionError("no popup entry " + entry);
    }

    /**
     * Lets the screens' background work finish (rx io threads, OkHttp calls) and runs what it posts to the main
     * thread: until the main looper is idle and no such thread runs, three checks in a row (at most 10 s).
     */
    static void settle() {
        // Ten seconds is the limit; when it passes, the loop simply ends without failing.
        long end = System.currentTimeMillis() + 10000;
        // quiet counts consecutive calm checks, and the loop ends after three of them or at the
        // deadline.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            LoggedIn.idle();
            try {
                // The short sleep gives background threads time to run and post their results
                // between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // A check is busy when the main looper still has work or when any runnable thread's
            // name starts with Rx or OkHttp; threads that are waiting or blocked do not count.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getState() == Thread.State.RUNNABLE && (t.getName().startsWith("Rx") || t.getName().startsWith("OkHttp")));
            // A busy check resets the count. For example, idle, idle, busy, idle, idle, idle ends
            // after six checks, about 120 ms of sleep.
            quiet = busy ? 0 : quiet + 1;
        }
    }
}
