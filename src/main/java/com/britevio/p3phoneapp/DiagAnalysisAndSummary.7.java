package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import java.util.ArrayList;

/**
 * Activity for a diagnostic report's analysis and summary step. Clicks, focus changes and tab
 * events all come back to this one instance.
 */
public class DiagAnalysisAndSummary extends Activity implements View.OnClickListener, View.OnFocusChangeListener, TabUtls.TabListener{
	
	 TextView headerText,tvSystemName,tvSelectedEquipmentName;
	TableLayout tableEquipment;
	EditText etGeneralNotes;
	LinearLayout llDiagImages;
    LinearLayout llSignature;
    SharedPreferences sharedPreferenceCustomer;
    String CustomerID,LocationID,SystemID,EquipmentType,SignaturImgName,CustomerName,currentEquipmentID,lastSavedEquipmentID;
    Button reset;
    int currentEQTypeID,currentComponentID,currentEquipmentPos,currentComponentPos,saveAndEquipmentPos,nextEquipmentPos,isEmailPlusSave;
    boolean mSave,IsNewDiagnostic,IsNewDiagnosticDialogShown;
	long EQTypeID;
    Dialog dialogs;
    ArrayList<Pair<Path, Paint>> mSignature;
    ArrayList<String> SaveReportIDs;
    
