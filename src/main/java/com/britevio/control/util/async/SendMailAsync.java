/*
 * Sends an email about an invoice or another record type on a background thread behind a
 * non-cancelable progress dialog, then toasts the outcome. Both paths clear the delete log, sync
 * the data the mail needs and call sendMail2. The task is its own SynchUtls callback and learns
 * from it whether the mail went out.
 */
package com.britevio.control.util.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.britevio.p3phoneapp.SynchUtls;

public class SendMailAsync extends AsyncTask<Void, Void, Void> implements SynchUtls.SynchCallback
{
	ProgressDialog pDialog = null;
	Context context;
	String type="", customerID="", ID="";
	String email="";
	/**
	 * Starts false and changes only when a type 6 report arrives, so with no such report the toast
	 * says sending failed.
	 */
	boolean sent = false;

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
		// The comparison is case-sensitive: only "invoice" takes the report path, and every other
		// type, including "Invoice", syncs customer-specific data instead.
		if(type.equals("invoice")){			
			SynchUtls synchUtls = new SynchUtls(context,this,type);
			synchUtls.synchDeleteLog();
			synchUtls.synchReportParticularDataForMail(customerID, "invoice", ID);
			synchUtls.sendMail2(type, customerID, ID,email);
		}else{
			
			SynchUtls synchUtls = new SynchUtls(context,this,type);
			synchUtls.synchDeleteLog();
			synchUtls.synchCustomerSpecificData(customerID,1);
			synchUtls.sendMail2(type, customerID, ID,email);			
		}
		
		return null;
	}

	/** The mail step reports type 6, with status 9 when the email went out and 10 when it did not. */
	@Override
	public void callback(int type, int status, String message)
	{
		if(type == 6){
			// A later type 6 report overwrites an earlier one, so the last mail result decides the
			// toast.
			sent = status == 9;
		}
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		pDialog.dismiss();
		Toast.makeText(context, sent ? "Email sent successfully" : "Email sending failed", Toast.LENGTH_LONG).show();
	}
}
