/*
 * Pushes one proposal to the server on a worker thread. SynchUtls first runs its ESM delete-log
 * synch, then syncs the proposal for the given proposal and customer IDs. Progress and results go
 * to the caller's SynchCallback, which is passed into SynchUtls; the task itself returns an empty
 * string. A screen wake lock acquired in onPreExecute and a non-cancelable dialog stay active
 * until onPostExecute releases and dismisses them.
 */
package com.britevio.control.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.britevio.p3phoneapp.SynchUtls;

public class ESMProposalSynch extends AsyncTask<Void, Void, String> {

    String TAG = "ProposalSync";
    ProgressDialog pdialog = null;
    Context context;
    String searchText, proposalID, customerID;
    SynchUtls synchUtls;
    SynchUtls.SynchCallback synchCallback;
    PowerManager pm;
    PowerManager.WakeLock wl;
    public ESMProposalSynch(Context context, String ProposalID, String CustomerID, SynchUtls.SynchCallback synchCallback) {
        this.context = context;
        this.pdialog = new ProgressDialog(context);
        this.customerID = CustomerID;
        this.proposalID = ProposalID;
        this.synchCallback = synchCallback;
    }

    @Override
    protected void onPreExecute() {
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
    protected String doInBackground(Void... strings) {
        SynchUtls synchUtls = new SynchUtls(context, synchCallback, "CreateProposal");
        synchUtls.synchDeleteLog_ESM();
        synchUtls.syncProposal(proposalID, customerID, false, 2);
        return "";
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The wake lock is released before the dialog is dismissed. An exception from either
            // is caught and printed, so the task still ends normally.
            wl.release();
            pdialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
