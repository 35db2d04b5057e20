/*
 * Runs a cloud customer search for the given text on a worker thread while a non-cancelable
 * progress dialog blocks the screen. The dialog is created in the constructor, shown in
 * onPreExecute, and dismissed in onPostExecute after the result list goes to the callback with the
 * flag "1".
 */
package com.britevio.control.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.SynchUtls;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomerCloudSearchAsync extends AsyncTask<Void, String, ArrayList<JSONObject>> {

    String TAG = "CustomerCloudSearchAsync";
    ProgressDialog pdialog = null;
    Context context;
    CustomerCloudSearch customerCloudSearchCallback;
    String searchText;
    SynchUtls synchUtls;

    public CustomerCloudSearchAsync(Context context, CustomerCloudSearch customerCloudSearchCallback, String searchText) {
        this.context = context;
        this.pdialog = new ProgressDialog(context);
        this.customerCloudSearchCallback = customerCloudSearchCallback;
        this.searchText = searchText;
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
    protected ArrayList<JSONObject> doInBackground(Void... strings) {
        // SynchUtls is built here on the worker thread, and its result list is handed unchanged to
        // onPostExecute.
        synchUtls = new SynchUtls(context);

        return synchUtls.getCustomerCloudSearch(searchText);
    }


    @Override
    protected void onPostExecute(ArrayList<JSONObject> result) {
        super.onPostExecute(result);
        // Dismiss follows the callback inside the same try, so an exception thrown by the callback
        // skips the dismiss and is only printed.
        try {
            customerCloudSearchCallback.onSearchCompleted(result, "1");

            pdialog.dismiss();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
