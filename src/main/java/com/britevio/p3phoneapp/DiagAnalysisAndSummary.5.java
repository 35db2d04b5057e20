package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.UUID;

/**
 * Shows the diagnostic analysis and summary for a report. A status dialog per component writes the
 * chosen status and value back to hvac_diag_report_equipment, and both that row and its parent
 * report are marked for web sync again.
 */
public class DiagAnalysisAndSummary extends Activity 
	 implements View.OnClickListener, View.OnFocusChangeListener, TabUtls.TabListener {

	boolean mSave;
	public String mStatus;
	TextView tvStatusZero,tvStatusOne,tvStatusTwo,tvStatusThree,tvValueDescription;
	int StatusPos,DealerDiagnosticType;
	int currentEquipmentPos,currentComponentPos,currentComponentID;
	Button btnDone;
	EditText etValueDescription;
	SharedPreferences sharedPreferenceCustomer;
	String ValueDescriptionInput,cReportID;
	
	// Hides the repair link when the repair is not active or not shown for this dealer
	private void isRepair(final int RepairID, ImageView repaireView){
		SQLiteDatabase db;
		db = openOrCreateDatabase("hvac", 0, null);
		 Cursor cur = db.rawQuery("SELECT ID FROM repair WHERE Active = 1 and DealerSpecific_isDisplay = 1 and ID=" + RepairID, null);
		 if(cur.getCount() ==0) {
			 repaireView.setVisibility(View.GONE);
		 }
		cur.close();
		db.close();
}
	 
	 /**
	  * Builds and shows the status dialog for one component row. The bundle carries the component
	  * position, ID, name, diagnostic type, sub-report ID, value description and repair ID. The
	  * view is the row whose status columns are switched when Done is pressed.
	  */
	 private void openDialog( final Bundle bundle, final View view) {
			
		 currentComponentPos=bundle.getInt("CompPos", 0);
		 currentComponentID=bundle.getInt("CompID", 0);
			
			String ComponentName = bundle.getString("ComponentName");
			if(ComponentName == null)
				ComponentName="";
			String DiagType =bundle.getString("DiagnosticType");
			if(DiagType == null)
				DiagType ="Simple";
			// Value input is used only when both the component and the dealer use detailed diagnostics
			final int DiagnosticType = (DiagType.equals("Simple") ?0:1) & DealerDiagnosticType;
			// A missing SubReportID becomes "" so the query and update below still get a bound
			// argument. No row matches "", so nothing is read or written for it.
			final String SubReportID =bundle.getString("SubReportID")!=null?bundle.getString("SubReportID"):"";
			final String ValueDescription = bundle.getString("ValueDescription");
			
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.diag_detail_component_status_dialog);
			etValueDescription = (EditText) dialog.findViewById(R.id.etValueDescription);
			tvValueDescription = (TextView) dialog.findViewById(R.id.tvValueDescription);
			
			
			TextView tvStatus = (TextView) dialog.findViewById(R.id.tvStatus);
			tvStatus.setText(ComponentName);
			btnDone = (Button) dialog.findViewById(R.id.btnDone);
			
			SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
			
			Cursor cur = db.rawQuery("SELECT ValueDescriptionInput, StatusName,ValueDescription FROM hvac_diag_report_equipment" 
								+ " WHERE ID = ?", new String[]{SubReportID});
			// When no row matches, the field keeps the value from the previous dialog, and that
			// value is put into the edit box.
			if(cur.moveToFirst()) {
				ValueDescriptionInput = cur.getString(cur.getColumnIndex("ValueDescriptionInput"));
				
			}
			cur.close();
		
			
			tvValueDescription.setText(ValueDescription);
			etValueDescription.setText(ValueDescriptionInput);
			
			// Runs only when Done is pressed. It reads mStatus and StatusPos at that moment, not
			// when the dialog opened.
			btnDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle strValue = new Bundle();
					strValue.putString("Status", mStatus);
					strValue.putInt("StatusPos",StatusPos);
					// This local shadows the field. In simple mode it stays "", so the stored
					// input and the column text are cleared.
					String ValueDescriptionInput ="";
					if(DiagnosticType==1){
						ValueDescriptionInput = etValueDescription.getText().toString();
					}
					Log.i("mStatus", mStatus);
				
					// Show only the column of the chosen status
					if(mStatus.equals(tvStatusZero.getText().toString())){
						
						 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
						 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
						 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
						 ivcolumn1View.setVisibility(View.GONE);
						 ivcolumn1Success.setVisibility(View.GONE);
						 tvcolumn1PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
						 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
						 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
						 ivcolumn2View.setVisibility(View.GONE);
						 ivcolumn2Success.setVisibility(View.GONE);
						 tvcolumn2PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
						 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
						  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
						 ivcolumn3View.setVisibility(View.GONE);
						 ivcolumn3Success.setVisibility(View.GONE);
						 tvcolumn3PSI.setVisibility(View.GONE);
						 
							 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
							 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
							 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
							 ivcolumn0View.setVisibility(View.VISIBLE);
							 ivcolumn0Success.setVisibility(View.VISIBLE);
							 tvcolumn0PSI.setVisibility(View.VISIBLE);
							    // A missing RepairID gives 0. isRepair then hides the link when no
							    // active, displayed repair row matches.
							    final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn0View);	
							 ivcolumn0View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 // The column text is the entered value followed by the
							 // unit/description, for example "45 PSI". With no input the text is
							 // cleared, so a stale value is not left showing.
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn0PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn0PSI.setText("");
							 }
							 
							 
					}
					else if(mStatus.equals(tvStatusOne.getText())){
						
						 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
						 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
						 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
						 ivcolumn0View.setVisibility(View.GONE);
						 ivcolumn0Success.setVisibility(View.GONE);
						 tvcolumn0PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
						 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
						 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
						 ivcolumn2View.setVisibility(View.GONE);
						 ivcolumn2Success.setVisibility(View.GONE);
						 tvcolumn2PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
						 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
						  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
						 ivcolumn3View.setVisibility(View.GONE);
						 ivcolumn3Success.setVisibility(View.GONE);
						 tvcolumn3PSI.setVisibility(View.GONE);
						 
							 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
							 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
							 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
							 ivcolumn1View.setVisibility(View.VISIBLE);
							 ivcolumn1Success.setVisibility(View.VISIBLE);
							 tvcolumn1PSI.setVisibility(View.VISIBLE);
							    final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn1View);	
							 ivcolumn1View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn1PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn1PSI.setText("");
							 }
							 
							 
					}
					
					else if(mStatus.equals(tvStatusTwo.getText())){
						 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
						 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
						 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
						 ivcolumn0View.setVisibility(View.GONE);
						 ivcolumn0Success.setVisibility(View.GONE);
						 tvcolumn0PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
						 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
						 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
						 ivcolumn1View.setVisibility(View.GONE);
						 ivcolumn1Success.setVisibility(View.GONE);
						 tvcolumn1PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
						 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
						  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
						 ivcolumn3View.setVisibility(View.GONE);
						 ivcolumn3Success.setVisibility(View.GONE);
						 tvcolumn3PSI.setVisibility(View.GONE);
						 
							 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
							 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
							 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
							 ivcolumn2View.setVisibility(View.VISIBLE);
							 ivcolumn2Success.setVisibility(View.VISIBLE);
							 tvcolumn2PSI.setVisibility(View.VISIBLE);
							    final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn2View);	
							 ivcolumn2View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn2PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn2PSI.setText("");
							 }
							 
							 
					}
					
					else if(mStatus.equals(tvStatusThree.getText())){
						 
						 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
						 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
						 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
						 ivcolumn0View.setVisibility(View.GONE);
						 ivcolumn0Success.setVisibility(View.GONE);
						 tvcolumn0PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
						 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
						 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
						 ivcolumn1View.setVisibility(View.GONE);
						 ivcolumn1Success.setVisibility(View.GONE);
						 tvcolumn1PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
						 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
						 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
						 ivcolumn2View.setVisibility(View.GONE);
						 ivcolumn2Success.setVisibility(View.GONE);
						 tvcolumn2PSI.setVisibility(View.GONE);
						 
							 
							 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
							 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
							  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
							 ivcolumn3View.setVisibility(View.VISIBLE);
							 ivcolumn3Success.setVisibility(View.VISIBLE);
							 tvcolumn3PSI.setVisibility(View.VISIBLE);
							   final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn3View);	
							 ivcolumn3View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn3PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn3PSI.setText("");
							 }
							 
							 
					}
					
					
					
					
					
					// This runs after the column switch, for every Done press. WebSynchFlag 0 on
					// both the sub-report row and its parent report queues them for upload again.
					SQLiteDatabase database = openOrCreateDatabase("hvac", 0, null);
					ContentValues cv = new ContentValues();
					cv.put("ValueDescriptionInput", ValueDescriptionInput);
					cv.put("StatusName", mStatus);
					cv.put("WebSynchFlag", 0);
					database.update("hvac_diag_report_equipment", cv, "ID = ?", new String[]{SubReportID});
					ContentValues cvM = new ContentValues();
					cvM.put("WebSynchFlag", 0);
					database.update("hvac_diag_report", cvM, "ReportID = ?", new String[]{String.valueOf(cReportID)});
					dialog.dismiss();
				}
			});
			dialog.show();
			
		}
	 
	 /**
	  * Opens the repair view for one repair. It is blocked while mSave is set, so unsaved
	  * diagnostic edits are not left behind.
	  */
	 private void goRepairView(Integer RepairID){
		 if(mSave){
				Utls.alertEmpty(this, "Please save Diagnostic before moving on to another tab");	 
				return;
			}
		 final String InvoiceID =InvoiceUtls.getInvoiceID(getApplicationContext());
		 // One uid is shared by both log entries so the two entries can be linked to the same
		 // click.
		 final String uid = UUID.randomUUID().toString();
		 String RepName;
		 Integer id_left;
		 LogUtils.saveTechnicianLog(this, "Diagnostic", "Click-Diagnostic-ViewRepair", "ID",""+RepairID ,"hvac_repair",uid);
				LogUtils.saveTechnicianLog(this, "Diagnostic", "Click-Diagnostic-ViewRepair", "InvoiceID",InvoiceID ,"hvac_inv_invoice_master",uid);
		 SQLiteDatabase db;
		 db = openOrCreateDatabase("hvac", 0, null);
			Cursor cur = db.rawQuery("SELECT Repair_Category_ID,Name FROM repair WHERE ID=" +RepairID, null);
			int color1;
			 // If no repair row matches, nothing is stored or started, and the database is only
			 // closed at the end.
			 if (cur.getCount() != 0 && cur.moveToFirst()) {
			id_left=cur.getInt(0);
			RepName=cur.getString(1);
			
			Cursor cur1 = db.rawQuery("SELECT Background_Color FROM repair_category WHERE ID=" +id_left, null);
			// This assumes the category row exists. Otherwise getString on an empty cursor throws.
			cur1.moveToFirst();
			String temp = cur1.getString(cur1.getColumnIndex("Background_Color"));
			// Use the last six hex digits of the stored colour
			color1 = Color.parseColor("#" + temp.substring(temp.length() - 6, temp.length()));
			// The database is closed here before the preferences and intent work. It is closed
			// again after the block, and that second close runs on every path.
			db.close();
			final int RepID=RepairID;
			// RepairCustomerView is expected to read the chosen repair from these "Mypref" keys
			// rather than from the intent. commit() writes them before the activity is started.
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Mypref", 0); 
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("ID", RepID);
			editor.putInt("id_left", id_left);		
			editor.putInt("color1", color1);	
			editor.putString("name", RepName);	
			editor.commit();
			
			Intent intent = new Intent(this, RepairCustomerView.class);
			intent.putExtra("isReport", 1);		
			// Request code 2 identifies this launch when the result comes back.
			startActivityForResult(intent, 2);
			
			SharedPreferences.Editor editorCustomer = sharedPreferenceCustomer.edit();
			// The current equipment position is stored so the same equipment can be selected again
			// on return.
			editorCustomer.putInt("EquipmentPos", currentEquipmentPos);
			editorCustomer.commit();
			
			}
			
			db.close();


		}
	
	 
}
