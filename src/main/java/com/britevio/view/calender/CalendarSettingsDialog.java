/*
 * Dialog that switches the technician's schedule screen between ScheduleCalendarActivity and
 * ScheduleAppointmentNew through the IsDisplayCalendar flag, 1 for the calendar and 0 otherwise.
 * The toggle starts from the flag held by the Technician singleton. Submit first checks
 * connectivity and sends the new value to the server; only when the reply has status 1 is the flag
 * written to the local technician table, the matching screen opened and the cached singleton
 * cleared. With no connection a network alert is shown and nothing is sent.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.activity.ScheduleAppointmentNew;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ctx serves the database and the progress dialog, while activity starts the next screen and may
 * be finished.
 */
public class CalendarSettingsDialog extends Dialog implements View.OnClickListener {
    Context ctx;
  Activity activity;
    private ToggleButton calendarSettingsTB;

    public CalendarSettingsDialog(Context context, Activity activity ) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calendar_settings_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        // The width is a fixed 750 pixels, the height wraps the content, and the screen behind is
        // dimmed to 0.8.
        lp.width = 750;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx = context;
        this.activity = activity;

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        calendarSettingsTB = findViewById(R.id.tbCalendarSettings);
        setData();
    }

    /**
     * Only a flag of exactly 1 checks the toggle; any other value leaves it unchecked.
     */
    private void setData() {
        if(Technician.getInstance(activity).getIsDisplayCalendar() ==1)
            calendarSettingsTB.setChecked(true);
        else
            calendarSettingsTB.setChecked(false);
    }

    /**
     * Runs only after the server accepted the change, so local storage follows the server value.
     */
    private void saveSettings(int new_version) {
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", ctx.MODE_PRIVATE, null);//Creating database
        Class aclass;
        ContentValues contentValues = new ContentValues();
        contentValues.put("IsDisplayCalendar", new_version);
        // With no where clause, every row of the technician table receives the new flag.
        db.update("technician", contentValues, null, null);
        if (new_version == 1) {
                 aclass = com.britevio.view.calender.ScheduleCalendarActivity.class;
                this.activity.startActivity(new Intent(this.activity, com.britevio.view.calender.ScheduleCalendarActivity.class));
        } else {
             aclass = ScheduleAppointmentNew.class;
            activity.startActivity(new Intent(activity, ScheduleAppointmentNew.class));
        }
        // Clears the singleton's cached instance so the old flag held in memory is not reused.
        Technician.mTechnician = null;
        // The host activity is finished when its name differs from the target screen's, so the
        // previous screen is not left beneath the new one.
        if (!activity.getLocalClassName().equals(aclass.getName())) {
            activity.finish();
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.btnSubmit:
                // A checked toggle sends 1 and an unchecked one sends 0.
                int isDisplayCalendar = calendarSettingsTB.isChecked() ? 1 : 0;
                if (Util.checkInternetConnectivity(ctx))
                    updateSettings(isDisplayCalendar);
                else
                    Util.showNetworkAlert(ctx);
                break;
        }
    }

    /**
     * The spinner is dismissed before the status is checked, so it closes on every reply; any
     * status other than 1 leaves local data unchanged and asks the user to retry.
     */
    private void updateSettings(int isDisplayCalendar) {
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("Please Wait.."));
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

        apiService.updateDisplayCalendar(Dealer.getInstance(ctx).getID(), Technician.getInstance(ctx).getID(), Util.getTimeZone(), "android", isDisplayCalendar)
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
                        progressDialog.dismiss();
                        if (obj.getStatus() == 1) {
                            saveSettings(isDisplayCalendar);
                        } else {
                            ESMUtils.Toaster(ctx, "Please try again");
                        }
                    }
                });
    }
}
