package com.britevio.phoneApp.todo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.Schedule.ScheduleRows;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import stub.DealerBackend;

/** The To Do tab: today's tasks, a task added with its due date and category, a task checked off, the sync with the dealer's server. */
@RunWith(RobolectricTestRunner.class)
public class TodoListFragmentTest {

    @Test
    public void addedTaskShowsUnderToday() throws Exception {
        ScheduleRows.todos(ScheduleRows.loggedIn());
        PhoneAppMainActivity main = openTodo();
        TodoListFragment list = (TodoListFragment) LoggedIn.shown(main);
        // The seeded rows give one row under Today; waiting for it confirms the list has loaded.
        LoggedIn.until(() -> list.binding.rvTodoList.getChildCount() == 1);
        assertEquals("Today", list.binding.tvMenu.getText().toString());

        ScheduleRows.tap(list.binding.ivAddTask);
        AddTodoTaskDialog form = (AddTodoTaskDialog) LoggedIn.shown(main);
        form.binding.etDescription.setText("Call supplier");
        ScheduleRows.tap(form.binding.tvDueDate);
        // The picker is found by its fragment tag "date"; confirming accepts its preselected day.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("date");
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        LoggedIn.idle();
        ScheduleRows.tap(form.binding.tvCategory);
        // The category choices sit in the latest popup window; item 0 is Office.
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        categories.performItemClick(null, 0, 0);
        assertEquals("Office", form.binding.tvCategory.getText().toString());
        ScheduleRows.tap(form.binding.btnSave);

        TodoListFragment back = (TodoListFragment) LoggedIn.shown(main);
        RecyclerView rows = back.binding.rvTodoList;
        // The list reloads with two rows, the new task second after the seeded one.
        LoggedIn.until(() -> rows.getChildCount() == 2);
        assertEquals("Call supplier", description(rows, 1));
    }

