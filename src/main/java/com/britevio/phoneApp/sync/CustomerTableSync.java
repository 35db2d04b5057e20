/*
 * Synchronises one customer location's data for a single report type between the local SQLite
 * database and a remote REST API. downloadRefresh reads the stored last-sync dates and the IDs of
 * local rows for the report type. It then either downloads straight away or first uploads local
 * changes through createRetrofitDataUploadTableSync. An upload runs inside a DeleteLogSync
 * callback and may be followed by a zip upload; it then leads through downloadData to either a
 * single-row download or a refresh download. processDownloadDataResponse writes the returned data
 * into the database, refreshes cloud counts and stored sync dates, and ends with status 1 or 0 to
 * the caller's callback. The lastUploadedDate taken from an upload response is shared state
 * carried into the download request that follows.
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
import com.britevio.ppp.Temp.SyncObjectForQuery;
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
import java.util.TimeZone;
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
 * Implements SimpleCallback so that the helper objects it hands itself to (DeleteLogSync,
 * GetZipFiles, DownloadFiles) can report back through simpleCallBack. That method either continues
 * the flow or forwards a final status to the caller's callback.
 */
public class CustomerTableSync implements SimpleCallback<Integer, String, Object> {
    /**
     * Context used to open the database through Utls.getDbObject, to build the helper objects and
     * to look up the Dealer and Technician singletons whose IDs go into every download request.
     */
    Activity activity;
    /**
     * Report-type name as the caller spells it, for example "Invoice" or "OpenCalls".
     * downloadRefresh matches it case-insensitively and uses it as the key into syncTypeObj. The
     * lowercase server keys such as "invoice" or "open_appointment" are a separate naming used
     * from the upload step onwards.
     */
    String ReportType;
    /**
     * Null on a fresh instance until processResponseDataUpload stores the server's value from an
     * upload response. Every download request sends it. A refresh that skips the upload (non-PPP
     * calls, past appointments, text log) therefore sends whatever an earlier upload on this
     * instance left here, or null.
     */
    String lastUploadedDate;
    /**
     * Per-report-type configuration built once in the constructor. downloadRefresh reads the entry
     * for ReportType and takes column and table names from it under the keys
     * LatestLocationSpecificSyncDate, PID, TableName, LocationID and LastSyncDate.
     */
    JSONObject syncTypeObj;
    JSONObject dataObj;
    /**
     * The caller's callback. Each completed path ends by calling it with request code
     * "CustomerTableSync" and status 1 on success or 0 on failure.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * The constructor overwrites these defaults. A null billingLocationID selects the
     * single-location filters in downloadRefresh; a non-null one widens them to match either the
     * service or the billing location.
     */
    String CustomerID = "", LocationID = "", billingLocationID = "";
    /**
     * LocationPID 0 removes the location condition from the text-log query for a non-primary
     * location, and IsPrimary 1 additionally matches SMS rows stored with location PID 0.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;

    /**
     * The Integer arguments are unboxed into int fields, so passing null for customerPID,
     * locationPID or isPrimary throws NullPointerException before syncTypeObj is built.
     */
    public CustomerTableSync(Activity activity, SimpleCallback<Integer, String, Object> simpleCallback,
                             String customerID, Integer customerPID,
                             Integer locationPID, String locationID, String billingLocationID, Integer isPrimary,
                             String getReportType) {
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.CustomerID = customerID;
        this.CustomerPID = customerPID;
        this.LocationPID = locationPID;
        this.billingLocationID = billingLocationID;
        this.LocationID = locationID;
        this.IsPrimary = isPrimary;
        this.ReportType = getReportType;
        syncTypeObj = new SyncObjectForQuery().SyncObjectForQuery(activity);

    }

