/*
 * Synchronizes one proposal for a customer with the server on a background thread, holding a
 * screen wake lock and a non-cancelable progress dialog while it runs. SynchUtls is built with the
 * caller's SynchCallback and the "CreateProposal" label, so reports go to that caller rather than
 * to this task.
 */
package com.britevio.control.util.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.britevio.p3phoneapp.SynchUtls;

public class ESMProposalSynch extends AsyncTask<Void, Void, String>
{
	String TAG = "ProposalSync";
	ProgressDialog pdialog = null;
	Context context;
	SynchUtls synchUtls;
	PowerManager pm;
	PowerManager.WakeLock wl;
	SynchUtls.SynchCallback synchCallback;
	String proposalID, customerID;
	String searchText;

	public ESMProposalSynch(Context context, String ProposalID,String CustomerID,
			SynchUtls.SynchCallback synchCallback)
	{
		this.context = context;
		pdialog = new ProgressDialog(context);
		this.customerID=CustomerID;
		this.proposalID=ProposalID;
		this.synchCallback = synchCallback;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
		wl.acquire();
		Log.i("is_calles", "onPreExecute");
		pdialog.setMessage("Proposal Synchronizing. Please wait...");
		pdialog.show();
		pdialog.setCancelable(false);
	}

	@Override
	protected String  doInBackground(Void... params) 
	{
		SynchUtls argUtls = new SynchUtls(context, synchCallback,"CreateProposal");
		// Runs before the proposal sync, so the delete log is sent first.
		argUtls.synchDeleteLog_ESM();
		argUtls.syncProposal(proposalID, customerID, false, 2);
		return "";
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		try
		{
			// Releases the lock taken in onPreExecute; an exception from this step or the dismiss
			// is printed, not thrown.
			wl.release();
			pdialog.dismiss();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
