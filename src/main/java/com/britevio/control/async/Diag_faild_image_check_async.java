/*
 * Asks SynchUtls on a worker thread for the diagnostic images whose upload failed, with a
 * non-cancelable progress dialog shown meanwhile. onPostExecute passes the resulting list of JSON
 * arrays to the Diag_callback with the flag "1" and then dismisses the dialog.
 */
package com.britevio.control.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.britevio.model.Interface.Diag_callback;
import com.britevio.p3phoneapp.SynchUtls;

import java.util.ArrayList;

import org.json.JSONArray;

public class Diag_faild_image_check_async extends AsyncTask<Void, String, ArrayList<JSONArray>> {

    ProgressDialog pdialog = null;
    Context context;
    Diag_callback diag_callback;
    SynchUtls synchUtls;

    public Diag_faild_image_check_async(Context context, Diag_callback diag_callback) {
        this.context = context;
        this.pdialog = new ProgressDialog(context);
        this.diag_callback = diag_callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Log.i("is_calles", "onPreExecute");
        pdialog.setMessage("Please wait...");
        pdialog.show();
        pdialog.setCancelable(false);
    }

    @Override
    protected ArrayList<JSONArray> doInBackground(Void... strings) {
        synchUtls = new SynchUtls(context);

        return synchUtls.findupload_faild_diag_image();
    }


    @Override
    protected void onPostExecute(ArrayList<JSONArray> result) {
        super.onPostExecute(result);
        // No try surrounds this call, so an exception from the callback propagates and the dismiss
        // below is not reached.
        diag_callback.ontaskcompleted(result, "1");
        pdialog.dismiss();

    }

}