    /**
     * Builds the three values a refresh request needs, then starts either the download or the
     * upload-then-download chain. The values are a last-sync-date string (a plain date or a JSON
     * object of date arrays, depending on the report type), a JSON object mapping the server key
     * to local row IDs, and, for appointments, a map from ScheduleID to LastSyncDate. No callback
     * is made if a JSONException aborts this method.
     */
    public void downloadRefresh() {

        SQLiteDatabase db = Utls.getDbObject(activity);
        JSONObject refreshObj = new JSONObject();

        JSONObject fullDataObj = new JSONObject();
        JSONArray dataIDArray = new JSONArray();
        JSONObject scheduleDateObj = new JSONObject();
        String key = "";
        String LastSyncDate_string = "";
        try {
            // Throws JSONException when syncTypeObj has no entry named ReportType. The catch at
            // the end only prints the trace, so neither request is made and the caller's callback
            // is never called.
            JSONObject obj = syncTypeObj.getJSONObject(ReportType);
            Cursor c;

            // System and equipment dates travel together as a two-element array: index 0 is the
            // system date and index 1 is the equipment date.
            if (ReportType.equalsIgnoreCase("SystemEquipment")) {
                JSONArray dateArray = new JSONArray();
                String sql = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                c = db.rawQuery(sql, sqlArgs(LocationID));
                key = "system_equipment";
                // Each row overwrites the result, so if several rows share the LocationID the last
                // one wins. A location with both dates set yields {"system_equipment":["<system
                // date>","<equipment date>"]}; with no row the string stays empty.
                while (c.moveToNext()) {
                    JSONObject Obj = new JSONObject();
                    dateArray.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
                    dateArray.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
                    Obj.put("system_equipment", dateArray);
                    LastSyncDate_string = Obj.toString();

                }
            } else {
                Log.v("ERROR", "file" + obj.getString("LatestLocationSpecificSyncDate"));
                // The column name comes from the configuration and is concatenated because SQLite
                // binds only values, not identifiers. The location is still bound as a parameter.
                String sql = "SELECT " + obj.getString("LatestLocationSpecificSyncDate") + " FROM hvac_customer_location  WHERE LocationID = ?";
                Log.v("CustomerDetailsNew", "Sql=" + sql);
                c = db.rawQuery(sql, sqlArgs(LocationID));
                while (c.moveToNext()) {
                    // Keeps the value from the last matching row; with no row LastSyncDate_string
                    // stays empty, and the branches below wrap that empty value.
                    LastSyncDate_string = c.getString(c.getColumnIndex(obj.getString("LatestLocationSpecificSyncDate")));
                }

                // For notes the server receives two dates: index 0 is the oldest sync date among
                // the location's notes with DataStatus other than 0, and index 1 is the
                // location-level date read just above.
                if (ReportType.equalsIgnoreCase("Notes")) {
                    JSONObject Obj = new JSONObject();
                    JSONArray dateArray = new JSONArray();
                    // MIN without GROUP BY always yields one row. The CASE falls back to the
                    // location's NotesLastSyncDate when matching notes exist but none has a
                    // LastSyncDate; when no note matches at all, both operands come from an empty
                    // set and the result is NULL.
                    String lastNoteSyncSQL = "SELECT CASE WHEN MIN(notes.LastSyncDate) IS NULL THEN loc.NotesLastSyncDate ELSE MIN(notes.LastSyncDate) END AS LastSyncDate FROM hvac_customer_notes AS notes LEFT JOIN hvac_customer_location AS loc ON notes.LocationID = loc.LocationID WHERE notes.DataStatus != 0 AND notes.LocationID = ?";
                    c = db.rawQuery(lastNoteSyncSQL, sqlArgs(LocationID));
                    key = "customer_notes";
                    while (c.moveToNext()) {
                        dateArray.put(0, c.getString(c.getColumnIndex("LastSyncDate")));
                        dateArray.put(1, LastSyncDate_string);
                        Obj.put("customer_notes", dateArray);
                        LastSyncDate_string = Obj.toString();
                        Log.v("CustomerDetailsNew", "LastSyncDate=" + LastSyncDate_string);
                    }
                } else if (ReportType.equalsIgnoreCase("customer_filter_size_report")) {
                    // The filter-size report sends four entries in one object. Besides its own
                    // date pair, it sends the system/equipment pair and the filter size and filter
                    // type master dates, each wrapped in a one-element array.
                    JSONObject Obj = new JSONObject();
                    JSONArray dateArray = new JSONArray();

                    JSONArray SystemDateArray = new JSONArray();
                    JSONArray FilterTypeDateArray = new JSONArray();
                    JSONArray FilterSizeDateArray = new JSONArray();
                    String lastUploadedSync = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,CustomerFilterSizeLastSyncDate,FilterSizeMasterLastSyncDate,FilterTypeMasterLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                    Log.v("Last sync", "::" + lastUploadedSync);
                    c = db.rawQuery(lastUploadedSync, sqlArgs(LocationID));
                    key = "customer_filter_size_report";
                    // Only the last location row survives, because every put overwrites index 0 or
                    // 1 and the same keys.
                    while (c.moveToNext()) {
                        dateArray.put(0, c.getString(c.getColumnIndex("CustomerFilterSizeLastSyncDate")));
                        dateArray.put(1, LastSyncDate_string);

                        SystemDateArray.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
                        SystemDateArray.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));

                        FilterSizeDateArray.put(0, c.getString(c.getColumnIndex("FilterSizeMasterLastSyncDate")));
                        FilterTypeDateArray.put(0, c.getString(c.getColumnIndex("FilterTypeMasterLastSyncDate")));

                        Obj.put("customer_filter_size_report", dateArray);

                        Obj.put("system_equipment", SystemDateArray);

                        Obj.put("filter_size_master", FilterSizeDateArray);
                        Obj.put("filter_type_master", FilterTypeDateArray);

                        LastSyncDate_string = Obj.toString();
                        Log.v("Last sync", "" + LastSyncDate_string);
                    }
                } else if (ReportType.equalsIgnoreCase("ServiceAgreement")) {
                    // The service-agreement date is put before the query runs, so a location
                    // without a row still sends {"service_agreement":"<date>"}, only without the
                    // system_equipment pair.
                    JSONObject Obj = new JSONObject();
                    Obj.put("service_agreement", LastSyncDate_string);
                    JSONArray dateArray = new JSONArray();
                    key = "service_agreement";
                    String sql2 = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                    c = db.rawQuery(sql2, sqlArgs(LocationID));

                    while (c.moveToNext()) {
                        dateArray.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
                        dateArray.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
                        Obj.put("system_equipment", dateArray);
                    }
                    LastSyncDate_string = Obj.toString();
                } else if (ReportType.equalsIgnoreCase("ContactInfo")) {
                    // These report types send only the location-level date under their server key,
                    // for example {"contact_info":"<date>"}. Under org.json, putting a null value
                    // removes the key, so a null column value produces "{}".
                    key = "contact_info";
                    JSONObject Obj = new JSONObject();
                    Obj.put("contact_info", LastSyncDate_string);
                    LastSyncDate_string = Obj.toString();
                } else if (ReportType.equalsIgnoreCase("CBA")) {
                    key = "cba";
                    JSONObject Obj = new JSONObject();
                    Obj.put("cba", LastSyncDate_string);
                    LastSyncDate_string = Obj.toString();
                } else if (ReportType.equalsIgnoreCase("NonPPPCalls")) {
                    key = "nonp3_service_calls";
                    JSONObject Obj = new JSONObject();
                    Obj.put("nonp3_service_calls", LastSyncDate_string);
                    LastSyncDate_string = Obj.toString();
                } else if (ReportType.equalsIgnoreCase("TextLogReport")) {
                    // The text log sends its date under text_log_report, and dataIDArray carries
                    // the newest and oldest local SMS IDs instead of a list of row IDs.
                    key = "text_log_report";
                    JSONObject Obj = new JSONObject();
                    Obj.put("text_log_report", LastSyncDate_string);
                    LastSyncDate_string = Obj.toString();

                    // The PIDs are concatenated as quoted literals. For a primary location with
                    // LocationPID 7 the condition becomes ServLocPID = '7' OR ServLocPID='0'. For
                    // a non-primary location with LocationPID 0 only the customer condition
                    // remains.
                    String smstext = "SELECT MAX(ID) as Latest,MIN(ID) as Oldest FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
                    if (IsPrimary == 1) {
                        smstext += " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
                    } else {
                        if (LocationPID != 0) {
                            smstext += " AND ServLocPID = '" + LocationPID + "'";
                        }
                    }
                    Cursor cursor = db.rawQuery(smstext, null);
                    // The aggregate always returns one row. dataIDArray becomes [latest, oldest];
                    // both are null when the customer has no SMS rows.
                    if (cursor != null && cursor.moveToFirst()) {
                        dataIDArray.put(0, cursor.getString(cursor.getColumnIndex("Latest")));
                        dataIDArray.put(1, cursor.getString(cursor.getColumnIndex("Oldest")));
                        cursor.close();
                    }
                } else {

                    // Default path for table-backed reports: collects the primary IDs of the
                    // customer's rows whose DataStatus is 2. The ID column, table and location
                    // column names come from the configuration entry.
                    String sql2 = "SELECT " + obj.getString("PID") + " FROM " + obj.getString("TableName") + " WHERE CustomerID = ? AND DataStatus = 2";
                    String[] sql2Args = sqlArgs(CustomerID);
                    // The location condition is added only for a non-empty LocationID. The
                    // argument array is rebuilt each time so that the number of values always
                    // matches the number of ? placeholders in sql2.
                    if (LocationID != null && !LocationID.equals("")) {
                        if (billingLocationID == null) {
                            sql2 += " AND " + obj.getString("LocationID") + " = ?";
                            sql2Args = sqlArgs(CustomerID, LocationID);
                        } else {
                            sql2 += " AND (" + obj.getString("LocationID") + " = ? OR " + obj.getString("LocationID") + " = ?)";
                            sql2Args = sqlArgs(CustomerID, LocationID, billingLocationID);
                        }

                    }
                    Cursor c2 = db.rawQuery(sql2, sql2Args);
                    while (c2.moveToNext()) {
                        // Cursor positions start at 0 and rise by one, so the IDs fill the array
                        // densely in query order; rows with PIDs 5 and 9 give [5,9].
                        int i = c2.getPosition();
                        dataIDArray.put(i, c2.getInt(c2.getColumnIndex(obj.getString("PID"))));
                    }
                    c2.close();

                    // Invoices send a date pair like notes do (oldest invoice sync date first,
                    // location date second), plus the system/equipment pair and the
                    // service-agreement date, all in one object.
                    if (ReportType.equalsIgnoreCase("Invoice")) {
                        JSONObject Obj = new JSONObject();
                        JSONArray dateArray = new JSONArray();
                        // Same MIN-with-fallback pattern as for notes, joined on ServiceLocationID
                        // because invoices store the service location under that column.
                        String lastNoteSyncSQL = "SELECT CASE WHEN MIN(invoice.LastSyncDate) IS NULL THEN loc.InvoiceLastSyncDate ELSE MIN(invoice.LastSyncDate) END AS LastSyncDate FROM hvac_inv_invoice_master AS invoice LEFT JOIN hvac_customer_location AS loc ON invoice.ServiceLocationID = loc.LocationID WHERE invoice.DataStatus != 0 AND invoice.ServiceLocationID = ?";
                        Cursor LastSyncDateCursor = db.rawQuery(lastNoteSyncSQL, sqlArgs(LocationID));
                        key = "invoice";
                        while (LastSyncDateCursor.moveToNext()) {
                            dateArray.put(0, LastSyncDateCursor.getString(LastSyncDateCursor.getColumnIndex("LastSyncDate")));
                            dateArray.put(1, LastSyncDate_string);
                            Obj.put("invoice", dateArray);
                        }
                        JSONArray SystemDateArray = new JSONArray();
                        String sql3 = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                        c = db.rawQuery(sql3, sqlArgs(LocationID));

                        while (c.moveToNext()) {
                            SystemDateArray.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
                            SystemDateArray.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
                            Obj.put("system_equipment", SystemDateArray);
                            Obj.put("service_agreement", c.getString(c.getColumnIndex("SALastSyncDate")));
                        }
                        LastSyncDate_string = Obj.toString();
                    } else if (ReportType.equalsIgnoreCase("Diagnostic")) {
                        JSONObject Obj = new JSONObject();
                        JSONArray dateArray = new JSONArray();
                        String lastNoteSyncSQL = "SELECT CASE WHEN MIN(diag.LastSyncDate) IS NULL THEN loc.DiagnosticLastSyncDate ELSE MIN(diag.LastSyncDate) END AS LastSyncDate FROM hvac_diag_report AS diag LEFT JOIN hvac_customer_location AS loc ON diag.LocationID = loc.LocationID WHERE diag.DataStatus != 0 AND diag.LocationID = ?";
                        Cursor LastSyncDateCursor = db.rawQuery(lastNoteSyncSQL, sqlArgs(LocationID));
                        key = "diagnostic";
                        while (LastSyncDateCursor.moveToNext()) {
                            dateArray.put(0, LastSyncDateCursor.getString(LastSyncDateCursor.getColumnIndex(obj.getString("LastSyncDate"))));
                            dateArray.put(1, LastSyncDate_string);
                            Obj.put("diagnostic", dateArray);
                        }

                        JSONArray SystemDateArray = new JSONArray();
                        String sql3 = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                        c = db.rawQuery(sql3, sqlArgs(LocationID));

                        while (c.moveToNext()) {
                            SystemDateArray.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
                            SystemDateArray.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));

                            Obj.put("system_equipment", SystemDateArray);
                        }
                        LastSyncDate_string = Obj.toString();
                    } else if (ReportType.equalsIgnoreCase("OpenCalls")) {
                        // Appointments replace the ID list gathered above with ScheduleIDs, and
                        // also fill scheduleDateObj with each appointment's LastSyncDate.
                        dataIDArray = new JSONArray();

                        key = "open_appointment";
                        // Open appointments are those neither completed, cancelled nor
                        // rescheduled. The join to the call-type table adds no column to the
                        // result.
                        String sql3 = "SELECT tb1.ScheduleID,tb1.LastSyncDate" + " FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2" + " ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.CustomerID=?";
                        String[] sql3Args;
                        if (billingLocationID == null) {
                            sql3 += " AND tb1.LocationID = ?";
                            sql3Args = sqlArgs(CustomerID, LocationID);
                        } else {
                            sql3 += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                            sql3Args = sqlArgs(CustomerID, LocationID, billingLocationID);
                        }
                        Cursor cursor = db.rawQuery(sql3, sql3Args);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // scheduleDateObj maps ScheduleID to LastSyncDate, for example
                                // {"S12":"<date>"}. A repeated ScheduleID keeps its last value.
                                scheduleDateObj.put(cursor.getString(cursor.getColumnIndex("ScheduleID")), cursor.getString(cursor.getColumnIndex("LastSyncDate")));
                            }
                            cursor.close();
                        }
                        // The second query narrows the first by excluding DataStatus 1. It reuses
                        // sql3Args, which is valid only because it appends the same location
                        // placeholders in the same order as the first query.
                        sql3 = "SELECT tb1.ScheduleID" + " FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2" + " ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.DataStatus != 1 AND tb1.CustomerID=?";
                        if (billingLocationID == null) {
                            sql3 += " AND tb1.LocationID = ?";
                        } else {
                            sql3 += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                        }
                        cursor = db.rawQuery(sql3, sql3Args);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                dataIDArray.put(cursor.getPosition(), cursor.getString(cursor.getColumnIndex("ScheduleID")));
                            }
                            cursor.close();
                        }


                    } else if (ReportType.equalsIgnoreCase("PastCalls")) {
                        // Past appointments are completed, cancelled or rescheduled ones. The
                        // customer and location conditions are grouped in a parenthesis that is
                        // opened in the base string and closed after the location filter is
                        // appended.
                        dataIDArray = new JSONArray();
                        key = "past_appointment";
                        String sql3 = "SELECT tb1.ScheduleID,tb1.LastSyncDate" + " FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2" + " ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.CustomerID=?";
                        String[] sql3Args;
                        if (billingLocationID == null) {
                            sql3 += " AND tb1.LocationID = ?";
                            sql3Args = sqlArgs(CustomerID, LocationID);
                        } else {
                            sql3 += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                            sql3Args = sqlArgs(CustomerID, LocationID, billingLocationID);
                        }
                        sql3 += ")";
                        Cursor cursor = db.rawQuery(sql3, sql3Args);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                scheduleDateObj.put(cursor.getString(cursor.getColumnIndex("ScheduleID")), cursor.getString(cursor.getColumnIndex("LastSyncDate")));
                            }
                            cursor.close();
                        }
                        // As for open calls, the ID list excludes DataStatus 1 rows and reuses
                        // sql3Args; the placeholder count and order must stay in step with the
                        // first query.
                        sql3 = "SELECT tb1.ScheduleID" + " FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2" + " ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.DataStatus != 1 AND tb1.CustomerID=?";
                        if (billingLocationID == null) {
                            sql3 += " AND tb1.LocationID = ?";
                        } else {
                            sql3 += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                        }
                        sql3 += ")";
                        cursor = db.rawQuery(sql3, sql3Args);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                dataIDArray.put(cursor.getPosition(), cursor.getString(cursor.getColumnIndex("ScheduleID")));
                            }
                            cursor.close();
                        }


                    } else if (ReportType.equalsIgnoreCase("Proposal")) {
                        // Proposals, customer images and score cards send only the location date
                        // under their server key, while dataIDArray keeps the DataStatus 2 IDs
                        // gathered above.
                        key = "equipment_proposal";
                        JSONObject Obj = new JSONObject();
                        Obj.put("equipment_proposal", LastSyncDate_string);
                        LastSyncDate_string = Obj.toString();
                    } else if (ReportType.equalsIgnoreCase("CustomerImage")) {
                        key = "customer_files";
                        JSONObject Obj = new JSONObject();
                        Obj.put("customer_files", LastSyncDate_string);
                        LastSyncDate_string = Obj.toString();
                    } else if (ReportType.equalsIgnoreCase("ScoreCard")) {
                        key = "score_card";
                        JSONObject Obj = new JSONObject();
                        Obj.put("score_card", LastSyncDate_string);
                        LastSyncDate_string = Obj.toString();
                    }
                }

            }
            // Closes the cursor most recently assigned to c, which is the last location or date
            // query run in the chosen branch.
            c.close();
            // The ID list is keyed by the server name of the report type; for invoices with local
            // IDs 5 and 9 this gives {"invoice":[5,9]}. A report type that matches no branch
            // leaves key empty.
            refreshObj.put(key, dataIDArray);
            // These three types have nothing to upload first, so they go straight to the refresh
            // download. Every other type uploads its local data table-wide (SyncType 0) and
            // downloads afterwards.
            if (key.equalsIgnoreCase("nonp3_service_calls") || key.equalsIgnoreCase("past_appointment") || key.equalsIgnoreCase("text_log_report")) {
                createRetrofitDownloadRefreshData(key, LastSyncDate_string, refreshObj.toString(), scheduleDateObj.toString());
            } else {
                createRetrofitDataUploadTableSync("", key, LastSyncDate_string, refreshObj.toString(), scheduleDateObj.toString(), 0, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads local data for one report type and then downloads the server's view. SyncType 0 is a
     * table-wide refresh that carries fullDataIDs and scheduleID into the download. SyncType 1
     * syncs the single report ReportId and passes ID on to the row download. The upload starts
     * only inside the DeleteLogSync callback, after the delete-log step.
     */
    public void createRetrofitDataUploadTableSync(final String ReportId,
                                                  final String Reporttype,
                                                  final String LastSyncDate,
                                                  final String fullDataIDs,
                                                  final String scheduleID,
                                                  final int SyncType, final String ID) {

        // DeleteLogSync gets this object as its callback target with code "DeleteLog".
        // simpleCallBack ignores that code, because the upload continues in the overridden
        // callback() instead.
        new DeleteLogSync(activity, CustomerTableSync.this, "DeleteLog") {
            @Override
            public void callback() {
                super.callback();
                String uploadData = "";
                GetModelClass getModelClass = null;
                GetZipFiles getZipFiles = null;

                // Table-wide sync builds the model without a report ID. Codes 1 and 2 share the
                // constructor that also takes ReportId.
                switch (SyncType) {
                    case 0:
                        getModelClass = new GetModelClass(CustomerTableSync.this.activity, CustomerTableSync.this.CustomerID,
                                CustomerTableSync.this.LocationID, CustomerTableSync.this.CustomerPID,
                                CustomerTableSync.this.LocationPID, CustomerTableSync.this.billingLocationID);
                        break;

                    case 1:
                    case 2:
                        getModelClass = new GetModelClass(CustomerTableSync.this.activity, CustomerTableSync.this.CustomerID,
                                CustomerTableSync.this.LocationID, CustomerTableSync.this.CustomerPID,
                                CustomerTableSync.this.LocationPID, CustomerTableSync.this.billingLocationID, ReportId);
                        break;
                }

                try {
                    // Each server key selects the model method that produces the JSON body. Some
                    // keys also prepare a zip of related files: "TableReportSync" for the whole
                    // table, or "SingleReportSync" for one report. The boolean passed to
                    // getInvoice, getDiagReport, getSA and getFilterSizeobject is false for
                    // table-wide sync and true for single-report sync.
                    if (Reporttype.equalsIgnoreCase("invoice")) {
                        if (SyncType == 0) {
                            getZipFiles = constructZip("TableReportSync", "invoice", "");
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
                        // Score cards, notes, contact info and CBA build their body the same way
                        // for every sync type and have no zip.
                        uploadData = getModelClass.getScoreCard().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_files")) {
                        if (SyncType == 0) {
                            getZipFiles = constructZip("TableReportSync", "customer_image", "");
                        } else if (SyncType == 1) {
                            getZipFiles = constructZip("SingleReportSync", "customer_image", ReportId);
                        }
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
                        if (SyncType == 0) {
                            uploadData = getModelClass.getAppointment().toString();
                        } else if (SyncType == 1) {
                            uploadData = getModelClass.getAppointment().toString();
                        }
                    } else if (Reporttype.equalsIgnoreCase("nonp3_service_calls")) {
                        // nothing is uploaded for non-PPP service calls
                    } else if (Reporttype.equalsIgnoreCase("customer_filter_size_report")) {
                        if (SyncType == 0) {
                            uploadData = getModelClass.getFilterSizeobject(false).toString();
                        } else if (SyncType == 1) {
                            uploadData = getModelClass.getFilterSizeobject(true).toString();
                            Log.v("Customer", "uploadData=" + uploadData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Retrofit's builder keeps only the client passed last, so requests use
                // okHttpClient, with 30-minute timeouts and body logging as a network interceptor.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(logging).build();

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES)
                        .writeTimeout(30, TimeUnit.MINUTES)
                        .connectTimeout(30, TimeUnit.MINUTES)
                        .addNetworkInterceptor(logging).build();

                // The scalars converter is registered before Gson, so the String response below is
                // delivered as the raw body text rather than being parsed as JSON.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://sync-host.example/p3-app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .client(okHttpClient)
                        .build();

                RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

                Log.v("LOG", "BOdy=" + uploadData);

                // A final copy is needed because the subscriber below is an inner class and can
                // only capture effectively final locals.
                final GetZipFiles finalGetZipFiles = getZipFiles;
                String type = "application/json; charset=utf-8";
                // The request runs on an IO thread and its results arrive on the main thread, so
                // the database work started from onNext also runs on the main thread.
                retroAPIService.postCustomerListData(RequestBody.create(MediaType.parse(type), uploadData))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Any network or HTTP failure of the upload ends the whole sync
                                // with status 0; no download is attempted.
                                CustomerTableSync.this.simpleCallback.simpleCallBack(0, "CustomerTableSync", "");
                            }

                            @Override
                            public void onNext(String data) {
                                Log.v("CustomerDetails", "Response" + data);
                                try {
                                    Bundle b = null;
                                    // Both sync types first store the server's reply. The bundle
                                    // then records which download must follow: a refresh carrying
                                    // the local ID list and schedule dates, or a single-row
                                    // download carrying ReportId and ID.
                                    if (SyncType == 0) {
                                        processResponseDataUpload(data);
                                        b = createBundleForUpload(SyncType, "DownloadRefresh_Specific_Sync", "", Reporttype, LastSyncDate, "", fullDataIDs, scheduleID);

                                    } else if (SyncType == 1) {
                                        processResponseDataUpload(data);
                                        b = createBundleForUpload(SyncType, "Row_Specific_Sync", ReportId, Reporttype, LastSyncDate, ID, "", "");
                                    }
                                    // With a zip, the download is deferred: the bundle is stored
                                    // on the zip helper and reaches downloadData through the
                                    // "uploadZip" code in simpleCallBack. Without a zip, the
                                    // download starts at once.
                                    if (finalGetZipFiles != null) {
                                        finalGetZipFiles.setCallbackData(b);
                                        finalGetZipFiles.uploadZip();
                                    } else {
                                        downloadData(b);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomerTableSync.this.simpleCallback.simpleCallBack(0, "CustomerTableSync", "");
                                }
                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }

    /**
     * Reads the bundle written by createBundleForUpload and starts the matching download. The keys
     * read here must stay identical to the ones written there.
     */
    private void downloadData(Bundle b) {

        String from = b.getString("from");
        String reportId = b.getString("reportID");
        String reportType = b.getString("reportType");
        String lastSyncDate = b.getString("lastSyncDate");
        String id = b.getString("ID");
        String fullDataIDs = b.getString("fullDataIDs");
        String scheduleID = b.getString("scheduleID");

        // A "from" value other than the two handled ones starts no download and sends no callback.
        if (from.equalsIgnoreCase("Row_Specific_Sync")) {
            createRetrofitSyncRowData(reportId, reportType, lastSyncDate, id);
        } else if (from.equalsIgnoreCase("DownloadRefresh_Specific_Sync")) {
            createRetrofitDownloadRefreshData(reportType, lastSyncDate, fullDataIDs, scheduleID);
        }
    }

    /**
     * Downloads the server copy of one report, identified by ReportId and ID, and hands the
     * response to processDownloadDataResponse in non-refresh mode. In that mode data is inserted
     * and cloud counts are updated, but stored last-sync dates are left alone.
     */
    public void createRetrofitSyncRowData(final String ReportId, final String Reporttype, final String LastSyncDate, final String ID) {
        Log.v("CustomerDetatilsNew", "Data" + ReportId + Reporttype + LastSyncDate + ID);

        Date date = new Date();
        SimpleDateFormat formatter = null;

        formatter = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        int diagnosticDataStatus = 0;

        if (Reporttype.equalsIgnoreCase("system_equipment")) {
            try {
                // For equipment, ReportId is a JSON array string whose element at index 1 is the
                // equipment ID. If parsing fails, the status sent stays 0.
                JSONArray jsonArray = new JSONArray(ReportId);
                String equipmentId = jsonArray.getString(1);
                diagnosticDataStatus = InvoiceUtls.equipmentImageDataStatus(activity, equipmentId);
                Log.v("eqiD", "=" + equipmentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        String date1 = formatter.format(date);
        String fromDate = date1 + "00:00:00";
        String toDate = date1 + "23:59:59";
        TimeZone tz = TimeZone.getDefault();
        // The device's default time-zone ID, for example "Europe/London", is sent so the server
        // can interpret dates in the device's zone.
        String timeZone = tz.getID();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .connectTimeout(15, TimeUnit.MINUTES)
                .addInterceptor(logging).build();

        // No scalars converter here, because the response is parsed by Gson into
        // DownloadDataResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-host.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
        // The argument order is fixed by RetroAPIService.getSyncRowData: CustomerPID, LocationPID,
        // IsPrimary. The refresh call uses a different order (IsPrimary, CustomerPID,
        // LocationPID), so arguments must not be copied between the two calls.
        retroAPIService.getSyncRowData(Dealer.getInstance(activity).getID(),
                Technician.getInstance(activity).getID(),
                CustomerID,
                LocationID, CustomerPID, LocationPID, IsPrimary, ID,
                ReportId, Reporttype, LastSyncDate, timeZone, "android", lastUploadedDate, diagnosticDataStatus)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed row download reports status 0 to the caller.
                        e.printStackTrace();
                        simpleCallback.simpleCallBack(0, "CustomerTableSync", "");
                    }

                    @Override
                    public void onNext(DownloadDataResponse downloadDataResponse) {
                        processDownloadDataResponse(downloadDataResponse, Reporttype, false);
                    }
                });
    }

    /**
     * Packs the parameters a follow-up download needs into a Bundle so they can travel through
     * GetZipFiles and come back to downloadData. "from" names the download kind.
     */
    private Bundle createBundleForUpload(int syncType, String Downloadrefresh, String reportId, String reportType, String lastSyncDate, String id, String dataIDs, String scheduleID) {
        Bundle b = new Bundle();
        b.putInt("syncType", syncType);
        b.putString("from", Downloadrefresh);
        b.putString("reportID", reportId);
        b.putString("reportType", reportType);
        b.putString("lastSyncDate", lastSyncDate);
        b.putString("ID", id);
        b.putString("fullDataIDs", dataIDs);
        b.putString("scheduleID", scheduleID);
        return b;
    }

    /**
     * Stores the server's lastUploadedDate and applies the reply's PPP and ESM parts to the local
     * database. If the reply is not JSON or lacks lastUploadedDate, the exception stops both
     * steps, lastUploadedDate keeps its earlier value, and the flow continues.
     */
    private void processResponseDataUpload(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            lastUploadedDate = obj.getString("lastUploadedDate");
            CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(obj, activity);
            customerDataResponseUpdate.updatePPP();
            customerDataResponseUpdate.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the zip helper with this object as its callback and prepares its data array right
     * away, so the payload reflects the database before the upload request is sent.
     */
    private GetZipFiles constructZip(String Syncrow, String tableType, String reportID) {
        GetZipFiles getZipFiles = new GetZipFiles(activity, Syncrow, LocationID, tableType, reportID, CustomerTableSync.this);
        getZipFiles.createDataArrayForZip();
        return getZipFiles;
    }

    /**
     * Requests the server's data for a whole report type at this location. It sends the last-sync
     * dates, the local IDs and, for appointments, the ScheduleID-to-date map, then processes the
     * reply in refresh mode, which also advances the stored sync dates.
     */
    public void createRetrofitDownloadRefreshData(final String Reporttype, final String LastSyncDate_string, final String fullDataIDs, final String scheduleID) {
        Log.e("Reporttype", "=" + Reporttype);
        Log.e("LastSyncDate_string", "=" + LastSyncDate_string);
        Log.e("fullDataIDs", "=" + fullDataIDs);
        Log.e("scheduleID", "=" + scheduleID);
        Log.e("CustomerID", "=" + CustomerID);
        Log.e("LocationID", "=" + LocationID);
        Log.e("IsPrimary", "=" + IsPrimary);
        Log.e("CustomerPID", "=" + CustomerPID);

        Date date = new Date();
        SimpleDateFormat formatter = null;

        formatter = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String date1 = formatter.format(date);
        String fromDate = date1 + "00:00:00";
        String toDate = date1 + "23:59:59";
        TimeZone tz = TimeZone.getDefault();
        String timeZone = tz.getID();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .connectTimeout(15, TimeUnit.MINUTES)
                .addInterceptor(logging).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-host.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

        // Argument order follows RetroAPIService.getDownloadRefreshData. lastUploadedDate is null
        // here when no upload preceded the call on this instance.
        retroAPIService.getDownloadRefreshData(Dealer.getInstance(activity).getID(),
                Technician.getInstance(activity).getID(), CustomerID, LocationID,
                IsPrimary, CustomerPID, LocationPID, Reporttype, LastSyncDate_string, timeZone,
                "android", fullDataIDs, scheduleID, lastUploadedDate)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        simpleCallback.simpleCallBack(0, "CustomerTableSync", "");
                    }

                    @Override
                    public void onNext(DownloadDataResponse downloadDataResponse) {
                        processDownloadDataResponse(downloadDataResponse, Reporttype, true);
                    }
                });
    }

    /**
     * Inserts the downloaded rows for one report type and updates the matching cloud-count
     * columns. In refresh mode it also moves the location's stored last-sync dates forward. It
     * then either downloads attached files or reports success. Report types other than the listed
     * server keys insert nothing but still reach the file step.
     */
    public void processDownloadDataResponse(DownloadDataResponse downloadDataResponse, String Reporttype, boolean isDownloadRefresh) {
        CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(activity, downloadDataResponse);
        SQLiteDatabase db = Utls.getDbObject(activity);

        if (Reporttype.equalsIgnoreCase("invoice")) {
            customerListDataInsert.insertInvoiceData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "InvoiceCloudCount", downloadDataResponse.getReportCount().getInvoiceCloudCount());
            }
            if (isDownloadRefresh) {
                // Sets InvoiceLastSyncDate to the newest LastSyncDate among this location's
                // invoices with DataStatus other than 0, keeping the old value when none has one.
                // Invoices dated T1 and T2 with T2 later store T2. The same bound value fills both
                // placeholders.
                String updateLastSyncInvoice = "UPDATE hvac_customer_location SET InvoiceLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncInvoice, sqlArgs(LocationID, LocationID));
                // An invoice refresh can also carry agreements, equipment and systems, and their
                // dates are advanced only when the reply contains a non-empty list of that kind.
                if (downloadDataResponse.getServiceAgreement() != null && !downloadDataResponse.getServiceAgreement().isEmpty()) {
                    // Agreements are tied to a location through their system, so the date is taken
                    // from agreements whose system row belongs to this location.
                    String updateLastSyncSA = "UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(updateLastSyncSA, sqlArgs(LocationID, LocationID));
                }
                if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty()) {
                    // Equipment is reached through the location's systems; the newest equipment
                    // LastSyncDate with DataStatus other than 0 becomes the location's
                    // EquipmentLastSyncDate.
                    String updateLastSyncEquipment = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                    db.execSQL(updateLastSyncEquipment, sqlArgs(LocationID, LocationID));
                }
                if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty()) {
                    String updateLastSyncSystem = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(updateLastSyncSystem, sqlArgs(LocationID, LocationID));
                }
            }
        } else if (Reporttype.equalsIgnoreCase("diagnostic")) {
            customerListDataInsert.insertDiagnosticData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "DiagnosticCloudCount", downloadDataResponse.getReportCount().getDiagnosticCloudCount());
            }
            if (isDownloadRefresh) {
                String updateLastSyncDiagnostic = "UPDATE hvac_customer_location SET DiagnosticLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.DiagnosticLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_report WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(updateLastSyncDiagnostic, sqlArgs(LocationID, LocationID));
                if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty()) {
                    String updateLastSyncEquipment = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                    db.execSQL(updateLastSyncEquipment, sqlArgs(LocationID, LocationID));
                }
                if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty()) {
                    String updateLastSyncSystem = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(updateLastSyncSystem, sqlArgs(LocationID, LocationID));
                }
            }
        } else if (Reporttype.equalsIgnoreCase("score_card")) {
            customerListDataInsert.insertScoreCardData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "ScoreCardCloudCount", downloadDataResponse.getReportCount().getScoreCardCloudCount());
            }
            if (isDownloadRefresh) {
                String updateLastSyncScoreCard = "UPDATE hvac_customer_location SET ScoreCardLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncScoreCard, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("customer_files")) {
            customerListDataInsert.insertCustomerFilesDownloadData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "CustomerImageCloudCount", downloadDataResponse.getReportCount().getCustomerImageCloudCount());
            }
            if (isDownloadRefresh) {
                String updateLastSyncImage = "UPDATE hvac_customer_location SET CustomerImageLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncImage, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("customer_notes")) {
            customerListDataInsert.insertCustomerNotes();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "NotesCloudCount", downloadDataResponse.getReportCount().getNotesCloudCount());
            }
            if (isDownloadRefresh) {
                String updateLastSyncCustomerNotes = "UPDATE hvac_customer_location SET NotesLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NotesLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_notes WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(updateLastSyncCustomerNotes, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("customer_filter_size_report")) {
            customerListDataInsert.insertCustomerFilterSizeDownloadData();
            Log.e("FilterResponse", downloadDataResponse.toString());
            // The extra null check on the count keeps a missing value from being unboxed into the
            // int parameter of updateCloudCount.
            if (downloadDataResponse.getReportCount() != null && downloadDataResponse.getReportCount().getCustomerFilterSizeCloudCount() != null) {
                updateCloudCount(downloadDataResponse, "CustomerFilterSizeCloudCount", downloadDataResponse.getReportCount().getCustomerFilterSizeCloudCount());
            }
            if (isDownloadRefresh) {
                String updateLastSyncCustomerFilterSize = "UPDATE hvac_customer_location SET CustomerFilterSizeLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerFilterSizeLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_filter_size WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(updateLastSyncCustomerFilterSize, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("contact_info")) {
            customerListDataInsert.insertLocationContactInfo();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "ContactInfoCloudCount", downloadDataResponse.getReportCount().getContactInfoCloudCount());
            }
            if (isDownloadRefresh) {
                String updateLastSyncLocationContact = "UPDATE hvac_customer_location SET ContactInfoLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncLocationContact, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
            customerListDataInsert.insertProposalData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "ProposalCloudCount", downloadDataResponse.getReportCount().getProposalCloudCount());
            }
            if (isDownloadRefresh) {
                // Proposals match on ServiceLocationID, the location column of the proposal table.
                String updateLastSyncProposal = "UPDATE hvac_customer_location SET ProposalLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncProposal, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("cba")) {
            customerListDataInsert.insertCBADownloadData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "CBACloudCount", downloadDataResponse.getReportCount().getCBACloudCount());
            }
            if (isDownloadRefresh) {
                String updateLastSyncCba = "UPDATE hvac_customer_location SET CBALastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncCba, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("service_agreement")) {
            customerListDataInsert.insertServiceAgreementDownloadData();
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "SACloudCount", downloadDataResponse.getReportCount().getSACloudCount());
            }

            if (isDownloadRefresh) {
                String updateLastSyncSA = "UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncSA, sqlArgs(LocationID, LocationID));

                if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty()) {
                    String updateLastSyncEquipment = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                    db.execSQL(updateLastSyncEquipment, sqlArgs(LocationID, LocationID));
                }
                if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty()) {
                    String updateLastSyncSystem = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                    db.execSQL(updateLastSyncSystem, sqlArgs(LocationID, LocationID));
                }
            }
        } else if (Reporttype.equalsIgnoreCase("system_equipment")) {
            customerListDataInsert.insertSystemEquipmentDownloadData();
            // A system/equipment download updates three separate count columns from the same
            // report-count object.
            if (downloadDataResponse.getReportCount() != null) {
                updateCloudCount(downloadDataResponse, "EquipmentSystemCloudCount", downloadDataResponse.getReportCount().getEquipmentSystemCloudCount());
                updateCloudCount(downloadDataResponse, "EquipmentCloudCount", downloadDataResponse.getReportCount().getEquipmentCloudCount());
                updateCloudCount(downloadDataResponse, "SystemCloudCount", downloadDataResponse.getReportCount().getSystemCloudCount());
            }
            if (isDownloadRefresh) {
                // In refresh mode both equipment and system dates are always recomputed for this
                // type, whether or not the reply contained such rows.
                String updateLastSyncEquipment = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";
                db.execSQL(updateLastSyncEquipment, sqlArgs(LocationID, LocationID));
                String updateLastSyncSystem = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncSystem, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("open_appointment")) {
            customerListDataInsert.insertAppointment();
            if (isDownloadRefresh) {
                // For appointment types, the count is updated only when the response carries a
                // report count.
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "OpenCallsCloudCount", downloadDataResponse.getReportCount().getOpenCallsCloudCount());
                }
                // Open calls count schedules that are neither complete nor cancelled; unlike the
                // ID query in downloadRefresh, IsRescheduled is not part of this condition.
                String updateLastSyncOpenCall = "UPDATE hvac_customer_location SET OpenCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.OpenCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ? AND DataStatus != 0 AND IsComplete = 0 AND IsCancelled = 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncOpenCall, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("past_appointment")) {
            customerListDataInsert.insertAppointment();
            if (isDownloadRefresh) {
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "PastCallsCloudCount", downloadDataResponse.getReportCount().getPastCallsCloudCount());
                }
                // Past calls take the newest date among completed or cancelled schedules at this
                // location.
                String updateLastSyncPastCall = "UPDATE hvac_customer_location SET PastCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.PastCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ? AND DataStatus != 0 AND (IsComplete = 1 OR IsCancelled = 1)) WHERE LocationID = ?";
                db.execSQL(updateLastSyncPastCall, sqlArgs(LocationID, LocationID));
            }
        } else if (Reporttype.equalsIgnoreCase("nonp3_service_calls")) {
            customerListDataInsert.insertNonPPPData();
            if (isDownloadRefresh) {
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "NonPPPCloudCount", downloadDataResponse.getReportCount().getNonPPPCloudCount());
                }
                String updateLastSyncNonPPPCall = "UPDATE hvac_customer_location SET NonPPPLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NonPPPLastSyncDate ELSE MAX(LastSyncDate) END FROM nonhvac_invoice_schedule WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                db.execSQL(updateLastSyncNonPPPCall, sqlArgs(LocationID, LocationID));
            }

        } else if (Reporttype.equalsIgnoreCase("text_log_report")) {
            customerListDataInsert.insertTextLogReport();
            if (isDownloadRefresh) {
                if (downloadDataResponse.getReportCount() != null) {
                    updateCloudCount(downloadDataResponse, "TextLogReportCloudCount", downloadDataResponse.getReportCount().getTextLogReportCloudCount());
                }
                // SMS rows are matched by location PID, not by LocationID, and with no DataStatus
                // condition. That is why the first argument here is LocationPID while the row
                // updated is found by LocationID.
                String updateLastTextLog = "UPDATE hvac_customer_location SET TextLogReportLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.TextLogReportLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_sms_log WHERE ServLocPID = ? ) WHERE LocationID = ?";
                db.execSQL(updateLastTextLog, sqlArgs(LocationPID, LocationID));
            }

        }

        // With files attached, DownloadFiles gets this object as its callback and the final status
        // reaches the caller through simpleCallBack. Otherwise success is reported here directly.
        if (downloadDataResponse.getFiles() != null) {
            new DownloadFiles(activity, downloadDataResponse.getFiles(), CustomerTableSync.this, Reporttype).downloadFiles();
        } else {
            simpleCallback.simpleCallBack(1, "CustomerTableSync", "");
        }
    }

    /**
     * Writes one count into the named column of the location row. The location comes from the
     * reply's report-count object rather than from this instance's LocationID.
     */
    private void updateCloudCount(DownloadDataResponse downloadDataResponse, String reportName, int reportValue) {
        SQLiteDatabase db = Utls.getDbObject(activity);
        SQLiteStatement stmt = null;
        // The column name is concatenated into the SQL; callers pass fixed names such as
        // "InvoiceCloudCount". LocationID is set to the same value that selects the row, so it is
        // left unchanged.
        stmt = db.compileStatement("UPDATE hvac_customer_location SET LocationID=?," + reportName + " = ? WHERE LocationID=?");
        // The single statement runs inside its own transaction, which is committed by
        // setTransactionSuccessful before endTransaction.
        db.beginTransaction();
        stmt.clearBindings();
        stmt.bindString(1, downloadDataResponse.getReportCount().getLocationID());
        stmt.bindLong(2, reportValue);
        stmt.bindString(3, downloadDataResponse.getReportCount().getLocationID());
        stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Turns any mix of values into SQLite bind arguments through String.valueOf. sqlArgs(12, "A7")
     * gives ["12","A7"], and a null value becomes the four-letter string "null" rather than a SQL
     * NULL.
     */
    private static String[] sqlArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Handles the end of a zip upload. Status 0 ends the sync with failure. Otherwise the object
     * is treated as the follow-up bundle and passed to downloadData, which starts the download
     * recorded under its "from" entry.
     */
    private void handleUploadZipCallBack(Integer status, Object o) {
        Bundle b = (Bundle) o;
        String requestCode = b.getString("from");

        if (status == 0) {
            simpleCallback.simpleCallBack(0, "CustomerTableSync", "");
        } else {
            if (o != null) {
                downloadData((Bundle) o);
            }
        }

    }


    /**
     * Routes callbacks from the helpers. "uploadZip" continues toward the download and "DeleteLog"
     * is ignored because the upload proceeds in DeleteLogSync's overridden callback(). Any other
     * code, for example from DownloadFiles, is forwarded to the caller as success with status 1,
     * whatever status arrived.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object object) {
        if (requestCode.equalsIgnoreCase("uploadZip")) {
            handleUploadZipCallBack(status, object);
        } else if (!requestCode.equalsIgnoreCase("DeleteLog")) {
            simpleCallback.simpleCallBack(1, "CustomerTableSync", "");
        }
    }
}
