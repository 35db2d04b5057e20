/*
 * Edits the feature list of proposal equipment rows. The constructor opens a database handle that
 * stays in use for the dialog's lifetime. setData then inflates one editable item per matching
 * row, titled with its series name and model number, with the features split one per line and the
 * row's PropEqID as the field's tag. On Next, saveFeature walks the same views, joins the lines
 * back with pipes, writes each row with SynchStatus 0 and marks the proposal for sync. A success
 * toast, the callback and dismissal follow.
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

public class EditFeatureDialog extends Dialog implements View.OnClickListener {

    Context context1;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    LinearLayout llFeaturesContainer;
    /**
     * Opened once in the constructor and shared by setData and saveFeature.
     */
    SQLiteDatabase dB;
    /**
     * Holds the inflated item views in display order, so saveFeature can reach each field and its
     * tag.
     */
    ArrayList<View> viewArrayList;
    private String optionID, proposalID, equipmentID;


    public EditFeatureDialog(Context context, Activity activity, SimpleCallback<Integer, String,
            Object> simpleCallback, String optionID, String proposalID, String equipmentID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_feature_dialog);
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
        llFeaturesContainer = findViewById(R.id.llFeaturesContainer);
        viewArrayList = new ArrayList<>();
        setData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                // The success toast and callback follow no matter how many rows the updates
                // changed.
                saveFeature();
                ESMUtils.Toaster(context1, "Saved Successfully");
                simpleCallback.simpleCallBack(1, "Feature", null);
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;

            case R.id.buttonBack:
                dismiss();
                break;
        }
    }

    private void setData() {
        LayoutInflater vi;
        vi = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        EditText editText;
        Cursor cursor = dB.rawQuery("SELECT Features,SeriesName,PropEqID,ModelNumber FROM " +
                "esm_proposal_equipment WHERE ProposalOptionID =? AND PropEqID =?", new String[]{optionID, equipmentID});
        while (cursor.moveToNext()) {
            final String modelName = cursor.getString(cursor.getColumnIndex("SeriesName"));
            String features = cursor.getString(cursor.getColumnIndex("Features"));
            String modelNum = cursor.getString(cursor.getColumnIndex("ModelNumber"));
            String prEqID = cursor.getString(cursor.getColumnIndex("PropEqID"));
            View view = vi.inflate(R.layout.edit_features_list_item, null);
            TextView tvTitle = view.findViewById(R.id.textView28);
            tvTitle.setText(modelName + " " + modelNum);
            // Features are stored pipe-separated, shown one per line
            String featureData = features.replace("|", "\n");
            // Features must not be null, or the replace above throws. For example, stored "A|B"
            // shows as two lines, "A" and "B".
            editText = view.findViewById(R.id.editText8);
            editText.setText(featureData);
            // The tag carries the row's PropEqID, so saveFeature knows which row each field
            // belongs to without querying again.
            editText.setTag(prEqID);
            editText.setSelection(featureData.length());
            llFeaturesContainer.addView(view);
            viewArrayList.add(view);
        }
        cursor.close();
    }

    private void saveFeature() {
        for (View view : viewArrayList) {
            EditText editText = view.findViewById(R.id.editText8);
            String prEqId = (String) editText.getTag();
            // Reverses setData, so the lines "A" and "B" become "A|B". A pipe typed by the user
            // therefore reads back as an extra line next time.
            String feature = editText.getText().toString().replace("\n", "|");
            // Fields whose tag is an empty PropEqID are skipped.
            if (!prEqId.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("Features", feature);
                values.put("SynchStatus", 0);
                // Rows are matched by PropEqID and option ID; ProposalID is not part of the match.
                dB.update("esm_proposal_equipment", values, "PropEqID = ? AND ProposalOptionID = ?",
                        new String[]{prEqId, optionID});
            }
        }
        // The proposal is marked for sync once, after all rows are written, even when no row was
        // updated.
        ESMUtils.updateSynchStatusMaster(activity, proposalID);
    }
}
