package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseEquipmentDialogNewWay extends Dialog implements View.OnClickListener {
    private Context context1;
    private Activity activity;
    private TextView tv_SelectTankType, tv_Selectfuelsource;
    String proposalID = "";
    Boolean isEdit = false, isFirstEquipment;


    /**
     * Saves one piece of equipment for a proposal option from the JSON of its equipment type,
     * brand, capacity, series and option. It first copies the matching rebates, then inserts or
     * updates the equipment row, and returns the PropEqID that links them.
     */
    private String saveDataCs(JSONObject jsonObjectEquip, JSONObject jsonObjectBrand, JSONObject jsonObjectCapacity, JSONObject jsonObjectSeries, JSONObject jsonObjectOption, String optionID) {
        String ProposalID = ESMUtils.getProposalID(activity);
        // Every call generates a new PropEqID. The rebate rows and the equipment row written below
        // all share this one value.
        String propEqId = UUID.randomUUID().toString();
        int dealerId = Dealer.getInstance(activity).getID();
        int technicianId = Technician.getInstance(activity).getID();

        String EquipmentTypeName = "", IsAirflow = "", NoHrsInstnCrew = "",
                DfltNoOfCrew = "", eqInstallerType = "", SubLaborCost = "", DfltGrossMarginPer = "";
        int EquipmentTypeID = 0;
        // Each JSON object is read in its own try block. A missing or mistyped key stops only that
        // block: fields read before it keep their values, and the rest keep their defaults ("" or
        // 0).
        try {
            EquipmentTypeID = jsonObjectEquip.getInt("ID");
            EquipmentTypeName = jsonObjectEquip.getString("DisplayName");
            IsAirflow = jsonObjectEquip.getString("IsAirflowAvailable");
            int isGasAvilable = jsonObjectEquip.getInt("IsGasAvailable");
            DfltGrossMarginPer = jsonObjectEquip.getString("DfltGrossMarginPer");
            NoHrsInstnCrew = jsonObjectEquip.getString("DfltNoHrsInstnCrew");
            DfltNoOfCrew = jsonObjectEquip.getString("DfltNoOfCrew");
            eqInstallerType = jsonObjectEquip.getString("EqInstallerType");
            SubLaborCost = jsonObjectEquip.getString("SubLaborCost");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String BrandID = "";
        String BrandName = "";
        try {
            BrandID = jsonObjectBrand.getString("ID");
            BrandName = jsonObjectBrand.getString("DisplayName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String CapacityType = "";
        String CapacityHigh = "";
        String CapacityLow = "";
        try {
            CapacityType = jsonObjectCapacity.getString("CapacityType");
            CapacityHigh = jsonObjectCapacity.getString("CapacityHigh");
            CapacityLow = jsonObjectCapacity.getString("CapacityLow");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String SeriesID = "";
        String SeriesName = "";
        String EquipmentPicture = "";

        String Features = "";
        String Benefits = "";
        String Warranty = "";
        String CustomerDesc = "";
        String Accreditations = "";
        String Brochures = "";
        String CompEquipmentTypes = "";
        String SysOrEquipmentName = "";
        String ModelName = "";
        String IsSpecific = "";
        String TechnicalDesc = "";
        try {
            SeriesID = jsonObjectSeries.getString("ID");
            SeriesName = jsonObjectSeries.getString("DisplayName");
            EquipmentPicture = jsonObjectSeries.getString("ThumbImage");
            Features = jsonObjectSeries.getString("Features");
            Benefits = jsonObjectSeries.getString("Benefits");
            Warranty = jsonObjectSeries.getString("Warranty");
            CustomerDesc = jsonObjectSeries.getString("CustomerDesc");
            // A missing Accreditations value is ignored
            try {
                Accreditations = jsonObjectSeries.getString("Accreditations");
            } catch (JSONException ignored) {
            }
            Brochures = jsonObjectSeries.getString("Brochures");
            IsSpecific = jsonObjectSeries.getString("IsSpecific");
            CompEquipmentTypes = jsonObjectSeries.getString("CompEquipmentTypes");
            SysOrEquipmentName = jsonObjectSeries.getString("SysOrEquipmentName");
            ModelName = jsonObjectSeries.getString("ModelName");
            TechnicalDesc = jsonObjectSeries.getString("TechnicalDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Double SEER = 0.0;
        Double EER = 0.0;
        Double SEERorAFU = 0.0;
        Double HSPF = 0.0;
        Double SEERO2 = 0.0;
        Double EER2 = 0.0;
        Double HSPF2 = 0.0;
        String AHRINo = "";

        String ProposalCapacityHigh = "";


        String Dimensions = "";
        String Cost = "";
        String TankSize = "";
        int IsSEER2 = 0;
        String AirflowID1 = "";
        String AirflowID2 = "";
        String AirflowID3 = "";
        String AirflowName1 = "";
        String AirflowName2 = "";
        String AirflowName3 = "";
        String CoolingCapacity = "";


        int ID = 0;

        try {
            ID = jsonObjectOption.getInt("ID");
            Dimensions = jsonObjectOption.getString("Dimensions");
            Cost = jsonObjectOption.getString("Cost");


            // SEER and EER are guarded separately so that a bad rating does not lose ID,
            // Dimensions and Cost. On failure both stay 0.0.
            try {
                SEER = jsonObjectOption.getDouble("SEER");
                EER = jsonObjectOption.getDouble("EER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // IsSEER2 is read before the SEER2 values, so it can be 1 even when SEER2, EER2 or
            // HSPF2 then fails and stays 0.0.
            try {
                IsSEER2 = jsonObjectOption.getInt("IsSEER2");
                SEERO2 = jsonObjectOption.getDouble("SEER2");
                EER2 = jsonObjectOption.getDouble("EER2");
                HSPF2 = jsonObjectOption.getDouble("HSPF2");

            } catch (Exception e) {
                e.printStackTrace();
            }


            AHRINo = jsonObjectOption.getString("AHRINo");


            // An option value of "-1" means the equipment type's margin is kept. For example, type
            // "30" with option "-1" gives "30", and type "30" with option "25" gives "25". A
            // missing key here throws and skips every option field after it.
            if (!jsonObjectOption.getString("DfltGrossMarginPer").equals("-1")) {
                DfltGrossMarginPer = jsonObjectOption.getString("DfltGrossMarginPer");
            }
            int eftaxCredit = jsonObjectOption.getInt("EFTaxCredit");
            try {
                TankSize = jsonObjectOption.getString("TankSize");
                ProposalCapacityHigh = jsonObjectOption.getString("ProposalCapacityHigh");

            } catch (Exception e) {
                e.printStackTrace();
            }

            AirflowID1 = jsonObjectOption.getString("AirflowID1");
            AirflowID2 = jsonObjectOption.getString("AirflowID2");
            AirflowID3 = jsonObjectOption.getString("AirflowID3");
            AirflowName1 = jsonObjectOption.getString("AirflowName1");
            AirflowName2 = jsonObjectOption.getString("AirflowName2");
            AirflowName3 = jsonObjectOption.getString("AirflowName3");
            CoolingCapacity = jsonObjectOption.getString("CoolingCapacity");

            // This assignment runs only if every earlier read in the option block succeeded.
            // Otherwise SEERorAFU stays 0.0, so only rebates with PerflevelValueNew <= 0 can
            // match.
            SEERorAFU = SEER;

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            SQLiteDatabase databaseOnEquip = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // Clears any rebate rows already stored under this PropEqID so that the copy below
            // cannot duplicate them. A failure here is only logged and the copy still runs.
            databaseOnEquip.delete("esm_proposal_option_rebate", " PropEqID='" + propEqId + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copy the rebates currently valid for this brand and series into the proposal
        String query_rebate = "select RebateName,Description,BrandID,ModelID,Perflevel,PerflevelValueNew,StartDate,EndDate,DiscAmount as Amount  from esm_rebate where BrandID=? and " +
                "ModelID=? and PerflevelValueNew<=? and IsSysOrEquipment = 0  and IsActive='1' and ? " +
                "between Date(StartDate) and Date(EndDate)";
        // This handle comes from ESMUtils, while the delete above and the equipment write below
        // open "hvac" directly.
        SQLiteDatabase database = ESMUtils.getDB(activity);
        Cursor cursor = database.rawQuery(query_rebate, new String[]{BrandID, SeriesID, String.valueOf(SEERorAFU),
                String.valueOf(InvoiceUtls.getCurrentDate())});
        while (cursor.moveToNext()) {
            String RebateName = cursor.getString(cursor.getColumnIndex("RebateName"));
            String RebateDesc = cursor.getString(cursor.getColumnIndex("Description"));

            String RebatePerflevel = cursor.getString(cursor.getColumnIndex("Perflevel"));
            // BrandID is overwritten by the value from each row. When any rebate matches, the
            // equipment row below stores the last row's BrandID instead of the JSON value.
            BrandID = cursor.getString(cursor.getColumnIndex("BrandID"));
            String RebateModelID = cursor.getString(cursor.getColumnIndex("ModelID"));
            String RebatePerflevelValueNew = cursor.getString(cursor.getColumnIndex("PerflevelValueNew"));
            String RebateStartDate = cursor.getString(cursor.getColumnIndex("StartDate"));
            String RebateEndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
            String RebateDiscAmount = cursor.getString(cursor.getColumnIndex("Amount"));
            // Each copied rebate gets its own new PropRebateID. The shared PropEqID ties it back
            // to the equipment.
            String PropRebateID = UUID.randomUUID().toString();

            ContentValues contentValues = new ContentValues();
            contentValues.put("DealerID", dealerId);
            contentValues.put("TechnicianID", technicianId);
            contentValues.put("RebateName", RebateName);
            contentValues.put("RebateDesc", RebateDesc);
            contentValues.put("RebateBrandID", BrandID);
            contentValues.put("RebateModelID", RebateModelID);
            contentValues.put("RebatePerflevel", RebatePerflevel);
            contentValues.put("RebatePerflevelValueNew", RebatePerflevelValueNew);
            contentValues.put("RebateStartDate", RebateStartDate);
            contentValues.put("RebateEndDate", RebateEndDate);
            contentValues.put("RebateDiscAmount", RebateDiscAmount);
            contentValues.put("ProposalID", ProposalID);
            contentValues.put("ProposalOptionID", optionID);
            contentValues.put("PropEqID", propEqId);
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("SynchStatus", 0);
            contentValues.put("PropRebateID", PropRebateID);
            contentValues.put("EquipmentTypeID", EquipmentTypeID);
            // The key is spelled EqupmentTypeName here and EquipmentTypeName for
            // esm_proposal_equipment. Each must match its own table's column name.
            contentValues.put("EqupmentTypeName", EquipmentTypeName);
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());

            contentValues.put("IsSysOrEquipment", 0);

            database.insert("esm_proposal_option_rebate", null, contentValues);

        }
        // The cursor is closed only on this normal path. An exception inside the loop propagates
        // without reaching this close.
        cursor.close();

        SQLiteDatabase databaseOnEquip = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        ContentValues contentValues = new ContentValues();
        contentValues.put("ProposalID", ProposalID);
        contentValues.put("ProposalOptionID", optionID);
        contentValues.put("PropEqID", propEqId);
        contentValues.put("DealerID", dealerId);
        contentValues.put("TechnicianID", technicianId);
        contentValues.put("EquipmentTypeID", EquipmentTypeID);
        contentValues.put("EquipmentID", ID);
        contentValues.put("EquipmentTypeName", EquipmentTypeName);
        contentValues.put("BrandID", BrandID);
        contentValues.put("BrandName", BrandName);
        contentValues.put("CapacityType", CapacityType);
        contentValues.put("EquipmentPicture", EquipmentPicture);
        contentValues.put("IsAirflowAvailable", IsAirflow);
        contentValues.put("SeriesID", SeriesID);
        contentValues.put("SeriesName", SeriesName);
        contentValues.put("Features", Features);
        contentValues.put("Benefits", Benefits);
        contentValues.put("Warranty", Warranty);
        contentValues.put("Accreditations", Accreditations);
        contentValues.put("Brochures", Brochures);
        // ModelNumber is always stored empty. The series' ModelName goes into its own column.
        contentValues.put("ModelNumber", "");
        contentValues.put("Dimensions", Dimensions);
        contentValues.put("Cost", Cost);
        contentValues.put("ProposalCapacityHigh", ProposalCapacityHigh);
        contentValues.put("CapacityHigh", CapacityHigh);
        contentValues.put("CapacityLow", CapacityLow);

        contentValues.put("AirflowID1", AirflowID1);
        contentValues.put("AirflowID2", AirflowID2);
        contentValues.put("AirflowID3", AirflowID3);
        contentValues.put("AirflowName1", AirflowName1);
        contentValues.put("AirflowName2", AirflowName2);
        contentValues.put("AirflowName3", AirflowName3);

        contentValues.put("AHRINo", AHRINo);
        contentValues.put("SEER", SEER);
        contentValues.put("EER", EER);
        contentValues.put("IsSEER2", IsSEER2);
        contentValues.put("SEER2", SEERO2);
        contentValues.put("EER2", EER2);

        contentValues.put("CoolingCapacity", CoolingCapacity);


        contentValues.put("SEEROrAFU", SEERorAFU);
        contentValues.put("NoOfPeopleNeeded", DfltNoOfCrew);
        contentValues.put("NoOfHrsNeeded", NoHrsInstnCrew);
        contentValues.put("GrossMarginPer", DfltGrossMarginPer);
        contentValues.put("EquipmentDesc", CustomerDesc);
        contentValues.put("SynchStatus", 0);
        contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

        // Tank type and fuel source come from the dialog's text views, lowercased. Both views must
        // be set before this method runs.
        contentValues.put("TankType", tv_SelectTankType.getText().toString().toLowerCase());
        contentValues.put("FuelSource", tv_Selectfuelsource.getText().toString().toLowerCase());
        contentValues.put("TankSize", TankSize);
        contentValues.put("IsSysOrEquipment", 0);
        contentValues.put("EqInstallerType", eqInstallerType);
        contentValues.put("SubLaborCost", SubLaborCost);
        contentValues.put("CompEquipmentTypes", CompEquipmentTypes);
        contentValues.put("SysOrEquipmentName", SysOrEquipmentName);
        contentValues.put("ModelName", ModelName);
        contentValues.put("IsSpecific", IsSpecific);
        contentValues.put("TechnicalDesc", TechnicalDesc);

        // The update matches the PropEqID generated at the top of this call.
        if (isEdit) {
            databaseOnEquip.update("esm_proposal_equipment", contentValues, " PropEqID='" + propEqId + "'", null);
        } else {
            // CreatedDate is set only on insert, so an update leaves the stored creation time as
            // it was.
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());

            databaseOnEquip.insert("esm_proposal_equipment", null, contentValues);

            // Default materials and the proposal title are added only when a new row is inserted,
            // never on edit.
            ESMUtils.saveDefaultMaterials(activity, optionID, EquipmentTypeID + "", propEqId,0);
            try {
                // isFirstEquipment is a Boolean and unboxes here. If it is null, the resulting
                // exception is caught and the title is simply not added.
                if (isFirstEquipment) {
                    ESMUtils.addProposalTitle(activity, SeriesName, optionID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on both insert and edit. It uses the proposalID field, not the ProposalID fetched
        // from ESMUtils at the top.
        ESMUtils.updateSynchStatusMaster(activity, proposalID);
        return propEqId;
    }

}
