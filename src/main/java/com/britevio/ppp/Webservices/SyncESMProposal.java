/*
 * Synchronizes one equipment proposal with the server while a wake lock keeps the screen on and a
 * non-cancelable dialog blocks the user. The constructor loads the customer and location keys from
 * the local database. createRetrofitDataUploadTableSync then runs the delete-log sync, uploads the
 * proposal JSON from its callback, applies the server reply, and either uploads the zip data or
 * goes straight to fetching row data. The zip upload and the file download report back through
 * simpleCallBack. Each path that ends the sync calls finishSync and then returnCallBackToProposal
 * with 1 for success or 0 for failure.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.PowerManager;
import android.util.Log;

import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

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

public class SyncESMProposal implements SimpleCallback<Integer, String, Object> {

    /**
     * Report keys shared by every step. They start empty and are filled by setVariables, except
     * ReportId, which comes from the constructor, and lastUploadedDate, which comes from the
     * upload reply. Reporttype also serves as the request code that ends the sync in
     * simpleCallBack.
     */
    String CustomerID = "", LocationID = "", Reporttype = "equipment_proposal", ReportId = "", LastSyncDate = "", ID = "", TAG = "ProposalSync", lastUploadedDate;
    /**
     * Local primary keys, where 0 means not yet known and triggers a lookup in setVariables.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    PowerManager pm;
    /**
     * The screen-bright lock is acquired in the constructor and released only by finishSync, so
     * the screen stays on until an end path runs.
     */
    PowerManager.WakeLock wl;
    Context mContext;
    ProgressDialog pdialog = null;
    SynchUtls.SynchCallback synchCallback;

    /**
     * Creating an instance already holds the wake lock and shows the dialog, before any request is
     * made.
     */
    public SyncESMProposal(String id, Context mContext, SynchUtls.SynchCallback synchCallback) {
        this.ReportId = id;
        this.synchCallback = synchCallback;
        this.mContext = mContext;
        pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl.acquire();
        Log.i("is_calles", "onPreExecute");
        pdialog = new ProgressDialog(mContext);
        pdialog.setMessage("Proposal Synchronizing. Please wait...");
        pdialog.show();
        // Made non-cancelable after showing, so the dialog stays until finishSync dismisses it.
        pdialog.setCancelable(false);
        setVariables();
    }

    /**
     * Reads the proposal row by ProposalID; if no row matches, the keys stay empty or 0 and the
     * later lookups run with empty IDs.
     */
    private void setVariables() {
        Cursor cur = Utls.getDbObject(mContext).rawQuery("select PropPID,CusPID,CustomerID,ServiceLocationID,ServLocPID,LastSyncDate from esm_proposal_master where ProposalID = ?", new String[]{ReportId});
        if (cur.moveToNext()) {
            LocationID = cur.getString(cur.getColumnIndex("ServiceLocationID"));
            LocationPID = cur.getInt(cur.getColumnIndex("ServLocPID"));
            CustomerID = cur.getString(cur.getColumnIndex("CustomerID"));
            CustomerPID = cur.getInt(cur.getColumnIndex("CusPID"));
            LastSyncDate = cur.getString(cur.getColumnIndex("LastSyncDate"));
            // PropPID is copied only when the column is not null; otherwise ID stays empty.
            if (!cur.isNull(cur.getColumnIndex("PropPID"))) {
                ID = cur.getString(cur.getColumnIndex("PropPID"));
            }
        }
        cur.close();

        // IsPrimary stays 0 when the location is not in hvac_customer_location.
        Cursor cur1 = Utls.getDbObject(mContext).rawQuery("select IsPrimary from hvac_customer_location WHERE LocationID = ?", new String[]{LocationID});
        if (cur1.moveToNext()) {
            IsPrimary = cur1.getInt(0);
        }
        cur1.close();

        // A 0 from the proposal row is replaced by the local customer row ID found by CustomerID,
        // and stays 0 if no row matches.
        if (CustomerPID == 0) {
            Cursor curl = Utls.getDbObject(mContext).rawQuery("select ID from hvac_customer where CustomerID = ?", new String[]{CustomerID});
            if (curl.moveToNext()) {
                CustomerPID = curl.getInt(curl.getColumnIndex("ID"));
            }
        }

        // Same fallback for the location, looked up by LocationID.
        if (LocationPID == 0) {
            Cursor curl = Utls.getDbObject(mContext).rawQuery("select ID from hvac_customer_location where LocationID = ?",
                    new String[]{LocationID});
            if (curl.moveToNext()) {
                LocationPID = curl.getInt(curl.getColumnIndex("ID"));
            }
        }
    }

    /**
     * Starts the upload chain. Every request below is made from the overridden DeleteLogSync
     * callback, after the base callback has run.
     */
    public void createRetrofitDataUploadTableSync() {

    new DeleteLogSync(mContext, this, "DeleteLog") {
        @Override
        public void callback() {
            super.callback();
            String body;
            final GetModelClass gmc = new GetModelClass(mContext, CustomerID, LocationID, CustomerPID, LocationPID, null, ReportId);
            final GetZipFiles finalZip;
            GetZipFiles getZipFiles = null;

            try {
                // GetZipFiles is given this class as its callback, so its later upload result
                // returns through simpleCallBack.
                getZipFiles = new GetZipFiles(mContext, "SingleReportSync", LocationID, "proposal", ReportId, SyncESMProposal.this);
                getZipFiles.createDataArrayForZip();
                body = gmc.getESM().toString();
            } catch (Exception e) {
                e.printStackTrace();
                finishSync();
                returnCallBackToProposal(0);
                return;
            }
            // Copied into a final variable so the anonymous subscriber below can use it.
            finalZip = getZipFiles;

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .build();

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.MINUTES)
                    .writeTimeout(30, TimeUnit.MINUTES)
                    .connectTimeout(30, TimeUnit.MINUTES)
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .build();

            // Scalars comes before Gson so the String reply is read as raw text. Retrofit keeps
            // only the last client passed, so calls use httpClient, with its 30-minute timeouts
            // and body logging.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)
                    .client(httpClient);

            Retrofit retrofit = builder.build();
            RetroAPIService apiService = retrofit.create(RetroAPIService.class);

            // Posts the proposal JSON as the body; the reply arrives as a String and is parsed by
            // processResponseDataUpload.
            Observable<String> call = apiService.postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
            call.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            finishSync();
                            returnCallBackToProposal(0);
                        }

                        @Override
                        public void onNext(String obj) {
                            try {

                                processResponseDataUpload(obj);


                                // When zip data exists, the flow continues in simpleCallBack after
                                // the upload; otherwise row data is fetched at once.
                                if (finalZip != null) {
                                    finalZip.setCallbackData(null);
                                    finalZip.uploadZip();
                                } else {
                                    createRetrofitSyncRowData(ReportId, Reporttype, LastSyncDate, ID);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                finishSync();
                                returnCallBackToProposal(0);
                            }
                        }
                    });
        }
    }.createJSONObjectAndStartSync();

}

    /**
     * Stores lastUploadedDate for the row-data request and applies the reply to the local PPP and
     * ESM records. A JSON error is printed and swallowed, so the chain goes on with
     * lastUploadedDate unchanged, which is null if never set.
     */
    private void processResponseDataUpload(String obj) {
        try {
            JSONObject jsonObj = new JSONObject(obj);
            lastUploadedDate = jsonObj.getString("lastUploadedDate");

            CustomerDataResponseUpdate customerResponseUpdate = new CustomerDataResponseUpdate(jsonObj, mContext);
            customerResponseUpdate.updatePPP();
            customerResponseUpdate.updateESM();


        }catch (JSONException je){
            je.printStackTrace();
        }
    }


    /**
     * The parameters shadow the fields of the same names, while the customer, location and
     * IsPrimary values come from the fields set by setVariables. The time zone here is the device
     * default ID.
     */
    public void createRetrofitSyncRowData(final String ReportId, final String Reporttype, final String LastSyncDate,
                                          final String ID) {

        String timezone = TimeZone.getDefault().getID();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();


        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient);

        Retrofit retrofit = builder.build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);

        Observable<DownloadDataResponse> call = apiService.getSyncRowData(Dealer.getInstance(mContext).getID(),
                Technician.getInstance(mContext).getID(), CustomerID, LocationID, CustomerPID, LocationPID, IsPrimary,
                ID, ReportId, Reporttype, LastSyncDate, timezone, "android" , lastUploadedDate ,0 );
        // An error ends the sync with failure; a reply goes to processDownloadDataResponse with
        // IsDownloadRefresh false.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        finishSync();
                        returnCallBackToProposal(0);
                    }

                    @Override
                    public void onNext(final DownloadDataResponse obj) {
                        processDownloadDataResponse(obj, Reporttype, false);
                    }
                });

    }

    /**
     * Inserts the downloaded proposal data and updates the location's cloud proposal count. It
     * then either hands the file list to DownloadFiles, with this class as callback, or ends the
     * sync with success.
     */
    public void processDownloadDataResponse(DownloadDataResponse obj, String Reporttype,
                                             final boolean IsDownloadRefresh) {

        final CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(mContext, obj);
        SQLiteDatabase mDb = Utls.getDbObject(mContext);
        customerListDataInsert.insertProposalData();


        if (obj.getReportCount() != null) {
            // LocationID is set to its own value, so only ProposalCloudCount changes: a count of 4
            // for a location writes 4 to that location's row.
            SQLiteStatement stmtPropReportCount = mDb.compileStatement("UPDATE hvac_customer_location SET " +
                    "LocationID=?,ProposalCloudCount = ? WHERE LocationID=?");
            // The single update runs in its own transaction, committed by setTransactionSuccessful
            // before endTransaction.
            mDb.beginTransaction();
            stmtPropReportCount.clearBindings();
            stmtPropReportCount.bindString(1, obj.getReportCount().getLocationID());
            stmtPropReportCount.bindLong(2, obj.getReportCount().getProposalCloudCount());
            stmtPropReportCount.bindString(3, obj.getReportCount().getLocationID());
            stmtPropReportCount.executeUpdateDelete();
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
        }


        // With no file list the sync finishes here; otherwise the finish waits for a callback
        // carrying Reporttype.
        if (obj.getFiles() != null) {
            final DownloadFiles downloadFiles = new DownloadFiles(mContext, obj.getFiles(), this, Reporttype);
            downloadFiles.downloadFiles();

        } else {
            finishSync();
            returnCallBackToProposal(1);
        }
    }

    /**
     * For uploadZip, status 1 or 3 moves on to row data and any other status fails the sync. A
     * request code equal to Reporttype, compared ignoring case, ends the sync with success. Any
     * other code is ignored, which leaves the dialog and wake lock in place.
     */
    @Override
    public void simpleCallBack(Integer statusCode, String requestCode, Object response) {
        if (requestCode.equalsIgnoreCase("uploadZip")) {
            if (statusCode == 1 || statusCode == 3)
                createRetrofitSyncRowData(ReportId, Reporttype, LastSyncDate, ID);
            else {
                finishSync();
                returnCallBackToProposal(0);
            }
        } else if (requestCode.equalsIgnoreCase(Reporttype)) {
            finishSync();
            returnCallBackToProposal(1);
        }
    }

    /**
     * Errors are printed, not thrown. Because both calls share one try, a failing release skips
     * the dismiss.
     */
    private void finishSync() {
        try {
            wl.release();
            pdialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value other than 1 is reported as failure, with the codes 9 and 3 instead of 9 and 7.
     */
    private void returnCallBackToProposal(int completeStatus) {
        if (completeStatus == 1) {
            synchCallback.callback(9, 7, "success");
        } else {
            synchCallback.callback(9, 3, "failure");
        }
    }

}
