/*
 * Fills the renewal list from the local database when the view is created, then relies on the
 * adapter to report each picked agreement's end date through simpleCallBack, which sets the
 * start-date field and decides whether it can be edited. The "SA" preferences are the shared
 * state. SysIds read at load restores earlier picks, every date change is written at once, and
 * Next writes the whole pick before navigating. Next moves on only when setSAPref succeeds, and
 * the branch it takes depends on the adapter's VersionNum.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep2Binding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ServiceAgreementRenewAdapter;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Second step of renewing a service agreement from the invoice (step 1's Renew): the customer's latest agreement on
 * each system of the location, to pick the ones to renew, and the renewal's start date, which is the end of the
 * picked agreement while it runs and a date of the user's choice once it has expired. Leaves in the "SA" preferences
 * what steps 3 to 6 read: the agreements (ID), their systems (SysIds) and ranges (SARangePID), one "|" after each,
 * their plan (ServAgrMasterPID, Years, SAType, VersionNum) and the start date (Date, MM/dd/yyyy). A plan of version
 * 9 or later goes on to the billing cycle (step 4), an older one to the choice of a new plan (step 3).
 */
public class InvoiceRenewSaStep2Fragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, String> {

    FragmentInvoiceRenewSaStep2Binding binding;
    String customerId, locationId, invoiceId;
    int customerPId, locationPId, doNotEmailFlag;
    SharedPreferences sharedPreferences;
    ServiceAgreementRenewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the IDs stay null and the PIDs and the flag stay 0.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        // Step is written with apply(), so it is saved in the background; the date and the pick
        // below use commit() and are on disk before the call returns.
        sharedPreferences.edit().putInt("Step", 2).apply();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_renew_sa_step2, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackButton();
        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        Bundle address = InvoiceUtls.getDefaultAddressDetails(getContext());
        String street2 = address.getString("Street2");
        // The Street2 line and its comma appear only when Street2 is non-null and non-empty; City,
        // State and Zip share one line with bare commas between them.
        binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n"
                + address.getString("Street1") + ",\n" + (street2 != null && !street2.isEmpty() ? street2 + ",\n" : "")
                + address.getString("City") + "," + address.getString("State") + "," + address.getString("Zip"));
        // Shows the date stored on an earlier visit, empty at first, until simpleCallBack or the
        // picker replaces it.
        binding.tvStartDate.setText(sharedPreferences.getString("Date", ""));
        // steps 1 and 2 done
        View[] steps = {binding.btnOne, binding.btnTwo, binding.btnThree, binding.btnFour, binding.btnFive, binding.btnSix};
        for (int i = 0; i < steps.length; i++) {
            // i < 2 colours indices 0 and 1 with the primary colour; the other four stay grey.
            steps[i].setBackgroundResource(i < 2 ? R.color.diagnostic_primary_color : R.color.sa_step_grey);
        }
        setAdapter();
    }

    /**
     * The latest agreement of each system of the location that is not monthly, cancelled or deleted; a system chosen
     * before (in "SysIds") starts selected.
     */
    private void setAdapter() {
        ArrayList<JSONObject> list = new ArrayList<>();
        // tbl3 is a LEFT JOIN, yet SAType != 'Monthly' is not true for a NULL SAType, so an
        // agreement with no matching plan row drops out just as a monthly one does. The customer
        // ID is bound twice, once for the outer filter and once for the subquery. Status compares
        // dates only, so an agreement ending today is still 'Active'.
        Cursor c = getDataBase().rawQuery("SELECT tbl1.ServiceAgreementID, tbl1.ServAgrMasterPID, tbl1.SystemID, tbl2.SystemName,"
                + " tbl1.Description AS ServiceAgreementName, tbl3.Years, date(tbl1.PeriodFrom) AS PeriodFrom, date(tbl1.PeriodTo) AS PeriodTo,"
                + " tbl1.SARangePID, tbl3.Status = 1 AS IsActive, tbl3.SAType, tbl3.VersionNum, tbl1.IsAutoRenew,"
                + " CASE WHEN date(tbl1.PeriodTo) < date('now', 'localtime') THEN 'Expired' ELSE 'Active' END AS Status"
                + " FROM hvac_inv_customer_service_agreement AS tbl1 JOIN hvac_diag_system AS tbl2 ON tbl1.SystemID = tbl2.SystemID"
                + " LEFT JOIN hvac_inv_service_agreement AS tbl3 ON tbl3.ServiceAgreementID = tbl1.ServAgrMasterPID"
                + " WHERE tbl1.CustomerID = ? AND tbl2.LocationID = ? AND tbl3.SAType != 'Monthly' AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0"
                + " AND tbl1.ServiceAgreementID IN (SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?"
                + " GROUP BY SystemID HAVING MAX(CreatedDate)) ORDER BY tbl2.SystemName COLLATE NOCASE",
                new String[]{customerId, locationId, customerId});
        // setSAPref writes each system ID followed by "|", and the lookup below matches that form.
        String sysIds = sharedPreferences.getString("SysIds", "");
        while (c.moveToNext()) {
            JSONObject row = new JSONObject();
            try {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // NULL columns become "" because JSONObject.put with a null value removes the
                    // key; keeping every key lets later getString calls find it.
                    row.put(c.getColumnName(i), c.getString(i) == null ? "" : c.getString(i));
                }
                row.put("IsSelected", sysIds.contains(c.getString(c.getColumnIndex("SystemID")) + "|") ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A row whose copy fails part way is still added, holding only the columns put before
            // the failure.
            list.add(row);
        }
        c.close();
        binding.tvEmptyContainer.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        binding.lvSA.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // Passing this makes the adapter report picks through simpleCallBack.
        adapter = new ServiceAgreementRenewAdapter(getContext(), list, this);
        binding.lvSA.setAdapter(adapter);
    }

    /** An agreement was picked (or shown picked): the renewal starts when it ends, or on a chosen date once it has. */
    @Override
    public void simpleCallBack(Integer status, String from, String periodTo) {
        String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        // Both strings are yyyy-MM-dd, so comparing them as text orders them as dates. A PeriodTo
        // equal to today counts as still running, and an empty PeriodTo (NULL in the table) sorts
        // before any date and takes the expired branch.
        if (periodTo.compareTo(today) >= 0) {
            // The substrings 5–7, 8–10 and 0–4 reorder yyyy-MM-dd into MM/dd/yyyy, the form kept
            // in "Date".
            binding.tvStartDate.setText(periodTo.substring(5, 7) + "/" + periodTo.substring(8, 10) + "/" + periodTo.substring(0, 4));
            // Removing the listener keeps the picker from changing the start date of an agreement
            // that is still running.
            binding.tvStartDate.setOnClickListener(null);
        } else {
            // An expired agreement defaults to today, and the field becomes clickable so onClick
            // can open the picker.
            binding.tvStartDate.setText(DateFormat.format("MM/dd/yyyy", new Date()));
            binding.tvStartDate.setOnClickListener(this);
        }
        sharedPreferences.edit().putString("Date", binding.tvStartDate.getText().toString()).commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.tvStartDate) {
            MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker().setTitleText("Select Date")
                    .setSelection(Calendar.getInstance().getTimeInMillis()).setTheme(R.style.ThemeMaterialCalendar).build();
            picker.show(requireActivity().getSupportFragmentManager(), "date");
            picker.addOnPositiveButtonClickListener(selection -> {
                // The picker's selection is midnight UTC of the chosen day. Formatting it with a
                // UTC calendar keeps that day, whereas a zone west of UTC would show the day
                // before.
                Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                picked.setTimeInMillis(selection);
                binding.tvStartDate.setText(DateFormat.format("MM/dd/yyyy", picked));
                sharedPreferences.edit().putString("Date", binding.tvStartDate.getText().toString()).commit();
            });
        } else if (id == R.id.btnNext && setSAPref()) {
            Bundle bundle = new Bundle();
            bundle.putString("InvoiceID", invoiceId);
            bundle.putString("CustomerID", customerId);
            bundle.putString("LocationID", locationId);
            bundle.putInt("CustomerPID", customerPId);
            bundle.putInt("LocationPID", locationPId);
            bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
            // The arguments read in onCreate are passed on unchanged.
            Navigation.findNavController(requireView()).navigate(adapter.VersionNum >= 9.0
                    ? R.id.action_invoiceRenewSaStep2Fragment_to_invoiceRenewSaStep4Fragment
                    : R.id.action_invoiceRenewSaStep2Fragment_to_invoiceRenewSaStep3Fragment, bundle);
        }
    }

    /** Saves the picked agreements for the next steps; false (and a message) when none is picked. */
    private boolean setSAPref() {
        if (adapter.selectedArray.isEmpty()) {
            Toast.makeText(getContext(), "Please Select Service Agreement", Toast.LENGTH_SHORT).show();
            return false;
        }
        StringBuilder saIds = new StringBuilder(), sysIds = new StringBuilder(), rangePids = new StringBuilder();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // the picked agreements share their plan and period (the adapter lets only such ones be picked together)
            for (JSONObject agreement : adapter.selectedArray) {
                saIds.append(agreement.getString("ServiceAgreementID")).append("|");
                sysIds.append(agreement.getString("SystemID")).append("|");
                rangePids.append(agreement.getString("SARangePID")).append("|");
                // These four keys are overwritten on every pass, so the stored values are those of
                // the last agreement in the selection.
                editor.putString("ServAgrMasterPID", agreement.getString("ServAgrMasterPID"));
                editor.putString("Years", agreement.getString("Years"));
                editor.putString("SAType", agreement.getString("SAType"));
                // VersionNum is read as a double and stored as a float; a missing or non-numeric
                // value throws, which ends the loop and is caught below.
                editor.putFloat("VersionNum", (float) agreement.getDouble("VersionNum"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("ID", saIds.toString());
        editor.putString("SysIds", sysIds.toString());
        editor.putString("SARangePID", rangePids.toString());
        // BillingCycle is blanked on every Next, so no cycle chosen on an earlier pass is kept.
        editor.putString("BillingCycle", "");
        editor.putString("Date", binding.tvStartDate.getText().toString());
        // SysCount is the adapter's count of listed rows, not the number picked.
        editor.putInt("SysCount", adapter.getCount());
        editor.commit();
        return true;
    }
}
