/*
 * Adds a custom repair line to an existing invoice's cart. On creation it reads the customer,
 * location and invoice keys from the arguments. Once the view exists, it loads three things off
 * the main thread: the customer's systems, the non-billing service locations and the next task ID.
 * The systems and locations fill two dropdown popups. Submitting validates the form, then either
 * writes the entered prices directly or, in calculated-price mode, asks about saving to the
 * library and passes the data to InvoiceUtls before writing. The write inserts a cart row, updates
 * the invoice master's TaskIDCount, and links a repair task/part record when the data carries one.
 */
package com.britevio.phoneApp.invoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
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
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddNewRepairBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fields hold both the navigation arguments and the current selections. SystemID, LocationID,
 * SystemName and taskID are overwritten by the dropdowns, the add-system result and save(), and
 * addToCart reads their values at write time.
 */
public class InvoiceAddNewRepairFragment extends BaseFragment implements View.OnClickListener {

    FragmentInvoiceAddNewRepairBinding binding;
    /**
     * These default to empty strings so isEmpty and equals checks work before anything is chosen.
     * billingLocationID may become null from the arguments, and loadSystems treats null as a
     * filter on the service location alone.
     */
    String CustomerID = "", LocationID = "", InvoiceID = "", billingLocationID = "", SystemID = "";
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    String SystemName, LocationName;
    /**
     * Mirrors the price-method toggle. False means the two price fields hold the service agreement
     * and regular prices; true means they hold hours and total parts cost.
     */
    Boolean isCalculatedPrice = false;
    private Boolean isTaxable = true;
    /**
     * Holds the invoice master's TaskIDCount plus one, as computed in getTaskID, and is written
     * back to the master row in addToCart. It stays 0 if no master row was found.
     */
    int TaskIDCount = 0;
    String taskID = "", ServiceAgreementID = "";
    /**
     * Dropdown sources rebuilt by loadSystems and getLocations. Each entry is a JSONObject of the
     * query's columns, with null values stored as empty strings.
     */
    ArrayList<JSONObject> systemArray = new ArrayList<>(), locationArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Int keys absent from the bundle read as 0, and absent string keys read as null.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            InvoiceID = getArguments().getString("InvoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_new_repair, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup waits for onViewCreated because observeBackStackData needs requireView() and
        // getViewLifecycleOwner().
        initUI();
    }

