/*
 * Shows a customer's diagnostic reports as one card per calendar day, read from the local "hvac"
 * SQLite database, and starts create, edit, email, SMS, download and sync actions from those cards
 * or from an options popup. setAdapter finds the distinct report days. For each day it calls
 * fetchData, which loads that day's reports with per-status equipment counts into dataList and the
 * count fields, and a card with its own DiagnosticsListAdapter is built from that state. The
 * fragment is the SimpleCallback for both the adapters and the sync/download helpers. Per-report
 * actions arrive with success code 1000. Helper results arrive by flag name, and success code 1
 * rebuilds the list.
 */
package com.britevio.phoneApp.diagnostics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticsListBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticMainListItemBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportDownload;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.dialog.TempDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements SimpleCallback so each DiagnosticsListAdapter and each sync helper can report back
 * through simpleCallBack.
 */
public class DiagnosticsListFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    FragmentDiagnosticsListBinding binding;
    /**
     * Holds the rows of the day most recently loaded by fetchData; it is replaced, not cleared, on
     * each call, so each card's adapter keeps its own list.
     */
    ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
    /**
     * Filled from the fragment arguments in onCreate; LocationID and billingLocationID may be null
     * when absent, and the query filters check for that.
     */
    String CustomerID = "", LocationID = "",billingLocationID="", CustomerName = "", LocationName = "";
    /**
     * cloudCount is set by fetchData from refreshSyncButtons and decides the sync label in
     * showMainOptions.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0,cloudCount=0, DoNotEmailFlag=0;
    /**
     * Per-day totals of equipment statuses, reset and summed by fetchData and read by setAdapter
     * straight after each call.
     */
    int GoodCount=0,MustRepairCount=0,ShouldRepairCount=0,NotCheckedCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString without a default yields null for a missing key, unlike the two name lookups,
        // which fall back to an empty string.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            DoNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
            CustomerName = getArguments().getString("CustomerName", "");
            LocationName = getArguments().getString("LocationName", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnostics_list, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Diagnostics");
        initBackButton();
        DiagnosticsListFragment fragment = DiagnosticsListFragment.this;
        // The options icon opens the popup with create and sync actions; cloudCount must already
        // be set by setAdapter for its label to be current.
        initOptionMenu().setOnClickListener(view1 -> fragment.showMainOptions(view1));
        // The list is built synchronously here, before the active page is recorded.
        setAdapter();
        setActiveCustomerPage();
    }


    /**
     * Copies all incoming arguments and tags them with PageName "DiagnosticsList" so this screen
     * can be recorded as the customer's active page.
     */
    private void setActiveCustomerPage() {
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putString("PageName", "DiagnosticsList");
        Utls.setCustomerActivePage(requireContext(), bundle);
    }


    /**
     * Rebuilds the whole list. removeAllViews runs first, so repeated calls after a sync don't
     * stack duplicate cards. One query finds a row for each report day, then fetchData fills the
     * shared state for that day before its card reads it.
     */
    private void setAdapter() {
        showView(binding.progressBar);
        binding.llDiagList.removeAllViews();
        binding.tvCustomerName.setText(CustomerName);
        // Only the first ", " is broken, so "A, B, C" shows as "A," then "B, C" on the next line.
        binding.tvLocation.setText(LocationName.replaceFirst(", ", ",\n"));

        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        String rptQuery ="SELECT ID,ReportID,CreatedDate FROM hvac_diag_report WHERE CustomerID=?";
        ArrayList<String> rptArgs = new ArrayList<String>();
        rptArgs.add(String.valueOf(CustomerID));
        // With a non-empty LocationID, reports match that location alone when billingLocationID is
        // null, or either location when it is set; an empty or null LocationID matches all of the
        // customer's reports.
        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID==null){
                rptQuery += " AND LocationID = ?";
                rptArgs.add(LocationID);
            } else {
                rptQuery += " AND (LocationID = ? OR LocationID = ?)";
                rptArgs.add(LocationID);
                rptArgs.add(billingLocationID);
            }
        }
        // Grouping on Date(CreatedDate) yields one row per calendar day, newest first. The
        // CreatedDate returned is one timestamp from that day, which fetchData reduces back to the
        // day.
        rptQuery += " GROUP BY Date(CreatedDate)  ORDER BY CreatedDate DESC";
        Cursor rptCursor = myDB.rawQuery(rptQuery, rptArgs.toArray(new String[0]));
        int count = rptCursor.getCount();

        while (rptCursor.moveToNext()) {
            String strDateOfYear = rptCursor.getString(rptCursor.getColumnIndex("CreatedDate"));
            // Each day gets its own inflated item binding with no parent; it is attached to
            // llDiagList only if the day has rows.
            PhoneAppDiagnosticMainListItemBinding hdb = DataBindingUtil.inflate((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.phone_app_diagnostic_main_list_item, null, false);
            Integer res;
            try {
                // An exception from fetchData is treated as an empty day, so that card is skipped
                // rather than aborting the whole list.
                res=fetchData(strDateOfYear);
            } catch (Exception e) {
                hideView(binding.progressBar);
                res = 0;
            }
            // A day with zero rows produces no card; the binding is never added to llDiagList.
            if(res==0)
                hdb.rvDiagList.setVisibility(View.GONE);
            else {
                hdb.tvDate.setText(Utls.formateDateFromSQL("MMM dd, yyyy",strDateOfYear));
                // These counts must be read right after fetchData, because the next iteration
                // resets and overwrites them.
                hdb.tvEqChecked.setText(dataList.size() + "");
                hdb.tvEqGood.setText(GoodCount + "");
                hdb.tvEqNeedAttention.setText(MustRepairCount + "");
                hdb.tvEqNeedFutureAttention.setText(ShouldRepairCount + "");
                hdb.tvEqNotChecked.setText(NotCheckedCount + "");
                hdb.rvDiagList.setVisibility(View.VISIBLE);
                // Passing this fragment as callback routes the card's item actions back into
                // simpleCallBack.
                DiagnosticsListAdapter adapter = new DiagnosticsListAdapter(getActivity(), dataList,this);
                hdb.rvDiagList.setLayoutManager(new LinearLayoutManager(getActivity()));
                hdb.rvDiagList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                hdb.rvDiagList.setItemAnimator(new DefaultItemAnimator());
                hdb.rvDiagList.setAdapter(adapter);
                binding.llDiagList.addView(hdb.getRoot());
            }
        }
        // The no-results text depends only on the day query being empty; days that all come back
        // empty from fetchData leave no cards and no message.
        if(count==0)
            binding.tvNoResults.setVisibility(View.VISIBLE);
        hideView(binding.progressBar);
        rptCursor.close();
    }

    /**
     * Loads every report of one day, one JSONObject per distinct CreatedDate, and sums the status
     * counts across them into the count fields. Returns the number of rows, and setAdapter hides
     * the card when this is zero.
     */
    private Integer fetchData(String createdDate) {
        // Resetting here keeps one day's totals from leaking into the next card.
        GoodCount=0;
        MustRepairCount=0;
        ShouldRepairCount=0;
        NotCheckedCount=0;
        // Cuts a "yyyy-MM-dd HH:mm:ss" timestamp to "yyyy-MM-dd" so it matches
        // Date(rep.CreatedDate) in the query.
        createdDate= InvoiceUtls.getFormatedDate(createdDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
        // A new list instead of clear() keeps the list given to the previous card's adapter
        // unchanged.
        dataList = new ArrayList<JSONObject>();
        JSONObject obj;
        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        // The LEFT JOIN keeps reports with no equipment rows; their CASE sums give 0. WebSynchFlag
        // comes out true only when the signature part is satisfied and rep.WebSynchFlag is true:
        // no signature name counts as 1, otherwise SignaturImgNameSyncStatus decides. So a
        // signature with sync status 0 gives 0.
        String rptQuery ="SELECT rep.ID,rep.ReportID,rep.CreatedDate,TechnicianName,SystemName,EquipmentID,EquipmentName," +
                "ChecklistName,NoOfCompletedRepairs,EmailSentFlag,StatusFlag, StatusHead1," +
                " StatusHead2, StatusHead3, LocationID, DiagnosticRefNo, " +
                "((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END)" +
                " AND rep.WebSynchFlag) AS WebSynchFlag, DataStatus, LastSyncDate, " +
                " SUM(CASE WHEN eq.StatusName = 'OK' THEN 1 ELSE 0 END) as GoodCount , " +
                " SUM(CASE WHEN eq.StatusName = 'Must Repair' THEN 1 ELSE 0 END) as MustRepairCount ," +
                " SUM(CASE WHEN eq.StatusName = 'Should Repair' THEN 1 ELSE 0 END) as ShouldRepairCount ," +
                " SUM(CASE WHEN eq.StatusName = 'Not Checked' THEN 1 ELSE 0 END) as NotCheckedCount" +
                " FROM hvac_diag_report as rep" +
                " LEFT JOIN hvac_diag_report_equipment as eq ON rep.ReportID = eq.ReportID" +
                " WHERE rep.CustomerID=? AND Date(rep.CreatedDate) =? ";
        ArrayList<String> rptArgs = new ArrayList<String>();
        rptArgs.add(String.valueOf(CustomerID));
        rptArgs.add(String.valueOf(createdDate));
        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID==null){
                rptQuery += " AND rep.LocationID = ?";
                rptArgs.add(LocationID);
            } else {
                rptQuery += " AND (rep.LocationID = ? OR rep.LocationID = ?)";
                rptArgs.add(LocationID);
                rptArgs.add(billingLocationID);
            }
        }
        // Grouping on the full timestamp collapses the equipment join into one row per report
        // time, which is what the SUMs aggregate over.
        rptQuery += " GROUP BY rep.CreatedDate  ORDER BY rep.CreatedDate DESC";
        Cursor rptCursor = myDB.rawQuery(rptQuery, rptArgs.toArray(new String[0]));
        String str;
        // Every column, including the computed counts and WebSynchFlag, is copied into the
        // JSONObject under its column name as a string.
        int iRow = rptCursor.getColumnCount();
        while (rptCursor.moveToNext()) {
            obj = new JSONObject();
            try {
                for (int i = 0; i < iRow; i++) {
                    // Null columns become empty strings, so later getString calls on the object
                    // don't fail on missing keys.
                    str = rptCursor.getString(i);
                    if (str == null) {
                        str = "";
                    }
                    obj.put(rptCursor.getColumnName(i), str);
                }
                // Each row's per-report count is added to the day total. For example, rows with
                // GoodCount 2 and 3 give a day GoodCount of 5. Empty values are skipped, not
                // parsed.
                if (!obj.getString("GoodCount").isEmpty())
                    GoodCount=GoodCount+Integer.parseInt(obj.getString("GoodCount"));
                if (!obj.getString("MustRepairCount").isEmpty())
                    MustRepairCount=MustRepairCount+Integer.parseInt(obj.getString("MustRepairCount"));
                if (!obj.getString("ShouldRepairCount").isEmpty())
                    ShouldRepairCount=ShouldRepairCount+Integer.parseInt(obj.getString("ShouldRepairCount"));
                if (!obj.getString("NotCheckedCount").isEmpty())
                    NotCheckedCount=NotCheckedCount+Integer.parseInt(obj.getString("NotCheckedCount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The object is added even if a put or parse threw, so the row still counts toward the
            // day's size.
            dataList.add(obj);
        }
        rptCursor.close();
        myDB.close();
        // Runs after each day's load, so cloudCount reflects the last call made during setAdapter.
        cloudCount=refreshSyncButtons("Diagnostic",LocationID,LocationPID);
        return dataList.size();
    }


    private void setSummary() {
    }


    private void showMainOptions(View view) {
        view.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(25, 10, 25, 10);
        ll.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llParam);
        llParam.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams llParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParam1.topMargin = 5;
        llParam1.bottomMargin = 5;

        TextView tvCreate = new TextView(getActivity());
        tvCreate.setTextSize(16);
        tvCreate.setText("Create Diagnostics");
        tvCreate.setLayoutParams(llParam1);
        tvCreate.setPadding(2, 5, 2, 5);
        ll.addView(tvCreate);
        tvCreate.setOnClickListener(v -> {
            popupWindow.dismiss();
            createDiagnostics();
        });

        TextView tvSync = new TextView(getActivity());
        tvSync.setTextSize(16);
        // A cloudCount of 0 shows "Sync"; for example, 3 shows "Download (3) More Records". Both
        // labels start the same tableSync.
        if(cloudCount==0)
            tvSync.setText("Sync");
        else
            tvSync.setText("Download (" + cloudCount + ") More Records");
        tvSync.setLayoutParams(llParam1);
        tvSync.setPadding(2, 5, 2, 5);
        ll.addView(tvSync);
        tvSync.setOnClickListener(v -> {
            popupWindow.dismiss();
            tableSync();
        });

        setRegularFont(tvCreate,tvSync);
        popupWindow.setContentView(ll);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is anchored below the options icon and shifted 100 pixels left.
        popupWindow.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10);

    }

    /**
     * Sends the customer and location context on. If InvoiceUtls reports a diagnostic already
     * exists at this location, it goes to the selection screen, otherwise straight to the add
     * screen.
     */
    private void createDiagnostics() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("BillingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        if(InvoiceUtls.IsDiagnosticExistInLocation(getContext(),CustomerID,LocationID))
            Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsListFragment_to_selectDiagnosticFragment, bundle);
        else
            Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsListFragment_to_diagnosticAddFragment, bundle);
    }

    /**
     * Opens the dialog before starting the customer-wide download; the result comes back through
     * simpleCallBack with the flag "CustomerTableSync".
     */
    private void tableSync() {
        setDialog();
        rowSync("Synchronizing All Diagnostics and Equipment");
        new CustomerTableSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID,billingLocationID,IsPrimary,"Diagnostic").downloadRefresh();
    }

    /**
     * Opens the SMS screen for one report, passing the report JSON plus the customer context, or
     * shows the do-not-SMS alert instead.
     */
    private void sentSms(JSONObject obj) {
        try {
            // SMS proceeds only for DoNotEmailFlag 2 or 3, while email needs 1 or 3, so 3 allows
            // both and 0 allows neither.
            if(DoNotEmailFlag==2 || DoNotEmailFlag==3) {
                Bundle bundle = new Bundle();
                obj.put("ReportID", obj.getString("ReportID"));
                bundle.putString("type", "diagnostic");
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putString("ReportID", obj.getString("ReportID"));
                bundle.putString("billingLocationID", billingLocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putString("reportObj", obj.toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsListFragment_to_smsFragment, bundle);
            }else{
                new TempDialog().alertDoNotSMS(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void simpleCallBack(Integer success, String Flag, Object obj) {
        // The object's toString is parsed as JSON, so a non-JSON payload lands in the catch and no
        // action runs.
        if (success == 1000) {
            JSONObject object = null;
            try {
                object = new JSONObject(obj.toString());
                // Download and sync open the dialog here first; edit, email and SMS navigate or
                // alert without it.
                if (Flag.equalsIgnoreCase("DiagDownload")) {
                    setDialog();
                    downloadReport(object);
                }else if(Flag.equalsIgnoreCase("DiagEdit"))
                    editDiagnostics(object);
                else if(Flag.equalsIgnoreCase("DiagEmail"))
                    sentEmail(object);
                else if(Flag.equalsIgnoreCase("DiagSMS"))
                    sentSms(object);
                else if(Flag.equalsIgnoreCase("DiagSync")){
                    setDialog();
                    reportSync(object);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Flag.equalsIgnoreCase("CustomerReportDownload"))
            if (success == 1) {
                // A successful download or sync rebuilds the list with setAdapter, which clears
                // llDiagList and adds the cards afresh.
                setAdapter();
                // The dialog is closed only after the list has been rebuilt from the updated
                // database.
                dismissDialog();
            }
            else{
                // On failure the dialog stays up with the retry button shown. Each failure
                // replaces the button's listener, so only the latest operation is retried.
                setButtonVisibility(View.VISIBLE);
                // The retry reparses the same object passed into this callback and repeats the
                // report download with it.
                btnRetry.setOnClickListener(view -> {
                    try {
                        JSONObject object = new JSONObject(obj.toString());
                        setButtonVisibility(View.INVISIBLE);
                        downloadReport(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        else if (Flag.equalsIgnoreCase("CustomerTableSync"))
                if (success == 1) {
                    // After the customer-wide sync succeeds, the list and cloudCount are
                    // recomputed from the refreshed tables.
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    // Retry re-runs tableSync, which reopens the dialog and starts a new sync.
                    btnRetry.setOnClickListener(view -> {
                        setButtonVisibility(View.INVISIBLE);
                        tableSync();
                    });
                }
        else if (Flag.equalsIgnoreCase("CustomerReportRowSync"))
                    if (success == 1) {
                        // A single report sync also rebuilds every day card, since the report's
                        // sync flag is shown from the database.
                        setAdapter();
                        dismissDialog();
                    } else{
                        setButtonVisibility(View.VISIBLE);
                        // Retry repeats the report sync with the object returned in this callback.
                        btnRetry.setOnClickListener(view -> {
                            try {
                                JSONObject object = new JSONObject(obj.toString());
                                setButtonVisibility(View.INVISIBLE);
                                reportSync(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
    }

    /**
     * Opens the edit screen for one report, keyed by its ReportID and DiagnosticRefNo. A missing
     * key throws before navigation, so nothing happens.
     */
    private void editDiagnostics(JSONObject obj) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("CustomerID", CustomerID);
            bundle.putString("LocationID", LocationID);
            bundle.putString("billingLocationID", billingLocationID);
            bundle.putInt("CustomerPID", CustomerPID);
            bundle.putInt("LocationPID", LocationPID);
            bundle.putInt("IsPrimary", IsPrimary);
            bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
            bundle.putString("ReportID", obj.getString("ReportID"));
            bundle.putString("DiagRefNo", obj.getString("DiagnosticRefNo"));

            Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsListFragment_to_diagnosticsEditFragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the email screen with the same bundle layout as sentSms, but uses the email
     * destination and its own flag check.
     */
    private void sentEmail(JSONObject obj) {
        try {
            // Email proceeds only for DoNotEmailFlag 1 or 3; any other value shows the
            // do-not-email alert.
            if(DoNotEmailFlag==1 || DoNotEmailFlag==3) {
                Bundle bundle = new Bundle();
                obj.put("ReportID", obj.getString("ReportID"));
                bundle.putString("type", "diagnostic");
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putString("ReportID", obj.getString("ReportID"));
                bundle.putString("billingLocationID", billingLocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putString("reportObj", obj.toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsListFragment_to_emailFragment, bundle);
            }else{
                new TempDialog().alertDoNotEmail(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pushes one report through CustomerReportRowSync, labelled by its DiagnosticRefNo; completion
     * returns through simpleCallBack as "CustomerReportRowSync".
     */
    private void reportSync(JSONObject obj) {
        try {
            rowSync("Synchronizing Diagnostic Report #" + obj.getString("DiagnosticRefNo"));
            new CustomerReportRowSync(getActivity(), obj, this, CustomerID, CustomerPID, LocationPID, LocationID,billingLocationID, IsPrimary, "diagnostic", obj.getString("ReportID")).rowSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one report through CustomerReportDownload; completion returns through simpleCallBack
     * as "CustomerReportDownload", where a failure can retry this same call.
     */
    private void downloadReport(JSONObject obj) {
        try {
            rowSync("Synchronizing Diagnostic Report #" + obj.getString("DiagnosticRefNo"));
            new CustomerReportDownload(getActivity(), obj, this, CustomerID, CustomerPID, LocationPID, LocationID,  IsPrimary, "diagnostic").downloadReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
