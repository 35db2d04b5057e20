/*
 * Runs step 6 of the proposal flow, where the user confirms whether the equipment dimensions fit
 * the space. The current proposal comes from the "ProposalID" key in the "ESM" preferences, and
 * its data is read from the "hvac" database. setData restores the saved acceptance toggle and
 * builds one block per equipment type group, showing read-only dimensions for each option model in
 * rows of three. setNext records step 6, saves the toggle to the proposal header with SynchStatus
 * 0, writes dimension texts per type group, and opens step 7. Going back finishes this screen and
 * opens step 5 in edit mode.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Declared as a plain Activity, so the tab bar and the step navigation are wired by hand in
 * onCreate and in the setNext and setPrevious handlers.
 */
public class CreateProposalStep6 extends Activity{
	ToggleButton toggleCpDimension;
	Point screenPoint;
    TextView tv_SelectOption1;
	LinearLayout llCpDimContainer;
	ArrayList<JSONObject> arrOptions;
	
	/**
	 * setData runs after the title is set to "Create Proposal", so checkIsTemporaryProposal inside
	 * it can replace that title for templates. It also runs after the container and the toggle are
	 * found, because it fills both.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ESMUtils.setAnimation(getIntent(),this);
        setContentView(R.layout.activity_create_proposal_step6);
        TabUtls tabs = new TabUtls(this);
		 	tabs.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
	        tabs.setTabs(R.id.welcome_tab8);
	        tabs.setDrawer1(false);
        setHeading();
        TextViewDrawer tvScreenTitle=(TextViewDrawer)findViewById(R.id.title);
        tvScreenTitle.setText("Create Proposal");
        llCpDimContainer=(LinearLayout)findViewById(R.id.llCpDimContainer);
        toggleCpDimension=(ToggleButton)findViewById(R.id.toggleCpDimension);
        setData();
    }
	/**
	 * Changes the title only when ESMUtils reports the proposal as temporary. Otherwise the title
	 * set in onCreate stays.
	 */
	private void checkIsTemporaryProposal(String ProposalID)
	{
		if(ESMUtils.isIsTemporaryProposal(this, ProposalID))
		{
			TextView tvTitle=(TextView)findViewById(R.id.title);
			tvTitle.setText("Edit Proposal Template");
		}
	}
	/**
	 * Runs Utls.checkTodayLogin each time the activity restarts from the stopped state.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	
	private boolean IsEdit() {
		try {

			if (getIntent().getBooleanExtra("IsEdit", false)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Fills the shared step header with step 6's number and heading and hides its help icon.
	 */
	private void setHeading() 
	{
		TextViewDrawer tvStepCount=(TextViewDrawer)findViewById(R.id.tvStepCount);
		tvStepCount.setText("6");
		TextViewDrawer tvStepHeading=(TextViewDrawer)findViewById(R.id.tvStepHeading);
		tvStepHeading.setText("Confirm Space Requirements ");
		ImageView imgStepHelp=(ImageView)findViewById(R.id.imgStepHelp);
		imgStepHelp.setVisibility(View.GONE);
	}

