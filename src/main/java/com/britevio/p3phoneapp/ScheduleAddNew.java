/*
 * Builds the form for scheduling a new service call and posts it to a remote API. On creation it
 * fills the date with today and downloads the service call types, lead sources, statuses and
 * arrival windows into in-memory row lists. When launched from customer details, it also pre-fills
 * customer and location from the intent and the local SQLite database. Each picker field keeps its
 * chosen row as its view tag, and saving reads those tags back, checks them in a fixed order and
 * packs them into a Bundle for postServiceCall. Time slots are fetched again whenever the service
 * call type or the date changes, and the optional tag chips come from the local tag table, gated
 * by a four-character permission string.
 */
package com.britevio.p3phoneapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.ServiceCall.ArrivalWindow;
import com.britevio.ppp.model.ServiceCall.CusArray;
import com.britevio.ppp.model.ServiceCall.LeadSource;
import com.britevio.ppp.model.ServiceCall.Location;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.ServiceCall.ServiceCallArrivalTime;
import com.britevio.ppp.model.ServiceCall.ServiceCallType;
import com.britevio.ppp.model.ServiceCall.Status;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.tagView.TagObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own listener for clicks, focus changes, touches and date and time picks, so
 * each handler dispatches on the view id. Picker fields keep their selected row as a HashMap in
 * the view tag, and a null tag means nothing has been chosen yet.
 */
public class ScheduleAddNew extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener,View.OnTouchListener,DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener ,View.OnFocusChangeListener{

	public static final String TAG = "Schedule Add";

	Button back;
	
	ScrollView scrollView; 
	
	TextView tvCustomerLbl,tvLocationLbl,tvServiceCallTypeLbl,tvArrivalWindowLbl,tvStatusLbl,tvLeadSourceLbl,
		tvScheduledDateLbl,tvScheduledTimeLbl,tvServiceCallDescriptionLbl,tvNoteLbl,
		
		tvCustomer,tvLocation,tvServiceCallType,tvArrivalWindow,tvStatus,tvLeadSource;
	
	EditText etServiceCallDescription,etNote;
	ImageView ivSave;
	
	/**
	 * Each list holds one HashMap per server record, keyed by the server field names.
	 * processResponse appends to these lists rather than replacing them, and the pickers in
	 * onClick read them directly.
	 */
	ArrayList<HashMap<String, String>> customers = new ArrayList<HashMap<String, String>>(),
			serviceCallTypes = new ArrayList<HashMap<String, String>>(),leadSources = new ArrayList<HashMap<String, String>>(),
			statusList = new ArrayList<HashMap<String, String>>();

	/**
	 * Runs parallel to locations: the description at index i belongs to the location row at index
	 * i, and both are rebuilt together in processCustomerLocResponse.
	 */
	ArrayList<String> locationDesc;
	ArrayList<HashMap<String, String>> locations = new ArrayList<HashMap<String, String>>();

	
	ArrayList<HashMap<String, String>> arrivalWindows = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows for the time picker, each with the single key "scheduledTime" holding the display text
	 * of one slot; each slot fetch replaces the whole list.
	 */
	ArrayList<HashMap<String, String>> scheduledTime = new ArrayList<HashMap<String, String>>();
	/**
	 * Maps a slot's start time to its display text. The save path searches it by value to turn the
	 * chosen text back into the start time that is appended to the date.
	 */
	HashMap<String, String> availiableTimeSlotes = new HashMap<>();
	
	public final static String JSON_GET_CUSTOMERS_URL = "https://portal.example/admin_608/json/json-get-customers.php",
			JSON_GET_CUSTOMER_LOCATIONS_URL = "https://portal.example/admin_608/json/json-get-locations.php", 
			JSON_GET_SERVICE_CALL_DATA_URL = "https://portal.example/admin_608/json/json-get-service-call-data.php",
			POST_SVC_CALL_URL = "https://portal.example/admin_608/json/app_service_calls_new_action.php", 
			
			CUSTOMER = "customer",LOCATION ="location",SERVICE_CALL_TYPE="service_call_type",ARRIVAL_WINDOW = "arrival_window",
			LEAD_SOURCE = "lead_source",STATUS = "status";
	
	/**
	 * One static dialog reference shared by the initial download, the location download and the
	 * post. Each of those replaces it with a new dialog, so a callback dismisses whichever dialog
	 * was created last.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Key names of the row maps. Positions matter because the pickers and onClick read keys by
	 * index; for example JSON_STATUS_FILEDS[3] is the status text shown in the status picker.
	 */
	public final static String[] JSON_CUSTOMER_FILEDS = { "ID", "CustomerID", "CustomerDetails" };
	public final static String[] JSON_LOCATION_FILEDS = { "ID", "LocationID", "LocationDetails" };
	public final static String[] JSON_SERVICE_CALL_TYPE_FILEDS = { "ID", "ServiceCallType", "Duration" };
	public final static String[] JSON_LEAD_SOURCE_FILEDS = { "LeadSourceID", "LeadSourceName" };
	public final static String[] JSON_STATUS_FILEDS = { "StatusID","ScheduleStatus","ScheduleStatusDate","CustomStatusName" };
	public final static String[] JSON_ARRIVAL_WINDOW_FILEDS = { "WindowName" };
	public final static String[] JSON_POST_SVC_CALL_RSLT_FILEDS = {"Status","ErrorMessage"};
	
	/**
	 * The ID and status fields are set in the save branch of onClick (the type fields also in
	 * onDateSet) and are then copied into the post Bundle.
	 */
	String notes,serviceCallDescription,scheduledDateTime,
	
	CusPID,CustomerID,LocPID,LocationID,ServiceCallTypeID,CallTypeDuration,LeadSourceID,ScheduleStatusID,StatusField,StatusDateField,ArrivalWindow;
	TextView etScheduledDate,etScheduledTime;
	
	/**
	 * Holds the "IsFrom" extra. The value "customer_details" triggers the pre-fill in onCreate and
	 * makes the post send "CustomerDetails" as ScheduleFrom.
	 */
	String isFrom = "";

	GridLayout glTags;
	/**
	 * tagMasterList holds every active schedule tag from the local table. tagRelArray holds the
	 * chips currently shown, newTagRelArray only those added on this screen (the ones posted), and
	 * deleteTagRelArray the chips the user removed.
	 */
	ArrayList<JSONObject> tagMasterList = new ArrayList<>();
	ArrayList<TagObject> tagRelArray = new ArrayList<>();
	ArrayList<TagObject> newTagRelArray = new ArrayList<>();
	ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
	ImageView ivAddTag;

