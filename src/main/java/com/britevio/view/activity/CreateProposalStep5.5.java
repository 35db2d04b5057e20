package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one step of building a proposal. Each setter fills one field of an equipment row and
 * wires its click handler; sibling fields are found through the clicked view's parent, and their
 * JSON selection is read back from each view's tag.
 */
public class CreateProposalStep5 extends Activity  {

    /**
     * Field whose option dialog was opened last. Both dialog launches use request code 1234, so
     * this is the only record of which field the result belongs to.
     */
    TextView textViewSelected = null;

    /**
     * Shows the chosen fuel source, or a prompt when item is null. The item is kept as the view's
     * tag so later clicks and other fields can read the current choice.
     */
    private void setFuelSource(View v, JSONObject item){
        try {
            final TextView tvCpEquipment = (TextView) v.findViewById(R.id.tvCpFuelSource);
                if (item != null) {
                    tvCpEquipment.setText(item.getString("DisplayName"));
                } else {
                    tvCpEquipment.setText("Select Fuel Source");
                }

                tvCpEquipment.setTag(item);
                tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String fuelsource ;
                            String capacity_type ="";
                            JSONObject equip_type_object = null;
                            // The equipment type must be chosen first. Its tag on the sibling view
                            // is null until then, and the user gets a toast instead of a list.
                            TextView tv = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                            equip_type_object = (JSONObject) tv.getTag();
                            if(equip_type_object != null) {

                                // The tag is null when no fuel source has been picked yet.
                                // getString then throws, the empty catch swallows it, and
                                // fuelsource stays "" so no entry is marked selected.
                                JSONObject tag = (JSONObject) v.getTag();
                                fuelsource="";
                                try {
                                    fuelsource = tag.getString("DisplayName");
                                }catch (Exception e){}
                                try {
                                    capacity_type = equip_type_object.getString("CapacityType");
                                }catch (JSONException je){
                                    je.printStackTrace();
                                }
                                ArrayList<JSONObject> itemsList = new ArrayList<>();
                                // The fixed list is offered only for a "tank size" capacity type,
                                // matched ignoring case. For any other type, or a missing
                                // CapacityType, the click does nothing.
                                if(capacity_type.equalsIgnoreCase("tank size")){
                                    JSONObject item = new JSONObject();
                                    item.put("DisplayName", "Electric");
                                    // An entry is marked selected only on an exact, case-sensitive
                                    // match with the current display name.
                                    if (fuelsource.equals(item.getString("DisplayName")))
                                        item.put("IsSelected", true);
                                    itemsList.add(item);

                                    item = new JSONObject();
                                    item.put("DisplayName", "Gas");
                                    if (fuelsource.equals(item.getString("DisplayName")))
                                        item.put("IsSelected", true);
                                    itemsList.add(item);

                                    item = new JSONObject();
                                    item.put("DisplayName", "Propane");
                                    if (fuelsource.equals(item.getString("DisplayName")))
                                        item.put("IsSelected", true);
                                    itemsList.add(item);

                                    showPopup(CreateProposalStep5.this, itemsList,(TextView) v);
                                }
                            } else {
                                Toast.makeText(CreateProposalStep5.this,"Please select Equipment Type",Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as setFuelSource, with a tank/tankless list. It likewise needs the equipment
     * type chosen first and a "tank size" capacity type.
     */
    private void setTankType(View v, JSONObject item){
        try {
            final TextView tvCpEquipment = (TextView) v.findViewById(R.id.tvCpTankType);
            if (item != null) {
                tvCpEquipment.setText(item.getString("DisplayName"));
            } else {
                tvCpEquipment.setText("Select Tank Type");
            }
            tvCpEquipment.setTag(item);
            tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        String tank_type;
                        String capacity_type ="";
                        JSONObject equip_type_object = null;
                        TextView tv = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                        equip_type_object = (JSONObject) tv.getTag();
                        if(equip_type_object != null) {
                            JSONObject tag = (JSONObject) v.getTag();
                            tank_type="";
                            // Both reads share one try block. If the first read throws, the second
                            // is skipped, so capacity_type stays "" and no popup is shown.
                            try {
                                tank_type = tag.getString("DisplayName");
                                capacity_type = equip_type_object.getString("CapacityType");
                            }catch (Exception e){}

                            ArrayList<JSONObject> itemsList = new ArrayList<>();
                            if(capacity_type.equalsIgnoreCase("tank size")){
                                JSONObject item = new JSONObject();
                                item.put("DisplayName", "Tank");
                                if (tank_type.equals(item.getString("DisplayName")))
                                    item.put("IsSelected", true);
                                itemsList.add(item);

                                item = new JSONObject();
                                item.put("DisplayName", "Tankless");
                                if (tank_type.equals(item.getString("DisplayName")))
                                    item.put("IsSelected", true);
                                itemsList.add(item);

                                showPopup(CreateProposalStep5.this, itemsList,(TextView) v);
                            }

                        } else {
                            Toast.makeText(CreateProposalStep5.this,"Please select Equipment Type",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Airflow choice. A field already showing "NA" is left as is, both when set and when clicked.
     * The tag is still replaced, so the stored item can differ from the visible text.
     */
    private void setAirFlow(final View v1, JSONObject item){
        try {
            final TextViewDrawer tvCpEquipment = (TextViewDrawer) v1.findViewById(R.id.tvCpAirflow);
            if (tvCpEquipment.getText().toString().trim().equals("NA")) {

            } else {
                if (item != null) {
                    tvCpEquipment.setText(item.getString("DisplayName"));
                } else {

                    tvCpEquipment.setText("Select Airflow");
                }
            }
            tvCpEquipment.setTag(item);
            tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (tvCpEquipment.getText().toString().trim().equals("NA")) {

                        } else {
                            JSONObject tag = (JSONObject) v.getTag();
                            String airflow_name1 = "";
                            String airflow_name2 = "";
                            String airflow_name3 = "";
                            // The current selection can hold up to three airflow names. Each is
                            // compared with every row below to pre-mark the matching choices.
                            if (tag != null) {
                                airflow_name1 = tag.getString("AirflowName1");
                                airflow_name2 = tag.getString("AirflowName2");
                                airflow_name3 = tag.getString("AirflowName3");
                            }
                            TextView TextViewEqptType = (TextView) v1.findViewById(R.id.tvCpEquipmentType);
                            JSONObject equip_type_object = (JSONObject) TextViewEqptType.getTag();
                            TextView TextViewBrand = (TextView) v1.findViewById(R.id.tvCpBrand);
                            JSONObject brand_object = (JSONObject) TextViewBrand.getTag();
                            TextView tvTonnage = (TextView) v1.findViewById(R.id.tvCpTonnage);
                            JSONObject tonnage_object = (JSONObject) tvTonnage.getTag();
                            String equip_brand_id = "";
                            String equip_id = "";
                            String is_equip = "";

                            // All three reads share one try. If the equipment type or brand is
                            // unset, the later IDs stay "", the query matches no rows and an empty
                            // list is shown.
                            try {
                                is_equip = equip_type_object.getString("IsSysOrEquipment");
                                equip_id = equip_type_object.getString("ID");
                                equip_brand_id = brand_object.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep5.this);
                            ArrayList<JSONObject> itemsList = new ArrayList<>();
                            String sql = "";
                            // "1" means a single piece of equipment, so airflows come from
                            // esm_equipment_data. Any other value searches the predefined
                            // complete-system variants.
                            if (is_equip.equals("1"))
                                sql = "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) OR ID IN (SELECT AirFlowID2 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?))OR ID IN (SELECT AirFlowID3 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) Order By AirflowName";
                            else
                                sql = "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=?)) OR ID IN (SELECT AirFlowID2 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=?))OR ID IN (SELECT AirFlowID3 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=?)) Order By AirflowName";

                            // Both queries use the same placeholder pair three times, once per
                            // AirFlowID1/2/3 column. The argument order type, brand, type, brand,
                            // type, brand must match that layout.
                            Cursor cursor = db.rawQuery(sql, new String[]{equip_id, equip_brand_id, equip_id, equip_brand_id, equip_id, equip_brand_id});
                            while (cursor.moveToNext()) {
                                String id;
                                String airflowname;
                                id = cursor.getString(cursor.getColumnIndex("ID"));
                                airflowname = cursor.getString(cursor.getColumnIndex("AirflowName"));
                                JSONObject item = new JSONObject();
                                item.put("ID", id);
                                item.put("DisplayName", airflowname);
                                // A row is pre-selected when its name equals any of the three
                                // current airflow names. Matching is by name, not ID.
                                if (airflowname.equals(airflow_name1) || airflowname.equals(airflow_name2) || airflowname.equals(airflow_name3))
                                    item.put("IsSelected", true);
                                else
                                    item.put("IsSelected", false);

                                itemsList.add(item);
                            }
                            // The cursor and database are closed before the popup opens. The list
                            // holds plain JSON copies of the rows, so it does not depend on them.
                            cursor.close();
                            db.close();
                            showPopupAirFlow(CreateProposalStep5.this, (TextView) v, itemsList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fills the SEER/AFUE box for the selected result. The item's IDRef is the row ID in whichever
     * table the query picks.
     */
    private void setSeerAfuResult(JSONObject item, TextView v){
        try{

            String _id = item.getString("IDRef");


            View view = (View) v.getParent();
            SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep5.this);
            TextView textViewType = (TextView) view.findViewById(R.id.tvCpType);
            JSONObject type_object = (JSONObject) textViewType.getTag();
            String system_equip_id = type_object.getString("ID");
            TextView TextViewEqptType = (TextView) view.findViewById(R.id.tvCpEquipmentType);
            JSONObject equip_type_object = (JSONObject) TextViewEqptType.getTag();
            String IsGasAvailable = equip_type_object.getString("IsGasAvailable");
            String sql = "";
            // System type "1" reads from esm_equipment_data. When gas is available that is AFUE;
            // otherwise it is SEER2High if IsSEER2 is 1, else SEERHigh. Other system types read
            // SEER2 or SEER from the variant table.
            if(system_equip_id.equals("1")){
                if(IsGasAvailable.equals("1")){
                    sql="Select AFUE as SeerAfu from esm_equipment_data where ID=?";
                }else{
                    sql="Select CASE WHEN IsSEER2 IS 1 THEN SEER2High ELSE SEERHigh END AS SeerAfu from esm_equipment_data where ID=?";

                }
            }else{
                sql="Select CASE WHEN IsSEER2 IS 1 THEN SEER2 ELSE SEER END AS SeerAfu  from esm_complete_system_variant where ID=?";
            }
            Log.i("query",sql);

            Cursor cursor = db.rawQuery(sql, new String[]{_id});
            // Stays "0" when no row matches the ID, so the box shows 0 rather than staying blank.
            String seer_afu_valud = "0";
            if (cursor.moveToNext()) {
                seer_afu_valud = cursor.getString(cursor.getColumnIndex("SeerAfu"));
            }
            cursor.close();
            db.close();

            EditText seer_afu = (EditText) view.findViewById(R.id.edCpSeerAfu);
            seer_afu.setText(""+seer_afu_valud);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Series (model) choice. Only system type ID "1" gets a click handler. Every other type shows
     * "NA", which replaces the text set just above.
     */
    private void setModel(final View v, JSONObject item){
        try {
            final TextViewDrawer tvCpEquipment = (TextViewDrawer) v.findViewById(R.id.tvCpModel);
            if (item != null) {
                tvCpEquipment.setText(item.getString("DisplayName"));
            } else {
                tvCpEquipment.setText("Select Series");
            }
            tvCpEquipment.setTag(item);
            TextView textViewType = (TextView) v.findViewById(R.id.tvCpType);
            JSONObject type_object = (JSONObject) textViewType.getTag();

            // If tvCpType has no tag yet, type_object is null. The outer catch then ends the
            // method after the text and tag are set, with no listener attached.
            String system_equip_id = type_object.getString("ID");
            String system_equip_name = type_object.getString("DisplayName");
            Log.i("complete_system_id", "ID: "+ system_equip_id + " DisplayName: "+ system_equip_name );
            if (system_equip_id.equals("1")) {
                tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject equip_type_object = null;
                            String is_equip = "";
                            TextView TextViewEqptType = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                            equip_type_object = (JSONObject) TextViewEqptType.getTag();
                            is_equip = equip_type_object.getString("IsSysOrEquipment");
                            // Clicks do nothing unless the equipment type is marked "1" in
                            // IsSysOrEquipment.
                            if(is_equip.equals("1")) {
                                JSONObject equipTypeObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType).getTag();
                                JSONObject tonnageObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpTonnage).getTag();
                                JSONObject airflowObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpAirflow).getTag();
                                String fuelSource = "";
                                fuelSource = ((TextView) ((View) v.getParent()).findViewById(R.id.tvCpFuelSource)).getText().toString();
                                String tankType = "";
                                tankType = ((TextView) ((View) v.getParent()).findViewById(R.id.tvCpTankType)).getText().toString();


                                String capacity_high =  "0";
                                String capacity_low =  "0";
                                String capacity_type =  "";
                                try {
                                    if(tonnageObject != null){
                                        capacity_high = tonnageObject.getString("CapacityHigh");
                                        capacity_low = tonnageObject.getString("CapacityLow");
                                        capacity_type = tonnageObject.getString("CapacityType");
                                    }
                                    String AirflowID1 = "0";
                                    String AirflowID2 = "0";
                                    String AirflowID3 = "0";
                                    if(airflowObject != null){
                                        AirflowID1 = airflowObject.getString("AirflowID1");
                                        AirflowID2 = airflowObject.getString("AirflowID2");
                                        AirflowID3 = airflowObject.getString("AirflowID3");
                                    }
                                    String is_airflow_avail = "1";
                                    if(equipTypeObject != null){
                                        // fails early if the equipment type carries no ID
                                        equipTypeObject.getString("ID");
                                        is_airflow_avail = equipTypeObject.getString("IsAirflowAvailable");
                                        // This overrides any CapacityType taken from the tonnage.
                                        // Here the equipment type wins; setEquipment reads them in
                                        // the opposite order, so there the tonnage wins.
                                        capacity_type = equipTypeObject.getString("CapacityType");
                                    }
                                    // Checks run in a fixed order: airflow first (only when the
                                    // type says airflow applies), then tank type, then fuel
                                    // source. Only the first failing check is reported.
                                    if(is_airflow_avail.equals("1") && airflowObject == null ){
                                        Toast.makeText(getApplicationContext(), "Please select Airflow",Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if(capacity_type.equalsIgnoreCase("tank size")){
                                        // getText() never returns null. The checks pass whenever
                                        // the field shows any text, including its prompt.
                                        if(tankType == null || tankType.isEmpty()){
                                            Toast.makeText(getApplicationContext(), "Please select Tank Type",Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if(fuelSource == null || fuelSource.isEmpty()){
                                            Toast.makeText(getApplicationContext(), "Please select Fuel Source",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    TextView textViewEquipType = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                                    JSONObject equip_object = (JSONObject) textViewEquipType.getTag();
                                    String equipment_type_id = equip_object.getString("ID");

                                    TextView brand = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpBrand);
                                    JSONObject brand_object = (JSONObject) brand.getTag();
                                    String equipment_brand_id = brand_object.getString("ID");

                                    // Set just before launching so the dialog result can be routed
                                    // back to this series field.
                                    textViewSelected = tvCpEquipment;

                                    Intent intent = new Intent(CreateProposalStep5.this, CreateProposalOptionDialog.class);
                                    intent.putExtra("DialogFor", "Model");
                                    intent.putExtra("EquipmentTypeID", equipment_type_id);
                                    intent.putExtra("BrandID", equipment_brand_id);
                                    // Here IsSysOrEquipment carries the equipment type's own flag.
                                    // setEquipment sends the system type ID under the same key.
                                    intent.putExtra("IsSysOrEquipment", is_equip);
                                    intent.putExtra("CapacityHigh", capacity_high);
                                    intent.putExtra("CapacityLow", capacity_low);
                                    intent.putExtra("CapacityType", capacity_type);
                                    intent.putExtra("AirflowID1", AirflowID1);
                                    intent.putExtra("AirflowID2", AirflowID2);
                                    intent.putExtra("AirflowID3", AirflowID3);
                                    intent.putExtra("IsAirflowAvailable", is_airflow_avail);
                                    intent.putExtra("FuelSource", fuelSource);
                                    intent.putExtra("TankType", tankType);
                                    startActivityForResult(intent, 1234);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                tvCpEquipment.setText("NA");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Model choice. Gathers brand, system, equipment type, series, tonnage and airflow from
     * sibling fields. Each falls back to the default below when its tag is null.
     */
    private void setEquipment(View v, JSONObject item){
        try {

            final TextViewDrawer tvCpEquipment = (TextViewDrawer) v.findViewById(R.id.tvCpEquipment);
            if (item != null) {
                tvCpEquipment.setText(item.getString("DisplayName"));
            } else {
                tvCpEquipment.setText("Select Model");
            }

            tvCpEquipment.setTag(item);
            if(item!=null)
                Log.i("equip inside setequip",item.toString());
            tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        JSONObject brandObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpBrand).getTag();
                        JSONObject systemObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpType).getTag();
                        JSONObject equipTypeObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType).getTag();
                        JSONObject ModelObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpModel).getTag();
                        JSONObject tonnageObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpTonnage).getTag();
                        JSONObject airflowObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpAirflow).getTag();

                        // Defaults passed on when a field is unset: IDs "0", system "1", and
                        // airflow counted as required ("1").
                        String brandId = "0";
                        String systemId = "1";
                        String equipmentId = "0";
                        String IsAirflowAvailable = "1";
                        String CapacityType = "";
                        String ModelID = "0";
                        String capacity_high =  "0";
                        String capacity_low =  "0";

                        String AirflowID1 = "0";
                        String AirflowID2 = "0";
                        String AirflowID3 = "0";

                        if(brandObject != null){
                            brandId = brandObject.getString("ID");
                        }
                        if(equipTypeObject != null){
                            equipmentId = equipTypeObject.getString("ID");
                            IsAirflowAvailable = equipTypeObject.getString("IsAirflowAvailable");
                            CapacityType = equipTypeObject.getString("CapacityType");

                        }
                        if(ModelObject != null){
                            ModelID = ModelObject.getString("ID");
                        }
                        if(tonnageObject != null){
                            capacity_high = tonnageObject.getString("CapacityHigh");
                            capacity_low = tonnageObject.getString("CapacityLow");
                            // Tonnage is read after the equipment type, so its CapacityType
                            // replaces the type's value when both are set.
                            CapacityType = tonnageObject.getString("CapacityType");

                        }
                        if(airflowObject != null){
                            AirflowID1 = airflowObject.getString("AirflowID1");
                            AirflowID2 = airflowObject.getString("AirflowID2");
                            AirflowID3 = airflowObject.getString("AirflowID3");
                        }
                        if(systemObject != null){
                            systemId = systemObject.getString("ID");
                        }
                        // Without a chosen airflow, the dialog opens only when the equipment type
                        // sets IsAirflowAvailable to something other than "1".
                        if(IsAirflowAvailable.equals("1") && airflowObject == null ){
                            Toast.makeText(getApplicationContext(), "Please select Airflow",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        textViewSelected=tvCpEquipment;
                        Intent intent = new Intent(CreateProposalStep5.this, CreateProposalOptionDialog.class);
                        intent.putExtra("DialogFor", "Equipment");
                        intent.putExtra("BrandID", brandId);
                        intent.putExtra("IsSysOrEquipment", systemId);
                        intent.putExtra("EquipmentTypeID", equipmentId);
                        intent.putExtra("ModelID", ModelID);
                        intent.putExtra("CapacityHigh", capacity_high);
                        intent.putExtra("CapacityLow", capacity_low);
                        intent.putExtra("CapacityType", CapacityType);
                        intent.putExtra("AirflowID1", AirflowID1);
                        intent.putExtra("AirflowID2", AirflowID2);
                        intent.putExtra("AirflowID3", AirflowID3);
                        intent.putExtra("IsAirflowAvailable", IsAirflowAvailable);
                        startActivityForResult(intent, 1234);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