    private void initUI() {
        setTitle("Add New Repair");
        initBackButton();
        observeBackStackData();
        // Loading is asynchronous, so both dropdowns stay empty until the background queries
        // finish.
        loadData();
        binding.textViewServiceLoc.setOnClickListener(this);
        binding.textViewSelectSystem.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        binding.ivSystemAdd.setOnClickListener(this);

        // Switching the price method relabels and clears both price fields, so a number typed
        // under one meaning is never submitted under the other. The dollar sign is hidden in hours
        // mode.
        binding.tbPriceMethod.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCalculatedPrice = isChecked;
            if (isChecked) {
                binding.textViewSaPrice.setText("Hours");
                binding.etServAgrprice.setText("");
                binding.textViewRegPrice.setText("Total Parts Cost");
                binding.etRegularPrice.setText("");
                binding.tvSAdoller.setVisibility(View.GONE);
            } else {
                binding.textViewSaPrice.setText("Service Agreement Price");
                binding.etServAgrprice.setText("");
                binding.textViewRegPrice.setText("Regular Price");
                binding.etRegularPrice.setText("");
                binding.tvSAdoller.setVisibility(View.VISIBLE);
            }
        });

        // The initial taxable state comes from the dealer default, where 1 means taxable. The
        // listener is attached only afterwards, so this setChecked does not fire it and the
        // explicit assignment sets the flag.
        if (Dealer.getInstance(requireContext()).getDefaultInvGreenBtnIsTaxable() == 1) {
            isTaxable = true;
            binding.tbTaxable.setChecked(true);
        } else {
            binding.tbTaxable.setChecked(false);
            isTaxable = false;
        }
        binding.tbTaxable.setOnCheckedChangeListener((buttonView, isChecked) -> isTaxable = isChecked);

        addFilter();
    }

    /**
     * Handles results posted to this destination's SavedStateHandle under the key "data". A bundle
     * with FromAddSystem stores the new SystemID and reruns loadSystems, so the new system is both
     * listed and preselected.
     */
    private void observeBackStackData() {
        try {
            Objects.requireNonNull(Navigation.findNavController(requireView()).getCurrentBackStackEntry()).getSavedStateHandle().<Bundle>getLiveData("data")
                    .observe(getViewLifecycleOwner(), bundle -> {
                        if (bundle.getBoolean("FromAddSystem", false)) {
                            SystemID = bundle.getString("SystemID");
                            loadSystems();
                        }
                    });
        } catch (Exception e) {
            // A failure here, for instance no current back stack entry making requireNonNull
            // throw, is only logged and leaves add-system results unobserved.
            e.printStackTrace();
        }
    }

    /**
     * Limits the two price fields to signed decimals with at most 8 characters before a point and
     * 2 digits after it. The quantity field gets the same limits but takes no sign.
     */
    private void addFilter() {
        // DigitsKeyListener(true, true) accepts digits, a sign and a decimal point. The override
        // only adds length checks before delegating to it.
        binding.etServAgrprice.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.TRUE, Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // temp is the current text with the typed text appended at the end, whatever the
                // cursor position, and all lengths below are measured on it.
                String temp = binding.etServAgrprice.getText() + source.toString();
                int index = temp.indexOf(".");
                if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    // Decimal places are checked only when the edit lands after the point, so
                    // digits can still be inserted before it. For example, "12.34" plus "5" at
                    // position 5 gives "12.345", three decimals, and is refused.
                    if (index < dstart) {
                        String mystring = temp.substring(temp.indexOf(".") + 1);
                        if (mystring.length() > afterDecimal) {
                            // A fraction part containing a minus sign skips the decimal-length
                            // limit and goes straight to the superclass check.
                            if (!mystring.contains("-")) {
                                return "";
                            }
                        }
                    }
                }
                // Returning "" cancels the insertion. Otherwise the superclass applies its own
                // sign and point rules.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        // Same rules as the service agreement price filter, applied to the regular price field.
        binding.etRegularPrice.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.TRUE, Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = binding.etRegularPrice.getText() + source.toString();
                int index = temp.indexOf(".");
                if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    if (index < dstart) {
                        String mystring = temp.substring(temp.indexOf(".") + 1);
                        if (mystring.length() > afterDecimal) {
                            if (!mystring.contains("-")) {
                                return "";
                            }
                        }
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        // The first argument false makes quantity unsigned; decimals are still allowed.
        binding.etQuantity.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = binding.etQuantity.getText() + source.toString();

                if (temp.equals(".")) {
                    // A lone point typed into an empty field is replaced by "0.", so the field
                    // never starts with a bare point.
                    return "0.";
                } else if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    // Unlike the price filters, decimals are limited wherever the edit lands. For
                    // example, "1.25" plus "5" yields three decimals and is refused.
                    String mystring = temp.substring(temp.indexOf(".") + 1);
                    if (mystring.length() > afterDecimal) {
                        return "";
                    }
                }

                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
    }

    /**
     * Runs the three queries in sequence on the IO scheduler and emits each one's return code to
     * the main thread. Only code 3, from getTaskID, leads to UI work, filling the task ID field;
     * codes 1, 2 and 4 are ignored.
     */
    private void loadData() {
        Observable.create(e -> {
            try {
                e.onNext(loadSystems());
                e.onNext(getLocations());
                e.onNext(getTaskID());
                e.onNext(4);
                e.onCompleted();
            } catch (Exception ex) {
                e.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   // Every emitted value is an Integer, so the cast holds.
                                   int response = (int) o;
                                   if (response == 3) {
                                       binding.etTaskID.setText(taskID);
                                   }
                               }
                           }, throwable -> throwable.printStackTrace()
                );
    }

    /**
     * Builds the next task ID as InvoiceNo, a dash, then TaskIDCount + 1. For example, InvoiceNo
     * "INV100" with TaskIDCount 4 gives "INV100-5" and leaves TaskIDCount at 5. When taskID is
     * already set, the query is skipped and the earlier value kept. Returns 3 as its completion
     * code for loadData.
     */
    private Integer getTaskID() {
        if (taskID.isEmpty()) {
            String mQry = "SELECT TaskIDCount,InvoiceNo FROM  hvac_inv_invoice_master" + "  WHERE InvoiceID = ?";
            Cursor c = null;
            c = getDataBase().rawQuery(mQry, new String[]{InvoiceID});
            if (c.moveToFirst()) {
                String InvNo = "";
                TaskIDCount = c.getInt(c.getColumnIndexOrThrow("TaskIDCount"));
                InvNo = c.getString(c.getColumnIndexOrThrow("InvoiceNo"));

                TaskIDCount = TaskIDCount + 1;
                taskID = InvNo + "-" + TaskIDCount;
            }
            c.close();
        }

        return 3;
    }

    /**
     * Loads the customer's non-billing locations (IsBilling = 0), sorted by name then street.
     * DisplayName is built in SQL by joining the non-empty parts with ", ". For example, name
     * "Shop", Street1 "1 Main", null Street2, City "Town", empty State and Zip "12345" give "Shop,
     * 1 Main, Town, 12345". Returns 2.
     */
    private Integer getLocations() {

        locationArray = new ArrayList<>();

        String QryLocation = "SELECT LocationID," +
                "(IFNULL(LocationName,'') ||(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END) || IFNULL(Street1,'') ||" +
                " (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) " +
                "|| IFNULL(Street2,'') ||  (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)  ||  IFNULL(City,'')|| " +
                "(CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||  IFNULL(State,'') ||" +
                "(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) AS DisplayName" +
                " FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling =0";
        QryLocation += " ORDER BY LocationName,Street1";

        Cursor c = getDataBase().rawQuery(QryLocation, new String[]{CustomerID});
        int col = c.getColumnCount();

        while (c.moveToNext()) {
            JSONObject obj = new JSONObject();
            try {
                for (int i = 0; i < col; i++) {
                    String value = (c.getString(i) == null) ? "" : c.getString(i);
                    obj.put(c.getColumnName(i), value);
                }

                // Preselects the location passed in the arguments. The view update is posted
                // because this method runs on the IO thread when called from loadData.
                if (!LocationID.isEmpty() && obj.getString("LocationID").equalsIgnoreCase(LocationID)) {
                    LocationName = obj.get("DisplayName").toString();
                    final String name = LocationName;
                    binding.textViewServiceLoc.post(() -> {
                        binding.textViewServiceLoc.setText(name);
                        binding.textViewServiceLoc.setTag(obj);
                    });
                    LocationID = obj.getString("LocationID");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A row is still added when building it threw, in which case it may lack some keys.
            locationArray.add(obj);
        }
        c.close();

        return 2;
    }

    /**
     * Lists the customer's systems at the service location, or at the service or billing location
     * when a billing location was passed. Rows are sorted by name, case-insensitively. The entry
     * matching SystemID is preselected, which is how a system created on the add-system screen
     * becomes selected. Returns 1.
     */
    private Integer loadSystems() {
        systemArray = new ArrayList<>();

        ArrayList<String> args = new ArrayList<>();
        String mQry = "SELECT ID ,SystemID,Status, SystemName as DisplayName FROM hvac_diag_system WHERE CustomerID = ? AND ";
        args.add(CustomerID);
        // With no billing location, the OR form is not used, so null is never bound as a query
        // argument.
        if (billingLocationID == null) {
            mQry = mQry + "LocationID = ?";
            args.add(LocationID);
        } else {
            mQry = mQry + "(LocationID = ? OR LocationID = ?)";
            args.add(LocationID);
            args.add(billingLocationID);
        }
        // GROUP BY SystemID keeps one row per system even when it is recorded under both
        // locations.
        mQry = mQry + " GROUP BY SystemID ORDER BY SystemName COLLATE NOCASE";


        // The argument array follows the order in which the placeholders were appended.
        Cursor c = getDataBase().rawQuery(mQry, args.toArray(new String[0]));
        int col = c.getColumnCount();
        while (c.moveToNext()) {
            JSONObject obj = new JSONObject();
            try {
                for (int i = 0; i < col; i++) {
                    String value = (c.getString(i) == null) ? "" : c.getString(i);
                    obj.put(c.getColumnName(i), value);
                }

                if (!SystemID.isEmpty() && obj.getString("SystemID").equalsIgnoreCase(SystemID)) {
                    SystemName = obj.get("DisplayName").toString();
                    binding.textViewSelectSystem.setText(SystemName);
                    binding.textViewSelectSystem.setTag(obj);
                    SystemID = obj.getString("SystemID");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            systemArray.add(obj);

        }
        c.close();
        return 1;
    }


    @Override
    public void onClick(View v) {
        // One listener serves the four clickable views, dispatching on the view ID.
        switch (v.getId()) {
            case R.id.textViewSelectSystem:
                showSystem(binding.textViewSelectSystem);
                break;

            case R.id.ivSystemAdd:
                addSystem();
                break;

            case R.id.textViewServiceLoc:
                showLocations(binding.textViewServiceLoc);
                break;

            case R.id.btnSubmit:
                save();
                break;
        }
    }

    /**
     * Passes the current customer and location keys to the add-system screen. A result bundle
     * carrying FromAddSystem is handled by observeBackStackData.
     */
    private void addSystem() {

        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddNewRepairFragment_to_addSystemFragment, bundle);

    }

    /**
     * Shows locationArray in a focusable popup under the text view, as wide as the view, with the
     * arrow icon pointing up while open. Picking an entry sets LocationName, LocationID and the
     * view's text and tag.
     */
    private void showLocations(TextView text) {

        // An empty list, including before getLocations has finished, shows a toast instead of the
        // popup.
        if (locationArray.size() > 0) {

            text.setFocusable(true);
            int textSize = text.getWidth();
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            final ArrayList<JSONObject> listItems = locationArray;

            PopupWindow listPopupWindow;
            listPopupWindow = new PopupWindow(getActivity());

            LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView listview = (ListView) customView.findViewById(R.id.list);

            final DropDownAdapter adapter = new DropDownAdapter(getActivity(), listItems);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener((parent, view, position, id) -> {

                JSONObject item = adapter.getItem(position);
                try {
                    binding.textViewServiceLoc.setTag(null);
                    LocationName = item.getString("DisplayName");
                    text.setText(LocationName);
                    text.setTag(item);
                    LocationID = item.getString("LocationID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listPopupWindow.dismiss();

            });
            listPopupWindow.setContentView(customView);
            listPopupWindow.setWidth(textSize);
            listPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindow.setFocusable(true);
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            listPopupWindow.showAsDropDown(text);
            // The listener restores the down arrow on any later dismiss, whether by picking an
            // item or by touching outside the popup.
            listPopupWindow.setOnDismissListener(() -> text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));


        } else {
            showToast("No Locations Found!");
        }

    }

    /**
     * Checks the form in a fixed order and alerts only the first problem: system, description,
     * first price field, second price field, task ID, then quantity. The price messages follow the
     * current price method. Valid input is packed into a JSONObject and written directly, or sent
     * through the library dialog in calculated mode.
     */
    private void save() {
        String desc = binding.etCustomerDesc.getText().toString();
        String preferred = binding.etServAgrprice.getText().toString();
        String regular = binding.etRegularPrice.getText().toString();
        float qty = 0;
        String Quantity = binding.etQuantity.getText().toString();
        // An empty or blank quantity stays 0 and is rejected further down.
        if (Quantity != null && !Quantity.trim().equals(""))
            qty = Float.parseFloat(Quantity);
        // The task ID field is editable, so whatever it holds now replaces the generated value.
        taskID = binding.etTaskID.getText().toString();

        if (SystemID.trim().isEmpty()) {
            Utls.alertEmpty(getActivity(), "Please select System");
            return;

        } else if (desc.equals("")) {
            Utls.alertEmpty(getActivity(), "Please provide Customer Description");
            return;

        } else if (preferred.equals("") && !isCalculatedPrice) {
            Utls.alertEmpty(getActivity(), "Please provide Service Agreement Price");
            return;

        } else if (preferred.equals("") && isCalculatedPrice) {
            Utls.alertEmpty(getActivity(), "Please provide Hours");
            return;

        } else if (regular.equals("") && !isCalculatedPrice) {
            Utls.alertEmpty(getActivity(), "Please provide Regular Price");
            return;

        } else if (regular.equals("") && isCalculatedPrice) {
            Utls.alertEmpty(getActivity(), "Please provide Total Parts Cost");
            return;

        } else if (taskID.equals("")) {
            Utls.alertEmpty(getActivity(), "Please provide Task ID");
            return;
        } else if (qty == 0) {
            Utls.alertEmpty(getActivity(), "Quantity cannot be zero");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("SystemID", SystemID);
            object.put("SystemName", SystemName);
            object.put("TaskID", taskID);
            object.put("Description", desc);
            // Prices stay strings here; addToCart reads them with getDouble, which converts
            // numeric strings.
            object.put("ServiceAgreementPrice", preferred);
            object.put("RegularPrice", regular);
            object.put("Quantity", qty);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!isCalculatedPrice) {
            addToCart(object, 0);
        } else {
            getCalculatedPrice(object);
        }
    }

    /**
     * In calculated mode, the user chooses whether to save to the library: Yes passes isSave 1 and
     * No passes 0 to createRetroAPI. Cancelling the dialog any other way adds nothing to the cart.
     */
    private void getCalculatedPrice(final JSONObject data) {

        AlertDialog pDialog = new AlertDialog.Builder(getActivity()).create();
        pDialog.setMessage("Do you want to save to library?");

        pDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", (dialog, which) -> {
            createRetroAPI(1, data);
            dialog.dismiss();
        });

        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", (dialog, which) -> {
            createRetroAPI(0, data);
            dialog.dismiss();
        });
        pDialog.show();

    }

    /**
     * Passes the form data and the save choice to InvoiceUtls.calculateOntheFlyRepairTask, then
     * adds the object it returns to the cart with ontheFly set to 1.
     */
    private void createRetroAPI(final int isSave, final JSONObject data) {
        addToCart(InvoiceUtls.calculateOntheFlyRepairTask(getActivity(), data, isSave, false), 1);
    }

    /**
     * Reads the pricing from data and picks the charged price by whether a service agreement
     * covers the system today. It then inserts one hvac_inv_invoice_cart row, updates the invoice
     * master and closes the screen. ontheFly is 0 for directly entered prices and 1 for calculated
     * ones.
     */
    private void addToCart(JSONObject data, int ontheFly) {
        Double preffered = 0.0, regularPrice = 0.0, premium = 0.0, temp = 0.0;
        String partCost = "0";
        float discountPerc = 0f;
        String quantity = "";
        String taskIDFK = "0";
        int repairID = 0;
        String repairName = "";
        int useCalculatedPrice = 0;
        String repairTaskUUID = "", repairPartUUID = "";
        // This block stops at the first missing key, leaving that key and every later one at its
        // default. The direct-entry object from save() has no TaskIDFK, so for it PremiumPrice,
        // UseCalculatedPrice, RepairID and RepairName stay 0 or empty.
        try {
            preffered = data.getDouble("ServiceAgreementPrice");
            regularPrice = data.getDouble("RegularPrice");
            quantity = data.getString("Quantity");
            taskIDFK = data.getString("TaskIDFK");
            premium = data.getDouble("PremiumPrice");
            useCalculatedPrice = data.getInt("UseCalculatedPrice");
            repairID = data.getInt("RepairID");
            repairName = data.getString("RepairName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The UUIDs are read in their own block so their absence cannot cut short the price reads
        // above. Without a RepairTaskUUID, no relation row is written.
        try {
            repairTaskUUID = data.getString("RepairTaskUUID");
            repairPartUUID = data.getString("RepairPartUUID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        double Preferred_PartPrice = 0, Regular_PartPrice = 0, Premium_PartPrice = 0,
                Preferred_LaborPrice = 0, Regular_LaborPrice = 0, Premium_LaborPrice = 0,
                Regular_PartMarkupPrice = 0, Premium_PartMarkupPrice = 0, Preferred_PartMarkupPrice = 0,
                Regular_LaborMarkupPrice = 0, Premium_LaborMarkupPrice = 0, Preferred_LaborMarkupPrice = 0;

        // The twelve part and labor breakdown values stay 0 when absent, as they are for direct
        // entry.
        try {
            Preferred_PartPrice = data.getDouble("Preferred_PartPrice");
            Regular_PartPrice = data.getDouble("Regular_PartPrice");
            Premium_PartPrice = data.getDouble("Premium_PartPrice");
            Preferred_LaborPrice = data.getDouble("Preferred_LaborPrice");
            Regular_LaborPrice = data.getDouble("Regular_LaborPrice");
            Premium_LaborPrice = data.getDouble("Premium_LaborPrice");
            Regular_PartMarkupPrice = data.getDouble("Regular_PartMarkupPrice");
            Premium_PartMarkupPrice = data.getDouble("Premium_PartMarkupPrice");
            Preferred_PartMarkupPrice = data.getDouble("Preferred_PartMarkupPrice");
            Regular_LaborMarkupPrice = data.getDouble("Regular_LaborMarkupPrice");
            Premium_LaborMarkupPrice = data.getDouble("Premium_LaborMarkupPrice");
            Preferred_LaborMarkupPrice = data.getDouble("Preferred_LaborMarkupPrice");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (taskIDFK.equals("")) {
            taskIDFK = "0";
        }

        // LaborHrs and PartCost fall back to "0". If LaborHrs is missing, PartCost is not read
        // either.
        String lHrs = "0";
        try {
            lHrs = data.getString("LaborHrs");
            partCost = data.getString("PartCost");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String desc = binding.etCustomerDesc.getText().toString();
        // Each call inserts a new row keyed by a random UUID, so separate submits create separate
        // cart items.
        String cartID = UUID.randomUUID().toString();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        String serviceAgreementID = getServiceAgreementID(SystemID);
        final String ServAgrMasterPID;

        Double price;
        int isDiscApplied = 0;
        // For direct entry, the regular price is charged when no agreement covers the system, and
        // the entered service agreement price otherwise. For example, SA 80 and regular 100 give
        // 80 when covered and 100 when not.
        if (ontheFly == 0) {
            if (serviceAgreementID.equals("")) {
                ServAgrMasterPID = "0";
                price = regularPrice;
            } else {
                ServAgrMasterPID = "0";
                temp = preffered;
                price = temp;
            }
        } else {
            // For calculated entry under an agreement, the price is regular minus the agreement's
            // percentage when that discount differs from the dealer rate and the item uses
            // calculated prices. For example, 200 at 15% gives 200 - 30 = 170. Otherwise the
            // preferred price applies. IsDiscApplied is 1 on both paths.
            if (!serviceAgreementID.equals("")) {
                discountPerc = InvoiceUtls.getDiscountPerc(serviceAgreementID, getActivity());
                ServAgrMasterPID = InvoiceUtls.getServiceAgreementPID(getActivity(), serviceAgreementID);

                if (discountPerc != Float.valueOf(Dealer.getInstance(getActivity()).getDiscountRate()) && useCalculatedPrice == 1) {
                    temp = regularPrice - ((regularPrice * discountPerc) / 100);
                } else {
                    temp = preffered;
                }
                price = temp;

                isDiscApplied = 1;
            } else {
                // Without an agreement, the regular price is charged, yet SA_PreferredPrice still
                // records the preferred price.
                ServAgrMasterPID = "0";
                price = regularPrice;
                temp = preffered;
            }
        }

        // without a premium price, the computed price is stored as premium too
        if (premium == 0) {
            premium = price;
        }

        // PreferredPrice keeps the raw preferred value, SA_PreferredPrice takes temp and Price the
        // charged amount. temp is still 0 for direct entry without an agreement.
        ContentValues contentValues = new ContentValues();
        contentValues.put("CartID", cartID);
        contentValues.put("ServiceAgreementID", serviceAgreementID);
        contentValues.put("InvoiceID", InvoiceID);
        contentValues.put("BundleID", "0");
        contentValues.put("SystemID", SystemID);
        contentValues.put("SystemName", SystemName);
        contentValues.put("PeriodFrom", "");
        contentValues.put("PeriodTo", "");
        contentValues.put("TaskID", taskID);
        contentValues.put("RepairID", repairID);
        contentValues.put("RepairName", repairName);
        contentValues.put("TaskIDFK", taskIDFK);
        contentValues.put("Years", 0);
        contentValues.put("PreferredPrice", preffered);
        contentValues.put("SA_PreferredPrice", temp);
        contentValues.put("RegularPrice", regularPrice);
        contentValues.put("PremiumPrice", premium);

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

        contentValues.put("Price", price);
        contentValues.put("Quantity", quantity);
        // PartQty is only filled for calculated items.
        if (ontheFly == 1) contentValues.put("PartQty", quantity);
        contentValues.put("Description", desc);
        contentValues.put("DealerSpecific_UseCalculatedPrice", useCalculatedPrice);
        contentValues.put("ItemType", "Item");
        contentValues.put("CreatedDate", currentDate);
        contentValues.put("AddByID", Technician.getInstance(getActivity()).getID());
        contentValues.put("AddByUName", Technician.getInstance(getActivity()).getName());
        contentValues.put("EditByID", Technician.getInstance(getActivity()).getID());
        contentValues.put("EditByUName", Technician.getInstance(getActivity()).getName());
        // New items are placed after the invoice's current highest CartListOrder.
        contentValues.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(getActivity(), InvoiceID) + 1);
        contentValues.put("LaborHrs", lHrs);
        contentValues.put("PartCost", partCost);
        contentValues.put("IsTaxable", isTaxable);
        contentValues.put("IsDiscApplied", isDiscApplied);
        contentValues.put("DiscPerc", discountPerc);
        contentValues.put("ServAgrMasterPID", ServAgrMasterPID);
        contentValues.put("IsOnTheFly", ontheFly);

        getDataBase().insert("hvac_inv_invoice_cart", null, contentValues);

        // Writes back the TaskIDCount computed in getTaskID, even when the task ID field was
        // edited, and clears WebSynchFlag along with the edit date.
        getDataBase().execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?" +
                ", WebSynchFlag = 0 " +
                ", TaskIDCount = ? " +
                " WHERE InvoiceID = ?",
                new Object[]{currentDate, String.valueOf(TaskIDCount), InvoiceID});

        // Links this cart row's UUID to the invoice and to the repair task and part UUIDs that
        // came with the calculated data.
        if (!repairTaskUUID.isEmpty()) {
            contentValues.clear();
            contentValues.put("RepairTaskUUID", repairTaskUUID);
            contentValues.put("RepairPartUUID", repairPartUUID);
            contentValues.put("InvoiceUUID", InvoiceID);
            contentValues.put("CartUUID", cartID);
            getDataBase().insert("hvac_repair_task_part_invoice_relation", "", contentValues);
        }

        // The screen closes only after all the writes have run.
        dismiss();
    }

    /**
     * Looks for a service agreement covering SystemID today. It matches either an uncancelled,
     * undeleted customer agreement whose period includes today, or an undeclined 'Service
     * Agreement' item in this invoice's cart with such a period. Returns the first row's ID, or ""
     * when none matches, and also stores the result in the ServiceAgreementID field.
     */
    public String getServiceAgreementID(String SystemID) {

        ServiceAgreementID = "";
        String currentDate = InvoiceUtls.getCurrentDate();
        // Date() on both sides compares calendar days, so a period starting or ending today still
        // counts.
        String mqry = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date(?) " +
                "AND Date(PeriodTo) >= Date(?) " +
                "AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 " +
                " UNION " +
                "SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date(?)" +
                " AND Date(PeriodTo) >= Date(?) AND SystemID = ? " +
                "AND ItemType = 'Service Agreement' AND IsDeclined = 0 " +
                "AND InvoiceID = ?";

        // The seven arguments bind today twice and SystemID once for each branch, then InvoiceID
        // for the cart branch.
        Cursor c = getDataBase().rawQuery(mqry, new String[]{currentDate, currentDate, SystemID,
                currentDate, currentDate, SystemID, InvoiceID});
        // When several agreements match, only the first row returned is used.
        if (c.moveToFirst()) {
            ServiceAgreementID = c.getString(c.getColumnIndexOrThrow("ServiceAgreementID"));
        }
        c.close();
        return ServiceAgreementID;
    }

    /**
     * Shows systemArray in the same kind of popup as showLocations. Picking an entry sets
     * SystemName, SystemID and the system view's text and tag, which save() then validates and
     * stores.
     */
    private void showSystem(TextView text) {

        // If loadSystems has not finished or found nothing, only a toast is shown.
        if (systemArray.size() > 0) {

            text.setFocusable(true);
            int textSize = text.getWidth();
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            final ArrayList<JSONObject> listItems = systemArray;

            PopupWindow listPopupWindow;
            listPopupWindow = new PopupWindow(getActivity());

            LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView listview = (ListView) customView.findViewById(R.id.list);

            final DropDownAdapter adapter = new DropDownAdapter(getActivity(), listItems);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener((parent, view, position, id) -> {

                JSONObject item = adapter.getItem(position);
                try {
                    binding.textViewSelectSystem.setTag(null);
                    SystemName = item.get("DisplayName").toString();
                    text.setText(SystemName);
                    text.setTag(item);
                    SystemID = item.getString("SystemID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listPopupWindow.dismiss();

            });
            listPopupWindow.setContentView(customView);
            listPopupWindow.setWidth(textSize);
            listPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindow.setFocusable(true);
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            listPopupWindow.showAsDropDown(text);
            listPopupWindow.setOnDismissListener(() -> text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));


        } else {
            showToast("No Systems Found!");
        }
    }
}
