package com.britevio.phoneApp.Schedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.DealerBackend;

/**
 * The rows the schedule, to-do and files tests share: a login today with a synced dealer row (its customer name
 * order), a customer with a service location, and appointments as the appointment sync writes them.
 */
public final class ScheduleRows {

    private ScheduleRows() {
    }

    /** Logged in today; {@code dealerColumns} as in {@link LoggedIn#today}. */
    public static SQLiteDatabase loggedIn(String... dealerColumns) {
        String[] columns = new String[dealerColumns.length + 6];
        System.arraycopy(new String[]{"CusNamePriority1", "FirstLastName", "CusNamePriority2", "CompanyName",
                "CusNamePriority3", "CustomerName"}, 0, columns, 0, 6);
        System.arraycopy(dealerColumns, 0, columns, 6, dealerColumns.length);
        return LoggedIn.today(columns);
    }

    /** Customer {@code customerId} (PID {@code pid}) with its primary service location "L" + customerId at 1 Main St. */
    public static void customer(SQLiteDatabase db, String customerId, int pid, String first, String last) {
        db.execSQL("INSERT INTO hvac_customer (CustomerID, ID, FirstName, LastName, FullName, CompanyName, PhoneCell, PhoneHome,"
                        + " PhoneWork, PhoneOther, PrimaryPhoneType, SecondaryPhoneType, AlternativePhoneType, OtherPhoneType,"
                        + " PrimaryPhoneLabel, SecondaryPhoneLabel, AlternativePhoneLabel, OtherPhoneLabel, DoNotEmail, IsActive, IsDelete)"
                        + " VALUES (?, ?, ?, ?, ?, '', '214-555-0101', '', '', '', 'Cell', '', '', '', '', '', '', '', 0, 1, 0)",
                new Object[]{customerId, pid, first, last, first + " " + last});
        db.execSQL("INSERT INTO hvac_customer_location (LocationID, ID, CustomerID, LocationName, Street1, Street2, City, State, Zip,"
                        + " IsPrimary, IsBilling, IsActive, IsDelete, SalesTaxCode) VALUES (?, ?, ?, 'Home', '1 Main St', '', 'Dallas', 'TX', '75001', 1, 1, 1, 0, '')",
                new Object[]{"L" + customerId, pid, customerId});
    }

