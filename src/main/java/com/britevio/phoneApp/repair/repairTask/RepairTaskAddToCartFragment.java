/*
 * Adds a repair task, chosen earlier, as a cart row on the customer's invoice in local SQLite once
 * a service location, system and optional bundle are picked, then recomputes the invoice's fee,
 * coupon, tax, amount and savings. initUI seeds customer, location and invoice IDs from shared
 * preferences, and observeBackStackData takes results from the add-system, add-bundle and
 * invoice-selection screens. The selected IDs live in mutable fields that the dropdowns, queries,
 * save and addToCart read and overwrite. save adds directly, routes to invoice selection or
 * creates an invoice; addToCart then calls setInvoiceDetails before setCartList, which reads the
 * coupon, tax and fee fields it loads.
 */
package com.britevio.phoneApp.repair.repairTask;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentRepairTaskAddToCartBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick switch on view IDs handles the add icons, the
 * three dropdown labels and the save button.
 */
public class RepairTaskAddToCartFragment extends BaseFragment implements View.OnClickListener{
    FragmentRepairTaskAddToCartBinding binding;
    /**
     * Selection and context state shared by every method; an empty string means "not chosen",
     * which save tests with isEmpty before writing anything. addToCart turns an empty BundleID
     * into "0" before storing it.
     */
    String TaskID = "", RepairTaskID = "", Description = "", CustomerID = "", LocationID = "", SystemID = "", SystemName = "", CustomerName = "", InvoiceID = "", BundleID = "";
    /**
     * LocationPID and IsPrimary are parsed from the chosen location row; save forwards all three
     * ints to the invoice selection screen.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;

    /**
     * Preference file whose CustomerID, LocationID and InvoiceID keys seed this screen; newInvoice
     * and addToCart write InvoiceID back, and addToCart also writes SystemID.
     */
    SharedPreferences sharedPreferenceCustomer;

    //CouponDetails
    String CouponCode = null,CouponID = null,CouponDescription = null,CouponAmountType = null,ApplicableFor = null;
    /**
     * Values compared with the invoice's ApplicableFor column; isValidCoupon and setCartList
     * branch on which one matches.
     */
    public static final String COUPEN_APPLICABLE_FOR_ALL = "all";
    public static final String COUPEN_APPLICABLE_FOR_CART_TOTAL = "cart_total";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR = "repair";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR_TASK = "repair_task";
    /**
     * CartTotal is the invoice's CouponCartTotal: a cart_total coupon is dropped when the
     * coupon-eligible total is below it. CouponAmount is a flat reduction when CouponAmountType is
     * "Fixed", otherwise a percentage.
     */
    float CartTotal = 0.0F, CouponAmount = 0.0F;
    /**
     * Turned into strings and compared with the cart's RepairID and TaskIDFK text, including each
     * part of the comma lists built for bundles.
     */
    int CouponRepairID = 0, CouponRepairTaskID = 0;
    /**
     * Parsed from 0/1 columns. SA and DF decide whether service agreement rows and the diagnostic
     * fee count under all or cart_total coupons; ST adds each row's tax to the coupon base.
     */
    boolean ApplicableForSA = false, ApplicableForST = false, ApplicableForDF = false;
    /**
     * Set by setCartList to whether the coupon reduction was actually subtracted.
     */
    boolean coupenRedeemed = false;

    //SalesTaxDetails
    Bundle dealerSalesTaxDetails = null;
    /**
     * Possible STApplicableOnly values; for plain repair rows getTaxAmounts taxes only the part,
     * labor or markup amounts the matching value names.
     */
    public static final String TAX_APPLICABLE_PART_COST_ONLY = "Part Cost Only";
    public static final String TAX_APPLICABLE_LABOR_ONLY = "Labor Only";
    public static final String TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY = "Part After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY = "Labor After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY = "Labor and Part Cost Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY = "Labor and Part After Markup Only";

    //InvoiceDetails
    String DiagnoticFeeLabel = "", DiagnosticFeeComments = "", DiagSystemID = "", ServiceAgreementName = "", PreferredColumnLabel  = "";
    /**
     * DiagnosticFee is rewritten in setCartList from the preferred or regular fee, depending on
     * service agreement coverage, and stored back on the invoice.
     */
    float DiagnosticFee = 0.0F, DiagnosticFeePreferred = 0.0F, DiagnosticFeeRegular = 0.0F;
    int SalesTaxID = 0;
    /**
     * SalesTaxApplicableFor is compared with "BOTH", "SA" and "DIAGFEE"; STApplicableOnly with the
     * TAX_APPLICABLE constants above.
     */
    String  SalesTaxCode = null, SalesTaxDescription = null, STApplicableOnly=null, SalesTaxApplicableFor = null;
    float SalesTaxPercentage = 0.0F, DownPayment = 0.0F;

