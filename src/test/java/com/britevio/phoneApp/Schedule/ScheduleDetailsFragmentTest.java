/*
 * Robolectric tests that drive an appointment's details screen inside the main activity and check
 * what the screen shows, what the local database holds and what the dealer back end received. Each
 * test first builds its state: either rows written straight into the local database through
 * ScheduleRows and an offline start, or a fresh install, login and first sync against
 * DealerBackend. It then opens the appointment from the calendar grid. Status changes go through
 * AppointmentsStatusDialog, which the main activity only starts for a result. The test builds that
 * dialog itself from the captured intent, waits for it to finish and then hands the result back,
 * in that order.
 */
package com.britevio.phoneApp.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.LoginFirstSyncTest;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.invoice.InvoiceViewFragment;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DealerBackend;

/** An appointment opened from the calendar: its status steps (through the dealer's server), pre-survey answers, texting its address, an invoice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone screen, tall enough for the calendar grid under the date strip
public class ScheduleDetailsFragmentTest {

    /**
     * The whole In Route, Arrived, Done walk must leave the local row flagged and the server's
     * copy of the appointment complete.
     */
    @Test
    public void statusStepsInRouteArrivedDoneReachTheServer() throws Exception {
        completeTheFirstCall();
        // The five columns are joined into one string so that a single assert reports every value
        // when one of them differs.
        Cursor row = LoggedIn.db().rawQuery("SELECT InRoute, IsArrived, IsComplete, CurrentStatusID, WebSynchFlag FROM hvac_inv_schedule WHERE ScheduleID = 30412", null);
        row.moveToFirst();
        // Expected values line up with the selected columns: the three step flags, the status id
        // the walk ends on, and WebSynchFlag.
        assertEquals("1 1 1 5 1", row.getInt(0) + " " + row.getInt(1) + " " + row.getInt(2) + " " + row.getInt(3) + " " + row.getInt(4));
        row.close();
        String server = DealerBackend.rows("hvac_inv_schedule");
        // Everything before this appointment's record is dropped, so an earlier row's IsComplete
        // cannot satisfy the check; the dump is the failure message.
        server = server.substring(server.indexOf("\"ScheduleID\":30412"));
        assertTrue(server, server.startsWith("\"ScheduleID\":30412") && server.contains("\"IsComplete\":\"1\""));
    }

    @Test
    public void aCompletedCallStaysCompleteAfterTheCalendarsNextSync() throws Exception {
        // After completion, the test returns to the calendar, lets its next sync finish and
        // reopens the same appointment to see that the sync did not undo the status.
        PhoneAppMainActivity main = completeTheFirstCall();
        // back on the calendar, which syncs the day again
        while (!(LoggedIn.shown(main) instanceof ScheduleCalendarFragment)) {
            // Backs out one screen at a time, idling so that each fragment transaction lands
            // before the loop checks the shown fragment again.
            main.onBackPressed();
            LoggedIn.idle();
        }
        // Returning to the calendar starts a day sync; its dialog must be dismissed before the
        // grid takes taps.
        ScheduleRows.syncDone();
        View weekView = LoggedIn.shown(main).requireView().findViewById(R.id.weekView);
        // This is the same point completeTheFirstCall taps, the horizontal middle 58 dp down, so
        // the same appointment opens again.
        ScheduleRows.tapAt(weekView, weekView.getWidth() * 0.5f, 58);
        assertEquals("Complete", ((TextView) LoggedIn.shown(main).requireView().findViewById(R.id.btnStatus)).getText().toString());
    }

    @Test
    public void inRouteWithTheEmailBoxUntickedClosesOnceTheServerTookIt() throws Exception {
        SQLiteDatabase db = ScheduleRows.standIn();
        // the dealer sends in-route emails; Marcus Hale chooses with the box whether one goes
        db.execSQL("UPDATE dealer SET IsSendInRouteEmail = 1");
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        // an appointment the server has
        ScheduleRows.appointment(db, 30412, "C1", 101, 0, "No cooling");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.btnStatus));
        // The activity only records the start for a result, so the dialog is built by hand from
        // the intent it would have launched.
        Activity dialog = Robolectric.buildActivity(AppointmentsStatusDialog.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Are you on the way to the appointment?", ((TextView) dialog.findViewById(R.id.tvExpandTitle)).getText().toString());
        assertTrue(dialog.findViewById(R.id.cbInrouteMailCheck).isShown());
        // Confirms the in-route step without touching the email checkbox.
        dialog.findViewById(R.id.tvExpandTitle2).performClick();
        // The server must record InRoute before the dialog is expected to close, which shows that
        // closing follows the upload.
        LoggedIn.until(() -> DealerBackend.rows("hvac_inv_schedule").contains("\"InRoute\":\"1\""));
        LoggedIn.until(dialog::isFinishing);
    }

    @Test
    public void doneWithTheCompletedOfferedWhenNoPostStatusIsSetSavesTheCallAsComplete() throws Exception {
        SQLiteDatabase db = ScheduleRows.standIn();
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 101, 0, "No cooling");
        // Presetting In Route and Arrived skips the first two steps, so the first status tap
        // already asks whether the call is done.
        db.execSQL("UPDATE hvac_inv_schedule SET InRoute = 1, IsArrived = 1 WHERE ScheduleID = 101");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.btnStatus));
        Activity dialog = Robolectric.buildActivity(AppointmentsStatusDialog.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Are you done with the call for today?", ((TextView) dialog.findViewById(R.id.tvExpandTitle)).getText().toString());
        dialog.findViewById(R.id.tvExpandTitle2).performClick();
        RadioGroup statuses = dialog.findViewById(R.id.rdgrpCompleteStatus);
        // Only the one completion status is offered here, and its label is the one checked below.
        assertEquals(1, statuses.getChildCount());
        RadioButton completed = (RadioButton) statuses.getChildAt(0);
        assertEquals("Completed", completed.getText().toString());
        completed.performClick();
        // Save is clicked only after a status is selected.
        dialog.findViewById(R.id.tvSave).performClick();
        LoggedIn.until(dialog::isFinishing);
        Cursor row = LoggedIn.db().rawQuery("SELECT IsComplete, IsCancelled FROM hvac_inv_schedule WHERE ScheduleID = 101", null);
        row.moveToFirst();
        // Expects complete and not cancelled: the choice marks the call done and not cancelled.
        assertEquals("1 0", row.getInt(0) + " " + row.getInt(1));
        row.close();
    }

    /**
     * After a login and first sync (the dealer's statuses), the day's first appointment, 09:00 at Evelyn Carter's, opened
     * from the calendar once its sync is through, taken In Route, Arrived and Done with the dealer's Complete.
     */
    private static PhoneAppMainActivity completeTheFirstCall() throws Exception {
        DealerBackend.ensureStarted();
        DealerBackend.reset();
        LoginFirstSyncTest.newInstall();
        PhoneAppMainActivity main = LoginFirstSyncTest.loginAndFirstSync("marcus.hale@northwind-hvac.example", "Furnace#58");
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_shedule);
        LoggedIn.idle();
        // The calendar grid has no appointments to tap until its first sync is through and
        // confirmed.
        ScheduleRows.syncDone();
        // the day's first appointment, 09:00 at Evelyn Carter's
        View weekView = LoggedIn.shown(main).requireView().findViewById(R.id.weekView);
        ScheduleRows.tapAt(weekView, weekView.getWidth() * 0.5f, 58);
        assertEquals("Evelyn Carter", ((TextView) LoggedIn.shown(main).requireView().findViewById(R.id.tvCustomerName)).getText().toString());

        // Both arrays are indexed by step: asked holds the dialog's question and next holds the
        // status button's label afterwards. For example, step 1 asks the arrival question and
        // leaves the button reading "Done?".
        String[] asked = {"Are you on the way to the appointment?", "Have you arrived at the appointment?", "Are you done with the call for today?"};
        String[] next = {"Arrived?", "Done?", "Complete"};
        for (int step = 0; step < 3; step++) {
            ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.btnStatus));
            // The started intent is captured before the dialog is built, because receiveResult
            // later needs that same intent to route the result back.
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            Activity dialog = Robolectric.buildActivity(AppointmentsStatusDialog.class, started.intent).setup().get();
            assertEquals(asked[step], ((TextView) dialog.findViewById(R.id.tvExpandTitle)).getText().toString());
            dialog.findViewById(R.id.tvExpandTitle2).performClick();
            // Only the last step asks for a completion status; the first two close on the
            // confirming click alone.
            if (step == 2) {
                RadioButton completed = (RadioButton) ((RadioGroup) dialog.findViewById(R.id.rdgrpCompleteStatus)).getChildAt(0);
                assertEquals("Complete", completed.getText().toString());
                // Selects the dealer's first completion status, which the first sync delivered,
                // before saving.
                completed.setChecked(true);
                dialog.findViewById(R.id.tvSave).performClick();
            }
            // the dialog closes once the server took the status
            LoggedIn.until(dialog::isFinishing);
            // The hand-built dialog is not linked to the main activity, so RESULT_OK is delivered
            // by hand; the idle that follows lets the details screen refresh its button.
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            LoggedIn.idle();
            // If the screen did not take the result, the button would keep the previous step's
            // label and this assert would fail.
            assertEquals(next[step], ((TextView) LoggedIn.shown(main).requireView().findViewById(R.id.btnStatus)).getText().toString());
        }
        return main;
    }

    @Test
    public void preSurveyAnswersShowUnderTheirHeader() {
        // Local rows only, with no server; the appointment below uses technician 1, while the
        // tests built on standIn use 101.
        SQLiteDatabase db = ScheduleRows.loggedIn();
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        // One answer row under the appointment's id, filed under a question category.
        db.execSQL("INSERT INTO hvac_inv_presurvey_details (ScheduleID, QuestionCategory, Question, Answer) VALUES (101, 'Access', 'Gate code?', '1234')");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        View details = LoggedIn.shown(main).requireView();
        // The pre-survey list shows only after its header is tapped.
        ScheduleRows.tap(details.findViewById(R.id.rlPreQuest));
        RecyclerView answers = details.findViewById(R.id.rvPreSurvey);
        assertTrue(answers.isShown());
        // One child per answer row, so exactly one is expected.
        assertEquals(1, answers.getChildCount());
        assertEquals("1234", ((TextView) answers.getChildAt(0).findViewById(R.id.tvAnswer)).getText().toString());
    }

    @Test
    public void textAddressToTechCellAsksForAPhoneThenSendsThroughTheServer() throws Exception {
        SQLiteDatabase db = ScheduleRows.standIn();
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 101, 0, "No cooling");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        // The options icon opens a popup window whose content view holds the menu entries as
        // children.
        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.ivScheduleOptions));
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The entry is picked by position; the label assert catches a reordered menu.
        TextView text = (TextView) options.getChildAt(3);
        assertEquals("Text Address to Tech Cell", text.getText().toString());
        text.performClick();
        LoggedIn.idle();

        ScheduleSentTechAddressFragment screen = (ScheduleSentTechAddressFragment) LoggedIn.shown(main);
        // The message is built from the customer's name and the service location's full address.
        assertEquals("Click the address to get map/driving directions for Ann Lee: 1 Main St, Dallas, TX, 75001",
                screen.binding.tvMessage.getText().toString());
        // the signed-in technician's cell
        assertEquals("(614) 555-0121", screen.binding.etPhone.getText().toString());
        // A phone made only of a space counts as missing and brings up the alert instead of
        // sending.
        screen.binding.etPhone.setText(" ");
        ScheduleRows.tap(screen.binding.btnSend);
        assertEquals("Please provide Phone Number.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        screen.binding.etPhone.setText("614-555-0142");
        ScheduleRows.tap(screen.binding.btnSend);
        // After a valid number, the screen returns to the details at once; the success toast comes
        // only once the server has answered.
        assertTrue(LoggedIn.shown(main) instanceof ScheduleDetailsFragment);
        LoggedIn.until(() -> "Text Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DealerBackend.requests().contains("send_cust_addr_to_tech"));
    }

    @Test
    public void createInvoiceOpensTheNewInvoice() {
        // A dealer column and value pair, added after the name-order columns that loggedIn always
        // passes.
        SQLiteDatabase db = ScheduleRows.loggedIn("IsPONumber", "0");
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.btnCreateInvoice));
        // not on the way yet: the warning, then Yes
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Warning - looks like you haven't indicated"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedIn.idle();

        assertTrue(LoggedIn.shown(main) instanceof InvoiceViewFragment);
        Cursor invoice = db.rawQuery("SELECT CustomerID, LocationID FROM hvac_inv_invoice_master WHERE ScheduleID = 101", null);
        assertTrue(invoice.moveToFirst());
        // The location id is "L" plus the customer id, as ScheduleRows.customer writes it.
        assertEquals("C1 LC1", invoice.getString(0) + " " + invoice.getString(1));
        invoice.close();
    }

    @Test
    public void createDiagnosticsOffersTheSystemsOfTheBillingLocationToo() throws Exception {
        SQLiteDatabase db = ScheduleRows.loggedIn();
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        // The service location stops being the billing one, and a second location becomes billing,
        // with the system attached only to that one.
        db.execSQL("UPDATE hvac_customer_location SET IsBilling = 0");
        db.execSQL("INSERT INTO hvac_customer_location (LocationID, ID, CustomerID, Street1, City, State, Zip, IsPrimary, IsBilling, IsActive, IsDelete)"
                + " VALUES ('B1', 12, 'C1', '9 Bill Rd', 'Dallas', 'TX', '75001', 0, 1, 1, 0)");
        db.execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status) VALUES (51, 'S1', 'C1', 'B1', 'Garage unit', 1)");
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.btnCreateDiagnostics));
        // Accepts the alert that creating diagnostics raises before its form opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedIn.idle();

        // pick fails with an AssertionError when the billing location's system is not offered, so
        // this line is the test's assertion.
        ScheduleRows.pick(LoggedIn.shown(main).requireView().findViewById(R.id.tvSystem), "Garage unit");
    }
}
