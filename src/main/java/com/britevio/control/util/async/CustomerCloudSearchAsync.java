/*
 * Runs a cloud customer search for one search text off the main thread while a non-cancelable
 * progress dialog covers the screen. The JSON results from SynchUtls.getCustomerCloudSearch reach
 * the CustomerCloudSearch callback on the main thread, tagged "1". The dialog is dismissed after
 * the callback returns.
 */
package com.britevio.control.util.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.SynchUtls;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomerCloudSearchAsync extends
		AsyncTask<Void, String, ArrayList<JSONObject>> 

{
	
	String TAG = "CustomerCloudSearchAsync";
	ProgressDialog pdialog = null;
	Context context;
	SynchUtls synchUtls;
	CustomerCloudSearch customerCloudSearchCallback;
	String searchText;

	public CustomerCloudSearchAsync(Context context, CustomerCloudSearch customerCloudSearch, String searchText) 
	{
		this.context = context;
		pdialog = new ProgressDialog(context);
		this.customerCloudSearchCallback=customerCloudSearch;
		this.searchText=searchText;
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		Log.i("is_calles", "onPreExecute");
		pdialog.setMessage("Please wait...");
		pdialog.show();
		pdialog.setCancelable(false);
	}

	@Override
	protected ArrayList<JSONObject> doInBackground(Void... params) 
	{
		synchUtls = new SynchUtls(context);
		return synchUtls.getCustomerCloudSearch(searchText);
	}

	@Override 
	protected void onPostExecute(ArrayList<JSONObject> result) 
	{
		super.onPostExecute(result);

		try 
		{
			// The callback and the dismiss share one try block, so an exception from either is
			// printed rather than thrown.
			customerCloudSearchCallback.onSearchCompleted(result, "1");
			pdialog.dismiss();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
}
