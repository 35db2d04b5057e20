/*
 * Edits the description and notes of one hvac_inv_bundle row in the local hvac database. The
 * constructor fills the fields from the passed Bundle and shows the dialog itself, so callers need
 * not call show(). Submit validates the input and updates the row, while the close icon and Back
 * both just dismiss.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.DialogEditBundleBinding;

public class EditBundleDialog extends Dialog implements View.OnClickListener {

    Context ctx;
    String BundleID;
    DialogEditBundleBinding binding;

    public EditBundleDialog(Context mContext, Bundle data) {
        super(mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_edit_bundle, null, false);
        setContentView(binding.getRoot());
        ctx = mContext;
        // The keys "bundleId", "bundleDesc" and "bundleNotes" are read from the Bundle; a missing
        // description or missing notes fall back to empty text.
        BundleID = data.getString("bundleId");
        binding.etDescription.setText(data.getString("bundleDesc", ""));
        binding.etNotes.setText(data.getString("bundleNotes", ""));
        binding.btnSubmit.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        this.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                save();
                break;
            case R.id.ivClose:
            case R.id.btnBack:
                dismiss();
                break;
        }
    }

    private void save() {
        String desc = binding.etDescription.getText().toString();
        String notes = binding.etNotes.getText().toString();
        // Only an empty description is rejected, with a toast, and the dialog stays open; a
        // description of only spaces passes because it is not trimmed.
        if (desc.isEmpty()) {
            ESMUtils.Toaster(ctx, "Please Enter Description");
        } else {
            SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            ContentValues values = new ContentValues();
            values.put("Description", desc);
            values.put("Comments", notes);
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            // Each save sets EditedDate to the current time and WebSynchFlag back to 0, and the
            // row is matched on BundleID alone.
            values.put("WebSynchFlag", 0);
            db.update("hvac_inv_bundle", values, "BundleID = ?", new String[]{BundleID});
            ESMUtils.Toaster(ctx, "Saved Successfully");
            dismiss();
        }
    }
}
