/*
 * Sends the email in doInBackground and shows a toast with the outcome in onPostExecute. The task
 * passes itself to SynchUtls as the SynchCallback, so callback sets the sent flag during the
 * background work and onPostExecute reads it afterwards. If no type-6 callback arrives, sent stays
 * false and the failure toast is shown.
 */
package com.britevio.control.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.britevio.p3phoneapp.SynchUtls;

/**
 * Syncs the data a report needs, then asks SynchUtls to send it by email. A toast then tells
 * whether sending worked.
 */
public class SendMailAsync extends AsyncTask<Void, Void, Void> implements SynchUtls.SynchCallback {

    ProgressDialog pDialog = null;
    Context context;
    String type;
    String customerID;
    String ID;
    String email;
    boolean sent = false;
    public SendMailAsync(Context context, String type, String customerID,
                    String ID, String email) {
        this.type = type;
        this.customerID = customerID;
        this.ID = ID;
        this.email = email;
        this.context = context;
        this.pDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog.setMessage("Sending Email...");
        pDialog.show();
        pDialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... strings) {
        Log.i("Class", "SendMailAsync==:" + email);
        Log.i("Class type", type);
        // For an invoice, only that invoice's report data is synched. Any other type synchs all of
        // the customer's data, passing 1. Both branches clear the delete log first and end with
        // the same sendMail2 call.
        if(type.equals("invoice")) {
            SynchUtls synchUtls = new SynchUtls(context, this, type);
            synchUtls.synchDeleteLog();
            synchUtls.synchReportParticularDataForMail(customerID,
                            "invoice", ID);
            synchUtls.sendMail2(type, customerID, ID, email);
        }else {
            SynchUtls synchUtls = new SynchUtls(context, this, type);
            synchUtls.synchDeleteLog();
            synchUtls.synchCustomerSpecificData(customerID, 1);
            synchUtls.sendMail2(type, customerID, ID, email);
        }

        return null ;
    }

    /** The mail step reports type 6, with status 9 when the email went out and 10 when it did not. */
    @Override
    public void callback(int type, int status, String message) {
        if (type == 6) {
            // A later type-6 call overwrites an earlier one, so the last reported status decides
            // which toast is shown.
            sent = status == 9;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        pDialog.dismiss();
        Toast.makeText(context, sent ? "Email sent successfully" : "Email sending failed", Toast.LENGTH_LONG).show();
    }
}
