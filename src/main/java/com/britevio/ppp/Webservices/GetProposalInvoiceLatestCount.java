/*
 * Fetches the latest invoice and proposal counters from the server for the current dealer and
 * technician and writes them into the local technician table. getProposalInvoiceCount sends the
 * request on an IO thread and passes the reply, on the main thread, to processResponse, which
 * picks the counters to store. A failed request leaves the local data unchanged.
 */
package com.britevio.ppp.Webservices;

import android.content.ContentValues;
import android.content.Context;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.ppp.model.updateCounter.UpdateCounterResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetProposalInvoiceLatestCount {

    Context context;

    public GetProposalInvoiceLatestCount(Context context) {
        this.context = context;
    }


    /**
     * Builds a new Retrofit client on every call, and reads the dealer and technician IDs from
     * their singletons at the moment of the call.
     */
    public void getProposalInvoiceCount() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());


        Retrofit retrofit = builder.build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);


        Observable<UpdateCounterResponse> call = apiService.getProposalInvoiceLatestCounter("android", Util.getTimeZone(),
                Dealer.getInstance(context).getID(),Technician.getInstance(context).getID());
        if (call != null) {
            // The request runs on an IO thread and the reply is delivered on the main thread;
            // onCompleted and onError do nothing.
            call.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<UpdateCounterResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(UpdateCounterResponse obj) {
                            processResponse(obj);
                        }
                    });
        }
    }


    private void processResponse(UpdateCounterResponse response) {
        ContentValues contentValues = new ContentValues();
        // The invoice counter is stored only when it is non-blank and larger than the local count,
        // so it never moves backwards: a server value of 105 over a local 100 is written, and 98
        // is not.
        if (response.getInvoiceCounter() != null && !response.getInvoiceCounter().trim().isEmpty()) {
            if (Integer.parseInt(response.getInvoiceCounter()) > InvoiceUtls.getInvoiceRefCount(context)) {
                contentValues.put("InvoiceRefCount", response.getInvoiceCounter());
            }
        }
        // The proposal counter is written whenever it is non-blank, with no comparison.
        if (response.getProposalCounter() != null && !response.getProposalCounter().trim().isEmpty()) {
            contentValues.put("ProposalStarting", response.getProposalCounter());
        }
        // The null where clause updates every row of the technician table.
        Utls.getDbObject(context).update("technician", contentValues, null, null);
    }
}