	  /**
	   * Clears the in-progress diagnostic but keeps the selected customer and location. It then
	   * either moves straight to picking the next missing selection or asks the user to confirm.
	   * The "-1" and "-2" values are the "nothing selected" markers. lastSavedEquipmentID uses
	   * "-2" so that it never equals an unset currentEquipmentID of "-1".
	   */
	  private void reset(){
		  
		  mSignature.clear();
		  llSignature.removeAllViews();

		  SystemID="-1";
		  lastSavedEquipmentID="-2";
		  SystemID="-1";
		  currentEquipmentID="-1";
		  EquipmentType="";
		  currentEquipmentID="-1";
		  lastSavedEquipmentID="-2";
		  currentEQTypeID=-1;
		  currentComponentID=-1;
		  EQTypeID=-1;
		  currentEquipmentPos=-1;
		  currentComponentPos=-1;
		  saveAndEquipmentPos=-1;
		  nextEquipmentPos=-1;
		  mSave=false;
		  isEmailPlusSave=0;
		  SaveReportIDs.clear();
		  
		  etGeneralNotes.setText("");     
		  SignaturImgName="";
		  tvSystemName.setText("");
		  tvSelectedEquipmentName.setText("");
		  llDiagImages.removeAllViews();
		  
		  // Stores an equipment position of -1 so that reopening the screen does not restore the
		  // old selection.
		  SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
		  SPEditor.putInt("EquipmentPos",-1);
		  SPEditor.commit();
		  
		  SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		  
		  // The order of these statements matters. Reports with tempStatus 2 are kept by moving
		  // them back to status 0. Images and equipment rows of tempStatus 1 reports are deleted
		  // while the report rows still exist for the subquery to find. Only after that are the
		  // reports themselves deleted. Every statement is limited to the current CustomerID.
		  db.execSQL("UPDATE hvac_diag_report SET tempStatus = 0 WHERE tempStatus = 2 AND CustomerID = '"+CustomerID+"'");
		  db.execSQL("DELETE FROM hvac_diag_image WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"'");	  
		  db.close();
		  
		  // This runs with SystemID already "-1", so the equipment table and selection redraw in
		  // their empty state.
		  listEquipments(SystemID);
		  selectEquipmentAt(-1);
		  
		  // When a new diagnostic was requested, the dialogs open for the first missing item:
		  // customer, then location, then system. Otherwise the user is asked to confirm, unless
		  // no customer is set yet.
		  if(IsNewDiagnostic) {
			  LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic-StartNew", "Yes/No", "No", "User selection");
			  if(CustomerID==null || CustomerID.equals("") || CustomerID.equals("-1")){
				  selectCustomerID(0);
			  }else if(LocationID==null || LocationID.equals("") || LocationID.equals("-1")){
				  selectLocation(CustomerID);
			  }else{
				  // The system dialog is skipped once if it was already shown. The flag is then
				  // cleared, so the next reset shows it again.
				  if(!IsNewDiagnosticDialogShown) {

					  Log.v("System Dialog From","resetAlertClickListener");
					  selectSystemID();
				  }
					  IsNewDiagnosticDialogShown =false;
			  }
		  }else {
			  if (CustomerID == null || CustomerID.equals("") || CustomerID.equals("-1")) {
				  selectCustomerID(0);
			  } else {
				  AlertDialog.Builder builder = new AlertDialog.Builder(DiagAnalysisAndSummary.this);

				  builder.setMessage("Do you want to start new diagnostic for " + CustomerName + "?")
						  .setPositiveButton("Yes", resetAlertClickListener);
				  builder.setNegativeButton("No", resetAlertClickListener);
				  builder.show();
			  }
		  }
	  }
	
	  /**
	   * Full reset that also clears the customer and location and the header suffix. No dialogs
	   * open afterwards. The DELETE and UPDATE statements run with CustomerID already set to "-1",
	   * so they only touch rows stored under that CustomerID value.
	   */
	  public void reset1(){
		  
		  mSignature.clear();
		  llSignature.removeAllViews();

		  CustomerID="-1";
		  LocationID="-1";
		  SystemID="-1";
		  lastSavedEquipmentID="-2";
		  CustomerID="-1";
		  SystemID="-1";
		  currentEquipmentID="-1";
		  EquipmentType="";
		  currentEquipmentID="-1";
		  lastSavedEquipmentID="-2";
		  currentEQTypeID=-1;
		  currentComponentID=-1;
		  EQTypeID=-1;
		  currentEquipmentPos=-1;
		  currentComponentPos=-1;
		  saveAndEquipmentPos=-1;
		  nextEquipmentPos=-1;
		  mSave=false;
		  isEmailPlusSave=0;
		  SaveReportIDs.clear();
		  
		  etGeneralNotes.setText("");    
		  SignaturImgName="";
		  headerText.setText("Diagnostics - Analysis & Summary");
		  tvSystemName.setText("");
		  tvSelectedEquipmentName.setText("");
		  llDiagImages.removeAllViews();
		  
		  SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
		  SPEditor.putInt("EquipmentPos",-1);
		  SPEditor.commit();
		  
		  SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		  
		  db.execSQL("UPDATE hvac_diag_report SET tempStatus = 0 WHERE tempStatus = 2 AND CustomerID = '"+CustomerID+"'");
		  db.execSQL("DELETE FROM hvac_diag_image WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"'");	  
		  db.close();

	  }
	  
	  /**
	   * Same as reset1 but keeps CustomerID and LocationID. The temporary reports of the current
	   * customer are discarded.
	   */
	  public void reset2(){
		  
		  mSignature.clear();
		  llSignature.removeAllViews();
		  
		  lastSavedEquipmentID="-2";
		  SystemID="-1";
		  currentEquipmentID="-1";
		  EquipmentType="";
		  currentEquipmentID="-1";
		  lastSavedEquipmentID="-2";
		  currentEQTypeID=-1;
		  currentComponentID=-1;
		  EQTypeID=-1;
		  currentEquipmentPos=-1;
		  currentComponentPos=-1;
		  saveAndEquipmentPos=-1;
		  nextEquipmentPos=-1;
		  mSave=false;
		  isEmailPlusSave=0;
		  SaveReportIDs.clear();
		  
		  etGeneralNotes.setText("");     
		  SignaturImgName="";
		  headerText.setText("Diagnostics - Analysis & Summary");
		  tvSystemName.setText("");
		  tvSelectedEquipmentName.setText("");
		  llDiagImages.removeAllViews();
		  
		  SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
		  SPEditor.putInt("EquipmentPos",-1);
		  SPEditor.commit();
		  
		  SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		  
		  db.execSQL("UPDATE hvac_diag_report SET tempStatus = 0 WHERE tempStatus = 2 AND CustomerID = '"+CustomerID+"'");
		  db.execSQL("DELETE FROM hvac_diag_image WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"'");	  
		  db.close();

	  }
	  	  
	  /**
	   * Shows a message with a single OK button that only closes it.
	   */
	  private void alertEmpty(String str){
			 AlertDialog alert =new AlertDialog.Builder(this).create();
		     alert.setMessage(str);
		     alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener(){
                 public void onClick(DialogInterface dialog, int which) {
                	  	dialog.dismiss();
	               }
             });	
	    	 alert.show();   
		 }
	
	/**
	 * Opens a searchable customer picker. A callback of 0 makes the dialog modal to outside
	 * touches, and a location choice follows the pick. A callback of 1 opens location selection
	 * only when the customer has a location row with IsPrimary=0, and otherwise saves at once. The
	 * callback is also passed on as the request code when a new customer is added.
	 */
	public void selectCustomerID(final int callback){		
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> CustomerNames = new ArrayList<String>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
	    
	    SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		
		final Dialog dialog = new Dialog(DiagAnalysisAndSummary.this);
		
		if(callback == 0){
			dialog.setCanceledOnTouchOutside(false);
		}
		WindowManager.LayoutParams lp_latlong = new WindowManager.LayoutParams();
		lp_latlong.copyFrom(dialog.getWindow().getAttributes());
		 int Device_Width=getResources().getDimensionPixelSize(R.dimen._600dp);
         int Device_Height=getResources().getDimensionPixelSize(R.dimen._450dp);
		lp_latlong.width = Device_Width;
		lp_latlong.height = Device_Height;
	    dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp_latlong.dimAmount=0.8f;			
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(R.layout.dialog_customer_select);
	 	   
	 	TextView titleDialog = (TextView)dialog.findViewById(R.id.titleDialog);
	 	titleDialog.setText("Select Customer Name");
	 		 		 	
	 	final EditText etSearch = (EditText)dialog.findViewById(R.id.etSearch);
	 	final ListView listView = (ListView)dialog.findViewById(R.id.listView1);    
	 	// The adapter is backed by items. Filling items later and calling notifyDataSetChanged
	 	// updates the list.
	 	final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DiagAnalysisAndSummary.this, R.layout.dialog_customer_tv, items);	
	    listView.setAdapter(adapter);    
	    	
	    final Button reset = (Button)dialog.findViewById(R.id.reset);
	    reset.setText("Close");
	    reset.setVisibility(View.VISIBLE);
	    reset.setOnClickListener
	    (new View.OnClickListener() 
	    {
            public void onClick(View v) 
            {              		           			
                dialog.dismiss();
            }
        }); 
	    
	    Button btnAdd = (Button)dialog.findViewById(R.id.btnAdd);
	    btnAdd.setOnClickListener
	    (new View.OnClickListener() 
	    {
            public void onClick(View v) 
            {              	
            	// isReport=1 is passed to CustomerAdd, and the result comes back with the request
            	// code set to callback.
            	Intent customerAdd = new Intent(getApplicationContext(), CustomerAdd.class);
 				customerAdd.putExtra("isReport", 1);
 				dialog.dismiss();	
 				startActivityForResult(customerAdd,callback);	
            }
        });	 		 	
	 			 	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {					
													
				// arg2 indexes items_CustomerID directly. This only works while that list stays in
				// step with items, in the same order.
				String selectedCustomerID = items_CustomerID.get(arg2);
				CustomerID = selectedCustomerID;
				SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
			    SPEditor.putString("CustomerID", CustomerID);
			    // LocationID is cleared in the preferences because a stored location belongs to
			    // the old customer.
			    SPEditor.putString("LocationID", "");
			    SPEditor.commit();
				
				Utls.setActiveCustomer(DiagAnalysisAndSummary.this, CustomerID, false);
				headerText.setText("Diagnostics - Analysis & Summary - "+new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
				dialog.dismiss();
					
				if(callback == 1){	
					SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
					Cursor cntAll =db.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND "+"CustomerID='"+CustomerID+"'",null);
		    		
		    		if(cntAll.getCount()!=0)
		    		{
		    			db.close();
		    			selectLocation(CustomerID);	
		    		}else{
		    			db.close();
		    			saveAll();
		    		}
				}else if(callback == 0){	
					selectLocation(CustomerID);				
				}
			}
		});
	   	
		etSearch.addTextChangedListener(new TextWatcher() {			
			public void onTextChanged(CharSequence s, int start, int before,int count) {				
				performSearchCustomer(s.toString());
			}

			// Rebuilds the three lists with matches for fText. First and last name must start with
			// the text; full name and company name may contain it anywhere. Empty text leaves the
			// list empty instead of listing every customer.
			public void performSearchCustomer(String fText) {
				items.clear();
				CustomerNames.clear();
				items_CustomerID.clear();
				if(fText!=null && !fText.equals("")){
					SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);						    	
					String fName,lName,companyName,fullName,custID,emailPerson,emailWork;								
					String qry = "SELECT CustomerID,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE IsDelete = 0 And (FirstName LIKE ? OR LastName LIKE ? OR FullName LIKE ? OR CompanyName LIKE ?)";
					
					Cursor c = db.rawQuery(qry+" ORDER BY FirstName"+" ASC", new String[]{fText+"%", fText+"%", "%"+fText+"%", "%"+fText+"%"});
					int count = c.getCount();
					if(count!=0){
						c.moveToFirst();							
						do{ 
							custID = c.getString(c.getColumnIndex("CustomerID"));
							fName = c.getString(c.getColumnIndex("FirstName"));
							lName = c.getString(c.getColumnIndex("LastName"));
							fullName = c.getString(c.getColumnIndex("FirstName"));
							companyName= c.getString(c.getColumnIndex("CompanyName"));
							emailWork = c.getString(c.getColumnIndex("EmailWork"));
							emailPerson = c.getString(c.getColumnIndex("EmailPersonal"));
							
							if(emailPerson != null){
								emailPerson =  emailPerson.trim();
							}
							   
							if(emailWork != null){
								emailWork =  emailWork.trim();
							}
							
							// The personal email is preferred and the work email is used as a
							// fallback. Each row shows the name, then a new line, then the email,
							// which can be blank.
							if(emailPerson == null || emailPerson.equals("")){
								
								if((emailWork != null && !emailWork.equals(""))){
									emailPerson = emailWork;
								}else{
									emailPerson = "";
								}
							}

							final String listData = new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(custID)+"\n"+emailPerson;
							           
                        	items_CustomerID.add(custID);                   	
                        	items.add(listData); 
                        	CustomerNames.add(listData);
											
						}while(c.moveToNext());
						db.close();						
					}
				}
				adapter.notifyDataSetChanged();
			}

			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		});
		
