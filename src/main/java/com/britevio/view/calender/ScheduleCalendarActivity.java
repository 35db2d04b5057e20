/*
 * Shows one day of technician appointments in a time grid (WeekView) that is driven by a
 * horizontal date timeline, and reads the appointments from local SQLite schedule tables. Picking
 * a date moves the grid. When the device is online it also starts a ScheduleSync for that date,
 * whose result comes back through simpleCallBack, which reloads the grid through getScheduleData.
 * Tapping, long-pressing and dropping events open status or detail screens, start a drag, or ask
 * to reschedule. Tapping an empty slot asks the server whether that slot is free before opening a
 * create dialog. selectedDateCalendar is the shared state: schedule queries, syncs and dialogs
 * read it, and local broadcasts or the static myReceiver let other code request a reload.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.NetworkChangeReceiver;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.ppp.interfaces.Receiver;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.adapter.ScheduleStatusColorAdapter;
import com.britevio.view.calender.horizontalCalendar.DatePickerTimeline;
import com.britevio.view.calender.horizontalCalendar.MonthView;
import com.britevio.view.calender.mainCalendar.DayTime;
import com.britevio.view.calender.mainCalendar.WeekView;
import com.britevio.view.calender.mainCalendar.WeekViewEvent;
import com.britevio.view.todo.TodoListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.TextStyle;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeekView calls back into this activity for loading, clicks, long presses, drops and header taps.
 * SimpleCallback receives results from sync helpers and dialogs, keyed by a request-code string.
 * Receiver is reached through the static myReceiver.
 */
