/*
 * Loads one discount or rebate from the passed Bundle into the dialog and writes the edited values
 * back to the local hvac database on Next. isRebate decides which table and columns save touches,
 * and whether the type radio group is shown. After the row update, the proposal and option
 * sync-status helpers run for proposalID and optionID. Only a save that changed at least one row
 * sets success and dismisses. Back and close dismiss with success left at 0.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;

/**
 * Edits one discount (esm_proposal_option_discount, keyed by PropDiscID) or one rebate
 * (esm_proposal_option_rebate, keyed by PropRebateID) of a proposal option. The data bundle carries
 * OptionID, ProposalID, primaryID, Title, Label, Amount and isFixed ("1" for a fixed discount).
 * Rebates are always fixed amounts, so only discounts show the Fixed/Percentage choice.
 * The callers read the static success flag in their dismiss listener and reload only when it is 1.
 */
public class EsmEditDiscRebate extends Dialog implements View.OnClickListener {

    /**
     * 1 once the last dialog shown saved its row, 0 otherwise. It is shared by all instances and is
     * reset when a new dialog is created.
     */
    public static int success = 0;

    /**
     * Used for toasts and for opening the database. activity is what the ESMUtils sync helpers
     * receive.
     */
    private Context context;
    private Activity activity;
    private boolean isRebate;
    /**
     * primaryID is the key of the row to update: PropRebateID for a rebate, PropDiscID for a
     * discount.
     */
    private String optionID, proposalID, primaryID;
    private EditText edLabel, edAmount;
    private RadioButton rbFixed, rbPercentage;

    public EsmEditDiscRebate(Context context, Activity activity, boolean isRebate, Bundle data) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_edit_disc_rebate_dialog);
        success = 0;
        this.context = context;
        this.activity = activity;
        this.isRebate = isRebate;
        optionID = data.getString("OptionID");
        proposalID = data.getString("ProposalID");
        primaryID = data.getString("primaryID");

        ((TextView) findViewById(R.id.tvTitle)).setText(data.getString("Title"));
        edLabel = (EditText) findViewById(R.id.edDiscRebateLabel);
        edAmount = (EditText) findViewById(R.id.edDiscRebateAmount);
        rbFixed = (RadioButton) findViewById(R.id.rbDiscRebateFixed);
        rbPercentage = (RadioButton) findViewById(R.id.rbDiscRebatePercentage);
        edLabel.setText(data.getString("Label"));
        // The amount is shown exactly as it was passed in, with no formatting.
        edAmount.setText(data.getString("Amount"));

        // For rebates the radio buttons stay unchecked, and save never reads them on that path.
        if (isRebate) {
            findViewById(R.id.rgDiscRebateType).setVisibility(View.GONE);
        } else if ("1".equals(data.getString("isFixed"))) {
            rbFixed.setChecked(true);
        } else {
            rbPercentage.setChecked(true);
        }

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        findViewById(R.id.buttonNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonNext:
                // When save returns false the dialog stays open. A toast is shown when a field is
                // blank; nothing is shown when no row matched primaryID.
                if (save()) {
                    success = 1;
                    ESMUtils.Toaster(context, "Saved Successfully");
                    dismiss();
                }
                break;
            case R.id.buttonBack:
            // Both leave without saving and without setting success.
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Same checks as adding a discount: both fields must be filled; the amount is stored as typed.
     */
    private boolean save() {
        String label = edLabel.getText().toString().trim();
        String amount = edAmount.getText().toString().trim();
        // Both values are trimmed, so whitespace-only input counts as empty. The message asks for
        // the value even when only the label is blank.
        if (label.isEmpty() || amount.isEmpty()) {
            Toast.makeText(context, isRebate ? "Enter rebate value " : "Enter discount value ", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A new handle is opened for each save and closed before the sync helpers run; those
        // helpers take the activity instead.
        SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        int updated;
        // Rebates write RebateName and RebateDiscAmount. Discounts write DiscDesc, DiscAmount and
        // also DiscType.
        if (isRebate) {
            cv.put("RebateName", label);
            cv.put("RebateDiscAmount", amount);
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("SynchStatus", 0);
            updated = database.update("esm_proposal_option_rebate", cv, "PropRebateID = ?", new String[]{primaryID});
        } else {
            // The stored type strings are the same labels the add screen offers.
            cv.put("DiscType", rbFixed.isChecked() ? "Fixed" : "Percentage");
            cv.put("DiscDesc", label);
            cv.put("DiscAmount", amount);
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("SynchStatus", 0);
            updated = database.update("esm_proposal_option_discount", cv, "PropDiscID = ?", new String[]{primaryID});
        }
        database.close();

        // These run whenever both fields were filled, even if the update above matched no row.
        ESMUtils.updateSynchStatusMaster(activity, proposalID);
        ESMUtils.updateSynchStatusOption(activity, proposalID, optionID);
        // Greater than 0 means the row with primaryID exists. An unknown ID updates 0 rows and
        // gives false.
        return updated > 0;
    }
}
