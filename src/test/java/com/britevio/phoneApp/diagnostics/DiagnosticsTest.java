/*
 * Covers a location's diagnostics screens in two setups. Rows.customer and Rows.report seed a
 * local customer and an optional report R1 numbered TO0005, and diagnosticsList or report opens
 * the list or that report's editor. syncedDiagnosticsList instead reuses LoginFirstSyncTest's
 * first sync and a customer Sync against the server. The Taps helpers find views on the current
 * screen, pick from selectors and choose popup entries. The tests assert on screen texts and on
 * the rows written to hvac_diag_report, hvac_diag_report_equipment and hvac_diag_image.
 */
package com.britevio.phoneApp.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.britevio.phoneApp.diagnostics.Taps.menu;
import static com.britevio.phoneApp.diagnostics.Taps.pick;
import static com.britevio.phoneApp.diagnostics.Taps.popupEntry;
import static com.britevio.phoneApp.diagnostics.Taps.tap;
import static com.britevio.phoneApp.diagnostics.Taps.text;
import static com.britevio.phoneApp.diagnostics.Taps.view;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.LoginFirstSyncTest;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.EmailFragment;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

/**
 * Diagnostics of a customer's location: create a report, and edit its components, photos and signature; the list after the
 * server's reports come.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

    @After
    public void tearDown() {
        // RxJavaHooks are global to the JVM, so any hook set during a test is cleared here before
        // the next test runs.
        RxJavaHooks.reset();
    }

    @Test
    public void createdDiagnosticHasTheChecklistOfEquipmentAddedOnTheWay() {
        // Rows.customer returns the seeded database so the test can read what the screens save.
        SQLiteDatabase db = Rows.customer();
        PhoneAppMainActivity main = diagnosticsList();
        // menu chooses the entry from the current screen's options popup.
        menu(main, "Create Diagnostics");
        pick(main, R.id.tvSystem, "Upstairs");
        // ivEquipmentAdd opens a form for a new piece of equipment on the chosen system; its
        // submit returns to the create form.
        tap(main, R.id.ivEquipmentAdd);
        pick(main, R.id.tvEquipment, "Heat Pump");
        ((TextView) view(main, R.id.etMake)).setText("Trane");
        tap(main, R.id.btnSubmit);

        // After the submit the new equipment type is already selected on the create form.
        assertEquals("Heat Pump", text(main, R.id.tvEquipment));
        pick(main, R.id.tvChecklist, "Heat pump check");
        tap(main, R.id.btnNext);

        // The title shows the number the new report received.
        assertEquals("Diagnostics TO0007", text(main, R.id.tvTitle));
        assertEquals("Trane", text(main, R.id.tvEquipmentMake));
        // The editor lists one component row, taken from the chosen checklist.
        LinearLayout components = (LinearLayout) view(main, R.id.llComponents);
        assertEquals(1, components.getChildCount());
        assertEquals("Coil", ((TextView) components.getChildAt(0).findViewById(R.id.tvComponentName)).getText().toString());
        // The saved report keeps the equipment and checklist names, joined here with "|" so that
        // one assertion covers both.
        try (Cursor c = db.rawQuery("SELECT EquipmentName, ChecklistName FROM hvac_diag_report", null)) {
            c.moveToFirst();
            assertEquals("Heat Pump|Heat pump check", c.getString(0) + "|" + c.getString(1));
        }
    }

    @Test
    public void addEquipmentAsksForATypeWithAnActiveChecklist() {
        Rows.customer();
        PhoneAppMainActivity main = diagnosticsList();
        menu(main, "Create Diagnostics");
        pick(main, R.id.tvSystem, "Upstairs");
        tap(main, R.id.ivEquipmentAdd);

        // Submitting before any type is picked only shows a toast and stays on the form.
        tap(main, R.id.btnSubmit);
        assertEquals("Please select Equipment Type", ShadowToast.getTextOfLatestToast());
        pick(main, R.id.tvEquipment, "Humidifier");
        // Humidifier shows a warning and still cannot be submitted; the toast names the missing
        // active checklist as the reason.
        assertTrue(view(main, R.id.tvWarning).isShown());
        tap(main, R.id.btnSubmit);
        assertEquals("Please select Equipment Type with active checklist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createOnALocationWithTodaysReportOffersItAgain() {
        // Rows.report adds report TO0005 for the location, so Create Diagnostics offers it before
        // making a new one.
        Rows.report(Rows.customer());
        PhoneAppMainActivity main = diagnosticsList();
        menu(main, "Create Diagnostics");

        RecyclerView reports = (RecyclerView) view(main, R.id.rvDiagnosticList);
        assertEquals("TO0005", ((TextView) reports.getChildAt(0).findViewById(R.id.diagnosticNo)).getText().toString());
        // Use Selected opens the existing report instead of creating another.
        tap(reports.getChildAt(0).findViewById(R.id.buttonUseSelected));
        assertEquals("Diagnostics TO0005", text(main, R.id.tvTitle));
    }

    @Test
    public void reportCreatedBesideTodaysOneOffersEmailAtOnce() {
        Rows.report(Rows.customer());
        PhoneAppMainActivity main = diagnosticsList();
        menu(main, "Create Diagnostics");
        // buttonCreate declines the offered report and goes on to the create form.
        tap(main, R.id.buttonCreate);
        pick(main, R.id.tvSystem, "Upstairs");
        pick(main, R.id.tvEquipment, "Furnace");
        pick(main, R.id.tvChecklist, "Furnace check");
        tap(main, R.id.btnNext);

        assertEquals("Diagnostics TO0007", text(main, R.id.tvTitle));
        // Email is offered on the new report right away, and choosing it shows EmailFragment.
        menu(main, "Email");
        assertEquals(EmailFragment.class, LoggedIn.shown(main).getClass());
    }

    @Test
    public void statusAndReadingOfAComponentAreSaved() {
        SQLiteDatabase db = Rows.customer();
        Rows.report(db);
        PhoneAppMainActivity main = report();
        // The first component row is the burner, the second the gas one read below.
        View burner = ((LinearLayout) view(main, R.id.llComponents)).getChildAt(0);
        // OK, then the next status
        tap(burner.findViewById(R.id.ivStatus));
        // The component rows are read again after each tap, because the tap can rebuild
        // llComponents.
        View gas = ((LinearLayout) view(main, R.id.llComponents)).getChildAt(1);
        tap(gas.findViewById(R.id.ivOption));
        // The Reading entry opens a form whose unit, in WC, comes from the component.
        popupEntry("Reading");
        assertEquals("in WC", text(main, R.id.tvUnit));
        ((TextView) view(main, R.id.etReading)).setText("3.5");
        tap(main, R.id.btnSubmit);

        // Fetched again because the submit rebuilt the rows; the old reference would show stale
        // text.
        gas = ((LinearLayout) view(main, R.id.llComponents)).getChildAt(1);
        tap(gas.findViewById(R.id.ivExpand));
        assertEquals("3.5 in WC", ((TextView) gas.findViewById(R.id.tvReading)).getText().toString());
        // Ordered by ID, the first row holds the burner's status after its tap, and the second the
        // gas reading typed as 3.5.
        try (Cursor c = db.rawQuery("SELECT StatusName, ValueDescriptionInput FROM hvac_diag_report_equipment ORDER BY ID", null)) {
            c.moveToFirst();
            assertEquals("Should Repair", c.getString(0));
            c.moveToNext();
            assertEquals("3.5", c.getString(1));
        }
    }

    @Test
    public void photoFromTheCameraIsListedWithTheReport() throws Exception {
        SQLiteDatabase db = Rows.customer();
        Rows.report(db);
        PhoneAppMainActivity main = report();
        tap(main, R.id.ivOptionPhoto);
        popupEntry("Add Photo");
        // CAMERA is granted before the camera is chosen, so no permission request comes between
        // the choice and the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu(main, "Add Photo - From Camera");
        // the camera writes its picture where the screen asked it to
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen passes an output Uri in EXTRA_OUTPUT; its last segment is the file name under
        // the Diagnostic folder of the external files directory where the picture is written.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(main.getExternalFilesDir(null), "Diagnostic/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough because the camera hands back the picture through the
        // file, not through the result data.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // Rows.settle lets the result's handling finish before the description field is filled.
        Rows.settle();
        ((TextView) view(main, R.id.etDescription)).setText("Cracked heat exchanger");
        tap(main, R.id.btnSubmit);

        LinearLayout images = (LinearLayout) view(main, R.id.llImages);
        assertEquals(1, images.getChildCount());
        assertEquals("Cracked heat exchanger", ((TextView) images.getChildAt(0).findViewById(R.id.tvImageDescription)).getText().toString());
        // IsImgExternal 1 and the name from the output Uri show the row points to the camera's
        // file.
        try (Cursor c = db.rawQuery("SELECT ImageName, IsImgExternal FROM hvac_diag_image WHERE ReportID = 'R1'", null)) {
            c.moveToFirst();
            assertEquals(output.getLastPathSegment() + "|1", c.getString(0) + "|" + c.getString(1));
        }
    }

    @Test
    public void signatureIsSavedAndShownOnTheReport() {
        SQLiteDatabase db = Rows.customer();
        Rows.report(db);
        PhoneAppMainActivity main = report();
        tap(main, R.id.llSignature);
        // After the tap, llSignature's first child is the drawing pad that receives the touches.
        View pad = ((ViewGroup) view(main, R.id.llSignature)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down, move and up from (20, 20) to (120, 60) draw one stroke, timed from the same start
        // t.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 60, 0));
        tap(main, R.id.btnSave);

        // Saving returns to the report editor, which now shows the signature image.
        assertEquals("Diagnostics TO0005", text(main, R.id.tvTitle));
        assertNotNull(((ImageView) view(main, R.id.ivSignatureImage)).getDrawable());
        try (Cursor c = db.rawQuery("SELECT SignaturImgName FROM hvac_diag_report WHERE ReportID = 'R1'", null)) {
            c.moveToFirst();
            // Only the extension is checked, since the stored name varies from run to run.
            assertTrue(c.getString(0).endsWith(".jpg"));
        }
    }

    @Test
    public void downloadMoreRecordsListsEachReportOnce() {
        PhoneAppMainActivity main = syncedDiagnosticsList();
        // The entry's count 1 is the one report still only on the server.
        menu(main, "Download (1) More Records");

        // The wait ends when the oldest report, MH0038, has been listed.
        LoggedIn.until(() -> numbers(main).contains("MH0038"));
        // Every number appears exactly once, newest first, so the download added MH0038 without
        // repeating the three reports already on the phone.
        assertEquals("MH0041 MH0040 MH0039 MH0038 ", numbers(main));
    }

    @Test
    public void backFromANewReportReachesTheList() {
        PhoneAppMainActivity main = syncedDiagnosticsList();
        menu(main, "Create Diagnostics");
        pick(main, R.id.tvSystem, "Main floor");
        pick(main, R.id.tvEquipment, "Air Conditioner");
        pick(main, R.id.tvChecklist, "Cooling tune-up");
        tap(main, R.id.btnNext);
        // Creating the report runs in the background, so the test waits until the editor is the
        // shown fragment.
        LoggedIn.until(() -> LoggedIn.shown(main) instanceof DiagnosticsEditFragment);
        assertEquals("Diagnostics MH0042", text(main, R.id.tvTitle));

        tap(main, R.id.ivBack);
        assertEquals(DiagnosticsListFragment.class, LoggedIn.shown(main).getClass());
        // Back shows the new MH0042 above the three synced reports; MH0038 is absent because no
        // extra download ran.
        assertEquals("MH0042 MH0041 MH0040 MH0039 ", numbers(main));
    }

    /**
     * Marcus Hale's login and first sync through the back end stand-in, Download Customers, Evelyn Carter's Sync (her
     * location's systems and the headers of its newest three reports), then her diagnostics list.
     */
    static PhoneAppMainActivity syncedDiagnosticsList() {
        PhoneAppMainActivity main = LoginFirstSyncTest.evelynCarterAfterFirstSync();
        // The options show once the customer's details have loaded in the background.
        LoggedIn.until(() -> view(main, R.id.ivOptions).isShown());
        menu(main, "Sync");
        // This is the same Completed check as Customers.syncDetail, written out because Customers
        // is not visible from this package.
        LoggedIn.until(() -> "Completed".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sync_detail)).getText().toString()));
        LoginFirstSyncTest.tap(main, "Diagnostics Reports");
        return main;
    }

    /** The report numbers the diagnostics list shows, day card by day card, each followed by a space. */
    static String numbers(PhoneAppMainActivity main) {
        StringBuilder numbers = new StringBuilder();
        // llDiagList holds one card per day, and each card lists its reports in its own
        // rvDiagList.
        LinearLayout days = (LinearLayout) view(main, R.id.llDiagList);
        for (int day = 0; day < days.getChildCount(); day++) {
            RecyclerView reports = days.getChildAt(day).findViewById(R.id.rvDiagList);
            for (int i = 0; i < reports.getChildCount(); i++) {
                // The numbers are joined with a trailing space after each one, which the expected
                // strings in the tests repeat exactly.
                numbers.append(((TextView) reports.getChildAt(i).findViewById(R.id.tvDiagNo)).getText()).append(' ');
            }
        }
        return numbers.toString();
    }

    /** The customer's diagnostics list, from the customer list and the customer's tiles. */
    static PhoneAppMainActivity diagnosticsList() {
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        // Rows.settle after each click lets the list, the details and the tiles load before the
        // next view is read.
        Rows.settle();
        ((LinearLayout) view(main, R.id.llCustomer)).getChildAt(0).performClick();
        Rows.settle();
        // the fourth row of two tiles: Diagnostics Reports
        ((LinearLayout) ((LinearLayout) view(main, R.id.menuHolder)).getChildAt(3)).getChildAt(0).performClick();
        Rows.settle();
        return main;
    }

    /** Report TO0005 opened with Edit in its row of the diagnostics list. */
    static PhoneAppMainActivity report() {
        PhoneAppMainActivity main = diagnosticsList();
        LinearLayout days = (LinearLayout) view(main, R.id.llDiagList);
        // The first day card's first report is TO0005, the only report Rows.report adds.
        RecyclerView reports = days.getChildAt(0).findViewById(R.id.rvDiagList);
        tap(reports.getChildAt(0).findViewById(R.id.ivOptions));
        // Edit opens the report's editor, which the tests then act on through the same activity.
        popupEntry("Edit");
        return main;
    }
}
