/*
 * Reads the list from the local database whenever the view is created or a sync reports success,
 * and records itself as the customer's active page. Both sync paths hand the fragment to the sync
 * classes, and their answer comes back through simpleCallBack. Success rereads the rows and closes
 * the dialog, while failure shows Retry, which repeats the same kind of sync. cloudCount,
 * refreshed on every read, decides whether the title-bar option reads Sync or offers to download
 * more records.
 */
package com.britevio.phoneApp.serviceAgreement;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentServiceAgreementListBinding;
import com.britevio.p3phoneapp.databinding.ItemServiceAgreementListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The Service Agreements tile of customer details (and the restored "ServAgrList" page): the
 * customer's agreements on the systems of this location (or of it and the billing location), with
 * system, description, period and status, newest first. The title bar's options sync or download
 * the location's agreements, a row's options sync that agreement.
 */
public class ServiceAgreementListFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

    FragmentServiceAgreementListBinding binding;
    ArrayList<JSONObject> dataList = new ArrayList<>();
    String CustomerID, LocationID, billingLocationID;
    /**
     * The PIDs and IsPrimary are only passed on to the sync classes.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0, cloudCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_agreement_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Service Agreements");
        initBackButton();
        // The label is built when the menu is tapped, so it uses the cloudCount of the latest
        // read.
        initOptionMenu().setOnClickListener(v -> showOptions(v, cloudCount == 0 ? "Sync" : "Download (" + cloudCount + ") More Records", null));
        setAdapter();

        Bundle activePage = new Bundle();
        // The saved page holds all the fragment's arguments plus PageName, so it can be reopened
        // for the same customer and location.
        activePage.putAll(getArguments());
        activePage.putString("PageName", "ServAgrList");
        Utls.setCustomerActivePage(requireContext(), activePage);
    }

    private void setAdapter() {
        fetchData();
        binding.rvServiceAgreementList.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
        binding.tvNoResults.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is made over the list just read, because fetchData replaces dataList
        // instead of refilling the old one.
        binding.rvServiceAgreementList.setAdapter(new ServiceAgreementAdapter(dataList));
    }

    /**
     * Agreements are tied to a location through their system, as the tile's count is. An agreement
     * is active while today lies in its period, as the tablet's agreement list shows it.
     */
    private void fetchData() {
        dataList = new ArrayList<>();
        String now = InvoiceUtls.getCurrentDateTime();
        ArrayList<String> args = new ArrayList<>();
        // Arguments follow the placeholders in order: now for PeriodFrom <= ? and for PeriodTo >=
        // ?, then the customer ID, then the one or two location IDs added below.
        args.add(now);
        args.add(now);
        args.add(String.valueOf(CustomerID));
        // 'Cancelled' is tested first, so a cancelled agreement never shows as Active, even inside
        // its period.
        String query = "SELECT tbl1.ID, tbl1.ServiceAgreementID, tbl1.Description, tbl1.PeriodFrom, tbl1.PeriodTo, tbl1.LastSyncDate, tbl2.SystemName, " +
                "CASE WHEN tbl1.IsCancelled = 1 THEN 'Cancelled' WHEN tbl1.PeriodFrom <= ? AND tbl1.PeriodTo >= ? THEN 'Active' ELSE 'Inactive' END AS Status " +
                "FROM hvac_inv_customer_service_agreement AS tbl1 JOIN hvac_diag_system AS tbl2 ON tbl1.SystemID = tbl2.SystemID " +
                "WHERE tbl1.IsDeleted = 0 AND tbl1.CustomerID = ?";
        // With no location ID no location filter is added, and agreements on systems of every
        // location of the customer are listed.
        if (LocationID != null && !LocationID.isEmpty()) {
            // With a billing location an agreement on a system of either location qualifies; the
            // IDs are appended in the same order as the two placeholders.
            query += billingLocationID == null ? " AND tbl2.LocationID = ?" : " AND (tbl2.LocationID = ? OR tbl2.LocationID = ?)";
            args.add(LocationID);
            if (billingLocationID != null)
                args.add(billingLocationID);
        }
        // ORDER BY is appended last so it follows whichever filter was added.
        Cursor cursor = getDataBase().rawQuery(query + " ORDER BY tbl1.PeriodFrom DESC", args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            try {
                for (int i = 0; i < cursor.getColumnCount(); i++)
                    row.put(cursor.getColumnName(i), cursor.getString(i) == null ? "" : cursor.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataList.add(row);
        }
        cursor.close();
        // Runs after every read, so the title-bar label follows the latest sync state.
        cloudCount = refreshSyncButtons("ServiceAgreement", LocationID, LocationPID);
    }

    /**
     * The one-entry popup of the title bar (row == null) or of a row.
     */
    private void showOptions(View v, String text, JSONObject row) {
        PopupWindow popup = new PopupWindow(v.getContext());
        LinearLayout layout = new LinearLayout(v.getContext());
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        TextView option = new TextView(v.getContext());
        option.setTextSize(16);
        option.setPadding(2, 5, 2, 5);
        option.setText(text);
        layout.addView(option);
        option.setOnClickListener(view -> {
            popup.dismiss();
            if (row == null)
                tableSync();
            else
                reportSync(row);
        });
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background drawable lets the popup take touches and close when
        // the user touches outside it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The -100 x offset shifts the popup left of its anchor.
        popup.showAsDropDown(v, -100, 0, Gravity.CENTER);
    }

    private void tableSync() {
        rowSync("Synchronizing All Service Agreements");
        // Passing this routes the result to simpleCallBack.
        new CustomerTableSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "ServiceAgreement").downloadRefresh();
    }

    private void reportSync(JSONObject row) {
        try {
            rowSync("Synchronizing Service Agreement");
            new CustomerReportRowSync(getActivity(), row, this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "service_agreement", row.getString("ServiceAgreementID")).rowSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sync classes answer 1 on success, else the dialog offers Retry.
     */
    @Override
    public void simpleCallBack(Integer status, String key, Object response) {
        // Any status other than 1 counts as a failure.
        if (status == 1) {
            setAdapter();
            dismissDialog();
        } else {
            setButtonVisibility(View.VISIBLE);
            // The listener is replaced on each failure and hides the buttons again before
            // retrying.
            btnRetry.setOnClickListener(view -> {
                setButtonVisibility(View.INVISIBLE);
                // For a row sync the response is cast back to the row's JSONObject and synced
                // again; any other key repeats the whole table sync.
                if (key.equalsIgnoreCase("CustomerReportRowSync"))
                    reportSync((JSONObject) response);
                else
                    tableSync();
            });
        }
    }

    class ServiceAgreementAdapter extends RecyclerView.Adapter<ServiceAgreementAdapter.ViewHolder> {
        ArrayList<JSONObject> data;

        ServiceAgreementAdapter(ArrayList<JSONObject> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_service_agreement_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject row = data.get(position);
            try {
                // Every column is stored, NULLs as "", so these keys exist; if one call throws,
                // the later fields keep what the recycled holder showed.
                holder.binding.tvSystemName.setText(row.getString("SystemName"));
                holder.binding.tvDescription.setText(row.getString("Description"));
                holder.binding.tvPeriodFrom.setText("From " + Utls.formateDateFromSQL("MMM dd, yyyy", row.getString("PeriodFrom")));
                holder.binding.tvPeriodTo.setText("To " + Utls.formateDateFromSQL("MMM dd, yyyy", row.getString("PeriodTo")));
                holder.binding.tvStatus.setText(row.getString("Status"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each bind sets a listener holding this position's row, so a recycled holder syncs
            // the row it now shows.
            holder.binding.ivOption.setOnClickListener(v -> showOptions(v, "Sync", row));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ItemServiceAgreementListBinding binding;

            ViewHolder(ItemServiceAgreementListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