    /** An appointment of {@code customerId} for technician {@code technicianId}, {@code daysAhead} from today at 10:00 for an hour. */
    public static void appointment(SQLiteDatabase db, int scheduleId, String customerId, int technicianId, int daysAhead, String callType) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        db.execSQL("INSERT INTO hvac_inv_schedule (ScheduleID, PrimaryScheduleID, CustomerID, LocationID, TechnicianID, ScheduleDate,"
                        + " StartTime, EndTime, Duration, Problem, ProblemDescription, TechnicianNote, IsGeneralAppt, DataStatus, IsDispCal,"
                        + " IsCancelled, IsRescheduled, InRoute, IsArrived, IsComplete, WebSynchFlag, TuneUpRefIDs, CustFirstName, CustLastName, CustFullName,"
                        + " CustCompanyName, LocStreet1, LocStreet2, LocCity, LocState, LocZip, DataStatusCustomer)"
                        + " SELECT ?, ?, CustomerID, ?, ?, ?, ?, ?, '01:00', ?, 'Unit blows warm air', '', 0, 2, 1, 0, 0, 0, 0, 0, 1, '',"
                        + " FirstName, LastName, FullName, '', '1 Main St', '', 'Dallas', 'TX', '75001', 2 FROM hvac_customer WHERE CustomerID = ?",
                new Object[]{scheduleId, scheduleId, "L" + customerId, technicianId, date + " 10:00:00", date + " 10:00:00",
                        date + " 11:00:00", callType, customerId});
    }

    /** The schedule statuses the company settings download writes: In Route, Arrived (category 1), Completed (category 2). */
    public static void statuses(SQLiteDatabase db) {
        db.execSQL("INSERT INTO hvac_inv_schedule_status (StatusID, ScheduleStatus, StatusCategoryID, CustomStatusName, StatusColor,"
                + " AccessPermission, IsCustomStatus, IsDelete) VALUES (1, 'InRoute', 1, 'In Route', '#FFC107', 1, 0, 0),"
                + " (2, 'IsArrived', 1, 'Arrived', '#2196F3', 1, 0, 0), (3, 'IsComplete', 2, 'Completed', '#4CAF50', 1, 0, 0)");
    }

    /** Offline, the main screen on the schedule tab, today's first appointment of the signed-in technician opened from the calendar. */
    public static PhoneAppMainActivity openTodaysAppointment() {
        offline();
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_shedule);
        LoggedIn.idle();
        View calendar = LoggedIn.shown(main).requireView();
        tap(calendar.findViewById(R.id.btToday));
        // 10:10, the day opening at its first appointment's hour under the 48 dp header
        tapAt(calendar.findViewById(R.id.weekView), calendar.findViewById(R.id.weekView).getWidth() * 0.5f, 58);
        return main;
    }

    /** Taps the view as a user does: only a view on screen, at least 24 dp each way (the smallest target a finger hits), can be tapped. */
    public static void tap(View view) {
        float min = 24 * view.getResources().getDisplayMetrics().density;
        assertTrue("shown, big enough to tap", view.isShown() && view.getWidth() >= min && view.getHeight() >= min);
        view.performClick();
        LoggedIn.idle();
    }

    /** A finger's tap at {@code x} px from the view's left and {@code yDp} dp from its top, delivered through the window. */
    public static void tapAt(View view, float x, float yDp) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + yDp * view.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // a single tap is confirmed once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main thread's work until {@code done} holds, as background loads (Rx io threads) finish; at most 5 s. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            LoggedIn.idle();
        }
        assertTrue("in time", done.getAsBoolean());
    }

    /** To-do categories Office and Parts, and task "Order filters" (Parts) of the signed-in technician, due today. */
    public static void todos(SQLiteDatabase db) {
        db.execSQL("INSERT INTO hvac_todo_category (ID, Name, Color, Active, IsDisplay, IsDeleted) VALUES (1, 'Office', '#2196F3', 1, 1, 0),"
                + " (2, 'Parts', '#FF9800', 1, 1, 0)");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        db.execSQL("INSERT INTO hvac_todo_master (ID, ToDoUUID, Description, Active, DueDate, CategoryID, IsPriority, IsCompleted, WebSyncFlag,"
                + " CreatedDate) VALUES (1, 'T1', 'Order filters', 1, ?, 2, 0, 0, 1, '2020-01-06 08:00:00')", new Object[]{today + " 00:00:00"});
        db.execSQL("INSERT INTO hvac_todo_assignee (ID, AssigneeUUID, ToDoID, ToDoUUID, AssigneeID, AssigneeType, Active, WebSyncFlag)"
                + " VALUES (1, 'A1', 1, 'T1', '1', 'technician', 1, 1)");
    }

    /** Company folder "Brochures" (and an inactive one) with the synced PDF "Price List" in it. */
    public static void companyFiles(SQLiteDatabase db) {
        db.execSQL("INSERT INTO folder (ID, Folder_Name, Active, SyncStatus) VALUES (5, 'Brochures', 1, 1), (6, 'Old', 0, 1)");
        db.execSQL("INSERT INTO marketing (ID, FileType, Name, Link_Location, File_Name, File_Type_Extension, Active, SyncStatus)"
                + " VALUES (40, 'PDF', 'Price List', '', 'Price List.pdf', 'pdf', 1, 1)");
        db.execSQL("INSERT INTO folder_files (ID, Folder_ID, Marketing_ID, Name, Active, SyncStatus) VALUES (50, 5, 40, 'Price List', 1, 1)");
    }

    /**
     * The dealer back end stand-in (stubs/server) started afresh, and a login today as its technician Marcus Hale (101) of
     * its dealer Northwind (27): their dealer and technician rows as the first sync copies them from the server.
     */
    public static SQLiteDatabase standIn() {
        DealerBackend.ensureStarted();
        DealerBackend.reset();
        SQLiteDatabase db = LoggedIn.today();
        copy(db, "dealer", DealerBackend.rows("dealer"), "27");
        copy(db, "technician", DealerBackend.rows("technician"), "101");
        Dealer.mDealer = null;
        Technician.mTechnician = null;
        return db;
    }

    private static void copy(SQLiteDatabase db, String table, String rows, String id) {
        Set<String> columns = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (info.moveToNext())
            columns.add(info.getString(1));
        info.close();
        db.delete(table, null, null);
        for (JsonElement row : JsonParser.parseString(rows).getAsJsonArray()) {
            if (!row.getAsJsonObject().get("ID").getAsString().equals(id))
                continue;
            ContentValues values = new ContentValues();
            for (Map.Entry<String, JsonElement> column : row.getAsJsonObject().entrySet())
                if (columns.contains(column.getKey()) && !column.getValue().isJsonNull())
                    values.put(column.getKey(), column.getValue().getAsString());
            db.insert(table, null, values);
        }
    }

    /** Done on the calendar's sync dialog, once it shows the day's sync through (its closing line): the grid reloads. */
    public static void syncDone() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.TextView7).getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        LoggedIn.idle();
    }

    /** Picks {@code item} in the drop-down list the tapped field opens. */
    public static void pick(TextView field, String item) throws JSONException {
        tap(field);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((JSONObject) list.getAdapter().getItem(i)).getString("DisplayName").equals(item)) {
                list.performItemClick(null, i, i);
                LoggedIn.idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** No network: the screens work from the local rows. */
    public static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
