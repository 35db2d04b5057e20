/*
 * Dialog for creating or editing a customer's system record in the local hvac database. A
 * constructor chooses add or edit mode, then init loads the data. In edit mode the existing name,
 * description, customer and location come from hvac_diag_system; otherwise the customer comes from
 * shared preferences. The customer's service locations then fill an address list. Pressing Done
 * checks the name and the selected location, then updates or inserts the row; for a new system it
 * also writes three linked technician log entries. After dismissal, callers read isDone and
 * getBundle to learn whether a save happened and which location was chosen.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

class AddEditSystemDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

	Context mContext;
	Button btnCancel, btnDone;
	EditText etSystemName;
	EditText etDescription;
	TextView dialogHeader, tvSystemName;
	ArrayAdapter<String> adapter;
	ArrayList<String> items = new ArrayList<String>();
	ListView lvAddress;
	/**
	 * Set to the chosen location's bundle when Done passes validation; stays null after Cancel.
	 */
	Bundle bundle;
	ArrayList<Bundle> locations = new ArrayList<Bundle>();
	ScrollView scrollView;
	/**
	 * Row to pre-check, resolved in init from the row whose ID matches LocationID.
	 */
	int pos = -1;
	/**
	 * Row flagged IsPrimary; if several rows are flagged, the last one wins.
	 */
	int primaryLocPos = -1;
	/**
	 * True only after a successful save; Cancel leaves it false.
	 */
	boolean isDone=false;
	String CustomerID="", LocationID="";
	boolean editMode=false;
	String mSystemID="";
	
	public AddEditSystemDialog(Context ctx, String sSystemID) {
		super(ctx);
		mContext = ctx;
		
		// A null or blank ID means add mode; in edit mode the trimmed ID is the key for the
		// update.
		if ( sSystemID!=null && !sSystemID.trim().equals("") ) {
			editMode = true;
			mSystemID = sSystemID.trim();
		}
		init();
	}
	
	public AddEditSystemDialog(Context ctx, String sLocationID, String sSystemID) {
		super(ctx);
		mContext = ctx;
		// Preselects this location in add mode; in edit mode the stored row's LocationID replaces
		// it when the row is found.
		LocationID = sLocationID;
		
		if ( sSystemID!=null && !sSystemID.trim().equals("") ) {
			editMode = true;
			mSystemID = sSystemID.trim();
		}
		
		init();
	}
	
	public void init() {
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_add_new_system);
		
		// The dialog size comes from dimension resources, and the screen behind is dimmed with
		// dimAmount 0.8 on a 0-to-1 scale.
		int width=mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        int height=mContext.getResources().getDimensionPixelSize(R.dimen._350dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        float blurValue = (float) 0.8;
        lp.dimAmount = blurValue; 
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        
        String sTitle="", sStatus="";
        if(editMode){
			String qry = "SELECT SystemID, SystemName, CustomerID, LocationID, Description " +
					"FROM hvac_diag_system " +
					"WHERE SystemID = ?";
			Cursor c = db.rawQuery(qry, new String[]{mSystemID});
			if(c != null&& c.moveToFirst()){
				sTitle=c.getString(c.getColumnIndex("SystemName"));
				sStatus=c.getString(c.getColumnIndex("Description"));
				CustomerID=c.getString(c.getColumnIndex("CustomerID"));
				LocationID=c.getString(c.getColumnIndex("LocationID"));
			}
			c.close();
        } else {
        	SharedPreferences sp = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        	// Defaults to an empty string when no customer ID has been stored.
        	CustomerID = sp.getString("CustomerID", "");
        }

		// Only non-deleted, non-billing locations of this customer are offered.
		String qry = "SELECT LocationID,Street1,Street2,City,State,Zip,IsPrimary FROM " +
				"hvac_customer_location WHERE isDelete = 0 AND IsBilling = 0 AND CustomerID = ?";
		Cursor c = db.rawQuery(qry, new String[]{String.valueOf(CustomerID)});

		if (c.getCount()!=0) {
			c.moveToFirst();
			do {
				String sLocationID = c.getString(c.getColumnIndex("LocationID"));
				String sStreet1 = c.getString(c.getColumnIndex("Street1"));
				String sStreet2 = c.getString(c.getColumnIndex("Street2"));
				String sCity = c.getString(c.getColumnIndex("City"));
				String sState = c.getString(c.getColumnIndex("State"));
				String sZip = c.getString(c.getColumnIndex("Zip"));
				int primaryInt = c.getInt(c.getColumnIndex("IsPrimary"));

				// items and locations grow in step, so one list position indexes both the
				// displayed text and its bundle.
				Bundle bundle1= new Bundle();
				bundle1.putString("LocationID", sLocationID);
				bundle1.putString("Street1", sStreet1);
				bundle1.putString("Street2", sStreet2);
				bundle1.putString("City", sCity);
				bundle1.putString("State", sState);
				bundle1.putString("Zip", sZip);
				String sFullAdd = "";

				// Street2 is included only when it is non-null and not blank after trimming;
				// otherwise the text reads Street1, City, State Zip.
				if(sStreet2 != null){
					sStreet2 = sStreet2.trim();
					if(!sStreet2.equals(""))
						sFullAdd = sStreet1+", "+sStreet2+", "+sCity+", "+sState+" "+sZip;
					else
						sFullAdd = sStreet1+", "+sCity+", "+sState+" "+sZip;
				}
				else{
					sFullAdd = sStreet1+", "+sCity+", "+sState+" "+sZip;
				}
				items.add(sFullAdd);
				locations.add(bundle1);

				if(primaryInt==1) {
					primaryLocPos = c.getPosition();
				}
				// Records the row that matches the preselected or stored location.
				if(LocationID.equals(sLocationID)) 
					pos = c.getPosition();
			} while (c.moveToNext());
		}

		c.close();
		db.close();
		
		lvAddress = (ListView) findViewById(R.id.lvAddress);
        adapter = new ArrayAdapter<String>(mContext, R.layout.dialog_cart_tv, items);
        lvAddress.setAdapter(adapter);
        // Preselection order is the matching location, else the primary one, else the first row.
        // For example, with no match and the primary location at row 2, pos becomes 2.
        pos = ( pos!=-1 ) ? pos : ( ( primaryLocPos!=-1 ) ? primaryLocPos : 0);
		lvAddress.setItemChecked(pos, true);
		lvAddress.smoothScrollToPosition(pos);
		
		etSystemName = (EditText) findViewById(R.id.etSystemName);
		etDescription = (EditText) findViewById(R.id.etDescription);
		
		etSystemName.setFilters(new InputFilter[]{Utls.FILTER});
		etDescription.setFilters(new InputFilter[]{Utls.FILTER});
		
		// Both fields stay empty in add mode, because sTitle and sStatus keep their empty
		// defaults.
		etSystemName.setText(sTitle);
		etDescription.setText(sStatus);
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(this);
		
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		
		lvAddress.setOnTouchListener(this);
	}
	
	public boolean isDone() {
		return isDone;
	}
	
	public Bundle getBundle() {
		return bundle;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btnCancel:
				// Cancel dismisses without writing anything, leaving isDone false.
				dismiss();
				break;
			case R.id.btnDone:
				
				String sTitle="", sStatus="";
				sTitle=etSystemName.getText().toString();
				sStatus=etDescription.getText().toString();
				
				// Only the name is required; an empty description is saved as it is.
				if ( sTitle!=null && !sTitle.equals("")) {
					SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
					String CreatedDate = InvoiceUtls.getCurrentDateTime();
					// With no row checked, or an empty list, nothing is saved and the user is asked to pick one.
					int posID = lvAddress.getCheckedItemPosition();
					if (posID < 0 || posID >= locations.size()) {
						db.close();
						Utls.alertEmpty(mContext, "Please select a location");
						break;
					}
					// Kept in the field so the caller can read the chosen location after
					// dismissal.
					bundle = locations.get(posID);
					String LocationID = bundle.getString("LocationID");
					LocationID = (LocationID==null) ? "" : LocationID;

				    ContentValues cv = new ContentValues();
				    cv.put("LocationID", LocationID);
				    cv.put("CustomerID", CustomerID);
				    
				    cv.put("SystemName", sTitle);
				    cv.put("Description", sStatus);
				    // Every save, whether add or edit, sets Status to 1, resets SyncStatus and
				    // WebSynchFlag to 0 and stamps a new EditedDate.
				    cv.put("Status", 1);
					
					cv.put("SyncStatus", 0);
					cv.put("WebSynchFlag", 0);
					cv.put("EditedDate", CreatedDate);
					
				    if(editMode){
						cv.put("EditByID", Technician.getInstance(mContext).getID());
						cv.put("EditByUName", Technician.getInstance(mContext).getName());
				    	// The update changes only the columns put into cv, so CreatedDate and the
				    	// AddBy columns keep their original values.
				    	db.update("hvac_diag_system", cv, "SystemID = ?", new String[]{mSystemID});
				    } else {
				    	// A new system gets a random UUID key; CreatedDate and EditedDate share
				    	// one timestamp, and the current technician is recorded as both adder and
				    	// editor.
				    	String SystemID = UUID.randomUUID().toString();
						cv.put("CreatedDate", CreatedDate);
					    cv.put("SystemID", SystemID);

					    cv.put("AddByID", Technician.getInstance(mContext).getID());
					    cv.put("AddByUName", Technician.getInstance(mContext).getName());
					    
					    cv.put("EditByID", Technician.getInstance(mContext).getID());
					    cv.put("EditByUName", Technician.getInstance(mContext).getName());
					    
					    db.insert("hvac_diag_system", null, cv);
					    //Write entry for logs
					    String logTrackingID = UUID.randomUUID().toString();
						// The three entries share one tracking ID, so the location, customer and
						// new system can be tied to a single add action.
						LogUtils.saveTechnicianLog(mContext, "CustomerDetails", "Click-System-Add", "LocationID", LocationID, "hvac_customer_location", logTrackingID);
						LogUtils.saveTechnicianLog(mContext, "CustomerDetails", "Click-System-Add", "CustomerID", CustomerID, "Hvac_customer", logTrackingID);
						LogUtils.saveTechnicianLog(mContext, "CustomerDetails", "Click-System-Add", "SystemID", SystemID, "hvac_diag_system", logTrackingID);
				    }
				    db.close();
					// isDone is set only after the database is closed; dismiss then lets the
					// caller check it.
					isDone = true;
					dismiss();
				} else {
					// A failed check keeps the dialog open and returns focus to the name field.
					Utls.alertEmpty(mContext, "Please provide System Name");
					etSystemName.requestFocus();
				}
				break;
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.lvAddress:
			break;

		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the list still scrolls and checks rows
		// as usual.
		return false;
	}

}