	/**
	 * Read one character at a time. A '1' at index 1 shows the remove button on each chip, at
	 * index 2 loads tags, and at index 3 enables adding; a '0' at index 2 or 3 hides the tags row.
	 */
	String tagPermission = "0000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_add_new);
		Utls.checkTodayLogin(ScheduleAddNew.this);
		
		TabUtls tabUtlsObj = new TabUtls(this);
		
		tabUtlsObj.setTabs(R.id.welcome_tab9);
		tabUtlsObj.setGradient(-8421505, -12632257);
		tabUtlsObj.setDrawer1(true);
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(ScheduleAddNew.this);

		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
			
		tvCustomerLbl = (TextView) findViewById(R.id.tvCustomerLbl);
		tvCustomer = (TextView) findViewById(R.id.tvCustomer);
		
		tvLocationLbl = (TextView) findViewById(R.id.tvLocationLbl);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		
		tvServiceCallTypeLbl = (TextView) findViewById(R.id.tvServiceCallTypeLbl);
		tvServiceCallType = (TextView) findViewById(R.id.tvServiceCallType);
		
		tvArrivalWindowLbl = (TextView) findViewById(R.id.tvArrivalWindowLbl);
		tvArrivalWindow = (TextView) findViewById(R.id.tvArrivalWindow);
		
		tvStatusLbl = (TextView) findViewById(R.id.tvStatusLbl);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		
		tvLeadSourceLbl = (TextView) findViewById(R.id.tvLeadSourceLbl);
		tvLeadSource = (TextView) findViewById(R.id.tvLeadSource);
		
		tvScheduledDateLbl = (TextView) findViewById(R.id.tvScheduledDateLbl);
		tvScheduledTimeLbl = (TextView) findViewById(R.id.tvScheduledTimeLbl);
		tvServiceCallDescriptionLbl = (TextView) findViewById(R.id.tvServiceCallDescriptionLbl);
		tvNoteLbl = (TextView) findViewById(R.id.tvNoteLbl);
		
		// A red asterisk marks each required label. The note label gets none because the note is
		// the one text field the save path does not check.
		tvCustomerLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvLocationLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvServiceCallTypeLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvArrivalWindowLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvStatusLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvLeadSourceLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvScheduledDateLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvScheduledTimeLbl.append(Html.fromHtml("<font color='red'>*</font> "));
		tvServiceCallDescriptionLbl.append(Html.fromHtml("<font color='red'>*</font> "));

		tvCustomer.setOnClickListener(ScheduleAddNew.this);
		tvLocation.setOnClickListener(ScheduleAddNew.this);
		tvServiceCallType.setOnClickListener(ScheduleAddNew.this);
		tvArrivalWindow.setOnClickListener(ScheduleAddNew.this);
		tvStatus.setOnClickListener(ScheduleAddNew.this);
		tvLeadSource.setOnClickListener(ScheduleAddNew.this);

		
		etScheduledDate = (TextView) findViewById(R.id.etScheduledDate);
		etScheduledTime = (TextView) findViewById(R.id.etScheduledTime);

		etServiceCallDescription = (EditText) findViewById(R.id.etServiceCallDescription);
		etNote = (EditText) findViewById(R.id.etNote);

		ivSave = (ImageView) findViewById(R.id.ivSave);
		ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSave.setOnClickListener(ScheduleAddNew.this);
		etScheduledTime.setOnClickListener(ScheduleAddNew.this);
		etScheduledDate.setOnClickListener(ScheduleAddNew.this);
		// The focus listeners mirror the click handlers, so the date and time pickers open both on
		// a click and when the field gains focus.
		etScheduledTime.setOnFocusChangeListener(this);
		etScheduledDate.setOnFocusChangeListener(this);
		
		// Today is written as MM/dd/yyyy with a US locale, the same pattern onDateSet produces and
		// the save path parses, so the default date can be saved without opening the picker.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		etScheduledDate.setText(format.format(c.getTime()));
		
		// The lookup download starts before the intent is inspected and runs asynchronously, so
		// the pre-fill below does not wait for it.
		fetchScheduleData();
		if(getIntent().getExtras()!=null) {

			isFrom = getIntent().getStringExtra("IsFrom");
			// Pre-fill path: the customer row is built from the intent, with its ID key taken from
			// the local Hvac_customer table. The location row is built from the LocationID saved
			// in shared preferences.
			if (isFrom.equals("customer_details")) {

				String CustomerID;
				HashMap<String, String> row;

				CustomerID = getIntent().getStringExtra("CustomerID");

				SharedPreferences preferences = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
				String LocationID = preferences.getString("LocationID", "");

				SQLiteDatabase scheduleDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
				Cursor idCursor = scheduleDb
						.rawQuery("SELECT ID FROM Hvac_customer where CustomerID=?", new String[] { String.valueOf(CustomerID) });
				// Stays "0" when no local customer row matches. The value becomes the customer
				// row's ID key, which onClick sends as CusPID and passes to the location lookup.
				String LocPID = "0";
				if (idCursor.moveToNext()) {
					LocPID = idCursor.getString(idCursor.getColumnIndex("ID"));

				}

				idCursor.close();
				row = new HashMap<String, String>();
				row.put(JSON_CUSTOMER_FILEDS[0], LocPID);
				row.put(JSON_CUSTOMER_FILEDS[1], CustomerID);
				row.put(JSON_CUSTOMER_FILEDS[2], getIntent().getStringExtra("CustomerDetails"));

				tvCustomer.setTag(row);
				tvCustomer.setText(getIntent().getStringExtra("CustomerDetails"));

				String query = "SELECT ID FROM hvac_customer_location WHERE CustomerID =? AND LocationID=?";

				Cursor cursor = scheduleDb.rawQuery(query, new String[] { String.valueOf(CustomerID), String.valueOf(LocationID) });
				String location_ID = "0";
				if (cursor.moveToNext()) {
					location_ID = cursor.getString(cursor.getColumnIndex("ID"));
				}
				// A missing row and a null or empty ID both fall back to "0", so the location
				// row's ID key is never empty here.
				if (location_ID == null || location_ID.equals("")) {
					location_ID = "0";
				}

				cursor.close();
				row = new HashMap<String, String>();
				row.put(JSON_LOCATION_FILEDS[0], location_ID);
				row.put(JSON_LOCATION_FILEDS[1], LocationID);
				row.put(JSON_LOCATION_FILEDS[2], getIntent().getStringExtra("LocationName"));

				scheduleDb.close();

				tvLocation.setTag(row);
				tvLocation.setText(getIntent().getStringExtra("LocationName"));

			}

		}
		tagPermission = InvoiceUtls.getTechTagPermission(this);

