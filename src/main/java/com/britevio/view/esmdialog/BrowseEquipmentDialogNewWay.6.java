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
 * Dialog for browsing equipment. The choice lists for airflow, input rating,
 * tank size, fuel source and tank type are read from the local hvac database,
 * based on the selected brand, equipment and series.
 */
public class BrowseEquipmentDialogNewWay extends Dialog implements View.OnClickListener {
    private Context context1;
    Boolean isEquipment;
    private TextView tvSelectEquip, tvSelectBrand,tvSelectSeries;
    ArrayList<String> list;
    HashMap<String, ArrayList<String>> attributesHashMap;

    /**
     * Builds the airflow choices for the selected brand and equipment. Returns an empty list when
     * either selection has no tag. Each entry holds ID, DisplayName and IsSelected.
     */
    private ArrayList<JSONObject> getAirFlowArray(String Key) {
        SQLiteDatabase database = null;
        ArrayList<JSONObject> list = new ArrayList<>();
        // The brand and equipment tags are cast to JSONObject, so they must hold that type. A
        // missing ID key is logged and leaves the ID empty.
        if (tvSelectEquip.getTag() != null && tvSelectBrand.getTag() != null) {
            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();
            String BrandID = "", EquipmentID = "";
            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These stay empty when no series is selected or a name is missing. The IsSelected
            // check below then compares against empty strings.
            String AirflowName1 = "", AirflowName2 = "", AirflowName3 = "";
            JSONObject jsonSeries = (JSONObject) tvSelectSeries.getTag();
            if (jsonSeries != null) {
                try {
                    AirflowName1 = jsonSeries.getString("AirflowName1");
                    AirflowName2 = jsonSeries.getString("AirflowName2");
                    AirflowName3 = jsonSeries.getString("AirflowName3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Each of the three subqueries takes an equipment or type ID followed by a brand ID,
            // so the pair is repeated three times in the same order as the placeholders.
            String[] selectionArgs = new String[]{EquipmentID, BrandID, EquipmentID, BrandID, EquipmentID, BrandID};
            // Only the complete-system query has a LIKE placeholder, so the seventh argument is
            // added only when isEquipment is false.
            if (!isEquipment && Key != null) {
                // the search key is bound to the LIKE placeholder
                selectionArgs = new String[]{EquipmentID, BrandID, EquipmentID, BrandID, EquipmentID, BrandID, "%" + Key + "%"};
            }

            // The three ID IN groups cover AirFlowID1, AirFlowID2 and AirFlowID3, so an airflow
            // linked through any one of the three slots is listed once. Equipment mode reads
            // esm_equipment_data; the other mode reads variants of predefined complete systems
            // that are not deleted.
            Cursor cursor = database.rawQuery(isEquipment ?
                            "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) OR ID IN (SELECT AirFlowID2 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?))OR ID IN (SELECT AirFlowID3 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) Order By AirflowName"
                    : ((Key != null) ?
                    "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID2 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID3 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0))  AND AirflowName Like ? "
                    : "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID2 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID3 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) ") + " Order By AirflowName",
                    selectionArgs);
            while (cursor.moveToNext()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ID", cursor.getInt(cursor.getColumnIndex("ID")));
                    String airflowName = cursor.getString(cursor.getColumnIndex("AirflowName"));
                    jsonObject.put("DisplayName",airflowName);

                    // An airflow is marked selected when its name matches any of the three airflow
                    // names on the selected series.
                    if (airflowName.equals(AirflowName1)||airflowName.equals(AirflowName2)||airflowName.equals(AirflowName3))
                        jsonObject.put("IsSelected", true);
                    else
                        jsonObject.put("IsSelected", false);

                    list.add(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Groups the distinct input ratings of the selection into fixed MBTUH ranges. Each range
     * appears at most once, in the order its first rating is met. The three int parameters are not
     * read here.
     */
    private ArrayList<JSONObject> getInputRating(int MBTUH, int CapacityHigh, int CapacityLow) {

        ArrayList<JSONObject> list = new ArrayList<>();

        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            SQLiteDatabase database = null;
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();
            String BrandID = "", EquipmentID = "";
            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);

            ArrayList<Integer> sqlList = new ArrayList<>();
            Cursor cursor;

            // This value is used as is only in the complete-system case. In equipment mode it is
            // always replaced below.
            String            query       = isEquipment?"SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                    "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation as tb2 "
                    :"SELECT DISTINCT(InputRating) as InputRating From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0) ORDER BY InputRating"
        ;
            if(isEquipment){

                // Each attribute gives one bracketed group of value IDs joined by OR. Every group
                // is followed by " AND ", and the brand condition appended after the loop
                // completes the last AND. For example, colour {3,5} and size {9} give
                // "(rel.AttribValID =3 OR rel.AttribValID =5) AND (rel.AttribValID =9) AND
                // tb2.BrandID=?".
                if(!attributesHashMap.isEmpty())
                {
                     query=          "SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                             "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation as tb2 "
                             + " JOIN hvac_attributes_equipment_relation as rel ON rel.EquipRefID = tb2.EquipmentID WHERE ";
                    // each attribute adds a group of OR-ed value IDs, groups are joined with AND
                    for (String attributeName :
                            attributesHashMap.keySet()) {
                        ArrayList<String> attributeValues = attributesHashMap.get(attributeName);
                        for (int i = 0; i < attributeValues.size(); i++) {
                            // A single value opens and closes its bracket at once. Otherwise the
                            // first value opens the bracket and the last one closes it.
                            if (i == 0 &&  i == attributeValues.size() - 1) {
                                // The value IDs are written into the SQL text, not bound, so only
                                // the two placeholders remain.
                                query += " (rel.AttribValID =" + attributeValues.get(i) + ") ";
                            } else if (i == 0) {
                                query += " (rel.AttribValID =" + attributeValues.get(i);
                            } else if (i == attributeValues.size() - 1) {
                                query += " OR rel.AttribValID =" + attributeValues.get(i) + ") ";
                            } else {
                                query += " OR rel.AttribValID =" + attributeValues.get(i);
                            }

                        }
                        query+=" AND ";
                    }

                }
                else
                {
                    // With no attribute filter, the WHERE is left open for the brand condition
                    // added next.
                    query=   "SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation as tb2 "
                            + " WHERE ";

                }
                // This closes the IN subquery that was opened with "tb1.ID IN (".
                query+= " tb2.BrandID=?) ORDER BY InputRating";
            }
            // Both query shapes have exactly two placeholders, the equipment or type ID first and
            // the brand ID second.
            cursor = database.rawQuery(
                    query,
                    new String[]{EquipmentID, BrandID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getInt(cursor.getColumnIndex("InputRating")));
                }

            }
            cursor.close();
            database.close();
            JSONObject jObj = new JSONObject();
            try {

                // The ranges do not overlap: 0 to 40, 41 to 60, 61 to 80, 81 to 100, 101 to 125,
                // then above 125. For example, ratings 38, 40 and 130 give "0 – 40 MBTUH" and
                // "125+ MBTUH". Negative ratings match no range and are dropped.
                for (Integer arr : sqlList) {

                    if (arr >= 0 && arr <= 40) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "0 \u2013 40 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "40");
                        jObj1.put("CapacityLow", "0");
                        // The input is already DISTINCT, but many ratings fall into one range, so
                        // entries are deduplicated by DisplayName.
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }

                    if (arr >= 41 && arr <= 60) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "41 \u2013 60 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "60");
                        jObj1.put("CapacityLow", "41");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }

                    if (arr >= 61 && arr <= 80) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "61 \u2013 80 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "80");
                        jObj1.put("CapacityLow", "61");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (arr >= 81 && arr <= 100) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "81 \u2013 100 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "100");
                        jObj1.put("CapacityLow", "81");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (arr >= 101 && arr <= 125) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "101 \u2013 125 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "125");
                        jObj1.put("CapacityLow", "101");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (arr > 125) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "125+ MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        // 10000 serves as the upper limit of the open-ended range. The lower limit
                        // 126 follows on from the 125 limit of the range before it.
                        jObj1.put("CapacityHigh", "10000");
                        jObj1.put("CapacityLow", "126");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }



                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }
    /**
     * Two entries count as equal when their DisplayName strings match. Other keys are ignored.
     */
    private boolean contains(ArrayList<JSONObject> list,JSONObject jsonObject) throws JSONException {
        for (JSONObject obj:list) {

            if(obj.getString("DisplayName").equals(jsonObject.getString("DisplayName")))
                return true;

        }
        return false;
    }
    /**
     * Removes entries whose DisplayName matches the given one, changing the list passed in, and
     * returns that same list.
     */
    private ArrayList<JSONObject> remove(ArrayList<JSONObject> list,JSONObject jsonObject) throws JSONException {
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getString("DisplayName").equals(jsonObject.getString("DisplayName")))
                list.remove(i);
        }
        return  list;
    }

    /**
     * Groups the distinct tank sizes of the selected brand and equipment into gallon ranges. The
     * three int parameters are not read here.
     */
    private ArrayList<JSONObject> getTankSize(int size, int CapacityHigh, int CapacityLow) {
        SQLiteDatabase database;
        ArrayList<JSONObject> list = new ArrayList<>();
        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();
            String BrandID = "", EquipmentID = "";
            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);

            ArrayList<Integer> sqlList = new ArrayList<>();
            Cursor cursor = database.rawQuery(
                    "SELECT DISTINCT(TankSize) as TankSize From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) ORDER BY TankSize",
                    new String[]{EquipmentID, BrandID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getInt(cursor.getColumnIndex("TankSize")));

                }

            }
            cursor.close();
            database.close();
            JSONObject jObj = new JSONObject();
            try {

                for (Integer val : sqlList) {
                    // The range limits are inclusive at both ends, so a size that equals a limit
                    // matches two ranges. For example, 23 adds both "Less than 23 gal" and "23 –
                    // 36 gal", and 56 adds only "46 – 56 gal" because the last range needs a value
                    // above 56.
                    if (val >= 0 && val <= 23) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "Less than 23 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "23");
                        jObj1.put("CapacityLow", "0");
                        // Entries are deduplicated by DisplayName, so each range is listed once.
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (val >= 23 && val <= 36) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "23 \u2013 36 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "36");
                        jObj1.put("CapacityLow", "23");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (val >= 36 && val <= 46) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "36 \u2013 46 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "46");
                        jObj1.put("CapacityLow", "36");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (val >= 46 && val <= 56) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "46 \u2013 56 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "56");
                        jObj1.put("CapacityLow", "46");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }

                    if (val > 56) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "56+ gal");
                        jObj1.put("CapacityType", "tank size");
                        // 1000 serves as the upper limit of the open-ended range.
                        jObj1.put("CapacityHigh", "1000");
                        jObj1.put("CapacityLow", "56");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;

    }

