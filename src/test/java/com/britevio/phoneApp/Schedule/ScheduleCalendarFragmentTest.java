/*
 * Seeds a logged-in database with two technicians, three appointments and the statuses, then opens
 * the schedule tab and taps the calendar grid to open appointments. A tap picks a technician
 * column by a fraction of the grid's width and the first hour row by a fixed y. The date strip,
 * the Today button and the column layout must therefore agree for the expected appointment to
 * open. text reads a TextView from whichever fragment is shown after a tap.
 */
package com.britevio.phoneApp.Schedule;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The schedule tab: the status colour key, a day's appointments in one column per technician, another day picked on the date strip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone screen, tall enough for the calendar grid under the date strip
public class ScheduleCalendarFragmentTest {

    @Test
    public void appointmentsOpenFromTheirDayAndTechnicianColumn() {
        SQLiteDatabase db = ScheduleRows.loggedIn();
        // the multi-tech calendar, allowed, with a second technician shown on it
        db.execSQL("UPDATE technician SET IsDisplayMultiTechCalendar = 1");
        db.execSQL("INSERT INTO hvac_tech_permission (Module, Permission) VALUES ('APP_OTHER_APPOINTMENTS', '0011')");
        // Both technicians have IsDispOnCal '1' and IsDeleted '0', so both get a column. Tech
        // Two's is the rightmost, tapped at 0.9 of the width.
        db.execSQL("INSERT INTO hvac_schedule_technician (ID, Name, IsDispOnCal, IsDeleted) VALUES (1, 'Tech One', '1', '0'), (2, 'Tech Two', '1', '0')");
        ScheduleRows.statuses(db);
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.customer(db, "C2", 12, "Bob", "Ray");
        // The fourth and fifth arguments pick the technician and the day: 102 is Tech Two today
        // and 103 is Tech One tomorrow, as the taps below expect.
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        ScheduleRows.appointment(db, 102, "C2", 2, 0, "Tune-up");
        ScheduleRows.appointment(db, 103, "C2", 1, 1, "No heat");
        ScheduleRows.offline();
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_shedule);
        LoggedIn.idle();

        View calendar = LoggedIn.shown(main).requireView();
        // the key of the status colours the appointments are drawn in
        assertEquals(3, ((RecyclerView) calendar.findViewById(R.id.recyclerViewScheduleStatusColor)).getAdapter().getItemCount());
        // Today is tapped first so the grid shows the current day, where appointments 101 and 102
        // fall.
        ScheduleRows.tap(calendar.findViewById(R.id.btToday));
        // Tech Two's column at 10:10 (the day opens at its first appointment's hour, under the 48 dp header)
        View weekView = calendar.findViewById(R.id.weekView);
        ScheduleRows.tapAt(weekView, weekView.getWidth() * 0.9f, 58);
        assertEquals("Bob Ray", text(main, R.id.tvCustomerName));
        assertEquals("Tune-up", text(main, R.id.tvServiceCallType));
        ScheduleRows.tap(LoggedIn.shown(main).requireView().findViewById(R.id.ivBack));

        // tomorrow on the date strip, then Tech One's column
        calendar = LoggedIn.shown(main).requireView();
        // The date strip is the timeline's second child. Each day in it is a group whose second
        // child shows the day-of-month number.
        ViewGroup days = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.timeline)).getChildAt(1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        for (int i = 0; i < days.getChildCount(); i++) {
            ViewGroup day = (ViewGroup) days.getChildAt(i);
            // Days are matched by day-of-month only. The first strip entry showing tomorrow's
            // number is tapped, and no tap happens if none does.
            if (((TextView) day.getChildAt(1)).getText().toString().equals("" + tomorrow.get(Calendar.DATE))) {
                ScheduleRows.tap(day);
                break;
            }
        }
        weekView = calendar.findViewById(R.id.weekView);
        // Tech One's column is reached at half the width, left of Tech Two's.
        ScheduleRows.tapAt(weekView, weekView.getWidth() * 0.5f, 58);
        assertEquals("Bob Ray", text(main, R.id.tvCustomerName));
        assertEquals("No heat", text(main, R.id.tvServiceCallType));
    }

    private static String text(PhoneAppMainActivity main, int id) {
        return ((TextView) LoggedIn.shown(main).requireView().findViewById(id)).getText().toString();
    }
}