		glTags = findViewById(R.id.glTags);
		glTags.removeAllViews();

		ivAddTag = findViewById(R.id.ivAddTag);

		// Only character 2 decides whether tag data is loaded; when it is not '1', the whole tags
		// row is hidden.
		if(String.valueOf(tagPermission.charAt(2)).equals("1")){
			loadTagData();

		}else{
			findViewById(R.id.trTags).setVisibility(View.GONE);
		}


		// Character 3 controls adding. Without it the add icon and the tags row are both hidden,
		// even when tag data was loaded above.
		if(String.valueOf(tagPermission.charAt(3)).equals("1")){
			ivAddTag.setOnClickListener(view -> showTagsPopup(glTags));
		}else{
			findViewById(R.id.trTags).setVisibility(View.GONE);
			ivAddTag.setVisibility(View.GONE);
		}


	}
	/**
	 * Runs the tag query on an I/O thread and delivers on the main thread. The emitted value is
	 * ignored because the query's effect is filling tagMasterList, which showTagsPopup reads
	 * later. Until the query finishes, the popup sees an empty list and reports that no tags are
	 * available.
	 */
	@SuppressLint("CheckResult")
	private void loadTagData(){
		Observable.create(subscriber -> {
			try {
				subscriber.onNext(getTagMasterData());
				subscriber.onCompleted();
			} catch (Exception e) {
				subscriber.onError(e);
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> {});
	}
	/**
	 * Replaces tagMasterList with a fresh list and fills it with one JSONObject per active,
	 * non-deleted tag of the schedule module, sorted by name ignoring case. Keys are the result
	 * column names ID, DisplayName, Module and Color. Null values become empty strings so later
	 * getString calls find a value. The method always returns 1.
	 */
	private int getTagMasterData(){
		tagMasterList = new ArrayList<>();
		SQLiteDatabase db = Utls.getDbObject(this);
		Cursor tagCursor =  db.rawQuery("SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 AND IsDeleted = 0 AND Module = '"+"schedule"+"' ORDER BY TagName COLLATE NOCASE",null);
		int numColumns = tagCursor.getColumnCount();
		while(tagCursor.moveToNext()){
			JSONObject rowObj = new JSONObject();
			try {
				for (int i = 0; i < numColumns; i++) {
					String colName = tagCursor.getColumnName(i);
					String colVal = tagCursor.getString(i);
					colVal = colVal == null ? "" : colVal;
					rowObj.put(colName, colVal);
				}
				// A row is added only after every one of its columns has been put.
				tagMasterList.add(rowObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tagCursor.close();
		return 1;
	}
	/**
	 * Removes the first object whose "ID" equals TagID and returns the same list it was given, so
	 * callers see it changed in place. With no match, the list comes back unchanged. For example,
	 * a list with IDs 3, 5, 7 and TagID "5" becomes 3, 7.
	 */
	private ArrayList<JSONObject> contains(ArrayList<JSONObject> jsonObjectList, String TagID) {
		try {
			for (int i = 0; i < jsonObjectList.size(); i++) {
				if (jsonObjectList.get(i).getString("ID").equals(TagID)) {
					jsonObjectList.remove(i);
					break; // exit the loop once the variable is found and removed
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObjectList;
	}
	/**
	 * The popup lists only tags not yet attached: it copies tagMasterList and removes each ID
	 * already in tagRelArray. If the master list is empty or every tag is already attached, it
	 * shows a toast instead of a popup.
	 */
	private void showTagsPopup(final View anchorView) {
		ArrayList<JSONObject> tagListView;
		if(tagMasterList.size() > 0){
			tagListView = new ArrayList<>();
			if(tagRelArray.size() > 0){
				// Working on a copy keeps tagMasterList complete, since contains removes entries
				// from the list it is handed.
				tagListView.addAll(tagMasterList);
				for (TagObject tagObject : tagRelArray) {
					tagListView = contains(tagListView, tagObject.getTagID());
				}
			}else{
				tagListView.addAll(tagMasterList);
			}
			if(tagListView.size() == 0){
				Toast.makeText(this,"No Tags Available",Toast.LENGTH_SHORT).show();
				return;
			}
			anchorView.setFocusable(true);
			// The popup width is set to the anchor's width, so the drop-down lines up with the tag
			// grid.
			int width = anchorView.getWidth();
			PopupWindow popupWindow = new PopupWindow(ScheduleAddNew.this);
			LinearLayout layoutOfPopup = (LinearLayout) findViewById(R.id.popup);
			// Initialize a new instance of LayoutInflater service
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.popup_layout_esm, layoutOfPopup);
			popupView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ListView lv = (ListView) popupView.findViewById(R.id.list);
			DropDownAdapter adapter = new DropDownAdapter(ScheduleAddNew.this, tagListView);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener((parent, v, position, id) -> {
				JSONObject selectedItem = adapter.getItem(position);
				try {
					ArrayList<TagObject> selectedTagRelList = new ArrayList();
					// Each pick becomes a TagObject with a fresh random UUID as its relation id,
					// so two picks of the same tag are still distinct objects.
					TagObject tagObject = new TagObject(selectedItem.getString("DisplayName"),selectedItem.getString("Color"),selectedItem.getString("ID"),UUID.randomUUID().toString());
					selectedTagRelList.add(tagObject);
					// The new tag goes into tagRelArray, which hides it from later popups, into
					// the grid through addTags, and into newTagRelArray, which postServiceCall
					// sends.
					tagRelArray.addAll(selectedTagRelList);
					addTags(false,selectedTagRelList);
					newTagRelArray.addAll(selectedTagRelList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				popupWindow.dismiss();
			});
			popupWindow.setContentView(popupView);
			popupWindow.setWidth(width);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.showAsDropDown(anchorView);
		}else{
			Toast.makeText(this,"No Tags Available",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Inflates one chip per TagObject into glTags. The grid is cleared first only when
	 * isInitialTagLoading is true, so picks from the popup append to the existing chips.
	 */
	private void addTags(boolean isInitialTagLoading, ArrayList<TagObject>tagRelList){
		if(isInitialTagLoading){
			glTags.removeAllViews();
		}

		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(TagObject tagObject: tagRelList){
			tagObject.getTagRelUUID();
			View view = vi.inflate(R.layout.item_chip, null);
			TextView text =  view.findViewById(R.id.tvName);
			int color = Color.parseColor(tagObject.getTagColor());
			// mutate gives this chip its own background drawable, so setting its color does not
			// change other chips inflated from the same layout.
			GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
			drawable.setColor(color);
			int dominantColor = view.getSolidColor();
			// Brightness weighs red, green and blue by 0.299, 0.587 and 0.114 over 255. For
			// example, pure yellow (255, 255, 0) gives (76.2 + 149.7) / 255 ≈ 0.89, which is above
			// 0.5, so black text is chosen.
			if (((Color.red(dominantColor)*0.299 + Color.green(dominantColor)*0.587 + Color.blue(dominantColor)*0.114) / 255) > 0.5) {
				// this color is light, use black text
				text.setTextColor(Color.BLACK);
			} else {
				// this color is dark, use white text
				text.setTextColor(Color.WHITE);
			}
			view.setTag(tagObject.getTagName());
			text.setText(tagObject.getTagName());
			// This check sets the same tvName view again, so the final text color depends only on
			// whether the tag color is white. "#FFFFFF" in any letter case gets dark text, and
			// every other color gets white text.
			if(tagObject.getTagColor().equalsIgnoreCase("#FFFFFF")){
				((TextView)view.findViewById(R.id.tvName)).setTextColor( Color.parseColor("#1F1F1F"));
			}else{
				((TextView)view.findViewById(R.id.tvName)).setTextColor( Color.parseColor("#FFFFFF"));
			}
			// Removing a chip records it in deleteTagRelArray and takes it out of tagRelArray, so
			// it can be picked again, and out of newTagRelArray, so it is not posted.
			if(String.valueOf(tagPermission.charAt(1)).equals("1")){
				view.findViewById(R.id.ivClose).setOnClickListener(view1 -> {
					deleteTagRelArray.add(tagObject);
					glTags.removeView(view);
					tagRelArray.remove(tagObject);
					newTagRelArray.remove(tagObject);
				});
			}else{
				view.findViewById(R.id.ivClose).setVisibility(View.GONE);
			}


			glTags.addView(view);
		}
	}
	/**
	 * Shows the shared progress dialog and starts the lookup download; processResponse or onError
	 * dismisses it.
	 */
	private void fetchScheduleData() {
		progressDialog = new ProgressDialog(ScheduleAddNew.this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(Html.fromHtml("<big>Downloading Data.\nPlease wait...</big>"));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.dismiss();
		progressDialog.show();
				getServiceCallData();	
	}

	/**
	 * Opens the location picker over locations, with locationDesc as extra text per row. On
	 * dismiss, a chosen row becomes tvLocation's tag and its LocationDetails the visible text. A
	 * null row means the dialog closed without a choice, so the field is left unchanged.
	 */
	public void showLocationDialog() {

		final DialogSelect locationDialog = new DialogSelect(this, 0, locations,"LocationDetails",locationDesc);

		locationDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				HashMap<String,String> row =  locationDialog.getItem();
				if (row == null){
					return;
				}	
				
				final String tvText = row.get("LocationDetails");
				tvLocation.setTag(row);
				tvLocation.setText(tvText);

				
			
			}

		});
		locationDialog.show();
	}


	/**
	 * Builds a Retrofit client with the RxJava call adapter and Gson converter and requests the
	 * schedule lookups for the current dealer and technician. The parsed ScheduleAdd is handed to
	 * processResponse on the main thread.
	 */
	public void getServiceCallData() {

		   Retrofit retrofit = new Retrofit.Builder()
	                .baseUrl("https://portal.example/")
	                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //using this method we can implement rxjava in retrofit 2.0.
	                .addConverterFactory(GsonConverterFactory.create()) //using this method we can implement gson in retrofit 2.0.
	                .client(Util.getRetroObject()).build();

	        RetroAPIService apiService = retrofit.create(RetroAPIService.class);   


		// observeOn the main thread lets processResponse touch the views and the dialog, while
		// subscribeOn io keeps the network call off the main thread.
		apiService.getScheduleData(Dealer.getInstance(this).getID(),"" + Technician.getInstance(this).getID())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<ScheduleAdd>() {
					// Nothing is needed here, because processResponse already dismisses the
					// spinner after onNext.
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On failure the lookup lists stay as they were and the spinner is closed.
						e.printStackTrace();
						progressDialog.dismiss();
					}

					@Override
					public void onNext(ScheduleAdd response) {
						processResponse(response);
					}

					
				});

	}
	
	
	/**
	 * Copies service call types, lead sources, statuses and arrival windows into row maps, using
	 * the keys the pickers and the save path read. Rows are appended to the existing lists. If any
	 * step throws, rows added before it remain and the dialog is still dismissed.
	 */
	private void processResponse(ScheduleAdd response) {

		HashMap<String, String> responseHash;
		try {
			
			// service calll type started
		ArrayList<ServiceCallType> list2=response.getServiceCallType();
			for(int i=0;i<list2.size();i++) {
				
				ServiceCallType model=list2.get(i);
				responseHash = new HashMap<String, String>();
				
				responseHash.put("ID", model.getId());
				responseHash.put("ServiceCallType", model.getServiceCallType());
				responseHash.put("Duration", model.getDuration());
				
				serviceCallTypes.add(responseHash);
			}
			// service calll type ended
			
			// lead source started
List<LeadSource> L3=response.getLeadSource();

			
			for(int i=0;i<L3.size();i++) {
				
				LeadSource model=L3.get(i);
				
				responseHash = new HashMap<String, String>();
				responseHash.put("LeadSourceID", model.getLeadSourceID());
				responseHash.put("LeadSourceName", model.getLeadSourceName());
				leadSources.add(responseHash);
				
			}
			
			
			// lead source ended.
			
			
			
			// status started 

			ArrayList<Status> l4 =response.getStatus();
			
			for(int i1=0;i1<l4.size();i1++) {
			
				responseHash = new HashMap<String, String>();
				Status model=l4.get(i1);
				
				responseHash.put("StatusID", model.getStatusID());
				responseHash.put("ScheduleStatus", model.getScheduleStatus());
				responseHash.put("ScheduleStatusDate", model.getScheduleStatusDate());
				responseHash.put("CustomStatusName", model.getCustomStatusName());
				
				statusList.add(responseHash);
			}
			// status ended 
			
			
			// arival windows started 
			
			ArrayList<ArrivalWindow> l5=response.getArrivalWindow();
			
			for(int i2=0;i2<l5.size();i2++) {
				
				ArrivalWindow model=l5.get(i2);
				responseHash = new HashMap<String, String>();
				responseHash.put("WindowName", model.getWindowName());
				// ListOrder is stored with each arrival window, but the picker is opened with
				// WindowName as its display key.
				responseHash.put("ListOrder", model.getListOrder());
				arrivalWindows.add(responseHash);
			}
			
			
			
			// arival windows ended	
			
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}
		progressDialog.dismiss();
	}

	/**
	 * Shows a new shared spinner and downloads the locations of one customer. The argument is the
	 * customer row's ID key, as passed from the tvLocation click. The result goes to
	 * processCustomerLocResponse, which then opens the picker.
	 */
	public void getCustomerLocations(String CustomerID) {

		progressDialog = new ProgressDialog(ScheduleAddNew.this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(Html.fromHtml("<big>Downloading customer locations.\nPlease wait...</big>"));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.dismiss();
		progressDialog.show();

	        Retrofit retrofit = new Retrofit.Builder()
	                .baseUrl("https://portal.example/")
	                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //using this method we can implement rxjava in retrofit 2.0.
	                .addConverterFactory(GsonConverterFactory.create()) //using this method we can implement gson in retrofit 2.0.
	                .client(Util.getRetroObject()).build();

	        RetroAPIService apiService = retrofit.create(RetroAPIService.class);   


		  apiService.getCustomerLocData(Dealer.getInstance(this).getID(),"" + Technician.getInstance(this).getID(),CustomerID)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(new Subscriber<CusArray>() {
              // The spinner is closed in processCustomerLocResponse, so completion needs no work
              // here.
              @Override
              public void onCompleted() {
              	
              }

              @Override
              public void onError(Throwable e) {
  				e.printStackTrace();
  				progressDialog.dismiss();
              }

              @Override
              public void onNext(CusArray response) {
            	  processCustomerLocResponse(response);
              }

          
          });

	} // end getCustomerLocations

	/**
	 * Rebuilds locations and locationDesc together from the response so their indexes stay
	 * aligned, then closes the spinner and opens the location picker. Each row carries ID,
	 * LocationID and LocationDetails, the keys the save path reads.
	 */
	private void processCustomerLocResponse(CusArray response) {
		ArrayList<HashMap<String, String>> locList = new ArrayList<HashMap<String, String>>();
		String locDescription;
		locationDesc = new ArrayList<String>();
		

			ArrayList<Location> loclist=response.getLocation();

			for(int m=0;m<loclist.size();m++) {
				
				Location model=loclist.get(m);
				HashMap<String,String> row1 = new HashMap<String, String>();
				row1.put("ID", model.getId());
				row1.put(JSON_LOCATION_FILEDS[1], model.getLocationID());
				row1.put(JSON_LOCATION_FILEDS[2], model.getLocationDetails());
				locDescription = model.getDescription();
				
				// A null or blank description is replaced the same way.
				if (locDescription == null || locDescription.trim().isEmpty()) {
					locDescription = "null";
				}
				
				locationDesc.add(locDescription);
				locList.add(row1);
			}
			
		progressDialog.dismiss();
		// Assigned only after the loop, so the picker never sees a partly built list.
		locations = locList;
		showLocationDialog();
	}

	/**
	 * Sends only the tag IDs in newTagRelArray, as a JSON array string such as ["4","9"], so chips
	 * removed before saving are not sent. Every other field comes from the Bundle built in
	 * onClick, and the API token is read from the app settings preferences.
	 */
	public void postServiceCall(Bundle bundle) {
		JSONArray jsonArray = new JSONArray();
		for(TagObject tagObject: newTagRelArray){
			jsonArray.put(tagObject.getTagID());
		}
		String jsonTagsStr = jsonArray.toString();

		progressDialog = new ProgressDialog(ScheduleAddNew.this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(Html.fromHtml("<big>Scheduling Appointment. \nPlease wait...</big>"));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.dismiss();
		progressDialog.show();

		   Retrofit retrofit = new Retrofit.Builder()
	                .baseUrl("https://portal.example/")
	                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //using this method we can implement rxjava in retrofit 2.0.
	                .addConverterFactory(GsonConverterFactory.create()) //using this method we can implement gson in retrofit 2.0.
	                .client(Util.getRetroObject()).build();

	        RetroAPIService apiService = retrofit.create(RetroAPIService.class);   


		// Arguments are positional, so their order here must match the parameter order of
		// createSchedule in RetroAPIService.
		apiService.createSchedule(
				bundle.getString("DealerID"),
				bundle.getString("TechnicianID"),
				bundle.getString("CusPID"),
				bundle.getString("CustomerID"),
				bundle.getString("LocPID"),
				bundle.getString("LocationID"),
				bundle.getString("ServiceCallTypeID"),
				bundle.getString("CallTypeDuration"),
				bundle.getString("LeadSourceID"),
				bundle.getString("ScheduleDate"),
				bundle.getString("Description"),
				bundle.getString("TechnicianNote"),
				bundle.getString("ScheduleStatusID"),
				bundle.getString("StatusField"),
				bundle.getString("StatusDateField"),
				bundle.getString("ArrivalWindow"),
				bundle.getString("ScheduleFrom"),
				jsonTagsStr,
				new SessionHandler(ScheduleAddNew.this, "appSettingsPreferences").readString("apiToken"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<Response>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						try{
							Log.e("okhttp",e.getStackTrace().toString());
							Log.e("okhttp",e.toString());
						}
						catch (Exception exception){
							exception.printStackTrace();
						}
						progressDialog.dismiss();
					}

					@Override
					public void onNext(Response response) {
						Log.e("TAG",response.getScheduleID()+response.getStatus().intValue()+response.getMessage()+response.getError());
						handleResponse(response);	
					}

	
				});

	}
	
	/**
	 * Status 1 means the schedule was created: a toast is shown and the screen closes through
	 * onBackPressed. Any other status shows the time-conflict alert and keeps the form open so the
	 * user can pick another date or time.
	 */
	private void handleResponse(Response response) {

		progressDialog.dismiss();

		if (response.getStatus() == 1) {
			Toast toast = Toast.makeText(ScheduleAddNew.this, "Successfully scheduled a new service call.", Toast.LENGTH_LONG);
			toast.show();
			onBackPressed();
		} else {
			Utls.alertEmpty(this, "Failed to create new service call. Already another service call created in the given date/time. Please select a different date or time.");
		}
	
	}

	/**
	 * One handler serves every clickable view, dispatched on the view id. The picker cases open a
	 * dialog and write the chosen row into the field's tag on dismiss.
	 */
	@Override
	public void onClick(View v) {

		HashMap<String, String> row;
		switch (v.getId()) {

		case R.id.back: {
			onBackPressed();
		}
			break;

			
		case R.id.etScheduledDate: {
			final Calendar c0 = Calendar.getInstance();
			// The date dialog opens at today's date, not at the date currently in the field;
			// onDateSet receives the pick.
			new DatePickerDialog(this, R.style.datePickerStyle, this, c0.get(Calendar.YEAR), c0.get(Calendar.MONTH), c0.get(Calendar.DAY_OF_MONTH)).show();	
		}
			break;
			
			
		case R.id.etScheduledTime: {
			// Time slots depend on the service call type's duration, so the time picker is refused
			// until a service call type is shown.
			String sData = tvServiceCallType.getText().toString().trim();
			
			if(sData.equals("")) {
				Utls.alertEmpty(this, "Please Select Service Call Type First");
				return;
			}
			
			// Uses scheduledTime as filled by the last slot fetch. The chosen row's display text
			// is written into the field and later resolved to a start time through
			// availiableTimeSlotes.
			final DialogSelect stDialog = new DialogSelect(this, 5, scheduledTime,"scheduledTime", null);

			stDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					HashMap<String,String> row =  stDialog.getItem();
					if (row == null){
						return;
					}
					final String tvText = row.get("scheduledTime");
					etScheduledTime.setTag(row);
					etScheduledTime.setText(tvText);
	
				}

			});

			stDialog.show();

			break;

		}
			// Validation runs in this order: customer, location, type, arrival window, status,
			// lead source, date, time, description. The first failure shows an alert and breaks
			// out of the switch without posting.
			case R.id.ivSave: {
			row = (HashMap<String, String>) tvCustomer.getTag();
			
			// A null tag makes row.get throw NullPointerException, and the catch turns that into
			// the "Please select" alert. This is how an unchosen field is detected.
			try {
				CusPID = row.get("ID");
				CustomerID = row.get("CustomerID");

			} catch (Exception e) {
				Utls.alertEmpty(this, "Please select Customer");
				break;
			}

			row = (HashMap<String, String>) tvLocation.getTag();
			
			try {
				LocPID = row.get("ID");
				LocationID = row.get("LocationID");

			} catch (Exception e) {
				Utls.alertEmpty(this, "Please select Location");
				break;
			}

			row = (HashMap<String, String>) tvServiceCallType.getTag();
			
			
			try {
				ServiceCallTypeID = row.get("ID");
				CallTypeDuration = row.get("Duration");
				

			} catch (Exception e) {
				Utls.alertEmpty(this, "Please select Service Call Type");
				break;
			}

			

			row = (HashMap<String, String>) tvArrivalWindow.getTag();
			
			
			try {
				
				ArrivalWindow = row.get("WindowName");

			} catch (Exception e) {
				Utls.alertEmpty(this, "Please select Arrival Window");
				break;
			}

			row = (HashMap<String, String>) tvStatus.getTag();
			
			
			try {
				ScheduleStatusID = row.get("StatusID");
				StatusField = row.get("ScheduleStatus");
				StatusDateField = row.get("ScheduleStatusDate");

			} catch (Exception e) {
				Utls.alertEmpty(this, "Please select Status");
				break;
			}

			row = (HashMap<String, String>) tvLeadSource.getTag();
			
			
			try {
				LeadSourceID = row.get("LeadSourceID");

			} catch (Exception e) {
				Utls.alertEmpty(this, "Please select Lead Source");
				break;
			}



		
			String receivedDate =  etScheduledDate.getText().toString();


		
			// The date is checked on its own first, so a malformed date gets the date message
			// rather than the combined date-time one. An empty result from formateDateSQL counts
			// as invalid.
			String sDate = Utls.formateDateSQL("MM/dd/yyyy", receivedDate);

			
			if (sDate.equals("")) {
				Utls.alertEmpty(this, "Please provide Scheduled Date");

				break;
			}

			
			
			String receivedTime =  etScheduledTime.getText().toString();
			String stKey = "";
			// Reverse lookup from the displayed slot text to its start time. If two slots share
			// the same text, the one visited last wins.
			for (Map.Entry<String, String> entry : availiableTimeSlotes.entrySet()){
				if(entry.getValue().equals(receivedTime)){
					stKey = entry.getKey();

				}
			}


		
			
			if (receivedTime.equals("") || stKey.equals("")) {
				Utls.alertEmpty(this, "Please provide Scheduled Time");
				break;
			}
			
			// The start time is appended after a space and the result is parsed with the pattern
			// MM/dd/yyyy HH:mm, which expects a 24-hour time such as "14:30" after the date.
			receivedDate+=(" "+stKey);
			String scheduledDate = Utls.formateDateSQL("MM/dd/yyyy HH:mm", receivedDate);

			if (scheduledDate.equals("")) {
				Utls.alertEmpty(this, "Please provide valid Scheduled Date and Time");
				break;
			}

			String serviceDescrip = etServiceCallDescription.getText().toString();
		

			if (serviceDescrip.equals("")) {
				Utls.alertEmpty(this, "Please provide Service Call Description");

				break;
			}

			// Dealer and technician IDs for the post come from the first row of the local
			// technician table, not from the Dealer and Technician singletons used for the
			// lookups. With no row, both stay null.
			SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE,
					null);
			Cursor mCheck = mydatabase
					.rawQuery(
							"SELECT ID, DealerID FROM technician", null);
			
			String DealerID = null;
			String TechnicianID = null;
			if (mCheck != null && mCheck.moveToFirst()) {
				DealerID = mCheck.getString(mCheck.getColumnIndex("DealerID"));
				TechnicianID = mCheck.getString(mCheck.getColumnIndex("ID"));
			}


			mCheck.close();

			mydatabase.close();
			
			// The note is optional; an empty string is sent as it is.
			String notes = etNote.getText().toString();

			
			Bundle bundle = new Bundle();
			bundle.putString("DealerID", DealerID);
			bundle.putString("TechnicianID", TechnicianID);
			bundle.putString("CusPID", CusPID);
			bundle.putString("CustomerID", CustomerID);
			bundle.putString("LocPID", LocPID);
			bundle.putString("LocationID", LocationID);
			bundle.putString("ServiceCallTypeID", ServiceCallTypeID);
			bundle.putString("CallTypeDuration", CallTypeDuration);
			bundle.putString("LeadSourceID", LeadSourceID);
			bundle.putString("ScheduleDate", scheduledDate);
			bundle.putString("Description", serviceDescrip);
			bundle.putString("TechnicianNote", notes);
			bundle.putString("ScheduleStatusID", ScheduleStatusID);
			bundle.putString("StatusField", StatusField);
			bundle.putString("StatusDateField", StatusDateField);
			bundle.putString("ArrivalWindow", ArrivalWindow);
			// ScheduleFrom is "CustomerDetails" only when the screen was opened from customer
			// details, and an empty string otherwise.
			if(isFrom.equals("customer_details")){
				bundle.putString("ScheduleFrom", "CustomerDetails");
			}
			else{
				bundle.putString("ScheduleFrom", "");
			}
			
			postServiceCall(bundle);
		}
			break;

		case R.id.tvArrivalWindow: {

			// Arrival window picker over arrivalWindows, showing WindowName. The chosen row's
			// WindowName is the value the save path sends.
			final DialogSelect awDialog = new DialogSelect(this, 4, arrivalWindows,JSON_ARRIVAL_WINDOW_FILEDS[0],null);
			awDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					HashMap<String,String> row =  awDialog.getItem();
					if (row == null){
						return;
					}
					final String tvText = row.get("WindowName");
					tvArrivalWindow.setTag(row);
					tvArrivalWindow.setText(tvText);
					
				}

			});
					awDialog.show();

					break;

		}
		case R.id.tvCustomer: {
			
			// The customer choice comes from DialogSelectCustomer's getResult. Picking a customer
			// clears the location text and tag, because locations are fetched per customer and the
			// old location would still be sent otherwise.
			final DialogSelectCustomer customerDialog = new DialogSelectCustomer(this);
			
			customerDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					final HashMap<String,String> newRow =   customerDialog.getResult();
					if (newRow == null){
						return;
					}
					final String tvText = newRow.get("CustomerDetails");
					tvCustomer.setTag(newRow);
					tvCustomer.setText(tvText);

					tvLocation.setText("");
					tvLocation.setTag(null);
					
				
				}});
			
			customerDialog.show();
				
		}
			break;

		case R.id.tvLeadSource: {
			// Lead source picker showing LeadSourceName; the save path reads LeadSourceID from the
			// chosen row.
			final DialogSelect leadSourceDialog = new DialogSelect(this, 3, leadSources,JSON_LEAD_SOURCE_FILEDS[1],null);

			leadSourceDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					HashMap<String,String> row =  leadSourceDialog.getItem();
					if (row == null){
						return;
					}
					final String tvText = row.get(JSON_LEAD_SOURCE_FILEDS[1]);

					tvLeadSource.setTag(row);
					tvLeadSource.setText(tvText);
					
				}

			});

			leadSourceDialog.show();

		}
			break;

		case R.id.tvLocation: {
			
			// A location requires a chosen customer. The customer row's ID key (index 0 of
			// JSON_CUSTOMER_FILEDS), not CustomerID, is passed to getCustomerLocations.
			row = (HashMap<String, String>) (tvCustomer.getTag());
			
			
			if(row==null) {
				Utls.alertEmpty(this, "Please select Customer first");
				break;

			}
			
			String CustomerID = row.get(JSON_CUSTOMER_FILEDS[0]);

			getCustomerLocations(CustomerID);

		}
			break;

		case R.id.tvServiceCallType: {
			final DialogSelect sctDialog = new DialogSelect(this, 1,serviceCallTypes,JSON_SERVICE_CALL_TYPE_FILEDS[1],null);

			sctDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					HashMap<String,String> row =  sctDialog.getItem();
					if (row == null){
						return;
					}
					final String tvText = row.get(JSON_SERVICE_CALL_TYPE_FILEDS[1]);
					
					
					tvServiceCallType.setTag(row);
					tvServiceCallType.setText(tvText);
					// After a type change, the old time may not fit the new duration. The time
					// text is cleared and slots are refetched for the current date and the type's
					// Duration in minutes.
					String date = etScheduledDate.getText().toString();
					String sDate = Utls.formateDateSQL("MM/dd/yyyy", date);

					String minutes = row.get("Duration");

					etScheduledTime.setText("");
					createRetrofitGetServiceCallArriveTime(Dealer.getInstance(ScheduleAddNew.this).getID(),Technician.getInstance(ScheduleAddNew.this).getID(),sDate,minutes);
				}

			});

			sctDialog.show();

			break;
		}

		case R.id.tvStatus: {
			// Status picker showing CustomStatusName; the save path reads StatusID, ScheduleStatus
			// and ScheduleStatusDate from the chosen row.
			final DialogSelect statusDialog = new DialogSelect(this, 2, statusList, JSON_STATUS_FILEDS[3],null);

			statusDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					HashMap<String,String> row =  statusDialog.getItem();
					if (row == null){
						return;
					}
					final String tvText = row.get(JSON_STATUS_FILEDS[3]);
					tvStatus.setTag(row);
					tvStatus.setText(tvText);
					
				}

			});

			statusDialog.show();

			break;
		}
			

		} // end switch

	}



	//get schedule Time


	private void createRetrofitGetServiceCallArriveTime(int dealerId, int  technicianId, String date, String minutes) {

		// This spinner is a local variable that shadows the shared field, so its dismiss in
		// onCompleted or onError never closes the dialogs of the other downloads.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(Html
				.fromHtml("<big>Downloading Data.\nPlease wait...</big>"));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();



			// Slot requests use a different base URL from the other calls. Each request carries
			// the platform name "android", the device time zone, the date from formateDateSQL and
			// the duration in minutes.
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
					.client(Util.getRetroObject())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.addConverterFactory(GsonConverterFactory.create())
					.build();


			RetroAPIService apiService = retrofit.create(RetroAPIService.class);

			apiService.sendServiceCallType(dealerId,technicianId,"android",Util.getTimeZone(),date,minutes)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new Subscriber<List<ServiceCallArrivalTime>>() {
				@Override
				public void onCompleted() {
					// The spinner closes on completion, after onNext has stored the slots.
					progressDialog.dismiss();
				}

				@Override
				public void onError(Throwable e) {
					progressDialog.dismiss();
				}

				@Override
				public void onNext(List<ServiceCallArrivalTime> response) {
					// Each returned slot produces one picker row keyed "scheduledTime" holding the
					// slot's option text, plus one availiableTimeSlotes entry from its start time
					// to that same text. Together they let the save path map the shown text back
					// to a start time.
					ArrayList<HashMap<String, String>> mStateList = new ArrayList<HashMap<String, String>>();
					ArrayList<String> strState=new ArrayList<>();

					for (int i = 0; i < response.size(); i++) {

						HashMap<String, String> row = new HashMap<String, String>();
						row.put("scheduledTime", response.get(i).getOption().toString());
						mStateList.add(row);
						availiableTimeSlotes.put(response.get(i).getStartTime(), response.get(i).getOption().toString());
					}
					// setting that response to the schedule time list
					scheduledTime = mStateList;
				}
			});
	}


	/**
	 * Lists inside the scroll view ask it not to intercept touches so they can scroll themselves,
	 * while the scroll view itself turns interception back on. Returning false lets each view
	 * still handle the event normally.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (view.getId()) {
			case R.id.scrollView:
				scrollView.requestDisallowInterceptTouchEvent(false);
				break;

			case R.id.lvCustomer:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvLeadSource:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvLocation:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvServiceCallType:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvStatus:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;


			default:
				break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		parent.getId();
	}



	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// month is zero-based, so 1 is added before padding. Month 2 and day 5 give "03/05/"
		// followed by the year, the same MM/dd/yyyy pattern the save path parses.
		String monthStr = ((month + 1) < 10) ? "0" + (month + 1) : "" + (month + 1);
		String dayStr = (day < 10)? "0" + day : "" + day;
		String date = monthStr + "/" + dayStr + "/" + year;
		etScheduledDate.setText(date);
		// A new date makes the chosen slot stale, so the time is cleared and the slots are fetched
		// again below.
		etScheduledTime.setText("");
		String sData = etScheduledDate.getText().toString();
		if (sData.isEmpty()) {
			Utls.alertEmpty(this, "Please select Scheduled Date");
		}

		String sDate = Utls.formateDateSQL("MM/dd/yyyy", sData);

		// Reads the type row again to get its duration. With no type chosen, the
		// NullPointerException from row.get shows the "Please select" alert, and the request below
		// still runs with whatever CallTypeDuration last held.
		HashMap<String, String> row = (HashMap<String, String>) tvServiceCallType.getTag();


		try {
			ServiceCallTypeID = row.get("ID");
			CallTypeDuration = row.get("Duration");


		} catch (Exception e) {
			Utls.alertEmpty(this, "Please select Service Call Type");
		}


		createRetrofitGetServiceCallArriveTime(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), sDate, CallTypeDuration);
	}

	/**
	 * Converts the picked hour to "h AM/PM" text, with minutes always zero. Hour 13 gives
	 * Calendar.HOUR 1 and AM_PM 1, so "1 PM"; hour 0 gives HOUR 0, which is shown as "12 AM".
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		String status; //AM or PM
		String actualHour; //Actual hour to be displayed

		if(hourOfDay > 11){
			status = "PM";
			actualHour = (hourOfDay - 12) + " " + status;
		}else{
			status = "AM";
			actualHour = (hourOfDay) + " " + status;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		String hourStr = calendar.get(Calendar.HOUR) == 0 ? "12 " : calendar.get(Calendar.HOUR) + " ";
		String minuteText = calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
		String strDate = hourStr + minuteText;

		etScheduledTime.setText(strDate);

	}

	/**
	 * Opens the same pickers as onClick when the time or date field gains focus; losing focus does
	 * nothing.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		if(hasFocus) {
			switch (view.getId()) {

				case R.id.etScheduledTime: {

					final DialogSelect stDialog = new DialogSelect(this, 5, scheduledTime, "scheduledTime", null);

					stDialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							HashMap<String, String> row = stDialog.getItem();
							if (row == null) {
								return;
							}
							final String tvText = row.get("scheduledTime");
							etScheduledTime.setTag(row);
							etScheduledTime.setText(tvText);

						}

					});

					stDialog.show();

					break;

				}

			case R.id.etScheduledDate: {
				final Calendar c0 = Calendar.getInstance();
				new DatePickerDialog(this, R.style.datePickerStyle, this, c0.get(Calendar.YEAR), c0.get(Calendar.MONTH), c0.get(Calendar.DAY_OF_MONTH)).show();
			}
			break;


			}
		}

	}

	/**
	 * Builds a 12-hour time picker set to the current hour and minute 0. It then uses reflection
	 * to find the dialog's "mTimePicker" field and hide any widget field named "mMinutePicker" or
	 * "mMinuteSpinner" inside it. Any exception from the reflective steps is ignored, and the
	 * dialog is returned as far as it was changed.
	 */
	private TimePickerDialog customTimePicker() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this,this, Calendar.getInstance().get( Calendar.HOUR_OF_DAY ), 0, false);

		try {
			Field[] fields = timePickerDialog.getClass().getDeclaredFields();

			for (Field datePickerDialogField : fields) {
				if (datePickerDialogField.getName().equals("mTimePicker")) {
					datePickerDialogField.setAccessible(true);
					TimePicker datePicker = (TimePicker) datePickerDialogField.get(timePickerDialog);
					Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields) {

						if ("mMinutePicker".equals(datePickerField.getName()) || "mMinuteSpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}
			}

		} catch (Exception ex) {
		}

		return  timePickerDialog;
	}

}
