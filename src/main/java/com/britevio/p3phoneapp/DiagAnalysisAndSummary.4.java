package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;

public class DiagAnalysisAndSummary extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
		TabUtls.TabListener {


	public String mStatus;


	boolean mSave;

	String ValueDescriptionInput;
	String cReportID;


	int currentComponentPos;
	int currentComponentID;


	TextView tvStatusZero, tvStatusOne, tvStatusTwo, tvStatusThree;
	int DealerDiagnosticType;
	int StatusPos;



	TableLayout tableReport;
	TableLayout tableComponent;






	/**
	 * Rebuilds every data row of tableReport from the component table. Only the list's size is
	 * read, so it must equal the number of component rows after tableComponent's first row. One
	 * database handle serves the whole loop and is closed at the end.
	 */
	public void lisReport(ArrayList<Integer> al_reportID_category,String ReportID){
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		int ChildCount= al_reportID_category.size();
		// keep the header row, rebuild the rest
		TableRow hiddenTableRow = (TableRow) tableReport.getChildAt(0);
		// Clearing all rows and re-adding the first one keeps the header while letting this method
		// be called repeatedly without duplicating rows.
		tableReport.removeAllViews();
		tableReport.addView(hiddenTableRow);
		for(int x=0;x<ChildCount;x++){

			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View row = inflater.inflate(R.layout.diag_report_row, null);
			RelativeLayout column0 = (RelativeLayout) row.findViewById(R.id.column0);
			RelativeLayout column1  = (RelativeLayout) row.findViewById(R.id.column1);
			RelativeLayout column2 = (RelativeLayout) row.findViewById(R.id.column2);
			RelativeLayout column3 = (RelativeLayout) row.findViewById(R.id.column3);

			// Index x+1 skips tableComponent's first row, so report row x pairs with component row
			// x+1. Each of those rows must carry a Bundle as its tag, or the next line fails.
			TableRow child = (TableRow) tableComponent.getChildAt(x+1);

			final Bundle mBundle = (Bundle) child.getTag();


			// A missing SubReportID becomes "" so the query argument is never null. With "" the
			// lookup matches no row unless an ID equals "", and the row then takes the no-record
			// path below.
			String cSubReportID = mBundle.getString("SubReportID");
			if(cSubReportID==null){
				cSubReportID="";
			}
			// -1 marks a missing RepairID here, while the click handlers default to 0. Only 0
			// suppresses navigation in the icon listeners.
			final int RepairID=mBundle.getInt("RepairID",-1);




			// One equipment record per row, found by report and sub-report id.
			Cursor c = db.rawQuery("SELECT ID, ReportID, CompID, DiagnosticType, StatusName, ValueDescriptionInput,ValueDescription  FROM hvac_diag_report_equipment " +
					"WHERE ReportID = ? AND ID = ?", new String[]{String.valueOf(ReportID), cSubReportID});
			String sValue="",ValueDescription = "";
			boolean DetailDiagnostic = false;
			// With no record, the row shows the first status (tvStatusZero's text), so unsaved
			// components default to column0.
			if (c.moveToFirst()){
				Log.i("tvStatusZero111",tvStatusZero.getText().toString());
				{
					// Detail mode needs both a non-"Simple" type and bit 0 of
					// DealerDiagnosticType. For example, 3 (binary 11) enables it and 2 (binary
					// 10) does not.
					DetailDiagnostic = !c.getString(c.getColumnIndex("DiagnosticType")).equals("Simple");
					DetailDiagnostic = DetailDiagnostic & ((DealerDiagnosticType & 1)==1);
				}
				ValueDescription = c.getString(c.getColumnIndex("ValueDescription"));
				sValue = c.getString(c.getColumnIndex("StatusName"));
				// ValueDescriptionInput is a field, not a local. A row without a record keeps the
				// value read for an earlier row, and the click handlers save whatever it holds at
				// click time.
				ValueDescriptionInput = c.getString(c.getColumnIndex("ValueDescriptionInput"));
			}else{
				sValue = tvStatusZero.getText().toString();
			}
			// The cursor is closed before any view work, so a layout exception cannot leave it
			// open.
			c.close();

			Log.i("tvStatusZero",tvStatusZero.getText().toString());

			Log.i("StatusName","sss"+sValue);

			// The saved status is matched by the text of the four status labels. Renaming a label
			// changes which column a stored StatusName selects. The matching column keeps its
			// icons and the other three have theirs hidden.
			if(sValue.equals(tvStatusZero.getText().toString())){

				ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
				ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
				ivcolumn1v.setVisibility(View.GONE);
				ivcolumn1s.setVisibility(View.GONE);

				ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
				ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
				ivcolumn2v.setVisibility(View.GONE);
				ivcolumn2s.setVisibility(View.GONE);

				ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
				ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
				ivcolumn3v.setVisibility(View.GONE);
				ivcolumn3s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column0.findViewById(R.id.ivcolumn0View);

				// isRepair decides how the repair icon looks for this RepairID. The listener then
				// opens the repair view for any id except 0.
				isRepair(RepairID, RepairView);
				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});


				if(DetailDiagnostic==true){
					TextView tv = (TextView) column0.findViewById(R.id.tvcolumn0PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}


				}else if(DetailDiagnostic==false){
					// In simple mode the column's third child is removed. This relies on the
					// diag_report_row layout keeping that child at index 2 in every column.
					column0.removeViewAt(2);
				}
			}
			else if(sValue.equals(tvStatusOne.getText())){
				ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
				ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
				ivcolumn0v.setVisibility(View.GONE);
				ivcolumn0s.setVisibility(View.GONE);

				ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
				ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
				ivcolumn2v.setVisibility(View.GONE);
				ivcolumn2s.setVisibility(View.GONE);

				ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
				ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
				ivcolumn3v.setVisibility(View.GONE);
				ivcolumn3s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column1.findViewById(R.id.ivcolumn1View);
				isRepair(RepairID, RepairView);

				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});


				if(DetailDiagnostic==true){
					TextView tv = (TextView) column1.findViewById(R.id.tvcolumn1PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}

				}else if(DetailDiagnostic==false){
					column1.removeViewAt(2);
				}
			}
			else if(sValue.equals(tvStatusTwo.getText())){

				ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
				ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
				ivcolumn0v.setVisibility(View.GONE);
				ivcolumn0s.setVisibility(View.GONE);

				ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
				ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
				ivcolumn1v.setVisibility(View.GONE);
				ivcolumn1s.setVisibility(View.GONE);

				ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
				ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
				ivcolumn3v.setVisibility(View.GONE);
				ivcolumn3s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column2.findViewById(R.id.ivcolumn2View);

				isRepair(RepairID, RepairView);

				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});


				if(DetailDiagnostic==true){
					TextView tv = (TextView) column2.findViewById(R.id.tvcolumn2PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}

				}else if(DetailDiagnostic==false){
					column2.removeViewAt(2);
				}
			}
			else if(sValue.equals(tvStatusThree.getText())){

				ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
				ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
				ivcolumn0v.setVisibility(View.GONE);
				ivcolumn0s.setVisibility(View.GONE);

				ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
				ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
				ivcolumn1v.setVisibility(View.GONE);
				ivcolumn1s.setVisibility(View.GONE);

				ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
				ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
				ivcolumn2v.setVisibility(View.GONE);
				ivcolumn2s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column3.findViewById(R.id.ivcolumn3View);

				isRepair(RepairID, RepairView);

				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});

				if(DetailDiagnostic==true){
					TextView tv = (TextView) column3.findViewById(R.id.tvcolumn3PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}

				}else if(DetailDiagnostic==false){
					column3.removeViewAt(2);
				}
			}
			else{

				// When the stored status matches none of the labels, columns 0, 2 and 3 are
				// emptied and only column1 keeps its content.
				column0.removeAllViews();
				column2.removeAllViews();
				column3.removeAllViews();
			}


			// Tapping column0 selects the first status for this component. The handlers for
			// columns 1 to 3 differ only in which label and which column's icons they use, so keep
			// all four in step.
			column0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mSave=true;
					mStatus = tvStatusZero.getText().toString();
					// currentComponentPos and currentComponentID record the tapped component for
					// code outside this listener, and openDialog in detail mode.
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					// The type is read again from the tag rather than the database, and a missing
					// type counts as "Simple". The bit test below must match the one used when the
					// row was drawn.
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");

					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){
						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						// Detail mode defers both the display change and the save to openDialog.
						// Nothing is written here.
						openDialog(mBundle,row);

					}else if(DetailDiagnostic2==false){

						Log.i("DiagnosticType","SIMPLE_DIAGNOSTIC");
						// Simple mode shows this column's icons and hides the others, so exactly
						// one column looks selected.
						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.GONE);
						ivcolumn1s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.GONE);
						ivcolumn2s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.GONE);
						ivcolumn3s.setVisibility(View.GONE);


						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.VISIBLE);
						ivcolumn0s.setVisibility(View.VISIBLE);



						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);

						// This handler defaults RepairID to 0, which isRepair receives when the
						// tag lacks the key.
						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn0v);
						ivcolumn0v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});



						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn0PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						// Each tap opens its own handle and closes it after both updates. The
						// updates are not wrapped in a transaction.
						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
						ContentValues cv1 = new ContentValues();
						// Saves the field ValueDescriptionInput, which may still hold a value read
						// while drawing a different row.
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						// WebSynchFlag is reset to 0 on the equipment row and, below, on the
						// parent report, so both records change together.
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						// cReportID is a field, not the ReportID argument of lisReport. It must
						// name the same report for both updates to hit related rows.
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();
					}
				}
			});


			column1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSave=true;
					mStatus = tvStatusOne.getText().toString();
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");


					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){

						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						openDialog(mBundle,row);

					}else if(DetailDiagnostic2==false){

						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.GONE);
						ivcolumn0s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.GONE);
						ivcolumn2s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.GONE);
						ivcolumn3s.setVisibility(View.GONE);

						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.VISIBLE);
						ivcolumn1s.setVisibility(View.VISIBLE);

						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);

						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn1v);
						ivcolumn1v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});


						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn1PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

						ContentValues cv1 = new ContentValues();
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();

					}
				}
			});
			column2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSave=true;
					mStatus = tvStatusTwo.getText().toString();
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");


					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){

						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						openDialog(mBundle,row);

					}else if(DetailDiagnostic2==false){

						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.GONE);
						ivcolumn0s.setVisibility(View.GONE);

						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.GONE);
						ivcolumn1s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.GONE);
						ivcolumn3s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.VISIBLE);
						ivcolumn2s.setVisibility(View.VISIBLE);

						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);


						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn2v);
						ivcolumn2v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});


						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn2PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

						ContentValues cv1 = new ContentValues();
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();
					}
				}
			});
			column3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mSave=true;
					mStatus = tvStatusThree.getText().toString();
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");


					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){

						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						openDialog(mBundle,row);


					}else if(DetailDiagnostic2==false){

						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.GONE);
						ivcolumn0s.setVisibility(View.GONE);

						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.GONE);
						ivcolumn1s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.GONE);
						ivcolumn2s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.VISIBLE);
						ivcolumn3s.setVisibility(View.VISIBLE);

						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);

						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn3v);
						ivcolumn3v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});

						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn3PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

						ContentValues cv1 = new ContentValues();
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();
					}
				}
			});



			// The inflated row is wrapped in a new TableRow at full width so it lays out as a
			// TableLayout child.
			TableRow tr2 = new TableRow(DiagAnalysisAndSummary.this);
			tr2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			tr2.addView(row);
			tableReport.addView(tr2);

		}
		db.close();
	}


}
