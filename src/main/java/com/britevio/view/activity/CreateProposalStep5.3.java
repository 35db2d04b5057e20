package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.DecimalDigitsInputFilter;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep5 extends Activity {


    /**
     * Puts the default gross margin into the margin field and wires the plus/minus buttons; the
     * step size is chosen once from the default value, not from what the user types later.
     */
    private void setDfltGrossMarginPer(View v, String dfltGrossMarginPer)
    {
        try
        {
            boolean isDecimal;
            final EditTextCustom edtMargin = (EditTextCustom) v.findViewById(R.id.edtCpMargin);
            // Limits typed input to the shape the filter allows for (5, 2); the plus/minus buttons
            // write through setText and do not depend on typing.
            edtMargin.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(5, 2)});
            edtMargin.setText(dfltGrossMarginPer);
            // whole-number defaults step by 1, fractional ones by 0.01
            float decimalPart = Float.parseFloat(dfltGrossMarginPer) % 1;
            // A zero remainder means a whole number such as 25, so steps are 1; a value such as
            // 25.5 leaves 0.5 and steps become 0.01. A non-numeric default throws here and skips
            // wiring both buttons.
            if (decimalPart == 0)
            {
                isDecimal = true;
            }
            else
            {
                isDecimal = false;
            }
            TextViewDrawer tvPlusMargin = (TextViewDrawer) v.findViewById(R.id.tvCpPlusMargin);
            tvPlusMargin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!edtMargin.getText().toString().isEmpty())
                    {
                        float MarginPer = Float.parseFloat(edtMargin.getText().toString());
                        // isDecimal is true for whole-number defaults, so true means a step of 1.
                        if(isDecimal)
                            MarginPer = MarginPer + 1;
                        else
                            MarginPer = MarginPer + (float) .01;
                        // Formats to at most two decimals and drops trailing zeros, so 25.0 + 1
                        // shows as "26" and 25.5 + 0.01 shows as "25.51" despite float rounding.
                        DecimalFormat f = new DecimalFormat("###.##");
                        edtMargin.setText(""+f.format(MarginPer));
                        // Keeps the cursor at the end after replacing the text.
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                    else {
                        // An empty field is reset to "0" instead of being stepped.
                        edtMargin.setText("0");
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                }
            });

            TextViewDrawer tvMinusMargin = (TextViewDrawer) v.findViewById(R.id.tvCpMinusMargin);
            tvMinusMargin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!edtMargin.getText().toString().isEmpty())
                    {
                        float MarginPer = Float.parseFloat(edtMargin.getText().toString());

                        if(isDecimal)
                        {
                            // Never goes below zero: a value under one step is left unchanged, for
                            // example 0.5 with a step of 1 stays 0.5.
                            if(MarginPer >= 1)
                                MarginPer = MarginPer - 1;
                        }
                        else if(MarginPer >= .01f)
                            MarginPer = MarginPer - (float) .01;


                        DecimalFormat f = new DecimalFormat("###.##");
                        edtMargin.setText(""+f.format(MarginPer));
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                    else {
                        edtMargin.setText("0");
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen proposal type and opens a two-item picker. The tag holds the selected JSON
     * object, or null when nothing is chosen, and other fields read this tag.
     */
    private void setType(final View v, final JSONObject jsDflt)
    {
        try
        {
            final TextViewDrawer tvType = (TextViewDrawer) v.findViewById(R.id.tvCpType);
            if (jsDflt != null)
            {
                tvType.setText(jsDflt.getString("DisplayName"));
            }
            else
            {
                tvType.setText("Select Type");
            }
            // Later fields read this tag: equipment type uses its "ID" to pick a table, so the tag
            // must hold an object with "ID" once a type is chosen.
            tvType.setTag(jsDflt);
            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {

                        // Reads from the clicked view's tag, not from jsDflt, so the picker
                        // reflects the latest selection.
                        JSONObject jsTag = (JSONObject) paramView.getTag();
                        String tvVal = "";
                        if (jsTag != null)
                        {
                            try
                            {
                                tvVal = jsTag.getString("DisplayName");
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        ArrayList<JSONObject> arrList = new ArrayList<>();


                        JSONObject jsComplete = new JSONObject();
                        // ID "0" selects the complete-system tables and "1" the equipment tables
                        // in setEquipmentType.
                        jsComplete.put("ID", "0");
                        jsComplete.put("DisplayName", "Complete System");
                        // The current choice is marked by comparing display names, so these
                        // strings must match the ones shown in the field.
                        if(tvVal.equals("Complete System"))
                            jsComplete.put("IsSelected", true);

                        arrList.add(jsComplete);


                        JSONObject jsEquipment = new JSONObject();
                        jsEquipment.put("ID", "1");
                        jsEquipment.put("DisplayName", "Individual Equipment");
                        if(tvVal.equals("Individual Equipment"))
                            jsEquipment.put("IsSelected", true);

                        arrList.add(jsEquipment);

                        showPopup(CreateProposalStep5.this, arrList, tvType);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the equipment type and, on click, lists types for the chosen proposal type from the
     * local database; it needs the type field to have a selection first.
     */
    private void setEquipmentType(final View v, final JSONObject jsEquipmentType)
    {
        try
        {
            final TextViewDrawer tvEquipmentType = (TextViewDrawer) v.findViewById(R.id.tvCpEquipmentType);
            //set default equipment type
            if(jsEquipmentType != null)
            {
                tvEquipmentType.setText(jsEquipmentType.getString("DisplayName"));
            }
            else
            {
                tvEquipmentType.setText("Select Equipment Type");
            }
            tvEquipmentType.setTag(jsEquipmentType);
            tvEquipmentType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {

                        // The type field is looked up among this view's siblings, so both must
                        // share the same parent.
                        View parent = (View) paramView.getParent();

                        View tvType = parent.findViewById(R.id.tvCpType);

                        JSONObject jsTag = (JSONObject) tvType.getTag();
                        if(jsTag != null)
                        {
                            String isEquipment = jsTag.getString("ID");

                            String query = "";
                            // "1" means individual equipment; any other ID, including "0", uses
                            // the complete-system tables.
                            if(isEquipment.equals("1"))
                            {
                                // Only active types that have at least one non-deleted model are
                                // listed, sorted by name ignoring case.
                                query = "Select ID, EqTypenName as TypeName, IsGasAvailable, IsAirflowAvailable, " +
                                        "CapacityType,DfltGrossMarginPer from esm_equipment_type where IsActive=1 " +
                                        " AND ID IN (SELECT DISTINCT(EqTypeID) FROM esm_model WHERE IsDeleted = 0) "
                                        + " order by EqTypenName Collate NOCASE ";
                            }
                            else
                            {
                                query = "Select ID, CSTypeName as TypeName, IsGasAvailable, IsAirflowAvailable, " +
                                        "CapacityType,DfltGrossMarginPer from esm_complete_system_type where IsActive=1 " +
                                        " AND ID IN (SELECT DISTINCT(CSTypeID) FROM esm_complete_system_pre_defined WHERE IsDeleted = 0) "
                                        + " order by CSTypeName Collate NOCASE ";
                            }

                            // The current equipment type is marked selected by matching its
                            // display name against each row's name.
                            JSONObject jsTag1 = (JSONObject) paramView.getTag();
                            String tvVal = "";
                            if (jsTag1 != null)
                            {
                                tvVal = jsTag1.getString("DisplayName");
                            }



                            SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep5.this);
                            Cursor cursor = db.rawQuery(query, null);

                            ArrayList<JSONObject> arrList = new ArrayList<>();


                            JSONObject jsTemp;
                            while (cursor.moveToNext())
                            {
                                String id = cursor.getString(cursor.getColumnIndex("ID"));
                                String name = cursor.getString(cursor.getColumnIndex("TypeName"));

                                String isGas = cursor.getString(cursor.getColumnIndex("IsGasAvailable"));
                                String isAir = cursor.getString(cursor.getColumnIndex("IsAirflowAvailable"));
                                String capacityType = cursor.getString(cursor.getColumnIndex("CapacityType"));
                                String dfltGrossMarginPer = cursor.getString(cursor.getColumnIndex("DfltGrossMarginPer"));


                                jsTemp = new JSONObject();
                                jsTemp.put("ID", id);
                                jsTemp.put("DisplayName", name);
                                jsTemp.put("IsGasAvailable", isGas);
                                // Carries the type ID forward so getInputRating can choose the
                                // equipment or complete-system query.
                                jsTemp.put("IsSysOrEquipment", isEquipment);
                                jsTemp.put("IsAirflowAvailable", isAir);
                                if(tvVal.equals(name))
                                    jsTemp.put("IsSelected", true);

                                jsTemp.put("CapacityType", capacityType);
                                jsTemp.put("DfltGrossMarginPer", dfltGrossMarginPer);



                                arrList.add(jsTemp);
                            }
                            // Closed before the popup is shown; rows are already copied into JSON
                            // objects.
                            cursor.close();
                            db.close();

                            showPopup(CreateProposalStep5.this, arrList, (TextView) paramView);
                        }
                        else
                        {
                            Toast.makeText(CreateProposalStep5.this, "Please select Type", Toast.LENGTH_SHORT).show();
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the capacity choice and, on click, lists capacity ranges whose kind depends on the
     * equipment type's "CapacityType".
     */
    private void setTonnage(final View v, final JSONObject jsDfltTonnage)
    {
        try
        {
            final TextView tvTonnage = (TextView) v.findViewById(R.id.tvCpTonnage);
            //set default tonnage
            if(jsDfltTonnage != null)
            {
                tvTonnage.setText(jsDfltTonnage.getString("DisplayName"));
            }
            else
            {
                tvTonnage.setText("Select Tonnage");
            }
            tvTonnage.setTag(jsDfltTonnage);

            tvTonnage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {

                        View parent = (View) paramView.getParent();

                        View tvEquipmentType = parent.findViewById(R.id.tvCpEquipmentType);

                        JSONObject jsEquipType = (JSONObject) tvEquipmentType.getTag();

                        // Brand is checked before equipment type, so with both missing the brand
                        // message is shown.
                        JSONObject jsBrand = (JSONObject) parent.findViewById(R.id.tvCpBrand).getTag();

                        if(jsBrand == null)
                        {
                            Toast.makeText(CreateProposalStep5.this, "Please select Brand", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(jsEquipType != null)
                        {
                            String val = "";
                            JSONObject jsTag = (JSONObject) paramView.getTag();
                            if (jsTag != null)
                            {
                                try
                                {
                                    val = jsTag.getString("DisplayName");
                                }
                                catch (Exception e)
                                {
                                }
                            }

                            String capacityType = jsEquipType.getString("CapacityType");
                            ArrayList<JSONObject> arrList = new ArrayList<>();

                            // Comparison ignores case; any other capacity type leaves the list
                            // empty and an empty popup is still shown.
                            if(capacityType.equalsIgnoreCase("tonnage"))
                            {
                                arrList = getTonnage(v);
                            }
                            else if(capacityType.equalsIgnoreCase("input rating"))
                            {
                                arrList = getInputRating(v);
                            }
                            else if(capacityType.equalsIgnoreCase("tank size"))
                            {
                                arrList = getTankSize(v);
                            }
                            showPopup(CreateProposalStep5.this, arrList, (TextView) paramView);
                        }
                        else
                        {
                            Toast.makeText(CreateProposalStep5.this, "Please select Equipment Type", Toast.LENGTH_SHORT).show();
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Groups distinct tank sizes for the chosen equipment type and brand into fixed gallon ranges.
     * Each stored size adds one entry, so several sizes in one range give repeated entries.
     */
    private ArrayList<JSONObject> getTankSize(View v)
    {
        View tvEquipmentType = v.findViewById(R.id.tvCpEquipmentType);

        JSONObject jsEquipType = (JSONObject) tvEquipmentType.getTag();

        JSONObject jsBrand = (JSONObject) v.findViewById(R.id.tvCpBrand).getTag();

        JSONObject jsTonnage = (JSONObject) v.findViewById(R.id.tvCpTonnage).getTag();
        String val = "";
        String eqTypeID = "";
        String brandID = "";
        try {
            eqTypeID = jsEquipType.getString("ID");
            brandID = jsBrand.getString("ID");
            val = jsTonnage.getString("DisplayName");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Opens the database by name rather than through ESMUtils.getDB; it is closed again before
        // the ranges are built.
        SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE  , null);

        ArrayList<JSONObject> arrList = new ArrayList<>();

        String query = "SELECT DISTINCT(TankSize) as TankSize From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=?" +
                " AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE" +
                " tb1.BrandID=?) ORDER BY TankSize";

        ArrayList<Float> arrTemp = new ArrayList<>();
        // A null tag on equipment type or brand leaves its ID as "", which matches no rows, so the
        // list is empty.
        Cursor cursor = db.rawQuery(query, new String[]{eqTypeID, brandID});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                float tonnage = cursor.getFloat(cursor.getColumnIndex("TankSize"));
                arrTemp.add(tonnage);
            }
        }
        cursor.close();
        db.close();

        JSONObject jsTemp = new JSONObject();

        try
        {
            // Branches are tested in order, so a boundary value goes to the lower range: 36 gives
            // "23 – 36 gal" and 46 gives "36 – 46 gal"; exactly 56 gives "46 – 56 gal", not "56+".
            for (float tnge : arrTemp)
            {
                if(tnge < 23)
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "Less than 23 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "23");
                    jsTemp.put("CapacityLow", "0");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }
                else if((tnge >= 23) && (tnge <= 36))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "23 – 36 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "36");
                    jsTemp.put("CapacityLow", "23");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }
                else if((tnge >= 36) && (tnge <= 46))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "36 – 46 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "46");
                    jsTemp.put("CapacityLow", "36");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }
                else if((tnge >= 46) && (tnge <= 56))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "46 – 56 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "56");
                    jsTemp.put("CapacityLow", "46");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }

                else if(tnge > 56)
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "56+ gal");
                    jsTemp.put("CapacityType", "tank size");
                    // The open top range uses 10000 as its upper bound.
                    jsTemp.put("CapacityHigh", "10000");
                    jsTemp.put("CapacityLow", "56");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }


            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        return arrList;
    }

    /**
     * Groups distinct input ratings into fixed MBTUH ranges, one entry per range. Ratings are read
     * as integers, so a stored 40.5 becomes 40 and falls in "0 – 40".
     */
    private ArrayList<JSONObject> getInputRating(View v)
    {
        View tvEquipmentType = v.findViewById(R.id.tvCpEquipmentType);

        JSONObject jsEquipType = (JSONObject) tvEquipmentType.getTag();

        JSONObject jsBrand = (JSONObject) v.findViewById(R.id.tvCpBrand).getTag();

        JSONObject jsTonnage = (JSONObject) v.findViewById(R.id.tvCpTonnage).getTag();
        String val = "";
        String isSysOrEquipment = "";
        String eqTypeID = "";
        String brandID = "";
        try {
            //isSysOrEquipment = 1 for equipements
            isSysOrEquipment = jsEquipType.getString("IsSysOrEquipment");
            eqTypeID = jsEquipType.getString("ID");
            brandID = jsBrand.getString("ID");
            val = jsTonnage.getString("DisplayName");
        } catch (Exception e) {
            e.printStackTrace();
        }


        SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE  , null);

        ArrayList<JSONObject> arrList = new ArrayList<>();

        String query = "SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=?" +
                " AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE" +
                " tb1.BrandID=?) ORDER BY InputRating";
        // Anything but "1", including the "" left by a missing tag, uses the complete-system
        // variant table, where the type ID is matched against CSTypeID.
        if(!isSysOrEquipment.equals("1"))
        {
            query = "SELECT DISTINCT(InputRating) as InputRating From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID" +
                    " IN (SELECT ID from esm_complete_system_pre_defined WHERE" +
                    " CSTypeID=? AND BrandID=?) ORDER BY InputRating";
        }

        ArrayList<Integer> arrTemp = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{eqTypeID, brandID});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int tonnage = cursor.getInt(cursor.getColumnIndex("InputRating"));
                arrTemp.add(tonnage);
            }
        }
        cursor.close();
        db.close();

        JSONObject jsTemp = new JSONObject();

        try
        {
            // Negative ratings match no branch and add nothing.
            for (int tnge : arrTemp)
            {
                if(tnge >= 0 && (tnge <= 40))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "0 – 40 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "40");
                    jsTemp.put("CapacityLow", "0");
                    // Skips a range already added, so several ratings in one range give a single
                    // entry.
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 41) && (tnge <= 60))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "41 – 60 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "60");
                    jsTemp.put("CapacityLow", "41");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 61) && (tnge <= 80))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "61 – 80 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "80");
                    jsTemp.put("CapacityLow", "61");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 81) && (tnge <= 100))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "81 – 100 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "100");
                    jsTemp.put("CapacityLow", "81");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 101) && (tnge <= 125))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "101 – 125 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "125");
                    jsTemp.put("CapacityLow", "101");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if(tnge > 125)
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "125+ MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "10000");
                    // The lower bound here is 126, while the label reads "125+".
                    jsTemp.put("CapacityLow", "126");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return arrList;
    }
    /**
     * Two entries count as the same when their "DisplayName" strings are equal; other keys are not
     * compared. Throws if either object has no "DisplayName".
     */
    private boolean contains(ArrayList<JSONObject> arrayList, JSONObject jsCurTon) throws JSONException
    {
        for (JSONObject jsTon : arrayList)
        {
            if (jsTon.getString("DisplayName").equals(jsCurTon.getString("DisplayName")))
            {
                return true;
            }
        }
        return false;
    }


}
