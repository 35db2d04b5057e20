/*
 * Reports this app's version to the server once per version change. It reads the technician's
 * email from the local database and compares the stored "Version" preference with 16.2. When they
 * differ, it sends a GET carrying the dealer ID, device type, version and encoded email, then
 * calls SynchUtls.checkAndSendDeviceInfo. Only a request that completes without exception writes
 * the new version, so a failed attempt repeats on the next run.
 */
package com.britevio.control.util.async;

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

public class UpdateVersion extends AsyncTask<Void, Void, Void> 
{
	Context context;
	SharedPreferences appSettingsPreferences;
	/**
	 * Public and static; in this class it is only read, for the log line.
	 */
	public static boolean IsRequestedSend = false;

	public UpdateVersion(Context context)
	{
		this.context=context;
		appSettingsPreferences = context.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		TestAdapter mDb = new TestAdapter(this.context);
		mDb.createDatabase();
		mDb.open();
		Cursor alteredData = mDb.getTechnician();
		// Values come from the cursor's current row; only the email feeds the request, and
		// AndroidVersion is only logged.
		String email = alteredData.getString(alteredData.getColumnIndex("Email"));
		String Android_verion = alteredData.getString(alteredData.getColumnIndex("AndroidVersion"));
		alteredData.close();
		mDb.close();
		
		appSettingsPreferences.getBoolean("IsRequestVersionUpdate", true);
		String PrefVersionName = appSettingsPreferences.getString("Version", "0");
		Log.i("SyncUtilsendDeviceInfo", "android_version:"+Android_verion+":16.2: PrefVersionName: "+PrefVersionName+": IsRequestedSend: " + IsRequestedSend);
		// With no stored version the default "0" differs from "16.2", so a first run always sends
		// the request.
		if(!PrefVersionName.equals("16.2"))
		{
			Log.i("SyncUtilsendDeviceInfo", "android_version need to update");
			HttpClient client = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			int DealerID = Utls.getDealerID(this.context);
			// Uri.encode escapes the email, for example "@" becomes "%40"; DealerID is appended as
			// a number.
			String url = "https://app-backend.example/admin/xcode/update-tech-login-date.php?DealerID="+DealerID+"&device=android&version=16.2&EmailID="+Uri.encode(email);
			HttpGet getRequest = new HttpGet(url);
			try 
			{
				client.execute(getRequest, localContext);
				// Reached once execute returns without exception, whatever status the server sent;
				// storing "16.2" makes later runs take the else branch.
				SharedPreferences.Editor editor = appSettingsPreferences.edit();
				editor.putBoolean("IsRequestVersionUpdate", false);
				editor.putString("Version", "16.2");
				editor.commit();
			} 
			catch (ClientProtocolException e)
			{
				Log.i("SyncUtilsendDeviceInfo", "ClientProtocolException");
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				Log.i("SyncUtilsendDeviceInfo", "IOException");
				e.printStackTrace();
			}
			// Called whenever the versions differed, whether or not the request above succeeded.
			new SynchUtls(context).checkAndSendDeviceInfo();
		}
		else
		{
			Log.i("android_version", "android_version up to date");
		}
		return null;
	}
}