		dialog.show();
		dialog.getWindow().setAttributes(lp_latlong);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}	
		
	/**
	 * Lists the non-deleted, non-billing locations of the customer as address lines. Going back or
	 * pressing Close returns to the customer picker.
	 */
	public void selectLocation(final String CustomerID){			
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
	    
	    SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		
		String qry = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE isDelete=0 AND IsBilling = 0 AND "+"CustomerID='"+CustomerID+"' ORDER BY Street1 ASC";
		
		Cursor c = db.rawQuery(qry, null);			
		
		int count = c.getCount();	
		if(count!=0){
			c.moveToFirst();
			do{							
				String street1 = c.getString(c.getColumnIndex("Street1"));
				String street2 = c.getString(c.getColumnIndex("Street2"));
				
				String city = c.getString(c.getColumnIndex("City"));
				String state = c.getString(c.getColumnIndex("State"));
				String zip = c.getString(c.getColumnIndex("Zip"));
				
				String address = "";
				
				// Street2 is left out when it is null or blank, so no empty ", , " appears. For
				// example, "1 Main St", null, "Springfield", "IL", "62701" gives "1 Main St,
				// Springfield, IL 62701".
				if(street2 != null){
					
					street2 = street2.trim();
					if(!street2.equals("")){
						address = street1+", "+street2+", "+city+", "+state+" "+zip;
					}else{
						address = street1+", "+city+", "+state+" "+zip;
					}
				}else{
					address = street1+", "+city+", "+state+" "+zip;
				}

				address = address.trim();
				address = method(address); 
					
				String LocationID = c.getString(c.getColumnIndex("LocationID"));
				
				items_CustomerID.add(LocationID);			
				items.add(address);	
								
			}while(c.moveToNext());
			db.close();				
		}		

		final Dialog dialog = new Dialog(this){

			@Override
			public void onBackPressed() {
				
				// Back is overridden so that leaving the location picker reopens the customer
				// picker instead of leaving the flow half done.
				super.onBackPressed();
				
				selectCustomerID(0);
				
			}
			
		};
		WindowManager.LayoutParams lp_latlong = new WindowManager.LayoutParams();
		lp_latlong.copyFrom(dialog.getWindow().getAttributes());
		 int Device_Width=getResources().getDimensionPixelSize(R.dimen._500dp);
         int Device_Height=getResources().getDimensionPixelSize(R.dimen._450dp);
		lp_latlong.width = Device_Width;
		lp_latlong.height = Device_Height;
	    dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp_latlong.dimAmount=0.8f;			
	
     	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     	dialog.setContentView(R.layout.dialog_select);
     	
     	TextView titleDialog = (TextView)dialog.findViewById(R.id.titleDialog);
     	titleDialog.setText("Select Customer Location");
    	
    	final ListView listView = (ListView)dialog.findViewById(R.id.listView1);   	  
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_customer_tv, items);
        listView.setAdapter(adapter);
        Button btnAdd = (Button)dialog.findViewById(R.id.btnAdd);
        btnAdd.setVisibility(View.INVISIBLE);
        
        Button reset = (Button)dialog.findViewById(R.id.reset);
	    reset.setVisibility(View.VISIBLE);
	    reset.setOnClickListener
	    (new View.OnClickListener() 
	    {
            public void onClick(View v) 
            {              		           			
                dialog.dismiss();
                selectCustomerID(0);
            }
        }); 	    
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {				
								
				// As in the customer picker, the position indexes items_CustomerID, which was
				// filled in step with items.
				String selectedLocationID = items_CustomerID.get(arg2);
				
				SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
			    SPEditor.putString("LocationID", selectedLocationID);
			    SPEditor.commit();
			    LocationID = selectedLocationID;
			    dialog.dismiss();
			    
			    Log.v("System Dialog From","selectLocation");
            	selectSystemID();
                // Reselects the equipment at saveAndEquipmentPos. After a reset this position is
                // -1, so no equipment is selected.
                selectEquipmentAt(saveAndEquipmentPos);	
			}

		});		
		dialog.show();
		dialog.getWindow().setAttributes(lp_latlong);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}
	
	// Strips trailing commas and spaces, e.g. from an address with empty parts.
	public String method(String str) {

        // Example: "1 Main St, , " becomes "1 Main St". An empty string is returned unchanged.
        while (str.length() > 0 && (str.charAt(str.length() - 1) == ',' || str.charAt(str.length() - 1) == ' ')) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }
	
	DialogInterface.OnClickListener resetAlertClickListener;

	@Override
	public void onBackPressed() {
		
		// Closes the dialog held in dialogs before the Activity finishes.
		dialogs.dismiss();
		
		super.onBackPressed();
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {
		case R.id.etGeneralNotes:
		{

			// The general notes are saved when the field loses focus. The same text is written to
			// every report listed in the equipment table, and WebSynchFlag is set to 0.
			if (!hasFocus) {
				SQLiteDatabase tsdb = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

				ContentValues insertValues1 = new ContentValues();
				insertValues1.put("GeneralNotes", etGeneralNotes.getText().toString());
				insertValues1.put("WebSynchFlag", 0);
				
				// The loop starts at 1 because child 0 of the table is not an equipment row. Each
				// equipment row carries a Bundle tag holding its ReportID.
				for (int i = 1; i < tableEquipment.getChildCount(); i++) {

					TableRow equipmentRow = (TableRow) tableEquipment.getChildAt(i);
					Bundle rowData = (Bundle) equipmentRow.getTag();
					String reportid = rowData.getString("ReportID");
					
					tsdb.update("hvac_diag_report", insertValues1, "ReportID = '" + reportid + "'", null);

				}

				tsdb.close();
			}

		}

		}
		
	}

}
