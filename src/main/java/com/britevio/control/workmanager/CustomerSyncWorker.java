/*
 * Runs a background job that uploads locally changed customer data, one customer location at a
 * time. startWork reads the allowed customer IDs from the input data. If the dealer flag allows
 * it, SyncAllCustomerData scans the local SQLite database on an IO thread and fills
 * queueCustomerSyncAll with one Bundle per customer and location that has unsynced rows. After the
 * delete log upload calls back, syncAllCustomer takes one Bundle and posts that location's data,
 * and the reply handler calls syncAllCustomer again, so the queue drains one request at a time.
 * The completer is set to success once the queue is empty, or to failure on errors.
 */
package com.britevio.control.workmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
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

public class CustomerSyncWorker extends ListenableWorker {

    Context context;
    /**
     * Customer IDs allowed to sync. A queried CustomerID is queued only if it appears here, so an
     * empty list queues nothing and the job ends in success once the delete log callback drains
     * the empty queue.
     */
    ArrayList<String> customerArray = new ArrayList<>();

    /**
     * Holds Bundles with CustomerID, CustomerPID and LocationID. getNoNSyncedCustomerData rebuilds
     * it on the IO thread, and syncAllCustomer drains it from the main thread afterwards.
     */
    Queue<Bundle> queueCustomerSyncAll = new LinkedList<>();

