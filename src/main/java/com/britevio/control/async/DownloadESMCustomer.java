/*
 * Downloads the data for one customer ID through SynchUtls on a worker thread, keeping the screen
 * on with a wake lock and blocking input with a progress dialog. The wake lock is acquired in
 * onPreExecute and released in onPostExecute, so the two run as a pair. The task also serves as
 * the SynchCallback given to SynchUtls. callback only records the last type, status and message,
 * and onPostExecute tells CustomerCloudSearch the download finished without reading them.
 */
package com.britevio.control.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.TextView;

import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.SynchUtls;

public class DownloadESMCustomer extends AsyncTask<String,String,String> implements SynchUtls.SynchCallback
{
    Context mContext;
    CustomerCloudSearch customerCloudSearchCallback;
    ProgressDialog progressDialog;
    PowerManager pm;
    PowerManager.WakeLock wl;
    int type= 0;
    int status = 0;
    String message = "";
    TextView textView = null;
    boolean success = true;
    String CustomerID = "";
    public DownloadESMCustomer(Context context, String CustomerID, CustomerCloudSearch customerCloudSearchCallback)
    {
        this.mContext = context;
        this.CustomerID = CustomerID;
        this.customerCloudSearchCallback = customerCloudSearchCallback;
        Log.d("DownloadCustomer", "DownloadCustomer");
        // The context is cast to Activity, so passing any other kind of context throws
        // ClassCastException here.
        this.progressDialog   = new ProgressDialog((Activity) mContext);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        Log.d("DownloadCustomer", "onPreExecute");
        pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl.acquire();

        progressDialog.setMessage("Synching Customer... Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    @Override
    protected String doInBackground(String... aurl)
    {
        Log.d("CustomerID", this.CustomerID);
        SynchUtls synchUtls = new SynchUtls(mContext, DownloadESMCustomer.this, "Customerdetails" );
        synchUtls.synchESMCustomerSpecificData(this.CustomerID);
        // The returned value is null; completion is signalled through onPostExecute and the
        // SynchCallback rather than through this string.
        return null;
    }
    @Override
    protected void onProgressUpdate(String... progress) {
    }
    @Override
    protected void onPostExecute(String unused)
    {
        progressDialog.dismiss();
        wl.release();
        customerCloudSearchCallback.onDownloadCompleted();
    }

    @Override
    public void callback(int type, int status, String message) {
        this.type = type;
        this.status = status;
        this.message = message;
    }
}
