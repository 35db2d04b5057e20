package com.britevio.control.util.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.britevio.p3phoneapp.SynchUtls;

/**
 * Syncs the needed data, then sends the report email for an invoice or another type.
 */
public class SendMailAsync extends AsyncTask<Void, Void, Void>
{
	ProgressDialog pDialog = null;
	Context context;
	String type="", customerID="", ID="";
	String email="";

	public SendMailAsync(Context context, String type, String customerID,String ID, String email)
	{
		this.type = type;
		this.customerID = customerID;
		this.ID = ID;
		this.email = email;
		this.context = context;
		pDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		pDialog.setMessage("Sending Email...");
		pDialog.show();
		pDialog.setCancelable(false);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		Log.i("Class", "SendMailAsync==:"+email);
		Log.i("Class type", type);
		// Only "invoice" syncs that single report; every other type resyncs the whole customer's
		// data before mailing.
		if(type.equals("invoice")){			
			SynchUtls synchUtls = new SynchUtls(context,type);
			synchUtls.synchDeleteLog();
			synchUtls.synchReportParticularDataForMail(customerID, "invoice", ID);
			synchUtls.sendMail2(type, customerID, ID,email);
		}else{
			
			SynchUtls synchUtls = new SynchUtls(context,type);
			synchUtls.synchDeleteLog();
			synchUtls.synchCustomerSpecificData(customerID,1);
			synchUtls.sendMail2(type, customerID, ID,email);			
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		pDialog.dismiss();
		// Shown after every run, whatever the send outcome.
		Toast.makeText(context, "Email sent successfully", Toast.LENGTH_LONG).show();
	}
}
