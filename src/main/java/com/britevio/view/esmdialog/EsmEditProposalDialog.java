/*
 * Shows a dialog for renaming a proposal, a template or a matchup, chosen by isPropOrTemp being 0,
 * 1 or any other value. The constructor makes the window wrap its content over a dimmed
 * background, labels the title and field for the mode, and prefills the field through setData. On
 * submit, saveProposal writes the name to the local hvac database, marks the proposal master
 * unsynced, notifies the caller through the callback and closes the dialog.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Technician;

public class EsmEditProposalDialog extends Dialog implements View.OnClickListener {
    /**
     * Passed as the message string to the callback after a save.
     */
    String TAG = "EditProposal";
    private EditText etProposalNumber;
    String ProposalID;
    /**
     * When true, a new proposal number renames every option of the proposal; when false, only the
     * option named by optionID.
     */
    boolean isFromProposal;
    String optionID;
    private Context ctx;
    private Activity activity;
    private SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * 0 means proposal number, 1 template name, and any other value matchup name; templates and
     * matchups share the TemplateName column.
     */
    int isPropOrTemp;

    public EsmEditProposalDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback,
                                 boolean isFromProposal, String optionID, int isPropOrTemp) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_save_as_template);
        // Copies the current window attributes, so only the height and dim amount change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        etProposalNumber = findViewById(R.id.etTemplateName);
        this.ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFromProposal = isFromProposal;
        this.optionID = optionID;
        this.isPropOrTemp = isPropOrTemp;

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        if (isPropOrTemp == 0) {
            ((TextView) findViewById(R.id.tvTitle)).setText("Edit Proposal");
            ((TextView) findViewById(R.id.tvSubTitle)).setText("Proposal #");
        } else if (isPropOrTemp == 1) {
            ((TextView) findViewById(R.id.tvTitle)).setText("Edit Template Name");
            ((TextView) findViewById(R.id.tvSubTitle)).setText("Template Name");
        } else {
            ((TextView) findViewById(R.id.tvTitle)).setText("Edit Matchup Name");
            ((TextView) findViewById(R.id.tvSubTitle)).setText("Matchup Name");
        }
        setData();
    }


    /**
     * Takes the proposal ID from the activity and prefills the field with the current number or
     * name, placing the cursor after its last character. Template and matchup modes both read the
     * template name.
     */
    private void setData() {
        if (isPropOrTemp == 0) {
            ProposalID = ESMUtils.getProposalID(activity);
            if (isFromProposal) {
                String current = ESMUtils.getProposalNumber(ctx, ProposalID);
                etProposalNumber.setText(current);
                etProposalNumber.setSelection(current.length());
            } else {
                String current = ESMUtils.getProposalNumberFromOption(ctx, optionID);
                etProposalNumber.setText(current);
                etProposalNumber.setSelection(current.length());
            }
        } else {
            ProposalID = ESMUtils.getProposalID(activity);
            String current = ESMUtils.getTemplateName(ctx, ProposalID);
            etProposalNumber.setText(current);
            etProposalNumber.setSelection(current.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.btnSubmit:
                saveProposal();
                break;
        }
    }

    private void saveProposal() {
        String proposalNumber = etProposalNumber.getText().toString();
        // Only an empty string is rejected; a name made of spaces is saved as typed.
        if (proposalNumber.isEmpty()) {
            if (isPropOrTemp == 0) {
                Toast.makeText(ctx, "Please Enter Proposal Number", Toast.LENGTH_LONG).show();
            } else if (isPropOrTemp == 1) {
                Toast.makeText(ctx, "Please Enter Template Name", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ctx, "Please Enter Matchup Name", Toast.LENGTH_LONG).show();
            }
        } else {
            SQLiteDatabase database = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            if (isPropOrTemp == 0) {
                if (isFromProposal) {
                    String query = "SELECT OptionID from esm_proposal_options WHERE ProposalID=?";
                    Cursor cursor = database.rawQuery(query, new String[]{ProposalID});
                    // Options are renumbered in query order as the typed number plus a letter.
                    // Example: P100 with three options gives P100A, P100B and P100C.
                    char counter = 'A';
                    while (cursor.moveToNext()) {
                        String proposalOptionID = cursor.getString(cursor.getColumnIndex("OptionID"));
                        query = "UPDATE esm_proposal_options SET ProposalNumber=? WHERE OptionID=?";
                        database.execSQL(query, new String[]{proposalNumber + counter, proposalOptionID});
                        // The letter advances only between rows, so after the loop counter holds
                        // the last option's letter (C in the example, or A when the proposal has
                        // no options). That letter is stored as OptionCounter.
                        if (!cursor.isLast()) {
                            counter++;
                        }
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("ProposalNumber", proposalNumber);
                    cv.put("OptionCounter", "" + counter);
                    cv.put("SynchStatus", 0);
                    database.update("esm_proposal_master", cv, "ProposalID = ?", new String[]{ProposalID});
                    cursor.close();
                } else {
                    // Only this option's number is set, with no suffix letter. The master row,
                    // found by the proposal ID taken from the activity, is only marked unsynced.
                    String query = "UPDATE esm_proposal_options SET ProposalNumber=? WHERE OptionID=?";
                    database.execSQL(query, new String[]{proposalNumber, optionID});
                    ContentValues cv = new ContentValues();
                    cv.put("SynchStatus", 0);
                    database.update("esm_proposal_master", cv, "ProposalID = ?", new String[]{ProposalID});
                }
            } else {
                ContentValues cv = new ContentValues();
                cv.put("TemplateName", proposalNumber);
                cv.put("SynchStatus", 0);
                // The current technician is recorded as the last editor.
                cv.put("EditByID", Technician.getInstance(activity).getID());
                cv.put("EditByUName", Technician.getInstance(activity).getName());
                database.update("esm_proposal_master", cv, "ProposalID = ?", new String[]{ProposalID});
            }
            database.close();
            ESMUtils.Toaster(ctx, "Saved Successfully");
            // The caller is notified only after the writes, and the dialog then closes; an empty
            // name keeps it open.
            simpleCallback.simpleCallBack(1, TAG, null);
            dismiss();
        }
    }
}
