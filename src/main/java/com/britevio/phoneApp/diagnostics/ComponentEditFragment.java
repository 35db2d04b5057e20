/*
 * Edits one text value of a diagnostic report and writes it straight to the local database. The
 * boolean arguments choose one of three modes: report-level notes, a component reading with its
 * unit label, or component notes. The same flags decide which views initUI shows and which table
 * and column save updates, after which the screen closes.
 */
package com.britevio.phoneApp.diagnostics;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentComponentEditBinding;
import com.britevio.phoneApp.BaseFragment;

/**
 * Fragment for editing component READINGS and Notes
 */
public class ComponentEditFragment extends BaseFragment implements View.OnClickListener {
    FragmentComponentEditBinding binding;
    boolean isEditDiagNotes = false;
    boolean isEditReading = false;
    String ReportID;
    String CompID;
    String ComponentName;
    String Notes;
    String ValueDescription;
    String ValueDescriptionInput;

    public ComponentEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ReportID = getArguments().getString("ReportID");
            ComponentName = getArguments().getString("ComponentName", "");
            CompID = getArguments().getString("CompID", "");
            Notes = getArguments().getString("Notes", "");
            ValueDescription = getArguments().getString("ValueDescription", "");
            ValueDescriptionInput = getArguments().getString("ValueDescriptionInput", "");
            isEditReading = getArguments().getBoolean("isEditReading",false);
            isEditDiagNotes = getArguments().getBoolean("isEditDiagNotes", false);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_component_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        // isEditDiagNotes is checked before isEditReading, so it wins when both arguments are
        // true.
        if (isEditDiagNotes) {
            setTitle("Diagnostics");
        } else {
            setTitle(ComponentName);
        }
        initBackButton();

        if (isEditDiagNotes) {
            //diagnostics notes
            hideView(binding.tv2, binding.etReading, binding.tvUnit);
            binding.etNotes.setText(Notes);
        } else if (isEditReading) {
            //Edit READINGS
            hideView(binding.tv1, binding.etNotes);
            showView(binding.tv2, binding.etReading, binding.tvUnit);
            // The stored reading goes into the editable field, while ValueDescription is only
            // shown as the unit text beside it.
            binding.etReading.setText(ValueDescriptionInput);
            binding.tvUnit.setText(ValueDescription);
        } else {
            //Edit Component notes
            showView(binding.tv1, binding.etNotes);
            hideView(binding.tv2, binding.etReading, binding.tvUnit);
            binding.etNotes.setText(Notes);
        }

        binding.btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                save();
                break;
        }
    }

    private void save() {
        ContentValues contentValues = new ContentValues();
        // Report notes update hvac_diag_report by ReportID alone. Readings and component notes
        // update hvac_diag_report_equipment, where a row must match both ReportID and CompID. Each
        // path also sets WebSynchFlag to 0.
        if (isEditDiagNotes) {
            //diagnostics notes
            contentValues.put("WebSynchFlag", 0);
            contentValues.put("GeneralNotes", binding.etNotes.getText().toString());
            getDataBase().update("hvac_diag_report", contentValues, "ReportID = ?", new String[]{ReportID});
        } else {
            contentValues.put("WebSynchFlag", 0);
            if (isEditReading) {
                //READINGS
                contentValues.put("ValueDescriptionInput", binding.etReading.getText().toString());
            } else {
                //Component Notes
                contentValues.put("Notes", binding.etNotes.getText().toString());
            }
            // If no row matches the IDs, update changes nothing and the screen still closes.
            getDataBase().update("hvac_diag_report_equipment", contentValues, "ReportID = ? AND CompID = ?", new String[]{ReportID, CompID});
        }
        dismiss();
    }
}
