/*
 * Tests the calendar screens for a scheduled call: status changes, the diagnostic it opens,
 * generic and yearly recurring calls sent to DealerBackend, and failures while the back end is
 * unavailable. Each test seeds data through Device.customer and, where needed, Device.call. It
 * then opens screens with the helpers below, building each activity from the intent the previous
 * one started, and reads results from hvac_inv_schedule on LoggedIn.db() or from
 * DealerBackend.rows. Tests that take the back end down restore it before they end.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.DiagnosticAnalysisNew;
import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.view.calender.AddGenericCall;
import com.britevio.view.calender.AddRecurringCall;
import com.britevio.view.calender.ScheduleCalendarActivity;
import com.britevio.view.calender.ViewAppmtCalenderActivity;
import com.britevio.view.calender.mainCalendar.DayTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

import stub.DealerBackend;

/** A call on the tablet calendar: its screen, the status dialog and the diagnostic it opens; a generic call made on the calendar (through the back end stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CalendarCallTest {

    @Test
    public void theTechnicianOnTheWaySetsTheCallInRoute() {
        Device.customer();
        Device.call(501, 0, 0);

        ViewAppmtCalenderActivity call = openCall(501);
        assertEquals("Ann Lee", text(call, R.id.tvCustName));
        assertEquals("No cooling", text(call, R.id.tvScType));
        // status first asserts that the button reads In-Route?, so the seeded call must not yet be
        // on its way.
        AppointmentsStatusDialog dialog = status(call, "In-Route?");
        assertEquals("Are you on the way to the appointment?", text(dialog, R.id.tvExpandTitle));
        dialog.findViewById(R.id.tvExpandTitle2).performClick();

        // The flag is read from the device table, and a freshly opened call's button must have
        // moved on to Arrived?.
        assertEquals(1, scheduleFlag(501, "InRoute"));
        assertEquals("Arrived?", text(openCall(501), R.id.btnStatus));
    }

    @Test
    public void aCallIsClosedWithTheStatusPickedAfterYes() {
        Device.customer();
        Device.call(502, 1, 1);

        AppointmentsStatusDialog dialog = status(openCall(502), "Done?");
        // The completion choices stay hidden until the first answer in the dialog is given.
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_status_done).getVisibility());
        dialog.findViewById(R.id.tvExpandTitle2).performClick();
        RadioGroup statuses = dialog.findViewById(R.id.rdgrpCompleteStatus);
        assertEquals("Completed", ((TextView) statuses.getChildAt(0)).getText().toString());
        statuses.getChildAt(0).performClick();
        dialog.findViewById(R.id.tvSave).performClick();

        // Choosing Completed and saving must set IsComplete on the device row.
        assertEquals(1, scheduleFlag(502, "IsComplete"));
    }

    @Test
    public void aCallStartsADiagnosticOfTheCustomersSystems() {
        Device.customer();
        Device.call(503, 1, 1);

        ViewAppmtCalenderActivity call = openCall(503);
        call.findViewById(R.id.ivStartDiagnostic).performClick();
        Activity diagnostic = Screens.next(call);
        assertEquals(DiagnosticAnalysisNew.class, diagnostic.getClass());
        // The expected string fixes every visible label of the diagnostic screen in order, so any
        // added, renamed or reordered label fails it.
        assertEquals("Back | Ann Lee | 1 Main St | Springfield,  IL 62701 | E-mail | Options | Upstairs | Add System | Edit System | ", Screens.text(diagnostic.getWindow().getDecorView()));
    }

    @Test
    public void aGenericCallWithItsPhaseCodeGoesToTheServer() {
        Device.customer();
        Activity call = genericCall("Team meeting", "Monthly safety talk");
        call.findViewById(R.id.btnSave).performClick();
        // The save closes the form once the upload is through; only then is the server read.
        LoggedIn.until(call::isFinishing);

        String server = DealerBackend.rows("hvac_inv_schedule");
        // The server may hold several schedules, so the test cuts from the last ScheduleID object
        // to check only the newest, the call just saved.
        server = server.substring(server.lastIndexOf("{\"ScheduleID\""));
        // The test expects the picked 900 - Office entry to arrive as PhaseCodeID 2, and the
        // one-hour length to turn the 15:00 start into a 16:00 end on today's date.
        assertTrue(server, server.contains("\"Description\":\"Monthly safety talk\",\"Subject\":\"Team meeting\",\"PhaseCodeID\":\"2\",\"TechnicianID\":\"101\"")
                && server.contains("\"StartTime\":\"" + Device.today() + " 15:00:00\",\"EndTime\":\"" + Device.today() + " 16:00:00\""));
        // Checks the round trip: the saved call must be on the device exactly once, at today's
        // 15:00 for technician 101.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT count(*) FROM hvac_inv_schedule WHERE StartTime = ? AND TechnicianID = 101", new String[]{Device.today() + " 15:00:00"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0)); // synced back onto the device
        }
    }

    @Test
    public void serviceCallTypesThatFailToLoadAreToldOf() {
        Device.customer();
        // The create dialog is opened while the back end is up, so only the service call type load
        // meets the outage.
        Dialog create = createAtThree(Robolectric.buildActivity(ScheduleCalendarActivity.class).setup().get(), R.id.rbCreateSc);
        DealerBackend.unavailable(true);
        try {
            create.findViewById(R.id.rbCreateSc).performClick();
            create.findViewById(R.id.btnSubmit).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            LoggedIn.until(() -> !loading.isShowing());
        } finally {
            DealerBackend.unavailable(false);
        }
        assertEquals("Unable to load Service Call Types. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aYearlyRecurringCallSendsItsYearsAndItsDayApart() {
        Device.customer();
        Activity call = genericCall("Boiler inspection", "Yearly safety check");
        call.findViewById(R.id.btnRecurring).performClick();
        // The recurring screen is started for a result, so its intent comes from the for-result
        // record and the activity is built from it by hand.
        Activity recurring = Robolectric.buildActivity(AddRecurringCall.class, shadowOf(call).getNextStartedActivityForResult().intent).setup().get();
        LoggedIn.until(() -> ((ViewGroup) recurring.findViewById(R.id.glChips)).getChildCount() > 0); // the technicians are in

        // every 2 years on March 15, three times
        Screens.pick(recurring, R.id.tvPattern, "Yearly");
        ((TextView) recurring.findViewById(R.id.etYear)).setText("2");
        Screens.pick(recurring, R.id.etMonth, "Mar");
        ((TextView) recurring.findViewById(R.id.etDay)).setText("15");
        Screens.pick(recurring, R.id.tvEndType, "End After");
        ((TextView) recurring.findViewById(R.id.etEndLimit)).setText("3");
        recurring.findViewById(R.id.btnSave).performClick();

        LoggedIn.until(recurring::isFinishing); // saved and synced, the screen closes
        String sent = DealerBackend.rows("server_recurrence");
        // The yearly pattern typed as every 2 years on Mar 15 must arrive as frequency 2, month 3
        // and day 15; the end-after count is not checked here.
        assertTrue(sent, sent.contains("\"frequency\":\"2\"") && sent.contains("\"month\":\"3\"") && sent.contains("\"day\":\"15\""));
    }

    @Test
    public void aStatusWithoutAColourIsNamedOnTheCalendar() {
        Device.customer();
        Device.call(505, 0, 0); // the dealer's statuses have no colour
        ScheduleCalendarActivity calendar = Robolectric.buildActivity(ScheduleCalendarActivity.class).setup().get();
        RecyclerView statuses = calendar.findViewById(R.id.recyclerViewScheduleStatusColor);
        // Tapping the first status's colour swatch pops up the status name, since it has no colour
        // to show.
        statuses.getChildAt(0).findViewById(R.id.imageViewScheduleStatusColor).performClick();
        LoggedIn.idle();
        assertEquals("In Route | ", Screens.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
    }

    @Test
    public void aRetriedCalendarSyncLeavesNoDialogOpen() {
        Device.customer();
        ScheduleCalendarActivity calendar = Robolectric.buildActivity(ScheduleCalendarActivity.class).setup().get();
        // Taken down after the calendar is built, so only the refresh meets the outage.
        DealerBackend.unavailable(true);
        calendar.findViewById(R.id.imageViewRefresh).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        // The retry button is shown only once the sync has failed.
        LoggedIn.until(() -> failed.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE);
        DealerBackend.unavailable(false);
        failed.findViewById(R.id.btnRetry).performClick();
        // The retry opens a new dialog; the last assertion checks that the failed one was
        // dismissed and not just covered.
        Dialog retried = ShadowDialog.getLatestDialog();
        LoggedIn.until(() -> retried.findViewById(R.id.TextView7).getVisibility() == View.VISIBLE); // "Synchronization complete"
        retried.findViewById(R.id.btnDone).performClick();
        assertFalse(failed.isShowing());
    }

    /** The call as the calendar opens it when its event is tapped. */
    /** Today's free 15:00 tapped on the calendar: the create-call dialog, once it offers the kind given. */
    private static Dialog createAtThree(ScheduleCalendarActivity calendar, int kind) {
        calendar.onEmptyViewClicked(new DayTime(LocalDateTime.of(LocalDate.now(), LocalTime.of(15, 0))), 101); // today's free 15:00 tapped
        // Waits for a dialog that also holds the requested radio button, so an earlier dialog is
        // not mistaken for the create dialog.
        LoggedIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(kind) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A generic call made at today's free 15:00: its form with the subject and description, an hour and phase code 900 - Office, not saved. */
    private static Activity genericCall(String subject, String description) {
        ScheduleCalendarActivity calendar = Robolectric.buildActivity(ScheduleCalendarActivity.class).setup().get();
        Dialog create = createAtThree(calendar, R.id.rbCreateGc);
        create.findViewById(R.id.rbCreateGc).performClick();
        create.findViewById(R.id.btnSubmit).performClick();
        // AddGenericCall is started for a result, so the intent comes from the for-result record,
        // with the time the calendar tapped.
        Activity call = Robolectric.buildActivity(AddGenericCall.class, shadowOf(calendar).getNextStartedActivityForResult().intent).setup().get();
        LoggedIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the phase codes are in
        ((TextView) call.findViewById(R.id.etSubject)).setText(subject);
        ((TextView) call.findViewById(R.id.etDescription)).setText(description);
        Screens.pick(call, R.id.tvHour, "01");
        Screens.pick(call, R.id.tvMinutes, "00");
        Screens.pick(call, R.id.tvPhaseCode, "900 - Office");
        return call;
    }

    private static ViewAppmtCalenderActivity openCall(int scheduleID) {
        // Both schedule ids are set to the same value, so the call is opened as its own primary,
        // for technician 101 as seeded.
        Intent fromCalendar = new Intent(RuntimeEnvironment.getApplication(), ViewAppmtCalenderActivity.class)
                .putExtra("ScheduleID", scheduleID).putExtra("PrimaryScheduleID", scheduleID)
                .putExtra("DataStatusCustomer", 2).putExtra("technicianID", 101);
        ViewAppmtCalenderActivity call = Robolectric.buildActivity(ViewAppmtCalenderActivity.class, fromCalendar).setup().get();
        // Lets the screen's database reads finish before callers read its texts.
        LoggedIn.idle();
        return call;
    }

    /** Taps the call's status button, which shows {@code status}, and opens the dialog it starts. */
    private static AppointmentsStatusDialog status(ViewAppmtCalenderActivity call, String status) {
        assertEquals(status, text(call, R.id.btnStatus));
        call.findViewById(R.id.btnStatus).performClick();
        // Taking the intent consumes it, so the next status call finds only the dialog its own tap
        // started.
        Intent next = shadowOf(call).getNextStartedActivity();
        assertEquals(AppointmentsStatusDialog.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AppointmentsStatusDialog.class, next).setup().get();
    }

    private static int scheduleFlag(int scheduleID, String column) {
        // The column name is spliced into the SQL text because placeholders bind only values,
        // while the id is bound. A missing schedule fails assertTrue instead of throwing from
        // getInt.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT " + column + " FROM hvac_inv_schedule WHERE ScheduleID = ?", new String[]{String.valueOf(scheduleID)})) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
