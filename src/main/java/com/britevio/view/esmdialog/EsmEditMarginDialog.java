/*
 * Reads one equipment row's GrossMarginPer into a filtered text field and writes the edited value
 * back. setData looks the row up by the proposal ID taken from the activity and by PropEqID. It
 * also stores that proposal ID in a field that save later reuses for the sync-status update.
 * Submit saves, shows a toast, reports to simpleCallback with the tag "EditMargin" and dismisses;
 * Back and close only dismiss.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.DecimalDigitsInputFilter;

/**
 * Dialog for the gross margin percentage of one proposal equipment row (GrossMarginPer, which the
 * price calculation divides the taxed cost by). The compare screen offers it only when the dealer
 * allows margin changes.
 */
public class EsmEditMarginDialog extends Dialog implements View.OnClickListener {

    private Context ctx;
    private Activity activity;
    private SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Starts empty and is filled by setData, so save depends on the constructor having run setData
     * first.
     */
    private String ProposalID = "";
    private String PropEqID = "";
    private EditText edMargin;
    /**
     * Sent as the second callback argument so the caller can tell which dialog reported.
     */
    String TAG = "EditMargin";

    public EsmEditMarginDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String PropEqID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_edit_margin_dialog);
        this.ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.PropEqID = PropEqID;

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        edMargin = findViewById(R.id.edMargin);
        // Same limit as the margin field of the proposal steps, for example 45.25.
        edMargin.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});

        setData();
    }

    private void setData() {
        ProposalID = ESMUtils.getProposalID(activity);
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // If no row matches, or the margin is null, the field stays empty.
        Cursor cursor = db.rawQuery("select GrossMarginPer from esm_proposal_equipment where ProposalID=? AND PropEqID=?",
                new String[]{ProposalID, PropEqID});
        if (cursor.moveToNext()) {
            String margin = cursor.getString(cursor.getColumnIndex("GrossMarginPer"));
            if (margin != null) {
                edMargin.setText(margin);
                // Puts the cursor at the end of the loaded value.
                edMargin.setSelection(margin.length());
            }
        }
        cursor.close();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnSubmit:
                save();
                break;
        }
    }

    private void save() {
        String margin = edMargin.getText().toString().trim();
        // A blank field keeps the dialog open. Any other text the input filter allowed is stored
        // exactly as typed, as a string.
        if (margin.isEmpty()) {
            Toast.makeText(ctx, "Please Enter Margin", Toast.LENGTH_SHORT).show();
            return;
        }
        // This handle is opened for the save only and closed right after the update; setData used
        // its own.
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("GrossMarginPer", margin);
        cv.put("SynchStatus", 0);
        // The update matches on PropEqID alone, while the lookup in setData also required
        // ProposalID.
        db.update("esm_proposal_equipment", cv, "PropEqID= ?", new String[]{PropEqID});
        db.close();
        // Runs after every non-blank save, whether or not a row was updated, using the ProposalID
        // captured by setData.
        ESMUtils.updateSynchStatusMaster(activity, ProposalID);
        ESMUtils.Toaster(ctx, "Saved Successfully");
        simpleCallback.simpleCallBack(1, TAG, null);
        dismiss();
    }
}
