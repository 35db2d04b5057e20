/*
 * Downloads one category of a customer location's report data from the server and writes it into
 * the local SQLite database. createRetrofitDownloadData reads the request parameters from a Bundle
 * and copies the IDs into fields. It then makes an RxJava call whose response is handed to
 * processDownloadDataResponse. That method picks one CustomerListDataInsert routine by report type
 * and stores the server's cloud counts through updateCloudCount. On a refresh it also recomputes
 * per-category last-sync dates on hvac_customer_location. It finishes by passing any attached
 * files to DownloadFiles, or by reporting code 1 through the callback; a network error reports
 * code 0 instead.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadReportSync {

    /**
     * Used to reach the database through Utls and to look up the Dealer and Technician singletons.
     */
    Context context;
    /**
     * Receives the outcome: first argument 1 for success or 0 for a network error, second the
     * report type, third the report id on success or an empty string on error.
     */
    SimpleCallback<Integer, String, Object> callback;
    /**
     * Stays 0 until createRetrofitDownloadData runs; LocationPID is the key that the
     * text_log_report refresh matches against hvac_sms_log.ServLocPID.
     */
    int CustomerPID = 0;
    int LocationPID = 0;
    /**
     * LocationID and ReportId are read by processDownloadDataResponse, so they are null there
     * unless createRetrofitDownloadData has already run on this instance.
     */
    String CustomerID, LocationID, ReportId;

    public DownloadReportSync(Context context, SimpleCallback<Integer, String, Object> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Missing Bundle keys give null for the string values and 0 for the int values, and those are
     * sent to the server unchanged. The local variables shadow the fields of the same names, so
     * the copies below are what make the IDs visible to the later response handler.
     */
    public void createRetrofitDownloadData(Bundle bundle) {
        String CustomerID = bundle.getString("CustomerID");
        String LocationID = bundle.getString("LocationID");
        int CustomerPID = bundle.getInt("CustomerPID");
        int LocationPID = bundle.getInt("LocationPID");
        int IsPrimary = bundle.getInt("IsPrimary");
        String ID = bundle.getString("ID");
        String ReportID = bundle.getString("ReportId");
        String Reporttype = bundle.getString("Reporttype");
        String LastSyncDate = bundle.getString("LastSyncDate");
        // Copied into fields because processDownloadDataResponse runs later, from the subscriber,
        // and builds its location-scoped SQL and callback from these fields rather than from the
        // Bundle.
        this.ReportId = ReportID;
        this.CustomerID = CustomerID;
        this.LocationID = LocationID;
        this.CustomerPID = CustomerPID;
        this.LocationPID = LocationPID;
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String currentTimeStamp = df.format(date);
        String start = currentTimeStamp + "00:00:00";
        String endTimeForCurrentDate = currentTimeStamp + "23:59:59";
        // The device's time-zone ID (for example "America/New_York") is sent with the request.
        String timeZone = TimeZone.getDefault().getID();
        // BODY level writes full request and response bodies, including every downloaded record,
        // to the log.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Read, write and connect timeouts are each 15 minutes, so a slow or very large download
        // is not cut off by the shorter library defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .connectTimeout(15, TimeUnit.MINUTES)
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // The Gson converter turns the JSON body into DownloadDataResponse, and the RxJava adapter
        // lets the service method return an Observable instead of a Call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fieldservice.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        RetroAPIService loginObj = retrofit.create(RetroAPIService.class);
        // Dealer and Technician IDs come from their singletons, and the device type is always
        // "android"; the remaining arguments are the Bundle values, in the order the service
        // method declares.
        loginObj.getDownloadData(Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), CustomerID, LocationID, CustomerPID,
                LocationPID, IsPrimary, ID, ReportID, Reporttype, LastSyncDate, timeZone, "android")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An empty string takes the place of the report id, which tells the caller
                        // that nothing was stored for this report type.
                        callback.simpleCallBack(0, Reporttype, "");

                    }

                    @Override
                    public void onNext(DownloadDataResponse response) {
                        // Passing false means this is not a refresh: rows are inserted and counts
                        // recorded, but no last-sync date columns are recomputed.
                        processDownloadDataResponse(response, Reporttype, false);
                    }
                });
    }

    /**
     * Calls equalsIgnoreCase on Reporttype, so it must not be null. Matching ignores case, so
     * "Invoice" and "invoice" take the same branch. A type that matches no branch inserts nothing
     * but still reaches the file and callback step at the end. Every branch first inserts, then
     * records counts, and only when IsDownloadRefresh is true rewrites the last-sync columns of
     * the hvac_customer_location row whose LocationID equals the field.
     */
    public void processDownloadDataResponse(DownloadDataResponse response, String Reporttype, boolean IsDownloadRefresh) {

        // Each branch calls exactly one insert routine on this helper, which reads its rows from
        // the response it wraps.
        CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(context, response);

        SQLiteDatabase dbObject = Utls.getDbObject(context);
        // Each invoice row is tied to the location through ServiceLocationID rather than
        // LocationID.
        if (Reporttype.equalsIgnoreCase("invoice")) {


            customerListDataInsert.insertInvoiceData();
            // With no ReportCount block in the response, the count columns keep their previous
            // values.
            if (response.getReportCount() != null) {
                updateCloudCount(response, "InvoiceCloudCount", response.getReportCount().getInvoiceCloudCount());
            }


            // Each last-sync update follows the same pattern: take MAX(LastSyncDate) over this
            // location's rows with DataStatus != 0. When no such row exists, MAX is NULL and the
            // CASE writes back the column's own current value, so it is left unchanged instead of
            // being cleared. LocationID is bound twice, once for the subquery and once for the
            // outer WHERE.
            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET InvoiceLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?" +
                        " AND DataStatus != 0 " +
                        ") WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                // An invoice download can also carry service agreements, equipment and systems, so
                // each of those dates is recomputed only when the response actually contained that
                // list.
                if (response.getServiceAgreement() != null && !response.getServiceAgreement().isEmpty()) {
                    // Agreements have no location column, so they are tied to a location through
                    // their SystemID joined to hvac_diag_system. Because the WHERE clause filters
                    // on tb2.LocationID, agreements with no matching system are excluded.
                    dbObject.execSQL("UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate " +
                            "ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE " +
                            "tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                }
                if (response.getEquipment() != null && !response.getEquipment().isEmpty()) {
                    // Equipment reaches the location through its system; the WHERE on
                    // tb2.DataStatus drops systems that have no equipment, since their LEFT JOIN
                    // columns are NULL.
                    dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL" +
                            " THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 " +
                            "ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                }
                if (response.getSystem() != null && !response.getSystem().isEmpty()) {
                    dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = " +
                            "( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                            "FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                }
            }
        } else if (Reporttype.equalsIgnoreCase("diagnostic")) {

            // The diagnostic refresh updates DiagnosticLastSyncDate unconditionally, and the
            // equipment and system dates only when those lists came back.
            customerListDataInsert.insertDiagnosticData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "DiagnosticCloudCount", response.getReportCount().getDiagnosticCloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET DiagnosticLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.DiagnosticLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_report WHERE LocationID = ?" +
                        " AND DataStatus != 0)" +
                        " WHERE LocationID = ?", new Object[]{LocationID, LocationID});


                if (response.getEquipment() != null && !response.getEquipment().isEmpty()) {
                    dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL" +
                            " THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 " +
                            "ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                }
                if (response.getSystem() != null && !response.getSystem().isEmpty()) {
                    dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = " +
                            "( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                            "FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                }
            }
        } else if (Reporttype.equalsIgnoreCase("score_card")) {

            // Score card, customer files and customer notes each touch only their own count column
            // and their own last-sync column.
            customerListDataInsert.insertScoreCardData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "ScoreCardCloudCount", response.getReportCount().getScoreCardCloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET ScoreCardLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.ScoreCardLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ? AND " +
                        "DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("customer_files")) {

            customerListDataInsert.insertCustomerFilesDownloadData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "CustomerImageCloudCount", response.getReportCount().getCustomerImageCloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET CustomerImageLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.CustomerImageLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ? AND " +
                        "DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("customer_notes")) {

            customerListDataInsert.insertCustomerNotes();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "NotesCloudCount", response.getReportCount().getNotesCloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET NotesLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN" +
                        " hvac_customer_location.NotesLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_notes WHERE LocationID = ? AND " +
                        "DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("customer_filter_size_report")) {

            // Unlike the other branches, this one also requires the count itself to be non-null.
            // updateCloudCount takes an int, and unboxing a null Integer would throw a
            // NullPointerException.
            customerListDataInsert.insertCustomerFilterSizeDownloadData();
            // Writes the whole response's toString at error level on every filter-size download.
            Log.e("FilterResponse", response.toString());
            if (response.getReportCount() != null && response.getReportCount().getCustomerFilterSizeCloudCount() != null) {
                updateCloudCount(response, "CustomerFilterSizeCloudCount", response.getReportCount().getCustomerFilterSizeCloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET CustomerFilterSizeLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN" +
                        " hvac_customer_location.CustomerFilterSizeLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_filter_size WHERE LocationID = ?" +
                        " AND DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("contact_info")) {

            // Contact info rows are read from hvac_location_contactinfo, keyed by LocationID.
            customerListDataInsert.insertLocationContactInfo();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "ContactInfoCloudCount", response.getReportCount().getContactInfoCloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET ContactInfoLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.ContactInfoLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ? AND" +
                        " DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {

            customerListDataInsert.insertProposalData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "ProposalCloudCount", response.getReportCount().getProposalCloudCount());
            }


            if (IsDownloadRefresh) {
                // Proposals, like invoices, are matched on ServiceLocationID.
                dbObject.execSQL("UPDATE hvac_customer_location SET ProposalLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate" +
                        " ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ? AND " +
                        "DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("cba")) {

            // The CBA refresh touches only CBALastSyncDate, computed from hvac_rvsr_cba_report.
            customerListDataInsert.insertCBADownloadData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "CBACloudCount", response.getReportCount().getCBACloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET CBALastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate " +
                        "ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ? AND DataStatus != 0 " +
                        ") WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("service_agreement")) {

            // The service-agreement refresh always recomputes SALastSyncDate, and recomputes the
            // equipment and system dates only when those lists are present.
            customerListDataInsert.insertServiceAgreementDownloadData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "SACloudCount", response.getReportCount().getSACloudCount());
            }


            if (IsDownloadRefresh) {
                dbObject.execSQL("UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate " +
                        "ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE " +
                        "tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                if (response.getEquipment() != null && !response.getEquipment().isEmpty()) {
                    dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL" +
                            " THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 " +
                            "ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                }
                if (response.getSystem() != null && !response.getSystem().isEmpty()) {
                    dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = " +
                            "( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                            "FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                }
            }
        } else if (Reporttype.equalsIgnoreCase("system_equipment")) {

            // One system_equipment response carries three separate counts, and each is stored in
            // its own column.
            customerListDataInsert.insertSystemEquipmentDownloadData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "EquipmentSystemCloudCount", response.getReportCount().getEquipmentSystemCloudCount());
                updateCloudCount(response, "EquipmentCloudCount", response.getReportCount().getEquipmentCloudCount());
                updateCloudCount(response, "SystemCloudCount", response.getReportCount().getSystemCloudCount());

            }


            if (IsDownloadRefresh) {
                // Both the equipment and system dates are recomputed on every refresh, whether or
                // not the lists are empty; with no matching rows the CASE keeps the old values.
                dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL" +
                        " THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 " +
                        "ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
                dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = " +
                        "( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("open_appointment")) {

            // Open and past appointments share one insert routine and one table,
            // hvac_inv_schedule. They differ only in the count column and in the filter used for
            // the last-sync date.
            customerListDataInsert.insertAppointment();


            if (IsDownloadRefresh) {
                // In this branch and the three that follow, the cloud count is written only during
                // a refresh, and getReportCount is dereferenced without a null check.
                updateCloudCount(response, "OpenCallsCloudCount", response.getReportCount().getOpenCallsCloudCount());
                // Open means neither completed nor cancelled (IsComplete = 0 AND IsCancelled = 0).
                dbObject.execSQL("UPDATE hvac_customer_location SET OpenCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.OpenCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ?" +
                        " AND DataStatus != 0 AND IsComplete = 0 AND IsCancelled = 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("past_appointment")) {

            customerListDataInsert.insertAppointment();


            if (IsDownloadRefresh) {
                updateCloudCount(response, "PastCallsCloudCount", response.getReportCount().getPastCallsCloudCount());
                // Past is the complement used here: a row counts if it is completed or cancelled.
                dbObject.execSQL("UPDATE hvac_customer_location SET PastCallsLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN" +
                        " hvac_customer_location.PastCallsLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ? " +
                        "AND DataStatus != 0 AND (IsComplete = 1 OR IsCancelled = 1)) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("nonp3_service_calls")) {

            customerListDataInsert.insertNonPPPData();


            if (IsDownloadRefresh) {
                // Non-P3 service calls are stored in nonhvac_invoice_schedule and get their own
                // count and sync column.
                updateCloudCount(response, "NonPPPCloudCount", response.getReportCount().getNonPPPCloudCount());
                dbObject.execSQL("UPDATE hvac_customer_location SET NonPPPLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.NonPPPLastSyncDate ELSE MAX(LastSyncDate) END FROM nonhvac_invoice_schedule WHERE LocationID = ? AND" +
                        " DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
            }
        } else if (Reporttype.equalsIgnoreCase("text_log_report")) {

            customerListDataInsert.insertTextLogReport();


            if (IsDownloadRefresh) {
                updateCloudCount(response, "TextLogReportCloudCount", response.getReportCount().getTextLogReportCloudCount());
                // This query differs from the rest: rows are matched on ServLocPID against the
                // LocationPID field, which is placed in the SQL text as a quoted literal. There is
                // no DataStatus filter, and only the outer LocationID is a bound parameter.
                dbObject.execSQL("UPDATE hvac_customer_location SET TextLogReportLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN " +
                        "hvac_customer_location.TextLogReportLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_sms_log WHERE ServLocPID = '" + LocationPID + "' " +
                        ") WHERE LocationID = ?", new Object[]{LocationID});
            }
        }


        // When the response lists files, DownloadFiles receives the callback, report type and
        // report id and takes over the final report; otherwise success (1) is reported right away
        // with the report id.
        if (response.getFiles() != null) {
            new DownloadFiles(context, response.getFiles(), callback, Reporttype, ReportId).downloadFiles();
        } else {
            callback.simpleCallBack(1, Reporttype, ReportId);
        }

    }

    // Stores the server-side count for the given column on the location row
    private void updateCloudCount(DownloadDataResponse response, String key, int value) {

        // The column name comes from the key string and is concatenated into the SQL, so key must
        // be a real column of hvac_customer_location; every caller passes a fixed literal. The
        // location is taken from the response's ReportCount rather than from the field, so that
        // block must be non-null. LocationID is set to the same value the WHERE matches, which
        // leaves it as it was. If no row matches, nothing changes and no row is inserted.
        SQLiteDatabase dbObject = Utls.getDbObject(context);
        String sqlStatement = "UPDATE hvac_customer_location SET " +
                "LocationID=?," + key + " = ?" +
                " WHERE " +
                "LocationID=?";
        SQLiteStatement sqLiteStatement = dbObject.compileStatement(sqlStatement);


        // Marking the transaction successful before ending it is what commits the single update.
        dbObject.beginTransaction();
        sqLiteStatement.clearBindings();
        sqLiteStatement.bindString(1, response.getReportCount().getLocationID());
        sqLiteStatement.bindLong(2, value);
        sqLiteStatement.bindString(3, response.getReportCount().getLocationID());

        sqLiteStatement.executeUpdateDelete();
        dbObject.setTransactionSuccessful();
        dbObject.endTransaction();
    }

}