    //for fuel source list
    public ArrayList<JSONObject> getFuelSource() {

        SQLiteDatabase database;
        ArrayList<JSONObject> list = new ArrayList<>();

        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();

            String BrandID = "", EquipmentID = "";

            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);
            ArrayList<String> sqlList = new ArrayList<>();
            Cursor cursor = database.rawQuery(
                    "SELECT DISTINCT(FuelSource) as FuelSource From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) ORDER BY FuelSource",
                    new String[]{EquipmentID, BrandID});

            // getCount makes the cursor run the query. An empty result gives an empty list.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getString(cursor.getColumnIndex("FuelSource")));
                }
            }

            cursor.close();
            database.close();

            JSONObject jObj = new JSONObject();
            try {

                // A null FuelSource value would throw here. The catch stops the loop, and the list
                // keeps only the entries added before that value.
                for (String val : sqlList) {

                    if (val.equalsIgnoreCase("Electric")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 0);
                        jObj1.put("DisplayName", "Electric");
                        // Values that differ only in case, such as "gas" and "Gas", both pass
                        // DISTINCT, so this check keeps a single entry.
                        if (!contains(list, jObj1)){
                            list.add(jObj1);
                        }
                    }

                    if (val.equalsIgnoreCase("Gas")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 1);
                        jObj1.put("DisplayName", "Gas");
                        if (!contains(list, jObj1)) {
                            list.add(jObj1);
                        }
                    }


                    if (val.equalsIgnoreCase("Propane")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 2);
                        jObj1.put("DisplayName", "Propane");
                        if (!contains(list, jObj1)) {
                            list.add(jObj1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;

    }

    //for tank type list
    public ArrayList<JSONObject> getTankType() {

        SQLiteDatabase database;
        ArrayList<JSONObject> list = new ArrayList<>();

        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();

            String BrandID = "", EquipmentID = "";

            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);
            ArrayList<String> sqlList = new ArrayList<>();
            Cursor cursor = database.rawQuery(
                    "SELECT DISTINCT(TankType) as TankType From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) ORDER BY TankType",
                    new String[]{EquipmentID, BrandID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getString(cursor.getColumnIndex("TankType")));
                }
            }
            cursor.close();
            database.close();

            JSONObject jObj = new JSONObject();
            try {

                // A null TankType value would throw, and the catch ends the loop at that point.
                for (String val : sqlList) {

                    // There is no DisplayName check here, so values that differ only in case each
                    // add their own entry.
                    if (val.equalsIgnoreCase("Tank")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 0);
                        jObj1.put("DisplayName", "Tank");
                        list.add(jObj1);
                    }

                    if (val.equalsIgnoreCase("Tankless")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 1);
                        jObj1.put("DisplayName", "Tankless");
                        list.add(jObj1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return list;
    }

}
