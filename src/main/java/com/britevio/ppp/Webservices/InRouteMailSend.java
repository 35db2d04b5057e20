/*
 * Asks the mail service to send the in-route notice for one schedule and reports the outcome to
 * the caller. With isSendInRouteEmail true, a spinner dialog covers the request and the result is
 * shown as a toast. The callback then receives 200 on a reply or 500 on an error, both tagged
 * "inroute". With the flag false the request is still sent, but no dialog, toast or callback
 * follows.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.common.Status;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InRouteMailSend {

    public void createRetrofitSendInRouteMail( int DealerID,  int TechnicianID,  int ScheduleID, final Context mContext, final SimpleCallback<Integer, String, Object> callback, final boolean isSendInRouteEmail) {
        // The dialog is created in every case but shown only when the flag is set.
        final ProgressDialog progressDialog = new ProgressDialog(mContext, R.style.AlertDialogStyle);
        if (isSendInRouteEmail) {
            // Back can cancel the dialog but a touch outside cannot; cancelling only hides the
            // spinner and does not stop the request.
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Sending In-Route Communication. Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://mail.example/")
                .client(Util.getRetroObject())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create());
        Retrofit retrofit = builder.build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);

        Observable<Status> call = apiService.inRouteMailSend(DealerID, TechnicianID, ScheduleID, "android", Util.getTimeZone());

        // The request runs on an IO thread and the callbacks come back on the main thread, where
        // the dialog and toasts can be touched.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Status>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is dismissed before the caller gets 500, and the
                        // toast follows.
                        if (isSendInRouteEmail) {
                            progressDialog.dismiss();
                            callback.simpleCallBack(500, "inroute", null);
                            Toast.makeText(mContext, "In-Route Notice not sent to customer - Sent Failed", Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onNext(Status obj) {
                        if (isSendInRouteEmail) {
                            progressDialog.dismiss();
                            try {
                                // Each & in the server message becomes a line break in the toast;
                                // a null message throws inside the try, is printed, and the
                                // success callback still runs.
                                if (!obj.getMessage().isEmpty()) {
                                    Toast.makeText(mContext, obj.getMessage().replace("&", "\n"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            callback.simpleCallBack(200, "inroute", null);
                        }
                    }
                });
    }

}
