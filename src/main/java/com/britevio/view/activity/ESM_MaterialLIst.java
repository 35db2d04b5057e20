/*
 * Shows and edits the material list for one proposal option stored in the local SQLite database.
 * The proposal and option keys come from the "ESM" shared preferences, and every query binds both
 * of them. onCreate fills the equipment header, then one row per grouped material with an editable
 * description, then the proposal notes. While loading, it keeps the original notes and
 * descriptions, so Save writes back only changed values and marks them unsynchronised. The email
 * button hands the proposal over to another activity.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.HashMap;

/**
 * The activity is the click listener for the save container and the email link. The back button
 * uses its own anonymous listener.
 */
public class ESM_MaterialLIst extends Activity implements OnClickListener {
	/**
	 * Opened lazily by getDB and shared by every query and update below.
	 */
	private SQLiteDatabase dB_;
	private LayoutInflater inflater;
	/**
	 * Both are read from preferences on first use and then cached for the life of the activity. If
	 * a preference key is absent, the value stays null and is re-read on each call.
	 */
	private String PROPOSAL_ID, OPTION_NAME;
	private LinearLayout ll_parent;

	private EditTextCustom edt_notes;
	/**
	 * Maps each row's tag (MaterialID, separator, MaterialName) to its description as loaded.
	 * updateDescription compares the edited text against this map to decide whether to write.
	 */
	private HashMap<String, String> hash_desc = new HashMap<String, String>();
	/**
	 * Used only as a separator inside tags. It contains no regex metacharacters, so String.split
	 * treats it literally. For example, "12" + separator + "Filter" splits back to ["12",
	 * "Filter"].
	 */
	private static String SPLIT_STRING = "48109783436729";
	/**
	 * Notes text as loaded by getNotes. saveNotes writes only when the field differs from it. If
	 * no master row exists it stays empty, so any non-empty text is written.
	 */
	private String mat_note = "";

	/**
	 * Order matters. registerUIEvents assigns edt_notes, which getNotes needs. ll_parent must be
	 * found before getMaterialList appends rows to it.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.esm_material_list_activity);
		TabUtls tuls = new TabUtls(this);
		tuls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
		tuls.setTabs(R.id.welcome_tab6);
		tuls.setDrawer1(false);
		TextViewDrawer drdr_notes_header = (TextViewDrawer) findViewById(androidx.media.R.id.title);
		drdr_notes_header.setText("Material List");
		ll_parent = (LinearLayout) findViewById(R.id.ll_container_material_list_esm);
		registerUIEvents();
		getModelData();
		getMaterialList();
		getNotes();
	}

	@Override
	protected void onRestart() {
		// Returning to the activity rechecks the technician's login for today.
		super.onRestart();
		// check login
		Utls.checkTodayLogin(this);
	}

	/**
	 * Lazy read of "ProposalID". Every query and the email intent depend on it.
	 */
	private String getProposalID() {
		if (PROPOSAL_ID == null) {
			PROPOSAL_ID = getSharedPreferences("ESM", Context.MODE_PRIVATE).getString(
					"ProposalID", null);
		}
		return PROPOSAL_ID;
	}

	/**
	 * Reads the "OptionID" key, despite the field name OPTION_NAME.
	 */
	private String getOptionID() {
		if (OPTION_NAME == null) {
			OPTION_NAME = getSharedPreferences("ESM", Context.MODE_PRIVATE).getString(
					"OptionID", null);
		}
		return OPTION_NAME;
	}

