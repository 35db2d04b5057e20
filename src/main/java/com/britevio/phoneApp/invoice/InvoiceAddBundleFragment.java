/*
 * Shows a form for naming a new bundle on an invoice and inserts it as a row in the local
 * hvac_inv_bundle table. The customer, location and invoice identifiers come from the fragment
 * arguments in onCreate. After a successful insert, the fragment closes through dismiss and hands
 * the new bundle's ID and name back in a result Bundle.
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
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddBundleBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.UUID;

public class InvoiceAddBundleFragment extends BaseFragment implements View.OnClickListener {
    FragmentInvoiceAddBundleBinding binding;
    String customerId, locationId, invoiceId;
    int customerPId,locationPId;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public InvoiceAddBundleFragment() {
    }

    public static InvoiceAddBundleFragment newInstance(String param1, String param2) {
        InvoiceAddBundleFragment fragment = new InvoiceAddBundleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String IDs are null when their key is missing, while the two PID values fall back to 0.
        // Only invoiceId is used when saving.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            customerPId = getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            invoiceId = getArguments().getString("InvoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_bundle, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnSubmit.setOnClickListener(this);
        setTitle("Add New Bundle");
        initBackButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            saveBundle();
        }
    }

    private void saveBundle() {
        String bundleName = binding.etBundleName.getText().toString();
        // An empty name shows a toast and inserts nothing.
        if(!bundleName.isEmpty()){
            // The bundle ID is a random UUID made on the device; the same value is stored in the
            // row and returned to the caller.
            String bundleId = UUID.randomUUID().toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("BundleID", bundleId);
            contentValues.put("InvoiceID", invoiceId);
            contentValues.put("BundleName", bundleName);
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            // New rows start with WebSynchFlag 0, the same value the coupon screen writes when it
            // changes an invoice.
            contentValues.put("WebSynchFlag", 0);
            long result = getDataBase().insert("hvac_inv_bundle", null, contentValues);
            // SQLiteDatabase.insert returns the new row ID, or -1 on error. When the insert fails,
            // the fragment stays open and shows no message.
            if (result > 0) {
                // The result flags tell the receiving screen that this result came from adding a
                // bundle rather than a system, and carry the new bundle's identity.
                Bundle bundle = new Bundle();
                bundle.putBoolean("FromAddSystem", false);
                bundle.putBoolean("FromAddBundle", true);
                bundle.putString("BundleID", bundleId);
                bundle.putString("BundleName", bundleName);
                dismiss(bundle);
            }
        }else{
            showToast("Bundle Name Cannot be Empty!");
        }
    }
}
