/*
 * Reads the technician's dealer and ID, plus the customer's name, email and location address, from
 * the local database. It packs these into form fields and posts them to a review-request endpoint
 * off the UI thread. doInBackground runs sendReviewData, which calls getReviewDataJson.
 * onPostExecute runs on the UI thread after the background work ends and reads the requestSent
 * flag set there to choose the toast. Like any AsyncTask, an instance can run only once, so each
 * request needs a new one.
 */
package com.britevio.p3phoneapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a review request for one customer location and schedule, then toasts on completion.
 * Failures are logged, and a different toast appears if the request could not be sent.
 */
class SendReviewData extends AsyncTask<String, String, String>
{
	ProgressDialog progressDialog=null;
    public static final String TAG = "SendReviewData";
	Context mContext;
	String jobDescription="";
	String CustomerID="";
	String LocationID="";
	String ScheduleID="";
	/**
	 * Set as soon as any HTTP response arrives, whatever its status code; it stays false only when
	 * execute threw.
	 */
	boolean requestSent=false;
	
	public SendReviewData(Context context,String aJobDescription,String aCustomerID,String aLocationID,String ScheduleID)
	{
		mContext = context;
		jobDescription=aJobDescription;
		CustomerID=aCustomerID;
		LocationID=aLocationID;
		this.ScheduleID = ScheduleID;
	}
	
	@Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
        
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("<big>Saving and syncing data with server...</big>"));
        progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        progressDialog.setProgress( 0 );
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.dismiss();
    }
 
    @Override
    protected String doInBackground(String... aurl)
    {
        sendReviewData();
        return null;
    }
 
    @Override
    protected void onProgressUpdate(String... progress)
	{
	}
 
    @Override
    protected void onPostExecute(String unused)
	{
    	// Never null here, because onPreExecute always runs first and assigns it.
    	progressDialog.dismiss();
    	progressDialog = null;
    	if (requestSent)
    	{
    		Utls.showToast(mContext,"Review Request Sent.");
    	}
    	else
    	{
    		Utls.showToast(mContext,"Review request could not be sent.");
    	}
    }
	
	public void sendReviewData()
    {
		TestAdapter mDbHelper1 = new TestAdapter(mContext);
	    mDbHelper1.open();
	    Cursor technicianCursor = mDbHelper1.getTechnician();
		int DealerID=technicianCursor.getInt(technicianCursor.getColumnIndex("DealerID"));
		String TechnicianID=technicianCursor.getString(technicianCursor.getColumnIndex("ID"));
		mDbHelper1.close();
		
		final HttpParams httpParams = new BasicHttpParams();
		// Both timeouts are 600000 ms, which is ten minutes, so a stalled connection can hold the
		// background thread that long.
		HttpConnectionParams.setSoTimeout(httpParams, 600000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
		httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost("https://hvac-portal.example/admin/xcode/send-review-request.php");
		// When no customer and location row matches, this is an empty object and the server
		// receives "{}".
		JSONObject reviewDataJson = getReviewDataJson(ScheduleID);
		String json = reviewDataJson.toString();

		// The initial capacity of 1 is only a hint; the list grows to hold its three fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		// The int DealerID goes out as its decimal text.
		params.add(new BasicNameValuePair("DealerID", DealerID+""));
		params.add(new BasicNameValuePair("TechnicianID", TechnicianID+""));
		params.add(new BasicNameValuePair("json", json));
		
		Log.d("sendReviewData","params = "+String.valueOf(params));
		
		try 
		{
			// Form-encodes the three fields as the POST body; if encoding throws, the request is
			// sent without this entity.
			httpPost.setEntity(new UrlEncodedFormEntity(params));
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		
		Log.d( TAG, "Params : " + params.toString() );
		
		HttpResponse httpResponse = null;
		try 
		{
		    // Blocks the background thread until a response arrives or a timeout or I/O error
		    // occurs.
		    httpResponse = httpClient.execute(httpPost);
		} 
		catch (ClientProtocolException e) 
		{
		    e.printStackTrace();
		} 
		catch (IOException e) 
		{
		    e.printStackTrace();
		}
		// convert content stream to a String
		String resultString=null;
		// A null response means the request threw; nothing is read and a failure toast is shown.
		if (httpResponse != null)
		{
			requestSent = true;
			HttpEntity entity1=null;
			InputStream is=null;

			Log.d(TAG,"Status Code = "+httpResponse.getStatusLine().getStatusCode());
			try 
			{
				entity1 = httpResponse.getEntity();
				 is = AndroidHttpClient.getUngzippedContent(entity1);
			} 
			catch (IllegalStateException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			if (is != null)
			{
				try {
					// The body is read only for logging; it has no effect on requestSent or the
					// toast.
					resultString = IOUtils.toString(is, "UTF-8");
				} 
		        catch (IOException e) 
		        {
					e.printStackTrace();
				}
		        catch (RuntimeException ee)
		        {
		        	ee.printStackTrace();
		        }
			}
			Log.d(TAG,"Response : "+resultString);
		}
    }
	
	public JSONObject getReviewDataJson(String _scheduleID)
	{
		JSONObject jsonobject;
		jsonobject = new JSONObject();

		SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String q = "SELECT tbl1.FirstName, tbl1.LastName, tbl1.EmailWork, tbl1.EmailPersonal, tbl2.Street1, tbl2.City, tbl2.State, tbl2.Zip FROM Hvac_customer AS tbl1 JOIN hvac_customer_location AS tbl2 ON tbl2.CustomerID = tbl1.CustomerID WHERE tbl1.CustomerID = ? AND tbl2.LocationID = ?";
		Log.w("sendReviewData", "q"+q);
		Cursor cursor = database.rawQuery(q, new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)});
		// Only the first joined row is used; if the customer and location pair has no row, the
		// JSON stays empty.
		if(cursor!=null && cursor.moveToFirst())
		{
			String FirstName = cursor.getString(cursor.getColumnIndex("FirstName"));
			String LastName = cursor.getString(cursor.getColumnIndex("LastName"));
			String EmailWork = cursor.getString(cursor.getColumnIndex("EmailWork"));
			String EmailPersonal = cursor.getString(cursor.getColumnIndex("EmailPersonal"));
			String Street1 = cursor.getString(cursor.getColumnIndex("Street1"));
			String City = cursor.getString(cursor.getColumnIndex("City"));
			String State = cursor.getString(cursor.getColumnIndex("State"));
			String Zip = cursor.getString(cursor.getColumnIndex("Zip"));
			String customerName = FirstName + " "+ LastName;
			String customerEmail = "";
			// The personal address takes priority over the work one; if both are null or empty,
			// the email field is sent as an empty string.
			if(EmailPersonal!=null && !EmailPersonal.equals(""))
			{
				customerEmail = EmailPersonal;
			}
			else
			if(EmailWork!=null && !EmailWork.equals(""))
			{
				customerEmail = EmailWork;
			}
			
			try 
			{
				jsonobject.put("name", customerName);
				jsonobject.put("email", customerEmail);
				jsonobject.put("reference", jobDescription);
				jsonobject.put("street", Street1);
				jsonobject.put("city", City);
				jsonobject.put("state", State);
				jsonobject.put("postalCode", Zip);
				// Sent as the text "false", not as a JSON boolean.
				jsonobject.put("supressCustomerEmail", "false");
				// A null schedule ID is sent as an empty string, so the key is always present
				// whenever a row was found.
				if(_scheduleID!=null)
				{
					jsonobject.put("scheduleID", _scheduleID);
				}
				else
				{
					jsonobject.put("scheduleID", "");
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return jsonobject;
	}
}
