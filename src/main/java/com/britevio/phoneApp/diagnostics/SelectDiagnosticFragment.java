/*
 * Shows the diagnostic reports recorded for one customer location on or after the date that
 * InvoiceUtls.getCurrentDate returns, and lets the user open one of them for editing or start a
 * new one. onCreate copies the navigation arguments into fields, and onViewCreated sets the title
 * and the create button before it queries the local "hvac" SQLite database. The resulting cursor
 * is handed to DiagnosticAdapter, which reads rows from it directly. Both the create path and the
 * row buttons navigate onward with a bundle built from the same customer and location fields. Only
 * the create path also records the customer in shared preferences.
 */
package com.britevio.phoneApp.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentSelectDiagnosticBinding;
import com.britevio.phoneApp.BaseFragment;

/**
 * Lists the diagnostic reports of a customer location and lets the user
 * either reuse one of them or create a new one.
 * Use the {@link SelectDiagnosticFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectDiagnosticFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    FragmentSelectDiagnosticBinding binding;
    String customerID;
    String locationID;
    int customerPID;
    int locationPID;
    int IsPrimary;
    String billingLocationID;
    int DoNotEmailFlag;
    int ScheduleID = 0;
    boolean fromSchedule = false;

    public SelectDiagnosticFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SelectDiagnosticFragment.
     */
    public static SelectDiagnosticFragment newInstance(String param1, String param2) {
        SelectDiagnosticFragment fragment = new SelectDiagnosticFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each getter supplies a default when its key is absent: "" for the strings, 0 for the
            // ints and false for fromSchedule, so a partial bundle still leaves every field set.
            customerID = getArguments().getString("CustomerID", "");
            locationID = getArguments().getString("LocationID", "");
            customerPID = getArguments().getInt("CustomerPID", 0);
            locationPID = getArguments().getInt("LocationPID", 0);
            IsPrimary = getArguments().getInt("IsPrimary", 0);
            ScheduleID = getArguments().getInt("ScheduleID", 0);
            billingLocationID = getArguments().getString("BillingLocationID", "");
            DoNotEmailFlag = getArguments().getInt("DoNotEmailFlag", 0);
            fromSchedule = getArguments().getBoolean("fromSchedule", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding is kept in a field because initUi, setData and the adapter all reach the
        // views through it after this method returns.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_select_diagnostic, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi runs before setData, but neither depends on the other, since setData only fills
        // the RecyclerView.
        initUi();
        setData();
    }

    private void initUi() {
        initBackButton();
        // The title is the customer name in the order that DealerPriority chooses for customerID.
        setTitle(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerID));
        // Only the create button is registered with this listener here; the ivBack case is handled
        // in the same switch.
        binding.buttonCreate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.buttonCreate:
                createNewDiagnostic();
                break;
        }

    }

    /**
     * Makes this fragment's customer the active one and then opens the add screen. When the stored
     * customer differs, it also logs the view against ScheduleID and clears the stored invoice.
     */
    private void createNewDiagnostic() {
        SharedPreferences prefs = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        // Example: if the preferences hold CustomerID "C1" and this fragment was opened for "C2",
        // the block runs, so InvoiceID is removed (putString with null removes the key) and the
        // switch is logged. For "C1" it is skipped and the old InvoiceID stays.
        if (!customerID.equals(prefs.getString("CustomerID", ""))) {
            Utls.setActiveCustomer(getContext(), customerID , false);
            LogUtils.saveTechnicianLog(getContext(), "Appointments", "Click-View", "ScheduleID", ScheduleID + "", "hvac_inv_schedule");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("InvoiceID", null);
            editor.apply();
        }
        // CustomerID and LocationID are written on both paths, so LocationID is updated even when
        // the customer is unchanged.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CustomerID", customerID);
        editor.putString("LocationID", locationID);
        editor.apply();
        Utls.setActiveCustomer(getContext(), customerID , false);
        // ScheduleID is used only in the log call above; the add screen receives the customer,
        // location and flag fields listed here.
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", customerID);
        bundle.putString("LocationID", locationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", customerPID);
        bundle.putInt("LocationPID", locationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putBoolean("fromSchedule", fromSchedule);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        NavController navController = Navigation.findNavController(requireView());
        navController.navigate(R.id.action_selectDiagnosticFragment_to_diagnosticAddFragment,bundle);

    }

    /**
     * Nothing is set on the RecyclerView when the query returns no rows, so the list simply stays
     * empty. Otherwise the cursor stays open inside the adapter and serves as its only data
     * source.
     */
    private void setData() {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Rows with DataStatus 1 are left out. DATE() compares calendar days, so a report created
        // later on the cutoff day still counts. The newest reports come first.
        String query = "SELECT ReportID,EquipmentName,DiagnosticRefNo,CreatedDate,EquipmentID FROM hvac_diag_report Where CustomerID = ? AND LocationID = ? AND DataStatus != 1 AND DATE(CreatedDate) >= Date(?) ORDER BY CreatedDate DESC";
        Cursor c = db.rawQuery(query, new String[]{customerID, locationID, InvoiceUtls.getCurrentDate()});

        if (c.getCount() > 0) {
            DiagnosticAdapter diagnosticAdapter = new DiagnosticAdapter(c);
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                    binding.rvDiagnosticList.getContext(), DividerItemDecoration.HORIZONTAL
            );
            binding.rvDiagnosticList.addItemDecoration(mDividerItemDecoration);

            binding.rvDiagnosticList.setAdapter(diagnosticAdapter);
        }
    }

    /**
     * Adapts the query cursor one row per item, in the cursor's order. The row count is fixed when
     * the query runs, so it does not change while the list is shown.
     */
    public class DiagnosticAdapter extends RecyclerView.Adapter<DiagnosticAdapter.ViewHolder> {

        Cursor c;

        DiagnosticAdapter(Cursor cursor) {
            c = cursor;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate
                    (R.layout.select_diagnostic_dialog_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // A single cursor serves every item, so it has to be moved to the bound row before any
            // column is read. Columns are looked up by name, which keeps this independent of the
            // SELECT column order.
            if (c.getPosition() != position) {
                c.moveToPosition(position);
            }

            viewHolder.diagnosticNo.setText(c.getString(c.getColumnIndex("DiagnosticRefNo")));
            viewHolder.equipment.setText(c.getString(c.getColumnIndex("EquipmentName")));
            viewHolder.diagDate.setText(InvoiceUtls.getFormatedDate(c.getString(c.getColumnIndex("CreatedDate"))));
            // The row's ids are stored as tags on the button so that the click handler reads this
            // row's values. By the time of the click, the shared cursor may already point at
            // another row.
            viewHolder.buttonUseSelected.setTag(R.id.report_id_1, c.getString(c.getColumnIndex("ReportID")));
            viewHolder.buttonUseSelected.setTag(R.id.report_id_2, c.getString(c.getColumnIndex("EquipmentID")));
            viewHolder.buttonUseSelected.setTag(R.id.report_id_3, c.getString(c.getColumnIndex("DiagnosticRefNo")));

            viewHolder.buttonUseSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CustomerID", customerID);
                    bundle.putString("LocationID", locationID);
                    bundle.putString("billingLocationID", billingLocationID);
                    bundle.putInt("CustomerPID", customerPID);
                    bundle.putInt("LocationPID", locationPID);
                    bundle.putInt("IsPrimary", IsPrimary);
                    bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
                    // ReportID and DiagRefNo come from the tags and are sent alongside the
                    // fragment's own customer and location fields to the edit screen.
                    bundle.putString("ReportID", v.getTag(R.id.report_id_1).toString());
                    bundle.putString("DiagRefNo", v.getTag(R.id.report_id_3).toString());
                    Navigation.findNavController(requireView())
                            .navigate(R.id.action_selectDiagnosticFragment_to_diagnosticsEditFragment,
                                    bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return c.getCount();
        }

        /**
         * Looks up the four row views once per inflated item, so rebinding only changes their text
         * and tags.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            Button buttonUseSelected;
            TextView diagnosticNo;
            TextView equipment;
            TextView diagDate;

            public ViewHolder(View convertView) {
                super(convertView);
                buttonUseSelected = (Button) convertView.findViewById(R.id.buttonUseSelected);
                diagnosticNo = (TextView)convertView.findViewById(R.id.diagnosticNo);
                equipment = (TextView)convertView.findViewById(R.id.equipment);
                diagDate = (TextView)convertView.findViewById(R.id.diagDate);
            }
        }
    }
}
