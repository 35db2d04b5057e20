/*
 * Shows a toggle list of the active add-ons for one proposal option and saves the toggled-on ones
 * as proposal add-on rows. On every resume, setAddons reads the add-ons joined to their materials
 * from the "hvac" database and inflates one row per add-on. It checks a row's toggle when
 * isSelected finds a stored row for the same add-on, question, proposal and option, and tags the
 * row with a JSONObject of its values. save, run by the save button, first deletes the stored rows
 * for the proposal and option, then inserts one fresh row per checked toggle from those tags, so
 * save relies on setAddons having filled the container.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;

import java.util.UUID;

import org.json.JSONObject;

public class ESMCustomProposalSurveyFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds one inflated row per add-on; each row's tag is the JSONObject built in setAddons,
     * which save reads back instead of querying again.
     */
    LinearLayout llAddonsContainer;
    /**
     * This fragment's own option, which both loading and saving use.
     */
    private String optionID;

    /**
     * Puts the option under the "optionID" key that onCreate reads; a fragment created without
     * these arguments would get null from getArguments there.
     */
    public static ESMCustomProposalSurveyFragment newInstance(String option_ID) {
        ESMCustomProposalSurveyFragment fragment = new ESMCustomProposalSurveyFragment();
        Bundle args = new Bundle();
        args.putString("optionID", option_ID);
        fragment.setArguments(args);
        return fragment;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The option comes from the arguments, so it is set also when the system re-creates the
        // fragment without newInstance.
        optionID = getArguments().getString("optionID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.esm_custom_proposal_survey_fragment, container, false);
        llAddonsContainer = rootView.findViewById(R.id.llAddonsContainer);
        Button btnSurveyNext = rootView.findViewById(R.id.survey_save_button);
        btnSurveyNext.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.survey_save_button) {
            save();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebuilt on each resume, so toggles show the stored rows again and any toggle
        // changes not yet saved are dropped.
        setAddons();
    }

    private void setAddons() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears old rows first so that repeated resumes do not stack duplicate add-ons.
        llAddonsContainer.removeAllViews();
        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The LEFT JOIN keeps add-ons with no matching material, and each CASE swaps the missing
        // material columns for '' or 0; for example, an add-on whose MaterialID matches no
        // material gives MaterialName '', Cost 0 and IsCostOrPrice 0. Qty is always 1, GROUP BY
        // yields one row per add-on ID, and names sort without regard to case.
        String ADDONS_Q = "SELECT CASE WHEN material.MatID IS NULL THEN '' ELSE material.MatID END AS MatID, addon.*, CASE WHEN material.MaterialName IS NULL THEN '' ELSE material.MaterialName END AS MaterialName, CASE WHEN material.UnitCost IS NULL THEN 0 ELSE material.UnitCost END AS Cost,CASE WHEN material.IsCostOrPrice IS NULL THEN 0 ELSE material.IsCostOrPrice END AS IsCostOrPrice, 1 AS Qty " +
                "FROM esm_add_ons AS addon LEFT JOIN esm_material AS material ON material.MatID = addon.MaterialID " +
                "WHERE addon.IsActive = 1 GROUP BY addon.ID ORDER BY addon.QuestionName COLLATE NOCASE;";
        Cursor cursor = sqLiteDatabase.rawQuery(ADDONS_Q, null);
        Log.i("addon", "count: " + cursor.getCount());
        while (cursor.moveToNext()) {
            try {
                // ID, QuestionName, MaterialID and MatCatID come through addon.*, while
                // MaterialName, Cost and IsCostOrPrice are the aliased join columns.
                String ID = cursor.getString(cursor.getColumnIndex("ID"));
                String QuestionName = cursor.getString(cursor.getColumnIndex("QuestionName"));
                String MaterialID = cursor.getString(cursor.getColumnIndex("MaterialID"));
                String CategoryID = cursor.getString(cursor.getColumnIndex("MatCatID"));
                String MaterialName = cursor.getString(cursor.getColumnIndex("MaterialName"));
                String Cost = cursor.getString(cursor.getColumnIndex("Cost"));
                int IsCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));
                // The query already maps a null name to '', but the literal text "null" is cleared
                // here as well.
                if (MaterialName == null || MaterialName.equals("null"))
                    MaterialName = "";
                LinearLayout llCPRowItem = (LinearLayout) inflater.inflate(R.layout.esm_cp_add_ons_row_item, llAddonsContainer, false);
                TextViewDrawer tvQuestion = llCPRowItem.findViewById(R.id.tvQuestion);
                ToggleButton btntogglequestion = llCPRowItem.findViewById(R.id.btntoggleQuestion);
                // The trimmed question name is used both to match stored rows and to build the
                // tag, so a name with stray spaces still matches what save wrote.
                if (isSelected(ID, QuestionName.trim()))
                    btntogglequestion.setChecked(true);
                else
                    btntogglequestion.setChecked(false);
                tvQuestion.setText(QuestionName.trim());
                // Values are kept as strings built by concatenation, so a null ID becomes "null",
                // while IsCostOrPrice stays an int; a null MaterialID or MatCatID throws on trim
                // and the catch skips that add-on.
                JSONObject data = new JSONObject();
                data.put("ID", "" + ID);
                data.put("QuestionName", "" + QuestionName.trim());
                data.put("MaterialID", "" + MaterialID.trim());
                data.put("CategoryID", "" + CategoryID.trim());
                data.put("MaterialName", "" + MaterialName);
                data.put("Qty", "" + 1 + "");
                data.put("UnitCost", "" + Cost);
                data.put("IsCostOrPrice", IsCostOrPrice);
                llCPRowItem.setTag(data);
                llAddonsContainer.addView(llCPRowItem);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * Returns true when at least one stored row matches all four keys; any exception is printed
     * and yields false, leaving the toggle unchecked.
     */
    private boolean isSelected(String AddOnsID, String QuestionName) {
        boolean isSelected = false;
        try {
            SQLiteDatabase dataBase = ESMUtils.getDB(getActivity());
            Cursor cursor = dataBase.rawQuery("Select AddOnsID from esm_proposal_add_ons where AddOnsID=? and QuestionName=? and ProposalID=? and OptionID=?",
                    new String[]{String.valueOf(AddOnsID), String.valueOf(QuestionName), String.valueOf(ESMUtils.getProposalID(getActivity())), String.valueOf(optionID)});
            if (cursor.moveToNext()) {
                isSelected = true;
            }
            cursor.close();
            // The database handle from ESMUtils.getDB is closed after each lookup, so each row
            // opens its own.
            dataBase.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSelected;
    }

    /**
     * Rewrites this option's add-ons from the current toggles: the stored rows are deleted and
     * logged first, then the checked rows are inserted, so an add-on switched off disappears from
     * storage.
     */
    public void save() {

        try {
            SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            SharedPreferences prefs = getActivity().getSharedPreferences("ESM", Context.MODE_PRIVATE);
            // Null when the "ESM" preferences hold no proposal yet.
            String proposalId = prefs.getString("ProposalID", null);
            String technicianId = "";
            String dealerId = "";

            // Only the first technician's ID is taken; with an empty table the ID stays an empty
            // string. The dealer lookup below works the same way.
            Cursor cursor = sqLiteDatabase.rawQuery("select ID, Name from technician ", null);
            if (cursor.moveToNext())
                technicianId = cursor.getString(cursor.getColumnIndex("ID"));

            cursor.close();

            cursor = sqLiteDatabase.rawQuery("select ID, Name from dealer ", null);
            if (cursor.moveToNext())
                dealerId = cursor.getString(cursor.getColumnIndex("ID"));

            cursor.close();
            // Deleting stored rows does not touch the views, so this count still matches the rows
            // shown.
            int childCount = llAddonsContainer.getChildCount();

            // Deletes every add-on row for this proposal and this option only. Each deletion is
            // written to the delete log as well.
            cursor = sqLiteDatabase.rawQuery("select PropAddOnID from esm_proposal_add_ons where ProposalID =? and OptionID =? ", new String[]{proposalId, String.valueOf(optionID)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String PropAddOnID = cursor.getString(cursor.getColumnIndex("PropAddOnID"));
                    // Each row is deleted by its own PropAddOnID so that the same ID can be passed
                    // to the delete log.
                    sqLiteDatabase.delete("esm_proposal_add_ons", "PropAddOnID" + "='" + PropAddOnID + "'", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("FieldName1", "PropAddOnID");
                    bundle.putString("PrimaryID1", PropAddOnID);
                    ESMUtils.insertToEsmDeleteLog(getActivity(),"esm_proposal_add_ons", bundle);
                }
            }
            cursor.close();

            for (int i = 0; i < childCount; i++) {
                try {
                    LinearLayout linearLayout = (LinearLayout) llAddonsContainer.getChildAt(i);
                    // Assumes the toggle is the row layout's second child; any other layout throws
                    // a ClassCastException, which the inner catch absorbs, skipping that row.
                    ToggleButton btntoggleQuestion = (ToggleButton) linearLayout.getChildAt(1);
                    Log.i("proposal_addons", "isChecked: " + btntoggleQuestion.isChecked());
                    if (btntoggleQuestion.isChecked()) {
                        JSONObject data = (JSONObject) linearLayout.getTag();
                        String ID = data.getString("ID");
                        String QuestionName = data.getString("QuestionName");
                        String CategoryID = data.getString("CategoryID");
                        String MaterialID = data.getString("MaterialID");
                        String MaterialName = data.getString("MaterialName");
                        String Qty = data.getString("Qty");
                        String UnitCost = data.getString("UnitCost");
                        int IsCostOrPrice = data.getInt("IsCostOrPrice");

                        // Qty is always "1" from setAddons, but an empty or "null" string would be
                        // stored as "0"; UnitCost gets the same fallback.
                        if (Qty == null || Qty.equals("null") || Qty.equals(""))
                            Qty = "0";
                        if (UnitCost == null || UnitCost.equals("null") || UnitCost.equals(""))
                            UnitCost = "0";

                        ContentValues cv = new ContentValues();
                        // A new UUID is generated on every save, so rows recreated by a later save
                        // have new IDs even when the toggles did not change.
                        cv.put("PropAddOnID", UUID.randomUUID().toString());
                        cv.put("DealerID", dealerId);
                        cv.put("TechnicianID", technicianId);
                        cv.put("ProposalID", proposalId);
                        cv.put("OptionID", optionID);
                        cv.put("AddOnsID", ID);
                        cv.put("QuestionName", QuestionName);
                        // QuestionAnswer and SynchStatus are written as fixed 0s on every insert.
                        cv.put("QuestionAnswer", 0);
                        cv.put("CategoryID", CategoryID);
                        cv.put("MaterialID", MaterialID);
                        cv.put("MaterialName", MaterialName);
                        cv.put("Qty", Qty);
                        cv.put("Cost", UnitCost);
                        cv.put("IsCostOrPrice", IsCostOrPrice);
                        // getCurrentDateTime is called once per column, so the three stamps can
                        // differ slightly when a call spans a clock tick.
                        cv.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                        cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                        cv.put("SynchStatus", 0);

                        // insert reports failure by returning -1 rather than throwing, so a failed
                        // row shows up only in this log line.
                        long inserted = sqLiteDatabase.insert("esm_proposal_add_ons", null, cv);
                        Log.i("table", "isChecked: " + btntoggleQuestion.isChecked() + " ID: " + ID + " QuestionName: " + QuestionName + " CategoryID: " + CategoryID + " MaterialID: " + MaterialID + " MaterialName: " + MaterialName + " inserted: " + inserted);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            sqLiteDatabase.close();

            // The toast appears once the loop ends, even when single rows were skipped; an
            // exception earlier in save reaches the outer catch and skips it.
            ESMUtils.showSuccessToast(getActivity(), "Customer Survey Saved");

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

}
