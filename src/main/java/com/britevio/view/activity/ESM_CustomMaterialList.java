/*
 * Shows the material list for one proposal option, read from the local SQLite database "hvac", and
 * saves edits to the material descriptions and the proposal's material-list note. onCreate wires
 * the views and then fills, in order, the equipment header, the material rows and the note. Each
 * query takes the proposal and option ids that the getters load lazily from the "ESM" shared
 * preferences. Every row's description field is tagged with its material id and name, and
 * hash_desc keeps the loaded text per tag, so a later save writes back only the rows whose text
 * changed.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.HashMap;

/**
 * Handles the save and email clicks itself; the back button has its own listener, which closes the
 * screen without saving.
 */
public class ESM_CustomMaterialList extends Activity implements OnClickListener {

	/**
	 * Opened lazily by getDB and reused by every query and update.
	 */
	private SQLiteDatabase db;
	private LayoutInflater inflator;
	
	/**
	 * Both ids are cached on first read; if the preference is missing, the field stays null and
	 * the lookup repeats on every call.
	 */
	private String PROPOSAL_ID;
	private String OPTION_NAME;
	private LinearLayout ll_parent;
	/**
	 * Maps each row tag to the description as loaded; this is the baseline updateDescription
	 * compares against.
	 */
	private HashMap<String, String> hash_desc = new HashMap<>();
	private EditTextCustom edt_notes;
	/**
	 * Note text as loaded; it stays "" when no master row exists, so typing any text counts as a
	 * change.
	 */
	private String mat_note = "";
	/**
	 * Separator placed between material id and name in a row tag; it is all digits, so
	 * String.split treats it literally.
	 */
	private static String SPLIT_STRING = "48109783436729";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esm__custom_material_list);
		TabUtls tab = new TabUtls(this);
		tab.setGradient(-8421505, -12632257);
		tab.setTabs(R.id.welcome_tab6);
		tab.setDrawer1(false);
		
		((TextViewDrawer)findViewById(R.id.title)).setText("Material List");
		ll_parent = (LinearLayout)findViewById(R.id.ll_container_material_list_esm);
		
		// Must run before getNotes, because it assigns edt_notes; otherwise setText would throw,
		// the catch would swallow it, and the note would show blank.
		registerUIEvents();
		getModelData();
		getMaterialList();
		getNotes();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	
	private String getProposalID(){
		if(PROPOSAL_ID == null)
			PROPOSAL_ID  = getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
		return PROPOSAL_ID;
	}
	private String getOptionID(){
		if(OPTION_NAME == null)
			OPTION_NAME    = getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("OptionID", null);
		return OPTION_NAME;
	}
	
	/**
	 * Builds the equipment header from the esm_proposal_equipment rows of the current option, with
	 * one of two layouts per row depending on its flags.
	 */
	private void getModelData(){
		try {
			LinearLayout ll_eq_container = (LinearLayout)findViewById(R.id.llEqContainer);
			// Clearing first keeps a repeated call from stacking duplicate header lines.
			ll_eq_container.removeAllViews();
			Cursor cur = getDB().rawQuery("Select IsSysOrEquipment,IsSpecific,IsRepairTaskIncluded,CompEquipmentTypes,ModelName,SysOrEquipmentName,SeriesName,ModelNumber,EquipmentTypeName,Dimensions from esm_proposal_equipment where ProposalOptionID= ?", new String[] {getOptionID()});
			if (cur.getCount()>0) {
				LayoutInflater li = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Typeface font = Typeface.createFromAsset(getAssets(), "ProximaNova-Regular.ttf");
				while(cur.moveToNext()){
					int isSysOrEquipment	= cur.getInt(cur.getColumnIndex("IsSysOrEquipment"));
					int isSpecific			= cur.getInt(cur.getColumnIndex("IsSpecific"));
					int isRepairTaskIncluded	= cur.getInt(cur.getColumnIndex("IsRepairTaskIncluded"));
					
					// Multi-component rows: IsSysOrEquipment is not 1 and IsSpecific is nonzero.
					// Every other row, including a row with IsSpecific 0, takes the single-line
					// branch.
					if(isSysOrEquipment != 1 && isSpecific != 0){
						String comp_systems 		= cur.getString(cur.getColumnIndex("CompEquipmentTypes"));
						String comp_ModelNos		= cur.getString(cur.getColumnIndex("ModelName"));
						String comp_eqTypesNames 	= cur.getString(cur.getColumnIndex("SysOrEquipmentName"));
						
						// The three columns are parallel "|"-separated lists indexed together;
						// limit -1 keeps trailing empty entries, so "A|B|" yields three entries,
						// not two. If a model or name list is shorter, the indexing throws, and
						// the outer catch stops the remaining rows.
						String[] comp_systems_Arr 		= comp_systems.split("\\|",-1);
						String[] comp_ModelNos_Arr 		= comp_ModelNos.split("\\|",-1);
						String[] comp_eqTypesNames_Arr	= comp_eqTypesNames.split("\\|",-1);
						
						// For example, "A|B", "M1|M2" and "N1|N2" give the lines "A: M1 N1" and
						// "B: M2 N2".
						for(int i=0;i<comp_systems_Arr.length;i++){
							View eq_view = li.inflate(R.layout.esm_custom_material_list_equipments, null);
							TextView tv_eq_name = (TextView)eq_view.findViewById(R.id.tv_equipment_name_material_list1);
							tv_eq_name.setText(comp_systems_Arr[i]+":");
							if(comp_ModelNos_Arr[i]!= null)
								tv_eq_name.append(" "+comp_ModelNos_Arr[i]);
							if(comp_eqTypesNames_Arr[i]!= null)
								tv_eq_name.append(" "+comp_eqTypesNames_Arr[i]);
							
							ll_eq_container.addView(eq_view);
						}
						
						// A single Dimensions line follows all the component lines of this row.
						TextView tv_dimension = new TextView(ESM_CustomMaterialList.this);
						tv_dimension.setTextSize(getResources().getDimensionPixelSize(R.dimen.fs_16));
						tv_dimension.setPadding(8, 1, 1, 1);
						tv_dimension.setText("Dimension: "+cur.getString(cur.getColumnIndex("Dimensions")));
						tv_dimension.setTypeface(font);
						ll_eq_container.addView(tv_dimension);
						
					}else{
						View eq_view = li.inflate(R.layout.esm_custom_material_list_equipments, null);
						TextView tv_eq_name = (TextView)eq_view.findViewById(R.id.tv_equipment_name_material_list1);
						
						String seriesName 		= cur.getString(cur.getColumnIndex("SeriesName"));
						String modelNo			= cur.getString(cur.getColumnIndex("ModelNumber"));
						String equipName 		= cur.getString(cur.getColumnIndex("EquipmentTypeName"));
						
						// Without a repair task, the type name is prefixed, e.g. "Furnace: S1 M1";
						// with one, only "S1 M1" is shown.
						if(isRepairTaskIncluded == 0)
							tv_eq_name.setText(equipName+": "+seriesName+" "+modelNo);
						else
							tv_eq_name.setText(seriesName+" "+modelNo);
						ll_eq_container.addView(eq_view);
						
						
						// In this branch, a dimension line is added only for a specific row
						// without a repair task.
						if(isSpecific==1 && isRepairTaskIncluded==0){
							TextView tv_dimension = new TextView(ESM_CustomMaterialList.this);
							tv_dimension.setTextSize(getResources().getDimensionPixelSize(R.dimen.fs_16));
							tv_dimension.setPadding(8, 1, 1, 1);
							tv_dimension.setText("Dimension: "+cur.getString(cur.getColumnIndex("Dimensions")));
							tv_dimension.setTypeface(font);
							ll_eq_container.addView(tv_dimension);
						}
					}
				}	
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Picks the detail query by the option's IsSysOrEquipment flag: 1 reads equipment data joined
	 * to its model, and any other value reads the complete-system tables with literal 'NA' for
	 * fields they lack. Most columns map NULL to '' so the views get text.
	 */
	private void getMaterialData(){
		try {
			Cursor cur_is_sys = getDB().rawQuery("SELECT IsSysOrEquipment FROM esm_proposal_options WHERE ProposalID = ? AND OptionID = ?", new String[] {getProposalID(),getOptionID()});
			
			Cursor cur_option_details= null;
			Log.w("jaba",getProposalID()+"             "+getOptionID());
			// Each option row replaces cur_option_details, so only the cursor from the last row is
			// read.
			while(cur_is_sys.moveToNext()){
				if(cur_is_sys.getInt(0) == 1){//equipment details
					cur_option_details = getDB().rawQuery("SELECT "+
							   				"CASE WHEN options.SysOrEquipmentTypeName IS NULL THEN '' ELSE options.SysOrEquipmentTypeName END AS EquipmentTypeName, "+
							   				"CASE WHEN data.ModelNo IS NULL THEN '' ELSE data.ModelNo END AS ModelNo, "+
							   				"CASE WHEN options.ModelNameNew IS NULL THEN '' ELSE options.ModelNameNew END AS ModelName, "+
							   				"CASE WHEN data.MfgName IS NULL THEN '' ELSE data.MfgName END AS MfgName, "+
							   				"CASE WHEN data.ManufacturedHousing IS NULL THEN '' ELSE data.ManufacturedHousing END AS ManufacturedHousing, "+
							   				"CASE WHEN data.FurnaceType IS NULL THEN '' ELSE data.FurnaceType END AS FurnaceType, "+
							   				"CASE WHEN data.SuctionSize IS NULL THEN '' ELSE data.SuctionSize END AS SuctionSize, "+
							   				"CASE WHEN model.TechnicalDesc IS NULL THEN '' ELSE model.TechnicalDesc END AS TechnicalDesc, "+
							   				"CASE WHEN options.Benefits IS NULL THEN '' ELSE options.Benefits END AS Benefits, "+
							   				"CASE WHEN data.InputRating IS NULL THEN '' ELSE data.InputRating END AS InputRating, "+
							   				"CASE WHEN data.AFUE IS NULL THEN '' ELSE data.AFUE END AS AFUE, "+
							   				"CASE WHEN data.EAE IS NULL THEN data.EAE ELSE data.EAE END AS EAE, "+
							   				"CASE WHEN data.BasicModel IS NULL THEN '' ELSE data.BasicModel END AS BasicModel, "+
							   				"CASE WHEN data.SEERHigh IS NULL THEN '' ELSE data.SEERHigh END AS SEER, "+
							   				"CASE WHEN data.EERHigh IS NULL THEN '' ELSE data.EERHigh END AS EER, "+
							   				"CASE WHEN data.LiquidLineSize IS NULL THEN '' ELSE data.LiquidLineSize END AS LiquidLineSize, "+
							   				"CASE WHEN data.Phase IS NULL THEN '' ELSE data.Phase END AS Phase, "+
							   				"CASE WHEN data.EF IS NULL THEN '' ELSE data.EF END AS EF, "+
							   				"CASE WHEN data.PE IS NULL THEN '' ELSE data.PE END AS PE, "+
							   				"CASE WHEN data.ElecCommMotor IS NULL THEN '' ELSE data.ElecCommMotor END AS ElecCommMotor,"+
							   				"'NA' as CoolingCapacity "+
							   				"FROM esm_proposal_options AS options "+
							   				"LEFT JOIN esm_equipment_data AS data ON options.SysOrEquipmentID = data.ID "+
							   				"LEFT JOIN esm_model AS model ON data.ModelID = model.ID "+
							   				"WHERE options.ProposalID = ? AND options.OptionID = ?", new String[] {getProposalID(),getOptionID()});
				}else{//complete system details
					cur_option_details = getDB().rawQuery("SELECT "+
							   				"CASE WHEN options.SysOrEquipmentTypeName IS NULL THEN '' ELSE options.SysOrEquipmentTypeName END AS EquipmentTypeName, "+
							   				"CASE WHEN variant.SeriesName IS NULL THEN '' ELSE variant.SeriesName END AS ModelNo, "+
							   				"CASE WHEN options.ModelNameNew IS NULL THEN '' ELSE options.ModelNameNew END AS ModelName, "+
							   				"'NA' AS MfgName, "+
							   				"'NA' AS ManufacturedHousing, "+
							   				"'NA' AS FurnaceType, "+
							   				"'NA' AS SuctionSize, "+
							   				"CASE WHEN data.TechnicalDesc IS NULL THEN '' ELSE data.TechnicalDesc END AS TechnicalDesc, "+
							   				"CASE WHEN options.Benefits IS NULL THEN '' ELSE options.Benefits END AS Benefits, "+
							   				"'NA' AS InputRating, "+
							   				"'NA' AS AFUE, "+
							   				"'NA' AS EAE, "+
							   				"'NA' AS BasicModel, "+
							   				"CASE WHEN variant.SEER IS NULL THEN '' ELSE variant.SEER END AS SEER, "+
							   				"CASE WHEN variant.EER IS NULL THEN '' ELSE variant.EER END AS EER, "+
							   				"'NA' AS LiquidLineSize, "+
							   				"CASE WHEN variant.Phase IS NULL THEN '' ELSE variant.Phase END AS Phase, "+
							   				"'NA' AS EF, "+
							   				"'NA' AS PE, "+
							   				"'NA' AS ElecCommMotor, "+
							   				"CASE WHEN variant.CoolingCapacity IS NULL THEN '' ELSE variant.CoolingCapacity END AS CoolingCapacity "+
							   				"FROM esm_proposal_options AS options "+
							   				"LEFT JOIN esm_complete_system_pre_defined AS data ON options.SysOrEquipmentID = data.ID "+
							   				"LEFT Join esm_complete_system_variant AS variant ON variant.CompleteSysID = options.SysOrEquipmentID "+
							   				"WHERE options.ProposalID = ? AND options.OptionID = ?", new String[] {getProposalID(),getOptionID()});
				}
			}
			cur_is_sys.close();
			if (cur_option_details != null) {
				// Every detail row overwrites the same views, so the last row's values remain on
				// screen.
				while(cur_option_details.moveToNext()){
					setTvText(R.id.tv_manufac_name_mat_list, 	cur_option_details.getString(cur_option_details.getColumnIndex("MfgName")));
					setTvText(R.id.tv_manufac_housing_mat_list, cur_option_details.getString(cur_option_details.getColumnIndex("ManufacturedHousing")));
					setTvText(R.id.tv_furnace_type_mat_list, 	cur_option_details.getString(cur_option_details.getColumnIndex("FurnaceType")));
					setTvText(R.id.tv_heating_capacity_mat_list,"NA");
					setTvText(R.id.tv_suction_size_mat_list, 	cur_option_details.getString(cur_option_details.getColumnIndex("SuctionSize")));
					
					setTvTextSplit(R.id.tv_tech_desc_mat_list,cur_option_details.getString(cur_option_details.getColumnIndex("TechnicalDesc")));
					setTvTextSplit(R.id.tv_benefits_mat_list,cur_option_details.getString(cur_option_details.getColumnIndex("Benefits")));
					
					setTvText(R.id.tv_input_rating_mat_list, 	cur_option_details.getString(cur_option_details.getColumnIndex("InputRating")));
					setTvText(R.id.tv_afue_mat_list, 			cur_option_details.getString(cur_option_details.getColumnIndex("AFUE")));
					setTvText(R.id.tv_eae_mat_list, 			cur_option_details.getString(cur_option_details.getColumnIndex("EAE")));
					setTvText(R.id.tv_basic_model_mat_list, 	cur_option_details.getString(cur_option_details.getColumnIndex("BasicModel")));
					setTvText(R.id.tv_cooling_capacity_mat_list,cur_option_details.getString(cur_option_details.getColumnIndex("CoolingCapacity")));
					setTvText(R.id.tv_seer_mat_list, 			cur_option_details.getString(cur_option_details.getColumnIndex("SEER")));
					setTvText(R.id.tv_eer_mat_list, 			cur_option_details.getString(cur_option_details.getColumnIndex("EER")));
					setTvText(R.id.tv_speed_mat_list,"NA");
					setTvText(R.id.tv_liquid_line_mat_list, 	cur_option_details.getString(cur_option_details.getColumnIndex("LiquidLineSize")));
					setTvText(R.id.tv_phase_mat_list, 			cur_option_details.getString(cur_option_details.getColumnIndex("Phase")));
					setTvText(R.id.tv_ef_mat_list, 				cur_option_details.getString(cur_option_details.getColumnIndex("EF")));
					setTvText(R.id.tv_pe_mat_list, 				cur_option_details.getString(cur_option_details.getColumnIndex("PE")));
					setTvText(R.id.tv_elec_commu_motor_mat_list,cur_option_details.getString(cur_option_details.getColumnIndex("ElecCommMotor")));
				}
			}
			cur_option_details.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds one row per distinct material id and name of this option, with quantities summed across
	 * duplicates and rows sorted by name, ignoring case. Part numbers come from the first matching
	 * esm_material row.
	 */
	private void getMaterialList(){
		try {
			Cursor cur = getDB().rawQuery("SELECT "+
											"esm_mat.MaterialID AS MaterialID,"+
											"sum(esm_mat.Quantity) AS Quantity, "+
											"esm_mat.MaterialName,"+
											"(SELECT MfgPartNo from esm_material as mat WHERE mat.MatID=esm_mat.MaterialID LIMIT 1) AS MfgPartNo,"+
											"(SELECT WholesalePartNo from esm_material as mat WHERE mat.MatID=esm_mat.MaterialID LIMIT 1) AS WholesalePartNo,"+
											"(CASE WHEN esm_mat.Description IS NULL THEN '' ELSE esm_mat.Description END) AS Description "+
											"FROM esm_proposal_materials AS esm_mat "+
											"WHERE esm_mat.ProposalID = ? AND esm_mat.ProposalOptionID = ? "+
											"GROUP BY esm_mat.MaterialID,esm_mat.MaterialName "+
											"ORDER BY esm_mat.MaterialName COLLATE NOCASE ASC", new String[] {getProposalID(),getOptionID()});
			while(cur.moveToNext()){
				// Children are read by position: 0 name, 1 quantity, 2 manufacturer part, 3
				// wholesale part, 4 a frame holding the description editor. updateDescription
				// relies on the same order.
				LinearLayout mat_lay = (LinearLayout) getInflater().inflate(R.layout.esm_material_list_row, null);
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 1-pixel top margin separates adjacent rows.
				params.setMargins(0, 1, 0, 0);
				mat_lay.setLayoutParams(params);
				
				((TextViewDrawer)mat_lay.getChildAt(0)).setText(cur.getString(cur.getColumnIndex("MaterialName")));
				((TextViewDrawer)mat_lay.getChildAt(1)).setText(cur.getString(cur.getColumnIndex("Quantity")));
				
				String mfgPartNo = cur.getString(cur.getColumnIndex("MfgPartNo"));
				// The subquery gives NULL when no catalogue material matches, so an empty string
				// is shown.
				if(mfgPartNo == null)	mfgPartNo="";
				((TextViewDrawer)mat_lay.getChildAt(2)).setText(mfgPartNo);
				
				String wholeSalePartNo = cur.getString(cur.getColumnIndex("WholesalePartNo"));
				if(wholeSalePartNo == null)	wholeSalePartNo="";
				((TextViewDrawer)mat_lay.getChildAt(3)).setText(wholeSalePartNo);
				
				FrameLayout frame_layout = (FrameLayout)mat_lay.getChildAt(4);
				EditTextCustom et_des = (EditTextCustom) frame_layout.getChildAt(0);
				et_des.setText(cur.getString(cur.getColumnIndex("Description")));
				
				
				// For example, id "12" and name "Filter" give "12", then the separator, then
				// "Filter"; the update splits this tag back into its two keys.
				String tag = cur.getString(cur.getColumnIndex("MaterialID"))+SPLIT_STRING+cur.getString(cur.getColumnIndex("MaterialName"));
				
				et_des.setTag(tag);
				// The stored value is never null because the query turns a NULL Description into
				// ''.
				hash_desc.put(tag, cur.getString(cur.getColumnIndex("Description")));
				Log.w("tag",tag+"             --         "+cur.getString(cur.getColumnIndex("Description")));
				// ll_parent ends up holding only these rows, and updateDescription walks its
				// children.
				ll_parent.addView(mat_lay);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes back each edited description, matched on material id, proposal, option and name, so
	 * every source row grouped into a list row gets the new text. The edited row is marked
	 * unsynced (SynchStatus 0) and stamped with the current date.
	 */
	private void updateDescription(){
		ContentValues cv = new ContentValues();
		
		int childCount = ll_parent.getChildCount();
		for(int i=0; i<childCount; i++){
			// The per-row try means a child without the expected structure or tag skips only that
			// row.
			try {
				LinearLayout row = (LinearLayout) ll_parent.getChildAt(i);
				FrameLayout frame_layout = (FrameLayout)row.getChildAt(4);
				EditTextCustom et_des = (EditTextCustom) frame_layout.getChildAt(0);
				
				String tag = ""+et_des.getTag().toString();
				String desc = et_des.getText().toString();
				Log.w("tag2",tag+"  -- "+desc);
				if(hash_desc.containsKey(tag)){
					String old_desc = hash_desc.get(tag);
					Log.w("tag4", tag+" -- "+old_desc);
					if(!old_desc.equals(desc)){
						// The tag splits into the id at index 0 and the name at index 1.
						String[] split = tag.split(SPLIT_STRING);
						Log.w("tag3", split[0]+","+split[1]);
						// One ContentValues is reused across rows, so it is cleared before each
						// fill.
						cv.clear();
						cv.put("Description"		, desc);
						cv.put("SynchStatus"		, Integer.valueOf(0));
						cv.put("EditedDate"			, ESMUtils.getCurrentDate());
						// The update count is 0 when no stored row matches all four keys.
						int update = getDB().update("esm_proposal_materials", cv, "MaterialID = ? AND ProposalID = ? AND ProposalOptionID = ? AND MaterialName=?", new String[]{split[0],getProposalID(),getOptionID(),split[1]});
						Log.w("tag update",""+update);
						// Runs in its own try so a failed status update neither stops the loop nor
						// undoes the description write.
						try {//will not fail the saving
							ESMUtils.updateSynchStatusMaster(this, getProposalID());
							ESMUtils.updateSynchStatusOption(this, getProposalID(),getOptionID());
						} catch (Exception e) {}
					}else
						Log.w("tag else", "no match");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Loads the proposal's note into the editor and keeps a copy as the baseline for saveNotes. If
	 * several rows match, the last one wins.
	 */
	private void getNotes(){
		try {
			Cursor cur = getDB().rawQuery("SELECT CASE WHEN master.MaterialListNotes  IS NULL THEN '' ELSE master.MaterialListNotes END AS Notes  FROM esm_proposal_master AS master WHERE master.ProposalID=?", new String[] {getProposalID()});
			while(cur.moveToNext()){
				edt_notes.setText(cur.getString(0));
				mat_note = cur.getString(0);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the note only when its text differs from the loaded one, then always runs
	 * updateDescription. A failure in the note update skips the description updates, because both
	 * sit in the same try.
	 */
	private void saveNotes(){
		try {
			if(!mat_note.equals(edt_notes.getText().toString())){
				ContentValues values = new ContentValues();
				values.put("MaterialListNotes", edt_notes.getText().toString());
				values.put("SynchStatus", Integer.valueOf(0));
				values.put("EditedDate", ESMUtils.getCurrentDate());
				
				getDB().update("esm_proposal_master", values, "ProposalID=?", new String[]{getProposalID()});
			}
			updateDescription();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the note editor and the click handlers, and hides the settings button on this screen.
	 */
	private void registerUIEvents(){
		edt_notes = (EditTextCustom)findViewById(R.id.edt_notes_materila_list_esm);
		((LinearLayout)findViewById(R.id.ll_save_mat_list)).setOnClickListener(this);
		((TextViewDrawer)findViewById(R.id.btn_email_material_list)).setOnClickListener(this);
		((Button)findViewById(R.id.btnBack)).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button)findViewById(R.id.btnSettings)).setVisibility(View.GONE);
	}
	
	/**
	 * Errors from a missing view or a view of another type are logged, not thrown, so one bad
	 * field does not stop the others.
	 */
	private void setTvText(int view_id,String text){
		try {
			((TextViewDrawer)findViewById(view_id)).setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Turns "|"-separated lists into lines, e.g. "Quiet|Efficient" becomes two lines; null text
	 * throws inside the try and is only logged.
	 */
	private void setTvTextSplit(int view_id,String text){
		try {
			((TextViewDrawer)findViewById(view_id)).setText(text.replace("|", "\n"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// Save always shows the success toast and closes, because saveNotes swallows its own
		// errors.
		switch (v.getId()) {
		case R.id.btn_email_material_list:
			Intent intent = new Intent(ESM_CustomMaterialList.this, ESMProposalOptionEmail.class);
			// Only the proposal id and a type marker are passed; the option id is not part of the
			// intent.
			intent.putExtra("ProposalID", getProposalID());
			intent.putExtra("Type", "MaterialList");
			startActivity(intent);
			break;
			
		case R.id.ll_save_mat_list:
			saveNotes();
			ESMUtils.showSuccessToast(ESM_CustomMaterialList.this,"Saved successfully");
			finish();
			break;
		}
	}
	
	/**
	 * Opens the database on first use and again whenever the cached handle has been closed.
	 */
	private SQLiteDatabase getDB(){
		if (db == null)
			db = ESM_CustomMaterialList.this.openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
		if(!db.isOpen())
			db = ESM_CustomMaterialList.this.openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
		
		return db;
	}
	/**
	 * Fetched lazily and cached for the material rows; getModelData uses its own inflater from the
	 * application context.
	 */
	private LayoutInflater getInflater(){
		if(inflator==null)
			inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflator;
	}
}
