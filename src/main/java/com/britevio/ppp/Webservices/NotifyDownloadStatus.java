/*
 * Reports sync status to the server through two endpoints: an API-status one, and a zip-status one
 * that also carries a zip sync field name and a total zip count. Each method builds its own
 * Retrofit client and adds the platform tag "android" and the device time zone to the caller's
 * values. Each method subscribes on an IO thread. Replies and errors are received and discarded,
 * so callers get no result back and the class holds no state.
 */
package com.britevio.ppp.Webservices;

import org.json.JSONObject;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotifyDownloadStatus
{

	/**
	 * Holds no fields, so one instance can send any number of reports.
	 */
	public NotifyDownloadStatus(){}


    /**
     * TechnicianID is a String here but an int in the zip variant; all values are forwarded
     * unchanged.
     */
    public void createRetrofitNotifyApiStatus(int DealerID,
                                              String TechnicianID,
                                              String syncDateFieldName,
                                              String syncDateTime, String ApiTokenDeactivate) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
				.client(Util.getRetroObject());

        Retrofit retrofit = builder.build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);

        // The arguments follow the service method's order: the caller's IDs and sync date, then
        // the platform and time zone, then the deactivate token.
        Observable<JSONObject> call = apiService.notifiyApiStatus(DealerID,
                                                                  TechnicianID,
                                                                  syncDateFieldName,
                                                                  syncDateTime,
                                                                  "android",
                                                                  Util.getTimeZone(),ApiTokenDeactivate);

        // The call runs on an IO thread. All three callbacks are empty, so a failed report is
        // neither retried nor shown.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject obj) {
                    }
                });
	}


    /**
     * Same flow as the API report, with ZipSyncDateFieldName and TotalZipCount added after the
     * time zone.
     */
    public void createRetrofitNotifyZipStatus(int DealerID,
                                              int TechnicianID,
                                              String syncDateFieldName,
                                              String syncDateTime,
                                              String ZipSyncDateFieldName,
                                              int TotalZipCount, String ApiTokenDeactivate) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());

        Retrofit retrofit = builder.build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);

        Observable<JSONObject> call = apiService.notifiyZipStatus(DealerID,
                                                                  TechnicianID,
                                                                  syncDateFieldName,
                                                                  syncDateTime,
                                                                  "android",
                                                                  Util.getTimeZone(),
                                                                  ZipSyncDateFieldName,
                                                                  TotalZipCount, ApiTokenDeactivate);

        // As above, the reply and any error are ignored.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject obj) {
                    }
                });
	}
}
