package com.britevio.p3phoneapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.model.structure.DiagnosticUploadMultipleImageData;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>, DiagMultiSelectImageCallBack {

    private String mCustomerID;

    Customer mCustomerObj = null;
    DiagReport mReportEquipmentObj = null;

    private String mReportID;
    private String mLocationID;
    ProgressDialog pdialog;
    private ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList;

    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(DiagnosticAnalysisNew.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        // Request code 1 must match the case in onRequestPermissionsResult, or the camera never
        // opens after a grant.
        ActivityCompat.requestPermissions(DiagnosticAnalysisNew.this, new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCamera();
                }
                break;
        }
    }

    public void customImageSync(final String ImageID) {
        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Image Synchronizing. Please wait...");
        pdialog.show();
        // The dialog cannot be cancelled, so it stays up until the error path dismisses it or
        // other code does.
        pdialog.setCancelable(false);

        GetModelClass gmc = new GetModelClass(this, mCustomerID, mLocationID, 0, 0, null, mReportID);

        String jsonArray = "";
        GetZipFiles files = null;
        try {
            files = new GetZipFiles(this, "SingleReportSync", mLocationID, "DIAGNOSTIC_CUSTOM_SYNC", ImageID, DiagnosticAnalysisNew.this);
            files.createDataArrayForZip();
            // If the zip setup or the report query throws, jsonArray stays the empty string and
            // files may still be null; the request is still sent with that body.
            jsonArray = gmc.getDiagReportCustomSync(true).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // set your desired log level

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        // Read, write and connect timeouts of 30 minutes each leave room for a long upload without
        // the call being cut off.
        OkHttpClient httpClienttime = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(logging)
                .build();


        // Scalars is added before Gson so that String bodies, such as the JSON text posted here
        // and the String the service returns, are handled as raw text and never go through Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .client(httpClienttime)
                .build();
        RetroAPIService service = retrofit.create(RetroAPIService.class);
        final GetZipFiles finalZip = files;
        service.postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // onError only dismisses the dialog and shows nothing to the user; onNext
                        // never dismisses it here.
                        pdialog.dismiss();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            processResponseDataUpload(response);

                            // The zip upload runs only after the server response has been applied
                            // locally, so the upload follows the updated local data.
                            if (finalZip != null) {
                                finalZip.setCallbackData(null);
                                finalZip.uploadZip();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void processResponseDataUpload(String responseString) {
        try {
            JSONObject client_data = new JSONObject(responseString);
            CustomerDataResponseUpdate updateObj = new CustomerDataResponseUpdate(client_data, DiagnosticAnalysisNew.this);
            updateObj.updatePPP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when any matching row has an ID above zero; with no matching rows it returns
     * false.
     */
    private Boolean isCompletedDiagnosticFirstSync(String mReportID) {
        Boolean iscompletedFirstSync = false;
        String query = "SELECT ID FROM hvac_diag_report WHERE ReportID = ?";
        // String.valueOf turns a null report ID into the text "null", so the query then matches a
        // report with that literal ID rather than throwing.
        Cursor cursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery(query, new String[]{String.valueOf(mReportID)});
        while (cursor.moveToNext()) {
            int ID = cursor.getInt(cursor.getColumnIndex("ID"));

            if (ID > 0) {
                iscompletedFirstSync = true;
            }
        }
        cursor.close();
        return iscompletedFirstSync;
    }

    @Override
    public void addMoreImageCallBack(ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList, int keyId) {
        // keyId 1 stores the list and opens the gallery; keyId 2 only refreshes the images; any
        // other value does nothing.
        if (keyId == 1) {
            this.diagnosticUploadMultipleImageDataList = diagnosticUploadMultipleImageDataList;
            showFromGallery();

        } else if (keyId == 2) {
            setImages();

        }
    }

    /**
     * Runs the report sync and then the mail send in the background. SynchUtls reports each step
     * through callback, which ticks the lines of the status dialog and clears success on failure.
     */
    private class DownloadAsync extends AsyncTask<String, String, String> implements SynchUtls.SynchCallback, View.OnClickListener {

        Context mContext;
        Dialog dialog;
        ProgressDialog progressDialog = null;

        TextView TextView1, TextView2, TextView3, TextView4, TextView5, TextView6, TextView7;
        Button btnDone, btnRetry;
        int type = 0;
        int status = 0;
        boolean success = true;

        public DownloadAsync(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An empty onBackPressed, together with setCanceledOnTouchOutside(false), means the
            // dialog can only be closed from code or with its buttons.
            dialog = new Dialog(mContext) {
                @Override
                public void onBackPressed() {
                }
            };
            int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
            int height = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);


            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The current window attributes are copied first, so only width, height and dim change
            // and the other settings are kept.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;

            lp.dimAmount = 0.8f;

            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_synch);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
            // The attributes are applied after setContentView so that the fixed size is set once
            // the content is in place.
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
            TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
            TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
            TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
            TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
            TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
            TextView7 = (TextView) dialog.findViewById(R.id.TextView7);

            TextView1.setText("Synchronizing web and device");
            TextView2.setText("Synchronizing customer data.");
            TextView3.setText("Sending mail.");

            TextView4.setVisibility(View.GONE);
            TextView5.setVisibility(View.GONE);
            TextView6.setVisibility(View.GONE);
            TextView7.setVisibility(View.GONE);

            btnDone = (Button) dialog.findViewById(R.id.btnDone);
            btnRetry = (Button) dialog.findViewById(R.id.btnRetry);

            btnDone.setOnClickListener(this);
            btnRetry.setOnClickListener(this);

            progressDialog = new ProgressDialog(DiagnosticAnalysisNew.this);
            progressDialog.setMessage("Sending Mail...");
            progressDialog.show();
        }

        /**
         * Kept so Retry can start a new task with the same argument.
         */
        String reTry;

        @Override
        protected String doInBackground(String... params) {

            String reportID = mReportEquipmentObj.getReportID();

            // params[0] is required; execute() called with no arguments would throw here.
            reTry = params[0];

            Log.i("diag-Email", reTry);

            SynchUtls sync = new SynchUtls(mContext, DownloadAsync.this, "Diagnostic");

            // The three calls run one after another on this thread, and the mail is sent only
            // after the report data sync call returns.
            sync.synchDeleteLog();
            sync.synchReportParticularDataForMail(mCustomerObj.getCustomerID(), "diagnostic", reportID);
            sync.sendMail2("diagnostic", mCustomerObj.getCustomerID(), reportID, reTry);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // success starts true and is only cleared by failure statuses, so a run that reports
            // nothing is still shown as sent. On failure the dialog stays open so Retry is
            // available.
            if (success) {
                Toast.makeText(DiagnosticAnalysisNew.this, "Email sent successfully", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(DiagnosticAnalysisNew.this, "Email sending failed", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * callback may come from the background thread; type and status are stored before the UI
         * update is posted to the main thread.
         */
        @Override
        public void callback(int action, final int status, String serialAndModelNo) {

            this.type = action;
            this.status = status;

            // type and status are read when the Runnable runs, so a later callback can overwrite
            // them before an earlier update has been shown.
            DiagnosticAnalysisNew.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressUpdate();
                }
            });
        }

        public void progressUpdate() {
            // Action 5 ticks the first line, action 0 the second and action 6 the third. Status 3
            // is a failure for every action; 5 is a failure for actions 0 and 5, and 10 is a
            // failure for action 6.
            switch (type) {
                case 0:
                    switch (status) {
                        case 7:
                            TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);

                            break;
                        case 3:
                            success = false;
                            break;
                        case 5:
                            success = false;
                            break;
                    }

                    break;
                case 5:
                    switch (status) {
                        case 7:
                            TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);

                            break;
                        case 3:
                            success = false;
                            break;
                        case 5:
                            success = false;
                            break;
                    }
                    break;
                case 6:
                    switch (status) {
                        // For the mail step the success status is 9, not the 7 that the other two
                        // steps use.
                        case 9:
                            TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);

                            break;
                        case 3:
                            success = false;
                            break;
                        case 10:
                            success = false;
                            break;
                    }
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(String... params) {
        }


        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnDone:
                    dialog.dismiss();
                    break;
                case R.id.btnRetry:
                    // Only checks that an active network exists, not that it is actually
                    // connected; with none, the dialog is closed and the user is told to connect.
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null) {
                        dialog.dismiss();
                        // An AsyncTask can run only once, so Retry starts a new instance with the
                        // same argument.
                        new DownloadAsync(mContext).execute(reTry);
                    } else {
                        dialog.dismiss();

                        // This local dialog hides the field of the same name, so the dismiss calls
                        // inside the listener act on the alert.
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setMessage("Please connect to internet in order to synchronize with server..." + "");
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
            }
        }
    }
}
