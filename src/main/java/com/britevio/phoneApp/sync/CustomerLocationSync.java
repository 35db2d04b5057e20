/*
 * Runs a sync for one customer location in stages. First the delete log is sent. Then the object
 * from GetModelClass.getPPP_ESMObject is posted, a location-specific zip is uploaded and the
 * upload reply is applied to the local tables. Last, fresh location data is fetched and stored,
 * and any listed files are downloaded. Stages are chained through Rx subscribers and through this
 * object's simpleCallBack, which receives the zip-upload and file-download results. The caller's
 * simpleCallback gets source "CustomerLocationSync": type 0 with a stage tag on failure, or type 1
 * with value 1 on success.
 */
package com.britevio.phoneApp.sync;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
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

/**
 * Acts as its own SimpleCallback so the zip uploader and file downloader it creates report back
 * here before anything is passed on to the caller's simpleCallback.
 */
public class CustomerLocationSync implements SimpleCallback<Integer, String, Object> {

    Activity activity;
    /**
     * Identifiers of the customer and location being synced; billingLocationID is not assigned by
     * the constructor and reaches GetModelClass as initialised.
     */
    String CustomerID = "", LocationID = "", billingLocationID = "";
    int CustomerPID = 0, LocationPID;
    SimpleCallback<Integer, String, Object> simpleCallback;
    int IsPrimary,locDataStatus;
    /**
     * lastUploadedDate starts with the constructor value and is replaced by the "lastUploadedDate"
     * field of the upload reply; it and locLastSyncDate are sent as-is in the location fetch.
     */
    String locLastSyncDate,lastUploadedDate="";

    /**
     * The Integer parameters are unboxed into int fields, so null for any of them throws
     * NullPointerException here; no network work starts until locationSync is called.
     */
    public CustomerLocationSync(Activity context,
                                SimpleCallback<Integer, String, Object> simpleCallback,
                                String CustomerID,
                                Integer CustomerPID,Integer LocationPID,
                                String LocationID, Integer IsPrimary, Integer locDataStatus, String locLastSyncDate,
                                String lastUploadedDate) {
        this.activity = context;
        this.simpleCallback = simpleCallback;
        this.CustomerID = CustomerID;
        this.CustomerPID = CustomerPID;
        this.LocationPID = LocationPID;
        this.LocationID = LocationID;
        this.IsPrimary = IsPrimary;
        this.locDataStatus = locDataStatus;
        this.locLastSyncDate = locLastSyncDate;
        this.lastUploadedDate = lastUploadedDate;

    }

    /**
     * Entry point. The upload is built inside the overridden DeleteLogSync callback, so the data
     * post happens only once that callback runs; the anonymous subclass reaches this object's
     * fields through CustomerLocationSync.this.
     */
    public void locationSync() {

        new DeleteLogSync(activity, this, "DeleteLog") {
            @Override
            public void callback() {
                super.callback();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(logging).build();

                // The 30-minute read, write and connect timeouts let a slow upload run a long time
                // before OkHttp gives up.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES) // read timeout
                        .writeTimeout(30, TimeUnit.MINUTES) // write timeout
                        .connectTimeout(30, TimeUnit.MINUTES) //Connection timeout
                        .addNetworkInterceptor(logging)
                        .build();

                GetModelClass gmc = new GetModelClass(CustomerLocationSync.this.activity, CustomerLocationSync.this.CustomerID,
                        CustomerLocationSync.this.LocationID, CustomerLocationSync.this.CustomerPID,
                        CustomerLocationSync.this.LocationPID, CustomerLocationSync.this.billingLocationID);
                // Retrofit keeps the last client passed to client(), so okHttpClient with the long
                // timeouts is the one used; the scalars converter is registered before Gson, so
                // the String reply is read as raw text.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://sync-service.example/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .client(okHttpClient)
                        .build();

                RetroAPIService rest_apis = retrofit.create(RetroAPIService.class);
                Log.v("TAG", "OBJECT::" + gmc.getPPP_ESMObject().toString());
                Observable<String> observable = rest_apis.postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gmc.getPPP_ESMObject().toString()));
                // The request runs on the IO scheduler and the subscriber methods run on the main
                // thread.
                observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // An upload failure ends the run with the "uploadSync" tag; no
                                // later stage starts.
                                CustomerLocationSync.this.simpleCallback.simpleCallBack(0, "CustomerLocationSync", "uploadSync");

                            }

