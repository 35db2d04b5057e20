/*
 * Syncs one customer-location record of a given report type with the server in three stages:
 * upload, an optional zip upload, then download. rowSync turns the row JSON into a data ID and a
 * last-sync descriptor and calls createRetrofitDataUploadTableSync. That method waits for
 * DeleteLogSync, posts the local report body, stores the server's lastUploadedDate, and then
 * either uploads a zip or goes straight to createRetrofitSyncRowData. processDownloadDataResponse
 * writes the downloaded reply into SQLite, updates cloud counts and, on refresh, recomputes the
 * per-type last-sync columns of hvac_customer_location. The caller's callback gets status 0 with
 * the row JSON on failure, or status 1 with an empty string on success. State shared between the
 * asynchronous stages lives in fields: ReportId, which is rewritten for system_equipment, and
 * lastUploadedDate, which the upload reply sets and the download request reads.
 */
package com.britevio.phoneApp.sync;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.Log;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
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

/**
 * Drives one row's sync and is also the SimpleCallback handed to GetZipFiles, DeleteLogSync and
 * DownloadFiles, so their completions come back through simpleCallBack at the end of the class. An
 * instance carries one row's state between the asynchronous steps.
 */
public class CustomerReportRowSync implements SimpleCallback<Integer, String, Object> {

    /**
     * The caller's callback. It receives (0, "CustomerReportRowSync", dataObj) when a request or
     * step fails, and (1, "CustomerReportRowSync", "") when the sync finishes.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Chooses the branch in every stage. It is matched case-insensitively, so any casing of a
     * known type works.
     */
    String ReportType;
    /**
     * Identifies the report being synced. For system_equipment, rowSync replaces it with a JSON
     * array string [SystemID, EquipmentID], which createRetrofitSyncRowData later parses.
     */
    String ReportId;
    /**
     * Customer and location identifiers passed to GetModelClass and to getSyncRowData. LocationID
     * also keys every hvac_customer_location query and the zip builder.
     */
    String CustomerID = "";
    String LocationID = "";
    String billingLocationID = "";
    /**
     * Numeric counterparts sent with the download request. LocationPID is also written straight
     * into the text_log_report refresh query.
     */
    int CustomerPID = 0;
    int LocationPID = 0;
    /**
     * Sent as-is with the download request; nothing in this class branches on it.
     */
    int IsPrimary = 0;
    /**
     * Row JSON this sync is for. rowSync reads its keys according to ReportType, and it is handed
     * back to the caller on every failure.
     */
    JSONObject dataObj;
    /**
     * Used as the Context for the database, the model builder, the helpers, and the Dealer and
     * Technician singletons.
     */
    Activity activity;
    /**
     * Set from the upload reply by processResponseDataUpload and sent as CurrentSyncDate on
     * download. It stays null if the upload reply lacks that key.
     */
    String lastUploadedDate;

    /**
     * Stores the arguments without checking them. The Integer parameters are unboxed into int
     * fields, so passing null for CustomerPID, LocationPID or IsPrimary throws
     * NullPointerException.
     */
    public CustomerReportRowSync(Activity activity, JSONObject obj, SimpleCallback<Integer, String, Object> simpleCallback, String CustomerID, Integer CustomerPID, Integer LocationPID, String LocationID, String billingLocationID, Integer IsPrimary, String ReportType, String ReportId) {
        this.activity = activity;
        this.dataObj = obj;
        this.simpleCallback = simpleCallback;
        this.CustomerID = CustomerID;
        this.CustomerPID = CustomerPID;
        this.LocationPID = LocationPID;
        this.billingLocationID = billingLocationID;
        this.LocationID = LocationID;
        this.IsPrimary = IsPrimary;
        this.ReportType = ReportType;
        this.ReportId = ReportId;
    }

