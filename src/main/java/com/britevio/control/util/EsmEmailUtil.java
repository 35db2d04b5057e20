/*
 * Background task that syncs one proposal and then sends it by email through SynchUtls, reporting
 * to the given SynchCallback.
 */
package com.britevio.control.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.britevio.p3phoneapp.SynchUtls;

public class EsmEmailUtil extends AsyncTask<Void, Void, Void>
{
    Context context;
    String type,customerID,ID,email;
    SynchUtls.SynchCallback callback;


    public EsmEmailUtil(Context context, SynchUtls.SynchCallback callback, String type, String customerID, String ID, String email) {
        this.type=type;
        this.customerID=customerID;
        this.ID=ID;
        this.email=email;
        this.context=context;
        this.callback = callback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... arg0) {

        Log.i("Class", "SendMailAsync==:"+email);
        SynchUtls synchUtls = new SynchUtls(context,type);
        synchUtls.synchDeleteLog_ESM();
        synchUtls.syncProposal(ID,customerID,false,2);
        // The callback is attached only after syncProposal, so it is in place for sendMail_ESM.
        synchUtls.mSynchCallback = callback;
        Log.i("Class", "ProposalID==:"+ID);
        synchUtls.sendMail_ESM(type,customerID,ID,email);

        return null;

    }
    @Override
    protected void onPostExecute(Void file_url) {
        Log.i("Class", "ProposalID==:"+ID);
        // Runs on the UI thread after the background work and sends this fixed report every time
        // the task finishes.
        callback.callback(6, 911, "Noresponse");
        super.onPostExecute(file_url);
    }

}
