/*
 * Puts the app's SQLite database into the state a login earlier the same day leaves, and provides
 * the waiting helpers that the screen tests rely on. db opens the database through TestAdapter.
 * today writes the config, version, technician and dealer rows, and onStandIn rewrites those rows
 * to the IDs the DealerBackend data uses. start and shown open the main screen and read its
 * current fragment. Whenever rows change, Dealer.mDealer and Technician.mTechnician are cleared so
 * the app reads them again from the database. until polls a condition while moving the main looper
 * forward in step with real time, which is how tests wait on background threads and server
 * replies.
 */
package com.britevio.p3phoneapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.DealerBackend;

/**
 * The state a login today after a finished first sync leaves behind (config, version, technician 1 and dealer 1 rows),
 * and the main screen a user then works in. Tests add the rows of their job to {@link #db()} before {@link #start()}.
 */
public final class LoggedIn {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private LoggedIn() {
    }

    /** The app's database, created as on the first start. */
    public static SQLiteDatabase db() {
        Context context = RuntimeEnvironment.getApplication();
        // Creating and opening the adapter makes sure the database exists before getDB hands out
        // the handle.
        new TestAdapter(context).createDatabase().open();
        return TestAdapter.getDB(context);
    }

    /**
     * Logged in today with a synced dealer row. {@code dealerColumns} are further dealer columns and values, as
     * "IsAllowCustomerSynch", "0", ...; the singletons are read again from the rows, as after a dealer download.
     */
    public static SQLiteDatabase today(String... dealerColumns) {
        SQLiteDatabase db = db();
        Calendar c = Calendar.getInstance();
        // Calendar months start at zero, hence the +1, and no field is zero-padded: month index 2,
        // day 5 gives "3/5/" followed by the year.
        String today = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE) + "/" + c.get(Calendar.YEAR);
        // Updates every config row; if the table is empty, nothing changes.
        db.execSQL("UPDATE config SET LastLoginDate = ?, DownloadStatus = 1", new Object[]{today});
        db.execSQL("INSERT INTO hvac_app_version (VersionNumber, InstalledStatus) VALUES (?, 1)", new Object[]{"16.2"});
        db.execSQL("INSERT INTO technician (ID, Name) VALUES (1, ?)", new Object[]{"Tech One"});
        StringBuilder columns = new StringBuilder("ID, Name, CashPriceCustomLabel, FinancePriceCustomLabel, CashDiscountCustomLabel");
        // Dealer ID 1 and a bound name, with the three price-label columns set to empty strings.
        StringBuilder marks = new StringBuilder("1, ?, '', '', ''");
        // Arguments come in column/value pairs, so n arguments give n/2 values plus the name:
        // ("IsAllowCustomerSynch", "0") gives {"Dealer One", "0"}. A trailing unpaired argument is
        // ignored by the loop condition.
        Object[] values = new Object[dealerColumns.length / 2 + 1];
        values[0] = "Dealer One";
        for (int i = 0; i + 1 < dealerColumns.length; i += 2) {
            columns.append(", ").append(dealerColumns[i]);
            marks.append(", ?");
            values[i / 2 + 1] = dealerColumns[i + 1];
        }
        db.execSQL("INSERT INTO dealer (" + columns + ") VALUES (" + marks + ")", values);
        // Clearing the cached singletons makes the next Dealer or Technician read pick up these
        // rows instead of values left from an earlier test.
        Dealer.mDealer = null;
        Technician.mTechnician = null;
        return db;
    }

    /**
     * The dealer back end stand-in (stubs/server) started afresh, with its data as before any call, and this device's
     * dealer and technician made its own: Northwind (27) and Marcus Hale (101), so that the screens' calls reach it.
     */
    public static void onStandIn() {
        DealerBackend.ensureStarted();
        // Returns the server's data to its initial contents, so rows written by an earlier test
        // are gone.
        DealerBackend.reset();
        SQLiteDatabase db = db();
        // Changes every dealer and technician row to IDs 27 and 101, so the IDs the screens send
        // match the server's data. It only has an effect after rows exist, for example after
        // today().
        db.execSQL("UPDATE dealer SET ID = 27");
        db.execSQL("UPDATE technician SET ID = 101, DealerID = 27");
        Dealer.mDealer = null;
        Technician.mTechnician = null;
    }

    /** The main screen as Home opens it after such a login, on its home menu. */
    public static PhoneAppMainActivity start() {
        PhoneAppMainActivity main = Robolectric.buildActivity(PhoneAppMainActivity.class).setup().get();
        // setup() alone leaves navigation queued on the main looper; idling lets the home-menu
        // fragment attach before tests look at it.
        idle();
        return main;
    }

    /** The fragment the main screen shows now. */
    public static Fragment shown(PhoneAppMainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Runs the main thread's work until {@code done} holds, while the app's background work (database loads, calls to
     * the server) goes on and the main thread's clock moves on with the real one; fails after a minute.
     */
    public static void until(BooleanSupplier done) {
        // The deadline is one minute of wall-clock time and is checked before each round.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moves the main looper's clock forward by 20 ms and runs whatever is then due, so
            // delayed posts fire. The real sleep that follows gives background threads time to
            // post their results, so each round advances both clocks by about 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of looping on.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what the main thread has queued (navigation, posted work). */
    public static void idle() {
        // Runs only what is due now. Unlike until, it does not advance the clock, so delayed posts
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
