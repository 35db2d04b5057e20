/*
 * Shows one day of appointments from the local database on a per-technician time grid with a
 * horizontal date strip. It turns taps, long-press drags, empty-slot taps and header taps into
 * sync, reschedule, create and detail flows. Every redraw goes through getScheduleData, which
 * queries the schedule table for selectedDateCalendar and hands WeekViewEvent objects to
 * mWeekView. Network work is delegated to sync and dialog helpers that are given this fragment as
 * callback; their results arrive in simpleCallBack, whose status and request code pick the
 * follow-up refresh. Local broadcasts also trigger reloads. selectedDateCalendar is shared by all
 * of these and is first assigned in setInitialData.
 */
package com.britevio.phoneApp.Schedule;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.NetworkChangeReceiver;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.ppp.interfaces.Receiver;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.MyDragShadowBuilder;
import com.britevio.view.calender.RescheduleConfirmationDialog;
import com.britevio.view.calender.ScheduleItemView;
import com.britevio.view.calender.ScheduleSlotUnblockSync;
import com.britevio.view.calender.ScheduleSync;
import com.britevio.view.calender.ScheduleTechnicianSync;
import com.britevio.view.calender.adapter.ScheduleStatusColorAdapter;
import com.britevio.view.calender.horizontalCalendar.DatePickerTimeline;
import com.britevio.view.calender.horizontalCalendar.MonthView;
import com.britevio.view.calender.mainCalendar.DayTime;
import com.britevio.view.calender.mainCalendar.WeekView;
import com.britevio.view.calender.mainCalendar.WeekViewEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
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
 * Implements the grid's listener interfaces, SimpleCallback and Receiver, so clicks, drops, loader
 * requests, sync results and pushed data all come back to this one instance and end in a reload of
 * the selected day.
 */
