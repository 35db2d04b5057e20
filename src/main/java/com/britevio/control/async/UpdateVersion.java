/*
 * Reports this app's version to the server once per version change. doInBackground reads the
 * technician's email from the local database and compares the hard-coded version with the one
 * saved in the "appSettingsPreferences" file. When they differ, it sends a GET with the dealer ID,
 * device type, version and URL-encoded email. The new version is saved only when the request
 * completes without an exception, so a failed request is retried on the next run.
 * checkAndSendDeviceInfo runs whenever the versions differ, whatever the request's outcome.
 */
package com.britevio.control.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.Utls;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class UpdateVersion extends AsyncTask<Void, Void, Void> {

    Context context;
    SharedPreferences appSettingsPreferences;
    public static boolean IsRequestedSend = false;
    public UpdateVersion(Context context) {
        this.context = context;
        appSettingsPreferences = context.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);
    }


    @Override
    protected Void doInBackground(Void... voids) {

        String android_version = "";
        TestAdapter mDbHelper = new TestAdapter(context);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor cUser = mDbHelper.getTechnician();
        // Values are read from the cursor's current position with no moveToFirst call here, so
        // this relies on getTechnician returning a cursor that is already on a row.
        String emailID = cUser.getString(cUser.getColumnIndex("Email"));
        android_version = cUser.getString(cUser.getColumnIndex("AndroidVersion"));
        cUser.close();
        mDbHelper.close();

        String  Version = "16.2";

        Boolean IsRequestVersionUpdate = appSettingsPreferences.getBoolean("IsRequestVersionUpdate", true);
        // The default "0" never equals Version, so on a first run the request is sent.
        String PrefVersionName = appSettingsPreferences.getString("Version", "0");

        Log.i("SyncUtilsendDeviceInfo", "android_version:" + android_version
                + ":"+Version+": " + "PrefVersionName: "
                + PrefVersionName + ": " + "IsRequestedSend: "
                + IsRequestedSend);


        // Example: a saved "16.1" against "16.2" sends the request. Once "16.2" is saved, later
        // runs only log that the version is up to date.
        if(!PrefVersionName.equals(Version))
        {
            Log.i("SyncUtilsendDeviceInfo", "android_version need to update");
            HttpClient client = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            int dealerID = Utls.getDealerID(context);
            String url = "https://hvac-service.example/admin/xcode/update-tech-login-date.php?DealerID="
                    + dealerID + "&device=android" + "&version="+Version+"&EmailID=" + Uri.encode(emailID);
            HttpGet get = new HttpGet(url);
            try {
                // The response is not inspected; any reply that returns without an exception
                // counts as delivered.
                client.execute(get, localContext);

                SharedPreferences.Editor prefsEditor = appSettingsPreferences
                        .edit();
                prefsEditor.putBoolean("IsRequestVersionUpdate", false);
                prefsEditor.putString("Version", Version);
                // commit writes synchronously on this worker thread, before checkAndSendDeviceInfo
                // runs.
                prefsEditor.commit();

            } catch (ClientProtocolException e) {
                Log.i("SyncUtilsendDeviceInfo", "ClientProtocolException");
                e.printStackTrace();
            } catch (IOException e) {
                Log.i("SyncUtilsendDeviceInfo", "IOException");
                e.printStackTrace();
            }

            SynchUtls synchUtls = new SynchUtls(context);
            synchUtls.checkAndSendDeviceInfo();
        }
        else
        {
            Log.i("android_version", "android_version up to date");
        }

        return null;
    }
}
