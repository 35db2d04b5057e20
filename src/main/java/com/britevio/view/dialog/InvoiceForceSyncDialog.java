/*
 * Runs a forced sync of one invoice in either direction and shows progress in a second loader
 * dialog that the back key cannot close. The constructor stores the invoice, customer and location
 * keys and builds the loader. It then replaces the given last-sync date with a JSON object of
 * per-section sync dates read from SQLite. Download runs DeleteLogSync first, then fetches the
 * invoice data through Retrofit and inserts it locally. Upload also runs DeleteLogSync first,
 * posts the invoice JSON, applies the server reply and hands a bundle to GetZipFiles for the zip
 * upload. Each path ends either in the completed state, which closes both dialogs after two
 * seconds, or with Done and Retry buttons.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DeleteLogSync;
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
 * Implements SimpleCallback so that DeleteLogSync and GetZipFiles, which both receive this
 * instance, can report back to it.
 */
public class InvoiceForceSyncDialog extends Dialog implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    /**
     * context1 is used only to open the SQLite database; activity is used for the loader dialog,
     * the dealer and technician singletons and the sync helpers.
     */
    Context context1;
    Activity activity;
    TextView dialogHeader, btnDone, btnRetry;
    Dialog dialogloader;
    PowerManager pm;
    PowerManager.WakeLock wl;
    String invoiceID, invoicePID, CustomerID, LocationID;
    /**
     * lastSyncDate starts as the caller's value, but after construction it holds the JSON built in
     * getLastSyncDate, which both sync paths send.
     */
    String billingLocationID, lastSyncDate;
    /**
     * CustomerPID and LocationPID reach both the download request and GetModelClass, while
     * IsPrimary is sent only with the download request.
     */
    int CustomerPID, LocationPID, IsPrimary;
    private TextView tv_sync_detail;
    String invoiceNumber;

    public InvoiceForceSyncDialog(Context context, Activity activity, String invoicePID, String invoiceID, String CustomerID,
                                  String LocationID, int CustomerPID, int LocationPID, String billingLocationID, String lastSyncDate, int IsPrimary, String invoiceNumber) {
        super(context);
        // The title feature has to be requested before setContentView, or the window raises an
        // error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invoice_force_sync);
        this.context1 = context;
        this.activity = activity;
        this.invoiceID = invoiceID;
        this.invoicePID = invoicePID;
        this.CustomerID = CustomerID;
        this.LocationID = LocationID;
        this.CustomerPID = CustomerPID;
        this.LocationPID = LocationPID;
        this.billingLocationID = billingLocationID;
        this.lastSyncDate = lastSyncDate;
        this.IsPrimary = IsPrimary;
        this.invoiceNumber = invoiceNumber;
        // setDialog must run before any sync starts, because rowSync and the subscribers use the
        // views it finds; getLastSyncDate runs after the fields are set because it reads invoiceID
        // and LocationID.
        setDialog();
        getLastSyncDate();
        findViewById(R.id.button12).setOnClickListener(this);
        findViewById(R.id.button13).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Builds the per-section sync JSON, for example invoice date D and location dates S, E and A
     * give {"invoice":D,"system_equipment":[S,E],"service_agreement":A}.
     */
    private void getLastSyncDate() {
        String query = "SELECT LastSyncDate FROM hvac_inv_invoice_master  WHERE InvoiceID = ?";

        //run the Query in SQLite
        Cursor cursorUnits = Utls.getDbObject(context1).rawQuery(query, new String[]{String.valueOf(invoiceID)});

        //get the first row's Column Data
        if (cursorUnits.moveToNext()) {
            // Only the first matching invoice row is read; if none matches, the value passed to
            // the constructor is used as the invoice date.
            lastSyncDate = cursorUnits.getString(
                    cursorUnits.getColumnIndexOrThrow("LastSyncDate")
            );

        }

        cursorUnits.close();

        JSONArray jsonArraySystemLastSync = new JSONArray();
        JSONObject main = new JSONObject();

        // If several location rows share the LocationID, each pass rewrites the same array slots
        // and keys, so the last row's values remain; if no row matches, main stays empty and
        // lastSyncDate becomes {}.
        String querySystemID = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";

        //run the Query in SQLite
        Cursor cursorSystemID = Utls.getDbObject(context1).rawQuery(querySystemID, new String[]{String.valueOf(LocationID)});

        //get all Column Data
        while (cursorSystemID.moveToNext()) {
            try {

                jsonArraySystemLastSync.put(0, cursorSystemID.getString(
                        cursorSystemID.getColumnIndexOrThrow("SystemLastSyncDate")));

                jsonArraySystemLastSync.put(1, cursorSystemID.getString(
                        cursorSystemID.getColumnIndexOrThrow("EquipmentLastSyncDate")));

                // The invoice date is written inside the loop, so it appears in the JSON only when
                // a location row exists.
                main.put("invoice", lastSyncDate);
                main.put("system_equipment", jsonArraySystemLastSync);
                main.put("service_agreement", cursorSystemID.getString(
                        cursorSystemID.getColumnIndexOrThrow("SALastSyncDate")));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        cursorSystemID.close();
        // From here on lastSyncDate holds the JSON of all per-section sync dates
        lastSyncDate = main.toString();
    }

    @Override
    public void onClick(View v) {
        // Each sync button starts its request and then shows the loader with the invoice number in
        // the header; the close icon only dismisses this dialog.
        switch (v.getId()) {
            case R.id.button12://download
                createRetrofitDownloadData("invoice");
                rowSync("Synchronizing Invoice #" + invoiceNumber);
                break;
            case R.id.button13:// upload
                // SyncType 1 and the invoice PID are not used in the request itself; they are
                // carried into the bundle built after the server replies.
                invoiceForceSync(invoiceID, "invoice", lastSyncDate, 1, invoicePID);
                rowSync("Synchronizing Invoice #" + invoiceNumber);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }

    }

    /**
     * Upload path: once DeleteLogSync calls back, it builds the zip list and the invoice JSON and
     * posts the JSON; on a reply it stores the server data and starts the zip upload with a bundle
     * that describes this row sync.
     */
    private void invoiceForceSync(final String ReportId, final String Reporttype, final String LastSyncDate,
                                  final int SyncType, final String ID) {

        // The request is built only inside this callback override, which first lets DeleteLogSync
        // finish its own callback via super.
        new DeleteLogSync(activity, this, "DeleteLog") {
            public void callback() {
                super.callback();
                GetModelClass gmc = new GetModelClass(activity, CustomerID, LocationID, CustomerPID, LocationPID, billingLocationID, ReportId, "");
                GetZipFiles getZipFiles = null;
                String body = "";
                try {
                    // The zip holder is created before the JSON, so if building the JSON throws,
                    // the holder still exists and the request goes out with an empty body.
                    getZipFiles = constructZip("SingleReportSync", "invoice", ReportId);
                    body = gmc.getInvoiceForceSync(true).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
// okhttp interceptor
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
// set the log level
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .build();

                OkHttpClient client;
                // Read, write and connect limits are all 30 minutes, so a large payload or slow
                // reply is not cut off sooner.
                client = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES)
                        .writeTimeout(30, TimeUnit.MINUTES)
                        .connectTimeout(30, TimeUnit.MINUTES)
                        .addNetworkInterceptor(logging)
                        .build();
                // Getting Hvac data using retrofit
                Retrofit retrofitCall = new Retrofit.Builder()
                        .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .client(client)
                        .build();

                RetroAPIService downSync = retrofitCall.create(RetroAPIService.class);//Creates a new Retrofit service.

                // Final copies let the anonymous subscriber read values that were assigned inside
                // the try block.
                final GetZipFiles finalGetZipFiles = getZipFiles;
                final String finalBody = body;
                Log.v("LOG", "BOdy=" + body);
                // The network call runs on the IO scheduler and the results are delivered on the
                // main thread, so the subscriber can change views directly.
                downSync.invoiceForceSync(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), finalBody))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // On failure the loader stays open with Done and Retry showing;
                                // Retry repeats the whole upload, including the DeleteLogSync
                                // step, using the fields, which hold the same values as the button
                                // click.
                                btnDone.setVisibility(View.VISIBLE);
                                btnRetry.setVisibility(View.VISIBLE);
                                btnRetry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        invoiceForceSync(invoiceID, "invoice", lastSyncDate, 1, invoicePID);

                                    }
                                });
                            }

                            @Override
                            public void onNext(String downloadDataResponse) {
                                Log.v("CustomerDetails", "Response" + downloadDataResponse);
                                try {
                                    // Any exception while applying the reply or starting the zip
                                    // upload is passed to onError, so the user gets Retry instead
                                    // of a loader with no way forward.
                                    processResponseDataUpload(downloadDataResponse);
                                    Bundle bundle = createBundleForUpload(SyncType, "Row_Specific_Sync", ReportId, Reporttype, LastSyncDate, ID, "", "");
                                    if (finalGetZipFiles != null) {
                                        finalGetZipFiles.setCallbackData(bundle);
                                        finalGetZipFiles.uploadZip();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onError(e);
                                }
                            }
                        });
            }
        }.createJSONObjectAndStartSync();

    }

    /**
     * The data array for the zip is created here, before the request, while the upload itself
     * starts only later from onNext.
     */
    private GetZipFiles constructZip(String Sync, String TableType, String ID) {

        GetZipFiles getFiles = new GetZipFiles(activity, Sync, LocationID, TableType, ID, this);
        getFiles.createDataArrayForZip();
        return getFiles;
    }

    /**
     * Parses the upload reply and applies it locally through CustomerDataResponseUpdate; malformed
     * JSON is only logged, so the caller still goes on to the zip upload.
     */
    private void processResponseDataUpload(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            CustomerDataResponseUpdate response = new CustomerDataResponseUpdate(jsonObject, activity);
            response.updatePPP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the row-sync details under fixed key names, which whoever reads the bundle must match;
     * the upload path passes empty strings for fullDataIDs and scheduleID.
     */
    private Bundle createBundleForUpload(int syncType, String from, String reportID, String reportType,
                                         String lastSyncDate, String ID, String fullDataIDs, String scheduleID) {
        Bundle bundle = new Bundle();
        bundle.putInt("syncType", syncType);
        bundle.putString("from", from);
        bundle.putString("reportID", reportID);
        bundle.putString("reportType", reportType);
        bundle.putString("lastSyncDate", lastSyncDate);
        bundle.putString("ID", ID);
        bundle.putString("fullDataIDs", fullDataIDs);
        bundle.putString("scheduleID", scheduleID);

        return bundle;
    }

    @Override
    public void simpleCallBack(Integer i, String from, Object object) {
        // A code of 1 from a helper ends the sync with the completed state; every other code is
        // ignored here.
        if (i == 1) {
            dismissSyncDialog();
        }
    }

    public void setDialog() {
        // The empty onBackPressed makes the back key do nothing, and outside touches are turned
        // off below, so the loader closes only through Done or the completion path.
        dialogloader = new Dialog(activity) {
            @Override
            public void onBackPressed() {
            }
        };

        // The width is the device width less 40 px, so 1080 gives 1040; the height wraps the
        // content and the screen behind is dimmed to 0.80.
        int dialogWidth = ESMUtils.getDeviceWidth(activity) - 40;
        WindowManager.LayoutParams wmlpDialog = new WindowManager.LayoutParams();
        wmlpDialog.copyFrom(dialogloader.getWindow().getAttributes());

        wmlpDialog.width = dialogWidth;
        wmlpDialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlpDialog.dimAmount = 0.80f;
        dialogloader.setCanceledOnTouchOutside(false);
        dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogloader.setContentView(R.layout.dialog_row_sync);
        dialogloader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogloader.getWindow().setAttributes(wmlpDialog);
        dialogloader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogHeader = dialogloader.findViewById(R.id.dialogHeader);
        tv_sync_detail = dialogloader.findViewById(R.id.tv_sync_detail);
        btnDone = dialogloader.findViewById(R.id.btnDone);
        btnRetry = dialogloader.findViewById(R.id.btnRetry);
        // Done closes only the loader, so this dialog stays open for another attempt.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogloader.dismiss();
            }
        });
    }

    /**
     * Hides any Done and Retry buttons left from an earlier failure and restores the detail text;
     * when the loader is already visible, only its text changes.
     */
    public void rowSync(String headerMsg) {
        btnDone.setVisibility(View.INVISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);
        dialogHeader.setText(headerMsg);
        tv_sync_detail.setText("Synchronizing..");
        if (!dialogloader.isShowing()) {
            dialogloader.show();
        }
    }

    /**
     * Shows the success icon and the word Completed. After 2000 ms it restores the progress bar
     * and hides the icon, so a reused loader starts clean, then dismisses both the loader and this
     * dialog.
     */
    private void dismissSyncDialog() {
        if (dialogloader != null) {
            ProgressBar progressBar = dialogloader.findViewById(R.id.progressBar2);
            progressBar.setVisibility(View.GONE);
            ImageView iv = dialogloader.findViewById(R.id.sync_success_iv);
            iv.setVisibility(View.VISIBLE);
            TextView title_tv = dialogloader.findViewById(R.id.tv_sync_detail);
            title_tv.setText("Completed");
            // The Handler posts to the looper of the thread that calls this method, so the delayed
            // step runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogloader != null) {
                        ImageView iv = dialogloader.findViewById(R.id.sync_success_iv);
                        iv.setVisibility(View.GONE);
                        ProgressBar progressBar = dialogloader.findViewById(R.id.progressBar2);
                        progressBar.setVisibility(View.VISIBLE);
                        dialogloader.dismiss();
                        dismiss();
                    }
                }
            }, 2000);
        }
    }


    /**
     * Download path: once DeleteLogSync calls back, it requests the invoice data for the current
     * dealer, technician, customer and location. The request carries the per-section sync JSON and
     * the device's default time-zone ID, and the reply is inserted before the sync completes.
     */
    public void createRetrofitDownloadData(final String Reporttype) {
        new DeleteLogSync(activity, this, "DeleteLog") {
            public void callback() {
                super.callback();
                Date currentTime = new Date();
                SimpleDateFormat simpleDateFormatlatest = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
                String dateToStr = simpleDateFormatlatest.format(currentTime);
                String gmtFrom = dateToStr + "00:00:00";
                String gmtTo = dateToStr + "23:59:59";
                String timeZone = TimeZone.getDefault().getID();
                // okhttp interceptor
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
// set the log level
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                // Timeouts here are 15 minutes, half of the upload's, and the logger is an
                // application interceptor that records full bodies.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .readTimeout(15, TimeUnit.MINUTES)
                        .writeTimeout(15, TimeUnit.MINUTES)
                        .connectTimeout(15, TimeUnit.MINUTES)
                        .addInterceptor(logging)
                        .build();

// Getting Hvac data using retrofit
                Retrofit retrofitCall = new Retrofit.Builder()
                        .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .build();

                RetroAPIService downSync = retrofitCall.create(RetroAPIService.class);//Creates a new Retrofit service.

                downSync.getDownloadData(Dealer.getInstance(activity).getID(), Technician.getInstance(activity).getID(),
                        CustomerID, LocationID, CustomerPID, LocationPID, IsPrimary, invoicePID, invoiceID, Reporttype,
                        lastSyncDate, timeZone, "android")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<DownloadDataResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // On failure Done and Retry appear; Retry runs this method again
                                // for the invoice type, including the DeleteLogSync step.
                                btnDone.setVisibility(View.VISIBLE);
                                btnRetry.setVisibility(View.VISIBLE);
                                btnRetry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        createRetrofitDownloadData("invoice");
                                    }
                                });
                            }

                            @Override
                            public void onNext(DownloadDataResponse downloadDataResponse) {
                                processDownloadDataResponse(downloadDataResponse);

                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }


    /**
     * Inserts the downloaded invoice data before showing the completed state, so the dialogs close
     * only after the insert call returns.
     */
    public void processDownloadDataResponse(DownloadDataResponse downloadDataResponse) {

        new CustomerListDataInsert(activity, downloadDataResponse).insertInvoiceData();
        dismissSyncDialog();
    }

}
