/*
 * Lets a user create a recurring appointment: it pre-fills the start date, start time and duration
 * from the launching Intent, loads technicians from the scheduling API, and offers drop-down
 * pickers for each field. Picking a recurrence pattern swaps one of four row layouts into a
 * container. Saving reads the row binding that matches the pattern text, validates it, and builds
 * one JSON body. That body is posted as a recurring call, and a status of 1 starts a ScheduleSync
 * whose callback through simpleCallBack closes the screen with RESULT_OK. Chips in glChips move
 * technicians between technicianList (still offered) and selectedTecList (chosen IDs).
 */
package com.britevio.view.calender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.AddRecurringCallBinding;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern1Binding;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern2Binding;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern3Binding;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern4Binding;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Class have methods used to add or edit Recurring schedule
 */
public class AddRecurringCall extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    /**
     * Root binding for the screen, set once in onCreate and used by every handler afterwards.
     */
    AddRecurringCallBinding binding;
    /**
     * Shared inflater, created lazily by whichever of initializeUi, showPopup or
     * showPatternContainer runs first; each of them checks for null before use.
     */
    LayoutInflater layoutInflater;

    /**
     * Bindings for the Daily, Weekly, Monthly and Yearly rows. Only the most recently inflated one
     * is attached to llPatternContainer. saveAppointment picks one by the text of tvPattern, so
     * rows 1, 3 and 4 stay null until their pattern has been picked at least once; row 2 is
     * inflated by initializeUi.
     */
    ApptTblRowRecurrencePattern1Binding apptTblRowRecurrencePattern1Binding;
    ApptTblRowRecurrencePattern2Binding apptTblRowRecurrencePattern2Binding;
    ApptTblRowRecurrencePattern3Binding apptTblRowRecurrencePattern3Binding;
    ApptTblRowRecurrencePattern4Binding apptTblRowRecurrencePattern4Binding;


    /**
     * Technicians still offered in the chip popup, each a JSONObject with DisplayName, ID and
     * index, where index is its position in the server's list; an entry leaves this list while its
     * chip is shown.
     */
    ArrayList<JSONObject> technicianList = new ArrayList<>();
    /**
     * IDs of technicians currently shown as chips; sent as the Technician array, and a save only
     * goes ahead when it holds at least one entry.
     */
    ArrayList<Integer> selectedTecList = new ArrayList<>();
    /**
     * Values from the Intent: timeSelected is parsed as HH:mm:ss and scheduleDate as yyyy-MM-dd.
     * Message keeps the server's reply text so simpleCallBack can toast it after the sync
     * finishes.
     */
    String selectedTechnicianID, timeSelected, scheduleDate, durationHours, durationMin, subject, description, Message;
    /**
     * Starts as "0", but onCreate replaces it with the Intent extra whenever an Intent is present.
     */
    String scheduleID = "0";
    /**
     * Kept as a field because createRetrofitDataUpload shows it while handleResponse, the error
     * handler or simpleCallBack dismisses it later.
     */
    ProgressDialog progressDialog;
    String phaseCodeId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must exist before initializeUi runs, since that method touches its views.
        binding = DataBindingUtil.setContentView(this, R.layout.add_recurring_call);
        overridePendingTransition(R.anim.enter_from_right, R.anim.right_slide_out);

        // Extras are read before initializeUi because it formats scheduleDate, timeSelected and
        // the duration values into the views.
        if (getIntent() != null) {
            scheduleID = getIntent().getStringExtra("scheduleID");
            selectedTechnicianID = getIntent().getStringExtra("selectedTechnicianID");
            timeSelected = getIntent().getStringExtra("timeSelected");
            scheduleDate = getIntent().getStringExtra("scheduleDate");
            durationHours = getIntent().getStringExtra("durationHours");
            durationMin = getIntent().getStringExtra("durationMin");
            subject = getIntent().getStringExtra("subject");
            description = getIntent().getStringExtra("description");
            phaseCodeId = getIntent().getStringExtra("phaseCodeId");
        }

        // The technician request starts only after the UI exists, because processResponse adds
        // chips to binding.glChips.
        initializeUi();
        getTechnicians();
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for every clickable view. Views inside the pattern rows reach it only
        // after showPatternContainer registers this activity as their listener.
        switch (view.getId()) {

            case R.id.btnBack:
                finish();
                break;

            // Save runs only when Util reports connectivity; a JSONException while building the
            // body is printed and the screen stays open.
            case R.id.btnSave:
                try {
                    if (Util.checkInternetConnectivity(this)) {
                        saveAppointment();
                    } else {
                        ESMUtils.Toaster(this, "Please Connect to Internet!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ivClose:
                finish();
                break;

            // The chip area opens the technician multi-select popup, not the single-choice picker.
            case R.id.glChips:
                showPopup(this, binding.glChips, technicianList);
                break;

            // Duration hours come from getHours(25), giving entries 00 to 24.
            case R.id.tvDurationHour:
                showPopup(this, "DHR", binding.tvDurationHour, getHours(25));
                break;

            case R.id.tvDurationMin:
                showPopup(this, "DMIN", binding.tvDurationMin, getMinutes());
                break;

            // Start hours come from getHours(13), giving 00 to 12, which pair with the separate
            // am/pm picker.
            case R.id.tvStartHour:
                showPopup(this, "SHR", binding.tvStartHour, getHours(13));
                break;

            case R.id.tvStartMin:
                showPopup(this, "SMIN", binding.tvStartMin, getMinutes());
                break;

            case R.id.tvAmPm:
                showPopup(this, "AMPM", binding.tvAmPm, getAmPm());
                break;

            // Picking a pattern also swaps the pattern row; that side effect happens inside
            // showPopup for the PATTERN type.
            case R.id.tvPattern:
                showPopup(this, "PATTERN", binding.tvPattern, getPattern());
                break;

            // Picking an end type switches between the end date field and the occurrence count
            // inside showPopup.
            case R.id.tvEndType:
                showPopup(this, "ENDT", binding.tvEndType, getEndType());
                break;

            // Both date fields use the same picker, which writes MM/dd/yyyy text that
            // saveAppointment later parses.
            case R.id.tvEndLimit:
                showCalender(binding.tvEndLimit);
                break;

            case R.id.tvStartDate:
                showCalender(binding.tvStartDate);
                break;

            /* Pattern 3 */
            case R.id.tvOccr1:
                // These ids exist only in the Monthly row; its binding is set here because these
                // listeners are attached only after showPatternContainer inflates that row.
                showPopup(this, "MONTH_OCC", apptTblRowRecurrencePattern3Binding.tvOccr1, getOccuranceMonth());
                break;

            case R.id.tvOccr2:
                showPopup(this, "MONTH_WEEK", apptTblRowRecurrencePattern3Binding.tvOccr2, getWeekDays());
                break;

            /* Pattern 4 */
            case R.id.etMonth:
                // The two month pickers use the YEAR_ON_MON and YEAR_ON_THE_MON keys so showPopup
                // stores the month number, not the name, as the view's tag.
                showPopup(this, "YEAR_ON_MON", apptTblRowRecurrencePattern4Binding.etMonth, getMonths());
                break;

            case R.id.tvMonth:
                showPopup(this, "YEAR_ON_THE_MON", apptTblRowRecurrencePattern4Binding.tvMonth, getMonths());
                break;

            case R.id.tvFirst:
                showPopup(this, "YEAR_OCC_MONTH", apptTblRowRecurrencePattern4Binding.tvFirst, getOccuranceMonth());
                break;

            case R.id.tvWeek:
                showPopup(this, "YEAR_OCC_WEEK", apptTblRowRecurrencePattern4Binding.tvWeek, getWeekDays());
                break;
        }

    }

    /**
     * Registers click listeners, fills the start date, duration and start time from the Intent
     * values, and attaches the Weekly row as the default pattern.
     */
    private void initializeUi() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this);
        }

        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.glChips.setOnClickListener(this);
        binding.tvDurationHour.setOnClickListener(this);
        binding.tvDurationMin.setOnClickListener(this);
        binding.tvStartHour.setOnClickListener(this);
        binding.tvStartMin.setOnClickListener(this);
        binding.tvAmPm.setOnClickListener(this);
        binding.tvPattern.setOnClickListener(this);
        binding.tvEndType.setOnClickListener(this);
        binding.tvEndLimit.setOnClickListener(this);
        binding.tvStartDate.setOnClickListener(this);
        // scheduleDate arrives as yyyy-MM-dd and is shown as MM/dd/yyyy, the format
        // saveAppointment reads back for RangeStartDate.
        binding.tvStartDate.setText(InvoiceUtls.getFormatedDate(scheduleDate, "yyyy-MM-dd", "MM/dd/yyyy"));


        // Weekly is the default. The text of tvPattern and the attached row must agree, because
        // saveAppointment chooses the binding to read from this text.
        binding.tvPattern.setText("Weekly");
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this);
        }
        // Clearing first keeps exactly one pattern row in the container.
        binding.llPatternContainer.removeAllViews();
        apptTblRowRecurrencePattern2Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_2, null, false);
        binding.llPatternContainer.addView(apptTblRowRecurrencePattern2Binding.getRoot());

        // Marks the labels of the required fields with an asterisk.
        InvoiceUtls.setAsterisk(binding.tv2, binding.tv4, binding.tv6, binding.tv10, binding.tv12, binding.tv13);


        // Text and tag are set to the same value, as showPopup does when a value is picked.
        binding.tvDurationHour.setText(durationHours);
        binding.tvDurationMin.setText(durationMin);
        binding.tvDurationHour.setTag(durationHours);
        binding.tvDurationMin.setTag(durationMin);

        // Splits the 24-hour timeSelected into a 12-hour hour, minutes and marker; for example
        // 14:30:00 gives "02", "30" and the locale's PM marker.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat startHourFormat = new SimpleDateFormat("hh");
        SimpleDateFormat startMinFormat = new SimpleDateFormat("mm");
        SimpleDateFormat aaString = new SimpleDateFormat("aa");

        // On a ParseException the start time views keep their layout defaults and the stack trace
        // is printed.
        try {
            Date date = timeFormat.parse(timeSelected);

            String shr = startHourFormat.format(date);
            String smin = startMinFormat.format(date);
            String sAm = aaString.format(date);

            binding.tvStartHour.setText(shr);
            binding.tvStartMin.setText(smin);
            binding.tvAmPm.setText(sAm);

            binding.tvStartHour.setTag(shr);
            binding.tvStartMin.setTag(smin);
            binding.tvAmPm.setTag(sAm);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a date picker on today's date and writes the chosen date into the given view as
     * zero-padded MM/dd/yyyy text.
     */
    private void showCalender(TextView textView) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // DatePickerDialog months are 0-based, so 1 is added before padding: monthOfYear 0 becomes
        // "01" and dayOfMonth 7 becomes "07".
        @SuppressLint("SetTextI18n") DatePickerDialog corporateDate = new DatePickerDialog(this, R.style.datePickerStyle,
                (view, year, monthOfYear, dayOfMonth) -> textView.setText(((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "")
                        + "/" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "") + "/" + year), mYear, mMonth, mDay);
        corporateDate.show();
    }

    /**
     * Options are JSONObjects with a DisplayName key because showPopup and DropDownAdapter read
     * that key. The texts "End On" and "End After" are matched literally in showPopup and
     * saveAppointment.
     */
    private ArrayList<JSONObject> getEndType() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "End On");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "End After");
            list.add(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * These names must match the strings compared in showPatternContainer and saveAppointment; in
     * both, any name other than Daily, Weekly or Monthly falls to the Yearly branch.
     */
    private ArrayList<JSONObject> getPattern() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Daily");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Weekly");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Monthly");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Yearly");
            list.add(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The lowercase marker chosen here becomes the aa part of the hh:mm:aa value that
     * saveAppointment parses.
     */
    private ArrayList<JSONObject> getAmPm() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "am");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "pm");
            list.add(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Minutes are offered in quarter-hour steps only.
     */
    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "00");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "15");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "30");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "45");
            list.add(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Builds zero-padded entries from 00 up to range - 1; range 13 gives 00 to 12 and range 25
     * gives 00 to 24. A range of zero or less gives an empty list, for which showPopup shows
     * nothing.
     */
    private ArrayList<JSONObject> getHours(int range) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            for (int i = 0; i < range; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DisplayName", String.format("%02d", i));
                list.add(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Ordinal words sent as the day value for the Monthly and Yearly "Nth weekday" options.
     */
    private ArrayList<JSONObject> getOccuranceMonth() {

        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "First");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Second");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Third");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Fourth");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Last");
            list.add(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Weekday names are sent as the weekday value exactly as they appear here.
     */
    private ArrayList<JSONObject> getWeekDays() {

        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Sunday");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Monday");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Tuesday");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Wednesday");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Thursday");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Friday");
            list.add(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Saturday");
            list.add(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Builds twelve entries whose ID is the 1-based month number and whose DisplayName is the
     * short month name in the default locale.
     */
    private ArrayList<JSONObject> getMonths() {
        ArrayList<JSONObject> value = new ArrayList<>();
        JSONObject jsonobject;
        for (int i = 0; i < 12; i++) {
            Calendar c = Calendar.getInstance();
            // The day is reset to 1 before the month is set, so no shorter month rolls over to
            // the next month's name.
            c.set(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat month_date = new SimpleDateFormat("MMM");
            c.set(Calendar.MONTH, i);
            String month_name = month_date.format(c.getTime());
            try {
                jsonobject = new JSONObject();
                // Calendar.MONTH is 0-based, so i + 1 turns index 0 into month 1; this ID becomes
                // the month tag sent by saveAppointment.
                jsonobject.put("ID", i + 1);
                jsonobject.put("DisplayName", month_name);
                value.add(jsonobject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Shows a spinner, requests the technician list for the current dealer and technician, and
     * hands the reply to processResponse.
     */
    private void getTechnicians() {
        ProgressDialog pDialog = new ProgressDialog(AddRecurringCall.this);
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        // Reset before the request because processResponse only appends to this list.
        technicianList = new ArrayList<>();


        // Gson parses the reply into ScheduleAdd through the RxJava call adapter.
        Retrofit builder = new Retrofit.Builder()
                .baseUrl("https://scheduling.example/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService apiInterface = builder.create(RetroAPIService.class);

        // The request runs on the IO scheduler and results come back on the main thread, which
        // processResponse needs because it adds views. Both onNext and onError dismiss the
        // spinner.
        apiInterface.getApptData(Dealer.getInstance(AddRecurringCall.this).getID(), Technician.getInstance(AddRecurringCall.this).getID(), "android", Util.getTimeZone(), "technicians")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(ScheduleAdd response) {
                        processResponse(response);
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * Copies each technician into technicianList with its server position as index. The technician
     * whose ID matches selectedTechnicianID is shown as a chip, added to selectedTecList and
     * removed from technicianList. Any exception stops the loop with only a stack trace, so later
     * technicians are not added.
     */
    private void processResponse(ScheduleAdd response) {
        try {
            int count = 0;
            for (com.britevio.ppp.model.ServiceCall.Technician technician : response.getTechnicians()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DisplayName", technician.getName());
                jsonObject.put("ID", technician.getId());
                jsonObject.put("index", count);
                technicianList.add(jsonObject);

                // The numeric ID is turned into a string and compared without regard to case.
                if (selectedTechnicianID.equalsIgnoreCase(technician.getId() + "")) {

                    LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    childLayoutParams.setMargins(5, 5, 5, 5);

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.item_technician, null);
                    view.setLayoutParams(childLayoutParams);

                    TextView textView = view.findViewById(R.id.tvName);
                    textView.setText(jsonObject.getString("DisplayName"));
                    view.findViewById(R.id.ivClose).setTag(jsonObject);
                    // j keeps the original position so closing the chip puts the entry back there.
                    // If that position is past the end of the list, add throws and the catch
                    // appends the entry at the end instead.
                    int j = count;
                    view.findViewById(R.id.ivClose).setOnClickListener(v -> {
                        JSONObject object = (JSONObject) v.getTag();
                        try {
                            selectedTecList.remove(technician.getId());
                            technicianList.add(j, object);
                        } catch (Exception e) {
                            technicianList.add(object);
                        }
                        // The chip view is removed after the list updates, whichever branch ran.
                        binding.glChips.removeView(view);
                    });
                    binding.glChips.addView(view);
                    // Taking the preselected technician out of technicianList stops the popup from
                    // offering it a second time.
                    technicianList.remove(count);
                    selectedTecList.add(technician.getId());
                }
                count++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Single-choice dropdown under a TextView; the type key picks side effects. ENDT toggles the
     * end inputs, PATTERN swaps the pattern row, the two month keys store the numeric ID as tag,
     * and all others store DisplayName. A null or empty list shows nothing.
     */
    @SuppressLint("InflateParams")
    private void showPopup(final Context context, String type, final TextView textview, ArrayList<JSONObject> list) {
        if (list != null && list.size() > 0) {
            textview.setFocusable(true);
            int widthOfPopup = textview.getWidth();
            // The arrow points up while the popup is open; the dismiss listener turns it back
            // down.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(context);
            LinearLayout viewGroup = ((Activity) context).findViewById(R.id.popup);
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(this);
            }
            // Content comes from popup_layout_esm, and its width matches the anchor view.
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

            ListView listView = layout.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(context, list);
            //noinspection unchecked
            listView.setAdapter(adapter);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject jsonObject = adapter.getItem(position);
                try {

                    // "End After" shows etEndLimit and tv14 and hides tvEndLimit; any other choice
                    // reverses this, leaving tv14 INVISIBLE so its space stays reserved.
                    if (type.equalsIgnoreCase("ENDT")) {
                        if (jsonObject.getString("DisplayName").equalsIgnoreCase("End After")) {
                            binding.tvEndLimit.setVisibility(View.GONE);
                            binding.etEndLimit.setVisibility(View.VISIBLE);
                            binding.tv14.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvEndLimit.setVisibility(View.VISIBLE);
                            binding.etEndLimit.setVisibility(View.GONE);
                            binding.tv14.setVisibility(View.INVISIBLE);
                        }
                    } else if (type.equalsIgnoreCase("PATTERN")) {
                        showPatternContainer(jsonObject.getString("DisplayName"));
                    }
                    // Text is set for every type; the tag below then depends on the type.
                    textview.setText(jsonObject.get("DisplayName").toString());

                    // For the month pickers the tag holds the 1-based month number, which
                    // saveAppointment sends as month.
                    if (type.equalsIgnoreCase("YEAR_ON_MON") || type.equalsIgnoreCase("YEAR_ON_THE_MON")) {
                        textview.setTag(jsonObject.get("ID").toString());
                    } else {
                        textview.setTag(jsonObject.get("DisplayName").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            });
            popup.setContentView(layout);
            popup.setWidth(widthOfPopup);
            // Short lists (minutes and end type) wrap their content; all others are capped at 200
            // pixels and scroll.
            if (type.equalsIgnoreCase("SMIN") || type.equalsIgnoreCase("DMIN") || type.equalsIgnoreCase("ENDT")) {
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popup.setHeight(200);
            }
            // A focusable popup receives touches and the back key, so tapping outside or pressing
            // back dismisses it.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);

                }
            });

        }

    }


    /**
     * Replaces the container's content with the row for the given pattern. Daily, Weekly and
     * Monthly are matched, and any other name gets the Yearly row. Each call inflates a new
     * binding, so values typed in an earlier row are lost when the pattern changes, even when the
     * same pattern is picked again.
     */
    private void showPatternContainer(String patternName) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this);
        }
        binding.llPatternContainer.removeAllViews();
        if (patternName.equalsIgnoreCase("Daily")) {
            apptTblRowRecurrencePattern1Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_1, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern1Binding.getRoot());

        } else if (patternName.equalsIgnoreCase("Weekly")) {
            apptTblRowRecurrencePattern2Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_2, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern2Binding.getRoot());

        } else if (patternName.equalsIgnoreCase("Monthly")) {
            apptTblRowRecurrencePattern3Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_3, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern3Binding.getRoot());
            // Monthly and Yearly rows hold pickers whose clicks are routed through onClick.
            apptTblRowRecurrencePattern3Binding.tvOccr1.setOnClickListener(AddRecurringCall.this);
            apptTblRowRecurrencePattern3Binding.tvOccr2.setOnClickListener(AddRecurringCall.this);
            apptTblRowRecurrencePattern3Binding.etMonth2.setOnClickListener(AddRecurringCall.this);

        } else {
            apptTblRowRecurrencePattern4Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_4, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern4Binding.getRoot());
            apptTblRowRecurrencePattern4Binding.etMonth.setOnClickListener(AddRecurringCall.this);
            apptTblRowRecurrencePattern4Binding.tvMonth.setOnClickListener(AddRecurringCall.this);
            apptTblRowRecurrencePattern4Binding.tvFirst.setOnClickListener(AddRecurringCall.this);
            apptTblRowRecurrencePattern4Binding.tvWeek.setOnClickListener(AddRecurringCall.this);

            // Default month tags of "1" mean a yearly save without a month pick still sends month
            // 1, since saveAppointment reads these tags.
            apptTblRowRecurrencePattern4Binding.tvMonth.setTag("1");
            apptTblRowRecurrencePattern4Binding.etMonth.setTag("1");
        }
    }

    /**
     * Multi-select for technicians: picking an entry adds a chip, adds its ID to selectedTecList
     * and removes it from technicianList; a chip's close button reverses all three steps.
     */
    private void showPopup(final Context context, final GridLayout glayout, ArrayList<JSONObject> list) {
        if (list != null && list.size() > 0) {
            glayout.setFocusable(true);
            int widthOfPopup = glayout.getWidth();

            LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childLayoutParams.setMargins(5, 5, 5, 5);
            final PopupWindow popup = new PopupWindow(context);
            LinearLayout viewGroup = ((Activity) context).findViewById(R.id.popup);
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(this);
            }
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

            ListView listView = layout.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(context, list);
            //noinspection unchecked
            listView.setAdapter(adapter);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {

                JSONObject jsonObject = adapter.getItem(position);
                try {

                    // index is the position recorded by processResponse, used to put the entry
                    // back where it was.
                    int j = jsonObject.getInt("index");
                    View view1 = layoutInflater.inflate(R.layout.item_technician, null);
                    selectedTecList.add(jsonObject.getInt("ID"));
                    view1.setLayoutParams(childLayoutParams);

                    TextView textView = view1.findViewById(R.id.tvName);
                    textView.setText(jsonObject.getString("DisplayName"));
                    view1.findViewById(R.id.ivClose).setTag(jsonObject);
                    view1.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject object = (JSONObject) v.getTag();

                            try {
                                // Integer.valueOf makes this call remove(Object), so the ID is
                                // removed by value rather than treated as a position.
                                selectedTecList.remove(Integer.valueOf(jsonObject.getInt("ID")));
                                technicianList.add(j, object);
                            } catch (Exception e) {
                                technicianList.add(object);
                            }
                            binding.glChips.removeView(view1);
                        }
                    });
                    binding.glChips.addView(view1);
                    // position is the clicked row in the adapter built from technicianList, and
                    // the entry at that position is removed from the list.
                    technicianList.remove(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popup.dismiss();
            });
            popup.setContentView(layout);
            popup.setWidth(widthOfPopup);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(glayout);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        }

    }


    /**
     * Builds the request body from the account fields, the Intent values and the current inputs.
     * Each failed check toasts and returns before any request, and only a body that passes them
     * all reaches createRetrofitDataUpload.
     */
    private void saveAppointment() throws JSONException {
        /*...add params...*/
        JSONObject paramObject = new JSONObject();
        paramObject.put("dealerID", Dealer.getInstance(this).getID());
        paramObject.put("technicianID", Technician.getInstance(this).getID());
        paramObject.put("deviceType", "android");
        paramObject.put("timeZone", Util.getTimeZone());
        paramObject.put("scheduleID", scheduleID);

        paramObject.put("subject", subject);
        paramObject.put("Description", description);
        paramObject.put("phaseCodeID", phaseCodeId);


        // Duration is hours and minutes joined by a colon; for example "01" and "30" give "01:30".
        String duration = binding.tvDurationHour.getText().toString() + ":" + binding.tvDurationMin.getText().toString();
        String pattern = binding.tvPattern.getText().toString();
        // For example "02", "30" and "pm" give "02:30:pm", which is appended to scheduleDate and
        // parsed with yyyy-MM-dd hh:mm:aa before Utls.formateDateSQL converts it.
        String schedule_date = binding.tvStartHour.getText().toString() + ":" + binding.tvStartMin.getText().toString() + ":" + binding.tvAmPm.getText().toString();
        schedule_date = Utls.formateDateSQL("yyyy-MM-dd hh:mm:aa", scheduleDate + " " + schedule_date);
        try {
            paramObject.put("ScheduleDate", schedule_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramObject.put("CallTypeDuration", duration);

        // Without at least one technician nothing below runs and the screen shows a toast.
        if (selectedTecList.size() > 0) {
            paramObject.put("Technician", new JSONArray(selectedTecList));
            paramObject.put("RecurrencePattern", pattern);

            // Daily either repeats every N days (DailyType daily, frequency N) or on weekdays,
            // where both values are the string weekday.
            if (pattern.equalsIgnoreCase("Daily")) {
                if (apptTblRowRecurrencePattern1Binding.radioGroupDaily.getCheckedRadioButtonId() == apptTblRowRecurrencePattern1Binding.rbReccEvery.getId()) {
                    String day = apptTblRowRecurrencePattern1Binding.etDay.getText().toString();
                    if (day.isEmpty()) {
                        ESMUtils.Toaster(this, "Enter No. of Days");
                        return;
                    }

                    paramObject.put("DailyType", "daily");
                    paramObject.put("frequency", day);

                } else {
                    paramObject.put("DailyType", "weekday");
                    paramObject.put("frequency", "weekday");
                }
            } else if (pattern.equalsIgnoreCase("Weekly")) {
                String day = apptTblRowRecurrencePattern2Binding.etDay.getText().toString();

                if (day.isEmpty()) {
                    ESMUtils.Toaster(this, "Enter No. of Days");
                    return;
                }

                paramObject.put("frequency", day);

                /*...add week days...*/
                JSONArray weekdays = new JSONArray();
                // Checked days are added in a fixed Monday to Sunday order, whatever order they
                // were ticked in; no check requires any box to be ticked.
                if (apptTblRowRecurrencePattern2Binding.cbMonday.isChecked()) {
                    weekdays.put("Monday");
                }
                if (apptTblRowRecurrencePattern2Binding.cbTuesday.isChecked()) {
                    weekdays.put("Tuesday");
                }
                if (apptTblRowRecurrencePattern2Binding.cbWednDay.isChecked()) {
                    weekdays.put("Wednesday");
                }
                if (apptTblRowRecurrencePattern2Binding.cbThursday.isChecked()) {
                    weekdays.put("Thursday");
                }
                if (apptTblRowRecurrencePattern2Binding.cbFriday.isChecked()) {
                    weekdays.put("Friday");
                }
                if (apptTblRowRecurrencePattern2Binding.cbSaturday.isChecked()) {
                    weekdays.put("Saturday");
                }
                if (apptTblRowRecurrencePattern2Binding.cbSunday.isChecked()) {
                    weekdays.put("Sunday");
                }

                paramObject.put("weeklydaysArray", weekdays);

            } else if (pattern.equalsIgnoreCase("Monthly")) {


                // MonthlyType 1 is day N of every M months and needs both numbers. MonthlyType 2
                // is an ordinal weekday of every M months and only the month count is checked.
                if (apptTblRowRecurrencePattern3Binding.radioButtonMonthly.getCheckedRadioButtonId() == apptTblRowRecurrencePattern3Binding.rbReccEvery.getId()) {

                    String day = apptTblRowRecurrencePattern3Binding.etDay.getText().toString();
                    String month = apptTblRowRecurrencePattern3Binding.etMonth.getText().toString();

                    if (day.isEmpty()) {
                        ESMUtils.Toaster(this, "Enter No. of Days");
                        return;
                    }

                    if (month.isEmpty()) {
                        ESMUtils.Toaster(this, "Enter No. of Months");
                        return;
                    }

                    paramObject.put("MonthlyType", "1");
                    paramObject.put("day", day);
                    paramObject.put("frequency", month);

                } else {
                    String day = apptTblRowRecurrencePattern3Binding.tvOccr1.getText().toString();
                    String weekday = apptTblRowRecurrencePattern3Binding.tvOccr2.getText().toString();
                    String month = apptTblRowRecurrencePattern3Binding.etMonth2.getText().toString();

                    if (month.isEmpty()) {
                        ESMUtils.Toaster(this, "Enter No. of Months");
                        return;
                    }
                    paramObject.put("MonthlyType", "2");
                    paramObject.put("day", day);
                    paramObject.put("weekday", weekday);
                    paramObject.put("frequency", month);
                }
            } else {

                // The yearly frequency is read from etYear; etDay holds the day of the first yearly
                // option.
                String year = apptTblRowRecurrencePattern4Binding.etYear.getText().toString();

                if (year.isEmpty()) {
                    ESMUtils.Toaster(this, "Enter No. of Years");
                    return;
                }

                // frequency is set for both yearly options before the radio choice is read.
                paramObject.put("frequency", year);

                // YearlyType 1 sends the month tag and a day number; YearlyType 2 sends an
                // ordinal, a weekday and the month tag, with no further checks.
                if (apptTblRowRecurrencePattern4Binding.radioGroupYearly.getCheckedRadioButtonId() == apptTblRowRecurrencePattern4Binding.rb1.getId()) {
                    String month = apptTblRowRecurrencePattern4Binding.etMonth.getTag().toString();
                    String days = apptTblRowRecurrencePattern4Binding.etDay.getText().toString();

                    if (days.isEmpty()) {
                        ESMUtils.Toaster(this, "Enter No.of Days");
                        return;
                    }

                    paramObject.put("YearlyType", "1");
                    paramObject.put("month", month);
                    paramObject.put("day", days);

                } else {
                    String day = apptTblRowRecurrencePattern4Binding.tvFirst.getText().toString();
                    String weekday = apptTblRowRecurrencePattern4Binding.tvWeek.getText().toString();
                    String month = apptTblRowRecurrencePattern4Binding.tvMonth.getTag().toString();

                    paramObject.put("YearlyType", "2");
                    paramObject.put("day", day);
                    paramObject.put("weekday", weekday);
                    paramObject.put("month", month);
                }
            }

            // The start date is checked only after the pattern fields, so pattern errors are
            // reported first.
            String startDate = binding.tvStartDate.getText().toString();
            if (startDate.isEmpty()) {
                ESMUtils.Toaster(this, "Please Select Start Date");
                return;
            }


            // The displayed MM/dd/yyyy date is converted by Utls before sending.
            paramObject.put("RangeStartDate", Utls.formateDateSQL("MM/dd/yyyy", startDate));

            String type = binding.tvEndType.getText().toString();
            String endDate = binding.tvEndLimit.getText().toString();
            String endOccur = binding.etEndLimit.getText().toString();


            // "End On" needs a date and "End After" needs a count; any other end type skips both
            // checks.
            if (type.equalsIgnoreCase("End On") && endDate.isEmpty()) {
                ESMUtils.Toaster(this, "Please Select End Date");
                return;
            }

            if (type.equalsIgnoreCase("End After") && endOccur.isEmpty()) {
                ESMUtils.Toaster(this, "Please Enter Occurences");
                return;
            }

            // Maps the shown end type to the server's code; any other text becomes an empty
            // string.
            type = type.equalsIgnoreCase("End On") ? "end_by" : type.equalsIgnoreCase("End After") ? "end_after" : "";
            paramObject.put("RangeEndType", type);
            // All three range fields are sent whatever end type was chosen.
            paramObject.put("RangeEndDate", Utls.formateDateSQL("MM/dd/yyyy", endDate));
            paramObject.put("RangeEndOccur", endOccur);

        } else {
            Toast.makeText(this, "Please Select Technician", Toast.LENGTH_SHORT).show();
            return;
        }

        createRetrofitDataUpload(paramObject.toString());

    }


    /*Recurring schedule sync*/
    public void createRetrofitDataUpload(String paramObject) {

        // The spinner stays open on success until the sync reports back; only the failure paths
        // dismiss it early.
        progressDialog = new ProgressDialog(AddRecurringCall.this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("<big>Scheduling Appointment. \nPlease wait...</big>"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        // Converters are tried in order: Scalars handles String types and Gson parses the Response
        // body.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://scheduling.example/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService apiInterface = retrofit.create(RetroAPIService.class);

        // The prepared JSON text is sent as the body with a UTF-8 JSON media type.
        apiInterface.createRecurringGenericCall(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramObject))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(Response response) {
                        // The spinner is not dismissed here because the success path keeps it open
                        // until the sync finishes.
                        handleResponse(response);
                    }
                });
    }

    /**
     * Status 1 starts a ScheduleSync for scheduleDate with this activity as callback. Any other
     * status dismisses the spinner and shows either a plain alert with the message, when the error
     * list is empty, or a dialog listing the errors.
     */
    private void handleResponse(Response response) {
        // Saved before branching so simpleCallBack can show it once the sync completes.
        Message = response.getMessage();
        if (response.getStatus() == 1) {
            ScheduleSync scheduleSync = new ScheduleSync(this, scheduleDate,
                    (SimpleCallback<Integer, String, Object>) this);
            scheduleSync.createRetrofitAppoinmentSync(0, 0);
        } else {
            progressDialog.dismiss();
            if (response.getError().size() == 0) {
                Utls.alertEmpty(AddRecurringCall.this, Message);
            } else if (response.getError().size() > 0) {
                RecurringErrorDialog recurringErrorDialog = new RecurringErrorDialog(AddRecurringCall.this, response.getError());
                recurringErrorDialog.show();
            }
        }
    }

    @Override
    public void simpleCallBack(Integer isSuccess, String Key, Object _JsonObject) {
        // Only a success for the ScheduleSync key closes the screen; any other key or status does
        // nothing here.
        if (isSuccess == 1) {
            if (Key.equalsIgnoreCase("ScheduleSync")) {
                progressDialog.dismiss();
                Toast.makeText(this, Message, Toast.LENGTH_LONG).show();
                /*...go back...*/
                Intent RetIntent = new Intent();
                // The caller receives RESULT_OK together with an isSuccess extra set to true.
                RetIntent.putExtra("isSuccess", true);
                setResult(RESULT_OK, RetIntent);
                finish();
            }
        }
    }
}
