/*
 * Sends the technician's invoice and proposal counters from the local database to the server, then
 * writes the counters the server returns back into that table. updateRefCount reads the first
 * technician row and picks which counters to send from Util.getLicenceType. It posts them on an IO
 * thread and, on the main thread, stores the reply through processResponse. Success, error, an
 * empty table and an exception each end by calling the caller's callback with code 5 and closing
 * the dialog, when those exist.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.ppp.model.updateCounter.UpdateCounterResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateInvoiceProposalCount {

    Context context;
    /**
     * Null when the one-argument constructor is used; each use checks for null first.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Created and shown by the two-argument constructor, so the spinner is already visible before
     * updateRefCount is called. It stays null with the one-argument constructor.
     */
    ProgressDialog dialog;

    /**
     * With this constructor the update runs with no dialog and no callback.
     */
    public UpdateInvoiceProposalCount(Context context) {
        this.context = context;
    }

    public UpdateInvoiceProposalCount(Context context, SimpleCallback<Integer, String, Object> simpleCallback) {

        this.context = context;
        this.simpleCallback = simpleCallback;
        dialog = Util.showProgressDialog(context, "Please wait..");

    }

    public void updateRefCount() {

        try {
            // Only the first technician row is read. If the table is empty, nothing is sent, but the
            // callback still fires and the dialog is dismissed.
            Cursor cursor = Utls.getDbObject(context).rawQuery("select InvoiceRefCount,ProposalStarting from technician", null);

            // On a fresh cursor, moveToNext moves to the first row and returns false when there is
            // none.
            if (cursor.moveToNext()) {

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://mobile-api.example/p3-app-api/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();
                RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

                // An invoice value of "1000" (in any case) and a proposal value of "0" are sent as
                // null. For example, a row ("1000", "57") gives a null invoiceCount and a
                // proposalCount of "57". A null column value throws here and ends in the catch
                // block.
                String invoiceCount = !(cursor.getString(0).equalsIgnoreCase("1000")) ? cursor.getString(0) : null;
                String proposalCount = !(cursor.getString(1).equalsIgnoreCase("0")) ? cursor.getString(1) : null;


                // BOTH sends both counters, PPP only the invoice counter and ESM only the proposal
                // counter; the counter left out is passed as null.
                switch (Util.getLicenceType(context)) {

                    case BOTH:
                        retroAPIService
                                .updateProposalInvoiceCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), invoiceCount, proposalCount)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<UpdateCounterResponse>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Code 5 with null text and data is the completion signal
                                        // on errors as well as on success, so the caller cannot
                                        // tell them apart by code.
                                        if (simpleCallback != null)
                                            simpleCallback.simpleCallBack(5, null, null);
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }

                                    @Override
                                    public void onNext(UpdateCounterResponse user) {
                                        // The reply is stored before the callback fires, so the
                                        // caller sees the updated technician row.
                                        processResponse(user);
                                        if (simpleCallback != null)
                                            simpleCallback.simpleCallBack(5, null, null);
                                        if (dialog != null)
                                            dialog.dismiss();

                                    }
                                });
                        break;

                    case PPP:

                        retroAPIService
                                .updateProposalInvoiceCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), invoiceCount, null)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<UpdateCounterResponse>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (simpleCallback != null)
                                            simpleCallback.simpleCallBack(5, null, null);
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }

                                    @Override
                                    public void onNext(UpdateCounterResponse user) {
                                        processResponse(user);
                                        if (simpleCallback != null)
                                            simpleCallback.simpleCallBack(5, null, null);
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }
                                });
                        break;
                    case ESM:

                        retroAPIService
                                .updateProposalInvoiceCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), null, proposalCount)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<UpdateCounterResponse>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (simpleCallback != null)
                                            simpleCallback.simpleCallBack(5, null, null);
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }

                                    @Override
                                    public void onNext(UpdateCounterResponse user) {
                                        processResponse(user);
                                        if (simpleCallback != null)
                                            simpleCallback.simpleCallBack(5, null, null);
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }
                                });
                        break;
                }
            } else {
                if (simpleCallback != null)
                    simpleCallback.simpleCallBack(5, null, null);
                if (dialog != null)
                    dialog.dismiss();
            }
            // Closing here, right after subscribing, does not affect the request, because the
            // counts were already copied into strings.
            cursor.close();
        } catch (Exception e) {
            // Any exception, including a failed query or a null column, still gives the caller
            // code 5 and closes the dialog.
            e.printStackTrace();
            if (simpleCallback != null)
                simpleCallback.simpleCallBack(5, null, null);
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Copies the counters from the reply into the technician table, leaving a column untouched
     * when its counter is null or blank. For example, invoice "1050" with proposal " " updates
     * only InvoiceRefCount.
     */
    private void processResponse(UpdateCounterResponse update) {
        ContentValues cv = new ContentValues();
        if (update.getInvoiceCounter() != null && !update.getInvoiceCounter().trim().isEmpty())
            cv.put("InvoiceRefCount", update.getInvoiceCounter());

        if (update.getProposalCounter() != null && !update.getProposalCounter().trim().isEmpty()) {
            cv.put("ProposalStarting", update.getProposalCounter());
        }
        // The null where clause applies the values to every row of technician, not just the first
        // row read in updateRefCount.
        Utls.getDbObject(context).update("technician", cv, null, null);
    }
}