                            @Override
                            public void onNext(String response) {
                                try {
                                    CustomerLocationSync.this.getZipFiles();
                                    Log.v("TAG","RESPONSE"+response);
                                    CustomerLocationSync.this.processResponseDataUpload(response);
                                } catch (Exception e) {
                                    // An exception from starting the zip or applying the reply is
                                    // only printed, and the caller's callback is not invoked on
                                    // this path.
                                    e.printStackTrace();
                                }
                            }

                        });
            }
        }.createJSONObjectAndStartSync();
    }

    public void getZipFiles() {
        GetZipFiles getZipObj = constructZip("Location_Specific_Sync", null, null);
        getZipObj.createDataArrayForZip();
        // simpleCallBack sends calls from "uploadZip" to handleUploadZipCallBack, which reads the
        // "from" key of this bundle (syncType 0, tag Location_Specific_Sync).
        getZipObj.setCallbackData(createBundleForUpload(0, "Location_Specific_Sync", null, null, null, null, null, null));
        getZipObj.uploadZip();
    }
    /**
     * For the Location_Specific_Sync tag, type 0 is reported as a failure with the
     * "getZipFilesSync" tag; any other type with non-null data moves on to the location fetch via
     * downloadData.
     */
    private void handleUploadZipCallBack(Integer type, Object data) {
        Bundle b = (Bundle) data;
        String downloadFrom = b.getString("from");
        if (type == 0) {
            if (downloadFrom.equalsIgnoreCase("Location_Specific_Sync")) {
                simpleCallback.simpleCallBack(0, "CustomerLocationSync", "getZipFilesSync");
            }
        } else if (data != null) {
            downloadData(b);
        }
    }
    /**
     * Reads every key written by createBundleForUpload, but only "from" decides anything: the
     * Location_Specific_Sync tag starts the fetch, and any other tag does nothing.
     */
    private void downloadData(Bundle b) {
        String from, ID, reportType, reportID, lastSyncDate, fullDataIDs;
        from = b.getString("from");
        reportID=  b.getString("reportID");
        reportType = b.getString("reportType");
        lastSyncDate = b.getString("lastSyncDate");
        ID = b.getString("ID");
        fullDataIDs = b.getString("fullDataIDs");
        String scheduleId = b.getString("scheduleID");
        if (from.equalsIgnoreCase("Location_Specific_Sync")) {
            createRetrofitCustomerLocationSync();
        }
    }


    /**
     * Fetches current server data for this location, sending the dealer and technician IDs, the
     * location identifiers and status, the last sync and upload dates, the device's default
     * time-zone ID (such as "Europe/Berlin"), fixed "android" and "locationsync" values, and the
     * invoice list JSON.
     */
    public void createRetrofitCustomerLocationSync() {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String formattedDate = df.format(c);
        String startDate=  formattedDate + "00:00:00";
        String endDate=  formattedDate + "23:59:59";
        TimeZone tzone = TimeZone.getDefault();
        String timeZoneSetting = tzone.getID();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // This client uses 60-second read and connect timeouts, far shorter than the 30 minutes
        // used for the upload.
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(logging).readTimeout(60, TimeUnit.SECONDS).connectTimeout(60,TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-service.example/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())    //to set the return type to observable, that u get when calling a fn
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        RetroAPIService rest_APIs = retrofit.create(RetroAPIService.class);

        // getInvoiceList queries the database on the calling thread while the request is built;
        // only the network call itself moves to IO.
        Observable<CustomerMetaDataSyncResponse> observable =
                rest_APIs.getCustomerLocationData(
                        Dealer.getInstance(activity).getID(),
                        Technician.getInstance(activity).getID(),
                        CustomerPID,LocationPID,LocationID,
                        IsPrimary,locDataStatus,locLastSyncDate,timeZoneSetting,"android","locationsync",
                        lastUploadedDate, getInvoiceList());
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CustomerMetaDataSyncResponse>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A fetch failure is reported with the "locationSync" tag.
                        simpleCallback.simpleCallBack(0, "CustomerLocationSync", "locationSync");

                    }

                    @Override
                    public void onNext(CustomerMetaDataSyncResponse res) {
                        Log.v("LocationSync","Response::"+res);
                        processLocationResponse(res);
                    }
                });
    }

    /**
     * Lists invoices for this location with DataStatus 2 and WebSynchFlag 1 as a JSON array of
     * objects with "id", "date" and "InvoiceNo"; with no matching rows the result is "[]".
     */
    private String getInvoiceList()  {

        JsonArray jsonArray = new JsonArray();
        String query = "SELECT  InvoiceID, EditedDate, InvoiceNo, CreatedDate FROM hvac_inv_invoice_master WHERE DataStatus = 2 AND WebSynchFlag = 1 AND ServiceLocationID = ?";
        Cursor c = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});

        while (c.moveToNext()) {
            try {
                JsonObject jsonObject = new JsonObject();
                String editedDate = c.getString(c.getColumnIndex("EditedDate"));
                String createdDate = c.getString(c.getColumnIndex("CreatedDate"));

                Log.e("LOCSYNC", "editedDate : " + editedDate);
                jsonObject.addProperty("id", c.getString(c.getColumnIndex("InvoiceID")));
                // If EditedDate is null, CreatedDate is used, so a row with EditedDate null and
                // CreatedDate D gives "date": D.
                jsonObject.addProperty("date", editedDate != null ? editedDate : createdDate);
                jsonObject.addProperty("InvoiceNo", c.getString(c.getColumnIndex("InvoiceNo")));
                jsonArray.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        c.close();
        return jsonArray.toString();
    }

    /**
     * Stores the fetched metadata, marks the location row DataStatus 2 and records the sync date
     * for this location and customer. If the response lists files, they are downloaded with this
     * object as callback; otherwise success (type 1, value 1) is reported at once.
     */
    public void processLocationResponse(CustomerMetaDataSyncResponse response){

        CustomerListDataInsert customerListDataInsert= new CustomerListDataInsert(activity,response);
        customerListDataInsert.insertCustomerMetaData();

        Utls.getDbObject(activity).execSQL("UPDATE hvac_customer_location SET DataStatus = 2 WHERE LocationID = ?", new Object[]{String.valueOf(LocationID)});
        customerListDataInsert.updateLastSyncDate(LocationID,CustomerID);

        if(response.getFiles()!=null) {
            new DownloadFiles(activity, response.getFiles(), this,"").downloadFiles();
        } else {
            simpleCallback.simpleCallBack(1, "CustomerLocationSync", 1);
        }
    }
    /**
     * The reply must be JSON holding "lastUploadedDate", which replaces the field sent later by
     * the fetch. Malformed JSON or a missing key raises JSONException, which is printed, and then
     * neither updatePPP nor updateESM runs.
     */
    private void processResponseDataUpload(String response) {

        try {
            JSONObject PPPResponse = new JSONObject(response);
            lastUploadedDate = PPPResponse.getString("lastUploadedDate");
            CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(PPPResponse, activity);
            customerDataResponseUpdate.updatePPP();
            customerDataResponseUpdate.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the upload context under the keys downloadData reads back; null arguments are stored
     * as null values.
     */
    private Bundle createBundleForUpload(int type, String from, String reportID, String reportType, String lastsyncDate, String ID, String fullDataIDs, String scheduleID) {
        Bundle b = new Bundle();
        b.putInt("syncType", type);
        b.putString("from", from);
        b.putString("reportID", reportID);
        b.putString("reportType", reportType);
        b.putString("lastSyncDate", lastsyncDate);
        b.putString("ID", ID);
        b.putString("fullDataIDs", fullDataIDs);
        b.putString("scheduleID", scheduleID);
        return b;
    }
    /**
     * The zip object is tied to this location and reports back to this object.
     */
    private GetZipFiles constructZip(String downloadFrom, String reportID, String reportType) {
        GetZipFiles getZipObj = new GetZipFiles(activity, downloadFrom, LocationID, reportID, reportType, this);
        getZipObj.createDataArrayForZip();
        return getZipObj;
    }
    /**
     * Zip-upload results go to handleUploadZipCallBack; for any other source, only an empty from
     * reports success (type 1, value 1), and everything else is ignored.
     */
    @Override
    public void simpleCallBack(Integer type, String from, Object data) {

        if (from.equalsIgnoreCase("uploadZip")) {
            handleUploadZipCallBack(type, data);
        } else if (!from.equalsIgnoreCase("DeleteLog") && from.isEmpty()) {
            simpleCallback.simpleCallBack(1,"CustomerLocationSync",1);
        }
    }

}