    /** West of UTC (Chicago) the due date filled in is the day the picker shows as picked, not the day before. */
    @Test
    public void dueDatePickedWestOfUtcIsThePickedDay() throws Exception {
        ScheduleRows.todos(ScheduleRows.loggedIn());
        PhoneAppMainActivity main = openTodo();
        TodoListFragment list = (TodoListFragment) LoggedIn.shown(main);
        LoggedIn.until(() -> list.binding.rvTodoList.getChildCount() == 1);
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped before the form opens and restored in finally so later tests
        // run in the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            ScheduleRows.tap(list.binding.ivAddTask);
            AddTodoTaskDialog form = (AddTodoTaskDialog) LoggedIn.shown(main);
            ScheduleRows.tap(form.binding.tvDueDate);
            MaterialDatePicker<?> picker = (MaterialDatePicker<?>) main.getSupportFragmentManager().findFragmentByTag("date");
            SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            // MaterialDatePicker selections are UTC-midnight milliseconds, so the expected text is
            // formatted in UTC; midnight UTC falls on the previous evening in Chicago, so local
            // formatting would give the day before.
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            String picked = day.format(new Date((Long) picker.getSelection()));
            picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
            LoggedIn.idle();
            assertEquals(picked, form.binding.tvDueDate.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void checkedTaskMovesToCompleted() throws Exception {
        SQLiteDatabase db = ScheduleRows.loggedIn();
        ScheduleRows.todos(db);
        TodoListFragment list = (TodoListFragment) LoggedIn.shown(openTodo());
        LoggedIn.until(() -> list.binding.rvTodoList.getChildCount() == 1);

        // ivCompelete is the row's check-off control; the change is saved as completed but not yet
        // synced.
        ScheduleRows.tap(list.binding.rvTodoList.getChildAt(0).findViewById(R.id.ivCompelete));
        Cursor done = db.rawQuery("SELECT IsCompleted, WebSyncFlag FROM hvac_todo_assignee WHERE ToDoUUID = 'T1'", null);
        done.moveToFirst();
        // Expected "1 0": IsCompleted set, WebSyncFlag cleared so the change is sent on the next
        // sync.
        assertEquals("1 0", done.getString(0) + " " + done.getString(1));
        done.close();

        ScheduleRows.tap(list.binding.tvMenu);
        ViewGroup tabs = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View completed = tabs.findViewById(R.id.llCompleted);
        // The first child of llCompleted is its label.
        assertEquals("Completed", ((TextView) ((ViewGroup) completed).getChildAt(0)).getText().toString());
        completed.performClick();
        // Switching to Completed rebuilds the list, so the wait needs an adapter, one row and the
        // new menu text together.
        LoggedIn.until(() -> list.binding.rvTodoList.getAdapter() != null && list.binding.rvTodoList.getChildCount() == 1
                && "Completed".contentEquals(list.binding.tvMenu.getText()));
        assertEquals("Order filters", description(list.binding.rvTodoList, 0));
    }

    @Test
    public void syncSendsATaskMadeOnThePhoneToTheServer() throws Exception {
        SQLiteDatabase db = ScheduleRows.standIn();
        ScheduleRows.todos(db);
        // Null IDs and cleared flags make the seeded task look made on the phone and never sent.
        db.execSQL("UPDATE hvac_todo_master SET ID = NULL, WebSyncFlag = 0");
        db.execSQL("UPDATE hvac_todo_assignee SET ID = NULL, AssigneeID = '101', WebSyncFlag = 0");
        TodoListFragment list = (TodoListFragment) LoggedIn.shown(openTodo());
        LoggedIn.until(() -> list.binding.rvTodoList.getChildCount() == 1);

        // The options tap is what starts the sync here.
        ScheduleRows.tap(list.requireView().findViewById(R.id.ivOptions));
        // Both sides are checked: the server holds the task, and the local rows hold server IDs
        // and synced flags.
        LoggedIn.until(() -> DealerBackend.rows("hvac_todo_master").contains("Order filters") && synced(db));
        assertEquals("Order filters", description(list.binding.rvTodoList, 0));
    }

    /** A search lists ten overdue tasks, then ten due later: scrolled down, those due later are not shown in the overdue red. */
    @Test
    public void searchScrolledPastOverdueTasksShowsTheLaterOnesUnmarked() throws Exception {
        SQLiteDatabase db = ScheduleRows.loggedIn();
        ScheduleRows.todos(db);
        // i 10 to 19 get a past due date and 20 to 29 a far future one; two-digit i keeps each
        // creation time a valid minute.
        for (int i = 10; i < 30; i++) {
            db.execSQL("INSERT INTO hvac_todo_master (ToDoUUID, Description, Active, DueDate, CategoryID, IsPriority, IsDeleted, CreatedDate)"
                    + " VALUES (?, ?, 1, ?, 1, 0, 0, ?)", new Object[]{"S" + i, (i < 20 ? "Overdue visit " : "Later visit ") + i,
                    i < 20 ? "2020-01-01 00:00:00" : "2099-01-01 00:00:00", "2020-01-06 08:" + i + ":00"});
            db.execSQL("INSERT INTO hvac_todo_assignee (AssigneeUUID, ToDoUUID, AssigneeID, Active, IsCompleted, IsDeleted)"
                    + " VALUES (?, ?, '1', 1, 0, 0)", new Object[]{"B" + i, "S" + i});
        }
        TodoListFragment list = (TodoListFragment) LoggedIn.shown(openTodo());
        LoggedIn.until(() -> list.binding.rvTodoList.getChildCount() == 1);

        list.binding.etSearch.setText("visit");
        RecyclerView rows = list.binding.rvTodoList;
        // Twenty results: every added task matches "visit", and the seeded task does not.
        LoggedIn.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20 && rows.getChildCount() > 0);
        while (rows.canScrollVertically(1)) {
            // Scrolling a third of the height at a time, idling after each step, makes rows rebind
            // recycled views, where an overdue colour could carry over to a later task.
            rows.scrollBy(0, rows.getHeight() / 3);
            LoggedIn.idle();
        }

        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tvDescription);
            // The row's text is the failure message; red must hold exactly when the description
            // starts with "Overdue".
            assertEquals(row.getText().toString(), row.getText().toString().startsWith("Overdue"), row.getCurrentTextColor() == Color.RED);
        }
    }

    /** The task and its assignee row hold the server's ids and are marked synced. */
    private static boolean synced(SQLiteDatabase db) {
        // synced: Exactly one joined task and assignee pair must have positive IDs and both flags
        // set to 1.
        Cursor rows = db.rawQuery("SELECT m.ID FROM hvac_todo_master m JOIN hvac_todo_assignee a ON a.ToDoUUID = m.ToDoUUID"
                + " WHERE m.ID > 0 AND a.ID > 0 AND m.WebSyncFlag = 1 AND a.WebSyncFlag = 1", null);
        boolean synced = rows.getCount() == 1;
        rows.close();
        return synced;
    }

    private static PhoneAppMainActivity openTodo() {
        // openTodo: Starts the logged-in activity and selects the To Do tab, idling so the list
        // fragment is shown before it returns.
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_todo);
        LoggedIn.idle();
        return main;
    }

    private static String description(RecyclerView rows, int index) {
        // description: Reads the description text of the child at that index, counting only rows
        // currently laid out.
        return ((TextView) rows.getChildAt(index).findViewById(R.id.tvDescription)).getText().toString();
    }
}
