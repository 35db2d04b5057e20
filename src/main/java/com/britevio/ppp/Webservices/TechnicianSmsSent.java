/*
 * Sends a text message tied to a schedule entry to the server and shows the outcome to the user.
 * sentCustomerAddress shows a blocking spinner and builds a JSON body from its arguments plus the
 * dealer and technician singletons. It posts the body on an IO thread, then on the main thread
 * dismisses the spinner and shows a success or failure toast. Nothing is returned to the caller,
 * so the toast is the only sign of the result.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.common.Status;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TechnicianSmsSent {


    /**
     * ScheduleID, CusPID and locPID go into the body unchanged as scheduleID, CusPID and LocPID;
     * msg and techPhnNo become messageContent and techPhoneNo.
     */
    public void sentCustomerAddress(final Context context, int ScheduleID, String msg, int CusPID, int locPID, String techPhnNo) {

        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        // Back can cancel the dialog but a touch outside cannot. Cancelling only hides the
        // spinner; the request still finishes and still shows its toast.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("Sending Text. Please Wait...");
        mProgressDialog.setProgressStyle(mProgressDialog.STYLE_SPINNER);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://mobile-api.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduleID", ScheduleID);
            jsonObject.put("dealerID", Dealer.getInstance(context).getID());
            jsonObject.put("technicianID", Technician.getInstance(context).getID());
            jsonObject.put("timeZone", Util.getTimeZone());
            jsonObject.put("deviceType", "android");
            jsonObject.put("messageContent", msg);
            jsonObject.put("techPhoneNo", techPhnNo);
            jsonObject.put("technicianName", Technician.getInstance(context).getName());
            jsonObject.put("CusPID", CusPID);
            jsonObject.put("LocPID", locPID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
        // The network call runs on an IO thread, and the callbacks arrive on the main thread,
        // where the dialog and toast must be touched.
        retroAPIService.sentCustomerAddress(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Status>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A network or parse error closes the spinner and shows the same failure
                        // toast as a status other than 1.
                        mProgressDialog.dismiss();
                        Toast.makeText(context, "Text Sent Failed.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Status response) {
                        mProgressDialog.dismiss();
                        try {
                            // Only a status of exactly 1 counts as success; 0, 2 or any other
                            // value shows the failure toast.
                            if (response.getStatus()==1) {
                                Toast.makeText(context, "Text Sent Successfully", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "Text Sent Failed.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
