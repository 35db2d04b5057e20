/*
 * Edits either the description or the title (SeriesName) of one row in esm_proposal_equipment,
 * with isFromDesc choosing which. The constructor stores the IDs and the mode, relabels the UI for
 * title mode and preloads the current value. Saving trims the text, writes it with SynchStatus 0
 * and marks the proposal for sync. Success is then reported through the callback and the dialog
 * closes, while empty input shows a toast and keeps the dialog open.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class EditDescriptionDialog extends Dialog implements View.OnClickListener {
    Context context;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    private EditText editTextLabel;
    private TextView tvLabel, tvTitle;
    boolean isFromDesc;
    private String optionID;
    private String proposalID;
    private String equipmentID;

    /**
     * All fields are assigned before initUI and setData run, because both read isFromDesc and the
     * IDs.
     */
    public EditDescriptionDialog(Context context, Activity activity, SimpleCallback<Integer, String,
            Object> simpleCallback, String optionID, String proposalID, String equipmentID, boolean isFromDesc) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_description_dialog);
        this.context = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        this.equipmentID = equipmentID;
        this.isFromDesc = isFromDesc;
        initUI();
        setData();
    }

    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        editTextLabel = findViewById(R.id.editText);
        tvTitle = findViewById(R.id.tvTitle);
        tvLabel = findViewById(R.id.textView21);
        // The layout defaults to description labels, so only title mode needs to override them.
        if (!isFromDesc) {
            tvTitle.setText("Edit Title");
            tvLabel.setText("Title");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                // The dialog stays open when saveData returns false. That happens on empty input,
                // which shows a toast, or when no row matched the three IDs, which shows no
                // message.
                if (saveData()) {
                    ESMUtils.Toaster(context, "Saved Successfully");
                    simpleCallback.simpleCallBack(1, "Label", null);
                    dismiss();
                }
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
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The row is looked up by option and equipment ID only, while saveData also matches
        // ProposalID. String.valueOf turns a null ID into the text "null", so the query runs and
        // matches no row instead of rejecting a null argument.
        Cursor c1 = db.rawQuery("SELECT EquipmentDesc,SeriesName FROM esm_proposal_equipment WHERE ProposalOptionID=? AND PropEqID=?", new String[]{String.valueOf(optionID), String.valueOf(equipmentID)});
        // Only the first matching row is used. With no match, the field stays empty.
        if (c1.moveToNext()) {
            if (isFromDesc) {
                editTextLabel.setText(c1.getString(c1.getColumnIndex("EquipmentDesc")));
                // Places the cursor at the end of the existing text. A null column value leaves
                // the field empty.
                editTextLabel.setSelection(editTextLabel.getText().length());
            } else {
                String label = c1.getString(c1.getColumnIndex("SeriesName"));
                editTextLabel.setText(label);
                editTextLabel.setSelection(editTextLabel.getText().length());
            }
        }
        c1.close();
        db.close();
    }

    private boolean saveData() {
        int result = 0;
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String editTextString = editTextLabel.getText().toString().trim();
        if (!editTextString.isEmpty()) {
            ContentValues values = new ContentValues();
            if (isFromDesc) {
                values.put("EquipmentDesc", editTextString);
            } else {
                values.put("SeriesName", editTextString);
            }
            // SynchStatus 0 marks this equipment row as changed, and updateSynchStatusMaster does
            // the same for its parent proposal.
            values.put("SynchStatus", 0);
            result = db.update("esm_proposal_equipment", values, "ProposalID = ? AND ProposalOptionID = ? AND PropEqID = ?", new String[]{proposalID, optionID, equipmentID});
            ESMUtils.updateSynchStatusMaster(activity, proposalID);
        } else {
            if (isFromDesc) {
                Toast.makeText(context, "Please Enter Description", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Please Enter Title", Toast.LENGTH_SHORT).show();
            }

            return false;
        }
        // update returns the number of rows changed, so success needs at least one row matching
        // all three IDs.
        return result > 0;
    }
}
