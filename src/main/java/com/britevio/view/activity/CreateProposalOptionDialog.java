/*
 * Shows a slide-up picker that lists either equipment/complete-system rows or model rows read from
 * the local SQLite database, filtered by extras on the launching intent, and hands the tapped row
 * back to the caller. onCreate inflates the layout and calls initUi, which reads the "DialogFor"
 * extra, runs getEquipmentData or the no-argument getModelData_NewEquipFilter, and binds the
 * resulting JSONObject list to CreateProposalOptionAdapter. Tapping a row puts it on the launching
 * intent as "result" and finishes with RESULT_OK. The outside container and the close icon both
 * route through onBackPressed. Each query method builds its SQL text alongside an argument list
 * whose order must match the ? placeholders one for one.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.CreateProposalOptionAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as both the click listener for the close icon and the touch listener for the outer
 * container, so both gestures share one dismissal path.
 */
public class CreateProposalOptionDialog extends Activity implements View.OnClickListener,View.OnTouchListener{

	/**
	 * Bound to the view with id imgSearchEquipClose; registerUi makes a click on it close the
	 * dialog.
	 */
	ImageView imgPropClose;
	/**
	 * Root area around the list; any touch on it closes the dialog through onTouch.
	 */
	LinearLayout containerOutside;
	/**
	 * Written only by getModelData from the intent extras; initUi and the filter methods read
	 * their own local copies instead.
	 */
	String EquipmentTypeID,BrandID;
	
