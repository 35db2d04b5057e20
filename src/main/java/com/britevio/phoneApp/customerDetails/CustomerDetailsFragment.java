/*
 * Shows one customer's detail screen. It works out which service location is active, loads that
 * location's local record counts and sync flags from SQLite, and lays them out as a two-column
 * grid of menu cards that open per-topic screens with a shared argument bundle. Queries run on an
 * RxJava io scheduler and their results are applied on the main thread; the customer row, the
 * location list, the count row and the latest activity are kept in fields that later UI steps
 * read. Choosing a location drives everything: selectLocation stores that location's IDs and then
 * refreshes the counts and recent activity. The options popup starts a CustomerLocationSync, which
 * reports back through simpleCallBack to reload the screen or offer a retry.
 */
package com.britevio.phoneApp.customerDetails;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.CustomerTableItem;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentCustomerDetailsBinding;
import com.britevio.p3phoneapp.databinding.ItemCustomerTablesBinding;
import com.britevio.p3phoneapp.databinding.ItemRecentActivityBinding;
import com.britevio.p3phoneapp.databinding.PopupLayoutSearchableBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerLocationSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.adapter.CustomDropDownAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as its own click listener for the two location labels and the Next button. It is also the
 * SimpleCallback that CustomerLocationSync calls with a status, the request code
 * "CustomerLocationSync" and a step name.
 */
