/*
 * Shows one service agreement's tune-ups in a multi-choice list and records completions. The
 * constructor reads the rows once and keeps parallel records by list position: the display text,
 * tuneUpIDs, and which positions start checked. completedIDs remembers the tune-ups already
 * complete. Save walks the positions, looks up each checked one in tuneUpIDs, and updates only
 * rows not in completedIDs.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Tablet form of InvoiceSaTuneUpFragment: lists the tune-ups of one customer service agreement in
 * date order, completed ones checked, and Save marks every newly checked tune-up completed today.
 */
class ServiceAgreementTuneUp extends Dialog implements View.OnClickListener {

    Context mContext;
    ListView lvTuneList;
    /**
     * Indexed the same as the list rows, so position i in the ListView is tuneUpIDs.get(i).
     */
    ArrayList<String> tuneUpIDs = new ArrayList<>();
    /**
     * Tune-ups already completed when the dialog opened; Save skips them, so their completion date
     * is kept.
     */
    ArrayList<String> completedIDs = new ArrayList<>();

    public ServiceAgreementTuneUp(Context context, String ServiceAgreementID) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_service_agreement_tune_up);
        lvTuneList = findViewById(R.id.lvTuneList);
        lvTuneList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        SimpleDateFormat curFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newFormat = new SimpleDateFormat("MMMM d, yyyy");
        ArrayList<String> items = new ArrayList<>();
        ArrayList<Integer> checkedPos = new ArrayList<>();
        SQLiteDatabase db = Utls.getDbObject(mContext);
        Cursor cursor = db.rawQuery("SELECT TuneupDate, TuneupCompletedStatus, TuneUpID, TuneUpLabel FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = ? ORDER BY TuneupDate",
                new String[]{String.valueOf(ServiceAgreementID)});
        while (cursor.moveToNext()) {
            String tuneUpDate = cursor.getString(cursor.getColumnIndex("TuneupDate"));
            try {
                // A stored "2023-04-07" is shown as "April 7, 2023"; other text is kept as it is.
                tuneUpDate = newFormat.format(curFormat.parse(tuneUpDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String tuneLabel = cursor.getString(cursor.getColumnIndex("TuneUpLabel"));
            if (tuneLabel != null && !tuneLabel.isEmpty()) {
                items.add(tuneLabel + " " + tuneUpDate);
            } else {
                // Without a label, the number comes from the row's place in date order, e.g. the
                // third row becomes "Tune Up #3".
                items.add("Tune Up #" + (cursor.getPosition() + 1) + " " + tuneUpDate);
            }
            tuneUpIDs.add(cursor.getString(cursor.getColumnIndex("TuneUpID")));
            // Only the text "1" counts as completed; any other value, including null, leaves the
            // row unchecked.
            if ("1".equals(cursor.getString(cursor.getColumnIndex("TuneupCompletedStatus")))) {
                checkedPos.add(cursor.getPosition());
                completedIDs.add(cursor.getString(cursor.getColumnIndex("TuneUpID")));
            }
        }
        cursor.close();
        lvTuneList.setAdapter(new ArrayAdapter<>(mContext, R.layout.dialog_cart_tv, items));
        // Checks are applied after the adapter is set, since they refer to positions of its rows.
        for (int pos : checkedPos) {
            lvTuneList.setItemChecked(pos, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        } else if (v.getId() == R.id.btnSave) {
            SQLiteDatabase db = Utls.getDbObject(mContext);
            String updatedDate = InvoiceUtls.getCurrentDateTime();
            // Positions never checked return false from get, so they are skipped.
            SparseBooleanArray checked = lvTuneList.getCheckedItemPositions();
            for (int i = 0; i < tuneUpIDs.size(); i++) {
                // Unchecking a completed tune-up writes nothing; only new checks are saved, each
                // with the same timestamp.
                if (checked.get(i) && !completedIDs.contains(tuneUpIDs.get(i))) {
                    // WebSynchFlag 0 marks the tune-up for the next sync.
                    db.execSQL("UPDATE hvac_inv_customer_service_agreement_tuneup SET TuneupCompletedStatus = '1', TuneupCompletedDate = ?, WebSynchFlag = 0 WHERE TuneUpID = ?",
                            new Object[]{updatedDate, tuneUpIDs.get(i)});
                }
            }
            // Dismisses without any result, so callers cannot tell Save from Cancel.
            dismiss();
        }
    }
}
