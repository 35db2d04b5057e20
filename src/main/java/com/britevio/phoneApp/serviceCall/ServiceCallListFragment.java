/*
 * Shows one customer's open or past service calls in a list. The rows are read from local SQLite
 * tables on a background thread and drawn through ServiceCallAdapter. Arguments read in onCreate
 * choose the mode, which sets the query and sort order, the title, the sync report types and
 * texts, and whether "Add Service Call" is offered. The options popup starts a full table sync.
 * Status-1000 callbacks carry a row's JSON and either open schedule details or start a row sync or
 * report download. Later callbacks from the sync helpers reload the list on status 1 and otherwise
 * wire a retry button that repeats the same operation.
 */
package com.britevio.phoneApp.serviceCall;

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
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentServiceCallListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportDownload;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SimpleCallback so the adapter and the sync helpers, which are all given this
 * fragment, can report back through simpleCallBack.
 */
public class ServiceCallListFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

    /**
     * Filter values for the query and the sync helpers; a null billingLocationID means only
     * LocationID is matched.
     */
    String CustomerID, LocationID, billingLocationID;
    FragmentServiceCallListBinding binding;
    /**
     * Bundle.getInt returns 0 for a missing key, so absent arguments leave these at 0.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;

    /**
     * Defaults for open mode, used as they stand only when the fragment has no arguments; onCreate
     * overwrites all four strings otherwise.
     */
    String ReportTypeTableSync = "OpenCalls";
    String ReportTypeRowSync = "open_appointment";
    ServiceCallAdapter adapter;
    String TableSyncText = "Synchronizing All Open Service Calls";
    String RowSyncText = "Synchronizing All Past Service Calls";
    /**
     * Replaced with a new list on each fetchData run; the adapter is built over the list emitted
     * by the latest run.
     */
    ArrayList<JSONObject> dataList = new ArrayList<>();
    /**
     * Dealer setting; 1 keeps rescheduled calls that have no new call yet in the open list and out
     * of the past list.
     */
    int ShowReschCallInOpenList = 0;
    boolean isOpenCallList = true;

    /**
     * The attached bundle holds no keys, so onCreate still runs its argument branch but reads null
     * IDs, zero PIDs and open-call mode.
     */
    public static ServiceCallListFragment newInstance(String param1, String param2) {
        ServiceCallListFragment fragment = new ServiceCallListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below, including the dealer flag, is read only when arguments exist;
        // otherwise the field defaults stay in force.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            isOpenCallList = getArguments().getBoolean("isOpenCallList", true);

            ShowReschCallInOpenList = Dealer.getInstance(getActivity()).getShowReschCallInOpenList();

            if (isOpenCallList) {
                ReportTypeTableSync = "OpenCalls";
                ReportTypeRowSync = "open_appointment";
                TableSyncText = "Synchronizing All Open Service Calls";
                // Ends in a space because reportSync and downloadReport append the row's
                // ServiceCallType, e.g. "Synchronizing Open Service Call Repair".
                RowSyncText = "Synchronizing Open Service Call ";
            } else {
                ReportTypeTableSync = "PastCalls";
                ReportTypeRowSync = "past_appointment";
                TableSyncText = "Synchronizing All Past Service Calls";
                RowSyncText = "Synchronizing All Past Service Calls";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_call_list, container, false);
        // The binding is kept in a field because setAdapter and fetchData's callers reach the
        // RecyclerView, progress bar and empty view through it.
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isOpenCallList)
            setTitle("Open Service Call");
        else
            setTitle("Past Service Call");

        initBackButton();
        // The view returned by the base class menu setup anchors the options popup.
        initOptionMenu().setOnClickListener(view1 -> showMainOptions(view1));

        binding.rvScheduleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvScheduleList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvScheduleList.setItemAnimator(new DefaultItemAnimator());
        // The first load starts here, once the RecyclerView has its layout manager, divider and
        // animator.
        setAdapter();
    }

    /**
     * Shows the progress bar and runs fetchData on the IO scheduler, then handles the row count on
     * the main thread. A count of 0 shows the no-results view. Otherwise a fresh adapter replaces
     * any earlier one, which is how each successful sync refreshes the list.
     */
    private void setAdapter() {
        showView(binding.progressBar);
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(fetchData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                hideView(binding.progressBar);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Observable.create is untyped here, so the emitted Integer row count arrives as an
            // Object and is cast back.
            if ((int) result == 0) {
                binding.rvScheduleList.setVisibility(View.GONE);
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                binding.rvScheduleList.setVisibility(View.VISIBLE);
                binding.tvNoResults.setVisibility(View.GONE);
                adapter = new ServiceCallAdapter(getActivity(), dataList, ServiceCallListFragment.this, isOpenCallList);
                binding.rvScheduleList.setAdapter(adapter);
            }
            hideView(binding.progressBar);
        }, throwable -> {
            throwable.printStackTrace();
            hideView(binding.progressBar);
        });

    }

    /**
     * Picks one of four queries from the list mode and ShowReschCallInOpenList, then binds
     * customer and location IDs by position. Every column of every row is copied into a JSONObject
     * as a string keyed by column name. Status is LEFT JOINed, but all four WHERE clauses compare
     * tb3 columns, and a NULL comparison is never true. So calls with no matching status row never
     * appear in either list.
     */
    private Integer fetchData() {
        dataList = new ArrayList<>();
        Cursor cursor;
        String query = "";
        ArrayList<String> queryArgs = new ArrayList<>();

        if (isOpenCallList) {
            // Open list with the flag set: calls outside status category 2, plus category-2 calls
            // whose status is IsRescheduled and whose NewCallCreatedFlag is 0. The
            // "(tb1.CustomerID=?" group is left open so the location filter can join it.
            if (ShowReschCallInOpenList == 1) {
                query = "SELECT tb3.CustomStatusName,tb3.StatusColor," +
                        "tb1.ScheduleID,tb1.TechnicianName,tb1.TechnicianID,tb1.ScheduleDate," +
                        "tb1.ProblemDescription,tb1.EditedByMemberName,CASE WHEN tb2.ServiceCallType IS NULL THEN '' ELSE tb2.ServiceCallType END AS ServiceCallType," +
                        "tb1.ArrivalWindow," +
                        "tb1.IsSheduled,tb1.ScheduleDate," +
                        "tb1.InRoute,tb1.RouteDate,tb1.InProgress,tb1.ProgressDate," +
                        "tb1.IsComplete,tb1.CompletedDate," +
                        "tb1.IsScheduleNotConfirmed,tb1.ScheduleNotConfirmedDate,tb1.IsConfirmed,tb1.ConfirmedDate," +
                        "tb1.IsPhoneConfirmation,tb1.PhoneConfirmationDate," +
                        "tb1.IsArrived,tb1.ArrivedDate," +
                        "tb1.IsRepair,tb1.RepairDate," +
                        "tb1.IsBilling,tb1.BillingDate," +
                        "tb1.IsCancelled,tb1.CancelledDate," +
                        "tb1.IsRescheduled,tb1.RescheduledDate," +
                        "tb1.WebSynchFlag," +
                        "tb1.DataStatus," +
                        "tb1.LastSyncDate " +
                        " FROM hvac_inv_schedule as tb1" +
                        " LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID)" +
                        " LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID)" +
                         " where (tb3.StatusCategoryID != 2 OR (tb3.ScheduleStatus ='IsRescheduled' AND tb1.NewCallCreatedFlag=0)) "
                        + " AND (tb1.CustomerID=?";
            } else {
                // Open list without the flag: every category-2 call is excluded, rescheduled or
                // not.
                query = "SELECT tb3.CustomStatusName,tb3.StatusColor," +
                        "tb1.ScheduleID,tb1.TechnicianName,tb1.TechnicianID,tb1.ScheduleDate," +
                        "tb1.ProblemDescription,tb1.EditedByMemberName,CASE WHEN tb2.ServiceCallType IS NULL THEN '' ELSE tb2.ServiceCallType END AS ServiceCallType," +
                        "tb1.ArrivalWindow," +
                        "tb1.IsSheduled,tb1.ScheduleDate," +
                        "tb1.InRoute,tb1.RouteDate,tb1.InProgress,tb1.ProgressDate," +
                        "tb1.IsComplete,tb1.CompletedDate," +
                        "tb1.IsScheduleNotConfirmed,tb1.ScheduleNotConfirmedDate,tb1.IsConfirmed,tb1.ConfirmedDate," +
                        "tb1.IsPhoneConfirmation,tb1.PhoneConfirmationDate," +
                        "tb1.IsArrived,tb1.ArrivedDate," +
                        "tb1.IsRepair,tb1.RepairDate," +
                        "tb1.IsBilling,tb1.BillingDate," +
                        "tb1.IsCancelled,tb1.CancelledDate," +
                        "tb1.IsRescheduled,tb1.RescheduledDate," +
                        "tb1.WebSynchFlag," +
                        "tb1.DataStatus," +
                        "tb1.LastSyncDate " +
                        " FROM hvac_inv_schedule as tb1" +
                        " LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID)" +
                        " LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID)" +
                        " where tb3.StatusCategoryID != 2 AND  (tb1.CustomerID=?";
            }
            // String.valueOf on a null String yields the text "null", so a missing CustomerID
            // binds that literal and matches no normal ID.
            queryArgs.add(String.valueOf(CustomerID));

            // With a billing location, calls at either the service location or the billing
            // location are listed.
            if (billingLocationID == null) {
                query += " AND tb1.LocationID = ?";
                queryArgs.add(String.valueOf(LocationID));
            } else {
                query += " AND (tb1.LocationID = ?" +
                        " OR tb1.LocationID = ?)";
                queryArgs.add(String.valueOf(LocationID));
                // Bound as is, since this branch runs only when billingLocationID is non-null.
                // Argument order must follow the placeholders: customer, location, billing
                // location.
                queryArgs.add(billingLocationID);
            }


            // Closes the customer group opened in the query text; ascending puts the earliest
            // scheduled call first.
            query += ") order by tb1.ScheduleDate ASC";

        } else {

            // Past list without the flag: all category-2 calls. The test is inverted relative to
            // the open branch, so the flag-set case is the else below.
            if (ShowReschCallInOpenList != 1) {
                query = "SELECT tb3.CustomStatusName,tb3.StatusColor," +
                        "tb1.CurrentStatusID,tb1.ScheduleID,tb1.TechnicianName,tb1.TechnicianID,tb1.ScheduleDate," +
                        "tb1.ProblemDescription,tb1.EditedByMemberName,CASE WHEN tb2.ServiceCallType IS NULL THEN '' ELSE tb2.ServiceCallType END AS ServiceCallType," +
                        "tb1.ArrivalWindow," +
                        "tb1.IsSheduled,tb1.ScheduleDate," +
                        "tb1.InRoute,tb1.RouteDate,tb1.InProgress,tb1.ProgressDate," +
                        "tb1.IsComplete,tb1.CompletedDate," +
                        "tb1.IsScheduleNotConfirmed,tb1.ScheduleNotConfirmedDate,tb1.IsConfirmed,tb1.ConfirmedDate," +
                        "tb1.IsPhoneConfirmation,tb1.PhoneConfirmationDate," +
                        "tb1.IsArrived,tb1.ArrivedDate," +
                        "tb1.IsRepair,tb1.RepairDate," +
                        "tb1.IsBilling,tb1.BillingDate," +
                        "tb1.IsCancelled,tb1.CancelledDate," +
                        "tb1.IsRescheduled,tb1.RescheduledDate," +
                        "tb1.NewCallCreatedFlag" +
                        " FROM hvac_inv_schedule as tb1" +
                        " LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID)" +
                        " LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID)" +
                         " where tb3.StatusCategoryID=2" + " AND (tb1.CustomerID=?";
            } else {
                // Past list with the flag set: category 2 minus rescheduled calls with
                // NewCallCreatedFlag 0, which is exactly the set the flagged open query adds. So a
                // rescheduled call with flag 0 shows as open, and one with flag 1 shows as past.
                query = "SELECT tb3.CustomStatusName,tb3.StatusColor," +
                        "tb1.CurrentStatusID,tb1.ScheduleID,tb1.TechnicianName,tb1.TechnicianID,tb1.ScheduleDate," +
                        "tb1.ProblemDescription,tb1.EditedByMemberName,CASE WHEN tb2.ServiceCallType IS NULL THEN '' ELSE tb2.ServiceCallType END AS ServiceCallType," +
                        "tb1.ArrivalWindow," +
                        "tb1.IsSheduled,tb1.ScheduleDate," +
                        "tb1.InRoute,tb1.RouteDate,tb1.InProgress,tb1.ProgressDate," +
                        "tb1.IsComplete,tb1.CompletedDate," +
                        "tb1.IsScheduleNotConfirmed,tb1.ScheduleNotConfirmedDate,tb1.IsConfirmed,tb1.ConfirmedDate," +
                        "tb1.IsPhoneConfirmation,tb1.PhoneConfirmationDate," +
                        "tb1.IsArrived,tb1.ArrivedDate," +
                        "tb1.IsRepair,tb1.RepairDate," +
                        "tb1.IsBilling,tb1.BillingDate," +
                        "tb1.IsCancelled,tb1.CancelledDate," +
                        "tb1.IsRescheduled,tb1.RescheduledDate," +
                        "tb1.NewCallCreatedFlag" +
                        " FROM hvac_inv_schedule as tb1" +
                        " LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID)" +
                        " LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID)" +
                        " where tb3.StatusCategoryID=2 AND (tb3.ScheduleStatus!='IsRescheduled' OR tb1.NewCallCreatedFlag=1) AND (tb1.CustomerID=?";
            }
            // Same binding order as the open branch, since both WHERE tails are built the same
            // way.
            queryArgs.add(String.valueOf(CustomerID));

            if (billingLocationID == null) {
                query += " AND tb1.LocationID = ?";
                queryArgs.add(String.valueOf(LocationID));
            } else {
                query += " AND (tb1.LocationID = ?" +
                        " OR tb1.LocationID = ?)";
                queryArgs.add(String.valueOf(LocationID));
                queryArgs.add(billingLocationID);
            }

            // Descending puts the most recent past call first.
            query += ") order by tb1.ScheduleDate DESC";

        }

        // Placeholders are bound from queryArgs in insertion order, which matches the order of the
        // ? marks appended above.
        cursor = getDataBase().rawQuery(query, queryArgs.toArray(new String[0]));

        // ScheduleDate is selected twice, so the second put rewrites that key with the same value
        // and each row holds one ScheduleDate.
        int total_fields = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject json = new JSONObject();
            for (int i = 0; i < total_fields; i++) {
                try {
                    String value = cursor.getString(i);
                    // Nulls become empty strings so the adapter and reportSync can read every key
                    // with getString without a missing-value error.
                    if (value == null) {
                        value = "";
                    }
                    json.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception stops filling this row, but the partial JSON is still added
                    // below.
                    break;
                }
            }
            dataList.add(json);
        }

        // The cursor is closed before the database, and the count returned drives the
        // empty-or-list choice in setAdapter.
        cursor.close();
        closeDataBase();
        return dataList.size();
    }

    /**
     * Builds the options popup in code under the anchor: "Add Service Call" in open mode only,
     * then "Sync" in both modes.
     */
    private void showMainOptions(View anchorView) {
        anchorView.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout mainLayout = new LinearLayout(getActivity());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(25, 10, 25, 10);
        mainLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        // Changing the params after setLayoutParams still applies, because the layout holds the
        // same params object.
        mainLayoutParams.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParam.topMargin = 5;
        tvParam.bottomMargin = 5;

        if (isOpenCallList) {
            TextView tvAddServiceCall = new TextView(getActivity());
            tvAddServiceCall.setTextSize((float) 16);
            tvAddServiceCall.setText("Add Service Call");
            tvAddServiceCall.setPadding(2, 5, 2, 5);
            tvAddServiceCall.setLayoutParams(tvParam);
            mainLayout.addView(tvAddServiceCall);
            tvAddServiceCall.setOnClickListener(v -> {
                createServiceCall();
                // The popup is dismissed after navigation starts, since createServiceCall only
                // builds a bundle and navigates.
                popup.dismiss();
            });
        }

        TextView tvSync = new TextView(getActivity());
        tvSync.setTextSize((float) 16);
        tvSync.setText("Sync");
        tvSync.setPadding(2, 5, 2, 5);
        tvSync.setLayoutParams(tvParam);
        mainLayout.addView(tvSync);
        // Dismisses first, then starts the table sync and its dialog.
        tvSync.setOnClickListener(v -> {
            popup.dismiss();
            tableSync();
        });
        setRegularFont(tvSync);
        popup.setContentView(mainLayout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The -100 x offset shifts the popup left of the anchor's left edge.
        popup.showAsDropDown(anchorView, -100, 0, Gravity.CENTER);
        popup.setElevation(10);
    }

    /**
     * Passes the customer, location and current technician to the add-service-call screen. The
     * technician ID is turned into a string by appending "". The customer name and lead source are
     * looked up from CustomerID at the moment of the click.
     */
    private void createServiceCall() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOpenCallList", true);
        bundle.putString("selectedTechnicianID", Technician.getInstance(getContext()).getID() + "");
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("CustomerName", new DealerPriority(requireContext()).getCustomerNamePriorityOrder(CustomerID));
        bundle.putString("LocationID", LocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putString("LeadSourceID", InvoiceUtls.getLeadSourceID(requireActivity(), CustomerID));
        NavController navController = Navigation.findNavController(requireView());
        navController.navigate(R.id.action_serviceCallListFragment_to_addServiceCallFragment, bundle);
    }

    /**
     * Opens the dialog and passes the status text to rowSync, then asks CustomerTableSync to
     * refresh all calls of this report type. simpleCallBack's "CustomerTableSync" branch then
     * reloads the list or offers a retry that runs this method again.
     */
    private void tableSync() {
        setDialog();
        rowSync(TableSyncText);
        CustomerTableSync customerTableSync = new CustomerTableSync(getActivity(), this, CustomerID,
                CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, ReportTypeTableSync);
        customerTableSync.downloadRefresh();
    }

    /**
     * Row-level sync of one call, using the row JSON built by fetchData. Its ServiceCallType
     * completes the status text and its ScheduleID names the schedule. A missing key raises
     * JSONException, which is caught and printed, and the helper is never started.
     */
    private void reportSync(JSONObject response) {
        try {
            String jobType = response.getString("ServiceCallType");
            rowSync(RowSyncText + jobType);
            CustomerReportRowSync customerReportRowSync = new CustomerReportRowSync(getActivity(), response, ServiceCallListFragment.this,
                    CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary,
                    ReportTypeRowSync, response.getString("ScheduleID"));
            customerReportRowSync.rowSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportSync but with CustomerReportDownload; this helper's constructor receives
     * no billing location ID or ScheduleID argument, only the row JSON.
     */
    private void downloadReport(JSONObject response){
        try {
            String jobType = response.getString("ServiceCallType");
            rowSync(RowSyncText + jobType);
            CustomerReportDownload customerReportDownload = new CustomerReportDownload(getActivity(), response, ServiceCallListFragment.this,
                    CustomerID, CustomerPID, LocationPID, LocationID, IsPrimary, ReportTypeRowSync);
            customerReportDownload.downloadReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1000 carries a row action named by the request code. Other statuses are results from
     * the sync helpers, where 1 means success and any other value offers a retry. Request codes
     * are compared without regard to case.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {

        if (status == 1000) {
            try {
                // The response is turned into text and parsed again, so any object whose toString
                // is JSON works.
                JSONObject data = new JSONObject(response.toString());
                if (requestCode.equalsIgnoreCase("ScheduleDownload")) {
                    setDialog();
                    downloadReport(data);
                } else if (requestCode.equalsIgnoreCase("ScheduleView")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isViewOnly", true);
                    // fetchData stores every column as a string, so ScheduleID is parsed back to
                    // int. An empty or non-numeric value throws and is caught below, so no
                    // navigation happens.
                    bundle.putInt("ScheduleID", Integer.parseInt(data.getString("ScheduleID")));
                    NavController navController = Navigation.findNavController(requireView());
                    navController.navigate(R.id.action_serviceCallListFragment_to_scheduleDetailsFragment, bundle);
                } else if (requestCode.equalsIgnoreCase("ScheduleSync")) {
                    setDialog();
                    reportSync(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Success reloads the list through setAdapter before closing the dialog opened by
            // downloadReport's caller.
            if (requestCode.equalsIgnoreCase("CustomerReportDownload")) {
                if (status == 1) {
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    // Each failure replaces the click listener, so only the latest response is
                    // retried. The response is parsed again because the lambda has only the raw
                    // object.
                    btnRetry.setOnClickListener(view -> {
                        try {
                            JSONObject data = new JSONObject(response.toString());
                            setButtonVisibility(View.INVISIBLE);
                            downloadReport(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } else if (requestCode.equalsIgnoreCase("CustomerTableSync")) {
                // Success rebuilds the adapter from the refreshed local tables.
                if (status == 1) {
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    // Retry needs no response data, since tableSync rebuilds everything from the
                    // fragment's fields.
                    btnRetry.setOnClickListener(view -> {
                        setButtonVisibility(View.INVISIBLE);
                        tableSync();
                    });
                }
            } else if (requestCode.equalsIgnoreCase("CustomerReportRowSync")) {
                // Mirrors the download branch but retries with reportSync, using the response this
                // callback received.
                if (status == 1) {
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    btnRetry.setOnClickListener(view -> {
                        try {
                            JSONObject data = new JSONObject(response.toString());
                            setButtonVisibility(View.INVISIBLE);
                            reportSync(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }


}
