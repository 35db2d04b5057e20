package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep5 extends Activity {

	/**
	 * Sets the option label for one proposal row from the tags on its sibling views, and wires the
	 * click that opens the options popup.
	 */
	private void setOptions(View v, final JSONObject selectedOption) {
		try {

			final TextViewDrawer tvOptions = (TextViewDrawer) v
					.findViewById(R.id.tvCpOption);

			JSONObject brand = (JSONObject) v.findViewById(R.id.tvCpType)
					.getTag();
			final JSONObject equipment = (JSONObject) v.findViewById(R.id.tvCpEquipment)
					.getTag();
			final JSONObject sysType = (JSONObject) v.findViewById(R.id.tvCpEquipment)
					.getTag();

			// With no option chosen: "Complete System" shows "Select Option", or "NA" when the
			// equipment tag has IsSpecific "0". Any other brand display name shows "NA", and no
			// brand tag at all shows "Select Option".
			if (selectedOption == null) {
				if (brand != null) {
					if (brand.getString("DisplayName").equalsIgnoreCase(
							"Complete System")) {
						tvOptions.setText("Select Option");
						if ((equipment != null && equipment
								.getString("IsSpecific").equals("0"))) {
							tvOptions.setText("NA");
						}
					} else {
						tvOptions.setText("NA");
					}
				} else {
					tvOptions.setText("Select Option");
				}
			} else {

				// With an option chosen, the text becomes "AHRINo/SEER", for example "12345/16",
				// unless IsSpecific is "0". If the tag is null, the text is left unchanged.
				if (sysType != null) {
					if (sysType.getString("IsSpecific").equals("0")) {
						tvOptions.setText("NA");
					} else {
						tvOptions.setText(selectedOption.getString("AHRINo")
								+ "/" + selectedOption.getString("SEER"));
					}
				}
			}

			// The tag holds the chosen option, or null when none is chosen; the click handler
			// reads it back through selectedOption.
			tvOptions.setTag(selectedOption);

			tvOptions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String capacityType = "";
						// These "0" defaults are sent to the popup when no tonnage is chosen.
						String tonnageHigh = "0", tonnageLow = "0";
						JSONObject equipmentType = (JSONObject) ((View) v
								.getParent()).findViewById(
								R.id.tvCpEquipmentType).getTag();

						JSONObject tonobj = (JSONObject) ((View) v.getParent())
								.findViewById(R.id.tvCpTonnage).getTag();

						JSONObject airflowobj = (JSONObject) ((View) v
								.getParent()).findViewById(R.id.tvCpAirflow)
								.getTag();

						// Selected capacity range and type
						if (tonobj != null) {
							tonnageHigh = tonobj.getString("CapacityHigh");
							tonnageLow = tonobj.getString("CapacityLow");
							capacityType = tonobj.getString("CapacityType");
						}

						// These "0" defaults are sent to the popup when no airflow is chosen.
						String airflow1 = "0", airflow2 = "0", airflow3 = "0";

						if (airflowobj != null) {
							airflow1 = airflowobj.getString("AirflowID1");
							airflow2 = airflowobj.getString("AirflowID2");
							airflow3 = airflowobj.getString("AirflowID3");
						}

						String isAvailable = "1";

						if (equipmentType != null) {
							// fails when the type has no ID
							equipmentType.getString("ID");
							isAvailable = equipmentType
									.getString("IsAirflowAvailable");
							// The equipment type's CapacityType replaces the one read from the
							// tonnage tag, so the type wins whenever both are set.
							capacityType = equipmentType
									.getString("CapacityType");
						}

						// isAvailable defaults to "1", so airflow is required both when the type
						// allows airflow and when no equipment type is selected at all.
						if (isAvailable.equals("1") && airflowobj == null) {
							Toast.makeText(getApplicationContext(),
									"Please select Airflow", Toast.LENGTH_SHORT)
									.show();
							return;
						}

						// stops here when no equipment type is selected
						JSONObject obj = (JSONObject) ((View) v.getParent())
								.findViewById(R.id.tvCpEquipmentType).getTag();
						// Throws when the equipment type tag is null or has no "ID". The outer
						// catch then swallows it, so the click does nothing and no message is
						// shown.
						obj.getString("ID");
						// The popup opens only when this row's option text is not "NA", so rows
						// set to "NA" above ignore clicks.
						if (!((TextViewDrawer) v).getText().toString()
								.equals("NA")) {
							if (equipment != null) {
								// Records which option view started the popup before it is
								// launched with request code 3333.
								textViewSelected = tvOptions;
								Intent intent = new Intent(
										CreateProposalStep5.this,
										CreateProposalStep5_options_popup.class);
								try {
									intent.putExtra("ID",
											equipment.getString("ID"));
									// SELECTED_ID is only added when this row already holds an
									// option.
									if (selectedOption != null)
										intent.putExtra("SELECTED_ID",
												selectedOption.getString("ID"));
								} catch (JSONException e) {
									e.printStackTrace();
								}

								intent.putExtra("CapacityHigh", tonnageHigh);
								intent.putExtra("CapacityLow", tonnageLow);
								intent.putExtra("CapacityType", capacityType);
								intent.putExtra("AirflowID1", airflow1);
								intent.putExtra("AirflowID2", airflow2);
								intent.putExtra("AirflowID3", airflow3);
								intent.putExtra("IsAirflowAvailable",
										isAvailable);

								startActivityForResult(intent, 3333);
							} else {
								Toast.makeText(CreateProposalStep5.this,
										"Please select Model", Toast.LENGTH_LONG).show();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setSeerAfu(View v, String option) {
		try {
			EditTextCustom editTextCustom = (EditTextCustom) v
					.findViewById(R.id.edCpSeerAfu);
			// The concatenation turns a null option into the text "null".
			editTextCustom.setText("" + option);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the names of the airflow slots whose ID is not "0". When none are set, the result is
	 * "Select Airflow"; it stays "" if a key is missing.
	 */
	private String getAirflowString(JSONObject airflow) {
		String airflowString = "";
		try {
			String airflowID1 = airflow.getString("AirflowID1");
			String airflowID2 = airflow.getString("AirflowID2");
			String airflowID3 = airflow.getString("AirflowID3");
			String airflowName1 = airflow.getString("AirflowName1");
			String airflowName2 = airflow.getString("AirflowName2");
			String airflowName3 = airflow.getString("AirflowName3");

			// Worked example: IDs 5, 0, 7 with names A, B, C give "A, C". IDs 5, 7, 0 give "A, B,
			// ", which is trimmed below.
			if (!airflowID1.equals("0")) {
				airflowString = airflowName1 + ", ";
			} else {
				airflowString = "";
			}
			if (!airflowID2.equals("0")) {
				airflowString = airflowString + airflowName2 + ", ";
			}
			if (!airflowID3.equals("0")) {
				airflowString = airflowString + airflowName3;
			}

			Log.i("airflow", "airFlowString: " + airflowString
					+ "  indexof , : " + airflowString.lastIndexOf(",")
					+ " length: " + airflowString.length());

			// drop a trailing ", "
			if (airflowString.lastIndexOf(",") == airflowString.length() - 2) {
				// Worked example: "A, B, " has length 6 and its last comma is at index 4, which
				// equals 6 - 2, so the result is "A, B".
				airflowString = airflowString.substring(0,
						airflowString.length() - 2);
			}
			if (airflowString.trim().length() == 0) {
				airflowString = "Select Airflow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return airflowString;
	}

	/**
	 * Builds the default package JSON for position pos from the proposal master row. It returns an
	 * empty object when there is no row or when any step throws.
	 */
	private JSONObject getDefaultOptions(int pos) {
		JSONObject pack = new JSONObject();
		try {

			// isGas/FuelSource/SystemTypeID/Capacity/Airflow
			Cursor cursor1 = ESMUtils.getDB(this)
					.rawQuery(
							"Select BrandID,FuelSource,TankType, "
									+ " (Select BrandName from esm_brand where ID=esm_proposal_master.BrandID) as BrandName, "
									+ " IsGasAvailable,  "
									+ " IsSysOrEquipment,SysOrEquipmentTypeID," +
									" CASE WHEN IsSysOrEquipment=1 THEN " +
									" (select EqTypenName from esm_equipment_type where ID=esm_proposal_master.SysOrEquipmentTypeID) " +
									" ELSE (select CSTypeName from esm_complete_system_type where ID=esm_proposal_master.SysOrEquipmentTypeID) " +
									" END  as SystemName," +

									" CASE WHEN IsSysOrEquipment = 1 THEN ( SELECT DfltGrossMarginPer FROM esm_equipment_type "
									+ " WHERE ID = esm_proposal_master.SysOrEquipmentTypeID ) ELSE ( SELECT DfltGrossMarginPer FROM "
									+ " esm_complete_system_type WHERE ID = esm_proposal_master.SysOrEquipmentTypeID" +
									" ) END AS DfltGrossMarginPer,"
									+ "CASE WHEN IsSysOrEquipment=1 THEN "
									+ "(select IsAirflowAvailable from esm_equipment_type where "
									+ "ID=esm_proposal_master.SysOrEquipmentTypeID) "
									+ "ELSE (select IsAirflowAvailable from esm_complete_system_type where "
									+ "ID=esm_proposal_master.SysOrEquipmentTypeID) "
									+ "END as IsAirflowAvailable ,CapacityType, CapacityHigh, CapacityLow, "
									+ "AirflowID1, AirflowID2, AirflowID3,  "
									+ "(select AirflowName from esm_airflow_config where "
									+ "ID=esm_proposal_master.AirflowID1) as AirflowName1 ,  (select "
									+ "AirflowName from esm_airflow_config where "
									+ "ID=esm_proposal_master.AirflowID2) "
									+ "AirflowName2, (select AirflowName from "
									+ "esm_airflow_config where "
									+ "ID=esm_proposal_master.AirflowID3) as "
									+ "AirflowName3 from esm_proposal_master where "
									+ "ProposalID=?",
							new String[] { String.valueOf(ESMUtils.getProposalID(this)) });
			// Only the first matching row is used.
			if (cursor1.moveToNext()) {

				String BrandID = cursor1
						.getString(cursor1.getColumnIndex("BrandID"));
				String BrandName = cursor1.getString(cursor1
						.getColumnIndex("BrandName"));
				String IsSysOrEquipment = cursor1.getString(cursor1
						.getColumnIndex("IsSysOrEquipment"));
				String SysOrEquipmentTypeID = cursor1.getString(cursor1
						.getColumnIndex("SysOrEquipmentTypeID"));
				String SystemName = cursor1.getString(cursor1
						.getColumnIndex("SystemName"));
				String IsAirflowAvailable = cursor1.getString(cursor1
						.getColumnIndex("IsAirflowAvailable"));
				String CapacityType = cursor1.getString(cursor1
						.getColumnIndex("CapacityType"));
				String CapacityHigh = cursor1.getString(cursor1
						.getColumnIndex("CapacityHigh"));
				String CapacityLow = cursor1.getString(cursor1
						.getColumnIndex("CapacityLow"));
				String AirflowID1 = cursor1.getString(cursor1
						.getColumnIndex("AirflowID1"));
				String AirflowID2 = cursor1.getString(cursor1
						.getColumnIndex("AirflowID2"));
				String AirflowID3 = cursor1.getString(cursor1
						.getColumnIndex("AirflowID3"));
				String AirflowName1 = cursor1.getString(cursor1
						.getColumnIndex("AirflowName1"));
				String AirflowName2 = cursor1.getString(cursor1
						.getColumnIndex("AirflowName2"));
				String AirflowName3 = cursor1.getString(cursor1
						.getColumnIndex("AirflowName3"));
				String IsGasAvailable = cursor1.getString(cursor1
						.getColumnIndex("IsGasAvailable"));
				String FuelSource = cursor1.getString(cursor1
						.getColumnIndex("FuelSource"));
				String Tanktype = cursor1.getString(cursor1
						.getColumnIndex("TankType"));

				String DfltGrossMarginPer = cursor1.getString(cursor1
						.getColumnIndex("DfltGrossMarginPer"));



				JSONObject selectedBrand = new JSONObject();
				selectedBrand.put("ID", BrandID);
				selectedBrand.put("DisplayName", BrandName);

				JSONObject selectedTYPE = new JSONObject();
				selectedTYPE.put("IsSysOrEquipment", IsSysOrEquipment);
				// IsSysOrEquipment "1" is shown as individual equipment; every other value is
				// shown as a complete system.
				String selectedType = IsSysOrEquipment.equals("1") ? "Individual Equipment"
						: "Complete System";
				selectedTYPE.put("ID", IsSysOrEquipment);
				selectedTYPE.put("DisplayName", selectedType);

				JSONObject selectedEquipmentType = new JSONObject();
				selectedEquipmentType.put("ID", SysOrEquipmentTypeID);
				selectedEquipmentType.put("DisplayName", SystemName);
				selectedEquipmentType.put("IsAirflowAvailable",
						IsAirflowAvailable);
				selectedEquipmentType.put("IsGasAvailable", IsGasAvailable);
				selectedEquipmentType.put("IsSysOrEquipment", IsSysOrEquipment);
				selectedEquipmentType.put("CapacityType", CapacityType);

				JSONObject selectedCapacity = new JSONObject();
				String DisplayName = "";
				// Worked examples for tonnage: "2" gives "2 Tons", "0.75" gives "3/4 Ton", and
				// "0.5" or "0.50" gives "1/2 Ton". Any other capacity type leaves DisplayName as
				// "".
				if (CapacityType.equalsIgnoreCase("tonnage")) {
					DisplayName = CapacityHigh + " Tons";
					if (CapacityHigh.equalsIgnoreCase("0.75")) {
						DisplayName = "3/4 Ton";
					} else if (CapacityHigh.equalsIgnoreCase("0.50")
							|| CapacityHigh.equalsIgnoreCase("0.5")) {
						DisplayName = "1/2 Ton";
					}
				} else if (CapacityType.equalsIgnoreCase("input rating")) {
					// A high value of 10000 is shown open-ended as "10000+ MBTUH"; otherwise a
					// range such as "40 – 60 MBTUH" is shown.
					if (CapacityHigh.equals("10000")) {
						DisplayName = CapacityHigh + "+ MBTUH";
					} else {
						DisplayName = CapacityLow + " \u2013 " + CapacityHigh + " MBTUH";
					}

					selectedCapacity.put("DisplayName", DisplayName);

				} else if (CapacityType.equalsIgnoreCase("tank size")) {
					DisplayName = "";
					if (CapacityHigh.equals("10000")) {
						DisplayName = CapacityHigh + "+ gal";
					} else if (CapacityLow.equalsIgnoreCase("0")) {
						DisplayName = "Less than " + CapacityHigh
								+ " gal";
					} else {
						DisplayName = CapacityLow + " \u2013 " + CapacityHigh + " gal";
					}

					selectedCapacity.put("DisplayName", DisplayName);
				}
				// This put overwrites the DisplayName set in the branches, so every capacity type
				// ends with the same value.
				selectedCapacity.put("DisplayName", DisplayName);
				selectedCapacity.put("CapacityType", CapacityType);
				selectedCapacity.put("CapacityHigh", CapacityHigh);
				selectedCapacity.put("CapacityLow", CapacityLow);

				JSONObject selectedAirflow = new JSONObject();
				selectedAirflow.put("AirflowID1", AirflowID1);
				selectedAirflow.put("AirflowID2", AirflowID2);
				selectedAirflow.put("AirflowID3", AirflowID3);

				// Cursor.getString gives null for SQL NULL, and the literal text "null" is also
				// blanked, so the airflow label never shows "null".
				if (AirflowName1 == null || AirflowName1.equals("null"))
					AirflowName1 = "";
				selectedAirflow.put("AirflowName1", AirflowName1);

				if (AirflowName2 == null || AirflowName2.equals("null"))
					AirflowName2 = "";
				selectedAirflow.put("AirflowName2", AirflowName2);

				if (AirflowName3 == null || AirflowName3.equals("null"))
					AirflowName3 = "";
				selectedAirflow.put("AirflowName3", AirflowName3);

				DisplayName = getAirflowString(selectedAirflow);
				selectedAirflow.put("DisplayName", DisplayName);

				JSONObject Model = new JSONObject();
				String modelDisplayName = "";
				// Complete systems get the model label "SA"; individual equipment starts blank.
				if (!IsSysOrEquipment.equals("1"))
					modelDisplayName = "SA";
				Model.put("ID", "");
				Model.put("DisplayName", modelDisplayName);
				Model.put("IsSet", false);

				JSONObject Equipment = new JSONObject();
				Equipment.put("ID", "");
				Equipment.put("DisplayName", "");
				Equipment.put("AHRINo", "");
				Equipment.put("ProposalTitle", "");
				Equipment.put("Cost", "");
				Equipment.put("Dimension", "");
				Equipment.put("IsSet", false);

				JSONObject FuelSourceObj = new JSONObject();
				FuelSourceObj.put("DisplayName", FuelSource);

				JSONObject TankTypeObj = new JSONObject();
				TankTypeObj.put("DisplayName", Tanktype);


				JSONObject Option = new JSONObject();
				Option.put("ID", "");
				Option.put("SEER", "");
				Option.put("AHRINo", "");
				Option.put("ProposalTitle", "");
				Option.put("EER", "");
				Option.put("CoolingCapacity", "");
				// IsSpecific is stored as the number 0 here, while setOptions compares the string
				// from getString with "0".
				Option.put("IsSpecific", 0);
				Option.put("Cost", "");
				Option.put("Dimensions", "");
				Option.put("Equip1", "");
				Option.put("Equip2", "");
				Option.put("Equip3", "");
				Option.put("IsSet", false);

				String optionID = getPreviousOptionIDs(pos);

				JSONObject temp = getPackage().get(pos);
				String packName = temp.getString("PackageName");

				Log.i("prop", "packageName: " + packName);
				// The previous option ID is reused when one exists, so a rebuilt package keeps its
				// identity; otherwise a fresh random UUID is used.
				if (optionID == null)
					pack.put("OptionID", UUID.randomUUID().toString());
				else
					pack.put("OptionID", optionID);
				pack.put("Package", packName);

				pack.put("Brand", selectedBrand);

				pack.put("Type", selectedTYPE);
				pack.put("EquipmentType", selectedEquipmentType);
				pack.put("Capacity", selectedCapacity);
				pack.put("Airflow", selectedAirflow);
				pack.put("Model", Model);
				pack.put("Equipment", Equipment);
				pack.put("SEEROrAFU", "0");
				pack.put("BrandID", BrandID);
				pack.put("BrandName", BrandName);
				pack.put("IsSysOrEquipment", IsSysOrEquipment);
				pack.put("SysOrEquipmentTypeID", SysOrEquipmentTypeID);
				pack.put("SystemName", SystemName);
				pack.put("IsAirflowAvailable", IsAirflowAvailable);
				pack.put("CapacityType", CapacityType);
				pack.put("CapacityHigh", CapacityHigh);
				pack.put("CapacityLow", CapacityLow);
				pack.put("AirflowID1", AirflowID1);
				pack.put("AirflowID2", AirflowID2);
				pack.put("AirflowID3", AirflowID3);
				// The concatenation keeps these values as strings; they have already been blanked
				// when null.
				pack.put("AirflowName1", "" + AirflowName1);
				pack.put("AirflowName2", "" + AirflowName2);
				pack.put("AirflowName3", "" + AirflowName3);
				pack.put("IsGasAvailable", IsGasAvailable);
				pack.put("DfltGrossMarginPer", DfltGrossMarginPer);
				pack.put("Option", Option);
				pack.put("fuelsource", FuelSourceObj);
				pack.put("tankType", TankTypeObj);

			}
			cursor1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pack;
	}

	TextView textViewSelected = null;

}
