/*
 * Downloads one ESM customer's data through SynchUtls.synchESMCustomerSpecificData on a background
 * thread. A screen wake lock and a non-cancelable progress dialog are held for the whole run:
 * acquired and shown in onPreExecute, released and dismissed in onPostExecute. After that, the
 * CustomerCloudSearch callback's onDownloadCompleted fires on the main thread. The task registers
 * itself as the SynchUtls callback and stores the values each report carries.
 */
package com.britevio.control.util.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.TextView;

import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.SynchUtls;

public class DownloadESMCustomer extends AsyncTask<String, String, String> implements com.britevio.p3phoneapp.SynchUtls.SynchCallback 
{

	Context mContext;
	ProgressDialog progressDialog;
	PowerManager pm;
	PowerManager.WakeLock wl;
	int type = 0, status=0;
	String message = "";
	CustomerCloudSearch customerCloudSearchCallback;
	TextView textView = null;
	boolean success = true;
	String CustomerID="";

	public DownloadESMCustomer(Context context, String customerID,CustomerCloudSearch customerCloudSearchCallback)
	{
		this.mContext = context;
		this.CustomerID=customerID;
		this.customerCloudSearchCallback=customerCloudSearchCallback;
		Log.d("DownloadCustomer", "DownloadCustomer");
		
		// The context is cast to Activity, so building this task with any other Context throws
		// ClassCastException.
		progressDialog = new ProgressDialog((Activity) mContext);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		Log.d("DownloadCustomer", "onPreExecute");		
		pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// The screen-bright lock keeps the screen on during the sync; ON_AFTER_RELEASE resets the
		// user activity timer on release, so the screen does not go dark the moment the lock
		// drops.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"My Tag");
		wl.acquire();
		
		progressDialog.setMessage("Synching Customer... Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
	}
	@Override
	protected String doInBackground(String... params) 
	{

		Log.d("CustomerID", CustomerID);
		new SynchUtls(mContext, this,"Customerdetails" ).synchESMCustomerSpecificData(CustomerID);

		return null;
	
		
	}
	
	@Override
	protected void onProgressUpdate(String... progress) 
	{
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		progressDialog.dismiss();
		// Releases the lock acquired in onPreExecute; it is held from before the sync starts until
		// here.
		wl.release();
		customerCloudSearchCallback.onDownloadCompleted();
	
		
	}

	@Override
	public void callback(int type, int status, String message) 
	{
		// Overwritten on every report, so only the most recent type, status and message remain.
		this.type = type;
		this.status = status;
		this.message = message;
	}

}