public class ScheduleCalendarFragment extends Fragment implements WeekView.EventClickListener,
        WeekView.WeekViewLoader, WeekView.EventLongPressListener,
        WeekView.EmptyViewLongPressListener, WeekView.EmptyViewClickListener, WeekView.AddEventClickListener,
        WeekView.DropListener, WeekView.HeaderIconClickListener, SimpleCallback<Integer, String, Object>, Receiver<Object> {
    Button btToday;
    /**
     * True when the dealer's sync method setting is 1. It is read once in onCreate and never
     * reassigned, so the register call in onResume and the unregister call in onPause always see
     * the same value and stay paired. When true, the startup sync in onViewCreated is skipped and
     * the popup's manual sync entry is hidden.
     */
    boolean enableAutomaticSync = false;
    DatePickerTimeline timeline;
    LocalBroadcastManager bManager;
    TextView tvMonth, tvMonthShort, tvDeviceDate, tvLastSyncDate;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created. Whatever the launched screen returns, including a
     * cancel, the day's events are reloaded from the database.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback<ActivityResult>) result -> this.mWeekView.refreshEvents(getScheduleData(), false));
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Handles the two local broadcast actions. For "ScheduleNotif", a delete always reloads.
     * Otherwise it reloads only when the ScheduleId extra belongs to the selected date; a missing
     * extra becomes id 0. "ScheduleRefresh" always reloads.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ScheduleNotif")) {
                if (intent.getBooleanExtra("IsDelete", false)) {
                    mWeekView.refreshEvents(getScheduleData(), false);
                } else {
                    if (checkScheduleDate(intent.getIntExtra("ScheduleId", 0))) {
                        mWeekView.refreshEvents(getScheduleData(), false);
                    }
                }
            } else if (intent.getAction().equals("ScheduleRefresh")) {
                mWeekView.refreshEvents(getScheduleData(), false);
            }
        }
    };
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final Random random = new Random();
    private String mParam1;
    private String mParam2;
    View view;
    protected WeekView mWeekView;
    ConstraintLayout calendarMain;
    LinearLayout layoutMain;
    Calendar selectedDateCalendar;
    public static Receiver<Object> myReceiver;

    /**
     * The two strings are stored in the arguments Bundle and read back into mParam1 and mParam2 in
     * onCreate.
     */
    public static ScheduleCalendarFragment newInstance(String param1, String param2) {
        ScheduleCalendarFragment fragment = new ScheduleCalendarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The connectivity receiver object is only created in automatic mode, which is why
        // onResume and onPause check the same flag before touching it.
        enableAutomaticSync = Dealer.getInstance(requireContext()).getAppAppmtSyncMethod() == 1;
        if (enableAutomaticSync) {
            networkChangeReceiver = new NetworkChangeReceiver();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
        if (enableAutomaticSync) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered here and unregistered in onPause, so connectivity events are only
            // received while the fragment is resumed.
            requireContext().registerReceiver(networkChangeReceiver, intentFilter);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onPause() {
        super.onPause();
        if (enableAutomaticSync)
            requireContext().unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bManager is only set in registerReceiver, which runs at the end of onViewCreated, so the
        // null check covers a view destroyed before that point.
        if (bManager != null)
            bManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field must be assigned before initializeUi, which finds every widget through it.
        view = inflater.inflate(R.layout.fragment_schedule_calendar, container, false);
        initializeUi();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setInitialData must come first: it creates selectedDateCalendar, which the sync date
        // below and every later getScheduleData call read.
        setInitialData();
        setStatusColorData();
        setupDateTimeInterpreter();
        // In manual sync mode, opening the screen while online starts one sync for the selected
        // date. Offline, the grid shows only what the loader returns from the local database.
        if (!enableAutomaticSync) {
            if (Util.checkInternetConnectivity(requireContext())) {
                // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device language, since
                // the string goes to the server.
                String d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
                new ScheduleSync(getContext(), d, this).createRetrofitAppointmentUpload(0);
            }
        }
        registerReceiver();
    }

    private void initializeUi() {
        tvMonth = view.findViewById(R.id.tvMonth);
        tvMonthShort = view.findViewById(R.id.tvMonthShort);
        tvDeviceDate = view.findViewById(R.id.tvDeviceDate);
        tvLastSyncDate = view.findViewById(R.id.tvLastSyncDate);
        // Called after tvDeviceDate is found, since it writes to that view.
        setClockView();

        layoutMain = view.findViewById(R.id.layoutMain);
        calendarMain = view.findViewById(R.id.calendar);
        // The drag overlay used by onEventLongPress to build the drag shadow and cleared in onDrop
        // and simpleCallBack once a reschedule ends.
        scheduleItemView = view.findViewById(R.id.scheduleItemView);
        mWeekView = view.findViewById(R.id.weekView);
        mWeekView.setOnEventClickListener(this);
        mWeekView.setWeekViewLoader(this);
        mWeekView.setEventLongPressListener(this);
        mWeekView.setEmptyViewLongPressListener(this);
        mWeekView.setEmptyViewClickListener(this);
        mWeekView.setAddEventClickListener(this);
        mWeekView.setDropListener(this);
        mWeekView.setOnHeaderIconClickListener(this);

        timeline = view.findViewById(R.id.timeline);
        btToday = view.findViewById(R.id.btToday);

        // Selecting a date updates the shared calendar, moves the grid, then either syncs that
        // date from the server, whose result reloads via simpleCallBack, or shows local data
        // straight away when offline. The month passed to Calendar.set is zero-based, and index is
        // not used.
        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {
                selectedDateCalendar.set(year, month, day);
                mWeekView.setDate(selectedDateCalendar);
                if (Util.checkInternetConnectivity(getContext())) {
                    String dateSeleted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
                    ScheduleSync scheduleSync = new ScheduleSync(getContext(), dateSeleted, ScheduleCalendarFragment.this);
                    scheduleSync.createRetrofitAppointmentUpload(0);
                } else
                    mWeekView.refreshEvents(getScheduleData(), true);
            }
        });

        view.findViewById(R.id.imageViewRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionPopup(getContext(), view);
            }
        });
        initializeMonthListener();

        // Only changes the timeline's selected date; it does not touch selectedDateCalendar or the
        // grid directly.
        btToday.setOnClickListener(view1 -> {
            Calendar currentDate = Calendar.getInstance();
            timeline.setSelectedDate(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        });
    }

    @SuppressLint("RestrictedApi")
    public void setClockView() {
        try {
            Date currentDate = new Date();
            String formatedDate = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.US).format(currentDate);
            // "h:mm a" yields text such as "3:07 PM", which becomes "3:07 pm" here.
            formatedDate = formatedDate.replace("AM", "am").replace("PM", "pm");
            tvDeviceDate.setText("Device Date: " + formatedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ScheduleItemView scheduleItemView;

    @SuppressLint("RestrictedApi")
    @Override
    public void onDrop(View view, DayTime time, int TechnicianID, int scheduleId) {
        if (Util.checkInternetConnectivity(getContext())) {
            String dateSeleted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
            Bundle bundle = new Bundle();
            bundle.putInt("scheduleID", scheduleId);
            bundle.putString("timeSelected", time.toString());
            bundle.putString("dateSelected", dateSeleted);
            bundle.putInt("technicianID", TechnicianID);
            // The dialog instance is not kept; its only link back is this fragment as callback.
            new RescheduleConfirmationDialog(getContext(), getActivity(), this, bundle);
        } else {
            Util.showNetworkAlert(getContext());
            scheduleItemView.removeItem();
            mWeekView.refreshEvents(getScheduleData(), false);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onEmptyViewClicked(DayTime time, int TechnicianID) {
        if (Util.checkInternetConnectivity(getContext())) {
            checkScheduleTimeAvailiability(time.toString(), TechnicianID);
        } else {
            Util.showNetworkAlert(getContext());
            mWeekView.refreshEvents(getScheduleData(), false);
        }
    }

    /**
     * Shows a non-dismissable-by-touch spinner, asks the server whether the slot at the selected
     * date and tapped time is free for the technician of the tapped column, and either opens the
     * create-call screen or shows the server's message. On a network error the spinner is
     * dismissed and nothing else happens.
     */
    private void checkScheduleTimeAvailiability(String timeSelected, int TechnicianID) {
        ProgressDialog pDialog;
        pDialog = new ProgressDialog(getContext());
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Checking Slot Availability. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String dateSeleted = new SimpleDateFormat("yyyy-MM-dd").format(selectedDateCalendar.getTime());
        // The date and the grid's time text are joined with one space to form the slot sent to the
        // server.
        final String dateTimeSelected = dateSeleted + " " + timeSelected;
        Retrofit retrofitObj = new Retrofit.Builder().baseUrl("https://scheduling.example/api/v16.1Ph/").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(Util.getRetroObject()).build();
        RetroAPIService service = retrofitObj.create(RetroAPIService.class);
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so the spinner and the grid can be touched in them. The column's technician id is sent
        // as a string, next to the logged-in technician's id.
        service.checkSlotAvailiability(Dealer.getInstance(getContext()).getID(), Technician.getInstance(getContext()).getID(), "android", Util.getTimeZone(), "01:00", dateTimeSelected, TechnicianID + "", "0").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<com.britevio.ppp.model.ServiceCall.Response>() {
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
                // Status 1 is the available case. The scheduleID returned by the server is
                // forwarded along with the same "01:00" duration that was sent in the request.
                if (obj.getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("dateSelected", dateSeleted);
                    bundle.putString("timeSelected", timeSelected);
                    bundle.putString("Duration", "01:00");
                    bundle.putString("selectedTechnicianID", "" + TechnicianID);
                    bundle.putString("scheduleID", "" + obj.getScheduleID());
                    addSchedule(bundle);
                } else {
                    Util.showAlert(getContext(), "Warning", obj.getMessage());
                    // A refused slot leaves the tapped cell as it was, so the grid is redrawn from
                    // local data.
                    mWeekView.refreshEvents(getScheduleData(), true);
                }
            }
        });
    }

    private void addSchedule(Bundle bundle) {
        // requireView throws if the view is gone, so this must run while the fragment's view
        // exists.
        NavController navController = Navigation.findNavController(requireView());
        navController.navigate(R.id.action_scheduleCalendarFragment_to_createServiceCallFragment, bundle);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onAddEventClicked(DayTime startTime, DayTime endTime) {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // General appointments (IsGeneralAppt 1) that are not yet completed open the status dialog
        // activity through resultLauncher, whose result triggers a reload. Completed ones only
        // reload. Every other event opens the details screen, keyed by ScheduleID and
        // PrimaryScheduleID.
        if (event.getIsGeneralAppt() == 1) {
            boolean checkIsGeneralAppointmentCompleted = InvoiceUtls.checkIsGeneralAppointmentCompleted(getContext(), event.getScheduleId());
            if (!checkIsGeneralAppointmentCompleted) {
                Intent intent = new Intent(getContext(), AppointmentsStatusDialog.class);
                intent.putExtra("status", "Done?");
                intent.putExtra("ScheduleID", event.getScheduleId());
                intent.putExtra("PrimaryScheduleID", event.getPrimaryScheduleID());
                intent.putExtra("CustomerID", "");
                intent.putExtra("LocationID", "");
                intent.putExtra("IsGeneralAppt", 1);
                intent.putExtra("IsRecurAppt", InvoiceUtls.checkIsRecurring(getContext(), event.getScheduleId()));
                resultLauncher.launch(intent);
            } else {
                mWeekView.refreshEvents(getScheduleData(), false);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("ScheduleID", event.getScheduleId());
            bundle.putInt("PrimaryScheduleID", event.getPrimaryScheduleID());
            NavController navController = Navigation.findNavController(requireView());
            navController.navigate(R.id.action_scheduleCalendarFragment_to_scheduleDetailsFragment, bundle);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        // refreshView returns whether the overlay was prepared; only then does a drag start. The
        // clip holds two plain-text items: the schedule id first, then the duration value the
        // event was built with.
        boolean results = scheduleItemView.refreshView(eventRect, event.getColor(), event);
        if (results) {
            String[] mimeType = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData.Item item = new ClipData.Item(event.getScheduleId() + "");
            ClipData.Item item1 = new ClipData.Item(event.getDuration() + "");
            ClipData data = new ClipData("", mimeType, item);
            data.addItem(item1);
            MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(scheduleItemView, eventRect);
            // No local state object is attached and the flags are 0, so the drop side gets the ids
            // only through the ClipData.
            scheduleItemView.startDrag(data, shadowBuilder, null, 0);
        }
    }

    @Override
    public List<? extends WeekViewEvent> onWeekViewLoad() {
        // The grid's loader gets the same local query used for every refresh.
        return getScheduleData();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onHeaderIconClick() {
        // Acts as a toggle. When the multi-technician calendar is on, the flag is written as 0 and
        // the grid reloads events and technician columns. Switching on is left to
        // ScheduleTechnicianSync when online; the "TechSync" branch of simpleCallBack is where the
        // flag is written as 1.
        if (Technician.getInstance(getContext()).getIsDisplayMultiTechCalendar() == 1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("IsDisplayMultiTechCalendar", 0);
            // A null where clause updates every row of the technician table.
            Utls.getDbObject(getContext()).update("technician", contentValues, null, null);
            // The static cached Technician is cleared before the reload, which reads the
            // technician setting again through getInstance.
            Technician.mTechnician = null;
            mWeekView.refreshEventsAndTechnician(getScheduleData());
        } else if (Util.checkInternetConnectivity(getContext())) {
            ScheduleTechnicianSync technicianSync = new ScheduleTechnicianSync(getContext(), ScheduleCalendarFragment.this);
            technicianSync.sync();
        } else {
            Util.showNetworkAlert(getContext());

        }
    }

    private void setupDateTimeInterpreter() {
        mWeekView.setDayTimeInterpreter(new WeekView.DayTimeInterpreter() {
            @Override
            public String interpretDay(int date) {
                // DayOfWeek.of accepts 1 (Monday) through 7 and throws for any other value.
                DayOfWeek day = DayOfWeek.of(date);
                return day.getDisplayName(TextStyle.SHORT, Locale.getDefault());
            }

            @SuppressLint("DefaultLocale")
            @Override
            public String interpretTime(int hour, int minutes) {
                // Builds a 12-hour label with a two-digit hour, except "12". Hour 0 gives "12:mm
                // am", 1 to 9 get a leading zero ("09:00 am"), 10 and 11 none, 12 gives "12:mm
                // pm", 13 to 21 become "01" to "09" pm, and 22 and 23 become "10" and "11" pm. For
                // example, hour 15 and minute 5 trace through the t <= 9 branch to "03:05 pm".
                String formattedMinutes = String.format(Locale.getDefault(), "%02d", minutes);
                if (hour > 11) {
                    if (hour != 12) {
                        int t = hour - 12;
                        if (t <= 9)
                            return "0" + t + ":" + formattedMinutes + " pm";
                    }
                    // Reached only for hour 12 or for 22 and 23, where hour minus 12 already has
                    // two digits.
                    return (hour == 12 ? "12:" : "" + (hour - 12) + ":") + formattedMinutes + " pm";
                } else if (hour == 0) {
                    return "12:" + formattedMinutes + " am";
                } else {
                    return (hour < 10 ? "0" : "") + hour + ":" + formattedMinutes + " am";
                }
            }
        });
    }

    @SuppressLint("RestrictedApi")
    private void setInitialData() {
        // Starts at the current moment, time of day included, which the past-day check in
        // getScheduleData compares against.
        selectedDateCalendar = Calendar.getInstance();
        tvMonth.setText(new SimpleDateFormat("MMMM").format(selectedDateCalendar.getTime()));
        tvMonthShort.setText(new SimpleDateFormat("MMMM").format(selectedDateCalendar.getTime()));

        // When the technician shows the multi-technician calendar and the device is online, the
        // technician list is synced on open so the columns are current.
        if (Technician.getInstance(getContext()).getIsDisplayMultiTechCalendar() == 1 && Util.checkInternetConnectivity(getContext())) {
            ScheduleTechnicianSync technicianSync = new ScheduleTechnicianSync(getContext(), ScheduleCalendarFragment.this);
            technicianSync.sync();
        }

    }

    @SuppressLint("RestrictedApi")
    private void setStatusColorData() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewScheduleStatusColor);
        // Opens the "hvac" database by name instead of through Utls.getDbObject. The open cursor
        // is passed to ScheduleStatusColorAdapter; with zero rows no adapter is set and the legend
        // stays empty.
        SQLiteDatabase localDB = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = localDB.rawQuery("select CustomStatusName,StatusColor from hvac_inv_schedule_status where IsDelete = 0", null);
        if (c.getCount() > 0) {
            recyclerView.setAdapter(new ScheduleStatusColorAdapter(getContext(), c));
        }
    }

    private void initializeMonthListener() {
        // Besides returning the strip label, each call overwrites both month headers, so they show
        // the month of the most recently labelled date.
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @SuppressLint("SetTextI18n")
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                //for month
                String month = new SimpleDateFormat("MMMM").format(calendar.getTime());
                tvMonth.setText(month);
                tvMonthShort.setText(month);
                // Calendar.MONTH is zero-based, hence the +1, and year % 2000 gives two digits for
                // years 2000 to 2099: MONTH 2 with YEAR 2025 gives "3/25".
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) % 2000;
            }
        });
    }

    @SuppressLint("RestrictedApi")
    private List<WeekViewEvent> getScheduleData() {
        List<WeekViewEvent> events = new ArrayList<>();
        // Selects the rows for the selected date with DataStatus 2 and IsDispCal 1, with the
        // status colour joined from the status table through CurrentStatusID. A LEFT JOIN keeps
        // rows whose status has no match, leaving StatusColor null.
        String q = "select schedule.ScheduleID, schedule.PrimaryScheduleID, schedule.CustomerID,schedule.TechnicianID,schedule.Duration,schedule.IsGeneralAppt,schedule.StartTime,schedule.EndTime,schedule.Duration,schedule.Problem,schedule.TechnicianNote,tb2.StatusColor,schedule.CustFullName AS CustomerName,schedule.CustFirstName || ' ' || schedule.CustLastName AS FirstLastName,schedule.CustCompanyName AS CompanyName,schedule.LocStreet1,schedule.LocStreet2,schedule.LocCity,schedule.LocState,schedule.LocZip,schedule.DataStatusCustomer from hvac_inv_schedule as schedule LEFT JOIN hvac_inv_schedule_status AS tb2 ON schedule.CurrentStatusID = tb2.StatusID where Date(ScheduleDate) = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime()) + "' AND schedule.DataStatus = 2 AND schedule.IsDispCal = 1";
        // All technicians listed in hvac_schedule_technician are shown only when both the
        // technician's multi-calendar flag and the dealer-level allowance equal 1; otherwise only
        // the logged-in technician's rows are shown.
        if (Technician.getInstance(getContext()).getIsDisplayMultiTechCalendar() == 1 && InvoiceUtls.checkIsAllowMultiTech(getContext()) == 1) {
            q = q + " AND schedule.TechnicianID IN (SELECT ID from hvac_schedule_technician)";
        } else
            q = q + " AND schedule.TechnicianID='" + Technician.getInstance(getContext()).getID() + "'";
        // Cancelled calls are excluded unless the dealer setting to show them is on.
        if (Dealer.getInstance(getContext()).getIsDispCancelCallsInCal() == 0) {
            q = q + " AND schedule.IsCancelled = 0";
        }
        Calendar cal = Calendar.getInstance();
        //For past day calls restriction
        if (selectedDateCalendar.getTime().before(cal.getTime()) && !DateUtils.isToday(selectedDateCalendar.getTimeInMillis())) {
            // For a day before today, rows older than N days are dropped, where N is
            // getAllCallPastDayNo: with N = 7, a day 3 days back still shows calls, while a day 10
            // days back returns nothing. SQLite's date('now') is in UTC.
            q = q + " AND date (ScheduleDate) >= date(date('now'),'-" + Technician.getInstance(getContext()).getAllCallPastDayNo() + " days')";
        }
        SQLiteDatabase localDB = Utls.getDbObject(getContext());
        Cursor c = localDB.rawQuery(q, null);
        while (c.moveToNext()) {
            // A new formatter is made for each row, since SimpleDateFormat keeps mutable parse
            // state.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            DayTime startDate = null;
            DayTime endDate = null;
            String scheduledDate = "";
            int duration = 0;
            try {
                // both times are parsed before either is used, so a bad end time leaves the start unset too
                Date start = formatter.parse(c.getString(c.getColumnIndex("StartTime")));
                Date end = formatter.parse(c.getString(c.getColumnIndex("EndTime")));
                // The Date was parsed in the device zone and is converted back in that same zone,
                // so the wall-clock time from the row is kept.
                startDate = new DayTime(convertToLocalDateTimeViaMilisecond(start));
                endDate = new DayTime(convertToLocalDateTimeViaMilisecond(end));
                scheduledDate = InvoiceUtls.getFormatedDate(c.getString(c.getColumnIndex("StartTime")), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                // Duration is stored as clock text, so "01:30" parses to 1 hour 30 minutes, giving
                // 90. If parsing fails, duration stays 0 and scheduledDate may stay empty.
                LocalTime time = LocalTime.parse((c.getString(c.getColumnIndex("Duration"))));
                duration = time.getHour() * 60 + time.getMinute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int IsGeneralAppt = c.getInt(c.getColumnIndex("IsGeneralAppt"));
            int techId = c.getInt(c.getColumnIndex("TechnicianID"));
            int sceduleId = c.getInt(c.getColumnIndex("ScheduleID"));
            int primaryId = c.getInt(c.getColumnIndex("PrimaryScheduleID"));
            String customerId = c.getString(c.getColumnIndex("CustomerID"));
            // The displayed name is chosen from the row's name columns by DealerPriority's
            // ordering.
            String CustName = new DealerPriority(getContext()).getCustomerNamePriorityOrderForCalendar(c);
            String frequency = c.getString(c.getColumnIndex("Duration"));

            String address = getAddress(c);
            String problem = "";
            // General appointments show the technician note where other calls show the problem
            // text.
            if (IsGeneralAppt == 1) {
                problem = c.getString(c.getColumnIndex("TechnicianNote"));
            } else {
                problem = c.getString(c.getColumnIndex("Problem"));
            }
            int dataStatusCustomer = c.getInt(c.getColumnIndex("DataStatusCustomer"));
            // A fresh random id is generated on every load, so event ids change between refreshes;
            // the schedule id is the value the click and drag handlers use.
            WeekViewEvent event3 = new WeekViewEvent(UUID.randomUUID().toString(), sceduleId, techId, CustName, address, startDate, endDate, false, null, false, IsGeneralAppt, problem, duration, scheduledDate, 0, dataStatusCustomer, primaryId);
            String statusColor = c.getString(c.getColumnIndex("StatusColor"));
            // Only the last six characters are used as RGB, so a stored "FF3366CC" becomes
            // "#3366CC". With no status colour, general appointments take the dealer's default
            // appointment colour and other events keep WeekViewEvent's own colour.
            if (statusColor != null)
                event3.setColor(Color.parseColor("#" + statusColor.substring(statusColor.length() - 6, statusColor.length())));
            else if (IsGeneralAppt == 1)
                event3.setColor(Color.parseColor(Dealer.getInstance(getContext()).getDefApptColCode()));


            events.add(event3);
        }
        c.close();
        // The schedule cursor is closed before the variable is reused; the last-sync cursor
        // reaches close below.
        try {
            c = localDB.rawQuery("Select LastSynchDateTodays from technician LIMIT 1", null);
            if (c.moveToNext())
                tvLastSyncDate.setText("Last Sync Date: " + InvoiceUtls.getFormatedDate(c.getString(c.getColumnIndex("LastSynchDateTodays")), "", "MMM dd, yyyy h:mm a").replace("AM", "am").replace("PM", "pm"));
        } catch (Exception e) {
            // Any failure while reading or formatting the last sync time leaves the label without
            // a value.
            tvLastSyncDate.setText("Last Sync Date: ");
            e.printStackTrace();
        }
        c.close();
        return events;
    }

    /**
     * Joins street, optional second street, city, state and zip with ", ", dropping the second
     * street when it is null or blank. Trailing commas and spaces are then removed, so a row with
     * street "12 Oak St", city "Springfield" and empty state and zip gives "12 Oak St,
     * Springfield".
     */
    private String getAddress(Cursor c) {
        String address = "";
        String address1 = c.getString(c.getColumnIndex("LocStreet1"));
        String address2 = c.getString(c.getColumnIndex("LocStreet2"));
        String city = c.getString(c.getColumnIndex("LocCity"));
        String state = c.getString(c.getColumnIndex("LocState"));
        String zipCode = c.getString(c.getColumnIndex("LocZip"));
        if (address2 != null) {
            address2 = address2.trim();
            if (!address2.equals("")) {
                address = address1 + ", " + address2 + ", " + city + ", " + state + ", " + zipCode;
            } else
                address = address1 + ", " + city + ", " + state + ", " + zipCode;
        } else
            address = address1 + ", " + city + ", " + state + ", " + zipCode;
        address = address.trim();
        while (address.length() > 0 && ((address.charAt(address.length() - 1) == ',') || (address.charAt(address.length() - 1) == ' ')))
            address = address.substring(0, address.length() - 1);
        return address;
    }

    public LocalDateTime convertToLocalDateTimeViaMilisecond(Date dateToConvert) {
        // Goes through epoch milliseconds so the java.util.Date can be mapped into the ThreeTen
        // types in the device's default zone.
        return Instant.ofEpochMilli(dateToConvert.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object data) {
        setClockView();
        if (status == 1) {
            if (requestCode.equalsIgnoreCase("ScheduleSync")) {
                // A successful date sync reloads with the second argument true, as the timeline's
                // offline path does; the other branches pass false.
                mWeekView.refreshEvents(getScheduleData(), true);
            } else if (requestCode.equalsIgnoreCase("TechSync")) {
                // On a successful technician sync the multi-technician flag is written as 1 for
                // every technician row. The cached singleton is then cleared and the technician
                // columns are rebuilt.
                ContentValues contentValues = new ContentValues();
                contentValues.put("IsDisplayMultiTechCalendar", 1);
                Utls.getDbObject(getContext()).update("technician", contentValues, null, null);
                Technician.mTechnician = null;
                mWeekView.refreshEventsAndTechnician(getScheduleData());
            } else if (requestCode.equalsIgnoreCase("RescheduleConfirmation")) {
                mWeekView.refreshEvents(getScheduleData(), false);
                // After a confirmed reschedule the grid is reloaded before the drag overlay is
                // removed.
                scheduleItemView.removeItem();
            } else
                mWeekView.refreshEvents(getScheduleData(), false);
        } else {
            if (requestCode.equalsIgnoreCase("RescheduleConfirmation"))
                scheduleItemView.removeItem();
            else if (requestCode.equalsIgnoreCase("ServiceCall") || requestCode.equalsIgnoreCase("ServiceCallType"))
                new ScheduleSlotUnblockSync(getContext(), data.toString()).createRetrofitUnblockSync();
            // Every failure path ends with a reload so the grid matches the database again.
            mWeekView.refreshEvents(getScheduleData(), false);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onReceive(Object data) {
        try {
            mWeekView.refreshEvents(getScheduleData(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Technician.getInstance(getContext()).getIsDisplayLatestApptOnly() == 1) {
            boolean isCompleted = InvoiceUtls.checkIsGeneralAppointmentCompleted(getContext(), (Integer) data);
            if (isCompleted) {
                String dateSeleted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
                if (Util.checkInternetConnectivity(getContext())) {
                    ScheduleSync scheduleSync = new ScheduleSync(getContext(), dateSeleted, ScheduleCalendarFragment.this);
                    scheduleSync.createRetrofitAppointmentUpload(0);
                } else
                    Util.showNetworkAlert(getContext());
            }
        }
    }

    /**
     * Registers for the two local actions handled by broadcastReceiver; the matching unregister is
     * in onDestroyView.
     */
    private void registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ScheduleNotif");
        intentFilter.addAction("ScheduleRefresh");
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @SuppressLint("RestrictedApi")
    private boolean checkScheduleDate(int scheduleId) {
        String q = "select ScheduleID from hvac_inv_schedule where Date(ScheduleDate) = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime()) + "' AND ScheduleID = '" + scheduleId + "'";
        Cursor c = Utls.getDbObject(getContext()).rawQuery(q, null);
        if (c.getCount() > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    @SuppressLint("RestrictedApi")
    private void showOptionPopup(final Context context, final View v) {
        v.setFocusable(true);
        final PopupWindow popupWindow = new PopupWindow(context);
        LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.phone_app_calendar_option_popup, viewGroup);
        popupWindow.setContentView(layout);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10.0f);
        if (enableAutomaticSync)
            layout.findViewById(R.id.sync).setVisibility(View.GONE);
        else
            layout.findViewById(R.id.sync).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.sync).setOnClickListener(view -> {
            String dateSeleted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDateCalendar.getTime());
            if (Util.checkInternetConnectivity(getContext())) {
                ScheduleSync scheduleSync = new ScheduleSync(getContext(), dateSeleted, ScheduleCalendarFragment.this);
                scheduleSync.createRetrofitAppointmentUpload(0);
            } else
                Util.showNetworkAlert(getContext());
            popupWindow.dismiss();
        });
        layout.findViewById(R.id.createCall).setOnClickListener(view -> {
            String dateSeleted = new SimpleDateFormat("yyyy-MM-dd").format(selectedDateCalendar.getTime());
            Bundle bundle = new Bundle();
            bundle.putString("dateSelected", dateSeleted);
            bundle.putString("timeSelected", "");
            bundle.putString("Duration", "01:00");
            bundle.putString("selectedTechnicianID", "" + Technician.getInstance(context).getID());
            bundle.putString("scheduleID", "");
            bundle.putBoolean("IsFromCreateCallButton", true);
            addSchedule(bundle);
            popupWindow.dismiss();
        });
    }
}
