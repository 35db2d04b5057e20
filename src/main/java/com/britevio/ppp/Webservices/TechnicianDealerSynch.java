/*
 * Fetches dealer and technician details from the server and hands the result to a SimpleCallback
 * tagged with the caller's request code. createRetrofitDealerTechnician picks the token and may
 * show a progress dialog. It then looks the data up either by the stored dealer and technician IDs
 * or by email for a first login. The callback receives 0 on a request error, 3 when the returned
 * technician has no email, and 1 with the response otherwise; any dialog is dismissed after the
 * callback.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TechnicianDealerSynch {

    Context context;
    String email, requestCode;
    SimpleCallback<Integer, String, Object> simpleCallback;
    String msg, apiToken = "";

    ProgressDialog dialog;
    boolean showProgress;

    /**
     * This constructor leaves showProgress false and msg null, so no dialog is ever shown.
     */
    public TechnicianDealerSynch(Context context, String email, String requestCode, SimpleCallback<Integer, String, Object> simpleCallback, String ApiToken) {
        this.context = context;
        this.email = email;
        this.simpleCallback = simpleCallback;
        this.requestCode = requestCode;
        this.apiToken = ApiToken;
    }

    /**
     * A dialog appears only when showProgress is true and msg is not null.
     */
    public TechnicianDealerSynch(Context context, String email, String requestCode, SimpleCallback<Integer, String, Object> simpleCallback, boolean showProgress, String msg, String ApiToken) {
        this.context = context;
        this.email = email;
        this.simpleCallback = simpleCallback;
        this.requestCode = requestCode;
        this.showProgress = showProgress;
        this.msg = msg;
        this.apiToken = ApiToken;
    }

    public void createRetrofitDealerTechnician() {

        // An empty token is replaced by the one stored under apiToken in appSettingsPreferences; a
        // non-empty token passed in is used as is.
        if (apiToken.isEmpty())
            apiToken = new SessionHandler(context, "appSettingsPreferences").readString("apiToken");

        if (showProgress && msg != null) {
            dialog = Util.showProgressDialog(context, msg);
        }


        // The request carries the API token, so it is kept out of the HTTP log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();


        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient);

        Retrofit retrofit = builder.build();

        RetroAPIService apiService = retrofit.create(RetroAPIService.class);

        Observable<MainSyncDealerTechResponse> call;
        // A null email means a routine lookup by the dealer and technician IDs from their
        // singletons, plus the time zone. Any email selects the first-login endpoint, which takes
        // only the email, device type and token.
        if (email == null)
            call = apiService.getDealerTechnician(Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(),
                    Util.getDeviceType(context), Util.getTimeZone(), apiToken);
        else
            call = apiService.getDealerTechnicianFirsLogin(email, Util.getDeviceType(context), apiToken);

        // The request runs on an IO thread and the callbacks come back on the main thread, where
        // the dialog can be dismissed.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MainSyncDealerTechResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The caller is told of the failure before the dialog closes, and the
                        // reply is null.
                        simpleCallback.simpleCallBack(0, requestCode, null);
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onNext(MainSyncDealerTechResponse obj) {
                        Log.v("SChedule", "REsult=" + obj.toString());


                        // A reply whose technician has no email is reported as 3 without the
                        // response, so the caller gets no data in that case.
                        if (obj.getTechnician().getEmail() == null) {
                            simpleCallback.simpleCallBack(3, requestCode, null);
                        } else
                            simpleCallback.simpleCallBack(1, requestCode, obj);
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });

    }

}
