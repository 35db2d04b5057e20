/*
 * Replaces only the dialog that the inherited equipment step builds, so the rest of the step's
 * behaviour stays with BrowseEquipmentDialog.
 */
package com.britevio.view.activity;

import android.app.Dialog;

import com.britevio.view.esmdialog.SearchEquipmentDialogNewWay;

/**
 * Search counterpart of BrowseEquipmentDialog for the custom proposal's equipment step: the same
 * result ("TempEqId") for the option in the "CustomOptionID" preference, with the equipment found
 * by SearchEquipmentDialogNewWay.
 */
public class SearchEquipmentDialogue extends BrowseEquipmentDialog {

    @Override
    protected Dialog createDialog(String optionID) {
        // The activity itself fills three of the dialog's arguments, and the two flags are passed
        // exactly as they stand.
        return new SearchEquipmentDialogNewWay(this, this, false, true, this, optionID);
    }
}
