/*
 * Runs a form screen for booking a new service call: it loads pick lists from a web service, lets
 * the technician choose a customer, location, call type, status and lead source, and posts the
 * booking. Each network request first reads DealerID and TechnicianID from the first row of the
 * local technician table. It returns early when either value is missing or empty. Background tasks
 * fetch the data and assign the activity's list fields, then rebind the matching ListView on the
 * UI thread. Saving checks every required choice and text field in a fixed order before building
 * the form fields and posting them through PostServiceCall.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.britevio.ppp.activity.ScheduleAppointmentNew;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAdd extends Activity implements 
														View.OnClickListener,
														AdapterView.OnItemClickListener,
														View.OnTouchListener, 
														DatePickerDialog.OnDateSetListener,
														TimePickerDialog.OnTimeSetListener,
														View.OnFocusChangeListener
{
	/**
	 * The first endpoint receives the new service call as a form POST; the other three are read
	 * with GET requests whose query strings carry DealerID and TechnicianID.
	 */
	public static final String
						POST_SVC_CALL_URL = "https://dispatch-portal.example/admin_608/json/app_service_calls_new_action.php",
						JSON_GET_SERVICE_CALL_DATA_URL = "https://dispatch-portal.example/admin_608/json/json-get-service-call-data.php",							
						JSON_GET_CUSTOMERS_URL = "https://dispatch-portal.example/admin_608/json/json-get-customers.php",							
						JSON_GET_CUSTOMER_LOCATIONS_URL = "https://dispatch-portal.example/admin_608/json/json-get-locations.php";				
	
	public static final String TAG = "Schedule Add";
	
	/**
	 * These strings serve two roles: they are the top-level keys in the JSON responses, and they
	 * are the keys of the map that getServiceCallData returns to GetServiceCallData.
	 */
	public static final String
							CUSTOMER = "customer",
							SERVICE_CALL_TYPE = "service_call_type",
							LEAD_SOURCE = "lead_source",
							STATUS = "status",
							LOCATION = "location";
	
	/**
	 * Each array names the JSON members copied, one per entry, into a row map. Code elsewhere
	 * reads them by index (for example [0] as the row ID), so reordering an array changes which
	 * values get posted on save. A row that lacks any listed member makes getString throw, which
	 * stops parsing of the whole response.
	 */
	public static final String[]
							JSON_CUSTOMER_FILEDS = {"ID","CustomerID","CustomerDetails"},
							JSON_LOCATION_FILEDS = {"ID","LocationID","LocationDetails"},
							JSON_SERVICE_CALL_TYPE_FILEDS = {"ID","ServiceCallType","Duration"},
							JSON_LEAD_SOURCE_FILEDS = {"LeadSourceID","LeadSourceName"},
							JSON_STATUS_FILEDS = {"StatusID","ScheduleStatus","ScheduleStatusDate","CustomStatusName"},
							JSON_POST_SVC_CALL_RSLT_FILEDS = {"Status","ErrorMessage"};
	
	/**
	 * Backing lists for the pick lists. The background tasks replace these references wholesale,
	 * and the set*List methods then wrap whatever reference is current in a new adapter; a null
	 * list shows as empty.
	 */
	ArrayList<HashMap<String,String>>
							customers = new ArrayList<HashMap<String,String>>(),
							serviceCallTypes = new ArrayList<HashMap<String,String>>(),
							leadSources = new ArrayList<HashMap<String,String>>(),
							statusList = new ArrayList<HashMap<String,String>>(),
							locations = new ArrayList<HashMap<String,String>>();
	
	Button
					back,btnSearch;
	
	TextView
					tvSelectCustomer , tvSelectLocation,
					tvServiceCallType , tvStatus,
					tvLeadSource , tvScheduledDate,
					tvScheduledTime , tvServiceCallDescription,
					tvNote;
	
	ImageView
					ivSave,ivCalendar;
	
	EditText
				etScheduledDate,etScheduledTime,
				etServiceCallDescription,etNote,etSearch;
	
	/**
	 * Used as single-pick selectors: on save, the checked position of each list picks the row map
	 * whose IDs are posted.
	 */
	ListView
				lvCustomer,lvLocation,
				lvServiceCallType,lvStatus,
				lvLeadSource;
	
	ScrollView
				scrollView;
	
	/**
	 * Builds the form, wires listeners and fills in today's date, then starts GetServiceCallData
	 * to load call types, statuses and lead sources. Customers are loaded only through the search
	 * button, and locations only after a customer row is tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.schedule_add);
		
		Utls.checkTodayLogin(ScheduleAdd.this);
		
		TabUtls utls = new TabUtls(ScheduleAdd.this);
		utls.setTabs(R.id.welcome_tab9);
		utls.setGradient(0xff7f7f7f, 0xff3f3f3f);
		utls.setDrawer1(true);
		
		back=(Button)findViewById(R.id.back);back.setOnClickListener(this);
		
		btnSearch=(Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		
		tvSelectCustomer = (TextView) findViewById(R.id.tvSelectCustomer);
		tvSelectLocation = (TextView) findViewById(R.id.tvSelectLocation);
		tvServiceCallType = (TextView) findViewById(R.id.tvServiceCallType);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvLeadSource = (TextView) findViewById(R.id.tvLeadSource);
		tvScheduledDate = (TextView) findViewById(R.id.tvScheduledDate);
		tvScheduledTime = (TextView) findViewById(R.id.tvScheduledTime);
		tvServiceCallDescription= (TextView) findViewById(R.id.tvServiceCallDescription);
		tvNote= (TextView) findViewById(R.id.tvNote);
		
		// A red asterisk marks each required field; the note label gets none because the note is
		// never validated on save.
		tvSelectCustomer.append(Html.fromHtml("<font color='red'>*</font> "));
		tvSelectLocation.append(Html.fromHtml("<font color='red'>*</font> "));
		tvServiceCallType.append(Html.fromHtml("<font color='red'>*</font> "));
		tvStatus.append(Html.fromHtml("<font color='red'>*</font> "));
		tvLeadSource.append(Html.fromHtml("<font color='red'>*</font> "));
		tvScheduledDate.append(Html.fromHtml("<font color='red'>*</font> "));
		tvScheduledTime.append(Html.fromHtml("<font color='red'>*</font> "));
		tvServiceCallDescription.append(Html.fromHtml("<font color='red'>*</font> "));
		
		lvCustomer = (ListView) findViewById(R.id.lvCustomer);
		lvLocation = (ListView) findViewById(R.id.lvLocation);
		lvServiceCallType = (ListView) findViewById(R.id.lvServiceCallType);
		lvStatus = (ListView) findViewById(R.id.lvStatus);
		lvLeadSource = (ListView) findViewById(R.id.lvLeadSource);
		
		// Lists sit inside the ScrollView, so touching one tells the ScrollView not to intercept
		// the gesture; see onTouch.
		lvCustomer.setOnTouchListener(this);
		lvLocation.setOnTouchListener(this);
		lvServiceCallType.setOnTouchListener(this);
		lvStatus.setOnTouchListener(this);
		lvLeadSource.setOnTouchListener(this);
		
		// Only a tap in the customer list does anything (it loads that customer's locations); taps
		// in the other lists just change their checked row.
		lvCustomer.setOnItemClickListener(this);
		lvLocation.setOnItemClickListener(this);
		lvServiceCallType.setOnItemClickListener(this);
		lvStatus.setOnItemClickListener(this);
		lvLeadSource.setOnItemClickListener(this);
		
		etScheduledDate = (EditText) findViewById(R.id.etScheduledDate);
		etScheduledTime = (EditText) findViewById(R.id.etScheduledTime);
		
		etServiceCallDescription = (EditText) findViewById(R.id.etServiceCallDescription);
		etNote = (EditText) findViewById(R.id.etNote);
		
		etSearch = (EditText) findViewById(R.id.etSearch);
		
		ivSave=(ImageView)findViewById(R.id.ivSave);
		ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSave.setOnClickListener(this);
		
		ivCalendar = (ImageView)findViewById(R.id.ivCalendar);
		
		// The date and time fields open pickers both on click and on gaining focus, because the
		// first tap on an unfocused EditText only gives it focus and does not deliver a click.
		ivCalendar.setOnClickListener(this);
		etScheduledTime.setOnClickListener(this);
		etScheduledDate.setOnClickListener(this);
		
		etScheduledTime.setOnFocusChangeListener(this);
		etScheduledDate.setOnFocusChangeListener(this);
		
		// The default date uses the same MM/dd/yyyy pattern that onDateSet writes and that the
		// save check parses.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
		etScheduledDate.setText(df.format(c.getTime()));
		
		// The task sets the list fields in the background and binds them to the lists in
		// onPostExecute.
		new GetServiceCallData().execute();
	}

	/**
	 * Called from GetCustomers.onPostExecute after the customers field has been replaced by the
	 * search result.
	 */
	public void setCustomerList(){
		HashMapArrayAdapter ad =  new HashMapArrayAdapter(ScheduleAdd.this, customers , "CustomerDetails");
		lvCustomer.setAdapter(ad);
	}
	
	/**
	 * Binds all four lists loaded by getServiceCallData. The customer list is bound too, and holds
	 * whatever the customers field references at that point: an empty list after a successful
	 * load, or null after a failed parse.
	 */
	public void setServiceCallData(){
		HashMapArrayAdapter ad =  new HashMapArrayAdapter(ScheduleAdd.this, customers , "CustomerDetails");
		lvCustomer.setAdapter(ad);
		
		ad =  new HashMapArrayAdapter(ScheduleAdd.this, serviceCallTypes , "ServiceCallType");
		lvServiceCallType.setAdapter(ad);
		
		ad =  new HashMapArrayAdapter(ScheduleAdd.this, statusList , "CustomStatusName");
		lvStatus.setAdapter(ad);
		
		ad =  new HashMapArrayAdapter(ScheduleAdd.this, leadSources , "LeadSourceName");
		lvLeadSource.setAdapter(ad);
	}
	
	/**
	 * Called from GetLocation.onPostExecute; each row shows the LocationDetails value.
	 */
	public void setLocationList(){
		HashMapArrayAdapter ad =  new HashMapArrayAdapter(ScheduleAdd.this, locations , "LocationDetails");
		lvLocation.setAdapter(ad);
	}
	
	/**
	 * Runs on a background thread. It fetches call types, lead sources and statuses in one GET
	 * request and returns them keyed by the CUSTOMER, SERVICE_CALL_TYPE, LEAD_SOURCE and STATUS
	 * constants. It returns null when no usable technician row exists. On network failure it
	 * returns an empty map. On a JSON error it also returns an empty map, because the puts come
	 * after all parsing. The customer entry is always an empty list here.
	 */
	public HashMap<String ,ArrayList<HashMap<String,String>>> getServiceCallData(){
		HashMap<String ,ArrayList<HashMap<String,String>>> main = new  HashMap<String,ArrayList<HashMap<String,String>>> ();
		ArrayList<HashMap<String,String>> 
				customer = new ArrayList<HashMap<String,String>> () , 
				service_call_type = new ArrayList<HashMap<String,String>> () , 
				lead_source = new ArrayList<HashMap<String,String>> () , 
				status = new ArrayList<HashMap<String,String>> ();
		String 	response=null , DealerID=null , TechnicianID=null , urlString=null;
		HttpResponse resp=null;HttpEntity entity=null;
		JSONObject jObject = null;
		
		// Only the first technician row is read. The same lookup and early return are repeated in
		// each request method and again on save.
		SQLiteDatabase db = openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT ID, DealerID FROM technician", null);
		if(c != null && c.moveToFirst())
		{
			DealerID = c.getString(c.getColumnIndex("DealerID"));
			TechnicianID = c.getString(c.getColumnIndex("ID"));
		}		
		db.close();
		
		// Without both IDs no request is sent; GetServiceCallData treats the null return as "leave
		// the lists unchanged".
		if(DealerID == null || DealerID.equals("") || TechnicianID == null 
										|| TechnicianID.equals("")){
			return null;
		}
		
		// Sets a socket read timeout of 60000 ms, so a stalled response fails after 60 seconds and
		// resp stays null.
		HttpParams params= new BasicHttpParams();HttpConnectionParams.
							setSoTimeout(params, 60000);params.setParameter
							(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpClient client= new DefaultHttpClient(params);
		
		urlString = JSON_GET_SERVICE_CALL_DATA_URL+"?DealerID="+DealerID+"&TechnicianID="+TechnicianID;
		Log.d(TAG,"URL = "+urlString);
		HttpGet getReq=new HttpGet(urlString);
		
		// Failures are only printed, so resp stays null and the method falls through to return the
		// empty map.
		try {
			resp=client.execute(getReq);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The status code is only logged; a non-200 body is still handed to the JSON parser.
		if(resp!=null){
			int statusCode = resp.getStatusLine().getStatusCode();
			Log.d(TAG,"> getServiceCallData()Status Code = "+statusCode);	
			
			entity = resp.getEntity();
			try { response = EntityUtils.toString(entity); } 
			catch (ParseException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}
		}
		
		if(response!=null){
			try{
				jObject = new JSONObject(response);
				
				Object obj;
				
				// get throws JSONException when the key is absent, which skips every later section
				// and the puts below. A present key whose value is not an array is skipped and
				// leaves its list empty.
				obj = jObject.get(SERVICE_CALL_TYPE);
				if(obj instanceof JSONArray){
					JSONArray array = (JSONArray) obj;
					for(int pos=0;pos<array.length();pos++){
						JSONObject service_call_type_raw = array.getJSONObject(pos);
						HashMap<String , String> v_map = new HashMap<String,String>();
						// Builds one map per row with exactly the listed members, stored as
						// strings, e.g. {ID, ServiceCallType, Duration} for a call type.
						for(int i=0; i<JSON_SERVICE_CALL_TYPE_FILEDS.length; i++){
							v_map.put(JSON_SERVICE_CALL_TYPE_FILEDS[i], 
											service_call_type_raw.getString(JSON_SERVICE_CALL_TYPE_FILEDS[i]));
						}
						service_call_type.add(v_map);
					}
				}
				
				obj = jObject.get(LEAD_SOURCE);
				if(obj instanceof JSONArray){
					JSONArray array = (JSONArray) obj;
					for(int pos=0;pos<array.length();pos++){
						JSONObject lead_source_raw = array.getJSONObject(pos);
						HashMap<String , String> v_map = new HashMap<String,String>();
						for(int i=0; i<JSON_LEAD_SOURCE_FILEDS.length; i++){
							v_map.put(JSON_LEAD_SOURCE_FILEDS[i], lead_source_raw.getString(JSON_LEAD_SOURCE_FILEDS[i]));
						}
						lead_source.add(v_map);
					}
				}
				
				obj = jObject.get(STATUS);
				if(obj instanceof JSONArray){
					JSONArray array = (JSONArray) obj;
					for(int pos=0;pos<array.length();pos++){
						JSONObject status_raw = array.getJSONObject(pos);
						HashMap<String , String> v_map = new HashMap<String,String>();
						for(int i=0; i<JSON_STATUS_FILEDS.length; i++){
							v_map.put(JSON_STATUS_FILEDS[i], status_raw.getString(JSON_STATUS_FILEDS[i]));
						}
						status.add(v_map);
					}
				}
				
				// Reached only when all three sections parsed. The customer list added here is
				// never filled in this method.
				main.put(CUSTOMER, customer);
				main.put(SERVICE_CALL_TYPE, service_call_type);
				main.put(LEAD_SOURCE, lead_source);
				main.put(STATUS, status);
				
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return main;
	}
	
	/**
	 * Runs on a background thread for GetCustomers. It sends the search text with the technician's
	 * IDs and returns one map per customer, keyed by JSON_CUSTOMER_FILEDS. It returns null when no
	 * technician row is usable, and an empty list on network or JSON failure.
	 */
	public ArrayList<HashMap<String,String>> 
								getCustomers(String searchStr){
		ArrayList<HashMap<String,String>> customers = new 
							ArrayList<HashMap<String,String>> ();
		String 	response=null , DealerID=null , TechnicianID=null , urlString=null;
		HttpResponse resp=null;HttpEntity entity=null;
		JSONObject jObject = null;
		
		SQLiteDatabase db = openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT ID, DealerID FROM technician", null);
		if(c != null && c.moveToFirst())
		{
			DealerID = c.getString(c.getColumnIndex("DealerID"));
			TechnicianID = c.getString(c.getColumnIndex("ID"));
		}		
		db.close();
		
		if(DealerID == null || DealerID.equals("") || TechnicianID == null 
										|| TechnicianID.equals("")){
			return null;
		}
		
		HttpParams params= new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpClient client= new DefaultHttpClient(params);
		
		// The search text is user input, so it is encoded before going into the query string
		String encodedSearchStr = searchStr;
		// If encoding fails, the raw text is sent unchanged.
		if(searchStr != null){
			try { encodedSearchStr = URLEncoder.encode(searchStr, "UTF-8"); }
			catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		}
		
		urlString = JSON_GET_CUSTOMERS_URL+"?DealerID="+DealerID+
									"&TechnicianID="+TechnicianID+
									"&SearchStr="+encodedSearchStr
									;
		Log.d(TAG,"> getServiceCallData()"+"URL = "+urlString);
		HttpGet getReq=new HttpGet(urlString);
		
		try {
			resp=client.execute(getReq);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(resp!=null){
			int statusCode = resp.getStatusLine().getStatusCode();
			Log.d(TAG,"> getServiceCallData()"+"Status Code = "+statusCode);	

			entity = resp.getEntity();
			try { response = EntityUtils.toString(entity); } 
			catch (ParseException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}
		}
		
		if(response!=null){
			try{
				Log.d(TAG,"> getServiceCallData()"+"response = "+response);
				
				jObject = new JSONObject(response);
				
				Object obj;
				
				// A response whose customer value is not an array yields an empty list rather than
				// an error.
				obj = jObject.get(CUSTOMER);
				
				if(obj instanceof JSONArray){
					JSONArray array = (JSONArray) obj;
					for(int pos=0;pos<array.length();pos++){
						JSONObject customer_raw = array.getJSONObject(pos);
						HashMap<String , String> v_map = new HashMap<String,String>();
						for(int i=0; i<JSON_CUSTOMER_FILEDS.length; i++){
							v_map.put(JSON_CUSTOMER_FILEDS[i], customer_raw.getString(JSON_CUSTOMER_FILEDS[i]));
						}
						customers.add(v_map);
					}
				}
				
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return customers;
	}
	
	/**
	 * Runs on a background thread for GetLocation. The argument is the customer row's ID value,
	 * which is sent as CusPID. It returns one map per location (ID, LocationID, LocationDetails),
	 * null when no technician row is usable, and an empty list on network or JSON failure.
	 */
	public ArrayList<HashMap<String,String>> getCustomerLocations(String CustomerID){
		ArrayList<HashMap<String,String>> locations = new ArrayList<HashMap<String,String>>();
		String 	response=null , DealerID=null , TechnicianID=null , urlString=null;
		HttpResponse resp=null;HttpEntity entity=null;
		JSONObject jObject = null;
		
		SQLiteDatabase db = openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT ID, DealerID FROM technician", null);
		if(c != null && c.moveToFirst())
		{
			DealerID = c.getString(c.getColumnIndex("DealerID"));
			TechnicianID = c.getString(c.getColumnIndex("ID"));
		}		
		db.close();
		
		if(DealerID == null || DealerID.equals("") || TechnicianID == null 
										|| TechnicianID.equals("")){
			return null;
		}
		
		HttpParams params= new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpClient client= new DefaultHttpClient(params);
		
		// Unlike the search text, this value goes into the query string without URL encoding.
		urlString = JSON_GET_CUSTOMER_LOCATIONS_URL+"?DealerID="+DealerID+
									"&TechnicianID="+TechnicianID+
									"&CusPID="+CustomerID;
		Log.d(TAG,"> getServiceCallData()"+"URL = "+urlString);
		HttpGet getReq=new HttpGet(urlString);
		
		try {
			resp=client.execute(getReq);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(resp!=null){
			int statusCode = resp.getStatusLine().getStatusCode();
			Log.d(TAG,"> getServiceCallData() Status Code = "+statusCode);	

			entity = resp.getEntity();
			try { response = EntityUtils.toString(entity); } 
			catch (ParseException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}
		}
		
		if(response!=null){
			try{
				jObject = new JSONObject(response);
				
				Object obj;
				obj = jObject.get(LOCATION);
				if(obj instanceof JSONArray){
					JSONArray array = (JSONArray) obj;
					for(int pos=0;pos<array.length();pos++){
						JSONObject location_raw = array.getJSONObject(pos);
						HashMap<String , String> v_map = new HashMap<String,String>();
						for(int i=0; i<JSON_LOCATION_FILEDS.length; i++){
							v_map.put(JSON_LOCATION_FILEDS[i], location_raw.getString(JSON_LOCATION_FILEDS[i]));
						}
						locations.add(v_map);
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return locations;
	}
	
	/**
	 * Posts the prepared form fields and returns a Bundle holding the Status int and Message
	 * string from the JSON reply. It returns null when no technician row is usable. The Bundle
	 * comes back empty when the request or the parse fails. PostServiceCall reads a missing Status
	 * as 0, so both of these cases are shown as a failed booking.
	 */
	public Bundle postServiceCall(List<NameValuePair> params){
		Bundle returnBundle=new Bundle();
		String response=null , DealerID=null , TechnicianID=null;
		HttpResponse resp=null;
		
		SQLiteDatabase db = openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT ID, DealerID FROM technician", null);
		if(c != null && c.moveToFirst())
		{
			DealerID = c.getString(c.getColumnIndex("DealerID"));
			TechnicianID = c.getString(c.getColumnIndex("ID"));
		}		
		db.close();
		
		if(DealerID == null || DealerID.equals("") || TechnicianID == null 
										|| TechnicianID.equals("")){
			return null;
		}
		
		HttpParams httpParams= new BasicHttpParams();
		httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		HttpClient client= new DefaultHttpClient(httpParams);
		
		HttpPost post = new HttpPost(POST_SVC_CALL_URL);
		
		try {
			// If building the form entity fails, the POST is sent with no body.
			post.setEntity(new UrlEncodedFormEntity(params));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			resp=client.execute(post);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(resp!=null){
			resp.getStatusLine().getStatusCode();
			
			HttpEntity entity=resp.getEntity();
			try { response=EntityUtils.toString(entity); } 
			catch (ParseException e) { e.printStackTrace(); } 
			catch (IOException e) { e.printStackTrace(); }
		}
		
		if(response!=null){
			try {
				JSONObject jObject = new JSONObject(response);
				// Both values are read before either is stored, so a missing Status or Message
				// leaves the Bundle entirely empty.
				int status = jObject.getInt(JSON_POST_SVC_CALL_RSLT_FILEDS[0]);
				String message = jObject.getString("Message");
				returnBundle.putInt(JSON_POST_SVC_CALL_RSLT_FILEDS[0],status);
				returnBundle.putString("Message", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return returnBundle;
	}

	/**
	 * Handles clicks on back, the date and time fields, the calendar icon, search and save.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				onBackPressed(); 
			break;
			
			// The picker opens on the current date, not on the date already in the field; its
			// result arrives in onDateSet.
			case R.id.ivCalendar:
			case R.id.etScheduledDate:
				Calendar cal = Calendar.getInstance();
				new DatePickerDialog(ScheduleAdd.this, this, cal.get(Calendar.YEAR), 
									cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			break;
			
			// The picker comes from customTimePicker and its result arrives in onTimeSet.
			case R.id.etScheduledTime:
				TimePickerDialog timedialog = customTimePicker();
		            timedialog.show();
			break;
			
			// The search text may be empty; it is URL-encoded and sent as is.
			case R.id.btnSearch:
				String searchStr = etSearch.getText().toString();
				new GetCustomers(searchStr).execute();
			break;
			
			// Validates in list order, then date, time and description, stopping at the first
			// failure with an alert. The checked rows are then turned into form fields and posted
			// asynchronously.
			case R.id.ivSave:
				
				String DealerID=null , TechnicianID=null , CusPID=null ,
						CustomerID=null , LocPID=null , LocationID=null , 
						ServiceCallTypeID=null , CallTypeDuration=null , 
						LeadSourceID=null , TechnicianNote=null , 
						ScheduleStatusID=null , StatusField=null , StatusDateField=null ;

				// An empty list ends the save silently, with no alert; for example, the location
				// list stays empty until a customer is tapped.
				if(lvCustomer.getCount() == 0) return;
				int selectedPositionCustomer = lvCustomer.getCheckedItemPosition();
				if(selectedPositionCustomer == ListView.INVALID_POSITION){
					Utls.alertEmpty(ScheduleAdd.this, "Please select Customer");
					return;
				}
				
				if(lvLocation.getCount() == 0) return;
				int selectedPositionLocation = lvLocation.getCheckedItemPosition();
				if(selectedPositionLocation == ListView.INVALID_POSITION){
					Utls.alertEmpty(ScheduleAdd.this, "Please select Location");
					return;
				}
				
				if(lvServiceCallType.getCount() == 0) return;
				int selectedPositionServiceCallType = lvServiceCallType.getCheckedItemPosition();
				if(selectedPositionServiceCallType == ListView.INVALID_POSITION){
					Utls.alertEmpty(ScheduleAdd.this, "Please select Service Call Type");
					return;
				}
				
				if(lvStatus.getCount() == 0) return;
				int selectedPositionStatus = lvStatus.getCheckedItemPosition();
				if(selectedPositionStatus == ListView.INVALID_POSITION){
					Utls.alertEmpty(ScheduleAdd.this, "Please select Status");
					return;
				}
				
				if(lvLeadSource.getCount() == 0) return;
				int selectedPositionLeadSource = lvLeadSource.getCheckedItemPosition();
				if(selectedPositionLeadSource == ListView.INVALID_POSITION){
					Utls.alertEmpty(ScheduleAdd.this, "Please select Lead Source");
					return;
				}
				
				// An empty string from formateDateSQL is taken as a failed parse of the MM/dd/yyyy
				// text.
				String ScheduledDateText = etScheduledDate.getText().toString();
				if(Utls.formateDateSQL("MM/dd/yyyy", ScheduledDateText).equals("")){
					Utls.alertEmpty(ScheduleAdd.this, "Please provide Scheduled Date");
					return;
				}
				
				String ScheduledTimeText = etScheduledTime.getText().toString() ;
				if(ScheduledTimeText.equals("")){
					Utls.alertEmpty(ScheduleAdd.this, "Please provide Scheduled Time");
					return;				
				}
				
				// The date and the time written by onTimeSet are parsed together with pattern
				// "MM/dd/yyyy h a", e.g. "03/05/" plus the year plus " 1 PM".
				String ScheduledDate = Utls.formateDateSQL
						("MM/dd/yyyy h a", ScheduledDateText + " " + ScheduledTimeText );
				if(ScheduledDate.equals("")){
					Utls.alertEmpty(ScheduleAdd.this, "Please provide valid Scheduled Date and Time");
					return;
				}
				
				String ServiceCallDescription = etServiceCallDescription.getText().toString();
				if(ServiceCallDescription.equals("")){
					Utls.alertEmpty(ScheduleAdd.this, "Please provide Service Call Description");
					return;
				}
				
				// The IDs are read again here for the form fields; if the row is missing they go
				// in as null, and postServiceCall then returns null, which is reported as a
				// failure.
				SQLiteDatabase db = openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
				Cursor c = db.rawQuery("SELECT ID, DealerID FROM technician", null);
				if(c != null && c.moveToFirst())
				{
					DealerID = c.getString(c.getColumnIndex("DealerID"));
					TechnicianID = c.getString(c.getColumnIndex("ID"));
				}		
				db.close();
				
				Object obj ;
				HashMap<String, String> map;
				
				// Index 0 is the row's ID, sent as CusPID, and index 1 is CustomerID. A non-map
				// item aborts the save silently.
				obj = lvCustomer.getAdapter().getItem(selectedPositionCustomer);
				if(obj instanceof HashMap){
					map = (HashMap<String, String>) obj;
					CusPID		= map.get(JSON_CUSTOMER_FILEDS[0]);
					CustomerID	= map.get(JSON_CUSTOMER_FILEDS[1]);
				}
				else return;
				
				obj = lvLocation.getAdapter().getItem(selectedPositionLocation);
				if(obj instanceof HashMap){
					map = (HashMap<String, String>) obj;
					LocPID		= map.get(JSON_LOCATION_FILEDS[0]);
					LocationID	= map.get(JSON_LOCATION_FILEDS[1]);
				}
				else return;
				
				// Sends the call type's ID (index 0) and its Duration (index 2).
				obj = lvServiceCallType.getAdapter().getItem(selectedPositionServiceCallType);
				if(obj instanceof HashMap){
					map = (HashMap<String, String>) obj;
					ServiceCallTypeID	= map.get(JSON_SERVICE_CALL_TYPE_FILEDS[0]);
					CallTypeDuration	= map.get(JSON_SERVICE_CALL_TYPE_FILEDS[2]);
				}
				else return;
				
				obj = lvLeadSource.getAdapter().getItem(selectedPositionLeadSource);
				if(obj instanceof HashMap){
					map = (HashMap<String, String>) obj;
					LeadSourceID	= map.get(JSON_LEAD_SOURCE_FILEDS[0]);
				}
				else return;
				
				// Sends StatusID plus the ScheduleStatus and ScheduleStatusDate values from the
				// chosen status row.
				obj = lvStatus.getAdapter().getItem(selectedPositionStatus);
				if(obj instanceof HashMap){
					map = (HashMap<String, String>) obj;
					ScheduleStatusID	= map.get(JSON_STATUS_FILEDS[0]);
					StatusField			= map.get(JSON_STATUS_FILEDS[1]);
					StatusDateField		= map.get(JSON_STATUS_FILEDS[2]);
				}
				else return;
				
				// The note is optional and may be empty.
				TechnicianNote= etNote.getText().toString();
				
				// These names are the POST field names; the ScheduleDate value is the string
				// returned by formateDateSQL.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				nameValuePairs.add(new BasicNameValuePair("DealerID", DealerID));
				nameValuePairs.add(new BasicNameValuePair("TechnicianID", TechnicianID));
				nameValuePairs.add(new BasicNameValuePair("CusPID", CusPID));
				nameValuePairs.add(new BasicNameValuePair("CustomerID", CustomerID));
				nameValuePairs.add(new BasicNameValuePair("LocPID", LocPID));
				nameValuePairs.add(new BasicNameValuePair("LocationID", LocationID));
				nameValuePairs.add(new BasicNameValuePair("ServiceCallTypeID", ServiceCallTypeID));
				nameValuePairs.add(new BasicNameValuePair("CallTypeDuration", CallTypeDuration));
				nameValuePairs.add(new BasicNameValuePair("LeadSourceID", LeadSourceID));
				nameValuePairs.add(new BasicNameValuePair("ScheduleDate", ScheduledDate));
				nameValuePairs.add(new BasicNameValuePair("Description", ServiceCallDescription));
				nameValuePairs.add(new BasicNameValuePair("TechnicianNote", TechnicianNote));
				nameValuePairs.add(new BasicNameValuePair("ScheduleStatusID", ScheduleStatusID));
				nameValuePairs.add(new BasicNameValuePair("StatusField", StatusField));
				nameValuePairs.add(new BasicNameValuePair("StatusDateField", StatusDateField));
				
				Log.d("Params",nameValuePairs.toString());	
				
				// The request and its result dialog are handled by PostServiceCall.
				new PostServiceCall(nameValuePairs).execute();
			break;
		}
	}

	/**
	 * Touching any of the five lists stops the enclosing ScrollView from intercepting the gesture,
	 * so the list itself can scroll.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
			case R.id.scrollView:
				scrollView.requestDisallowInterceptTouchEvent(false);
			break;
			
			case R.id.lvCustomer:
				scrollView.requestDisallowInterceptTouchEvent(true);
			break;
			
			case R.id.lvLocation:
				scrollView.requestDisallowInterceptTouchEvent(true);
			break;
			
			case R.id.lvLeadSource:
				scrollView.requestDisallowInterceptTouchEvent(true);
			break;
			
			case R.id.lvServiceCallType:
				scrollView.requestDisallowInterceptTouchEvent(true);
			break;
			
			case R.id.lvStatus:
				scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		}
		// Returning false lets the list go on handling the touch normally, including item clicks.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
			case R.id.lvCustomer:
				// The row map's ID value is taken from the adapter and passed as the customer ID
				// for the location request.
				String CusPID = (((HashMap<String,String>)
						((HashMapArrayAdapter)lvCustomer.getAdapter()).getItem(position)).get("ID"));
				
				new GetLocation(CusPID).execute();
			break;
			
		}
	}

	/**
	 * ListView Adapter
	 */
	public class HashMapArrayAdapter extends BaseAdapter {
		/**
		 * Shows a list of row maps in a ListView, one TextView per row, using the value stored
		 * under mKey. It keeps the same list reference that it was given.
		 */
		Context mContext = null;
		ArrayList<HashMap<String,String>> mList = null;
		int layout = R.layout.dialog_cart_tv;
		String mKey = null;		
		
		public HashMapArrayAdapter(Context c,ArrayList<HashMap<String,String>> list , String key) {
			mContext = c;
			mList = list ;
			mKey = key ;
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, which covers lists set to null after a failed parse.
			return mList == null ? 0 : mList.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the row map itself; onClick and onItemClick cast it back to a HashMap.
			return mList == null ? 0 : mList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			// Inflates a new row layout on every call and fills the checkedText view, in black,
			// with the row's mKey value.
			View V = LayoutInflater.from(mContext).inflate(layout, paramViewGroup,false);
			TextView tv = ((TextView)V.findViewById(R.id.checkedText));
			
			tv.setText(mList.get(paramInt).get(mKey));
			tv.setTextColor(Color.BLACK);
			
			return V;
		}
		
	}
	
	/**
	 *  Post Service Call
	 */
	public class PostServiceCall extends AsyncTask<String, String, Bundle> {
		
		/**
		 * Holds the form fields posted on save and the dialog shown while the request runs.
		 */
		ProgressDialog progressDialog;
		List<NameValuePair> params;
		
		/**
		 * The list is kept as given; the varargs of execute are not used.
		 */
		public PostServiceCall(List<NameValuePair> nameValuePairs) {
			params=nameValuePairs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ScheduleAdd.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(Html.fromHtml("<big>Downloading customer locations.\nPlease wait...</big>"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.setCanceledOnTouchOutside(false);
			
			progressDialog.dismiss();progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... params) {
			return postServiceCall(this.params);
		}

		@Override
		protected void onPostExecute(Bundle result) {
			progressDialog.dismiss();
			super.onPostExecute(result);
			// A Status of 1 is success. Any other value, an empty Bundle, or a null result shows
			// the same failure alert.
			int error = result == null ? 0 : result.getInt(JSON_POST_SVC_CALL_RSLT_FILEDS[0],0);
			if(error==1){
				Toast.makeText(ScheduleAdd.this, "Successfully scheduled a new service call.", Toast.LENGTH_LONG).show();
				
				// On success, the app moves to ScheduleAppointmentNew.
				startActivity(new Intent(ScheduleAdd.this,ScheduleAppointmentNew.class));
			}else{
				Utls.alertEmpty(ScheduleAdd.this, "Failed to create new service call. Already" +
						" another service call created in the given date/time. Please select a different date or time.");
			}
		}
		
	}
	
	/**
	 *  Get Customer Locations Task
	 */
	public class GetLocation extends AsyncTask<String, String, String> {
		
		/**
		 * Loads the chosen customer's locations in the background, then rebinds the location list.
		 */
		ProgressDialog progressDialog;
		String CustomerID=null;
		
		public GetLocation(String CustomerID) {
			this.CustomerID=CustomerID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ScheduleAdd.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(Html.fromHtml("<big>Downloading customer locations.\nPlease wait...</big>"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.setCanceledOnTouchOutside(false);
			
			progressDialog.dismiss();progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Replaces the shared locations field, which can become null when no technician row
			// exists; onPostExecute binds it right after.
			locations = getCustomerLocations(CustomerID);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the new list is bound only after the background assignment
			// has finished.
			progressDialog.dismiss();
			super.onPostExecute(result);
			setLocationList();
		}
	}
	
	/**
	 *  Get Customers Task
	 */
	public class GetCustomers extends AsyncTask<String, String, String> {
		
		/**
		 * Searches customers in the background, then rebinds the customer list; the search
		 * replaces any previous list.
		 */
		ProgressDialog progressDialog;
		String searchStr = null;
		
		public GetCustomers(String searchStr) {
			this.searchStr=searchStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ScheduleAdd.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(Html.fromHtml("<big>Downloading customers.\nPlease wait...</big>"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.setCanceledOnTouchOutside(false);
			
			progressDialog.dismiss();progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// A null result, when no technician row exists, makes the customer list show as empty.
			customers = getCustomers(searchStr);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			super.onPostExecute(result);
			setCustomerList();
		}
	}

	/**
	 * Get Service Data Task
	 */
	private class GetServiceCallData extends AsyncTask<String,String,String>{
		/**
		 * Loads call types, statuses and lead sources once, when the screen is created.
		 */
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ScheduleAdd.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(Html.fromHtml("<big>Downloading Data.\nPlease wait...</big>"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.setCanceledOnTouchOutside(false);
			
			progressDialog.dismiss();progressDialog.show();	
		}
		
		@Override
		protected String doInBackground(String... params) {
			// After a failed parse the map is empty, so all four fields below become null and
			// their lists show as empty.
			HashMap<String , ArrayList<HashMap<String ,String>>> mainMap = getServiceCallData();
			// A null map from getServiceCallData, when no technician row is stored, leaves the
			// lists as they were.
			if(mainMap == null) return null;
			customers = mainMap.get(ScheduleAdd.CUSTOMER);
			serviceCallTypes = mainMap.get(ScheduleAdd.SERVICE_CALL_TYPE);
			leadSources = mainMap.get(ScheduleAdd.LEAD_SOURCE);
			statusList = mainMap.get(ScheduleAdd.STATUS);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The adapters are rebuilt here even when doInBackground returned early, so the lists
			// keep their previous contents.
			progressDialog.dismiss();
			super.onPostExecute(result);
			setServiceCallData();
		}
	}
	
	/**
	 * DatePicker months count from zero, so 1 is added; month and day are zero-padded, e.g.
	 * monthOfYear 2 and dayOfMonth 5 give "03/05/" followed by the year.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		etScheduledDate.setText(((monthOfYear+1)<10? "0"+(monthOfYear+1) : 
									(monthOfYear+1)+"")+"/"+(dayOfMonth<10? "0"+dayOfMonth : dayOfMonth+"")+"/"+year);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Log.d("time",(hourOfDay>11 ? (hourOfDay-12) +" PM" : hourOfDay +" AM"));
		
		// Only the hour is kept; the minute is set to zero whatever the picker returned.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		
		// Builds the "h a" text that the save check parses. HOUR is 0 for midnight and noon, which
		// shows as 12, so hourOfDay 0 gives "12 AM", 12 gives "12 PM" and 13 gives "1 PM".
		String date = ((c.get(Calendar.HOUR)==0 ? "12 " : (c.get(Calendar.HOUR)) +" ")) +
						((c.get(Calendar.AM_PM)==0 ? "AM" : "PM" ));
		
		Log.d("time",date);
		
		etScheduledTime.setText(date);
	}
	
	/**
	 * Opens the matching picker when a field gains focus, so the first tap on an unfocused field,
	 * which gives focus instead of a click, still shows a picker.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			switch(v.getId())
			{
			case R.id.etScheduledTime:
				TimePickerDialog timedialog = customTimePicker();
		            timedialog.show();
				break;
				
			case R.id.etScheduledDate:
				Calendar cal = Calendar.getInstance();
				new DatePickerDialog(ScheduleAdd.this, this, cal.get(Calendar.YEAR), 
									cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			break;
			}
		}
	}

	/**
	 * Creates a 12-hour time picker that starts at the current hour with minute 0, and tries to
	 * hide its minute selector.
	 */
	private TimePickerDialog customTimePicker() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, hour, 0, false);
		
		// Hide the minute selector through reflection so only whole hours can be picked
		try {

		    // Searches the dialog's own declared fields for one named mTimePicker, then that
		    // field's type for a minute control named mMinutePicker or mMinuteSpinner.
		    Field[] field = timePickerDialog.getClass().getDeclaredFields();
		    
		    for (Field f : field) {
		        if (f.getName().equals("mTimePicker")) {
		            f.setAccessible(true);
		            TimePicker timePicker = (TimePicker) f.get(timePickerDialog);

		            // If neither name is found, nothing is hidden and the minute control stays
		            // visible. onTimeSet zeroes the minute in any case.
		            Field[] field2 = f.getType().getDeclaredFields();
		            for (Field f2 : field2) {
		                if ("mMinutePicker".equals(f2.getName()) || "mMinuteSpinner".equals(f2.getName())) {
		                    f2.setAccessible(true);
		                    Object minutePicker = f2.get(timePicker);
		                    ((View) minutePicker).setVisibility(View.GONE);
		                }
		            }

		        }
		    }

		} catch (Exception e) {

		}
		
		// Any reflection failure is swallowed above, so a working dialog is always returned,
		// whether or not the minute control was hidden.
		return timePickerDialog;
	}
	
}
