/*
 * Screen for creating a generic service call at a technician's chosen date and time slot, either
 * sent straight to the server as a single call or handed to AddRecurringCall with the entered
 * values. onCreate reads the slot bundle, builds the start time and starts an asynchronous
 * phase-code fetch that fills the dropdown list and may preselect a default. The hour, minute and
 * phase-code dropdowns each store the chosen JSONObject in their TextView's tag, and saving reads
 * the texts and the phase-code tag back for validation. A successful create starts a ScheduleSync
 * run, whose result comes back through simpleCallBack, which shows the server message kept in
 * Message and closes the screen.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.britevio.p3phoneapp.databinding.AddGenericCallBinding;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.Phasecode;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener and as the SimpleCallback handed to ScheduleSync, so sync results
 * return to simpleCallBack.
 */
public class AddGenericCall extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    AddGenericCallBinding binding;
    /**
     * Phase-code rows with DisplayName, ID, PhaseCode and QBClass keys; reset at each fetch and
     * filled only when the response arrives, so until then the phase-code popup opens nothing.
     */
    ArrayList<JSONObject> phaseCode;
    ProgressDialog progressDialog;
    String scheduleDate;
    /**
     * scheduleID and selectedTechnicianID start as "0" and are replaced by the launching bundle;
     * scheduleID is also returned to the caller on close.
     */
    String timeSelected, scheduleID = "0", selectedTechnicianID = "0", scheduledDateTime;
    /**
     * Server message from the create response, kept so simpleCallBack can show it after the sync
     * finishes.
     */
    String Message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.add_generic_call);
        overridePendingTransition(R.anim.enter_from_right, R.anim.right_slide_out);
        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.tvMinutes.setOnClickListener(this);
        binding.tvHour.setOnClickListener(this);
        binding.tvPhaseCode.setOnClickListener(this);
        binding.btnRecurring.setOnClickListener(this);
        InvoiceUtls.setAsterisk(binding.tvSubLbl, binding.tvDescLbl, binding.tvDrtLbl, binding.tvPhaseLbl);
        // The launcher must put a bundle under "scheduleData" with scheduleID,
        // selectedTechnicianID, timeSelected and dateSelected; without that bundle data is null
        // and the reads below fail.
        if (getIntent() != null) {
            Bundle data = getIntent().getBundleExtra("scheduleData");
            scheduleID = data.getString("scheduleID");
            selectedTechnicianID = data.getString("selectedTechnicianID");
            timeSelected = data.getString("timeSelected");
            scheduleDate = data.getString("dateSelected");
        }
        // Date and slot time are joined with a space and parsed as yyyy-MM-dd HH:mm; the result is
        // the start time sent to the server and later read by handleResponse with the pattern
        // yyyy-MM-dd HH:mm:ss.
        scheduledDateTime = Utls.formateDateSQL("yyyy-MM-dd HH:mm", scheduleDate + " " + timeSelected);
        getPhaseCodes();
        // The title names the slot's technician from the bundle, not the Technician singleton
        // whose ID is sent with each request.
        binding.tvTitle.setText("CREATE SERVICE CALL - " + InvoiceUtls.getTechName(this, selectedTechnicianID));
    }


    /**
     * Shows a spinner, requests the phase_code data and dismisses the spinner on both success and
     * error; on error the list stays empty and no default is chosen.
     */
    private void getPhaseCodes() {
        final ProgressDialog dialog = new ProgressDialog(AddGenericCall.this);
        dialog.setCancelable(true);
        dialog.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setProgress(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The list is replaced before the request so a repeated fetch does not append duplicates.
        phaseCode = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.scheduling.example/app-api/api/v16.1Ph/") //Setting the Root URL
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //Adding the Rx Adapter
                .addConverterFactory(GsonConverterFactory.create()) //Adding the Gson Converter
                .client(Util.getRetroObject())
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class); //Creating the RetroAPIService using the Retrofit Object

        // The request runs on an IO thread while results are delivered on the main thread, because
        // processResponse writes to views.
        apiService.getApptData(Dealer.getInstance(AddGenericCall.this).getID(), Technician.getInstance(AddGenericCall.this).getID(), "android", Util.getTimeZone(), "phase_code")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {

                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }


                    @Override
                    public void onNext(ScheduleAdd obj) {
                        processResponse(obj);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Turns each phase code into a dropdown row and preselects the row whose ID matches the
     * default code case-insensitively, filling both text and tag so saving passes without the user
     * opening the dropdown. Any exception, such as a missing phase-code block, ends the loop and
     * keeps the rows already added.
     */
    private void processResponse(ScheduleAdd obj) {
        try {
            String defPhaseCode = obj.getPhaseCode().getDefaultPhaseCode();
            for (Phasecode item : obj.getPhaseCode().getPhasecodes()) {
                JSONObject dataObj = new JSONObject();
                // For example code "A1" with name "Install" is shown as "A1 - Install".
                dataObj.put("DisplayName", item.getPhaseCode() + " - " + item.getPhaseName());
                dataObj.put("ID", item.getId());
                dataObj.put("PhaseCode", item.getPhaseCode());
                dataObj.put("QBClass", item.getQBClass());
                // A missing default preselects nothing, and every code is still listed.
                if (defPhaseCode != null && defPhaseCode.equalsIgnoreCase(item.getId())) {
                    binding.tvPhaseCode.setText(dataObj.getString("DisplayName"));
                    binding.tvPhaseCode.setTag(dataObj);
                }
                phaseCode.add(dataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Close and back behave the same, and save and recurring share one validation routine and
        // differ only in its flag.
        switch (v.getId()) {
            case R.id.ivClose: {
                // Returns result code 999 with the slot's scheduleID so the caller knows which
                // slot was left.
                setResult(999, new Intent().putExtra("scheduleID", scheduleID));
                finish();
            }
            break;
            case R.id.btnBack: {
                setResult(999, new Intent().putExtra("scheduleID", scheduleID));
                finish();
            }
            break;
            case R.id.btnSave: {
                craeteGenericAppointment(false);
            }
            break;
            case R.id.btnRecurring: {
                craeteGenericAppointment(true);
            }
            break;
            case R.id.tvHour: {
                // Hours and minutes are rebuilt on every click, while phase codes come from the
                // fetched list.
                showPopup(this, "HR", binding.tvHour, getHours());
            }
            break;
            case R.id.tvMinutes: {
                showPopup(this, "MIN", binding.tvMinutes, getMinutes());
            }
            break;
            case R.id.tvPhaseCode: {
                showPopup(this, "PC", binding.tvPhaseCode, phaseCode);
            }
            break;
        }

    }

    /**
     * Fixed quarter-hour choices carrying only a DisplayName; the MIN popup wraps its height to
     * this short list.
     */
    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> mins = new ArrayList<>();
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("DisplayName", "00");
            mins.add(dataObj);
            dataObj = new JSONObject();
            dataObj.put("DisplayName", "15");
            mins.add(dataObj);
            dataObj = new JSONObject();
            dataObj.put("DisplayName", "30");
            mins.add(dataObj);
            dataObj = new JSONObject();
            dataObj.put("DisplayName", "45");
            mins.add(dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mins;

    }

    /**
     * The loop runs for x from 0 to 24 inclusive, giving 25 zero-padded rows, for example 7
     * becomes "07" and the last is "24".
     */
    private ArrayList<JSONObject> getHours() {
        ArrayList<JSONObject> hours = new ArrayList<>();
        try {
            for (int x = 0; x < 25; x++) {
                JSONObject dataObj = new JSONObject();
                dataObj.put("DisplayName", String.format("%02d", x));
                hours.add(dataObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hours;
    }


    /**
     * Checks run in order and the first failure shows a toast and stops, so only one message
     * appears at a time.
     */
    private void craeteGenericAppointment(boolean isRecurring) {
        String subject = binding.etSubject.getText().toString();
        String description = binding.etDescription.getText().toString();
        String hour = binding.tvHour.getText().toString();
        String min = binding.tvMinutes.getText().toString();
        JSONObject selectedPhaseCode = (JSONObject) binding.tvPhaseCode.getTag();

        if (subject.isEmpty()) {
            ESMUtils.Toaster(this, "Please Enter Subject");
        } else if (description.isEmpty()) {
            ESMUtils.Toaster(this, "Please Enter Description");
        } else if (hour.isEmpty() || min.isEmpty()) {
            ESMUtils.Toaster(this, "Please Select Duration");
        } else if (hour.equalsIgnoreCase("00") && min.equalsIgnoreCase("00")) {
            ESMUtils.Toaster(this, "Duration must be greater than zero");
        } else if (selectedPhaseCode == null) {
            ESMUtils.Toaster(this, "Please Select Phase Code");
        } else {
            // Duration is "hours:minutes", for example "01" and "30" give "01:30".
            String duration = hour + ":" + min;
            String phaseCodeId = "";
            try {
                // The ID comes from the tag set by the popup or by processResponse; if it cannot
                // be read, phaseCodeId stays empty.
                phaseCodeId = selectedPhaseCode.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The recurring path sends nothing here and does no connectivity check;
            // AddRecurringCall receives the raw fields under request code 100 and its result is
            // handled in onActivityResult.
            if (isRecurring) {
                startActivityForResult(new Intent(this, AddRecurringCall.class)
                        .putExtra("scheduleDate", scheduleDate)
                        .putExtra("timeSelected", timeSelected)
                        .putExtra("selectedTechnicianID", selectedTechnicianID)
                        .putExtra("scheduleID", scheduleID)
                        .putExtra("durationHours", hour)
                        .putExtra("durationMin", min)
                        .putExtra("subject", subject)
                        .putExtra("description", description)
                        .putExtra("phaseCodeId", phaseCodeId), 100);
            } else {
                if (Util.checkInternetConnectivity(this)) {
                    createGenericCall(subject, description, duration, phaseCodeId);
                } else {
                    ESMUtils.Toaster(this, "Please Connect to Internet!");
                }
            }


        }
    }

    /**
     * Does nothing when the list is null or empty, for example before phase codes have loaded.
     * While open, the arrow icon points up and the dismiss listener sets it back down.
     */
    private void showPopup(final Context ctx, final String type, final TextView textview, ArrayList<JSONObject> dropdownItems) {
        if (dropdownItems != null && dropdownItems.size() > 0) {
            textview.setFocusable(true);
            // The popup is sized to the TextView's current width so it lines up under it.
            final int width = textview.getWidth();
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(ctx);
            // ctx must be an Activity because it is cast to one to find the popup container.
            LinearLayout viewGroup = ((Activity) ctx).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
            View viewInflated = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView list = viewInflated.findViewById(R.id.list);
            final DropDownAdapter dropdownAdapter = new DropDownAdapter(ctx, dropdownItems);
            list.setAdapter(dropdownAdapter);
            list.setAdapter(dropdownAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The whole row goes into the tag, so craeteGenericAppointment reads the
                    // phase-code ID from it and not from the text.
                    JSONObject model = dropdownAdapter.getItem(i);
                    try {
                        textview.setText(model.get("DisplayName").toString());
                        textview.setTag(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();

                }
            });
            popup.setContentView(viewInflated);
            popup.setWidth(width);
            // Only the minute list wraps; hour and phase-code lists get a fixed height of 200
            // pixels and scroll.
            if (type.equalsIgnoreCase("MIN")) {
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popup.setHeight(200);
            }
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
     * The spinner is kept in a field rather than a local so handleResponse can dismiss it on
     * failure; on success it stays up while ScheduleSync runs.
     */
    private void createGenericCall(String subject, String description, String duration, String phasecodeId) {
        progressDialog = new ProgressDialog(AddGenericCall.this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("<big>Scheduling Appointment. \nPlease wait...</big>"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.scheduling.example/app-api/api/v16.1Ph/") //Setting the Root URL
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //Adding the Rx Adapter
                .addConverterFactory(GsonConverterFactory.create()) //Adding the Gson Converter
                .client(Util.getRetroObject())
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class); //Creating the RetroAPIService using the Retrofit Object

        // Dealer and technician IDs are turned into strings by concatenation, and the slot fields
        // come from those set in onCreate.
        apiService.createGenericCall(Dealer.getInstance(AddGenericCall.this).getID() + "", Technician.getInstance(AddGenericCall.this).getID() + "", "android", Util.getTimeZone(), scheduleID, selectedTechnicianID, phasecodeId, scheduledDateTime, duration, subject, description)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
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
                    public void onNext(Response obj) {
                        handleResponse(obj, scheduledDateTime);
                    }
                });


    }

    /**
     * Message is saved first so both the failure alert and the later success toast show the
     * server's text.
     */
    private void handleResponse(Response obj, String scDate) {
        Message = obj.getMessage();
        if (obj.getStatus() == 1) {
            // The date part of the start time is taken for the sync, for example "... 09:30:00"
            // reduced to its yyyy-MM-dd date.
            String dateSelected = InvoiceUtls.getFormatedDate(scDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
            ScheduleSync scheduleSync = new ScheduleSync(AddGenericCall.this, dateSelected, this);
            // Passing this as the callback makes the sync report back to simpleCallBack, which
            // closes the screen.
            scheduleSync.createRetrofitAppoinmentSync(0, obj.getScheduleID());
        } else {
            progressDialog.dismiss();
            Utls.alertEmpty(this, Message);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("testing", "request: " + requestCode + "result :" + resultCode + "data :" + data);
        // Only RESULT_OK with isSuccess true closes this screen; any other return leaves the form
        // open for another try.
        if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("isSuccess", false)) {
            finish();
        }
    }

    @Override
    public void simpleCallBack(Integer status, String requestMode, Object response) {
        // Only status 1 from a "ScheduleSync" request, in any letter case, finishes the screen;
        // every other callback is ignored.
        if (status == 1 && requestMode.equalsIgnoreCase("ScheduleSync")) {
            Toast.makeText(this, Message, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
