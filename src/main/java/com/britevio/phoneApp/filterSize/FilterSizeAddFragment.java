/*
 * Collects a filter size's name, width, height and depth from four text fields. If all four are
 * non-empty after trimming, it inserts a new row into hvac_filter_size_master under a newly
 * generated UUID. The submit button reaches save() through onClick, and validation stops at the
 * first empty field. After the insert, a FromAddFilterSize flag and the new UUID go to dismiss in
 * a bundle.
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
import com.britevio.p3phoneapp.databinding.FragmentFilterSizeAddBinding;
import com.britevio.phoneApp.BaseFragment;

public class FilterSizeAddFragment extends BaseFragment implements View.OnClickListener {
    FragmentFilterSizeAddBinding binding;
    String CustomerID, LocationID, billingLocationID;
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    boolean isFromFilter = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: without them the strings stay null and the ints keep 0, and
        // getBoolean falls back to false when isFromFilter is absent.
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
        // The root is inflated unattached (false) so the fragment machinery attaches it; binding
        // must exist before initUI reads btnSubmit.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_size_add, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Add New Filter Size");
        initBackButton();
        binding.btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only btnSubmit is registered with this listener, so any other id does nothing.
        if (id == R.id.btnSubmit) {
            save();
        }
    }

    private void save() {
        // Trimming makes whitespace-only input count as empty; the sizes are kept as text, so no
        // numeric check is applied.
        String Name = binding.etName.getText().toString().trim();
        String Width = binding.etWidth.getText().toString().trim();
        String Height = binding.etHeight.getText().toString().trim();
        String Depth = binding.etDepth.getText().toString().trim();

        // Fields are checked in screen order and only the first empty one is reported, e.g. empty
        // Width and Depth shows just "Please Enter Width".
        if (Name.isEmpty()) {
            showToast("Please Enter Name");
        } else if (Width.isEmpty()) {
            showToast("Please Enter Width");
        } else if (Height.isEmpty()) {
            showToast("Please Enter Height");
        } else if (Depth.isEmpty()) {
            showToast("Please Enter Depth");
        } else {
            // This UUID is the key that hvac_customer_filter_size rows use to join this size in
            // the list query (cfs.FilterSizeUUID = fsm.FilterSizeUUID).
            String UUID = java.util.UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("FilterSizeName", Name);
            values.put("FilterSizeWidth", Width);
            values.put("FilterSizeHeight", Height);
            values.put("FilterSizeDepth", Depth);
            // A new row starts with created and edited both set to the current time.
            values.put("DateCreated", InvoiceUtls.getCurrentDateTime());
            values.put("DateEdited", InvoiceUtls.getCurrentDateTime());
            values.put("FilterSizeUUID", UUID);
            values.put("WebSynchFlag", 0);
            getDataBase().insert("hvac_filter_size_master", null, values);
            Bundle bundle = new Bundle();
            bundle.putBoolean("FromAddFilterSize", true);
            bundle.putString("FilterSizeUUID", UUID);
            // The bundle carries the new UUID so whatever receives it can find the row just
            // written.
            dismiss(bundle);
        }
    }
}