	/**
	 * Order matters: the layout must be set before initUi calls findViewById, and registerUi needs
	 * the views that initUi has bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the dialog layout that holds the list, the warning text and the close icon.
		setContentView(R.layout.create_proposal_option_dlg);	
		// Binds views, runs the query chosen by DialogFor and attaches the adapter.
		initUi();
		// Must follow initUi, since it calls methods on fields that initUi assigns.
		registerUi();
		// Slides the dialog in from the bottom; every close path plays the reverse top_to_bottom
		// animation.
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}
	/**
	 * Builds the list from the intent extras; any exception in the body is caught and printed,
	 * which leaves the list without an adapter.
	 */
	private void initUi() {
		containerOutside=(LinearLayout)findViewById(R.id.containerOutside);
		imgPropClose=(ImageView)findViewById(R.id.imgSearchEquipClose);		
		// getStringExtra returns null when the extra is absent, and the equalsIgnoreCase call on
		// it then throws into the catch below.
		String strDialogFor=getIntent().getStringExtra("DialogFor");
		try {
			// Starts empty, so a DialogFor that is neither "Equipment" nor "Model"
			// (case-insensitive) shows no rows and turns on the warning.
			ArrayList<JSONObject> list_objects = new ArrayList<JSONObject>();
			if (strDialogFor.equalsIgnoreCase("Equipment")) {
				list_objects = getEquipmentData();
			} else if (strDialogFor.equalsIgnoreCase("Model")) {
				list_objects = getModelData_NewEquipFilter();
			}
			// The warning line is the only empty-state cue. The query methods swallow their own
			// errors, so a failed query also shows it.
			TextViewDrawer tv_warning_text = (TextViewDrawer) findViewById(R.id.tv_warning_text_step5_popup);
			// Visible only when the chosen query produced no rows; hidden otherwise.
			if(list_objects.isEmpty()){
				tv_warning_text.setVisibility(View.VISIBLE);
			}else{
				tv_warning_text.setVisibility(View.GONE);
				
			}

			// The adapter gets the same DialogFor string that chose the query.
			ListView lvItems = (ListView) findViewById(R.id.lvItems);
			lvItems.setAdapter(new CreateProposalOptionAdapter(this,
					list_objects, strDialogFor));
			// The selection handler returns the row and closes the dialog in one step.
			lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapter, View arg1,
						int pos, long item) {
					// Reuses the launching intent, so the caller receives every filter extra it
					// sent along with the new "result" extra.
					Intent intent = getIntent();
					// Stores the string form of the adapter's item at the tapped position.
					intent.putExtra("result", adapter.getItemAtPosition(pos)
							.toString());
					// setResult must come before finish for the caller to see RESULT_OK and the
					// intent.
					setResult(RESULT_OK, intent);
					finish();
					// Called after finish so the dialog slides down instead of using the default
					// exit animation.
					overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
				}
			});
			
		} catch (Exception e) {
			// Reached for a missing DialogFor or a view lookup failure; the screen then stays open
			// with no rows bound.
			e.printStackTrace();
		}
	
	}
	/**
	 * 
	 * get Simplfied Equipment List based on Filter Parameters
	 */
	public ArrayList<JSONObject> getEQuipmentSimply(Activity activity,Intent intent) {
		// Runs the same equipment or complete-system search as getEquipmentData, but takes the
		// activity and intent as parameters instead of using this dialog's own. Any exception ends
		// the search and returns the rows gathered so far, which may be none.
		ArrayList<JSONObject> list_objects = new ArrayList<JSONObject>();
		try {
			// ESMUtils supplies the database handle; every query here is a rawQuery on it.
			SQLiteDatabase db = ESMUtils.getDB(activity);			
			String BrandID=intent.getStringExtra("BrandID");
			String IsSysOrEquipment=intent.getStringExtra("IsSysOrEquipment");
			String EquipmentTypeID=intent.getStringExtra("EquipmentTypeID");
			String ModelID=intent.getStringExtra("ModelID");
			String CapacityHigh=intent.getStringExtra("CapacityHigh");
			String CapacityLow=intent.getStringExtra("CapacityLow");
			String CapacityType=intent.getStringExtra("CapacityType");
			String AirflowID1=intent.getStringExtra("AirflowID1");
			String AirflowID2=intent.getStringExtra("AirflowID2");
			String AirflowID3=intent.getStringExtra("AirflowID3");
			String IsAirflowAvailable=intent.getStringExtra("IsAirflowAvailable");
			// Positional bind values: each add must happen in the same order as its ? is appended
			// to the SQL, or values land on the wrong columns.
			ArrayList<String> args = new ArrayList<String>();
					
			/**
			 * 
			 * Equipment Selected
			 */
			boolean AirflowFlag = false;
			// "1" selects single equipment from esm_equipment_data; any other value takes the
			// complete-system branch. A null IsSysOrEquipment throws, and the method returns an
			// empty list.
			if (IsSysOrEquipment.equals("1")) {
				// IsSpecific is a constant 0 and IDRef repeats ID, so rows from this branch carry
				// the same keys as complete-system rows.
				String sql = "Select eqp.ID,eqp.GrossMarginPer,eqp.TankSize, 0 as IsSpecific,eqp.ID as IDRef, eqp.ModelNo as DisplayName, eqp.ProposalTitle, eqp.Cost, eqp.Dimension as Dimension ,eqp.AHRICertRefNo as AHRINo from esm_equipment_data as eqp "
						+ "JOIN esm_brand_equipment_relation as eqprel on eqp.ID=eqprel.EquipmentID  where eqprel.BrandID=? and eqprel.ModelID=? and eqp.EquipmentTypeID = ?";
				// These three bind values match the three ? in the WHERE clause, in order: brand,
				// model, equipment type.
				args.add(BrandID);
				args.add(ModelID);
				args.add(EquipmentTypeID);

				// Airflow filtering applies only when the "IsAirflowAvailable" extra is exactly
				// "1".
				boolean isAirflowAvailable = IsAirflowAvailable.equals("1");
				/**
				 * Check for Airflow
				 */
				if (isAirflowAvailable) {
					// If at least one airflow id is not "0", a row passes when it matches any of
					// the nonzero ids. For ids 5, 0, 7 the clause becomes " and (
					// eqp.AirflowID1=? or eqp.AirflowID3=? ) " with 5 and 7 appended to args.
					if (!(AirflowID1.equals("0") && AirflowID2.equals("0") && AirflowID3
							.equals("0"))) {
						// Each nonzero id adds its own "=? or" term and its bind value at the same
						// time, which keeps SQL and args in step.
						String andSql = " and ( ";
						if (!AirflowID1.equals("0")) {
							andSql += " eqp.AirflowID1=? or";
							args.add(AirflowID1);
							AirflowFlag = true;
						}
						if (!AirflowID2.equals("0")) {
							andSql += " eqp.AirflowID2=? or";
							args.add(AirflowID2);
							AirflowFlag = true;
						}
						if (!AirflowID3.equals("0")) {
							andSql += " eqp.AirflowID3=? or";
							args.add(AirflowID3);
							AirflowFlag = true;
						}
						// The outer condition guarantees one nonzero id, so the flag is set
						// whenever this point is reached.
						if (AirflowFlag) {
							// Drops the final "or" (two characters) before closing the
							// parenthesis.
							andSql = andSql.substring(0,andSql.length() - 2);
							andSql += ") ";
							sql += andSql;
						}

					} else {
						// When all three ids are "0", a row must have all three airflow columns
						// equal to "0".
						sql += " and eqp.AirflowID1=?"
								+ " and  eqp.AirflowID2=?"
								+ " and eqp.AirflowID3=?";
						args.add(AirflowID1);
						args.add(AirflowID2);
						args.add(AirflowID3);
					}
				}

				/**
				 * Check for CapacityType as toonage or Tank
				 */
				if (CapacityType.equalsIgnoreCase("tonnage")) {
					// Tonnage mode uses only CapacityHigh, multiplied by 12000 and inlined, not
					// bound. For "2.5" this gives 30000.0, so a row passes when
					// CapacityHigh>=30000.0 and CapacityLow<=30000.0. A non-numeric value throws,
					// and the method returns an empty list.
					float maxCapa = Float.parseFloat(CapacityHigh);
					float cfmHigh = (maxCapa) * 12000;
					sql += "  and  CapacityHigh>="+ cfmHigh+ " and CapacityLow<="+ cfmHigh;
				} else if (CapacityType.equalsIgnoreCase("tank size")) {
					// Tank size mode uses an inclusive range: "40" and "50" give "TankSize between
					// 40 and 50". parseInt rejects decimals such as "40.5", which ends the method
					// with no rows.
					int maxCapa = Integer.parseInt(CapacityHigh);
					int minCapa = Integer.parseInt(CapacityLow);
					sql += "  and TankSize between "+ minCapa + " and "+ maxCapa;
				} else {
					// Any other CapacityType filters InputRating by the same inclusive integer
					// range. A null CapacityType throws before any branch is chosen.
					int maxCapa = Integer.parseInt(CapacityHigh);
					int minCapa = Integer.parseInt(CapacityLow);
					sql += "  and InputRating between "+ minCapa + " and "+ maxCapa;
				}
					// Sorting by model number fixes the order in which the list shows rows.
					sql+=" order by eqp.ModelNo";
				Log.i("query", "query: " + sql);
				
				// Converts args into the positional array rawQuery expects. Its length equals the
				// number of ? appended so far.
				Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
				while (cursor.moveToNext()) {
					// Columns are looked up by the aliases given in the SELECT (ID, IDRef,
					// DisplayName, AHRINo, Dimension).
					String id = cursor.getString(cursor.getColumnIndex("ID"));
					String IDRef = cursor
							.getString(cursor.getColumnIndex("IDRef"));
					String displayName = cursor.getString(cursor
							.getColumnIndex("DisplayName"));
					String AHRINo = cursor.getString(cursor
							.getColumnIndex("AHRINo"));
					String Dimensions = cursor.getString(cursor
							.getColumnIndex("Dimension"));
					String IsSpecific = cursor.getString(cursor.getColumnIndex("IsSpecific"));
					// Defaults to "0" and is read from the cursor only in equipment mode, where
					// the SELECT includes TankSize.
					String TankSize = "0";
					if(IsSysOrEquipment.equals("1")){
						TankSize = cursor.getString(cursor.getColumnIndex("TankSize"));
					}
					

					Log.i("Dimension", "Dimension: " + Dimensions);
					// Defaults that remain if the guarded reads below throw. The row is still
					// added with Cost "0" and an empty title.
					String Cost = "0";
					String ProposalTitle = "";
					// Errors here are deliberately dropped so a single unreadable field does not
					// end the loop.
					try {
						Cost = cursor.getString(cursor.getColumnIndex("Cost"));
						if (IsSysOrEquipment.equals("1"))
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("ProposalTitle"));
						else
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("DisplayName"));
					} catch (Exception e) {

					}

					// Both branches emit the same set of keys, so the adapter and the caller can
					// read any row without checking where it came from.
					JSONObject json_obj = new JSONObject();
					json_obj.put("ID", id);
					json_obj.put("IDRef", IDRef);
					json_obj.put("DisplayName", displayName);
					json_obj.put("Cost", Cost);
					json_obj.put("ProposalTitle", ProposalTitle);
					json_obj.put("AHRINo", AHRINo);
					// Set to "Equipment" for complete-system rows as well, so this key does not
					// tell the two branches apart; IsSysOrEquipment does.
					json_obj.put("ResultFrom", "Equipment");					
					json_obj.put("Dimension",Dimensions);
					json_obj.put("IsSysOrEquipment", IsSysOrEquipment);
					json_obj.put("IsSpecific", IsSpecific);
					json_obj.put("TankSize", TankSize);

					/** Set Defalut Gross Margin */
					String GrossMarginPer = cursor
							.getString(cursor
									.getColumnIndex("GrossMarginPer"));

					// "-1" in GrossMarginPer means no per-item margin, and the default for the
					// equipment type comes from ESMUtils.getMaginFromEqType instead. A null column
					// value throws here and ends the whole search with the rows added so far.
					if (!GrossMarginPer.equals("-1"))
						json_obj.put("DfltGrossMarginPer", GrossMarginPer);
					else
						json_obj.put("DfltGrossMarginPer", ESMUtils
								.getMaginFromEqType(activity,
										EquipmentTypeID, IsSysOrEquipment
												.equals("1")));

					/** Complete System Equipment Type Info */

					if (IsSysOrEquipment.equals("0")) {

						// Add Equipment Types Names
						String CompleteSystemTypeNames = getCompleteSystemTypeNames(id,activity);
						Log.i("CompEquipmentTypes", "CompEquipmentTypes: "+ CompleteSystemTypeNames);
						if (CompleteSystemTypeNames == null|| CompleteSystemTypeNames.equals("null"))
							CompleteSystemTypeNames = "";
						json_obj.put("CompEquipmentTypes",	CompleteSystemTypeNames);
						
						String SeriesNames = cursor.getString(cursor
								.getColumnIndex("ModelName"));
						Log.i("CompEquipmentTypes", "SeriesNames: "	+ SeriesNames);

						if (SeriesNames == null || SeriesNames.equals("null"))
							SeriesNames = "";
						json_obj.put("ModelName", SeriesNames);
						
						String ModelNumber = cursor.getString(cursor
								.getColumnIndex("SysOrEquipmentName"));
						Log.i("CompEquipmentTypes", "ModelNumber: "	+ ModelNumber);

						if (ModelNumber == null || ModelNumber.equals("null"))
							ModelNumber = "";
						json_obj.put("SysOrEquipmentName", ModelNumber);
					}
					list_objects.add(json_obj);
				}
				// Closed only after the loop finishes normally.
				cursor.close();

			}/**
			 * Complete System Selected
			 */
			else {
				
				
				// Complete-system mode joins each variant (tbl1) to its predefined system (tbl2).
				// The EquipmentTypeID extra is matched against tbl2.CSTypeID, and deleted
				// predefined systems are excluded.
				String sql = "Select tbl2.ID, tbl2.IsSpecific,tbl1.ID as IDRef, tbl2.CompleteSysName as DisplayName, tbl1.Cost, tbl1.AHRINo as AHRINo, tbl1.Dimensions as Dimension, tbl1.ProposalTitle,tbl1.GrossMarginPer,tbl1.SysOrEquipmentName,tbl2.ModelName from esm_complete_system_variant as\t"
						+ "tbl1 JOIN esm_complete_system_pre_defined as tbl2 ON tbl1.CompleteSysID=tbl2.ID  where tbl2.CSTypeID=? and tbl2.BrandID=? AND tbl2.IsDeleted = 0 ";
				// The order is the reverse of the equipment branch: type first, then brand,
				// matching the CSTypeID=? and BrandID=? order.
				args.add(EquipmentTypeID);
				args.add(BrandID);

				// Uses the same airflow rules as the equipment branch, but against the variant's
				// tbl1.AirflowID columns.
				boolean isAirflowAvailable = IsAirflowAvailable.equals("1");

				/**
				 * Check for Airflow
				 */
				if (isAirflowAvailable) {
					if (!(AirflowID1.equals("0") && AirflowID2.equals("0") && AirflowID3
							.equals("0"))) {

						String andSql = " and ( ";

						if (!AirflowID1.equals("0")) {
							andSql += " tbl1.AirflowID1=? or";
							args.add(AirflowID1);
							AirflowFlag = true;
						}

						if (!AirflowID2.equals("0")) {
							andSql += " tbl1.AirflowID2=? or";
							args.add(AirflowID2);
							AirflowFlag = true;
						}

						if (!AirflowID3.equals("0")) {
							andSql += " tbl1.AirflowID3=? or";
							args.add(AirflowID3);
							AirflowFlag = true;
						}
						if (AirflowFlag) {
							andSql = andSql.substring(0,andSql.length() - 2);
							andSql += ") ";
							sql += andSql;
						}

					} else {

						sql += " and tbl1.AirflowID1=?"
								+ " and  tbl1.AirflowID2=?"
								+ " and tbl1.AirflowID3=?";
						args.add(AirflowID1);
						args.add(AirflowID2);
						args.add(AirflowID3);
					}
				}

				// Capacity here is an exact Tonnage match bound to CapacityHigh; CapacityLow and
				// CapacityType are not used. Grouping by tbl2.ID yields one row per predefined
				// system, with the variant columns taken from one of its matching variants.
				sql += " and Tonnage=? group by tbl2.ID order by CompleteSysName";
				// Added last because the Tonnage placeholder is the last ? in the text.
				args.add(CapacityHigh);

				Log.i("query", "query: " + sql);
				// The bind array now holds type, brand, any airflow ids and the tonnage, in that
				// order.
				Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex("ID"));
					String IDRef = cursor.getString(cursor
							.getColumnIndex("IDRef"));
					String displayName = cursor.getString(cursor
							.getColumnIndex("DisplayName"));
					String AHRINo = cursor.getString(cursor
							.getColumnIndex("AHRINo"));
					String Dimensions = cursor.getString(cursor
							.getColumnIndex("Dimension"));
					String IsSpecific = cursor.getString(cursor
							.getColumnIndex("IsSpecific"));
					// This branch runs only when IsSysOrEquipment is not "1", so TankSize keeps
					// its "0" default.
					String TankSize = "0";
					if(IsSysOrEquipment.equals("1")){
						TankSize = cursor.getString(cursor.getColumnIndex("TankSize"));
					}

					Log.i("Dimension", "Dimension: " + Dimensions);
					String Cost = "0";
					String ProposalTitle = "";
					// Both paths read Cost. The title comes from ProposalTitle or from the
					// system's display name, depending on the mode flag.
					try {
						if (IsSysOrEquipment.equals("1")) {
							Cost = cursor.getString(cursor.getColumnIndex("Cost"));
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("ProposalTitle"));

						} else {
							Cost = cursor.getString(cursor.getColumnIndex("Cost"));
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("DisplayName"));
						}
					} catch (Exception e) {

					}
					// The margin comes from the variant row; "-1" triggers the same fallback as in
					// the equipment branch.
					String GrossMarginPer = cursor.getString(cursor
							.getColumnIndex("GrossMarginPer"));

					JSONObject json_obj = new JSONObject();
					json_obj.put("ID", id);
					json_obj.put("IDRef", IDRef);
					json_obj.put("DisplayName", displayName);
					json_obj.put("Cost", Cost);
					json_obj.put("ProposalTitle", ProposalTitle);
					json_obj.put("AHRINo", AHRINo);
					json_obj.put("ResultFrom", "Equipment");
					json_obj.put("Dimension", Dimensions);
					json_obj.put("IsSysOrEquipment", IsSysOrEquipment);
					json_obj.put("IsSpecific", IsSpecific);
					json_obj.put("TankSize", TankSize);
					
					
					// The fallback margin is looked up with the complete-system type id and false
					// for the equipment flag.
					if (!GrossMarginPer.equals("-1"))
						json_obj.put("DfltGrossMarginPer", GrossMarginPer);
					else
						json_obj.put("DfltGrossMarginPer",ESMUtils.getMaginFromEqType(activity,EquipmentTypeID,
										IsSysOrEquipment.equals("1")));

					/** Complete System Equipment Type */

					if (IsSysOrEquipment.equals("0")) {

						// Add Equipment Types Names
						String CompleteSystemTypeNames = getCompleteSystemTypeNames(id,activity);
						// The helper returns the system's equipment type names joined by '|', or
						// null when no type matched. Null and the literal text "null" are both
						// turned into "".
						Log.i("CompEquipmentTypes", "CompEquipmentTypes: "+ CompleteSystemTypeNames);
						if (CompleteSystemTypeNames == null|| CompleteSystemTypeNames.equals("null"))
							CompleteSystemTypeNames = "";
						json_obj.put("CompEquipmentTypes",CompleteSystemTypeNames);
						
						// ModelName and SysOrEquipmentName are selected by this query, so these
						// reads find real columns.
						String SeriesNames = cursor.getString(cursor
								.getColumnIndex("ModelName"));
						Log.i("CompEquipmentTypes", "SeriesNames: "+ SeriesNames);

						if (SeriesNames == null|| SeriesNames.equals("null"))
							SeriesNames = "";
						json_obj.put("ModelName", SeriesNames);
						
						// SysOrEquipmentName comes from the variant chosen by the grouping and
						// gets the same null handling.
						String ModelNumber = cursor.getString(cursor
								.getColumnIndex("SysOrEquipmentName"));
						Log.i("CompEquipmentTypes", "ModelNumber: "+ ModelNumber);

						if (ModelNumber == null|| ModelNumber.equals("null"))
							ModelNumber = "";
						json_obj.put("SysOrEquipmentName", ModelNumber);
					}

					list_objects.add(json_obj);
				}
				cursor.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns whatever was collected; an exception midway leaves a partial or empty list.
		return list_objects;
	}
	/**
	 * Called from initUi for "Equipment". It runs the same two-branch search as
	 * getEQuipmentSimply, reading extras from this dialog's own intent, and returns an empty or
	 * partial list on error.
	 */
	public ArrayList<JSONObject> getEquipmentData() {
		ArrayList<JSONObject> list_objects = new ArrayList<JSONObject>();
		try {
			// Opens the database with this activity as context; margin and type-name lookups below
			// also pass this dialog.
			SQLiteDatabase db = ESMUtils.getDB(this);			
			String BrandID=getIntent().getStringExtra("BrandID");
			String IsSysOrEquipment=getIntent().getStringExtra("IsSysOrEquipment");
			String EquipmentTypeID=getIntent().getStringExtra("EquipmentTypeID");
			String ModelID=getIntent().getStringExtra("ModelID");
			String CapacityHigh=getIntent().getStringExtra("CapacityHigh");
			String CapacityLow=getIntent().getStringExtra("CapacityLow");
			String CapacityType=getIntent().getStringExtra("CapacityType");
			String AirflowID1=getIntent().getStringExtra("AirflowID1");
			String AirflowID2=getIntent().getStringExtra("AirflowID2");
			String AirflowID3=getIntent().getStringExtra("AirflowID3");
			String IsAirflowAvailable=getIntent().getStringExtra("IsAirflowAvailable");
			ArrayList<String> args = new ArrayList<String>();
					
			/**
			 * 
			 * Equipment Selected
			 */
			boolean AirflowFlag = false;
			// "1" takes the single-equipment query. Any other value, including "0", takes the
			// complete-system query further down.
			if (IsSysOrEquipment.equals("1")) {
				String sql = "Select eqp.ID,eqp.GrossMarginPer,eqp.TankSize, 0 as IsSpecific,eqp.ID as IDRef, eqp.ModelNo as DisplayName, eqp.ProposalTitle, eqp.Cost, eqp.Dimension as Dimension ,eqp.AHRICertRefNo as AHRINo from esm_equipment_data as eqp "
						+ "JOIN esm_brand_equipment_relation as eqprel on eqp.ID=eqprel.EquipmentID  where eqprel.BrandID=? and eqprel.ModelID=? and eqp.EquipmentTypeID = ?";
				args.add(BrandID);
				args.add(ModelID);
				args.add(EquipmentTypeID);

				// Airflow, capacity and ordering rules below mirror getEQuipmentSimply exactly; a
				// change in one copy does not carry over to the other.
				boolean isAirflowAvailable = IsAirflowAvailable.equals("1");
				/**
				 * Check for Airflow
				 */
				if (isAirflowAvailable) {
					if (!(AirflowID1.equals("0") && AirflowID2.equals("0") && AirflowID3
							.equals("0"))) {
						String andSql = " and ( ";
						if (!AirflowID1.equals("0")) {
							andSql += " eqp.AirflowID1=? or";
							args.add(AirflowID1);
							AirflowFlag = true;
						}
						if (!AirflowID2.equals("0")) {
							andSql += " eqp.AirflowID2=? or";
							args.add(AirflowID2);
							AirflowFlag = true;
						}
						if (!AirflowID3.equals("0")) {
							andSql += " eqp.AirflowID3=? or";
							args.add(AirflowID3);
							AirflowFlag = true;
						}
						// Only closes the OR group when a term was added, so the SQL stays
						// balanced.
						if (AirflowFlag) {
							andSql = andSql.substring(0,andSql.length() - 2);
							andSql += ") ";
							sql += andSql;
						}

					} else {
						// All ids "0" means the equipment must have no airflow ids set, matched as
						// three bound "0" values.
						sql += " and eqp.AirflowID1=?"
								+ " and  eqp.AirflowID2=?"
								+ " and eqp.AirflowID3=?";
						args.add(AirflowID1);
						args.add(AirflowID2);
						args.add(AirflowID3);
					}
				}

				/**
				 * Check for CapacityType as toonage or Tank
				 */
				if (CapacityType.equalsIgnoreCase("tonnage")) {
					// For example, a CapacityHigh of "3" becomes 36000.0, which the row's
					// CapacityLow..CapacityHigh span must contain.
					float maxCapa = Float.parseFloat(CapacityHigh);
					float cfmHigh = (maxCapa) * 12000;
					sql += "  and  CapacityHigh>="+ cfmHigh+ " and CapacityLow<="+ cfmHigh;
				} else if (CapacityType.equalsIgnoreCase("tank size")) {
					int maxCapa = Integer.parseInt(CapacityHigh);
					int minCapa = Integer.parseInt(CapacityLow);
					sql += "  and TankSize between "+ minCapa + " and "+ maxCapa;
				} else {
					int maxCapa = Integer.parseInt(CapacityHigh);
					int minCapa = Integer.parseInt(CapacityLow);
					sql += "  and InputRating between "+ minCapa + " and "+ maxCapa;
				}
					sql+=" order by eqp.ModelNo";
				Log.i("query", "query: " + sql);
				
				// Any ? without a matching bind value, or an extra value, makes rawQuery throw
				// into the outer catch.
				Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex("ID"));
					String IDRef = cursor
							.getString(cursor.getColumnIndex("IDRef"));
					String displayName = cursor.getString(cursor
							.getColumnIndex("DisplayName"));
					String AHRINo = cursor.getString(cursor
							.getColumnIndex("AHRINo"));
					String Dimensions = cursor.getString(cursor
							.getColumnIndex("Dimension"));
					String IsSpecific = cursor.getString(cursor.getColumnIndex("IsSpecific"));
					String TankSize = "0";
					if(IsSysOrEquipment.equals("1")){
						TankSize = cursor.getString(cursor.getColumnIndex("TankSize"));
					}
					

					Log.i("Dimension", "Dimension: " + Dimensions);
					String Cost = "0";
					String ProposalTitle = "";
					try {
						Cost = cursor.getString(cursor.getColumnIndex("Cost"));
						if (IsSysOrEquipment.equals("1"))
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("ProposalTitle"));
						else
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("DisplayName"));
					} catch (Exception e) {

					}

					JSONObject json_obj = new JSONObject();
					json_obj.put("ID", id);
					json_obj.put("IDRef", IDRef);
					json_obj.put("DisplayName", displayName);
					json_obj.put("Cost", Cost);
					json_obj.put("ProposalTitle", ProposalTitle);
					json_obj.put("AHRINo", AHRINo);
					json_obj.put("ResultFrom", "Equipment");
					json_obj.put("Dimension",Dimensions);
					json_obj.put("IsSysOrEquipment", IsSysOrEquipment);
					json_obj.put("IsSpecific", IsSpecific);
					json_obj.put("TankSize", TankSize);

					/** Set Defalut Gross Margin */
					String GrossMarginPer = cursor
							.getString(cursor
									.getColumnIndex("GrossMarginPer"));

					// Falls back to the equipment type's default margin when the stored value is
					// "-1".
					if (!GrossMarginPer.equals("-1"))
						json_obj.put("DfltGrossMarginPer", GrossMarginPer);
					else
						json_obj.put("DfltGrossMarginPer", ESMUtils
								.getMaginFromEqType(CreateProposalOptionDialog.this,
										EquipmentTypeID, IsSysOrEquipment
												.equals("1")));

					/** Complete System Equipment Type Info */

					if (IsSysOrEquipment.equals("0")) {

						// Add Equipment Types Names
						String CompleteSystemTypeNames = getCompleteSystemTypeNames(id,CreateProposalOptionDialog.this);
						Log.i("CompEquipmentTypes", "CompEquipmentTypes: "+ CompleteSystemTypeNames);
						if (CompleteSystemTypeNames == null|| CompleteSystemTypeNames.equals("null"))
							CompleteSystemTypeNames = "";
						json_obj.put("CompEquipmentTypes",	CompleteSystemTypeNames);
						
						String SeriesNames = cursor.getString(cursor
								.getColumnIndex("ModelName"));
						Log.i("CompEquipmentTypes", "SeriesNames: "	+ SeriesNames);

						if (SeriesNames == null || SeriesNames.equals("null"))
							SeriesNames = "";
						json_obj.put("ModelName", SeriesNames);
						
						String ModelNumber = cursor.getString(cursor
								.getColumnIndex("SysOrEquipmentName"));
						Log.i("CompEquipmentTypes", "ModelNumber: "	+ ModelNumber);

						if (ModelNumber == null || ModelNumber.equals("null"))
							ModelNumber = "";
						json_obj.put("SysOrEquipmentName", ModelNumber);
					}
					list_objects.add(json_obj);
				}
				cursor.close();

			}/**
			 * Complete System Selected
			 */
			else {
				
				
				// Like the matching query in getEQuipmentSimply, this query leaves out predefined
				// systems marked deleted.
				String sql = "Select tbl2.ID, tbl2.IsSpecific,tbl1.ID as IDRef, tbl2.CompleteSysName as DisplayName, tbl1.Cost, tbl1.AHRINo as AHRINo, tbl1.Dimensions as Dimension, tbl1.ProposalTitle,tbl1.GrossMarginPer,tbl1.SysOrEquipmentName,tbl2.ModelName from esm_complete_system_variant as\t"
						+ "tbl1 JOIN esm_complete_system_pre_defined as tbl2 ON tbl1.CompleteSysID=tbl2.ID  where tbl2.CSTypeID=? and tbl2.BrandID=? AND tbl2.IsDeleted = 0 ";
				// Bind order follows the placeholders: CSTypeID first, BrandID second.
				args.add(EquipmentTypeID);
				args.add(BrandID);

				boolean isAirflowAvailable = IsAirflowAvailable.equals("1");

				/**
				 * Check for Airflow
				 */
				if (isAirflowAvailable) {
					if (!(AirflowID1.equals("0") && AirflowID2.equals("0") && AirflowID3
							.equals("0"))) {

						String andSql = " and ( ";

						if (!AirflowID1.equals("0")) {
							andSql += " tbl1.AirflowID1=? or";
							args.add(AirflowID1);
							AirflowFlag = true;
						}

						if (!AirflowID2.equals("0")) {
							andSql += " tbl1.AirflowID2=? or";
							args.add(AirflowID2);
							AirflowFlag = true;
						}

						if (!AirflowID3.equals("0")) {
							andSql += " tbl1.AirflowID3=? or";
							args.add(AirflowID3);
							AirflowFlag = true;
						}
						if (AirflowFlag) {
							andSql = andSql.substring(0,andSql.length() - 2);
							andSql += ") ";
							sql += andSql;
						}

					} else {

						sql += " and tbl1.AirflowID1=?"
								+ " and  tbl1.AirflowID2=?"
								+ " and tbl1.AirflowID3=?";
						args.add(AirflowID1);
						args.add(AirflowID2);
						args.add(AirflowID3);
					}
				}

				// One row per predefined system whose variant tonnage equals CapacityHigh exactly,
				// sorted by system name.
				sql += " and Tonnage=? group by tbl2.ID order by CompleteSysName";
				args.add(CapacityHigh);

				Log.i("query", "query: " + sql);
				Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex("ID"));
					String IDRef = cursor.getString(cursor
							.getColumnIndex("IDRef"));
					String displayName = cursor.getString(cursor
							.getColumnIndex("DisplayName"));
					String AHRINo = cursor.getString(cursor
							.getColumnIndex("AHRINo"));
					String Dimensions = cursor.getString(cursor
							.getColumnIndex("Dimension"));
					String IsSpecific = cursor.getString(cursor
							.getColumnIndex("IsSpecific"));
					String TankSize = "0";
					if(IsSysOrEquipment.equals("1")){
						TankSize = cursor.getString(cursor.getColumnIndex("TankSize"));
					}

					Log.i("Dimension", "Dimension: " + Dimensions);
					String Cost = "0";
					String ProposalTitle = "";
					try {
						if (IsSysOrEquipment.equals("1")) {
							Cost = cursor.getString(cursor.getColumnIndex("Cost"));
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("ProposalTitle"));

						} else {
							Cost = cursor.getString(cursor.getColumnIndex("Cost"));
							ProposalTitle = cursor.getString(cursor
									.getColumnIndex("DisplayName"));
						}
					} catch (Exception e) {

					}
					String GrossMarginPer = cursor.getString(cursor
							.getColumnIndex("GrossMarginPer"));

					JSONObject json_obj = new JSONObject();
					json_obj.put("ID", id);
					json_obj.put("IDRef", IDRef);
					json_obj.put("DisplayName", displayName);
					json_obj.put("Cost", Cost);
					json_obj.put("ProposalTitle", ProposalTitle);
					json_obj.put("AHRINo", AHRINo);
					json_obj.put("ResultFrom", "Equipment");
					json_obj.put("Dimension", Dimensions);
					json_obj.put("IsSysOrEquipment", IsSysOrEquipment);
					json_obj.put("IsSpecific", IsSpecific);
					json_obj.put("TankSize", TankSize);
					
					
					// Same "-1" fallback, using this dialog as the context.
					if (!GrossMarginPer.equals("-1"))
						json_obj.put("DfltGrossMarginPer", GrossMarginPer);
					else
						json_obj.put("DfltGrossMarginPer",	ESMUtils.getMaginFromEqType(this,EquipmentTypeID,
										IsSysOrEquipment.equals("1")));

					/** Complete System Equipment Type */

					if (IsSysOrEquipment.equals("0")) {

						// Add Equipment Types Names
						String CompleteSystemTypeNames = getCompleteSystemTypeNames(id,CreateProposalOptionDialog.this);
						// Null or "null" from the type-name helper is shown as an empty string.
						Log.i("CompEquipmentTypes", "CompEquipmentTypes: "+ CompleteSystemTypeNames);
						if (CompleteSystemTypeNames == null|| CompleteSystemTypeNames.equals("null"))
							CompleteSystemTypeNames = "";
						json_obj.put("CompEquipmentTypes",	CompleteSystemTypeNames);
						
						String SeriesNames = cursor.getString(cursor
								.getColumnIndex("ModelName"));
						Log.i("CompEquipmentTypes", "SeriesNames: "	+ SeriesNames);

						if (SeriesNames == null|| SeriesNames.equals("null"))
							SeriesNames = "";
						json_obj.put("ModelName", SeriesNames);
						
						String ModelNumber = cursor.getString(cursor
								.getColumnIndex("SysOrEquipmentName"));
						Log.i("CompEquipmentTypes", "ModelNumber: "	+ ModelNumber);

						if (ModelNumber == null|| ModelNumber.equals("null"))
							ModelNumber = "";
						json_obj.put("SysOrEquipmentName", ModelNumber);
					}

					list_objects.add(json_obj);
				}
				cursor.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty list here makes initUi show the warning text.
		return list_objects;
	}
	/**
	 * Lists every model for the type and brand extras, sorted by name, without equipment filters.
	 * It stores the two extras in the shared fields as a side effect.
	 */
	private ArrayList<JSONObject> getModelData(){
		ArrayList<JSONObject> list_objects=new ArrayList<JSONObject>();
		try {
			SQLiteDatabase db=ESMUtils.getDB(this);
			// Assigns the shared fields, which stay null until this method runs.
			EquipmentTypeID=getIntent().getStringExtra("EquipmentTypeID");
			BrandID=getIntent().getStringExtra("BrandID");
			// Two bind values: equipment type, then brand.
			String strSelect="Select ID, ModelName from esm_model where EqTypeID=? and BrandID=? order by ModelName";
			Log.i("query", "query: "+strSelect);
			Cursor cursor=db.rawQuery(strSelect, new String[] { EquipmentTypeID, BrandID });
			while (cursor.moveToNext()) {
				JSONObject json_obj=new JSONObject();
				String ID=cursor.getString(cursor.getColumnIndex("ID"));
				String DisplayName=cursor.getString(cursor
						.getColumnIndex("ModelName"));
				json_obj.put("ID", ID);
				json_obj.put("DisplayName", DisplayName);
				// Rows carry only ID, DisplayName and ResultFrom "Model"; the filter variants
				// below add ModelNameNew and IsSysOrEquipment.
				json_obj.put("ResultFrom", "Model");
			
				list_objects.add(json_obj);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_objects;
	}
	/**
	 * Two-step model filter like the no-argument version, but it reads a passed intent. It has no
	 * tank-size branch, no IsDeleted condition and no comma cleanup of the id list.
	 */
	private ArrayList<JSONObject> getModelData_NewEquipFilter(Intent intent) {
		ArrayList<JSONObject> list_objects = new ArrayList<JSONObject>();
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			String strSelect = "";

			String BrandID = intent.getStringExtra("BrandID");
			String IsSysOrEquipment = intent.getStringExtra("IsSysOrEquipment");
			String EquipmentTypeID = intent.getStringExtra("EquipmentTypeID");
			// The value is read and discarded; ModelID plays no part in this filter.
			intent.getStringExtra("ModelID");
			String CapacityHigh = intent.getStringExtra("CapacityHigh");
			String CapacityLow = intent.getStringExtra("CapacityLow");
			String CapacityType = intent.getStringExtra("CapacityType");
			String AirflowID1 = intent.getStringExtra("AirflowID1");
			String AirflowID2 = intent.getStringExtra("AirflowID2");
			String AirflowID3 = intent.getStringExtra("AirflowID3");
			String IsAirflowAvailable = intent.getStringExtra("IsAirflowAvailable");
			// Only equipment mode builds a list; any other IsSysOrEquipment value returns it
			// empty.
			if (IsSysOrEquipment.equals("1")) {

				strSelect = "SELECT ID,ModelName FROM esm_model AS model WHERE model.BrandID = ?"
						+ " AND  model.EqTypeID = ?";
				
				/**filter  Applied**/
				String querry = "SELECT CASE WHEN GROUP_CONCAT(CASE WHEN eqprel.ModelID IS NULL THEN '' ELSE eqprel.ModelID END) IS NULL THEN '' ELSE " +
						"GROUP_CONCAT(CASE WHEN eqprel.ModelID IS NULL THEN '' ELSE eqprel.ModelID END) END AS modelIDS FROM esm_equipment_data AS eqp " +
						"JOIN esm_brand_equipment_relation AS eqprel ON eqp.ID = eqprel.EquipmentID WHERE eqprel.BrandID = ? and eqp.EquipmentTypeID = ?";
				// The first query gathers the ModelID of every matching equipment row into one
				// comma-joined string. The CASE turns NULL ids and a NULL aggregate into ''. For
				// model ids 3, 3 and 8 it yields "3,3,8".
				ArrayList<String> queryArgs = new ArrayList<String>();
				queryArgs.add(BrandID);
				queryArgs.add(EquipmentTypeID);
				
				// Same airflow rules as the equipment search, applied to the equipment rows whose
				// model ids are collected.
				boolean AirflowFlag = false;
				boolean isAirflowAvailable = IsAirflowAvailable.equals("1");
				/**
				 * Check for Airflow
				 */
				if (isAirflowAvailable) {
					if (!(AirflowID1.equals("0") && AirflowID2.equals("0") && AirflowID3
							.equals("0"))) {
						String andSql = " and ( ";
						if (!AirflowID1.equals("0")) {
							andSql += " eqp.AirflowID1=? or";
							queryArgs.add(AirflowID1);
							AirflowFlag = true;
						}
						if (!AirflowID2.equals("0")) {
							andSql += " eqp.AirflowID2=? or";
							queryArgs.add(AirflowID2);
							AirflowFlag = true;
						}
						if (!AirflowID3.equals("0")) {
							andSql += " eqp.AirflowID3=? or";
							queryArgs.add(AirflowID3);
							AirflowFlag = true;
						}
						if (AirflowFlag) {
							andSql = andSql.substring(0,andSql.length() - 2);
							andSql += ") ";
							querry += andSql;
						}

					} else {
						querry += " and eqp.AirflowID1=?"
								+ " and  eqp.AirflowID2=?"
								+ " and eqp.AirflowID3=?";
						queryArgs.add(AirflowID1);
						queryArgs.add(AirflowID2);
						queryArgs.add(AirflowID3);
					}
				}

				/**
				 * Check for CapacityType as tonnage or input rating
				 */
				if (CapacityType.equalsIgnoreCase("tonnage")) {
					// The tonnage window uses CapacityHigh times 12000, for example "2" gives
					// 24000.0.
					float maxCapa = Float.parseFloat(CapacityHigh);
					float cfmHigh = (maxCapa) * 12000;
					querry += "  and  CapacityHigh>="+ cfmHigh+ " and CapacityLow<="
							+ cfmHigh;
				} else {
					// Every non-tonnage type uses an InputRating range here, including "tank
					// size".
					int maxCapa = Integer.parseInt(CapacityHigh);
					int minCapa = Integer.parseInt(CapacityLow);
					querry += "  and InputRating between "+ minCapa + " and "
							+ maxCapa;
				}

				querry+=" order by eqp.ModelNo";
				Log.i("query","query jaba1: "+querry);
				// The aggregate has no GROUP BY, so this query returns a single row.
				Cursor cursorModels=db.rawQuery(querry, queryArgs.toArray(new String[queryArgs.size()]));
				String modelIds="";
				// Keeps the last row's value, which is the one aggregate row.
				while(cursorModels.moveToNext()){
					modelIds=cursorModels.getString(0);
					
				}
				// When no equipment matched, the models are limited to ID -1, so the list comes
				// back empty unless a model has that ID.
				if(modelIds.trim().length()<1){
					strSelect+= " AND ID IN (-1)" ;
				}
				else {
					// The ids are inlined into the SQL, not bound, so strSelect keeps exactly two
					// placeholders.
					strSelect+=" AND ID IN ("+modelIds+")" ;
					
				}
				strSelect += " order BY ModelName";
				
				Log.i("query", "query jaba2: " + strSelect);
				// Brand first, then type, matching the model.BrandID=? and model.EqTypeID=? order.
				Cursor cursor = db.rawQuery(strSelect, new String[] { BrandID, EquipmentTypeID });
				while (cursor.moveToNext()) {
					JSONObject json_obj = new JSONObject();
					String ID = cursor.getString(cursor.getColumnIndex("ID"));
					String DisplayName = cursor.getString(cursor
							.getColumnIndex("ModelName"));
					json_obj.put("ID", ID);
					json_obj.put("DisplayName", DisplayName);
					// ModelNameNew repeats the display name under a second key for consumers that
					// read it.
					json_obj.put("ModelNameNew", DisplayName);
					json_obj.put("ResultFrom", "Model");
					json_obj.put("IsSysOrEquipment", IsSysOrEquipment);
					list_objects.add(json_obj);

				}
				cursor.close();
				cursorModels.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty when IsSysOrEquipment is not "1" or when any step throws.
		return list_objects;
	}
//	set Filter for Equipment
	private ArrayList<JSONObject> getModelData_NewEquipFilter() {
		// Called from initUi for "Model". It collects model ids from equipment that passes the
		// airflow, capacity and, for tank size, fuel and tank-type filters, then lists the
		// non-deleted models of the brand and type whose ids are in that set.
		ArrayList<JSONObject> list_objects = new ArrayList<JSONObject>();
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			String strSelect = "";

			String BrandID = getIntent().getStringExtra("BrandID");
			String IsSysOrEquipment = getIntent().getStringExtra("IsSysOrEquipment");
			String EquipmentTypeID = getIntent().getStringExtra("EquipmentTypeID");
			getIntent().getStringExtra("ModelID");
			String CapacityHigh = getIntent().getStringExtra("CapacityHigh");
			String CapacityLow = getIntent().getStringExtra("CapacityLow");
			String CapacityType = getIntent().getStringExtra("CapacityType");
			String AirflowID1 = getIntent().getStringExtra("AirflowID1");
			String AirflowID2 = getIntent().getStringExtra("AirflowID2");
			String AirflowID3 = getIntent().getStringExtra("AirflowID3");
			String IsAirflowAvailable = getIntent().getStringExtra("IsAirflowAvailable");
			// TankType and FuelSource are used only when CapacityType is "tank size"; a null value
			// there throws and empties the result.
			String TankType = getIntent().getStringExtra("TankType");
			String FuelSource = getIntent().getStringExtra("FuelSource");
			// Only equipment mode produces rows; any other value returns the empty list.
			if (IsSysOrEquipment.equals("1")) {

				// Unlike the intent-taking overload, deleted models are left out here.
				strSelect = "SELECT ID,ModelName FROM esm_model AS model WHERE model.BrandID = ?"
						+ " AND  model.EqTypeID = ? AND model.IsDeleted = 0 ";
				
				/**filter  Applied**/
				String querry = "SELECT CASE WHEN GROUP_CONCAT(CASE WHEN eqprel.ModelID IS NULL THEN '' ELSE eqprel.ModelID END) IS NULL THEN '' ELSE " +
						"GROUP_CONCAT(CASE WHEN eqprel.ModelID IS NULL THEN '' ELSE eqprel.ModelID END) END AS modelIDS,eqp.TankSize FROM esm_equipment_data AS eqp " +
						"JOIN esm_brand_equipment_relation AS eqprel ON eqp.ID = eqprel.EquipmentID WHERE eqprel.BrandID = ? and eqp.EquipmentTypeID = ?";
				// Bind values for the first query: brand, type, then any airflow ids, then fuel
				// source and tank type, in the order the clauses are appended.
				ArrayList<String> queryArgs = new ArrayList<String>();
				queryArgs.add(BrandID);
				queryArgs.add(EquipmentTypeID);
				
				boolean AirflowFlag = false;
				boolean isAirflowAvailable = IsAirflowAvailable.equals("1");
				/**
				 * Check for Airflow
				 */
				if (isAirflowAvailable) {
					if (!(AirflowID1.equals("0") && AirflowID2.equals("0") && AirflowID3
							.equals("0"))) {
						String andSql = " and ( ";
						if (!AirflowID1.equals("0")) {
							andSql += " eqp.AirflowID1=? or";
							queryArgs.add(AirflowID1);
							AirflowFlag = true;
						}
						if (!AirflowID2.equals("0")) {
							andSql += " eqp.AirflowID2=? or";
							queryArgs.add(AirflowID2);
							AirflowFlag = true;
						}
						if (!AirflowID3.equals("0")) {
							andSql += " eqp.AirflowID3=? or";
							queryArgs.add(AirflowID3);
							AirflowFlag = true;
						}
						if (AirflowFlag) {
							andSql = andSql.substring(0,andSql.length() - 2);
							andSql += ") ";
							querry += andSql;
						}

					} else {
						querry += " and eqp.AirflowID1=?"
								+ " and  eqp.AirflowID2=?"
								+ " and eqp.AirflowID3=?";
						queryArgs.add(AirflowID1);
						queryArgs.add(AirflowID2);
						queryArgs.add(AirflowID3);
					}
				}

				/**
				 * Check for CapacityType as toonage or Tank
				 */
				if (CapacityType.equalsIgnoreCase("tonnage")) {
					// Tonnage checks one point, CapacityHigh times 12000, against each row's
					// capacity range; "1.5" gives 18000.0.
					float maxCapa = Float.parseFloat(CapacityHigh);
					float cfmHigh = (maxCapa) * 12000;
					querry += "  and  CapacityHigh>="+ cfmHigh+ " and CapacityLow<="
							+ cfmHigh;
				} else if (CapacityType.equalsIgnoreCase("tank size")) {
					// Tank size uses an inclusive integer range on TankSize, e.g. "30" to "40".
					int maxCapa = Integer.parseInt(CapacityHigh);
					int minCapa = Integer.parseInt(CapacityLow);
					querry += "  and TankSize between "+ minCapa + " and "
							+ maxCapa;
				}
				else {
					// Any other capacity type filters InputRating by the same inclusive range.
					int maxCapa = Integer.parseInt(CapacityHigh);
					int minCapa = Integer.parseInt(CapacityLow);
					querry += "  and InputRating between "+ minCapa + " and "
							+ maxCapa;
				}
				/**
				 * Check for tank type  and fuel type
				 */
				if (CapacityType.equalsIgnoreCase("tank size")) {
					// Appended after the capacity clause so these two bind values come last. Under
					// SQLite's default case-sensitive comparison, only rows whose stored values
					// equal the lower-cased extras match.
					querry += "  and  FuelSource=? and TankType =?";
					queryArgs.add(FuelSource.toLowerCase());
					queryArgs.add(TankType.toLowerCase());
				}

				querry+=" order by eqp.ModelNo";
				Log.i("query","query jaba1: "+querry);
				// Runs the aggregate query; its single row carries the comma-joined model ids.
				Cursor cursorModels=db.rawQuery(querry, queryArgs.toArray(new String[queryArgs.size()]));
				String modelIds="";
				// The outer CASE keeps the aggregate from being NULL, so getString(0) does not
				// return null here.
				while(cursorModels.moveToNext()){
					// NULL model ids leave empty entries such as "3,,3,8,". Runs of commas
					// collapse to one and a leading or trailing comma is dropped, giving "3,3,8";
					// ",," ends up as "". Repeated ids stay, which IN accepts.
					modelIds=cursorModels.getString(0).replaceAll(",{2,}", ",").replaceAll("^,|,$", "");
					
				}
				// An id list that is empty after cleanup limits the models to ID -1.
				if(modelIds.trim().length()<1){
					strSelect+= " AND ID IN (-1)" ;
				}
				else {
					// The cleaned list is inlined as an IN set, so no extra bind values are
					// needed.
					strSelect+=" AND ID IN ("+modelIds+")" ;
					
				}
				strSelect += " order BY ModelName";
				
				Log.i("query", "query jaba2: " + strSelect);
				// Only brand and type are bound; the id set is already part of the text.
				Cursor cursor = db.rawQuery(strSelect, new String[] { BrandID, EquipmentTypeID });
				while (cursor.moveToNext()) {
					JSONObject json_obj = new JSONObject();
					String ID = cursor.getString(cursor.getColumnIndex("ID"));
					String DisplayName = cursor.getString(cursor
							.getColumnIndex("ModelName"));
					json_obj.put("ID", ID);
					json_obj.put("DisplayName", DisplayName);
					json_obj.put("ModelNameNew", DisplayName);
					json_obj.put("ResultFrom", "Model");
					// Carries the mode flag so the chosen model can be used for the next equipment
					// lookup.
					json_obj.put("IsSysOrEquipment", IsSysOrEquipment);
					list_objects.add(json_obj);

				}
				cursor.close();
				cursorModels.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty list makes initUi show the warning line.
		return list_objects;
	}
	/**
	 * Must run after initUi, which assigns both views.
	 */
	private void registerUi(){
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
	}
	
	/**
	 * Returns the current display height in pixels from the default display metrics.
	 */
	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		return height;
	}
	/**
	 * super.onBackPressed finishes the activity without setResult, so the caller receives
	 * RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Matches the exit animation used after a row is chosen.
		overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
	}
	/**
	 * The first touch event on the outer container dismisses the dialog.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onBackPressed();
		// Returning false leaves the event unconsumed.
		return false;
	}
	/**
	 * The close icon dismisses the dialog the same way as the back key.
	 */
	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	/**
	 * Looks up the equipment type names for a predefined complete system's outdoor, indoor and
	 * furnace slots and joins them with '|', such as three names giving "Name1|Name2|Name3". It
	 * returns "" on any exception and null when no slot matched.
	 */
	private String getCompleteSystemTypeNames(String CompleteSystemID,Activity context) {
		String CsTypeNames = "";
		try {
			SQLiteDatabase db = ESMUtils.getDB(context);

			// Each UNION ALL part contributes a row only when its slot's type id exists, since
			// WHERE complete.ID=? drops the LEFT JOIN's unmatched rows. The joined names have no
			// ORDER BY.
			String sql = "SELECT GROUP_CONCAT(EqTypenName, '|')"
					+ " AS EqTypenName FROM " + "("
					+ "select eqpType.EqTypenName AS EqTypenName from  esm_equipment_type AS eqpType "
					+ "LEFT JOIN esm_complete_system_pre_defined AS complete ON eqpType.ID=complete.OutdoorEqTypeID "
					+ "WHERE  complete.ID=?"
					+ " UNION ALL "
					+ "select eqpType.EqTypenName  AS EqTypenName from  esm_equipment_type AS eqpType "
					+ "LEFT JOIN esm_complete_system_pre_defined AS complete ON eqpType.ID=complete.IndoorEqTypeID "
					+ "WHERE  complete.ID=?"
					+ " UNION ALL "
					+ "select eqpType.EqTypenName  AS EqTypenName from  esm_equipment_type AS eqpType "
					+ "LEFT JOIN esm_complete_system_pre_defined AS complete ON eqpType.ID=complete.FurnaceEqTypeID "
					+ "WHERE  complete.ID=?" + ")";

			// The same system id fills all three placeholders, one per slot.
			Cursor cursor = db.rawQuery(sql, new String[] { CompleteSystemID, CompleteSystemID, CompleteSystemID });
			// The aggregate yields one row even when no names matched; its value is then null.
			if (cursor.moveToNext()) {
				CsTypeNames = cursor.getString(cursor
						.getColumnIndex("EqTypenName"));
			}
			cursor.close();
		} catch (Exception c) {
		}
		// Callers turn a null result into "" before storing it.
		return CsTypeNames;
	}
	/**
	 * Same three-slot pattern as getCompleteSystemTypeNames, but joins model names through the
	 * predefined system's model id columns with '|'. It returns "" on error and null when nothing
	 * matched.
	 */
	private String getSeriesNames(String CompleteSystemID) {
		String Series = "";
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			// Reads the outdoor, indoor and furnace model ids from
			// esm_complete_system_pre_defined, so CompleteSystemID must be a predefined system id.
			String sql = "SELECT GROUP_CONCAT(modelName, '|')"
					+ " AS ModelName FROM " + "("
					+ "select model.ModelName AS modelName from esm_model AS model "
					+ "LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.OutdoorModelID "
					+ "WHERE  complete.ID=?"
					+ " UNION ALL "
					+ "select model.ModelName  AS modelName from esm_model AS model"
					+ " LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.IndoorModelID "
					+ "WHERE  complete.ID=?"
					+ " UNION ALL "
					+ "select model.ModelName  AS modelName from esm_model AS model"
					+ " LEFT JOIN esm_complete_system_pre_defined AS complete ON model.ID=complete.FurnaceModelID "
					+ "WHERE  complete.ID=?" + ") ";

			Log.i("ModelName", "query: " + sql);
			Log.i("ModelName", "query: " + sql);

			Cursor cursor = db.rawQuery(sql, new String[] { CompleteSystemID, CompleteSystemID, CompleteSystemID });
			if (cursor.moveToNext()) {
				// Read by the ModelName alias given to the joined value.
				Series = cursor.getString(cursor.getColumnIndex("ModelName"));

			}
			cursor.close();
		} catch (Exception c) {
		}
		return Series;
	}
	/**
	 * Joins equipment model numbers with '|' through a variant's outdoor, indoor and furnace
	 * equipment ids. The id here is a row of esm_complete_system_variant, not a predefined system.
	 */
	private String getModelNames(String CompleteSystemID) {
		String Model = "";
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			// Three equal placeholders, one for each equipment slot of the variant. Slots with no
			// match add nothing.
			String sql = "SELECT GROUP_CONCAT(ModelNo, '|')"
					+ " AS ModelNumber FROM " + "("
					+ "select eqpData.ModelNo AS ModelNo from  esm_equipment_data AS eqpData "
					+ "LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.OutdoorEquipmentID "
					+ "WHERE  complete.ID=?"
					+ " UNION ALL "
					+ "select eqpData.ModelNo  AS ModelNo from  esm_equipment_data AS eqpData"
					+ " LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.IndoorEquipmentID "
					+ "WHERE  complete.ID=?"
					+ " UNION ALL "
					+ "select eqpData.ModelNo  AS ModelNo from  esm_equipment_data AS eqpData"
					+ " LEFT JOIN esm_complete_system_variant AS complete ON eqpData.ID=complete.FurnaceEquipmentID "
					+ "WHERE  complete.ID=?" + ") ";

			Log.i("ModelName", "query: " + sql);

			Cursor cursor = db.rawQuery(sql, new String[] { CompleteSystemID, CompleteSystemID, CompleteSystemID });
			if (cursor.moveToNext()) {
				// Holds "" after an exception and null when the aggregate found no model numbers.
				Model = cursor.getString(cursor.getColumnIndex("ModelNumber"));

			}
			cursor.close();
		} catch (Exception c) {
		}
		return Model;
	}
}
