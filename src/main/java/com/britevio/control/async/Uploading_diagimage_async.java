/*
 * Uploads a list of diagnostic image files through SynchUtls on a worker thread. It then asks
 * SynchUtls which diagnostic images still failed to upload and hands that list to the
 * Diag_callback with the flag "0". Diag_faild_image_check_async runs the same lookup alone and
 * reports "1", so the flag lets the callback tell the two tasks apart. This dialog is not set
 * non-cancelable.
 */
package com.britevio.control.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.britevio.model.Interface.Diag_callback;
import com.britevio.model.structure.image_File_To_Upload;
import com.britevio.p3phoneapp.SynchUtls;

import java.util.ArrayList;

import org.json.JSONArray;

public class Uploading_diagimage_async extends AsyncTask<Void, Void, ArrayList<JSONArray>> {

    ProgressDialog pdialog = null;
    String filename;
    Context context;
    Diag_callback diag_callback;
    /**
     * The constructor replaces this empty list with the caller's list reference.
     */
    ArrayList<image_File_To_Upload> upload_filename = new ArrayList<image_File_To_Upload>();
    SynchUtls synchUtls;

    public Uploading_diagimage_async(Context context, Diag_callback diag_callback,
            ArrayList<image_File_To_Upload> upload_filename) {
        Log.i("is_calles", "Uploading_diagimage_async");
        this.context = context;
        this.pdialog = new ProgressDialog(context);
        this.upload_filename = upload_filename;
        this.diag_callback = diag_callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Log.i("is_calles", "onPreExecute");
        pdialog.setMessage("Uploading image to server.Please wait...");
        pdialog.show();
    }

    @Override
    protected ArrayList<JSONArray> doInBackground(Void... strings) {
        Log.i("is_calles", "doInBackground");
        synchUtls = new SynchUtls(context);
        synchUtls.uploadfaild_diagimageFiles(upload_filename);

        // The lookup runs after the uploads, so it lists only what still failed once they are
        // done.
        return synchUtls.findupload_faild_diag_image();
    }


    @Override
    protected void onPostExecute(ArrayList<JSONArray> result) {
        super.onPostExecute(result);
        Log.i("is_calles", "onPostExecute");
        diag_callback.ontaskcompleted(result, "0");
        pdialog.dismiss();
    }

}
