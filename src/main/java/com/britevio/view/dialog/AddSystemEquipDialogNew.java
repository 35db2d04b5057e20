/*
 * Shows a dialog that adds a row to the hvac_diag_system table of the local "hvac" SQLite
 * database, or edits an existing row when a non-blank system ID is given. Each constructor sets
 * the mode and then calls init. init sizes the window, loads either the stored row or the customer
 * ID from shared preferences, and walks that customer's locations to settle which location the
 * system belongs to. Pressing Done validates the name, checks for duplicates through InvoiceUtls,
 * writes the row and, for new systems, three technician log entries. The caller can read isDone,
 * SystemID, SystemName and eqPos after the dialog closes.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

public class AddSystemEquipDialogNew extends Dialog  implements View.OnClickListener,View.OnTouchListener {

	Button btnCancel, btnDone;
	TextView dialogHeader, tvSystemName;
	EditText etSystemName, etDescription;
	ScrollView scrollView;
	ListView lvAddress;
	/**
	 * Parallel lists filled in cursor order by init: index i of items is the formatted address of
	 * the location whose fields are stored in locations at index i.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<Bundle> locations = new ArrayList<Bundle>();
	ArrayAdapter<String> adapter;
	/**
	 * Index into locations of the row whose ID equals LocationID, or -1 until init finds one; init
	 * then replaces -1 with a fallback.
	 */
	int pos = -1;
	/**
	 * Index of the last location row with IsPrimary = 1, or -1 when there is none.
	 */
	int primaryLocPos = -1;
	/**
	 * Copy of the settled pos for the caller; it is 0 even when the customer has no locations, so
	 * it does not prove a location exists.
	 */
	public int eqPos;
	/**
	 * Set only when a new row is inserted; stays null in edit mode.
	 */
	public String SystemID = null;
	/**
	 * Set to the trimmed name on every successful save, whether adding or editing.
	 */
	public String SystemName = null;
	/**
	 * Becomes true only after a row was written; Cancel, an empty name or a duplicate name leave
	 * it false.
	 */
	public boolean isDone = false;
	Bundle bundle;
	String CustomerID = "";
	String LocationID = "";
	Context mContext;
	public boolean editMode = false;
	String mSystemID = "";
	
	/**
	 * A null or blank ID means add mode; otherwise the trimmed ID selects the row to edit.
	 * LocationID starts empty, so init takes it from the edited row or, when adding, from the
	 * primary or first location.
	 */
	public AddSystemEquipDialogNew(Context context,String mSystemID) {
		super(context);
		mContext=context;
		if( mSystemID == null || mSystemID.trim().equals("")){
			editMode = false;
		}
		else{
			editMode = true;
			this.mSystemID = mSystemID.trim();
		}
		init();
	}

	/**
	 * Same as the other constructor, but a given locationId is preferred when adding; in edit mode
	 * init overwrites it with the stored row's LocationID if that row is found.
	 */
	public AddSystemEquipDialogNew(Context context,String locationId, String mSystemID) {
		super(context);
		mContext=context;
		this.LocationID = locationId;
		if( mSystemID == null || mSystemID.trim().equals("")){
			editMode = false;
		}
		else{
			editMode = true;
			this.mSystemID = mSystemID.trim();
		}
		init();
	}
	
	public void init() {

		// Touching outside does not close the dialog, so it ends through Cancel, Done or a back
		// press.
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_add_new_system_invoice_equipment);
		
		// Fixed size taken from dimension resources, with whatever is behind the dialog dimmed to
		// 0.80.
		int width = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
		int height = mContext.getResources().getDimensionPixelSize(R.dimen._350dp);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(this.getWindow().getAttributes());
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.dimAmount = 0.80f;
		this.getWindow().setAttributes(layoutParams);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,	null);
		
		String sysName = "";
		String sysDesc = "";
		
		// In edit mode the stored row supplies name, description, customer and location; if no row
		// matches, these stay empty except a LocationID passed to the constructor.
		if( editMode == true ){
			Cursor c = db.rawQuery("SELECT SystemID, SystemName, CustomerID, LocationID, Description FROM hvac_diag_system WHERE SystemID = ?", new String[]{mSystemID});
			if( c != null && c.moveToFirst() ){
				sysName = c.getString(c.getColumnIndex("SystemName"));
				sysDesc = c.getString(c.getColumnIndex("Description"));
				Log.w("sysdes", "v"+sysDesc);
				CustomerID = c.getString(c.getColumnIndex("CustomerID"));
				LocationID = c.getString(c.getColumnIndex("LocationID"));
			}
			c.close();
		}
		else{
			// In add mode the customer is read from the sharedPreferenceCustomer preferences; a
			// missing entry gives an empty ID.
			CustomerID = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).getString("CustomerID", "");
			
		}
		
		// Only locations that are not deleted and are not billing addresses are collected.
		Cursor c = db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip,IsPrimary FROM hvac_customer_location WHERE isDelete = 0 AND IsBilling = 0 AND CustomerID = ?", new String[]{String.valueOf(CustomerID)});
		
		if(c.getCount() != 0 ) {
			c.moveToFirst();
			do {
				
				String customerLocID = c.getString(c.getColumnIndex("LocationID"));
				String Street1 = c.getString(c.getColumnIndex("Street1"));
				String Street2 = c.getString(c.getColumnIndex("Street2"));
				String City = c.getString(c.getColumnIndex("City"));
				String State = c.getString(c.getColumnIndex("State"));
				String Zip = c.getString(c.getColumnIndex("Zip"));
				int primary = c.getInt(c.getColumnIndex("IsPrimary"));
				
				Bundle b = new Bundle();
				b.putString("LocationID", customerLocID);
				b.putString("Street1", Street1);
				b.putString("Street2", Street2);
				b.putString("City", City);
				b.putString("State", State);
				b.putString("Zip", Zip);
				
				String address = "";
				// Street2 appears only when it has non-blank text, so the result is "S1, S2, C, ST
				// Z" or "S1, C, ST Z".
				if( Street2 != null && !Street2.trim().equals("") )
					address = Street1+", "+Street2.trim()+", "+City+", "+State+" "+Zip;
				else
					address = Street1+", "+City+", "+State+" "+Zip;
				
				items.add(address);
				locations.add(b);

				// The cursor position equals the index just appended to both lists, so these
				// values index locations directly; a later primary or match overwrites an earlier
				// one.
				if( primary == 1 ){
					primaryLocPos = c.getPosition();
				}
				if( LocationID.equals(customerLocID) ){
					pos = c.getPosition();
				}


			} while(c.moveToNext());
		}
		
		c.close();
		db.close();
		
		adapter = new ArrayAdapter<String>(mContext, R.layout.dialog_cart_tv, items);
		
		// Fall back to the primary location, then to the first one
		pos = pos == -1 ? (primaryLocPos == -1 ? 0 : primaryLocPos) : pos;
		eqPos = pos;
		// For example, with three locations, none matching and the primary at index 1, pos becomes
		// 1 and an empty LocationID takes that row's ID. With no locations, LocationID stays empty
		// and pos is 0.
		if ("".equals(LocationID) && !locations.isEmpty()) {
			LocationID = locations.get(pos).getString("LocationID");
		}

		etSystemName = (EditText) findViewById(R.id.etSystemName);
		etDescription = (EditText) findViewById(R.id.etDescription);
		// Only the name goes through Utls.FILTER; the description accepts any input.
		etSystemName.setFilters(new InputFilter[]{Utls.FILTER});
		etSystemName.setText(sysName);
		etDescription.setText(sysDesc);
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(this);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		
	}
	
	public boolean isDone() {
		return isDone;
	}

	public Bundle getBundle() {
		return this.bundle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel just dismisses, leaving isDone false and nothing written.
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnDone:
			
			// Only the name is trimmed; the description is stored exactly as typed.
			String SName = etSystemName.getText().toString().trim();
			String SDesc = etDescription.getText().toString();
			
			if(SName == null || SName.equals(""))
			{
				Utls.alertEmpty(mContext, "Please provide System Name");
				etSystemName.requestFocus();

			}
			else
			{
				SQLiteDatabase ad = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				
				// The duplicate check receives the mode and current system ID along with name,
				// customer and location; on a match an alert is shown and the dialog stays open
				// for another name.
				Bundle checkData = new Bundle();
				checkData.putBoolean("editMode", editMode);
				checkData.putString("SystemID", mSystemID);
				checkData.putString("SystemName", SName);
				checkData.putString("CustomerID", CustomerID);
				checkData.putString("LocationID", LocationID);
				if (InvoiceUtls.checkSystemNameExists(mContext,ad, checkData)) {
					Utls.alertEmpty(mContext,
							"You already have same system name against this customer location. Please provide new system name.");
				}
				else{
				
					String dateTime = InvoiceUtls.getCurrentDateTime();
					ContentValues query = new ContentValues();
					query.put("LocationID", LocationID);
					query.put("CustomerID", CustomerID);
					query.put("SystemName", SName);
					this.SystemName = SName;
					query.put("Description", SDesc);
					// Status 1 and both sync flags at 0 are written on insert and update alike,
					// and EditedDate is refreshed on each save.
					query.put("Status", 1);
					query.put("SyncStatus", 0);
					query.put("WebSynchFlag", 0);
					query.put("EditedDate", dateTime);
					// An edit sets only the Edit fields of the stamp, so CreatedDate and the Add
					// fields keep their stored values.
					if( editMode == true ){
						query.put("EditByID", Technician.getInstance(mContext).getID());
						query.put("EditByUName", Technician.getInstance(mContext).getName());
						ad.update("hvac_diag_system", query, "SystemID = ?", new String[]{mSystemID});
					}
					else{
						// A new random UUID becomes the row key and is also exposed to the caller
						// through the SystemID field.
						String SystemID = UUID.randomUUID().toString();
						this.SystemID = SystemID;
						query.put("CreatedDate", dateTime);
						query.put("SystemID", SystemID);
						query.put("AddByID",Technician.getInstance(mContext).getID());
						query.put("AddByUName",Technician.getInstance(mContext).getName());
						query.put("EditByID",Technician.getInstance(mContext).getID());
						query.put("EditByUName",Technician.getInstance(mContext).getName());
						ad.insert("hvac_diag_system", null, query);
						// The three log entries for location, customer and system share this one
						// refID; edits write no log entries.
						String refID = UUID.randomUUID().toString();
						
						LogUtils.saveTechnicianLog(mContext,
								"CustomerDetails",
								"Click-System-Add",
								"LocationID", LocationID,
								"hvac_customer_location", refID);
						
						LogUtils.saveTechnicianLog(mContext,
								"CustomerDetails",
								"Click-System-Add",
								"CustomerID", CustomerID,
								"Hvac_customer", refID);
						
						LogUtils.saveTechnicianLog(mContext,
								"CustomerDetails",
								"Click-System-Add",
								"SystemID", SystemID, "hvac_diag_system",
								refID);
						
					}
					ad.close();
					// Reached only after the insert or update call has returned, just before
					// dismissing.
					isDone = true;
					dismiss();
				}
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getId();

		return false;
	}
	
}