    /**
     * Public results of the last setCartList run: the invoice amount including tax, and the
     * savings figure stored with it.
     */
    public float savings=0.0f,totalAmount=0.0f ;
    /**
     * Notes passed in by the caller, shown prefilled in the comment field and saved as the cart
     * row's Comments.
     */
    String diagComponentsNotes = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TaskID, RepairTaskID and Description have no fallback, so a missing key leaves them
        // null; SystemID and the notes default to empty so the isEmpty checks in getSystemList and
        // save keep working.
        if (getArguments() != null) {
            TaskID = getArguments().getString("TaskID");
            RepairTaskID = getArguments().getString("RepairTaskID");
            Description = getArguments().getString("Description");
            SystemID = getArguments().getString("SystemID", "");
            diagComponentsNotes = getArguments().getString("DiagComponentsNotes", "");
        }
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through data binding gives initUI direct access to the views as binding
        // fields.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repair_task_add_to_cart, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs first so the selection fields and labels exist before any back-stack result
        // can arrive and overwrite them.
        initUI();
        observeBackStackData();
    }

    /**
     * Child screens hand back a Bundle under the key "data" in this entry's SavedStateHandle;
     * observing with the view lifecycle owner stops delivery once the view is destroyed.
     */
    private void observeBackStackData(){
        try {
            NavController navController = Navigation.findNavController(requireView());
            NavBackStackEntry navBackStackEntry = navController.getCurrentBackStackEntry();
            SavedStateHandle savedStateHandle = Objects.requireNonNull(navBackStackEntry).getSavedStateHandle();
            savedStateHandle.<Bundle>getLiveData("data").observe(getViewLifecycleOwner(),bundle -> {
                // A newly added system becomes the selection: getSystemList is rerun for its side
                // effect of finding the row whose ID matches and filling the label, tag and
                // SystemName.
                if(bundle.getBoolean("FromAddSystem",false)){
                    SystemID = bundle.getString("SystemID","");
                    getSystemList();
                }else if(bundle.getBoolean("FromAddBundle",false)){
                    // Same pattern for a bundle; getBundleList only finds it when InvoiceID is
                    // already set.
                    BundleID = bundle.getString("BundleID","");
                    getBundleList();
                }
                else if(bundle.getBoolean("FromSelectInvoice",false)){
                    // Reached after save sent the user to pick an invoice. The bundle's invoice is
                    // not read here; addToCart uses the InvoiceID field and creates an invoice
                    // itself when that is still empty.
                    addToCart();
                }
            });
        } catch (Exception e) {
            // A missing nav controller or a null back-stack entry (requireNonNull) lands here, so
            // the screen still works, only without back-stack results.
            e.printStackTrace();
        }
    }

    private void initUI() {
        setTitle("Add to Cart");
        initBackButton();
        // Customer, location and invoice come from preferences, then the invoice is kept only if
        // it still qualifies, and the location is reconciled before the labels are filled.
        sharedPreferenceCustomer = requireActivity().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        LocationID = sharedPreferenceCustomer.getString("LocationID", "");
        InvoiceID = sharedPreferenceCustomer.getString("InvoiceID", "");
        try {
            // The priority-ordered name is tried first; if it throws, the name stored with the
            // invoice data is used instead.
            CustomerName = new DealerPriority(requireContext()).getCustomerNamePriorityOrder(CustomerID);
        } catch (Exception e) {
            e.printStackTrace();
            CustomerName = InvoiceUtls.getCustomerName(requireContext(), CustomerID);
        }
        // Normalised to empty so save can call isEmpty when building its prompt.
        CustomerName = (CustomerName != null) ? CustomerName : "";
        // The three checks clear InvoiceID unless it is an active invoice of this customer that is
        // neither recurring-completed nor completed; with it cleared, save goes to the selection
        // or creation path.
        boolean activeInvoiceExists = InvoiceUtls.isActiveCustomersInvoice(requireActivity(), InvoiceID, CustomerID);
        if (!activeInvoiceExists)
            InvoiceID = "";

        boolean recurringCompletedExists = InvoiceUtls.isRecurringCompletedInv(requireActivity(), InvoiceID);
        if (recurringCompletedExists)
            InvoiceID = "";

        boolean completedInvoiceExists = InvoiceUtls.isCompletedInv(requireActivity(), InvoiceID);
        if (completedInvoiceExists)
            InvoiceID = "";

        if (!LocationID.isEmpty() && !CustomerID.isEmpty()) {
            // checkAndResetLocation may rewrite the stored LocationID, so it is read again from
            // preferences and guarded against null.
            InvoiceUtls.checkAndResetLocation(requireContext(), CustomerID, LocationID);
            LocationID = sharedPreferenceCustomer.getString("LocationID", "");
            LocationID = (LocationID != null) ? LocationID : "";
        }

        // With no location but a usable invoice, the invoice's service location is taken so
        // systems can still be listed.
        if (LocationID.isEmpty() && !InvoiceID.isEmpty()) {
            LocationID = getLocationID(InvoiceID);
        }

        binding.tvRepairTaskID.setText(TaskID);
        binding.tvDescription.setText(Description);
        binding.etCommentNotes.setText(diagComponentsNotes);
        binding.ivSystemAdd.setOnClickListener(this);
        binding.ivBundleAdd.setOnClickListener(this);
        binding.textViewServiceLoc.setOnClickListener(this);
        binding.textViewSelectSystem.setOnClickListener(this);
        binding.textViewSelectBundle.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        // Both calls are made for their side effect of preselecting the labels that match
        // LocationID and SystemID; the returned lists are discarded.
        getLocationList(true);
        getSystemList();
    }

    /**
     * Returns the invoice's ServiceLocationID when a row exists for this invoice and the current
     * CustomerID, else an empty string; only the first row is read.
     */
    public String getLocationID(String InvoiceID) {
        String locationID = "";
        Cursor cursor = getDataBase().rawQuery("SELECT ServiceLocationID FROM hvac_inv_invoice_master WHERE InvoiceID = ? AND CustomerID = ?", new String[]{InvoiceID, CustomerID});
        if (cursor.moveToNext())
            locationID = cursor.getString(cursor.getColumnIndexOrThrow("ServiceLocationID"));
        cursor.close();
        return locationID;
    }

    /**
     * Builds one JSONObject per system with keys SystemID and DisplayName for DropDownAdapter,
     * sorted by name ignoring case. Systems are filtered by both CustomerID and LocationID, so an
     * empty location yields an empty list and no dropdown.
     */
    public ArrayList<JSONObject> getSystemList() {
        JSONObject jsonObject;
        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();

        String query = "SELECT SystemID, SystemName AS DisplayName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ?";
        query += " ORDER BY SystemName COLLATE NOCASE";

        Cursor cursor = getDataBase().rawQuery(query, new String[]{CustomerID, LocationID});
        int totalColumn = cursor.getColumnCount();

        while (cursor.moveToNext()) {
            jsonObject = new JSONObject();
            try {
                for (int i = 0; i < totalColumn; i++) {
                    String rowValue = cursor.getString(i);
                    // Null columns become empty strings so later getString calls and the adapter
                    // never see JSON null.
                    rowValue = (rowValue != null) ? rowValue : "";
                    jsonObject.put(cursor.getColumnName(i), rowValue);
                }

                // The match is case-insensitive and the loop does not stop at it, so if two rows
                // matched, the later one would set the label.
                if (!SystemID.isEmpty()) {
                    String sysID = jsonObject.getString("SystemID");
                    if (sysID.equalsIgnoreCase(SystemID)) {
                        binding.textViewSelectSystem.setText(jsonObject.getString("DisplayName"));
                        binding.textViewSelectSystem.setTag(jsonObject);
                        SystemName = jsonObject.getString("DisplayName");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObjectArrayList.add(jsonObject);
        }
        cursor.close();
        return jsonObjectArrayList;
    }

    public ArrayList<JSONObject> getLocationList(boolean isInitialCase) {
        JSONObject jsonObject;
        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();

        // DisplayName joins the non-empty address parts, each followed by ", " except Zip. With
        // LocationName "A", Street1 "B", empty Street2, City "C", State "D", Zip "E" the result is
        // "A, B, C, D, E"; billing locations (IsBilling not 0) are excluded.
        String query = "SELECT ID,LocationID," + "(IFNULL(LocationName,'') ||(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END) || IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) || IFNULL(Street2,'') ||  (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)  ||  IFNULL(City,'')|| (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||  IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) AS DisplayName" + ",IsPrimary FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling =0";
        query += " ORDER BY LocationName,Street1";

        Cursor cursor = getDataBase().rawQuery(query, new String[]{CustomerID});
        int totalColumn = cursor.getColumnCount();

        while (cursor.moveToNext()) {
            jsonObject = new JSONObject();
            try {

                for (int i = 0; i < totalColumn; i++) {
                    String rowValue = cursor.getString(i);
                    rowValue = (rowValue != null) ? rowValue : "";
                    jsonObject.put(cursor.getColumnName(i), rowValue);
                }

                // On a match the row's ID and IsPrimary are parsed to ints for save; a non-numeric
                // value, including an empty one from a null column, throws and is absorbed by the
                // catch below.
                if (!LocationID.isEmpty()) {
                    String locID = jsonObject.getString("LocationID");
                    if (locID.equalsIgnoreCase(LocationID)) {
                        LocationID = jsonObject.getString("LocationID");
                        LocationPID = Integer.parseInt(jsonObject.getString("ID"));
                        IsPrimary = Integer.parseInt(jsonObject.getString("IsPrimary"));
                        // The label text comes straight from the cursor column, which holds the
                        // same text as the DisplayName key.
                        binding.textViewServiceLoc.setText(cursor.getString(cursor.getColumnIndexOrThrow("DisplayName")));
                        binding.textViewServiceLoc.setTag(jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObjectArrayList.add(jsonObject);
        }
        cursor.close();
        return jsonObjectArrayList;
    }

    /**
     * Bundles belong to an invoice, so with no InvoiceID the list is empty and showDropdown opens
     * nothing. A matching BundleID preselects the label and tag only; the field already holds the
     * ID.
     */
    public ArrayList<JSONObject> getBundleList() {
        JSONObject jsonObject;
        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();

        if (!InvoiceID.isEmpty()) {

            String query = "SELECT BundleID, BundleName  AS DisplayName FROM hvac_inv_bundle WHERE InvoiceID = ? ORDER BY BundleName";

            Cursor cursor = getDataBase().rawQuery(query, new String[]{InvoiceID});
            int totalColumn = cursor.getColumnCount();

            while (cursor.moveToNext()) {
                jsonObject = new JSONObject();
                try {
                    for (int i = 0; i < totalColumn; i++) {
                        String rowValue = cursor.getString(i);
                        rowValue = (rowValue != null) ? rowValue : "";
                        jsonObject.put(cursor.getColumnName(i), rowValue);
                    }
                    if (!BundleID.isEmpty()) {
                        String bundID = jsonObject.getString("BundleID");
                        if (bundID.equalsIgnoreCase(BundleID)) {
                            binding.textViewSelectBundle.setText(jsonObject.getString("DisplayName"));
                            binding.textViewSelectBundle.setTag(jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObjectArrayList.add(jsonObject);
            }
            cursor.close();
        }
        return jsonObjectArrayList;
    }

    @Override
    public void onClick(View view) {
        final Bundle bundle = new Bundle();
        switch(view.getId()){
            // The add screens receive the current context and answer through observeBackStackData
            // with FromAddSystem or FromAddBundle.
            case R.id.ivSystemAdd:
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);

                Navigation.findNavController(requireView()).navigate(R.id.action_repairTaskAddToCartFragment_to_addSystemFragment, bundle);
                break;
            case R.id.ivBundleAdd:
                bundle.putString("InvoiceID", InvoiceID);
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                Navigation.findNavController(requireView()).navigate(R.id.action_repairTaskAddToCartFragment_to_invoiceAddBundleFragment, bundle);
                break;
            // The last argument tells showDropdown what to store on selection: 0 system, 1
            // location, 2 bundle. Each list is queried again on every open, so rows added
            // meanwhile appear.
            case R.id.textViewServiceLoc:
                showDropdown(binding.textViewServiceLoc, getLocationList(false), 1);
                break;
            case R.id.textViewSelectSystem:
                showDropdown(binding.textViewSelectSystem, getSystemList(), 0);
                break;
            case R.id.textViewSelectBundle:
                showDropdown(binding.textViewSelectBundle, getBundleList(), 2);
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    private void save() {
        // Checks run in order and the first failure only shows a toast. Customer, location, system
        // and a nonzero quantity are required; the invoice decides between adding directly, asking
        // which invoice, or creating one.
        if (CustomerID.isEmpty())
            showToast("Please Select Customer");
        else if (LocationID.isEmpty())
            showToast("Please Select Location");
        else if (SystemID.isEmpty())
            showToast("Please Select System");
        else if (quantity() == 0.0f)
            showToast("Quantity Cannot be Zero");
        else if (InvoiceID.isEmpty()){
            // The dealer's IsDowlinvAppmtSync setting is passed to the existence check and
            // forwarded to the selection screen unchanged.
            int IsDowlinvAppmtSync = Dealer.getInstance(requireContext()).getIsDowlinvAppmtSync();
            boolean IsInvoiceExistInLocation = InvoiceUtls.IsInvoiceExistInLocation(requireActivity(), CustomerID, LocationID, IsDowlinvAppmtSync);
            // When the location already has an invoice the user must choose one; that screen
            // returns FromSelectInvoice, which calls addToCart.
            if (IsInvoiceExistInLocation) {
                if (!CustomerName.isEmpty())
                    showToast("Adding Repair for customer " + CustomerName + ". To which invoice do you want to add this repair?");
                final Bundle bundle = new Bundle();
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putInt("IsFrom", 0);
                bundle.putInt("IsDowlinvAppmtSync", IsDowlinvAppmtSync);
                Navigation.findNavController(requireView()).navigate(R.id.action_repairTaskAddToCartFragment_to_selectInvoiceFragment, bundle);
            } else {
                // No invoice at this location, so one is created before the row is added.
                newInvoice();
            }
        }
        else
            addToCart();
    }

    private void newInvoice() {
        // The new ID is stored in the field and committed synchronously to preferences before
        // addToCart, so addToCart sees a non-empty InvoiceID and skips its own creation step. This
        // path passes 0 as createInvoice's second argument and does not update the counters
        // addToCart updates.
        SharedPreferences sharedPreferenceCustomer = requireContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        // Opens or creates the hvac database before createInvoice; the returned handle is not
        // kept.
        requireContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String InvoiceID = InvoiceUtls.createInvoice(requireContext(), 0, "NEXT", 0);
        this.InvoiceID = InvoiceID;
        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
        editor.putString("InvoiceID", InvoiceID);
        editor.commit();
        addToCart();
    }

    /**
     * An empty or blank field gives 0, which save and addToCart reject. So does text that is no
     * number, such as a lone decimal point.
     */
    private float quantity() {
        String quantity = binding.etQuantity.getText().toString();
        try {
            // Float.parseFloat ignores surrounding whitespace, so " 2.5 " gives 2.5.
            return (quantity != null && !quantity.trim().equals("")) ? Float.parseFloat(quantity) : 0.0F;
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    /**
     * Looks up the task's prices, creates an invoice if needed, picks the charged price from any
     * active service agreement, inserts the cart row and marks the invoice edited, then rebuilds
     * the invoice totals.
     */
    public void addToCart() {
        float Quantity = quantity();

        // Repeated here because the invoice-selection result calls addToCart without going through
        // save.
        if (Quantity == 0.0f) {
            showToast("Quantity Cannot be Zero");
            return;
        }

        // All prices start at 0, so a missing task row still inserts a row priced at zero.
        float Preferred_Price = 0, Regular_Price = 0, Premium_Price = 0, Preferred_PartPrice = 0, Regular_PartPrice = 0, Premium_PartPrice = 0, Preferred_LaborPrice = 0, Regular_LaborPrice = 0, Premium_LaborPrice = 0, Preferred_PartMarkupPrice = 0, Regular_PartMarkupPrice = 0, Premium_PartMarkupPrice = 0, Preferred_LaborMarkupPrice = 0, Regular_LaborMarkupPrice = 0, Premium_LaborMarkupPrice = 0;
        int DealerSpecific_UseCalculatedPrice = 0;

        // Only the part, labor, markup and DealerSpecific_UseCalculatedPrice columns are read from
        // this result; the headline prices come from the next query. The first row is used.
        String query = "SELECT tbl1.Preferred_Customer, tbl1.Regular_Price, tbl1.Premium_Price, tbl2.DealerSpecific_Preferred_Price, tbl2.DealerSpecific_Regular_Price, tbl2.DealerSpecific_Premium_Price, tbl2.DealerSpecific_UseCalculatedPrice, tbl2.Regular_PartPrice, tbl2.Premium_PartPrice, tbl2.Preferred_PartPrice, tbl2.Regular_PartMarkupPrice, tbl2.Premium_PartMarkupPrice, tbl2.Preferred_PartMarkupPrice, tbl2.Regular_LaborMarkupPrice, tbl2.Premium_LaborMarkupPrice, tbl2.Preferred_LaborMarkupPrice, tbl2.Regular_LaborPrice, tbl2.Premium_LaborPrice, tbl2.Preferred_LaborPrice FROM repair_task_heading AS tbl1, repair_task AS tbl2 WHERE tbl2.ID = ?";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{RepairTaskID});
        if (cursor.moveToFirst()) {
            DealerSpecific_UseCalculatedPrice = cursor.getInt(cursor.getColumnIndexOrThrow("DealerSpecific_UseCalculatedPrice"));
            Preferred_PartPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_PartPrice"));
            Regular_PartPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_PartPrice"));
            Premium_PartPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Premium_PartPrice"));
            Preferred_LaborPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_LaborPrice"));
            Regular_LaborPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_LaborPrice"));
            Premium_LaborPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Premium_LaborPrice"));
            Regular_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_PartMarkupPrice"));
            Premium_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Premium_PartMarkupPrice"));
            Preferred_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_PartMarkupPrice"));
            Regular_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_LaborMarkupPrice"));
            Premium_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Premium_LaborMarkupPrice"));
            Preferred_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_LaborMarkupPrice"));
        }
        cursor.close();
        Log.i("taxAmounts3", DealerSpecific_UseCalculatedPrice + "");
        float RegularPrice = 0, PreferredPrice = 0, PremiumPrice = 0, Price = 0;

        // One timestamp serves as the cart row's CreatedDate and the invoice master's EditedDate.
        String CreatedDate = InvoiceUtls.getCurrentDateTime();

        // Every added row gets a fresh random CartID, so adding the same task twice gives two
        // rows.
        String CartID = UUID.randomUUID().toString();

        // Covers the back-stack path where no invoice was chosen or created: an invoice is
        // created, its ID committed to preferences, and both counters are updated.
        if (InvoiceID == null || InvoiceID.equals("")) {
            InvoiceID = InvoiceUtls.createInvoice(requireActivity(), 1, "NEXT", 0);
            SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
            editor.putString("InvoiceID", InvoiceID);
            editor.commit();
            InvoiceUtls.updateDiagAndInvoiceCount(requireActivity());
            InvoiceUtls.updateInvoiceProposalCounter(requireActivity());
        }

        // Rows outside a bundle are stored with BundleID "0"; setCartList relies on that value to
        // tell plain rows from bundle rows.
        BundleID = BundleID.isEmpty() ? "0" : BundleID;

        // These locals hide the fields of the same names, so the row takes task ID and description
        // from the database, not from the fragment's arguments.
        String TaskID = "", Description = "", RepairName = "";
        // IsTaxable defaults to 1 when the task row or its repair is missing.
        int RepairID = 0, IsTaxable = 1, IsFilterProgram = 0;
        {
            // The inner join requires a repair row for the task; without it every value below
            // keeps its default.
            String query1 = "SELECT tbl1.ID, tbl1.Repair_ID, tbl1.IsTaxable, tbl1.Task_ID, tbl1.Customer_Description, tbl2.Name, tbl1.DealerSpecific_Preferred_Price, tbl1.DealerSpecific_Regular_Price, tbl1.DealerSpecific_Premium_Price, tbl1.IsFilterProgram FROM repair_task AS tbl1 INNER JOIN repair AS tbl2 ON tbl1.Repair_ID = tbl2.ID WHERE tbl1.ID = ?";
            Cursor cursor1 = getDataBase().rawQuery(query1, new String[]{RepairTaskID});
            if (cursor1.moveToFirst()) {
                TaskID = cursor1.getString(cursor1.getColumnIndexOrThrow("Task_ID"));
                RepairID = cursor1.getInt(cursor1.getColumnIndexOrThrow("Repair_ID"));
                IsTaxable = cursor1.getInt(cursor1.getColumnIndexOrThrow("IsTaxable"));
                RepairName = cursor1.getString(cursor1.getColumnIndexOrThrow("Name"));
                Description = cursor1.getString(cursor1.getColumnIndexOrThrow("Customer_Description"));
                IsFilterProgram = cursor1.getInt(cursor1.getColumnIndexOrThrow("IsFilterProgram"));

                Preferred_Price = cursor1.getFloat(cursor1.getColumnIndexOrThrow("DealerSpecific_Preferred_Price"));
                Regular_Price = cursor1.getFloat(cursor1.getColumnIndexOrThrow("DealerSpecific_Regular_Price"));
                Premium_Price = cursor1.getFloat(cursor1.getColumnIndexOrThrow("DealerSpecific_Premium_Price"));
                // The dealer-specific prices become the working prices that the service agreement
                // step chooses from.
                PreferredPrice = Preferred_Price;
                RegularPrice = Regular_Price;
                PremiumPrice = Premium_Price;
            }
            cursor1.close();
        }

        int IsDeclined = 0, IsServiceAgreement = 0, IsDiscApplied = 0;
        String ServAgrPID = "0";
        float DiscPerc = 0.0F, SA_PreferredPrice = 0.0F;
        String ServiceAgreementID = "";

        String Comments = binding.etCommentNotes.getText().toString();
        // An agreement active today for the chosen system switches the row to agreement pricing;
        // an empty result means regular pricing.
        ServiceAgreementID = getServiceAgreementID(SystemID);
        // No agreement: the row is charged the regular price and SA_PreferredPrice records the
        // preferred price.
        if (ServiceAgreementID.equals("")) {
            SA_PreferredPrice = Preferred_Price;
            Price = RegularPrice;
        } else {
            IsDeclined = 0;
            IsServiceAgreement = 1;
            DiscPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, requireActivity());
            float dealerPreference = Float.valueOf(Dealer.getInstance(requireActivity()).getDiscountRate());
            ServAgrPID = InvoiceUtls.getServiceAgreementPID(requireActivity(), ServiceAgreementID);

            // With an agreement whose discount differs from the dealer's rate on a task using
            // calculated pricing, the charge is regular minus the discount: regular 200 at 15
            // percent gives 200 - 30 = 170. Otherwise the preferred price is charged.
            // IsDiscApplied is 1 in both cases.
            if (DiscPerc != dealerPreference && DealerSpecific_UseCalculatedPrice == 1) {
                IsDiscApplied = 1;
                SA_PreferredPrice = RegularPrice - RegularPrice * DiscPerc / 100.0F;
                Price = SA_PreferredPrice;
            } else {
                Price = PreferredPrice;
                IsDiscApplied = 1;
                SA_PreferredPrice = PreferredPrice;
            }
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("CartID", CartID);
        contentValues.put("InvoiceID", InvoiceID);
        contentValues.put("BundleID", BundleID);
        // ItemType only labels the row; setCartList groups bundle rows by BundleID, not by this
        // label.
        if (BundleID.equals("0") || BundleID.isEmpty())
            contentValues.put("ItemType", "Item");
        else
            contentValues.put("ItemType", "Bundle");
        contentValues.put("TaskIDFK", RepairTaskID);
        contentValues.put("TaskID", TaskID);
        contentValues.put("RepairID", RepairID);
        contentValues.put("IsTaxable", IsTaxable);
        contentValues.put("RepairName", RepairName);
        contentValues.put("Description", Description);
        contentValues.put("SystemID", SystemID);
        contentValues.put("SystemName", SystemName);
        contentValues.put("PreferredPrice", Preferred_Price);
        contentValues.put("RegularPrice", Regular_Price);
        contentValues.put("PremiumPrice", Premium_Price);
        contentValues.put("Preferred_PartPrice", Preferred_PartPrice);
        contentValues.put("Regular_PartPrice", Regular_PartPrice);
        contentValues.put("Premium_PartPrice", Premium_PartPrice);
        contentValues.put("Preferred_LaborPrice", Preferred_LaborPrice);
        contentValues.put("Regular_LaborPrice", Regular_LaborPrice);
        contentValues.put("Premium_LaborPrice", Premium_LaborPrice);
        contentValues.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
        contentValues.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
        contentValues.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);
        contentValues.put("Regular_LaborMarkupPrice", Regular_LaborMarkupPrice);
        contentValues.put("Premium_LaborMarkupPrice", Premium_LaborMarkupPrice);
        contentValues.put("Preferred_LaborMarkupPrice", Preferred_LaborMarkupPrice);
        // The 0/1 flag is stored as a float value in this column.
        contentValues.put("DealerSpecific_UseCalculatedPrice", (float) DealerSpecific_UseCalculatedPrice);

        contentValues.put("Price", Price);
        contentValues.put("Comments", Comments);
        contentValues.put("IsDeclined", IsDeclined);
        // A new row is not declined and carries no agreement period; these columns matter for
        // Service Agreement rows, which getServiceAgreementID reads.
        contentValues.put("DeclinedText", "");
        contentValues.put("ServiceAgreementID", ServiceAgreementID);
        contentValues.put("PeriodFrom", "");
        contentValues.put("PeriodTo", "");
        contentValues.put("Years", 0);
        contentValues.put("CreatedDate", CreatedDate);
        contentValues.put("Quantity", Quantity);
        contentValues.put("AFPStatus", IsFilterProgram);
        // Stored as the string Utls.roundOffNumber returns.
        contentValues.put("SA_PreferredPrice", Utls.roundOffNumber(SA_PreferredPrice));
        // The current technician is recorded as both adder and last editor.
        contentValues.put("AddByID", Technician.getInstance(requireActivity()).getID());
        contentValues.put("AddByUName", Technician.getInstance(requireActivity()).getName());
        contentValues.put("EditByID", Technician.getInstance(requireActivity()).getID());
        contentValues.put("EditByUName", Technician.getInstance(requireActivity()).getName());
        // One past the invoice's current maximum, so the new row sorts after existing ones.
        contentValues.put("CartListOrder", (InvoiceUtls.getMaxCartListOrder(requireActivity(), InvoiceID) + 1));
        contentValues.put("IsDiscApplied", IsDiscApplied);
        contentValues.put("DiscPerc", DiscPerc);
        contentValues.put("ServAgrMasterPID", ServAgrPID);

        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
        // The chosen system is remembered in preferences for later screens.
        editor.putString("SystemID", SystemID);
        editor.commit();

        SQLiteDatabase db = getDataBase();
        db.insert("hvac_inv_invoice_cart", null, contentValues);

        // Marks the invoice edited and unsynced (WebSynchFlag 0) and sets IsServiceAgreement from
        // this row alone; setCartList then overwrites that flag from all items.
        db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0, IsServiceAgreement = ? WHERE InvoiceID = ?", new Object[]{CreatedDate, String.valueOf(IsServiceAgreement), InvoiceID});
        showToast("Repair Added Successfully");
        // Order matters: setInvoiceDetails loads the coupon, sales tax and diagnostic fee fields
        // that setCartList reads.
        setInvoiceDetails();
        setCartList();
        dismiss();
    }

    /**
     * Returns the first agreement ID active today for the system, or an empty string. Active means
     * today falls within PeriodFrom and PeriodTo, both ends included, from either a customer
     * agreement not cancelled or deleted, or a non-declined Service Agreement row on the current
     * invoice.
     */
    public String getServiceAgreementID(String SystemID) {
        String ServiceAgreementID = "";
        String currentDate = InvoiceUtls.getCurrentDate();

        String query = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 ";
        query += " UNION SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0 AND InvoiceID = ?";

        Cursor cursor = getDataBase().rawQuery(query, new String[]{currentDate, currentDate, SystemID, currentDate, currentDate, SystemID, InvoiceID});
        if (cursor.moveToFirst())
            ServiceAgreementID = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAgreementID"));

        cursor.close();
        return ServiceAgreementID;
    }

    /**
     * Opens a popup list under the label, matching its width, and shows an up arrow while open; an
     * empty list does nothing at all. Picking a row sets the label text and tag and updates the
     * fields named by type.
     */
    private void showDropdown(TextView textview, ArrayList<JSONObject> arr, final int type) {
        if (arr.size() > 0) {
            textview.setFocusable(true);
            final int width = textview.getWidth();
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            // Initialize a new instance of popup window
            final PopupWindow mPopupWindow = new PopupWindow(getActivity());

            // Inflate the custom layout/view
            LinearLayout container = (LinearLayout) getActivity().findViewById(R.id.popup);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.popup_layout_esm, container);
            ListView listView = (ListView) customView.findViewById(R.id.list);

            final DropDownAdapter adapter = new DropDownAdapter(getActivity(), arr);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject s = adapter.getItem(position);
                try {
                    textview.setText(s.get("DisplayName").toString());
                    textview.setTag(s);
                    if (type == 0) {
                        SystemID = s.getString("SystemID");
                        SystemName = s.getString("DisplayName");
                    } else if (type == 1) {
                        LocationID = s.get("LocationID").toString();
                        LocationPID = Integer.parseInt(s.getString("ID"));
                        IsPrimary = Integer.parseInt(s.getString("IsPrimary"));
                        binding.textViewSelectSystem.setText("");
                        binding.textViewSelectSystem.setTag(null);
                        SystemID = "";
                        SystemName = "";
                        binding.textViewSelectBundle.setText("");
                        binding.textViewSelectBundle.setTag(null);
                        BundleID = "";
                    } else if (type == 2) {
                        // For a bundle only the ID is stored; its name already went to the label
                        // above.
                        BundleID = s.getString("BundleID");
                    }
                } catch (JSONException e) {
                    // A JSON error stops the remaining assignments but leaves earlier ones, and
                    // the popup still closes.
                    e.printStackTrace();
                }
                mPopupWindow.dismiss();
            });

            // Set the custom layout as content view
            mPopupWindow.setContentView(customView);
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background drawable can be closed by an outside touch or
            // back; the dismiss listener then restores the down arrow.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.showAsDropDown(textview);
            mPopupWindow.setOnDismissListener(() -> textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        }
    }

    //Invoice Details
    public void setInvoiceDetails() {

        // Reads the invoice master row for the current customer and invoice into the coupon, tax
        // and fee fields, and brings the stored service agreement name and preferred label in line
        // with the dealer's. If no row matches, it returns before loading the dealer tax settings,
        // leaving every field unchanged.
        Context context = getContext();
        sharedPreferenceCustomer = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");

        String query = "SELECT tb1.InvoiceID, tb1.InvoiceNo,tb1.BillingTerms, tb1.SalesTaxID, tb1.SalesTaxCode, tb1.SalesTaxDescription, tb1.STApplicableOnly, tb1.SalesTaxApplicableFor, tb1.SalesTaxPercentage, tb1.DiagnosticRefNo, tb1.DiagnosticReportID, tb1.CustomerName, tb1.LocationID, tb1.Street1, tb1.Street2, tb1.City, tb1.State, tb1.Zip, tb1.Phone, tb1.Email, tb1.Initials, tb1.AuthenticationSignature, tb1.SatisfactorySignature, tb1.ServiceAgreementSignature, tb1.DiagnoticFeeLabel, tb1.PrefDiagFee, tb1.RegDiagFee, tb1.DiagnosticFee, tb1.DiagnosticFeeComments, tb1.CreatedDate, tb1.ServiceLocationID, tb1.ServiceAddrStreet1, tb1.ServiceAddrStreet2, tb1.ServiceAddrCity, tb1.ServiceAddrState, tb1.ServiceAddrZip, tb1.ServiceAgreementName, tb1.PreferredColumnLabel, tb1.DownPayment, tb1.CouponID, tb1.CouponCode, tb1.CouponRepairTaskID, tb1.CouponRepID, tb1.ApplicableForST, tb1.ApplicableForDF, tb1.ApplicableForSA, tb1.ApplicableFor, tb1.CouponDescription, tb1.CouponCartTotal, tb1.CouponType, tb1.CouponAmount, tb1.TemplateType, tb1.PONumberLabel, tb1.PONumber, tb1.GeneralNote, tb1.TechnicianNote,tb2.BillingTermID, tb1.DiagSystemID FROM hvac_inv_invoice_master as tb1 LEFT JOIN hvac_inv_billing_terms as tb2 ON tb1.BillingTerms=tb2.BillingTermName WHERE CustomerID = ? AND InvoiceID = ?";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{CustomerID, InvoiceID});
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }

        //Sales Tax
        dealerSalesTaxDetails = InvoiceUtls.getDealerSalesTaxSettings(context);

        cursor.moveToFirst();
        // InvoiceID and LocationID are overwritten with the row's own values.
        InvoiceID = cursor.getString(cursor.getColumnIndexOrThrow("InvoiceID"));
        String CustomerName = cursor.getString(cursor.getColumnIndexOrThrow("CustomerName"));
        LocationID = cursor.getString(cursor.getColumnIndexOrThrow("LocationID"));
        String Street1 = cursor.getString(cursor.getColumnIndexOrThrow("Street1"));
        String Street2 = cursor.getString(cursor.getColumnIndexOrThrow("Street2"));
        String City = cursor.getString(cursor.getColumnIndexOrThrow("City"));
        String State = cursor.getString(cursor.getColumnIndexOrThrow("State"));
        String Zip = cursor.getString(cursor.getColumnIndexOrThrow("Zip"));
        String Phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
        String Email = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
        DiagnoticFeeLabel = cursor.getString(cursor.getColumnIndexOrThrow("DiagnoticFeeLabel"));
        DiagnosticFeePreferred = cursor.getFloat(cursor.getColumnIndexOrThrow("PrefDiagFee"));
        DiagnosticFeeRegular = cursor.getFloat(cursor.getColumnIndexOrThrow("RegDiagFee"));
        DiagnosticFee = cursor.getFloat(cursor.getColumnIndexOrThrow("DiagnosticFee"));
        DiagnosticFeeComments = cursor.getString(cursor.getColumnIndexOrThrow("DiagnosticFeeComments"));
        // Null comments become empty; the fee values themselves are used by setCartList.
        DiagnosticFeeComments = DiagnosticFeeComments == null ? "" : DiagnosticFeeComments;
        DiagSystemID = cursor.getString(cursor.getColumnIndexOrThrow("DiagSystemID"));
        Log.i("ViewCart_DiagFee", "DiagnoticFeeLabel-" + DiagnoticFeeLabel + "-DiagnosticFeePreferred-" + DiagnosticFeePreferred + "-DiagnosticFeeRegular-" + DiagnosticFeeRegular + "-DiagnosticFee-" + DiagnosticFee + "-");

        String CreatedDate = cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate"));
        // The invoice's own sales tax setup, read later by getTaxAmounts.
        SalesTaxID = cursor.getInt(cursor.getColumnIndexOrThrow("SalesTaxID"));
        SalesTaxCode = cursor.getString(cursor.getColumnIndexOrThrow("SalesTaxCode"));
        SalesTaxPercentage = cursor.getFloat(cursor.getColumnIndexOrThrow("SalesTaxPercentage"));
        SalesTaxDescription = cursor.getString(cursor.getColumnIndexOrThrow("SalesTaxDescription"));
        STApplicableOnly = cursor.getString(cursor.getColumnIndexOrThrow("STApplicableOnly"));
        SalesTaxApplicableFor = cursor.getString(cursor.getColumnIndexOrThrow("SalesTaxApplicableFor"));

        String ServiceAddrStreet1 = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrStreet1"));
        String ServiceAddrStreet2 = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrStreet2"));
        String ServiceAddrCity = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrCity"));
        String ServiceAddrState = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrState"));
        String ServiceAddrZip = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrZip"));

        ServiceAgreementName = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAgreementName"));
        ServiceAgreementName = ServiceAgreementName == null ? "" : ServiceAgreementName;
        PreferredColumnLabel = cursor.getString(cursor.getColumnIndexOrThrow("PreferredColumnLabel"));
        PreferredColumnLabel = PreferredColumnLabel == null ? "" : PreferredColumnLabel;

        DownPayment = cursor.getFloat(cursor.getColumnIndexOrThrow("DownPayment"));

        // A null or blank CouponCode means no coupon; setCartList checks that before using any
        // other coupon field.
        CouponID = cursor.getString(cursor.getColumnIndexOrThrow("CouponID"));
        CouponCode = cursor.getString(cursor.getColumnIndexOrThrow("CouponCode"));
        CouponAmount = cursor.getFloat(cursor.getColumnIndexOrThrow("CouponAmount"));
        // Only the value 1 counts as true.
        ApplicableForSA = cursor.getInt(cursor.getColumnIndexOrThrow("ApplicableForSA")) == 1 ? true : false;
        ApplicableForST = cursor.getInt(cursor.getColumnIndexOrThrow("ApplicableForST")) == 1 ? true : false;
        ApplicableForDF = cursor.getInt(cursor.getColumnIndexOrThrow("ApplicableForDF")) == 1 ? true : false;
        ApplicableFor = cursor.getString(cursor.getColumnIndexOrThrow("ApplicableFor"));
        CartTotal = cursor.getFloat(cursor.getColumnIndexOrThrow("CouponCartTotal"));
        CouponRepairID = cursor.getInt(cursor.getColumnIndexOrThrow("CouponRepID"));
        CouponRepairTaskID = cursor.getInt(cursor.getColumnIndexOrThrow("CouponRepairTaskID"));

        CouponDescription = cursor.getString(cursor.getColumnIndexOrThrow("CouponDescription"));
        CouponAmountType = cursor.getString(cursor.getColumnIndexOrThrow("CouponType"));

        Bundle dealerDetails = InvoiceUtls.getDealerDetails(context);
        String ServiceAgreementNameDealer = dealerDetails.getString("Service_Agreement_Name");
        // Nulls become empty on both sides so the equals checks cannot throw; a difference is
        // written to the invoice and copied into the fields.
        ServiceAgreementNameDealer = ServiceAgreementNameDealer == null ? "" : ServiceAgreementNameDealer;
        String PreferredColumnLabelDealer = InvoiceUtls.getPrefferredAmountLabel(context);
        PreferredColumnLabelDealer = PreferredColumnLabelDealer == null ? "" : PreferredColumnLabelDealer;

        if (!ServiceAgreementName.equals(ServiceAgreementNameDealer) || !PreferredColumnLabel.equals(PreferredColumnLabelDealer)) {
            getDataBase().execSQL("UPDATE hvac_inv_invoice_master SET ServiceAgreementName = ?, PreferredColumnLabel = ? WHERE InvoiceID = ?", new Object[]{ServiceAgreementNameDealer, PreferredColumnLabelDealer, InvoiceID});
            ServiceAgreementName = ServiceAgreementNameDealer;
            PreferredColumnLabel = PreferredColumnLabelDealer;
        }

        String DateTime = "";
        // CreatedDate is reformatted as full month name, day and year; a parse failure only prints
        // and leaves the text empty.
        SimpleDateFormat dateFormatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = dateFormatFrom.parse(CreatedDate);
            SimpleDateFormat dateFormatTo = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            DateTime = dateFormatTo.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String address = "";
        // Street2 appears only when non-blank after trimming: Street1 "A", Street2 "  ", City "B",
        // State "C", Zip "D" gives "Address: A, B, C D".
        if (Street2 != null) {
            Street2 = Street2.trim();
            if (!Street2.equals("")) {
                address = "Address: " + Street1 + ", " + Street2 + ", " + City + ", " + State + " " + Zip;
            } else {
                address = "Address: " + Street1 + ", " + City + ", " + State + " " + Zip;
            }
        } else {
            address = "Address: " + Street1 + ", " + City + ", " + State + " " + Zip;
        }

        cursor.close();
    }

    /**
     * Rebuilds the invoice totals from every cart row: sums non-declined prices, gathers the
     * coupon base, adds the diagnostic fee, applies the coupon, gets sales tax from
     * InvoiceUtls.calculateSalesTax and stores amount and savings. Per-row tax from getTaxAmounts
     * feeds only the coupon base.
     */
    public void setCartList() {
        Context context = getContext();

        //Sales Tax
        Bundle dealerSalesTaxDetails = InvoiceUtls.getDealerSalesTaxSettings(context);

        // Decides which diagnostic fee is charged, how savings are computed and the
        // IsServiceAgreement value stored at the end.
        boolean hasServiceAgreement = InvoiceUtls.hasServiceAgreementForAllItems(context, false);
        Log.i("hasServiceAgreement", "hasServiceAgreement" + hasServiceAgreement);

        float TotalPreferredPrice = 0.0F, TotalRegularPrice = 0.0F, TotalPrice = 0.0F;
        float CouponTotalPreferredPrice = 0.0F, CouponTotalRegularPrice = 0.0F, CouponTotalPrice = 0.0F;

        // The first half gives one line per bundle with summed extended prices and comma-joined
        // IDs, Quantity fixed at 1; the second lists plain rows. Declined rows add 0 to price
        // sums. A bundle with rows 50 x 2 and 30 x 1 yields Price 130 and UnitPrice 80.
        String query = "SELECT CartID,ItemType,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,cart.BundleID AS BundleID,Group_Concat(DISTINCT  RepairName) AS Description, SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, SUM(Price) AS UnitPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, "
                + "Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments FROM hvac_inv_invoice_cart AS cart JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID WHERE cart.InvoiceID=? AND cart.BundleID != 0 GROUP BY cart.BundleID"
                + " UNION "
                + "SELECT CartID,ItemType,TaskID,TaskIDFK,RepairID,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,"
                + "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, "
                + "IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND BundleID = '0' ORDER BY SystemName,Price DESC";

        // A separate handle on the hvac database is used for this method's queries and updates and
        // closed at the end.
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(query, new String[]{InvoiceID, InvoiceID});
        // With no cart rows the totals stay 0, but the diagnostic fee, coupon and tax steps below
        // still run and update the invoice.
        if (cursor.moveToFirst()) {
            String ServiceAgrNames = "";

            float Price = 0.0f, RegularPrice = 0.0f, PreferredPrice = 0.0f, Quantity = 0.0f;
            float Preferred_PartPrice = 0.0f, Regular_PartPrice = 0.0f, Preferred_LaborPrice = 0.0f, Regular_LaborPrice = 0.0f, Preferred_PartMarkupPrice = 0.0f, Regular_PartMarkupPrice = 0.0f, Preferred_LaborMarkupPrice = 0.0f, Regular_LaborMarkupPrice = 0.0f;
            float TotalTaxPrice = 0.0F, TotalTaxPreffered = 0.0F, TotalTaxRegular = 0.0F;

            do {
                String CartID = cursor.getString(cursor.getColumnIndexOrThrow("CartID"));
                String BundleID = cursor.getString(cursor.getColumnIndexOrThrow("BundleID"));
                String ItemType = cursor.getString(cursor.getColumnIndexOrThrow("ItemType"));
                String TaskID = cursor.getString(cursor.getColumnIndexOrThrow("TaskID"));
                String Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                String Comments = cursor.getString(cursor.getColumnIndexOrThrow("Comments"));
                String SystemName = cursor.getString(cursor.getColumnIndexOrThrow("SystemName"));
                String SystemID = cursor.getString(cursor.getColumnIndexOrThrow("SystemID"));
                String RepairID = cursor.getString(cursor.getColumnIndexOrThrow("RepairID"));
                String TaskIDFK = cursor.getString(cursor.getColumnIndexOrThrow("TaskIDFK"));
                String DeclinedText = cursor.getString(cursor.getColumnIndexOrThrow("DeclinedText"));
                String isDeclined = cursor.getString(cursor.getColumnIndexOrThrow("IsDeclined"));
                Log.i("isDeclined", isDeclined);
                int DealerSpecific_UseCalculatedPrice = cursor.getInt(cursor.getColumnIndexOrThrow("DealerSpecific_UseCalculatedPrice"));
                Quantity = cursor.getFloat(cursor.getColumnIndexOrThrow("Quantity"));
                RegularPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("RegularPrice"));
                PreferredPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("PreferredPrice"));
                Price = cursor.getFloat(cursor.getColumnIndexOrThrow("Price"));
                float PriceForDeclined = cursor.getFloat(cursor.getColumnIndexOrThrow("PriceForDeclined"));
                float RegularUnitPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("RegularUnitPrice"));
                float PreferredUnitPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("PreferredUnitPrice"));
                float UnitPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("UnitPrice"));

                Preferred_PartPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_PartPrice"));
                Regular_PartPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_PartPrice"));
                Preferred_LaborPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_LaborPrice"));
                Regular_LaborPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_LaborPrice"));
                Preferred_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_PartMarkupPrice"));
                Regular_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_PartMarkupPrice"));
                Preferred_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Preferred_LaborMarkupPrice"));
                Regular_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("Regular_LaborMarkupPrice"));

                DeclinedText = (DeclinedText != null) ? DeclinedText : "";
                // Only the text before the first comma is kept, since bundle lines join several
                // texts.
                DeclinedText = DeclinedText.split(",")[0];

                // A bundle's IsDeclined is a joined list such as "0,1", so a mixed bundle is
                // treated as not declined; only exactly "1" counts.
                boolean IsDeclined = (isDeclined.length() == 1 && isDeclined.equals("1")) ? true : false;
                // Codes: 2 service agreement, 1 bundle, 5 a row whose TaskIDFK is "0", 6 a part, 0
                // a plain repair task; 3 is used below for the diagnostic fee. An "Item" row with
                // BundleID "0" and TaskIDFK "12" gives 0.
                int ItemTypeInt = !ItemType.equals("Service Agreement") ? (!BundleID.equals("0") ? 1 : (TaskIDFK.equals("0") ? 5 : ItemType.equals("Part") ? 6 : 0)) : 2;

                int ServiceAgreementMasterPID = -1;
                if (ItemTypeInt == 0) {
                    ServiceAgreementMasterPID = Integer.parseInt(TaskIDFK);
                } else if (ItemTypeInt == 1) {
                    ServiceAgreementMasterPID = -1;
                    // For a bundle the BundleID stands in for CartID, because getTaxAmounts looks
                    // up the bundle's rows by that ID.
                    CartID = BundleID;
                }

                // Declined rows are left out of all three totals.
                if (IsDeclined == false) {
                    TotalRegularPrice = TotalRegularPrice + RegularPrice;
                    TotalPreferredPrice = TotalPreferredPrice + PreferredPrice;
                    TotalPrice = TotalPrice + Price;
                }

                boolean isCoupenApplicable = false;
                if (IsDeclined == false) {
                    // The coupon base only gathers non-declined rows, and only when a coupon code
                    // is present and isValidCoupon accepts the row.
                    if (CouponCode != null && !CouponCode.trim().equals("")) {                       //if coupen applied
                        isCoupenApplicable = isValidCoupon(ItemTypeInt, RepairID, TaskIDFK ,BundleID);
                    }
                }
                Log.d("setCartList", "isValidCoupon = " + isCoupenApplicable);
                if (isCoupenApplicable) {
                    boolean isApplicableForRepairOrRepairTask = false;

                    if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR) || ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR_TASK)) {
                        isApplicableForRepairOrRepairTask = true;
                    }

                    // A repair or repair-task coupon on a bundle counts only the bundle's matching
                    // rows, fetched again: a bundle of repair 7 at 40 and repair 9 at 60 with a
                    // coupon for repair 7 adds 40, not 100.
                    if (ItemTypeInt == 1 && isApplicableForRepairOrRepairTask) {
                        String couponQuery = "SELECT SUM(PreferredPrice*Quantity) AS PreferredPrice,SUM(RegularPrice*Quantity) AS RegularPrice,SUM(Price*Quantity) AS Price FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND BundleID = ? AND IsDeclined = 0";
                        String couponFilterID;

                        if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR)) {
                            couponQuery += " AND RepairID = ?";
                            couponFilterID = String.valueOf(CouponRepairID);
                        } else {
                            couponQuery += " AND TaskIDFK = ?";
                            couponFilterID = String.valueOf(CouponRepairTaskID);
                        }

                        Cursor cursor6 = db.rawQuery(couponQuery, new String[]{InvoiceID, BundleID, couponFilterID});
                        if (cursor6 != null) {
                            if (cursor6.moveToFirst()) {
                                CouponTotalPreferredPrice = CouponTotalPreferredPrice + cursor6.getFloat(cursor6.getColumnIndexOrThrow("PreferredPrice"));
                                CouponTotalRegularPrice = CouponTotalRegularPrice + cursor6.getFloat(cursor6.getColumnIndexOrThrow("RegularPrice"));
                                CouponTotalPrice = CouponTotalPrice + cursor6.getFloat(cursor6.getColumnIndexOrThrow("Price"));
                            }
                        }
                        cursor6.close();
                    } else {
                        // Otherwise the row's whole extended prices join the coupon base.
                        CouponTotalPreferredPrice = CouponTotalPreferredPrice + PreferredPrice;
                        CouponTotalRegularPrice = CouponTotalRegularPrice + RegularPrice;
                        CouponTotalPrice = CouponTotalPrice + Price;
                    }
                }

                float TaxPrice = 0.0F, TaxPreffered = 0.0F, TaxRegular = 0.0F;
                {
                    if (IsDeclined == false) {
                        boolean isSystemServiceAgreement = false;
                        // Only plain repair rows check whether their system has an agreement;
                        // getTaxAmounts uses that to choose the tax on the charged price.
                        if (ItemTypeInt == 0)
                            isSystemServiceAgreement = InvoiceUtls.hasServiceAgreement(getContext(), SystemID);

                        Bundle bundle = new Bundle();
                        bundle.putFloat("RegularPrice", RegularPrice);
                        bundle.putFloat("PreferredPrice", PreferredPrice);
                        bundle.putFloat("Preferred_PartPrice", Preferred_PartPrice);
                        bundle.putFloat("Regular_PartPrice", Regular_PartPrice);
                        bundle.putFloat("Preferred_LaborPrice", Preferred_LaborPrice);
                        bundle.putFloat("Regular_LaborPrice", Regular_LaborPrice);
                        bundle.putFloat("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);
                        bundle.putFloat("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
                        bundle.putFloat("Preferred_LaborMarkupPrice", Preferred_LaborMarkupPrice);
                        bundle.putFloat("Regular_LaborMarkupPrice", Regular_LaborMarkupPrice);
                        bundle.putFloat("Price", Price);

                        Bundle bundle1 = getTaxAmounts(ItemTypeInt, CartID, bundle, DealerSpecific_UseCalculatedPrice, isSystemServiceAgreement);
                        TaxPreffered = bundle1.getFloat("TaxPreffered");
                        TaxRegular = bundle1.getFloat("TaxRegular");
                        TaxPrice = bundle1.getFloat("TaxPrice");
                        Log.i("taxAmounts1", "taxPreffered:-" + TaxPreffered + "/ntaxRegular-:" + TaxRegular + "/ntaxPrice-:" + TaxPrice);
                        TotalTaxPreffered = TotalTaxPreffered + TaxPreffered;
                        TotalTaxRegular = TotalTaxRegular + TaxRegular;
                        TotalTaxPrice = TotalTaxPrice + TaxPrice;
                        Log.i("taxAmounts2", "TotalTaxPreffered:-" + TotalTaxPreffered + "/nTotalTaxRegular-:" + TotalTaxRegular + "/nTotalTaxPrice-:" + TotalTaxPrice);
                    }
                }

                // When the coupon covers sales tax, the row's tax is added to the coupon base as
                // well.
                if (isCoupenApplicable) {                        //add tax to price for coupen
                    if (ApplicableForST) {
                        CouponTotalPreferredPrice = CouponTotalPreferredPrice + TaxPreffered;
                        CouponTotalRegularPrice = CouponTotalRegularPrice + TaxRegular;
                        CouponTotalPrice = CouponTotalPrice + TaxPrice;
                    }
                }

                // Joined bundle names get a space after each comma; service agreement names are
                // collected in a list.
                if (ItemTypeInt == 1)
                    Description = Utls.findAndReplace(Description.replace(",", ", "));
                else if (ItemTypeInt == 2)
                    ServiceAgrNames = ServiceAgrNames + Description + ", ";

                Log.i("PriceForDeclined", "" + PriceForDeclined);
                // A null PriceForDeclined reads as 0, so this covers non-declined rows: line
                // breaks in the description are restored and a comment reading "null" counts as
                // empty.
                if (PriceForDeclined == 0.0) {
                    Description = Utls.findAndReplace(Description.replace("<br/>", "\n")).trim();
                    if (ItemTypeInt != 1 && (Comments != null && Comments != "")) {
                        Comments = Comments.trim();
                        Comments = Comments.trim().equalsIgnoreCase("null") ? "" : Comments;
                        if (!Comments.trim().equalsIgnoreCase("")) {
                            Description = "\n\nNotes: " + Comments;
                            Log.i("PriceForDeclined", "if for comment");
                        }
                    }
                }


                // Whole amounts become "$" plus the integer, 45.0 gives "$45"; others use
                // Utls.roundOffNumber's text.
                String eachQuantityRegularPriceString = Utls.roundOffNumber(RegularUnitPrice);
                int eachQuantityRegularPriceInt = (int) RegularUnitPrice;
                eachQuantityRegularPriceString = (RegularUnitPrice == eachQuantityRegularPriceInt) ? "$" + eachQuantityRegularPriceInt : eachQuantityRegularPriceString;

                String eachQuantityPreferredPriceString = Utls.roundOffNumber(PreferredPrice);
                int eachQuantityPreferredPriceInt = (int) PreferredPrice;
                eachQuantityPreferredPriceString = (PreferredPrice == eachQuantityPreferredPriceInt) ? "$" + eachQuantityPreferredPriceInt : eachQuantityPreferredPriceString;

                String eachQuantityPriceString = Utls.roundOffNumber(UnitPrice);
                int eachQuantityPriceStringInt = (int) UnitPrice;
                eachQuantityPriceString = (UnitPrice == eachQuantityPriceStringInt) ? "$" + eachQuantityPriceStringInt : eachQuantityPriceString;

                String priceString = Utls.roundOffNumber(RegularPrice);
                int priceInt = (int) RegularPrice;
                priceString = (RegularPrice == priceInt) ? "$" + priceInt : priceString;


                String priceStringPreferred = Utls.roundOffNumber(Price);
                int priceStringInt = (int) Price;
                priceStringPreferred = (Price == priceStringInt) ? "$" + priceStringInt : priceStringPreferred;

            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.i("ViewCart-DiagFee-b4", "DiagnoticFeeLabel-" + DiagnoticFeeLabel + "-DiagnosticFeePreferred-" + DiagnosticFeePreferred + "-DiagnosticFeeRegular-" + DiagnosticFeeRegular + "-DiagnosticFee-" + DiagnosticFee + "-");

        // Supplies whether the invoice has a diagnostic fee and the label to show for it.
        Bundle bundle = InvoiceUtls.diagnosticFeeDetails(context, DiagnosticFeeRegular, DiagnosticFeePreferred, DiagnoticFeeLabel);
        boolean hasDiagnosticFee = bundle.getBoolean("hasDiagnosticFee");
        DiagnoticFeeLabel = bundle.getString("Description");

        // Null becomes empty before the equals checks; only "BOTH" or "DIAGFEE" makes the fee
        // taxable.
        SalesTaxApplicableFor = SalesTaxApplicableFor == null ? "" : SalesTaxApplicableFor;
        boolean isDiagApplicableForSales = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE") ? true : false);


        boolean diagSerAgree = InvoiceUtls.diagFeeHasServiceAgreement(context);
        Log.i("diagSerAgree", "diagSerAgree-" + diagSerAgree);
        // Every item under agreement charges the preferred fee; a fee without agreement coverage
        // charges the regular one; otherwise preferred. With regular 89 and preferred 69 under
        // agreement, TotalPrice gains 69 and TotalRegularPrice 89.
        if (hasServiceAgreement) {
            DiagnosticFee = DiagnosticFeePreferred;
            if (hasDiagnosticFee) {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFeePreferred;
                TotalPrice = TotalPrice + DiagnosticFeePreferred;

                // Type 3 is the diagnostic fee; for all or cart_total coupons it qualifies only
                // with ApplicableForDF.
                boolean is_valid_coupon = isValidCoupon_FIX(3, null, null, null);

                if (is_valid_coupon) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFeePreferred;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFeeRegular;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFeePreferred;
                }
            }
        } else if (!diagSerAgree) {
            DiagnosticFee = DiagnosticFeeRegular;
            if (hasDiagnosticFee) {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFeePreferred;
                TotalPrice = TotalPrice + DiagnosticFeeRegular;

                boolean is_valid_coupon = isValidCoupon_FIX(3, null, null, null);

                if (is_valid_coupon) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFeePreferred;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFeeRegular;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFeeRegular;
                }
            }
        } else {
            DiagnosticFee = DiagnosticFeePreferred;
            if (hasDiagnosticFee) {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFeePreferred;
                TotalPrice = TotalPrice + DiagnosticFeePreferred;

                boolean is_valid_coupon = isValidCoupon_FIX(3, null, null, null);

                if (is_valid_coupon) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFeePreferred;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFeeRegular;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFeePreferred;
                }
            }
        }

        ContentValues contentValues = new ContentValues();
        // The chosen fee is saved before the totals so the invoice shows the fee used.
        contentValues.put("DiagnosticFee", DiagnosticFee);
        db.update("hvac_inv_invoice_master", contentValues, "InvoiceID = ?", new String[]{InvoiceID});

        //CouponDetails
        float PreferredCouponReduction = 0.0F, RegularCouponReduction = 0.0F, CouponReduction = 0.0F;
        boolean isCoupenApplied = false;
        {
            // A Fixed coupon takes its amount off all three totals; otherwise it takes a
            // percentage of the coupon base: 10 percent of 250 is 25. A cart_total coupon below
            // CartTotal, or a reduction above TotalPrice, is dropped and the reductions reset to
            // 0.
            if (CouponCode != null && !CouponCode.trim().equals("")) {                //if coupen applied
                float CouponRewardAmount = CouponAmount;
                if (CouponAmountType.equals("Fixed")) {
                    PreferredCouponReduction = CouponRewardAmount;
                    RegularCouponReduction = CouponRewardAmount;
                    CouponReduction = CouponRewardAmount;
                } else {
                    PreferredCouponReduction = CouponTotalPreferredPrice * CouponRewardAmount / 100;
                    RegularCouponReduction = CouponTotalRegularPrice * CouponRewardAmount / 100;
                    CouponReduction = CouponTotalPrice * CouponRewardAmount / 100;
                }
                if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_CART_TOTAL) && CouponTotalPrice < CartTotal) {
                    Log.i("Coupon", "if-ApplicableFor");
                    isCoupenApplied = false;
                    PreferredCouponReduction = 0.0F;
                    RegularCouponReduction = 0.0F;
                    CouponReduction = 0.0F;
                } else if (TotalPrice >= CouponReduction){
                    Log.i("Coupon", "else ApplicableFor");
                    TotalPreferredPrice = TotalPreferredPrice - PreferredCouponReduction;
                    TotalRegularPrice = TotalRegularPrice - RegularCouponReduction;
                    TotalPrice = TotalPrice - CouponReduction;
                    isCoupenApplied = true;
                } else {
                    Log.i("Coupon", "else ifApplicableFor");
                    isCoupenApplied = false;
                    PreferredCouponReduction = 0.0F;
                    RegularCouponReduction = 0.0F;
                    CouponReduction = 0.0F;
                }
                coupenRedeemed = isCoupenApplied;
            }
        }

        //TotalPrice
        Utls.roundOffNumber(TotalPreferredPrice);
        Utls.roundOffNumber(TotalRegularPrice);
        Utls.roundOffNumber(TotalPrice);

        // Whole totals are shown as "$" plus the integer, others through Utls.roundOffNumber.
        int TotalPreferredPriceInt = (int) TotalPreferredPrice;
        String TotalPreferredPriceString = (TotalPreferredPrice == TotalPreferredPriceInt) ? "$" + TotalPreferredPriceInt : Utls.roundOffNumber(TotalPreferredPrice);

        int TotalRegularPriceInt = (int) TotalRegularPrice;
        String TotalRegularPriceString = (TotalRegularPrice == TotalRegularPriceInt) ? "$" + TotalRegularPriceInt : Utls.roundOffNumber(TotalRegularPrice);

        int TotalPriceInt = (int) TotalPrice;
        String TotalPriceString = (TotalPrice == TotalPriceInt) ? "$" + TotalPriceInt : Utls.roundOffNumber(TotalPrice);

        //SalesTax
        Bundle taxAmount = new Bundle();
        // A nonzero reduction means the coupon was applied, so the tax call also receives the
        // coupon base and amount; otherwise the invoice's plain tax is used.
        if (CouponReduction != 0.0F) {                //coupen applied
            Bundle bundle3 = new Bundle();
            bundle3.putFloat("CouponTotalPreferredPrice", CouponTotalPreferredPrice);
            bundle3.putFloat("CouponTotalRegularPrice", CouponTotalRegularPrice);
            bundle3.putFloat("CouponTotalPrice", CouponTotalPrice);
            bundle3.putFloat("CouponAmount", CouponAmount);

            taxAmount = InvoiceUtls.calculateSalesTax(context, InvoiceID, CouponAmountType, bundle3, CouponCode);
        } else {                //coupen not applied
            taxAmount = InvoiceUtls.calculateSalesTax(context, InvoiceID);
        }
        float TotalTaxPreffered = taxAmount.getFloat("TaxPreffered");
        float TotalTaxRegular = taxAmount.getFloat("TaxRegular");
        float TotalTaxPrice = taxAmount.getFloat("TaxPrice");
        // Negative tax results are clamped to zero before being added to the totals.
        if(TotalTaxPreffered<0)TotalTaxPreffered=0.0F;
        if(TotalTaxRegular<0)TotalTaxRegular=0.0F;
        if(TotalTaxPrice<0)TotalTaxPrice=0.0F;
        Log.d("SalesTax 2", "TotalTaxPreffered = " + TotalTaxPreffered + "\nTotalTaxRegular = " + TotalTaxRegular + "\nTotalTaxPrice = " + TotalTaxPrice + "\n");

        // Each amount is the coupon-adjusted total plus its tax.
        float AmountPreferredFloat = TotalPreferredPrice + TotalTaxPreffered;
        float AmountRegularFloat = TotalRegularPrice + TotalTaxRegular;
        float AmountFloat = TotalPrice + TotalTaxPrice;

        String AmountPreferredString = Utls.roundOffNumber(TotalTaxPreffered);
        int AmountPreferredInt = (int) TotalTaxPreffered;
        AmountPreferredString = (TotalTaxPreffered == AmountPreferredInt) ? "$" + AmountPreferredInt : AmountPreferredString;

        String AmountRegularString = Utls.roundOffNumber(TotalTaxRegular);
        int AmountRegularInt = (int) TotalTaxRegular;
        AmountRegularString = (TotalTaxRegular == AmountRegularInt) ? "$" + AmountRegularInt : AmountRegularString;

        String AmountString = Utls.roundOffNumber(TotalTaxPrice);
        int AmountInt = (int) TotalTaxPrice;
        AmountString = (TotalTaxPrice == AmountInt) ? "$" + AmountInt : AmountString;

        Log.i("SalesTax3", "Preffered=" + AmountPreferredString + ",Regular=" + AmountRegularString + ",Amount=" + AmountString);
        // Only logs the dealer's tax display flags; no value changes here.
        if (dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false) == true) {
            Log.i("dealerSalesTaxDetails", "dealerSalesTaxDetails=" + dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax"));
            if (dealerSalesTaxDetails.getBoolean("IsSalesTax", false) == false || dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed", true) == true) {

                Log.i("dealerSalesTaxDetails", "IsSalesTax=" + dealerSalesTaxDetails.getBoolean("IsSalesTax"));
                Log.i("dealerSalesTaxDetails", "IsSalesTaxFixed=" + dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed"));
            }
        }
        // The public total is the charged amount including tax.
        totalAmount=AmountFloat;

        Utls.roundOffNumber(AmountFloat);
        int AmountFloatInt=(int)AmountFloat;
        TotalPriceString = (AmountFloat== AmountFloatInt) ? "$" + AmountFloatInt : TotalPriceString;
        //TotalPrice-end
        savings=AmountRegularFloat-AmountPreferredFloat;
        // With every item under agreement, savings are regular amount minus charged amount: 300 -
        // 255 = 45. Otherwise charged minus preferred. A negative result is stored as 0.
        if(hasServiceAgreement)
            savings=AmountRegularFloat-AmountFloat;
        else
            savings=AmountFloat-AmountPreferredFloat;
        savings = (savings < 0) ? 0 : savings;
        // The coupon reductions, three tax figures, amount, savings and the recomputed agreement
        // flag are written to the invoice master in one update.
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("PreferredCouponReduction", PreferredCouponReduction);
        contentValues1.put("RegularCouponReduction", RegularCouponReduction);
        contentValues1.put("CouponReduction", CouponReduction);
        contentValues1.put("SalesTaxPreferredPrice", TotalTaxPreffered);
        contentValues1.put("SalesTaxRegularPrice", TotalTaxRegular);
        contentValues1.put("SalesTaxPrice", TotalTaxPrice);
        contentValues1.put("Amount", AmountFloat);
        contentValues1.put("Savings", savings);
        contentValues1.put("DiagnosticReportID", "55");
        if (hasServiceAgreement) {
            contentValues1.put("IsServiceAgreement", 1);
        } else {
            contentValues1.put("IsServiceAgreement", 0);
        }
        db.update("hvac_inv_invoice_master", contentValues1, "InvoiceID = ?", new String[]{InvoiceID});
        db.close();
    }

    /**
     * Says whether a cart line counts toward the coupon base. all and cart_total accept every type
     * except service agreement (2) and diagnostic fee (3), which need ApplicableForSA or
     * ApplicableForDF. repair and repair_task match only plain rows (0) by ID and bundles (1) by
     * membership; other types never match.
     */
    public boolean isValidCoupon(int ItemTypeInt, String RepairID, String TaskIDFK, String BundleID) {
        boolean isValid = false;
        if (ApplicableFor == null) return isValid;
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_ALL)) {     // all
            if (ItemTypeInt == 2 || ItemTypeInt == 3) {
                if (ItemTypeInt == 2 && ApplicableForSA)
                    isValid = true;
                else if (ItemTypeInt == 3 && ApplicableForDF)
                    isValid = true;
            } else {
                isValid = true;
            }

        } else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_CART_TOTAL)) {     // cart_total
            if (ItemTypeInt == 2 || ItemTypeInt == 3) {
                if (ItemTypeInt == 2 && ApplicableForSA)
                    isValid = true;
                else if (ItemTypeInt == 3 && ApplicableForDF)
                    isValid = true;
            } else {
                isValid = true;
            }


        } else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR)) {         // repair

            String couponRepairID = String.valueOf(CouponRepairID);
            // A plain row must carry exactly the coupon's repair ID as text.
            if (ItemTypeInt == 0 && RepairID.equals(couponRepairID)) {
                isValid = true;
                Log.d("isValidCoupon","return true");
            }
            else if (ItemTypeInt == 1 && RepairID != null) {
                // A bundle's RepairID is a comma list from Group_Concat, so "7,9" matches a coupon
                // for repair 9.
                List<String> myList = new ArrayList<String>(Arrays.asList(RepairID.split(",")));
                isValid = myList.contains(couponRepairID);
            }
        } else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR_TASK)) {     // repair_task
            // Same rule by repair-task ID, using the bundle's comma-joined TaskIDFK list.
            String couponRepairTaskID = String.valueOf(CouponRepairTaskID);
            if (ItemTypeInt == 0 && TaskIDFK.equals(couponRepairTaskID))
                isValid = true;
            else if (ItemTypeInt == 1 && RepairID != null) {
                List<String> myList = new ArrayList<String>(Arrays.asList(TaskIDFK.split(",")));
                isValid = myList.contains(couponRepairTaskID);
            }

        }
        return isValid;
    }

    /**
     * Returns TaxPrice, TaxPreffered and TaxRegular, all zero unless dealerSalesTaxDetails is
     * loaded and both IsDisplaySalesTax and IsSalesTax are true. dealerSpecific_useCalculatedPrice
     * is only logged.
     */
    public Bundle getTaxAmounts(int ItemTypeInt, String CartID, Bundle amountss, int dealerSpecific_useCalculatedPrice, boolean isSystemServiceAgreement) {
        Log.i("taxAmounts4", "" + dealerSpecific_useCalculatedPrice);
        float Price = amountss.getFloat("Price");
        float RegularPrice = amountss.getFloat("RegularPrice");
        float PreferredPrice = amountss.getFloat("PreferredPrice");
        float Preferred_PartPrice = amountss.getFloat("Preferred_PartPrice");
        float Regular_PartPrice = amountss.getFloat("Regular_PartPrice");
        float Preferred_LaborPrice = amountss.getFloat("Preferred_LaborPrice");
        float Regular_LaborPrice = amountss.getFloat("Regular_LaborPrice");
        float Preferred_PartMarkupPrice = amountss.getFloat("Preferred_PartMarkupPrice");
        float Regular_PartMarkupPrice = amountss.getFloat("Regular_PartMarkupPrice");
        float Preferred_LaborMarkupPrice = amountss.getFloat("Preferred_LaborMarkupPrice");
        float Regular_LaborMarkupPrice = amountss.getFloat("Regular_LaborMarkupPrice");

        // Nulls become empty in the fields themselves so the equals and isEmpty checks below
        // cannot throw.
        SalesTaxCode = SalesTaxCode == null ? "" : SalesTaxCode;
        STApplicableOnly = STApplicableOnly == null ? "" : STApplicableOnly;
        SalesTaxApplicableFor = SalesTaxApplicableFor == null ? "" : SalesTaxApplicableFor;

        // A tax code and an STApplicableOnly value are both needed before component-based tax
        // applies; without them full prices are taxed.
        boolean hasCalValueInDealer = (SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty() ? false : true);

        // Rows of type 5 are taxed on their full price whenever the rule involves labor.
        boolean isCalValueRequiredFor_RepairTask = (ItemTypeInt == 5 && (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_ONLY) || STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY) || STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY) || STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY)));

        boolean isSalesTaxApplicableForAll = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA") ? true : false);

        if (dealerSalesTaxDetails != null && dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false) && dealerSalesTaxDetails.getBoolean("IsSalesTax", false)) {

            // Service agreement rows are taxed on full price only when sales tax applies to
            // agreements ("BOTH" or "SA"), else zero.
            if (ItemTypeInt == 2) {
                float TaxPrice = 0.0F, TaxPreffered = 0.0F, TaxRegular = 0.0F;
                if (isSalesTaxApplicableForAll) {
                    TaxPreffered = PreferredPrice * SalesTaxPercentage / 100;
                    TaxRegular = RegularPrice * SalesTaxPercentage / 100;
                    TaxPrice = Price * SalesTaxPercentage / 100;
                }

                Bundle bundle = new Bundle();
                bundle.putFloat("TaxPrice", TaxPrice);
                bundle.putFloat("TaxPreffered", TaxPreffered);
                bundle.putFloat("TaxRegular", TaxRegular);
                return bundle;
            } else if (!hasCalValueInDealer || isCalValueRequiredFor_RepairTask) {
                float TaxPrice = 0.0F, TaxPreffered = 0.0F, TaxRegular = 0.0F;
                TaxPreffered = PreferredPrice * SalesTaxPercentage / 100;
                TaxRegular = RegularPrice * SalesTaxPercentage / 100;
                TaxPrice = Price * SalesTaxPercentage / 100;

                Bundle bundle = new Bundle();
                bundle.putFloat("TaxPrice", TaxPrice);
                bundle.putFloat("TaxPreffered", TaxPreffered);
                bundle.putFloat("TaxRegular", TaxRegular);
                return bundle;
            } else if (ItemTypeInt == 0) {
                float TaxPrice = 0.0F, TaxPreffered = 0.0F, TaxRegular = 0.0F;
                if (STApplicableOnly != null) {
                    // Only the named components are taxed: part 100 plus markup 20 under Part
                    // After Markup Only at 8 percent gives 9.6. An unmatched value leaves both at
                    // 0.
                    if (STApplicableOnly.equals(TAX_APPLICABLE_PART_COST_ONLY)) {
                        TaxPreffered = Preferred_PartPrice * SalesTaxPercentage / 100;
                        TaxRegular = Regular_PartPrice * SalesTaxPercentage / 100;
                    } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_ONLY)) {
                        TaxPreffered = Preferred_LaborPrice * SalesTaxPercentage / 100;
                        TaxRegular = Regular_LaborPrice * SalesTaxPercentage / 100;
                    } else if (STApplicableOnly.equals(TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY)) {
                        TaxPreffered = (Preferred_PartPrice + Preferred_PartMarkupPrice) * SalesTaxPercentage / 100;
                        TaxRegular = (Regular_PartPrice + Regular_PartMarkupPrice) * SalesTaxPercentage / 100;
                    } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY)) {
                        TaxPreffered = (Preferred_LaborPrice + Preferred_LaborMarkupPrice) * SalesTaxPercentage / 100;
                        TaxRegular = (Regular_LaborPrice + Regular_LaborMarkupPrice) * SalesTaxPercentage / 100;
                    } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY)) {
                        TaxPreffered = (Preferred_PartPrice + Preferred_LaborPrice) * SalesTaxPercentage / 100;
                        TaxRegular = (Regular_PartPrice + Regular_LaborPrice) * SalesTaxPercentage / 100;
                    } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY)) {
                        TaxPreffered = PreferredPrice * SalesTaxPercentage / 100;
                        TaxRegular = RegularPrice * SalesTaxPercentage / 100;
                    }
                }

                // The charged price reuses the preferred tax when the system has an agreement and
                // it equals the preferred price, the regular tax when it equals the regular price,
                // else full-price tax: 170 at 8 percent gives 13.6.
                TaxPrice = (isSystemServiceAgreement && Price == PreferredPrice) ? TaxPreffered :
                        (Price == RegularPrice) ? TaxRegular : (Price * SalesTaxPercentage / 100);

                Bundle bundle = new Bundle();
                bundle.putFloat("TaxPrice", TaxPrice);
                bundle.putFloat("TaxPreffered", TaxPreffered);
                bundle.putFloat("TaxRegular", TaxRegular);

                return bundle;
            } else if (ItemTypeInt == 1) {
                // A bundle's tax is the sum over its non-declined rows, each taxed as a plain
                // repair row with its own agreement check; CartID here holds the BundleID.
                String query6 = "SELECT CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, IsDeclined, DeclinedText FROM hvac_inv_invoice_cart WHERE BundleID=? ORDER BY Price DESC";
                String query1_Bundle = "SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, "
                        + "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, "
                        + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, "
                        + "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, "
                        + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, "
                        + "IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND BundleID = ?";

                float TotalTaxPreffered = 0.0F, TotalTaxRegular = 0.0F, TotalTaxPrice = 0.0F;
                Cursor cursor6 = getDataBase().rawQuery(query1_Bundle, new String[]{InvoiceID, CartID});
                while (cursor6.moveToNext()) {
                    String BundleCartID = cursor6.getString(cursor6.getColumnIndexOrThrow("CartID"));
                    String BSystemID = cursor6.getString(cursor6.getColumnIndexOrThrow("SystemID"));
                    boolean isSystemServiceAgreement6 = InvoiceUtls.hasServiceAgreement(getContext(), BSystemID);

                    Bundle bundle = new Bundle();
                    bundle.putFloat("RegularPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("RegularPrice")));
                    bundle.putFloat("PreferredPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("PreferredPrice")));

                    bundle.putFloat("Preferred_PartPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Preferred_PartPrice")));
                    bundle.putFloat("Regular_PartPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Regular_PartPrice")));
                    bundle.putFloat("Preferred_LaborPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Preferred_LaborPrice")));
                    bundle.putFloat("Regular_LaborPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Regular_LaborPrice")));
                    bundle.putFloat("Preferred_PartMarkupPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Preferred_PartMarkupPrice")));
                    bundle.putFloat("Regular_PartMarkupPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Regular_PartMarkupPrice")));
                    bundle.putFloat("Preferred_LaborMarkupPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Preferred_LaborMarkupPrice")));
                    bundle.putFloat("Regular_LaborMarkupPrice", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Regular_LaborMarkupPrice")));

                    bundle.putFloat("Price", cursor6.getFloat(cursor6.getColumnIndexOrThrow("Price")));

                    int dealerSpecific_useCalculatedPrice6 = cursor6.getInt(cursor6.getColumnIndexOrThrow("DealerSpecific_UseCalculatedPrice"));
                    String isDeclined6 = cursor6.getString(cursor6.getColumnIndexOrThrow("IsDeclined"));
                    // Each row's IsDeclined is a single value, so only "1" skips it.
                    boolean IsDeclined6 = (isDeclined6.length() == 1 && isDeclined6.equals("1")) ? true : false;
                    if (IsDeclined6 == false) {
                        Bundle retrnAmountBndl = getTaxAmounts(0, BundleCartID, bundle, dealerSpecific_useCalculatedPrice6, isSystemServiceAgreement6);
                        TotalTaxPrice = TotalTaxPrice + retrnAmountBndl.getFloat("TaxPrice");
                        TotalTaxPreffered = TotalTaxPreffered + retrnAmountBndl.getFloat("TaxPreffered");
                        TotalTaxRegular = TotalTaxRegular + retrnAmountBndl.getFloat("TaxRegular");
                    }
                }
                cursor6.close();
                getDataBase().close();

                Bundle bundle = new Bundle();
                bundle.putFloat("TaxPrice", TotalTaxPrice);
                bundle.putFloat("TaxPreffered", TotalTaxPreffered);
                bundle.putFloat("TaxRegular", TotalTaxRegular);
                return bundle;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putFloat("TaxPrice", 0.0F);
        bundle.putFloat("TaxPreffered", 0.0F);
        bundle.putFloat("TaxRegular", 0.0F);
        return bundle;
    }

    /**
     * Same rules as isValidCoupon; setCartList calls it for the diagnostic fee with null IDs, and
     * type 3 never reaches the branches that read them.
     */
    public boolean isValidCoupon_FIX(int ItemTypeInt, String RepairID, String TaskIDFK, String BundleID) {
        boolean isValid = false;
        if (ApplicableFor == null) return isValid;
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_ALL)) {     // all
            if (ItemTypeInt == 2 || ItemTypeInt == 3) {
                if (ItemTypeInt == 2 && ApplicableForSA)
                    isValid = true;
                else if (ItemTypeInt == 3 && ApplicableForDF)
                    isValid = true;
            } else {
                isValid = true;
            }

        } else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_CART_TOTAL)) {     // cart_total
            if (ItemTypeInt == 2 || ItemTypeInt == 3) {
                if (ItemTypeInt == 2 && ApplicableForSA)
                    isValid = true;
                else if (ItemTypeInt == 3 && ApplicableForDF)
                    isValid = true;
            } else {
                isValid = true;
            }


        } else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR)) {         // repair

            String couponRepairID = String.valueOf(CouponRepairID);
            if (ItemTypeInt == 0 && RepairID.equals(couponRepairID)) {
                isValid = true;
                Log.d("isValidCoupon","return true");
            }
            else if (ItemTypeInt == 1 && RepairID != null) {
                List<String> myList = new ArrayList<String>(Arrays.asList(RepairID.split(",")));
                isValid = myList.contains(couponRepairID);
            }
        } else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR_TASK)) {     // repair_task
            String couponRepairTaskID = String.valueOf(CouponRepairTaskID);
            if (ItemTypeInt == 0 && TaskIDFK.equals(couponRepairTaskID))
                isValid = true;
            else if (ItemTypeInt == 1 && RepairID != null) {
                List<String> myList = new ArrayList<String>(Arrays.asList(TaskIDFK.split(",")));
                isValid = myList.contains(couponRepairTaskID);
            }

        }
        return isValid;
    }
}
