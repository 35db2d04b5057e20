/*
 * Runs one step of a six-step wizard whose shared state lives in the "SA" shared preferences.
 * onCreate records Step 4; onViewCreated then wires the buttons, colours the step indicator,
 * counts matching rows in the agreement and cart tables, and prices each system listed in the
 * preferences. The count from initData seeds the tiered price lookup in getBillingCycle, so the
 * two must run in that order. The chosen billing option is kept as a JSONObject in the dropdown's
 * tag; Next writes it back to the preferences and navigates to step 5 with the same ids.
 */
package com.britevio.phoneApp.invoice;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep4Binding;
import com.britevio.phoneApp.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceAddRenewSaStep4Fragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Running position used to pick a price tier. initData sets it to the number of rows already
     * counted, and getBillingCycle then increments it once per system before each range lookup.
     */
    int Count=0;

    private String mParam1;
    private String mParam2;
    SharedPreferences sharedPreferences;
    /**
     * startDate is read from the "Date" preference in MM/dd/yyyy form; invoiceId, locationId and
     * customerId come from the navigation arguments.
     */
    String invoiceId, locationId, customerId, startDate;
    /**
     * These ids and the flag are not used for any lookup here; they are forwarded unchanged to
     * step 5.
     */
    int customerPId, locationPId,doNotEmailFlag;
    Boolean back;

    FragmentInvoiceAddRenewSaStep4Binding binding;
    /**
     * Billing options built by getBillingCycle, each with "DisplayName" and "Price" keys;
     * showPopup reads the same list.
     */
    ArrayList<JSONObject> dropdownItems;


    public InvoiceAddRenewSaStep4Fragment() {
        // Required empty public constructor
    }

    public static InvoiceAddRenewSaStep4Fragment newInstance(String param1, String param2) {
        InvoiceAddRenewSaStep4Fragment fragment = new InvoiceAddRenewSaStep4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The previous step passes these keys when it navigates; missing int keys fall back to 0.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            doNotEmailFlag= getArguments().getInt("DoNotEmailFlag");
        }

        // The synchronous commit in setPreferences makes Step 4 readable before onViewCreated, so
        // setStep highlights the first four indicators.
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        setPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_renew_sa_step4, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come before getBillingCycle, because getBillingCycle continues counting
        // from the Count that initData leaves.
        initUI();
        setStep();
        initData();
        getBillingCycle();
    }

    private void initUI() {
        initBackButton();
        binding.btnOne.setOnClickListener(this);
        binding.btnTwo.setOnClickListener(this);
        binding.btnThree.setOnClickListener(this);
        binding.btnFour.setOnClickListener(this);
        binding.btnFive.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.billCycleDropDown.setOnClickListener(this);

        Bundle bundle = InvoiceUtls.getDefaultAddressDetails(getContext());
        // Street2 gets its own line only when it is present and non-empty; otherwise the address
        // runs Street1, then City,State,Zip.
        if (bundle.getString("Street2") != null && !bundle.getString("Street2").isEmpty()) {
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + "," + "\n" + bundle.getString("Street2") + ",\n" + bundle.getString("City") + "," + bundle.getString("State") + "," + bundle.getString("Zip"));
        } else {

            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + "," + "\n" + bundle.getString("City") + "," + bundle.getString("State") + "," + bundle.getString("Zip"));
        }
    }

    private void initData() {
        String pricingTier = sharedPreferences.getString("PricingTierBasedOn", "");
        startDate = sharedPreferences.getString("Date", "");
        // The stored date is re-formatted as yyyy-MM-dd so SQLite's Datetime() in the queries
        // below can compare it with PeriodTo.
        String inputPattern = "MM/dd/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        Date date = null;
        String str = "";

        try {
            date = inputFormat.parse(String.valueOf(startDate));
            System.out.println(date);

            inputPattern = "yyyy-MM-dd";
            inputFormat = new SimpleDateFormat(inputPattern);
            str = inputFormat.format(date);
            System.out.println(str);

        } catch (ParseException e) {
            System.out.println(e.toString());
        }

        String query;
        String[] queryArgs;
        // A "customer" pricing tier counts agreements across all of the customer's locations; any
        // other value joins to hvac_diag_system so only systems at this location count. Both
        // branches add the unexpired, undeclined agreement items already in this invoice's cart.
        if (pricingTier.equalsIgnoreCase("customer")) {
            query = "SELECT " +
                    "(SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0) + " +
                    "(SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) " +
                    "AS Count";
            // The argument order must follow the placeholders: customer, date, invoice, date.
            queryArgs = new String[]{String.valueOf(customerId), str, String.valueOf(invoiceId), str};

        } else {
            query = "SELECT " +
                    "(SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND  tbl2.LocationID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0) + " +
                    "(SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) " +
                    "AS Count";
            // Same as above, with the location id inserted after the customer id to match the
            // extra placeholder.
            queryArgs = new String[]{String.valueOf(customerId), String.valueOf(locationId), str, String.valueOf(invoiceId), str};
        }

        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor datarow = db.rawQuery(query, queryArgs);

        // A SELECT of COUNT(*) sums always returns exactly one row, so Count is replaced on each
        // call rather than added to.
        if (datarow != null && datarow.moveToFirst()) {
            int columnIndex = datarow.getColumnIndex("Count");
            Count = datarow.getInt(columnIndex);

        }
        datarow.close();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                clearPreferences();
                break;
            case R.id.btnFive:
                // btnFive and btnSix only save the selection and stay on this screen; Next is the
                // only case that moves on.
                if (setBillingPref()) {
                    getStep();
                }
                break;
            case R.id.btnSix:
                if (setBillingPref()) {
                    getStep();
                }
                break;
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.btnNext:
                // Navigation is blocked until a billing option is selected, because setBillingPref
                // returns false while the dropdown has no tag.
                if (setBillingPref()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("InvoiceID", invoiceId);
                    bundle.putString("CustomerID", customerId);
                    bundle.putString("LocationID", locationId);
                    bundle.putInt("CustomerPID", customerPId);
                    bundle.putInt("LocationPID", locationPId);
                    bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
                    // The same ids received in onCreate are forwarded so step 5 can read them from
                    // its arguments.
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddRenewSaStep4Fragment_to_invoiceAddRenewSaStep5Fragment, bundle);
                }
                break;
            case R.id.ivBack:
                clearPreferences();
                dismiss();
                break;
            case R.id.billCycleDropDown:
                showPopup(getContext(), binding.billCycleDropDown);
                break;

        }
    }

    /**
     * Restores any selection saved earlier, then builds fresh options from tiered prices for the
     * selected systems. A single resulting option replaces the restored one.
     */
    private void getBillingCycle() {
        String BillingCycleTitle = sharedPreferences.getString("BillingCycle", "");


        if (!BillingCycleTitle.equalsIgnoreCase("")) {
            String SysIds = sharedPreferences.getString("SysIds", "");
            String ListSysId[] = SysIds.split("\\|");

            // The value has the "title|price" form written by setBillingPref; for example
            // "Annual|120.0" gives the title "Annual" and displays "$ 120.0".
            String billingArray[] = BillingCycleTitle.split("\\|");
            String title = billingArray[0];
            float price = Float.parseFloat(billingArray[1]);

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("DisplayName", title);
                jsonObject.put("Price", billingArray[1]);
                binding.billCycleDropDown.setTag(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            binding.billCycleDropDown.setText(title);
            binding.totalAmountTv.setText("$ " + price);
        }

        dropdownItems = new ArrayList<>();
        String ProductId = sharedPreferences.getString("ID", "");
        String SystemIds = sharedPreferences.getString("SysIds", "");
        String SAType = sharedPreferences.getString("SAType", "");

        // Splitting an empty SysIds string yields one empty element, so the loop below still runs
        // once.
        String[] SystemId = SystemIds.split("\\|");

        Double sumOfAnnual = 0.00, sumOfMonthly = 0.00;

        Log.wtf("CountSA","SaCount"+Count);

        // Each system takes the next tier position. With Count 2 and three systems, positions 3, 4
        // and 5 are looked up. A range row with RangeStart 3 and RangeEnd 5 covers 3 and 4 but not
        // 5, because RangeEnd is exclusive. A position with no matching row adds nothing to either
        // sum.
        for (int i = 0; i < SystemId.length; i++) {
            Count++;
            // query to get Range by count given
            String query = "select * from hvac_inv_service_agreement_range where RangeStart <= " + Count + " and RangeEnd > " + Count + " and ServAgrPID = " + ProductId;

            SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor dataRow = db.rawQuery(query, null);
            // Only the first matching range row is used; getCount is already positive once
            // moveToNext succeeds.
            if (dataRow.moveToNext()) {
                if (dataRow.getCount() > 0) {
                    sumOfAnnual = sumOfAnnual + dataRow.getDouble(dataRow.getColumnIndex("AnnualPrice"));
                    sumOfMonthly = sumOfMonthly + dataRow.getDouble(dataRow.getColumnIndex("MonthlyPrice"));
                }
            }
            dataRow.close();

        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();

        try {
            // An "Annual" agreement offers two options, paid in full or annual with monthly
            // payments. Any other type offers only Monthly, priced from the monthly sum.
            if (SAType.equalsIgnoreCase("Annual")) {
                jsonObject.put("DisplayName", "Annual");
                jsonObject.put("Price", sumOfAnnual);
                jsonObject1.put("DisplayName", "Annual With Monthly");
                jsonObject1.put("Price", sumOfMonthly);
                // The sums start at 0, so an option is left out only if the summed prices are
                // negative.
                if (sumOfAnnual >= 0) {
                    dropdownItems.add(jsonObject);
                }
                if (sumOfMonthly >= 0) {
                    dropdownItems.add(jsonObject1);
                }
            } else {
                jsonObject.put("DisplayName", "Monthly");
                jsonObject.put("Price", sumOfMonthly);
                if (sumOfMonthly >= 0) {
                    dropdownItems.add(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A lone option is selected automatically and overrides any restored choice. With two
        // options, the restored choice stays until the user picks again.
        if (dropdownItems.size() == 1) {
            try {
                binding.billCycleDropDown.setText(dropdownItems.get(0).getString("DisplayName"));
                float price = Float.parseFloat(dropdownItems.get(0).getString("Price"));
                binding.totalAmountTv.setText("$ " + price);
                binding.billCycleDropDown.setTag(dropdownItems.get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false and shows a toast when nothing is selected. Otherwise it persists the tag's
     * option as "DisplayName|Price", the form getBillingCycle parses back.
     */
    private Boolean setBillingPref() {
        if (binding.billCycleDropDown.getTag() == null) {
            Toast.makeText(getContext(), "Please Select Billing Cycle", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            JSONObject jsonObject = (JSONObject) binding.billCycleDropDown.getTag();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                editor.putString("BillingCycle", jsonObject.getString("DisplayName") + "|" + jsonObject.getString("Price"));
                // Occurrence is reset to "0" whenever a billing cycle is saved.
                editor.putString("Occurrence", "0");
                editor.apply();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // true is returned even if reading the JSON fails, in which case nothing is applied.
            return true;
        }
    }

    /**
     * Wipes every key in "SA", including Step, BillingCycle and SysIds; commit writes this
     * synchronously.
     */
    private void clearPreferences() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Falls back to 1 when the wizard has not recorded a step yet.
     */
    private int getStep() {
        int step = sharedPreferences.getInt("Step", 1);
        return step;
    }

    private void setPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Step", 4);
        editor.commit();
    }

    /**
     * Buttons numbered up to the current step get the primary colour and the rest are grey; a step
     * outside 1–6 leaves the colours unchanged.
     */
    public void setStep() {
        int step = getStep();
        switch (step) {
            case 1:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.sa_step_grey);
                binding.btnThree.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 2:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 3:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 4:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 5:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 6:
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnSix.setBackgroundResource(R.color.diagnostic_primary_color);
                break;
        }
    }


    /**
     * Shows dropdownItems in a popup anchored under the dropdown and the same width as it. Picking
     * an item updates the text, the total and the tag that setBillingPref reads.
     */
    private void showPopup(final Context context, final TextView view) {
        String SysIds = sharedPreferences.getString("SysIds", "");
        String[] SysIdSystemClassArray = SysIds.split("\\|");

        int width = view.getWidth();
        // The arrow flips up while the popup is open; the dismiss listener below turns it back
        // down.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout layout = ((Activity) context).findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When the activity has an R.id.popup container, inflate attaches the layout to it and
        // returns that container; otherwise it returns the inflated view. The list is looked up in
        // whichever view is returned.
        View layout1 = inflater.inflate(R.layout.popup_layout_esm, layout);
        ListView list = (ListView) layout1.findViewById(R.id.list);

        if (dropdownItems.size() == 0) {
            Toast.makeText(context, "No Matches Found!", Toast.LENGTH_SHORT).show();
            return;
        }

        final DropDownAdapter estimationDropDownTimeAdapter = new DropDownAdapter(getContext(), dropdownItems);
        list.setAdapter(estimationDropDownTimeAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The item's JSONObject becomes the tag so that a later Next or save can persist
                // it. Price is parsed as a float only for display.
                JSONObject jsonObject = estimationDropDownTimeAdapter.getItem(position);

                try {
                    view.setText(jsonObject.get("DisplayName").toString());
                    float price = Float.parseFloat(jsonObject.getString("Price"));
                    binding.totalAmountTv.setText("$ " + price);
                    view.setTag(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        popup.setContentView(layout1);
        // Set content width and height
        popup.setWidth(width);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setFocusable(true);
        // Transparent background, shown anchored below the text view
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(view);

        // Runs both after a selection and after a touch outside the popup, so the arrow is
        // restored either way.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }


}
