/*
 * Tells the server to unblock the slot of one schedule, identified by the ID given at
 * construction, sending it with the dealer and technician IDs from their singletons. Each call to
 * createRetrofitUnblockSync builds a new Retrofit client and fires a single request on the IO
 * scheduler. Nothing is returned to the caller, and the reply and any error are both ignored.
 */
package com.britevio.view.calender;

import android.content.Context;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleSlotUnblockSync {

    Context context;
    /**
     * Kept as a string and passed to the request unchanged.
     */
    String scheduleId;


    public ScheduleSlotUnblockSync(Context ctx, String id) {
        this.context = ctx;
        scheduleId = id ;
    }

    public void createRetrofitUnblockSync() {

        int dealerId = Dealer.getInstance(context).getID();
        int techId = Technician.getInstance(context).getID();

        Retrofit retrofitend = new Retrofit.Builder().baseUrl("https://app-service.example/p3-app-api/api/v16.1Ph/")
                .client((Util.getRetroObject()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        RetroAPIService retroAPIService = retrofitend.create(RetroAPIService.class);
        // The request runs on an IO thread and its callbacks are delivered on the main thread, so
        // this method returns before the server answers.
        retroAPIService.slotUnblock(dealerId, techId,"android", Util.getTimeZone(), scheduleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<com.britevio.ppp.model.ServiceCall.Response >() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed without logging, so a failed unblock leaves no trace
                    // and gets no retry.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(com.britevio.ppp.model.ServiceCall.Response obj) {

                    }
                });

    }
}
