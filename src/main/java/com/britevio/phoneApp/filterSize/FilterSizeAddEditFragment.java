/*
 * Screen for adding a customer filter-size record or editing one, chosen by whether the CusFSID
 * argument is non-empty. When the view is created it loads systems, filter sizes and filter types
 * from the local database on an io thread. In edit mode it also reads the saved record once to
 * preselect its values. The chosen ids and names sit in fields that the loaders, the dropdown
 * picks and the save all share. The add icons navigate to other screens whose results come back
 * through the back stack and trigger a reload. Submit checks the choices and the quantity, then
 * updates or inserts a row in hvac_customer_filter_size with WebSynchFlag 0.
 */
package com.britevio.phoneApp.filterSize;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentAddFilterSizeBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterSizeAddEditFragment extends BaseFragment implements View.OnClickListener {
    FragmentAddFilterSizeBinding binding;
    /**
     * CusFSID is the record key; in add mode saveFilter gives it a new random UUID just before the
     * insert.
     */
    String CustomerID,CusFSID;
    String LocationID,billingLocationID;
    String SystemName,FilterTypeName,FilterSizeName,Quantity;
    boolean isEdit = false;
    /**
     * Written by fetchData on the io thread and read by later loads; volatile makes that write
     * visible across threads.
     */
    volatile boolean isFetched = false;
    /**
     * An empty string means nothing is chosen. saveFilter refuses to save with an empty SystemID,
     * FilterSizeUUID or FilterTypeUUID, and the loaders preselect a row only when the matching id
     * is non-empty.
     */
    String SystemID = "",FilterTypeID="",FilterSizeID="", FilterTypeUUID="", FilterSizeUUID = "";
    int CustomerPID = 0,LocationPID = 0,IsPrimary = 0;
    /**
     * These back the three dropdowns; each loader replaces its list with a new one rather than
     * clearing it.
     */
    ArrayList<JSONObject> systemArray = new ArrayList<>();
    ArrayList<JSONObject> filerTypeArray = new ArrayList<>();
    ArrayList<JSONObject> filerSizeArray = new ArrayList<>();

    public FilterSizeAddEditFragment() {
    }

    public static FilterSizeAddEditFragment newInstance(String param1, String param2) {
        FilterSizeAddEditFragment fragment = new FilterSizeAddEditFragment();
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
            // Defaults to an empty string when the caller passed no billing location.
            billingLocationID = getArguments().getString("billingLocationID","");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            CusFSID = getArguments().getString("CusFSID");
            // Edit mode changes the title, makes getData read the saved record, and makes
            // saveFilter update instead of insert.
            isEdit = !CusFSID.isEmpty();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_filter_size, container, false);
        return binding.getRoot();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!isEdit){
            setTitle("Add Filter Size");
        }else{
            setTitle("Edit Filter Size");
        }
        initBackButton();
        // Click listeners are registered before the first load, so the dropdowns can open while
        // the lists are still loading.
        initUI();
        getData();
        observeBackStackData();
    }

    /**
     * Results from the add-system, add-size and add-type screens arrive as a "data" Bundle once the
     * recreated view has started, after onViewCreated's getData may have loaded the lists; the ids
     * are stored and getData runs again, so the loaders match these ids and show the new choice.
     */
    private void observeBackStackData() {
        try {
            NavController navController = Navigation.findNavController(requireView());
            Objects.requireNonNull(navController.getCurrentBackStackEntry()).getSavedStateHandle()
                    .<Bundle>getLiveData("data").observe(getViewLifecycleOwner(), data -> {
                        if(data.getBoolean("FromAddSystem",false)){
                            SystemID = data.getString("SystemID");
                        }
                        if(data.getBoolean("FromAddFilterSize",false)){
                            FilterSizeUUID = data.getString("FilterSizeUUID");
                        }
                        if(data.getBoolean("AddFilterType",false)){
                            FilterTypeUUID = data.getString("FilterTypeUUID");
                        }
                        getData();
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void initUI() {
        // Every listener is this fragment, and onClick tells the seven views apart by id.
        binding.tvSystem.setOnClickListener(this);
        binding.tvFilterSize.setOnClickListener(this);
        binding.tvFilterType.setOnClickListener(this);
        binding.ivSystemAdd.setOnClickListener(this);
        binding.ivFilterSizeAdd.setOnClickListener(this);
        binding.ivFilterTypeAdd.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
    }

    /**
     * Loaders run on the io thread and emit their step number. Only 4 (edit values fetched) and 5
     * (all done) are acted on, on the main thread. fetchData runs only on the first load, so later
     * loads keep the ids chosen since then.
     */
    private void getData() {
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(loadSystems()); //1
                subscriber.onNext(loadFilterSize()); //2
                subscriber.onNext(loadFilterType()); //3
                if(isEdit){
                    // Step 4 is emitted in both cases, so on every edit-mode load the subscriber
                    // rewrites the four fields from the stored name and quantity fields. A name
                    // that a loader just matched from a back-stack id is therefore the one shown.
                    subscriber.onNext(isFetched ? 4 : fetchData()); //4
                }
                subscriber.onNext(5);
                subscriber.onCompleted();
            } catch (Exception e) {
                // Any exception from a loader or from fetchData ends the sequence here, and the
                // error handler also hides the progress bar.
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The Observable carries plain objects, so each value is cast back to the int
                    // step number.
                    if(isEdit && (int) data == 4){
                        binding.tvSystem.setText(SystemName);
                        binding.tvFilterSize.setText(FilterSizeName);
                        binding.tvFilterType.setText(FilterTypeName);
                        binding.etQuantity.setText(Quantity);
                    }
                    if((int) data == 5){
                        hideView(binding.progressBar);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideView(binding.progressBar);
                });
    }

    /**
     * Turns each master row into a JSONObject keyed by column name. If FilterTypeUUID is set, the
     * row whose UUID matches it, ignoring case, becomes the current choice: its name, text and
     * tag.
     */
    private Integer loadFilterType() {
        filerTypeArray = new ArrayList<>();
        // The name is aliased DisplayName because the dropdown click handler reads that key for
        // all three lists.
        String selectQuery = "SELECT FilterTypeID, FilterTypeName as DisplayName,FilterTypeUUID" +
                " FROM hvac_filter_type_master ORDER BY FilterTypeName COLLATE NOCASE ";
        Cursor c = getDataBase().rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            JSONObject pObject = new JSONObject();
            try {
                int col = c.getColumnCount();
                for (int i = 0; i < col; i++) {
                    String value = c.getString(i);
                    // A null column is stored as "", so the later getString calls and comparisons
                    // do not fail on it.
                    if (value == null) value = "";
                    pObject.put(c.getColumnName(i), value);
                }
                if(!FilterTypeUUID.isEmpty() && pObject.getString("FilterTypeUUID").equalsIgnoreCase(FilterTypeUUID)){
                    FilterTypeName = pObject.get("DisplayName").toString();
                    // This runs on the io thread inside getData, so the text is set on the main thread.
                    binding.tvFilterType.post(() -> binding.tvFilterType.setText(FilterTypeName));
                    binding.tvFilterType.setTag(pObject);
                    // The field takes the row's own spelling, so a stored "abc" that matched "ABC"
                    // becomes "ABC".
                    FilterTypeUUID = pObject.getString("FilterTypeUUID");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The row is added even if the try block failed part way, in which case it may lack
            // some keys.
            filerTypeArray.add(pObject);
        }
        // The cursor is closed before the database handle is released.
        c.close();
        closeDataBase();
        return 3;
    }

    /**
     * Same steps as loadFilterType, but it matches on FilterSizeUUID and fills the filter-size
     * field.
     */
    private Integer loadFilterSize() {
        filerSizeArray = new ArrayList<>();
        String selectQuery = "SELECT FilterSizeID, FilterSizeName as DisplayName,FilterSizeUUID" +
                " FROM hvac_filter_size_master ORDER BY FilterSizeName COLLATE NOCASE ";
        Cursor c = getDataBase().rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            JSONObject pObject = new JSONObject();
            try {
                int col = c.getColumnCount();
                for (int i = 0; i < col; i++) {
                    String value = c.getString(i);
                    if (value == null) value = "";
                    pObject.put(c.getColumnName(i), value);
                }
                // The match uses the UUID, not FilterSizeID, ignoring case.
                if(!FilterSizeUUID.isEmpty() && pObject.getString("FilterSizeUUID").equalsIgnoreCase(FilterSizeUUID)){
                    FilterSizeName = pObject.get("DisplayName").toString();
                    binding.tvFilterSize.post(() -> binding.tvFilterSize.setText(FilterSizeName));
                    binding.tvFilterSize.setTag(pObject);
                    FilterSizeUUID = pObject.getString("FilterSizeUUID");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            filerSizeArray.add(pObject);
        }
        c.close();
        closeDataBase();
        return 2;
    }

    /**
     * Lists this customer's systems at the location and, when a billing location is present, at
     * the billing location as well.
     */
    private Integer loadSystems() {
        systemArray = new ArrayList<>();
        // The statement stays open after "AND" so one of the two location conditions below can be
        // appended.
        String selectQuery = "SELECT ID ,SystemID,Status, SystemName as DisplayName FROM hvac_diag_system WHERE CustomerID = ? AND ";
        String[] args;
        if (billingLocationID == null) {
            selectQuery += "LocationID = ?";
            // The number of values in args must equal the number of ? placeholders: two in this
            // branch, three in the other.
            args = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)};
        } else {
            selectQuery += "(LocationID = ? OR LocationID = ?)";
            args = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID), billingLocationID};
        }
        // GROUP BY SystemID collapses rows that share a SystemID into one, so a system found at
        // both locations appears once.
        selectQuery += " GROUP BY SystemID ORDER BY SystemName COLLATE NOCASE";
        Cursor c = getDataBase().rawQuery(selectQuery, args);
        while (c.moveToNext()) {
            JSONObject pObject = new JSONObject();
            try {
                int col = c.getColumnCount();
                for (int i = 0; i < col; i++) {
                    String value = c.getString(i);
                    if (value == null) value = "";
                    pObject.put(c.getColumnName(i), value);
                }
                // Matches on SystemID, set either by fetchData or by a result from the add-system
                // screen.
                if(!SystemID.isEmpty() && pObject.getString("SystemID").equalsIgnoreCase(SystemID)){
                    SystemName = pObject.get("DisplayName").toString();
                    binding.tvSystem.post(() -> binding.tvSystem.setText(SystemName));
                    binding.tvSystem.setTag(pObject);
                    SystemID = pObject.getString("SystemID");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            systemArray.add(pObject);
        }
        c.close();
        closeDataBase();
        return 1;
    }

    /**
     * LEFT JOINs let the record load even when its system, size or type master row is missing. The
     * name for that row then comes back null, and setText(null) shows empty text.
     */
    private Integer fetchData() {
        String query = "SELECT cfs.CusFSPID,cfs.CusFSID,cfs.LocationID,cfs.SysID as SystemID,cfs.FilterTypeID,cfs.FilterTypeUUID,cfs.FilterSizeID,cfs.FilterSizeUUID,cfs.Qty," +
                "cfs.DateCreated,cfs.DateEdited,cfs.WebSynchFlag,cfs.LastSyncDate,cfs.DataStatus,system.SystemName,fsm.FilterSizeName," +
                "ftm.FilterTypeName FROM hvac_customer_filter_size AS cfs LEFT JOIN hvac_diag_system AS system ON cfs.SysID = system.SystemID " +
                "LEFT JOIN hvac_filter_size_master AS fsm ON cfs.FilterSizeUUID = fsm.FilterSizeUUID " +
                "LEFT JOIN hvac_filter_type_master AS ftm ON cfs.FilterTypeUUID = ftm.FilterTypeUUID " +
                "WHERE cfs.CusFSID = ? AND cfs.CustomerID = ?";

        // The record must match both its CusFSID and the current customer.
        Cursor c = getDataBase().rawQuery(query, new String[]{String.valueOf(CusFSID), String.valueOf(CustomerID)});
        // If no row matches, the fields keep their values, yet isFetched is still set and step 4
        // is still returned.
        if (c.moveToFirst()) {
            SystemName = c.getString(c.getColumnIndexOrThrow("SystemName"));
            FilterSizeName = c.getString(c.getColumnIndexOrThrow("FilterSizeName"));
            FilterTypeName = c.getString(c.getColumnIndexOrThrow("FilterTypeName"));
            Quantity = c.getString(c.getColumnIndexOrThrow("Qty"));
            // SystemID is read from cfs.SysID through the alias in the query.
            SystemID = c.getString(c.getColumnIndexOrThrow("SystemID"));
            FilterTypeID = c.getString(c.getColumnIndexOrThrow("FilterTypeID"));
            FilterSizeID = c.getString(c.getColumnIndexOrThrow("FilterSizeID"));
            FilterTypeUUID = c.getString(c.getColumnIndexOrThrow("FilterTypeUUID"));
            FilterSizeUUID = c.getString(c.getColumnIndexOrThrow("FilterSizeUUID"));
        }
        c.close();
        closeDataBase();
        isFetched = true;
        return 4;
    }

    /**
     * The checks run in order (system, size, type, quantity), and the first failure shows a toast
     * and returns without writing anything.
     */
    private void saveFilter() {
        // The quantity is read as typed and saved as text; only emptiness is checked.
        Quantity = binding.etQuantity.getText().toString();
        if(SystemID.isEmpty()){
            showToast("Please Select System");
            return;
        }
        if(FilterSizeUUID.isEmpty()){
            showToast("Please Select Filter Size");
            return;
        }
        if(FilterTypeUUID.isEmpty()){
            showToast("Please Select Filter Type");
            return;
        }
        if(Quantity.isEmpty()){
            showToast("Quantity Cannot be Empty");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("SysID",SystemID);
        values.put("FilterTypeID",FilterTypeID);
        values.put("FilterSizeID",FilterSizeID);
        values.put("CustomerID",CustomerID);
        values.put("LocationID",LocationID);
        values.put("Qty",Quantity);
        // DateEdited and the editor fields are written in both modes, while the created and
        // added-by fields are written only on insert.
        values.put("DateEdited", InvoiceUtls.getCurrentDateTime());
        values.put("FilterTypeUUID",FilterTypeUUID);
        values.put("FilterSizeUUID",FilterSizeUUID);
        // A value of 0 is written on every save, whether it adds or edits the record.
        values.put("WebSynchFlag",0);
        values.put("EditByID",Technician.getInstance(getActivity()).getID());
        values.put("EditByUName",Technician.getInstance(getActivity()).getName());

        if(isEdit){
            // The update is matched by CusFSID alone and overwrites the system, size, type,
            // location and quantity columns.
            getDataBase().update("hvac_customer_filter_size", values, "CusFSID = ?", new String[]{CusFSID});
        }else{
            CusFSID = UUID.randomUUID().toString();
            values.put("CusFSID",CusFSID);
            values.put("DateCreated", InvoiceUtls.getCurrentDateTime());
            values.put("AddByID", Technician.getInstance(getActivity()).getID());
            values.put("AddByUName", Technician.getInstance(getActivity()).getName());
            getDataBase().insert("hvac_customer_filter_size", null, values);
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // The numbers 1, 2 and 3 passed to showDropdown select the system, size and type lists
        // there.
        switch (view.getId()) {
            case R.id.ivSystemAdd:
                addSystem();
                break;
            case R.id.ivFilterSizeAdd:
                addFilterSize();
                break;
            case R.id.ivFilterTypeAdd:
                addFilterType();
                break;
            case R.id.tvSystem:
                showDropdown(binding.tvSystem,1);
                break;
            case R.id.tvFilterSize:
                showDropdown(binding.tvFilterSize,2);
                break;
            case R.id.tvFilterType:
                showDropdown(binding.tvFilterType,3);
                break;
            case R.id.btnSubmit:
                saveFilter();
                break;
        }
    }

    /**
     * Passes the same customer and location values this screen received. The result comes back as
     * the saved-state "data" Bundle that observeBackStackData reads.
     */
    private void addFilterType() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID",CustomerID);
        bundle.putString("LocationID",LocationID);
        bundle.putString("billingLocationID",billingLocationID);
        bundle.putInt("CustomerPID",CustomerPID);
        bundle.putInt("LocationPID",LocationPID);
        bundle.putInt("IsPrimary",IsPrimary);
        bundle.putBoolean("isFromFilter",true);
        Navigation.findNavController(requireView()).navigate(R.id.action_filterSizeAddEditFragment_to_filterTypeAddFragment,bundle);
    }

    /**
     * Builds the same bundle as addFilterType; only the navigation action differs.
     */
    private void addFilterSize() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID",CustomerID);
        bundle.putString("LocationID",LocationID);
        bundle.putString("billingLocationID",billingLocationID);
        bundle.putInt("CustomerPID",CustomerPID);
        bundle.putInt("LocationPID",LocationPID);
        bundle.putInt("IsPrimary",IsPrimary);
        bundle.putBoolean("isFromFilter",true);
        Navigation.findNavController(requireView()).navigate(R.id.action_filterSizeAddEditFragment_to_filterSizeAddFragment,bundle);
    }

    /**
     * Builds the same bundle again, going to the add-system screen; its result sets SystemID when
     * FromAddSystem is true.
     */
    private void addSystem() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID",CustomerID);
        bundle.putString("LocationID",LocationID);
        bundle.putString("billingLocationID",billingLocationID);
        bundle.putInt("CustomerPID",CustomerPID);
        bundle.putInt("LocationPID",LocationPID);
        bundle.putInt("IsPrimary",IsPrimary);
        bundle.putBoolean("isFromFilter",true);
        Navigation.findNavController(requireView()).navigate(R.id.action_filterSizeAddEditFragment_to_addSystemFragment,bundle);
    }

    /**
     * Opens a popup list under the text view, as wide as the view, and flips the arrow icon up
     * until the popup closes.
     */
    private void showDropdown(TextView textview, int type) {
        textview.setFocusable(true);
        int X;
        X = textview.getWidth();
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        // The adapter gets a copy, a snapshot of the list at the moment the dropdown opens.
        ArrayList<JSONObject> selectedTypeArray = new ArrayList<>();
        if(type == 1){
            selectedTypeArray.addAll(systemArray);
        }else if(type == 2){
            selectedTypeArray.addAll(filerSizeArray);
        }else{
            selectedTypeArray.addAll(filerTypeArray);
        }
        PopupWindow popupWindow = new PopupWindow(getActivity());

        LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.popup_layout_esm,layout);
        ListView list = customView.findViewById(R.id.list);
        DropDownAdapter mAdapter = new DropDownAdapter(getActivity(),selectedTypeArray);
        list.setAdapter(mAdapter);
        // A pick stores the whole row object as the view's tag and copies its ids into the fields
        // that saveFilter reads. A system pick sets only SystemID and the name, while size and
        // type picks also set both the ID and the UUID.
        list.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject object = mAdapter.getItem(position);
            try {
                textview.setTag(object);
                if(type == 1){
                    SystemID = object.getString("SystemID");
                    SystemName = object.get("DisplayName").toString();
                    textview.setText(SystemName);
                }else if(type == 2){
                    FilterSizeName = object.get("DisplayName").toString();
                    FilterSizeID = object.get("FilterSizeID").toString();
                    FilterSizeUUID = object.get("FilterSizeUUID").toString();
                    textview.setText(FilterSizeName);
                }else{
                    FilterTypeName = object.getString("DisplayName");
                    FilterTypeID = object.getString("FilterTypeID");
                    FilterTypeUUID = object.getString("FilterTypeUUID");
                    textview.setText(FilterTypeName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            popupWindow.dismiss();
        });
        popupWindow.setContentView(customView);
        popupWindow.setWidth(X);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(textview);
        // Restores the down arrow however the popup closes, whether by a pick or by an outside
        // touch.
        popupWindow.setOnDismissListener(() -> textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
    }
}
