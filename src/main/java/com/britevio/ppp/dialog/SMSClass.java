/*
 * Sends a text message about a customer's invoice, diagnostic report or appointment after first
 * pushing the related local data to the server. SendSMS opens an SMSDialog; when it is dismissed
 * with its isCancel flag set, a delete-log sync starts with this object as its callback and a
 * blocking progress dialog appears. simpleCallBack sends the flag uploadZip to
 * createRetrofitSendSMS and any other flag to createRetrofitDataUploadTableSync. That method posts
 * the report JSON, passes the reply to the local update, then uploads a zip or sends the text
 * directly. Each network failure, and the text reply, ends the progress dialog.
 */
package com.britevio.ppp.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.Toast;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.dialog.SMSDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SMSClass implements SimpleCallback<Integer, String, Object> {
    Button btnCancel_Sendmail;
    SharedPreferences sharedPreferenceCustomer;
    ArrayList<String> arrayEmail = null;
    /**
     * CustomerID, ReportID and LastSyncDate are passed on to SMSDialog; ReportID also selects the
     * report for the upload and for the text request.
     */
    String CustomerID = "", ReportID = "", LastSyncDate = "";
    int pos = 0;
    public String Email = "";
    boolean Check = false;
    public boolean isCancel = false;
    String ID;
    Context tempContext;
    /**
     * Chooses what createRetrofitDataUploadTableSync uploads (invoice, diagnostic or
     * open_appointment) and which base URL createRetrofitSendSMS uses; it is also handed back
     * through simpleCallback.
     */
    String syncPage = "";
    ProgressDialog pDialog = null;
    String LocationID;
    int CustomerPID, LocationPID;
    String billingLocationID;
    /**
     * Optional listener that is told when the text request replies, whether or not the text was
     * sent; it may be null.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * smsType picks the endpoint that sends the text, independently of syncPage.
     */
    String smsType, toPhone, referenceNumber,appmtDateTime;

    public SMSClass(Context applicationContext, String pCustomerID, String pID, boolean pCheck, String pSyncPage, String pLastSycDate, String data, String locationID, int customerPID, int locationPID, String locationPIdformIneroice, SimpleCallback<Integer, String, Object> simpleCallback, String smsType, String toPhone, String refernceNumber,String pappmtDateTime) {
        this.syncPage = pSyncPage;
        tempContext = applicationContext;
        CustomerID = pCustomerID;
        ReportID = pID;
        LastSyncDate = pLastSycDate;
        ID = data;
        Check = pCheck;
        arrayEmail = new ArrayList<>();
        this.LocationID = locationID;
        this.CustomerPID = customerPID;
        this.LocationPID = locationPID;
        this.billingLocationID = locationPIdformIneroice;
        this.simpleCallback = simpleCallback;
        this.smsType = smsType;
        this.toPhone = toPhone;
        this.referenceNumber = refernceNumber;
        this.appmtDateTime=pappmtDateTime;
        // Built on the context given to the constructor; SendSMS and both network paths share this
        // one progress dialog.
        pDialog = new ProgressDialog(applicationContext);
    }

    public void SendSMS() {
        final SMSDialog sendmailclass = new SMSDialog(tempContext, CustomerID
            , ReportID, false, "CustomerDetails",
            LastSyncDate, ID);
        sendmailclass.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                // Email is copied before the flag is checked, so it is updated on every dismissal,
                // even when nothing is sent.
                Email = sendmailclass.Email;
                if (sendmailclass.isCancel) {
                    deleteLog();
                    pDialog.setMessage("Sending Text...");
                    pDialog.show();
                    // The dialog cannot be cancelled, so the user waits until one of the response
                    // handlers dismisses it.
                    pDialog.setCancelable(false);
                }
            }
        });
        sendmailclass.show();

    }

    public void deleteLog() {
        // This object is passed as the callback, so the sync's completion arrives in
        // simpleCallBack with the sync's own flag.
        new DeleteLogSync(tempContext, this, "Email").createJSONObjectAndStartSync();
    }

    @Override
    public void simpleCallBack(Integer result, String flag, Object obj) {
        // Any flag other than uploadZip, including the one from the delete-log sync, starts the
        // data upload; flag must not be null.
        if (flag.equalsIgnoreCase("uploadZip")) {
            createRetrofitSendSMS();
        } else
            createRetrofitDataUploadTableSync();
    }

    public void createRetrofitDataUploadTableSync() {
        JSONObject jsonObject = null;
        String s = "";
        GetModelClass gmc = new GetModelClass(tempContext, CustomerID, LocationID, CustomerPID,
                LocationPID, billingLocationID, ReportID);
        GetZipFiles finalZip = null;
        try {
            // The invoice and diagnostic pages also prepare a zip through GetZipFiles, with this
            // object as its callback. open_appointment builds no zip, so finalZip stays null. For
            // any other syncPage, s stays empty and an empty body is posted.
            if (syncPage.equalsIgnoreCase("invoice")) {
                finalZip = new GetZipFiles(tempContext, "SingleReportSync", LocationID,
                        "invoice", ReportID,this);
                finalZip.createDataArrayForZip();
                jsonObject = gmc.getInvoice(true);
                s = jsonObject.toString();
            } else if (syncPage.equalsIgnoreCase("diagnostic")) {
                finalZip = new GetZipFiles(tempContext, "SingleReportSync", LocationID,
                        "diagnostic", ReportID,this);
                finalZip.createDataArrayForZip();
                jsonObject = gmc.getDiagReport(true);
                s = jsonObject.toString();
            }else if (syncPage.equalsIgnoreCase("open_appointment")) {
                jsonObject = gmc.getAppointment();
                s = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient httpLogger = new OkHttpClient.Builder().addInterceptor(logging).build();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(logging).build();

        final GetZipFiles finalZip1 = finalZip;
        // Retrofit keeps the last client it is given, so httpClient, with its 30-minute timeouts,
        // carries this request. Scalars is registered before Gson, so String bodies and replies
        // pass through as plain text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.hvac-service.example/app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpLogger)
                .client(httpClient)
                .build();
        RetroAPIService api = retrofit.create(RetroAPIService.class);
        // The request runs on an io thread and its result is delivered on the main thread, where
        // the Toast and dialog calls are made.
        Observable<String> callResponce = api.postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s));
        callResponce.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        try {
                            pDialog.dismiss();
                            // pDialog is dismissed here so the blocking progress ends even when
                            // the upload fails.
                            Toast.makeText(tempContext, "Text sending failed", Toast.LENGTH_LONG).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            // The reply is handed to the local update before the next step; a
                            // reply that is not JSON is only logged, and the flow still continues.
                            processResponseDataUpload(response);
                            // When a zip was prepared, uploading it is the next step and the text
                            // request waits for its callback; when none was prepared, the text is
                            // sent at once.
                            if (finalZip1 != null) {
                                finalZip1.uploadZip();
                            } else {
                                createRetrofitSendSMS();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void createRetrofitSendSMS() {
        String base_url;
        // This check uses case-sensitive equals, unlike the other syncPage checks, so a value such
        // as "Invoice" gets the API base URL.
        if (syncPage.equals("diagnostic") || syncPage.equals(("invoice"))) {
            base_url = "https://portal.hvac-service.example/";
        } else {
            base_url = "https://api.hvac-service.example/app-api/api/v16.1Ph/";
        }
        String reportID = ReportID;
        // Looks up the local row ID for the report number; when no row matches, reportID keeps the
        // value of ReportID.
        if (smsType.equalsIgnoreCase("invoice")) {
            final SQLiteDatabase db = Utls.getDbObject(tempContext);
            Cursor cursor = db.rawQuery("select ID from hvac_inv_invoice_master WHERE InvoiceID =?", new String[]{reportID});
            if (cursor.moveToNext()) {
                reportID = cursor.getString(0);
            }
            cursor.close();
        } else if (smsType.equalsIgnoreCase("diagnostic")) {
            final SQLiteDatabase db = Utls.getDbObject(tempContext);
            Cursor cursor = db.rawQuery("select ID from hvac_diag_report WHERE ReportID =?", new String[]{reportID});
            if (cursor.moveToNext()) {
                reportID = cursor.getString(0);
            }
            cursor.close();
        }
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);
        Observable<String> callResponce = null;
        // The diagnostic and invoice calls pass ReportID as given, together with Email. Only the
        // generic sendSMS call uses the looked-up reportID, along with smsType, referenceNumber
        // and appmtDateTime.
        if (smsType.equalsIgnoreCase("diagnostic")) {
            callResponce = api.sendDiagnosticSMS(Dealer.getInstance(tempContext).getID(),
                    Technician.getInstance(tempContext).getID(), ReportID, 0
                    , CustomerPID, "1", Email, "android", Util.getTimeZone());
        } else if (smsType.equalsIgnoreCase("invoice")) {
            callResponce = api.sendInvoiceSMS(Dealer.getInstance(tempContext).getID(),
                    Technician.getInstance(tempContext).getID(), ReportID, 0,
                    CustomerPID, "1", Email, "android", Util.getTimeZone());
        } else {
            callResponce = api.sendSMS(Dealer.getInstance(tempContext).getID(),
                    Technician.getInstance(tempContext).getID(), "android", Util.getTimeZone(),
                    smsType, Email, reportID, referenceNumber,appmtDateTime);
        }
        callResponce.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(tempContext, "Text sending failed", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(String response) {
                        // Only a body of exactly {"status":1}, ignoring letter case, counts as
                        // success; any other body, even one with extra spaces, shows the failure
                        // message.
                        if (response.equalsIgnoreCase("{\"status\":1}")) {
                            pDialog.dismiss();
                            Toast.makeText(tempContext, "Text sent successfully", Toast.LENGTH_LONG).show();
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(tempContext, "Text sending failed", Toast.LENGTH_LONG).show();
                        }
                        // The listener is called with 1 and syncPage after either outcome of a
                        // reply, but it is not called from onError.
                        if (simpleCallback != null) {
                            simpleCallback.simpleCallBack(1, syncPage, null);
                        }
                    }
                });

    }

    private void processResponseDataUpload(String response) {
        // updatePPP runs before updateESM; if the reply cannot be parsed, the error is only
        // logged, neither update runs and nothing reaches the caller.
        try {
            JSONObject jResponse = new JSONObject(response);
            CustomerDataResponseUpdate cdr = new CustomerDataResponseUpdate(jResponse, tempContext);
            cdr.updatePPP();
            cdr.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
