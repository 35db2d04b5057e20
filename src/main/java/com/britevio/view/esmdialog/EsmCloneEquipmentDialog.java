/*
 * Copies one existing equipment row, or one complete-system row, together with its materials,
 * visits and rebates, from a chosen option of the current proposal into a target option. The
 * target is either the option passed in or a new option inserted when Next is pressed. Tapping the
 * option label fills a popup from getOptions, and tapping the equipment label fills one from
 * getEquipment, filtered by the option already picked. showPopupOptions stores each pick as a
 * JSONObject tag on its TextView, and onClick reads both tags before calling saveCloneEquip. The
 * proposal ID read in the constructor scopes both lookups, so an option must be chosen before any
 * equipment can be listed.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EsmCloneEquipmentDialog extends Dialog implements android.view.View.OnClickListener {

    Activity activity;
    /**
     * Called with (1, "CloneOption", null) only after saveCloneEquip returns true, just before the
     * dialog dismisses itself.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    Context appContext;
    /**
     * optionID is the clone target when isFromNewOption is false. proposalID comes from the "ESM"
     * preferences and is null when the key is absent.
     */
    String optionID, proposalID;
    private TextView tvSelectOption, tvSelectEquipment, tvSystemTitle;
    /**
     * isEquipment picks IsSysOrEquipment = 1 rows, or 0 rows with the complete-system title.
     * isFromNewOption makes Next insert a fresh option to clone into.
     */
    private boolean isEquipment, isFromNewOption;

    /**
     * The context is later cast to Activity in showPopupOptions, so passing a non-Activity context
     * here throws a ClassCastException the first time a popup opens.
     */
    public EsmCloneEquipmentDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID, boolean isEquipment, boolean isFromNewOption) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before initUI, because findViewById returns views only from
        // the inflated layout.
        setContentView(R.layout.esm_clone_equipment_dialog);
        appContext = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.isEquipment = isEquipment;
        this.isFromNewOption = isFromNewOption;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("ESM", Context.MODE_PRIVATE);
        // When the key is missing, proposalID stays null and String.valueOf binds the text "null"
        // as the ProposalID in both queries.
        proposalID = sharedPreferences.getString("ProposalID", null);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        tvSelectOption = findViewById(R.id.tvSelectOption);
        tvSelectOption.setOnClickListener(this);
        tvSelectEquipment = findViewById(R.id.tvSelectEquipment);
        tvSelectEquipment.setOnClickListener(this);
        tvSystemTitle = findViewById(R.id.tvSystemTitle);
        // In equipment mode the title defined in the layout is kept.
        if (!isEquipment) {
            tvSystemTitle.setText("Clone Existing Complete System");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                // Both tags are set only by a popup item click, so Next does nothing but toast
                // until both lists have been used.
                if (tvSelectOption.getTag() != null && tvSelectEquipment.getTag() != null) {
                    JSONObject jsonObjectSelectOptionTag = (JSONObject) tvSelectOption.getTag();
                    JSONObject jsonObjectSelectEquipmentTag = (JSONObject) tvSelectEquipment.getTag();
                    try {
                        if (isFromNewOption) {
                            // The new option is inserted first so that its ID can be passed as the
                            // clone target.
                            String newOptionID = ESMUtils.insertOptionDataNewWay(activity);
                            // saveCloneEquip returns false when the source equipment row is not
                            // found, so the dialog then stays open with no toast and no callback.
                            if (saveCloneEquip(jsonObjectSelectOptionTag.getString("OptionID"), jsonObjectSelectEquipmentTag.getString("PropEqID"), newOptionID)) {
                                ESMUtils.Toaster(appContext, "Option Saved Successfully");
                                simpleCallback.simpleCallBack(1, "CloneOption", null);
                                dismiss();
                            }
                        } else {
                            if (saveCloneEquip(jsonObjectSelectOptionTag.getString("OptionID"), jsonObjectSelectEquipmentTag.getString("PropEqID"), optionID)) {
                                ESMUtils.Toaster(appContext, "Equipment Saved Successfully");
                                simpleCallback.simpleCallBack(1, "CloneOption", null);
                                dismiss();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, "Please select an equipment", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.buttonBack:
                dismiss();
                break;
            case R.id.tvSelectOption:
                // Options are queried again on every tap. Picking a different option leaves the
                // earlier equipment tag in place, so Next then looks up that PropEqID under the
                // new option ID.
                showPopupOptions(appContext, tvSelectOption, getOptions(), "options");
                break;
            case R.id.tvSelectEquipment:
                try {
                    // getEquipment throws only while reading the selected option's tag or building
                    // the items. The exception is printed and no popup appears.
                    showPopupOptions(appContext, tvSelectEquipment, getEquipment(), "options");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each option row becomes an object with DisplayName (the ProposalTitle) and OptionID.
     * DisplayName is what the popup shows, and OptionID is what Next and getEquipment read back
     * from the tag.
     */
    private ArrayList<JSONObject> getOptions() {
        ArrayList<JSONObject> list = new ArrayList<>();

        String query = "Select OptionID,ProposalTitle from esm_proposal_options where ProposalID=?;";
        // Opens the "hvac" database by name, not through Utls.getDbObject, and closes it before
        // returning.
        SQLiteDatabase database = appContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(proposalID)});
        while (cursor.moveToNext()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DisplayName", cursor.getString(cursor.getColumnIndex("ProposalTitle")));
                jsonObject.put("OptionID", cursor.getString(cursor.getColumnIndex("OptionID")));
                list.add(jsonObject);
            } catch (JSONException e) {
            }
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Returns an empty list when no option has been chosen, and showPopupOptions then shows
     * nothing.
     */
    private ArrayList<JSONObject> getEquipment() throws JSONException {
        ArrayList<JSONObject> list = new ArrayList<>();
        if (tvSelectOption.getTag() != null) {
            String optionID = ((JSONObject) tvSelectOption.getTag()).getString("OptionID");
            String query = "Select PropEqID,BrandName,EquipmentTypeName,CapacityType from esm_proposal_equipment"
                    + " where ProposalID=? AND ProposalOptionID=?";
            // The flag limits rows to single equipment (1) or complete systems (0), matching the
            // mode the dialog was opened in.
            if (isEquipment) {
                query += " AND IsSysOrEquipment = 1 ";
            } else {
                query += " AND IsSysOrEquipment = 0 ";
            }
            SQLiteDatabase database = appContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // Bind order follows the placeholders: ProposalID first, then ProposalOptionID.
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(proposalID), optionID});
            while (cursor.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                // DisplayName joins three columns, for example "BrandX - Furnace - 3 Ton". A null
                // column appears as the text "null".
                jsonObject.put("DisplayName", cursor.getString(cursor.getColumnIndex("BrandName")) + " - " +
                        cursor.getString(cursor.getColumnIndex("EquipmentTypeName")) + " - " +
                        cursor.getString(cursor.getColumnIndex("CapacityType")));
                jsonObject.put("PropEqID", cursor.getString(cursor.getColumnIndex("PropEqID")));
                list.add(jsonObject);
            }
            cursor.close();
            database.close();
        }
        return list;
    }

    /**
     * With an empty list nothing happens and the arrow icon is left unchanged. Otherwise the popup
     * is as wide as the label, and the arrow points up until the popup is dismissed. The type
     * argument is not read.
     */
    private void showPopupOptions(final Context context, final TextView textView, ArrayList<JSONObject> dropdownItems, String type) {
        if (dropdownItems.size() > 0) {
            textView.setFocusable(true);
            int width = textView.getWidth();
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            final PopupWindow popup = new PopupWindow(context);
            // If the activity has no R.id.popup view, viewGroup is null and the layout is inflated
            // without a parent.
            LinearLayout viewGroup = ((Activity) context).findViewById(R.id.popup);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView lv = layout.findViewById(R.id.list);
            final DropDownAdapter dropdownAdapter = new DropDownAdapter(appContext, dropdownItems);

            lv.setAdapter(dropdownAdapter);
            lv.setAdapter(dropdownAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // The selected JSONObject becomes the label's tag, which is how onClick and
                    // getEquipment later read the choice.
                    JSONObject sel = dropdownAdapter.getItem(position);
                    try {
                        textView.setText(sel.get("DisplayName").toString());
                        textView.setTag(sel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });

            popup.setContentView(layout);
            popup.setWidth(width);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Focus plus a non-null background lets a touch outside the popup dismiss it, which
            // fires the listener below and restores the down arrow.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textView);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }

    /**
     * Reads the source by OptionID and PropEqID and inserts a copy under a new PropEqID in
     * selectedOptionID. Child materials, visits and rebates are then relinked to the new IDs.
     * Returns true whenever the source equipment row exists, even if it has no children, and
     * returns false with nothing inserted otherwise.
     */
    private boolean saveCloneEquip(String OptionID, String PropEqID, String selectedOptionID) {
        String strEquipmentQuery = "SELECT * FROM esm_proposal_equipment where ProposalOptionID=? AND " +
                "PropEqID=?;";
        Cursor cursorEquipment = Utls.getDbObject(activity).rawQuery(strEquipmentQuery, new String[]{OptionID, PropEqID});

        // Written as 0 on the cloned equipment, material and rebate rows. Visit rows do not get
        // this value.
        Integer SynchStatus = 0;
        if (cursorEquipment != null && cursorEquipment.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            int totalColumn = cursorEquipment.getColumnCount();
            // Copy every column except keys, dates and sync state, which are set fresh for the clone
            for (int i = 0; i < totalColumn; i++) {
                // Every column is read as a string, and null becomes "". For example, a null Notes
                // column is stored as "" in the clone.
                String data = cursorEquipment.getString(i);
                String columnName = cursorEquipment.getColumnName(i);
                if (data == null) {
                    data = "";
                }

                // Keys, option links, dates and sync fields are skipped. PropEqPID, PropOptionPID
                // and EditedDateForSync are not set again below, so they are left out of the
                // insert.
                if (columnName.equalsIgnoreCase("PropEqPID"))
                    continue;
                else if (columnName.equalsIgnoreCase("PropEqID"))
                    continue;
                else if (columnName.equalsIgnoreCase("EditedDateForSync"))
                    continue;
                else if (columnName.equalsIgnoreCase("CreatedDate"))
                    continue;
                else if (columnName.equalsIgnoreCase("EditedDate"))
                    continue;
                else if (columnName.equalsIgnoreCase("SynchStatus"))
                    continue;
                else if (columnName.equalsIgnoreCase("ProposalOptionID"))
                    continue;
                else if (columnName.equalsIgnoreCase("PropOptionPID"))
                    continue;

                contentValues.put(columnName, data);
            }
            // A random UUID gives the clone its own PropEqID, and every child copy below points to
            // this value instead of the source's.
            String newPropEqID = UUID.randomUUID().toString();
            contentValues.put("PropEqID", newPropEqID);
            contentValues.put("ProposalOptionID", selectedOptionID);
            contentValues.put("SynchStatus", SynchStatus);
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            // The insert result is not checked, so child rows are copied even if this insert
            // fails.
            Utls.getDbObject(activity).insert("esm_proposal_equipment", null, contentValues);

            String strEquipmentMaterialsQuery = "SELECT * FROM esm_proposal_materials where PropEqID=? AND " +
                    "ProposalOptionID=?;";

            // Materials belong to the source option and equipment. The binding order is PropEqID
            // first, then OptionID, matching this query.
            Cursor cursorEquipmentMaterials = Utls.getDbObject(activity).rawQuery(strEquipmentMaterialsQuery, new String[]{PropEqID, OptionID});
            if (cursorEquipmentMaterials != null && cursorEquipmentMaterials.getCount() > 0) {
                while (cursorEquipmentMaterials.moveToNext()) {
                    ContentValues contentValuesMaterials = new ContentValues();
                    int totalEquipmentMaterialsColumn = cursorEquipmentMaterials.getColumnCount();
                    for (int i = 0; i < totalEquipmentMaterialsColumn; i++) {
                        String data = cursorEquipmentMaterials.getString(i);
                        String columnName = cursorEquipmentMaterials.getColumnName(i);
                        if (data == null) {
                            data = "";
                        }

                        if (columnName.equalsIgnoreCase("PropEqPID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("PropEqID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("EditedDateForSync"))
                            continue;
                        else if (columnName.equalsIgnoreCase("CreatedDate"))
                            continue;
                        else if (columnName.equalsIgnoreCase("EditedDate"))
                            continue;
                        else if (columnName.equalsIgnoreCase("SynchStatus"))
                            continue;
                        else if (columnName.equalsIgnoreCase("ProposalOptionID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("PropOptionPID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("PropMatPID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("PropMatID"))
                            continue;

                        contentValuesMaterials.put(columnName, data);
                    }
                    // Each material copy gets its own PropMatID and is relinked to the new
                    // equipment and target option. PropMatPID is skipped and not set.
                    String propMatID = UUID.randomUUID().toString();
                    contentValuesMaterials.put("PropEqID", newPropEqID);
                    contentValuesMaterials.put("PropMatID", propMatID);
                    contentValuesMaterials.put("ProposalOptionID", selectedOptionID);
                    contentValuesMaterials.put("SynchStatus", SynchStatus);
                    contentValuesMaterials.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    contentValuesMaterials.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                    Utls.getDbObject(activity).insert("esm_proposal_materials", null, contentValuesMaterials);
                }
                cursorEquipmentMaterials.close();
            }

            // Visits are matched by OptionID, not ProposalOptionID.
            String strVisitsQuery = "Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=?";
            Cursor cursorVisits = Utls.getDbObject(activity).rawQuery(strVisitsQuery, new String[]{OptionID, PropEqID});
            if (cursorVisits != null && cursorVisits.getCount() > 0) {
                while (cursorVisits.moveToNext()) {
                    ContentValues contentValuesVisits = new ContentValues();
                    int visitsColumn = cursorVisits.getColumnCount();
                    for (int i = 0; i < visitsColumn; i++) {
                        String data = cursorVisits.getString(i);
                        String coloumName = cursorVisits.getColumnName(i);
                        if (data == null) {
                            data = "";
                        }
                        // Only PropEqID and OptionID are replaced for visits. Every other column,
                        // including any dates, is copied unchanged, and no new ID or sync status
                        // is added.
                        if (coloumName.equalsIgnoreCase("PropEqID"))
                            continue;
                        else if (coloumName.equalsIgnoreCase("OptionID"))
                            continue;

                        contentValuesVisits.put(coloumName, data);
                    }
                    contentValuesVisits.put("PropEqID", newPropEqID);
                    contentValuesVisits.put("OptionID", selectedOptionID);
                    Utls.getDbObject(activity).insert("esm_proposal_materials_visits", null, contentValuesVisits);
                }
                cursorVisits.close();
            }

            // Rebates use ProposalOptionID and get a fresh PropRebateID for each copied row, along
            // with new dates and a SynchStatus of 0.
            String rebateQry = "Select * from esm_proposal_option_rebate where ProposalOptionID=? AND " +
                    "PropEqID=?";
            Cursor cursor1 = Utls.getDbObject(activity).rawQuery(rebateQry, new String[]{OptionID, PropEqID});
            if (cursor1 != null && cursor1.getCount() > 0) {
                while (cursor1.moveToNext()) {
                    ContentValues contentValuesRebate = new ContentValues();
                    int totalColumn2 = cursor1.getColumnCount();
                    for (int i = 0; i < totalColumn2; i++) {
                        String data = cursor1.getString(i);
                        String columnName = cursor1.getColumnName(i);
                        if (data == null) {
                            data = "";
                        }

                        if (columnName.equalsIgnoreCase("PropRebateID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("PropEqID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("PropEqPID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("ProposalOptionID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("PropOptionPID"))
                            continue;
                        else if (columnName.equalsIgnoreCase("CreatedDate"))
                            continue;
                        else if (columnName.equalsIgnoreCase("EditedDate"))
                            continue;
                        else if (columnName.equalsIgnoreCase("SynchStatus"))
                            continue;
                        contentValuesRebate.put(columnName, data);

                    }
                    String Rebate = UUID.randomUUID().toString();
                    contentValuesRebate.put("PropRebateID", Rebate);
                    contentValuesRebate.put("PropEqID", newPropEqID);
                    contentValuesRebate.put("ProposalOptionID", selectedOptionID);
                    contentValuesRebate.put("SynchStatus", SynchStatus);
                    contentValuesRebate.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    contentValuesRebate.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                    Utls.getDbObject(activity).insert("esm_proposal_option_rebate", null, contentValuesRebate);

                }
                cursor1.close();
            }

            cursorEquipment.close();
            // Runs once after all inserts, using the proposal ID held by the dialog. It is not
            // reached when the source row is missing.
            ESMUtils.updateSynchStatusMaster(activity, proposalID);
            return true;
        }
        return false;
    }

}
