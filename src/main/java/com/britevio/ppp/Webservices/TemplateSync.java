/*
 * Uploads a report's template data, stores the server's reply in the local database and reports
 * back to callers. templateUploadSync shows a dialog and runs a DeleteLogSync step; from that
 * step's callback it posts the template JSON. The reply goes to update, which writes it through
 * ESMEquipmentPricingInsert on a new thread, then notifies the caller and server and runs the
 * callback() hook. templateMainSyncDownload posts the main sync JSON to the same endpoint and
 * feeds the reply into the same update path, with no caller callback. pdialog and reportID are
 * instance state set by templateUploadSync and read by update.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.Context;

import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.ppp.DataBaseService.ESMEquipmentPricingInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.EquipmentPricingResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TemplateSync implements SimpleCallback<Integer, String, Object> {

    /**
     * Set only by templateUploadSync. update checks for null because templateMainSyncDownload can
     * reach it on an instance whose dialog was never created.
     */
    ProgressDialog pdialog = null;
    String apiToken = "";
    /**
     * In update, a null value, including the unset value on a fresh instance used only for the
     * main sync, triggers NotifyDownloadStatus.
     */
    String reportID;


    public void templateUploadSync(final Context context, final SimpleCallback<Integer, String, Object> simpleCallbackNew, final String reportID, final String reportPID, final int libTemplateid) {

        SessionHandler sessionHandler = new SessionHandler(context, "appSettingsPreferences");
        apiToken = sessionHandler.readString("apiToken");


        pdialog = new ProgressDialog(context);
        this.reportID = reportID;

        // For example, libTemplateid 0 or 1 shows the template message, while 2 or -1 shows the
        // matchup message.
        if (libTemplateid == 0 || libTemplateid == 1) {
            pdialog.setMessage("Synchronizing Proposal Template. Please wait...");
        } else {
            pdialog.setMessage("Synchronizing Proposal Matchup. Please wait...");
        }
        pdialog.show();
        pdialog.setCancelable(false);




        // This instance is handed to DeleteLogSync as its SimpleCallback, and its simpleCallBack
        // is empty, so reports from that step are dropped.
        new DeleteLogSync(context, this, "DeleteLog") {
            @Override
            public void callback() {
                // The upload below lives inside the overridden callback(), so it starts only when
                // DeleteLogSync invokes callback().
                super.callback();

                // Upload Template Data
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://mobile-api.example/p3-app-api/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();
                RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
                retroAPIService.uploadTemplateData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new GetModelClass(context, null, reportID, reportPID).getTemplatesObject().toString()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<EquipmentPricingResponse>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // An upload failure only closes the dialog; update, the caller's
                                // callback and callback() are not reached on this path.
                                TemplateSync.this.pdialog.dismiss();
                            }

                            @Override
                            public void onNext(EquipmentPricingResponse response) {
                                TemplateSync.this.update(response, context, simpleCallbackNew);
                            }
                        });
            }
        }.createJSONObjectAndStartSync();


    }

    private void update(final EquipmentPricingResponse response, final Context context, final SimpleCallback<Integer, String, Object> simpleCallbackNew) {
        final ESMEquipmentPricingInsert esmEquipmentPricingInsert = new ESMEquipmentPricingInsert(response, context);
        Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                try {

                    // The steps run in order, each emitting its Float result. The subscriber acts
                    // only on a value equal to 7, not on onCompleted.
                    subscriber.onNext(esmEquipmentPricingInsert.updatedateTemplateResponse(0));
                    subscriber.onNext(esmEquipmentPricingInsert.insertTemplateMaster(1));
                    subscriber.onNext(esmEquipmentPricingInsert.insertTemplateOptions(2));
                    subscriber.onNext(esmEquipmentPricingInsert.insertTemplateMaterial(3));
                    subscriber.onNext(esmEquipmentPricingInsert.insertProposalMasterTemplateDownloadData(4));
                    subscriber.onNext(esmEquipmentPricingInsert.insertProposalOptionsTemplateDownloadData(5));
                    subscriber.onNext(esmEquipmentPricingInsert.insertProposalEquipmentTemplateDownloadData(6));
                    subscriber.onNext(esmEquipmentPricingInsert.insertProposalMaterialsTemplateDownloadData(7));

                    subscriber.onCompleted();
                } catch (Exception e) {
                    // An exception skips the remaining steps. The subscriber's error action logs
                    // it, closes the dialog and runs callback().
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Float>() {
            @Override
            public void call(Float resp) {
                if (resp == 7) {
                    if (simpleCallbackNew != null)
                        simpleCallbackNew.simpleCallBack(1, "Sync", null);

                    // For instance, a main sync on a fresh instance has reportID null and reports
                    // the reply's sync date field and time. An upload with a non-null reportID
                    // skips this.
                    if (reportID == null) {
                        NotifyDownloadStatus notifyDownloadStatus = new NotifyDownloadStatus();
                        notifyDownloadStatus.createRetrofitNotifyApiStatus(Dealer.getInstance(context).getID(), Technician.getInstance(context).getID() + "", response.getSyncDateFieldName(), response.getSyncDateTime(), apiToken);
                    }
                    if (pdialog != null)
                        pdialog.dismiss();

                    callback();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // A failed database step closes the dialog and runs callback(), but
                // simpleCallbackNew is not called.
                e.printStackTrace();
                if (pdialog != null)
                    pdialog.dismiss();
                callback();
            }
        });

    }


    /**
     * Posts the main sync template body, built with empty report IDs, to the same endpoint as
     * templateUploadSync. It does this without its own dialog and without a DeleteLogSync step
     * first.
     */
    public void templateMainSyncDownload(final Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://mobile-api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
        retroAPIService.uploadTemplateData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new GetModelClass(context, null, "", "").getMainSyncTemplatesObject().toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<EquipmentPricingResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A download failure runs callback() directly, so subclasses see it
                        // through the same hook as a finished store.
                        callback();
                    }

                    @Override
                    public void onNext(EquipmentPricingResponse response) {
                        update(response, context, null);
                    }
                });

    }


    /**
     * Hook for anonymous subclasses, called after a successful or failed store or a failed
     * main-sync download.
     */
    public void callback() {
        /* Subclass */

    }

    /**
     * Receives the calls DeleteLogSync makes on this instance and ignores them.
     */
    @Override
    public void simpleCallBack(Integer count, String text, Object listResponse) {

    }
}
