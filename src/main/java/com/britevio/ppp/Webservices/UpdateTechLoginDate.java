/*
 * Calls the updateTechLoginDate endpoint for the current dealer and technician and ignores the
 * reply. The API token comes from the constructor rather than from preferences, so callers must
 * pass the current one. update sends it with the device type "android", the literal "16.2" and
 * Util's time zone.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateTechLoginDate {



    Context context;
    String apiToken = "";


    public UpdateTechLoginDate(Context context,String apiToken) {

        this.context = context;
        this.apiToken=apiToken;

    }

    public void update() {

        // No client is set, so Retrofit creates its own default OkHttp client instead of using the
        // one from Util.getRetroObject() that the other calls here use.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://mobile-api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

        // The technician ID becomes a String by appending "". The reply and any error reach empty
        // handlers and are dropped.
        retroAPIService.updateTechLoginDate(Dealer.getInstance(context).getID(), "android", "16.2", Technician.getInstance(context).getID() + "",  Util.getTimeZone(),apiToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object user) {

                    }
                });



    }
}
