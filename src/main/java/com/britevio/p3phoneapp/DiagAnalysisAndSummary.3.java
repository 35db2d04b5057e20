package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.britevio.ppp.activity.MainSyncActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Screen for picking a customer's system, listing its equipment, and building temporary diagnostic
 * reports per equipment and per component. Status column labels come from hvac_diag_status, and
 * every table read goes through the local "hvac" database.
 */
public class DiagAnalysisAndSummary extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
														TabUtls.TabListener {

	TableLayout tableEquipment,tableComponent ;
	TextView tvSystemName,tvStatusZero, tvStatusOne, tvStatusTwo,tvStatusThree,mesage_files;
	Dialog dialogs;
	String SystemName,SystemID,LocationID,CustomerID,DeviceID,EquipmentID; 
	boolean isShowSystem;
	HashMap<String,String> ReportIDs;
	/**
	 * Static, so edit mode outlives this instance; listEquipments clears it whenever the current
	 * customer does not match.
	 */
	public static String isEditedCustomerID,isEditedEquipmentID;
	public static boolean isFromEdit;
	Button btnReset,btnSave,btnAddEquipment;

	int isShowDialog;
	SharedPreferences sharedPreferenceCustomer;
	Button reset,btnSaveall;
	ScrollView scrollView;

	/**
	 * ReportIDs must already hold any reports to reuse, since listEquipments only adds the ones
	 * that are missing. Passing -1 selects no equipment row, as real rows use cursor positions
	 * from 0.
	 */
	public void setViewTempReport(String SystemID,String CustomerID,HashMap<String,String> ReportIDs){
		this.ReportIDs = ReportIDs;
		listEquipments(SystemID);
		selectEquipmentAt(-1);
	}
	
	// Opens the sync screen when the diagnostic status table is not fully loaded.
	public void checkSynchStatus(){
		SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE,null);
		Cursor cur1 = db.rawQuery("SELECT StatusID, StatusName FROM hvac_diag_status", null);
		if(cur1.getCount()!=3){
			startActivity(new Intent(DiagAnalysisAndSummary.this,MainSyncActivity.class));
		}
		db.close();
	}
	
	/**
	 * Rows are ordered by StatusID. The first three fill columns One, Two and Three, and a fourth
	 * row, if present, fills column Zero. With no rows at all, the table and the save/reset
	 * buttons are hidden and only the message view stays.
	 */
	public void setReportStatusHeader(){
		
		SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE,null);
		String sql1 = "SELECT StatusID, StatusName FROM hvac_diag_status ORDER BY StatusID";
		
		Cursor cur1 = db.rawQuery(sql1, null);
		if(cur1.getCount()!=0){
			if(cur1.moveToFirst()){
				tvStatusOne.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
			if(cur1.moveToNext()){
				tvStatusTwo.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
			if(cur1.moveToNext()){
				tvStatusThree.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
			if(cur1.moveToNext()){
				tvStatusZero.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
		}else{
			
			isShowDialog = 1;
			scrollView.setVisibility(View.GONE);
			btnReset.setVisibility(View.GONE);
			btnSave.setVisibility(View.GONE);
			mesage_files.setVisibility(View.VISIBLE);
		}
		db.close();
	}
	
		/**
		 * Must run after setReportStatusHeader, because it returns the label text already set on
		 * those views. The first dealer row decides: DefaultDiagnosticColumn 1 gives column Zero's
		 * label, any other value gives column One's. With no dealer row it returns null.
		 */
		public String getDefaultCheckedStatus(){
			
			String statusname = null;
			SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE,null);
			String sql1 = "SELECT DefaultDiagnosticColumn FROM dealer";
			
			Cursor cur1 = db.rawQuery(sql1, null);
			if(cur1!=null && cur1.moveToFirst()){
				if(cur1.getInt(cur1.getColumnIndex("DefaultDiagnosticColumn"))==1){
					statusname = tvStatusZero.getText().toString();
				}else{
					statusname = tvStatusOne.getText().toString();
				}
				
			}
			db.close();
			return statusname;
		}
	
	/**
	 * Shows the system picker for the current LocationID, headed by the location's address. Back
	 * or reset returns to location selection for CustomerID.
	 */
	public void selectSystemID() {
		isShowSystem = true;
		final ArrayList<String> systemName = new ArrayList<String>();
		final ArrayList<String> systemIds = new ArrayList<String>();
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		String sql = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID = ? ";
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(LocationID)});
		String address = "";
		int countLocation=cur.getCount();
		if (countLocation != 0){
			if(cur.moveToFirst()){
				String Street1 = cur.getString(cur.getColumnIndex("Street1"));
				String Street2 = cur.getString(cur.getColumnIndex("Street2"));
				String city = cur.getString(cur.getColumnIndex("City"));
				String state = cur.getString(cur.getColumnIndex("State"));
				String zip = cur.getString(cur.getColumnIndex("Zip"));
				// A null or blank Street2 is left out. For example, Street1 "1 Main St", Street2 "
				// ", City "Springfield", State "IL", Zip "62701" gives "1 Main St, Springfield, IL
				// 62701".
				if(Street2!=null){
					String CheckStreet2Value = Street2.trim();
					if(CheckStreet2Value.equals("")){address=Street1+", "+city+", "+state+" "+zip;
					}else{address=Street1+", "+CheckStreet2Value+", "+city+", "+state+" "+zip;}
				}else{address=Street1+", "+city+", "+state+" "+zip;}
				address = address.trim();
				address=method(address);
			}
		}
		String sql1 = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE LocationID = ?  ORDER BY SystemName";
		Cursor cur1 = db.rawQuery(sql1, new String[]{String.valueOf(LocationID)});
		// The count check keeps the do-while from reading an empty cursor.
		if (cur1.getCount() != 0) {
			boolean next;
			cur1.moveToFirst();
			do {
				String id = cur1.getString(cur1.getColumnIndex("SystemID"));
				String name = cur1.getString(cur1.getColumnIndex("SystemName"));
				systemIds.add(id);
				systemName.add(name);
				next = cur1.moveToNext();
			} while (next);
		}
		db.close();
		final Dialog dialog = new Dialog(DiagAnalysisAndSummary.this) {
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				isShowSystem = false;
				selectLocation(CustomerID);
			}
		};
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());

		int dialogWidth=getResources().getDimensionPixelSize(R.dimen._500dp);
		int dialogHeight=getResources().getDimensionPixelSize(R.dimen._450dp);

		layoutParams.width = dialogWidth;
		layoutParams.height = dialogHeight;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		layoutParams.dimAmount = 0.8f;
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select);
		TextView textView = (TextView) dialog.findViewById(android.R.id.text1);
		textView.setText("Location : "+address);
		textView.setVisibility(View.VISIBLE);
		textView.setTypeface(null, Typeface.BOLD);
		TextView title = (TextView)dialog.findViewById(R.id.titleDialog);
		title.setText("Select System");
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<String>(DiagAnalysisAndSummary.this,R.layout.dialog_customer_tv, systemName));
		reset = (Button) dialog.findViewById(R.id.reset);
		reset.setVisibility(View.VISIBLE);
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				selectLocation(CustomerID);
				
			}
		});
		Button btnadd = (Button) dialog.findViewById(R.id.btnAdd);
		btnadd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						DiagSystemEquipmentComponentDeatails.class);
				intent.putExtra("isReport", 1);
				intent.putExtra("CustomerID", CustomerID);
				isShowSystem = false;
				dialog.dismiss();
				// Request code 3 marks the return from adding a new system.
				startActivityForResult(intent, 3);

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				String systemID = systemIds.get(i);
				SystemName = systemName.get(i);
				tvSystemName.setText(systemName.get(i));
				SystemID=systemID;
				dialog.dismiss();
				isShowSystem = false;
				
				// Temp reports are created first so that getTempReports can return them, including
				// the new ones, for the table build.
				createTempReports(SystemID,CustomerID);
				setViewTempReport(SystemID,CustomerID,getTempReports(CustomerID)); 
				hideOrShowSaveNotesAndCapture(0);
				
			}
		});
		dialogs = dialog;
		dialog.show();
		// Size and dim are applied after show(), once the dialog window is live, so the values
		// from _500dp and _450dp take effect.
		dialog.getWindow().setAttributes(layoutParams);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
								
	/**
	 * The header row is taken before removeAllViews and added back first, so it stays at index 0
	 * across rebuilds.
	 */
	public void listEquipments(String SystemID) {
		TableRow rowHeader = (TableRow) tableEquipment.getChildAt(0);
		tableEquipment.removeAllViews();
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		 String sql="";
		 String[] args;
		 // Edit mode applies only to the customer being edited. It narrows the list to the one
		 // edited equipment and hides the add and save-all buttons.
		 if(isFromEdit && CustomerID.equals(isEditedCustomerID)){
			 sql ="SELECT tbl1.EquipmentID, tbl1.EQTypeID, tbl2.EQTypeName FROM hvac_diag_equipment AS tbl1 INNER JOIN " +
					 "hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ?" +
					 " AND tbl1.CustomerID = ? AND tbl1.EquipmentID= ? ORDER BY tbl2.EQTypeName";
			 args = new String[]{String.valueOf(SystemID), String.valueOf(CustomerID), String.valueOf(isEditedEquipmentID)};
			 btnAddEquipment.setVisibility(View.GONE);
			 btnSaveall.setVisibility(View.GONE);
		}else{
			 // Leaving edit mode resets the static flags, so a later screen does not start
			 // filtered.
			 isFromEdit = false;
			 isEditedEquipmentID ="";
				 sql ="SELECT tbl1.EquipmentID, tbl1.EQTypeID, tbl2.EQTypeName FROM hvac_diag_equipment AS tbl1 INNER JOIN " +
					 "hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ?" +
					 " AND tbl1.CustomerID = ? ORDER BY tbl2.EQTypeName";
			 args = new String[]{String.valueOf(SystemID), String.valueOf(CustomerID)};
			 btnAddEquipment.setVisibility(View.VISIBLE);
		}
		Cursor cur = db.rawQuery(sql, args);
		 
		tableEquipment.addView(rowHeader);
		if (cur.moveToFirst()) {
			do {
				String ID = cur.getString(cur.getColumnIndex("EquipmentID"));
				String Name = cur.getString(cur.getColumnIndex("EQTypeName"));
				int TypeID = cur.getInt(cur.getColumnIndex("EQTypeID"));
				
				// Reuse the equipment's temporary report or create one.
				String ReportID = "";
				// ReportIDs maps EquipmentID to ReportID. Each equipment gets at most one temp
				// report per map, so rebuilding the list reuses the reports instead of creating
				// new ones.
				if(!ReportIDs.containsKey(ID)){
					
					ReportID = createTempReport(ID, Name, TypeID);
					ReportIDs.put(ID, ReportID);
				}else{
					
					ReportID = ReportIDs.get(ID);
				}
				// The cursor position serves as both the row id and EquipmentPos, and the click
				// handler passes it to selectEquipmentAt. The position counts from 0 in query
				// order, so the header row is never selected this way.
				int pos = cur.getPosition();
				
				Bundle bundle = new Bundle();
				bundle.putInt("EquipmentPos", pos);
				bundle.putString("EquipmentID", ID);
				bundle.putInt("EQTypeID", TypeID);
				bundle.putString("EQTypeName", Name);
				bundle.putString("ReportID", ReportID);
				
				
				TableRow row = new TableRow(this);
				row.setTag(bundle);
				row.setId(pos);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setBackgroundResource(R.drawable.border_costbenefit);
				int minHeight = getResources().getDimensionPixelSize(R.dimen._50dp);
				
				row.setMinimumHeight(minHeight);
				row.setClickable(true);
				row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						int pos = ((Bundle)((TableRow)v).getTag()).getInt("EquipmentPos", 0);
						selectEquipmentAt(pos);
					}
				});
				
				TextView TxtviewHeading = new TextView(this);
				// View ids are the EquipmentID plus 200 for the label and plus 300 for the arrow.
				// For example, equipment 5 gives ids 205 and 305.
				TxtviewHeading.setId(cur.getInt(0) + 200);
				TxtviewHeading.setText(cur.getString(2));
				TxtviewHeading.setTextColor(Color.BLACK);
				TxtviewHeading.setGravity(Gravity.CENTER_VERTICAL);
				TxtviewHeading.setMaxLines(1);
				TxtviewHeading.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT, 1));
				TxtviewHeading.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				TxtviewHeading.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).weight = 1;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).setMargins(10, 0, 0, 0);

				ImageView imageViewArrow = new ImageView(this);
				imageViewArrow.setId(cur.getInt(0) + 300);
				imageViewArrow.setImageResource(R.drawable.hvac_arrow);
				imageViewArrow.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				imageViewArrow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				imageViewArrow.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				((TableRow.LayoutParams) imageViewArrow.getLayoutParams())
						.setMargins(0, 0, 10, 0);
				row.addView(TxtviewHeading);
				row.addView(imageViewArrow);
				tableEquipment.addView(row);
				// In edit mode, the position of the edited equipment is stored under
				// "EquipmentPos" in the customer preferences.
				if(isFromEdit){
					if(EquipmentID!=null && EquipmentID.equals(ID)){
					SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
					editor.putInt("EquipmentPos", pos);
	        		editor.commit();
					}
				}
			} while (cur.moveToNext());
		}
		db.close();
	}

	/**
	 * Rebuilds the component table for one equipment type, making sure each component has a row in
	 * hvac_diag_report_equipment under ReportID, then passes the CompIDs in display order to
	 * lisReport.
	 */
	public void listComponents(int EQTypeID,String ReportID) {

		ArrayList<Integer> integers = new ArrayList<Integer>();
		SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE, null);
		// Same header preservation as in listEquipments: take the header row, clear the table,
		// then add the header back first.
		TableRow rowHeader = (TableRow) tableComponent.getChildAt(0);
		tableComponent.removeAllViews();
		String sql = "SELECT CompID, ComponentName, DiagnosticType, RepairID, ValueDescription" +
				" FROM hvac_diag_component WHERE EQTypeID = "+EQTypeID+" ORDER BY ComponentName";
		
		Cursor cur = db.rawQuery(sql, null);
		tableComponent.addView(rowHeader);
		if (cur.moveToFirst()) {
			do {
				final String SubReportID;
				
				int CompID = cur.getInt(cur.getColumnIndex("CompID"));
				
				String ComponentName = cur.getString(cur.getColumnIndex("ComponentName"));
				String DiagnosticType = cur.getString(cur.getColumnIndex("DiagnosticType"));
				String ValueDescription = cur.getString(cur.getColumnIndex("ValueDescription"));

				int RepairID = cur.getInt(cur.getColumnIndex("RepairID"));
				
				Cursor curReport = db.rawQuery("SELECT ID, ReportID, CompID FROM hvac_diag_report_equipment" +
						" WHERE ReportID = ? AND CompID = "+CompID, new String[]{String.valueOf(ReportID)});
				
				// An existing sub-report row is reused, so opening the same equipment again
				// creates no duplicate rows.
				if(curReport.moveToFirst()){
					SubReportID = curReport.getString(curReport.getColumnIndex("ID"));
				}
				else{
					// No row yet for this component in the report: create one.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
					Calendar calendar = Calendar.getInstance();
					String CurrentTimeStamp = formatter.format(calendar.getTime());
					SubReportID = UUID.randomUUID().toString();
					
					ContentValues contentValues = new ContentValues();
					contentValues.put("ID", SubReportID);
					contentValues.put("ReportID", ReportID);
					contentValues.put("DeviceID", DeviceID);
					contentValues.put("CustomerID", CustomerID);
					contentValues.put("CompID", CompID);
					contentValues.put("ComponentName", ComponentName);
					contentValues.put("DiagnosticType", DiagnosticType);
					contentValues.put("ValueDescription", ValueDescription);
					contentValues.put("ValueDescriptionInput", "");
					// A new component starts with column One's status label and WebSynchFlag 0.
					// That label is whatever setReportStatusHeader put there, so it must have run
					// first.
					contentValues.put("StatusName", tvStatusOne.getText().toString());
					contentValues.put("WebSynchFlag", 0);
					contentValues.put("CreatedDate", CurrentTimeStamp);
					db.insert("hvac_diag_report_equipment", null, contentValues);
					contentValues.clear();
				}
				curReport.close();
				
				// Column 0 is CompID, so this list follows the same ComponentName order as the
				// rows.
				integers.add(cur.getInt(0));

				int pos = cur.getPosition();
				
				Bundle bundle = new Bundle();
				bundle.putInt("CompPos", pos);
				bundle.putInt("CompID", CompID);
				bundle.putString("ComponentName", ComponentName);
				bundle.putString("DiagnosticType", DiagnosticType);
				bundle.putString("ValueDescription", ValueDescription);
				bundle.putString("SubReportID", SubReportID);
				bundle.putInt("RepairID", RepairID);
				
				TableRow row = new TableRow(this);
				row.setId(pos);
				row.setTag(bundle);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setBackgroundResource(R.drawable.border_costbenefit);
				int minHeight = getResources().getDimensionPixelSize(R.dimen._50dp);
				row.setMinimumHeight(minHeight);
				row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				TextView TxtviewHeading = new TextView(this);
				TxtviewHeading.setTag(cur.getString(2));
				// Component view ids come from the row position, not the CompID: plus 200 for the
				// label and plus 300 for the arrow, so row 2 gives ids 202 and 302. The label's
				// tag holds DiagnosticType.
				TxtviewHeading.setId(pos + 200);
				TxtviewHeading.setText(cur.getString(1));
				TxtviewHeading.setTextColor(Color.BLACK);
				TxtviewHeading.setGravity(Gravity.CENTER_VERTICAL);
				TxtviewHeading.setMaxLines(1);
				TxtviewHeading.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT, 1));
				TxtviewHeading.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				TxtviewHeading.getLayoutParams().height = LayoutParams.FILL_PARENT;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).weight = 1;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).setMargins(10, 0, 0, 0);
				
				ImageView ImageViewArrow = new ImageView(this);
				ImageViewArrow.setId(pos + 300);
				ImageViewArrow.setImageResource(R.drawable.hvac_arrow);
				ImageViewArrow.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
				ImageViewArrow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				ImageViewArrow.getLayoutParams().height = LayoutParams.FILL_PARENT;
				((TableRow.LayoutParams) ImageViewArrow.getLayoutParams())
						.setMargins(0, 0, 10, 0);
				row.addView(TxtviewHeading);
				row.addView(ImageViewArrow);
				tableComponent.addView(row);
			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		lisReport(integers,ReportID);

	}
}
