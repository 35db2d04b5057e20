/*
 * Runs a free-text search over the local equipment or complete-system catalogue and converts the
 * ticked result into the selection objects that BrowseEquipmentDialogNewWay.saveData and
 * saveDataCs expect. The type filter lives in the tag of tvSelectEquip; showTypes sets it and
 * search reads it. search replaces arrItem and builds a new result adapter over it. Next then uses
 * that adapter's itemId as an index into arrItem, so a search must run before anything can be
 * saved. Each result row is a flat JSONObject, and save splits it into type, brand, series and
 * model or option objects under the browse dialog's key names.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ESMCompleteSystemSearchAdapter;
import com.britevio.view.adapter.ESMSearchEquipAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search counterpart of BrowseEquipmentDialogNewWay, opened from AddEquipmentDialog with the same
 * arguments. Instead of picking type, brand, capacity, series and model one after another, the
 * technician types part of a model number, series or system name, or AHRI number (optionally
 * narrowed to one equipment or complete-system type) and ticks one result. The chosen row is
 * turned into the same selections the browse dialog collects and saved by its saveData or
 * saveDataCs: into a new option for the first equipment, otherwise into optionID. The caller
 * gets simpleCallBack(1, "Search", null).
 */
public class SearchEquipmentDialogNewWay extends Dialog implements View.OnClickListener {

    private Context context1;
    private Activity activity;
    /**
     * isEquipment chooses between equipment and complete systems everywhere: the type list, the
     * query, the adapter and the save path. isFirstEquipment only decides whether save creates a
     * new option first.
     */
    private boolean isFirstEquipment, isEquipment;
    private SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * The option new equipment is added to when isFirstEquipment is false. It is also passed back
     * unchanged when Back reopens AddEquipmentDialog.
     */
    private String optionID;

    private TextView tvSelectEquip;
    private EditText EditTextSearchModel;
    private ListView lvsearchResults;
    /**
     * Holds the results of the latest search only. Next indexes it with the adapter's itemId, and
     * both are rebuilt together in search, so the positions always match.
     */
    private ArrayList<JSONObject> arrItem = new ArrayList<>();
    /**
     * Only the adapter for the current mode is ever created. Each stays null until the first
     * search, and Next treats null as nothing chosen.
     */
    private ESMSearchEquipAdapter equipAdapter;
    private ESMCompleteSystemSearchAdapter csAdapter;

    public SearchEquipmentDialogNewWay(Context context, Activity activity, boolean isFirstEquipment, boolean isEquipment,
                                       SimpleCallback<Integer, String, Object> simpleCallback, String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_equipment_dialog_new_way);
        this.context1 = context;
        this.activity = activity;
        this.isFirstEquipment = isFirstEquipment;
        this.isEquipment = isEquipment;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;

        tvSelectEquip = (TextView) findViewById(R.id.tvSelectEquip);
        tvSelectEquip.setOnClickListener(this);
        EditTextSearchModel = (EditText) findViewById(R.id.EditTextSearchModel);
        lvsearchResults = (ListView) findViewById(R.id.lvsearchResults);
        ((Button) findViewById(R.id.buttonSearch)).setOnClickListener(this);
        ((Button) findViewById(R.id.buttonNext)).setOnClickListener(this);
        ((Button) findViewById(R.id.buttonBack)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this);
        // In complete-system mode the headings are renamed; everything else in the layout is
        // shared.
        if (!isEquipment) {
            ((TextView) findViewById(R.id.tvSystemTitle)).setText("Search Complete System");
            ((TextView) findViewById(R.id.textViewEquip)).setText("Complete System");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBack:
                // Like the browse dialog, Back returns to the add menu with the same arguments.
                dismiss();
                // The add menu is rebuilt with the same mode, callback, first-equipment flag and
                // option, so the technician can pick another way to add.
                new AddEquipmentDialog(context1, activity, isEquipment, simpleCallback, isFirstEquipment, optionID).show();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tvSelectEquip:
                showTypes();
                break;
            case R.id.buttonSearch:
                ESMUtils.hideKeyBoard(activity, view);
                search(EditTextSearchModel.getText().toString().trim());
                break;
            case R.id.buttonNext:
                // Gives -1 both when no search has run and when the adapter reports no tick; any
                // other value is a position in arrItem.
                int selected = isEquipment ? (equipAdapter == null ? -1 : equipAdapter.itemId)
                        : (csAdapter == null ? -1 : csAdapter.itemId);
                if (selected == -1) {
                    Toast.makeText(context1, isEquipment ? "Please select any Equipment" : "Please select any Complete System", Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the adapter position directly as the arrItem index, which holds because
                    // the adapter was built over this same list.
                    save(arrItem.get(selected));
                }
                break;
        }
    }