	/**
	 * Fills the equipment header. It first reads the IsSysOrEquipment flag of the option, then
	 * picks one of two column layouts. In both, NULL columns become empty strings so concatenation
	 * never prints "null".
	 */
	private void getModelData() {
		Cursor cursor, cc1 = null;
		try {
			cursor = getDB()
					.rawQuery(
							"SELECT IsSysOrEquipment FROM esm_proposal_options "
									+ "WHERE ProposalID = ? AND OptionID = ?",
							new String[] { getProposalID(), getOptionID() });
		} catch (Exception e) {
			// If the flag query fails, the header is left as laid out and nothing else runs.
			e.printStackTrace();
			return;
		}
		try {
			while (cursor.moveToNext()) {
				// Flag 1: a single equipment line built from type name, model name and model
				// number.
				if (cursor.getInt(0) == 1) {
					cc1 = getDB()
							.rawQuery(
									"SELECT CASE WHEN options.SysOrEquipmentTypeName IS NULL THEN ''"
											+ " ELSE options.SysOrEquipmentTypeName END AS EquipmentTypeName,"
											+ " CASE WHEN options.ModelNumber IS NULL THEN ''"
											+ " ELSE options.ModelNumber END AS ModelNumbers,"
											+ " CASE WHEN options.ModelNameNew IS NULL THEN ''"
											+ " ELSE options.ModelNameNew END AS ModelName,"
											+ "CASE WHEN options.Dimensions IS NULL THEN ''"
											+ " ELSE options.Dimensions END AS Dimensions "
											+ "FROM esm_proposal_options AS options "
											+ " WHERE options.ProposalID = ? AND options.OptionID = ?",
									new String[] { getProposalID(),
											getOptionID() });
				} else {
					// Other flags: the aliases differ. CompEquipmentTypes becomes
					// EquipmentTypeName and SysOrEquipmentName becomes ModelNumbers. IsSpecific,
					// ModelNumber and SysOrEquipmentTypeName are also selected for the branch
					// below.
					cc1 = getDB()
							.rawQuery(
									"SELECT CASE WHEN options.CompEquipmentTypes IS NULL THEN '' "
											+ "ELSE options.CompEquipmentTypes END AS EquipmentTypeName, "
											+ "CASE WHEN options.ModelNameNew IS NULL THEN '' "
											+ "ELSE options.ModelNameNew END AS ModelName, "
											+ "CASE WHEN options.SysOrEquipmentName IS NULL THEN '' "
											+ "ELSE options.SysOrEquipmentName END AS ModelNumbers,"
											+ "CASE WHEN options.Dimensions IS NULL THEN '' "
											+ "ELSE options.Dimensions END AS Dimensions,"
											+ "IsSpecific,ModelNumber,SysOrEquipmentTypeName "
											+ "FROM esm_proposal_options AS options "
											+ " WHERE options.ProposalID = ? AND options.OptionID = ?",
									new String[] { getProposalID(),
											getOptionID() });
				}
				if (cc1 != null) {
					while (cc1.moveToNext()) {
						// Re-reads the outer cursor's flag to pick which layout of cc1 to render.
						if (cursor.getInt(0) == 1) {
							TextViewDrawer tv1 = (TextViewDrawer) findViewById(R.id.tv_equipment_name_material_list1);
							tv1.setText(cc1.getString(cc1
									.getColumnIndex("EquipmentTypeName"))
									+ " "
									+ cc1.getString(cc1
											.getColumnIndex("ModelName"))
									+ " "
									+ cc1.getString(cc1
											.getColumnIndex("ModelNumbers")));
							tv1.setVisibility(View.VISIBLE);
						} else {
							// IsSpecific 1 means the type, name and number columns hold parallel
							// pipe-separated lists. The limit -1 keeps empty entries so positions
							// stay aligned, e.g. "A||C" gives ["A", "", "C"].
							if (cc1.getInt(cc1.getColumnIndex("IsSpecific")) == 1) {
								String[] eqp_typ = cc1.getString(
										cc1.getColumnIndex("EquipmentTypeName"))
										.split("\\|", -1);
								String[] model_name = cc1.getString(
										cc1.getColumnIndex("ModelName")).split(
										"\\|", -1);
								String[] model_numbers = cc1.getString(
										cc1.getColumnIndex("ModelNumbers"))
										.split("\\|", -1);
								for (int i = 0; i < eqp_typ.length; i++) {
									try {
										String equip = "";
										String equi_name = "";
										String model_number = "";
										if (eqp_typ.length > i) {
											equip = eqp_typ[i];
										}
										if (model_name.length > i) {
											equi_name = model_name[i];
										}
										if (model_numbers.length > i) {
											model_number = model_numbers[i];
										}
										if (i == 0) {
											TextViewDrawer tv1 = (TextViewDrawer) findViewById(R.id.tv_equipment_name_material_list1);
											tv1.setText(equip + " " + equi_name
													+ " " + model_number);
											tv1.setVisibility(View.VISIBLE);
										} else if (i == 1) {
											TextViewDrawer tv1 = (TextViewDrawer) findViewById(R.id.tv_equipment_name_material_list2);
											tv1.setText(equip + " " + equi_name
													+ " " + model_number);
											tv1.setVisibility(View.VISIBLE);
										} else if (i == 2) {
											TextViewDrawer tv1 = (TextViewDrawer) findViewById(R.id.tv_equipment_name_material_list3);
											tv1.setText(equip + " " + equi_name
													+ " " + model_number);
											tv1.setVisibility(View.VISIBLE);
										}
									} catch (Exception e) {
									}
								}
								// Dimensions are shown once, after the lines, and only in the
								// IsSpecific case.
								TextViewDrawer tv_dimennsion = (TextViewDrawer) findViewById(R.id.tv_dimension_matlist);
								tv_dimennsion.setText("Dimension: "
										+ cc1.getString(cc1.getColumnIndex("Dimensions")));
							} else {
								// Non-specific: one line of the form "type : model number".
								TextViewDrawer tv1 = (TextViewDrawer) findViewById(R.id.tv_equipment_name_material_list1);
								tv1.setText(cc1.getString(cc1
										.getColumnIndex("SysOrEquipmentTypeName"))
										+ " : "
										+ cc1.getString(cc1
												.getColumnIndex("ModelNumber")));
								tv1.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				// Each outer row opens its own cc1, so it is closed per iteration.
				cc1.close();
			}
			cursor.close();
		} catch (Exception e) {
			// A failure midway leaves whatever header lines were already set.
			e.printStackTrace();
		}
	}

	private void getMaterialData() {

		try {
			Cursor cc = getDB()
					.rawQuery(
							"SELECT IsSysOrEquipment FROM esm_proposal_options "
									+ "WHERE ProposalID = ? AND OptionID = ?",
							new String[] { getProposalID(), getOptionID() });
			Cursor cursor = null;
			Log.w("jaba", getProposalID() + "             " + getOptionID());
			while (cc.moveToNext()) {
				if (cc.getInt(0) == 1)
					cursor = getDB()
							.rawQuery(
									"SELECT CASE WHEN options.SysOrEquipmentTypeName IS NULL THEN '' "
											+ "ELSE options.SysOrEquipmentTypeName END AS EquipmentTypeName, "
											+ "CASE WHEN data.ModelNo IS NULL THEN '' ELSE data.ModelNo "
											+ "END AS ModelNo, CASE WHEN options.ModelNameNew IS NULL "
											+ "THEN '' ELSE options.ModelNameNew END AS ModelName, "
											+ "CASE WHEN data.MfgName IS NULL THEN '' ELSE "
											+ "data.MfgName END AS MfgName, CASE WHEN data.ManufacturedHousing "
											+ "IS NULL THEN '' ELSE data.ManufacturedHousing END AS ManufacturedHousing, "
											+ "CASE WHEN data.FurnaceType IS NULL THEN '' ELSE data.FurnaceType "
											+ "END AS FurnaceType, CASE WHEN data.SuctionSize IS NULL THEN '' "
											+ "ELSE data.SuctionSize END AS SuctionSize, CASE WHEN model.TechnicalDesc "
											+ "IS NULL THEN '' ELSE model.TechnicalDesc END AS TechnicalDesc, "
											+ "CASE WHEN options.Benefits IS NULL THEN '' ELSE options.Benefits "
											+ "END AS Benefits, CASE WHEN data.InputRating IS NULL THEN '' "
											+ "ELSE data.InputRating END AS InputRating, "
											+ "CASE WHEN data.AFUE IS NULL THEN '' ELSE data.AFUE END AS AFUE, "
											+ "CASE WHEN data.EAE IS NULL THEN data.EAE ELSE data.EAE END AS EAE, "
											+ "CASE WHEN data.BasicModel IS NULL THEN '' ELSE data.BasicModel "
											+ "END AS BasicModel, CASE WHEN data.SEERHigh IS NULL THEN '' "
											+ "ELSE data.SEERHigh END AS SEER, CASE WHEN data.EERHigh IS NULL "
											+ "THEN '' ELSE data.EERHigh END AS EER, CASE WHEN data.LiquidLineSize "
											+ "IS NULL THEN '' ELSE data.LiquidLineSize END AS LiquidLineSize, "
											+ "CASE WHEN data.Phase IS NULL THEN '' ELSE data.Phase END AS Phase, "
											+ "CASE WHEN data.EF IS NULL THEN '' ELSE data.EF END AS EF, "
											+ "CASE WHEN data.PE IS NULL THEN '' ELSE data.PE END AS PE, "
											+ "CASE WHEN data.ElecCommMotor IS NULL THEN '' ELSE data.ElecCommMotor "
											+ "END AS ElecCommMotor,'NA' as CoolingCapacity FROM esm_proposal_options"
											+ " AS options LEFT JOIN esm_equipment_data AS data ON options.SysOrEquipmentID "
											+ "= data.ID LEFT JOIN esm_model AS model ON data.ModelID = model.ID "
											+ "WHERE options.ProposalID = ? AND options.OptionID = ?",
									new String[] { getProposalID(),
											getOptionID() });
				else
					cursor = getDB()
							.rawQuery(
									"SELECT CASE WHEN options.SysOrEquipmentTypeName IS NULL THEN '' "
											+ "ELSE options.SysOrEquipmentTypeName END AS EquipmentTypeName, "
											+ "CASE WHEN variant.SeriesName IS NULL THEN '' ELSE "
											+ "variant.SeriesName END AS ModelNo, CASE WHEN options.ModelNameNew IS NULL "
											+ "THEN '' ELSE options.ModelNameNew END AS ModelName, 'NA' AS MfgName, "
											+ "'NA' AS ManufacturedHousing, 'NA' AS FurnaceType, "
											+ "'NA' AS SuctionSize, CASE WHEN data.TechnicalDesc IS NULL "
											+ "THEN '' ELSE data.TechnicalDesc END AS TechnicalDesc, "
											+ "CASE WHEN options.Benefits IS NULL THEN '' ELSE options.Benefits "
											+ "END AS Benefits, 'NA' AS InputRating, 'NA' AS AFUE, "
											+ "'NA' AS EAE, 'NA' AS BasicModel, CASE WHEN variant.SEER "
											+ "IS NULL THEN '' ELSE variant.SEER END AS SEER, "
											+ "CASE WHEN variant.EER IS NULL THEN '' ELSE "
											+ "variant.EER END AS EER, 'NA' AS LiquidLineSize,"
											+ " CASE WHEN variant.Phase IS NULL THEN '' ELSE "
											+ "variant.Phase END AS Phase, 'NA' AS EF,"
											+ " 'NA' AS PE, 'NA' AS ElecCommMotor, "
											+ "CASE WHEN variant.CoolingCapacity IS NULL THEN '' "
											+ "ELSE variant.CoolingCapacity END AS CoolingCapacity"
											+ " FROM esm_proposal_options AS options LEFT JOIN "
											+ "esm_complete_system_pre_defined AS data ON options.SysOrEquipmentID"
											+ " = data.ID LEFT Join esm_complete_system_variant AS variant ON "
											+ "variant.CompleteSysID = options.SysOrEquipmentID WHERE options.ProposalID = ? AND "
											+ "options.OptionID = ?",
									new String[] { getProposalID(),
											getOptionID() });
			}
			cc.close();

			if (cursor != null)
				while (cursor.moveToNext()) {
					setTvText(R.id.tv_manufac_name_mat_list, cursor.getString(cursor
							.getColumnIndex("MfgName")));
					setTvText(R.id.tv_manufac_housing_mat_list,
							cursor.getString(cursor
									.getColumnIndex("ManufacturedHousing")));
					setTvText(R.id.tv_furnace_type_mat_list, cursor.getString(cursor
							.getColumnIndex("FurnaceType")));
					setTvText(R.id.tv_heating_capacity_mat_list, "NA");
					setTvText(R.id.tv_suction_size_mat_list, cursor.getString(cursor
							.getColumnIndex("SuctionSize")));
					setTvTextSplit(R.id.tv_tech_desc_mat_list, cursor.getString(cursor
							.getColumnIndex("TechnicalDesc")));
					setTvTextSplit(R.id.tv_benefits_mat_list, cursor.getString(cursor
							.getColumnIndex("Benefits")));
					setTvText(R.id.tv_input_rating_mat_list, cursor.getString(cursor
							.getColumnIndex("InputRating")));
					setTvText(R.id.tv_afue_mat_list, cursor.getString(cursor
							.getColumnIndex("AFUE")));
					setTvText(R.id.tv_eae_mat_list, cursor.getString(cursor
							.getColumnIndex("EAE")));
					setTvText(R.id.tv_basic_model_mat_list, cursor.getString(cursor
							.getColumnIndex("BasicModel")));
					setTvText(R.id.tv_cooling_capacity_mat_list, cursor.getString(cursor
							.getColumnIndex("CoolingCapacity")));
					setTvText(R.id.tv_seer_mat_list, cursor.getString(cursor
							.getColumnIndex("SEER")));
					setTvText(R.id.tv_eer_mat_list, cursor.getString(cursor
							.getColumnIndex("EER")));
					setTvText(R.id.tv_speed_mat_list, "NA");
					setTvText(R.id.tv_liquid_line_mat_list, cursor.getString(cursor
							.getColumnIndex("LiquidLineSize")));
					setTvText(R.id.tv_phase_mat_list, cursor.getString(cursor
							.getColumnIndex("Phase")));
					setTvText(R.id.tv_ef_mat_list, cursor.getString(cursor
							.getColumnIndex("EF")));
					setTvText(R.id.tv_pe_mat_list, cursor.getString(cursor
							.getColumnIndex("PE")));
					setTvText(R.id.tv_elec_commu_motor_mat_list, cursor
							.getString(cursor.getColumnIndex("ElecCommMotor")));
				}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row per material. The option's flag is bound as "1" or "0" into the join on
	 * esm_material.IsSysOrEquipment, so part numbers come only from catalog rows of the matching
	 * kind. Rows with the same MaterialID and MaterialName are grouped and their Quantity summed;
	 * e.g. quantities 2 and 3 show as 5. Names are sorted case-insensitively.
	 */
	private void getMaterialList() {
		try {
			Cursor master_cursor = getDB()
					.rawQuery(
							"SELECT IsSysOrEquipment FROM esm_proposal_options "
									+ "WHERE ProposalID = ? AND OptionID = ?",
							new String[] { getProposalID(), getOptionID() });
			while (master_cursor.moveToNext()) {
				String str = "0";
				if (master_cursor.getInt(0) == 1)
					str = "1";
				Cursor cursor = getDB().rawQuery(
						"SELECT esm_mat.MaterialID AS MaterialID,sum(esm_mat.Quantity) AS Quantity, "
								+ "esm_mat.MaterialName, (CASE WHEN mat.MfgPartNo IS NULL THEN '' ELSE "
								+ "mat.MfgPartNo END) AS MfgPartNo, (CASE WHEN mat.WholesalePartNo IS "
								+ "NULL THEN '' ELSE mat.WholesalePartNo END) AS WholesalePartNo, "
								+ "(CASE WHEN esm_mat.Description IS NULL THEN '' ELSE esm_mat.Description "
								+ "END) AS Description FROM esm_proposal_materials AS esm_mat LEFT JOIN "
								+ "esm_material AS mat ON mat.MatID = esm_mat.MaterialID AND mat.EqTypeID "
								+ "= esm_mat.EquipmentTypeID AND mat.IsSysOrEquipment = ? WHERE esm_mat.ProposalID "
								+ "= ? AND esm_mat.ProposalOptionID = ?  "
								+ " GROUP BY esm_mat.MaterialID,esm_mat.MaterialName "
								+ " ORDER BY  esm_mat.MaterialName COLLATE NOCASE ASC",
						new String[] { str, getProposalID(), getOptionID() });
				while (cursor.moveToNext()) {
					// The row layout must keep this child order: name, quantity, manufacturer
					// part, wholesale part, then a FrameLayout wrapping the description EditText.
					// updateDescription reads index 4 the same way.
					LinearLayout lli_row = (LinearLayout) getInflater().inflate(
							R.layout.esm_material_list_row, null);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					// A 1-pixel top margin separates consecutive rows.
					lp.setMargins(0, 1, 0, 0);
					lli_row.setLayoutParams(lp);
					TextViewDrawer tv = (TextViewDrawer) lli_row.getChildAt(0);
					tv.setText(cursor.getString(cursor.getColumnIndex("MaterialName")));
					tv = (TextViewDrawer) lli_row.getChildAt(1);
					tv.setText(cursor.getString(cursor.getColumnIndex("Quantity")));
					tv = (TextViewDrawer) lli_row.getChildAt(2);
					tv.setText(cursor.getString(cursor.getColumnIndex("MfgPartNo")));
					tv = (TextViewDrawer) lli_row.getChildAt(3);
					tv.setText(cursor.getString(cursor.getColumnIndex("WholesalePartNo")));
					FrameLayout fram = (FrameLayout) lli_row.getChildAt(4);
					EditTextCustom edt = (EditTextCustom) fram.getChildAt(0);
					edt.setText(cursor.getString(cursor.getColumnIndex("Description")));
					// The tag identifies the row for saving. It is stored both on the EditText and
					// in hash_desc together with the loaded description.
					String tag = cursor.getString(cursor.getColumnIndex("MaterialID"))
							+ SPLIT_STRING
							+ cursor.getString(cursor.getColumnIndex("MaterialName"));
					edt.setTag(tag);
					hash_desc.put(tag,
							cursor.getString(cursor.getColumnIndex("Description")));
					Log.w("tag", tag + "             --         "
							+ cursor.getString(cursor.getColumnIndex("Description")));
					ll_parent.addView(lli_row);
				}
				cursor.close();
			}
			master_cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks every row in ll_parent and writes back only descriptions whose text differs from the
	 * loaded value. The update matches MaterialID, MaterialName, proposal and option, so it covers
	 * every underlying row merged into that grouped line. Each write also resets SynchStatus to 0
	 * and stamps EditedDate.
	 */
	private void updateDescription() {
		ContentValues c = new ContentValues();
		LinearLayout lli_equipment;
		int childs = ll_parent.getChildCount();
		for (int i = 0; i < childs; i++) {
			// The try is per row, so one row that fails to cast or update does not stop the
			// others.
			try {
				lli_equipment = (LinearLayout) ll_parent.getChildAt(i);
				FrameLayout fram = (FrameLayout) lli_equipment.getChildAt(4);
				EditTextCustom edt = (EditTextCustom) fram.getChildAt(0);
				String tag = edt.getTag().toString();
				String desc = edt.getText().toString();
				Log.w("tag2", tag + "  -- " + desc);
				// Rows whose tag was never recorded are skipped without a write.
				if (hash_desc.containsKey(tag)) {
					String desc1 = hash_desc.get(edt.getTag());
					Log.w("tag4", tag + " -- " + desc1);
					if (!desc1.equals(desc)) {
						// Recovers [MaterialID, MaterialName] from the tag. A material name
						// containing the separator would yield more parts, and only the first part
						// of the name would be used.
						String[] str = tag.split(SPLIT_STRING);
						Log.w("tag3", str[0] + "," + str[1]);
						// One ContentValues is reused across rows, so it is cleared before each
						// update.
						c.clear();
						c.put("Description", desc);
						c.put("SynchStatus", 0);
						c.put("EditedDate", ESMUtils.getCurrentDate());
						// update returns the number of rows changed, which is logged.
						Log.w("tag update",
								getDB().update("esm_proposal_materials",
										c,
										"MaterialID = ? AND ProposalID = ? AND ProposalOptionID = ? AND "
												+ "MaterialName=?",
										new String[] {
												str[0],
												getProposalID(),
												getOptionID(), str[1] })
										+ "");
						try {
							// Also marks the proposal master and the option as unsynchronised.
							// Failures here are ignored, and the description update above has
							// already been applied.
							ESMUtils.updateSynchStatusMaster(this,
									getProposalID());
							ESMUtils.updateSynchStatusOption(this,
									getProposalID(), getOptionID());
						} catch (Exception e) {
						}
					} else
						Log.w("tag else", "no match");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads MaterialListNotes for the proposal into the notes field and keeps a copy in mat_note
	 * for change detection. NULL becomes an empty string, and if several rows match, the last one
	 * wins.
	 */
	private void getNotes() {
		try {
			Cursor cc = getDB().rawQuery(
					"SELECT CASE WHEN master.MaterialListNotes  IS NULL THEN '' "
							+ "ELSE master.MaterialListNotes END AS Notes "
							+ " FROM esm_proposal_master AS master "
							+ "WHERE master.ProposalID=?",
					new String[] { getProposalID() });
			while (cc.moveToNext()) {
				edt_notes.setText(cc.getString(0));
				mat_note = cc.getString(0);
			}
			cc.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Notes are written first, and only when changed, together with the current technician's ID
	 * and name. Descriptions are saved afterwards. Because both steps share one try, an exception
	 * in the notes update skips the description step.
	 */
	private void saveNotes() {
		try {
			if (!mat_note.equals(edt_notes.getText().toString())) {
				ContentValues c = new ContentValues();
				c.put("MaterialListNotes", edt_notes.getText().toString());
				c.put("SynchStatus", 0);
				c.put("EditedDate", ESMUtils.getCurrentDate());
				c.put("EditByID", Technician.getInstance(this).getID());
				c.put("EditByUName", Technician.getInstance(this).getName());
				getDB().update("esm_proposal_master", c, "ProposalID=?",
						new String[] { getProposalID() });
			}
			updateDescription();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before getNotes because it assigns edt_notes. Back just finishes without saving,
	 * and the settings button is hidden on this screen.
	 */
	private void registerUIEvents() {
		Button btn = (Button) findViewById(R.id.btnBack);
		edt_notes = (EditTextCustom) findViewById(R.id.edt_notes_materila_list_esm);
		((LinearLayout) findViewById(R.id.ll_save_mat_list))
				.setOnClickListener(this);
		((TextViewDrawer) findViewById(R.id.btn_email_material_list))
				.setOnClickListener(this);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		btn = (Button) findViewById(R.id.btnSettings);
		btn.setVisibility(View.GONE);
	}

	private void setTvText(int res_id, String str) {
		try {
			TextViewDrawer tv = (TextViewDrawer) findViewById(res_id);
			tv.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTvTextSplit(int res_id, String str) {
		try {
			TextViewDrawer tv = (TextViewDrawer) findViewById(res_id);
			tv.setText(str.replace("|", "\n"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// saveNotes catches its own exceptions, so the success toast and finish follow regardless
		// of whether the writes succeeded.
		if (id == R.id.ll_save_mat_list) {
			// save notes and edited descriptions
			saveNotes();
			ESMUtils.showSuccessToast(this, "Saved successfully");
			this.finish();
		} else if (id == R.id.btn_email_material_list) {
			// The email screen receives the proposal ID and the "MaterialList" type. The option ID
			// is not passed in the intent.
			Intent intent = new Intent(this, ESMProposalOptionEmail.class);
			intent.putExtra("ProposalID", getProposalID());
			intent.putExtra("Type", "MaterialList");
			startActivity(intent);
		}
	}

	/**
	 * Opens the private "hvac" database on first use and reopens it if it has been closed, so
	 * callers always get an open handle.
	 */
	private SQLiteDatabase getDB() {
		if (dB_ == null)
			dB_ = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		if (!dB_.isOpen())
			dB_ = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		return dB_;
	}

	/**
	 * Fetched once from the system service and reused for every row inflation.
	 */
	private LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater;
	}
}
