package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.p3phoneapp.model.Checklist;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.Equipment;
import com.britevio.p3phoneapp.model.Location;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object> , DiagMultiSelectImageCallBack{

	private boolean mIsCreateNew;
	private ArrayList<Checklist> mChecklistArray;
	private ArrayList<Equipment> mEquipmentArray ;
	protected String mSelectedEquipmentName;
	protected String mSelectedEquipmentType;
	int selectedChecklist;
	Customer mCustomerObj = null;
	Location mLocationObj = null;
	com.britevio.p3phoneapp.model.System mSystemObj = null;
	Equipment mEquipmentObj = null;
	private ArrayList<com.britevio.p3phoneapp.model.System> mSystemArray = new ArrayList<com.britevio.p3phoneapp.model.System>();
	private ArrayList<String> mSelectedComponentArray = new ArrayList<String>();
	private Dialog equipmentAddDialog;
    ArrayList<com.britevio.p3phoneapp.model.System> hasChecklistShownList = new ArrayList<com.britevio.p3phoneapp.model.System>();

	private int mCurrentSelectedSystemIndex = -1;
	private int mCurrentSelectedEqpIndex = -1;
	String selectedChecklistName = "";
	private long mIsUpdate;
	private String lastAddedEquipmentId;
	private String lastAddedSystemId;


	private void showCheckListsDataInPopup(int eQTypeID, final int eqpIndex) {
		mChecklistArray = new ArrayList<Checklist>();
		// The ID is an int concatenated into the SQL text, so it cannot carry quotes; SQLite
		// compares it against EQTypeID as text.
		Cursor c = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT ChecklistName,ID FROM hvac_diag_checklist WHERE EQTypeID = '"+eQTypeID+"'",null);
		// The cursor is closed only when it has rows; an empty result leaves it open. moveToNext
		// on a fresh cursor lands on the first row, like moveToFirst.
		if(c.moveToNext()) {
			while(!c.isAfterLast()) {
				Checklist checklist = new Checklist();
				checklist.setID(c.getInt(c.getColumnIndex("ID"))); 
				checklist.setChecklistName(c.getString(c.getColumnIndex("ChecklistName")));
				mChecklistArray.add(checklist);
				c.moveToNext();
			}
			c.close();
		}
		final Dialog checklistDialog = new Dialog(DiagnosticAnalysisNew.this);
		checklistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		checklistDialog.setContentView(R.layout.checklist_popup);
		checklistDialog.setCancelable(false);	
		checklistDialog.setCanceledOnTouchOutside(false);	
		checklistDialog.show();
		// Reset after show() so a choice from an earlier popup can never be saved into this one.
		selectedChecklist = -1;

		LinearLayout dismiss_popup_ll = (LinearLayout) checklistDialog.findViewById(R.id.dismiss_popup_ll);
		dismiss_popup_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checklistDialog.isShowing())
					checklistDialog.dismiss();
			}
		});

		TextViewDrawer save_equipment_tv = (TextViewDrawer)checklistDialog.findViewById(R.id.save_checklist_tv);
		save_equipment_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectedChecklist is reset to -1 each time the popup opens, so Save does nothing
				// until a radio button has been tapped.
				if(selectedChecklist != -1)
				{
					if(checklistDialog.isShowing())
					{
						checklistDialog.dismiss();
						int ckeckListPosition = -1;

						// No break, so if a system ID appeared twice the last match would win;
						// contains() in getSystems only stops the same object being added twice.
						for (int i = 0; i < hasChecklistShownList.size(); i++) {
							if(hasChecklistShownList.get(i).getSystemID().equals(mSystemObj.getSystemID()))
							{
								ckeckListPosition = i;
							}
						}
						// remember that the checklist was shown for this equipment of the current system
						com.britevio.p3phoneapp.model.System tempSys2 = hasChecklistShownList.get(ckeckListPosition);
						tempSys2.getHasEquipmentShown().put(mEquipmentObj.getEquipmentID(), true);

						// Order matters: equipmentClick sets up the selection, getComponents must
						// fill mSelectedComponentArray before showOrInsertDiagReport builds the
						// report, and the signature is set before it is saved.
						equipmentClick(eqpIndex);
						showEquipmentDetails();
						getComponents(selectedChecklist);
						showOrInsertDiagReport(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName(),mIsCreateNew); 
						showOrHideDiagnosticData(1);
						setImages();
						setSignature(false);
						savesignature();						
					}
				}
			}			
		});

		LinearLayout mRadioLayout = (LinearLayout)checklistDialog.findViewById(R.id.checklist_container_ll);
		TextView mRadioLayoutText = (TextView)checklistDialog.findViewById(R.id.checklist_warning_text_view);
		RadioGroup radio=new RadioGroup(this);
		for(final Checklist checklist :mChecklistArray){
			RadioButton rb=new RadioButton(this);

			// Shared by every divider view below: full width, one pixel high.
			final LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,	1);

			rb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			rb.setText(checklist.getChecklistName());
			rb.setGravity(Gravity.CENTER_VERTICAL);

			rb.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
			rb.setBackgroundResource(R.drawable.checklist_item_background);
			// Below API 17 the custom radio drawable overlaps the label, so the text gets a left
			// inset; newer versions only need vertical padding.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				rb.setPadding((int)getResources().getDimension(R.dimen._50dp), (int)getResources().getDimension(R.dimen._20dp), 0, (int)getResources().getDimension(R.dimen._20dp));
			else
				rb.setPadding(0, (int)getResources().getDimension(R.dimen._20dp), 0, (int)getResources().getDimension(R.dimen._20dp));

			rb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedChecklist = checklist.getID();
					selectedChecklistName = checklist.getChecklistName();
				}
			});

			// A thin grey divider follows each radio button, so the group holds two child views
			// per checklist.
			View myView = new View(this);
			myView.setLayoutParams(params);
			myView.setBackgroundColor(Color.parseColor("#e5e5e5"));
			radio.setPadding(0, 0, 0, 0);
			radio.addView(rb);
			radio.addView(myView);
		}
		// With no checklists for this equipment type the warning is shown and Save is hidden, so
		// the dialog can only be dismissed.
		if(mChecklistArray.isEmpty()){
			mRadioLayoutText.setVisibility(View.VISIBLE);
			TextViewDrawer save_equipment_tv_btn = (TextViewDrawer)checklistDialog.findViewById(R.id.save_checklist_tv);
			save_equipment_tv_btn.setVisibility(View.INVISIBLE);
		}
		mRadioLayout.addView(radio);		
	}

	protected void showEquipmentDetails() {
		((TextViewDrawer)findViewById(R.id.make_tv)).setText(mEquipmentObj.getMake());
		((TextViewDrawer)findViewById(R.id.model_tv)).setText(mEquipmentObj.getModel());
		((TextViewDrawer)findViewById(R.id.serial_number_tv)).setText(mEquipmentObj.getSerialNumber());
	}

	private void getComponents(int checklistPID) {
		mSelectedComponentArray = new ArrayList<String>();
		// Only the component IDs are kept, as strings, replacing any list from a previous
		// checklist.
		Cursor c = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT CompPID FROM hvac_diag_checklist_comp_relation WHERE ChecklistPID = '"+checklistPID+"'",null);
		if(c.moveToFirst()) {
			while(!c.isAfterLast()) {
				mSelectedComponentArray.add(c.getString(c.getColumnIndex("CompPID")));
				c.moveToNext();
			}
			c.close();
		}
	}

	/**
	 * The local dialog shadows the equipmentAddDialog field, so closing this popup never touches
	 * the equipment popup.
	 */
	void showSystemAddPopup(final String customerID, final String locationID) {
		final Dialog equipmentAddDialog = new Dialog(this);
		equipmentAddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		equipmentAddDialog.setContentView(R.layout.add_system_popup);
		equipmentAddDialog.setCancelable(false);
		equipmentAddDialog.setCanceledOnTouchOutside(false);
		equipmentAddDialog.show();

		final EditTextCustom systemNameET = (EditTextCustom)equipmentAddDialog.findViewById(R.id.system_name_et);
		final EditTextCustom Description_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.description_et);
		TextViewDrawer save_equipment_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.save_system_tv);
		LinearLayout dismiss_popup_ll = (LinearLayout)equipmentAddDialog.findViewById(R.id.dismiss_popup_ll);

		save_equipment_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names made only of spaces count as empty; the trimmed name is what gets stored.
				if(systemNameET.getText().toString().trim().equals(""))
				{
					Utls.showNormalToast(DiagnosticAnalysisNew.this, "Please Provide System Name!");
				}
				else
				{
					Bundle b = new Bundle();
					b.putBoolean("editMode", false);
					// Empty SystemID with editMode false tells the name check there is no existing
					// record to exclude.
					b.putString("SystemID", "");
					b.putString("SystemName", systemNameET.getText().toString().trim());
					b.putString("CustomerID", customerID);
					b.putString("LocationID", locationID);
					if(InvoiceUtls.checkSystemNameExists(DiagnosticAnalysisNew.this,null,b))
					{
						Utls.alertEmpty(DiagnosticAnalysisNew.this, "You already have same system name against this customer location. Please provide new system name.");
					}
					else
					{
						mIsUpdate = saveSystem(systemNameET.getText().toString().trim(),Description_et.getText().toString());

						// insert returns -1 on failure, not 0, so this check catches 0 only.
						if(mIsUpdate==0)
							Utls.showNormalToast(DiagnosticAnalysisNew.this, "Unable to save equipment!");
						else {
							//reload all systems
							equipmentAddDialog.dismiss();
							getSystems(mCustomerObj.getCustomerID(),mLocationObj.getLocationID());
							presentSystems();
							mCurrentSelectedEqpIndex = -1;
							// Points at the last system in the list, which is not always the new
							// one because getSystems sorts by name.
							mCurrentSelectedSystemIndex = mSystemArray.size()-1;
							showOrHideEqpTable(1);
							// The new system's equipment popup opens straight away, in add mode.
							showEquipmentAddPopup(mSystemObj.getSystemID(), true);
						}
					}				
				}
			}
		});

		dismiss_popup_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				equipmentAddDialog.dismiss();
			}
		});
	}

	/**
	 * Generates a fresh UUID as SystemID, inserts the row and reloads mSystemObj from the database
	 * by that ID.
	 */
	private long saveSystem(String systemName, String systemDescription) {
		mIsUpdate = 0;
		lastAddedSystemId = UUID.randomUUID().toString();
		ContentValues values = new ContentValues();
		values.put("Description", systemDescription);
		values.put("SystemName", systemName);
		values.put("SystemID", lastAddedSystemId);
		values.put("customerID", mCustomerObj.getCustomerID());
		values.put("LocationID", mLocationObj.getLocationID());
		mIsUpdate = Utls.getDbObject(DiagnosticAnalysisNew.this).insert("hvac_diag_system", null, values);
		mSystemObj = getSystemObject(lastAddedSystemId);
		return mIsUpdate;
	}

	private void getSystems(String customerID,String locationID) {
		mSystemArray = new ArrayList<com.britevio.p3phoneapp.model.System>();
		// Case-insensitive order by name; parameters are bound, unlike the checklist queries.
		Cursor c = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ? ORDER BY SystemName COLLATE NOCASE",new String[]{String.valueOf(customerID), String.valueOf(locationID)});
		if(c.moveToFirst()) {
			while(!c.isAfterLast()) {
				com.britevio.p3phoneapp.model.System tempSys = new com.britevio.p3phoneapp.model.System();
				tempSys.setSystemID(c.getString(c.getColumnIndex("SystemID")));
				tempSys.setSystemName(c.getString(c.getColumnIndex("SystemName"))); 
				// The list keeps the object loaded by getSystemObject; tempSys only supplies its
				// ID.
				com.britevio.p3phoneapp.model.System tempSys2 = getSystemObject(tempSys.getSystemID());
				mSystemArray.add(tempSys2);
				c.moveToNext();
				// hasChecklistShownList keeps growing across reloads; contains() relies on
				// System's equals to skip systems already tracked.
				if(!hasChecklistShownList.contains(tempSys2))
					hasChecklistShownList.add(tempSys2);
			}
			c.close();
		}
	}


	/**
	 * isAddEquipment false means edit mode: fields are filled from mEquipmentObj and the type
	 * picker is hidden, so the type check on save is skipped.
	 */
	void showEquipmentAddPopup(String systemId, final boolean isAddEquipment) {
		equipmentAddDialog = new Dialog(this) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		};

		equipmentAddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		equipmentAddDialog.setContentView(R.layout.add_equipment_popup);
		equipmentAddDialog.setCancelable(false);
		equipmentAddDialog.setCanceledOnTouchOutside(false);
		equipmentAddDialog.show();

		// Cleared on every open so a type picked in an earlier popup does not pass the check.
		mSelectedEquipmentType = "";
		final EditTextCustom eqpMake_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.equipment_make_et);
		final EditTextCustom eqpModel_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.equipment_model_et);
		final EditTextCustom serialNo_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.equipment_serial_no_et);
		TextViewDrawer save_equipment_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.save_eqp_tv);
		final TextViewDrawer select_eqp_type_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.select_eqp_type_tv);
		LinearLayout dismiss_popup_ll = (LinearLayout)equipmentAddDialog.findViewById(R.id.dismiss_popup_ll);
		final LinearLayout eq_type_warning_msg_ll = (LinearLayout)equipmentAddDialog.findViewById(R.id.eq_type_warning_msg_ll);

		// Focus goes to the Save button, with the keyboard kept hidden by the dialog's onCreate,
		// so no text field opens the keyboard on show.
		save_equipment_tv.requestFocus(); 
		
		if(!isAddEquipment)
		{
			TextViewDrawer add_eqp_label_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.add_eqp_label_tv);
			add_eqp_label_tv.setText("Edit Equipment");
			eqpMake_et.setText(mEquipmentObj.getMake());
			eqpModel_et.setText(mEquipmentObj.getModel());
			serialNo_et.setText(mEquipmentObj.getSerialNumber());
			LinearLayout eqp_type_ll = (LinearLayout) equipmentAddDialog.findViewById(R.id.eqp_type_ll);
			eqp_type_ll.setVisibility(View.GONE);
		}

		final  ArrayList<JSONObject> eqpTypes = getEqpTypes();

		select_eqp_type_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showEqpSelectDropdown(DiagnosticAnalysisNew.this, null, select_eqp_type_tv, eqpTypes);
			}
		});
		
		save_equipment_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(isAddEquipment && mSelectedEquipmentType.equals("")) {

					Utls.showNormalToast(DiagnosticAnalysisNew.this, "Please Select Equipment Type!");

				}
				else {
					// Cleared before saving; saveEquipment is expected to set it to the new ID,
					// which is read back after the save.
					lastAddedEquipmentId = "";
					mIsUpdate = saveEquipment(eqpMake_et.getText().toString(), eqpModel_et.getText().toString(), serialNo_et.getText().toString(), mSelectedEquipmentName, isAddEquipment);

					if(mIsUpdate==0)
						Utls.showNormalToast(DiagnosticAnalysisNew.this, "Unable to save equipment!");
					else {
						equipmentAddDialog.dismiss();

						if(!isAddEquipment)
						{
							mEquipmentObj = getEqpObject(mEquipmentObj.getEquipmentID());
							showEquipmentDetails();
						}
						else
						{
							showOrHideDiagnosticData(0);
							// The equipment list is reloaded before looking up the new item's
							// index, otherwise it would be missing from mEquipmentArray.
							getEquipmentData(mSystemObj.getSystemID(), true);
							presentEquipments();
							mEquipmentObj = getEqpObject(lastAddedEquipmentId);
							int tempIndex = -1;
							for (int i = 0; i < mEquipmentArray.size(); i++) {							
								if(mEquipmentArray.get(i).getEquipmentID().equals(mEquipmentObj.getEquipmentID()))
								{
									tempIndex = i;									
								}
							}
							// If the new equipment is not in the reloaded list, nothing gets
							// selected.
							if(tempIndex!=-1)
								selectEquipmentAt(tempIndex);
						}					
					}				
				}
			}
		});

		dismiss_popup_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				equipmentAddDialog.dismiss();
			}
		});		
	}



	/**
	 * Each entry has DisplayName for the dropdown and EQTypeID stored as a string, sorted by type
	 * name.
	 */
	private ArrayList<JSONObject> getEqpTypes() {
		
		ArrayList<JSONObject> eqps = new ArrayList<JSONObject>();
		
		Cursor c = Utls.getDbObject(this).rawQuery("SELECT EQTypeID,EQTypeName from hvac_diag_equipment_type ORDER BY EQTypeName", null);
		if(c.moveToFirst()) {
			while (!c.isAfterLast()) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("DisplayName", c.getString(c.getColumnIndex("EQTypeName")));
					obj.put("EQTypeID", c.getString(c.getColumnIndex("EQTypeID")));
					
					
					eqps.add(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				c.moveToNext();
			}
		}
		// Closed here whether or not any rows were returned.
		c.close();
		return eqps;
	}

}
