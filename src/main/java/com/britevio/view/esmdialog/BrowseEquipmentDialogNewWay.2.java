package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseEquipmentDialogNewWay extends Dialog implements
        View.OnClickListener {
    private Activity activity;
    private Context context1;
    private TextView tvSelectModel, tvSelectCapacity, tvSelectEquip,
            tvSelectBrand;
    private TextView tvSelectSeries;
    HashMap<String, ArrayList<String>> attributesHashMap;
    ArrayList<String> list;
    Boolean isEdit = false;
    /**
     * Builds model rows for the selected brand, equipment type and series as JSON objects. Returns
     * an empty list when any of those three tags is missing. Attribute filters come from
     * attributesHashMap.
     */
    private ArrayList<JSONObject> getModelArray(String EquipmentID) {
        // This only warns the user. Execution continues, and the null check below returns an empty
        // list.
        if (tvSelectSeries.getTag() == null) {
            Toast.makeText(context1, "Select Series", Toast.LENGTH_SHORT)
                    .show();
        }



        ArrayList<JSONObject> modelList = new ArrayList<JSONObject>();
        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null
                && tvSelectSeries.getTag() != null) {
            JSONObject objBrandSelected = (JSONObject) tvSelectBrand.getTag();
            JSONObject objEquipSelected = (JSONObject) tvSelectEquip.getTag();
            JSONObject objSelectedSeries = (JSONObject) tvSelectSeries.getTag();
            JSONObject objCapSelected = (JSONObject) tvSelectCapacity.getTag();

            // If an ID key is missing, the later IDs stay 0 and that value goes into the query.
            int brandId = 0, equipmentId = 0, seriesId = 0;
            try {
                brandId = objBrandSelected.getInt("ID");
                equipmentId = objEquipSelected.getInt("ID");
                seriesId = objSelectedSeries.getInt("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String modelQuery = "SELECT *,(Select CapacityType from esm_equipment_type " +
                    "where ID=tb1.EquipmentTypeID) as CapacityType,(Select AirflowName from esm_airflow_config " +
                    "where ID=AirflowID1) as AirflowName1,(Select AirflowName from esm_airflow_config " +
                    "where ID=AirflowID2) as AirflowName2,(Select AirflowName from esm_airflow_config " +
                    "where ID=AirflowID3) as AirflowName3 FROM esm_equipment_data as tb1 JOIN esm_brand_equipment_relation " +
                    "as tb2 ON tb1.ID=tb2.EquipmentID ";

            ArrayList<String> whereClause = new ArrayList<>();
            if (!attributesHashMap.isEmpty()) {
                int n = 1;
                // Each attribute key gets its own join alias (rel1, rel2, ...). The values of one
                // key are ORed and the keys are ANDed. For example, {a:[5,7], b:[9]} yields "
                // (rel1.AttribValID =5 OR rel1.AttribValID =7) AND  (rel2.AttribValID =9) AND ".
                for (String key : attributesHashMap.keySet()) {
                    modelQuery += " JOIN hvac_attributes_equipment_relation as rel"
                            +n+" ON rel"+n+".EquipRefID = tb2.EquipmentID ";
                    ArrayList<String> vals = attributesHashMap.get(key);
                    for (int i = 0; i < vals.size(); i++) {
                        // A single-value list must open and close its bracket in one fragment.
                        if (i == 0 && i == vals.size() - 1) {
                            // Every group ends in "AND " so that the fixed conditions appended
                            // below can follow it directly.
                            whereClause.add(" (rel" + n + ".AttribValID ="
                                    + vals.get(i) + ") AND ");
                        } else if (i == 0) {
                            whereClause.add(" (rel" + n + ".AttribValID ="
                                    + vals.get(i));
                        } else if (i == vals.size() - 1) {
                            whereClause.add(" OR rel" + n + ".AttribValID ="
                                    + vals.get(i) + ") AND ");
                        } else {
                            whereClause.add(" OR rel" + n + ".AttribValID ="
                                    + vals.get(i));
                        }
                    }
                    n++;
                }
            } else {
                // With no attribute filters, the base query is rebuilt and WHERE is appended here.
                // The fixed conditions then start the clause.
                modelQuery = "SELECT *,(Select CapacityType from esm_equipment_type " +
                        "where ID=tb1.EquipmentTypeID) as CapacityType,(Select AirflowName from esm_airflow_config " +
                        "where ID=AirflowID1) as AirflowName1,(Select AirflowName from esm_airflow_config " +
                        "where ID=AirflowID2) as AirflowName2,(Select AirflowName from esm_airflow_config " +
                        "where ID=AirflowID3) as AirflowName3 FROM esm_equipment_data as tb1 JOIN esm_brand_equipment_relation as tb2 ON tb1.ID=tb2.EquipmentID ";
                modelQuery += " WHERE ";
            }

            // This runs only after attribute fragments were collected. The fragments already end
            // in "AND ".
            if (whereClause.size() > 0) {
                modelQuery += " WHERE ";
                for (String s : whereClause) {
                    modelQuery += s;
                }
            }

            // These conditions always come last, after either WHERE or a trailing "AND ".
            modelQuery = modelQuery + " tb1.EquipmentTypeID=" + equipmentId
                    + " AND tb2.BrandID=" + brandId

                    + " AND tb2.ModelID=" + seriesId;

            // A non-null EquipmentID narrows the result to one model.
            if (EquipmentID != null) {
                modelQuery = modelQuery + " AND EquipmentID=" + EquipmentID;
            }

            // The attribute joins can repeat a model once per matching value, so grouping by
            // EquipmentID collapses them to one row. Sorting ignores case.
            modelQuery = modelQuery + " GROUP BY EquipmentID ORDER BY ModelNo COLLATE NOCASE";
            // Opens (or creates) the app-private database named "hvac".
            SQLiteDatabase sd = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Log.e("Query", "Model: "+modelQuery);
            Cursor c;
            c = sd.rawQuery(modelQuery, null);

// check if it is empty or not.
            if (c.getCount() == 0) {
                Toast.makeText(context1, "No Model Found!", Toast.LENGTH_SHORT).show();
            } else {
                // loop through.
                while (c.moveToNext()) {
                    // A failure while reading one row skips that row only. The remaining rows are
                    // still read.
                    try {
                        JSONObject objModel = new JSONObject();
                        objModel.put("ID", c.getInt(c.getColumnIndex("EquipmentID")));
                        objModel.put("DisplayName", c.getString(c.getColumnIndex("ModelNo")));
                        objModel.put("Dimensions", c.getString(c.getColumnIndex("Dimension")));
                        objModel.put("Cost", c.getString(c.getColumnIndex("Cost")));
                        objModel.put("ProposalCapacityHigh", c.getString(c.getColumnIndex("ProposalCapacityHigh")));
                        objModel.put("CapacityHigh", c.getString(c.getColumnIndex("CapacityHigh")));
                        objModel.put("CapacityLow", c.getString(c.getColumnIndex("CapacityLow")));
                        objModel.put("AirflowID1", c.getString(c.getColumnIndex("AirflowID1")));
                        objModel.put("AirflowID2", c.getString(c.getColumnIndex("AirflowID2")));
                        objModel.put("AirflowID3", c.getString(c.getColumnIndex("AirflowID3")));
                        objModel.put("TankSize", c.getString(c.getColumnIndex("TankSize")));
                        objModel.put("DfltGrossMarginPer", c.getString(c.getColumnIndex("GrossMarginPer")));
                        objModel.put("EligibleTaxCredit", c.getInt(c.getColumnIndex("EligibleTaxCredit")));
                        String capacityType = c.getString(c.getColumnIndex(
                                "CapacityType"));
                        // Capacity type names are normalized to fixed spellings matched
                        // case-insensitively. Unknown types become "". A null CapacityType throws
                        // here and drops the row.
                        if (capacityType.equalsIgnoreCase("tonnage")) {
                            objModel.put("CapacityType", "Tonnage");
                        } else if (capacityType.equalsIgnoreCase("tank size")) {
                            objModel.put("CapacityType", "tank size");
                        } else if (capacityType.equalsIgnoreCase("input rating")) {
                            objModel.put("CapacityType", "Input Rating");
                        } else {
                            objModel.put("CapacityType", "");
                        }
                        objModel.put("EERHigh", c.getDouble(c.getColumnIndex("EERHigh")));
                        objModel.put("SEERHigh", c.getDouble(c.getColumnIndex("SEERHigh")));
                        objModel.put("AFUE", c.getDouble(c.getColumnIndex("AFUE")));
                        objModel.put("IsSEER2", c.getInt(c.getColumnIndex("IsSEER2")));
                        objModel.put("SEER2High", c.getDouble(c.getColumnIndex("SEER2High")));
                        objModel.put("SEER2Low", c.getDouble(c.getColumnIndex("SEER2Low")));

                        // Add Proposal and AHRICertRefNo
                        String AHRICertRefNo = c.getString(c.getColumnIndex("AHRICertRefNo"));
                        // Missing certificate and airflow names are stored as "" rather than null.
                        objModel.put("AHRICertRefNo", ((AHRICertRefNo == null) ? "" : AHRICertRefNo));
                        String ahri1 = c.getString(c.getColumnIndex("AirflowName1"));
                        objModel.put("AirflowName1", ((ahri1 == null) ? "" : ahri1));
                        String ahri2 = c.getString(c.getColumnIndex("AirflowName2"));
                        objModel.put("AirflowName2", ((ahri2 == null) ? "" : ahri2));
                        String ahri3 = c.getString(c.getColumnIndex("AirflowName3"));
                        objModel.put("AirflowName3", ((ahri3 == null) ? "" : ahri3));
                        objModel.put("ProposalTitle", c.getString(c.getColumnIndex("ProposalTitle")));

                        // In edit mode the model view's tag is overwritten for each row, so it
                        // ends up holding the last row read.
                        if (isEdit) {
                            try {
                                tvSelectModel.setTag(objModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        modelList.add(objModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The cursor is closed on both the empty and the populated path.
            c.close();
        }
        return modelList;
    }




    /**
     * Builds complete-system rows matching the selected brand, system type, capacity and series
     * airflow IDs. Any exception ends the read and returns the rows gathered so far.
     */
    public ArrayList<JSONObject> getCompleteSyatemEquipmentData(
            String EquipmentID) {
        ArrayList<JSONObject> modelList = new ArrayList<JSONObject>();
        try {
            SQLiteDatabase sd = ESMUtils.getDB(activity);
            Cursor c;
            if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null
                    && tvSelectCapacity.getTag() != null) {
                JSONObject objBrandSelected = (JSONObject) tvSelectBrand
                        .getTag();
                JSONObject objEquipSelected = (JSONObject) tvSelectEquip
                        .getTag();
                JSONObject objCapSelected = (JSONObject) tvSelectCapacity
                        .getTag();


                JSONObject objSeriesSelected = (JSONObject) tvSelectSeries
                        .getTag();
                // These defaults are kept if reading the selections fails partway. The series
                // airflow then defaults to 1,0,0 and cap stays "".
                String airflowID1 = "1", airflowID2 = "0", airflowID3 = "0";
                String cap = "";
                try {
                    // The results of these two reads are discarded. Each still throws if its key
                    // is missing, which skips every read after it in this block.
                    objCapSelected.getString("DisplayName");
                    objCapSelected.getString("CapacityType");

                    cap = objCapSelected.getString("CapacityHigh");

                    airflowID1 = objSeriesSelected.getString("AirflowID1");
                    airflowID2 = objSeriesSelected.getString("AirflowID2");
                    airflowID3 = objSeriesSelected.getString("AirflowID3");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int brandID = 0, CompSysType = 0;
                try {

                    brandID = objBrandSelected.getInt("ID");
                    CompSysType = objEquipSelected.getInt("ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String modelquery = "Select tbl2.ID,tbl2.Features,tbl2.CustomerDesc,tbl2.Brochures,tbl2.Warranty,tbl2.Benefits,tbl2.ThumbImage" +
                        ", tbl2.IsSpecific,tbl1.ID as IDRef, tbl2.CompleteSysName as DisplayName, " +
                        "tbl1.Cost, tbl1.AHRINo as AHRINo, tbl1.Dimensions as Dimension, tbl1.ProposalTitle," +
                        "tbl1.SysOrEquipmentName,tbl2.ModelName,tbl2.TechnicalDesc " +
                        "from esm_complete_system_variant as" +
                        "\ttbl1 JOIN esm_complete_system_pre_defined as tbl2 ON" +
                        " tbl1.CompleteSysID=tbl2.ID  where tbl2.CSTypeID='"
                        + CompSysType + "' and tbl2.BrandID='" + brandID
                        + "' AND IsDeleted = 0 ";
                String whereclase = " and";
                boolean flag1 = false, flag2 = false, flag3 = false;

                // When the series has no airflow IDs, only variants whose three airflow IDs are
                // all 0 match.
                if (airflowID1.equals("0") && airflowID2.equals("0")
                        && airflowID3.equals("0")) {
                    whereclase += " tbl1.AirflowID1='" + airflowID1
                            + "' and  tbl1.AirflowID2='" + airflowID2
                            + "' and tbl1.AirflowID3='" + airflowID3 + "'";
                    modelquery += whereclase;
                } else {
                    // match any of the series' non-zero airflow IDs
                    whereclase += " ( ";
                    if (!airflowID1.equals("0")) {
                        whereclase += " tbl1.AirflowID1='" + airflowID1
                                + "' or";
                        flag1 = true;
                    }
                    if (!airflowID2.equals("0")) {
                        whereclase += " tbl1.AirflowID2='" + airflowID2
                                + "' or";
                        flag2 = true;
                    }
                    if (!airflowID3.equals("0")) {
                        whereclase += " tbl1.AirflowID3='" + airflowID3
                                + "' or";
                        flag3 = true;
                    }

                    if (flag1 || flag2 || flag3) {
                        // This cuts the trailing "or" (2 characters) and closes the bracket. For
                        // example, " ( tbl1.AirflowID1='3' or" becomes " ( tbl1.AirflowID1='3' )
                        // ".
                        whereclase = whereclase.substring(0,
                                whereclase.length() - 2)
                                + ") ";
                        modelquery += whereclase;
                    }
                }
                // Capacity is compared against the Tonnage column, and one row is kept per
                // predefined system.
                modelquery += " and Tonnage="+cap+" group by tbl2.ID order by CompleteSysName";
                Log.i("query", "query: " + modelquery);
                c = sd.rawQuery(modelquery, null);
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String ID = c.getString(c.getColumnIndex("ID"));
                    String IDRef = c.getString(c.getColumnIndex("IDRef"));
                    String DisplayName = c.getString(c.getColumnIndex(
                            "DisplayName"));
                    String AHRINo = c.getString(c.getColumnIndex(
                            "AHRINo"));
                    String Dimensions = c.getString(c.getColumnIndex("Dimension"));
                    String isSpecific = c.getString(c.getColumnIndex("IsSpecific"));
                    Log.i("Dimension", "Dimension: " + Dimensions);
                    String Cost = "0";
                    String ProposalTitle;
                    // If the Cost read throws, Cost keeps "0" and ProposalTitle becomes "".
                    // ProposalTitle is read from the DisplayName alias, not from
                    // tbl1.ProposalTitle.
                    try {
                        Cost = c.getString(c.getColumnIndex("Cost"));
                        ProposalTitle = c.getString(c.getColumnIndex("DisplayName"));
                    } catch (Exception e) {
                        ProposalTitle = "";
                    }

                    JSONObject objModel = new JSONObject();
                    objModel.put("ID", ID);
                    objModel.put("IDRef", IDRef);
                    objModel.put("DisplayName", DisplayName);
                    objModel.put("Dimensions", Dimensions);
                    objModel.put("Cost", Cost);
                    objModel.put("ProposalTitle", ProposalTitle);
                    objModel.put("AHRINo", AHRINo);
                    // Marks where the row came from and fixes TankSize at "0" for complete
                    // systems.
                    objModel.put("ResultFrom", "Equipment");
                    objModel.put("IsSpecific", isSpecific);
                    objModel.put("TankSize", "0");


                    // Runs one extra lookup per row. A null result, or the literal text "null", is
                    // stored as "".
                    String equipmentNames = ESMUtils.getCompleteSystemTypeNames(ID, activity);
                    if (equipmentNames == null || equipmentNames.equals("null"))
                        equipmentNames = "";

                    objModel.put("CompEquipmentTypes", equipmentNames);

                    String modelName = c.getString(c.getColumnIndex("ModelName"));
                    // The literal text "null" is treated like a missing value for these names.
                    if (modelName == null || modelName.equals("null")) {
                        modelName = "";
                    }
                    objModel.put("ModelName", modelName);

                    String sysOrEquipmentName = c.getString(c.getColumnIndex("SysOrEquipmentName"));
                    if (sysOrEquipmentName == null || sysOrEquipmentName.equals("null")) {
                        sysOrEquipmentName = "";
                    }
                    objModel.put("SysOrEquipmentName", sysOrEquipmentName);

                    // The descriptive text columns only replace a real null with "".
                    String features = c.getString(c.getColumnIndex("Features"));
                    if (features == null) {
                        features = "";
                    }
                    objModel.put("Features", features);

                    String benefits = c.getString(c.getColumnIndex("Benefits"));
                    if (benefits == null) {
                        benefits = "";
                    }
                    objModel.put("Benefits", benefits);

                    String warranty = c.getString(c.getColumnIndex("Warranty"));
                    if (warranty == null) {
                        warranty = "";
                    }
                    objModel.put("Warranty", warranty);

                    String brochures = c.getString(c.getColumnIndex("Brochures"));
                    if (brochures == null) {
                        brochures = "";
                    }
                    objModel.put("Brochures", brochures);

                    String thumbImage = c.getString(c.getColumnIndex("ThumbImage"));
                    if (thumbImage == null) {
                        thumbImage = "";
                    }
                    objModel.put("ThumbImage", thumbImage);

                    String customerDesc = c.getString(c.getColumnIndex("CustomerDesc"));
                    if (customerDesc == null) {
                        customerDesc = "";
                    }
                    objModel.put("CustomerDesc", customerDesc);

                    String technicalDesc = c.getString(c.getColumnIndex("TechnicalDesc"));
                    if (technicalDesc == null) {
                        technicalDesc = "";
                    }
                    objModel.put("TechnicalDesc", technicalDesc);

                    modelList.add(objModel);
                    c.moveToNext();
                }
                // The cursor is closed only on the normal path. An exception inside the loop skips
                // this close.
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelList;
    }

}
