/*
 * Runs one background job chosen by its input data. A non-zero ScheduleId downloads and stores
 * that appointment. Otherwise a non-zero DeletedScheduleID deletes that schedule row locally, and
 * otherwise a non-zero ServiceAgreementID downloads and stores that service agreement. Each branch
 * that finishes reports the handled ID and BackgroundSyncLogID to the server through
 * createRetrofitBackgroundSyncStatus, and the schedule branches can notify in-app listeners with a
 * ScheduleNotif broadcast. With all three IDs at 0 the job does nothing and succeeds.
 */
package com.britevio.control.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.PPPAppointmentInsert;
import com.britevio.ppp.DataBaseService.PPPSettingsInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.common.Status;
import com.britevio.ppp.model.mainSync.settingsPPP.PPPSettingsResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleSyncWorker extends Worker {
    Context context;
    public ScheduleSyncWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    /**
     * Calls use the blocking execute(), which fits because WorkManager runs doWork off the main
     * thread. Branch order gives ScheduleId priority, so when several IDs are set only the first
     * non-zero one is handled.
     */
    @NonNull
    @Override
    public Result doWork() {

        // Missing keys read as 0, which the branches treat as absent.
        int ScheduleId=getInputData().getInt("ScheduleId",0);
        int BackgroundSyncLogID=getInputData().getInt("BackgroundSyncLogID",0);

        // The delete branch takes its schedule ID from the DeletedScheduleID key.
        int IsDelete=getInputData().getInt("DeletedScheduleID",0);

        int ServiceAgreementID=getInputData().getInt("ServiceAgreementID",0);


        if (ScheduleId!=0) {
            String ClientTimeZone = TimeZone.getDefault().getID();

            JSONObject jsonObject = new JSONObject();

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl("https://api.service.example/p3-app-api/api/v16.1Ph/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Util.getRetroObject())
                    .build();

            RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

            // Requests the single appointment ScheduleId for the current dealer and technician in
            // the device time zone, sending the empty JSON object as one argument.
            Call<AppointmentSyncResponse> appointmentSyncResponseObservable = retroAPIService.getAppointmentDataNew(Dealer.getInstance(this.context).getID(), Technician.getInstance(this.context).getID(),
                    0, ClientTimeZone, jsonObject.toString(), "android", 1, "date", ScheduleId);
            try {
                // A non-2xx reply carries no usable body, so the run is retried later.
                Response<AppointmentSyncResponse> appointmentSyncHttpResponse = appointmentSyncResponseObservable.execute();
                if (!appointmentSyncHttpResponse.isSuccessful()) {
                    return Result.retry();
                }
                AppointmentSyncResponse appointmentSyncResponseObservable1=appointmentSyncHttpResponse.body();
                processResponseAppoinmentSync(appointmentSyncResponseObservable1);
                // The status report is sent asynchronously, so success is returned without waiting
                // for it, and its errors are only printed.
                createRetrofitBackgroundSyncStatus(ScheduleId, BackgroundSyncLogID);
                sendBroadcastIntent(ScheduleId, false);
                return Result.success();
            } catch (Exception e) {
                e.printStackTrace();
                // A network or storage exception ends the work as failure, which WorkManager does
                // not retry, unlike the retry above.
                return Result.failure();
            }
        } else if (IsDelete!=0)
        {
            try {
                // delete returns the number of rows removed. The server is told the ID was handled
                // even when no row matched, but listeners hear only about an actual removal.
                long IsDeleted = Utls.getDbObject(context).delete("hvac_inv_schedule", "ScheduleID = ?", new String[]{IsDelete+""});
                createRetrofitBackgroundSyncStatus(IsDelete, BackgroundSyncLogID);
                if (IsDeleted > 0) {
                    sendBroadcastIntent(IsDelete, true);
                }
                return Result.success();
            } catch (Exception e) {
                e.printStackTrace();
                return Result.failure();
            }
        } else if (ServiceAgreementID!=0)
        {
            String ClientTimeZone = TimeZone.getDefault().getID();

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl("https://api.service.example/p3-app-api/api/v16.1Ph/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Util.getRetroObject())
                    .build();

            RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

            Call<PPPSettingsResponse> PPPSettingsResponseObservable = retroAPIService.downloadServAgrmnt(Dealer.getInstance(this.context).getID(), Technician.getInstance(this.context).getID(), ClientTimeZone, "android", ServiceAgreementID);


            try {
                // This branch does not check the HTTP status; the body is passed on as returned.
                PPPSettingsResponse appointmentSyncResponseObservable1=PPPSettingsResponseObservable.execute().body();

                processResponseServAgreementSync(appointmentSyncResponseObservable1);
                createRetrofitBackgroundSyncStatus(ServiceAgreementID, BackgroundSyncLogID);
                return Result.success();
            } catch (Exception e) {
                e.printStackTrace();
                return Result.failure();
            }
        }


        // Reached only when all three IDs are 0.
        return Result.success();
    }

    /**
     * Subscribes on an IO thread and ignores the reply. Failures are only printed, so the caller's
     * result never depends on this report.
     */
    public void createRetrofitBackgroundSyncStatus(int ScheduleID, int backgroundSyncLogID) {
        String ClientTimeZone=TimeZone.getDefault().getID();
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl("https://api.service.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

        Observable<Status> updateBackgroundSyncStatusObservable = retroAPIService.updateBackgroundSyncStatus(
                Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), "android", ClientTimeZone, ScheduleID, backgroundSyncLogID);

        updateBackgroundSyncStatusObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Status>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Status response) {

                    }
                });
    }



    private void processResponseAppoinmentSync(AppointmentSyncResponse response) {
        // Constructing PPPAppointmentInsert with mode 0 is the whole step; no method is called on
        // it here.
        PPPAppointmentInsert pppAppointmentInsert = new PPPAppointmentInsert(response, context, 0);
    }





    /**
     * Stores the service agreement, then its tune-ups, then its ranges.
     */
    private void processResponseServAgreementSync(PPPSettingsResponse response) {
        PPPSettingsInsert pppSettingsInsert = new PPPSettingsInsert(response, context);
        pppSettingsInsert.insertServiceAgreement();
        pppSettingsInsert.insertSATuneUp();
        pppSettingsInsert.insertServiceAgreementRange();


    }

    /**
     * Sends ScheduleNotif through LocalBroadcastManager, so only receivers registered in this app
     * process get the schedule ID and the delete flag.
     */
    private void sendBroadcastIntent(int scheduleID, boolean IsDelete) {
        Intent intent = new Intent("ScheduleNotif");
        intent.putExtra("ScheduleId",scheduleID);
        intent.putExtra("IsDelete",IsDelete);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
