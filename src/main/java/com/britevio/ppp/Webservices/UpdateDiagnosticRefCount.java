/*
 * Sends a diagnostic reference count for the current dealer and technician to the server in one
 * call and ignores the outcome. The count is given to the constructor and sent by update, along
 * with the device type "android" and the time zone from Util.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;
import android.os.Build;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateDiagnosticRefCount {

    Context context;
    /**
     * Sent as-is as the last argument of updateRefCount; it is neither read from nor written to
     * the local database here.
     */
    int diagRefCount;

    public UpdateDiagnosticRefCount(Context context, int diagRefCount) {
        this.context = context;
        this.diagRefCount = diagRefCount;
    }

    public void update() {
        String MANUFACTURER = Build.MODEL;
        String VERSION = Build.VERSION.RELEASE;
        String model = Build.MANUFACTURER;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://mobile-api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
        // The call runs on an IO thread. The empty handlers discard the reply and any error, so a
        // failure is neither reported nor retried.
        retroAPIService.updateRefCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), diagRefCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {

                    }
                });
    }

}
