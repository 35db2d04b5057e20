/*
 * Finds the equipment row that the picking dialog added to the chosen option by comparing the
 * option's PropEqIDs before and after the dialog. onCreate takes a snapshot of those IDs and shows
 * the dialog. The dismiss listener then runs onEquipmentDialogClosed, which sets the result and,
 * when editing, removes the row being replaced. simpleCallBack closes the screen only while a
 * price confirmation is still awaited. optionID and the snapshot set are the state these steps
 * share.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.content.Context;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.esmdialog.BrowseEquipmentDialogNewWay;

import java.util.HashSet;

/**
 * The custom proposal's equipment step opens this for a result to add one piece of equipment to
 * the option chosen there (the "CustomOptionID" preference), or, with "IsEdit" and "PropEqID", to
 * replace that equipment. The choosing and saving is BrowseEquipmentDialogNewWay's, shown over
 * this screen; the result carries the new row's PropEqID in "TempEqId".
 */
public class BrowseEquipmentDialog extends Activity implements SimpleCallback<Integer, String, Object> {

    /**
     * Read once in onCreate, so the snapshot query and the query after the dialog always look at
     * the same option.
     */
    String optionID;
    /** PropEqIDs of the option before the dialog, to tell which row it added. */
    HashSet<String> existingEquipment = new HashSet<>();
    /**
     * Set only once a new row has been found, so simpleCallBack ignores a confirmation that
     * arrives before that point.
     */
    boolean isWaitingForPriceOverride;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optionID = getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("CustomOptionID", "");

        // The snapshot must be taken before the dialog is shown; taken later, it would already
        // hold the added row and no new row would ever be detected.
        Cursor cursor = getDB().rawQuery("SELECT PropEqID FROM esm_proposal_equipment WHERE ProposalOptionID = ?", new String[]{optionID});
        while (cursor.moveToNext())
            existingEquipment.add(cursor.getString(0));
        cursor.close();

        Dialog dialog = createDialog(optionID);
        // The dialog writes the row before it dismisses itself, so by now the row is there or the
        // technician left without saving.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onEquipmentDialogClosed();
            }
        });
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }

    /**
     * The dialog that chooses and saves the equipment: one more piece of equipment for an existing
     * option.
     */
    protected Dialog createDialog(String optionID) {
        // Protected so a subclass can show a different dialog; onCreate attaches the dismiss
        // handling to whatever this returns.
        return new BrowseEquipmentDialogNewWay(this, this, false, true, this, optionID);
    }

    private void onEquipmentDialogClosed() {
        String newEqID = null;
        Cursor cursor = getDB().rawQuery("SELECT PropEqID FROM esm_proposal_equipment WHERE ProposalOptionID = ?", new String[]{optionID});
        // A new row is any PropEqID missing from the snapshot. With snapshot {A, B} and rows {A,
        // B, C}, the result is C. If several rows are new, the last one in cursor order is kept.
        while (cursor.moveToNext()) {
            if (!existingEquipment.contains(cursor.getString(0)))
                newEqID = cursor.getString(0);
        }
        cursor.close();

        // No new row counts as a cancel. In edit mode the old equipment stays, because it is
        // deleted only after a replacement exists.
        if (newEqID == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("IsEdit", false)) {
            deleteEquipment(getIntent().getStringExtra("PropEqID"));
        }
        setResult(RESULT_OK, new Intent().putExtra("TempEqId", newEqID));
        // When the option's price is overridden, the dialog asks whether to recalculate; this
        // screen stays until that answer comes back.
        isWaitingForPriceOverride = ESMUtils.isPriceOverridedInOption(this, optionID);
        if (!isWaitingForPriceOverride)
            finish();
    }

    /**
     * Editing replaces the equipment: the old row and what hangs on it go, logged for sync the way
     * the equipment step deletes equipment.
     */
    private void deleteEquipment(String propEqID) {
        // Without a "PropEqID" extra there is nothing to replace.
        if (propEqID == null)
            return;
        String[] tables = {"esm_proposal_equipment", "esm_proposal_option_rebate", "esm_proposal_materials", "esm_proposal_materials_visits"};
        for (String table : tables) {
            // Each table's rows for the equipment are deleted, and a delete-log entry naming the
            // key field and its value is written for that table.
            getDB().delete(table, "PropEqID = ?", new String[]{propEqID});
            Bundle data = new Bundle();
            data.putString("FieldName1", "PropEqID");
            data.putString("PrimaryID1", propEqID);
            ESMUtils.insertToEsmDeleteLog(this, table, data);
        }
        ESMUtils.updateSynchStatusMaster(this, ESMUtils.getProposalID(this));
    }

    @Override
    public void simpleCallBack(Integer status, String from, Object obj) {
        // Callbacks from any other source, or arriving when no confirmation is pending, leave the
        // screen open.
        if (isWaitingForPriceOverride && "EditPriceConfirmation".equals(from))
            finish();
    }

    private SQLiteDatabase getDB() {
        return ESMUtils.getDB(this);
    }
}