    /**
     * Derives DataID and a LastSyncDate descriptor from dataObj for the current ReportType, then
     * starts the upload with SyncType 1, the single-report sync. A missing key makes getString
     * throw JSONException, which the outer catch only logs, so no request is made and the caller's
     * callback is never called. A ReportType with no branch still reaches the upload, with DataID
     * "0" and an empty LastSyncDate.
     */
    public void rowSync() {
        try {
            String DataID = "0";
            String LastSyncDate = "";
            String fullDataIDs = "";
            String scheduleID = "";
            // For invoices the server gets one JSON object naming the last-sync date of each
            // related section, e.g. {"invoice":row date,"system_equipment":[system date, equipment
            // date],"service_agreement":agreement date}.
            if (ReportType.equalsIgnoreCase("invoice")) {
                DataID = dataObj.getString("ID");
                LastSyncDate = dataObj.getString("LastSyncDate");

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonSysEquipArray = new JSONArray();

                String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                // The location's own sync dates come from hvac_customer_location. If no row
                // matches, the loop never runs and LastSyncDate becomes "{}", which drops even the
                // invoice's own date.
                Cursor cur = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});
                while (cur.moveToNext()) {
                    try {
                        // Fixed indexes 0 and 1 keep the array as [system date, equipment date].
                        // With several matching rows, each pass overwrites the previous one, so
                        // the last row wins.
                        jsonSysEquipArray.put(0, cur.getString(cur.getColumnIndex("SystemLastSyncDate")));
                        jsonSysEquipArray.put(1, cur.getString(cur.getColumnIndex("EquipmentLastSyncDate")));
                        jsonObject.put("invoice", LastSyncDate);
                        jsonObject.put("system_equipment", jsonSysEquipArray);
                        jsonObject.put("service_agreement", cur.getString(cur.getColumnIndex("SALastSyncDate")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cur.close();
                // From here LastSyncDate holds JSON text rather than a plain date, and that text
                // is what the upload and download requests carry for this type.
                LastSyncDate = jsonObject.toString();
            } else if (ReportType.equalsIgnoreCase("diagnostic")) {
                // Builds the same descriptor as for invoices but without the service agreement
                // entry, e.g. {"diagnostic":row date,"system_equipment":[system date, equipment
                // date]}.
                DataID = dataObj.getString("ID");
                LastSyncDate = dataObj.getString("LastSyncDate");

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonSysEquipArray = new JSONArray();

                String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                Cursor cur = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});
                while (cur.moveToNext()) {
                    try {
                        jsonSysEquipArray.put(0, cur.getString(cur.getColumnIndex("SystemLastSyncDate")));
                        jsonSysEquipArray.put(1, cur.getString(cur.getColumnIndex("EquipmentLastSyncDate")));
                        jsonObject.put("diagnostic", LastSyncDate);
                        jsonObject.put("system_equipment", jsonSysEquipArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cur.close();
                LastSyncDate = jsonObject.toString();
            } else if (ReportType.equalsIgnoreCase("customer_notes")) {
                // Notes send the row's own date unchanged, with no lookup in
                // hvac_customer_location.
                DataID = dataObj.getString("ID");
                LastSyncDate = dataObj.getString("LastSyncDate");
            } else if (ReportType.equalsIgnoreCase("service_agreement")) {
                // Service agreements carry their own date plus the system and equipment pair, as
                // {"service_agreement":row date,"system_equipment":[system date, equipment date]}.
                DataID = dataObj.getString("ID");
                LastSyncDate = dataObj.getString("LastSyncDate");

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonSysEquipArray = new JSONArray();

                String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                Cursor cur = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});
                while (cur.moveToNext()) {
                    try {
                        jsonSysEquipArray.put(0, cur.getString(cur.getColumnIndex("SystemLastSyncDate")));
                        jsonSysEquipArray.put(1, cur.getString(cur.getColumnIndex("EquipmentLastSyncDate")));
                        jsonObject.put("service_agreement", LastSyncDate);
                        jsonObject.put("system_equipment", jsonSysEquipArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cur.close();
                LastSyncDate = jsonObject.toString();
            } else if (ReportType.equalsIgnoreCase("customer_filter_size_report")) {
                // Filter size rows are keyed by CusFSPID instead of ID. The inner catch lets a
                // missing key fall through with DataID "0" and an empty own date, so the upload
                // still happens.
                try {
                    DataID = dataObj.getString("CusFSPID");
                    LastSyncDate = dataObj.getString("LastSyncDate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonTypArray = new JSONArray();
                JSONArray jsonSizeArray = new JSONArray();
                JSONArray jsonSysEquipArray = new JSONArray();

                String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,FilterSizeMasterLastSyncDate,FilterTypeMasterLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                Cursor cur = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});
                while (cur.moveToNext()) {
                    try {
                        jsonSysEquipArray.put(0, cur.getString(cur.getColumnIndex("SystemLastSyncDate")));
                        jsonSysEquipArray.put(1, cur.getString(cur.getColumnIndex("EquipmentLastSyncDate")));
                        jsonObject.put("customer_filter_size_report", LastSyncDate);
                        jsonObject.put("system_equipment", jsonSysEquipArray);
                        // JSONArray.put(index, value) returns the same array, so each master entry
                        // becomes a one-element array, e.g. "filter_size_master":[size master
                        // date].
                        jsonObject.put("filter_size_master", jsonSizeArray.put(0, cur.getString(cur.getColumnIndex("FilterSizeMasterLastSyncDate"))));
                        jsonObject.put("filter_type_master", jsonTypArray.put(0, cur.getString(cur.getColumnIndex("FilterTypeMasterLastSyncDate"))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cur.close();
                LastSyncDate = jsonObject.toString();
            } else if (ReportType.equalsIgnoreCase("open_appointment") || ReportType.equalsIgnoreCase("past_appointment")) {
                // Both appointment types are keyed by ScheduleID and send the plain row date.
                DataID = dataObj.getString("ScheduleID");
                LastSyncDate = dataObj.getString("LastSyncDate");
            } else if (ReportType.equalsIgnoreCase("system_equipment")) {

                // System and equipment rows describe two records at once, so every value becomes a
                // two-element array in the order system, equipment.
                String DSysID = dataObj.getString("SysID");
                String DSystemID = dataObj.getString("SystemID");
                String DEquipmentID = dataObj.getString("EquipmentID");
                String SysLastSyncDate = dataObj.getString("SysLastSyncDate");
                String EQLastSyncDate = dataObj.getString("EQLastSyncDate");
                String EqID = dataObj.getString("EqID");
                String SysID = dataObj.getString("SysID");

                JSONArray dataIdJSONArray = new JSONArray();
                JSONArray jsonSystemArray = new JSONArray();

                try {
                    jsonSystemArray.put(0, DSystemID);
                    jsonSystemArray.put(1, DEquipmentID);
                    dataIdJSONArray.put(0, SysID);
                    dataIdJSONArray.put(1, EqID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Becomes JSON text holding two strings; with SysID "5" and EqID "9", DataID is
                // ["5","9"].
                DataID = dataIdJSONArray.toString();
                // Writes the field, not a local, so the upload and the later download both see
                // [SystemID, EquipmentID], and the download reads index 1 as the equipment ID.
                ReportId = jsonSystemArray.toString();
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonArray.put(0, SysLastSyncDate);
                    jsonArray.put(1, EQLastSyncDate);
                    jsonObject.put("system_equipment", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the other types, no location lookup is made: both dates come from the row
                // itself, giving {"system_equipment":[system date, equipment date]}.
                LastSyncDate = jsonObject.toString();
            } else if (ReportType.equalsIgnoreCase("customer_files")) {
                // Files and proposals send the plain row ID and date, like notes.
                DataID = dataObj.getString("ID");
                LastSyncDate = dataObj.getString("LastSyncDate");
            } else if (ReportType.equalsIgnoreCase("equipment_proposal")) {
                DataID = dataObj.getString("ID");
                LastSyncDate = dataObj.getString("LastSyncDate");
            }

            // SyncType 1 selects the single-report branches. fullDataIDs and scheduleID are empty
            // on every path through rowSync.
            createRetrofitDataUploadTableSync(ReportId, ReportType, LastSyncDate, fullDataIDs, scheduleID, 1, DataID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the local upload body for one report type, then chains into the zip upload
     * or the download. SyncType 0 builds a table-wide model without ReportId, and 1 builds a
     * single-report model with it. SyncType 2 also gets the single-report model, but the type
     * branches test only 0 and 1, so with 2 no zip is built and the types that pick their body by
     * SyncType send an empty one.
     */
    public void createRetrofitDataUploadTableSync(final String ReportId, final String Reporttype, final String LastSyncDate, final String fullDataIDs, final String scheduleID, final int SyncType, final String ID) {
        // The whole upload runs inside callback(), so it starts only when DeleteLogSync calls
        // back. This object is also DeleteLogSync's SimpleCallback.
        new DeleteLogSync(activity, this, "DeleteLog") {
            @Override
            public void callback() {
                super.callback();
                // Stays null for a SyncType other than 0, 1 or 2.
                GetModelClass getModelClass = null;
                if (SyncType == 0) {
                    getModelClass = new GetModelClass(CustomerReportRowSync.this.activity, CustomerID, LocationID, CustomerPID, LocationPID, billingLocationID);
                } else if (SyncType == 1 || SyncType == 2) {
                    getModelClass = new GetModelClass(CustomerReportRowSync.this.activity, CustomerID, LocationID, CustomerPID, LocationPID, billingLocationID, ReportId);
                }

                String uploadData = "";
                GetZipFiles getZipFiles = null;

                // Each report type picks the model getter for its body. Types that own files also
                // build a GetZipFiles: TableReportSync with no ID for SyncType 0, and
                // SingleReportSync with ReportId for SyncType 1. Zip table names differ from
                // report types; for example, customer_files zips customer_image and
                // system_equipment zips equipment.
                try {
                    if (Reporttype.equalsIgnoreCase("invoice")) {
                        if (SyncType == 0) {
                            getZipFiles = constructZip("TableReportSync", "invoice", "");
                            // The boolean passed to getInvoice, getDiagReport, getSA and
                            // getFilterSizeobject follows SyncType: false for the table sync and
                            // true for a single report.
                            uploadData = getModelClass.getInvoice(false).toString();
                        } else if (SyncType == 1) {
                            getZipFiles = constructZip("SingleReportSync", "invoice", ReportId);
                            uploadData = getModelClass.getInvoice(true).toString();
                        }
                    } else if (Reporttype.equalsIgnoreCase("diagnostic")) {
                        if (SyncType == 0) {
                            getZipFiles = constructZip("TableReportSync", "diagnostic", "");
                            uploadData = getModelClass.getDiagReport(false).toString();
                        } else if (SyncType == 1) {
                            getZipFiles = constructZip("SingleReportSync", "diagnostic", ReportId);
                            uploadData = getModelClass.getDiagReport(true).toString();
                            Log.v("CustomerDetail", ";;;;" + uploadData);
                        }
                    } else if (Reporttype.equalsIgnoreCase("score_card")) {
                        // Score cards, notes, contact info and CBA ignore SyncType and never build
                        // a zip, so after the upload they always go straight to the download.
                        uploadData = getModelClass.getScoreCard().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_files")) {
                        if (SyncType == 0) {
                            getZipFiles = constructZip("TableReportSync", "customer_image", "");
                        } else if (SyncType == 1) {
                            getZipFiles = constructZip("SingleReportSync", "customer_image", ReportId);
                        }

                        // The file-list body is built for both sync types, after constructZip has
                        // already gathered the zip's data.
                        uploadData = getModelClass.getCustomerFiles().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_notes")) {
                        uploadData = getModelClass.getNotes().toString();
                    } else if (Reporttype.equalsIgnoreCase("contact_info")) {
                        uploadData = getModelClass.getContactIn().toString();
                    } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
                        if (SyncType == 0) {
                            getZipFiles = constructZip("TableReportSync", "proposal", "");
                        } else if (SyncType == 1) {
                            getZipFiles = constructZip("SingleReportSync", "proposal", ReportId);
                        }
                        uploadData = getModelClass.getESM().toString();
                    } else if (Reporttype.equalsIgnoreCase("cba")) {
                        uploadData = getModelClass.getCBA().toString();
                    } else if (Reporttype.equalsIgnoreCase("service_agreement")) {
                        // Service agreements, appointments and filter size reports send a body but
                        // build no zip, so they skip the zip step and go straight to the download.
                        if (SyncType == 0) {
                            uploadData = getModelClass.getSA(false).toString();
                        } else if (SyncType == 1) {
                            uploadData = getModelClass.getSA(true).toString();
                        }
                    } else if (Reporttype.equalsIgnoreCase("system_equipment")) {
                        if (SyncType == 0) {
                            getZipFiles = constructZip("TableReportSync", "equipment", "");
                        } else if (SyncType == 1) {
                            getZipFiles = constructZip("SingleReportSync", "equipment", ReportId);
                        }
                        uploadData = getModelClass.getSystemEquipment().toString();

                        Log.v("Customer", "uploadData=" + uploadData);

                    } else if (Reporttype.equalsIgnoreCase("open_appointment")) {
                        // Both sync types send the same appointment body. past_appointment, which
                        // rowSync accepts, has no branch here, so its uploadData stays empty and
                        // the empty body is still posted.
                        if (SyncType == 0) {
                            uploadData = getModelClass.getAppointment().toString();
                        } else if (SyncType == 1) {
                            uploadData = getModelClass.getAppointment().toString();
                        }
                    } else if (Reporttype.equalsIgnoreCase("customer_filter_size_report")) {
                        if (SyncType == 0) {
                            uploadData = getModelClass.getFilterSizeobject(false).toString();
                        } else if (SyncType == 1) {
                            uploadData = getModelClass.getFilterSizeobject(true).toString();
                            Log.v("Customer", "uploadData=" + uploadData);
                        }
                    }
                } catch (JSONException e) {
                    // A getter that throws leaves uploadData empty, though a zip built just before
                    // it is kept, and the post below still goes out.
                    e.printStackTrace();
                }

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                // BODY level logs the full request and response bodies, including the uploaded
                // JSON.
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build();

                // Retrofit keeps the last client passed to its builder, so the upload runs on this
                // client. It has 30-minute read, write and connect timeouts and the logging
                // interceptor as a network interceptor.
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES) // read timeout
                        .writeTimeout(30, TimeUnit.MINUTES) // write timeout
                        .connectTimeout(30, TimeUnit.MINUTES) // Connect Time
                        .addNetworkInterceptor(interceptor)
                        .build();

                // The scalars converter is registered before Gson, and Retrofit asks converters in
                // order, so the String reply of postCustomerListData is read as raw text rather
                // than parsed by Gson.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://sync.example/app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .client(client)
                        .build();
                RetroAPIService apiService = retrofit.create(RetroAPIService.class);
                Log.v("LOG", "BOdy=" + uploadData);

                // The anonymous Subscriber can only read an effectively final variable, so the
                // possibly reassigned getZipFiles is copied here.
                final GetZipFiles finalGetZipFiles = getZipFiles;
                // subscribeOn runs the HTTP call on the IO scheduler, while observeOn delivers
                // onNext and onError on the main thread. The database writes and follow-up
                // requests in the handlers therefore start from the UI thread.
                apiService
                        .postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), uploadData))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any network or HTTP error ends the row sync as a failure and
                                // hands the row JSON back to the caller.
                                e.printStackTrace();
                                CustomerReportRowSync.this.simpleCallback.simpleCallBack(0, "CustomerReportRowSync", CustomerReportRowSync.this.dataObj);
                            }

                            @Override
                            public void onNext(String response) {
                                Log.v("CustomerDetails", "Response" + response);
                                // Order matters: processResponseDataUpload must set
                                // lastUploadedDate before the download request reads it as
                                // CurrentSyncDate.
                                try {
                                    processResponseDataUpload(response);
                                    // The bundle carries the download arguments through the zip
                                    // upload, whose result comes back later through
                                    // simpleCallBack. downloadData reads back reportID,
                                    // reportType, lastSyncDate and ID for the request.
                                    Bundle bundle = createBundleForUpload(SyncType, "Row_Specific_Sync", ReportId, Reporttype, LastSyncDate, ID, "", "");

                                    // With a zip, the download waits for the zip upload's
                                    // callback; without one, it starts at once.
                                    if (finalGetZipFiles != null) {
                                        finalGetZipFiles.setCallbackData(bundle);
                                        finalGetZipFiles.uploadZip();
                                    } else {
                                        downloadData(bundle);
                                    }

                                } catch (Exception e) {
                                    // An exception while processing the reply or starting the next
                                    // step is reported as a failure, the same as a network error.
                                    e.printStackTrace();
                                    CustomerReportRowSync.this.simpleCallback.simpleCallBack(0, "CustomerReportRowSync", CustomerReportRowSync.this.dataObj);
                                }
                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }


    /**
     * Packs the upload arguments under fixed keys. downloadData must use the same key names, such
     * as reportID and lastSyncDate, or it reads null.
     */
    private Bundle createBundleForUpload(int SyncType, String from, String ReportId, String Reporttype, String LastSyncDate, String ID, String fullDataIDs, String scheduleID) {
        Bundle bundle = new Bundle();
        bundle.putInt("syncType", SyncType);
        bundle.putString("from", from);
        bundle.putString("reportID", ReportId);
        bundle.putString("reportType", Reporttype);
        bundle.putString("lastSyncDate", LastSyncDate);
        bundle.putString("ID", ID);
        bundle.putString("fullDataIDs", fullDataIDs);
        bundle.putString("scheduleID", scheduleID);
        return bundle;
    }

    /**
     * Parses the upload reply, keeps its lastUploadedDate for the download, and applies the reply
     * to local tables through CustomerDataResponseUpdate. If the reply is not JSON or lacks
     * lastUploadedDate, the exception is only logged: the field keeps its previous value and
     * neither update runs.
     */
    private void processResponseDataUpload(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            lastUploadedDate = jsonObject.getString("lastUploadedDate");

            CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(jsonObject, activity);
            customerDataResponseUpdate.updatePPP();
            customerDataResponseUpdate.updateESM();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the zip helper with this object as its callback and gathers its data right away,
     * before the upload request is sent. The zip itself is uploaded only after the upload
     * succeeds.
     */
    private GetZipFiles constructZip(String syncType, String tableName, String ID) {
        GetZipFiles getZipFiles = new GetZipFiles(activity, syncType, LocationID, tableName, ID, this);
        getZipFiles.createDataArrayForZip();
        return getZipFiles;
    }

    /**
     * Handles the zip upload result. Status 0 fails the row with dataObj; any other status
     * continues to the download. The payload must be the Bundle given to setCallbackData, because
     * it is cast and read at once.
     */
    private void handleUploadZipCallBack(Integer status, final Object o) {

        final Bundle bundle = (Bundle) o;
        String from = bundle.getString("from");

        if (status == 0) {
            simpleCallback.simpleCallBack(0, "CustomerReportRowSync", dataObj);
        } else {
            if (o != null) {
                downloadData(bundle);
            }
        }
    }

    /**
     * Unpacks the bundle written by createBundleForUpload and starts the download with its report
     * ID, report type, last-sync descriptor and data ID.
     */
    private void downloadData(Bundle bundle) {
        String reportID;
        String reportType;
        String lstSyncDate;
        String genrID;
        String from = bundle.getString("from");
        reportID = bundle.getString("reportID");
        reportType = bundle.getString("reportType");
        lstSyncDate = bundle.getString("lastSyncDate");
        genrID = bundle.getString("ID");
        String fullDataIDs = bundle.getString("fullDataIDs");
        String scheduleID = bundle.getString("scheduleID");
        createRetrofitSyncRowData(reportID, reportType, lstSyncDate, genrID);
    }

    /**
     * Requests the server's current data for this report and writes it locally through
     * processDownloadDataResponse with isDownloadRefresh false, so this path leaves the per-type
     * LastSyncDate columns unchanged. Failures call back with status 0 and dataObj.
     */
    public void createRetrofitSyncRowData(final String ReportId, final String Reporttype, final String LastSyncDate, final String ID) {
        Log.v("CustomerDetatilsNew", "Data" + ReportId + Reporttype + LastSyncDate + ID);
        Date d1 = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String todayString = formatter.format(d1);
        String LastSyncStartDate = todayString + "00:00:00";
        String LastSyncEndDate = todayString + "23:59:59";
        // Sent as the device's zone ID, such as America/New_York, rather than as an offset.
        String TimeZone = java.util.TimeZone.getDefault().getID();
        String SyncFrom = "android";
        // Taken from the upload reply; it is null if that reply had no lastUploadedDate.
        String CurrentSyncDate = lastUploadedDate;

        // Stays 0 except for system_equipment rows, where InvoiceUtls computes it from the
        // equipment ID.
        int equipmentImageDataStatus = 0;

        if (Reporttype.equalsIgnoreCase("system_equipment")) {
            try {
                // ReportId holds [SystemID, EquipmentID] for system/equipment rows
                JSONArray dataArray = new JSONArray(ReportId);
                // Index 1 picks the equipment entry. A ReportId that is not a JSON array with two
                // entries throws here; the catch only logs it, and the status stays 0.
                String eqiD = dataArray.getString(1);
                equipmentImageDataStatus = InvoiceUtls.equipmentImageDataStatus(activity, eqiD);
                Log.v("eqiD", "=" + eqiD);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The download client uses 15-minute timeouts and application-level body logging.
        OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(15, TimeUnit.MINUTES) // read timeout
                .writeTimeout(15, TimeUnit.MINUTES) // write timeout
                .connectTimeout(15, TimeUnit.MINUTES) // Connect Time
                .addInterceptor(interceptor)
                .build();
        // There is no scalars converter here because the reply is a DownloadDataResponse, which
        // Gson maps from JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);

        // Dealer and technician IDs come from the app-wide singletons; the other arguments are
        // this row's fields plus the values carried through the bundle.
        apiService
                .getSyncRowData(Dealer.getInstance(activity).getID()
                        , Technician.getInstance(activity).getID()
                        , CustomerID
                        , LocationID
                        , CustomerPID
                        , LocationPID
                        , IsPrimary
                        , ID
                        , ReportId
                        , Reporttype
                        , LastSyncDate
                        , TimeZone
                        , SyncFrom
                        , CurrentSyncDate
                        ,equipmentImageDataStatus
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download reports the row as failed even though the upload
                        // already succeeded.
                        e.printStackTrace();
                        simpleCallback.simpleCallBack(0, "CustomerReportRowSync", dataObj);
                    }

                    @Override
                    public void onNext(DownloadDataResponse downloadDataResponse) {
                        // Passing false means only the data insert runs, plus the cloud count for
                        // most types; the LastSyncDate columns are not recalculated.
                        processDownloadDataResponse(downloadDataResponse, Reporttype, false);
                    }
                });
    }

    /**
     * Writes a download reply into SQLite for one report type, then finishes the row sync. Each
     * branch inserts the reply's data and stores the server's record count in that type's
     * CloudCount column. When isDownloadRefresh is true, it also recomputes the type's
     * LastSyncDate column. A type with no branch inserts nothing but still reaches the file step
     * at the end.
     */
    public void processDownloadDataResponse(DownloadDataResponse downloadDataResponse, String Reporttype, boolean isDownloadRefresh) {
        CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(activity, downloadDataResponse);
        SQLiteDatabase db = Utls.getDbObject(activity);

        if (Reporttype.equalsIgnoreCase("invoice")) {
            customerListDataInsert.insertInvoiceData();
            // Counts are written only when the reply carries a ReportCount, because
            // updateCloudCount reads its LocationID.
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "InvoiceCloudCount", downloadDataResponse.getReportCount().getInvoiceCloudCount());
            }
            if (isDownloadRefresh == true) {
                // Each refresh query sets the column to the highest LastSyncDate, compared as
                // stored text, among the location's rows whose DataStatus is not 0. The CASE keeps
                // the current value when no such row exists: a location whose invoices all have
                // DataStatus 0 keeps its old InvoiceLastSyncDate instead of getting NULL. Invoices
                // are matched by ServiceLocationID, and LocationID is bound for both placeholders.
                String invoiceLastSyncDate = "UPDATE hvac_customer_location SET InvoiceLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(invoiceLastSyncDate, new Object[]{LocationID, LocationID});

                // Related sections are refreshed only when the reply contains their lists, so an
                // empty or absent list leaves their dates untouched.
                if (downloadDataResponse.getServiceAgreement() != null && downloadDataResponse.getServiceAgreement().isEmpty() == false) {
                    // Agreements are matched to the location through their system: the join to
                    // hvac_diag_system supplies LocationID.
                    String SALastSyncDate = "UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(SALastSyncDate, new Object[]{LocationID, LocationID});
                }
                if (downloadDataResponse.getEquipment() != null && downloadDataResponse.getEquipment().isEmpty() == false) {
                    // Equipment is found through the location's systems. The tb2.DataStatus test
                    // in WHERE also drops systems with no equipment, because their joined row has
                    // NULL there.
                    String EquipmentLastSyncDate = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                    db.execSQL(EquipmentLastSyncDate, new Object[]{LocationID, LocationID});
                }
                if (downloadDataResponse.getSystem() != null && downloadDataResponse.getSystem().isEmpty() == false) {
                    String SystemLastSyncDate = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(SystemLastSyncDate, new Object[]{LocationID, LocationID});
                }
            }
        } else if (Reporttype.equalsIgnoreCase("diagnostic")) {

            // Diagnostics refresh their own date and, when the reply lists them, the equipment and
            // system dates, but not the agreement date.
            customerListDataInsert.insertDiagnosticData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "DiagnosticCloudCount", downloadDataResponse.getReportCount().getDiagnosticCloudCount());
            }
            if (isDownloadRefresh == true) {
                String DiagnosticLastSyncDate = "UPDATE hvac_customer_location SET DiagnosticLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.DiagnosticLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_report WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(DiagnosticLastSyncDate, new Object[]{LocationID, LocationID});
                if (downloadDataResponse.getEquipment() != null && downloadDataResponse.getEquipment().isEmpty() == false) {
                    String EquipmentLastSyncDate = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                    db.execSQL(EquipmentLastSyncDate, new Object[]{LocationID, LocationID});
                }
                if (downloadDataResponse.getSystem() != null && downloadDataResponse.getSystem().isEmpty() == false) {
                    String SystemLastSyncDate = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(SystemLastSyncDate, new Object[]{LocationID, LocationID});
                }
            }
        } else if (Reporttype.equalsIgnoreCase("score_card")) {

            // Score cards, files, notes, filter sizes, contact info, proposals and CBA each
            // refresh just their own date column.
            customerListDataInsert.insertScoreCardData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "ScoreCardCloudCount", downloadDataResponse.getReportCount().getScoreCardCloudCount());
            }
            if (isDownloadRefresh == true) {
                String ScoreCardLastSyncDate = "UPDATE hvac_customer_location SET ScoreCardLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(ScoreCardLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("customer_files")) {

            customerListDataInsert.insertCustomerFilesDownloadData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "CustomerImageCloudCount", downloadDataResponse.getReportCount().getCustomerImageCloudCount());
            }
            if (isDownloadRefresh == true) {
                String CustomerImageLastSyncDate = "UPDATE hvac_customer_location SET CustomerImageLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(CustomerImageLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("customer_notes")) {

            customerListDataInsert.insertCustomerNotes();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "NotesCloudCount", downloadDataResponse.getReportCount().getNotesCloudCount());
            }
            if (isDownloadRefresh == true) {
                String NotesLastSyncDate = "UPDATE hvac_customer_location SET NotesLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NotesLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_notes WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(NotesLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("customer_filter_size_report")) {

            customerListDataInsert.insertCustomerFilterSizeDownloadData();
            Log.e("FilterResponse", downloadDataResponse.toString());
            if (downloadDataResponse.getReportCount() != null) {
                // This is the only count that is also checked for null itself before being
                // written.
                if (downloadDataResponse.getReportCount().getCustomerFilterSizeCloudCount() != null) {
                    updateCloudCount(downloadDataResponse, "CustomerFilterSizeCloudCount", downloadDataResponse.getReportCount().getCustomerFilterSizeCloudCount());
                }
            }
            if (isDownloadRefresh == true) {
                String CustomerFilterSizeLastSyncDate = "UPDATE hvac_customer_location SET CustomerFilterSizeLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerFilterSizeLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_filter_size WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(CustomerFilterSizeLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("contact_info")) {

            customerListDataInsert.insertLocationContactInfo();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "ContactInfoCloudCount", downloadDataResponse.getReportCount().getContactInfoCloudCount());
            }
            if (isDownloadRefresh == true) {
                String ContactInfoLastSyncDate = "UPDATE hvac_customer_location SET ContactInfoLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(ContactInfoLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {

            customerListDataInsert.insertProposalData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "ProposalCloudCount", downloadDataResponse.getReportCount().getProposalCloudCount());
            }
            if (isDownloadRefresh == true) {
                // Proposals are matched by ServiceLocationID in esm_proposal_master, like
                // invoices.
                String ProposalLastSyncDate = "UPDATE hvac_customer_location SET ProposalLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(ProposalLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("cba")) {

            customerListDataInsert.insertCBADownloadData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "CBACloudCount", downloadDataResponse.getReportCount().getCBACloudCount());
            }
            if (isDownloadRefresh == true) {
                String CBALastSyncDate = "UPDATE hvac_customer_location SET CBALastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(CBALastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("service_agreement")) {

            customerListDataInsert.insertServiceAgreementDownloadData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "SACloudCount", downloadDataResponse.getReportCount().getSACloudCount());
            }
            if (isDownloadRefresh == true) {
                // The agreement refresh mirrors the invoice branch: its own date always, and the
                // system and equipment dates only when the reply lists them.
                String SALastSyncDate = "UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(SALastSyncDate, new Object[]{LocationID, LocationID});
                if (downloadDataResponse.getEquipment() != null && downloadDataResponse.getEquipment().isEmpty() == false) {
                    String EquipmentLastSyncDate = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                    db.execSQL(EquipmentLastSyncDate, new Object[]{LocationID, LocationID});
                }
                if (downloadDataResponse.getSystem() != null && downloadDataResponse.getSystem().isEmpty() == false) {
                    String SystemLastSyncDate = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(SystemLastSyncDate, new Object[]{LocationID, LocationID});
                }
            }
        } else if (Reporttype.equalsIgnoreCase("system_equipment")) {

            customerListDataInsert.insertSystemEquipmentDownloadData();
            if (downloadDataResponse.getReportCount() != null) {
                // One reply updates three counters: the combined count and the separate equipment
                // and system counts.
                updateCloudCount(downloadDataResponse, "EquipmentSystemCloudCount", downloadDataResponse.getReportCount().getEquipmentSystemCloudCount());
                updateCloudCount(downloadDataResponse, "EquipmentCloudCount", downloadDataResponse.getReportCount().getEquipmentCloudCount());
                updateCloudCount(downloadDataResponse, "SystemCloudCount", downloadDataResponse.getReportCount().getSystemCloudCount());
            }
            if (isDownloadRefresh == true) {
                // Both dates are recomputed unconditionally here, unlike the other branches, which
                // first check the reply's lists.
                String EquipmentLastSyncDate = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(EquipmentLastSyncDate, new Object[]{LocationID, LocationID});
                String SystemLastSyncDate = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(SystemLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("open_appointment")) {

            // Appointments, non-service calls and text logs write their cloud count only on
            // refresh, whereas the types above write it on every download.
            customerListDataInsert.insertAppointment();
            if (isDownloadRefresh == true) {
                // These branches read getReportCount() after a null check, like the branches
                // above.
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "OpenCallsCloudCount", downloadDataResponse.getReportCount().getOpenCallsCloudCount());
                }
                // Open calls are live schedule rows that are neither complete nor cancelled. Past
                // calls below are the live rows that are complete or cancelled, so one schedule
                // table feeds both dates.
                String OpenCallsLastSyncDate = "UPDATE hvac_customer_location SET OpenCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.OpenCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ? AND DataStatus != 0 AND IsComplete = 0 AND IsCancelled = 0 ) WHERE LocationID = ?";
                db.execSQL(OpenCallsLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("past_appointment")) {

            // Past appointments share insertAppointment with open ones; only the count and date
            // columns differ.
            customerListDataInsert.insertAppointment();
            if (isDownloadRefresh == true) {
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "PastCallsCloudCount", downloadDataResponse.getReportCount().getPastCallsCloudCount());
                }

                String PastCallsLastSyncDate = "UPDATE hvac_customer_location SET PastCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.PastCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ? AND DataStatus != 0 AND (IsComplete = 1 OR IsCancelled = 1)) WHERE LocationID = ?";
                db.execSQL(PastCallsLastSyncDate, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("nonp3_service_calls")) {

            customerListDataInsert.insertNonPPPData();
            if (isDownloadRefresh == true) {
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "NonPPPCloudCount", downloadDataResponse.getReportCount().getNonPPPCloudCount());
                }
                String NonPPPCloudCount = "UPDATE hvac_customer_location SET NonPPPLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NonPPPLastSyncDate ELSE MAX(LastSyncDate) END FROM nonhvac_invoice_schedule WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(NonPPPCloudCount, new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("text_log_report")) {

            customerListDataInsert.insertTextLogReport();
            if (isDownloadRefresh == true) {
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "TextLogReportCloudCount", downloadDataResponse.getReportCount().getTextLogReportCloudCount());
                }
                // The subquery filters on ServLocPID, with LocationPID written into the SQL text,
                // and has no DataStatus filter, so only the outer LocationID is bound.
                String TextLogReportLastSyncDate = "UPDATE hvac_customer_location SET TextLogReportLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.TextLogReportLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_sms_log WHERE ServLocPID = '" + LocationPID + "' ) WHERE LocationID = ?";
                db.execSQL(TextLogReportLastSyncDate, new Object[]{LocationID});
            }
        }
        // Files in the reply are downloaded before the caller hears of success, with this object
        // as the downloader's callback. Without files, the row sync ends here with status 1.
        if (downloadDataResponse.getFiles() != null) {
            DownloadFiles downloadFiles = new DownloadFiles(activity, downloadDataResponse.getFiles(), this, Reporttype);
            downloadFiles.downloadFiles();
        } else {
            simpleCallback.simpleCallBack(1, "CustomerReportRowSync", "");
        }
    }

