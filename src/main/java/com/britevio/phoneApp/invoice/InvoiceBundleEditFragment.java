/*
 * Edits the description and notes of an existing bundle chosen by BundleUUID. Both fields are
 * prefilled from the arguments. On submit, save writes them back to hvac_inv_bundle with the
 * current time as EditedDate and WebSynchFlag 0, then dismisses the screen. Only the description
 * is required.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceBundleEditBinding;
import com.britevio.phoneApp.BaseFragment;

public class InvoiceBundleEditFragment extends BaseFragment {
    FragmentInvoiceBundleEditBinding binding;
    String InvoiceID, BundleUUID, BundleName, BundleDesc, BundleNotes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            InvoiceID = getArguments().getString("InvoiceID");
            BundleUUID = getArguments().getString("BundleUUID");
            BundleName = getArguments().getString("BundleName");
            BundleDesc = getArguments().getString("BundleDesc");
            BundleNotes = getArguments().getString("BundleNotes");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_bundle_edit,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI(){
        setTitle("Edit Bundle");
        initBackButton();
        binding.etBundleDescription.setText(BundleDesc);
        binding.etBundleNotes.setText(BundleNotes);
        binding.btnSubmit.setOnClickListener(view -> save());
    }

    private void save(){
        String BundleDescription = binding.etBundleDescription.getText().toString();
        String BundleNotes = binding.etBundleNotes.getText().toString();
        // An empty description shows a toast and keeps the screen open; the text is not trimmed,
        // so whitespace alone passes, and the notes may be empty.
        if(BundleDescription.isEmpty()){
            showToast("Please Enter Description");
        }else {
            ContentValues cv = new ContentValues();
            cv.put("Description", BundleDescription);
            cv.put("Comments", BundleNotes);
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("WebSynchFlag", 0);
            // The update matches on BundleID; if no row matches, nothing changes but the screen
            // still dismisses.
            getDataBase().update("hvac_inv_bundle", cv, "BundleID = ?", new String[]{BundleUUID});
            dismiss();
        }
    }
}
