package com.britevio.phoneApp.Schedule.Create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.LoginFirstSyncTest;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.Schedule.ScheduleDetailsFragment;
import com.britevio.phoneApp.Schedule.ScheduleRows;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DealerBackend;

/** Create Call in the calendar's options, through the dealer's server (the stand-in): the new appointment shows in the calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CreateServiceCallFragmentTest {

    @Test
    public void serviceCallCreatedFromTheCalendarShowsInIt() throws Exception {
        SQLiteDatabase db = ScheduleRows.standIn();
        PhoneAppMainActivity main = addServiceCall(db);
        AddServiceCallFragment add = (AddServiceCallFragment) LoggedIn.shown(main);
        searchCarter(main, add);
        ScheduleRows.pick(add.binding.tvScArrivalW, "8 AM - 10 AM");
        ScheduleRows.pick(add.binding.tvScLeadSc, "Referral");
        add.binding.etScDesc.setText("Yearly tune-up");
        ScheduleRows.tap(add.binding.btnSave);
        LoggedIn.until(() -> count(db) == 3);

        // back to the calendar, which opens at its first appointment: the new call at 08:00
        main.onBackPressed();
        LoggedIn.idle();
        while (!(LoggedIn.shown(main) instanceof com.britevio.phoneApp.Schedule.ScheduleCalendarFragment)) {
            LoggedIn.shown(main).requireView().findViewById(R.id.ivBack).performClick();
            LoggedIn.idle();
        }
        View calendar = LoggedIn.shown(main).requireView();
        // the calendar syncs the day again
        ScheduleRows.syncDone();
        ScheduleRows.tapAt(calendar.findViewById(R.id.weekView), calendar.findViewById(R.id.weekView).getWidth() * 0.5f, 58);
        View details = LoggedIn.shown(main).requireView();
        assertEquals("Evelyn Carter", ((TextView) details.findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("Tune-Up Yearly tune-up", ((TextView) details.findViewById(R.id.tvServiceCallType)).getText() + " "
                + ((TextView) details.findViewById(R.id.tvDescription)).getText());
    }

    @Test
    public void pickListsOfferEachEntryOnceBackFromTheCustomerSearch() throws Exception {
        PhoneAppMainActivity main = addServiceCall(ScheduleRows.standIn());
        AddServiceCallFragment add = (AddServiceCallFragment) LoggedIn.shown(main);
        String offered = offered(add);
        searchCarter(main, add);
        assertEquals(offered, offered(add));
    }

    @Test
    public void serviceCallAddedFromTheOpenCallsListSavesItsPickedType() throws Exception {
        PhoneAppMainActivity main = LoginFirstSyncTest.evelynCarterAfterFirstSync();
        LoginFirstSyncTest.tap(main, "Open Service Calls");
        LoginFirstSyncTest.option(LoggedIn.shown(main), "Add Service Call");
        AddServiceCallFragment add = (AddServiceCallFragment) LoggedIn.shown(main);
        // the customer's locations and the form's lists from the server
        LoggedIn.until(() -> add.binding.tvScLocation.length() > 0 && add.binding.tvScStatus.length() > 0);

        ScheduleRows.pick(add.binding.tvScType, "No Cool");
        assertEquals("No Cool 01:30", add.binding.tvScType.getText() + " " + add.binding.tvHour.getText() + ":" + add.binding.tvMinutes.getText());
        LoggedIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the type's free slots are in
        ScheduleRows.pick(add.binding.tvScTimeSlot, "11:00 - 12:30");
        ScheduleRows.pick(add.binding.tvScArrivalW, "8 AM - 10 AM");
        ScheduleRows.pick(add.binding.tvScLeadSc, "Referral");
        add.binding.etScDesc.setText("Upstairs too warm");
        ScheduleRows.tap(add.binding.btnSave);

        LoggedIn.until(() -> !(LoggedIn.shown(main) instanceof AddServiceCallFragment));
        // the call the server saved, synced onto the phone
        Cursor call = LoggedIn.db().rawQuery("SELECT Problem, ServiceCallTypeID FROM hvac_inv_schedule WHERE ProblemDescription = ?", new String[]{"Upstairs too warm"});
        assertEquals(1, call.getCount());
        call.moveToFirst();
        assertEquals("No Cool 1", call.getString(0) + " " + call.getString(1));
        call.close();

        // Sync on the Open Service Calls list: the saved call is listed there with the status it was saved with
        LoginFirstSyncTest.option(LoggedIn.shown(main), "Sync");
        View list = LoggedIn.shown(main).requireView();
        Dialog sync = ShadowDialog.getLatestDialog();
        LoggedIn.until(() -> !sync.isShowing() && list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ViewGroup calls = list.findViewById(R.id.rvScheduleList);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < calls.getChildCount(); i++)
            rows.append(((TextView) calls.getChildAt(i).findViewById(R.id.tvServiceCallType)).getText()).append(" ")
                    .append(((TextView) calls.getChildAt(i).findViewById(R.id.tvStatus)).getText()).append("; ");
        // her No Cool call already on the server and the one saved
        assertEquals("No Cool Scheduled; No Cool Scheduled; ", rows.toString());
    }

    @Test
    public void nextAgainAfterGoingBackKeepsTheHeldSlot() throws Exception {
        PhoneAppMainActivity main = addServiceCall(ScheduleRows.standIn());
        while (!(LoggedIn.shown(main) instanceof CreateServiceCallFragment)) {
            main.onBackPressed();
            LoggedIn.idle();
        }
        // 08:00 AM again: the server still holds it for this call
        ScheduleRows.tap(((CreateServiceCallFragment) LoggedIn.shown(main)).binding.btnNext);
        Dialog checking = ShadowDialog.getLatestDialog();
        LoggedIn.until(() -> !checking.isShowing());
        LoggedIn.idle();
        assertEquals(ServiceCallTypeFragment.class, LoggedIn.shown(main).getClass());
    }

    @Test
    public void slotRefusedAfterLeavingForAnotherTabShowsNoWarningThere() throws Exception {
        PhoneAppMainActivity main = addServiceCall(ScheduleRows.standIn());
        main.onBackPressed();
        LoggedIn.until(() -> LoggedIn.shown(main) instanceof ServiceCallTypeFragment && ((ServiceCallTypeFragment) LoggedIn.shown(main)).scType != null);
        ServiceCallTypeFragment type = (ServiceCallTypeFragment) LoggedIn.shown(main);
        ScheduleRows.pick(type.binding.tvScType, "Tune-Up");
        // 08:00 for two hours runs into the 09:00 appointment: the server refuses the slot
        ScheduleRows.pick(type.binding.tvHour, "02");
        // Submit, back on the checking dialog, then the Home tab before the answer is in
        type.binding.btnSubmit.performClick();
        Dialog checking = ShadowDialog.getLatestDialog();
        checking.cancel();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_home);
        type.getParentFragmentManager().executePendingTransactions();
        long answered = System.currentTimeMillis() + 2000;
        LoggedIn.until(() -> System.currentTimeMillis() > answered);

        // no "Warning" of the refused slot over the home menu
        assertEquals(checking, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serviceCallTypesThatFailToLoadAreToldOf() throws Exception {
        PhoneAppMainActivity main = addServiceCall(ScheduleRows.standIn());
        DealerBackend.unavailable(true);
        try {
            // back on the type screen, which loads the types again: the server is away
            main.onBackPressed();
            LoggedIn.until(() -> LoggedIn.shown(main) instanceof ServiceCallTypeFragment && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            DealerBackend.unavailable(false);
        }
        assertEquals("Unable to load Service Call Types. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yearlyRecurringCallSendsItsYearsAndItsDayApart() throws Exception {
        ScheduleRows.standIn();
        PhoneAppMainActivity main = createCall();
        // a generic call at 08:00 AM, made recurring
        CreateServiceCallFragment create = (CreateServiceCallFragment) LoggedIn.shown(main);
        ScheduleRows.tap(create.binding.rbCreateGc);
        ScheduleRows.tap(create.binding.btnNext);
        LoggedIn.until(() -> LoggedIn.shown(main) instanceof GenericCallFragment && !ShadowDialog.getLatestDialog().isShowing());
        GenericCallFragment generic = (GenericCallFragment) LoggedIn.shown(main);
        generic.binding.etSubject.setText("Boiler inspection");
        generic.binding.etDescription.setText("Yearly safety check");
        ScheduleRows.pick(generic.binding.tvHour, "01");
        ScheduleRows.pick(generic.binding.tvMinutes, "00");
        ScheduleRows.pick(generic.binding.tvPhaseCode, "900 - Office");
        ScheduleRows.tap(generic.binding.btnRecurring);
        LoggedIn.until(() -> LoggedIn.shown(main) instanceof RecurringGenericCallFragment
                && ((RecurringGenericCallFragment) LoggedIn.shown(main)).binding.glChips.getChildCount() > 0);

        // every 2 years on March 15, three times
        RecurringGenericCallFragment recurring = (RecurringGenericCallFragment) LoggedIn.shown(main);
        ScheduleRows.pick(recurring.binding.tvPattern, "Yearly");
        recurring.apptTblRowRecurrencePattern4Binding.etYear.setText("2");
        ScheduleRows.pick(recurring.apptTblRowRecurrencePattern4Binding.etMonth, "Mar");
        recurring.apptTblRowRecurrencePattern4Binding.etDay.setText("15");
        ScheduleRows.pick(recurring.binding.tvEndType, "End After");
        recurring.binding.etEndLimit.setText("3");
        ScheduleRows.tap(recurring.binding.btnSave);

        LoggedIn.until(() -> !(LoggedIn.shown(main) instanceof RecurringGenericCallFragment)); // saved and synced, the screen closes
        String sent = DealerBackend.rows("server_recurrence");
        assertTrue(sent, sent.contains("\"frequency\":\"2\"") && sent.contains("\"month\":\"3\"") && sent.contains("\"day\":\"15\""));
    }

    /** Create Call in the calendar's options on a synced day: the create-call screen. */
    private static PhoneAppMainActivity createCall() throws Exception {
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_shedule);
        LoggedIn.idle();
        // the day's appointments come down from the server
        ScheduleRows.syncDone();
        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.imageViewRefresh));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.createCall).performClick();
        LoggedIn.idle();
        return main;
    }

    /** Create Call in the calendar's options on a synced day, a service call at 08:00 AM of type Tune-Up: the call's form. */
    private static PhoneAppMainActivity addServiceCall(SQLiteDatabase db) throws Exception {
        PhoneAppMainActivity main = createCall();
        assertEquals(2, count(db));
        // a service call at 08:00 AM: the server holds the slot
        ScheduleRows.tap(((CreateServiceCallFragment) LoggedIn.shown(main)).binding.btnNext);
        LoggedIn.until(() -> LoggedIn.shown(main) instanceof ServiceCallTypeFragment
                && ((ServiceCallTypeFragment) LoggedIn.shown(main)).scType != null);
        ServiceCallTypeFragment type = (ServiceCallTypeFragment) LoggedIn.shown(main);
        ScheduleRows.pick(type.binding.tvScType, "Tune-Up");
        assertEquals("01:00", type.binding.tvHour.getText() + ":" + type.binding.tvMinutes.getText());
        ScheduleRows.tap(type.binding.btnSubmit);
        LoggedIn.until(() -> LoggedIn.shown(main) instanceof AddServiceCallFragment
                && ((AddServiceCallFragment) LoggedIn.shown(main)).binding.tvScStatus.length() > 0);
        return main;
    }

    /** Search Customer on the form: "Carter", the one customer found; back on the form, her primary location chosen. */
    private static void searchCarter(PhoneAppMainActivity main, AddServiceCallFragment add) {
        add.binding.etCustomer.setText("Carter");
        ScheduleRows.tap(add.binding.btnSearch);
        View results = LoggedIn.shown(main).requireView().findViewById(R.id.rvSearchResults);
        LoggedIn.until(() -> ((android.view.ViewGroup) results).getChildCount() == 1);
        ScheduleRows.tap(((android.view.ViewGroup) results).getChildAt(0));
        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.btnSubmit));
        // the customer's locations and the form's lists from the server
        LoggedIn.until(() -> add.binding.tvScLocation.length() > 0 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The entries of the form's pick lists (call type, lead source, status, arrival window, diagnostic fee), a line each. */
    private static String offered(AddServiceCallFragment add) throws Exception {
        StringBuilder lists = new StringBuilder();
        for (TextView field : new TextView[]{add.binding.tvScType, add.binding.tvScLeadSc, add.binding.tvScStatus, add.binding.tvScArrivalW,
                add.binding.tvScDiagFee}) {
            ScheduleRows.tap(field);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = popup.getContentView().findViewById(R.id.list);
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                lists.append(((JSONObject) list.getAdapter().getItem(i)).getString("DisplayName")).append("; ");
            lists.append('\n');
            popup.dismiss();
        }
        return lists.toString();
    }

    private static int count(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT ScheduleID FROM hvac_inv_schedule", null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