	/**
	 * Opens the database directly and closes it at the end, after both the header cursor and all
	 * option cursors are done.
	 */
	private void setData()
	{
		
		SQLiteDatabase sqLiteDatabase=openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		SharedPreferences sharedpreferences = getSharedPreferences("ESM",Context.MODE_PRIVATE);
		String ProposalID=sharedpreferences.getString("ProposalID", null);
		checkIsTemporaryProposal(ProposalID);
		// The toggle shows the saved answer, as setNext saves the toggle.
		Cursor cHeader=sqLiteDatabase.rawQuery("select IsDimensionsAcceptable from esm_proposal_master where ProposalID=?", new String[]{String.valueOf(ProposalID)});
		if (cHeader.moveToNext())
			toggleCpDimension.setChecked(cHeader.getInt(0) == 1);
		cHeader.close();
		arrOptions = new ArrayList<JSONObject>();	
		
		// The GROUP BY gives one row per pair of IsSysOrEquipment and type ID. The rows are sorted
		// by type name regardless of case, and each row becomes one block on screen.
		Cursor cOptions=sqLiteDatabase.rawQuery("select SysOrEquipmentTypeID, SysOrEquipmentTypeName, IsSysOrEquipment from esm_proposal_options where ProposalID='"+ProposalID+"' group by IsSysOrEquipment, SysOrEquipmentTypeID ORDER BY SysOrEquipmentTypeName COLLATE NOCASE",null);
		llCpDimContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout llDimensionItem = null;
		while (cOptions.moveToNext()) {
			String equipmentTypeId = cOptions.getString(cOptions.getColumnIndex("SysOrEquipmentTypeID"));
			String equipmentTypeName = cOptions.getString(cOptions.getColumnIndex("SysOrEquipmentTypeName"));
			String isSysOrEquipment = cOptions.getString(cOptions.getColumnIndex("IsSysOrEquipment"));
			TextViewDrawer tvDimEqpTypName = (TextViewDrawer) inflater.inflate(R.layout.esm_cp_step6_dim_eqp_typname_tv, null);
			tvDimEqpTypName.setText(equipmentTypeName);

			LinearLayout.LayoutParams layoutParams = null;
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout llEquipmentType = new LinearLayout(getApplicationContext());
			llEquipmentType.setLayoutParams(layoutParams);
			llEquipmentType.setOrientation(LinearLayout.VERTICAL);
			llEquipmentType.addView(tvDimEqpTypName);

			// Each block has two children: 0 is the type name and 1 is this dimension container,
			// which setNext reads back by those indexes.
			LinearLayout llDimensionContainer = new LinearLayout(getApplicationContext());
			llDimensionContainer.setOrientation(LinearLayout.VERTICAL);
			llDimensionContainer.setLayoutParams(layoutParams);

			Cursor cursorOptions = sqLiteDatabase.rawQuery("select OptionID, ProposalID, IsSysOrEquipment, SysOrEquipmentTypeID, SysOrEquipmentTypeName, SysOrEquipmentID, ModelNumber, Dimensions  from esm_proposal_options where ProposalID='" + ProposalID + "' and SysOrEquipmentTypeID='" + equipmentTypeId + "' and IsSysOrEquipment='" + isSysOrEquipment + "'", null);
			// The item counter restarts for each type group, so every group starts a new row.
			int i = 0;
			while (cursorOptions.moveToNext()) {
				try {
					String optionId = cursorOptions.getString(cursorOptions.getColumnIndex("OptionID"));
					String modelNumber = cursorOptions.getString(cursorOptions.getColumnIndex("ModelNumber"));
					String dimensions = cursorOptions.getString(cursorOptions.getColumnIndex("Dimensions"));
					// three dimension items per row
					if (i % 3 == 0) {
						llDimensionItem = new LinearLayout(getApplicationContext());
						llDimensionItem.setOrientation(LinearLayout.HORIZONTAL);
					}
					JSONObject json = new JSONObject();
					json.put("ProposalOptionID", optionId);
					json.put("EquipmentTypeID", equipmentTypeId);
					json.put("ProposalID", ProposalID);
					json.put("equipmentName", equipmentTypeName);
					json.put("SysOrEquipmentName", modelNumber);
					json.put("IsSysOrEquipment", isSysOrEquipment);
					String strDimensions = "";
					// Both a SQL NULL and the literal text "null" show as an empty field.
					if(dimensions != null)
					{
						if(!dimensions.equals("null")) {
							strDimensions = dimensions;
						}
					}
					LinearLayout llEquipmentModelNumber = (LinearLayout) inflater.inflate(R.layout.esm_cp_step6_dim_item, llDimensionItem, false);
					// Every item gets a third of the space computed by getLayoutWidth, so three
					// items fill one row.
					llEquipmentModelNumber.setLayoutParams(new LinearLayout.LayoutParams(getLayoutWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
					llEquipmentModelNumber.setGravity(Gravity.BOTTOM);
					TextViewDrawer tvDimModelNumber = (TextViewDrawer) llEquipmentModelNumber.findViewById(R.id.tvDimModelNumber);
					tvDimModelNumber.setText(modelNumber + "");
					EditText edCpDimensions = (EditText) llEquipmentModelNumber.findViewById(R.id.edCpDimensions);
					// TYPE_NULL stops the soft keyboard from opening for the field, so the
					// dimension is shown rather than typed.
					edCpDimensions.setInputType(InputType.TYPE_NULL);
					edCpDimensions.setText(strDimensions);
					// The tag carries the option's IDs and names for setNext to read back from the
					// view.
					llEquipmentModelNumber.setTag(json);
					llDimensionItem.addView(llEquipmentModelNumber);

					// A row is added to the container only once, when its first item is placed.
					// Items 1 and 2 join the same row object afterward. For example, 5 options
					// give rows holding items 0 to 2 and items 3 to 4.
					if (i % 3 == 0) {
						llDimensionContainer.addView(llDimensionItem);
					}
					i++;
				}
				catch(Exception e)
				{

				}
			}
			cursorOptions.close();

			llEquipmentType.addView(llDimensionContainer);
			llCpDimContainer.addView(llEquipmentType);
		}
		cOptions.close();
		sqLiteDatabase.close();
	}

	/**
	 * Takes the screen width, subtracts 220 px and six margins, and splits the rest three ways.
	 * For example, width 1080 and m_8 of 16 give (1080 − 220 − 96) / 3 = 254 px, with integer
	 * division dropping any remainder.
	 */
	private int getLayoutWidth()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int margin=getResources().getDimensionPixelSize(R.dimen.m_8);
		int reqWidth1=width-220-(margin*6);
		int reqWidth3=(reqWidth1)/3;
		return reqWidth3;
	}

	/**
	 * Called from the layout's next button. It needs ProposalID in preferences, and every write
	 * below uses it in its WHERE clause.
	 */
	public void setNext(View view) 
	{
		toggleCpDimension.isChecked();
		SQLiteDatabase sqLiteDatabase=openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		SharedPreferences sharedpreferences = getSharedPreferences("ESM",Context.MODE_PRIVATE);
		String ProposalID=sharedpreferences.getString("ProposalID", null);
		// Records 6 as the proposal's current step before any data is saved.
		ESMUtils.updateCurrentStep(this, 6,ProposalID);
		ContentValues cv=null;
		ContentValues cvHeader=new ContentValues();
		// The proposal header takes the toggle's acceptance and is marked unsynced whatever the
		// per-option loop below does.
		cvHeader.put("IsDimensionsAcceptable", toggleCpDimension.isChecked() ? 1 : 0);
		cvHeader.put("SynchStatus", 0);
		sqLiteDatabase.update("esm_proposal_master", cvHeader, "ProposalID='"+ProposalID+"'", null);
		// Walks the views built by setData: each type block's child 1 is its dimension container,
		// whose children are the rows of items.
		for(int i=0;i<arrOptions.size();i++)
		{
			try
			{
				LinearLayout llEquipmentType = (LinearLayout)llCpDimContainer.getChildAt(i);
				LinearLayout llDimensionContainer = (LinearLayout)llEquipmentType.getChildAt(1);
				for(int d = 0; d < llDimensionContainer.getChildCount(); d++)
				{
					LinearLayout llDimensionItem = (LinearLayout)llDimensionContainer.getChildAt(d);
					for(int s = 0; s < llDimensionItem.getChildCount(); s++)
					{
						LinearLayout llDimension = (LinearLayout)llDimensionItem.getChildAt(s);
						for(int e = 0; e < llDimension.getChildCount(); e++)
						{
							LinearLayout llCpDimensionItem=(LinearLayout) llDimension.getChildAt(e);
							EditText edCpDimensions = (EditText)llCpDimensionItem.getChildAt(1);
							JSONObject json = (JSONObject)llDimension.getTag();
							String optionId=json.getString("OptionID");
							String equipmentTypeID=json.getString("EquipmentTypeID");
							String equipmentName=json.getString("equipmentName");
							String isSysOrEquipment=json.getString("IsSysOrEquipment");
							String modelNumber=json.getString("ModelNumber");
							String dimension=edCpDimensions.getText().toString().trim();
							cv=new ContentValues();
							cv.put("Dimensions", dimension);
							cv.put("SynchStatus", 0);
							// The WHERE clause matches by proposal, type ID and IsSysOrEquipment,
							// so every option row in that type group gets the same dimension text
							// and SynchStatus 0.
							sqLiteDatabase.update("esm_proposal_options", cv, "ProposalID='"+ProposalID+"' and SysOrEquipmentTypeID='"+equipmentTypeID+"' and IsSysOrEquipment='"+isSysOrEquipment+"'", null);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		sqLiteDatabase.close();
		// The screen is finished before step 7 starts, so back from step 7 does not return to this
		// instance.
		finish();
		Intent intent=new Intent(this,CreateProposalStep7.class);
		startActivity(intent);
	}
	
	/**
	 * Called from the layout's previous button and follows the same path as the system back key.
	 */
	public void setPrevious(View view) 
	{
		onBackPressed();
	}
	/**
	 * Step 5 is started again with "isEdit" true instead of using the back stack, because each
	 * step finishes itself before opening the next one.
	 */
	@Override
	public void onBackPressed() 
	{
		finish();
		Intent intent=new Intent(this,CreateProposalStep5.class);
		intent.putExtra("isEdit", true);
		startActivity(intent);
	}
}
