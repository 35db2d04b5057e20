/*
 * Adds one repair task or one part to an invoice's cart in the local SQLite store. The arguments
 * supply the customer, location and invoice, plus the row ID of the task or part. The user picks a
 * service location, a system and optionally a bundle from drop-downs, and each choice is held as a
 * JSONObject tag on its text view. When the add button is pressed, addRepairToCart or
 * addPartToCart reads the prices, applies any active service agreement and inserts one
 * hvac_inv_invoice_cart row. It then marks the invoice master as edited and not yet synced.
 * Results from the add-system and add-bundle screens come back through the navigation back stack's
 * saved state and refresh the selections.
 */
package com.britevio.phoneApp.invoice;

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
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddToCartBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, and onClick dispatches by view ID to navigation, to the
 * drop-downs or to the add-to-cart path.
 */
public class InvoiceAddToCartFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set in onCreateView and used by every method that reads or fills a field, so no method here
     * may run before the view exists.
     */
    FragmentInvoiceAddToCartBinding binding;
    /**
     * systemId starts empty rather than null because getSystemList and the add button call isEmpty
     * or trim on it before any choice is made. It is set by a drop-down pick, by an add-system
     * result, or by auto-selection when the location has exactly one system. The other IDs stay
     * null until onCreate reads them, and bundleId gets a value only from a back-stack result.
     */
    String systemId = "",invoiceId,customerId,locationId,bundleId;
    /**
     * Row ID of the repair_task or repair_part being added; both add methods query by it and store
     * it as TaskIDFK.
     */
    String primaryID = "";
    String title = "";
    /**
     * Chooses addRepairToCart when true and addPartToCart when false.
     */
    boolean isSystemRepair = true;
    /**
     * The two PIDs are only passed on to the add-bundle screen; getInt makes them 0 when the
     * argument is missing.
     */
    int customerPId, locationPId, doNotEmailFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them every ID stays null and title keeps its empty
        // default.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            invoiceId = getArguments().getString("InvoiceID");
            primaryID = getArguments().getString("primaryID");
            // getBoolean falls back to true, so a caller that omits the flag gets the repair path.
            isSystemRepair = getArguments().getBoolean("isSystemRepair", true);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Data binding gives typed access to every view used below. attachToRoot is false because
        // the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_invoice_add_to_cart, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initUi and initData both write into binding views, so they can only run here, after
        // onCreateView has set binding; the back-stack observer is registered last.
        initUi();

        initData();

        observeBackStackData();
    }

    /**
     * Listens for results that the add-system and add-bundle screens leave on this screen's saved
     * state.
     */
    private void observeBackStackData(){
        try {
            // Another screen returns a result by setting the "data" key on this entry's
            // SavedStateHandle. The LiveData is bound to the view lifecycle, so it delivers while
            // the view is active and stops when the view is destroyed.
            NavController backStack = Navigation.findNavController(requireView());
            NavBackStackEntry navBackStackEntry = backStack.getCurrentBackStackEntry();
            navBackStackEntry.getSavedStateHandle().getLiveData("data").observe(getViewLifecycleOwner(), data -> {
                Bundle dataBundle = (Bundle) data;
                // A Bundle flagged FromAddSystem carries a new SystemID. Storing it before
                // getSystemList lets that pass find the matching row and write its name and JSON
                // tag into the system field. Every other result is treated as an add-bundle result
                // and handled the same way through bundleId and getBundleList.
                if (dataBundle.getBoolean("FromAddSystem", false)) {
                    systemId = dataBundle.getString("SystemID","");
                    getSystemList();
                } else {
                    bundleId = dataBundle.getString("BundleID", "");
                    getBundleList();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes every clickable view to onClick. The title is replaced only when the argument gave a
     * non-empty one.
     */
    private void initUi() {

        binding.ivSystemAdd.setOnClickListener(this);
        binding.ivBundleAdd.setOnClickListener(this);

        binding.textViewServiceLoc.setOnClickListener(this);
        binding.textViewSelectSystem.setOnClickListener(this);
        binding.textViewSelectBundle.setOnClickListener(this);

        binding.btnAddtoCart.setOnClickListener(this);

        if(!title.isEmpty()){
            setTitle(title);
        }

        initBackButton();
    }

    /**
     * Initial fill: the true flag limits the location query to the location passed in and shows
     * it. The system pass may then auto-select a single system.
     */
    private void initData(){
        getLocationList(true);
        getSystemList();
    }

    /**
     * Returns the systems of the current customer and location as JSON rows with SystemID and
     * DisplayName. As a side effect it updates the system field, so it serves both to build the
     * drop-down and to restore or auto-pick a selection.
     */
    public ArrayList<JSONObject> getSystemList() {
        ArrayList<JSONObject> diagnosticsList = new ArrayList<>();
        Cursor cursor = null;

        String sq =
                "SELECT SystemID, SystemName AS DisplayName " +
                        "FROM hvac_diag_system " +
                        "WHERE CustomerID = ?" +
                        " AND LocationID = ?";

        // NOCASE ordering sorts system names without regard to letter case.
        sq += " ORDER BY SystemName COLLATE NOCASE";

        // Bound parameters keep the IDs out of the SQL text. String.valueOf turns a null ID into
        // the text "null" instead of throwing.
        cursor = getDataBase().rawQuery(sq.toString(),
                new String[]{String.valueOf(customerId), String.valueOf(locationId)});

        // The row count is read before the loop so each row can tell whether it is the only
        // system.
        int countDiagSystem = cursor.getCount();

        // Every column of the row is copied, so the JSON holds exactly SystemID and DisplayName.
        int j = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObj = new JSONObject();
            try {
                for (int i = 0; i < j; i++) {

                    // Each column is copied as text, with SQL NULL stored as an empty string, so
                    // later getString calls on these keys find a value.
                    String if_null = (cursor.getString(i) == null ? "" : cursor.getString(i));

                    jsonObj.put(cursor.getColumnName(i), if_null);

                }
                // Restores the chosen system: when systemId is set, the row whose SystemID matches
                // it (ignoring case) becomes the field's text and tag.
                if(!systemId.isEmpty() && jsonObj.getString("SystemID").equalsIgnoreCase(systemId)){
                    binding.textViewSelectSystem.setText(jsonObj.getString("DisplayName"));
                    binding.textViewSelectSystem.setTag(jsonObj);
                }
                // Auto-selects when the query returned one row and nothing is chosen yet. For
                // example, a location with a single system gets that system's ID in systemId and
                // its name in the field without a tap.
                if(countDiagSystem == 1 && systemId.isEmpty()){
                    systemId = jsonObj.getString("SystemID");
                    binding.textViewSelectSystem.setText(jsonObj.getString("DisplayName"));
                    binding.textViewSelectSystem.setTag(jsonObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            diagnosticsList.add(jsonObj);
        }

        // The cursor is closed after the loop, and the list is returned whether or not a selection
        // was made.
        cursor.close();
        return diagnosticsList;
    }

    /**
     * Returns the customer's non-billing locations as JSON rows of LocationID and a comma-joined
     * DisplayName. With isInitialCase true, the query is narrowed to the current locationId and
     * each returned row is also written into the location field.
     */
    public ArrayList<JSONObject> getLocationList(boolean isInitialCase) {
        ArrayList<JSONObject> locationList = new ArrayList<JSONObject>();
        Cursor cursor = null;

        // Each address part is followed by ", " only when it is non-empty, so a blank part leaves
        // no doubled separator. For example, LocationName A, Street1 B, an empty Street2, City C,
        // State D and Zip E give "A, B, C, D, E".
        String sq =
                "SELECT LocationID," +
                        "(IFNULL(LocationName,'') ||" +
                        "(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END) ||" +
                        " IFNULL(Street1,'') ||" +
                        " (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) ||" +
                        " IFNULL(Street2,'') ||" +
                        " (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END) ||" +
                        " IFNULL(City,'') || (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||" +
                        " IFNULL(State,'') || (CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||" +
                        " IFNULL(Zip,'')" +
                        ") AS DisplayName " +
                        "FROM hvac_customer_location " +
                        "WHERE CustomerID = ?" +
                        " AND IsBilling =0";

        String[] args;
        // The argument array must match the number of ? marks, so the extra LocationID filter and
        // its argument are added together.
        if (isInitialCase) {
            sq +=  " AND LocationID = ?";
            args = new String[]{String.valueOf(customerId), String.valueOf(locationId)};
        } else {
            args = new String[]{String.valueOf(customerId)};
        }

        // The ORDER BY is appended after the optional filter so it stays at the end of the
        // statement.
        sq += " ORDER BY LocationName,Street1";

        cursor = getDataBase().rawQuery(sq.toString(), args);

        int j = cursor.getColumnCount();
        // Uses the same per-column copy as getSystemList, with NULL stored as an empty string.
        while (cursor.moveToNext()) {
            JSONObject jsonObj = new JSONObject();
            try {
                for (int i = 0; i < j; i++) {
                    String if_null = (cursor.getString(i) == null ? "" : cursor.getString(i));

                    jsonObj.put(cursor.getColumnName(i), if_null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationList.add(jsonObj);

            // In the initial case the field ends up showing the last row read; with a single
            // LocationID filter that is the one location.
            if (isInitialCase) {
                binding.textViewServiceLoc.setText(cursor.getString(cursor.getColumnIndexOrThrow("DisplayName")));
                binding.textViewServiceLoc.setTag(jsonObj);
            }
        }

        cursor.close();
        return locationList;
    }

    /**
     * Returns the bundles already on this invoice as JSON rows of BundleID and DisplayName,
     * ordered by name. When a row's ID matches bundleId, that row is selected again in the bundle
     * field. The "hvac" database is opened through the context rather than through getDataBase().
     */
    public ArrayList<JSONObject> getBundleList() {
        ArrayList<JSONObject> diagnosticsList = new ArrayList<>();
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String sq =
                "SELECT BundleID, BundleName  AS DisplayName " +
                        "FROM hvac_inv_bundle " +
                        "WHERE InvoiceID = ?" +
                        " ORDER BY BundleName";

        // The invoice ID is bound as a parameter, so only bundles of this invoice are offered.
        Cursor cursor = db.rawQuery(sq, new String[]{String.valueOf(invoiceId)});

        int j = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObj = new JSONObject();
            try {
                for (int i = 0; i < j; i++) {

                    String if_null = (cursor.getString(i) == null ? "" : cursor.getString(i));

                    jsonObj.put(cursor.getColumnName(i), if_null);

                }
                // Uses the same reselection rule as systems: match by ID ignoring case, then set
                // the field's text and tag.
                if(!bundleId.isEmpty() && jsonObj.getString("BundleID").equalsIgnoreCase(bundleId)){
                    binding.textViewSelectBundle.setText(jsonObj.getString("DisplayName"));
                    binding.textViewSelectBundle.setTag(jsonObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            diagnosticsList.add(jsonObj);
        }

        cursor.close();
        return diagnosticsList;
    }

    /**
     * True exactly when getServiceAgreementID returns a non-empty ID for the system; the lookup
     * result is logged first.
     */
    public boolean hasServiceAgreement(String SystemID) {
        String ServiceAgreementID = getServiceAgreementID(SystemID);
        Log.d("ServiceAgreementID", ServiceAgreementID + "---");
        if (ServiceAgreementID.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the ID of an agreement covering today for the given system, or an empty string.
     * UNION merges two sources: agreements on file that are neither cancelled nor deleted, and
     * service-agreement lines in this invoice's cart that are not declined. An agreement sold on
     * the same invoice therefore already counts.
     */
    public String getServiceAgreementID(String SystemID) {
        String ServiceAgreementID = "";
        String currentDate = InvoiceUtls.getCurrentDate();
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Date() on both sides compares calendar days, so a period ending today still matches
        // whatever time part is stored.
        String sq =
                "SELECT ServiceAgreementID " +
                        "FROM hvac_inv_customer_service_agreement " +
                        "WHERE Date(PeriodFrom) <= Date(?) " +
                        "AND Date(PeriodTo) >= Date(?) " +
                        "AND SystemID = ? " +
                        "AND IsCancelled = 0 " +
                        "AND IsDeleted = 0 " +

                        " UNION SELECT ServiceAgreementID " +
                        "FROM hvac_inv_invoice_cart " +
                        "WHERE Date(PeriodFrom) <= Date(?) " +
                        "AND Date(PeriodTo) >= Date(?) " +
                        "AND SystemID = ? " +
                        "AND ItemType = 'Service Agreement' " +
                        "AND IsDeclined = 0 " +
                        "AND InvoiceID = ?";

        // Seven parameters, in the order of the ? marks: today twice and the system for the
        // agreement table, then today twice, the system and the invoice for the cart table.
        Cursor querySO = db.rawQuery(sq, new String[]{
                String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(SystemID),
                String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(SystemID),
                String.valueOf(invoiceId)});
        // Only the first row is used; when several agreements match, the one taken depends on the
        // row order SQLite returns.
        if (querySO.moveToFirst()) {
            ServiceAgreementID = querySO.getString(querySO.getColumnIndexOrThrow("ServiceAgreementID"));
        }
        querySO.close();
        return ServiceAgreementID;
    }

    /**
     * Builds and inserts one cart line for the repair task primaryID. The order is fixed: read
     * prices, check quantity, read bundle and system from the field tags, choose the price, insert
     * the row, then update the invoice master. A blank or "0" quantity stops before anything is
     * written.
     */
    public void addRepairToCart() {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        float DealerSpecific_Regular_PartPrice = 0.0F;
        float DealerSpecific_Premium_PartPrice = 0.0F;
        float DealerSpecific_Preferred_PartPrice = 0.0F;
        float Regular_PartMarkupPrice = 0.0F;
        float Premium_PartMarkupPrice = 0.0F;
        float Preferred_PartMarkupPrice = 0.0F;
        float Regular_LaborPrice = 0.0F;
        float Premium_LaborPrice = 0.0F;
        float Preferred_LaborPrice = 0.0F;
        float Regular_LaborMarkupPrice = 0.0F;
        float Premium_LaborMarkupPrice = 0.0F;
        float Preferred_LaborMarkupPrice = 0.0F;

        int UseCalculatedPrice = 0;
        // Loads the part, labor and markup prices for each tier, plus the UseCalculatedPrice flag,
        // for task primaryID. Only the first result row is read, and if there is none every value
        // stays 0.
        String sqlTotal = "SELECT " +
                "tbl1.Preferred_Customer, " +
                "tbl1.Regular_Price, " +
                "tbl1.Premium_Price, " +

                "tbl2.DealerSpecific_Preferred_Price, " +
                "tbl2.DealerSpecific_Regular_Price, " +
                "tbl2.DealerSpecific_Premium_Price, " +
                "tbl2.DealerSpecific_UseCalculatedPrice, " +

                "tbl2.Regular_PartPrice, " +
                "tbl2.Premium_PartPrice, " +
                "tbl2.Preferred_PartPrice, " +

                "tbl2.Regular_PartMarkupPrice, " +
                "tbl2.Premium_PartMarkupPrice, " +
                "tbl2.Preferred_PartMarkupPrice, " +

                "tbl2.Regular_LaborMarkupPrice, " +
                "tbl2.Premium_LaborMarkupPrice, " +
                "tbl2.Preferred_LaborMarkupPrice, " +

                "tbl2.Regular_LaborPrice, " +
                "tbl2.Premium_LaborPrice, " +
                "tbl2.Preferred_LaborPrice " +
                "FROM repair_task_heading AS tbl1, repair_task AS tbl2 " +
                "WHERE tbl2.ID" + " = ?";
        Cursor cursorTotal = db.rawQuery(sqlTotal, new String[]{String.valueOf(primaryID)});
        if (cursorTotal.moveToFirst()) {
            UseCalculatedPrice = cursorTotal.getInt(cursorTotal.getColumnIndexOrThrow("DealerSpecific_UseCalculatedPrice"));

            // Part prices come from the plain Preferred, Regular and Premium PartPrice columns,
            // even though the locals are named DealerSpecific, and they are stored back under
            // those same column names in the cart.
            DealerSpecific_Preferred_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_PartPrice"));
            DealerSpecific_Regular_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_PartPrice"));
            DealerSpecific_Premium_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_PartPrice"));

            Preferred_LaborPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_LaborPrice"));
            Regular_LaborPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_LaborPrice"));
            Premium_LaborPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_LaborPrice"));

            Regular_PartMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_PartMarkupPrice"));
            Premium_PartMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_PartMarkupPrice"));
            Preferred_PartMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_PartMarkupPrice"));

            Regular_LaborMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_LaborMarkupPrice"));
            Premium_LaborMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_LaborMarkupPrice"));
            Preferred_LaborMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_LaborMarkupPrice"));
        }
        cursorTotal.close();
        Log.i("taxAmounts3", "" + UseCalculatedPrice);
        // One timestamp serves as both the cart row's CreatedDate and the master's EditedDate.
        String CurrentDate = InvoiceUtls.getCurrentDateTime();

        String UniqueID = "";
        String BundleID = "0";
        String TaskID = "";
        int RepairID = 0;
        int IsTaxable = 1;
        String RepairName = "";
        String Description = "";
        String SystemID = "";
        String SystemName = "";
        float PreferredPrice = 0.0F;
        float RegularPrice = 0.0F;
        float PremiumPrice = 0.0F;

        String Comments = "";
        String ServiceAgreementID = "";
        int ServiceAgreementFlag = 0;
        int IsDeclined = 0;
        String DeclinedText = "";
        String PeriodFrom = "";
        String PeriodTo = "";
        int Years = 0;

        // Quantity is a float, so fractional amounts such as 1.5 can be stored.
        float DefaultQty = 1;
        int AFPStatus = 0;


        // A blank entry and the exact text "0" are rejected with an alert, and nothing is written.
        // Any other text goes to Float.parseFloat, so "2.5" becomes 2.5.
        String qty = binding.etQuantity.getText().toString();

        if (qty.trim().equals("")) {
            Utls.alertEmpty(getContext(), "Please Enter Quantity");
            return;
        } else if (qty.equalsIgnoreCase("0")) {
            Utls.alertEmpty(getContext(), "Quantity cannot be Zero");
            return;
        } else {
            DefaultQty = Float.parseFloat(qty);

        }
        // Each call gets a fresh random CartID, so adding the same task twice gives two separate
        // cart rows.
        UniqueID = UUID.randomUUID().toString();
        String BundleName = binding.textViewSelectBundle.getText().toString();
        // With no bundle chosen the tag is null and BundleID stays "0", which later makes this an
        // "Item" line.
        if (binding.textViewSelectBundle.getTag() != null) {
            final JSONObject jsonObj = (JSONObject) binding.textViewSelectBundle.getTag();
            try {
                BundleID = jsonObj.getString("BundleID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The task row ID is kept as the cart's foreign key, separate from the Task_ID code read
        // below.
        String TaskIDFK = primaryID;

        // A second lookup for the descriptive fields and the dealer tier prices. The inner join
        // takes Name from the repair table, so a task with no matching repair row leaves all of
        // these at their defaults.
        String sqlGetDetails = "SELECT " +
                "tbl1.ID, " +
                "tbl1.Repair_ID, " +
                "tbl1.IsTaxable," +
                "tbl1.Labor_Hours, " +
                "tbl1.Task_ID, " +
                "tbl1.Customer_Description, " +
                "tbl2.Name, " +
                "tbl1.DealerSpecific_Preferred_Price, " +
                "tbl1.DealerSpecific_Regular_Price, " +
                "tbl1.DealerSpecific_Premium_Price, " +
                "tbl1.IsFilterProgram " +
                "FROM repair_task AS tbl1 " +
                "INNER JOIN repair AS tbl2 ON tbl1.Repair_ID = tbl2.ID " +
                "WHERE tbl1.ID = ?";

        Cursor cursorGetDetails = db.rawQuery(sqlGetDetails, new String[]{String.valueOf(TaskIDFK)});
        if (cursorGetDetails.moveToFirst()) {
            TaskID = cursorGetDetails.getString(cursorGetDetails.getColumnIndexOrThrow("Task_ID"));
            RepairID = cursorGetDetails.getInt(cursorGetDetails.getColumnIndexOrThrow("Repair_ID"));
            IsTaxable = cursorGetDetails.getInt(cursorGetDetails.getColumnIndexOrThrow("IsTaxable"));
            RepairName = cursorGetDetails.getString(cursorGetDetails.getColumnIndexOrThrow("Name"));
            Description = cursorGetDetails.getString(cursorGetDetails.getColumnIndexOrThrow("Customer_Description"));

            // These dealer tier prices, not those from the first query, decide Price below; the
            // first query's part, labor and markup values are only copied into the row.
            PreferredPrice = cursorGetDetails.getFloat(cursorGetDetails.getColumnIndexOrThrow("DealerSpecific_Preferred_Price"));
            RegularPrice = cursorGetDetails.getFloat(cursorGetDetails.getColumnIndexOrThrow("DealerSpecific_Regular_Price"));
            PremiumPrice = cursorGetDetails.getFloat(cursorGetDetails.getColumnIndexOrThrow("DealerSpecific_Premium_Price"));
            // IsFilterProgram is stored in the cart as AFPStatus.
            AFPStatus = cursorGetDetails.getInt(cursorGetDetails.getColumnIndexOrThrow("IsFilterProgram"));
            Log.e("IsFilterProgram", "Value : " + AFPStatus);
        }

        cursorGetDetails.close();

        // SystemID comes from the JSON tag set by the system drop-down or by getSystemList, while
        // the stored name is the field's visible text.
        JSONObject jsonObj = (JSONObject) binding.textViewSelectSystem.getTag();
        try {
            SystemID = jsonObj.getString("SystemID");
            SystemName = binding.textViewSelectSystem.getText().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        float Price = 0.0F;

        Comments = binding.etCommentNotes.getText().toString();
        // This lookup also counts agreement lines already added to this invoice's cart.
        ServiceAgreementID = getServiceAgreementID(SystemID);

        float SA_PreferredPrice = 0.0F;
        float DiscPerc = 0.0F;
        String SA_Master_PID = "0";
        int IsDiscApplied = 0;

        // Price choice, with RegularPrice 200 and PreferredPrice 180. With no agreement, Price is
        // 200 and SA_PreferredPrice is 180. With an agreement whose DiscPerc of 15 differs from
        // the dealer rate and UseCalculatedPrice 1, Price is 200 - 200*15/100 = 170. Otherwise
        // Price is 180. In both agreement cases SA_PreferredPrice equals Price.
        if (ServiceAgreementID.equals("")) {
            Price = RegularPrice;
            SA_PreferredPrice = PreferredPrice;
        } else {
            // IsDiscApplied and ServiceAgreementFlag are set whenever an agreement exists, even
            // when the preferred price is used instead of a calculated discount.
            IsDiscApplied = 1;
            ServiceAgreementFlag = 1;
            // The agreement's discount percent and master PID come from InvoiceUtls; SA_Master_PID
            // stays "0" when there is no agreement.
            DiscPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, getContext());
            SA_Master_PID = InvoiceUtls.getServiceAgreementPID(getContext(), ServiceAgreementID);
            // The dealer's default rate is parsed from text, and the calculated discount applies
            // only when the agreement's percentage differs from it and the task allows calculated
            // pricing.
            if ((DiscPerc != Float.valueOf(Dealer.getInstance(getContext()).getDiscountRate())) && UseCalculatedPrice == 1) {
                Price = RegularPrice - ((RegularPrice * DiscPerc) / 100);
                SA_PreferredPrice = Price;
            } else {
                Price = PreferredPrice;
                SA_PreferredPrice = Price;
            }
        }

        //Values
        ContentValues cartValues = new ContentValues();
        cartValues.put("CartID", UniqueID);
        cartValues.put("InvoiceID", invoiceId);

        cartValues.put("BundleID", BundleID);
        // BundleID "0" marks a standalone line.
        if (BundleID.equals("0")) {
            cartValues.put("ItemType", "Item");
        } else {
            cartValues.put("ItemType", "Bundle");
        }


        cartValues.put("TaskIDFK", TaskIDFK);
        cartValues.put("TaskID", TaskID);
        cartValues.put("RepairID", RepairID);
        cartValues.put("IsTaxable", IsTaxable);
        cartValues.put("RepairName", RepairName);
        cartValues.put("Description", Description);

        cartValues.put("SystemID", SystemID);
        cartValues.put("SystemName", SystemName);
        // Every price passes through Utls.roundOffNumber before storage, while Quantity and
        // DiscPerc are stored as given.
        cartValues.put("PreferredPrice", Utls.roundOffNumber(PreferredPrice));
        cartValues.put("RegularPrice", Utls.roundOffNumber(RegularPrice));
        cartValues.put("PremiumPrice", Utls.roundOffNumber(PremiumPrice));

        cartValues.put("Preferred_PartPrice", Utls.roundOffNumber(DealerSpecific_Preferred_PartPrice));
        cartValues.put("Regular_PartPrice", Utls.roundOffNumber(DealerSpecific_Regular_PartPrice));
        cartValues.put("Premium_PartPrice", Utls.roundOffNumber(DealerSpecific_Premium_PartPrice));

        cartValues.put("Preferred_LaborPrice", Utls.roundOffNumber(Preferred_LaborPrice));
        cartValues.put("Regular_LaborPrice", Utls.roundOffNumber(Regular_LaborPrice));
        cartValues.put("Premium_LaborPrice", Utls.roundOffNumber(Premium_LaborPrice));

        cartValues.put("Regular_PartMarkupPrice", Utls.roundOffNumber(Regular_PartMarkupPrice));
        cartValues.put("Premium_PartMarkupPrice", Utls.roundOffNumber(Premium_PartMarkupPrice));
        cartValues.put("Preferred_PartMarkupPrice", Utls.roundOffNumber(Preferred_PartMarkupPrice));

        cartValues.put("Regular_LaborMarkupPrice", Utls.roundOffNumber(Regular_LaborMarkupPrice));
        cartValues.put("Premium_LaborMarkupPrice", Utls.roundOffNumber(Premium_LaborMarkupPrice));
        cartValues.put("Preferred_LaborMarkupPrice", Utls.roundOffNumber(Preferred_LaborMarkupPrice));
        // The flag is read as an int but stored as a float, so 1 is saved as 1.0.
        cartValues.put("DealerSpecific_UseCalculatedPrice", (float) UseCalculatedPrice);
        Log.i("taxAmounts5.1", "" + (float) UseCalculatedPrice);

        cartValues.put("Price", Utls.roundOffNumber(Price));
        cartValues.put("Comments", Comments);
        cartValues.put("IsDeclined", IsDeclined);
        cartValues.put("DeclinedText", DeclinedText);
        cartValues.put("ServiceAgreementID", ServiceAgreementID);
        cartValues.put("PeriodFrom", PeriodFrom);
        cartValues.put("PeriodTo", PeriodTo);
        cartValues.put("Years", Years);
        // CreatedDate is the same timestamp that is written to the master as EditedDate.
        cartValues.put("CreatedDate", CurrentDate);

        cartValues.put("Quantity", DefaultQty);
        cartValues.put("AFPStatus", AFPStatus);
        cartValues.put("SA_PreferredPrice", Utls.roundOffNumber(SA_PreferredPrice));

        // The current technician is recorded as both creator and last editor, since the row is
        // new.
        cartValues.put("AddByID", Technician.getInstance(getContext()).getID());
        cartValues.put("AddByUName", Technician.getInstance(getContext()).getName());

        cartValues.put("EditByID", Technician.getInstance(getContext()).getID());
        cartValues.put("EditByUName", Technician.getInstance(getContext()).getName());

        cartValues.put("IsDiscApplied", IsDiscApplied);
        cartValues.put("DiscPerc", DiscPerc);
        cartValues.put("ServAgrMasterPID", SA_Master_PID);
        // When InvoiceUtls.isNewBundle reports true, the line goes after all existing lines (the
        // invoice's highest CartListOrder plus one). Otherwise it takes the order value its bundle
        // already uses, so lines of one bundle share a position.
        if (InvoiceUtls.isNewBundle(getContext(), BundleID)) {
            cartValues.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(getContext(), invoiceId) + 1);
        } else {
            cartValues.put("CartListOrder", InvoiceUtls.getBundleCartListOrder(getContext(), BundleID));
        }
        Log.d("AddToCart", cartValues.toString());
        // The chosen system is saved to shared preferences with commit, which writes synchronously
        // before the insert runs.
        SharedPreferences prefs = getContext().getSharedPreferences(
                "sharedPreferenceCustomer", getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SystemID", SystemID);
        editor.commit();
        db.insert("hvac_inv_invoice_cart", null, cartValues);

        // Marks the invoice as edited now and not yet synced (WebSynchFlag 0). It also sets
        // IsServiceAgreement to 1 or 0 from this line's lookup, replacing the previous value.
        db.execSQL("UPDATE hvac_inv_invoice_master SET " +
                "EditedDate = ?, " +
                "WebSynchFlag = 0, " +
                "IsServiceAgreement = ? " +
                "WHERE InvoiceID = ?",
                new Object[]{String.valueOf(CurrentDate), String.valueOf(ServiceAgreementFlag), String.valueOf(invoiceId)});
        // Only a positive price triggers the invoice status check in InvoiceUtls; a free line
        // leaves the status alone.
        if (Price > 0) {
            InvoiceUtls.ChangeInvoiceStatusIfCompleteAndPaid(getContext(), invoiceId);
        }
        // The database handle opened at the start of the method is closed before the screen is
        // left.
        db.close();

        // BaseFragment.dismiss is called only after both the insert and the master update have
        // run.
        dismiss();

    }

    /**
     * Follows the same flow as addRepairToCart, for a repair_part row. A blank quantity means 1,
     * and zero returns with no message. An agreement only switches to the preferred price, with no
     * percentage discount. The task codes, tax flag, AFPStatus and discount fields are not
     * written, and no status check follows.
     */
    public void addPartToCart() {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String PartName = null, PartDescription = null;
        float Preferred_PartPrice = 0.0F;
        float Regular_PartPrice = 0.0F;
        float Premium_PartPrice = 0.0F;
        String Preferred_Price = "";
        float DealerSpecific_Preferred_PartPrice = 0.0F;
        float DealerSpecific_Regular_PartPrice = 0.0F;
        float DealerSpecific_Premium_PartPrice = 0.0F;
        float DealerSpecific_Preferred_LaborPrice = 0.0F;
        float DealerSpecific_Regular_LaborPrice = 0.0F;
        float DealerSpecific_Premium_LaborPrice = 0.0F;
        float DealerSpecific_Regular_PartMarkupPrice = 0.0F;
        float DealerSpecific_Premium_PartMarkupPrice = 0.0F;
        float DealerSpecific_Preferred_PartMarkupPrice = 0.0F;
        float DealerSpecific_Regular_LaborMarkupPrice = 0.0F;
        float DealerSpecific_Premium_LaborMarkupPrice = 0.0F;
        float DealerSpecific_Preferred_LaborMarkupPrice = 0.0F;
        int UseCalculatedPrice = 0;
        // Part names and every tier of price, markup and labor come from one row of repair_part
        // chosen by primaryID; with no match they stay null or 0.
        String sqlTotal = "Select " +
                "PartName," +
                "PartDescription," +
                "DealerSpecific_Preferred_Price,DealerSpecific_Regular_Price,DealerSpecific_Premium_Price," +
                "Regular_PartPrice, " +
                "Premium_PartPrice, " +
                "Preferred_PartPrice, " +
                "Regular_PartMarkupPrice, " +
                "Premium_PartMarkupPrice, " +
                "Preferred_PartMarkupPrice," +
                "Regular_LaborMarkupPrice," +
                "Premium_LaborMarkupPrice," +
                "Preferred_LaborMarkupPrice, " +
                "Regular_LaborPrice, " +
                "Premium_LaborPrice, " +
                "Preferred_LaborPrice, " +
                "DealerSpecific_UseCalculatedPrice " +
                "from repair_part where ID=?";
        Cursor cursorTotal = db.rawQuery(sqlTotal, new String[]{String.valueOf(primaryID)});
        if (cursorTotal.moveToFirst()) {
            PartName = cursorTotal.getString(cursorTotal.getColumnIndexOrThrow("PartName"));
            PartDescription = cursorTotal.getString(cursorTotal.getColumnIndexOrThrow("PartDescription"));

            // The DealerSpecific tier prices become the part's main prices that decide Price. The
            // plain PartPrice columns fill the DealerSpecific locals and are stored under the
            // PartPrice names.
            Preferred_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("DealerSpecific_Preferred_Price"));
            Regular_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("DealerSpecific_Regular_Price"));
            Premium_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("DealerSpecific_Premium_Price"));
            UseCalculatedPrice = cursorTotal.getInt(cursorTotal.getColumnIndexOrThrow("DealerSpecific_UseCalculatedPrice"));

            DealerSpecific_Preferred_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_PartPrice"));
            DealerSpecific_Regular_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_PartPrice"));
            DealerSpecific_Premium_PartPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_PartPrice"));

            DealerSpecific_Preferred_LaborPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_LaborPrice"));
            DealerSpecific_Regular_LaborPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_LaborPrice"));
            DealerSpecific_Premium_LaborPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_LaborPrice"));

            DealerSpecific_Regular_PartMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_PartMarkupPrice"));
            DealerSpecific_Premium_PartMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_PartMarkupPrice"));
            DealerSpecific_Preferred_PartMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_PartMarkupPrice"));

            DealerSpecific_Regular_LaborMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Regular_LaborMarkupPrice"));
            DealerSpecific_Premium_LaborMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Premium_LaborMarkupPrice"));
            DealerSpecific_Preferred_LaborMarkupPrice = cursorTotal.getFloat(cursorTotal.getColumnIndexOrThrow("Preferred_LaborMarkupPrice"));
        }
        cursorTotal.close();
        Log.i("taxAmounts3", "" + UseCalculatedPrice);
        // One timestamp is used for both CreatedDate and the master's EditedDate.
        String CurrentDate = InvoiceUtls.getCurrentDateTime();

        String UniqueID = "";
        String BundleID = "0";
        String SystemID = "";
        String SystemName = "";

        String Comments = "";
        String ServiceAgreementID = "";
        int ServiceAgreementFlag = 0;
        int IsDeclined = 0;
        String DeclinedText = "";
        String PeriodFrom = "";
        String PeriodTo = "";
        int Years = 0;

        float DefaultQty = 1;


        // Blank text means one unit. A typed 0 or 0.0 parses to 0 and ends the method before
        // anything is written.
        String qty = binding.etQuantity.getText().toString();
        if (qty == null || qty.trim().equals("")) {
            DefaultQty = 1;
        } else {
            DefaultQty = Float.parseFloat(qty);
        }
        if (DefaultQty == 0) {
            return;
        }
        // A fresh random CartID per call keeps repeated adds of the same part as separate rows.
        UniqueID = UUID.randomUUID().toString();
        String BundleName = binding.textViewSelectBundle.getText().toString();
        // Bundle handling is the same as for repairs: no tag leaves BundleID "0".
        if (binding.textViewSelectBundle.getTag() != null) {
            final JSONObject jsonObj = (JSONObject) binding.textViewSelectBundle.getTag();
            try {
                BundleID = jsonObj.getString("BundleID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String TaskIDFK = primaryID;


        // SystemID comes from the system field's JSON tag and the name from its visible text, as
        // in addRepairToCart.
        JSONObject jsonObj = (JSONObject) binding.textViewSelectSystem.getTag();
        try {
            SystemID = jsonObj.getString("SystemID");
            SystemName = binding.textViewSelectSystem.getText().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Comments = binding.etCommentNotes.getText().toString();
        // As with repairs, agreement lines already on this invoice's cart count.
        ServiceAgreementID = getServiceAgreementID(SystemID);

        float Price;

        // No agreement charges the regular part price, and an agreement charges the preferred one;
        // for example, Regular 50 and Preferred 45 give Price 50 or 45. The round trip through
        // text leaves the float unchanged.
        if (ServiceAgreementID.equals("")) {
            Preferred_Price = String.valueOf(Regular_PartPrice);
            Price = Float.valueOf(Preferred_Price);
        } else {
            ServiceAgreementFlag = 1;
            Preferred_Price = String.valueOf(Preferred_PartPrice);
            Price = Float.valueOf(Preferred_Price);
        }

        //Values
        ContentValues vaPartluesvalues = new ContentValues();
        vaPartluesvalues.put("CartID", UniqueID);
        vaPartluesvalues.put("InvoiceID", invoiceId);

        vaPartluesvalues.put("BundleID", BundleID);
        // A standalone part is typed "Part" and a bundled one "Bundle".
        if (BundleID.equals("0")) {
            vaPartluesvalues.put("ItemType", "Part");
        } else {
            vaPartluesvalues.put("ItemType", "Bundle");
        }


        vaPartluesvalues.put("TaskIDFK", TaskIDFK);
        vaPartluesvalues.put("RepairName", PartName);
        vaPartluesvalues.put("Description", PartDescription);

        vaPartluesvalues.put("SystemID", SystemID);
        vaPartluesvalues.put("SystemName", SystemName);
        // All prices are rounded through Utls.roundOffNumber, exactly as in the repair path.
        vaPartluesvalues.put("PreferredPrice", Utls.roundOffNumber(Preferred_PartPrice));
        vaPartluesvalues.put("RegularPrice", Utls.roundOffNumber(Regular_PartPrice));
        vaPartluesvalues.put("PremiumPrice", Utls.roundOffNumber(Premium_PartPrice));

        vaPartluesvalues.put("Preferred_PartPrice", Utls.roundOffNumber(DealerSpecific_Preferred_PartPrice));
        vaPartluesvalues.put("Regular_PartPrice", Utls.roundOffNumber(DealerSpecific_Regular_PartPrice));
        vaPartluesvalues.put("Premium_PartPrice", Utls.roundOffNumber(DealerSpecific_Premium_PartPrice));

        vaPartluesvalues.put("Preferred_LaborPrice", Utls.roundOffNumber(DealerSpecific_Preferred_LaborPrice));
        vaPartluesvalues.put("Regular_LaborPrice", Utls.roundOffNumber(DealerSpecific_Regular_LaborPrice));
        vaPartluesvalues.put("Premium_LaborPrice", Utls.roundOffNumber(DealerSpecific_Premium_LaborPrice));

        vaPartluesvalues.put("Regular_PartMarkupPrice", Utls.roundOffNumber(DealerSpecific_Regular_PartMarkupPrice));
        vaPartluesvalues.put("Premium_PartMarkupPrice", Utls.roundOffNumber(DealerSpecific_Premium_PartMarkupPrice));
        vaPartluesvalues.put("Preferred_PartMarkupPrice", Utls.roundOffNumber(DealerSpecific_Preferred_PartMarkupPrice));

        vaPartluesvalues.put("Regular_LaborMarkupPrice", Utls.roundOffNumber(DealerSpecific_Regular_LaborMarkupPrice));
        vaPartluesvalues.put("Premium_LaborMarkupPrice", Utls.roundOffNumber(DealerSpecific_Premium_LaborMarkupPrice));
        vaPartluesvalues.put("Preferred_LaborMarkupPrice", Utls.roundOffNumber(DealerSpecific_Preferred_LaborMarkupPrice));
        vaPartluesvalues.put("DealerSpecific_UseCalculatedPrice", (float) UseCalculatedPrice);
        Log.i("taxAmounts5.1", "" + (float) UseCalculatedPrice);

        vaPartluesvalues.put("Price", Utls.roundOffNumber(Price));
        vaPartluesvalues.put("Comments", Comments);
        vaPartluesvalues.put("IsDeclined", IsDeclined);
        vaPartluesvalues.put("DeclinedText", DeclinedText);
        vaPartluesvalues.put("ServiceAgreementID", ServiceAgreementID);
        vaPartluesvalues.put("PeriodFrom", PeriodFrom);
        vaPartluesvalues.put("PeriodTo", PeriodTo);
        vaPartluesvalues.put("Years", Years);
        vaPartluesvalues.put("CreatedDate", CurrentDate);

        vaPartluesvalues.put("Quantity", DefaultQty);
        // SA_PreferredPrice is always the preferred part price here, whether or not an agreement
        // applies.
        vaPartluesvalues.put("SA_PreferredPrice", Utls.roundOffNumber(Preferred_PartPrice));
        vaPartluesvalues.put("AddByID", Technician.getInstance(getContext()).getID());
        vaPartluesvalues.put("AddByUName", Technician.getInstance(getContext()).getName());

        vaPartluesvalues.put("EditByID", Technician.getInstance(getContext()).getID());
        vaPartluesvalues.put("EditByUName", Technician.getInstance(getContext()).getName());

        // CartListOrder follows the same rule as for repairs: after all lines for a new bundle,
        // otherwise the bundle's existing order.
        if (InvoiceUtls.isNewBundle(getContext(), BundleID)) {
            vaPartluesvalues.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(getContext(), invoiceId) + 1);
        } else {
            vaPartluesvalues.put("CartListOrder", InvoiceUtls.getBundleCartListOrder(getContext(), BundleID));
        }
        Log.d("AddToCart", vaPartluesvalues.toString());
        // The chosen system is committed to shared preferences before the insert, as in the repair
        // path.
        SharedPreferences prefs = getContext().getSharedPreferences(
                "sharedPreferenceCustomer", getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SystemID", SystemID);
        editor.commit();
        db.insert("hvac_inv_invoice_cart", null, vaPartluesvalues);

        // Updates the master the same way as addRepairToCart, including the IsServiceAgreement
        // flag from this part's lookup, but no status check follows.
        db.execSQL("UPDATE hvac_inv_invoice_master SET " +
                "EditedDate = ?, " +
                "WebSynchFlag = 0, " +
                "IsServiceAgreement = ? " +
                "WHERE InvoiceID = ?",
                new Object[]{String.valueOf(CurrentDate), String.valueOf(ServiceAgreementFlag), String.valueOf(invoiceId)});

        db.close();

        dismiss();
    }

    /**
     * Shows mListData in a popup under textview, as wide as the field; an empty list shows
     * nothing. A pick writes the row's DisplayName and JSON into the field. type 0 also sets
     * systemId. type 1 sets locationId and clears the system choice, since systems are listed per
     * location. type 2 only updates the field, whose tag is what the add methods read.
     */
    private void showDropdown(TextView textview, ArrayList<JSONObject> mListData, int type){
        if (mListData.size() > 0) {
            textview.setFocusable(true);
            int popupWidth = textview.getWidth();
            // The arrow icon turns up while the popup is open and back down in the dismiss
            // listener.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            // Inflate the popup layout
            PopupWindow popupWindow = new PopupWindow(getActivity());

            LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.popup);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View layoutView = inflater.inflate(R.layout.popup_layout_esm, layout);

            final ListView list = (ListView) layoutView.findViewById(R.id.list);

            // DropDownAdapter receives the JSON rows directly, and getItem returns the picked row
            // for the click handler.
            final DropDownAdapter adapter = new DropDownAdapter(getActivity(), mListData);
            list.setAdapter(adapter);

            list.setOnItemClickListener((adapterView, view, position, l) -> {
                final JSONObject jsonObj = adapter.getItem(position);
                try {
                    textview.setText(jsonObj.get("DisplayName").toString());
                    textview.setTag(jsonObj);
                    if(type==0){
                        systemId = jsonObj.get("SystemID").toString();
                    }
                    else if(type==1){
                        locationId = jsonObj.get("LocationID").toString();
                        // Clearing the system's text, tag and ID forces a new system pick, so the
                        // add button cannot use a system from the previous location.
                        systemId = "";
                        binding.textViewSelectSystem.setText("");
                        binding.textViewSelectSystem.setTag(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The popup closes after every pick, which also restores the down arrow.
                popupWindow.dismiss();
            });

            //Set the pop-up contents
            popupWindow.setContentView(layoutView);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background takes touches and closes on an outside tap or
            // back press, which fires the dismiss listener.
            popupWindow.setFocusable(true);

            //Display at correct location of the control
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            popupWindow.showAsDropDown(textview);

            popupWindow.setOnDismissListener(() ->
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add-system screen gets the current customer and location; any result it returns
            // is read by observeBackStackData.
            case R.id.ivSystemAdd:
                Bundle bundleSystemAdd = new Bundle();
                bundleSystemAdd.putString("CustomerID", customerId);
                bundleSystemAdd.putString("LocationID", locationId);
                bundleSystemAdd.putBoolean("isFromDiagnosticsFee", true);

                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddToCartFragment_to_addSystemFragment, bundleSystemAdd);
                break;
            case R.id.ivBundleAdd:
                // The add-bundle screen gets the invoice, customer and location IDs and PIDs; a
                // result it returns without the FromAddSystem flag is read as a bundle result.
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID",invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("CustomerPID", customerPId);
                bundle.putInt("LocationPID", locationPId);

                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddToCartFragment_to_invoiceAddBundleFragment, bundle);
                break;
            // Each drop-down queries again on every tap, so the list includes rows added since the
            // screen opened.
            case R.id.textViewSelectSystem:
                showDropdown(binding.textViewSelectSystem, getSystemList(),0);
                break;

            case R.id.textViewServiceLoc:
                // false lists all non-billing locations of the customer rather than only the
                // initial one.
                showDropdown(binding.textViewServiceLoc,getLocationList(false),1);
                break;
            case R.id.textViewSelectBundle:
                showDropdown(binding.textViewSelectBundle,getBundleList(),2);
                break;
            // Both add paths need a system, checked through systemId. The choice between repair
            // and part was fixed by the isSystemRepair argument.
            case R.id.btnAddtoCart:
                if(systemId.trim().isEmpty()){
                    Utls.alertEmpty(getContext(),"Please Select System");
                    return;
                }
                if (isSystemRepair) {
                    addRepairToCart();
                } else {
                    addPartToCart();
                }
                break;

            default:
                break;
        }
    }
}
