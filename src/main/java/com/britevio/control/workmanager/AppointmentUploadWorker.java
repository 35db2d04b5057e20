/*
 * Runs as a WorkManager job that uploads schedule rows not yet synced to the server, and outputs
 * the distinct customer IDs of those rows. startWork builds one JSON body containing the dealer
 * and technician IDs, the time zone, the rows from getSchedule, tag relations and a stored API
 * token. It posts that body through RxJava Retrofit and completes the future from the subscriber
 * callbacks. The customerArray field is shared between the two stages: getSchedule fills it while
 * the body is built, and onNext reads it later for the output.
 */
package com.britevio.control.workmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.PPPAppointmentUpload;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.AppointmentUpload.AppointmentUploadResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointmentUploadWorker extends ListenableWorker {

    Context context;
    /**
     * Holds the distinct CustomerIDs from the most recent getSchedule call, in the order they were
     * first seen.
     */
    ArrayList<String> customerArray = new ArrayList<>();

    public AppointmentUploadWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        context = appContext;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            try {
                String timeZone = TimeZone.getDefault().getID();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("dealerID", Dealer.getInstance(context).getID());
                    jsonObject.put("technicianID", Technician.getInstance(context).getID());
                    jsonObject.put("deviceType", "android");
                    jsonObject.put("timeZone", timeZone);
                    // Calling getSchedule here is what fills customerArray, and onNext reads it
                    // afterwards.
                    jsonObject.put("appointment", getSchedule());
                    jsonObject.put("tag_relation", new GetModelClass(context).getTagRelation("schedule"));
                    jsonObject.put("apiToken", new SessionHandler(context,"appSettingsPreferences").readString("apiToken"));
                } catch (JSONException e) {
                    // The body is still built and sent after this line. Once the future holds a
                    // result, later set calls leave it unchanged.
                    completer.set(Result.failure());
                    e.printStackTrace();
                }
                String API_BASE_URL = "https://api.example/app-api/api/v16.1Ph/";
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(API_BASE_URL)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();
                RetroAPIService service = retrofit.create(RetroAPIService.class);
                // The whole JSON object is sent as one UTF-8 JSON body.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                Observable<AppointmentUploadResponse> call = service.uploadappointment(requestBody);
                // The request runs on an IO thread, and the callbacks below run on the main thread
                // after startWork has returned.
                call.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<AppointmentUploadResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                completer.set(Result.failure());
                            }

                            @Override
                            public void onNext(AppointmentUploadResponse response) {
                                processResponseAppointmentUpload(response);
                                // The output is the customer IDs under the key "customerArray".
                                // WorkManager caps the serialized size of Data, so the list cannot
                                // grow without limit.
                                Data data= new Data.Builder().putStringArray("customerArray",customerArray.toArray(new String[customerArray.size()])).build();
                                completer.set(Result.success(data));
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                completer.set(Result.failure());
            }
            return completer;
        });
    }

    final void processResponseAppointmentUpload(AppointmentUploadResponse response){
        // The instance is neither stored nor returned, so only what happens while it is built has
        // any effect.
        PPPAppointmentUpload pppAppointmentUpload = new PPPAppointmentUpload(response,context,0);
    }

    public JSONArray getSchedule() {
        // Resetting here keeps IDs from an earlier call from carrying over.
        customerArray = new ArrayList<>();
        SQLiteDatabase db = Utls.getDbObject(context);
        JSONArray ScheduleArray = new JSONArray();
        // Only rows with WebSynchFlag 0 are selected, and every selected column is sent under its
        // own name.
        Cursor cursor = db.rawQuery("SELECT ScheduleID,CustomerID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote, IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate,CurrentStatusID,CurrentStatusDateTime,ReviewRequestSendType,IsReviewRequestSend FROM hvac_inv_schedule WHERE WebSynchFlag=0", null);
        while (cursor.moveToNext()) {
            JSONObject scheduleData = new JSONObject();
            int columns = cursor.getColumnCount();
            for (int i = 0; i < columns; i++) {
                String columnValue = cursor.getString(i);
                // A null column becomes an empty string, so every key is always present. For
                // example, a null RescheduledDate gives "RescheduledDate": "".
                columnValue = columnValue == null ? "" : columnValue;

                try {
                    scheduleData.put(cursor.getColumnName(i), columnValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ScheduleArray.put(scheduleData);
            String CustomerID = cursor.getString(cursor.getColumnIndexOrThrow("CustomerID"));
            // Duplicates are skipped with a linear scan. For example, CustomerIDs 5, 7, 5 give [5,
            // 7]; a null CustomerID is added once.
            if (!customerArray.contains(CustomerID))
                customerArray.add(CustomerID);
        }
        cursor.close();
        return ScheduleArray;
    }
}
