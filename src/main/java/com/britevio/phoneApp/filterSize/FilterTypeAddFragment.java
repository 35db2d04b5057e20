/*
 * Collects a filter type name from one text field and inserts a row into hvac_filter_type_master
 * under a newly generated FilterTypeUUID. The submit click reaches save() through onClick, and an
 * empty name only shows a toast and writes nothing. After the insert, an AddFilterType flag and
 * the new UUID go to dismiss in a bundle.
 */
package com.britevio.phoneApp.filterSize;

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
import com.britevio.p3phoneapp.databinding.FragmentFilterTypeAddBinding;
import com.britevio.phoneApp.BaseFragment;

public class FilterTypeAddFragment extends BaseFragment implements View.OnClickListener {
    FragmentFilterTypeAddBinding binding;
    String CustomerID, LocationID, billingLocationID;
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    boolean isFromFilter = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and the ints 0; isFromFilter falls back to false
        // when its key is absent.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            isFromFilter = getArguments().getBoolean("isFromFilter", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is set here, before initUI wires btnSubmit in onViewCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_type_add, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Add New Filter Type");
        initBackButton();
        binding.btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only btnSubmit uses this listener, so any other id is ignored.
        if (id == R.id.btnSubmit) {
            save();
        }
    }

    private void save() {
        // Trimming makes a whitespace-only name count as empty.
        String Name = binding.etName.getText().toString().trim();

        if (Name.isEmpty()) {
            showToast("Please Enter Name");
        } else {
            // The list query joins customer filter-size rows to this table through FilterTypeUUID,
            // so this value is the row's link key.
            String UUID = java.util.UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("FilterTypeName", Name);
            // A new row starts with created and edited both set to the current time.
            values.put("DateCreated", InvoiceUtls.getCurrentDateTime());
            values.put("DateEdited", InvoiceUtls.getCurrentDateTime());
            values.put("FilterTypeUUID", UUID);
            values.put("WebSynchFlag", 0);
            getDataBase().insert("hvac_filter_type_master", null, values);
            Bundle bundle = new Bundle();
            // The flag key here is AddFilterType, while the filter size fragment uses
            // FromAddFilterSize, so code reading these results must check each key separately.
            bundle.putBoolean("AddFilterType", true);
            bundle.putString("FilterTypeUUID", UUID);
            dismiss(bundle);
        }
    }
}