public class CustomerDetailsFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    /**
     * CustomerID must be non-empty for the screen to be usable. LocationID stays empty until a
     * location is chosen, and an empty LocationID is what keeps the location picker visible and
     * the menu grid hidden.
     */
    String CustomerID = "", LocationID = "", billingLocationID = "", locLastSyncDate;
    /**
     * CustomerPID, LocationPID and IsPrimary are copied from the chosen location row. They are
     * forwarded in every navigation bundle and sync request, and IsPrimary is 1 for the primary
     * location.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0, locDataStatus;
    /**
     * customerName may arrive empty in the arguments; getCustomerData then fills it from
     * DealerPriority. locationName holds the chosen row's display text.
     */
    String customerName = "", locationName = "";
    String lastUploadedDate = "";
    /**
     * Parsed from the customer row's DoNotEmail column and passed on to the menu, invoice and
     * diagnostics screens.
     */
    int DoNotEmailFlag = 0;
    /**
     * Kept from onCreateView so that menu cards and recent-activity rows can be inflated later,
     * outside the view-creation call.
     */
    LayoutInflater layoutInflater;
    FragmentCustomerDetailsBinding binding;
    /**
     * Rebuilt by setMenus with twelve cards whose menuId values 0 to 11 are the cases that
     * onSelectMenu switches on.
     */
    ArrayList<CustomerTableItem> menuList = new ArrayList<>();
    /**
     * Holds one JSONObject per non-billing location of the customer, primary first.
     * getLocationData assigns a fresh list on each call, so a loop or popup that already holds the
     * old list keeps iterating that one.
     */
    ArrayList<JSONObject> locationArray = new ArrayList<>();
    /**
     * Filled by getRecentActivity, whose query ends in LIMIT 1, so it holds zero or one entry.
     */
    ArrayList<JSONObject> recentActivityArray = new ArrayList<>();
    /**
     * Holds every column of the hvac_customer row as a string, with SQL NULL stored as an empty
     * string.
     */
    JSONObject selectedCustomer = new JSONObject();
    /**
     * Single-row result of getLocationDetails with one integer per column alias. setMenus reads it
     * for the local counts and the sync-status values.
     */
    JSONObject tableObj = new JSONObject();
    /**
     * A value of 1 shows the equipment count on the Equipment/System card; any other value shows
     * the system count. initUI replaces this default with the dealer setting.
     */
    int ShowEquipOrSysCount = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every ID keeps its default, and checkLocationSelected later reports
        // the missing customer.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            CustomerPID = getArguments().getInt("CustomerPID");
            customerName = getArguments().getString("CustomerName");
            // A LocationID is taken from the arguments only when the caller reports exactly one
            // location or is returning from a location edit. Otherwise the field stays empty and
            // the user must pick a location.
            if (getArguments().getInt("locationCount") == 1 || getArguments().getBoolean("IsFromLocationEdit", false)) {
                LocationID = getArguments().getString("LocationID");
            }
        }
        // Runs after the arguments are read, so it receives the resolved CustomerID and LocationID
        // rather than the empty defaults.
        initialiseCrashlytics("CustomerDetailsFragment", CustomerID, LocationID, "");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because nearly every method in the fragment reaches its
        // views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_details, container, false);
        layoutInflater = inflater;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI needs the binding created in onCreateView, so it runs only once the view exists.
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen so that counts changed on screens opened from the
        // menu show up. getLocationData runs synchronously here, so setMenus, which runs later on
        // the main thread, reads a current locationArray. On first display this repeats the
        // customer load that initUI already started.
        getCustomerInfo();
        getLocationData();
        refreshCustomerData();
    }

    private void initUI() {
        setTitle(customerName);
        // Chooses between the location picker and the menu grid based on LocationID, and starts
        // loading the location list if it is still empty.
        checkLocationSelected();
        getCustomerInfo();
        initBackButton();
        initOptionMenu().setOnClickListener(this::showOptions);
        // This runs after checkLocationSelected, so the icon starts hidden even when a location is
        // already set. It becomes visible again when selectLocation or setRecentActivity calls
        // checkRecentActivityVisibility.
        showOptionMenu(false);
        binding.tvLocation.setOnClickListener(this);
        binding.tvInitLocation.setOnClickListener(this);
        binding.btnLocNext.setOnClickListener(this);
        setActiveCustomerPage();
        // Read synchronously within initUI, before any background result reaches the main thread.
        // setMenus therefore always sees the dealer's value.
        ShowEquipOrSysCount = Dealer.getInstance(requireContext()).getShowEquipOrSysCount();
    }

    private void setActiveCustomerPage() {
        Bundle arguments = new Bundle();
        // Copies all incoming arguments and tags them with PageName "Customer" before passing them
        // to Utls.setCustomerActivePage.
        arguments.putAll(getArguments());
        arguments.putString("PageName", "Customer");
        Utls.setCustomerActivePage(requireContext(), arguments);
    }

    /**
     * Loads the customer row in the background, then updates the do-not-service styling on the
     * main thread. A failed query is only printed, so it is not reported on screen.
     */
    private void getCustomerInfo(){
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(getCustomerData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The emitted value is ignored. What matters is that getCustomerData has finished,
            // because it replaces selectedCustomer before modifyUi reads it.
            modifyUi();
        }, Throwable::printStackTrace);
    }

    private void modifyUi() {
        try {
            // DoNotService is stored as a string, and JSONObject.getInt converts "1" to 1. If the
            // column is absent, the JSONException below leaves the colours as they were.
            if(selectedCustomer.getInt("DoNotService") == 1){
                // The picker row is tinted only while it is showing, whereas the white branch
                // resets it unconditionally.
                if(binding.llInitLocation.getVisibility() == View.VISIBLE){
                    binding.llInitLocation.setBackgroundColor(getResources().getColor(R.color.do_not_service));
                }
                binding.locationHolder.setBackgroundColor(getResources().getColor(R.color.do_not_service));
                binding.llDns.setVisibility(View.VISIBLE);
                binding.recentHistory.setBackgroundColor(getResources().getColor(R.color.do_not_service));
            }else {
                binding.llDns.setVisibility(View.GONE);
                binding.llInitLocation.setBackgroundColor(getResources().getColor(R.color.white));
                binding.locationHolder.setBackgroundColor(getResources().getColor(R.color.white));
                binding.recentHistory.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showOptionMenu(boolean visible) {
        if(visible) {
            binding.getRoot().findViewById(R.id.ivOptions).setVisibility(View.VISIBLE);
        } else{
            // INVISIBLE rather than GONE keeps the icon's space, so the surrounding views keep
            // their positions.
            binding.getRoot().findViewById(R.id.ivOptions).setVisibility(View.INVISIBLE);
        }
    }

    private void checkLocationSelected() {
        if (CustomerID == null || CustomerID.equals("")) {
            showToast("Please Select Customer");
            dismiss();
        }

        // An empty LocationID shows the picker row and hides the location header and the menu
        // grid. INVISIBLE keeps the space for both reserved.
        if (LocationID == null || LocationID.isEmpty()) {
            binding.llInitLocation.setVisibility(View.VISIBLE);
            binding.locationHolder.setVisibility(View.INVISIBLE);
            binding.menuHolder.setVisibility(View.INVISIBLE);
        } else {
            binding.llInitLocation.setVisibility(View.GONE);
            binding.locationHolder.setVisibility(View.VISIBLE);
            binding.menuHolder.setVisibility(View.VISIBLE);
        }

        // Sets the options icon and the recent-activity block from the picker visibility that was
        // just set.
        checkRecentActivityVisibility();
        // An empty list starts the background load, which may select a location automatically.
        // When the list is already present, a set LocationID whose label is still blank is
        // selected directly.
        if (locationArray.size() == 0) {
            getLocation();
        } else{
            // selectLocation fills tvLocation before it calls back into this method, so once the
            // label holds text this branch does not select again.
            if(binding.tvLocation.getText().length() == 0 && !LocationID.isEmpty()) {
                selectLocation(LocationID);
            }
        }
    }

    /**
     * Loads the locations in the background. Then, on the main thread, it puts the primary
     * location into the picker and decides whether a location can be selected without user input.
     */
    private void getLocation() {
        Observable.create(subscriber -> {
            try {
                // getLocationData rebuilds locationArray on the io thread and always emits 1.
                subscriber.onNext(getLocationData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // While the picker is showing, the primary location is preloaded into both labels and
            // tags, so pressing Next works without opening the drop-down. IsPrimary is compared as
            // a string; getString turns the stored int 1 into "1".
            if (binding.llInitLocation.getVisibility() == View.VISIBLE) {
                if (locationArray.size() > 0) {
                    try {
                        for (JSONObject item : locationArray) {
                            if (item.getString("IsPrimary").equalsIgnoreCase("1")) {
                                binding.tvInitLocation.setText(item.getString("DisplayName"));
                                binding.tvLocation.setText(item.getString("DisplayName"));
                                binding.llInitLocation.setTag(item);
                                binding.tvInitLocation.setTag(item);
                                binding.tvLocation.setTag(item);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Because o is always 1, this takes the single-location path whenever exactly one
            // location exists: that location's ID becomes LocationID and is selected. With several
            // locations, a LocationID carried in from the arguments is selected instead.
            if ((int) o == 1 && locationArray.size() == 1) {
                try {
                    LocationID = locationArray.get(0).getString("LocationID");
                    selectLocation(LocationID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else{
                if(!LocationID.isEmpty()) {
                    selectLocation(LocationID);
                }
            }
            // With more than one location the user has to choose, so the progress indicator is
            // hidden here. After a selection, refreshCustomerData hides it once recent activity
            // has loaded.
            if(locationArray.size() > 1) {
                showProgress(binding.progressBar, false);
            }
        }, Throwable::printStackTrace);
    }

    private void selectLocation(String locID) {
        try {
            for (JSONObject item : locationArray) {
                // The ID is matched case-insensitively. An ID that is not in locationArray leaves
                // every field and view unchanged.
                if (item.getString("LocationID").equalsIgnoreCase(locID)) {
                    // Copies the row's identifiers into the fields that onSelectMenu, the sync
                    // request and the count query read.
                    IsPrimary = item.getInt("IsPrimary");
                    LocationPID = item.getInt("ID");
                    // Every caller sets LocationID to locID first. checkLocationSelected below
                    // therefore hides the picker again and shows the header and menu grid.
                    binding.llInitLocation.setVisibility(View.VISIBLE);
                    binding.tvLocation.setText(item.getString("DisplayName"));
                    binding.tvInitLocation.setText(item.getString("DisplayName"));
                    locationName = item.getString("DisplayName");
                    binding.tvLocation.setTag(item);
                    binding.tvInitLocation.setTag(item);
                    checkLocationSelected();
                    // Records the customer and location pair through the inherited
                    // setActiveCustomer.
                    setActiveCustomer(CustomerID, locID);
                    // Reloads locationArray synchronously, then starts the background count and
                    // activity queries for the new location. The break stops the loop at the first
                    // match, and the loop keeps iterating the list it started with.
                    getLocationData();
                    refreshCustomerData();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the customer row for CustomerID into selectedCustomer and DoNotEmailFlag. It runs on
     * the io thread, started from getCustomerInfo.
     */
    private Integer getCustomerData() {
        String Query = "SELECT * FROM hvac_customer WHERE CustomerID = ?";
        // Appending an empty string turns a null CustomerID into the text "null" rather than a
        // null bind argument.
        String[] arr = new String[]{CustomerID + ""};
        Cursor cursor = getDataBase().rawQuery(Query, arr);
        int columnIndex = cursor.getColumnCount();
        // Each row starts a fresh selectedCustomer, so if several rows share the CustomerID the
        // last one wins.
        while (cursor.moveToNext()) {
            selectedCustomer = new JSONObject();
            try {
                for (int i = 0; i < columnIndex; i++) {
                    String colName = cursor.getColumnName(i);
                    String value = cursor.getString(i);
                    if (value == null) {
                        value = "";
                    }
                    selectedCustomer.put(colName, value);
                }

                // A DoNotEmail value that is not an integer string, such as the empty string
                // stored for a NULL column, throws NumberFormatException. The catch below then
                // skips the name lookup for that row.
                DoNotEmailFlag = Integer.parseInt(selectedCustomer.getString("DoNotEmail"));
                if (customerName == null || customerName.isEmpty()) {
                    DealerPriority dealerPriority = new DealerPriority(getContext());
                    customerName = dealerPriority.getCustomerNamePriorityOrder(CustomerID);
                    // This runs on the io thread inside getCustomerInfo's Observable, so the
                    // title is set on the main thread.
                    String title = customerName;
                    binding.getRoot().post(() -> setTitle(title));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        closeDataBase();
        // Returns 2, which getCustomerInfo ignores.
        return 2;
    }

    /**
     * Builds locationArray from hvac_customer_location for CustomerID. It is called from the io
     * thread in getLocation and directly on the main thread from onResume, selectLocation, onClick
     * and simpleCallBack.
     */
    private Integer getLocationData() {
        // A new list is assigned rather than clearing the old one. The loop in selectLocation,
        // which calls this method, therefore keeps iterating its own list safely.
        locationArray = new ArrayList<>();
        // IsBilling = 0 leaves billing locations out. Ordering by IsPrimary DESC puts the primary
        // location first; the rest sort by address fields, ignoring case.
        String Query = "SELECT ID,LocationID,Street1,Street2,City,State,Zip,Description,IsPrimary,CustomerImageCloudCount,ContactInfoCloudCount,OpenCallsCloudCount,PastCallsCloudCount,DiagnosticCloudCount,SACloudCount,ProposalCloudCount,InvoiceCloudCount,EquipmentSystemCloudCount,EquipmentCloudCount,SystemCloudCount,NotesCloudCount,CustomerFilterSizeCloudCount,TextLogReportCloudCount FROM hvac_customer_location WHERE  CustomerID = ? AND IsBilling = 0 ORDER BY IsPrimary DESC, Street1 COLLATE NOCASE ,Street2 COLLATE NOCASE ,City COLLATE NOCASE ,State COLLATE NOCASE";
        String[] arg = new String[]{CustomerID + ""};
        Cursor cursor = getDataBase().rawQuery(Query, arg);
        while (cursor.moveToNext()) {
            JSONObject item = new JSONObject();
            try {
                String street1 = cursor.getString(cursor.getColumnIndex("Street1"));
                String street2 = cursor.getString(cursor.getColumnIndex("Street2"));
                String city = cursor.getString(cursor.getColumnIndex("City"));
                String state = cursor.getString(cursor.getColumnIndex("State"));
                String zip = cursor.getString(cursor.getColumnIndex("Zip"));

                String displayText = "";

                // Street2 is included only when it has non-blank text. Example: Street1 A, a blank
                // Street2, City C, State S and Zip Z give "A, C, S Z"; with Street2 B they give
                // "A, B, C, S Z".
                if (street2 == null) {
                    displayText = street1 + ", " + city + ", " + state + " " + zip;
                } else {
                    if (street2.trim().equals("")) {
                        displayText = street1 + ", " + city + ", " + state + " " + zip;
                    } else {
                        displayText = street1 + ", " + street2.trim() + ", " + city + ", " + state + " " + zip;
                    }
                }

                // The trimmed text is passed through Utls.method before the primary marker is
                // appended.
                displayText = Utls.method(displayText.trim());

                // The primary row's text gets " (Primary Location) " appended, and the drop-down
                // search also matches against that suffix.
                if (cursor.getInt(cursor.getColumnIndex("IsPrimary")) == 1) {
                    displayText = displayText + " (Primary Location) ";
                }


                item.put("LocationID", cursor.getString(cursor.getColumnIndex("LocationID")));
                item.put("HasNonSyncItems", InvoiceUtls.hasNonSyncItemsInLoc(getContext(), cursor.getString(cursor.getColumnIndex("LocationID"))));
                item.put("DisplayName", displayText);
                item.put("ID", cursor.getInt(cursor.getColumnIndex("ID")));
                item.put("IsPrimary", cursor.getInt(cursor.getColumnIndex("IsPrimary")));

                // The cloud counts are stored as strings. setMenus reads them with getInt, which
                // parses numeric strings, and treats -1 as no value to add.
                item.put("CustomerImageCloudCount", cursor.getString(cursor.getColumnIndex("CustomerImageCloudCount")));
                item.put("ContactInfoCloudCount", cursor.getString(cursor.getColumnIndex("ContactInfoCloudCount")));
                item.put("OpenCallsCloudCount", cursor.getString(cursor.getColumnIndex("OpenCallsCloudCount")));
                item.put("PastCallsCloudCount", cursor.getString(cursor.getColumnIndex("PastCallsCloudCount")));
                item.put("DiagnosticCloudCount", cursor.getString(cursor.getColumnIndex("DiagnosticCloudCount")));
                item.put("SACloudCount", cursor.getString(cursor.getColumnIndex("SACloudCount")));
                item.put("ProposalCloudCount", cursor.getString(cursor.getColumnIndex("ProposalCloudCount")));
                item.put("InvoiceCloudCount", cursor.getString(cursor.getColumnIndex("InvoiceCloudCount")));
                item.put("EquipmentSystemCloudCount", cursor.getString(cursor.getColumnIndex("EquipmentSystemCloudCount")));
                item.put("EquipmentCloudCount", cursor.getString(cursor.getColumnIndex("EquipmentCloudCount")));
                item.put("SystemCloudCount", cursor.getString(cursor.getColumnIndex("SystemCloudCount")));
                item.put("NotesCloudCount", cursor.getString(cursor.getColumnIndex("NotesCloudCount")));
                item.put("CustomerFilterSizeCloudCount", cursor.getString(cursor.getColumnIndex("CustomerFilterSizeCloudCount")));
                item.put("TextLogReportCloudCount", cursor.getString(cursor.getColumnIndex("TextLogReportCloudCount")));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The row is added even when a put failed partway through. A later getInt on a missing
            // key then throws, and its caller catches it.
            locationArray.add(item);
        }
        cursor.close();
        // Always returns 1, and getLocation uses that value to choose the single-location path.
        return 1;
    }

    private void setMenus() {
        try {
            // Picks this location's cloud counts by a case-insensitive substring match on
            // LocationID and uses the first hit. If nothing matches, get(0) throws, the catch at
            // the end logs it, and the grid keeps its previous cards.
            ArrayList<JSONObject> filteredCustLocInfo = search(locationArray, "LocationID", LocationID);
            menuList = new ArrayList<>();
            // Each card carries a menuId, two icons, a title, a count string and a sync-status
            // count. A status above 0 gives the card the red style in createMenuView.
            menuList.add(new CustomerTableItem(0, R.drawable.menu_customer_details, R.drawable.menu_customer_details1, "Customer Details", "-1", tableObj.getInt("CustomerSyncStatus")));

            // Example: NotesCount 2 with NotesCloudCount 5 shows 7 when past notes are allowed.
            // When they are not allowed, the cloud count is not added, and NotesCount already
            // holds only notes dated from today on.
            int noteCount = tableObj.getInt("NotesCount");
            if (Dealer.getInstance(getActivity()).getAllowTechToPastNotes() == 1) { // 0 mean not allow , 1 mean allow
                if (filteredCustLocInfo.get(0).getInt("NotesCloudCount") != -1) {
                    noteCount = noteCount + filteredCustLocInfo.get(0).getInt("NotesCloudCount");
                }
            }
            menuList.add(new CustomerTableItem(1, R.drawable.menu_notes, R.drawable.menu_notes1, "Notes", "" + noteCount, tableObj.getInt("NotesSyncStatus")));

            // Both the system and the equipment totals are computed, but only one of them appears
            // on the card, depending on ShowEquipOrSysCount.
            int systemCount = tableObj.getInt("SysCount");
            int equipCount = tableObj.getInt("EquipCount");
            if (filteredCustLocInfo.get(0).getInt("SystemCloudCount") != -1) {
                systemCount = systemCount + filteredCustLocInfo.get(0).getInt("SystemCloudCount");
            }

            if (filteredCustLocInfo.get(0).getInt("EquipmentCloudCount") != -1) {
                equipCount = equipCount + filteredCustLocInfo.get(0).getInt("EquipmentCloudCount");
            }
            String sysEquipCount = (ShowEquipOrSysCount == 1) ? "" + equipCount : "" + systemCount;
            menuList.add(new CustomerTableItem(2, R.drawable.menu_sys_equip, R.drawable.menu_sys_equip1, "Equipment/System", sysEquipCount, tableObj.getInt("SysEquipSyncStatus")));

            // The invoice cloud count is added only when the dealer allows past invoices. This
            // mirrors the notes rule and the CreatedDate filter in getLocationDetails.
            int invoiceCount = tableObj.getInt("InvoiceCount");
            if (Dealer.getInstance(getActivity()).getAllowTechToPastInvoice() == 1) {
                if (filteredCustLocInfo.get(0).getInt("InvoiceCloudCount") != -1) {
                    invoiceCount = invoiceCount + filteredCustLocInfo.get(0).getInt("InvoiceCloudCount");
                }
            }
            menuList.add(new CustomerTableItem(3, R.drawable.menu_invoice, R.drawable.menu_invoice1, "Invoice", "" + invoiceCount, tableObj.getInt("InvoiceSyncStatus")));

            // Proposals, service agreements, diagnostics, filter sizes and uploaded files add
            // their cloud count whenever it is not -1; no dealer setting is involved.
            int esmPoposalCount = tableObj.getInt("ProposalCount");
            if (filteredCustLocInfo.get(0).getInt("ProposalCloudCount") != -1) {
                esmPoposalCount = esmPoposalCount + filteredCustLocInfo.get(0).getInt("ProposalCloudCount");
            }
            menuList.add(new CustomerTableItem(4, R.drawable.menu_esm, R.drawable.menu_esm1, "Equipment Proposals", "" + esmPoposalCount, tableObj.getInt("ProposalSyncStatus")));

            int saCount = tableObj.getInt("SACount");
            if (filteredCustLocInfo.get(0).getInt("SACloudCount") != -1) {
                saCount = saCount + filteredCustLocInfo.get(0).getInt("SACloudCount");
            }
            menuList.add(new CustomerTableItem(5, R.drawable.menu_service_agreement, R.drawable.menu_service_agreement1, "Service Agreements", "" + saCount, tableObj.getInt("SASyncStatus")));

            int diagReportCount = tableObj.getInt("DiagCount");
            if (filteredCustLocInfo.get(0).getInt("DiagnosticCloudCount") != -1) {
                diagReportCount = diagReportCount + filteredCustLocInfo.get(0).getInt("DiagnosticCloudCount");
            }
            menuList.add(new CustomerTableItem(6, R.drawable.menu_diagnostics, R.drawable.menu_diagnostics1, "Diagnostics Reports", "" + diagReportCount, tableObj.getInt("DiagSyncStatus")));

            int filterCount = tableObj.getInt("FilterCount");
            if (filteredCustLocInfo.get(0).getInt("CustomerFilterSizeCloudCount") != -1) {
                filterCount = filterCount + filteredCustLocInfo.get(0).getInt("CustomerFilterSizeCloudCount");
            }
            menuList.add(new CustomerTableItem(7, R.drawable.menu_filter, R.drawable.menu_filter1, "Filter Size", "" + filterCount, tableObj.getInt("FilterSyncStatus")));

            // The service-call cards show the cloud count alone. A -1 there becomes the text "-1",
            // and createMenuView hides the badge for it.
            menuList.add(new CustomerTableItem(8, R.drawable.menu_schedule_list, R.drawable.menu_schedule1, "Past Service Calls", "" + filteredCustLocInfo.get(0).getInt("PastCallsCloudCount"), tableObj.getInt("PastCallSyncStatus")));
            menuList.add(new CustomerTableItem(9, R.drawable.menu_schedule_list, R.drawable.menu_schedule1, "Open Service Calls", "" + filteredCustLocInfo.get(0).getInt("OpenCallsCloudCount"), tableObj.getInt("OpenCallSyncStatus")));

            // Text Log passes -1 as its sync status, so its card never takes the red style.
            menuList.add(new CustomerTableItem(10, R.drawable.menu_textlog, R.drawable.menu_textlog1, "Text Log", "" + filteredCustLocInfo.get(0).getInt("TextLogReportCloudCount"), -1));

            int uploadFileCounet = tableObj.getInt("UploadFileCount");
            if (filteredCustLocInfo.get(0).getInt("CustomerImageCloudCount") != -1) {
                uploadFileCounet = uploadFileCounet + filteredCustLocInfo.get(0).getInt("CustomerImageCloudCount");
            }
            menuList.add(new CustomerTableItem(11, R.drawable.menu_uploadfile, R.drawable.menu_uploadfile1, "Upload File", "" + uploadFileCounet, tableObj.getInt("UploadFileSyncStatus")));

            // Two cards per row, so the twelve cards fill six rows.
            int column = 2;
            inflateMenu(column);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inflateMenu(int column) {
        // Clearing first lets setMenus run on every refresh without stacking duplicate rows.
        binding.menuHolder.removeAllViews();
        int counter = 0;

        // The first row is created before the loop, so an empty menuList still leaves one empty
        // row.
        LinearLayout rowLayout = createRow();
        for (CustomerTableItem item : menuList) {
            // counter wraps at column. With column 2, items 0 and 1 go into the first row, item 2
            // starts a new row, and so on.
            if (counter >= column) {
                counter = 0;
                rowLayout = createRow();
            }
            createMenuView(item, rowLayout);
            counter++;
        }
    }

    private void createMenuView(CustomerTableItem menuItem, LinearLayout rowLayout) {
        // Inflated without a parent, so its weighted layout params can be set before it is added
        // to rowLayout.
        ItemCustomerTablesBinding itemMenuBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_customer_tables, null, false);
        // Zero width with weight 0.5 makes the two cards in a row share its width equally, and a
        // lone card in the last row takes half.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        layoutParams.weight = 0.5f;
        itemMenuBinding.getRoot().setLayoutParams(layoutParams);

        // syncStatus is the matching count from getLocationDetails. Any positive count selects the
        // red card, white title and the sync icon; zero or -1 selects the white card.
        if (menuItem.syncStatus > 0) {
            itemMenuBinding.cardView.setCardBackgroundColor(getActivity().getResources().getColor(R.color.red));
            itemMenuBinding.iconIV.setImageResource(menuItem.syncResId);
            itemMenuBinding.titleTV.setTextColor(getActivity().getResources().getColor(R.color.white));
            itemMenuBinding.tvCount.setTextColor(getActivity().getResources().getColor(R.color.phone_primary_color));
            itemMenuBinding.tvCount.setBackgroundResource(R.drawable.circle_white);
            try {
                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.white));
                itemMenuBinding.iconIV.setBackgroundTintList(colorStateList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            itemMenuBinding.cardView.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));
            itemMenuBinding.iconIV.setImageResource(menuItem.normalResId);
            itemMenuBinding.titleTV.setTextColor(getActivity().getResources().getColor(R.color.black));
            itemMenuBinding.tvCount.setTextColor(getActivity().getResources().getColor(R.color.white));
            itemMenuBinding.tvCount.setBackgroundResource(R.drawable.circle_shape);
            try {
                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.phone_primary_color_dark));
                itemMenuBinding.iconIV.setBackgroundTintList(colorStateList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        itemMenuBinding.titleTV.setText(menuItem.title);
        if (menuItem.reportCount.isEmpty() || menuItem.reportCount.equalsIgnoreCase("-1") || menuItem.reportCount.equalsIgnoreCase("0")) {
            itemMenuBinding.tvCount.setVisibility(View.GONE);
        } else {
            itemMenuBinding.tvCount.setVisibility(View.VISIBLE);
            itemMenuBinding.tvCount.setText(menuItem.reportCount);
            // Counts longer than two characters widen the badge: "125" adds 10 to its width and
            // height, and "1250" or longer adds 20.
            if (menuItem.reportCount.length() > 2) {
                ConstraintLayout.LayoutParams menuCountLayout = (ConstraintLayout.LayoutParams) itemMenuBinding.tvCount.getLayoutParams();
                int margin = 10;
                if (menuItem.reportCount.length() > 3) {
                    margin = 20;
                }
                menuCountLayout.width += margin;
                menuCountLayout.height += margin;
                itemMenuBinding.tvCount.setLayoutParams(menuCountLayout);
            }
        }

        rowLayout.addView(itemMenuBinding.getRoot());
        // The click lambda captures menuItem, so each card navigates with its own menuId.
        itemMenuBinding.getRoot().setTag(menuItem);
        itemMenuBinding.getRoot().setOnClickListener(view -> onSelectMenu(menuItem.menuId));
    }

    private void onSelectMenu(int menuID) {
        // Every destination receives the same identity bundle. Only the service-call cases add
        // isOpenCallList, so one destination can show both past (false) and open (true) calls.
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        bundle.putString("CustomerName", customerName);
        bundle.putString("LocationName", locationName);
        // An unknown menuID builds the bundle and then does nothing.
        switch (menuID) {
            case 0:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_customerInfoFragment, bundle);
                break;
            case 1:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_notesListFragment, bundle);
                break;
            case 2:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_systemListFragment, bundle);
                break;
            case 3:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_invoiceList, bundle);
                break;
            case 4:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_esmListFragment, bundle);
                break;
            case 5:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_serviceAgreementListFragment, bundle);
                break;
            case 6:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_diagnosticsListFragment, bundle);
                break;
            case 7:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_filterSizeListFragment, bundle);
                break;
            case 8:
                bundle.putBoolean("isOpenCallList", false);
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_serviceCallListFragment, bundle);
                break;
            case 9:
                bundle.putBoolean("isOpenCallList", true);
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_serviceCallListFragment, bundle);
                break;
            case 10:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_textLogFragment, bundle);
                break;
            case 11:
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_customerFilesFragment, bundle);
                break;
        }
    }

    private LinearLayout createRow() {
        LinearLayout parent = new LinearLayout(getActivity());
        parent.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parms);
        // The row is attached to menuHolder as soon as it is created, so cards added afterwards
        // appear in creation order.
        binding.menuHolder.addView(parent);
        return parent;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLocNext) {
            try {
                // Both the text and the tag are checked, because the LocationID is read from the
                // tag that getLocation or the drop-down set.
                if (binding.tvInitLocation.getText().toString().isEmpty() || binding.tvInitLocation.getTag() == null) {
                    showToast("Please Select Customer Location");
                } else {
                    JSONObject item = (JSONObject) binding.tvInitLocation.getTag();
                    LocationID = item.getString("LocationID");

                    // Progress is shown before the selection, and refreshCustomerData hides it
                    // after recent activity has loaded.
                    showProgress(binding.progressBar, true);
                    selectLocation(LocationID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tvInitLocation) {
            // Reloads locationArray synchronously so the drop-down built next lists the current
            // locations.
            getLocationData();
            showLocationPopup(binding.tvInitLocation);
        } else if (id == R.id.tvLocation) {
            getLocationData();
            showLocationPopup(binding.tvLocation);
        }
    }

    private void showOptions(View anchorView) {
        // Every action in this popup needs a chosen location, so none are offered without one.
        if (LocationID == null || LocationID.isEmpty()) {
            showToast("Please Select Location");
            return;
        }
        anchorView.setFocusable(true);

        final PopupWindow popupWindow = new PopupWindow(getActivity());
        final LinearLayout parent = new LinearLayout(getActivity());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setPadding(10, 10, 20, 10);
        parent.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WRAP_CONTENT);
        parms.setMargins(10, 10, 10, 10);

        TextView textView1 = new TextView(getActivity());
        textView1.setTextSize(16);
        textView1.setText("Sync");
        textView1.setLayoutParams(parms);
        parent.addView(textView1);

        TextView textView10 = new TextView(getActivity());
        textView10.setTextSize(16);
        textView10.setText("Edit Customer Info");
        textView10.setLayoutParams(parms);
        textView10.setOnClickListener(view -> {
            popupWindow.dismiss();
            Bundle savedOptionInstance = new Bundle();
            // The edit screen receives only customerEdit true and the two customer identifiers.
            savedOptionInstance.putBoolean("customerEdit", true);
            savedOptionInstance.putString("CustomerID", CustomerID);
            savedOptionInstance.putInt("CustomerPID", CustomerPID);
            Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_customerAddEditFragment, savedOptionInstance);
        });
        parent.addView(textView10);

        TextView tvAddLoc = new TextView(getActivity());
        tvAddLoc.setTextSize(16);
        tvAddLoc.setText("Add Location");
        tvAddLoc.setLayoutParams(parms);
        tvAddLoc.setOnClickListener(view -> {
            popupWindow.dismiss();
            Bundle args = new Bundle();
            // The customer ID is sent under both "CustomerID" and "customerId", together with
            // IsInsert true, the name and the current LocationID.
            args.putBoolean("IsInsert", true);
            args.putString("CustomerID", CustomerID);
            args.putString("customerId", CustomerID);
            args.putInt("CustomerPID", CustomerPID);
            args.putString("customerName", customerName);
            args.putString("LocationID", LocationID);
            Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_locationAddEditFragment, args);
        });
        parent.addView(tvAddLoc);

        TextView textView11 = new TextView(getActivity());
        textView11.setTextSize(16);
        textView11.setText("Edit Location");
        textView11.setLayoutParams(parms);
        textView11.setOnClickListener(view -> {
            popupWindow.dismiss();
            Bundle savedOptionInstance = new Bundle();
            // Edit Location sends IsInsert false with only the current CustomerID and LocationID.
            savedOptionInstance.putBoolean("IsInsert", false);
            savedOptionInstance.putString("CustomerID", CustomerID);
            savedOptionInstance.putString("LocationID", LocationID);
            Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_locationAddEditFragment, savedOptionInstance);
        });
        parent.addView(textView11);

        if (LocationID.isEmpty()) {
            TextView textView2 = new TextView(getActivity());
            textView2.setTextSize(16);
            textView2.setText("Create Invoice");
            textView2.setLayoutParams(parms);
            parent.addView(textView2);

            TextView textView5 = new TextView(getActivity());
            textView5.setTextSize(16);
            textView5.setText("Create Diagnostic");
            textView5.setLayoutParams(parms);
            parent.addView(textView5);

            setRegularFont(textView2, textView5);
        }

        // Applies the regular font to the three entries that are always present.
        setRegularFont(textView1, textView10, textView11);

        // Sync closes the popup, shows the progress dialog with the customer's name, and starts
        // CustomerLocationSync with this fragment as the callback. The outcome arrives in
        // simpleCallBack.
        textView1.setOnClickListener(view -> {
            popupWindow.dismiss();
            setDialog();
            rowSync("Synchronizing " + customerName);
            CustomerLocationSync customerLocationSync = new CustomerLocationSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, IsPrimary, locDataStatus, locLastSyncDate, lastUploadedDate);
            customerLocationSync.locationSync();
        });

        popupWindow.setContentView(parent);
        popupWindow.setWidth(WRAP_CONTENT);
        popupWindow.setHeight(WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The -100 x offset shifts the popup leftward relative to the anchor.
        popupWindow.showAsDropDown(anchorView, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10);
    }

    //region Location Search
    private void showLocationPopup(final TextView anchor) {
        // With no locations loaded, no popup opens.
        if (locationArray.size() > 0) {
            // The adapter works on this copy, which the search box clears and refills.
            // locationArray itself is never filtered.
            final ArrayList<JSONObject> dropDownItems = new ArrayList<>(locationArray);
            anchor.setFocusable(true);
            // The popup takes the anchor's current width so the list lines up under the label.
            int width = anchor.getWidth();
            // The arrow points up while the popup is open, and the dismiss listener turns it back
            // down.
            anchor.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            PopupWindow popupWindow = new PopupWindow(requireActivity());
            PopupLayoutSearchableBinding popupBinding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.popup_layout_searchable, null, false);
            popupBinding.getRoot().setBackgroundResource(R.drawable.popup_bg);
            final CustomDropDownAdapter customAdapter = new CustomDropDownAdapter(requireActivity(), dropDownItems, true);
            popupBinding.list.setAdapter(customAdapter);
            popupBinding.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    dropDownItems.clear();
                    if (s.length() > 0) {
                        // Filtering is a case-insensitive substring match on DisplayName against
                        // the current locationArray, and an empty box restores the full list.
                        // Example: typing "prim" keeps only the primary row, whose text ends in
                        // "(Primary Location)".
                        dropDownItems.addAll(search(locationArray, "DisplayName", s.toString()));
                    } else {
                        dropDownItems.addAll(locationArray);
                    }

                    if (dropDownItems.size() == 0) {
                        popupBinding.tvNoResults.setVisibility(View.VISIBLE);
                    } else {
                        popupBinding.tvNoResults.setVisibility(View.GONE);
                    }
                    customAdapter.notifyDataSetChanged();
                }
            });
            popupBinding.list.setOnItemClickListener((parent, view1, position, id) -> {
                JSONObject item = customAdapter.getItem(position);
                try {
                    binding.tvLocation.setText(item.get("DisplayName").toString());
                    binding.tvInitLocation.setText(item.get("DisplayName").toString());
                    binding.tvLocation.setTag(item);
                    binding.tvInitLocation.setTag(item);
                    // The choice is written to both labels, their tags and the location fields in
                    // one step.
                    LocationID = item.getString("LocationID");
                    IsPrimary = item.getInt("IsPrimary");
                    LocationPID = item.getInt("ID");
                    // Only a pick from the header label takes effect immediately. A pick in the
                    // initial picker waits for the Next button, which reads the tag set above.
                    if (anchor.getId() == binding.tvLocation.getId()) {
                        selectLocation(LocationID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            });
            popupWindow.setContentView(popupBinding.getRoot());
            popupWindow.setWidth(width);
            popupWindow.setHeight(WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(anchor);
            popupWindow.setOnDismissListener(() -> {
                anchor.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            });

        }
    }

    private ArrayList<JSONObject> search(ArrayList<JSONObject> dataArr, String key, String value) {
        ArrayList<JSONObject> items = new ArrayList<>();
        // Both sides are lowercased, so the match ignores case. It is a substring test, not
        // equality.
        value = value.toLowerCase();
        try {
            for (JSONObject item : dataArr) {
                if (item.getString(key).toLowerCase().contains(value)) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // A row missing the key throws and ends the scan, and the method returns the matches
            // found before that row.
            e.printStackTrace();
        }
        return items;
    }
    //endregion

    private void refreshCustomerData() {
        Observable.create(subscriber -> {
            try {
                // Emits the count-query result first and the recent-activity result second, both
                // from the io thread. The main thread handles them in that order, building the
                // menu grid before the activity list.
                subscriber.onNext(getLocationDetails());
                subscriber.onNext(getRecentActivity());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // 1: menu counts loaded, 2: recent activity loaded
                    if ((int) r == 1) {
                        setMenus();
                    } else {
                        setRecentActivity();
                        // This is the last emission, so the progress indicator is hidden only
                        // after both results are on screen.
                        showProgress(binding.progressBar, false);
                    }
                }, Throwable::printStackTrace);

    }

    private void checkRecentActivityVisibility(){
        // A GONE picker means a location has been chosen. Only then is the options icon shown, and
        // recent activity appears only if there is an entry.
        if (binding.llInitLocation.getVisibility() == View.GONE) {
            if (recentActivityArray.size() == 0) {
                binding.recentHistory.setVisibility(View.GONE);
            } else {
                binding.recentHistory.setVisibility(View.VISIBLE);
            }
            showOptionMenu(true);
        } else{
            showOptionMenu(false);
        }
    }

    private void setRecentActivity() {
        // Visibility is decided from the recentActivityArray that was just loaded, before the rows
        // are rebuilt.
        checkRecentActivityVisibility();
        binding.llRecentHistory.removeAllViews();
        for (JSONObject item : recentActivityArray) {
            try {
                ItemRecentActivityBinding recentActivityBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_recent_activity, null, false);
                // CreatedDate is reformatted to MM/dd/yyyy. A row whose fields fail to read is
                // skipped by the catch, and the other rows are still added.
                recentActivityBinding.tvDate.setText(Utls.formateDateFromSQL("MM/dd/yyyy", item.getString("CreatedDate")));
                recentActivityBinding.tvType.setText(item.getString("Type"));
                recentActivityBinding.tvReportNo.setText(item.getString("ReportNo"));
                // Diagnostics rows come from the query with Amount '0', so they show "$0".
                recentActivityBinding.tvAmount.setText("$" + item.getString("Amount"));
                // The row's JSON is stored on the options icon's tag, and the Edit action reads it
                // back from the anchor.
                recentActivityBinding.ivOptions.setTag(item);
                recentActivityBinding.ivOptions.setOnClickListener(view -> {
                    JSONObject object = (JSONObject) view.getTag();
                    try {
                        showOptionsRecentActivity(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                binding.llRecentHistory.addView(recentActivityBinding.getRoot());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showOptionsRecentActivity(View anchorView) {
        anchorView.setFocusable(true);
        final PopupWindow popupWindow = new PopupWindow(getContext());

        final LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setPadding(25, 10, 25, 10);
        parent.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        parent.setLayoutParams(parms);
        parms.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WRAP_CONTENT);
        view_params.topMargin = 5;
        view_params.bottomMargin = 5;

        try {
            TextView textView = new TextView(getContext());
            textView.setTextSize(16);
            textView.setText("Edit");
            textView.setLayoutParams(view_params);
            textView.setPadding(2, 5, 2, 5);
            parent.addView(textView);

            textView.setOnClickListener(view -> {
                // Type comes from the query's literal 'Invoice' or 'Diagnostics' column. Anything
                // other than "Invoice" goes to the diagnostics editor.
                JSONObject rowObject = (JSONObject) anchorView.getTag();
                try {
                    if (rowObject.getString("Type").equals("Invoice")) {
                        // UUID holds the InvoiceID for invoice rows and the ReportID for
                        // diagnostics rows, as aliased in getRecentActivity.
                        openInvoice(rowObject.getString("UUID"));
                    } else {
                        editDiagnostics(rowObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupWindow.setContentView(parent);
        popupWindow.setWidth(WRAP_CONTENT);
        popupWindow.setHeight(WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchorView, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10);
    }

    private void openInvoice(String invoiceID) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage("Do you want to edit this invoice?");
        alert.setPositiveButton("Yes", (dialog, which) -> {
            try {
                // The invoice ID is saved to the "sharedPreferenceCustomer" preferences before
                // navigating, and is also passed in the bundle along with isInvoiceEdit true.
                SharedPreferences settings = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
                android.content.SharedPreferences.Editor mEditor = settings.edit();
                mEditor.putString("InvoiceID", invoiceID);
                mEditor.apply();

                Bundle bundle = new Bundle();
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putString("InvoiceID", invoiceID);
                bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
                bundle.putBoolean("isInvoiceEdit", true);
                Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_invoiceViewFragment, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Choosing No only closes the dialog.
        alert.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        alert.show();

    }

    private void editDiagnostics(JSONObject ojb) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("CustomerID", CustomerID);
            bundle.putString("LocationID", LocationID);
            bundle.putString("billingLocationID", billingLocationID);
            bundle.putInt("CustomerPID", CustomerPID);
            bundle.putInt("LocationPID", LocationPID);
            bundle.putInt("IsPrimary", IsPrimary);
            bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
            // ReportID and DiagRefNo come from the UUID and ReportNo aliases of the
            // recent-activity row.
            bundle.putString("ReportID", ojb.getString("UUID"));
            bundle.putString("DiagRefNo", ojb.getString("ReportNo"));
            Navigation.findNavController(requireView()).navigate(R.id.action_customer_details_to_diagnosticsEditFragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the newest invoice or diagnostics report for the customer, narrowed to the chosen
     * location when there is one.
     */
    private Integer getRecentActivity() {
        recentActivityArray = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        // Invoices and diagnostics reports are aliased to the same six columns so the two queries
        // can be combined with UNION.
        String Query = "SELECT ID as PID,InvoiceID as UUID,CreatedDate,InvoiceNo as ReportNo,Amount as Amount,'Invoice' as Type FROM hvac_inv_invoice_master WHERE CustomerID=? ";
        args.add(String.valueOf(CustomerID));
        // Each half filters by location only when one is chosen, adding one or two placeholders.
        // addLocationArgs appends the same number of values, which keeps args aligned with the ?
        // marks in order.
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                Query += " AND ServiceLocationID = ?";
            } else {
                Query += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
            }
            addLocationArgs(args);
        }
        // UNION also drops rows that are identical in every column.
        Query += " UNION ";
        Query += " SELECT ID as PID,ReportID as UUID,CreatedDate,DiagnosticRefNo as ReportNo,'0' as Amount ,'Diagnostics' as Type FROM hvac_diag_report WHERE CustomerID=?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                Query += " AND LocationID = ?";
            } else {
                Query += " AND (LocationID = ? OR LocationID = ?)";
            }
            addLocationArgs(args);
        }
        // ORDER BY and LIMIT apply to the combined result, so only the single newest invoice or
        // report is returned.
        Query += " ORDER BY CreatedDate DESC LIMIT 1";
        Cursor cursor = getDataBase().rawQuery(Query, args.toArray(new String[0]));
        int columnIndex = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject item = new JSONObject();
            try {
                for (int i = 0; i < columnIndex; i++) {
                    String colName = cursor.getColumnName(i);
                    // Every value is read as a string, so PID and Amount are strings in the JSON.
                    String value = cursor.getString(i);
                    if (value == null) {
                        value = "";
                    }
                    item.put(colName, value);
                }
                recentActivityArray.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        closeDataBase();
        return 2;
    }

    /**
     * Adds LocationID, then billingLocationID when it is not null. This matches the one- or
     * two-placeholder location filter that callers choose with the same null test.
     */
    private void addLocationArgs(ArrayList<String> args) {
        args.add(String.valueOf(LocationID));
        if (billingLocationID != null) {
            args.add(billingLocationID);
        }
    }

    private Integer getLocationDetails() {
        // Builds one SELECT whose columns are independent scalar subqueries, and appends each
        // subquery's bind values to args in the same order as its ? marks. The text and the list
        // must advance together, or later subqueries receive the wrong values.
        ArrayList<String> args = new ArrayList<>();
        // Each *SyncStatus alias counts rows with WebSynchFlag 0 or a comparable flag. Each *Count
        // alias is a local count to which setMenus may add a cloud count.
        String SelectQuery = "SELECT (SELECT count(CustomerID) FROM Hvac_customer WHERE WebSynchFlag = 0 AND CustomerID = ?) as CustomerSyncStatus , ";
        args.add(String.valueOf(CustomerID));

        SelectQuery += "(SELECT count(NotesID) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND LocationID = ?";
            } else {
                SelectQuery += " AND (LocationID = ? OR LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as NotesSyncStatus,";

        SelectQuery += "(SELECT count(NotesID) FROM hvac_customer_notes ";
        SelectQuery += "WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        // With past notes not allowed, NotesCount counts notes dated from today on; otherwise it
        // counts only rows with ID 0, and setMenus adds the cloud count. The date is written into
        // the text rather than bound, so it adds no entry to args.
        if (Dealer.getInstance(getActivity()).getAllowTechToPastNotes() == 0) { // 0 mean not allow ,  1 mean allow
            SelectQuery += " AND Date(NotesDate) >= '" + InvoiceUtls.getCurrentDate() + "'";
        } else {
            SelectQuery += " AND ID = 0";
        }
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND LocationID = ?";
            } else {
                SelectQuery += " AND (LocationID = ? OR LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as NotesCount,";

        // Unlike the notes and invoice subqueries, the system and equipment parts always filter by
        // location and always add location arguments, even when LocationID is empty.
        SelectQuery += "((SELECT count(SystemID) as sysCount  FROM hvac_diag_system ";
        SelectQuery += "WHERE WebSynchFlag = 0 AND CustomerID = ? AND ";
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += "LocationID = ?";
        } else {
            SelectQuery += "(LocationID = ? OR LocationID = ?)";
        }
        addLocationArgs(args);
        SelectQuery += ") + ";
        // Counts equipment rows joined to their images where either the equipment or the image has
        // WebSynchFlag 0. The LEFT JOIN keeps equipment that has no images.
        SelectQuery += "(SELECT count(tb1.EquipmentID) as eqImageCount  FROM hvac_diag_equipment as tb1 LEFT JOIN hvac_diag_equipment_image as tb2 ON tb1.EquipmentID=tb2.EquipmentID WHERE (tb1.WebSynchFlag = 0 OR tb2.WebSynchFlag = 0) AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE ";
        SelectQuery += "CustomerID = ? AND ";
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += "LocationID = ?";
        } else {
            SelectQuery += "(LocationID = ? OR LocationID = ?)";
        }
        addLocationArgs(args);
        // The sum of the system count and the equipment count becomes SysEquipSyncStatus.
        SelectQuery += "))) as SysEquipSyncStatus, ";

        SelectQuery += "(SELECT count(tbl1.SystemID) as count ";
        SelectQuery += " FROM hvac_diag_system as tbl1 ";
        SelectQuery += "WHERE tbl1.CustomerID = ? AND tbl1.ID = 0 AND ";
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += "tbl1.LocationID = ?";
        } else {
            SelectQuery += "(tbl1.LocationID = ? OR tbl1.LocationID = ?)";
        }
        addLocationArgs(args);
        SelectQuery += ") as SysCount ,";

        // Because tbl2.ID = 0 is tested after the LEFT OUTER JOIN, systems without equipment drop
        // out, and only equipment rows with ID 0 are counted.
        SelectQuery += "(SELECT count(tbl2.EquipmentID) as count ";
        SelectQuery += " FROM hvac_diag_system as tbl1 " +
                "LEFT OUTER JOIN hvac_diag_equipment tbl2 ON tbl1.SystemID=tbl2.SystemID " +
                "LEFT OUTER JOIN hvac_diag_equipment_type AS tbl3 ON tbl2.EQTypeID = tbl3.EQTypeID ";
        SelectQuery += "WHERE tbl1.CustomerID = ?  AND tbl2.ID = 0 AND ";
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += "tbl1.LocationID = ?";
        } else {
            SelectQuery += "(tbl1.LocationID = ? OR tbl1.LocationID = ?)";
        }
        addLocationArgs(args);
        SelectQuery += ") as EquipCount ,";

        // For each of the four signatures, the CASE yields 1 when the signature is empty and its
        // sync status otherwise. These values are ANDed with WebSynchFlag, and the invoice is
        // counted when the result is 0. Example: WebSynchFlag 1 with a filled
        // SatisfactorySignature whose sync status is 0 is counted.
        SelectQuery += "(SELECT count(InvoiceID) as count FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID=?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                SelectQuery += " AND ServiceLocationID = ?";
            } else {
                SelectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as InvoiceSyncStatus, ";

        SelectQuery += "(SELECT count(InvoiceID) as count FROM hvac_inv_invoice_master WHERE CustomerID=?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                SelectQuery += " AND ServiceLocationID = ?";
            } else {
                SelectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
            }
            addLocationArgs(args);
        }

        // Uses the same dealer rule as notes. When past invoices are not allowed, only invoices
        // created from today on are counted; when they are allowed, only ID 0 rows are counted and
        // setMenus adds the cloud count.
        if (Dealer.getInstance(getActivity()).getAllowTechToPastInvoice() == 0) { // 0 mean not allow,  1 mean allow
            SelectQuery += " AND Date(CreatedDate) >= '" + InvoiceUtls.getCurrentDate() + "'";
        } else {
            SelectQuery += " AND ID = 0";
        }
        SelectQuery += ") as InvoiceCount, ";

        // Follows the invoice signature pattern with one signature, combined with the proposal's
        // SynchStatus.
        SelectQuery += "(SELECT Count(master.ProposalID) FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS options ON options.ProposalID = master.ProposalID WHERE ((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) = 0 AND master.CustomerID = ? ";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                SelectQuery += " AND master.ServiceLocationID = ?";
            } else {
                SelectQuery += " AND (master.ServiceLocationID = ? OR master.ServiceLocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as ProposalSyncStatus, ";

        SelectQuery += "(SELECT Count(master.ProposalID) FROM esm_proposal_master AS master WHERE master.CustomerID = ? AND master.PropPID = 0";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                SelectQuery += " AND master.ServiceLocationID = ?";
            } else {
                SelectQuery += " AND (master.ServiceLocationID = ? OR master.ServiceLocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as ProposalCount, ";

        // Service agreements reach a location through their system, so the location filter is
        // applied to hvac_diag_system.
        SelectQuery += "(SELECT count(tbl1.ServiceAgreementID) as count FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.WebSynchFlag = 0 AND tbl1.CustomerID =?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                SelectQuery += " AND tbl2.LocationID = ?";
            } else {
                SelectQuery += " AND (tbl2.LocationID = ? OR tbl2.LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as SASyncStatus, ";

        SelectQuery += "(SELECT count(tbl1.ServiceAgreementID) as count FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID =? AND tbl1.ID = 0 ";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                SelectQuery += " AND tbl2.LocationID = ?";
            } else {
                SelectQuery += " AND (tbl2.LocationID = ? OR tbl2.LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as SACount, ";

        // A report is counted when its signature, any of its images, or the report itself has a 0
        // sync flag. A report with no images gets 1 from the image CASE and is judged on the other
        // two.
        SelectQuery += "(SELECT count(ReportTbl.ReportID) as count FROM hvac_diag_report AS ReportTbl left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) AND  (CASE WHEN (DiagImgTbl.ReportID IS NULL OR DiagImgTbl.ReportID = '') THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0 AND ReportTbl.CustomerID=?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND ReportTbl.LocationID = ?";
            } else {
                SelectQuery += " AND (ReportTbl.LocationID = ? OR ReportTbl.LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as DiagSyncStatus, ";
        SelectQuery += "(SELECT count(ReportTbl.ReportID) as count FROM hvac_diag_report AS ReportTbl  WHERE ReportTbl.CustomerID=? AND ReportTbl.ID = 0 ";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND ReportTbl.LocationID = ?";
            } else {
                SelectQuery += " AND (ReportTbl.LocationID = ? OR ReportTbl.LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as DiagCount, ";

        SelectQuery += "(SELECT count(CusFSID) FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND LocationID = ?";
            } else {
                SelectQuery += " AND (LocationID = ? OR LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as FilterSyncStatus, ";
        SelectQuery += "(SELECT count(CusFSID) FROM hvac_customer_filter_size WHERE CustomerID = ? AND CusFSPID = 0 ";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND LocationID = ?";
            } else {
                SelectQuery += " AND (LocationID = ? OR LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as FilterCount,";

        // When this setting is 1, rescheduled calls that produced no new call move from the
        // past-call counts to the open-call counts. Otherwise StatusCategoryID 2 alone decides
        // past versus open.
        int showReschCallInOpenList = Dealer.getInstance(getActivity()).getShowReschCallInOpenList();
        if (showReschCallInOpenList != 1) {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where (tb3.StatusCategoryID=2) AND (tb1.CustomerID=? AND tb1.WebSynchFlag = 0 ";
        } else {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where (tb3.StatusCategoryID=2) " +
                    "AND (tb3.ScheduleStatus!='IsRescheduled' OR tb1.NewCallCreatedFlag=1) AND (" +
                    "tb1.CustomerID=? AND tb1.WebSynchFlag = 0 ";
        }
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += " AND tb1.LocationID = ?)";
        } else {
            SelectQuery += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
        }
        addLocationArgs(args);
        SelectQuery += ")) as PastCallSyncStatus,";

        if (showReschCallInOpenList != 1) {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where (tb3.StatusCategoryID=2) AND (tb1.CustomerID=?";
        } else {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where (tb3.StatusCategoryID=2) " +
                    "AND (tb3.ScheduleStatus!='IsRescheduled' OR tb1.NewCallCreatedFlag=1) AND (tb1.CustomerID=?";
        }
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += " AND tb1.LocationID = ?)";
        } else {
            SelectQuery += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
        }
        addLocationArgs(args);
        SelectQuery += ")) as PastCallCount,";

        if (showReschCallInOpenList == 1) {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where (tb3.StatusCategoryID != 2 OR (tb3.ScheduleStatus ='IsRescheduled' AND tb1.NewCallCreatedFlag=0)) AND (tb1.CustomerID=? AND tb1.WebSynchFlag = 0 ";
        } else {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where tb3.StatusCategoryID != 2 AND (tb1.CustomerID=? AND tb1.WebSynchFlag = 0 ";
        }
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += " AND tb1.LocationID = ?)";
        } else {
            SelectQuery += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
        }
        addLocationArgs(args);
        SelectQuery += ")) as OpenCallSyncStatus,";

        if (showReschCallInOpenList == 1) {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where (tb3.StatusCategoryID != 2 OR (tb3.ScheduleStatus ='IsRescheduled' AND tb1.NewCallCreatedFlag=0)) AND (tb1.CustomerID=?";
        } else {
            SelectQuery += "(SELECT count(tb1.ScheduleID) as count FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) LEFT JOIN hvac_inv_schedule_status as tb3 ON (tb1.CurrentStatusID=tb3.StatusID) where tb3.StatusCategoryID != 2 AND (tb1.CustomerID=?";
        }
        args.add(String.valueOf(CustomerID));
        if (billingLocationID == null) {
            SelectQuery += " AND tb1.LocationID = ?)";
        } else {
            SelectQuery += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
        }
        addLocationArgs(args);
        SelectQuery += ")) as OpenCallCount ,";

        SelectQuery += "(SELECT count(customer.CreatedDate) as count from hvac_customer_image as customer  WHERE WebSynchFlag = 0 AND CustomerID=?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND LocationID = ?";
            } else {
                SelectQuery += " AND (LocationID = ? OR LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as UploadFileSyncStatus,";

        SelectQuery += "(SELECT count(customer.CreatedDate) as count from hvac_customer_image as customer  WHERE CustomerID=? AND ID = 0 ";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if (billingLocationID == null) {
                SelectQuery += " AND LocationID = ?";
            } else {
                SelectQuery += " AND (LocationID = ? OR LocationID = ?)";
            }
            addLocationArgs(args);
        }
        SelectQuery += ") as UploadFileCount,";

        // The text-log filter puts the numeric PIDs into the text as quoted literals, so it adds
        // nothing to args. A primary location also counts logs with ServLocPID '0', and a
        // non-primary location counts only its own. When LocationPID is 0 and the location is not
        // primary, all of the customer's logs are counted.
        SelectQuery += "(SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
        if (IsPrimary == 1) {
            SelectQuery += " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
        } else if (LocationPID != 0) {
            SelectQuery += " AND ServLocPID = '" + LocationPID + "'";
        }
        SelectQuery += ") as TextLogCount";

        // Writes the full query text to the log at error level.
        Log.e("Query-> ", SelectQuery);
        Cursor cursor = getDataBase().rawQuery(SelectQuery, args.toArray(new String[0]));
        int columnIndex = cursor.getColumnCount();

        // The query yields one row. tableObj is replaced and filled with every alias as an
        // integer.
        while (cursor.moveToNext()) {
            tableObj = new JSONObject();
            try {
                for (int i = 0; i < columnIndex; i++) {
                    Integer value = cursor.getInt(i);
                    if (value == null) {
                        value = 0;
                    }
                    tableObj.put(cursor.getColumnName(i), value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        closeDataBase();
        // Returns 1, so refreshCustomerData builds the menu from this result.
        return 1;
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        if (requestCode.equalsIgnoreCase("CustomerLocationSync")) {
            // On status 1, all three loads run again so the cards and labels show the synced data,
            // and then the dialog closes.
            if (status == 1) {
                getCustomerInfo();
                getLocationData();
                refreshCustomerData();
                dismissDialog();
            } else {
                // Any other status shows the retry button. Each retry builds a new
                // CustomerLocationSync from the current fields, and response names the step to
                // run.
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(view -> {
                    // "uploadSync" calls locationSync, "locationSync" calls
                    // createRetrofitCustomerLocationSync, and "getZipFilesSync" calls getZipFiles.
                    // Any other response leaves the button doing nothing.
                    if (response.equals("uploadSync")) {
                        setButtonVisibility(View.INVISIBLE);
                        CustomerLocationSync customerLocationSync = new CustomerLocationSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, IsPrimary, locDataStatus, locLastSyncDate, lastUploadedDate);
                        customerLocationSync.locationSync();
                    } else if(response.equals("locationSync")){
                        setButtonVisibility(View.INVISIBLE);
                        CustomerLocationSync customerLocationSync = new CustomerLocationSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, IsPrimary, locDataStatus, locLastSyncDate, lastUploadedDate);
                        customerLocationSync.createRetrofitCustomerLocationSync();
                    } else if(response.equals("getZipFilesSync")){
                        setButtonVisibility(View.INVISIBLE);
                        CustomerLocationSync customerLocationSync = new CustomerLocationSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, IsPrimary, locDataStatus, locLastSyncDate, lastUploadedDate);
                        customerLocationSync.getZipFiles();
                    }
                });
            }
        }
    }
}
