/*
 * Downloads one kind of customer report for a single service location from a remote API and stores
 * it in the local SQLite database. downloadReport reads identifiers from the given JSON row and,
 * for some report types, builds a JSON bundle of the location's stored last-sync dates.
 * createRetrofitDownloadData sends these, along with dealer, technician, customer and location
 * keys, and hands the reply to processDownloadDataResponse. That method dispatches on the report
 * type to insert rows, record cloud counts and, on a refresh, advance the matching sync-date
 * columns of hvac_customer_location. If the reply lists files, they are downloaded next and the
 * result returns through this object's own simpleCallBack, which reports status 1 or 0 to the
 * caller's callback.
 */
package com.britevio.phoneApp.sync;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SimpleCallback so it can be handed to DownloadFiles as the listener, translating that
 * result into the status codes the caller's callback expects. All request identifiers are fixed at
 * construction, so one instance carries one report request for one location.
 */
public class CustomerReportDownload implements SimpleCallback<Integer, String, Object> {

    Activity activity;
    /**
     * The source row for this report; its keys are read in downloadReport, and on failure the same
     * object is handed back to the caller.
     */
    JSONObject dataObj;
    /**
     * Selects the branch in both downloadReport and processDownloadDataResponse; every comparison
     * is case-insensitive, and a value that matches no branch simply skips the type-specific work.
     */
    String ReportType;
    /**
     * LocationID binds the local sync-date lookups and updates and is also sent to the API;
     * CustomerID is only sent.
     */
    String CustomerID, LocationID;
    /**
     * Sent to the API as they are; LocationPID also keys the text log sync-date update.
     */
    int CustomerPID, LocationPID, IsPrimary;
    /**
     * Caller's listener: status 1 with an empty string on success, status 0 with dataObj on
     * failure.
     */
    SimpleCallback<Integer,String,Object>simpleCallback;

    /**
     * The Integer arguments are unboxed into int fields here, so passing null for CustomerPID,
     * LocationPID or IsPrimary throws NullPointerException during construction.
     */
    public CustomerReportDownload(Activity activity, JSONObject dataObj, SimpleCallback<Integer, String, Object> simpleCallback, String CustomerID, Integer CustomerPID, Integer LocationPID, String LocationID, Integer IsPrimary,String ReportType) {
        this.activity=activity;
        this.simpleCallback=simpleCallback;
        this.dataObj = dataObj;
        this.CustomerID = CustomerID;
        this.CustomerPID = CustomerPID;
        this.LocationPID = LocationPID;
        this.LocationID = LocationID;
        this.IsPrimary = IsPrimary;
        this.ReportType = ReportType;
    }