    /**
     * The same types the browse dialog offers: active ones that have a model (or a predefined
     * system) that is not deleted. "All" clears the filter.
     */
    private void showTypes() {
        // Both queries alias the name as TypeName and list ID first, so the loop reads column 0 as
        // the ID and column 1 as the name in either mode.
        String query = isEquipment
                ? "SELECT ID, EqTypenName AS TypeName FROM esm_equipment_type WHERE IsActive = 1 AND ID IN (SELECT DISTINCT(EqTypeID) FROM esm_model WHERE IsDeleted = 0) ORDER BY EqTypenName COLLATE NOCASE"
                : "SELECT ID, CSTypeName AS TypeName FROM esm_complete_system_type WHERE IsActive = 1 AND ID IN (SELECT DISTINCT(CSTypeID) FROM esm_complete_system_pre_defined WHERE IsDeleted = 0) ORDER BY CSTypeName COLLATE NOCASE";
        Cursor c = ESMUtils.getDB(activity).rawQuery(query, null);
        // The arrays have one extra slot for "All". For example, three types give four entries:
        // index 0 is "All" with a null ID, then the three rows in name order.
        final String[] ids = new String[c.getCount() + 1];
        final String[] names = new String[c.getCount() + 1];
        ids[0] = null;
        names[0] = "All";
        int i = 1;
        while (c.moveToNext()) {
            ids[i] = c.getString(0);
            names[i] = c.getString(1);
            i++;
        }
        c.close();
        // The tapped index selects the same slot in names and ids, so the label and the filter
        // always agree.
        new AlertDialog.Builder(context1).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvSelectEquip.setText(names[which]);
                // The tag holds the chosen ID as a String, or null for "All". search passes it
                // straight to the query builders, where null adds no type condition.
                tvSelectEquip.setTag(ids[which]);
            }
        }).show();
    }

    private void search(String text) {
        // An empty search returns before arrItem or the list is touched, so earlier results stay
        // on screen and remain selectable.
        if (text.isEmpty()) {
            Toast.makeText(context1, "Enter a model number to search", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tag cast is to String because showTypes stores String IDs; before any type is chosen
        // the tag is null, meaning all types.
        arrItem = isEquipment ? searchEquipment(text, (String) tvSelectEquip.getTag())
                : searchCompleteSystem(text, (String) tvSelectEquip.getTag());
        // An empty result still falls through and installs an empty adapter, which clears the
        // previous list.
        if (arrItem.isEmpty()) {
            Toast.makeText(context1, "No search result found.", Toast.LENGTH_SHORT).show();
        }
        BaseAdapter adapter;
        // A new adapter is made on every search, so the itemId that Next reads always belongs to
        // the list now shown.
        if (isEquipment) {
            equipAdapter = new ESMSearchEquipAdapter(activity, arrItem, true);
            adapter = equipAdapter;
        } else {
            csAdapter = new ESMCompleteSystemSearchAdapter(activity, arrItem, true);
            adapter = csAdapter;
        }
        lvsearchResults.setAdapter(adapter);
    }

    /**
     * One row per model, with the type, brand and series it belongs to, in the keys the result
     * list shows and the browse selections carry.
     */
    private ArrayList<JSONObject> searchEquipment(String text, String typeID) {
        ArrayList<JSONObject> list = new ArrayList<>();
        // The text is wrapped in % for a substring match, so "36" finds any model number, series
        // name or AHRI number containing 36. A % or _ typed by the technician also acts as a LIKE
        // wildcard.
        String like = "%" + text + "%";
        String query = "SELECT tb1.*, tb2.BrandID, tb2.ModelID AS SeriesID, brand.BrandName, model.ModelName, model.Features, "
                + "model.CustomerDesc, model.Benefits, model.Warranty, model.Accreditations, model.Brochures, model.ThumbImage, "
                + "model.TechnicalDesc, type.EqTypenName, type.IsGasAvailable, type.IsAirflowAvailable, type.CapacityType, "
                + "type.DfltGrossMarginPer, type.DfltNoHrsInstnCrew, type.DfltNoOfCrew, type.EqInstallerType, type.SubLaborCost, "
                + "(SELECT AirflowName FROM esm_airflow_config WHERE ID = tb1.AirflowID1) AS AirflowName1, "
                + "(SELECT AirflowName FROM esm_airflow_config WHERE ID = tb1.AirflowID2) AS AirflowName2, "
                + "(SELECT AirflowName FROM esm_airflow_config WHERE ID = tb1.AirflowID3) AS AirflowName3 "
                + "FROM esm_equipment_data AS tb1 JOIN esm_brand_equipment_relation AS tb2 ON tb1.ID = tb2.EquipmentID "
                + "JOIN esm_brand AS brand ON brand.ID = tb2.BrandID JOIN esm_model AS model ON model.ID = tb2.ModelID "
                + "JOIN esm_equipment_type AS type ON type.ID = tb1.EquipmentTypeID "
                + "WHERE type.IsActive = 1 AND model.IsDeleted = 0 AND (tb1.ModelNo LIKE ? OR model.ModelName LIKE ? OR tb1.AHRICertRefNo LIKE ?)";
        String[] args = new String[]{like, like, like};
        // With a type chosen the condition is appended last, so typeID becomes the fourth argument
        // after the three LIKE values, in placeholder order.
        if (typeID != null) {
            query += " AND tb1.EquipmentTypeID = ?";
            args = new String[]{like, like, like, typeID};
        }
        // Grouping by tb1.ID keeps one row per equipment even when it is linked to several brand
        // or series relations.
        query += " GROUP BY tb1.ID ORDER BY tb1.ModelNo COLLATE NOCASE";
        Cursor c = ESMUtils.getDB(activity).rawQuery(query, args);
        while (c.moveToNext()) {
            try {
                JSONObject row = new JSONObject();
                // tb1.* columns such as ID, ModelNo, Cost and the capacity fields are read by name
                // from esm_equipment_data; the joined tables add brand, series and type data.
                row.put("EquipmentID", c.getInt(c.getColumnIndex("ID")));
                row.put("EquipmentTypeID", c.getInt(c.getColumnIndex("EquipmentTypeID")));
                row.put("EqTypenName", str(c, "EqTypenName"));
                row.put("IsAirflowAvailable", str(c, "IsAirflowAvailable"));
                row.put("IsGasAvailable", c.getInt(c.getColumnIndex("IsGasAvailable")));
                // The type's default margin is stored as TypeGrossMarginPer so it does not clash
                // with the equipment's own GrossMarginPer, read further down.
                row.put("TypeGrossMarginPer", str(c, "DfltGrossMarginPer"));
                row.put("DfltNoHrsInstnCrew", str(c, "DfltNoHrsInstnCrew"));
                row.put("DfltNoOfCrew", str(c, "DfltNoOfCrew"));
                row.put("EqInstallerType", str(c, "EqInstallerType"));
                row.put("SubLaborCost", str(c, "SubLaborCost"));
                row.put("BrandID", str(c, "BrandID"));
                row.put("BrandName", str(c, "BrandName"));
                row.put("SeriesID", str(c, "SeriesID"));
                row.put("ModelName", str(c, "ModelName"));
                row.put("ThumbImage", str(c, "ThumbImage"));
                row.put("Features", str(c, "Features"));
                row.put("Benefits", str(c, "Benefits"));
                row.put("Warranty", str(c, "Warranty"));
                row.put("CustomerDesc", str(c, "CustomerDesc"));
                row.put("Accreditations", str(c, "Accreditations"));
                row.put("Brochures", str(c, "Brochures"));
                row.put("TechnicalDesc", str(c, "TechnicalDesc"));
                row.put("ModelNo", str(c, "ModelNo"));
                row.put("Dimension", str(c, "Dimension"));
                row.put("Cost", str(c, "Cost"));
                row.put("ProposalCapacityHigh", str(c, "ProposalCapacityHigh"));
                row.put("CapacityHigh", str(c, "CapacityHigh"));
                row.put("CapacityLow", str(c, "CapacityLow"));
                row.put("AirflowID1", str(c, "AirflowID1"));
                row.put("AirflowID2", str(c, "AirflowID2"));
                row.put("AirflowID3", str(c, "AirflowID3"));
                row.put("AirflowName1", str(c, "AirflowName1"));
                row.put("AirflowName2", str(c, "AirflowName2"));
                row.put("AirflowName3", str(c, "AirflowName3"));
                row.put("TankSize", str(c, "TankSize"));
                row.put("Tonnage", str(c, "Tonnage"));
                row.put("InputRating", str(c, "InputRating"));
                row.put("GrossMarginPer", str(c, "GrossMarginPer"));
                row.put("EligibleTaxCredit", c.getInt(c.getColumnIndex("EligibleTaxCredit")));
                row.put("EERHigh", c.getDouble(c.getColumnIndex("EERHigh")));
                row.put("SEERHigh", c.getDouble(c.getColumnIndex("SEERHigh")));
                row.put("AFUE", c.getDouble(c.getColumnIndex("AFUE")));
                row.put("IsSEER2", c.getInt(c.getColumnIndex("IsSEER2")));
                row.put("SEER2High", c.getDouble(c.getColumnIndex("SEER2High")));
                row.put("SEER2Low", c.getDouble(c.getColumnIndex("SEER2Low")));
                row.put("AHRICertRefNo", str(c, "AHRICertRefNo"));
                row.put("ProposalTitle", str(c, "ProposalTitle"));
                // Capacity types are spelled as the browse dialog spells them.
                String capacityType = str(c, "CapacityType");
                // The comparison ignores case and rewrites the spelling: "TONNAGE" becomes
                // "Tonnage", "INPUT RATING" becomes "Input Rating", "Tank Size" becomes "tank
                // size", and any other value, including an empty one, becomes "".
                if (capacityType.equalsIgnoreCase("tonnage"))
                    capacityType = "Tonnage";
                else if (capacityType.equalsIgnoreCase("input rating"))
                    capacityType = "Input Rating";
                else if (capacityType.equalsIgnoreCase("tank size"))
                    capacityType = "tank size";
                else
                    capacityType = "";
                row.put("CapacityType", capacityType);
                list.add(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return list;
    }

    /**
     * One row per complete-system variant, with its predefined system, type and brand.
     */
    private ArrayList<JSONObject> searchCompleteSystem(String text, String typeID) {
        ArrayList<JSONObject> list = new ArrayList<>();
        String like = "%" + text + "%";
        // The brand is a LEFT JOIN, so systems without a brand still appear, with BrandID and
        // BrandName read as "". There is no grouping, so each variant gives its own row and one
        // system can be listed several times.
        String query = "SELECT variant.ID AS VariantID, variant.AHRINo, variant.SEER, variant.EER, variant.IsSEER2, variant.SEER2, "
                + "variant.EER2, variant.HSPF2, variant.Cost, variant.Dimensions, variant.CoolingCapacity, variant.Tonnage, "
                + "variant.GrossMarginPer, variant.EFTaxCredit, variant.AirflowID1, variant.AirflowID2, variant.AirflowID3, "
                + "variant.SysOrEquipmentName, "
                + "(SELECT AirflowName FROM esm_airflow_config WHERE ID = variant.AirflowID1) AS AirflowName1, "
                + "(SELECT AirflowName FROM esm_airflow_config WHERE ID = variant.AirflowID2) AS AirflowName2, "
                + "(SELECT AirflowName FROM esm_airflow_config WHERE ID = variant.AirflowID3) AS AirflowName3, "
                + "pre.ID AS CompleteSysID, pre.CompleteSysName, pre.BrandID, pre.Features, pre.CustomerDesc, pre.Brochures, "
                + "pre.Warranty, pre.Benefits, pre.ThumbImage, pre.IsSpecific, pre.ModelName, pre.TechnicalDesc, brand.BrandName, "
                + "type.ID AS TypeID, type.CSTypeName, type.IsGasAvailable, type.IsAirflowAvailable, type.CapacityType, "
                + "type.DfltGrossMarginPer, type.DfltNoHrsInstnCrew, type.DfltNoOfCrew, type.EqInstallerType, type.SubLaborCost "
                + "FROM esm_complete_system_variant AS variant JOIN esm_complete_system_pre_defined AS pre ON variant.CompleteSysID = pre.ID "
                + "JOIN esm_complete_system_type AS type ON type.ID = pre.CSTypeID LEFT JOIN esm_brand AS brand ON brand.ID = pre.BrandID "
                + "WHERE type.IsActive = 1 AND pre.IsDeleted = 0 AND (variant.AHRINo LIKE ? OR pre.CompleteSysName LIKE ? OR variant.SysOrEquipmentName LIKE ?)";
        String[] args = new String[]{like, like, like};
        // As in searchEquipment, the type ID is appended as the fourth argument to match the added
        // placeholder.
        if (typeID != null) {
            query += " AND pre.CSTypeID = ?";
            args = new String[]{like, like, like, typeID};
        }
        query += " ORDER BY pre.CompleteSysName COLLATE NOCASE";
        Cursor c = ESMUtils.getDB(activity).rawQuery(query, args);
        while (c.moveToNext()) {
            try {
                JSONObject row = new JSONObject();
                row.put("VariantID", str(c, "VariantID"));
                // Variant columns are stored under the equipment-style keys that save reads back:
                // AHRINo as AHRICertRefNo, SEER as SEERHigh and EER as EERHigh.
                row.put("AHRICertRefNo", str(c, "AHRINo"));
                row.put("SEERHigh", str(c, "SEER"));
                row.put("EERHigh", str(c, "EER"));
                row.put("IsSEER2", c.getInt(c.getColumnIndex("IsSEER2")));
                row.put("SEER2", str(c, "SEER2"));
                row.put("EER2", str(c, "EER2"));
                row.put("HSPF2", str(c, "HSPF2"));
                row.put("Cost", str(c, "Cost"));
                row.put("Dimensions", str(c, "Dimensions"));
                row.put("CoolingCapacity", str(c, "CoolingCapacity"));
                row.put("Tonnage", str(c, "Tonnage"));
                row.put("GrossMarginPer", str(c, "GrossMarginPer"));
                row.put("EFTaxCredit", c.getInt(c.getColumnIndex("EFTaxCredit")));
                row.put("AirflowID1", str(c, "AirflowID1"));
                row.put("AirflowID2", str(c, "AirflowID2"));
                row.put("AirflowID3", str(c, "AirflowID3"));
                row.put("AirflowName1", str(c, "AirflowName1"));
                row.put("AirflowName2", str(c, "AirflowName2"));
                row.put("AirflowName3", str(c, "AirflowName3"));
                row.put("SysOrEquipmentName", str(c, "SysOrEquipmentName"));
                // Equip1..3 are the pipe-separated component names, as the option list shows them.
                String[] names = str(c, "SysOrEquipmentName").split("\\|", -1);
                // The -1 split limit keeps empty parts. For example, "Coil|Furnace" gives Equip1
                // "Coil", Equip2 "Furnace" and Equip3 "", and an empty name gives three empty
                // entries.
                for (int i = 0; i < 3; i++)
                    row.put("Equip" + (i + 1), i < names.length ? names[i] : "");
                row.put("CompleteSysID", str(c, "CompleteSysID"));
                row.put("CompleteSysName", str(c, "CompleteSysName"));
                row.put("BrandID", str(c, "BrandID"));
                row.put("BrandName", str(c, "BrandName"));
                row.put("Features", str(c, "Features"));
                row.put("CustomerDesc", str(c, "CustomerDesc"));
                row.put("Brochures", str(c, "Brochures"));
                row.put("Warranty", str(c, "Warranty"));
                row.put("Benefits", str(c, "Benefits"));
                row.put("ThumbImage", str(c, "ThumbImage"));
                row.put("IsSpecific", str(c, "IsSpecific"));
                row.put("ModelName", str(c, "ModelName"));
                row.put("TechnicalDesc", str(c, "TechnicalDesc"));
                // TypeID is stored as an int because save reads it with getInt.
                row.put("TypeID", c.getInt(c.getColumnIndex("TypeID")));
                row.put("CSTypeName", str(c, "CSTypeName"));
                row.put("IsGasAvailable", c.getInt(c.getColumnIndex("IsGasAvailable")));
                row.put("IsAirflowAvailable", str(c, "IsAirflowAvailable"));
                row.put("CapacityType", str(c, "CapacityType"));
                row.put("TypeGrossMarginPer", str(c, "DfltGrossMarginPer"));
                row.put("DfltNoHrsInstnCrew", str(c, "DfltNoHrsInstnCrew"));
                row.put("DfltNoOfCrew", str(c, "DfltNoOfCrew"));
                row.put("EqInstallerType", str(c, "EqInstallerType"));
                row.put("SubLaborCost", str(c, "SubLaborCost"));
                list.add(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return list;
    }

    /**
     * Builds the type, brand, capacity, series and model/option selections the browse dialog would
     * hold for this row and hands them to its save.
     */
    private void save(JSONObject row) {
        // By default the chosen row is saved into the option the dialog was opened for.
        String targetOptionID = optionID;
        if (isFirstEquipment) {
            // the first equipment needs a new option to attach to
            targetOptionID = ESMUtils.insertOptionDataNewWay(activity);
            // An empty ID stops the save: nothing is written, the dialog stays open and no
            // callback is made.
            if (targetOptionID.isEmpty())
                return;
        }
        // The browse dialog is built only to call its save methods, using the option the row is
        // saved into.
        BrowseEquipmentDialogNewWay saver = new BrowseEquipmentDialogNewWay(context1, activity, isFirstEquipment, isEquipment,
                simpleCallback, targetOptionID);
        try {
            JSONObject equip = new JSONObject();
            // The type ID key depends on the mode. Any missing key makes the getters throw
            // JSONException, which is handled at the end.
            equip.put("ID", row.getInt(isEquipment ? "EquipmentTypeID" : "TypeID"));
            equip.put("DisplayName", row.getString(isEquipment ? "EqTypenName" : "CSTypeName"));
            equip.put("IsAirflowAvailable", row.getString("IsAirflowAvailable"));
            equip.put("IsGasAvailable", row.getInt("IsGasAvailable"));
            // The type's default margin becomes the type selection's DfltGrossMarginPer. The
            // equipment or variant margin is passed separately as the model's or option's
            // DfltGrossMarginPer.
            equip.put("DfltGrossMarginPer", row.getString("TypeGrossMarginPer"));
            equip.put("DfltNoHrsInstnCrew", row.getString("DfltNoHrsInstnCrew"));
            equip.put("DfltNoOfCrew", row.getString("DfltNoOfCrew"));
            equip.put("EqInstallerType", row.getString("EqInstallerType"));
            equip.put("SubLaborCost", row.getString("SubLaborCost"));

            JSONObject brand = new JSONObject();
            brand.put("ID", row.getString("BrandID"));
            brand.put("DisplayName", row.getString("BrandName"));

            JSONObject series = new JSONObject();
            series.put("ThumbImage", row.getString("ThumbImage"));
            series.put("Features", row.getString("Features"));
            series.put("Benefits", row.getString("Benefits"));
            series.put("Warranty", row.getString("Warranty"));
            series.put("CustomerDesc", row.getString("CustomerDesc"));
            series.put("Brochures", row.getString("Brochures"));
            series.put("TechnicalDesc", row.getString("TechnicalDesc"));

            // Equipment uses the series and model pair; complete systems use the predefined system
            // as the series, plus a capacity and a variant option.
            if (isEquipment) {
                series.put("ID", row.getString("SeriesID"));
                series.put("DisplayName", row.getString("ModelName"));
                series.put("Accreditations", row.getString("Accreditations"));

                JSONObject model = new JSONObject();
                model.put("ID", row.getInt("EquipmentID"));
                model.put("DisplayName", row.getString("ModelNo"));
                model.put("Dimensions", row.getString("Dimension"));
                model.put("Cost", row.getString("Cost"));
                model.put("ProposalCapacityHigh", row.getString("ProposalCapacityHigh"));
                model.put("CapacityHigh", row.getString("CapacityHigh"));
                model.put("CapacityLow", row.getString("CapacityLow"));
                model.put("AirflowID1", row.getString("AirflowID1"));
                model.put("AirflowID2", row.getString("AirflowID2"));
                model.put("AirflowID3", row.getString("AirflowID3"));
                model.put("AirflowName1", row.getString("AirflowName1"));
                model.put("AirflowName2", row.getString("AirflowName2"));
                model.put("AirflowName3", row.getString("AirflowName3"));
                model.put("TankSize", row.getString("TankSize"));
                model.put("DfltGrossMarginPer", row.getString("GrossMarginPer"));
                model.put("EligibleTaxCredit", row.getInt("EligibleTaxCredit"));
                model.put("CapacityType", row.getString("CapacityType"));
                model.put("EERHigh", row.getDouble("EERHigh"));
                model.put("SEERHigh", row.getDouble("SEERHigh"));
                model.put("AFUE", row.getDouble("AFUE"));
                model.put("IsSEER2", row.getInt("IsSEER2"));
                model.put("SEER2High", row.getDouble("SEER2High"));
                model.put("SEER2Low", row.getDouble("SEER2Low"));
                model.put("AHRICertRefNo", row.getString("AHRICertRefNo"));
                model.put("ProposalTitle", row.getString("ProposalTitle"));

                // The capacity argument is null for equipment, because the model object already
                // carries CapacityType, CapacityHigh and CapacityLow.
                saver.saveData(equip, brand, null, series, model, targetOptionID);
            } else {
                series.put("ID", row.getString("CompleteSysID"));
                series.put("DisplayName", row.getString("CompleteSysName"));
                series.put("IsSpecific", row.getString("IsSpecific"));
                series.put("SysOrEquipmentName", row.getString("SysOrEquipmentName"));
                series.put("ModelName", row.getString("ModelName"));
                String equipmentNames = ESMUtils.getCompleteSystemTypeNames(row.getString("CompleteSysID"), activity);
                // A null result, or the text "null", becomes an empty type list.
                series.put("CompEquipmentTypes", equipmentNames == null || equipmentNames.equals("null") ? "" : equipmentNames);

                JSONObject capacity = new JSONObject();
                // Complete systems are always saved as tonnage, with the variant's Tonnage as the
                // high value and "0" as the low value.
                capacity.put("CapacityType", "tonnage");
                capacity.put("CapacityHigh", row.getString("Tonnage"));
                capacity.put("CapacityLow", "0");

                JSONObject option = new JSONObject();
                option.put("ID", row.getString("VariantID"));
                option.put("ProposalTitle", row.getString("CompleteSysName"));
                option.put("AHRINo", row.getString("AHRICertRefNo"));
                option.put("SEER", row.getString("SEERHigh"));
                option.put("EER", row.getString("EERHigh"));
                option.put("IsSEER2", row.getInt("IsSEER2"));
                option.put("SEER2", row.getString("SEER2"));
                option.put("EER2", row.getString("EER2"));
                option.put("HSPF2", row.getString("HSPF2"));
                option.put("Cost", row.getString("Cost"));
                option.put("Dimensions", row.getString("Dimensions"));
                option.put("CoolingCapacity", row.getString("CoolingCapacity"));
                option.put("Tonnage", row.getString("Tonnage"));
                option.put("DfltGrossMarginPer", row.getString("GrossMarginPer"));
                option.put("EFTaxCredit", row.getInt("EFTaxCredit"));
                option.put("AirflowID1", row.getString("AirflowID1"));
                option.put("AirflowID2", row.getString("AirflowID2"));
                option.put("AirflowID3", row.getString("AirflowID3"));
                option.put("AirflowName1", row.getString("AirflowName1"));
                option.put("AirflowName2", row.getString("AirflowName2"));
                option.put("AirflowName3", row.getString("AirflowName3"));
                // The option is always marked specific, while the series keeps the predefined
                // system's own IsSpecific value.
                option.put("IsSpecific", 1);

                saver.saveDataCs(equip, brand, capacity, series, option, targetOptionID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The dialog is dismissed before the toasts, the override prompt and the callback.
        dismiss();
        if (isFirstEquipment) {
            ESMUtils.Toaster(context1, "Option Added Successfully");
        } else {
            ESMUtils.Toaster(context1, "Equipment Added Successfully");
            // Only when adding to an existing option, and only if that option's price is
            // overridden, a confirmation dialog is opened for it.
            if (ESMUtils.isPriceOverridedInOption(context1, optionID)) {
                new EsmPriceOverrideConfirmatonDialog(context1, activity, simpleCallback, optionID).show();
            }
        }
        // The callback runs on every successful save, even while the price override dialog is
        // open.
        simpleCallback.simpleCallBack(1, "Search", null);
    }

    /**
     * Turns null columns into "", so every string key exists in the row JSON and the getString
     * calls in save find a value.
     */
    private static String str(Cursor c, String column) {
        String value = c.getString(c.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
