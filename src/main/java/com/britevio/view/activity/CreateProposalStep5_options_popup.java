/*
 * Shows a popup that lists the predefined system variants a user can pick for one proposal option
 * and hands the chosen variant back to the caller. The intent extra "ID" names the predefined
 * complete system and is used twice: setHeading reads the three equipment column titles for it,
 * and getOptions builds a filtered variant query for it from the airflow, availability and tonnage
 * extras. Each result row is inflated into a tappable view whose tag holds a JSONObject of that
 * variant. Tapping a row moves the tick to it, returns that JSON as the "result" extra with
 * RESULT_OK, and closes the popup.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Runs as its own Activity, so the caller receives the pick through onActivityResult, not a
 * callback.
 */
public class CreateProposalStep5_options_popup extends Activity{
	ImageView imgPropClose;
	/**
	 * The layout must be set first because setHeading and getOptions reach their views by fixed
	 * child indexes. The bottom_to_top entry animation pairs with the top_to_bottom exit used on
	 * close and on back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_proposal_step5_dlg_options);
		imgPropClose=(ImageView)findViewById(R.id.imgSearchEquipClose);
		setHeading();
		getOptions();
		closeDialog();
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}
	/**
	 * Binds the close icon to onBackPressed, so closing this way also plays the exit animation and
	 * returns no result.
	 */
	private void closeDialog() 
	{
		imgPropClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * Fills the three equipment titles in the heading row from the system type linked to the
	 * predefined system.
	 */
	private void setHeading()
	{
		try
		{
			String reccCSCatID=getIntent().getStringExtra("ID");
			SQLiteDatabase sqLiteDatabase=ESMUtils.getDB(this);
			// Each CASE returns '' when the type's model-type ID is 0, so a missing slot shows a
			// blank title instead of a looked-up name. Equip1head comes from the outdoor model
			// type, Equip2head from the indoor one and Equip3head from the furnace one.
			Cursor cursorCompSystem=sqLiteDatabase.rawQuery("SELECT CASE WHEN type.IndoorModelTypeID = 0 THEN '' ELSE " +
					"(SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.IndoorModelTypeID) END AS Equip2head, " +
					"CASE WHEN type.OutdoorModelTypeID = 0 THEN '' ELSE (SELECT EqTypenName FROM esm_equipment_type WHERE " +
					"ID = type.OutdoorModelTypeID) END AS Equip1head, CASE WHEN type.FurnaceModelTypeID = 0 THEN '' ELSE " +
					"(SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.FurnaceModelTypeID) END AS Equip3head FROM " +
					"esm_complete_system_pre_defined AS predefined LEFT JOIN esm_complete_system_type AS type ON type.ID = " +
					"predefined.CSTypeID WHERE predefined.ID = ?",new String[]{reccCSCatID});
			// Heading children 5, 6 and 7 line up with row children 5, 6 and 7 in getOptions, so
			// each column title sits over its equipment names.
			while (cursorCompSystem.moveToNext()) 
			{
				LinearLayout llHeading=(LinearLayout)findViewById(R.id.ll_step5_options_heading);
				TextViewDrawer tvHeadEquip1=(TextViewDrawer)llHeading.getChildAt(5);
				TextViewDrawer tvHeadEquip2=(TextViewDrawer)llHeading.getChildAt(6);
				TextViewDrawer tvHeadEquip3=(TextViewDrawer)llHeading.getChildAt(7);
				tvHeadEquip1.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("Equip1head")));
				tvHeadEquip2.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("Equip2head")));
				tvHeadEquip3.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("Equip3head")));
			}
			cursorCompSystem.close();
		}
		catch(Exception ex)
		{
			
		}
	}
	/**
	 * Builds one SQL string and a matching argument list step by step, runs it once, and adds one
	 * row view per variant to the options container.
	 */
	private void getOptions()
	{
		String reccCSCatID=getIntent().getStringExtra("ID");
		// "-1" stands for no preselected variant, because the ID comparison below is made against
		// it.
		String selectedID="-1";
		if(getIntent().hasExtra("SELECTED_ID"))
			selectedID=getIntent().getStringExtra("SELECTED_ID");
		String AirflowID1=getIntent().getStringExtra("AirflowID1");
		String AirflowID2=getIntent().getStringExtra("AirflowID2");
		String AirflowID3=getIntent().getStringExtra("AirflowID3");
		Log.i("single_ioption",AirflowID1+AirflowID2+AirflowID3);
		String Availability=getIntent().getStringExtra("IsAirflowAvailable");
		String Tonnage=getIntent().getStringExtra("CapacityHigh");
		
		final LinearLayout llContainStep5Options=(LinearLayout)findViewById(R.id.ll_contain_step5_options);
		try
		{
			SQLiteDatabase sqLiteDatabase=ESMUtils.getDB(this);
			// Placeholder order is fixed: the subselect's ID comes first, then CompleteSysID, then
			// any airflow values, and the tonnage comes last. queryArgs must be appended in
			// exactly that order.
			String strQuery="SELECT ID,GrossMarginPer,ProposalTitle,AHRINo,SEER, EER,IsSEER2,SEER2,EER2,Cost, Dimensions,CoolingCapacity,Tonnage,(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID ,SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?";
			ArrayList<String> queryArgs=new ArrayList<String>();
			queryArgs.add(reccCSCatID);
			queryArgs.add(reccCSCatID);
			// Airflow filtering only applies when IsAirflowAvailable is "1"; any other value keeps
			// the unfiltered base query.
			if(Availability.equals("1"))
			{
				// When all three IDs are "0", the rows must match "0" in all three airflow
				// columns, which is an AND match rather than the OR group below.
				if(AirflowID1.equals("0") &&AirflowID2.equals("0") && AirflowID3.equals("0"))
				{
					strQuery="SELECT ID,GrossMarginPer,ProposalTitle,AHRINo,SEER, EER,IsSEER2,SEER2,EER2,Cost, Dimensions,CoolingCapacity,Tonnage,(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID ,SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ? and AirflowID1=? and  AirflowID2=? and AirflowID3=?";
					queryArgs.add(AirflowID1);
					queryArgs.add(AirflowID2);
					queryArgs.add(AirflowID3);
				}
				else
				{
					// Any non-zero ID is OR-ed into one group. For example, ID1="5", ID2="0" and
					// ID3="7" give " and (  AirflowID1=? or AirflowID3=? or". Trimming then makes
					// it "... AirflowID3=? ) " with the args "5" and "7".
					String AirFlowIds=" and ( ";
					boolean IsAddOr=false;
					if(!AirflowID1.equals("0"))
					{
						IsAddOr=true;
						AirFlowIds=" and (  AirflowID1=? or";
						queryArgs.add(AirflowID1);
					}
					if(!AirflowID2.equals("0"))
					{
						IsAddOr=true;
						AirFlowIds=AirFlowIds+" AirflowID2=? or";
						queryArgs.add(AirflowID2);
					}
					if(!AirflowID3.equals("0"))
					{
						IsAddOr=true;
						AirFlowIds=AirFlowIds+" AirflowID3=? or";
						queryArgs.add(AirflowID3);
					}
					if(IsAddOr)
					{
						// drop the trailing "or" before closing the group
						AirFlowIds=AirFlowIds.substring(0, AirFlowIds.length() - 2);
						AirFlowIds=AirFlowIds+") ";
						strQuery="SELECT ID,GrossMarginPer,ProposalTitle,AHRINo,SEER, EER,IsSEER2,SEER2,EER2,Cost, Dimensions,CoolingCapacity,Tonnage,(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID ,SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?"+AirFlowIds;
					}
				}
			}
			
			// Every query path ends with the tonnage match. CAST makes the comparison numeric, so
			// a CapacityHigh string such as "3.0" still matches a stored 3.
			strQuery=strQuery+" and Tonnage=CAST(? AS NUMERIC)";
			queryArgs.add(Tonnage);
			Log.i("single_ioption",strQuery+"--"+reccCSCatID);
			
			Cursor cursorCompSystem=sqLiteDatabase.rawQuery(strQuery,queryArgs.toArray(new String[queryArgs.size()]));
			while(cursorCompSystem.moveToNext())
			{
				// Row children by index: 0 is the tick image, 1 is AHRINo, 2 is SEER, 3 is EER, 4
				// is capacity, and 5 to 7 are the three equipment names.
				final LinearLayout llSingleOption=(LinearLayout)getLayoutInflater().inflate(R.layout.row_step5_options, null);
				
				TextViewDrawer tvTitle=(TextViewDrawer)llSingleOption.getChildAt(1);
				tvTitle.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("AHRINo")));

				// When IsSEER2 is 1, the SEER and EER columns show the SEER2 and EER2 values. The
				// JSON below still carries all four values.
				if(cursorCompSystem.getInt(cursorCompSystem.getColumnIndex("IsSEER2"))==1)
				{
					TextViewDrawer tvSEER=(TextViewDrawer)llSingleOption.getChildAt(2);
					tvSEER.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("SEER2")));
					TextViewDrawer tvEER=(TextViewDrawer)llSingleOption.getChildAt(3);
					tvEER.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("EER2")));
				}
				else
				{
					TextViewDrawer tvSEER=(TextViewDrawer)llSingleOption.getChildAt(2);
					tvSEER.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("SEER")));
					TextViewDrawer tvEER=(TextViewDrawer)llSingleOption.getChildAt(3);
					tvEER.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("EER")));
				}
				TextViewDrawer tvCapacity=(TextViewDrawer)llSingleOption.getChildAt(4);
				tvCapacity.setText(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("Tonnage"))+" tons");
				TextViewDrawer tvEqp1=(TextViewDrawer)llSingleOption.getChildAt(5);
				tvEqp1.setText("");
				TextViewDrawer tvEqp2=(TextViewDrawer)llSingleOption.getChildAt(6);
				tvEqp2.setText("");
				TextViewDrawer tvEqp3=(TextViewDrawer)llSingleOption.getChildAt(7);
				tvEqp3.setText("");
				String Equipments=cursorCompSystem.getString(cursorCompSystem.getColumnIndex("SysOrEquipmentName"));
				// The limit -1 keeps empty parts. "A||C" fills all three slots with "A", "" and
				// "C", and "A|B" leaves the third slot blank. Parts past the third all land in
				// slot three, so "A|B|C|D" shows D there.
				String[] Equips=Equipments.split("\\|", -1);
				String strEquip1="",strEquip2="" ,StrEquip3="";
				for(int i=0;i<Equips.length;i++)
				{
					if(i==0)
					{
						strEquip1=Equips[i];
						tvEqp1.setText(Equips[i]);
					}
					else if(i==1)
					{
						strEquip2=Equips[i];
						tvEqp2.setText(Equips[i]);
					}
					else
					{
						StrEquip3=Equips[i];
						tvEqp3.setText(Equips[i]);
					}
				}
				// Marks the row the caller passed as SELECTED_ID, ignoring case. The default "-1"
				// matches no row.
				if(cursorCompSystem.getString(cursorCompSystem.getColumnIndex("ID")).equalsIgnoreCase(selectedID))
				{
					ImageView imgSel=(ImageView)llSingleOption.getChildAt(0);
					imgSel.setImageResource(R.drawable.icon_tick_step5_active);
				}
				final LinearLayout containerLayout=llContainStep5Options;
				// The listener reads the row's tag only when tapped, so the tag set further down
				// in this loop is already there by then.
				llSingleOption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						// Clears every tick before setting the tapped one, so only one row shows
						// as active.
						changeTickColor(containerLayout);
						final LinearLayout llSelectedOption = (LinearLayout)v;
						ImageView imgSel=(ImageView)llSelectedOption.getChildAt(0);
						imgSel.setImageResource(R.drawable.icon_tick_step5_active);
						final Intent intent=getIntent();
						// The result is added to this popup's own launching intent and returned as
						// the "result" extra in JSON string form.
						intent.putExtra("result", ((JSONObject)llSelectedOption.getTag()).toString());
						setResult(Activity.RESULT_OK,intent);
						finish();
						overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
					}
				});
				// This payload is what the caller receives. IsSpecific is always "1" here, and the
				// Equip fields hold the split name parts.
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("ProposalTitle", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("ProposalTitle")));
				jsonObject.put("ID", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("ID")));
				jsonObject.put("AHRINo", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("AHRINo")));
				jsonObject.put("SEER", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("SEER")));
				jsonObject.put("EER", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("EER")));
				jsonObject.put("Cost", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("Cost")));
				jsonObject.put("Dimensions", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("Dimensions")));
				jsonObject.put("CoolingCapacity", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("CoolingCapacity")));
				jsonObject.put("IsSEER2", cursorCompSystem.getInt(cursorCompSystem.getColumnIndex("IsSEER2")));
				jsonObject.put("SEER2", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("SEER2")));
				jsonObject.put("EER2", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("EER2")));
				if (strEquip1!=null) {
					jsonObject.put("Equip1", strEquip1);
				} else {
					jsonObject.put("Equip1", "");
				}
				if (strEquip2!=null) {
					jsonObject.put("Equip2", strEquip2);
				} else {
					jsonObject.put("Equip2", "");
				}
				if(StrEquip3!=null)
				{
					jsonObject.put("Equip3", StrEquip3);
				}
				else
				{
					jsonObject.put("Equip3", "");
					
				}
				jsonObject.put("IsSpecific","1");
				// A stored GrossMarginPer of "-1" means none is set, so the default margin is
				// looked up by the system's CSTypeID through ESMUtils. Any other value overwrites
				// the first put with that same value.
				jsonObject.put("DfltGrossMarginPer", cursorCompSystem.getString(cursorCompSystem.getColumnIndex("GrossMarginPer")));
				if(!cursorCompSystem.getString(cursorCompSystem.getColumnIndex("GrossMarginPer")).equals("-1"))
				{
					jsonObject.put("DfltGrossMarginPer",cursorCompSystem.getString(cursorCompSystem.getColumnIndex("GrossMarginPer")) );
				}
				else
				{
					jsonObject.put("DfltGrossMarginPer", ESMUtils.getMaginFromEqType(this, cursorCompSystem.getString(cursorCompSystem.getColumnIndex("CSTypeID")),false));
				}
				
				llSingleOption.setTag(jsonObject);
				llContainStep5Options.addView(llSingleOption);
			}
			cursorCompSystem.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Resets every row in the container to the inactive tick. Each child must be a LinearLayout
	 * with its ImageView at index 0.
	 */
	private void changeTickColor(final LinearLayout containerLayout)
	{
		int size=containerLayout.getChildCount();
		for(int i=0;i<size;i++)
		{
			LinearLayout innerLayout=(LinearLayout) containerLayout.getChildAt(i);
			ImageView imgCheck=(ImageView)innerLayout.getChildAt(0);
			imgCheck.setImageResource(R.drawable.icon_tick_step5_inactive);
		}
	}
	/**
	 * Closes the popup without calling setResult, then plays the exit animation that pairs with
	 * the entry animation in onCreate.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
	}
}
