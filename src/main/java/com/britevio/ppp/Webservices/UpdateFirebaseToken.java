/*
 * Registers a push token for the current dealer and technician with the server. The constructor
 * stores the push token and the API token. update sends them with the device's time zone ID and
 * the device type "android", and discards the reply and any error.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.TimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateFirebaseToken {

    Context context;
    String firebaseToken;
    String apiToken = "";


    public UpdateFirebaseToken(Context context, String firebaseToken,String apiToken) {

        this.context = context;
        this.firebaseToken = firebaseToken;
        this.apiToken=apiToken;

    }

    public void update() {

        // The zone comes from TimeZone.getDefault() as an ID such as "Europe/Paris", not from
        // Util.getTimeZone, which the other calls in this package use.
        String timeZone = TimeZone.getDefault().getID();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://mobile-api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
        // The reply is typed as String and ignored. Every handler is empty, so neither a failure
        // nor a rejection is surfaced or retried.
        retroAPIService.updateFirebaseToken(Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), timeZone, "android", firebaseToken,apiToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String response) {

                    }
                });
    }
}
