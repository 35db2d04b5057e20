/*
 * Collects a recurring appointment from a form and posts it to the scheduling service as one JSON
 * body. Values passed in the fragment arguments fill the form first, and a technician list is
 * fetched to feed a chip picker. Dropdown popups write their choice into a TextView's text and
 * tag, and picking a pattern swaps which pattern row sits in the container. Saving reads the
 * visible widgets back, checks required fields, uploads, and on success triggers a schedule sync.
 * The ProgressDialog field and Message are kept until the sync's callback.
 */
package com.britevio.phoneApp.Schedule.Create;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern1Binding;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern2Binding;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern3Binding;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern4Binding;
import com.britevio.p3phoneapp.databinding.FragmentRecurringGenericCallBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.RecurringErrorDialog;
import com.britevio.view.calender.ScheduleSync;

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
 * Fragment that serves as click handler for every form control and as the SimpleCallback that
 * ScheduleSync reports back to once a saved schedule has been synced.
 */
public class RecurringGenericCallFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    LayoutInflater layoutInflater;
    /**
     * Only the binding for the pattern row now in llPatternContainer is current; the other three
     * keep whatever was last inflated, or stay null if their pattern was never picked.
     */
    ApptTblRowRecurrencePattern1Binding apptTblRowRecurrencePattern1Binding;
    ApptTblRowRecurrencePattern2Binding apptTblRowRecurrencePattern2Binding;
    ApptTblRowRecurrencePattern3Binding apptTblRowRecurrencePattern3Binding;
    ApptTblRowRecurrencePattern4Binding apptTblRowRecurrencePattern4Binding;
    FragmentRecurringGenericCallBinding binding;

    /**
     * Technicians offered by the chip dropdown; an entry is removed when it becomes a chip and put
     * back when that chip is closed.
     */
    ArrayList<JSONObject> technicianList = new ArrayList<>();
    /**
     * Technician IDs shown as chips, sent as the "Technician" array; saving refuses to go on while
     * this is empty.
     */
    ArrayList<Integer> selectedTecList = new ArrayList<>();
    String selectedTechnicianID, timeSelected, scheduleDate, description, subject, durationHours, durationMin, phaseCodeId;

    /**
     * Starts as an empty Bundle so the getString calls in initUI return null rather than throwing
     * when no arguments were passed.
     */
    Bundle data = new Bundle();
    /**
     * Kept as a field because the upload dialog must stay open through handleResponse and is only
     * dismissed in onError, in the failure branch or in simpleCallBack after the sync.
     */
    ProgressDialog progressDialog;
    /**
     * scheduleID is overwritten in initUI from the arguments; Message holds the server's reply
     * text so it can be shown after the sync finishes.
     */
    String scheduleID = "0", Message;

    /**
     * Replaces the empty default Bundle with the arguments, if any, before the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = getArguments();
        }
    }

    /**
     * Inflates the layout through data binding and keeps the inflater, which is reused later for
     * pattern rows, chips and popup content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recurring_generic_call, container, false);
        layoutInflater = inflater;
        return binding.getRoot();
    }

    /**
     * Fills the form only after the view exists, since initUI writes straight into the binding's
     * widgets.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Reads the passed-in appointment values, starts the technician download, wires the clicks and
     * presets the form with Weekly as the initial pattern.
     */
    private void initUI() {
        setTitle("Appointment Recurrence");
        initBackButton();

        scheduleID = data.getString("scheduleID");
        selectedTechnicianID = data.getString("selectedTechnicianID");
        timeSelected = data.getString("timeSelected");
        scheduleDate = data.getString("scheduleDate");
        durationHours = data.getString("durationHours");
        durationMin = data.getString("durationMin");
        subject = data.getString("subject");
        description = data.getString("description");
        phaseCodeId = data.getString("phaseCodeId");

        // Runs asynchronously; the preselected technician chip only appears once the response
        // arrives, after the rest of initUI has finished.
        getTechnicians();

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
        // The incoming date uses yyyy-MM-dd, while the start date field shows MM/dd/yyyy, the same
        // form the date picker writes and saveAppointment parses back.
        binding.tvStartDate.setText(InvoiceUtls.getFormatedDate(scheduleDate, "yyyy-MM-dd", "MM/dd/yyyy"));

        // The Weekly row is inflated directly here rather than through showPatternContainer, so it
        // matches the "Weekly" text that saveAppointment reads to choose which row binding to use.
        binding.tvPattern.setText("Weekly");
        binding.llPatternContainer.removeAllViews();
        apptTblRowRecurrencePattern2Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_2, null, false);
        binding.llPatternContainer.addView(apptTblRowRecurrencePattern2Binding.getRoot());

        InvoiceUtls.setAsterisk(binding.tv2, binding.tv4, binding.tv6, binding.tv10, binding.tv12, binding.tv13);
        binding.tvDurationHour.setText(durationHours);
        binding.tvDurationMin.setText(durationMin);
        // Tags mirror the texts so the fields hold a value before any popup is used; each popup
        // later overwrites both.
        binding.tvDurationHour.setTag(durationHours);
        binding.tvDurationMin.setTag(durationMin);
        // Converts the 24-hour time from the arguments into the 12-hour fields; "14:30:00" becomes
        // hour "02", minute "30" and the locale's PM marker.
        SimpleDateFormat inputT = new SimpleDateFormat("HH:mm:ss");

        SimpleDateFormat outputH = new SimpleDateFormat("hh");
        SimpleDateFormat outputM = new SimpleDateFormat("mm");
        SimpleDateFormat outputA = new SimpleDateFormat("aa");
        try {
            Date newTime = inputT.parse(timeSelected);
            String H = outputH.format(newTime);
            String M = outputM.format(newTime);
            String A = outputA.format(newTime);
            binding.tvStartHour.setText(H);
            binding.tvStartMin.setText(M);
            binding.tvAmPm.setText(A);

            binding.tvStartHour.setTag(H);
            binding.tvStartMin.setTag(M);
            binding.tvAmPm.setTag(A);
        } catch (ParseException e) {
            // On a parse failure the start time fields keep their layout defaults and the rest of
            // the form stays usable.
            e.printStackTrace();
        }
    }

    /**
     * Sends each control to its popup or picker by view ID; the yearly and monthly cases only fire
     * once showPatternContainer has wired that row's controls to this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.glChips:
                showPopup(binding.glChips, technicianList);
                break;

            case R.id.tvDurationHour:
                // getHours(25) gives "00" to "24" for the duration, while getHours(13) below gives
                // "00" to "12" for a 12-hour start time.
                showPopup("DHR", binding.tvDurationHour, getHours(25));
                break;

            case R.id.tvDurationMin:
                showPopup("DMIN", binding.tvDurationMin, getMinutes());
                break;

            case R.id.tvStartHour:
                showPopup("SHR", binding.tvStartHour, getHours(13));
                break;

            case R.id.tvStartMin:
                showPopup("SMIN", binding.tvStartMin, getMinutes());
                break;

            case R.id.tvAmPm:
                showPopup("AMPM", binding.tvAmPm, getAmPm());
                break;

            // Both the start date and the end date open the same picker and receive its MM/dd/yyyy
            // text.
            case R.id.tvStartDate:
                showCalender(binding.tvStartDate);
                break;

            case R.id.tvPattern:
                showPopup("PATTERN", binding.tvPattern, getPattern());
                break;

            case R.id.tvEndType:
                showPopup("ENDT", binding.tvEndType, getEndType());
                break;

            case R.id.tvEndLimit:
                showCalender(binding.tvEndLimit);
                break;

            case R.id.tvFirst:
                showPopup("YEAR_OCC_MONTH", apptTblRowRecurrencePattern4Binding.tvFirst, getOccuranceMonth());
                break;

            case R.id.tvWeek:
                showPopup("YEAR_OCC_WEEK", apptTblRowRecurrencePattern4Binding.tvWeek, getWeekDays());
                break;

            case R.id.tvMonth:
                showPopup("YEAR_ON_THE_MON", apptTblRowRecurrencePattern4Binding.tvMonth, getMonths());
                break;

            case R.id.etMonth:
                showPopup("YEAR_ON_MON", apptTblRowRecurrencePattern4Binding.etMonth, getMonths());
                break;

            case R.id.tvOccr1:
                showPopup("MONTH_OCC", apptTblRowRecurrencePattern3Binding.tvOccr1, getOccuranceMonth());
                break;

            case R.id.tvOccr2:
                showPopup("MONTH_WEEK", apptTblRowRecurrencePattern3Binding.tvOccr2, getWeekDays());
                break;

            // Saving is gated on connectivity; a JSONException while building the body is printed
            // and nothing is sent.
            case R.id.btnSave:
                try {
                    if (Util.checkInternetConnectivity(getActivity()))
                        saveAppointment();
                    else
                        showToast("Please Connect to Internet!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens a date picker set to today and writes the chosen date into the given field.
     */
    private void showCalender(TextView tvs) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.datePickerStyle, (view, year, month, day) -> {
            // The picker's month is 0-based, so it is shifted by one; month 8 with day 3 is
            // written as "09/03/" followed by the year.
            int mn = month + 1;
            tvs.setText((mn < 10 ? "0" + mn : mn + "") + "/" + ((day < 10 ? "0" + day : day + "") + "/" + year));

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Options for the range end; showPopup matches these exact texts to switch between the end
     * date field and the occurrence count field.
     */
    private ArrayList<JSONObject> getEndType() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject ds = new JSONObject();
            ds.put("DisplayName", "End On");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "End After");
            list.add(ds);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Pattern names that showPatternContainer and saveAppointment both compare against
     * case-insensitively.
     */
    private ArrayList<JSONObject> getPattern() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject ds = new JSONObject();
            ds.put("DisplayName", "Daily");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "Weekly");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "Monthly");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "Yearly");
            list.add(ds);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lowercase markers for the start-time popup, which replace the marker that initUI formatted.
     */
    private ArrayList<JSONObject> getAmPm() {

        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject ds = new JSONObject();
            ds.put("DisplayName", "am");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "pm");
            list.add(ds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Start and duration minutes come only in quarter-hour steps.
     */
    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject ds = new JSONObject();
            ds.put("DisplayName", "00");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "15");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "30");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "45");
            list.add(ds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds i zero-padded entries from "00" up to i − 1; for i = 3 that is "00", "01", "02".
     */
    private ArrayList<JSONObject> getHours(int i) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            for (int a = 0; a < i; a++) {
                JSONObject ds = new JSONObject();
                ds.put("DisplayName", String.format("%02d", a));
                list.add(ds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Ordinal choices whose text goes out as the "day" value in the monthly and yearly "which
     * weekday" options.
     */
    private ArrayList<JSONObject> getOccuranceMonth() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject ds = new JSONObject();
            ds.put("DisplayName", "First");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "Second");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "Third");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "Fourth");
            list.add(ds);
            ds = new JSONObject();
            ds.put("DisplayName", "Last");
            list.add(ds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Weekday names whose text goes out as the "weekday" value in those same options.
     */
    private ArrayList<JSONObject> getWeekDays() {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject ds = new JSONObject();
            ds.put("DisplayName", "Sunday");
            list.add(ds);

            ds = new JSONObject();
            ds.put("DisplayName", "Monday");
            list.add(ds);

            ds = new JSONObject();
            ds.put("DisplayName", "Tuesday");
            list.add(ds);

            ds = new JSONObject();
            ds.put("DisplayName", "Wednesday");
            list.add(ds);

            ds = new JSONObject();
            ds.put("DisplayName", "Thursday");
            list.add(ds);

            ds = new JSONObject();
            ds.put("DisplayName", "Friday");
            list.add(ds);

            ds = new JSONObject();
            ds.put("DisplayName", "Saturday");
            list.add(ds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds twelve entries whose DisplayName is the short month name in the default locale and
     * whose ID is the 1-based month number, 1 to 12.
     */
    private ArrayList<JSONObject> getMonths() {
        ArrayList<JSONObject> list = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            // Setting only MONTH on today's calendar can carry over when today's day number does
            // not exist in that month. The day is reset to 1 first so no month carries over.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM");
            c.set(Calendar.MONTH, i);
            String month_name = sdf.format(c.getTime());
            try {
                JSONObject ds = new JSONObject();
                // The 1-based ID is what showPopup stores as the tag for the month pickers and
                // what saveAppointment sends as "month".
                ds.put("ID", i + 1);
                ds.put("DisplayName", month_name);
                list.add(ds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Downloads the technicians the dealer can assign and hands them to processResponse.
     */
    private void getTechnicians() {
        // A local dialog separate from the field, so this download never dismisses the upload
        // dialog.
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Reset before the request so a repeat call does not add entries after the old ones.
        technicianList = new ArrayList<>();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        // The request runs on an IO thread and the result is delivered on the main thread, so
        // processResponse can touch views directly.
        retrofit.create(RetroAPIService.class)
                .getApptData(Dealer.getInstance(getActivity()).getID(),
                        Technician.getInstance(getActivity()).getID(),
                        "android",
                        Util.getTimeZone(),
                        "technicians")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On failure the dialog is closed and the technician list stays empty, so the
                    // chip popup returns without opening.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(ScheduleAdd scheduleAdd) {
                        processResponse(scheduleAdd);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Turns each server technician into a dropdown entry and makes the one matching
     * selectedTechnicianID a chip instead.
     */
    private void processResponse(ScheduleAdd scheduleAdd) {
        try {
            // m counts positions in the server list and is saved as "index" so a closed chip can
            // be put back at its place.
            int m = 0;
            for (com.britevio.ppp.model.ServiceCall.Technician technician : scheduleAdd.getTechnicians()) {
                JSONObject ds = new JSONObject();
                ds.put("DisplayName", technician.getName());
                ds.put("ID", technician.getId());
                ds.put("index", m);
                technicianList.add(ds);

                // The preselected technician is shown as a chip instead of in the dropdown
                if (selectedTechnicianID.equalsIgnoreCase(technician.getId() + "")) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    layoutParams.setMargins(5, 5, 5, 5);

                    // Copied into a final variable because the close listener lambda needs the
                    // position as it was at this point in the loop.
                    final int index = m;
                    final View view = layoutInflater.inflate(R.layout.item_technician, null);
                    view.setLayoutParams(layoutParams);
                    ((TextView) (view.findViewById(R.id.tvName))).setText(ds.getString("DisplayName"));
                    // The close icon carries the entry as its tag, so the listener can put that
                    // same object back into the dropdown list.
                    view.findViewById(R.id.ivClose).setTag(ds);
                    view.findViewById(R.id.ivClose).setOnClickListener(view1 -> {

                        JSONObject dz = (JSONObject) view1.getTag();
                        try {
                            // Closing the chip drops the ID and re-inserts the entry at its saved
                            // position.
                            selectedTecList.remove(technician.getId());
                            technicianList.add(index, dz);
                        } catch (Exception exp) {
                            // If the saved position is beyond the list's current size the add
                            // throws and the entry is appended instead.
                            technicianList.add(dz);
                        }
                        binding.glChips.removeView(view);
                    });
                    binding.glChips.addView(view);
                    // The entry added a few lines above sits at position m, so removing it keeps
                    // the preselected technician out of the dropdown.
                    technicianList.remove(m);
                    selectedTecList.add(technician.getId());
                }
                m++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dropdown list under a text field, the width of that field, and applies the chosen
     * item to it; a null or empty list opens nothing.
     */
    private void showPopup(String popup, final TextView textview, ArrayList<JSONObject> dropdownItems) {

        if (dropdownItems == null || dropdownItems.size() <= 0) {
            return;
        }

        textview.setFocusable(true);
        // Width is read before the popup exists so the list lines up with the field; a field not
        // laid out yet has width 0.
        int i = textview.getWidth();
        // The arrow flips up while the popup is open and is set back down by the dismiss listener
        // below.
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

        final PopupWindow popupWindow = new PopupWindow(getActivity());

        LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView listView = layout.findViewById(R.id.list);
        DropDownAdapter arrayAdapter = new DropDownAdapter(getActivity(), dropdownItems);
        listView.setAdapter(arrayAdapter);
        listView.setAdapter(arrayAdapter);
        // Besides setting the text and tag, some popups change other parts of the form based on
        // the chosen item.
        listView.setOnItemClickListener((adapterView, view, i1, l) -> {
            JSONObject item = arrayAdapter.getItem(i1);
            try {
                // "End After" swaps the end date field for the occurrence count field; any other
                // choice shows the date field again.
                if (popup.equalsIgnoreCase("ENDT")) {
                    if (item.getString("DisplayName").equalsIgnoreCase("End After")) {
                        binding.tvEndLimit.setVisibility(View.GONE);
                        binding.etEndLimit.setVisibility(View.VISIBLE);
                        binding.tv14.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvEndLimit.setVisibility(View.VISIBLE);
                        binding.etEndLimit.setVisibility(View.GONE);
                        binding.tv14.setVisibility(View.INVISIBLE);
                    }
                } else if (popup.equalsIgnoreCase("PATTERN")) {
                    // Rebuilds the pattern row before the text is set, so the row's binding
                    // already matches tvPattern when saveAppointment reads it.
                    showPatternContainer(item.getString("DisplayName"));
                }
                textview.setText(item.get("DisplayName").toString());
                // Month pickers keep the month number as tag
                if (popup.equalsIgnoreCase("YEAR_ON_MON") || popup.equalsIgnoreCase("YEAR_ON_THE_MON")) {
                    textview.setTag(item.get("ID").toString());
                } else {
                    textview.setTag(item.get("DisplayName").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Dismissed even after a JSONException, so a bad item never leaves the popup stuck
            // open.
            popupWindow.dismiss();
        });

        popupWindow.setContentView(layout);
        // Height is left to content through WRAP_CONTENT, while the width follows the field.
        popupWindow.setWidth(i);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(textview);

        // Restores the down arrow however the popup closes, by item choice or by a touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }

    /**
     * Replaces the pattern row with the one for the given name; any name other than Daily, Weekly
     * or Monthly falls through to the yearly row.
     */
    private void showPatternContainer(String displayName) {
        // Each call inflates a fresh row, so values typed into the previous row of any pattern are
        // lost when the pattern changes.
        binding.llPatternContainer.removeAllViews();
        if (displayName.equalsIgnoreCase("Daily")) {
            apptTblRowRecurrencePattern1Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_1, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern1Binding.getRoot());
        } else if (displayName.equalsIgnoreCase("Weekly")) {
            apptTblRowRecurrencePattern2Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_2, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern2Binding.getRoot());
        } else if (displayName.equalsIgnoreCase("Monthly")) {
            apptTblRowRecurrencePattern3Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_3, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern3Binding.getRoot());
            // Only the monthly and yearly rows need click wiring, since their dropdown fields are
            // handled in onClick.
            apptTblRowRecurrencePattern3Binding.tvOccr1.setOnClickListener(this);
            apptTblRowRecurrencePattern3Binding.tvOccr2.setOnClickListener(this);
            apptTblRowRecurrencePattern3Binding.etMonth2.setOnClickListener(this);
        } else {
            // The yearly row sends its month selections by tag, not text.
            apptTblRowRecurrencePattern4Binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recurrence_pattern_4, null, false);
            binding.llPatternContainer.addView(apptTblRowRecurrencePattern4Binding.getRoot());
            apptTblRowRecurrencePattern4Binding.etMonth.setOnClickListener(this);
            apptTblRowRecurrencePattern4Binding.tvMonth.setOnClickListener(this);
            apptTblRowRecurrencePattern4Binding.tvFirst.setOnClickListener(this);
            apptTblRowRecurrencePattern4Binding.tvWeek.setOnClickListener(this);
            // Both month tags start at "1" so a yearly save without opening a month popup still
            // sends month 1.
            apptTblRowRecurrencePattern4Binding.tvMonth.setTag("1");
            apptTblRowRecurrencePattern4Binding.etMonth.setTag("1");
        }
    }

    /**
     * Dropdown of available technicians shown under the chip grid; picking one adds a closable
     * chip and takes it out of the list.
     */
    private void showPopup(final GridLayout textview, ArrayList<JSONObject> dropdownItems) {

        if (dropdownItems == null || dropdownItems.size() <= 0) {
            return;
        }

        textview.setFocusable(true);
        int i = textview.getWidth();

        // Shared by every chip built in this popup, giving each a 5-pixel margin on all sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);

        final PopupWindow popupWindow = new PopupWindow(getActivity());

        LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView listView = layout.findViewById(R.id.list);
        DropDownAdapter arrayAdapter = new DropDownAdapter(getActivity(), dropdownItems);
        listView.setAdapter(arrayAdapter);
        listView.setAdapter(arrayAdapter);
        // i1 is the row in the adapter, used to remove the picked entry, while "index" is its
        // saved server position used to put it back later.
        listView.setOnItemClickListener((adapterView, view, i1, l) -> {
            final JSONObject item = arrayAdapter.getItem(i1);
            try {
                final int index = item.getInt("index");
                final View view1 = layoutInflater.inflate(R.layout.item_technician, null);
                // The ID is stored as an Integer so it serializes as a number in the "Technician"
                // JSON array.
                selectedTecList.add(item.getInt("ID"));
                view1.setLayoutParams(layoutParams);
                ((TextView) (view1.findViewById(R.id.tvName))).setText(item.getString("DisplayName"));

                view1.findViewById(R.id.ivClose).setTag(item);
                view1.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        JSONObject dz = (JSONObject) view2.getTag();
                        try {
                            // Integer.valueOf makes this remove the matching value, not the
                            // element at that position.
                            selectedTecList.remove(Integer.valueOf(item.getInt("ID")));
                            // Re-inserts at the original server position, falling back to
                            // appending when that position is past the current end of the list.
                            technicianList.add(index, dz);
                        } catch (Exception exp) {
                            technicianList.add(dz);
                        }
                        binding.glChips.removeView(view1);
                    }
                });
                binding.glChips.addView(view1);
                // The entry leaves the dropdown list so the same technician cannot be picked twice
                // while its chip is shown.
                technicianList.remove(i1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            popupWindow.dismiss();
        });

        popupWindow.setContentView(layout);
        popupWindow.setWidth(i);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(textview);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Builds the request body from the form and uploads it; each failed check shows a message and
     * returns before anything is sent.
     */
    private void saveAppointment() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dealerID", Dealer.getInstance(getActivity()).getID());
        jsonObject.put("technicianID", Technician.getInstance(getActivity()).getID());
        jsonObject.put("deviceType", "android");
        jsonObject.put("timeZone", Util.getTimeZone());
        // Account, device and schedule identity fields come first, taken from the singletons and
        // the fragment arguments.
        jsonObject.put("scheduleID", scheduleID);
        jsonObject.put("subject", subject);
        jsonObject.put("Description", description);
        jsonObject.put("phaseCodeID", phaseCodeId);
        // Duration is sent as "HH:MM" from the two fields' texts, such as "01:30" for one hour and
        // thirty minutes.
        String dt = binding.tvDurationHour.getText().toString() + ":" + binding.tvDurationMin.getText().toString();
        String cmbrecurrencetype = binding.tvPattern.getText().toString();
        // Start time joins hour, minute and marker with colons, such as "02:30:pm", to match the
        // "hh:mm:aa" part of the pattern passed below.
        String str_appt_time1_txt = binding.tvStartHour.getText().toString() + ":" + binding.tvStartMin.getText().toString() + ":" + binding.tvAmPm.getText().toString();

        // The original schedule date from the arguments, not the start date field, is combined
        // with the chosen start time for ScheduleDate.
        String finalDateTimeComebine = Utls.formateDateSQL("yyyy-MM-dd hh:mm:aa", scheduleDate + " " + str_appt_time1_txt);
        try {
            jsonObject.put("ScheduleDate", finalDateTimeComebine);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("CallTypeDuration", (dt));

        // The technician check comes before the pattern checks, so with no chips that message wins
        // over any other.
        if (selectedTecList.size() > 0) {
            jsonObject.put("Technician", new JSONArray(selectedTecList));
        } else {
            Toast.makeText(getActivity(), "Please Select Technician", Toast.LENGTH_SHORT).show();
            return;
        }

        // The visible pattern text chooses which row binding is read below, so it has to match the
        // row showPatternContainer last inflated.
        jsonObject.put("RecurrencePattern", cmbrecurrencetype);

        if (cmbrecurrencetype.equalsIgnoreCase("Daily")) {
            // The "every N days" option sends the typed number, while the other option sends
            // "weekday" as both type and frequency.
            if (apptTblRowRecurrencePattern1Binding.radioGroupDaily.getCheckedRadioButtonId() == apptTblRowRecurrencePattern1Binding.rbReccEvery.getId()) {
                String fre = apptTblRowRecurrencePattern1Binding.etDay.getText().toString();
                if (fre.isEmpty()) {
                    showToast("Enter No. of Days");
                    return;
                }
                jsonObject.put("DailyType", "daily");
                jsonObject.put("frequency", fre);
            } else {
                jsonObject.put("DailyType", "weekday");
                jsonObject.put("frequency", "weekday");
            }
        } else if (cmbrecurrencetype.equalsIgnoreCase("Weekly")) {

            // Weekly needs a frequency but sends an empty weekday array if no box is ticked.
            String fre = apptTblRowRecurrencePattern2Binding.etDay.getText().toString();
            if (fre.isEmpty()) {
                showToast("Enter No. of Days");
                return;
            }
            jsonObject.put("frequency", fre);
            // Weekdays are collected Monday through Sunday, in that order, whatever order the
            // boxes appear in.
            JSONArray jsonArray = new JSONArray();
            if (apptTblRowRecurrencePattern2Binding.cbMonday.isChecked()) {
                jsonArray.put("Monday");
            }
            if (apptTblRowRecurrencePattern2Binding.cbTuesday.isChecked()) {
                jsonArray.put("Tuesday");
            }
            if (apptTblRowRecurrencePattern2Binding.cbWednDay.isChecked()) {
                jsonArray.put("Wednesday");
            }
            if (apptTblRowRecurrencePattern2Binding.cbThursday.isChecked()) {
                jsonArray.put("Thursday");
            }
            if (apptTblRowRecurrencePattern2Binding.cbFriday.isChecked()) {
                jsonArray.put("Friday");
            }
            if (apptTblRowRecurrencePattern2Binding.cbSaturday.isChecked()) {
                jsonArray.put("Saturday");
            }
            if (apptTblRowRecurrencePattern2Binding.cbSunday.isChecked()) {
                jsonArray.put("Sunday");
            }
            jsonObject.put("weeklydaysArray", jsonArray);
        } else if (cmbrecurrencetype.equalsIgnoreCase("Monthly")) {

            // MonthlyType 1 is a day number every N months; MonthlyType 2 is an ordinal weekday
            // every N months.
            if (apptTblRowRecurrencePattern3Binding.radioButtonMonthly.getCheckedRadioButtonId() == apptTblRowRecurrencePattern3Binding.rbReccEvery.getId()) {
                String tvday = apptTblRowRecurrencePattern3Binding.etDay.getText().toString();
                String monthval = apptTblRowRecurrencePattern3Binding.etMonth.getText().toString();
                if (tvday.isEmpty()) {
                    showToast("Enter No. of Days");
                    return;
                } else if (monthval.isEmpty()) {
                    showToast("Enter No. of Months");
                    return;
                }
                jsonObject.put("MonthlyType", "1");
                jsonObject.put("day", tvday);
                jsonObject.put("frequency", monthval);
            } else {
                // The ordinal and weekday are sent as their visible texts, such as "First" and
                // "Monday".
                String ocr1 = apptTblRowRecurrencePattern3Binding.tvOccr1.getText().toString();
                String ocr2 = apptTblRowRecurrencePattern3Binding.tvOccr2.getText().toString();
                String fre = apptTblRowRecurrencePattern3Binding.etMonth2.getText().toString();

                if (fre.isEmpty()) {
                    showToast("Enter No. of Months");
                    return;
                }
                jsonObject.put("MonthlyType", "2");
                jsonObject.put("day", ocr1);
                jsonObject.put("weekday", ocr2);
                jsonObject.put("frequency", fre);
            }
        } else {
            // The year frequency has its own etYear field. etDay is the day of the first yearly
            // option.
            String fre = apptTblRowRecurrencePattern4Binding.etYear.getText().toString();
            // The year frequency is checked for both yearly options before the chosen option is
            // read.
            if (fre.isEmpty()) {
                showToast("Enter No. of Years");
                return;
            }
            jsonObject.put("frequency", fre);
            // YearlyType 1 is a month and day number; YearlyType 2 is an ordinal weekday of a
            // month.
            if (apptTblRowRecurrencePattern4Binding.radioGroupYearly.getCheckedRadioButtonId() == apptTblRowRecurrencePattern4Binding.rb1.getId()) {
                // The month is read from the tag, so it is the number 1 to 12 set by
                // showPatternContainer or the month popup, not the short name shown.
                String rr1_tv_month = apptTblRowRecurrencePattern4Binding.etMonth.getTag().toString();
                String rr1_tv_day = apptTblRowRecurrencePattern4Binding.etDay.getText().toString();
                if (rr1_tv_day.isEmpty()) {
                    showToast("Enter No.of Days");
                    return;
                }
                jsonObject.put("YearlyType", "1");
                jsonObject.put("month", rr1_tv_month);
                jsonObject.put("day", rr1_tv_day);
            } else {
                // The ordinal and weekday go as their texts, while the month again comes from the
                // tag.
                String rr2_tv_occurence = apptTblRowRecurrencePattern4Binding.tvFirst.getText().toString();
                String rr2_tv_week = apptTblRowRecurrencePattern4Binding.tvWeek.getText().toString();
                String rr2_tv_month = apptTblRowRecurrencePattern4Binding.tvMonth.getTag().toString();
                jsonObject.put("YearlyType", "2");
                jsonObject.put("day", rr2_tv_occurence);
                jsonObject.put("weekday", rr2_tv_week);
                jsonObject.put("month", rr2_tv_month);
            }
        }
        // Range checks run after the pattern checks, so a missing start date is only reported once
        // the pattern fields pass.
        String str_range_start_date = binding.tvStartDate.getText().toString();
        if (str_range_start_date.isEmpty()) {
            showToast("Please Select Start Date");
            return;
        }
        // Range dates are parsed back from the MM/dd/yyyy text that showCalender and initUI write.
        jsonObject.put("RangeStartDate", Utls.formateDateSQL("MM/dd/yyyy", str_range_start_date));
        String str_range_end_type = binding.tvEndType.getText().toString();
        String str_range_end_date = binding.tvEndLimit.getText().toString();
        String etOccur = binding.etEndLimit.getText().toString();
        // Only the field matching the chosen end type is required; the other may be left empty.
        if (str_range_end_type.equalsIgnoreCase("End On") && str_range_end_date.isEmpty()) {
            showToast("Please Select End Date");
            return;
        } else if (str_range_end_type.equalsIgnoreCase("End After") && etOccur.isEmpty()) {
            showToast("Please Enter Occurences");
            return;
        }
        // Maps the end type text to "end_by" or "end_after"; any other text is sent as an empty
        // string.
        jsonObject.put("RangeEndType", str_range_end_type.equalsIgnoreCase("End On") ? "end_by" : str_range_end_type.equalsIgnoreCase("End After") ? "end_after" : "");
        // RangeEndDate and RangeEndOccur are both sent whatever the end type, so the unused one
        // may be empty.
        jsonObject.put("RangeEndDate", Utls.formateDateSQL("MM/dd/yyyy", str_range_end_date));
        jsonObject.put("RangeEndOccur", etOccur);

        // The body is sent as a raw JSON string, and the upload dialog opened there stays up until
        // the reply and sync are done.
        createRetrofitDataUpload(jsonObject.toString());
    }

    /**
     * Posts the JSON text with a JSON media type and passes the reply to handleResponse on the
     * main thread.
     */
    public void createRetrofitDataUpload(String jsonObj) {

        // Stored in the field so handleResponse and simpleCallBack can close it later.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("Scheduling Appointment. \nPlease wait..."));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        // The scalars converter comes before Gson, so the request body and plain-text parts are
        // handled before Gson is tried.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/app-api/api/v16.1Ph/").addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        // A network error only prints the error and closes the dialog; the form keeps its values
        // for another try.
        retrofit.create(RetroAPIService.class)
                .createRecurringGenericCall(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj))

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                    // onNext leaves the dialog open; handleResponse decides whether to close it
                    // now or after the sync.
                    @Override
                    public void onNext(Response response) {
                        handleResponse(response);
                    }
                });
    }

    /**
     * Keeps the server message, then either starts a sync or reports the failure.
     */
    private void handleResponse(Response response) {
        Message = response.getMessage();
        // Status 1 starts a ScheduleSync with this fragment as callback, so the dialog and message
        // are handled in simpleCallBack once the sync ends.
        if (response.getStatus() == 1) {
            new ScheduleSync(getActivity(), scheduleDate, this).createRetrofitAppoinmentSync(0, 0);
        } else {
            progressDialog.dismiss();
            // A failure with no error entries shows only the message; otherwise a dialog lists the
            // server's per-item errors.
            if (response.getError().size() == 0) {
                Utls.alertEmpty(getActivity(), Message);
            } else {
                RecurringErrorDialog dialog = new RecurringErrorDialog(getActivity(), response.getError());
                dialog.show();
            }
        }
    }

    /**
     * Called by ScheduleSync when its sync finishes; only a status of 1 with the "ScheduleSync"
     * request code closes the dialog, shows the saved message and calls dismiss().
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {

        // Any other status or request code leaves the upload dialog open.
        if (status == 1 && requestCode.equalsIgnoreCase("ScheduleSync")) {
            progressDialog.dismiss();
            showToast(Message);
            dismiss();
        }

    }
}