public class ScheduleCalendarActivity extends Activity implements WeekView.EventClickListener,
        WeekView.WeekViewLoader, WeekView.EventLongPressListener, WeekView.EmptyViewLongPressListener, WeekView.EmptyViewClickListener,
        WeekView.AddEventClickListener, WeekView.DropListener, WeekView.HeaderIconClickListener, SimpleCallback<Integer, String, Object>,
        Receiver<Object> {
    protected WeekView mWeekView;
    protected ScheduleItemView scheduleItemView;
    DatePickerTimeline timeline;
    Button btToday;
    Calendar selectedDateCalendar;
    /**
     * True when the dealer's appointment sync method is 1. It decides whether onResume and onPause
     * register the connectivity receiver, so it must keep the same value between those two calls.
     */
    boolean enableAutomaticSync = false;
    ConstraintLayout calendarMain;
    LinearLayout layoutMain;
    TextView tvDueCount, tvMonth, tvMonthShort, tvDeviceDate, tvLastSyncDate;
    LocalBroadcastManager bManager;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Set to the newest instance in initializeUi, so code outside this class can call onReceive on
     * the calendar that is showing.
     */
    public static Receiver<Object> myReceiver;
    /**
     * App-local receiver, registered in registerReceiver and unregistered in onDestroy.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A delete notification always reloads the grid. Any other schedule notification
            // reloads only when checkScheduleDate finds that ScheduleId on the selected date. A
            // missing id defaults to 0.
            if (intent.getAction().equals("ScheduleNotif")) {
                if (intent.getBooleanExtra("IsDelete", false))
                    mWeekView.refreshEvents(getScheduleData(), false);
                else if (checkScheduleDate(intent.getIntExtra("ScheduleId", 0)))
                    mWeekView.refreshEvents(getScheduleData(), false);
            } else if (intent.getAction().equals("ScheduleRefresh")) {
                // A plain refresh request reloads without any date check.
                mWeekView.refreshEvents(getScheduleData(), false);
            }
        }
    };

    /**
     * Order matters here. initializeUi looks up the views and attaches the listeners,
     * setInitialData then creates selectedDateCalendar, which those listeners and getScheduleData
     * read, and the receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_calendar);
        initializeUi();
        setInitialData();
        setStatusColorData();
        setupDateTimeInterpreter();
        setTodoOverDueCount();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, using the bManager stored there.
        bManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Counts to-do items assigned to the current technician that are due before today, are not
     * completed, and are not deleted in either table. The badge shows the number and becomes
     * INVISIBLE when the count is zero, which keeps its layout space.
     */
    private void setTodoOverDueCount() {            /*Count Due TODO*/
        String query = " SELECT tb1.ToDoUUID FROM hvac_todo_master as tb1 LEFT JOIN hvac_todo_assignee as tb2 ON tb1.ToDoUUID = tb2.ToDoUUID ";
        query += " WHERE Date(DueDate) < Date('now') AND tb2.IsCompleted = 0 ";
        query += " AND tb2.AssigneeID =? AND (tb1.IsDeleted = 0 AND tb2.IsDeleted = 0) ";

        // The technician ID is bound as a string parameter to the single placeholder.
        Cursor todoDueCursor = Utls.getDbObject(this).rawQuery(query, new String[]{Technician.getInstance(this).getID() + ""});

        // The count is the number of joined rows, one for each matching assignee record.
        int dueCount = todoDueCursor.getCount();
        if (dueCount > 0) {
            tvDueCount.setVisibility(View.VISIBLE);
            tvDueCount.setText(dueCount + "");
        } else {
            tvDueCount.setVisibility(View.INVISIBLE);
        }

        todoDueCursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network receiver is registered only in automatic mode. onPause unregisters it under
        // the same condition.
        if (enableAutomaticSync) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(networkChangeReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws, so this check must mirror the
        // one in onResume.
        if (enableAutomaticSync)
            this.unregisterReceiver(networkChangeReceiver);
    }

    private void initializeUi() {
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setTabs(R.id.welcome_tab9);
        tabUtls.setDrawer1(true);
        tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);

        myReceiver = this;
        // Sync method 1 means automatic sync, so the manual refresh icon is hidden. Any other
        // value shows it.
        enableAutomaticSync = Dealer.getInstance(this).getAppAppmtSyncMethod() == 1;
        networkChangeReceiver = new NetworkChangeReceiver();
        if (enableAutomaticSync) {
            findViewById(R.id.imageViewRefresh).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.imageViewRefresh).setVisibility(View.VISIBLE);
        }
        // If the settings icon fails to load or tint, the exception is only logged and the
        // layout's own icon stays.
        try {
            Drawable myIcon = ContextCompat.getDrawable(this, R.drawable.setting_icon_calendar_new);
            myIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            ((ImageView) findViewById(R.id.imageViewSettings)).setImageDrawable(myIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvDueCount = findViewById(R.id.tvDueCount);
        tvMonth = findViewById(R.id.tvMonth);
        tvMonthShort = findViewById(R.id.tvMonthShort);
        tvDeviceDate = findViewById(R.id.tvDeviceDate);
        tvLastSyncDate = findViewById(R.id.tvLastSyncDate);
        // Must run after tvDeviceDate has been looked up, because it writes into that view.
        setClockView();

        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        calendarMain = (ConstraintLayout) findViewById(R.id.calendar);
        scheduleItemView = (ScheduleItemView) findViewById(R.id.scheduleItemView);
        mWeekView = (WeekView) findViewById(R.id.weekView);

        // Set up calendar.
        mWeekView.setOnEventClickListener(this);
        mWeekView.setWeekViewLoader(this);
        mWeekView.setEventLongPressListener(this);
        mWeekView.setEmptyViewLongPressListener(this);
        mWeekView.setEmptyViewClickListener(this);
        mWeekView.setAddEventClickListener(this);
        mWeekView.setDropListener(this);
        mWeekView.setOnHeaderIconClickListener(this);

        timeline = (DatePickerTimeline) findViewById(R.id.timeline);
        btToday = findViewById(R.id.btToday);
        // The timeline is the single place where the selected date changes.
        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {
                // Only year, month and day are replaced, so the calendar keeps the time of day
                // from when it was created.
                selectedDateCalendar.set(year, month, day);
                mWeekView.setDate(selectedDateCalendar);
                // Online, the server appointments for the new date are synced and the grid reloads
                // when simpleCallBack receives the result. Offline, only the local rows are shown.
                if (Util.checkInternetConnectivity(ScheduleCalendarActivity.this)) {
                    String dateFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
                    new ScheduleSync(ScheduleCalendarActivity.this, dateFrom, ScheduleCalendarActivity.this).createRetrofitAppointmentUpload(0);
                } else {
                    mWeekView.refreshEvents(getScheduleData(), true);
                }
            }
        });

        findViewById(R.id.llTodo).setOnClickListener(view -> {
            // The activity finishes before starting the to-do list, so the list replaces this
            // screen instead of stacking on top of it.
            finish();
            startActivity(new Intent(ScheduleCalendarActivity.this, TodoListActivity.class));
        });

        findViewById(R.id.imageViewSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CalendarSettingsDialog(ScheduleCalendarActivity.this, ScheduleCalendarActivity.this).show();
            }
        });

        findViewById(R.id.imageViewRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs the same sync as a date change, but offline it shows a network alert
                // and leaves the grid as it is.
                String dateFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
                if (Util.checkInternetConnectivity(ScheduleCalendarActivity.this)) {
                    new ScheduleSync(ScheduleCalendarActivity.this, dateFrom, ScheduleCalendarActivity.this).createRetrofitAppointmentUpload(0);
                } else Util.showNetworkAlert(ScheduleCalendarActivity.this);
            }
        });

        // Must run after timeline has been looked up, since it installs the label adapter on it.
        initializeMonthListener();

        btToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler only moves the timeline selection to today's date. It does not
                // itself touch selectedDateCalendar or the grid.
                Calendar calendar = Calendar.getInstance();
                timeline.setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
    }

    /**
     * Writes the current device time into the header.
     */
    public void setClockView() {
        try {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.US);
            // Locale.US makes the marker literally "AM" or "PM", so these replacements lowercase
            // it reliably.
            String formattedTime = formatter.format(currentTime).replace("AM", "am").replace("PM", "pm");
            tvDeviceDate.setText("Device Date: " + formattedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a dragged event is dropped on a slot. The bundle carries the schedule, the
     * target time, the selected date and the target technician to RescheduleConfirmationDialog.
     */
    @Override
    public void onDrop(View view, DayTime day, int TechnicianID, int scheduleId) {
        if (Util.checkInternetConnectivity(ScheduleCalendarActivity.this)) {
            String dateSelected = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
            Bundle b = new Bundle();
            b.putInt("scheduleID", scheduleId);
            // DayTime.toString() supplies the time text that the dialog receives as timeSelected.
            b.putString("timeSelected", day.toString());
            b.putString("dateSelected", dateSelected);
            b.putInt("technicianID", TechnicianID);
            new RescheduleConfirmationDialog(this, this, this, b);
        } else {
            // Offline, the floating drag copy is removed and the grid reloaded, so the event
            // reappears in its original slot.
            Util.showNetworkAlert(this);
            scheduleItemView.removeItem();
            mWeekView.refreshEvents(getScheduleData(), false);
        }
    }

    /**
     * Long-pressing empty space does nothing.
     */
    @Override
    public void onEmptyViewLongPress(DayTime time) {

    }

    /**
     * A tap on a free slot starts the server availability check for the tapped technician's
     * column. Offline, the grid is only reloaded.
     */
    @Override
    public void onEmptyViewClicked(DayTime day, int TechnicianID) {
        if (Util.checkInternetConnectivity(this)) {
            checkScheduleTimeAvailiability(day.toString(), TechnicianID);
        } else {
            Util.showNetworkAlert(this);
            mWeekView.refreshEvents(getScheduleData(), false);
        }
    }

    /**
     * Shows a spinner and asks the server whether a one-hour slot ("01:00") is free at the
     * selected date and tapped time for the given technician. On status 1 it opens the create
     * dialog with the date, time, duration, technician and the schedule ID returned by the server.
     * Any other status shows the server message and reloads. On a network error it only dismisses
     * the spinner.
     */
    private void checkScheduleTimeAvailiability(String timeSelected, final int TechnicianID) {
        final ProgressDialog pDialog = new ProgressDialog(ScheduleCalendarActivity.this);
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Checking Slot Availiability. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String dateSelected = new SimpleDateFormat("yyyy-MM-dd").format(selectedDateCalendar.getTime());
        // Final copies are needed because the anonymous Subscriber can only capture effectively
        // final locals, and dateSelected is reassigned below.
        final String mTimeSelected = timeSelected;
        final String mDateSelected = dateSelected;
        // The request takes the date and the time in one string, joined by a single space.
        dateSelected = dateSelected + " " + timeSelected;
        // A new Retrofit client with an RxJava call adapter and a Gson converter is built on every
        // check. The HTTP client comes from Util.getRetroObject.
        RetroAPIService retroAPIService = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);

        // The call sends the dealer ID, the logged-in technician ID, the platform, the time zone,
        // the fixed "01:00" duration, the combined date and time, and the target technician as a
        // string. The request runs on the io scheduler, and results are observed on the main
        // thread so the callbacks can touch the dialog and the views.
        retroAPIService.checkSlotAvailiability(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), "android",
                        Util.getTimeZone(), "01:00",dateSelected, "" + TechnicianID, "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<com.britevio.ppp.model.ServiceCall.Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(com.britevio.ppp.model.ServiceCall.Response obj) {
                        pDialog.dismiss();
                        // Status 1 means the slot can be booked. Its schedule ID travels in the
                        // bundle as a string.
                        if (obj.getStatus() == 1) {
                            Bundle b = new Bundle();
                            b.putString("dateSelected", mDateSelected);
                            b.putString("timeSelected", mTimeSelected);
                            b.putString("Duration", "01:00");
                            b.putString("selectedTechnicianID", "" + TechnicianID);
                            b.putString("scheduleID", "" + obj.getScheduleID());
                            addSchedule(b);
                        } else {
                            Util.showAlert(ScheduleCalendarActivity.this, "Warning", obj.getMessage());
                            mWeekView.refreshEvents(getScheduleData(), true);
                        }
                    }
                });
    }

    /**
     * This activity is passed as context and as callback, so the dialog's outcome returns through
     * simpleCallBack.
     */
    private void addSchedule(Bundle b) {
        new CreateSCDialog(ScheduleCalendarActivity.this, ScheduleCalendarActivity.this, ScheduleCalendarActivity.this, b).show();
    }

    /**
     * A general appointment (IsGeneralAppt 1) that is not yet completed opens the "Done?" status
     * dialog with request code 1. A completed one only reloads the grid. Any other appointment
     * opens the detail screen with request code 100. All of them return through onActivityResult.
     */
    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        if (event.getIsGeneralAppt() == 1) {
            if (!InvoiceUtls.checkIsGeneralAppointmentCompleted(this, event.getScheduleId())) {
                Intent i = new Intent(this, AppointmentsStatusDialog.class);
                i.putExtra("status", "Done?");
                i.putExtra("ScheduleID", event.getScheduleId());
                i.putExtra("PrimaryScheduleID", event.getPrimaryScheduleID());
                i.putExtra("CustomerID", "");
                i.putExtra("LocationID", "");
                i.putExtra("IsGeneralAppt", 1);
                // Whether the appointment recurs is looked up locally by schedule ID when the
                // dialog opens.
                i.putExtra("IsRecurAppt", InvoiceUtls.checkIsRecurring(this, event.getScheduleId()));
                startActivityForResult(i, 1);
            } else {
                mWeekView.refreshEvents(getScheduleData(), false);
            }
        } else {
            Intent i = new Intent(this, ViewAppmtCalenderActivity.class);
            i.putExtra("ScheduleID", event.getScheduleId());
            i.putExtra("PrimaryScheduleID", event.getPrimaryScheduleID());
            i.putExtra("DataStatusCustomer", event.getDataStatusCustomer());
            i.putExtra("technicianID", event.getTechnicianId());
            startActivityForResult(i, 100);
        }
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        // A drag starts only when scheduleItemView accepts the event and draws it at the event's
        // rectangle.
        if (scheduleItemView.refreshView(eventRect, event.getColor(), event)) {
            String[] myClipDescription = {"text/plain"};
            // The clip carries two plain-text items in a fixed order: the schedule ID first, then
            // the duration.
            ClipData.Item item1 = new ClipData.Item("" + event.getScheduleId());
            ClipData.Item item2 = new ClipData.Item("" + event.getDuration());
            ClipData dragData = new ClipData("", myClipDescription, item1);
            dragData.addItem(item2);
            // The drag shadow is drawn from the floating scheduleItemView, clipped to the pressed
            // event's rectangle.
            MyDragShadowBuilder myShadowBuilder = new MyDragShadowBuilder(scheduleItemView, eventRect);
            scheduleItemView.startDrag(dragData, myShadowBuilder, null, 0);
        }
    }

    @Override
    public List<? extends WeekViewEvent> onWeekViewLoad() {
        // Every load that WeekView asks for re-queries the database for the selected date.
        return getScheduleData();
    }

    @Override
    public void onAddEventClicked(DayTime startTime, DayTime endTime) {
    }

    /**
     * Toggles the multi-technician view. When it is on, the flag is cleared in every technician
     * row (the update has no where clause), the cached Technician singleton is dropped and the
     * grid is rebuilt with its technician columns. When it is off, the technician list is synced
     * first, and simpleCallBack turns the flag on only if the "TechSync" result reports success.
     */
    @Override
    public void onHeaderIconClick() {
        if (Technician.getInstance(this).getIsDisplayMultiTechCalendar() == 1) {
            ContentValues cv = new ContentValues();
            cv.put("IsDisplayMultiTechCalendar", 0);
            Utls.getDbObject(this).update("technician", cv, null, null);
            Technician.mTechnician = null;
            mWeekView.refreshEventsAndTechnician(getScheduleData());
        } else {
            if (Util.checkInternetConnectivity(this)) {
                new ScheduleTechnicianSync(this, this).sync();
            } else {
                Util.showNetworkAlert(this);
            }
        }
    }


    private void setupDateTimeInterpreter() {
        mWeekView.setDayTimeInterpreter(new WeekView.DayTimeInterpreter() {
            @Override
            public String interpretDay(int date) {
                // DayOfWeek.of takes ISO numbers, 1 for Monday through 7 for Sunday, and throws
                // for any other value.
                DayOfWeek day = DayOfWeek.of(date);
                return day.getDisplayName(TextStyle.SHORT, Locale.getDefault());
            }

            @Override
            public String interpretTime(int hour, int minutes) {
                // The result is a 12-hour label with a two-digit hour. For example, hour 0 gives
                // "12:mm am", 9 with 5 minutes gives "09:05 am", 12 gives "12:mm pm", and 13 with
                // 5 minutes gives "01:05 pm" because 13 − 12 = 1, which is below 10 and gets a
                // leading zero.
                String mins = String.format(Locale.getDefault(), "%02d", minutes);
                if (hour > 11) {
                    return (hour == 12 ? "12:" : hour - 12 < 10 ? "0" + (hour - 12) + ":" : (hour - 12) + ":") + mins + " pm";
                } else if (hour == 0) {
                    return "12:" + mins + " am";
                } else {
                    return (hour < 10 ? "0" : "") + hour + ":" + mins + " am";
                }
            }
        });
    }

    private void setInitialData() {

        // Starts at the current moment. Later date changes replace only the day, so this time of
        // day stays for the life of the activity.
        selectedDateCalendar = Calendar.getInstance();
        // The month name uses the default locale and fills both the full and the short month
        // headers.
        SimpleDateFormat curFormater = new SimpleDateFormat("MMMM");
        String monthName = curFormater.format(selectedDateCalendar.getTime());
        tvMonth.setText(monthName);
        tvMonthShort.setText(monthName);

        // If multi-technician display was left on, the technician list is refreshed at start-up
        // when online. Offline, the stored list is used.
        if (Technician.getInstance(this).getIsDisplayMultiTechCalendar() == 1) {
            if (Util.checkInternetConnectivity(this)) {
                new ScheduleTechnicianSync(this, this).sync();
            }
        }
    }

    /**
     * Fills the status legend with every status that is not deleted, along with its color. If the
     * table is empty, the list gets no adapter.
     */
    private void setStatusColorData() {
        RecyclerView recyclerViewScheduleStatusColor = findViewById(R.id.recyclerViewScheduleStatusColor);
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select CustomStatusName,StatusColor" +
                " from hvac_inv_schedule_status where IsDelete = 0", null);
        if (c.getCount() > 0) {
            recyclerViewScheduleStatusColor.setAdapter(new ScheduleStatusColorAdapter(this, c));
        }
    }

    private void initializeMonthListener() {
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                SimpleDateFormat curFormater = new SimpleDateFormat("MMMM");
                String monthName = curFormater.format(calendar.getTime());
                tvMonth.setText(monthName);
                tvMonthShort.setText(monthName);
                // Calendar.MONTH is zero-based, hence the + 1. year % 2000 drops the century
                // without padding, so a year ending in 05 yields "5".
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) % 2000;
            }
        });
    }

    /**
     * Builds the query for the selected date, keeps only rows with DataStatus 2 that are flagged
     * for calendar display, and joins each status color. It turns every row into a WeekViewEvent.
     * As a side effect it refreshes the last-sync label, so each grid reload also updates that
     * header.
     */
    private List<WeekViewEvent> getScheduleData() {
        List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();

        String COLS = "schedule.ScheduleID,schedule.PrimaryScheduleID, schedule.CustomerID" +
                ",schedule.TechnicianID,schedule.Duration,schedule.IsGeneralAppt"
                + ",schedule.StartTime,schedule.EndTime,schedule.Duration"
                + ",schedule.Problem,schedule.TechnicianNote,tb2.StatusColor" +
                ",schedule.CustFullName"
                + " AS CustomerName,schedule.CustFirstName"
                + " || ' ' || schedule.CustLastName AS FirstLastName,schedule.CustCompanyName AS "
                + "CompanyName,"
                + "schedule.LocStreet1"
                + ",schedule.LocStreet2,schedule.LocCity,"
                + "schedule.LocState,schedule.LocZip,schedule.DataStatusCustomer";

        String Query = "select " + COLS + " from hvac_inv_schedule as schedule " +
                "LEFT JOIN hvac_inv_schedule_status AS tb2 ON schedule." +
                "CurrentStatusID = tb2.StatusID where Date(ScheduleDate) = '" +
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime()) +
                "' AND schedule.DataStatus = 2 AND schedule.IsDispCal = 1";

        // All technicians listed in hvac_schedule_technician are shown only when both the
        // technician's display flag and the multi-tech permission are 1. Otherwise only the
        // logged-in technician's rows are shown.
        if (Technician.getInstance(this).getIsDisplayMultiTechCalendar() == 1 &&
                InvoiceUtls.checkIsAllowMultiTech(this) == 1) {
            Query += " AND schedule.TechnicianID IN (SELECT ID from hvac_schedule_technician)";
        } else {
            Query += " AND schedule.TechnicianID='" + Technician.getInstance(this).getID() + "'";
        }

        // Cancelled calls are filtered out unless the dealer setting asks to show them.
        if (Dealer.getInstance(this).getIsDispCancelCallsInCal() == 0) {
            Query += " AND schedule.IsCancelled = 0";
        }

        Calendar todayCal = Calendar.getInstance();
        // selectedDateCalendar carries the time of day, so today can compare as before now. The
        // isToday check keeps today out of the past-day limit.
        if (selectedDateCalendar.getTime().before(todayCal.getTime())) {
            if (!DateUtils.isToday(selectedDateCalendar.getTimeInMillis())) {
                // Past dates are limited to a window of getAllCallPastDayNo days back from
                // SQLite's date('now'). With a value of 7, the bound is date('now', '-7 days'), so
                // a selected date ten days back returns no rows.
                Query = Query + " AND date (ScheduleDate)"
                        + " >= date" + "(date('now'),'-" + Technician.getInstance(this).getAllCallPastDayNo() + " days')";
            }
        }

        Cursor cursor = Utls.getDbObject(this).rawQuery(Query, null);
        while (cursor.moveToNext()) {
            DayTime startTime = null;
            DayTime endTime = null;
            // If any parse in this block fails, the row is still added, with null start and end,
            // sTID 0 and an empty sDate.
            SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            int sTID = 0;
            String sDate = "";
            try {
                Date sTime = startTimeFormat.parse(cursor.getString(cursor.getColumnIndex("StartTime")));
                Date eTime = startTimeFormat.parse(cursor.getString(cursor.getColumnIndex("EndTime")));
                startTime = new DayTime(convertToLocalDateTimeViaMilisecond(sTime));
                endTime = new DayTime(convertToLocalDateTimeViaMilisecond(eTime));
                sDate = InvoiceUtls.getFormatedDate(cursor.getString(cursor.getColumnIndex("StartTime")),
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                // The duration is turned into minutes. For example, "01:30" gives 1 × 60 + 30 =
                // 90.
                LocalTime time = LocalTime.parse(cursor.getString(cursor.getColumnIndex("Duration")));
                sTID = (time.getHour() * 60) + time.getMinute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int IsGeneralAppt = cursor.getInt(cursor.getColumnIndex("IsGeneralAppt"));
            int technicianID = cursor.getInt(cursor.getColumnIndex("TechnicianID"));
            int scheduleID = cursor.getInt(cursor.getColumnIndex("ScheduleID"));
            int primaryScheduleId = cursor.getInt(cursor.getColumnIndex("PrimaryScheduleID"));

            String customerId = cursor.getString(cursor.getColumnIndex("CustomerID"));
            // DealerPriority picks the customer name from this cursor row, using the CustomerName,
            // FirstLastName and CompanyName aliases from COLS.
            String custName = new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrderForCalendar(cursor);

            String duration = cursor.getString(cursor.getColumnIndex("Duration"));

            String locAddress = getAddress(cursor);
            // General appointments show the technician note in place of the problem text.
            String problem = IsGeneralAppt == 1 ? cursor.getString(cursor.getColumnIndex("TechnicianNote")) :
                    cursor.getString(cursor.getColumnIndex("Problem"));

            int DataStatusCustomer = cursor.getInt(cursor.getColumnIndex("DataStatusCustomer"));
            // The event ID is a new random UUID on every load, so it changes with each refresh.
            // scheduleID is the stable key used by clicks and drops.
            WeekViewEvent temp = new WeekViewEvent(UUID.randomUUID().toString(), scheduleID, technicianID, custName, locAddress,
                    startTime, endTime, false, null, false, IsGeneralAppt,
                    problem, sTID, sDate, 0, DataStatusCustomer, primaryScheduleId);

            String statColor = cursor.getString(cursor.getColumnIndex("StatusColor"));
            //set default color, if no status color is set
            if (statColor != null) {
                // Keeping the last six characters turns both "#RRGGBB" and an alpha form such as
                // "#FF00AA33" into RRGGBB ("00AA33" in the second case), which drops any alpha.
                // The stored value needs at least six characters.
                statColor = statColor.substring(statColor.length() - 6, statColor.length());
                temp.setColor(Color.parseColor("#" + statColor));
            } else if (IsGeneralAppt == 1)
                temp.setColor(Color.parseColor(Dealer.getInstance(this).getDefApptColCode()));

            events.add(temp);
        }

        cursor.close();

        //set last sync date
        try {
            // Reads only the first technician row. If this fails, the label is left as the bare
            // prefix.
            cursor = Utls.getDbObject(this).rawQuery("Select LastSynchDateTodays from technician LIMIT 1", null);
            if (cursor.moveToNext()) {
                String lastDate = InvoiceUtls.getFormatedDate(cursor.getString(cursor.getColumnIndex("LastSynchDateTodays")), "", "MMM dd, yyyy h:mm a")
                        .replace("AM", "am").replace("PM", "pm");
                tvLastSyncDate.setText("Last Sync Date: " + lastDate);
            }

        } catch (Exception e) {
            tvLastSyncDate.setText("Last Sync Date: ");
            e.printStackTrace();
        }

        cursor.close();
        return events;
    }

    /**
     * Joins street 1, street 2 (skipped when blank), city, state and zip with ", ". A null column
     * is concatenated as the text "null".
     */
    private String getAddress(Cursor c) {
        String add = c.getString(c.getColumnIndex("LocStreet1"));
        String st = c.getString(c.getColumnIndex("LocStreet2"));

        if (st != null) {
            st = st.trim();
            if (st.equals(""))
                add = add + ", " + c.getString(c.getColumnIndex("LocCity")) + ", " + c.getString(c.getColumnIndex("LocState")) + ", " +
                        c.getString(c.getColumnIndex("LocZip"));
            else
                add = add + ", " + st + ", " + c.getString(c.getColumnIndex("LocCity")) + ", " + c.getString(c.getColumnIndex("LocState")) + ", " +
                        c.getString(c.getColumnIndex("LocZip"));
        } else
            add = add + ", " + c.getString(c.getColumnIndex("LocCity")) + ", " + c.getString(c.getColumnIndex("LocState")) + ", " +
                    c.getString(c.getColumnIndex("LocZip"));
        add = add.trim();
        // Trailing commas and spaces are stripped one character at a time. For example, street1
        // "S1", street2 "  ", city "C", state "ST" and zip "" build "S1, C, ST, ", which this loop
        // cuts to "S1, C, ST".
        while (add.length() > 0 && (add.charAt(add.length() - 1) == ',' || add.charAt(add.length() - 1) == ' ')) {
            add = add.substring(0, add.length() - 1);
        }
        return add;
    }

    public LocalDateTime convertToLocalDateTimeViaMilisecond(Date dateToConvert) {
        // The input Date was parsed in the default zone, so converting it back through the system
        // zone keeps the same wall-clock time.
        return Instant.ofEpochMilli(dateToConvert.getTime())
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // The device-time header is refreshed on every callback, whatever the outcome.
        setClockView();
        // On success the action depends on the request code. "ScheduleSync" reloads with the flag
        // true. "TechSync" stores the multi-tech flag as 1, drops the cached Technician and
        // rebuilds the technician columns. "RescheduleConfirmation" reloads and removes the
        // floating drag copy. Any other code just reloads.
        if (status == 1) {
            if (requestCode.equalsIgnoreCase("ScheduleSync")) {
                mWeekView.refreshEvents(getScheduleData(), true);
            } else if (requestCode.equalsIgnoreCase("TechSync")) {
                ContentValues cv = new ContentValues();
                cv.put("IsDisplayMultiTechCalendar", 1);
                Utls.getDbObject(this).update("technician", cv, null, null);
                Technician.mTechnician = null;
                mWeekView.refreshEventsAndTechnician(getScheduleData());
            } else if (requestCode.equalsIgnoreCase("RescheduleConfirmation")) {
                mWeekView.refreshEvents(getScheduleData(), false);
                scheduleItemView.removeItem();
            } else
                mWeekView.refreshEvents(getScheduleData(), false);
        } else {
            // On failure a reschedule removes the drag copy. A failed "ServiceCall" or
            // "ServiceCallType" hands the response text to ScheduleSlotUnblockSync, the same call
            // onActivityResult makes with its scheduleID extra. Every failure ends with a reload.
            if (requestCode.equalsIgnoreCase("RescheduleConfirmation")) {
                scheduleItemView.removeItem();
            } else if (requestCode.equalsIgnoreCase("ServiceCall") ||
                    requestCode.equalsIgnoreCase("ServiceCallType")) {
                new ScheduleSlotUnblockSync(this, response.toString()).createRetrofitUnblockSync();
            }
            mWeekView.refreshEvents(getScheduleData(), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("testing", "request: " + requestCode + "result :" + resultCode + "data :" + data);
        try {
            //set clock
            setClockView();
            //Goto selected Date on Timeline
            if (data != null) {
                int year = data.getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR));
                int month = data.getIntExtra("month", Calendar.getInstance().get(Calendar.MONTH));
                int day = data.getIntExtra("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                timeline.setSelectedDate(year, month, day);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Result code 999 with data hands the returned scheduleID extra to
        // ScheduleSlotUnblockSync.
        if (resultCode == 999 && data != null) {
            new ScheduleSlotUnblockSync(this, data.getStringExtra("scheduleID")).createRetrofitUnblockSync();
        }
        // The reload runs for every result, including a cancelled one.
        mWeekView.refreshEvents(getScheduleData(), false);
    }

    @Override
    public void onReceive(Object obj) {
        try {
            // A failed reload is only logged, so the check below still runs.
            mWeekView.refreshEvents(getScheduleData(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In latest-appointment-only mode, obj must be an Integer schedule ID, or the cast throws.
        // When that general appointment is complete, the selected date is re-synced if the device
        // is online.
        if (Technician.getInstance(this).getIsDisplayLatestApptOnly() == 1) {
            int scheduleId = (Integer) obj;
            if (InvoiceUtls.checkIsGeneralAppointmentCompleted(this, scheduleId)) {
                String dateFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
                if (Util.checkInternetConnectivity(this)) {
                    new ScheduleSync(this, dateFrom, this).createRetrofitAppointmentUpload(0);
                } else Util.showNetworkAlert(this);
            }
        }
    }

    private void registerReceiver() {
        // bManager is kept in a field so onDestroy can unregister from the same manager.
        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ScheduleNotif");
        intentFilter.addAction("ScheduleRefresh");
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Returns true when a schedule row with this ID has its ScheduleDate on the selected date. The
     * cursor is closed on both paths before returning.
     */
    private boolean checkScheduleDate(int ScheduleId) {
        String strQuery = "select ScheduleID from hvac_inv_schedule where Date(ScheduleDate) = '" +
                (new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime())) + "' AND ScheduleID = '"
                + ScheduleId + "'";
        Cursor cursorGetSchedDate = Utls.getDbObject(this).rawQuery(strQuery, null);

        if (cursorGetSchedDate.getCount() > 0) {
            cursorGetSchedDate.close();
            return true;
        } else {
            cursorGetSchedDate.close();
            return false;
        }
    }
}
