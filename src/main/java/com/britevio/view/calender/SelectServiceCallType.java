/*
 * Lets the user pick a service call type and a duration in hours and minutes, then checks the slot
 * before a service call is created. The constructor shows the dialog and starts downloading the
 * types, which become JSONObjects held in scType. Each text field opens a dropdown popup, and the
 * chosen JSONObject is stored as that view's tag. Submit validates the choices and writes them
 * into the shared Bundle. It then asks the server whether the slot is free, and only on status 1
 * dismisses and opens AddServiceCall with that Bundle. Close and Back report through the callback
 * with the schedule ID instead.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.SelectServiceCallTypeBinding;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.ServiceCall.ServiceCallType;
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

public class SelectServiceCallType extends Dialog implements View.OnClickListener {
    Context ctx;
    SelectServiceCallTypeBinding binding;
    Activity activity;
    /**
     * Bundle supplied by the caller and modified here. It must hold selectedTechnicianID,
     * scheduleID, dateSelected and timeSelected, and gains hours, minutes and ScType before it is
     * forwarded.
     */
    Bundle data;
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Filled by processResponse when the download answers. Until then it is empty, so tapping the
     * type field opens nothing, because showPopup returns early on an empty list.
     */
    ArrayList<JSONObject> scType;

    public SelectServiceCallType(Context ctx, Activity activity, SimpleCallback<Integer, String, Object> listener, Bundle data) {
        super(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        binding = DataBindingUtil.inflate(inflater, R.layout.select_service_call_type, null, false);
        setContentView(binding.getRoot());
        this.ctx = ctx;
        this.simpleCallback = listener;
        this.activity = activity;
        this.data = data;
        // Copies the current window attributes so that only the width and the dim amount change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = ctx.getResources().getDimensionPixelSize(R.dimen._700dp);
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);
        // The title needs selectedTechnicianID from the bundle, so data must not be null when the
        // dialog is built.
        binding.tvTitle.setText("CREATE SERVICE CALL - " + InvoiceUtls.getTechName(ctx, data.getString("selectedTechnicianID")));
        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        binding.tvScType.setOnClickListener(this);
        binding.tvMinutes.setOnClickListener(this);
        binding.tvHour.setOnClickListener(this);
        InvoiceUtls.setAsterisk(binding.tvLabel);
        // The dialog shows itself from the constructor, so callers only construct it, and the type
        // download starts right away.
        show();
        getServiceCallTypes();
    }

    public void getServiceCallTypes() {
        ProgressDialog progress = new ProgressDialog(ctx);
        progress.setCancelable(true);
        progress.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setProgress(0);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        // A fresh list on each call keeps entries from an earlier load from piling up.
        scType = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks can safely touch dialogs and views.
        retrofit.create(RetroAPIService.class)
                .getApptData(Dealer.getInstance(ctx).getID(), Technician.getInstance(ctx).getID(), "android", Util.getTimeZone(), "service_call_type")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list stays empty and the type dropdown will not open;
                        // the user is told.
                        e.printStackTrace();
                        progress.dismiss();
                        Toast.makeText(ctx, "Unable to load Service Call Types. Please try again.", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(final ScheduleAdd responce) {
                        // The list is filled before the spinner closes, so the type field is
                        // usable once the spinner is gone.
                        processResponse(responce);
                        progress.dismiss();

                    }
                });
    }

    private void processResponse(ScheduleAdd responce) {
        try {
            // Each entry keeps DisplayName for the dropdown, plus ID, Duration and DiagFeeID for
            // later screens. If the list is null or a put fails, the exception is caught and
            // scType keeps whatever was added so far.
            for (ServiceCallType sctypes :  responce.getServiceCallType()) {
                JSONObject obj = new JSONObject();
                obj.put("DisplayName",sctypes.getServiceCallType());
                obj.put("ID",sctypes.getId());
                obj.put("Duration",sctypes.getDuration());
                obj.put("DiagFeeID",sctypes.getDiagnosticFeeID());
                scType.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Close and Back behave the same: callback code 0, tag "ServiceCallType" and the
        // scheduleID, then dismiss.
        switch (v.getId()) {
            case R.id.ivClose:
                simpleCallback.simpleCallBack(0, "ServiceCallType",data.getString("scheduleID"));
                this.dismiss();
                break;
            case R.id.btnSubmit:
                proceedNext();
                break;
            case R.id.btnBack:
                simpleCallback.simpleCallBack(0, "ServiceCallType",data.getString("scheduleID"));
                this.dismiss();
                break;
            case R.id.tvHour:
                showPopup(ctx, "HR", binding.tvHour, getHours());
                break;
            case R.id.tvMinutes:
                showPopup(ctx, "MIN", binding.tvMinutes, getMinutes());
                break;
            case R.id.tvScType:
                // Passes the live scType list, so the popup reflects whatever has been downloaded
                // at the moment of the tap.
                showPopup(ctx, "SCT", binding.tvScType, scType);
                break;
        }
    }

    private void proceedNext() {
        // The type counts as chosen only through its tag, which is set only by a popup pick. Hour
        // and minute may already be filled by that pick.
        if (binding.tvScType.getTag() == null || binding.tvHour.getText().toString().isEmpty()
                || binding.tvMinutes.getText().toString().isEmpty()) {
            Toast.makeText(ctx, "Please Select Service Call Type", Toast.LENGTH_SHORT).show();
        } else {
            String hr = binding.tvHour.getText().toString();
            String min = binding.tvMinutes.getText().toString();
            JSONObject sctype = (JSONObject) binding.tvScType.getTag();
            // A total duration of zero is rejected. For example, a type whose Duration is "00:00"
            // fills both fields with "00" and lands here.
            if (hr.equalsIgnoreCase("00") && min.equalsIgnoreCase("00")) {
                Toast.makeText(ctx, "Schedule duration must be greater than zero or Service call type must be selected.", Toast.LENGTH_SHORT).show();
            } else {
                data.putString("hours", hr);
                data.putString("minutes", min);
                // The whole selected object is stored as a JSON string, so the next screen can
                // read its ID, Duration and DiagFeeID.
                data.putString("ScType", sctype.toString());
                checkScheduleTimeAvailiability();
            }
        }
    }

    private void checkScheduleTimeAvailiability() {
        ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Checking Slot Availiability. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        // For example, hours "01" and minutes "30" give "01:30". The start time is the selected
        // date and time joined by a space.
        String duration = data.getString("hours") + ":" + data.getString("minutes");
        String sTime = data.getString("dateSelected") + " " + data.getString("timeSelected");
        String sID = data.getString("scheduleID");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        retrofit.create(RetroAPIService.class)
                .checkSlotAvailiability(Dealer.getInstance(ctx).getID(), Technician.getInstance(ctx).getID(), "android", Util.getTimeZone(), duration, sTime, data.getString("selectedTechnicianID") + "", sID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner closes, and the dialog stays open for another
                        // try.
                        e.printStackTrace();
                        pDialog.dismiss();

                    }

                    @Override
                    public void onNext(final Response responce) {
                        pDialog.dismiss();
                        // Status 1 means the slot is free. Any other status shows the server's
                        // message and keeps this dialog open so the user can change the duration.
                        if (responce.getStatus() == 1) {
                            next();
                        } else {
                            Util.showAlert(ctx, "Warning", responce.getMessage());
                        }
                    }
                });

    }

    private void next() {
        // The dialog closes before the next screen starts. Request code 100 is what the calling
        // activity receives in its result callback.
        this.dismiss();
        activity.startActivityForResult(new Intent(ctx, AddServiceCall.class).putExtra("scheduleData", data), 100);
    }

    /**
     * Fixed quarter-hour choices. Each item carries only DisplayName, so its tag has no other
     * keys.
     */
    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject();
            obj.put("DisplayName", "00");
            arrayList.add(obj);

            obj = new JSONObject();
            obj.put("DisplayName", "15");
            arrayList.add(obj);

            obj = new JSONObject();
            obj.put("DisplayName", "30");
            arrayList.add(obj);

            obj = new JSONObject();
            obj.put("DisplayName", "45");
            arrayList.add(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private ArrayList<JSONObject> getHours() {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        // Builds 25 two-digit strings from "00" to "24" with %02d. For example, 5 becomes "05".
        for (int i = 0; i < 25; i++) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("DisplayName", String.format("%02d", i));
                arrayList.add(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return arrayList;
    }

    private void showPopup(final Context context, String type, final TextView textView, final ArrayList<JSONObject> keyList) {
        // With a null or empty list no popup opens and the arrow icon is left unchanged.
        if (keyList == null || keyList.size() <= 0) {
            return;
        }
        textView.setFocusable(true);
        // The popup is made as wide as the field it drops down from.
        int width = textView.getWidth();
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        PopupWindow window = new PopupWindow(context);
        // Casts the context to Activity, so the dialog must be built with an Activity context.
        LinearLayout linearLayout = ((Activity) context).findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_layout_esm, linearLayout);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        DropDownAdapter adapter = new DropDownAdapter(context, keyList);
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((a, v, position, id) -> {
                    JSONObject obj = adapter.getItem(position);
                    try {
                        // choosing a service call type also fills in its default duration
                        if (type.equalsIgnoreCase("SCT")) {
                            // Duration is read as "HH:MM". For example, "01:30" sets the hour to
                            // "01" and the minutes to "30", which overwrites any earlier hour and
                            // minute choice.
                            String strDur = obj.getString("Duration");
                            String[] tempDur = strDur.split(":");
                            binding.tvHour.setText(tempDur[0]);
                            binding.tvMinutes.setText(tempDur[1]);
                        }
                        textView.setText(obj.get("DisplayName").toString());
                        // The whole selected object is kept as the tag; proceedNext reads it back
                        // for the service call type.
                        textView.setTag(obj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    window.dismiss();
                }
        );
        window.setContentView(layout);
        window.setWidth(width);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(textView);
        // Whether the popup closes through a selection or an outside touch, the arrow flips back
        // to pointing down.
        window.setOnDismissListener(() -> textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
    }
}
