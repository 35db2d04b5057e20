/*
 * Runs the app's login, sync and main screens under Robolectric against DealerBackend, and checks
 * what a technician sees and what reaches the server. Before each test, DealerBackend is started
 * and reset and the device is wiped with newInstall. All tests but the wrong-password one then go
 * through loginAndFirstSync, which builds each next activity from the intent the previous one
 * started, since Robolectric records started activities instead of launching them. The helpers
 * find and tap views by the text they show, wait through LoggedIn.until or LoggedIn.idle, and
 * flatten view trees into text for assertions. The public static helpers can be called from other
 * test classes.
 */
package com.britevio.p3phoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.britevio.p3phoneapp.databinding.FragmentCustomerAddEditBinding;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.customer.CustomerAddEditFragment;
import com.britevio.phoneApp.customer.CustomerListFragment;
import com.britevio.phoneApp.mainSync.PhoneAppMainSyncActivity;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.WebviewForPDF;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.DealerBackend;

/**
 * Login on a new install and the first sync, then the customer list and the repair price book, through the dealer back
 * end stand-in (stubs/server) and its data (stubs/server/dealer.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFirstSyncTest {

    /**
     * Runs before every test, in this order: start the back end if needed, reset it, then wipe the
     * device.
     */
    @Before
    public void backEnd() {
        DealerBackend.ensureStarted();
        DealerBackend.reset();
        newInstall();
    }

    /** A new install: the database as the first start creates it, no settings, no dealer or technician read yet. */
    public static void newInstall() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = LoggedIn.db();
        // Lists only the app's own tables: android_metadata is left for Android, and SQLite
        // refuses to drop sqlite_sequence. Dropping every other table and rerunning
        // DataBaseHelper.onCreate gives the schema a first start creates.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        while (tables.moveToNext())
            db.execSQL("DROP TABLE \"" + tables.getString(0) + "\"");
        tables.close();
        new DataBaseHelper(app).onCreate(db);
        // commit writes synchronously, unlike apply, so both preference files are empty before the
        // test's first screen reads them.
        for (String settings : new String[]{"appSettingsPreferences", "sharedPreferenceCustomer"})
            app.getSharedPreferences(settings, Context.MODE_PRIVATE).edit().clear().commit();
        // The two singletons are static, so nulling them keeps a previous test's dealer and
        // technician out of memory.
        Dealer.mDealer = null;
        Technician.mTechnician = null;
    }

    @Test
    public void loginAndFirstSyncShowTheDealersCustomersAndRepairs() {
        PhoneAppMainActivity main = loginAndFirstSync("Marcus.Hale@northwind-hvac.example", "Furnace#58");
        assertEquals("Northwind Heating & Air", Dealer.getInstance(main).getName());
        // every download step told the server it is through, the company settings' too
        assertTrue(DealerBackend.rows("technician").contains("\"LastBaseTablesSynchDate\":\"20"));

        // The download fills llCustomer in the background, so the test waits for exactly three
        // rows before reading texts, and each row reads as name, " - ", street.
        CustomerListFragment list = customers(main);
        option(list, "Download Customers");
        LoggedIn.until(() -> rows(list).getChildCount() == 3);
        String rows = texts(rows(list));
        assertTrue(rows, rows.contains("Evelyn Carter - 2247 Linden Ct") && rows.contains("Riverside Dental Group - 5300 Riverside Dr"));

        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_repair);
        // Lets the bottom-navigation switch finish its fragment change before LoggedIn.shown is
        // asked for the repair screen.
        LoggedIn.idle();
        // The repair categories load after the switch; waiting for one of them avoids asserting on
        // a half-filled screen.
        LoggedIn.until(() -> texts(LoggedIn.shown(main).requireView()).contains("Electrical"));
        String repairs = texts(LoggedIn.shown(main).requireView());
        assertTrue(repairs, repairs.contains("Cooling") && repairs.contains("Heating"));
    }

    @Test
    public void wrongPasswordAndEmptyEmailGiveTheirMessages() {
        // Only the login screen is built here; a refused login must start no activity, which the
        // check on peekNextStartedActivity below confirms.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView message = login.findViewById(R.id.mesage);
        ((TextView) login.findViewById(R.id.user_name)).setText("marcus.hale@northwind-hvac.example");
        ((TextView) login.findViewById(R.id.pwd)).setText("furnace#58");
        login.findViewById(R.id.enter).performClick();
        // The check answers in the background, so the test waits for any text in the message view
        // before reading it. This email differs from the working login only in letter case and is
        // still accepted, as the helper for other tests shows, but a password differing only in
        // case is refused.
        LoggedIn.until(() -> message.getText().length() > 0);
        assertEquals("Password is Incorrect", message.getText().toString());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        ((TextView) login.findViewById(R.id.user_name)).setText("");
        login.findViewById(R.id.enter).performClick();
        // An empty email is refused on the device at once: no wait comes before this assertion,
        // and the message comes in an AlertDialog instead of the message view.
        assertEquals("Please Enter Email", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void customerAddedOnThePhoneReachesTheServerAndComesBackOnALaterDownload() {
        PhoneAppMainActivity main = loginAndFirstSync("Marcus.Hale@northwind-hvac.example", "Furnace#58");
        CustomerListFragment list = customers(main);
        option(list, "Create Customer");
        FragmentCustomerAddEditBinding form = DataBindingUtil.findBinding(((CustomerAddEditFragment) LoggedIn.shown(main)).requireView());
        form.layout1.etFirstName.setText("Nora");
        form.layout1.etLastName.setText("Quinn");
        form.layout3.etStreetAddress1.setText("17 Elm St");
        form.layout3.etCity.setText("Worthington");
        form.layout3.etState.setText("OH");
        form.layout3.etZip.setText("43085");
        // Same-as-billing fills the primary location from the billing address, which is why only
        // the location's name is typed and the server's location row is later expected to hold the
        // street.
        form.layout3.cbSameAsBilling.setChecked(true);
        form.layout3.etPrimaryLocationName.setText("Home");
        form.btnSubmit.performClick();
        LoggedIn.idle();

        // the customer's location synced from its details screen
        CustomerListFragment listed = (CustomerListFragment) LoggedIn.shown(main);
        // After submit the app returns to the customer list, and the new customer is expected as
        // its first row.
        rows(listed).getChildAt(0).performClick();
        LoggedIn.idle();
        LoggedIn.shown(main).requireView().findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Sync", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        // The sync dialog is done when its window shows Completed; settle then gives one more
        // second for follow-up work before the server rows are read.
        LoggedIn.until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Completed"));
        settle();
        assertTrue(DealerBackend.rows("hvac_customer").contains("\"Nora\""));
        assertTrue(DealerBackend.rows("hvac_customer_location").contains("17 Elm St"));
        // the device keeps the server's ID (the data file's customers end at 5003)
        Cursor nora = LoggedIn.db().rawQuery("SELECT ID, WebSynchFlag FROM hvac_customer WHERE FirstName = 'Nora'", null);
        assertTrue(nora.moveToFirst());
        // The device must replace any local ID with the server's, and WebSynchFlag must read 1
        // after the upload.
        assertEquals(5004, nora.getInt(0));
        assertEquals(1, nora.getInt(1));
        nora.close();

        // on the other technician's phone, a new install: her login, first sync and customer download
        newInstall();
        CustomerListFragment hers = customers(loginAndFirstSync("lena.ortiz@northwind-hvac.example", "Coil-Run42"));
        // The first sync alone does not bring customers, so the new device's list must lack the
        // customer until its own download.
        assertFalse(texts(rows(hers)).contains("Nora Quinn"));
        option(hers, "Download Customers");
        LoggedIn.until(() -> texts(rows(hers)).contains("Nora Quinn - 17 Elm St"));
    }

    @Test
    public void equipmentAddedAfterTheFirstSyncTakesATypeTheSyncBrought() {
        PhoneAppMainActivity main = loginAndFirstSync("Marcus.Hale@northwind-hvac.example", "Furnace#58");
        option(customers(main), "Download Customers");
        tap(main, "Evelyn Carter - 2247 Linden Ct");
        tap(main, "Equipment/System");
        option(LoggedIn.shown(main), "Create System");
        ((TextView) LoggedIn.shown(main).requireView().findViewById(R.id.etSystemName)).setText("Attic");
        tap(main, "Save");
        tap(main, "Attic");
        option(LoggedIn.shown(main), "Add Equipment");

        // the type picker offers the dealer's five equipment types, as the first sync wrote them
        View form = LoggedIn.shown(main).requireView();
        // Keeps the popup open before the type picker, so the loop can tell when a new one
        // appears. The click is repeated inside until because the types may not be loaded at the
        // first tap.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LoggedIn.until(() -> {
            form.findViewById(R.id.tvEqType).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != menu;
        });
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Five types came with the first sync, and position 2 is expected to be Furnace.
        assertEquals(5, types.getAdapter().getCount());
        types.performItemClick(null, 2, 0);
        assertEquals("Furnace", ((TextView) form.findViewById(R.id.tvEqType)).getText().toString());
        ((TextView) form.findViewById(R.id.etMake)).setText("Lennox");
        tap(main, "Save");
        // The texts join with newlines, so this string fixes the order: the list header, the
        // options button, then the new entry's type and make.
        LoggedIn.until(() -> texts(LoggedIn.shown(main).requireView()).contains("Furnace\nOptions\nFurnace\nLennox"));
    }

    @Test
    public void companyFileTheFirstSyncBroughtOpensFromCompanyFiles() {
        PhoneAppMainActivity main = loginAndFirstSync("Marcus.Hale@northwind-hvac.example", "Furnace#58");
        tap(main, "Company Files");
        tap(main, "Brochures");
        // press, not tap, because the item opens a popup on the same screen, and tap would wait
        // for a different fragment.
        press(LoggedIn.shown(main), "Comfort Club plan");
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("View", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();

        Intent pdf = next(main);
        assertEquals(WebviewForPDF.class.getName(), pdf.getComponent().getClassName());
        assertEquals("comfort_club_plan.pdf", pdf.getStringExtra("File_Name"));
    }

    @Test
    public void filesTheFirstSyncUnpacksAreKeptFromOtherApps() throws Exception {
        loginAndFirstSync("Marcus.Hale@northwind-hvac.example", "Furnace#58");
        // The unpacked icon is expected in the app's data directory, the parent of filesDir. The
        // test fails if others may read or write it.
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(), "cat_cooling.png");
        Set<PosixFilePermission> access = Files.getPosixFilePermissions(icon.toPath());
        assertFalse(access.toString(), access.contains(PosixFilePermission.OTHERS_READ) || access.contains(PosixFilePermission.OTHERS_WRITE));
    }

    /** Taps a text the main screen shows, once it shows it, and waits for the screen that opens. */
    public static void tap(PhoneAppMainActivity main, String text) {
        // The current fragment is saved before the tap, so the wait ends only when LoggedIn.shown
        // returns a different one.
        Fragment shown = LoggedIn.shown(main);
        press(shown, text);
        LoggedIn.until(() -> LoggedIn.shown(main) != shown);
    }

    /** Taps a text the screen shows (the view that takes the tap), once it shows it. */
    private static void press(Fragment screen, String text) {
        // The first search runs inside until's condition, which yields only a boolean, so the view
        // is looked up a second time once it is known to exist.
        LoggedIn.until(() -> find(screen.requireView(), text) != null);
        View view = find(screen.requireView(), text);
        // Climbs from the matching TextView to its nearest ancestor with a click listener, such as
        // a list row around a label, so the text must lie inside some clickable view.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    /** The view showing this text, null if none. */
    private static View find(View view, String text) {
        // Depth-first, children in order, and the first match wins. The visibility test covers
        // only the matching view itself, so a visible TextView inside a hidden parent can still be
        // returned.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * The stand-in's data on a new install: Marcus Hale's login and first sync, Download Customers, then Evelyn Carter's
     * details.
     */
    public static PhoneAppMainActivity evelynCarterAfterFirstSync() {
        // Repeats the before-test steps itself, so another test class can start from the same
        // state, and uses the lowercase form of the email that the other tests type with capitals.
        DealerBackend.ensureStarted();
        DealerBackend.reset();
        newInstall();
        PhoneAppMainActivity main = loginAndFirstSync("marcus.hale@northwind-hvac.example", "Furnace#58");
        option(customers(main), "Download Customers");
        tap(main, "Evelyn Carter - 2247 Linden Ct");
        return main;
    }

    /** Types the technician's email and password into the login of a new install, then runs the first sync. */
    public static PhoneAppMainActivity loginAndFirstSync(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_name)).setText(email);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.enter).performClick();
        // next waits until the login screen has asked to start the sync screen, which happens only
        // after the server accepts the login.
        Intent sync = next(login);
        assertEquals(PhoneAppMainSyncActivity.class.getName(), sync.getComponent().getClassName());

        // Building from the captured intent keeps any extras the login screen put on it.
        PhoneAppMainSyncActivity syncScreen = Robolectric.buildActivity(PhoneAppMainSyncActivity.class, sync).setup().get();
        // The sync runs only on this button; next then waits for the sync screen to start the main
        // screen when it finishes.
        syncScreen.findViewById(R.id.btnSync).performClick();
        Intent main = next(syncScreen);
        assertEquals(PhoneAppMainActivity.class.getName(), main.getComponent().getClassName());
        PhoneAppMainActivity screen = Robolectric.buildActivity(PhoneAppMainActivity.class, main).setup().get();
        // Lets the main screen's first fragment and its loads settle before callers query it.
        LoggedIn.idle();
        return screen;
    }

    public static CustomerListFragment customers(PhoneAppMainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        // Lets the navigation's fragment change run, so the cast gets the customer list and not
        // the previous screen.
        LoggedIn.idle();
        return (CustomerListFragment) LoggedIn.shown(main);
    }

    private static ViewGroup rows(CustomerListFragment list) {
        return list.requireView().findViewById(R.id.llCustomer);
    }

    /** Taps an entry of the screen's options menu. */
    public static void option(Fragment list, String name) {
        // Every entry whose text equals name is clicked. If none matches, nothing is clicked and
        // the test goes on, to fail at a later step.
        list.requireView().findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.getChildCount(); i++)
            if (((TextView) options.getChildAt(i)).getText().toString().equals(name))
                options.getChildAt(i).performClick();
        LoggedIn.idle();
    }

    /** The screen the activity starts next, once its background work and the server's replies are through. */
    private static Intent next(Activity screen) {
        // peekNextStartedActivity waits without consuming; getNextStartedActivity then removes the
        // intent, so the next call sees only later starts.
        LoggedIn.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Lets the screens finish what the last replies started (their own database reads and posts). */
    private static void settle() {
        // Waits on wall-clock time through until, so the app's queued work keeps running for about
        // a second.
        long end = System.currentTimeMillis() + 1000;
        LoggedIn.until(() -> System.currentTimeMillis() > end);
    }

    /** The texts a view shows, one a line. */
    static String texts(View view) {
        // Walks the tree like find: hidden groups are still entered, but only visible TextViews
        // add a line, so a row showing a title over a subtitle gives "title\nsubtitle\n".
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
            texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}