    /**
     * Writes one count into the hvac_customer_location column named by the Reporttype argument.
     * That name is spliced into the SQL text, so it must be a real column; the count itself is
     * bound. The row is chosen by the LocationID in the reply's ReportCount, not by this object's
     * LocationID, and setting LocationID to that same value leaves it unchanged. Every caller
     * checks getReportCount() for null first.
     */
    private void updateCloudCount(DownloadDataResponse downloadDataResponse, String Reporttype, int ReportCount) {
        SQLiteDatabase db = Utls.getDbObject(activity);
        SQLiteStatement stmt = db.compileStatement("UPDATE hvac_customer_location SET LocationID=?," + Reporttype + " = ?" + " WHERE LocationID=?");
        // The single update is wrapped in a transaction. Calling setTransactionSuccessful before
        // endTransaction commits it; without that call the update would roll back.
        db.beginTransaction();
        stmt.clearBindings();
        stmt.bindString(1, downloadDataResponse.getReportCount().getLocationID());
        stmt.bindLong(2, ReportCount);
        stmt.bindString(3, downloadDataResponse.getReportCount().getLocationID());
        int uId = stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Single entry point for every helper started with this object. uploadZip results go to
     * handleUploadZipCallBack, and any request code other than uploadZip or DeleteLog is reported
     * to the caller as success with an empty payload, whatever its status.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object o) {
        if (requestCode.equalsIgnoreCase("uploadZip")) {
            handleUploadZipCallBack(status, o);
        } else if (requestCode.equalsIgnoreCase("DeleteLog")) {
            // delete log completion is not forwarded
        } else {
            simpleCallback.simpleCallBack(1, "CustomerReportRowSync", "");
        }
    }
}
