/*
 * Lists the equipment proposals stored on the device for one customer, optionally narrowed to a
 * location, and routes each row's actions through a single callback. onCreate reads the customer
 * and location IDs from the arguments, and initUI builds the screen. setAdapter then runs
 * fetchData on an IO thread, which fills dataList from the local hvac SQLite database and updates
 * cloudCount, and shows either the list or the empty message on the main thread. The nested
 * adapter never acts by itself: every menu tap calls simpleCallBack with code 1000 and a request
 * name, and the fragment dispatches to navigation, PDF, row sync or row download. Those helpers
 * report back to the same method under their own request names, where success reloads the list or
 * opens the PDF and failure arms the retry button.
 */
package com.britevio.phoneApp.esm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentEsmListBinding;
import com.britevio.p3phoneapp.databinding.ItemProposalListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportDownload;
import com.britevio.phoneApp.sync.CustomerReportPDFDownload;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.activity.WebviewForPDF;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SimpleCallback so that both the row adapter and the sync or download helpers report
 * into simpleCallBack.
 */
public class EsmListFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Assigned in onCreateView; every UI method here dereferences it, so it must not run before
     * the view exists.
     */
    FragmentEsmListBinding binding;
    /**
     * Rebuilt as a new list by every fetchData; an adapter keeps the list it was built with, so a
     * reload shows new rows only when setAdapter installs a fresh adapter.
     */
    ArrayList<JSONObject> dataList = new ArrayList<>();
    /**
     * Filled from the fragment arguments; a null billingLocationID limits the query to the service
     * location alone, and an empty or null LocationID drops the location filter entirely.
     */
    String CustomerID, LocationID,billingLocationID;
    /**
     * cloudCount is overwritten by each fetchData and picks the label of the main menu's single
     * option; the PIDs and IsPrimary are only forwarded to the sync helpers.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0, cloudCount = 0, DoNotEmailFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and the ints stay 0; a null CustomerID then
        // reaches the query as the text "null" through String.valueOf.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            DoNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_esm_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI touches binding and requireView-based helpers, so it runs here, after
        // onCreateView has inflated the layout.
        initUI();
    }

    private void initUI() {
        setTitle("Equipment Proposal");
        initBackButton();
        // Opens a popup built on each click, so its label reflects the current cloudCount.
        initOptionMenu().setOnClickListener(this::showMainOptions);
        binding.rvProposalList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvProposalList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvProposalList.setItemAnimator(new DefaultItemAnimator());
        setAdapter();
        // Records this screen as the customer's active page with every original argument plus
        // PageName "EsmList".
        setActiveCustomerPage();
    }

    private void setActiveCustomerPage() {
        Bundle args = new Bundle();
        // The original arguments are copied into a new Bundle, so adding PageName does not change
        // the fragment's own arguments.
        args.putAll(getArguments());
        args.putString("PageName", "EsmList");
        Utls.setCustomerActivePage(requireContext(), args);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds a throwaway popup with a single option that always starts a full table sync; only its
     * label varies.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(layoutParams);
        layoutParams.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionParams.topMargin = 5;
        optionParams.bottomMargin = 5;

        TextView tvOption = new TextView(getActivity());
        tvOption.setPadding(2, 5, 2, 5);
        tvOption.setTextSize(16);
        // Worked example: cloudCount 0 shows "Sync", while cloudCount 3 shows "Download (3) More
        // Records"; both run tableSync.
        if (cloudCount == 0) {
            tvOption.setText("Sync");
        } else {
            tvOption.setText("Download (" + cloudCount + ") More Records");
        }
        tvOption.setLayoutParams(optionParams);
        layout.addView(tvOption);
        setRegularFont(tvOption);

        tvOption.setOnClickListener(view -> {
            // The popup is dismissed before the sync starts.
            popup.dismiss();
            tableSync();
        });

        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the menu view and shifted 100 pixels to the left.
        popup.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popup.setElevation(10);
    }

    /**
     * Passes a progress message to rowSync, then refreshes every proposal of this customer; the
     * CustomerTableSync branch of simpleCallBack reloads the list on response 1 and otherwise
     * wires the retry button back to this method.
     */
    private void tableSync() {
        rowSync("Synchronizing All Equipment Proposals");
        new CustomerTableSync(
                getActivity(),
                this,
                CustomerID,
                CustomerPID,
                LocationPID,
                LocationID,
                billingLocationID,
                IsPrimary,
                "Proposal"
        ).downloadRefresh();
    }

    /**
     * Shows the progress bar, then runs fetchData on an IO thread and applies its row count on the
     * main thread; this is the only path that loads or reloads the list.
     */
    private void setAdapter() {
        showView(binding.progressBar);
        // The observable emits exactly one value, the row count returned by fetchData, and then
        // completes.
        rx.Observable.create(subscriber -> {
            try {
                subscriber.onNext(fetchData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                hideView(binding.progressBar);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(dataSize -> {
            // The value arrives as Object and is cast back to int; a count of 0 hides the list and
            // shows the no-results text.
            if ((int) dataSize == 0) {
                binding.rvProposalList.setVisibility(View.GONE);
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                binding.rvProposalList.setVisibility(View.VISIBLE);
                binding.tvNoResults.setVisibility(View.GONE);
                // A new adapter is built on every non-empty load because fetchData replaced
                // dataList with a new list.
                binding.rvProposalList.setAdapter(new ProposalListAdapter(getActivity(), dataList, this));
            }
            hideView(binding.progressBar);
        }, throwable -> {
            throwable.printStackTrace();
            hideView(binding.progressBar);
        });
    }

    /**
     * Runs off the main thread; it rebuilds dataList with one JSONObject per proposal, sets
     * cloudCount, and returns the number of rows.
     */
    private Integer fetchData() {
        dataList = new ArrayList<>();
        SQLiteDatabase esmDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Values are bound as query arguments instead of being concatenated into the SQL
        ArrayList<String> queryArgs = new ArrayList<>();
        // CustomerID fills the first placeholder, so argument order must match the order of the ?
        // marks.
        queryArgs.add(String.valueOf(CustomerID));
        // Only selected options are joined, and GROUP BY collapses them into one row per proposal,
        // so OptionID and EquipmentTypeName come from one of the joined options and
        // IsSelectedCount is NULL when none is selected. SynchStatus is 1 only when the master
        // row's SynchStatus is set and the signature is either empty or synced; for example, a
        // present signature with ProposalSignatureSyncStatus 0 and SynchStatus 1 gives 0 AND 1 =
        // 0, which hides the PDF option.
        String query = "SELECT master.PropPID as ID,master.IsCustomProposal,master.IsNewWayProposal as IsNewWayProposal, master.ProposalID, " +
                "master.ProposalCurrentStep, master.CustomerName, " +
                "master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, master.ProposalDate, " +
                "master.ProposalStatus, master.ProposalNumber, master.TechnicianName, " +
                "((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS " +
                "SynchStatus, master.DataStatus, master.LastSyncDate, " +
                "CASE WHEN options.OptionID IS NULL THEN '' ELSE options.OptionID END AS OptionID, options.SysOrEquipmentTypeName AS EquipmentTypeName,SUM(options.IsSelected) as IsSelectedCount " +
                "FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS " +
                "options ON options.ProposalID = master.ProposalID AND options.IsSelected = '1' WHERE master.ProposalCurrentStep != '-1' AND CustomerID= ?";

        // Worked example: LocationID "L1" with billingLocationID "B2" appends the OR clause and
        // binds [CustomerID, "L1", "B2"]; LocationID "L1" with a null billingLocationID binds
        // [CustomerID, "L1"].
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                query = query + " AND master.ServiceLocationID = ?";
                queryArgs.add(LocationID);
            } else {
                query = query + " AND (master.ServiceLocationID = ? OR master.ServiceLocationID = ?)";
                queryArgs.add(LocationID);
                queryArgs.add(billingLocationID);
            }
        }

        query = query + "  GROUP BY master.ProposalID";
        // Newest proposals come first.
        query = query + " ORDER BY master.CreatedDate DESC";
        Cursor cursor = esmDatabase.rawQuery(query, queryArgs.toArray(new String[0]));
        int columncount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < columncount; i++) {
                    // SQL NULLs become empty strings, so every selected column exists in the
                    // object as a string and getString on it never throws.
                    String columnValue = cursor.getString(i) == null ? "" : cursor.getString(i);
                    jsonObject.put(cursor.getColumnName(i), columnValue);
                }
                // A proposal with no selected option yields an empty sum, which is stored as "0"
                // so the adapter and the PDF choice can compare it with "0".
                if (jsonObject.getString("IsSelectedCount").isEmpty())
                    jsonObject.put("IsSelectedCount", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataList.add(jsonObject);
        }
        cursor.close();
        esmDatabase.close();
        // Written on the IO thread and read later by showMainOptions on the main thread.
        cloudCount = refreshSyncButtons("Proposal", LocationID, LocationPID);
        return dataList.size();
    }

    /**
     * Passes a message to rowSync and requests the PDF for one proposal ID; ReportType is 2 or 0,
     * as chosen in simpleCallBack, and the result returns under "CustomerReportPDFDownload".
     */
    private void downloadPDF(String ReportId, int ReportType) {
        try {
            rowSync("Downloading PDF");
            new CustomerReportPDFDownload(
                    getActivity(),
                    this,
                    CustomerID,
                    CustomerPID,
                    LocationPID,
                    LocationID,
                    ReportType,
                    ReportId
            ).createRetrofitPDFDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a single proposal identified by its ProposalID under the "equipment_proposal" type;
     * a row missing ProposalNumber or ProposalID throws before any request is made and is only
     * logged.
     */
    private void reportSync(JSONObject data) {
        try {
            rowSync("Synchronizing Equipment Proposal " + data.getString("ProposalNumber"));
            new CustomerReportRowSync(
                    getActivity(),
                    data,
                    this,
                    CustomerID,
                    CustomerPID,
                    LocationPID,
                    LocationID,
                    billingLocationID,
                    IsPrimary,
                    "equipment_proposal",
                    data.getString("ProposalID")
            ).rowSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one proposal whose DataStatus is "1", meaning the adapter shows the download icon
     * for it; the result returns under "CustomerReportDownload".
     */
    private void downloadReport(JSONObject data) {
        try {
            rowSync("Synchronizing Equipment Proposal " + data.getString("ProposalNumber"));
            new CustomerReportDownload(
                    getActivity(),
                    data,
                    this,
                    CustomerID,
                    CustomerPID,
                    LocationPID,
                    LocationID,
                    IsPrimary,
                    "equipment_proposal"
            ).downloadReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 1000 marks an action from the adapter, with the row JSONObject as data; the other
     * request names come from the sync helpers, where 1 means success and any other code means
     * failure.
     */
    @Override
    public void simpleCallBack(Integer responseCode, String requestCode, Object data) {
        if (responseCode == 1000) {
            try {
                // The row is rebuilt from its JSON text, so the handlers work on a copy rather
                // than the adapter's own object.
                JSONObject reportData = new JSONObject(data.toString());
                if (requestCode.equalsIgnoreCase("ProposalDownload"))
                    downloadReport(reportData);
                else if (requestCode.equalsIgnoreCase("ProposalView"))
                    viewProposal(reportData.getString("ProposalID"), reportData.getString("OptionID"));
                else if (requestCode.equalsIgnoreCase("ProposalSync"))
                    reportSync(reportData);
                else if (requestCode.equalsIgnoreCase("ProposalPDF")) {
                    // ID is the proposal's PropPID, which is aliased in the query.
                    String mReportID = reportData.getString("ID");
                    String orIsSelectedCount = reportData.getString("IsSelectedCount");
                    // Worked example: IsSelectedCount "0" or "" requests report type 2, while "2"
                    // requests type 0.
                    if (orIsSelectedCount.isEmpty() || orIsSelectedCount.equalsIgnoreCase("0"))
                        downloadPDF(mReportID, 2);
                    else
                        downloadPDF(mReportID, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode.equalsIgnoreCase("CustomerReportDownload")) {
            if (responseCode == 1) {
                setAdapter();
                dismissDialog();
            } else {
                // On failure the helper's data is parsed back into JSON for the retry; if it is
                // not JSON, the tap only logs the error.
                setButtonVisibility(View.VISIBLE);
                // Each failure replaces the previous listener, so the retry button always repeats
                // the most recent failed request.
                btnRetry.setOnClickListener(view -> {
                    try {
                        JSONObject retryData = new JSONObject(data.toString());
                        setButtonVisibility(View.INVISIBLE);
                        downloadReport(retryData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else if (requestCode.equalsIgnoreCase("CustomerTableSync")) {
            // Same success and failure handling as the report download, but a retry resyncs the
            // whole table and needs no data.
            if (responseCode == 1) {
                setAdapter();
                dismissDialog();
            } else {
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(view -> {
                    setButtonVisibility(View.INVISIBLE);
                    tableSync();
                });
            }
        } else if (requestCode.equalsIgnoreCase("CustomerReportRowSync")) {
            if (responseCode == 1) {
                setAdapter();
                dismissDialog();
            } else {
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(view -> {
                    try {
                        JSONObject retryData = new JSONObject(data.toString());
                        setButtonVisibility(View.INVISIBLE);
                        reportSync(retryData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else if (requestCode.equalsIgnoreCase("CustomerReportPDFDownload")) {
            if (responseCode == 1) {
                dismissDialog();
                // On success the helper's data is the PDF file name that showPdf opens.
                showPdf(data.toString());
            } else {
                try {
                    // The failure data is reused as the report ID, and the retry always asks for
                    // report type 2.
                    final String retrySignatureName = data.toString();
                    setButtonVisibility(View.VISIBLE);
                    btnRetry.setOnClickListener(view -> {
                        try {
                            downloadPDF(retrySignatureName, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static adapter that only displays rows and forwards actions; it keeps the list reference it
     * was given and sends every menu choice to the callback with code 1000.
     */
    public static class ProposalListAdapter extends RecyclerView.Adapter<ProposalListAdapter.ViewHolder> {

        /**
         * Created from the first parent and reused for every later view holder.
         */
        private LayoutInflater layoutInflater;
        Context context;
        ArrayList<JSONObject> data;
        SimpleCallback<Integer, String, Object> callback;


        public ProposalListAdapter(Context context, ArrayList<JSONObject> data, SimpleCallback<Integer, String, Object> callback) {
            this.context = context;
            this.data = data;
            this.callback = callback;
        }

        @NonNull
        @Override
        public ProposalListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            ItemProposalListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_proposal_list, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ProposalListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            try {
                // Each getString throws on a missing key, which stops binding at that field; the
                // fields after it keep whatever a recycled holder showed before.
                holder.binding.tvPropNo.setText(data.get(position).getString("ProposalNumber"));
                holder.binding.tvPropDate.setText(Utls.formateDateFromSQL("MMM dd, yyyy", data.get(position).getString("ProposalDate")));
                holder.binding.tvPropStatus.setText(data.get(position).getString("ProposalStatus"));
                String mTechName = data.get(position).getString("TechnicianName");
                if (mTechName == null)
                    mTechName = "";
                // The literal text "null" is shown as blank.
                mTechName = mTechName.equals("null") ? "" : mTechName;
                holder.binding.tvPropName.setText(mTechName);
                String mSysOrEquipmentTypeName = data.get(position).getString("EquipmentTypeName");
                String mIsCustomProposal = data.get(position).getString("IsCustomProposal");
                String mIsNewWayProposal = data.get(position).getString("IsNewWayProposal");
                String IsSelectedCount = data.get(position).getString("IsSelectedCount");
                // Worked example: IsCustomProposal "0" and IsNewWayProposal "0" shows the
                // equipment type name, while either flag set to "1" shows "Custom Proposal".
                if (mIsCustomProposal.equalsIgnoreCase("0") && mIsNewWayProposal.equalsIgnoreCase("0"))
                    holder.binding.tvPropEqTypeName.setText(mSysOrEquipmentTypeName);
                else
                    holder.binding.tvPropEqTypeName.setText("Custom Proposal");

                // A stored "1234.5" is shown as "$1,234.50"; a missing or non-numeric value falls
                // back to 0 and is shown as "$0.00".
                double amount = data.get(position).optDouble("ProposalAmount", 0);
                String moneyString = NumberFormat.getCurrencyInstance(Locale.US).format(amount);
                holder.binding.tvAmount.setText(moneyString);

                // DataStatus "1" swaps the menu icon for a download icon, and tapping it downloads
                // the record instead of opening the menu.
                if (data.get(position).getString("DataStatus").equalsIgnoreCase("1"))
                    holder.binding.ivOptions.setImageResource(R.drawable.icon_customer_details_row_download);
                else
                    holder.binding.ivOptions.setImageResource(R.drawable.ic_baseline_more_vert_grey_24);

                holder.binding.ivOptions.setOnClickListener(view -> {
                    try {
                        // DataStatus is read again at tap time, so the action follows the row's
                        // current value rather than the icon chosen at bind time.
                        if (data.get(position).getString("DataStatus").equalsIgnoreCase("1"))
                            callback.simpleCallBack(1000, "ProposalDownload", data.get(position));
                        else
                            showOptions(view, position, IsSelectedCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Builds a popup of one to three options for a row: View only when some option is
         * selected, PDF only when SynchStatus is "1", and Sync always.
         */
        private void showOptions(View v, int position, String IsSelectedCount) {
            v.setFocusable(true);
            final PopupWindow popup = new PopupWindow(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(25, 10, 25, 10);
            layout.setBackgroundResource(R.drawable.popup_layout_shade);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layout.setLayoutParams(layoutParams);
            layoutParams.setMargins(10, 10, 10, 10);

            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            optionParams.topMargin = 5;
            optionParams.bottomMargin = 5;

            try {
                // Uses the count captured at bind time; fetchData stores "0" when nothing is
                // selected, so such rows offer no View option.
                if (!IsSelectedCount.equalsIgnoreCase("0")) {
                    TextView tvOption1 = new TextView(context);
                    tvOption1.setTextSize(16);
                    tvOption1.setText("View");
                    tvOption1.setLayoutParams(optionParams);
                    tvOption1.setPadding(2, 5, 2, 5);
                    layout.addView(tvOption1);

                    tvOption1.setOnClickListener(view -> {
                        popup.dismiss();
                        callback.simpleCallBack(1000, "ProposalView", data.get(position));
                    });
                }

                // SynchStatus is the derived value from the query, which also requires the
                // signature to be synced.
                if (data.get(position).getString("SynchStatus").equalsIgnoreCase("1")) {
                    TextView tvOption2 = new TextView(context);
                    tvOption2.setTextSize(16);
                    tvOption2.setText("PDF");
                    tvOption2.setPadding(2, 5, 2, 5);
                    tvOption2.setLayoutParams(optionParams);
                    layout.addView(tvOption2);

                    tvOption2.setOnClickListener(view -> {
                        popup.dismiss();
                        callback.simpleCallBack(1000, "ProposalPDF", data.get(position));
                    });
                }

                // Sync is added unconditionally, so the popup is never empty unless an earlier
                // lookup throws.
                TextView tvOption3 = new TextView(context);
                tvOption3.setTextSize(16);
                tvOption3.setText("Sync");
                tvOption3.setPadding(2, 5, 2, 5);
                tvOption3.setLayoutParams(optionParams);
                layout.addView(tvOption3);

                tvOption3.setOnClickListener(view -> {
                    popup.dismiss();
                    callback.simpleCallBack(1000, "ProposalSync", data.get(position));
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            popup.setContentView(layout);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(v, -100, 0, Gravity.CENTER);
            popup.setElevation(10);

        }

        /**
         * Holds the row's binding so onBindViewHolder can reach its views without looking them up.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemProposalListBinding binding;

            public ViewHolder(ItemProposalListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

    }

    /**
     * Opens the proposal view screen; OptionID is "" when the proposal has no selected option.
     */
    private void viewProposal(String proposalID, String optionID) {
        try {
            Bundle args = new Bundle();
            args.putString("ProposalID", proposalID);
            args.putString("OptionID", optionID);
            Navigation.findNavController(requireView()).navigate(R.id.action_esmListFragment_to_esmProposalViewFragment, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Above Android 10 it opens the file straight from the customer PDF folder in WebviewForPDF;
     * on Android 10 and below it copies the file to a temporary folder and hands a FileProvider
     * URI to an external viewer.
     */
    public void showPdf(String signatureName) {
        try {
            if (signatureName != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    String salesRepGeneratedFilePath = Utls.getCustomerPDFPath(getActivity()) + signatureName;
                    Intent wpwebIntent = new Intent(getActivity(), WebviewForPDF.class);
                    wpwebIntent.putExtra("File_Name", signatureName);
                    wpwebIntent.putExtra("File_Path", salesRepGeneratedFilePath);
                    startActivity(wpwebIntent);
                } else {
                    MimeTypeMap map = MimeTypeMap.getSingleton();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String tempFilePath = getTempFilePath(signatureName, Utls.getCustomerPDFPath(getActivity()));
                    // fileExt returns the extension with its leading dot, so substring(1) turns
                    // ".pdf" into "pdf"; a path with no dot gives null, and the resulting
                    // exception falls into the outer catch, which shows the error toast.
                    String mime_type = map.getMimeTypeFromExtension(fileExt(tempFilePath).substring(1));
                    Log.e("uploadfile", tempFilePath + " ext: " + fileExt(tempFilePath).substring(1));
                    intent.setDataAndType(
                            FileProvider.getUriForFile(getActivity().getApplicationContext(),
                                    "com.britevio.p3phoneapp.fileprovider",
                                    new File(tempFilePath)), mime_type);
                    // Every app that can handle the intent is granted access to the URI before the
                    // intent is started.
                    grandReadUriPermission(intent, FileProvider.getUriForFile(getActivity().getApplicationContext(),
                            "com.britevio.p3phoneapp.fileprovider",
                            new File(tempFilePath)));
                    // Existence is checked after the copy, so a failed copy shows "PDF not found !
                    // ".
                    if ((new File(tempFilePath)).exists()) {
                        Log.e("uploadFile", "File exists");
                        // The NEW_TASK flag starts the viewer in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("No supporting application available in your device to open/view this file.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception pexception) {
                                                pexception.printStackTrace();
                                            }
                                        }
                                    });
                            builder.show();
                        }
                    } else {
                        showToast("PDF not found ! ");
                    }
                }
            } else {
                showToast("PDF not found!!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("Some error occured!");
        }
    }

    /**
     * Queries the activities that match the intent and grants each package both read and write
     * access to the URI.
     */
    public void grandReadUriPermission(Intent intent, Uri fromFile) {
        List<ResolveInfo> resInfoList = getActivity().getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().getApplicationContext().grantUriPermission(packageName, fromFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Worked example: "/a/Report.PDF?v=2" has its query cut off, then ".PDF" is taken from the
     * last dot and lowercased to ".pdf"; any "%" or "/" after the dot also ends the extension, so
     * "x.pdf%20" gives ".pdf".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    /**
     * Copies base directory plus file name into the app's external files "CustomerPDF" folder and
     * returns the destination path even when the copy fails.
     */
    private String getTempFilePath(String imageIn, String baseDirectory) {

        String fileInPath = baseDirectory + imageIn;
        File source = new File(fileInPath);
        Log.i("WhyUsPdf", "Source: " + source);
        if (source.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }

        // The file name is trimmed for the destination but not for the source path.
        String tempPDFPath = getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/CustomerPDF/" + imageIn.trim();
        File destination = new File(tempPDFPath);

        File parentDir = destination.getParentFile();
        Log.e("parent directory", parentDir.toString());


        File filePDFDirectory = new File(getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/CustomerPDF/");
        // Every entry in the temporary folder is deleted before the copy, so only the file just
        // requested remains; File.delete does not remove non-empty subfolders.
        if (filePDFDirectory.isDirectory()) {
            String[] children = filePDFDirectory.list();
            for (int i = 0; i < children.length; i++) {
                new File(filePDFDirectory, children[i]).delete();
            }
        }

        try {
            // Commons IO creates any missing parent folders of the destination; an IOException is
            // only logged, and the caller's existence check then catches it.
            FileUtils.copyFile(source, destination);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempPDFPath;
    }
}
