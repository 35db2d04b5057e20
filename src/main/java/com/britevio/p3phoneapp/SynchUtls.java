/*
 * Runs each sync step to completion on the caller's thread, so a background task can call the
 * steps in order. Server calls made directly go through api(), and their Rx observables are
 * drained with toBlocking. Steps built on the callback-driven sync classes are wrapped in an
 * AsyncStep and handed to runAndWait, which blocks on a latch until they call done or WAIT_MINUTES
 * pass. Results come back through one-element arrays written by those callbacks, and most public
 * steps end by calling report. zipFiles is filled by syncESMData and synchRepairPriceBook and read
 * by getZIPFilesCount and downloadZIPFileData, so those two only see zips after the downloads have
 * run.
 */
package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.britevio.model.structure.Non_Sync_Files_Master_Data;
import com.britevio.model.structure.Non_Sync_Files_Status_Data;
import com.britevio.model.structure.image_File_To_Upload;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.DataBaseService.ESMCustomerInsert;
import com.britevio.ppp.DataBaseService.ESMEquipmentPricingInsert;
import com.britevio.ppp.DataBaseService.ESMSettingsInsert;
import com.britevio.ppp.DataBaseService.PPPAppointmentInsert;
import com.britevio.ppp.DataBaseService.PPPAppointmentUpload;
import com.britevio.ppp.DataBaseService.PPPRepairTasksPartsInsert;
import com.britevio.ppp.DataBaseService.PPPSettingsInsert;
import com.britevio.ppp.DataBaseService.TechnicianDealerInsert;
import com.britevio.ppp.Temp.Decompress;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.Webservices.SyncESMProposal;
import com.britevio.ppp.Webservices.TechnicianDealerSynch;
import com.britevio.ppp.Webservices.TemplateSync;
import com.britevio.ppp.Webservices.UpdateDiagnosticRefCount;
import com.britevio.ppp.Webservices.UpdateInstallStatus;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.AppointmentUpload.AppointmentUploadResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.common.MailResponse;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.EquipmentPricingResponse;
import com.britevio.ppp.model.mainSync.marketingFilesPPP.PPPMarketingFileInfo;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTasksPartsResponse;
import com.britevio.ppp.model.mainSync.settingsESM.ESMSettingsResponse;
import com.britevio.ppp.model.mainSync.settingsPPP.PPPSettingsResponse;
import com.britevio.ppp.model.proposalStep10.ESMCustomerDownloadResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.ScheduleSync;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntFunction;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;

/**
 * Step-by-step sync for the screens that run their sync in a background task: every member does
 * its whole job before it returns, so a caller's doInBackground can call the steps one after the
 * other. The steps hand on to the Retrofit services and insert classes of ppp.Webservices and
 * ppp.DataBaseService; the ones that are asynchronous are started on the main thread and waited
 * for here.
 * <p>
 * Progress goes to the SynchCallback as (type, status, message). Types: 0 customer or report
 * data, 4 schedule data, 5 web and device (delete log), 6 mail, 9 proposal. Statuses: 7 done,
 * 3 not done, 5 failed; the mail step reports 9 sent and 10 not sent.
 */
public class SynchUtls {

    /**
     * Receives one (type, status, message) per finished step, through report, on the thread that
     * ran the step. SyncESMProposal also hands its own result to syncProposal through this
     * interface.
     */
    public interface SynchCallback {
        void callback(int type, int status, String message);
    }

    private static final int TYPE_CUSTOMER = 0, TYPE_SCHEDULE = 4, TYPE_WEB_DEVICE = 5, TYPE_MAIL = 6, TYPE_PROPOSAL = 9;
    private static final int STATUS_UNSUCCESS = 3, STATUS_FAILED = 5, STATUS_SUCCESS = 7, STATUS_MAIL_SENT = 9, STATUS_MAIL_FAILED = 10;

    private static final String TAG = "SynchUtls";
    private static final String API_URL = "https://api.example/p3-app-api/api/v16.1Ph/";
    private static final String PORTAL_URL = "https://portal.example/";
    private static final String MAIL_URL = "https://web-mail.example/";
    private static final String ADMIN_MAIL_URL = "https://admin-mail.example/admin_608/";
    private static final String ESM_MAIL_URL = "https://mail.example/";
    private static final String FILES_URL = "https://ppp-files.example/";
    // The legacy HTTP calls of the app time out after 600000 ms; a step is waited for as long.
    private static final long WAIT_MINUTES = 10;

    Context mContext;
    public SynchCallback mSynchCallback;
    // The screen that runs the sync ("Invoice", "ScheduleAppmnt", "MainSynch", a mail type...)
    // and the record it is about; they only name the run in the log.
    String syncPage = "", ID = "";

    // The asset zips syncESMData and synchRepairPriceBook found, for getZIPFilesCount/downloadZIPFileData.
    public boolean isZipFileDownloadCompleted;
    /**
     * The sum of the file counts of the zips unpacked in the latest downloadZIPFileData run.
     */
    public int ZipFileDownloadCompletedCount;
    /**
     * Replaced by syncESMData and only appended to by synchRepairPriceBook. Run in that order,
     * both leave the ESM zips first and then the P3 ones; run the other way round, only the ESM
     * zips remain.
     */
    private List<PPPMarketingFileInfo> zipFiles = new ArrayList<>();

    /**
     * Leaves mContext null, so only the members that take their own Context can be used on such an
     * instance.
     */
    public SynchUtls() {
    }

    public SynchUtls(Context context) {
        this.mContext = context;
    }

    public SynchUtls(Context context, String syncPage) {
        this.mContext = context;
        this.syncPage = syncPage;
    }

    public SynchUtls(Context context, String syncPage, String ID) {
        this.mContext = context;
        this.syncPage = syncPage;
        this.ID = ID;
    }

    public SynchUtls(Context context, String syncPage, String ID, SynchCallback synchCallback) {
        this.mContext = context;
        this.syncPage = syncPage;
        this.ID = ID;
        this.mSynchCallback = synchCallback;
    }

    public SynchUtls(Context context, SynchCallback synchCallback) {
        this.mContext = context;
        this.mSynchCallback = synchCallback;
    }

    public SynchUtls(Context context, SynchCallback synchCallback, String syncPage) {
        this.mContext = context;
        this.mSynchCallback = synchCallback;
        this.syncPage = syncPage;
    }

    /**
     * Every result is logged even when no callback is set, and the log line carries syncPage and
     * ID to tell the runs apart.
     */
    private void report(int type, int status, String message) {
        Log.i(TAG, syncPage + " " + ID + " type=" + type + " status=" + status + " " + message);
        if (mSynchCallback != null)
            mSynchCallback.callback(type, status, message);
    }

