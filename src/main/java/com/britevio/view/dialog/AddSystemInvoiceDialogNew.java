/*
 * Shows the same add-or-edit dialog for hvac_diag_system rows in the local "hvac" database,
 * choosing edit mode when a non-blank system ID is given. The constructors call init, which sizes
 * the window and loads either the stored row or the customer ID from preferences. It then walks
 * the customer's active non-billing locations to settle LocationID, and leaves both text fields
 * unfocusable until they are touched. On Done the name is validated and checked for duplicates
 * through InvoiceUtls before the row is updated or inserted. A newly created system ID is handed
 * on through the SavedSystem shared preferences rather than a field, and the caller checks isDone
 * after dismissal.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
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

public class AddSystemInvoiceDialogNew extends Dialog  implements View.OnClickListener,View.OnTouchListener{

	Button btnCancel, btnDone;
	TextView dialogHeader, tvSystemName;
	EditText etSystemName, etDescription;
	ScrollView scrollView;
	ListView lvAddress;
	/**
	 * items and locations are filled side by side in cursor order, so the address at index i
	 * belongs to the Bundle at index i.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<Bundle> locations = new ArrayList<Bundle>();
	ArrayAdapter<String> adapter;
	/**
	 * Index into locations of the row whose ID equals LocationID, -1 until found; init replaces -1
	 * with a fallback.
	 */
	int pos = -1;
	/**
	 * Position of the last location with IsPrimary = 1, or -1 when the customer has none.
	 */
	int primaryLocPos = -1;
	/**
	 * True only after Done wrote the row; Cancel, an empty name or a duplicate leave it false.
	 */
	public boolean isDone = false;
	Bundle bundle;
	String CustomerID = "";
	String LocationID = "";
	Context mContext;
	public boolean editMode = false;
	/**
	 * Trimmed ID of the row being edited; stays empty in add mode.
	 */
	String mSystemID = "";
	
	/**
	 * A null or blank ID selects add mode; LocationID starts empty and is later taken from the
	 * edited row or from the chosen location.
	 */
	public AddSystemInvoiceDialogNew(Context context,String mSystemID) {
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
	 * Lets a caller choose the location when adding; in edit mode a found row's LocationID
	 * replaces this value.
	 */
	public AddSystemInvoiceDialogNew(Context context,String locationId, String mSystemID) {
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

		// Touching outside the dialog does not dismiss it.
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_add_new_system_invoice_equipment);
		
		// Window size comes from dimension resources, and the view behind the dialog is dimmed by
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
		
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
																							
		String sysName = "";
		String sysDesc = "";
		
		// When editing, the stored row provides the text and overrides CustomerID and LocationID;
		// if no row matches, they keep their starting values and the fields open empty.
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
			// When adding, the customer comes from the sharedPreferenceCustomer preferences, or is
			// empty if unset.
			CustomerID = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).getString("CustomerID", "");
			
		}
		
		// Deleted and billing locations are excluded from the choice.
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
				// A blank or null Street2 is left out, so "S1, S2, C, ST Z" becomes "S1, C, ST Z".
				if( Street2 != null && !Street2.trim().equals("") )
					address = Street1+", "+Street2.trim()+", "+City+", "+State+" "+Zip;
				else
					address = Street1+", "+City+", "+State+" "+Zip;
				
				items.add(address);
				locations.add(b);

				// getPosition equals the index just appended, so these values index locations
				// directly; if several rows match, the last one wins.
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
		// Example: no match and the primary at index 2 of three rows, so pos is 2 and an empty
		// LocationID takes the third row's ID. With no locations, LocationID stays empty and
		// nothing is indexed.
		if( "".equals(LocationID) && !locations.isEmpty() ){
			LocationID = locations.get(pos).getString("LocationID");
		}

		// Fields only become focusable once the user touches them
		etSystemName = (EditText) findViewById(R.id.etSystemName);
		// With focus off at the start, neither field takes focus when the dialog opens.
		etSystemName.setFocusable(false);
		etSystemName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				etSystemName.setFocusableInTouchMode(true);
				// Returning false leaves the event unconsumed, so the EditText still handles this
				// touch after becoming focusable.
				return false;
			}
		});
		
		etDescription = (EditText) findViewById(R.id.etDescription);
		etDescription.setFocusable(false);
		etDescription.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				etDescription.setFocusableInTouchMode(true);
				return false;
			}
		});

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
		// Cancel closes without writing anything and without changing isDone.
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnDone:
			
			// The name is trimmed before the empty check and the save; the description is kept as
			// typed.
			String SName = etSystemName.getText().toString().trim();
			String SDesc = etDescription.getText().toString();
			
			if(SName == null || SName.equals(""))
			{
				Utls.alertEmpty(mContext, "Please provide System Name");
				etSystemName.requestFocus();

			}
			else{
				
				SQLiteDatabase ad = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				
				// The duplicate check gets the mode and current ID along with name, customer and
				// location; on a hit an alert shows and the dialog stays open.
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
					query.put("Description", SDesc);
					// Status 1 and zeroed SyncStatus and WebSynchFlag are written on both paths,
					// with EditedDate refreshed on each save.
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
						String SystemID = UUID.randomUUID().toString();
						query.put("CreatedDate", dateTime);
						query.put("SystemID", SystemID);
						// The new ID is written to the SavedSystem preferences with a synchronous
						// commit, so it is readable as soon as the dialog closes; in edit mode
						// this entry keeps whatever value it already had.
						SharedPreferences SystemSave = mContext.getSharedPreferences("SavedSystem", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = SystemSave.edit();
						editor.putString("SystemID", SystemID);
						editor.commit();					
						query.put("AddByID",Technician.getInstance(mContext).getID());
						query.put("AddByUName",Technician.getInstance(mContext).getName());
						query.put("EditByID",Technician.getInstance(mContext).getID());
						query.put("EditByUName",Technician.getInstance(mContext).getName());
						ad.insert("hvac_diag_system", null, query);
						// One refID is shared by the three log entries for location, customer and
						// system; edits write no log entries.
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
					// Set only after the update or insert call has returned, just before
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
