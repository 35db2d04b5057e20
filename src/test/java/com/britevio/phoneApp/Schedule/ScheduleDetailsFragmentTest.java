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
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.invoice.InvoiceViewFragment;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** An appointment opened from the calendar: its status steps, pre-survey answers, texting its address, an invoice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone screen, tall enough for the calendar grid under the date strip
public class ScheduleDetailsFragmentTest {

    @Test
    public void statusStepsInRouteArrivedDone() throws Exception {
        SQLiteDatabase db = ScheduleRows.loggedIn("CanTechSendReview", "0", "IsReviewSystemUsed", "0");
        ScheduleRows.statuses(db);
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        String[] asked = {"Are you on the way to the appointment?", "Have you arrived at the appointment?", "Are you done with the call for today?"};
        String[] next = {"Arrived?", "Done?", "Completed"};
        for (int step = 0; step < 3; step++) {
            ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.btnStatus));
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            Activity dialog = Robolectric.buildActivity(AppointmentsStatusDialog.class, started.intent).setup().get();
            assertEquals(asked[step], ((TextView) dialog.findViewById(R.id.tvExpandTitle)).getText().toString());
            dialog.findViewById(R.id.tvExpandTitle2).performClick();
            if (step == 2) {
                RadioButton completed = (RadioButton) ((RadioGroup) dialog.findViewById(R.id.rdgrpCompleteStatus)).getChildAt(0);
                assertEquals("Completed", completed.getText().toString());
                completed.setChecked(true);
                dialog.findViewById(R.id.tvSave).performClick();
                // the unsynced In Route and Arrived uploads: complete all the same
                assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("WARNING!  You have not synchronized"));
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // the status upload finds no server; the dialog closes and the row waits for the next sync
            for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
                Thread.sleep(50);
                LoggedIn.idle();
            }
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            LoggedIn.idle();
            assertEquals(next[step], ((TextView) LoggedIn.shown(main).requireView().findViewById(R.id.btnStatus)).getText().toString());
        }
        Cursor row = db.rawQuery("SELECT InRoute, IsArrived, IsComplete, CurrentStatusID, WebSynchFlag FROM hvac_inv_schedule WHERE ScheduleID = 101", null);
        row.moveToFirst();
        assertEquals("1 1 1 3 0", row.getInt(0) + " " + row.getInt(1) + " " + row.getInt(2) + " " + row.getInt(3) + " " + row.getInt(4));
        row.close();
    }

    @Test
    public void preSurveyAnswersShowUnderTheirHeader() {
        SQLiteDatabase db = ScheduleRows.loggedIn();
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        db.execSQL("INSERT INTO hvac_inv_presurvey_details (ScheduleID, QuestionCategory, Question, Answer) VALUES (101, 'Access', 'Gate code?', '1234')");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        View details = LoggedIn.shown(main).requireView();
        ScheduleRows.tap(details.findViewById(R.id.rlPreQuest));
        RecyclerView answers = details.findViewById(R.id.rvPreSurvey);
        assertTrue(answers.isShown());
        assertEquals(1, answers.getChildCount());
        assertEquals("1234", ((TextView) answers.getChildAt(0).findViewById(R.id.tvAnswer)).getText().toString());
    }

    @Test
    public void textAddressToTechCellAsksForAPhoneThenSends() {
        SQLiteDatabase db = ScheduleRows.loggedIn("DeviceEnblDrivDirection", "1", "EnableTechTextCustAddr", "1");
        db.execSQL("UPDATE technician SET Phone = '214-555-0199'");
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        PhoneAppMainActivity main = ScheduleRows.openTodaysAppointment();

        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.ivScheduleOptions));
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView text = (TextView) options.getChildAt(3);
        assertEquals("Text Address to Tech Cell", text.getText().toString());
        text.performClick();
        LoggedIn.idle();

        ScheduleSentTechAddressFragment screen = (ScheduleSentTechAddressFragment) LoggedIn.shown(main);
        assertEquals("Click the address to get map/driving directions for Ann Lee: 1 Main St, Dallas, TX, 75001",
                screen.binding.tvMessage.getText().toString());
        assertEquals("214-555-0199", screen.binding.etPhone.getText().toString());
        screen.binding.etPhone.setText(" ");
        ScheduleRows.tap(screen.binding.btnSend);
        assertEquals("Please provide Phone Number.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        screen.binding.etPhone.setText("214-555-0142");
        ScheduleRows.tap(screen.binding.btnSend);
        assertTrue(LoggedIn.shown(main) instanceof ScheduleDetailsFragment);
    }

    @Test
    public void createInvoiceOpensTheNewInvoice() {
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
        assertEquals("C1 LC1", invoice.getString(0) + " " + invoice.getString(1));
        invoice.close();
    }
}