    /**
     * An asynchronous job of the newer sync classes. It must call done once it has finished,
     * whichever way it ended.
     */
    private interface AsyncStep {
        /**
         * An exception thrown here ends the wait at once through runAndWait's catch, and the
         * step's result flags keep their starting values.
         */
        void start(Runnable done) throws Exception;
    }

    /**
     * Starts the step on the main thread, where those classes deliver their results, and waits
     * here until it calls done. Called on the main thread itself it only starts the step, since
     * waiting there would block the results it waits for.
     */
    private static void runAndWait(final AsyncStep step) {
        // The latch has a count of one: the first call of done releases the wait, and later calls
        // change nothing.
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable start = new Runnable() {
            @Override
            public void run() {
                try {
                    // latch::countDown is the done every step receives; the step passes it on to
                    // whatever callback ends its work.
                    step.start(latch::countDown);
                } catch (Exception e) {
                    e.printStackTrace();
                    latch.countDown();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(start);
        try {
            // If no done arrives within WAIT_MINUTES, await gives up. The caller then goes on with
            // whatever its result flags hold, normally their starting failure values.
            latch.await(WAIT_MINUTES, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the exception cleared, so the calling task can
            // still see it after the wait is abandoned.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Retrofit calls made here run on the calling thread: the Rx adapter has no scheduler, so
     * toBlocking() executes them in place. The scalars converter comes first, for the String
     * replies.
     */
    private static RetroAPIService api(String baseUrl) {
        // A new Retrofit instance is built on every call, over the client from
        // Util.getRetroObject.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);
    }

    private String apiToken() {
        // Read anew on every call rather than cached, so each step sends whatever token the
        // preference holds at that moment.
        return new SessionHandler(mContext, "appSettingsPreferences").readString("apiToken");
    }

    // ---------------------------------------------------------------- web and device

    /** Sends the P3 delete log and applies the server's answer (DeleteLogSync). */
    public void synchDeleteLog() {
        // The request code also picks which DeleteLogSync method starts the sync, and it becomes
        // the message of the report.
        synchDeleteLog("deleteLog_PPP");
    }

    /** Sends the ESM delete log and applies the server's answer (DeleteLogSync). */
    public void synchDeleteLog_ESM() {
        synchDeleteLog("deleteLog_ESM");
    }

    private void synchDeleteLog(final String requestCode) {
        // Written by the result callback and read after the wait. It stays false when the status
        // is not 1, when the wait times out, or when starting the sync throws.
        final boolean[] success = {false};
        runAndWait(new AsyncStep() {
            @Override
            public void start(final Runnable done) {
                DeleteLogSync deleteLogSync = new DeleteLogSync(mContext, new SimpleCallback<Integer, String, Object>() {
                    @Override
                    public void simpleCallBack(Integer status, String code, Object response) {
                        // The result callback only records the outcome. The wait is released by
                        // the overridden callback(), so a result that arrives without callback()
                        // being called does not end the wait.
                        success[0] = status == 1;
                    }
                }, requestCode) {
                    @Override
                    public void callback() {
                        done.run();
                    }
                };
                if (requestCode.equals("deleteLog_ESM"))
                    deleteLogSync.createJSONObjectAndStartSync_ESM();
                else
                    deleteLogSync.createJSONObjectAndStartSync_PPP();
            }
        });
        // Status 1 becomes STATUS_SUCCESS (7); anything else, a timeout included, becomes
        // STATUS_FAILED (5).
        report(TYPE_WEB_DEVICE, success[0] ? STATUS_SUCCESS : STATUS_FAILED, requestCode);
    }

    /**
     * The technician app log is not recorded any more (LogUtils.saveTechnicianLog keeps nothing)
     * and the API has no endpoint for it, so there is nothing to send.
     */
    public void synchTechnicianAppLog() {
        Log.i(TAG, "synchTechnicianAppLog: no technician app log is kept");
    }

    /**
     * Reports this install (app version, OS version, device) to the server, which may answer
     * with a new API token (UpdateInstallStatus).
     */
    public void checkAndSendDeviceInfo() {
        new UpdateInstallStatus(mContext, apiToken()).update();
    }

    /** Sends the local invoice and proposal counters and takes the server's back. */
    public void updateInoivceProposalCounter(String dealerID, String technicianID, Context context) {
        new UpdateInvoiceProposalCount(context).updateRefCount();
    }

    /**
     * Stores a technician value on the server. The one the app sends this way is DiagRefCount,
     * which UpdateDiagnosticRefCount reports.
     */
    public static void updateTechnicianSynchDate(Context context, String fieldName, String value) {
        // Any other field name does nothing. A value that is not an integer makes parseInt throw
        // NumberFormatException to the caller.
        if (fieldName.equals("DiagRefCount"))
            new UpdateDiagnosticRefCount(context, Integer.parseInt(value)).update();
    }

    // ---------------------------------------------------------------- dealer and technician

    /**
     * Downloads the dealer and technician rows (TechnicianDealerSynch, TechnicianDealerInsert); right after the
     * first login, before there is a dealer row, by the technician's email.
     */
    public void synchronizeTechnicianFromJSON(Context context) {
        synchronizeDealerTechnician(context);
    }

    /** Same download as synchronizeTechnicianFromJSON: the server sends both rows together. */
    public static void SynchronizeDealerFromJson(Context context) {
        synchronizeDealerTechnician(context);
    }

    /**
     * Shared by both public entry points. Returns true only when the response came with status 1
     * and was stored without an exception.
     */
    private static boolean synchronizeDealerTechnician(final Context context) {
        final boolean[] success = {false};
        runAndWait(new AsyncStep() {
            @Override
            public void start(final Runnable done) {
                // Dealer.getInstance returning null is what marks the first-login case.
                String email = Dealer.getInstance(context) == null ? Technician.getInstance(context).getEmail() : null;
                new TechnicianDealerSynch(context, email, "SynchUtls", new SimpleCallback<Integer, String, Object>() {
                    @Override
                    public void simpleCallBack(Integer status, String requestCode, Object response) {
                        try {
                            if (status == 1) {
                                new TechnicianDealerInsert(context, (MainSyncDealerTechResponse) response).processResponseDealerTechnician();
                                success[0] = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // done runs in finally, so the wait ends even when the status is not 1
                            // or the insert throws. success is set only after the insert returns.
                            done.run();
                        }
                    }
                }, "").createRetrofitDealerTechnician();
            }
        });
        return success[0];
    }

    /**
     * Refreshes the dealer row from the web and returns the licence in the main sync screen's
     * codes: 0 P3 and ESM, 1 P3 only, 2 ESM only, -1 none found.
     */
    public int getLicenseTypeFromWeb() {
        // The licence is read from local data after the refresh. When the refresh fails, the
        // result reflects whatever dealer row is already stored.
        synchronizeDealerTechnician(mContext);
        switch (Util.getLicenceType(mContext)) {
            case BOTH:
                return 0;
            case PPP:
                return 1;
            case ESM:
                return 2;
            default:
                return -1;
        }
    }

    // ---------------------------------------------------------------- customers

    /** Whether the dealer keeps synced customers on the device (dealer.IsAllowCustomerSynch). */
    public static boolean isAllowCustomerSynch(Context context) {
        boolean isAllow = false;
        // Only the first row counts; with no dealer row the answer is false.
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT IsAllowCustomerSynch FROM dealer", null);
        if (cursor.moveToFirst())
            isAllow = cursor.getInt(0) == 1;
        cursor.close();
        return isAllow;
    }

    /** Removes synced customers that no open appointment needs (PPPAppointmentInsert). */
    public static void deleteCustomerData(Context context) {
        PPPAppointmentInsert.deleteCustomerData(context);
    }

    /**
     * Removes one customer's synced data from the device, the same tables deleteCustomerData
     * clears for customers without open appointments. Rows not yet synced stay, and so do the
     * appointments, which the schedule sync keeps.
     */
    public static void deleteAllCustomerData(Context context, String CustomerID) {
        SQLiteDatabase dB = Utls.getDbObject(context);
        Object[] args = new Object[]{CustomerID};
        // A subquery reused by the invoice deletes, whose single ? is bound to CustomerID through
        // args in each statement. Only invoices with their initials, all three signatures and
        // their data marked synced qualify.
        String invoiceIDs = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE InitialsSyncStatus=1 AND ServiceAgreementSignatureSyncStatus=1 " +
                "AND AuthenticationSignatureSyncStatus=1 AND SatisfactorySignatureSyncStatus=1 AND WebSynchFlag=1 AND CustomerID = ?";
        // All deletes share one transaction. endTransaction without setTransactionSuccessful rolls
        // them all back, so an exception in any statement leaves the customer's rows as they were.
        dB.beginTransaction();
        try {
            // Child rows go before their masters, because the child deletes find their invoices
            // through the master table; deleting hvac_inv_invoice_master first would leave them
            // nothing to match. The same order holds for report equipment before diagnostic
            // reports, and for answers before scorecards.
            dB.execSQL("DELETE FROM hvac_inv_invoice_cart WHERE InvoiceID IN (" + invoiceIDs + ")", args);
            dB.execSQL("DELETE FROM hvac_inv_bundle WHERE InvoiceID IN (" + invoiceIDs + ")", args);
            dB.execSQL("DELETE FROM hvac_inv_payment WHERE CreditCardSignatureSyncStatus=1 AND InvoiceID IN (" + invoiceIDs + ")", args);
            dB.execSQL("DELETE FROM hvac_inv_invoice_master WHERE InvoiceID IN (" + invoiceIDs + ")", args);
            dB.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE WebSynchFlag = 1 AND SignaturImgNameSyncStatus = 1 AND CustomerID = ?)", args);
            dB.execSQL("DELETE FROM hvac_diag_report WHERE WebSynchFlag = 1 AND SignaturImgNameSyncStatus = 1 AND CustomerID = ?", args);
            dB.execSQL("DELETE FROM hvac_rvsr_scorecard_report_qanda WHERE ReportID IN (SELECT ReportID FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 1 AND CustomerID = ?)", args);
            dB.execSQL("DELETE FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 1 AND CustomerID = ?", args);
            dB.execSQL("DELETE FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 1 AND CustomerID = ?", args);
            dB.execSQL("DELETE FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 1 AND CustomerID = ?", args);
            dB.execSQL("DELETE FROM hvac_diag_equipment WHERE WebSynchFlag = 1 AND CustomerID = ?", args);
            dB.execSQL("DELETE FROM hvac_diag_system WHERE WebSynchFlag = 1 AND CustomerID = ?", args);
            dB.execSQL("DELETE FROM esm_proposal_master WHERE SynchStatus = 1 AND CustomerID = ?", args);
            // The customer and its locations go only when InvoiceUtls finds no unsynced item left
            // for it. Otherwise only the synced records above are removed.
            if (!InvoiceUtls.hasNonSynchItems(context, CustomerID)) {
                dB.execSQL("DELETE FROM hvac_customer_location WHERE CustomerID = ?", args);
                dB.execSQL("DELETE FROM Hvac_customer WHERE WebSynchFlag = 1 AND CustomerID = ?", args);
            }
            dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
    }

    /**
     * Uploads the customer's unsynced data location by location, then downloads the customer's
     * data and files as the customer download screen does. The second argument is 1 at every
     * call site and does not change the sync.
     */
    public void synchCustomerSpecificData(String CustomerID, int syncType) {
        boolean success = true;
        try {
            // CustomerPID and the billing location are looked up once and shared by every
            // location's upload.
            int CustomerPID = InvoiceUtls.getCustomerPID(mContext, CustomerID);
            String billingLocationID = InvoiceUtls.getBillingLocationId(mContext, CustomerID);

            List<String> locations = new ArrayList<>();
            // The locations are read into a list and the cursor is closed before any network call,
            // so no cursor stays open during the uploads.
            Cursor cursor = Utls.getDbObject(mContext).rawQuery("SELECT LocationID FROM hvac_customer_location WHERE CustomerID = ?", new String[]{CustomerID});
            while (cursor.moveToNext())
                locations.add(cursor.getString(0));
            cursor.close();

            for (String LocationID : locations) {
                int LocationPID = InvoiceUtls.getLocationPID(mContext, LocationID);
                GetModelClass gmc = new GetModelClass(mContext, CustomerID, LocationID, CustomerPID, LocationPID, billingLocationID);
                // The location's files are gathered before uploadData applies the server's answer
                // to the local rows, and they are uploaded after it. An exception in any location
                // stops the remaining locations and the download, and the step then reports
                // failure.
                GetZipFiles files = new GetZipFiles(mContext, "Location_Specific_Sync", LocationID, null, null, zipCallback());
                files.createDataArrayForZip();
                uploadData(gmc.getPPP_ESMObject().toString());
                uploadZip(files);
            }

            // Reached only after every location's data and zip were uploaded without an exception.
            final CustomerMetaDataSyncResponse response = api(API_URL).getCustomerMetaData(Dealer.getInstance(mContext).getID(),
                    Technician.getInstance(mContext).getID(), CustomerPID, Util.getTimeZone(), "android", "cloudsync").toBlocking().first();
            CustomerListDataInsert custListInsert = new CustomerListDataInsert(mContext, response);
            custListInsert.insertCustomerMetaData();
            Utls.getDbObject(mContext).execSQL("UPDATE hvac_customer_location SET DataStatus = 2 WHERE IsPrimary = 1 AND CustomerID = ?", new Object[]{CustomerID});
            // The last sync date is recorded before the files download, so it is set even when
            // that download times out.
            custListInsert.updateLastSyncDate("", CustomerID);
            // Files are downloaded only when the response lists some. Their outcome does not
            // change the report, because done is called whatever status arrives.
            if (response.getFiles() != null) {
                runAndWait(new AsyncStep() {
                    @Override
                    public void start(final Runnable done) {
                        new DownloadFiles(mContext, response.getFiles(), new SimpleCallback<Integer, String, Object>() {
                            @Override
                            public void simpleCallBack(Integer status, String requestCode, Object o) {
                                done.run();
                            }
                        }, "").downloadFiles();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        // Reports type 0 with status 7 or 5, with the CustomerID as the message.
        report(TYPE_CUSTOMER, success ? STATUS_SUCCESS : STATUS_FAILED, CustomerID);
    }

    /**
     * Downloads an ESM customer with its locations and service agreements (ESMCustomerInsert).
     */
    public void synchESMCustomerSpecificData(String CustomerID) {
        boolean success = true;
        try {
            // The customer's PID is looked up locally and sent along with the CustomerID.
            ESMCustomerDownloadResponse response = api(API_URL).getESMCustomer(Dealer.getInstance(mContext).getID(),
                    Technician.getInstance(mContext).getID(), "android", Util.getTimeZone(),
                    InvoiceUtls.getCustomerPID(mContext, CustomerID), CustomerID).toBlocking().first();
            new ESMCustomerInsert(mContext, response).insertCustomerAndLocation();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        report(TYPE_CUSTOMER, success ? STATUS_SUCCESS : STATUS_FAILED, CustomerID);
    }

    /**
     * Uploads one report with its files so the server can mail it: "invoice", "diagnostic",
     * "scorecard" or "cba", built as the mail dialog builds them (MailClass).
     */
    public void synchReportParticularDataForMail(String CustomerID, String reportType, String ReportID) {
        boolean success = true;
        try {
            // An unknown ReportID gives an empty LocationID, which GetModelClass still receives.
            String LocationID = getReportLocationID(reportType, ReportID);
            GetModelClass gmc = new GetModelClass(mContext, CustomerID, LocationID, InvoiceUtls.getCustomerPID(mContext, CustomerID),
                    InvoiceUtls.getLocationPID(mContext, LocationID), InvoiceUtls.getBillingLocationId(mContext, CustomerID), ReportID);
            GetZipFiles files = null;
            String body = "";
            if (reportType.equalsIgnoreCase("invoice")) {
                // For invoices and diagnostics the files are listed before the body is built and
                // posted.
                files = new GetZipFiles(mContext, "SingleReportSync", LocationID, "invoice", ReportID, zipCallback());
                files.createDataArrayForZip();
                body = gmc.getInvoice(true).toString();
            } else if (reportType.equalsIgnoreCase("diagnostic")) {
                files = new GetZipFiles(mContext, "SingleReportSync", LocationID, "diagnostic", ReportID, zipCallback());
                files.createDataArrayForZip();
                body = gmc.getDiagReport(true).toString();
            } else if (reportType.equalsIgnoreCase("scorecard")) {
                body = gmc.getScoreCard().toString();
            } else if (reportType.equalsIgnoreCase("cba")) {
                body = gmc.getCBA().toString();
            }
            uploadData(body);
            if (files != null)
                uploadZip(files);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        report(TYPE_CUSTOMER, success ? STATUS_SUCCESS : STATUS_FAILED, reportType);
    }

    private String getReportLocationID(String reportType, String ReportID) {
        String query;
        // Every type other than invoice, diagnostic or scorecard reads the CBA table. Invoices
        // keep their location in ServiceLocationID.
        if (reportType.equalsIgnoreCase("invoice"))
            query = "SELECT ServiceLocationID FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        else if (reportType.equalsIgnoreCase("diagnostic"))
            query = "SELECT LocationID FROM hvac_diag_report WHERE ReportID = ?";
        else if (reportType.equalsIgnoreCase("scorecard"))
            query = "SELECT LocationID FROM hvac_rvsr_scorecard_report WHERE ReportID = ?";
        else
            query = "SELECT LocationID FROM hvac_rvsr_cba_report WHERE ReportID = ?";
        String LocationID = "";
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{ReportID});
        // A missing row and a NULL column both give the empty string.
        if (cursor.moveToFirst() && !cursor.isNull(0))
            LocationID = cursor.getString(0);
        cursor.close();
        return LocationID;
    }

    /**
     * Posts a customer_upload_sync body and applies the server's IDs and flags to the local rows
     * (CustomerDataResponseUpdate).
     */
    private void uploadData(String body) throws JSONException {
        // The reply arrives as a String through the scalars converter and is parsed here. A reply
        // that is not a JSON object throws JSONException, which the callers turn into a failed
        // report.
        String response = api(API_URL).postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .toBlocking().first();
        CustomerDataResponseUpdate update = new CustomerDataResponseUpdate(new JSONObject(response), mContext);
        // P3 updates are applied before the ESM ones, from the same reply.
        update.updatePPP();
        update.updateESM();
    }

    /**
     * Shared by every zip upload of this instance. uploadZip and uploadfaild_diagimageFiles reset
     * zipUploaded and set zipDone, which the zipCallback callback runs, so two uploads on one
     * instance must not overlap.
     */
    private final boolean[] zipUploaded = {false};
    private Runnable zipDone;

    /** Receives GetZipFiles' "uploadZip" answer: 1 uploaded, 3 nothing to upload, 0 failed. */
    private SimpleCallback<Integer, String, Object> zipCallback() {
        return new SimpleCallback<Integer, String, Object>() {
            @Override
            public void simpleCallBack(Integer status, String requestCode, Object response) {
                // Example: status 3, for a record with no files, still counts as uploaded, while 0
                // or any other value counts as failed.
                zipUploaded[0] = status == 1 || status == 3;
                // zipDone is null when no wait is active; an answer arriving then only sets the
                // flag.
                if (zipDone != null)
                    zipDone.run();
            }
        };
    }

    /**
     * Uploads the files collected for the record (before its data was posted, as the other
     * syncs do) as one zip and waits for the answer.
     */
    private void uploadZip(final GetZipFiles files) throws Exception {
        // Reset before starting, so a result left over from an earlier upload cannot pass for this
        // one.
        zipUploaded[0] = false;
        runAndWait(new AsyncStep() {
            @Override
            public void start(Runnable done) {
                // zipDone is set on the main thread before uploadZip starts, so the callback finds
                // it when the answer comes.
                zipDone = done;
                files.uploadZip();
            }
        });
        // Cleared once the wait is over, so an answer arriving between uploads only sets the flag.
        zipDone = null;
        // A timeout leaves zipUploaded false, so it also ends in this exception.
        if (!zipUploaded[0])
            throw new Exception("file upload failed");
    }

    /**
     * Uploads the chosen diagnostic images again, as one zip (GetZipFiles' diagnostic image
     * zip).
     */
    public void uploadfaild_diagimageFiles(ArrayList<image_File_To_Upload> upload_filename) {
        final ArrayList<String> names = new ArrayList<>();
        // Only the image names are passed on; GetZipFiles builds the diagnostic image zip from
        // them.
        for (image_File_To_Upload file : upload_filename)
            names.add(file.getImagename());
        zipUploaded[0] = false;
        runAndWait(new AsyncStep() {
            @Override
            public void start(Runnable done) {
                zipDone = done;
                GetZipFiles files = new GetZipFiles(mContext, "DiagImage", null, "diagnostic", null, zipCallback());
                files.createDataArrayForDiagZip(names);
                files.uploadZip();
            }
        });
        zipDone = null;
    }

    /**
     * Asks the server which photos of this technician's records it still lacks, as the photos
     * screen does (check-non-sync-files), and returns one JSON array of photos per record and
     * kind; the list is empty when nothing is missing.
     */
    public ArrayList<JSONArray> findupload_faild_diag_image() {
        ArrayList<JSONArray> result = new ArrayList<>();
        try {
            // Sent as a multipart form, unlike the JSON bodies of the other uploads.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("DealerID", "" + Dealer.getInstance(mContext).getID())
                    .addFormDataPart("technicianID", "" + Technician.getInstance(mContext).getID())
                    .addFormDataPart("deviceType", "android")
                    .addFormDataPart("timeZone", Util.getTimeZone())
                    .addFormDataPart("version", "16.2")
                    .build();
            Non_Sync_Files_Status_Data status = api(PORTAL_URL).checkNonSynchFiles(formBody).toBlocking().first();
            // A status other than 1, or no response list, leaves the result empty. Any exception
            // below is only logged and returns what was gathered up to that point.
            if (status.getStatus() == 1 && status.getResponse() != null) {
                Gson gson = new Gson();
                for (Non_Sync_Files_Master_Data record : status.getResponse()) {
                    // For each record the diagnostic, equipment and customer photos are added in
                    // that order, and empty kinds are skipped. A record with three diagnostic
                    // photos and nothing else adds one array of three.
                    for (List<?> photos : new List<?>[]{record.getDiagnosticPhoto(), record.getEquipmentPhoto(), record.getCustomerPhoto()}) {
                        if (photos != null && !photos.isEmpty())
                            result.add(new JSONArray(gson.toJson(photos)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Searches the customers on the server; each result as a JSON object. */
    public ArrayList<JSONObject> getCustomerCloudSearch(String searchText) {
        ArrayList<JSONObject> result = new ArrayList<>();
        try {
            // Each result is turned into JSON by Gson and then into a JSONObject. An exception
            // midway keeps the objects already converted.
            List<CustomerSearchResponse> customers = api(API_URL).performCustomerSearchCloud(Dealer.getInstance(mContext).getID(),
                    "" + Technician.getInstance(mContext).getID(), searchText, "android", Util.getTimeZone()).toBlocking().first();
            Gson gson = new Gson();
            for (CustomerSearchResponse customer : customers)
                result.add(new JSONObject(gson.toJson(customer)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // ---------------------------------------------------------------- schedule

    /**
     * Uploads the schedule changes, then downloads the appointments of the sync type (0 today,
     * 1 future, 2 all, 3 completed) and stores them (PPPAppointmentUpload, PPPAppointmentInsert).
     */
    public void synchScheduleData(int SyncType, String timeZoneId) {
        boolean success = true;
        try {
            // The upload comes first. If it throws, nothing is downloaded and failure is reported.
            uploadAppointments(SyncType, timeZoneId);

            // Today's date in timeZoneId rather than in the device's zone; the same string filters
            // the query and is sent with the request.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String date = dateFormat.format(new Date());

            String sql;
            String[] selectionArgs = null;
            // SyncType 0 asks for today's appointments, 2 for the technician's open ones, and
            // every other value, 1 and 3 included, for the completed calls. All three skip
            // appointments whose start or end time is the zero datetime.
            if (SyncType == 0) {
                sql = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where Date(ScheduleDate) = ? AND DataStatus = 2 AND StartTime != '0000-00-00 00:00:00' AND EndTime != '0000-00-00 00:00:00' ";
                selectionArgs = new String[]{date};
            } else if (SyncType == 2) {
                sql = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 AND IsCompletedCallSynch = 0" +
                        " AND DataStatus = 2 AND TechnicianID=(SELECT ID from technician) AND StartTime != '0000-00-00 00:00:00' AND EndTime != '0000-00-00 00:00:00' ";
            } else {
                sql = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where IsCompletedCallSynch = 1 AND DataStatus = 2 AND TechnicianID = (SELECT ID FROM technician)" +
                        " AND StartTime != '0000-00-00 00:00:00' AND EndTime != '0000-00-00 00:00:00' ";
            }
            // Maps ScheduleID to LastSyncDate and is sent as a JSON string; a ScheduleID met twice
            // keeps the last date.
            JSONObject lastSyncedInfo = new JSONObject();
            Cursor cursor = Utls.getDbObject(mContext).rawQuery(sql, selectionArgs);
            while (cursor.moveToNext())
                lastSyncedInfo.put(cursor.getString(cursor.getColumnIndex("ScheduleID")), cursor.getString(cursor.getColumnIndex("LastSyncDate")));
            cursor.close();
            // With IsDisplayLatestApptOnly set to 1 the map is emptied, so no local LastSyncDate
            // is sent.
            if (Technician.getInstance(mContext).getIsDisplayLatestApptOnly() == 1)
                lastSyncedInfo = new JSONObject();

            // The flag after the device type is 1 only for SyncType 0.
            AppointmentSyncResponse response = api(API_URL).getAppointmentData(Dealer.getInstance(mContext).getID(),
                    Technician.getInstance(mContext).getID(), SyncType, timeZoneId, lastSyncedInfo.toString(), "android",
                    SyncType == 0 ? 1 : 0, date, 0).toBlocking().first();
            new PPPAppointmentInsert(response, mContext, SyncType);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        report(TYPE_SCHEDULE, success ? STATUS_SUCCESS : STATUS_FAILED, "schedule");
    }

    /**
     * Sends the edited notes of past invoices: the schedule upload of completed calls carries
     * them.
     */
    public void postTechNote() {
        try {
            // Uses the device's default time zone, not one a schedule sync passes. Failures are
            // only logged, and nothing is reported.
            uploadAppointments(3, TimeZone.getDefault().getID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The appointment upload of ScheduleSync, with its rows and invoice notes. */
    private void uploadAppointments(int SyncType, String timeZoneId) throws JSONException {
        // ScheduleSync is used here only to gather the local appointments and invoice notes into
        // JSON.
        ScheduleSync scheduleSync = new ScheduleSync(mContext, "", null);
        JSONObject params = new JSONObject();
        params.put("dealerID", Dealer.getInstance(mContext).getID());
        params.put("technicianID", Technician.getInstance(mContext).getID());
        params.put("deviceType", "android");
        params.put("timeZone", timeZoneId);
        params.put("appointment", scheduleSync.getSchedule());
        // Only sync type 3 carries invoice_notes, which is how postTechNote gets the notes sent.
        if (SyncType == 3)
            params.put("invoice_notes", scheduleSync.getInvoiceNote());
        params.put("tag_relation", new GetModelClass(mContext).getTagRelation("schedule"));
        params.put("apiToken", apiToken());
        AppointmentUploadResponse response = api(API_URL).uploadappointment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()))
                .toBlocking().first();
        // Constructing PPPAppointmentUpload is the whole step; the object is not kept.
        new PPPAppointmentUpload(response, mContext, SyncType);
    }

    // ---------------------------------------------------------------- proposals

    /**
     * Syncs one proposal both ways (SyncESMProposal) and reports type 9. The customer, the
     * refresh flag and the sync type are taken by SyncESMProposal from the proposal row.
     */
    public void syncProposal(final String ProposalID, String CustomerID, boolean IsDownloadRefresh, int SyncType) {
        // Starts as STATUS_UNSUCCESS (3), which is what gets reported if SyncESMProposal never
        // answers within the wait.
        final int[] status = {STATUS_UNSUCCESS};
        runAndWait(new AsyncStep() {
            @Override
            public void start(final Runnable done) {
                new SyncESMProposal(ProposalID, mContext, new SynchCallback() {
                    @Override
                    public void callback(int type, int proposalStatus, String message) {
                        // The proposal's own status is passed through unchanged, so the report
                        // carries whatever status SyncESMProposal gives.
                        status[0] = proposalStatus;
                        done.run();
                    }
                }).createRetrofitDataUploadTableSync();
            }
        });
        // The message is "success" only for status 7.
        report(TYPE_PROPOSAL, status[0], status[0] == STATUS_SUCCESS ? "success" : "failure");
    }

    // ---------------------------------------------------------------- mail

    /** Mails a report to the customer's stored addresses (EmailWork, EmailPersonal). */
    public void sendMail(String type, String CustomerID, String ID) {
        List<String> emails = new ArrayList<>();
        Cursor cursor = Utls.getDbObject(mContext).rawQuery("SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?", new String[]{CustomerID});
        if (cursor.moveToFirst()) {
            // The work address comes first, then the personal one, and null or blank ones are
            // skipped. A missing customer row gives an empty list.
            for (int i = 0; i < 2; i++) {
                String email = cursor.getString(i);
                if (email != null && !email.trim().isEmpty())
                    emails.add(email.trim());
            }
        }
        cursor.close();
        // The addresses are joined with commas, so two addresses a and b become "a,b". An empty
        // list becomes the empty string, which sendMail2 sends as it is.
        sendMail2(type, CustomerID, ID, android.text.TextUtils.join(",", emails));
    }

    /**
     * Mails a report ("invoice", "diagnostic", "scorecard", "cba"...) to the given addresses,
     * through the endpoint the mail dialog uses for that type (MailClass), and marks the report
     * as sent.
     */
    public void sendMail2(String type, String CustomerID, String ID, String email) {
        int DealerID = Dealer.getInstance(mContext).getID(), TechnicianID = Technician.getInstance(mContext).getID();
        boolean sent = false;
        try {
            MailResponse response;
            // The type picks the endpoint by exact, case-sensitive match. diagnostic and invoice
            // go to the mail endpoint with the customer's PID; every other type goes to the admin
            // mail endpoint.
            if (type.equals("diagnostic"))
                response = api(MAIL_URL).sendMailDiagnostic(DealerID, TechnicianID, ID, 0, InvoiceUtls.getCustomerPID(mContext, CustomerID),
                        CustomerID, "1", email, "android", Util.getTimeZone(), "16.2").toBlocking().first();
            else if (type.equals("invoice"))
                response = api(MAIL_URL).sendMailInvoice(DealerID, TechnicianID, ID, 0, InvoiceUtls.getCustomerPID(mContext, CustomerID),
                        CustomerID, "1", email, "android", Util.getTimeZone(), 0, "", "16.2").toBlocking().first();
            else
                response = api(ADMIN_MAIL_URL).sendMail(DealerID, TechnicianID, CustomerID, type, ID, email, "android",
                        Util.getTimeZone(), "16.2").toBlocking().first();
            // The mail counts as sent only when the server lists no failed address.
            sent = response.getFailedMails().size() == 0;
            if (sent) {
                // Only the four known report types get a flag. For any other type sql stays null
                // and nothing is written.
                String sql = null;
                if (type.equalsIgnoreCase("invoice"))
                    sql = "UPDATE hvac_inv_invoice_master SET EmailSendFlag = 1 WHERE InvoiceID = ?";
                else if (type.equalsIgnoreCase("diagnostic"))
                    sql = "UPDATE hvac_diag_report SET EmailSentFlag = '1' WHERE ReportID = ?";
                else if (type.equalsIgnoreCase("scorecard"))
                    sql = "UPDATE hvac_rvsr_scorecard_report SET EmailSentFlag = '1' WHERE ReportID = ?";
                else if (type.equalsIgnoreCase("cba"))
                    sql = "UPDATE hvac_rvsr_cba_report SET EmailSentFlag = '1' WHERE ReportID = ?";
                if (sql != null)
                    Utls.getDbObject(mContext).execSQL(sql, new Object[]{ID});
            }
        } catch (Exception e) {
            // A network or parse error counts as not sent.
            e.printStackTrace();
        }
        // Reports type 6 with status 9 or 10, with the mail type as the message.
        report(TYPE_MAIL, sent ? STATUS_MAIL_SENT : STATUS_MAIL_FAILED, type);
    }

    /** Mails a proposal with all its options (the proposal email endpoint). */
    public void sendMail_ESM(String type, String CustomerID, String ID, String email) {
        boolean sent = false;
        try {
            // Unlike sendMail2, no local flag is set after a successful send.
            MailResponse response = api(ESM_MAIL_URL).sendMailESM(Dealer.getInstance(mContext).getID(), Technician.getInstance(mContext).getID(),
                    CustomerID, type, ID, email, 1, "", "16.2").toBlocking().first();
            sent = response.getFailedMails().size() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        report(TYPE_MAIL, sent ? STATUS_MAIL_SENT : STATUS_MAIL_FAILED, type);
    }

    // ---------------------------------------------------------------- main sync

    /**
     * Downloads the P3 company settings (billing terms, lead sources, service agreements, taxes,
     * filters...) into their tables (PPPSettingsInsert).
     */
    public void synchBaseTablesData() {
        // Errors are only logged and nothing is reported. An exception in any insert skips the
        // later inserts, the date update and the server notice, so LastBaseTablesSynchDate keeps
        // its old value.
        try {
            PPPSettingsResponse response = api(API_URL).getCompanySettingsPPP(Dealer.getInstance(mContext).getID(),
                    Technician.getInstance(mContext).getID(), "android", Util.getTimeZone(), null, apiToken()).toBlocking().first();
            PPPSettingsInsert insert = new PPPSettingsInsert(response, mContext);
            insert.insertEquipmentType();
            insert.insertComponent();
            insert.insertCheckList();
            insert.insertCheckListComponentRelation();
            insert.insertBillingTerms();
            insert.insertPersonType();
            insert.insertCustomerType();
            insert.insertLeadSource();
            insert.insertServiceCallType();
            insert.insertScheduleStatus();
            insert.insertDiagnosticStatus();
            insert.insertDiagnosticFee();
            insert.insertSalesTax();
            insert.insertCoupon();
            insert.insertServiceAgreement();
            insert.insertSATuneUp();
            insert.insertServiceAgreementRange();
            insert.insertCMS();
            insert.insertEmailLanguage();
            insert.insertFilterSize();
            insert.insertFilterType();
            insert.insertInvoiceCustomStatus();
            insert.insertHvac_terms_and_conditions();
            insert.insertFinancingCompany();
            insert.insertFinancingProgram();
            insert.insertFinancingOption();
            insert.insertCategory();
            insert.insertTags();
            // The sync time is stored locally before the server is told the download finished.
            updateTechnicianDate("LastBaseTablesSynchDate", response.getSyncDateTime());
            // The field name and time the response carried are sent back, to tell the server which
            // download completed.
            new NotifyDownloadStatus().createRetrofitNotifyApiStatus(Dealer.getInstance(mContext).getID(), "" + Technician.getInstance(mContext).getID(),
                    response.getSyncDateFieldName(), response.getSyncDateTime(), apiToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the ESM company settings and the equipment price book (ESMSettingsInsert,
     * ESMEquipmentPricingInsert), and learns which asset zips are waiting for
     * downloadZIPFileData.
     */
    public void syncESMData() {
        // The IDs are read once and captured by the zip lambda below, which needs them as
        // effectively final locals.
        int DealerID = Dealer.getInstance(mContext).getID(), TechnicianID = Technician.getInstance(mContext).getID();
        try {
            ESMSettingsResponse settings = api(API_URL).getEsmCompanySettings(DealerID, TechnicianID, "android", Util.getTimeZone(), apiToken()).toBlocking().first();
            ESMSettingsInsert settingsInsert = new ESMSettingsInsert(settings, mContext);
            settingsInsert.insertFinancing(0);
            settingsInsert.insertCustomerSurvey(0);
            settingsInsert.insertRebate(0);
            settingsInsert.insertMaterialCategory(0);
            settingsInsert.insertBrand(0);
            settingsInsert.insertAirflowConfig(0);
            settingsInsert.insertSeries(0);
            settingsInsert.insertMaterial(0);
            settingsInsert.insertAttachment(0);
            settingsInsert.insertPostChecklist(0);
            settingsInsert.insertEquipmentType(0);
            settingsInsert.insertProposalLabel(0);
            settingsInsert.insertCompleteSystemType(0);
            settingsInsert.inserAccreditationData(0);
            settingsInsert.insertCMS(0);
            settingsInsert.insertSalesTax(0);
            settingsInsert.insertEqAttribute(0);
            settingsInsert.insertEqAttributeValue(0);
            settingsInsert.insertEqAttributeRelation(0);
            // The settings are confirmed to the server before the price book is requested, so a
            // failure in the price book still leaves the settings confirmed.
            new NotifyDownloadStatus().createRetrofitNotifyApiStatus(DealerID, "" + TechnicianID,
                    settings.getSyncDateFieldName(), settings.getSyncDateTime(), apiToken());

            // The request body is the dealer and technician object from GetModelClass, posted as
            // JSON.
            EquipmentPricingResponse pricing = api(API_URL).getEsmCompanyBaseData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new GetModelClass(mContext).getDealerTechnicianObject().toString())).toBlocking().first();
            ESMEquipmentPricingInsert pricingInsert = new ESMEquipmentPricingInsert(pricing, mContext);
            pricingInsert.insertEquipment(0);
            pricingInsert.insertBrandEquipmentRelation(0);
            pricingInsert.insertCompleteSystem(0);
            pricingInsert.insertCompleteSystemOption(0);
            pricingInsert.insertSeries(0);
            pricingInsert.insertAttributeEquipRelation(0);
            updateTechnicianDate("LastESMBaseTablesSynchDate", pricing.getSyncDateTime());
            new NotifyDownloadStatus().createRetrofitNotifyApiStatus(DealerID, "" + TechnicianID,
                    pricing.getSyncDateFieldName(), pricing.getSyncDateTime(), apiToken());

            // zipFiles is replaced only when both downloads above succeeded; after an earlier
            // exception the previous list stays.
            zipFiles = new ArrayList<>();
            addZipFiles(zipIndex -> api(PORTAL_URL).getMarketingFilesESM(DealerID, TechnicianID, "android", Util.getTimeZone(), zipIndex, apiToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Adds the asset zips a download_assets call lists, one a call from index 0, until a call lists none. */
    private void addZipFiles(IntFunction<Observable<PPPMarketingFileInfo>> zipAt) {
        // The loop has no upper bound; it ends only when a call lists no zip. Example: if indexes
        // 0 and 1 list zips and index 2 lists none, three calls add two entries.
        for (int zipIndex = 0; ; zipIndex++) {
            // An exception from any call propagates to the caller's catch, and the zips added
            // before it are kept.
            PPPMarketingFileInfo info = zipAt.apply(zipIndex).toBlocking().first();
            // A null or empty name, or a null or zero count, ends the list, so every stored entry
            // has a file count getZIPFilesCount can add.
            if (info.getZipName() == null || info.getZipName().isEmpty() || info.getFileCount() == null || info.getFileCount() == 0)
                break;
            zipFiles.add(info);
        }
    }

    /**
     * Downloads the repair price book into its tables (PPPRepairTasksPartsInsert): task headings, categories,
     * repairs, the RVSR questions, files, folders, marketing materials and welcome video; parts and part markups;
     * repair tasks and their parts; repair details; the repair relations. Then learns which P3 asset zips are
     * waiting for downloadZIPFileData.
     */
    public void synchRepairPriceBook() {
        try {
            int DealerID = Dealer.getInstance(mContext).getID(), TechnicianID = Technician.getInstance(mContext).getID();
            String timeZone = Util.getTimeZone();
            // One service instance serves all five price-book calls.
            RetroAPIService api = api(API_URL);
            // Each of the five responses feeds a new PPPRepairTasksPartsInsert, which writes its
            // own tables in the order shown.
            RepairTasksPartsResponse base = api.getRepairTasksPartsPPP(DealerID, TechnicianID, "android", timeZone, apiToken()).toBlocking().first();
            PPPRepairTasksPartsInsert insert = new PPPRepairTasksPartsInsert(base, mContext);
            insert.insertRepairTaskHeading(0);
            insert.insertRepairCategory(0);
            insert.insertRepair(0);
            insert.insertRvsrQuestion(0);
            insert.insertRvsrAnswer(0);
            insert.insertRvsrSystem(0);
            insert.insertRvsrSystemQuestionrelation(0);
            insert.insertFiles(0);
            insert.insertFolder(0);
            insert.insertMaketingMaterials(0);
            insert.insertWelcomeVideo(0);
            RepairTasksPartsResponse parts = api.getRepairPartDataPPP(DealerID, TechnicianID, "android", timeZone, null, apiToken()).toBlocking().first();
            insert = new PPPRepairTasksPartsInsert(parts, mContext);
            insert.insertPart(0);
            insert.insertPartMarkup(0);
            RepairTasksPartsResponse tasks = api.getRepairTasksPartsDataPPP(DealerID, TechnicianID, "android", timeZone, null, apiToken()).toBlocking().first();
            insert = new PPPRepairTasksPartsInsert(tasks, mContext);
            insert.insertRepairTask(0);
            insert.insertRepairTaskPartRelation(0);
            RepairTasksPartsResponse details = api.getRepairDetailsDataPPP(DealerID, TechnicianID, "android", timeZone, apiToken()).toBlocking().first();
            insert = new PPPRepairTasksPartsInsert(details, mContext);
            insert.insertRepairDetails(0);
            insert.insertRepairDetailsType(0);
            RepairTasksPartsResponse relations = api.getRepairRelationDataPPP(DealerID, TechnicianID, "android", timeZone, apiToken()).toBlocking().first();
            new PPPRepairTasksPartsInsert(relations, mContext).insertRepairRelation(0);
            // The server hears about the five downloads only after every insert has returned, so
            // an exception anywhere leaves none of them confirmed.
            for (RepairTasksPartsResponse response : new RepairTasksPartsResponse[]{base, parts, tasks, details, relations})
                new NotifyDownloadStatus().createRetrofitNotifyApiStatus(DealerID, "" + TechnicianID, response.getSyncDateFieldName(),
                        response.getSyncDateTime(), apiToken());

            // The P3 zips are appended to zipFiles, which this method does not clear.
            addZipFiles(zipIndex -> api(PORTAL_URL).getMarketingFilesPPP(DealerID, TechnicianID, "android", timeZone, zipIndex, apiToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTechnicianDate(String column, String date) {
        // A null time leaves the column unchanged.
        if (date == null)
            return;
        ContentValues values = new ContentValues();
        values.put(column, date);
        // With no where clause, every technician row gets the date.
        Utls.getDbObject(mContext).update("technician", values, null, null);
    }

    /** Downloads the proposal templates of the whole account (TemplateSync). */
    public void syncTemplate() {
        // The wait ends only through TemplateSync's callback() or the timeout, and nothing is
        // reported.
        runAndWait(new AsyncStep() {
            @Override
            public void start(final Runnable done) {
                new TemplateSync() {
                    @Override
                    public void callback() {
                        done.run();
                    }
                }.templateMainSyncDownload(mContext);
            }
        });
    }

    /**
     * The asset zips syncESMData found: { number of files, their size as the server gives it }.
     * Reads no data, so the screen may call it on the main thread.
     */
    public double[] getZIPFilesCount() {
        // Example: zips of 10 and 5 files with sizes "2.5" and an unparsable string give {15,
        // 2.5}. A bad size is logged and left out, while its file count is still added.
        double[] count = new double[]{0, 0};
        for (PPPMarketingFileInfo info : zipFiles) {
            count[0] += info.getFileCount();
            try {
                count[1] += Double.parseDouble(info.getFilesSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Downloads the asset zips and unpacks them into the app's folders (Decompress sorts the
     * files by their folder in the zip), then tells the server which ones arrived.
     */
    public void downloadZIPFileData() {
        // Counts only the files of zips that unpack during this run.
        ZipFileDownloadCompletedCount = 0;
        // The target is the parent of the app's files directory, with a trailing slash appended
        // before it is handed to Decompress.
        String location = new File(mContext.getFilesDir().getParent()).getPath() + "/";
        for (int zipIndex = 0; zipIndex < zipFiles.size(); zipIndex++) {
            PPPMarketingFileInfo info = zipFiles.get(zipIndex);
            boolean done = false;
            try {
                // Saved in the app's external Downloads folder under the last part of the zip
                // name, while the request uses the full name.
                File zip = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), new File(info.getZipName()).getName());
                // A separate Retrofit with no converters or Rx adapter, because the body is read
                // raw. Its client comes from Util.getRetroObjectProgress, and execute() blocks
                // this thread until the reply arrives.
                ResponseBody body = new Retrofit.Builder().baseUrl(FILES_URL).client(Util.getRetroObjectProgress()).build()
                        .create(RetroAPIService.class).downloadFileZip("admin/files/zip/" + info.getZipName()).execute().body();
                InputStream input = body.byteStream();
                OutputStream output = new FileOutputStream(zip);
                // Copies the body in 4096-byte chunks until read returns -1.
                byte[] data = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1)
                    output.write(data, 0, count);
                output.close();
                input.close();
                // The zip file is kept when unpacking returns false, and an exception anywhere in
                // the download leaves done false.
                done = new Decompress(zip.getPath(), location).unzip_new();
                if (done)
                    zip.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (done) {
                ZipFileDownloadCompletedCount += info.getFileCount();
                // the zip's index among those of its kind (P3 or ESM), as the download_assets call that found it gave it
                int moduleIndex = (int) zipFiles.subList(0, zipIndex).stream().filter(z -> Objects.equals(z.getSyncType(), info.getSyncType())).count();
                // Only unpacked zips are confirmed. Example: with zipFiles holding two ESM zips
                // and then one P3 zip, the P3 zip gets moduleIndex 0 and the second ESM zip gets
                // 1, since only earlier zips of the same sync type are counted.
                new NotifyDownloadStatus().createRetrofitNotifyZipStatus(Dealer.getInstance(mContext).getID(), Technician.getInstance(mContext).getID(),
                        info.getSyncDateFieldName(), info.getSyncDateTime(), info.getSyncType(), moduleIndex, apiToken());
            } else {
                // A failed zip is not retried; the loop goes on with the next one.
                isZipFileDownloadCompleted = false;
            }
        }
    }
}
