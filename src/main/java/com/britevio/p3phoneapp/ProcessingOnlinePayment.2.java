package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProcessingOnlinePayment extends Activity implements Runnable, SimpleCallback<Integer, String, Object> {

    ////Credit Card information
    String CCName, CCNumber, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber, CollectedBy;

    int CustomerPID = 0;int LocationPID = 0;

    /*********************
     * For Geinus and Mini Process
     *********************/
    boolean isGeniusMini = false;
    boolean isGeniusWireless = false;
    AlertDialog alertDialog;
    AlertDialog.Builder alert;
    TabUtls tabUtls;

    int paymentMethod = 0;
    boolean isSwiped = false;
    String CCSignature = "";


    /************************************
     * Completed Payment Processing UI
     */
    ProgressDialog progressDialog;
    String error = "";
    ImageView ivPaymentStatus;
    TextView tvPaymentStatus, tvTitle;
    TextView tvPaymentProcessing1;
    TextView tvPaymentProcessing2;
    TextView tvPaymentProcessing3;
    Thread mThread = null;
    Thread threadDotAnimation = null;
    PowerManager.WakeLock wl;
    ImageView return2Invoce, return2Customer;
    ImageView sentReview;

    /*********************
     * Payment Information
     */
    String InvoiceID = "";
    String CustomerID = "";
    String LocationID = "",billingLocationID = "";
    int ScheduleID = 0, PrimaryScheduleID = 0;
    String ReviewSystemType = "";

    int BillingTermID = 1;
    boolean isDownPayment = false;
    float Amount = 0;
    float DownPayment = 0;
    float Balance = 0;

    /**
     * Payment Processing
     */
    boolean isCompletedPaymentProcessing = false;


    int WhenToSendReviewReq = 0;
    int IsReviewRequestSend = 0;
    int ReviewRequestSendType = 0;


    /**
     * Updates Processing Screen with Final Payment information
     */
    public void setPaymentCompletedStatus() {

        // This flag is saved in onSaveInstanceState so a recreated activity knows processing has
        // ended.
        isCompletedPaymentProcessing = true;
        stopThread(threadDotAnimation);
        stopThread(mThread);

        int imgID = R.drawable.thankyou_img_155x155;
        ivPaymentStatus.setImageResource(imgID);
        Rect rect = new Rect();
        // The end index 0x10 (16) is the length of "PAYMENT RECEIVED", so the whole label is
        // measured; the view is then made 10 pixels wider than that text. If the label text
        // changes, this end index must change with it.
        tvPaymentStatus.getPaint().getTextBounds("PAYMENT RECEIVED", 0, 0x10, rect);
        int width = rect.width();
        tvPaymentStatus.setWidth(width + 10);
        tvPaymentStatus.setTextColor(0xFF669900);
        tvPaymentStatus.setGravity(Gravity.CENTER);
        tvPaymentStatus.setText("PAYMENT RECEIVED");
        tvPaymentProcessing1.setText("Thank You for the Payment");
        tvPaymentProcessing2.setText("Your payment has been processed successfully.");
        tvPaymentProcessing3.setText("PLEASE NOTE THAT THE INVOICE DID NOT SYNC TO THE CLOUD.");
        tvPaymentProcessing3.setVisibility(View.VISIBLE);
        return2Customer.setVisibility(View.VISIBLE);
        return2Invoce.setVisibility(View.VISIBLE);

        tvPaymentProcessing1.setText("Thank You for the Payment");
        WhenToSendReviewReq = Dealer.getInstance(this).getWhenToSendReviewReq();
        // A review request is offered only once per invoice, never for a down payment, and only
        // when this schedule is the primary one. Setting 1 sends it at once with type 2. Setting 3
        // shows a button so the user decides. Any other setting does nothing here.
        if(IsReviewRequestSend==0 && !isDownPayment && ScheduleID == PrimaryScheduleID){

            if(WhenToSendReviewReq==1){
                ReviewRequestSendType = 2;
                updateP3ReviewStatus();
            }else if(WhenToSendReviewReq==3){
                sentReview.setVisibility(View.VISIBLE);
                sentReview.setOnClickListener(v -> showP3ReviewDialog());
            }
        }

        tabUtls.hideBtnDrawer(false);

        // The wake lock is released only if it is still held, since release on an unheld lock
        // throws.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    public void setOrderCompletedStatus() {

        isCompletedPaymentProcessing = true;
        stopThread(threadDotAnimation);
        stopThread(mThread);

        int imgID = R.drawable.thankyou_img_155x155;
        ivPaymentStatus.setImageResource(imgID);
        tvTitle.setText("Order Completed");
        Rect rect = new Rect();
        // The end index 0xF (15) is the length of "ORDER COMPLETED", so the whole label is
        // measured before the width is set. It must match the text set below.
        tvPaymentStatus.getPaint().getTextBounds("ORDER COMPLETED", 0, 0xF, rect);
        int width = rect.width();
        tvPaymentStatus.setWidth(width + 10);
        tvPaymentStatus.setTextColor(0xFF669900);
        tvPaymentStatus.setGravity(Gravity.CENTER);
        tvPaymentStatus.setText("ORDER COMPLETED");
        tvPaymentProcessing1.setText("Thank You for the Order!");
        tvPaymentProcessing2.setText("Your order has been processed successfully.");
        tvPaymentProcessing3.setText("PLEASE NOTE THAT THE INVOICE DID NOT SYNC TO THE CLOUD.");
        tvPaymentProcessing3.setVisibility(View.VISIBLE);
        return2Customer.setVisibility(View.VISIBLE);
        return2Invoce.setVisibility(View.VISIBLE);

        tvPaymentProcessing1.setText("Thank You for the Order!");

        tabUtls.hideBtnDrawer(false);

        WhenToSendReviewReq = Dealer.getInstance(this).getWhenToSendReviewReq();
        // Same review gate as for a completed payment, checked after the drawer button is
        // restored.
        if(IsReviewRequestSend==0 && !isDownPayment && ScheduleID == PrimaryScheduleID){
            if(WhenToSendReviewReq==1){
                ReviewRequestSendType = 2;
                updateP3ReviewStatus();
            }else if(WhenToSendReviewReq==3){
                sentReview.setVisibility(View.VISIBLE);
                sentReview.setOnClickListener(v -> showP3ReviewDialog());
            }
        }



        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    public void showReviewDialog() {
        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT IsReviewSystemUsed, CanTechSendReview, ReviewSystemType FROM dealer", null);
        int isReviewSystemUsed;
        int canTechSendReview;
        // When the dealer table is empty, review features count as off and ReviewSystemType keeps
        // its previous value.
        if (cursor != null && cursor.moveToFirst()) {
            isReviewSystemUsed = cursor.getInt(cursor.getColumnIndex("IsReviewSystemUsed"));
            canTechSendReview = cursor.getInt(cursor.getColumnIndex("CanTechSendReview"));
            ReviewSystemType = cursor.getString(cursor.getColumnIndex("ReviewSystemType"));
        } else {
            isReviewSystemUsed = 0;
            canTechSendReview = 0;
        }
        // cursor.close() is called even when cursor is null, so a null cursor would throw here.
        cursor.close();

        Cursor invoiceCursor = database.rawQuery("SELECT CustomerID, LocationID, ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?",
                new String[]{String.valueOf(InvoiceID)});
        // CustomerID and LocationID keep their earlier values if no invoice row matches or reading
        // them fails.
        if (invoiceCursor != null && invoiceCursor.moveToFirst()) {
            try {
                CustomerID = invoiceCursor.getString(invoiceCursor.getColumnIndex("CustomerID"));
                LocationID = invoiceCursor.getString(invoiceCursor.getColumnIndex("LocationID"));
            } catch (Exception e) {
            }
        }
        invoiceCursor.close();

        if (isReviewSystemUsed == 1) {
            if (canTechSendReview == 1) {
                // The builder and dialog are created once and reused. Their message and buttons
                // are set again each time the dialog is shown.
                if (alert == null) {
                    alert = new AlertDialog.Builder(this);
                }
                if (alertDialog == null) {
                    alertDialog = alert.create();
                }
                // A dialog that is already showing is left alone, so repeated calls do not stack
                // prompts.
                if (alertDialog != null && !alertDialog.isShowing()) {
                    alertDialog.setMessage("Send review request to the customer?.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "reviewbuzz" system sends the review over the network; any other
                            // type opens the local review dialog.
                            if (ReviewSystemType.equals("reviewbuzz")) {
                                if (Utls.hasNetwork(ProcessingOnlinePayment.this)) {
                                    new SendReviewData(ProcessingOnlinePayment.this, "", CustomerID, LocationID, "").execute(new String[0]);
                                } else {
                                    Utls.alertEmpty(ProcessingOnlinePayment.this, "Please connect to internet in order to send an review.");
                                }
                            } else {
                                new ReviewDialog(ProcessingOnlinePayment.this, InvoiceID).show();
                            }
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            } else if (ReviewSystemType.equals("reviewbuzz")) {
                if (Utls.hasNetwork(this)) {
                    new SendReviewData(this, "", CustomerID, LocationID, "").execute(new String[0]);
                } else {
                    Utls.alertEmpty(this, "Please connect to internet in order to send an review.");
                }
            } else {
                new ReviewDialog(this, InvoiceID).show();
            }
        }
    }

    /**
     * Returns to the payment screen with the entered data and the error
     */
    public void onPaymentFailed() {
        // The wake lock is released before leaving so the screen is not held on after a failure.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        Intent intent = new Intent(this, Payment.class);
        // Card-entry payments return every card field so the payment screen can be refilled.
        // Genius Mini and Wireless payments return only amounts, collector, flags and signature.
        if (!isGeniusMini && !isGeniusWireless) {
            intent.putExtra("Error", error);
            intent.putExtra("isSwiped", isSwiped);
            intent.putExtra("CCName", CCName);
            intent.putExtra("CCNumber", CCNumber);
            intent.putExtra("CCExpiryDateMonth", CCExpiryDateMonth);
            intent.putExtra("CCExpiryDateYear", CCExpiryDateYear);
            intent.putExtra("CCCVVNumber", CCCVVNumber);
            intent.putExtra("CCAutherizeSignature", CCSignature);
            intent.putExtra("isDownPayment", isDownPayment);
            intent.putExtra("Amount", Amount);
            intent.putExtra("DownPayment", DownPayment);
            intent.putExtra("Balance", Balance);
            intent.putExtra("CollectedBy", CollectedBy);
            intent.putExtra("isGeniusMini", isGeniusMini);
            intent.putExtra("isGeniusWireless", isGeniusWireless);
        } else {
            intent.putExtra("Error", error);
            intent.putExtra("isDownPayment", isDownPayment);
            intent.putExtra("Amount", Amount);
            intent.putExtra("DownPayment", DownPayment);
            intent.putExtra("Balance", Balance);
            intent.putExtra("CollectedBy", CollectedBy);
            intent.putExtra("isGeniusMini", isGeniusMini);
            intent.putExtra("isGeniusWireless", isGeniusWireless);
            intent.putExtra("CCAutherizeSignature", CCSignature);
        }
        // The caller reads the result code 1234 together with the extras set above.
        setResult(1234, intent);
        finish();
    }

    private void showP3ReviewDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("Do you want to send the Review Request to the Customer?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog, which) -> {
            ReviewRequestSendType = 1;
            updateP3ReviewStatus();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", (dialog, which) -> {
            ReviewRequestSendType = 0;
            updateP3ReviewStatus();
        });
        alertDialog.show();
    }

    private void updateP3ReviewStatus(){

        try {
            ContentValues values = new ContentValues();
            // IsReviewRequestSend is written back as it is held here; this method does not change
            // it.
            values.put("IsReviewRequestSend", IsReviewRequestSend);
            values.put("ReviewRequestSendType", ReviewRequestSendType);

            SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            // Only rows whose InvoiceID matches this invoice are updated; an unknown InvoiceID
            // updates nothing.
            db.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{InvoiceID});

            // Answering "No" (type 0) only records the choice locally. A sync and review send
            // happen only for a nonzero type and when a network is available.
            if(ReviewRequestSendType !=0 && Utls.hasNetwork(this)){
                syncInvoiceAndSentReview();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void  syncInvoiceAndSentReview(){
        progressDialog = new ProgressDialog(this);
        // The dialog can be cancelled with back but not by touching outside it. Cancelling does
        // not stop the upload.
        progressDialog.setCancelable(true);

        progressDialog.setMessage(Html.fromHtml("Synchronizing Invoice."));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // CustomerPID and billingLocationID must be set before the upload callback, because
        // GetModelClass reads them there.
        CustomerPID = InvoiceUtls.getCustomerPID(this,CustomerID);
        billingLocationID = InvoiceUtls.getBillingLocationId(this,CustomerID);

        String reportID = InvoiceID;

        JSONArray systemEquipmentDate = new JSONArray();

        JSONObject LAST_SYNC_DATE_1 = new JSONObject();

        String sql =" SELECT ID,SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate" +
                " FROM hvac_customer_location " +
                " WHERE LocationID = ?";
        Cursor cursor = Utls.getDbObject(this).rawQuery(sql, new String[]{String.valueOf(LocationID)});
        while (cursor.moveToNext()) {
            try {
                LocationPID = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
                // Indexes 0 and 1 are overwritten on each row, and the keys are replaced each
                // time. If several rows share the LocationID, the last row's dates and ID win.
                // With no rows, the JSON stays empty and LocationPID keeps its previous value.
                systemEquipmentDate.put(0, cursor.getString(cursor.getColumnIndexOrThrow("SystemLastSyncDate")));
                systemEquipmentDate.put(1, cursor.getString(cursor.getColumnIndexOrThrow("EquipmentLastSyncDate")));
                LAST_SYNC_DATE_1.put("invoice", "");
                LAST_SYNC_DATE_1.put("system_equipment",systemEquipmentDate);
                LAST_SYNC_DATE_1.put("service_agreement", cursor.getString(cursor.getColumnIndexOrThrow("SALastSyncDate")));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        cursor.close();
        // Only the invoice report type builds a payload. This call always passes "invoice", sync
        // type 1 and ID "0", and leaves fullDataIDs and scheduleID empty.
        createRetrofitDataUploadTableSync(reportID, "invoice",LAST_SYNC_DATE_1.toString(),"","",1,"0");

    }

    public void createRetrofitDataUploadTableSync(final String ReportId, final String Reporttype, final String LastSyncDate,final String fullDataIDs,final String scheduleID,  final int SyncType, final String ID) {


        // The invoice upload is built and posted only inside this callback, so it runs after the
        // delete log sync has finished its work.
        DeleteLogSync deleteLog =  new DeleteLogSync(this,null,"DeleteLog"){

            @Override
            public void callback() {
                super.callback();
                GetModelClass obj = new GetModelClass(ProcessingOnlinePayment.this,CustomerID,LocationID,CustomerPID,LocationPID,billingLocationID,ReportId,"0");
                String postdata="";
                GetZipFiles getZipFiles = null;
                try {
                    // For any other report type, postdata stays "" and no zip is built, so an
                    // empty body is posted and the success branch below takes the no-zip path.
                    if(Reporttype.equalsIgnoreCase("invoice")){
                        getZipFiles = constructZip("SingleReportSync","invoice",ReportId);
                        postdata =obj.getInvoice(true).toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

                OkHttpClient my_okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES)
                        .writeTimeout(30, TimeUnit.MINUTES)
                        .connectTimeout(30, TimeUnit.MINUTES)  // connect timeout
                        .addNetworkInterceptor(interceptor).build();


                // Retrofit keeps only the last client passed to the builder, so calls use
                // my_okHttpClient with its 30 minute timeouts and network-level body logging.
                Retrofit retrofit2 = new Retrofit.Builder()
                        .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .client(my_okHttpClient)
                        .build();

                RetroAPIService calApiService = retrofit2.create(RetroAPIService.class);

                Log.v("LOG","BOdy="+postdata);

                GetZipFiles finalGetZipFiles = getZipFiles;
                // The request runs on the io scheduler and results are delivered on the main
                // thread, so the callbacks below can touch progressDialog and views directly.
                calApiService.postCustomerListData(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"),postdata)
                ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any network or parsing error ends the sync with a short toast; the
                        // review status already written stays in the database.
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(ProcessingOnlinePayment.this, "Error!",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                        Log.v("CustomerDetails", "Response"+s);
                        try
                        {

                            progressDialog.setMessage("Sending Review.Please wait..");
                            // Server data is applied to local tables before the zip upload starts.
                            processResponseDataUpload(s);

                            Bundle bundle = createBundleForUpload(SyncType,"Row_Specific_Sync",ReportId,Reporttype,LastSyncDate,ID,"","");
                            // When a zip exists, the upload carries on with this bundle and the
                            // progress dialog is left open. Only the no-zip path dismisses it,
                            // hides the review button and reports success here.
                            if(finalGetZipFiles!=null){
                                finalGetZipFiles.setCallbackData(bundle);
                                finalGetZipFiles.uploadZip();
                            }else{
                                progressDialog.dismiss();
                                sentReview.setVisibility(View.GONE);
                                Toast.makeText(ProcessingOnlinePayment.this,"Review sent successfully",Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };

        deleteLog.createJSONObjectAndStartSync();

    }

    private void processResponseDataUpload(String s) {
        JSONObject object;
        try{
            object = new JSONObject(s);
            // A non-JSON response is logged and skipped, and the upload still carries on.
            CustomerDataResponseUpdate resUpdate = new CustomerDataResponseUpdate(object,this);
            resUpdate.updatePPP();
            resUpdate.updateESM();
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }


    private GetZipFiles constructZip(String Sync,String TableType,String ID){
        GetZipFiles obj =  new GetZipFiles(ProcessingOnlinePayment.this,Sync,
                LocationID,TableType,ID,this);
        // The zip data array is built here, before the upload bundle is attached.
        obj.createDataArrayForZip();

        return obj;
    }

    private Bundle createBundleForUpload(int syncType,String fromValue,String reportID,String reportType,String lastSyncDate,String ID,String fullDataIDs,String scheduleID){
        Bundle bundle = new Bundle();
        bundle.putInt("syncType",syncType);
        bundle.putString("from",fromValue);
        bundle.putString("reportID",reportID);
        bundle.putString("reportType",reportType);
        bundle.putString("lastSyncDate",lastSyncDate);
        bundle.putString("ID",ID);
        bundle.putString("fullDataIDs",fullDataIDs);
        bundle.putString("scheduleID",scheduleID);

        return bundle;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isCompletedPaymentProcessing", isCompletedPaymentProcessing);
        outState.putBoolean("isDownPayment", isDownPayment);
        outState.putInt("BillingTermID", BillingTermID);

        outState.putInt("paymentMethod", paymentMethod);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys fall back to false or 0, which replaces the field defaults, including
        // BillingTermID's default of 1.
        isCompletedPaymentProcessing = savedInstanceState.getBoolean("isCompletedPaymentProcessing", false);
        isDownPayment = savedInstanceState.getBoolean("isDownPayment");
        BillingTermID = savedInstanceState.getInt("BillingTermID");

        paymentMethod = savedInstanceState.getInt("paymentMethod");
    }

    /**
     * Updates Views once Online Payment processed successfully
     */
    public void setPaymentCompletedStatusOnUIThread() {
        // These views are updated on the UI thread because the payment result may arrive from a
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    stopThread(threadDotAnimation);
                    stopThread(mThread);

                    // Any exception while updating views is swallowed, so the screen may stay in
                    // its processing state.
                    setPaymentCompletedStatus();

                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * Updates Views once Online Payment processed unsuccessfully
     */
    public void setPaymentFailedUIThread() {
        // Failure handling runs on the UI thread because it finishes the activity and returns the
        // result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    stopThread(threadDotAnimation);
                    stopThread(mThread);

                    onPaymentFailed();

                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }
}
