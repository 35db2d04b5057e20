/*
 * Reports this installation's device details to the server and, when the reply carries a usable
 * API token, stores it in the app's preferences. update sends the dealer and technician IDs, the
 * Android release and a device string. Other calls later read the saved token from
 * "appSettingsPreferences" under "apiToken".
 */
package com.britevio.ppp.Webservices;

import android.content.Context;
import android.os.Build;

import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.TechInstallStatusResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateInstallStatus {

    Context context;
    String apiToken = "";


    public UpdateInstallStatus(Context context, String apiToken) {

        this.context = context;
        this.apiToken=apiToken;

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
        // The device string is ";" + Build.MODEL + ";" + Build.MANUFACTURER, so a model "M1" from
        // maker "Maker" gives ";M1;Maker". The technician ID becomes a String by appending "".
        retroAPIService.updateInstallStatus(Dealer.getInstance(context).getID(), "android", "16.2", Technician.getInstance(context).getID() + "", VERSION, ";" + MANUFACTURER + ";" + model, Util.getTimeZone(),apiToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TechInstallStatusResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, which leaves any stored token unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TechInstallStatusResponse user) {



                        // A token is saved only when status is 1 and the token is neither "" nor
                        // "0". For example, status 1 with token "0" keeps the previously stored
                        // token.
                        if (user.getStatus() == 1 && !user.getApiToken().equals("") && !user.getApiToken().equals("0")) {

                            //Token Received
                            String token=user.getApiToken();


                            SessionHandler sessionHandler = new SessionHandler(context,"appSettingsPreferences");
                            sessionHandler.writeString("apiToken",token);
                        }
                    }
                });
    }
}
