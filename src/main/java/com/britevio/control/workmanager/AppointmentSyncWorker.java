/*
 * Runs as a WorkManager job that asks the server for today's appointments and hands the reply to
 * local storage. startWork builds a JSON map from ScheduleID to LastSyncDate out of today's local
 * schedule rows, or sends an empty map when the latest-appointments-only setting applies. It then
 * makes an RxJava Retrofit call and returns a future at once. The future is resolved later, either
 * by processResponseAppointmentSync on success or by onError on failure. The inputData field is
 * set in startWork and read in the response handler, so the handler depends on startWork having
 * run first.
 */
package com.britevio.control.workmanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.PPPAppointmentInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointmentSyncWorker extends ListenableWorker {


    /**
     * Set at the start of startWork and returned unchanged as the success output.
     */
    Data inputData;
    Context context;

    public AppointmentSyncWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        context = appContext;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            try {
                 inputData = getInputData();
                Date date = new Date();
                // The US locale keeps the digits ASCII, so todayDate is a plain year-month-day
                // string that is sent to the server.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String todayDate = sdf.format(date);
                String tomorrowDate = todayDate +"00:00:00";
                String dayAfterTomorrowDate = todayDate +"23:59:59";
                JSONObject installedatetime= new JSONObject();
                int isCalender = 0;
                // With the calendar off, this picks today's rows for the technician in the
                // technician table that are not complete, rescheduled, cancelled or call-synced
                // and whose DataStatus is 2.
                String selectquery = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where Date(ScheduleDate) = Date('now')  AND IsComplete=0 AND IsRescheduled=0 AND IsCancelled=0 AND IsCompletedCallSynch=0 AND DataStatus = 2 AND TechnicianID=(SELECT ID from technician)";
                if (Technician.getInstance(context).getIsDisplayCalendar() == 1) {
                    isCalender = 1;
                    // With the calendar on, the technician filter is dropped, and rows need
                    // DataStatus 2 and real start and end times rather than the all-zero
                    // placeholder.
                    selectquery = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where Date(ScheduleDate) = Date('now') AND DataStatus = 2 AND StartTime != '0000-00-00 00:00:00' AND EndTime != '0000-00-00 00:00:00' ";
                }
                SQLiteDatabase db = Utls.getDbObject(context);
                Cursor cursor = db.rawQuery(selectquery, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String LastSyncDate = cursor.getString(cursor.getColumnIndexOrThrow("LastSyncDate"));
                        String ScheduleID = cursor.getString(cursor.getColumnIndexOrThrow("ScheduleID"));
                        try {
                            // A duplicate ScheduleID overwrites the earlier entry. For example,
                            // rows for schedule 17 and schedule 18 give a map with two keys, each
                            // holding that row's LastSyncDate.
                            installedatetime.put(ScheduleID, LastSyncDate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                }
                // Because && binds tighter than ||, this reads as: calendar off and the dealer
                // flag is "1", or calendar on and the technician flag is 1. In either case the
                // server receives "{}".
                if (Technician.getInstance(context).getIsDisplayCalendar() == 0 && Dealer.getInstance(context).getIsDisplayLatestApptOnly().equalsIgnoreCase("1") || Technician.getInstance(context).getIsDisplayCalendar() == 1 && Technician.getInstance(context).getIsDisplayLatestApptOnly() == 1) {
                    installedatetime = new JSONObject();
                }
                // The device's default zone ID is sent so the server can interpret dates for this
                // device.
                String timeZone = TimeZone.getDefault().getID();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())

                        .client(Util.getRetroObject())
                        .build();
                RetroAPIService service = retrofit.create(RetroAPIService.class);
                Observable<AppointmentSyncResponse> observable = service.getAppointmentData(Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), 0, timeZone, installedatetime.toString(), "android", isCalender, todayDate, 0);
                // The network call runs on an IO thread and the callbacks run on the main thread.
                // startWork has already returned its future by the time either callback runs.
                observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<AppointmentSyncResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Marks the work as failed rather than retried.
                                completer.set(Result.failure());
                            }

                            @Override
                            public void onNext(AppointmentSyncResponse appointmentSyncResponse) {
                                // This sets the future to success before the synched flag below is
                                // updated.
                                processResponseAppointmentSync(appointmentSyncResponse,completer);
                                Utls.updateIsSynchedAfterSchedule(context, true);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                completer.set(Result.failure());
            }
            // The getFuture lambda returns an object that is used only as a debug label for the
            // future.
            return completer;
        });
    }

    final void processResponseAppointmentSync(AppointmentSyncResponse response,CallbackToFutureAdapter.Completer<Result> completer){
        // The instance is not kept, so any effect of this call happens while the object is being
        // built.
        PPPAppointmentInsert pppAppointmentInsert = new PPPAppointmentInsert(response,context,0);
        // The refresh broadcast goes out only when at least one appointment came back.
        if (response.getAppointment().size() > 0) {
            Intent intent = new Intent("ScheduleRefresh");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // Any work chained after this one receives this worker's own input data as its input.
        completer.set(Result.success(inputData));
    }

}
