package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.TextViewDrawer;
import org.json.JSONObject;

/**
 * Proposal step that saves the options chosen on the screen: it validates
 * each option column, writes the option and its rebates and materials to the
 * local database, and then moves the user on to the next step.
 */
public class CreateProposalStep5 extends Activity {

    TextViewDrawer tvNumOptions;
    LinearLayout llContainer;

    boolean isMajorChange;


	/**
	 * Saves every option column on the screen, then removes stored options, rebates and materials
	 * for this proposal that are no longer on the screen, and then navigates. The view passed in
	 * is the clicked button. Its id only matters when going back is enabled and nothing major
	 * changed.
	 */
	private void saveOption(View v) {
		try {
			// The option-count selector keeps its choice as a JSONObject tag. With no tag, nothing
			// is saved and the user stays on this step.
			JSONObject jsonObjectNumber = (JSONObject) tvNumOptions.getTag();
			if (jsonObjectNumber == null) {
				Toast.makeText(getApplicationContext(),
						"Please Select Number of Options", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The number of columns comes from the option-count tag, not from the number of child
			// views. Only the first numCols children are read.
			int childCount = jsonObjectNumber.getInt("numCols");
			SQLiteDatabase dB = ESMUtils.getDB(CreateProposalStep5.this);
			String proposalID = ESMUtils
					.getProposalID(CreateProposalStep5.this);
			Cursor t = dB.rawQuery(
					"select ID, Name, ProposalPrefix, ProposalStarting from technician", null);
			// Only the first technician row is used. With no rows, an empty ID is stored.
			String technicianID = "";
			if (t.moveToNext()) {
				technicianID = t.getString(t.getColumnIndex("ID"));
			}
			t.close();
			Cursor d = dB.rawQuery("select ID, Name from dealer ",
					null);
			// Only the first dealer row is used. With no rows, an empty ID is stored.
			String dealerID = "";
			if (d.moveToNext()) {
				dealerID = d.getString(d.getColumnIndex("ID"));
			}

			d.close();
			// This depends on the layout order. The container's second child must be the
			// horizontal scroll view, and its first child must hold one view per option column, in
			// display order.
			HorizontalScrollView s = (HorizontalScrollView) llContainer.getChildAt(1);
			LinearLayout ll = (LinearLayout) s.getChildAt(0);
			String optionString = "", sysTypeString = "", equipTypeString = "";

			// Columns are checked and saved one at a time. A failed check on a later column shows
			// a toast and returns. Columns saved before it stay written, and the cleanup and
			// navigation after the loop are skipped.
			for (int i = 0; i < childCount; i++) {
                View llMainView = ll.getChildAt(i);

                EditText edCpPackage_ = (EditText) llMainView
                        .findViewById(R.id.edCpPackage);

                TextView tvCpBrand = (TextView) llMainView
                        .findViewById(R.id.tvCpBrand);
                TextView tvCpType = (TextView) llMainView
                        .findViewById(R.id.tvCpType);
                TextView tvCpEquipmentType = (TextView) llMainView
                        .findViewById(R.id.tvCpEquipmentType);
                TextView tvCpTonnage = (TextView) llMainView
                        .findViewById(R.id.tvCpTonnage);
				TextView tvCpAirflow = (TextView) llMainView
						.findViewById(R.id.tvCpAirflow);
                TextView tvCpModel = (TextView) llMainView
                        .findViewById(R.id.tvCpModel);
                TextView tvCpEquipment = (TextView) llMainView
                        .findViewById(R.id.tvCpEquipment);
                EditText edCpSeerAfu = (EditText) llMainView
                        .findViewById(R.id.edCpSeerAfu);
                TextView tvCpOption = (TextView) llMainView
                        .findViewById(R.id.tvCpOption);

                EditText edtMargin = (EditText) llMainView
                        .findViewById(R.id.edtCpMargin);

                String seerAfu = edCpSeerAfu.getText().toString().trim();
                String margin = edtMargin.getText().toString().trim();
                Log.i("SeerAfu  Margin", "SeerAfu: " + seerAfu + "  Margin: " + margin);


				JSONObject jsonObjectPackage = (JSONObject) edCpPackage_.getTag();

				JSONObject jsonObjectBrand = (JSONObject) tvCpBrand.getTag();

				JSONObject jsonObjectType = (JSONObject) tvCpType.getTag();

				JSONObject jsonObjectEquipmentType = (JSONObject) tvCpEquipmentType
						.getTag();

				JSONObject jsonObjectTonnage = (JSONObject) tvCpTonnage
						.getTag();
				JSONObject jsonObjectAirflow = (JSONObject) tvCpAirflow
						.getTag();
				JSONObject jsonObjectModel = (JSONObject) tvCpModel.getTag();

				JSONObject jsonObjectEquipment = (JSONObject) tvCpEquipment
						.getTag();

				JSONObject jsonObjectOption = (JSONObject) tvCpOption.getTag();

                TextView tvCpFuelsource = (TextView) llMainView
                        .findViewById(R.id.tvCpFuelSource);
                TextView tvCpTanktype = (TextView) llMainView
                        .findViewById(R.id.tvCpTankType);

                // The ID of the Type tag decides the branch for the rest of the column. "1" uses
                // the series (esm_model) and esm_equipment_type tables. Any other value uses the
                // complete-system tables. "0" also enables the option-selection check below.
                String equipmentTypeId = jsonObjectType.getString("ID");
                if (!edCpPackage_.getText().toString().trim().equals("")) {
                    if (jsonObjectBrand != null) {
                        if (jsonObjectType != null) {
                            if (jsonObjectEquipmentType != null) {

                                boolean isSystem = equipmentTypeId.equals("1");

                                // A series is required only on the "1" branch. The equipment
                                // (model) tag is required on every branch.
                                if (isSystem && jsonObjectModel == null) {
                                    Toast.makeText(CreateProposalStep5.this,
                                            "Please select Series", Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                } else if (jsonObjectEquipment == null) {
                                    Toast.makeText(CreateProposalStep5.this,
                                            "Please select Model", Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }else if(equipmentTypeId.equals("0") && jsonObjectOption == null && jsonObjectEquipment.getString("IsSpecific").equals("1"))
								{
									Toast.makeText(CreateProposalStep5.this,"Please select Option", Toast.LENGTH_LONG)
									.show();
									return;
								} else {
            if (margin.length() < 0) {

        Toast.makeText(CreateProposalStep5.this,"Please enter Margin", Toast.LENGTH_LONG)
        .show();


    } else
                                        {
												String starRate = jsonObjectPackage.getString("StarRate");

												String optionID = jsonObjectPackage
														.getString("OptionID");
												// Builds a list of quoted option IDs used after the
												// loop in NOT IN clauses. Options "11" and "12" give
												// ", '11', '12'", which later becomes "( '11',
												// '12')".
												optionString += ", '" + optionID
														+ "'";
												String brandID = jsonObjectBrand
														.getString("ID");
												String brand = jsonObjectBrand
														.getString("DisplayName");

												String equipmentType = jsonObjectEquipmentType
														.getString("ID");
												Log.w("jabangi","typeid insert ="+ equipmentType);
												String eqTypeEquipment = jsonObjectEquipmentType
														.getString("DisplayName");

												String isAirflowAvailable = jsonObjectEquipmentType
														.getString("IsAirflowAvailable");

												String airflowID1 = "0";
												String airflowID2 = "0";
												String airflowID3 = "0";

												String airflowName1 = "";
												String airflowName2 = "";
												String airflowName3 = "";

												// The airflow tag is read only when the airflow text
												// is not "NA". Otherwise the three airflow IDs stay
												// "0" and the names stay empty.
												if (!tvCpAirflow.getText().equals("NA"))
												{
													airflowID1 = jsonObjectAirflow
															.getString("AirflowID1");
													airflowID2 = jsonObjectAirflow
															.getString("AirflowID2");
													airflowID3 = jsonObjectAirflow
															.getString("AirflowID3");

													airflowName1 = jsonObjectAirflow
															.getString("AirflowName1");
													airflowName2 = jsonObjectAirflow
															.getString("AirflowName2");
													airflowName3 = jsonObjectAirflow
															.getString("AirflowName3");
												}

												String capacityType = jsonObjectTonnage
														.getString("CapacityType");
												String highCapacity = jsonObjectTonnage
														.getString("CapacityHigh");
												String lowCapactiy = jsonObjectTonnage
														.getString("CapacityLow");

												// Without a series tag, ModelID is stored as "0" and
												// the series name as empty.
												String modelID = "0";
												String modelName = "";
												if (jsonObjectModel != null) {
													modelID = jsonObjectModel
															.getString("ID");
													modelName = jsonObjectModel
															.getString("DisplayName");
												}
												String sysOrEquipmentId = jsonObjectEquipment
														.getString("ID");
												String modelNumber = jsonObjectEquipment
														.getString("DisplayName");
												String cost = jsonObjectEquipment
														.getString("Cost");
												String ProposalTitle = jsonObjectEquipment
														.getString("ProposalTitle");
												String Dimension = jsonObjectEquipment
														.getString("Dimension");
												String AHRINo = jsonObjectEquipment
														.getString("AHRINo");
												String TankSize = jsonObjectEquipment
														.getString("TankSize");

												ContentValues cv = new ContentValues();
												cv.put("OptionID", optionID);
												cv.put("ProposalID", proposalID);
												cv.put("DealerID", dealerID);
												cv.put("TechnicianID",
														technicianID);
												cv.put("Package",
														edCpPackage_.getText()
																.toString()
																.trim());
												cv.put("BrandID", brandID);
												cv.put("BrandName", brand);

												cv.put("IsSysOrEquipment", equipmentTypeId);

												cv.put("SysOrEquipmentTypeID",
														equipmentType);
												cv.put("SysOrEquipmentTypeName",
														eqTypeEquipment);
												cv.put("IsAirflowAvailable",
														isAirflowAvailable);

												cv.put("AirflowID1", airflowID1);
												cv.put("AirflowID2", airflowID2);
												cv.put("AirflowID3", airflowID3);

												cv.put("AirflowName1", airflowName1);
												cv.put("AirflowName2", airflowName2);
												cv.put("AirflowName3", airflowName3);

												cv.put("CapacityType",
														capacityType);

												cv.put("CapacityHigh", highCapacity);
												cv.put("CapacityLow", lowCapactiy);
												cv.put("ModelID", modelID);
												cv.put("ModelNameNew", modelName);

												cv.put("SysOrEquipmentID",
														sysOrEquipmentId);
												cv.put("ModelNumber", modelNumber);
												cv.put("SEEROrAFU", seerAfu);
												cv.put("StarRate", starRate);
												cv.put("AHRINo", AHRINo);
												cv.put("EquipOrCompSysCost", cost);
												cv.put("ProposalTitle",
														ProposalTitle);
												cv.put("Dimensions", Dimension);

												cv.put("SynchStatus", 0);
												cv.put("CreatedDate", InvoiceUtls
														.getCurrentDateTime());
												cv.put("EditedDate", InvoiceUtls
														.getCurrentDateTime());
                                                cv.put("FuelSource",tvCpFuelsource.getText().toString());
                                                cv.put("TankType",tvCpTanktype.getText().toString());
                                                cv.put("TankSize",TankSize);

												JSONObject jQuery = null;
												// On the "1" branch the description comes from
												// esm_model. ProposalTitle is copied in from the
												// equipment tag so that the ProposalTitle put from
												// the query result below keeps the equipment's title
												// instead of losing it.
												if (equipmentTypeId.equals("1")) {
													String query = "Select CustomerDesc,TechnicalDesc, Features, Benefits, Warranty, Brochures, ThumbImage from esm_model where ID='"
															+ modelID + "'";
													jQuery = getMoreData(dB,
															query, true);
													jQuery.put("ProposalTitle",
															ProposalTitle);

												} else {
													// The variant row is matched by complete-system ID
													// and by Tonnage equal to the tonnage tag's
													// CapacityHigh. With no match, getMoreData decides
													// what is returned.
													String query = "SELECT tbl1.CustomerDesc,tbl1.TechnicalDesc, tbl1.Features, tbl1.Benefits, tbl1.Warranty, tbl1.Brochures, tbl1.ThumbImage, tbl1.CompleteSysName as ProposalTitle, tbl2.EER, tbl2.SEER, tbl2.CoolingCapacity FROM esm_complete_system_variant tbl2 LEFT JOIN esm_complete_system_pre_defined tbl1 ON tbl2.CompleteSysID = tbl1.ID WHERE tbl2.CompleteSysID ='"
															+ sysOrEquipmentId
															+ "' AND tbl2.Tonnage = '"
															+ highCapacity
															+ "'";
													jQuery = getMoreData(dB,
															query, false);

												}
												// These values overwrite the ProposalTitle put
												// earlier from the equipment tag.
												if (jQuery != null) {
													cv.put("Features",
															jQuery.getString("Features"));
													cv.put("ProposalTitle",
															""
																	+ jQuery.getString("ProposalTitle"));
													cv.put("Benefits",
															jQuery.getString("Benefits"));
													cv.put("Warranty",
															jQuery.getString("Warranty"));
													cv.put("Brochures",
															jQuery.getString("Brochures"));
													cv.put("ProposalDesc",
															jQuery.getString("CustomerDesc"));
													cv.put("ProposalPicture",
															jQuery.getString("ThumbImage"));

													cv.put("TechnicalDesc",
															jQuery.getString("TechnicalDesc"));
												}

												// The selected option's values are put after the
												// equipment's, so its AHRINo and Cost replace the
												// equipment's AHRINo and EquipOrCompSysCost set
												// above.
												if(jsonObjectOption != null){
													Log.i("optionJSon2",""+jsonObjectOption.toString());
													cv.put("CompSysVariantID",jsonObjectOption.getString("ID"));
													cv.put("EER",
															jsonObjectOption.getString("EER"));
													cv.put("SEER",
															jsonObjectOption.getString("SEER"));
													cv.put("CoolingCapacity",
															jsonObjectOption
																	.getString("CoolingCapacity"));
													cv.put("AHRINo", "" + jsonObjectOption.getString("AHRINo"));
													cv.put("AHRINo", "" + jsonObjectOption.getString("AHRINo"));
													cv.put("EquipOrCompSysCost", ""+jsonObjectOption.getString("Cost"));
													cv.put("IsSEER2",jsonObjectOption.getString("IsSEER2"));
													cv.put("EER2", jsonObjectOption.getString("EER2"));
													cv.put("SEER2", jsonObjectOption.getString("SEER2"));
												}
												else
												{
													try
													{

														// Without a selected option, CompSysVariantID comes
														// from the equipment's IDRef only when
														// IsSysOrEquipment and IsSpecific are both "0". A
														// missing key here is only printed, and the row is
														// saved without a variant ID.
														if(jsonObjectEquipment.getString("IsSysOrEquipment").equalsIgnoreCase("0") && jsonObjectEquipment.getString("IsSpecific").equalsIgnoreCase("0"))
														{
															String IDRef = jsonObjectEquipment.getString("IDRef");
															cv.put("CompSysVariantID",IDRef);
														}
													}
													catch (Exception ex){
														ex.printStackTrace();
													}

												}
												cv.put("IsSpecific", jsonObjectEquipment.getString("IsSpecific"));

												String Accreditations = "";
												// Accreditation image names are joined with '|'. The
												// key is the series ID with group "model" on the "1"
												// branch, and the equipment ID with group "complete
												// system" otherwise. The aggregate always returns
												// one row. With no matches the value is null.
												Cursor c = dB
														.rawQuery(
																"select GROUP_CONCAT(tbl1.ImageName,'|') as Accreditations from esm_accreditations tbl1 JOIN esm_accreditations_relation tbl2 on tbl1.ID=tbl2.AccreditationID where  PrimaryID='"
                                                                                    + ((equipmentTypeId.equals("1")) ? modelID
                                                                                    : sysOrEquipmentId)
																		+ "' and GroupName='"+((equipmentTypeId.equals("1")) ? "model" : "complete system")+"' ", null);
												if (c.moveToNext()) {
													Accreditations = c.getString(c
															.getColumnIndex("Accreditations"));
												}
												c.close();
												cv.put("Accreditations",
														Accreditations);
                                                if (equipmentTypeId.equals("1")) {

                                                    // If any one of the type's three defaults is -1, all
                                                    // three come from the dealer row together, not each
                                                    // one separately. For example, crew 2, hours -1 and
                                                    // margin 30 give the dealer's crew, hours and
                                                    // margin.
                                                    Cursor c_sys = dB
                                                            .rawQuery(
                                                                    "Select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer,EqInstallerType,SubLaborCost from esm_equipment_type where ID='"
                                                                            + equipmentType
                                                                            + "'", null);
                                                    if (c_sys.moveToNext()) {
                                                        float DfltNoOfCrew = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("DfltNoOfCrew"));
                                                        float DfltNoHrsInstnCrew = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("DfltNoHrsInstnCrew"));
                                                        float DfltGrossMarginPer = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("DfltGrossMarginPer"));

                                                        int EqInstallerType = c_sys
                                                                .getInt(c_sys
                                                                        .getColumnIndex("EqInstallerType"));

                                                        float SubLaborCost = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("SubLaborCost"));
                                                        cv.put("NoOfCrew",
                                                                DfltNoOfCrew);
                                                        cv.put("NoHrsInstnCrew",
                                                                DfltNoHrsInstnCrew);
                                                        cv.put("GrossMarginPer",
                                                                DfltGrossMarginPer);
                                                        cv.put("EqInstallerType",
                                                                EqInstallerType);
                                                        cv.put("SubLaborCost",
                                                                SubLaborCost);
                                                        cv.put("SynchStatus",
                                                                0);

                                                    }
                                                    c_sys.close();
                                                } else {
                                                    // This is the same default rule as above, read from
                                                    // the complete-system type table instead.
                                                    Cursor c1 = dB
                                                            .rawQuery(
                                                                    "select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer,EqInstallerType,SubLaborCost from esm_complete_system_type  where ID='"
                                                                            + equipmentType
                                                                            + "'", null);
                                                    if (c1.moveToNext()) {
                                                        float DfltNoOfCrew = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("DfltNoOfCrew"));
                                                        float DfltNoHrsInstnCrew = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("DfltNoHrsInstnCrew"));
                                                        float DfltGrossMarginPer = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("DfltGrossMarginPer"));

                                                        int EqInstallerType = c1
                                                                .getInt(c1
                                                                        .getColumnIndex("EqInstallerType"));
                                                        float SubLaborCost = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("SubLaborCost"));
                                                        cv.put("NoOfCrew",
                                                                DfltNoOfCrew);
                                                        cv.put("NoHrsInstnCrew",
                                                                DfltNoHrsInstnCrew);
                                                        cv.put("GrossMarginPer",
                                                                DfltGrossMarginPer);
                                                        cv.put("EqInstallerType",
                                                                EqInstallerType);
                                                        cv.put("SubLaborCost",
                                                                SubLaborCost);
                                                        cv.put("SynchStatus",
                                                                0);

                                                        Log.i("complete_system",
                                                                "DfltNoOfCrew: "+DfltNoOfCrew+" DfltNoHrsInstnCrew: "+DfltNoHrsInstnCrew+
                                                                        " DfltGrossMarginPer: "+DfltGrossMarginPer);

                                                    }
                                                    c1.close();
                                                }

                                                // A typed margin replaces the default
                                                // GrossMarginPer. It must come after the defaults
                                                // above, or the defaults would overwrite it.
                                                if(!margin.isEmpty()){
                                                    cv.put("GrossMarginPer", margin);
                                                }

												// One rebate entry is built per option. ModelID is
												// the series ID on the "1" branch and the equipment
												// ID otherwise. The performance level is the
												// SEER/AFUE text as typed.
												JSONObject jsonObjectRebate = new JSONObject();
												jsonObjectRebate.put(
														"ProposalID", proposalID);
												jsonObjectRebate
														.put("OptionID", optionID);
												jsonObjectRebate.put("BrandID",
														brandID);
												jsonObjectRebate
														.put("IsSysOrEquipment",
																equipmentTypeId);
												if (equipmentTypeId.equals("1"))
													jsonObjectRebate.put(
															"ModelID", modelID);
												else
													jsonObjectRebate
															.put("ModelID",
																	sysOrEquipmentId);

                                                jsonObjectRebate.put(
                                                        "PerflevelValue",
                                                        seerAfu);
												jsonObjectRebate.put(
														"DealerID", dealerID);
												jsonObjectRebate.put(
														"TechnicianID",
														technicianID);
												jsonObjectRebate
														.put("EquipmentTypeID",
																equipmentType);
												jsonObjectRebate
														.put("EqupmentTypeName",
																eqTypeEquipment);
												jsonObjectRebate
														.put("EligibleTaxCredit",
																1);

												insertRebate(jsonObjectRebate);


												// On the "0" branch the series name from the
												// equipment tag replaces the name stored from the
												// series tag.
												if (equipmentTypeId.equals("0")) {
													String compEquip = jsonObjectEquipment.getString("CompEquipmentTypes");
													Log.i("CompEquipmentTypes","CompEquipmentTypes: "+compEquip);
													cv.put("CompEquipmentTypes",compEquip);

													Log.w("CompEquipmentTypes",i+"---"+jsonObjectEquipment.toString());

													String seriesNameNew = jsonObjectEquipment.getString("ModelName");
                                                    Log.i("CompEquipmentTypes","SeriesNames: "+seriesNameNew);
													cv.put("ModelNameNew",seriesNameNew);

													String sysOrEquipmentName = jsonObjectEquipment.getString("SysOrEquipmentName");
													Log.i("CompEquipmentTypes","modelNames: "+sysOrEquipmentName);


													cv.put("SysOrEquipmentName",sysOrEquipmentName);
													try
													{
														// without a name, build one from the option's equipment list
														if(jsonObjectOption != null && sysOrEquipmentName.isEmpty()){
															String  modelNames = jsonObjectOption.getString("Equip1");
															if(!jsonObjectOption.getString("Equip2").trim().isEmpty())
															{
																modelNames = modelNames+"|"+jsonObjectOption.getString("Equip2");
															}
															if(!jsonObjectOption.getString("Equip3").isEmpty())
															{
																modelNames = modelNames+"|"+jsonObjectOption.getString("Equip3");
															}
															if(jsonObjectEquipment.getString("IsSpecific").equals("1")){
																cv.put("SysOrEquipmentName",modelNames);
															}

														}
													}
													catch (Exception ex){
														ex.printStackTrace();
													}
												}


                                                // Only the "1" branch stores a proposal capacity.
                                                // With no equipment-data row, an empty string is
                                                // stored.
                                                if (equipmentTypeId.equals("1")) {
                                                    Cursor c_sys_cap = dB
                                                            .rawQuery(
                                                                    "Select ProposalCapacityHigh from esm_equipment_data where ID='"
                                                                            + sysOrEquipmentId
                                                                            + "'", null);
                                                    String proposalCapacity = "";
                                                    if (c_sys_cap.moveToNext()) {
                                                        proposalCapacity = c_sys_cap.getString(c_sys_cap.getColumnIndex("ProposalCapacityHigh"));

                                                    }
                                                    c_sys_cap.close();
                                                    cv.put("ProposalCapacityHigh", proposalCapacity);
                                                }

                                                // The stored row is read and compared before the
                                                // update so that checkForMajor sees the old values.
                                                // A missing row counts as a major change.
                                                if (isOptionExist(optionID)) {

                                                    try {
                                                        String query_major = "Select * from esm_proposal_options where  OptionID = ? AND ProposalID= ? ";
                                                        String arr[] = {optionID,proposalID};
                                                        Cursor cursor_new = dB.rawQuery(query_major,arr);

                                                        if (cursor_new != null)
                                                        {
                                                            if (cursor_new.getCount() > 0)
                                                            {
                                                                cursor_new.moveToFirst();

                                                                checkForMajor(cursor_new, cv);
                                                            }
                                                            else
                                                            {
                                                                isMajorChange = true;

                                                            }
                                                        }
                                                        else
                                                        {
                                                            isMajorChange = true;

                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.i("database","Update");
                                                    // An update keeps the existing ProposalNumber, the
                                                    // option counter and the dealer rates, because only
                                                    // an insert sets them.
                                                    dB.update("esm_proposal_options", cv,
                                                            "OptionID='" + optionID
                                                                    + "' and ProposalID='" + proposalID
                                                                    + "'", null);

                                                } else {

                                                    Log.i("database","insert");
                                                    // A new option always counts as a major change.
                                                    isMajorChange = true;

                                                    // next option letter after the stored counter
                                                    char counter;
                                                    if (ESMUtils.getOptionCounter(
                                                            CreateProposalStep5.this,
                                                            ESMUtils.getProposalID(
                                                                    CreateProposalStep5.this)).isEmpty()) {
                                                        counter = 'A';
                                                    } else {
                                                        counter = ESMUtils.getOptionCounter(
                                                                CreateProposalStep5.this,
                                                                ESMUtils.getProposalID(
                                                                        CreateProposalStep5.this))
                                                                .charAt(0);
                                                        counter = ++counter;
                                                    }

                                                    cv.put("ProposalNumber",
                                                            ESMUtils.getProposalNumber(
                                                                    CreateProposalStep5.this,
                                                                    ESMUtils.getProposalID(
                                                                            CreateProposalStep5.this))
                                                                    + counter);
                                                    // Dealer rates are copied into the option only when
                                                    // it is first inserted. Later saves leave these
                                                    // copies as they are.
                                                    cv.put("InstGroupBaseRatePerHour",
                                                            Dealer.getInstance(
                                                                    CreateProposalStep5.this)
                                                                    .getInstGroupBaseRatePerHour());
                                                    cv.put("ESMSalesTaxRate", Dealer.getInstance(
                                                            CreateProposalStep5.this)
                                                            .getESMSalesTaxRate());
                                                    cv.put("WarrantyReserveRate",
                                                            Dealer.getInstance(
                                                                    CreateProposalStep5.this)
                                                                    .getWarrantyReserveRate());
                                                    cv.put("ListPriceMarkupPer",
                                                            Dealer.getInstance(
                                                                    CreateProposalStep5.this)
                                                                    .getListPriceMarkupPer());

                                                    dB.insert(
                                                            "esm_proposal_options",
                                                            null, cv);

                                                    // The new letter is saved as the proposal's counter
                                                    // only after the insert, so the next new option gets
                                                    // the following letter.
                                                    ESMUtils.setAcceptExpirydate(CreateProposalStep5.this, dB, optionID,"");
                                                    ContentValues cv_count = new ContentValues();
                                                    cv_count.put(
                                                            "OptionCounter",
                                                            "" + counter);
                                                    dB.update(
                                                            "esm_proposal_master",
                                                            cv_count,
                                                            "ProposalID=?",
                                                            new String[]{ESMUtils
                                                                    .getProposalID(CreateProposalStep5.this)});

                                                }

												Log.i("database", "major change"+isMajorChange);

												// After a major change the remembered edited option
												// is cleared.
												if (isMajorChange) {
													SharedPreferences.Editor Editor = getSharedPreferences("ESM", 0).edit();
													Editor.putString("EditedOptionID", null);
													Editor.commit();
												}

												if (equipmentTypeId.equals("1")) {
                                                    sysTypeString += ", "
                                                            + equipmentType;
                                                } else {
                                                    equipTypeString += ","
                                                            + equipmentType;
                                                }


                                                // drop materials that no longer match the option's equipment
                                                boolean delete_option = false;
                                                // Only materials on this option that were not added
                                                // by hand (IsAddedNew = 0) and whose system flag or
                                                // equipment type no longer matches are removed. Each
                                                // one is logged to the delete log before the delete.
                                                Cursor c_option_delete = dB.rawQuery("SELECT PropMatID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsAddedNew = 0 AND (IsSysOrEquipment != ? OR EquipmentTypeID != ?)",new String[]{proposalID, optionID, equipmentTypeId, equipmentType});
                                                while (c_option_delete.moveToNext()){

                                                    String PropMatID = c_option_delete.getString(
                                                            c_option_delete.getColumnIndex("PropMatID"));
                                                    Bundle columns = new Bundle();
                                                    columns.putString("FieldName1", "PropMatID");
                                                    columns.putString("PrimaryID1", PropMatID);

                                                    ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_materials", columns);
                                                    long delete = dB.delete("esm_proposal_materials",
                                                            "PropMatID=?", new String[] { PropMatID });
                                                    Log.i("database","queryDeleteMaterial: matid"+PropMatID+" delete: "+delete);
                                                    delete_option = true;
                                                }
                                                c_option_delete.close();
                                                // If any material was removed, the option's last
                                                // step is set back to "5".
                                                if(delete_option){
                                                    ContentValues cv_update = new ContentValues();
                                                    cv_update.put("OptionLastStep", "5");
                                                    dB.update("esm_proposal_options",cv_update,"OptionID = ?",new String[]{optionID});
                                                }

                                                // The proposal's current step is set to 5 when going
                                                // back is not enabled. When going back is enabled,
                                                // it is set only after a major change.
                                                if ( !IsBackEnabled())
                                                {
                                                    ESMUtils.updateCurrentStep(
                                                            CreateProposalStep5.this,
                                                            5, proposalID);
                                                    Log.w("jaba", "update step   5");
                                                }
                                                else if(isMajorChange)
                                                {
                                                    ESMUtils.updateCurrentStep(
                                                            CreateProposalStep5.this,
                                                            5, proposalID);
                                                    Log.w("jaba", "update step major  5");
                                                }

									}

								}

							} else {
								Toast.makeText(CreateProposalStep5.this,
										"Please select Equipment Type",
										Toast.LENGTH_LONG).show();
								return;
							}

						} else {
							Toast.makeText(CreateProposalStep5.this,
									"Please select Type", Toast.LENGTH_LONG)
									.show();
							return;
						}

					} else {
						Toast.makeText(CreateProposalStep5.this,
								"Please select brand", Toast.LENGTH_LONG)
								.show();
						return;
					}

				} else {
					Toast.makeText(CreateProposalStep5.this,
							"Package should not be empty", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}

            // remove options, rebates and materials that are no longer on the screen
            optionString = "("+optionString.trim().substring(1,optionString.length())+")";

            // Each option being dropped is logged with its proposal and option keys before the
            // delete, so the deletion is recorded.
            Cursor cursor_option = dB.rawQuery("Select OptionID from esm_proposal_options " +
                    "where  ProposalID = '"+proposalID+"' AND OptionID NOT IN "+ optionString,null);

            while (cursor_option.moveToNext()){

                String OptionID = cursor_option.getString(cursor_option.getColumnIndex("OptionID"));

                Bundle columns = new Bundle();
                columns.putString("FieldName1", "ProposalID");
                columns.putString("PrimaryID1", proposalID);
                columns.putString("FieldName2", "OptionID");
                columns.putString("PrimaryID2", OptionID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_options", columns);

                Log.i("sync", "OptionID: " + OptionID);
            }

            cursor_option.close();

            String queryDeleteOption = "delete from esm_proposal_options where  ProposalID = '"+proposalID+"' AND OptionID NOT IN "+ optionString;
            long delete = dB.delete("esm_proposal_options",
                    "ProposalID = '"+proposalID+"' AND OptionID NOT IN "
                            + optionString, null);

            Log.i("database","queryDeleteOption: "+queryDeleteOption+" delete: "+delete);

            // Rebates of dropped options are logged with their proposal, option and rebate keys
            // before they are deleted.
            Cursor cursor_rebate = dB.rawQuery("Select ProposalOptionID, PropRebateID from esm_proposal_option_rebate" +
                    "  where  ProposalID = '"+proposalID+"' AND ProposalOptionID NOT IN "+ optionString,null);

            while (cursor_rebate.moveToNext()){

                String ProposalOptionID = cursor_rebate.getString(cursor_rebate.getColumnIndex("ProposalOptionID"));
                String PropRebateID = cursor_rebate.getString(cursor_rebate.getColumnIndex("PropRebateID"));

                Bundle columns = new Bundle();
                columns.putString("FieldName1", "ProposalID");
                columns.putString("PrimaryID1", proposalID);
                columns.putString("FieldName2", "ProposalOptionID");
                columns.putString("PrimaryID2", ProposalOptionID);
                columns.putString("FieldName3", "PropRebateID");
                columns.putString("PrimaryID3", PropRebateID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_options", columns);

                Log.i("sync", "PropRebateID: " + PropRebateID+" ProposalOptionID: "+ProposalOptionID);
            }

            cursor_rebate.close();
            cursor_option.close();

            String queryDeleteRebate = "delete  from esm_proposal_option_rebate  where  ProposalID = '"+proposalID+"' AND ProposalOptionID NOT IN "+ optionString;
            long delete1 = dB.delete("esm_proposal_option_rebate",
                    "ProposalID = '"+proposalID+"' AND ProposalOptionID NOT IN "
                            + optionString, null);

            Log.i("database","queryDeleteRebate: "+queryDeleteRebate+" delete: "+delete1);

						if(sysTypeString.length()>0){
							sysTypeString = "("+sysTypeString.trim().substring(1,sysTypeString.length())+")";
						}

            if(equipTypeString.length()>0){
                equipTypeString = "("+equipTypeString.trim().substring(1,equipTypeString.length())+")";
            }

            // Materials whose option is no longer on the screen are logged and then deleted one at
            // a time.
            Cursor c1 = dB.rawQuery("SELECT PropMatID FROM esm_proposal_materials WHERE ProposalID = '"
                    + proposalID + "' AND ProposalOptionID NOT IN " + optionString, null);
            while (c1.moveToNext()){

                String PropMatID = c1.getString(
						c1.getColumnIndex("PropMatID"));
                Bundle columns = new Bundle();
                columns.putString("FieldName1", "PropMatID");
                columns.putString("PrimaryID1", PropMatID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_materials", columns);
                dB.delete("esm_proposal_materials",
						"PropMatID=?", new String[] { PropMatID });

            }
            c1.close();

			// This groups the saved options by system flag and type. One group means all options
			// share a single type.
			Cursor c_opt_check = dB
					.rawQuery(
							"Select SysOrEquipmentTypeID, IsSysOrEquipment from esm_proposal_options where ProposalID='"
									+ proposalID
									+ "' group by IsSysOrEquipment, SysOrEquipmentTypeID",
							null);

            // Crew and hour needs on the master are reset only after a major change. With a single
            // type they come from that type, using the same -1 rule. Otherwise they come from the
            // dealer row.
            if (isMajorChange) {
                if (c_opt_check.getCount() == 1) {
                    // just one option
                    if (c_opt_check.moveToNext()) {
                        String isSysOrEquipment = c_opt_check.getString(c_opt_check.getColumnIndex("IsSysOrEquipment"));
                        boolean is_sys = isSysOrEquipment.equals("1");
                        String SysOrEquipmentTypeID = c_opt_check.getString(c_opt_check.getColumnIndex("SysOrEquipmentTypeID"));

                        Cursor c_sys = dB
                                .rawQuery(
                                        (is_sys) ? "Select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer from esm_equipment_type where ID='"
                                                + SysOrEquipmentTypeID
                                                + "'"
                                                : "Select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer from esm_complete_system_type where ID='"
                                                        + SysOrEquipmentTypeID
                                                        + "'", null);
                        if (c_sys.moveToNext()) {
                            float DfltNoOfCrew = c_sys.getFloat(c_sys
                                    .getColumnIndex("DfltNoOfCrew"));
                            float DfltNoHrsInstnCrew = c_sys
                                    .getFloat(c_sys
                                            .getColumnIndex("DfltNoHrsInstnCrew"));
                            float DfltGrossMarginPer = c_sys
                                    .getFloat(c_sys
                                            .getColumnIndex("DfltGrossMarginPer"));
                            // The margin is read but not written to the master. Only people and
                            // hours are set.
                            ContentValues cv_master = new ContentValues();
                            cv_master.put("NoOfPeopleNeeded",
                                    DfltNoOfCrew);
                            cv_master.put("NoOfHrsNeeded",
                                    DfltNoHrsInstnCrew);
                            cv_master.put("NoOfHrsNeeded",
                                    DfltNoHrsInstnCrew);
                            cv_master.put("SynchStatus", 0);
                            dB.update("esm_proposal_master", cv_master,
                                    "ProposalID='" + proposalID + "'", null);

                        }
                        c_sys.close();
                    }

                } else {
                    // pick dealer defaults

                    Cursor cd = dB
                            .rawQuery(
                                    "select DfltNoOfCrew, DfltNoHrsInstnCrew, DfltGrossMarginPer from dealer", null);
                    if (cd.moveToNext()) {
                        float DfltNoOfCrew = cd.getFloat(cd
                                .getColumnIndex("DfltNoOfCrew"));
                        float DfltNoHrsInstnCrew = cd.getFloat(cd
                                .getColumnIndex("DfltNoHrsInstnCrew"));
                        float DfltGrossMarginPer = cd.getFloat(cd
                                .getColumnIndex("DfltGrossMarginPer"));
                        ContentValues cv_master = new ContentValues();
                        cv_master.put("NoOfPeopleNeeded", DfltNoOfCrew);
                        cv_master.put("NoOfHrsNeeded", DfltNoHrsInstnCrew);
                        cv_master.put("SynchStatus", 0);
                        dB.update("esm_proposal_master", cv_master,
                                "ProposalID='"
                                        + proposalID + "'", null);
                    }
                    cd.close();

                }
            }

            c_opt_check.close();
            // This screen is closed before the next one starts, so going back does not return
            // here.
            finish();
            if (IsBackEnabled()) {
                if(isMajorChange){
                    SharedPreferences.Editor Editor = getSharedPreferences("ESM", 0).edit();
                    Editor.remove("EditedOptionID");
                    Editor.commit();
                    startActivity(new Intent(CreateProposalStep5.this,CreateProposalStep6.class));

                }else {

                    // When going back is enabled and nothing major changed, Back just closes this
                    // screen with the previous-screen animation, and EditedOptionID is kept. Every
                    // other path clears it and opens step 6.
                    if (v.getId() == R.id.btnBack) {
                        finish();
                        ESMUtils.setAnimationPrevious(CreateProposalStep5.this);
                    } else {

                        SharedPreferences.Editor Editor = getSharedPreferences("ESM", 0).edit();
                        Editor.remove("EditedOptionID");
                        Editor.commit();
                        startActivity(new Intent(CreateProposalStep5.this,CreateProposalStep6.class));
                    }
                }

            }
            else {
                SharedPreferences.Editor Editor = getSharedPreferences("ESM", 0).edit();
                Editor.remove("EditedOptionID");
                Editor.commit();
                startActivity(new Intent(CreateProposalStep5.this,CreateProposalStep6.class));
            }

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
