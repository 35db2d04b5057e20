/*
 * Lists a customer's systems for one location, or for that location plus a billing location, in a
 * two-column grid. The grid is built from a local query that joins each system with its equipment.
 * onCreate copies the customer and location keys from the arguments, and the query, the add-system
 * screen and the table sync all use them. fetchData runs on an io thread and replaces dataList and
 * cloudCount; the main thread then installs a new adapter or shows the empty label. simpleCallBack
 * reloads the list or offers a retry after a sync, and opens a system's equipment list on a
 * SystemView response.
 */
package com.britevio.phoneApp.systemEquipment;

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
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentSystemListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Passed as the callback to both SystemAdapter and CustomerTableSync, so their results arrive on
 * simpleCallBack.
 */
public class SystemListFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

    /**
     * Returns a fragment with an empty argument bundle, so onCreate leaves the key strings null
     * and the PIDs at 0.
     */
    public static SystemListFragment newInstance(String param1, String param2) {
        SystemListFragment fragment = new SystemListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * CustomerID and LocationID filter the system query; a non-null billingLocationID adds a
     * second location to it.
     */
    String CustomerID, LocationID, billingLocationID;
    /**
     * These stay 0 when an argument key is missing, because Bundle.getInt falls back to 0.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    FragmentSystemListBinding binding;
    /**
     * fetchData replaces this with a new list on the io thread, and it is then handed to a new
     * adapter on the main thread.
     */
    ArrayList<JSONObject> dataList = new ArrayList<>();
    SystemAdapter adapter;
    /**
     * Filled by fetchData from refreshSyncButtons and read by showMainOptions to label the sync
     * item; it is 0 until the first load completes.
     */
    int cloudCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every key field keeps its default, null or 0.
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_system_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Equipment / System");
        initBackButton();
        // The menu view returned by the base class opens the options popup when clicked.
        initOptionMenu().setOnClickListener(v -> showMainOptions(v));
        binding.rvSystemList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // setAdapter returns at once; the query itself finishes later on an io thread.
        setAdapter();
        setActiveCustomerPage();
    }

    private void setActiveCustomerPage() {
        Bundle args = new Bundle();
        // Copies every incoming argument and adds PageName, so Utls records this list together
        // with its customer and location keys.
        args.putAll(getArguments());
        args.putString("PageName","SystemList");
        Utls.setCustomerActivePage(requireContext(),args);
    }

    /**
     * Runs the query on the io scheduler and only touches views on the main thread. Errors are
     * printed and leave the list as it was.
     */
    private void setAdapter() {
        Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
            try {
                subscriber.onNext(fetchData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            // A zero row count hides the grid and shows the no-results label; any adapter from an
            // earlier load stays attached.
            if (integer == 0) {
                binding.rvSystemList.setVisibility(View.GONE);
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                binding.rvSystemList.setVisibility(View.VISIBLE);
                binding.tvNoResults.setVisibility(View.GONE);
                // A new adapter is built each time so that it receives the list object fetchData
                // just created.
                adapter = new SystemAdapter(getActivity(), dataList, this);
                binding.rvSystemList.setAdapter(adapter);
            }
        }, Throwable::printStackTrace);
    }

    private Integer fetchData() {
        dataList = new ArrayList<>();
        // GROUP_CONCAT joins one system's equipment IDs, sync dates and sync flags into
        // comma-separated strings. The LEFT JOIN keeps systems that have no equipment; for them
        // these concatenated columns come back NULL.
        String query = "SELECT tbl1.ID AS SysID,tbl1.SystemID,tbl1.Status, tbl1.SystemName,tbl1.LocationID, tbl1.LastSyncDate AS SysLastSyncDate,GROUP_CONCAT(tbl2.LastSyncDate,',') AS EQLastSyncDate, tbl1.WebSynchFlag AS SystemWebSynchFlag,GROUP_CONCAT(tbl2.WebSynchFlag, ',') AS EquipWebSynchFlag,tbl1.DataStatus AS SystemDataStatus, GROUP_CONCAT(tbl2.ID, ',') AS EqID,GROUP_CONCAT(tbl2.EquipmentID, ',') AS EquipmentID " +
                " FROM hvac_diag_system as tbl1 " +
                " LEFT JOIN hvac_diag_equipment tbl2 ON tbl1.SystemID=tbl2.SystemID " +
                " WHERE tbl1.CustomerID = ? AND ";

        String where = "tbl1.LocationID = ?";
        // Placeholders bind in SQL order: customer first, then location.
        String[] selectionArgs = {String.valueOf(CustomerID), String.valueOf(LocationID)};
        // With a billing location, for example LocationID 12 and billingLocationID 7, the
        // arguments become customer, 12, 7, and systems at either location are listed.
        if (billingLocationID != null) {
            where = "(tbl1.LocationID = ? OR tbl1.LocationID = ?)";
            selectionArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID), billingLocationID};
        }

        // GROUP BY SystemID folds the joined equipment rows into one row per system, and NOCASE
        // sorts names without regard to letter case.
        query = query + where + " " +
                "GROUP BY tbl1.SystemID ORDER BY tbl1.SystemName COLLATE NOCASE ";

        Cursor cursor = getDataBase().rawQuery(query, selectionArgs);
        int columnCount = cursor.getColumnCount();
        // Each result row becomes a JSONObject keyed by column alias, such as SysID or
        // EquipmentID.
        while (cursor.moveToNext()) {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < columnCount; i++) {
                try {
                    String value = cursor.getString(i);
                    // NULL columns, such as the equipment fields of a system with no equipment,
                    // are stored as empty strings.
                    if (value == null) value = "";
                    obj.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure stops filling this row, but the partly filled object is still
                    // added below.
                    break;
                }
            }
            dataList.add(obj);
        }
        cursor.close();
        // The cursor is closed before the shared database is released.
        closeDataBase();

        // This runs on the io thread, so the popup sees the new count only after this load
        // completes.
        cloudCount =  refreshSyncButtons("SystemEquipment",LocationID,LocationPID);

        // The row count goes to the subscriber rather than the list; zero selects the empty state.
        return dataList.size();
    }

    /**
     * Builds a two-item popup anchored under the menu view: Create System, and a sync item whose
     * label depends on cloudCount.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(25, 10, 25, 10);
        ll.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(relativeParams);
        // The margins are set on the same params object after it is attached, so they still apply
        // when the layout is measured.
        relativeParams.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvparams.topMargin = 5;
        tvparams.bottomMargin = 5;

        TextView createNew = new TextView(getActivity());
        createNew.setTextSize(16);
        createNew.setText("Create System");
        createNew.setLayoutParams(tvparams);
        createNew.setPadding(2, 5, 2, 5);
        ll.addView(createNew);
        createNew.setOnClickListener(view -> {
            popup.dismiss();
            addSystem();
        });

        TextView sync = new TextView(getActivity());
        sync.setTextSize(16);
        // With cloudCount 3 the label reads Download (3) More Records, and with 0 it reads Sync;
        // both run the same tableSync.
        if(cloudCount == 0) sync.setText("Sync");
        else sync.setText("Download (" + cloudCount + ") More Records");
        sync.setLayoutParams(tvparams);
        sync.setPadding(2, 5, 2, 5);
        ll.addView(sync);
        sync.setOnClickListener(view -> {
            popup.dismiss();
            tableSync();
        });

        popup.setContentView(ll);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown 100 pixels to the left of the anchor; elevation is set after the popup is already
        // showing.
        popup.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popup.setElevation(10);
    }

    /**
     * Passes the add-system screen the same customer and location keys this list was opened with,
     * plus an empty SystemID and the location drop-down flag.
     */
    private void addSystem() {
        Bundle args = new Bundle();
        args.putString("CustomerID", CustomerID);
        args.putString("LocationID", LocationID);
        args.putString("billingLocationID", billingLocationID);
        args.putInt("CustomerPID", CustomerPID);
        args.putInt("LocationPID", LocationPID);
        args.putInt("IsPrimary", IsPrimary);
        args.putString("SystemID", "");
        args.putBoolean("showLocationDropDown", true);
        Navigation.findNavController(requireView()).navigate(R.id.action_systemListFragment_to_addSystemFragment, args);
    }

    /**
     * Shows the progress dialog, then starts a download refresh of the SystemEquipment table; the
     * outcome is handled in simpleCallBack's CustomerTableSync branch.
     */
    private void tableSync() {
        setDialog();
        rowSync("Synchronizing All System/Equipment");
        CustomerTableSync customerTableSync = new CustomerTableSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "SystemEquipment");
        customerTableSync.downloadRefresh();
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Status 1000 carries a JSON response. A parse error, or a missing SystemID or SystemName
        // key, is printed and no navigation happens.
        if (status == 1000) {
            try {
                JSONObject data = new JSONObject(response.toString());
                if (requestCode.equalsIgnoreCase("SystemView")) {
                    Bundle args = new Bundle();
                    args.putString("CustomerID", CustomerID);
                    args.putString("LocationID", LocationID);
                    args.putString("billingLocationID", billingLocationID);
                    args.putInt("CustomerPID", CustomerPID);
                    args.putInt("LocationPID", LocationPID);
                    args.putInt("IsPrimary", IsPrimary);
                    // The equipment list opens scoped to the system named in the response, with
                    // the same customer and location keys.
                    args.putString("SystemID", data.getString("SystemID"));
                    args.putString("SystemName", data.getString("SystemName"));
                    Navigation.findNavController(requireView()).navigate(R.id.action_systemListFragment_to_equipmentListFragment, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode.equalsIgnoreCase("CustomerTableSync")) {
            // Success reloads the list, which also refreshes cloudCount, and only then closes the
            // dialog. Any other status keeps the dialog open and shows the retry button.
            if (status == 1) {
                setAdapter();
                dismissDialog();
            } else {
                setButtonVisibility(0); //set to View.Visible
                // Each failure installs a new listener that hides the button and repeats the whole
                // sync.
                btnRetry.setOnClickListener(view -> {
                    setButtonVisibility(4);//set to View.INVISIBLE
                    tableSync();
                });
            }
        }
    }
}
