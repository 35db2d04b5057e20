package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import com.britevio.p3phoneapp.R;
import java.util.ArrayList;
import org.json.JSONObject;

@SuppressWarnings("Duplicates")
public class CreateProposalStep5 extends Activity {

    /**
     * Builds the list of tonnage choices for the selected equipment type and brand. Each choice is
     * a JSONObject with DisplayName, CapacityType "tonnage", CapacityHigh and CapacityLow "0". On
     * any lookup failure the list comes back empty rather than null.
     */
    private ArrayList<JSONObject> getTonnage(View view) {
        // The three tags must be JSONObjects set on these views before this runs. A missing tag
        // fails in the try block below instead of stopping the screen.
        JSONObject jsonObject1 = (JSONObject) view.findViewById(R.id.tvCpEquipmentType).getTag();
        JSONObject jsonObject2 = (JSONObject) view.findViewById(R.id.tvCpBrand).getTag();
        JSONObject jsonObject3 = (JSONObject) view.findViewById(R.id.tvCpTonnage).getTag();

        // These stay "" if reading a tag fails. An empty IsSysOrEquipment falls to the
        // complete-system query, and empty IDs match no rows, so the result is an empty list.
        String IsSysOrEquipment = "";
        String tvBaEquipmentType = "";
        String tvCpBrand = ""; // brand
        try {
            // "1" selects the equipment table and capacities in BTU. Any other value selects
            // predefined complete systems, which already store tonnage.
            IsSysOrEquipment = jsonObject1.getString("IsSysOrEquipment");
            tvBaEquipmentType = jsonObject1.getString("ID");


            tvCpBrand = jsonObject2.getString("ID");

            jsonObject3.getString("DisplayName");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Every call opens the local "hvac" database and closes it before the JSON is built, so no
        // handle is kept between calls.
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "";

        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();

        ArrayList<String> tonnages = new ArrayList<>();
        ArrayList<Float> sysTonnages = new ArrayList<>();

        // DISTINCT with ORDER BY gives each capacity once in ascending order. The list below keeps
        // that order, so choices appear smallest first.
        if (IsSysOrEquipment.equals("1"))
            query = "SELECT DISTINCT(CapacityHigh) as CapacityHigh From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=" +
                    "? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE " +
                    "tb1.BrandID=?) ORDER BY CapacityHigh";
        else
            query = "SELECT DISTINCT(Tonnage) as Tonnage From esm_complete_system_variant tb1 WHERE " +
                    "tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND " +
                    "BrandID=?) ORDER BY Tonnage";
        // Both queries take the same two bound arguments in the same order: the type ID first,
        // then the brand ID.
        Cursor c = db.rawQuery(query, new String[]{tvBaEquipmentType, tvCpBrand});

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // The branch is decided per row, but IsSysOrEquipment never changes inside the
                // loop. Only one of the two lists is ever filled.
                if (IsSysOrEquipment.equals("1")) {
                    //  capacity in BTU converted to tons
                    float tmpPrice = c.getFloat(c.getColumnIndex("CapacityHigh")) / 12000;
                    // Float division, so 36000 BTU gives 3.0 and 42000 BTU gives 3.5. Several BTU
                    // values can fall into one bucket below, which is why each entry is checked
                    // before it is added.
                    sysTonnages.add(tmpPrice);
                } else {
                    //  Tonnage
                    tonnages.add(c.getFloat(c.getColumnIndex("Tonnage")) + "");
                }
            }
        }
        // Both are closed before the lists are read. All later work uses only the copied values.
        c.close();
        db.close();

        // Equipment capacities are sorted into ranges, because converted BTU values are seldom
        // whole tons. Each range is labelled with its upper bound. For example, 1.3 tons falls in
        // (1.25, 1.5] and is shown as "1.5 Tons".
        if (IsSysOrEquipment.equals("1")) {
            JSONObject tmpJson = new JSONObject();
            try {
                // One try surrounds the whole loop. If a put throws, the remaining capacities are
                // dropped and the choices built so far are returned.
                for (Float tmpTon: sysTonnages) {
                    // A value above 25 tons or below 0 matches no range and adds no choice.
                    if ((tmpTon >= 0 && tmpTon <= .5)) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1/2 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.50");
                        tmpJson.put("CapacityLow", "0");

                        // Several capacities map to the same bucket, so each bucket is added only
                        // if an equal entry is not already listed.
                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > .5) && tmpTon <= .75) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3/4 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.75");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > .75) && tmpTon <= 1) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 1) && tmpTon <= 1.25) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.25");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 1.25) && tmpTon <= 1.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 1.5) && tmpTon <= 2) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 2) && tmpTon <= 2.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 2.5) && tmpTon <= 3) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        // CapacityHigh is stored as "3" here, not "3.00". Any comparison made on
                        // this field sees the exact string.
                        tmpJson.put("CapacityHigh", "3");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 3) && tmpTon <= 3.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "3.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 3.5) && tmpTon <= 4) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "4 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "4.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 4) && tmpTon <= 5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "5.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 5) && tmpTon <= 6) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 6) && tmpTon <= 6.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 6.5) && tmpTon <= 7.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "7.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "7.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 7.5) && tmpTon <= 8.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "8.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "8.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 7.5) && tmpTon <= 10) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "10 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "10.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 10) && tmpTon <= 12) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 12) && tmpTon <= 12.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 12.5) && tmpTon <= 15) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "15 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "15.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 15) && tmpTon <= 17.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "17.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "17.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 17.5) && tmpTon <= 20) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "20 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "20.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 20) && tmpTon <= 25) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "25.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Complete-system tonnages are matched as exact strings, not as ranges.
            JSONObject tmpJson = new JSONObject();
            try {
                // Each string comes from float + "", so whole tons look like "3.0" and halves look
                // like "0.5". Only the literal forms tested below produce a choice, and any other
                // stored tonnage is skipped.
                for (String tmpTon : tonnages) {
                    // equalsIgnoreCase has no effect on numeric text. It acts here the same as
                    // equals.
                    if (tmpTon.equalsIgnoreCase("0.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1/2 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("0.75")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3/4 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.75");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("1.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("1.25")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.25");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("1.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("2.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("2.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("3.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        // This matches the equipment branch, which also stores "3" rather than
                        // "3.00" for this bucket.
                        tmpJson.put("CapacityHigh", "3");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("3.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "3.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("4.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "4 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "4.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("5.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "5.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("6.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("6.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("7.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "7.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "7.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("8.5")) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "8.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "8.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("10.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "10 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "10.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("12.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("12.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("15.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "15 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "15.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("17.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "17.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "17.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("20.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "20 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "20.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("25.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "25.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The list is in ascending tonnage order, follows the query's order, and contains only the
        // buckets that matched.
        return jsonObjectArrayList;
    }

}