    /**
     * Collects the row ID, the report ID and a sync-date payload for the current ReportType, then
     * starts the request. Types that have no branch here, such as score_card, still send the
     * request, with all three values left as empty strings.
     */
    public void downloadReport(){
        // Any exception in this block, such as a JSONException from a missing key or a
        // NullPointerException from a null ReportType, is caught at the end. No request is then
        // sent and the caller's callback is not invoked.
        try {
            // Despite its name, ScheduleTimeStr carries the JSON sync-date bundle that is passed
            // on as the LastSyncDate argument.
            String ScheduleTimeStr = "";
            String ReportID = "";
            String SyncDateStr = "";
            String ID = "";
            if (ReportType.equalsIgnoreCase("invoice")){
                ReportID = dataObj.getString("InvoiceID");
                dataObj.getString("InvoiceNo");
                ID = dataObj.getString("ID");
                SyncDateStr = dataObj.getString("LastSyncDate");
                // Index 0 holds the system sync date and index 1 the equipment sync date, matching
                // the order of the two columns selected.
                JSONArray jArray = new JSONArray();
                JSONObject jObject = new JSONObject();
                String   query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location" +
                        "  WHERE LocationID = ?";
                // LocationID is bound as a query argument rather than concatenated into the SQL.
                Cursor cursor = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});
                // Each matching row overwrites the same keys, so with several rows the last one
                // wins. With no row, jObject stays empty and the payload is "{}".
                while (cursor.moveToNext()) {
                    try {
                        jArray.put(0, cursor.getString(cursor.getColumnIndex("SystemLastSyncDate")));
                        jArray.put(1, cursor.getString(cursor.getColumnIndex("EquipmentLastSyncDate")));
                        jObject.put("invoice", SyncDateStr);
                        jObject.put("system_equipment", jArray);
                        jObject.put("service_agreement", cursor.getString(cursor.getColumnIndex("SALastSyncDate")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                // For example, a stored system date S, equipment date E and agreement date A give
                // {"invoice":<row LastSyncDate>,"system_equipment":[S,E],"service_agreement":A}.
                ScheduleTimeStr = jObject.toString();
            }
            else if (ReportType.equalsIgnoreCase("diagnostic")){
                ID = dataObj.getString("ID");
                ReportID = dataObj.getString("ReportID");
                dataObj.getString("DiagnosticRefNo");
                SyncDateStr = dataObj.getString("LastSyncDate");
                JSONArray jArray = new JSONArray();
                JSONObject jObject = new JSONObject();
                String   query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location" +
                        "  WHERE LocationID = ?";
                Cursor cursor = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});
                while (cursor.moveToNext()) {
                    try {
                        jArray.put(0, cursor.getString(cursor.getColumnIndex("SystemLastSyncDate")));
                        jArray.put(1, cursor.getString(cursor.getColumnIndex("EquipmentLastSyncDate")));
                        jObject.put("diagnostic", SyncDateStr);
                        jObject.put("system_equipment", jArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                ScheduleTimeStr = jObject.toString();
            }
            else if (ReportType.equalsIgnoreCase("open_appointment") || ReportType.equalsIgnoreCase("past_appointment")) {
                ID = dataObj.getString("ScheduleID");
            }
            else if (ReportType.equalsIgnoreCase("customer_files")) {
                ID = dataObj.getString("ID");
                ReportID = dataObj.getString("ImageID");
            }
            else if (ReportType.equalsIgnoreCase("equipment_proposal")) {
                ID = dataObj.getString("ID");
                ReportID = dataObj.getString("ProposalID");
                SyncDateStr = dataObj.getString("LastSyncDate");

                JSONArray jArray = new JSONArray();
                JSONObject jObject = new JSONObject();
                String   query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location" +
                        "  WHERE LocationID = ?";
                Cursor cursor = Utls.getDbObject(activity).rawQuery(query, new String[]{String.valueOf(LocationID)});
                while (cursor.moveToNext()) {
                    try {
                        jArray.put(0, cursor.getString(cursor.getColumnIndex("SystemLastSyncDate")));
                        jArray.put(1, cursor.getString(cursor.getColumnIndex("EquipmentLastSyncDate")));
                        jObject.put("system_equipment", jArray);
                        jObject.put("service_agreement", cursor.getString(cursor.getColumnIndex("SALastSyncDate")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                ScheduleTimeStr = jObject.toString();
            }
            // Starts the asynchronous request; this method returns before any response arrives.
            createRetrofitDownloadData(ReportID,ReportType,ID,ScheduleTimeStr);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Builds a Retrofit client for this single call and subscribes to the download. The ReportType
     * parameter shadows the field, and LastSyncDate receives the JSON bundle built in
     * downloadReport.
     */
    public void createRetrofitDownloadData(final String ReportId, final String ReportType, final String ID,final String LastSyncDate){
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String dateStart = dateFormat.format(date) + "00:00:00";
        String dateEnd = dateFormat.format(date) + "23:59:59";
        // The device's default zone ID, such as "Asia/Kolkata", is sent as the Timezone argument.
        String Timezone = TimeZone.getDefault().getID();
        // BODY level logs complete request and response bodies for this client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Read, write and connect timeouts are each 900 seconds, which is 15 minutes.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(900, TimeUnit.SECONDS)
                .writeTimeout(900, TimeUnit.SECONDS)
                .connectTimeout(900, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        // Gson converts the reply into DownloadDataResponse, and the RxJava adapter lets the
        // service method return an rx.Observable.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://service.example/p3-app-api/api/v16.1Ph/").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        // Arguments are positional and must follow the parameter order of
        // RetroAPIService.getDownloadData. Dealer and technician IDs come from their singletons,
        // and the platform string is fixed to "android".
        rx.Observable<DownloadDataResponse> reportRequestObject = apiService.getDownloadData(Dealer.getInstance(activity).getID(), Technician.getInstance(activity).getID(), CustomerID, LocationID, CustomerPID, LocationPID, IsPrimary, ID,ReportId,ReportType,LastSyncDate,Timezone,"android");

        // The network call runs on the io scheduler, while onNext and onError run on the Android
        // main thread, so the database inserts in processDownloadDataResponse also run on the main
        // thread.
        reportRequestObject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<DownloadDataResponse>() {
            @Override
            public void onCompleted() {

            }

            // Any transport, HTTP or conversion error ends here and reports status 0 with the
            // original dataObj.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                simpleCallback.simpleCallBack(0,"CustomerReportDownload",dataObj);
            }

            // This path always passes false for IsDownloadRefresh, so the sync-date column updates
            // are skipped for responses handled here.
            @Override
            public void onNext(DownloadDataResponse downloadDataResponse) {
                Log.v("CustomerDetailsNew", "Response::: " + downloadDataResponse);
                processDownloadDataResponse(downloadDataResponse,ReportType,false);
            }
        });
    }

    /**
     * Stores one response. For each report type it calls the matching insert method and writes the
     * cloud count from getReportCount when present. When IsDownloadRefresh is true, it also
     * recomputes the location's sync-date columns from the newly stored rows. It ends by either
     * downloading listed files or reporting success.
     */
    public void processDownloadDataResponse(DownloadDataResponse downloadDataResponse, String ReportType,boolean IsDownloadRefresh) {

         // One insert helper wraps the whole response; each branch picks only the insert method
         // for its own report type.
         CustomerListDataInsert insert = new CustomerListDataInsert(activity, downloadDataResponse);
        SQLiteDatabase db = Utls.getDbObject(activity);
        if (ReportType.equalsIgnoreCase("invoice")){
            insert.insertInvoiceData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"InvoiceCloudCount",downloadDataResponse.getReportCount().getInvoiceCloudCount());
            }
            if (IsDownloadRefresh) {
                // Sets the column to the newest LastSyncDate among live rows (DataStatus != 0) for
                // this location. If no such row exists, MAX returns NULL and the CASE keeps the
                // column's current value instead of writing NULL. Both placeholders bind
                // LocationID.
                db.execSQL("UPDATE hvac_customer_location SET InvoiceLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                // These extra columns are recomputed only when the response actually carried that
                // list, so an absent or empty list leaves the stored date alone. Agreements reach
                // the location through their system; the WHERE on tb2.LocationID drops rows
                // without a matching system.
                if (downloadDataResponse.getServiceAgreement() != null && !downloadDataResponse.getServiceAgreement().isEmpty())
                    db.execSQL("UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate" +  " ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                // Equipment is tied to the location through hvac_diag_system; the filter on
                // tb2.DataStatus excludes systems that have no equipment row.
                if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty())
                    db.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate"+ " ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty())
                    db.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("diagnostic")){
            // Like invoice, but with no service-agreement recomputation.
            insert.insertDiagnosticData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"DiagnosticCloudCount",downloadDataResponse.getReportCount().getDiagnosticCloudCount());
            }
            if (IsDownloadRefresh) {
                // Diagnostic reports are matched on LocationID directly, whereas invoices are
                // matched on ServiceLocationID.
                db.execSQL("UPDATE hvac_customer_location SET DiagnosticLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.DiagnosticLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_report WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty())
                    db.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate" + " ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty())
                    db.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("score_card")){
            insert.insertScoreCardData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"ScoreCardCloudCount",downloadDataResponse.getReportCount().getScoreCardCloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET ScoreCardLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("customer_files")){
            insert.insertCustomerFilesDownloadData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"CustomerImageCloudCount",downloadDataResponse.getReportCount().getCustomerImageCloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET CustomerImageLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("customer_notes")){
            insert.insertCustomerNotes();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"NotesCloudCount",downloadDataResponse.getReportCount().getNotesCloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET NotesLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NotesLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_notes WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("customer_filter_size_report")){
            // This is the only branch that also requires the count itself to be non-null before it
            // is unboxed into updateCloudCount's int parameter.
            insert.insertCustomerFilterSizeDownloadData();
            Log.e("FilterResponse",downloadDataResponse.toString());
            if (downloadDataResponse.getReportCount() != null && downloadDataResponse.getReportCount().getCustomerFilterSizeCloudCount() != null){
                updateCloudCount(downloadDataResponse,"CustomerFilterSizeCloudCount",downloadDataResponse.getReportCount().getCustomerFilterSizeCloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET CustomerFilterSizeLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerFilterSizeLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_filter_size WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("contact_info")){
            insert.insertLocationContactInfo();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"ContactInfoCloudCount",downloadDataResponse.getReportCount().getContactInfoCloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET ContactInfoLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("equipment_proposal")){
            // The proposal sync date is taken from esm_proposal_master, matched on
            // ServiceLocationID.
            insert.insertProposalData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"ProposalCloudCount",downloadDataResponse.getReportCount().getProposalCloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET ProposalLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("cba")){
            insert.insertCBADownloadData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"CBACloudCount",downloadDataResponse.getReportCount().getCBACloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET CBALastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("service_agreement")){
            insert.insertServiceAgreementDownloadData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"SACloudCount",downloadDataResponse.getReportCount().getSACloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate"+ " ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty())
                    db.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate"+ " ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty())
                    db.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("system_equipment")){
            // Three counts are written from one response. On refresh, equipment and system dates
            // are recomputed without the list checks the other branches use.
            insert.insertSystemEquipmentDownloadData();
            if (downloadDataResponse.getReportCount() != null){
                updateCloudCount(downloadDataResponse,"EquipmentSystemCloudCount",downloadDataResponse.getReportCount().getEquipmentSystemCloudCount());
                updateCloudCount(downloadDataResponse,"EquipmentCloudCount",downloadDataResponse.getReportCount().getEquipmentCloudCount());
                updateCloudCount(downloadDataResponse,"SystemCloudCount",downloadDataResponse.getReportCount().getSystemCloudCount());
            }
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate"+ " ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                db.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("open_appointment")){
            // Open and past appointments share one insert method and one table; they differ only
            // in the count column and in the status filter of the sync-date query.
            insert.insertAppointment();
            if (IsDownloadRefresh) {
                // In these appointment, non-P3 and text log branches the cloud count is written
                // only on a refresh, after the null check the other branches have.
                if (downloadDataResponse.getReportCount() != null){
                    updateCloudCount(downloadDataResponse,"OpenCallsCloudCount",downloadDataResponse.getReportCount().getOpenCallsCloudCount());
                }
                // Open means neither complete nor cancelled.
                db.execSQL("UPDATE hvac_customer_location SET OpenCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.OpenCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ? AND DataStatus != 0 AND IsComplete = 0 AND IsCancelled = 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID}); }
        }
        else if (ReportType.equalsIgnoreCase("past_appointment")){
            insert.insertAppointment();
            if (IsDownloadRefresh) {
                if (downloadDataResponse.getReportCount() != null){
                    updateCloudCount(downloadDataResponse,"PastCallsCloudCount",downloadDataResponse.getReportCount().getPastCallsCloudCount());
                }
                // Past means complete or cancelled, the exact complement of the open filter among
                // live rows.
                db.execSQL("UPDATE hvac_customer_location SET PastCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.PastCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ? AND DataStatus != 0 AND (IsComplete = 1 OR IsCancelled = 1)) WHERE LocationID = ?", new Object[]{LocationID, LocationID}); }
        }
        else if (ReportType.equalsIgnoreCase("nonp3_service_calls")){
            insert.insertNonPPPData();
            if (IsDownloadRefresh) {
                if (downloadDataResponse.getReportCount() != null){
                    updateCloudCount(downloadDataResponse,"NonPPPCloudCount",downloadDataResponse.getReportCount().getNonPPPCloudCount());
                }
                db.execSQL("UPDATE hvac_customer_location SET NonPPPLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NonPPPLastSyncDate ELSE MAX(LastSyncDate) END FROM nonhvac_invoice_schedule WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        }
        else if (ReportType.equalsIgnoreCase("text_log_report")){
            insert.insertTextLogReport();
            if (IsDownloadRefresh) {
                if (downloadDataResponse.getReportCount() != null){
                    updateCloudCount(downloadDataResponse,"TextLogReportCloudCount",downloadDataResponse.getReportCount().getTextLogReportCloudCount());
                }
                // Text log rows are keyed by ServLocPID, so LocationPID is bound as a string. This
                // query has no DataStatus filter, unlike the others.
                db.execSQL("UPDATE hvac_customer_location SET TextLogReportLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.TextLogReportLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_sms_log WHERE ServLocPID = ? ) WHERE LocationID = ?", new Object[]{String.valueOf(LocationPID), LocationID});
            }
        }
        // When files are listed, success is not reported here; DownloadFiles reports back through
        // this object's simpleCallBack instead.
        if (downloadDataResponse.getFiles() != null) {
            new DownloadFiles(activity,downloadDataResponse.getFiles(),this,ReportType).downloadFiles();
        }
        else {
            // With no files to fetch, the download is complete and status 1 is sent at once.
            simpleCallback.simpleCallBack(1,"CustomerReportDownload","");
        }
    }

    /**
     * Writes one count column on the location row. Callers must have checked that
     * response.getReportCount() is non-null, because it is dereferenced for the location ID.
     */
    private void updateCloudCount(DownloadDataResponse response,String col,int cloudCount){
        SQLiteDatabase db = Utls.getDbObject(activity);
        // The column name cannot be bound as a parameter, so it is concatenated; every caller in
        // this class passes a fixed literal.
        String  sql = "UPDATE hvac_customer_location SET LocationID=?," + col + " = ? WHERE LocationID=?";
        SQLiteStatement stUpdate  = db.compileStatement(sql);
        // The compiled update runs inside a transaction that is marked successful before ending,
        // so the single write is committed.
        db.beginTransaction();
        stUpdate.clearBindings();
        // The row is located by the LocationID in the response's report count, not by this
        // object's LocationID field.
        stUpdate.bindString(1, response.getReportCount().getLocationID());
        stUpdate.bindLong(2, cloudCount);
        stUpdate.bindString(3, response.getReportCount().getLocationID());
        stUpdate.executeUpdateDelete();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Receives the DownloadFiles result: status 1 becomes success for the caller, and any other
     * value, including null, becomes status 0 with dataObj. A null status is unboxed in the
     * comparison and throws.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        if (status == 1){
            simpleCallback.simpleCallBack(1,"CustomerReportDownload","");
        }
        else {
            simpleCallback.simpleCallBack(0,"CustomerReportDownload",dataObj);
        }
    }
}
