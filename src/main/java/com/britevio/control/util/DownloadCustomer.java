/*
 * Downloads one customer's data from the server while showing a modal progress dialog.
 * onPreExecute builds the dialog and acquires a screen wake lock, and doInBackground runs the sync
 * steps through SynchUtls. SynchUtls reports each stage to callback, which moves the values to the
 * UI thread, where progressUpdate ticks rows and records failures in success. onPostExecute then
 * reveals the Done and Retry buttons according to success, releases the wake lock and notifies the
 * CustomerCloudSearch callback. The context must be an Activity, because callback casts it to post
 * work to its UI thread.
 */
package com.britevio.control.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;

//Downloads the selected customer's data from the cloud to the device
public class DownloadCustomer extends AsyncTask<String,String,String> implements View.OnClickListener,SynchUtls.SynchCallback {
    Context mContext;
    PowerManager pm;
    PowerManager.WakeLock wl;
    int type = 0,status = 0;
    String message = "";
    Dialog dialog;
    TextView textView = null;
    /**
     * Starts true and is only ever set to false by a failure report, so one failed stage is enough
     * to show Retry.
     */
    boolean success = true;
    TextView TextView1,TextView2,TextView3,TextView4,TextView5,TextView6,TextView7;
    Button btnDone,btnRetry;
    TextView tv_desc;
    CustomerCloudSearch customerCloudSearchCallback;

    String CustomerID="";

    public DownloadCustomer(Context context, String CustomerID, CustomerCloudSearch customerCloudSearchCallback) {
        mContext = context;
        this.CustomerID= CustomerID;
        this.customerCloudSearchCallback=customerCloudSearchCallback;
        Log.d("DownloadCustomer","DownloadCustomer");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("DownloadCustomer", "onPreExecute");
        // The empty onBackPressed override, together with setCanceledOnTouchOutside(false) below,
        // keeps the dialog open until Done or Retry closes it.
        dialog = new Dialog(mContext) {
                   @Override
                   public void onBackPressed() {
                   }
               };
        // Uses a fixed width from the dimension resource, a height that wraps the content, and a
        // 0.8 dim on the window behind.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.8f;

        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_synch);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
        TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
        TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
        TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
        TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
        TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
        TextView7 = (TextView) dialog.findViewById(R.id.TextView7);
        tv_desc = (TextView) dialog.findViewById(R.id.tv_sync_dialog_message);
        tv_desc.setVisibility(View.VISIBLE);
        tv_desc.setText("Once the sync has finished, the app downloaded all information related to the customer for all service locations.");
        TextView1.setText("Synchronizing web and device");
        TextView2.setText("Synchronizing this customer data");
        // Only rows 1 and 2 are used for this sync; TextView7 is shown again in onPostExecute when
        // everything succeeded.
        TextView3.setVisibility(View.GONE);
        TextView4.setVisibility(View.GONE);
        TextView5.setVisibility(View.GONE);
        TextView6.setVisibility(View.GONE);
        TextView7.setVisibility(View.GONE);

        btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnRetry  = (Button) dialog.findViewById(R.id.btnRetry);

        btnDone.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        dialog.show();

        // Keeps the screen on and bright for the whole download; the lock is released in
        // onPostExecute.
        pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl.acquire();
    }

    @Override
    protected String doInBackground(String... arg0) {

            Log.d("CustomerID",CustomerID);
            // Order: clear the sync log, clear the ESM log, then fetch this customer's data. The
            // task itself is passed as the callback, so stage reports reach callback below.
            SynchUtls synchUtls = new SynchUtls(mContext, this, "Customerdetails");
            synchUtls.synchDeleteLog();
            synchUtls.synchDeleteLog_ESM();
            synchUtls.synchCustomerSpecificData(CustomerID, 1);
         return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

    }

    @Override
    protected void onPostExecute(String result) {
        // Done and Retry are made visible only here; on failure both appear, so the user can
        // either close or try again.
        if (success) {
            TextView7.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);

        } else {
            btnDone.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
        }
        wl.release();

        // Called whether or not the download succeeded.
        customerCloudSearchCallback.onDownloadCompleted();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                dialog.dismiss();
                break;
            case R.id.btnRetry:

                ConnectivityManager connec = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    dialog.dismiss();

                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setMessage("Please connect to internet in order to synchronize with server...");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                }else {
                    dialog.dismiss();
                    new DownloadCustomer(mContext, CustomerID, customerCloudSearchCallback).execute();
                }
                break;
        }

    }

    /**
     * May arrive on a background thread; each report's values are stored on the UI thread just
     * before progressUpdate reads them.
     */
    @Override
    public void callback(int type, int status, String message) {
        final int reportType = type;
        final int reportStatus = status;
        final String reportMessage = message;

        ((Activity) mContext).runOnUiThread(new Runnable(){
            @Override
            public void run(){
                DownloadCustomer.this.type = reportType;
                DownloadCustomer.this.status = reportStatus;
                DownloadCustomer.this.message = reportMessage;
                progressUpdate();
            }
        });
    }

    /**
     * Reads the type, status and message stored by callback. Type 0 is the customer row
     * (TextView2) and type 5 the overall row (TextView1). Status 7 adds a green check, statuses 3
     * and 5 clear success, and any other type or status changes nothing. For example, a report of
     * type 5 with status 5 leaves TextView1 unchecked and later makes onPostExecute show Retry.
     */
    public void progressUpdate() {
        switch(type) {
            case 0: //Synchronizing this Customer Information
                switch(status) {
                    case 3://UnSuccess
                        success = false;
                        break;
                    case 5://Failed
                        success = false;
                        break;
                    case 7://Success
                        TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                        break;
                }
                break;
            case 5: //Synchronizing all Completed
                switch(status) {
                    case 3://UnSuccess
                        success = false;
                        break;

                    case 5://Failed
                        success = false;
                        break;

                    case 7://Success
                        TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                        break;
                }
                break;
        }
    }

}
