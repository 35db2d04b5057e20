/*
 * A dialog that edits one text field of an esm_proposal_options row: the Package label when
 * isFromProposalLabel is true, otherwise ProposalTitle. That flag also sets the heading and
 * caption. The constructor loads the current value into the edit box. On Next, non-empty trimmed
 * text is saved, the master sync status is updated, and, if a row changed, the dialog calls back
 * with (1, "Label", null) and closes. Back and the close icon dismiss without saving.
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

public class EditProposalTitleLabel extends Dialog implements
        View.OnClickListener {
    Context context;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    private TextView tvTitle, tvLabel;
    private EditText editTextLabel;
    private String optionID, proposalID;
    private boolean isFromProposalLabel;

    public EditProposalTitleLabel(Context context, Activity activity,
                                  SimpleCallback<Integer, String, Object> simpleCallback,
                                  String optionID, String proposalID, boolean isFromProposalLabel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_proposal_title_label);
        this.context = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        this.isFromProposalLabel = isFromProposalLabel;
        // Must precede setData, which writes into editTextLabel found here.
        initUI();
        setData();
    }

    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        editTextLabel = (EditText) findViewById(R.id.editText);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLabel = (TextView) findViewById(R.id.textView21);

        if (isFromProposalLabel) {
            tvTitle.setText("Edit Proposal Label");
            tvLabel.setText("Proposal Label");
        } else {
            tvTitle.setText("Edit Proposal Title");
            tvLabel.setText("Proposal Title");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                dismiss();
                break;
            case R.id.buttonNext:
                if (saveData()) {
                    ESMUtils.Toaster(context, "Saved Successfully");
                    simpleCallback.simpleCallBack(1, "Label", null);
                    dismiss();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private void setData() {
        SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Matches on OptionID alone and fetches both columns, though only the one chosen by the
        // flag is shown.
        Cursor cursor = database.rawQuery("SELECT Package,ProposalTitle FROM esm_proposal_options WHERE OptionID=?", new String[]{String.valueOf(optionID)});
        if (cursor.moveToNext()) {
            if (isFromProposalLabel) {
                editTextLabel.setText(cursor.getString(cursor.getColumnIndex("Package")));
                try {
                    // Puts the cursor after the loaded text. A NULL column makes length() throw,
                    // which is caught, leaving the field without a moved cursor.
                    editTextLabel.setSelection(cursor.getString(cursor.getColumnIndex("Package")).length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                editTextLabel.setText(cursor.getString(cursor.getColumnIndex("ProposalTitle")));
                try {
                    editTextLabel.setSelection(cursor.getString(cursor.getColumnIndex("ProposalTitle")).length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        // This method opens its own connection and closes it before returning.
        database.close();
    }

    private boolean saveData() {
        SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Trimming makes whitespace-only input count as empty, e.g. "  Plan A " is saved as "Plan
        // A" and "   " is rejected.
        String content = editTextLabel.getText().toString().trim();
        if (!content.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            if (isFromProposalLabel) {
                contentValues.put("Package", content);
                // Only label edits set IsPackageRenamed; title edits leave it untouched.
                contentValues.put("IsPackageRenamed", 1);
            } else {
                contentValues.put("ProposalTitle", content);
            }
            // Resetting SynchStatus to 0 goes into the same update as the new text.
            contentValues.put("SynchStatus", 0);
            int update = database.update("esm_proposal_options", contentValues, "ProposalID = ? AND OptionID = ?", new String[]{proposalID, optionID});
            // Runs whether or not the update matched a row; only the return value depends on the
            // count.
            ESMUtils.updateSynchStatusMaster(activity, proposalID);

            return update > 0;
        } else {
            if (isFromProposalLabel) {
                Toast.makeText(context, "Please Enter Proposal Label", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Please Enter Proposal Title", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}
