package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseEquipmentDialogNewWay extends Dialog implements
        View.OnClickListener {
    private Context context1;
    Boolean isEdit = false, isFirstEquipment;
    String proposalID = "";
    private TextView tv_SelectTankType, tv_Selectfuelsource;
    private Activity activity;

    /**
     * Builds one proposal equipment row from the selected equipment type, brand, series and model
     * JSON, stores the matching rebates for it, and returns the new PropEqID. The capacity object
     * is never read. Each call makes a fresh random PropEqID, so the rebate rows and the equipment
     * row written here share one key.
     */
    private String saveData(JSONObject jsonObjectEquip, JSONObject jsonObjectBrand, JSONObject jsonObjectCapacity, JSONObject jsonObjectSeries,
                            JSONObject jsonObjectModel, String ProposalOptionID) {

        String proposalID = ESMUtils.getProposalID(activity);
        String propEqID = UUID.randomUUID().toString();
        SQLiteDatabase db;
        int equipmentTypeID = 0, equipmentID = 0, dealerID, technicianID;
        String equipmentTypeName = "", brandID = "", brandname = "", capacityHigh = "", capacityLow = "", capacityType = "", equipmentDesc = "", equipmentPicture = "",
                seriesID = "", seriesName = "", features = "",
                benefits = "", warranty = "", certifications = "", brochures = "", dallasTech = "", modelNumber = "", dimentions = "", AHRICertRefNo = "", cost = "", coolingCapacity = "",
                isAirflowAvailable = "", airflowID1 = "", airflowID2 = "", airflowID3 = "", airflowName1 = "", airflowName2 = "", airflowName3 = "",
                noOfPeopleNeeded = "", noOfHrsNeeded = "", grossMarginPer = "", eqInstallerType = "",
                subLaborCost = "", tankSize = "", proposalCapacityHigh = "", proposalTitle = "";
        dealerID = Dealer.getInstance(activity).getID();
        technicianID = Technician.getInstance(activity).getID();
        int isGasAvailable = 0, isSEER2 = 0;
        // TOE is read only after AFUE has been assigned, in the same block.
        Double seer2 = 0.0, seerHigh = 0.0, TOE, seerOrAfu = 0.0;
        // Each JSON object is parsed in its own try block. A failure in one leaves its later
        // fields at their defaults but does not stop the others or the save.
        try {
            equipmentTypeID = jsonObjectEquip.getInt("ID");
            equipmentTypeName = jsonObjectEquip.getString("DisplayName");
            isAirflowAvailable = jsonObjectEquip.getString("IsAirflowAvailable");
            isGasAvailable = jsonObjectEquip.getInt("IsGasAvailable");
            grossMarginPer = jsonObjectEquip.getString("DfltGrossMarginPer");
            noOfHrsNeeded = jsonObjectEquip.getString("DfltNoHrsInstnCrew");
            noOfPeopleNeeded = jsonObjectEquip.getString("DfltNoOfCrew");
            eqInstallerType = jsonObjectEquip.getString("EqInstallerType");
            subLaborCost = jsonObjectEquip.getString("SubLaborCost");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            brandID = jsonObjectBrand.getString("ID");
            brandname = jsonObjectBrand.getString("DisplayName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            seriesID = jsonObjectSeries.getString("ID");
            seriesName = jsonObjectSeries.getString("DisplayName");
            equipmentPicture = jsonObjectSeries.getString("ThumbImage");
            features = jsonObjectSeries.getString("Features");
            benefits = jsonObjectSeries.getString("Benefits");
            warranty = jsonObjectSeries.getString("Warranty");
            equipmentDesc = jsonObjectSeries.getString("CustomerDesc");
            // A missing Accreditations value stays empty and parsing goes on
            try {
                certifications = jsonObjectSeries.getString("Accreditations");
            } catch (JSONException e) {
            }
            brochures = jsonObjectSeries.getString("Brochures");
            dallasTech = jsonObjectSeries.getString("TechnicalDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing or mistyped model key ends this block early. Fields read before it keep their
        // values, later ones stay empty or zero, and seerOrAfu can stay 0.0. With 0.0, only
        // rebates whose PerflevelValueNew is 0 or below match.
        try {
            equipmentID = jsonObjectModel.getInt("ID");
            modelNumber = jsonObjectModel.getString("DisplayName");
            dimentions = jsonObjectModel.getString("Dimensions");
            cost = jsonObjectModel.getString("Cost");
            proposalCapacityHigh = jsonObjectModel.getString("ProposalCapacityHigh");
            capacityHigh = jsonObjectModel.getString("CapacityHigh");
            capacityLow = jsonObjectModel.getString("CapacityLow");
            airflowID1 = jsonObjectModel.getString("AirflowID1");
            airflowID2 = jsonObjectModel.getString("AirflowID2");
            airflowID3 = jsonObjectModel.getString("AirflowID3");
            isSEER2 = jsonObjectModel.getInt("IsSEER2");
            seer2 = jsonObjectModel.getDouble("SEER2High");
            // Only required to be present; the values are not stored
            jsonObjectModel.getDouble("SEER2Low");
            jsonObjectModel.getDouble("EERHigh");
            seerHigh = jsonObjectModel.getDouble("SEERHigh");
            TOE = jsonObjectModel.getDouble("AFUE");
            airflowName1 = jsonObjectModel.getString("AirflowName1");
            airflowName2 = jsonObjectModel.getString("AirflowName2");
            airflowName3 = jsonObjectModel.getString("AirflowName3");
            AHRICertRefNo = jsonObjectModel.getString("AHRICertRefNo");
            capacityType = jsonObjectModel.getString("CapacityType");
            jsonObjectModel.getInt("EligibleTaxCredit");
            tankSize = jsonObjectModel.getString("TankSize");
            proposalTitle = jsonObjectModel.getString("ProposalTitle");
            // A model margin of "-1" means the model sets none, so the equipment type default read
            // above is kept. For example, model "-1" with type "25" stores "25", while model "30"
            // stores "30".
            grossMarginPer = !jsonObjectModel.getString("DfltGrossMarginPer").equals("-1") ? jsonObjectModel.getString("DfltGrossMarginPer") : grossMarginPer;
            // The efficiency used for rebates depends on the equipment. Gas equipment uses AFUE.
            // Other equipment uses SEERHigh, or SEER2High when IsSEER2 is 1.
            if (isGasAvailable == 1) {
                seerOrAfu = TOE;
            } else {
                if (isSEER2 == 0)
                    seerOrAfu = seerHigh;
                else
                    seerOrAfu = seer2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Clears any rebates under this PropEqID before new ones are inserted. A failure to
            // open or delete is only logged.
            db = context1.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
            db.delete("esm_proposal_option_rebate", " PropEqID='" + propEqID + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A rebate applies when its performance level is at or below the equipment's efficiency.
        // It must also be active, of equipment kind, and have today's date inside its date range.
        // For example, seerOrAfu 16.0 matches a rebate with level 15 but not one with level 17.
        String selectquery = "select RebateName,Description,BrandID,ModelID,Perflevel,PerflevelValueNew,StartDate,EndDate,DiscAmount as Amount " +
                " from esm_rebate where BrandID=? and ModelID=? and PerflevelValueNew<=?" +
                " and IsSysOrEquipment = 1  and IsActive='1' and ? between Date(StartDate) and Date(EndDate)";
        db = ESMUtils.getDB(activity);
        Log.e("TAG", "Rebate :" + selectquery);
        // The series ID is the value matched against ModelID here. The efficiency goes in as text,
        // such as "16.0".
        Cursor c = db.rawQuery(selectquery, new String[]{brandID, seriesID, String.valueOf(seerOrAfu), "" + InvoiceUtls.getCurrentDate()});
        while (c.moveToNext()) {
            String rebateName = c.getString(c.getColumnIndex("RebateName"));
            String desc = c.getString(c.getColumnIndex("Description"));
            String Perflevel = c.getString(c.getColumnIndex("Perflevel"));
            // The query filters on BrandID, so each row carries the selected brand.
            brandID = c.getString(c.getColumnIndex("BrandID"));
            String modelID = c.getString(c.getColumnIndex("ModelID"));
            String PerflevelValueNew = c.getString(c.getColumnIndex("PerflevelValueNew"));
            String startDate = c.getString(c.getColumnIndex("StartDate"));
            String endDate = c.getString(c.getColumnIndex("EndDate"));
            String amount = c.getString(c.getColumnIndex("Amount"));
            String PropRebateID = UUID.randomUUID().toString();

            ContentValues cv = new ContentValues();
            cv.put("DealerID", dealerID);
            cv.put("TechnicianID", technicianID);
            cv.put("RebateName", rebateName);
            cv.put("RebateDesc", desc);
            cv.put("RebateBrandID", brandID);
            cv.put("RebateModelID", modelID);
            cv.put("RebatePerflevel", Perflevel);
            cv.put("RebatePerflevelValueNew", PerflevelValueNew);
            cv.put("RebateStartDate", startDate);
            cv.put("RebateEndDate", endDate);
            cv.put("RebateDiscAmount", amount);
            cv.put("ProposalID", proposalID);
            cv.put("ProposalOptionID", ProposalOptionID);
            cv.put("PropEqID", propEqID);
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            // New rebate rows start with SynchStatus 0, as the equipment row does.
            cv.put("SynchStatus", 0);
            cv.put("PropRebateID", PropRebateID);
            cv.put("EquipmentTypeID", equipmentTypeID);
            cv.put("EqupmentTypeName", equipmentTypeName);
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("IsSysOrEquipment", 1);

            db.insert("esm_proposal_option_rebate", null, cv);

        }
        c.close();

        db = context1.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues cv = new ContentValues();
        cv.put("ProposalID", proposalID);
        cv.put("ProposalOptionID", ProposalOptionID);
        cv.put("PropEqID", propEqID);
        cv.put("DealerID", dealerID);
        cv.put("TechnicianID", technicianID);
        cv.put("EquipmentTypeID", equipmentTypeID);
        cv.put("EquipmentID", equipmentID);
        cv.put("EquipmentTypeName", equipmentTypeName);
        cv.put("BrandID", brandID);
        cv.put("BrandName", brandname);
        cv.put("CapacityType", capacityType);
        cv.put("CapacityHigh", capacityHigh);
        cv.put("CapacityLow", capacityLow);
        cv.put("EquipmentPicture", equipmentPicture);
        cv.put("IsAirflowAvailable", isAirflowAvailable);
        cv.put("SeriesID", seriesID);
        cv.put("SeriesName", seriesName);
        cv.put("Features", features);
        cv.put("Benefits", benefits);
        cv.put("Warranty", warranty);
        cv.put("Accreditations", certifications);
        cv.put("Brochures", brochures);
        cv.put("ModelNumber", modelNumber);
        cv.put("Dimensions", dimentions);
        cv.put("Cost", cost);
        cv.put("ProposalCapacityHigh", proposalCapacityHigh);
        cv.put("CapacityHigh", capacityHigh);
        cv.put("CapacityLow", capacityLow);
        cv.put("AirflowID1", airflowID1);
        cv.put("AirflowID2", airflowID2);
        cv.put("AirflowID3", airflowID3);
        cv.put("AirflowName1", airflowName1);
        cv.put("AirflowName2", airflowName2);
        cv.put("AirflowName3", airflowName3);
        cv.put("AHRINo", AHRICertRefNo);
        // SEER, EER and EER2 are always stored empty. The efficiency that counts is in SEER2 and
        // SEEROrAFU.
        cv.put("SEER", "");
        cv.put("EER", "");
        cv.put("IsSEER2", isSEER2);
        cv.put("SEER2", seer2);
        cv.put("EER2", "");
        cv.put("CoolingCapacity", coolingCapacity);
        cv.put("SEEROrAFU", seerOrAfu);
        cv.put("NoOfPeopleNeeded", noOfPeopleNeeded);
        cv.put("NoOfHrsNeeded", noOfHrsNeeded);
        cv.put("GrossMarginPer", grossMarginPer);
        cv.put("EquipmentDesc", equipmentDesc);
        cv.put("SynchStatus", 0);
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        // Tank type and fuel source are stored lowercase, whatever their display case.
        cv.put("TankType", tv_SelectTankType.getText().toString().toLowerCase());
        cv.put("FuelSource", tv_Selectfuelsource.getText().toString().toLowerCase());
        cv.put("TankSize", tankSize);
        cv.put("EqInstallerType", eqInstallerType);
        cv.put("SubLaborCost", subLaborCost);
        cv.put("TechnicalDesc", dallasTech);
        if (isEdit) {
            db.update("esm_proposal_equipment", cv, " PropEqID='" + propEqID + "'", null);
        } else {
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            db.insert("esm_proposal_equipment", null, cv);
            ESMUtils.saveDefaultMaterials(activity, ProposalOptionID, equipmentTypeID + "", propEqID, 1);

            try {
                // Only the first equipment of an option sets the proposal title. A failure there
                // does not undo the insert.
                if (isFirstEquipment) {
                    ESMUtils.addProposalTitle(activity, proposalTitle, ProposalOptionID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This reads the field proposalID, not the local value read from ESMUtils at the start of
        // this method.
        ESMUtils.updateSynchStatusMaster(activity, this.proposalID);
        return propEqID;
    }
}
