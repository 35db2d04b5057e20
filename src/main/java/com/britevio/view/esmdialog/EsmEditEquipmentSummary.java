/*
 * Shows one warranty editor for each esm_proposal_equipment row of the given option whose PropEqID
 * equals equipmentID, and writes every editor back on Save. setData builds the editors from the
 * query and records them in editTexts, tagging each with its row's PropEqID. saveSummary later
 * walks the same list and updates each row by that tag and optionID. One database handle, opened
 * in the constructor, serves both steps. After saving, the proposal's sync status is updated and
 * the caller is told through simpleCallback.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

/**
 * Edits what the equipment summary lists for the equipment rows matching the option and equipment
 * ID: their warranties. Description, title and features have their own dialogs. Warranties are
 * stored pipe-separated and edited one per line, one editor per row tagged with its PropEqID.
 */
public class EsmEditEquipmentSummary extends Dialog implements View.OnClickListener {

    Context context1;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    LinearLayout llSummaryContainer;
    /**
     * Opened once in the constructor and shared by setData and saveSummary.
     */
    SQLiteDatabase dB;
    /**
     * One editor per queried row, in cursor order; saveSummary relies on each one's tag.
     */
    ArrayList<EditText> editTexts;
    private String optionID, proposalID, equipmentID;

    public EsmEditEquipmentSummary(Context context, Activity activity, SimpleCallback<Integer, String,
            Object> simpleCallback, String optionID, String proposalID, String equipmentID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_edit_equipment_summary_dialog);
        this.context1 = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        this.equipmentID = equipmentID;
        dB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        llSummaryContainer = findViewById(R.id.llSummaryContainer);
        editTexts = new ArrayList<>();
        setData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                // There is no validation, and success is always reported. The toast and
                // simpleCallBack(1, "EquipmentSummary", null) follow even if no row was updated.
                saveSummary();
                ESMUtils.Toaster(context1, "Saved Successfully");
                simpleCallback.simpleCallBack(1, "EquipmentSummary", null);
                dismiss();
                break;
            // Closing or going back skips both the save and the callback.
            case R.id.iv_close:
            case R.id.buttonBack:
                dismiss();
                break;
        }
    }

    private void setData() {
        LayoutInflater vi = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Cursor cursor = dB.rawQuery("SELECT Warranty,SeriesName,PropEqID,ModelNumber FROM " +
                "esm_proposal_equipment WHERE ProposalOptionID =? AND PropEqID =?", new String[]{optionID, equipmentID});
        while (cursor.moveToNext()) {
            // The heading is the series and model joined by a space, for example "Series A" and
            // "M-100" give "Series A M-100".
            String seriesName = cursor.getString(cursor.getColumnIndex("SeriesName"));
            String warranty = cursor.getString(cursor.getColumnIndex("Warranty"));
            String modelNum = cursor.getString(cursor.getColumnIndex("ModelNumber"));
            View view = vi.inflate(R.layout.esm_edit_equipment_summary_item, null);
            ((TextView) view.findViewById(R.id.tvSummaryTitle)).setText(seriesName + " " + modelNum);
            // Each pipe becomes a line break, so "5 yr parts|10 yr compressor" shows as two lines.
            // A null Warranty shows an empty box.
            String warrantyData = warranty == null ? "" : warranty.replace("|", "\n");
            EditText editText = view.findViewById(R.id.edSummaryWarranty);
            editText.setText(warrantyData);
            // The tag is stored as a String, which is what saveSummary casts it back to.
            editText.setTag(cursor.getString(cursor.getColumnIndex("PropEqID")));
            // Places the cursor after the last character so typing continues the list.
            editText.setSelection(warrantyData.length());
            llSummaryContainer.addView(view);
            editTexts.add(editText);
        }
        cursor.close();
    }

    private void saveSummary() {
        for (EditText editText : editTexts) {
            String prEqId = (String) editText.getTag();
            // Lines go back to the pipe-separated form the summary splits on.
            String warranty = editText.getText().toString().replace("\n", "|");
            // A trailing line break survives as a trailing pipe, so "a\nb\n" is stored as "a|b|".
            ContentValues values = new ContentValues();
            values.put("Warranty", warranty);
            values.put("SynchStatus", 0);
            // Matching on both PropEqID and optionID limits the update to the option the rows were
            // loaded from.
            dB.update("esm_proposal_equipment", values, "PropEqID = ? AND ProposalOptionID = ?",
                    new String[]{prEqId, optionID});
        }
        // Only the master sync status is updated by this dialog; the option-level helper is not
        // called.
        ESMUtils.updateSynchStatusMaster(activity, proposalID);
    }
}
