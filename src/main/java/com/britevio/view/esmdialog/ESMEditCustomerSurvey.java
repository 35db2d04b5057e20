/*
 * Shows one toggle row per active add-on from esm_add_ons, with material name and cost taken from
 * esm_material through a left join. Toggles start ticked when a matching row already exists in
 * esm_proposal_add_ons. Each row view carries a JSONObject tag with the add-on data, and the
 * container's children are the only record of the user's choices between display and save. On
 * Next, saveSurvey deletes and delete-logs every saved add-on row for this proposal and option,
 * then inserts a fresh row for each ticked toggle from its tag. It then shows a success toast,
 * calls the callback with 1 and "CustomerSurvey", and closes.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.UUID;

import org.json.JSONObject;

public class ESMEditCustomerSurvey extends Dialog implements View.OnClickListener {


    Context context;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    private final String optionID;
    private final String proposalID;

    /**
     * saveSurvey walks this container's children in order and reads each one's toggle and tag, so
     * rows must be direct children laid out as inflated in setAddons.
     */
    LinearLayout llAddonsContainer;

    public ESMEditCustomerSurvey(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID, String proposalID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_customer_survey);
        this.context = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        llAddonsContainer = findViewById(R.id.llAddonsContainer);

        findViewById(R.id.btnNext).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Rows are built in the constructor, so the list is filled before the dialog is shown.
        setAddons();
    }

    private void setAddons() {
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first means rebuilding the list replaces the rows instead of adding a second
        // copy.
        llAddonsContainer.removeAllViews();

        SQLiteDatabase mydatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The CASE expressions turn a missing material into '' for text fields or 0 for numbers,
        // so add-ons without a material are still listed. Qty is fixed at 1. GROUP BY addon.ID
        // gives one row per add-on, and rows are sorted by QuestionName ignoring case.
        String query = "SELECT CASE WHEN material.MatID IS NULL THEN '' ELSE material.MatID END AS MatID, addon.*, CASE WHEN material.MaterialName IS NULL THEN '' ELSE material.MaterialName END AS MaterialName, CASE WHEN material.UnitCost IS NULL THEN 0 ELSE material.UnitCost END AS Cost,CASE WHEN material.IsCostOrPrice IS NULL THEN 0 ELSE material.IsCostOrPrice END AS IsCostOrPrice, 1 AS Qty FROM esm_add_ons AS addon " +
                "LEFT JOIN esm_material AS material ON material.MatID = addon.MaterialID " +
                "WHERE addon.IsActive = 1 " +
                "GROUP BY addon.ID ORDER BY addon.QuestionName COLLATE NOCASE;";
        Cursor cursor = mydatabase.rawQuery(query, null);

        Log.i("addon", "count: " + cursor.getCount());

        while (cursor.moveToNext()) {
            try {
                // MaterialID and MatCatID are read from the addon.* columns, not from the
                // CASE-wrapped MatID. If either is null, the trim() calls below throw, and the
                // catch drops only that row.
                String ID = cursor.getString(cursor.getColumnIndex("ID"));
                String QuestionName = cursor.getString(cursor.getColumnIndex("QuestionName"));
                String MatID = cursor.getString(cursor.getColumnIndex("MaterialID"));
                String CategoryID = cursor.getString(cursor.getColumnIndex("MatCatID"));
                String MaterialName = cursor.getString(cursor.getColumnIndex("MaterialName"));
                String Cost = cursor.getString(cursor.getColumnIndex("Cost"));
                int IsCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));

                // Both a null value and the text "null" become an empty material name.
                if (MaterialName != null && MaterialName.equals("null"))
                    MaterialName = "";
                else if (MaterialName == null)
                    MaterialName = "";

                LinearLayout ll = (LinearLayout) li.inflate(R.layout.esm_cp_add_ons_row_item, llAddonsContainer, false);
                TextViewDrawer teVDrawer = ll.findViewById(R.id.tvQuestion);
                teVDrawer.setTextSize(20f);
                ToggleButton toggleQuestion = ll.findViewById(R.id.btntoggleQuestion);
                // The toggle's size comes from dimension resources, so it is set in code rather
                // than by the row layout.
                int width = (int) context.getResources().getDimension(R.dimen.toggle_width);
                int height = (int) context.getResources().getDimension(R.dimen.toggle_height);
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(width, height);
                toggleQuestion.setLayoutParams(layParam);
                // The trimmed question name is used both for the saved-row lookup and for the
                // label, so stored names must be trimmed to match.
                toggleQuestion.setChecked(isSelected(ID, QuestionName.trim()));
                teVDrawer.setText(QuestionName.trim());
                // Every field is stored as a string except IsCostOrPrice, which is an int;
                // saveSurvey reads them back with getString and getInt to match.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", "" + ID);
                jsonObject.put("QuestionName", "" + QuestionName.trim());
                jsonObject.put("MaterialID", "" + MatID.trim());
                jsonObject.put("CategoryID", "" + CategoryID.trim());
                jsonObject.put("MaterialName", "" + MaterialName);
                jsonObject.put("Qty", "" + 1 + "");
                jsonObject.put("UnitCost", "" + Cost);
                jsonObject.put("IsCostOrPrice", IsCostOrPrice);
                ll.setTag(jsonObject);
                llAddonsContainer.addView(ll);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        mydatabase.close();
    }

    /**
     * Returns true on the first saved row matching the add-on ID, question name, proposal and
     * option. Any exception counts as not selected. The proposal ID here comes from
     * ESMUtils.getProposalID(activity), not from the proposalID field.
     */
    private boolean isSelected(String AddOnsID, String QuestionName) {
        try {
            SQLiteDatabase db =ESMUtils.getDB(activity);
            Cursor cursor = db.rawQuery("Select AddOnsID from esm_proposal_add_ons where AddOnsID=? and QuestionName=? and ProposalID=? and OptionID=?",
                    new String[]{AddOnsID, QuestionName, ESMUtils.getProposalID(activity), optionID});

            if (cursor.moveToNext()) {
                return true;
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.btnNext) {
            saveSurvey();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    private void saveSurvey() {
        try {
            SQLiteDatabase database = activity.openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
            int childCount = llAddonsContainer.getChildCount();

            // Every existing add-on row for the proposal and this option is deleted. Each
            // deleted row is recorded in the delete log so the sync step can remove it too.
            Cursor cursor = database.rawQuery("select PropAddOnID from esm_proposal_add_ons where ProposalID =? and OptionID =? ",new String[]{proposalID, optionID});
            // With no saved rows, the loop and the delete-log writes are skipped entirely.
            if (cursor.getCount()>0){
                while (cursor.moveToNext()){
                    String PropAddOnID = cursor.getString(cursor.getColumnIndex("PropAddOnID"));
                    database.delete("esm_proposal_add_ons","PropAddOnID=?",new String[]{PropAddOnID});
                    Bundle surveybundle = new Bundle();
                    surveybundle.putString("FieldName1","PropAddOnID");
                    surveybundle.putString("PrimaryID1",PropAddOnID);
                    ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_add_ons",surveybundle);
                }
            }
            cursor.close();
            // delete existing data for perticular id

            for (int i= 0 ; i < childCount;i++){
                try {
                    LinearLayout ll = (LinearLayout) llAddonsContainer.getChildAt(i);
                    // The toggle is taken as the row's child at index 1, not found by ID. If the
                    // row layout order changes, the cast throws and the inner catch skips that
                    // row.
                    ToggleButton toggleQuestion = (ToggleButton) ll.getChildAt(1);
                    Log.i("proposal_addons", "isChecked: " + toggleQuestion.isChecked());
                    if (toggleQuestion.isChecked()) {
                        // The tag set in setAddons supplies every saved value, so the database is
                        // not queried again here.
                        JSONObject jsonObject = (JSONObject) ll.getTag();
                        String ID = jsonObject.getString("ID");
                        String QuestionName = jsonObject.getString("QuestionName");
                        String CategoryID = jsonObject.getString("CategoryID");
                        String MaterialID = jsonObject.getString("MaterialID");
                        String MaterialName = jsonObject.getString("MaterialName");
                        String Qty = jsonObject.getString("Qty");
                        String Cost = jsonObject.getString("UnitCost");
                        int IsCostOrPrice = jsonObject.getInt("IsCostOrPrice");

                        // An empty, null or "null" quantity or cost is saved as "0".
                        if (Qty == null || Qty.equals("null") || Qty.equals("")) Qty = "0";
                        if (Cost == null || Cost.equals("null") || Cost.equals("")) Cost = "0";

                        ContentValues values = new ContentValues();
                        // A fresh UUID is made on each save, so re-saving replaces rows with new
                        // IDs. The old IDs go to the delete log above.
                        values.put("PropAddOnID", UUID.randomUUID().toString());
                        values.put("DealerID", Dealer.getInstance(activity).getID());
                        values.put("TechnicianID", Technician.getInstance(activity).getID());
                        values.put("ProposalID", proposalID);
                        values.put("OptionID", optionID);
                        values.put("AddOnsID", ID);
                        values.put("QuestionName", QuestionName);
                        // QuestionAnswer and SynchStatus start at 0 for each inserted row.
                        values.put("QuestionAnswer", 0);
                        values.put("CategoryID", CategoryID);
                        values.put("MaterialID", MaterialID);
                        values.put("MaterialName", MaterialName);
                        values.put("Qty", Qty);
                        values.put("Cost", Cost);
                        values.put("IsCostOrPrice", IsCostOrPrice);
                        // The three timestamps come from separate calls to the same helper rather
                        // than one shared value.
                        values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                        values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                        values.put("EditedDate",InvoiceUtls.getCurrentDateTime());
                        values.put("SynchStatus",0);
                        long inserted = database.insert("esm_proposal_add_ons", null, values);
                        Log.i("table", "isChecked: " + toggleQuestion.isChecked() + " ID: " + ID + " QuestionName: " + QuestionName + " CategoryID: " + CategoryID + " MaterialID: " + MaterialID + " MaterialName: " + MaterialName + " inserted: " + inserted);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The toast, callback and dismiss run only if nothing escapes the outer try. Failures
            // inside a single row are caught by the inner catch and do not stop them.
            database.close();
            ESMUtils.showSuccessToast(activity,"Customer Survey Saved");
            simpleCallback.simpleCallBack(1,"CustomerSurvey",null);
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
