package com.britevio.view.esmdialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for browsing equipment. The fields read here are the brand and equipment-type selections
 * (as JSONObject view tags), the isEquipment mode flag and the chosen attribute values grouped by
 * attribute.
 */
public class BrowseEquipmentDialogNewWay extends Dialog implements View.OnClickListener {

    private Context context1;


    private TextView tvSelectBrand, tvSelectEquip;
    /**
     * Chooses the data source in getTonnage. True reads single-equipment capacities, false reads
     * predefined complete-system tonnages. It is unboxed without a null check, so it must be set
     * before getTonnage runs.
     */
    Boolean isEquipment;
    /**
     * Maps each attribute key to the attribute value IDs the user picked for it. Values in one
     * list are ORed together, and separate keys are ANDed. An empty map means no attribute filter.
     */
    HashMap<String, ArrayList<String>> attributesHashMap;

    ArrayList<String> list;


    /**
     * Builds the tonnage choices for the selected brand and equipment type. Each choice is a
     * JSONObject with DisplayName, CapacityType, CapacityHigh and CapacityLow. If either selection
     * tag is null, the list comes back empty without touching the database. The result follows the
     * ascending ORDER BY of the query, because each value maps to a fixed size in increasing
     * order.
     */
    private ArrayList<JSONObject> getTonnage() {
        ArrayList<JSONObject> ton = new ArrayList<>();
        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject tvBrandValue = (JSONObject) tvSelectBrand.getTag();
            JSONObject tvEquipValue = (JSONObject) tvSelectEquip.getTag();
            String tvBrandValueID = "";
            String tvEquipValueID = "";
            // If either tag lacks "ID", the exception is only logged. The query then runs with an
            // empty-string ID in place of that selection.
            try {
                tvBrandValueID = tvBrandValue.getString("ID");
                tvEquipValueID = tvEquipValue.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            String tStr;
            ArrayList<String> ston = new ArrayList<>();
            ArrayList<Float> fton = new ArrayList<>();
            // The database is opened on each call and closed again below, so no handle outlives
            // this method.
            SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            // Both branches must keep the equipment-type placeholder before the brand placeholder.
            // The bind array at rawQuery passes the values in that order.
            if (isEquipment) {
                tStr = "SELECT DISTINCT(CapacityHigh) as CapacityHigh From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (" +
                        "SELECT EquipmentID From esm_brand_equipment_relation as tb2 ";
                // Each attribute key adds one parenthesised OR group followed by " AND ". The
                // trailing AND is consumed by the "tb2.BrandID=?" appended after the loop.
                // Example: {a:[5,7], b:[9]} gives "(rel.AttribValID =5 OR rel.AttribValID =7) AND
                // (rel.AttribValID =9) AND tb2.BrandID=?".
                if (!attributesHashMap.isEmpty()) {
                    tStr += " JOIN hvac_attributes_equipment_relation as rel ON rel.EquipRefID = tb2.EquipmentID WHERE ";
                    for (String h : attributesHashMap.keySet()) {

                        ArrayList<String> attributeVal = attributesHashMap.get(h);
                        for (int z = 0; z < attributeVal.size(); z++) {
                            // With a one-element list, the first and last index coincide, so the
                            // group must open and close in the same step. That is why this case is
                            // tested before the other two.
                            if (z == 0 && z == attributeVal.size() - 1) {
                                tStr += " (rel.AttribValID =" + attributeVal.get(z) + ") ";
                            } else if (z == 0) {
                                tStr += " (rel.AttribValID =" + attributeVal.get(z);
                            } else if (z == attributeVal.size() - 1) {
                                tStr += " OR rel.AttribValID =" + attributeVal.get(z) + ") ";
                            } else {
                                tStr += " OR rel.AttribValID =" + attributeVal.get(z);
                            }
                        }
                        tStr += " AND ";
                    }
                } else {
                    // With no attribute filter the subquery still needs WHERE, so that the shared
                    // BrandID clause below can follow.
                    tStr += " WHERE ";
                }

                // This closes the IN (...) subquery opened in the SELECT above. Results are sorted
                // by raw capacity before conversion to tons.
                tStr += " tb2.BrandID=?) ORDER BY CapacityHigh";
            } else {
                // Complete systems store tonnage directly, and soft-deleted systems (IsDeleted =
                // 1) are left out.
                tStr = "SELECT DISTINCT(Tonnage) as Tonnage From esm_complete_system_variant tb1 " +
                        "WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0) ORDER BY Tonnage";
            }

            Cursor cursor = mydatabase.rawQuery(tStr, new String[]{tvEquipValueID, tvBrandValueID});

            // An empty cursor leaves both lists empty, so an empty result is returned.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (isEquipment) {
                        // capacity is stored in BTU/h; 12000 BTU/h make one ton
                        fton.add(cursor.getFloat(cursor.getColumnIndex("CapacityHigh")) / 12000);
                    } else {
                        // Tonnage is kept as the float's string form, such as 2 becoming "2.0" and
                        // 0.5 becoming "0.5". The matches further down compare against exactly
                        // that form, so "2" or "2.00" would not match.
                        ston.add("" + cursor.getFloat(cursor.getColumnIndex("Tonnage")));
                    }
                }
            }
            // Both are closed before the JSON is built. The loops below only read the in-memory
            // lists.
            cursor.close();
            mydatabase.close();
            // Equipment capacities are grouped into ranges. Each range is open at the bottom and
            // closed at the top, and it is labelled by its upper bound. Example: 30000 BTU/h /
            // 12000 = 2.5, which falls in (2.0, 2.5] and shows as "2.5 Tons". 31000 BTU/h gives
            // about 2.58 and shows as "3 Tons". Values below 0 or above 10 produce no entry.
            if (isEquipment) {
                JSONObject tonnageObject = new JSONObject();
                try {
                    // Many raw capacities can fall into one range. Each range is added only when
                    // contains(ton, ...) does not report it as already present.
                    for (Float tonnageVal : fton) {
                        // Zero is included here, so the first range covers [0, 0.5] and not (0,
                        // 0.5].
                        if (tonnageVal >= 0.0 && tonnageVal <= 0.5) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1/2 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if (tonnageVal > 0.5 && tonnageVal <= 0.75) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3/4 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.75");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 0.75 && tonnageVal <= 1.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 1.00 && tonnageVal <= 1.25)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.25 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.25");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 1.25 && tonnageVal <= 1.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 1.5 && tonnageVal <= 2.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 2.0 && tonnageVal <= 2.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 2.5 && tonnageVal <= 3.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 3.0 && tonnageVal <= 3.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 3.5 && tonnageVal <= 4.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "4 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "4.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 4.0 && tonnageVal <= 5.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "5.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 5.0 && tonnageVal <= 7.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "7.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "7.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 7.5 && tonnageVal <= 10.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "10 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "10.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // System tonnages are matched exactly against a fixed list of sizes, not grouped
                // into ranges. A value not listed, such as "5.5", produces no entry.
                JSONObject tonnageObject = new JSONObject();
                try {
                    // These are separate if statements, not an else-if chain. Every check is
                    // evaluated for each string, but at most one can match.
                    for (String s2 : ston) {

                        if (s2.equalsIgnoreCase("0.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1/2 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.50");
                            tonnageObject.put("CapacityLow", "0");

                            // This check uses the list's own contains, not the contains(ton, ...)
                            // helper used in the equipment branch.
                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("0.75")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3/4 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.75");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("1.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("1.25")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.25 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.25");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("1.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("2.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("2.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("3.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("3.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("4.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "4 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "4.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("5.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "5.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("6.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "6 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "6.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("6.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "6.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "6.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("7.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "7.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "7.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("8.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "8.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "8.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("10.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "10 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "10.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("12.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "12 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "12.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("12.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "12.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "12.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("15.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "15 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "15.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("17.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "17.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "17.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("20.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "20 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "20.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("25.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "25 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "25.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Callers always get a non-null list, and it is empty when a selection is missing or
        // nothing matched.
        return ton;
    }
}
