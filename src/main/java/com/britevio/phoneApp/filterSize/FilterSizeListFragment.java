/*
 * Lists a customer's filter sizes in a RecyclerView and offers Add Filter and Sync from a popup
 * menu. setAdapter runs fetchData on an io thread, which fills dataList with one JSONObject per
 * joined row and returns the count. On the main thread it then either shows the no-results text or
 * attaches a new FilterSizeAdapter. The adapter and the two sync classes all report back through
 * simpleCallBack. Code 1000 carries a row for editing or syncing; other codes carry a sync result
 * that reloads the list on 1 or shows a retry button.
 */
package com.britevio.phoneApp.filterSize;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentFilterSizeListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterSizeListFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {
    FragmentFilterSizeListBinding binding;
    String CustomerID, LocationID, billingLocationID;
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;

    public FilterSizeListFragment() {
    }

    /**
     * The returned fragment gets an empty argument bundle, so every field read in onCreate keeps
     * its null or zero default.
     */
    public static FilterSizeListFragment newInstance(String param1, String param2) {
        FilterSizeListFragment fragment = new FilterSizeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            // getInt returns 0 for a missing key, matching the field defaults.
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_size_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Filter Size");
        initBackButton();
        // The options view returned by initOptionMenu becomes the anchor the popup drops down
        // from.
        initOptionMenu().setOnClickListener(v -> showMainOptions(v));
        binding.rvFilterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvFilterList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        binding.rvFilterList.setItemAnimator(new DefaultItemAnimator());
        setAdapter();
        setActiveCustomerPage();
    }

    private void setActiveCustomerPage() {
        Bundle bundle = new Bundle();
        // Copies every argument so the recorded page keeps the same customer and location context,
        // then tags it with PageName FilterSizeList.
        bundle.putAll(getArguments());
        bundle.putString("PageName", "FilterSizeList");
        Utls.setCustomerActivePage(requireContext(), bundle);
    }

    private void setAdapter() {
        // The database read runs on Schedulers.io(), and only the resulting row count is delivered
        // to the main thread for the view changes.
        Observable.create(subscriber -> {
                    try {
                        subscriber.onNext(fetchData());
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // A count of 0 hides the list and shows tvNoResults. Otherwise a fresh
                            // adapter is built on the dataList field that fetchData just replaced,
                            // with this fragment as its callback.
                            if ((Integer) response == 0) {
                                binding.rvFilterList.setVisibility(View.GONE);
                                binding.tvNoResults.setVisibility(View.VISIBLE);
                            } else {
                                binding.rvFilterList.setVisibility(View.VISIBLE);
                                binding.tvNoResults.setVisibility(View.GONE);
                                adapter = new FilterSizeAdapter(getActivity(), dataList, this);
                                binding.rvFilterList.setAdapter(adapter);
                            }
                        }, Throwable::printStackTrace
                );
    }

    /**
     * dataList is written on the io thread and read on the main thread. fetchData assigns a new
     * list instead of clearing the old one.
     */
    FilterSizeAdapter adapter;
    ArrayList<JSONObject> dataList = new ArrayList<>();

    private Integer fetchData() {
        dataList = new ArrayList<>();
        // LEFT JOINs keep every customer filter-size row even without a matching system, size or
        // type; those name columns then come back NULL and are stored as "". Size and type names
        // are matched by UUID, not by the FilterSizeID or FilterTypeID columns also selected.
        String query = "SELECT cfs.CusFSPID,cfs.CusFSID,cfs.LocationID,cfs.SysID,cfs.FilterTypeID,cfs.FilterSizeID,cfs.Qty,cfs.DateCreated,cfs.DateEdited,cfs.WebSynchFlag,cfs.LastSyncDate,cfs.DataStatus,system.SystemName,fsm.FilterSizeName,ftm.FilterTypeName FROM hvac_customer_filter_size AS cfs LEFT JOIN hvac_diag_system AS system ON cfs.SysID = system.SystemID LEFT JOIN hvac_filter_size_master AS fsm ON cfs.FilterSizeUUID = fsm.FilterSizeUUID LEFT JOIN hvac_filter_type_master AS ftm ON cfs.FilterTypeUUID = ftm.FilterTypeUUID WHERE cfs.CustomerID = ?";
        ArrayList<String> args = new ArrayList<>();
        // String.valueOf turns a null CustomerID into the text "null", which is then bound as the
        // customer id.
        args.add(String.valueOf(CustomerID));
        // The location filter is added only when LocationID is non-empty. For example, "L1" gives
        // args [CustomerID, "L1"], while null or "" lists rows for every location of the customer.
        if (LocationID != null && !LocationID.isEmpty()) {
            query += " AND cfs.LocationID = ?";
            args.add(LocationID);
        }
        // NOCASE sorts system names without regard to case, and in SQLite ascending order rows
        // with a NULL SystemName come first.
        query += " ORDER BY system.SystemName COLLATE NOCASE";

        Cursor cursor = getDataBase().rawQuery(query, args.toArray(new String[0]));
        int count = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            for (int i = 0; i < count; i++) {
                try {
                    // Every column is read as text and NULL becomes "", so the adapter never sees
                    // JSON nulls. If a put throws, the loop stops, but the partly filled object is
                    // still added.
                    String value = cursor.getString(i);
                    object.put(cursor.getColumnName(i), value != null ? value : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            dataList.add(object);
        }
        // The cursor and database are closed on the io thread before the count is returned.
        cursor.close();
        closeDataBase();
        return dataList.size();
    }

    private void showMainOptions(View view) {
        view.setFocusable(true);
        // Each menu item closes the popup before starting its action.
        PopupWindow popWindow = new PopupWindow(getActivity());

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(mainParams);
        mainParams.setMargins(10, 10, 10, 10);
        // One params object is shared by both menu items, giving each the same width and vertical
        // margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 5;
        params.bottomMargin = 5;

        TextView addItem = new TextView(getActivity());
        addItem.setTextSize(16);
        addItem.setText("Add Filter");
        addItem.setPadding(2, 5, 2, 5);
        addItem.setLayoutParams(params);
        layout.addView(addItem);
        addItem.setOnClickListener(v1 -> {
            popWindow.dismiss();
            addEditFilter("");
        });

        TextView syncItem = new TextView(getActivity());
        syncItem.setTextSize(16);
        syncItem.setText("Sync");
        syncItem.setPadding(2, 5, 2, 5);
        syncItem.setLayoutParams(params);
        layout.addView(syncItem);
        syncItem.setOnClickListener(v1 -> {
            popWindow.dismiss();
            tableSync();
        });

        setRegularFont(addItem, syncItem);

        popWindow.setContentView(layout);
        popWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup opens below the anchor, shifted 100 pixels to the left.
        popWindow.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popWindow.setElevation(10);
    }

    /**
     * Add passes an empty CusFSID, and the FilterEdit callback passes the chosen row's CusFSID.
     * The customer and location ids go along as navigation arguments.
     */
    private void addEditFilter(String CusFSID) {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("CusFSID", CusFSID);
        Navigation.findNavController(requireView()).navigate(R.id.action_filterSizeListFragment_to_filterSizeAddEditFragment, bundle);
    }

    /**
     * The progress dialog opens first; simpleCallBack handles the outcome under the
     * CustomerTableSync request code, reloading and closing it on success.
     */
    private void tableSync() {
        setDialog();
        rowSync("Synchronizing All Customer Filter Size");
        new CustomerTableSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "customer_filter_size_report").downloadRefresh();
    }

    /**
     * If the row lacks FilterSizeName or CusFSID, getString throws before any sync starts and the
     * exception is only printed.
     */
    private void reportSync(JSONObject object) {
        try {
            rowSync("Synchronizing Filter Size " + object.getString("FilterSizeName"));
            new CustomerReportRowSync(getActivity(), object, this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "customer_filter_size_report", object.getString("CusFSID")).rowSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void simpleCallBack(Integer integer, String RequestCode, Object response) {
        // Code 1000 carries a row as JSON text, with FilterEdit or FilterSync as the request code.
        // Any other code is treated as a sync result, where 1 means success.
        if (integer == 1000) {
            try {
                JSONObject object = new JSONObject(response.toString());
                if (RequestCode.equalsIgnoreCase("FilterEdit")) {
                    addEditFilter(object.getString("CusFSID"));
                } else if (RequestCode.equalsIgnoreCase("FilterSync")) {
                    setDialog();
                    reportSync(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (RequestCode.equalsIgnoreCase("CustomerTableSync")) {
                // On success the list is rebuilt from the database and the dialog closed. On any
                // other value the dialog stays up and a retry button repeats the full table sync.
                if (integer == 1) {
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    // The listener is replaced on each failure, so a retry runs only the latest
                    // action.
                    btnRetry.setOnClickListener(v -> {
                        setButtonVisibility(View.INVISIBLE);
                        tableSync();
                    });
                }
            } else if (RequestCode.equalsIgnoreCase("CustomerReportRowSync")) {
                if (integer == 1) {
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    btnRetry.setOnClickListener(v -> {
                        try {
                            // On retry the failure response is parsed as the row to sync again; if
                            // it is not valid JSON, nothing is retried and the error is printed.
                            JSONObject object = new JSONObject(response.toString());
                            setButtonVisibility(View.INVISIBLE);
                            reportSync(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }
}
