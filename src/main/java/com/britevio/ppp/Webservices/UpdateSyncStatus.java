/*
 * Sends the dealer ID, the technician's email and the stored API token to the updateSyncStatus
 * endpoint. That endpoint sits on a different base URL from the other calls in this package.
 * update builds its own Retrofit for that server, and the reply and any error are discarded.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;

import com.britevio.p3phoneapp.SessionHandler;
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

public class UpdateSyncStatus {

    Context context;

    public UpdateSyncStatus(Context context) {
        this.context = context;
    }

    public void update() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://portal.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
        // The token is read from preferences on every call, not given to the constructor. A token
        // written under "apiToken" after this object was built is therefore still used.
        retroAPIService.updateSyncStatus(Dealer.getInstance(context).getID(), Technician.getInstance(context).getEmail(), new SessionHandler(context,"appSettingsPreferences").readString("apiToken"))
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