    public CustomerSyncWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The returned future completes only when some path calls completer.set. That can happen
        // long after this lambda returns, from a network callback.
        return CallbackToFutureAdapter.getFuture(completer -> {
            try {
                // A missing array leaves customerArray as its empty default, which later filters
                // out every customer.
                final String[] CustomerList=getInputData().getStringArray("customerArray");
                if(CustomerList != null) {
                    Log.e("okhttp", "CustomerList: "+ customerArray.toString());
                    customerArray = new ArrayList<>(Arrays.asList(CustomerList));
                }
            } catch (Exception el){
                Log.e("okhttp","CustomerListError");
                el.printStackTrace();
                completer.set(Result.failure());
            }
            try {
                // Only a flag value of 1 starts the sync. Any other value finishes at once with
                // success and touches neither the database nor the network.
                if (Dealer.getInstance(context).getIsSyncCustInfoCloseCall() == 1) {

                    SyncAllCustomerData(completer);
                }
                else
                {
                    Log.e("okhttp","IsSyncCustInfoCloseCall: 0");
                    completer.set(Result.success());
                }
            } catch (Exception e){
                Log.e("okhttp","CustomerError");
                e.printStackTrace();
                completer.set(Result.failure());
            }
            // The object returned here only labels the future for debugging; the result comes from
            // the completer.
            return completer;
        });
    }



    /**
     * Builds the queue off the main thread. Then, on the main thread, it uploads the delete log
     * and starts draining the queue from that upload's callback. An exception thrown while
     * building the queue reaches the error handler, which marks the work failed.
     */
    private void SyncAllCustomerData(Completer<Result> completer) {

        Observable.<Integer>create(subscriber -> {
                    try {
                        subscriber.onNext(getNoNSyncedCustomerData());
                        subscriber.onCompleted();

                    } catch (Exception e) {
                        subscriber.onError(e);
                        completer.set(Result.failure());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response-> {

                            // getNoNSyncedCustomerData returns 1 whenever it finishes without
                            // throwing, so this branch runs after every completed scan.
                            if (response == 1) {
                                // Upload the delete log first, then sync the queued customers one by one
                                new DeleteLogSync(context, null, "deletelog") {
                                    @Override
                                    public void callback() {
                                        super.callback();
                                        // Draining starts only after the parent callback has run,
                                        // so the delete log goes out before any customer data.
                                        syncAllCustomer(completer);
                                    }
                                }.createJSONObjectAndStartSync();


                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            completer.set(Result.failure());
                        });
    }

    /**
     * Opens the local database and resets the queue, then finds each CustomerID with any unsynced
     * row across the listed tables. For each ID that is also in customerArray, a second query
     * lists that customer's locations with unsynced rows, and one Bundle is queued per location.
     * UNION removes duplicates, so a customer or location flagged by several tables is handled
     * once.
     */
    private int getNoNSyncedCustomerData() {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        queueCustomerSyncAll = new LinkedList<>();
        // Customers that have at least one record not yet synced to the web
        String data_string_pcm_locations = "SELECT CustomerID FROM hvac_customer WHERE WebSynchFlag = 0  AND IsDelete = 0 AND CustomerID != 0 " +
                "UNION " +
                "SELECT CustomerID FROM hvac_customer_filter_size WHERE WebSynchFlag = 0  " +
                " UNION  " +
                "SELECT CustomerID FROM hvac_diag_system WHERE WebSynchFlag = 0 " +
                "UNION " +
                "SELECT sys.CustomerID FROM hvac_diag_equipment eq JOIN hvac_diag_system sys ON eq.SystemID = sys.SystemID WHERE eq.WebSynchFlag = 0 " +
                "UNION " +
                "SELECT sys.CustomerID FROM hvac_inv_customer_service_agreement as SA JOIN hvac_diag_system as sys ON SA.SystemID = sys.SystemID WHERE SA.WebSynchFlag = 0  " +
                "UNION " +
                "SELECT CustomerID FROM hvac_diag_report WHERE WebSynchFlag = 0 " +
                "UNION " +
                "SELECT CustomerID FROM hvac_diag_report as ReportTbl left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID " +

                "WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) " +
                " AND" +
                " (CASE WHEN (DiagImgTbl.ReportID IS NULL ) THEN 1 ELSE DiagImgTbl.WebSynchFlag" +
                " END)" +
                " AND " +
                "ReportTbl.WebSynchFlag) = 0 " +
                "UNION " +
                "SELECT CustomerID FROM hvac_customer_notes WHERE WebSynchFlag = 0  " +
                "UNION " +
                "SELECT CustomerID FROM hvac_customer_image WHERE WebSynchFlag = 0 " +
                "UNION " +
                "SELECT CustomerID FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0  " +
                "UNION " +
                "SELECT CustomerID FROM hvac_inv_invoice_master " +
                "WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE  SatisfactorySignatureSyncStatus END) AND " +
                "(CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE  AuthenticationSignatureSyncStatus END) AND " +
                "(CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE  ServiceAgreementSignatureSyncStatus END) AND " +
                "(CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE  InitialsSyncStatus END) " +
                "AND WebSynchFlag) = 0";

        // In these queries, each CASE yields 1 for a missing signature or image and otherwise its
        // sync status. ANDing those values with the row flag gives 0 when any part is 0. Example:
        // an invoice with WebSynchFlag 1 and a set Initials whose InitialsSyncStatus is 0 still
        // counts as unsynced.
        Cursor cursor_pcm_locations = db.rawQuery(data_string_pcm_locations, null);

        while (cursor_pcm_locations.moveToNext()) {
            // The try wraps each row, so a failure on one customer is printed and the loop moves
            // on to the next row.
            try {
                final String CustomerID = cursor_pcm_locations.getString(cursor_pcm_locations.getColumnIndexOrThrow("CustomerID"));
                if (CustomerID != null && !CustomerID.isEmpty() && customerArray.contains(CustomerID)) {
                    // Locations of this customer that have unsynced records
                    String data_string_pcm = " SELECT LocationID FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?  " +
                            " UNION  " +
                            " SELECT LocationID FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?  " +
                            "UNION " +
                            "SELECT sys.LocationID FROM hvac_diag_equipment eq JOIN hvac_diag_system sys ON eq.SystemID = sys.SystemID WHERE eq.WebSynchFlag = 0 AND sys.CustomerID = ? " +
                            "UNION " +
                            "SELECT sys.LocationID FROM hvac_inv_customer_service_agreement as SA JOIN hvac_diag_system as sys ON SA.SystemID = sys.SystemID WHERE SA.WebSynchFlag = 0 AND sys.CustomerID = ?  " +
                            "UNION " +
                            "SELECT LocationID FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ?" +
                            " UNION " +
                            " SELECT LocationID FROM hvac_diag_report as ReportTbl left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID  " +

                            " WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) " +
                            " AND" +
                            " (CASE WHEN (DiagImgTbl.ReportID IS NULL ) THEN 1 ELSE DiagImgTbl.WebSynchFlag" +
                            " END)" +
                            " AND " +
                            "ReportTbl.WebSynchFlag) = 0 " +
                            " AND ReportTbl.CustomerID = ? " +
                            " UNION " +
                            "SELECT LocationID FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?  " +
                            " UNION " +
                            "SELECT LocationID FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                            " UNION " +
                            "SELECT ServiceLocationID FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 " +
                            "AND" +
                            " CustomerID = ? " +
                            " UNION " +
                            "SELECT ServiceLocationID FROM hvac_inv_invoice_master " +
                            "WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE  SatisfactorySignatureSyncStatus END) AND " +
                            "(CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE  AuthenticationSignatureSyncStatus END) AND " +
                            "(CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE  ServiceAgreementSignatureSyncStatus END) AND " +
                            "(CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE  InitialsSyncStatus END) " +
                            "AND WebSynchFlag) = 0 AND CustomerID = ?";

                    // The ten bind arguments fill the ten placeholders in order, one per UNION
                    // branch, all with the same CustomerID.
                    Cursor cursor_pcm = db.rawQuery(data_string_pcm, new String[]{CustomerID, CustomerID,CustomerID,CustomerID,CustomerID,CustomerID,CustomerID,CustomerID,CustomerID,CustomerID });

                    while (cursor_pcm.moveToNext()) {
                        // The proposal and invoice branches select ServiceLocationID. A UNION
                        // takes its column names from its first SELECT, so those values still
                        // arrive under LocationID.
                        String LocationID = cursor_pcm.getString(cursor_pcm.getColumnIndexOrThrow("LocationID"));
                        // A null or empty LocationID is skipped, and the rest of that customer's
                        // locations are still queued.
                        if (LocationID != null && !LocationID.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CustomerID", CustomerID);
                            // CustomerPID is resolved here and stored in the Bundle, so the upload
                            // step reads it back instead of looking it up again.
                            bundle.putInt("CustomerPID", InvoiceUtls.getCustomerPID(context, CustomerID));
                            bundle.putString("LocationID", LocationID);
                            Log.e("okhttp - CusID - LocID",CustomerID+" - "+LocationID);
                            queueCustomerSyncAll.add(bundle);
                        }
                    }
                    cursor_pcm.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor_pcm_locations.close();
        // The 1 is the signal the subscriber checks; the results reach the subscriber through the
        // queue field.
        return 1;
    }
    /**
     * Takes the head of the queue and starts its upload. That upload's onNext calls back here, so
     * each call handles exactly one location. An empty queue ends the work with success.
     */
    final void syncAllCustomer(Completer<Result> completer) {
        if (queueCustomerSyncAll != null && !queueCustomerSyncAll.isEmpty()) {
            Bundle bundle = queueCustomerSyncAll.remove();
            if (bundle != null) {
                String CustomerID = bundle.getString("CustomerID");
                int customerPID = bundle.getInt("CustomerPID");
                String LocationID = bundle.getString("LocationID");
                createRetrofitDataUploadForCustomerSync(CustomerID, LocationID, customerPID, completer);
            }
        } else {
            completer.set(Result.success());
        }
    }

    /**
     * Resolves the location PID and the customer's billing location, builds the JSON payload with
     * GetModelClass, and posts it. On a reply it uploads a zip for the location, applies the reply
     * to the local database, and moves on to the next queued location. On a network error the work
     * is marked failed and no further queued locations are sent.
     */
    public void createRetrofitDataUploadForCustomerSync(String customerID, String LocationID, int CustomerPID, Completer<Result> completer) {
        int LocationPID = InvoiceUtls.getLocationPID(context, LocationID);
        String billingLocationId = InvoiceUtls.getBillingLocationId(context, customerID);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(logging)
                .build();

        GetModelClass gmc = new GetModelClass(context, customerID, LocationID, CustomerPID, LocationPID, billingLocationId);

        // Retrofit keeps only the last client passed to client(), so requests use okHttpClient
        // with its 30-minute timeouts. Scalars is registered before Gson, so the String reply is
        // read as plain text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .client(okHttpClient)
                .build();

        RetroAPIService retroAPI = retrofit.create(RetroAPIService.class);
        Log.v("TAG", "OBJECT::" + gmc.getPPP_ESMObject()
                .toString());

        // The request runs on an IO thread, and its callbacks arrive on the main thread, where
        // syncAllCustomer continues.
        retroAPI.postCustomerListData(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gmc.getPPP_ESMObject()
                        .toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        completer.set(Result.failure());

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            // constructZip has already run createDataArrayForZip once before this
                            // call.
                            GetZipFiles libZip = constructZip("Location_Specific_Sync", null, null, LocationID);
                            libZip.createDataArrayForZip();
                            // The callback Bundle carries syncType 0 and the
                            // Location_Specific_Sync source, with every other key null.
                            libZip.setCallbackData(createBundleForUpload(0, "Location_Specific_Sync", null, null, null, null, null, null));
                            libZip.uploadZip();

                            // An exception in the zip upload or in reply handling is printed and
                            // skipped, so the next location is still synced.
                            processResponseDataUpload(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        syncAllCustomer(completer);

                    }
                });
    }

    /**
     * Parses the reply as JSON and applies it, PPP data before ESM data. A reply that is not valid
     * JSON is printed and leaves local rows unchanged.
     */
    private void processResponseDataUpload(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(jsonObject, context);
            customerDataResponseUpdate.updatePPP();
            customerDataResponseUpdate.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private GetZipFiles constructZip(String Sync, String TableType, String ID, String LocationID) {
        GetZipFiles libZip = new GetZipFiles(context, Sync, LocationID, TableType, ID, null);
        libZip.createDataArrayForZip();
        return libZip;
    }

    /**
     * Packs upload callback details under fixed keys. Null arguments are stored as null values
     * under their keys.
     */
    private Bundle createBundleForUpload(int syncType, String downloadRefresh_specific_sync, String reportID, String reportType, String lastSyncDate, String ID, String fullDataIDs, String scheduleID) {
        Bundle bundle = new Bundle();
        bundle.putInt("syncType", syncType);
        bundle.putString("from", downloadRefresh_specific_sync);
        bundle.putString("reportID", reportID);
        bundle.putString("reportType", reportType);
        bundle.putString("lastSyncDate", lastSyncDate);
        bundle.putString("ID", ID);
        bundle.putString("fullDataIDs", fullDataIDs);
        bundle.putString("scheduleID", scheduleID);
        return bundle;
    }
}
