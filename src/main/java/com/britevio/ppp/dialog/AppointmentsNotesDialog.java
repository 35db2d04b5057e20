/*
 * Hosts ViewOrEditNotesDialog inside an Activity that sets no layout of its own, so the dialog is
 * all the user sees. onCreate reads the extras once and picks the invoice or appointment variant.
 * The dialog's dismissal then sets the activity's result and finishes it. isEdited is read only at
 * that moment, so dismissal is the single point where the sync and the result are decided.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.britevio.control.async.SyncTechNotesAsync;
import com.britevio.p3phoneapp.ViewOrEditNotesDialog;

/**
 * Screen form of the private technician notes dialog. "Type" 0 opens the notes of the appointment
 * "ScheduleID" (an int), "Type" 1 those of the past invoice "InvoiceID" (a String). With
 * "isEditable" false (default true) the notes open read-only. The screen finishes with RESULT_OK
 * when a note was saved, so the caller can reload.
 */
public class AppointmentsNotesDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any Type other than 1 takes the appointment branch, including a missing extra, which
        // reads as 0.
        final int type = getIntent().getIntExtra("Type", 0);
        boolean isEditable = getIntent().getBooleanExtra("isEditable", true);

        final ViewOrEditNotesDialog notesDialog;
        if (type == 1) {
            // Past invoice notes are flagged with NoteEditedFlag, as in ScheduleAppointment's
            // past invoice list.
            notesDialog = new ViewOrEditNotesDialog(this, ViewOrEditNotesDialog.TYPE_INVOICE,
                    getIntent().getStringExtra("InvoiceID"), !isEditable, "PastInvoiceTec");
        } else {
            // The int ID is passed as text, so a missing ScheduleID becomes "0".
            notesDialog = new ViewOrEditNotesDialog(this, ViewOrEditNotesDialog.TYPE_APPOINTMENT,
                    String.valueOf(getIntent().getIntExtra("ScheduleID", 0)), !isEditable, "");
        }
        notesDialog.setOnDismissListener(dialog -> {
            if (notesDialog.isEdited) {
                if (type == 1) {
                    // Edited technician notes of past invoices are pushed to the server in the
                    // background.
                    new SyncTechNotesAsync(getApplicationContext()).execute();
                }
                // setResult must run before finish() for the caller's onActivityResult to receive
                // RESULT_OK.
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        });
        notesDialog.show();
    }
}
