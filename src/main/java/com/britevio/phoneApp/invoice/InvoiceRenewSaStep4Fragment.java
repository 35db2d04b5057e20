/*
 * Runs the fourth step of a service agreement renewal wizard. It shows the customer's service
 * address, works out an Annual and an Annual With Monthly price for the systems chosen so far, and
 * saves the picked billing cycle before navigating to step five. Wizard state is shared through
 * the "SA" SharedPreferences file, which this step reads (SysIds, Date, ServAgrMasterPID, Step and
 * others) and extends with BillingCycle. onViewCreated runs initUI, setStep, initData and
 * getBillingCycle in that order. initData must come before getBillingCycle because it sets the
 * Count field that the tiered price lookups start from. Counts and prices come from the local
 * "hvac" SQLite database.
 */
package com.britevio.phoneApp.invoice;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep4Binding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceRenewSaStep4Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Ids read from the navigation arguments in onCreate and passed unchanged to step five when
     * Next is pressed.
     */
    String customerId, locationId, invoiceId;
    /**
     * Count holds the number of agreements already counted for tier pricing: initData sets it from
     * a query, and getBillingCycle raises it by one per selected system in its tiered branch.
     */
    int customerPId, locationPId, doNotEmailFlag, Count = 0;

    /**
     * Handle on the "SA" preference file that carries wizard state between steps; clearPreferences
     * wipes this same file.
     */
    SharedPreferences sharedPreferences;

    Boolean back;

    FragmentInvoiceRenewSaStep4Binding binding;
    /**
     * Billing cycle choices built by getBillingCycle, each a JSONObject with DisplayName and
     * Price, and listed by showPopup.
     */
    ArrayList<JSONObject> dropdownItems;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    String startDate;

    /**
     * Stores param1 and param2 under their own keys, while onCreate reads CustomerID, LocationID
     * and the other id keys. Callers that need the ids therefore put them in the arguments bundle
     * directly, as the Next button's navigation does.
     */
    public static InvoiceRenewSaStep4Fragment newInstance(String param1, String param2) {
        InvoiceRenewSaStep4Fragment fragment = new InvoiceRenewSaStep4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the ids stay null and the int ids stay 0.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }

        // Opened in onCreate so every later lifecycle method can read the wizard state without a
        // null check.
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_renew_sa_step4, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData fills Count, and getBillingCycle then reads it and also
        // writes into the views bound in onCreateView.
        initUI();
        setStep();
        initData();
        getBillingCycle();
    }

    @SuppressLint("SetTextI18n")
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

        // The address text puts the customer name from DealerPriority on the first line, then the
        // address parts from the default address bundle.
        Bundle bundle = InvoiceUtls.getDefaultAddressDetails(getContext());

        // Street2 gets its own line only when it is present and non-empty; otherwise the text runs
        // straight from Street1 to the city line.
        if (bundle.getString("Street2") != null && !bundle.getString("Street2").isEmpty())
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + ",\n" + bundle.getString("Street2") + ",\n" + bundle.getString("City") + "," + bundle.getString("State") + "," + bundle.getString("Zip"));
        else
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + ",\n" + bundle.getString("City") + "," + bundle.getString("State") + "," + bundle.getString("Zip"));

    }

    @SuppressLint({"Range", "Recycle", "SetTextI18n"})
    private void initData() {

        // PricingTierBasedOn chooses the count query below: "customer" in any letter case counts
        // across the whole customer, and any other value, empty included, counts per location.
        String pprRenew = sharedPreferences.getString("PricingTierBasedOn", "");
        String startDate = sharedPreferences.getString("Date", "");

        String servicedDate = "";
        // The wizard stores Date as MM/dd/yyyy, but the query compares against yyyy-MM-dd, so
        // 03/15/2024 becomes 2024-03-15. If Date is missing or malformed, the ParseException is
        // only printed and servicedDate stays empty.
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date d2 = sdf2.parse(startDate + "");
            System.out.println(d2);
            servicedDate = new SimpleDateFormat("yyyy-MM-dd").format(d2);
            System.out.println(servicedDate);
        } catch (ParseException e1) {
            System.out.println(e1.toString());
        }

        String systemIds = sharedPreferences.getString("SysIds", "");
        // SysIds is a pipe-joined list, so "12|15" yields two ids and the loop below builds "?,?".
        // An empty SysIds splits into one empty element and still gets one placeholder.
        String[] sysIds = systemIds.split("\\|");

        // one placeholder per system id; the ids are bound as query arguments
        StringBuilder sysIdsBuilder = new StringBuilder();
        if (sysIds.length != 0) {
            for (int i = 0; i < sysIds.length; i++) {
                sysIdsBuilder.append("?");
                if (i != sysIds.length - 1)
                    sysIdsBuilder.append(",");
            }
        }

        String CountSQL;
        ArrayList<String> countArgs = new ArrayList<>();

        // Count is the sum of two subqueries. The first counts the customer's active, unrenewed,
        // uncancelled agreements still running on servicedDate, excluding the systems being
        // renewed. The second counts service agreement items already in this invoice's cart that
        // are not declined.
        if (pprRenew.equalsIgnoreCase("customer")) {

            // for customer
            CountSQL = "" +
                    "SELECT " +
                    "(SELECT COUNT(*) from hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0  AND SystemID NOT IN ("  + sysIdsBuilder + ") ) " +
                    "+ (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
            countArgs.add(String.valueOf(customerId));
            countArgs.add(servicedDate);
        } else {

            // for location
            CountSQL = "" +
                    "SELECT " +
                    "(SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND  tbl2.LocationID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0   AND tbl1.SystemID NOT IN ("  + sysIdsBuilder + ") ) " +
                    "+ (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
            countArgs.add(String.valueOf(customerId));
            countArgs.add(String.valueOf(locationId));
            countArgs.add(servicedDate);
        }
        // Arguments must follow placeholder order: the branch-specific ids and date, then every
        // system id for the NOT IN list, then the invoice id and date for the cart subquery.
        countArgs.addAll(Arrays.asList(sysIds));
        countArgs.add(String.valueOf(invoiceId));
        countArgs.add(servicedDate);
        Log.e("SA COUNT", CountSQL);

        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // If the query returns no row, Count keeps its previous value, which is 0 on a fresh
        // fragment.
        Cursor c = db.rawQuery(CountSQL, countArgs.toArray(new String[0]));
        if (c != null && c.moveToFirst()) {
            Count = c.getInt(c.getColumnIndex("Count"));
        }
        c.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnNext:
                // Next navigates only after setBillingPref has stored a billing cycle; the same
                // ids and flags are forwarded in a new bundle.
                if(setBillingPref()){

                    Bundle bundle = new Bundle();
                    bundle.putString("InvoiceID", invoiceId);
                    bundle.putString("CustomerID", customerId);
                    bundle.putString("LocationID", locationId);
                    bundle.putInt("CustomerPID", customerPId);
                    bundle.putInt("LocationPID", locationPId);
                    bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceRenewSaStep4Fragment_to_invoiceRenewSaStep5Fragment, bundle);
                }
                break;


            case R.id.btnBack:
                // Back leaves the fragment but keeps the SA preferences, so the earlier step still
                // has its selections.
                dismiss();
                break;

            case R.id.ivBack:
                // ivBack first wipes all wizard preferences and then leaves, which abandons the
                // renewal.
                clearPreferences();
                dismiss();
                break;

            case R.id.closeIv:
                // closeIv wipes the wizard preferences but does not call dismiss.
                clearPreferences();
                break;

            // The step buttons one to five are registered as listeners but fall to default here,
            // so tapping them does nothing.
            case R.id.billCycleDropDown:
                showPopup(getContext(), binding.billCycleDropDown);
                break;

            default:
                break;

        }
    }

    private Boolean setBillingPref(){
        // The dropdown's tag holds the chosen JSONObject; it is set by getBillingCycle or by a
        // popup pick, and a null tag means no cycle has been chosen yet.
        if (binding.billCycleDropDown.getTag()==null) {
            Toast.makeText(getContext(), "Please Select Billing Cycle", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            JSONObject obj = (JSONObject) binding.billCycleDropDown.getTag();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // Saved as "DisplayName|Price", for example "Annual|240.0", with commit so the
                // value is written before step five opens. If a key is missing from the JSON, the
                // exception is printed and true is still returned.
                editor.putString("BillingCycle", obj.getString("DisplayName") +"|"+ obj.getString("Price"));
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void getBillingCycle() {
        // A non-empty BillingCycle means a cycle was saved on an earlier visit, so it is restored
        // into the tag, text and total before the list is rebuilt.
        String billingCycle = sharedPreferences.getString("BillingCycle", "");
        String id = sharedPreferences.getString("ID", "");

        // BillingCycle is stored as "DisplayName|Price" by setBillingPref. The saved price is
        // already the total for all systems, so it is restored as is, for example 76.5.
        if(!billingCycle.equalsIgnoreCase("")){
            String systemIds = sharedPreferences.getString("SysIds", "");
            String[] sysIds = systemIds.split("\\|");
            // Expects both halves, "DisplayName|Price"; the price half is parsed as a float for
            // the total label, so 76.5 shows as "$ 76.5".
            String[] billingCycleArr = billingCycle.split("\\|");
            String type = billingCycleArr[0];
            float totalPrice = Float.parseFloat(billingCycleArr[1]);
            JSONObject json = new JSONObject();
            try {
                json.put("DisplayName", type);
                json.put("Price",  billingCycleArr[1]);
                binding.billCycleDropDown.setTag(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            binding.billCycleDropDown.setText(type);
            binding.totalAmountTv.setText("$ " + totalPrice);
        }


        dropdownItems = new ArrayList<>();
        // ServAgrMasterPID picks the agreement plan whose price ranges are queried; SARangePID is
        // a pipe list aligned with SysIds, like ID.
        String serAgrMasterPID = sharedPreferences.getString("ServAgrMasterPID", "");
        String systemIds = sharedPreferences.getString("SysIds", "");
        String sarangePid = sharedPreferences.getString("SARangePID", "");
        sharedPreferences.getString("SAType", "");
        String[] sysIds = systemIds.split("\\|");
        String[] sarangePids = sarangePid.split("\\|");
        Log.wtf("CountSA", "SaCount" + Count);

        Double annualPrice = 0.0, monthlyPrice = 0.0;
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // ids, sarangePids and sysIds are indexed with the same i, so ID and SARangePID (when set)
        // need at least as many entries as SysIds.
        String[] ids = id.split("\\|");

        // Each selected system adds one annual price and one monthly price to the two running
        // totals.
        for (int i = 0; i < sysIds.length; i++) {

            // When VersionNum is 9 or more, or unset (the default is 9), and the dealer's SA renew
            // price is 0, each system is priced from its own agreement and range row. Otherwise
            // the tier lookup by count is used.
            if (sharedPreferences.getFloat("VersionNum", 9.0f) >= 9.0f) {
                if (Dealer.getInstance(getContext()).getSARenewPrice() == 0) {
                    String query = "select * from hvac_inv_service_agreement_range where  ServAgrPID = " + serAgrMasterPID;

                    // With a SARangePID list set and not "0", the range row is narrowed to this
                    // system's own range id; otherwise the first range row of the plan is used.
                    if (!sarangePid.isEmpty() && !sarangePid.equalsIgnoreCase("0")) {
                        query += " AND ID = " + sarangePids[i];
                    }

                    Cursor cursor = db.rawQuery(query, null);

                    if (cursor.moveToNext()) {
                        if (cursor.getCount() > 0) {
                            // The existing agreement is looked up by this system's
                            // ServiceAgreementID to learn its current cycle and price.
                            Cursor cursor1 = db.rawQuery("select SAType,SATypePrice from hvac_inv_customer_service_agreement where  ServiceAgreementID = ?", new String[]{ids[i]});
                            if (cursor1.moveToNext()) {
                                if (cursor1.getCount() > 0) {
                                    String sType = cursor1.getString(cursor1.getColumnIndex("SAType"));
                                    double price = cursor1.getDouble(cursor1.getColumnIndex("SATypePrice"));

                                    // The current cycle keeps the agreement's own price, and the
                                    // other cycle takes the range price. Example: an Annual
                                    // agreement at 150 with a range MonthlyPrice of 12 adds 150 to
                                    // annualPrice and 12 to monthlyPrice.
                                    if (sType.equalsIgnoreCase("Annual")) {
                                        annualPrice += price;
                                        monthlyPrice += cursor.getDouble(cursor.getColumnIndex("MonthlyPrice"));
                                    }
                                    else {
                                        monthlyPrice += price;
                                        annualPrice += cursor.getDouble(cursor.getColumnIndex("AnnualPrice"));
                                    }
                                }
                            }
                            cursor1.close();
                        }
                    }
                    cursor.close();
                } else {
                    // Count is raised first, so each system falls into the next tier. Example: if
                    // initData set Count to 2 and two systems are renewed, the rows whose
                    // RangeStart <= n < RangeEnd are looked up for n = 3 and then n = 4.
                    Count = Count + 1;
                    String query = "select * from hvac_inv_service_agreement_range where RangeStart " + "<= " + Count + " and RangeEnd > " + Count + " and ServAgrPID = " + serAgrMasterPID;
                    Cursor cursor = db.rawQuery(query, null);

                    if (cursor.moveToNext()) {
                        if (cursor.getCount() > 0) {
                            annualPrice += cursor.getDouble(cursor.getColumnIndex("AnnualPrice"));
                            monthlyPrice += cursor.getDouble(cursor.getColumnIndex("MonthlyPrice"));
                        }
                    }

                    cursor.close();
                }
            } else {
                Count = Count + 1;
                String query = "select * from hvac_inv_service_agreement_range where RangeStart " + "<= " + Count + " and RangeEnd > " + Count + " and ServAgrPID = " + serAgrMasterPID;
                Cursor cursor = db.rawQuery(query, null);

                if (cursor.moveToNext()) {
                    if (cursor.getCount() > 0) {
                        annualPrice += cursor.getDouble(cursor.getColumnIndex("AnnualPrice"));
                        monthlyPrice += cursor.getDouble(cursor.getColumnIndex("MonthlyPrice"));
                    }
                }

                cursor.close();
            }
        }

        // Prices go into the JSON as doubles; readers later fetch them with getString and parse
        // them as floats.
        JSONObject obj1 = new JSONObject();
        JSONObject obj2 = new JSONObject();
        try {
            obj1.put("DisplayName", "Annual");
            obj1.put("Price", annualPrice);

            obj2.put("DisplayName", "Annual With Monthly");
            obj2.put("Price", monthlyPrice);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both totals start at 0.0 and only add database prices, so an entry is dropped only when
        // its sum comes out negative.
        if (annualPrice >= 0.0)
            dropdownItems.add(obj1);    // Annual billing cycle price

        if (monthlyPrice >= 0.0)
            dropdownItems.add(obj2);    // Annual By Monthly  billing cycle price


        // A single entry is selected at once and becomes the tag. With two entries nothing is
        // preselected here, so only a restored BillingCycle or a popup pick fills the tag.
        if (dropdownItems.size() == 1) {
            try {
                binding.billCycleDropDown.setText(dropdownItems.get(0).getString("DisplayName"));
                float totalPrice = Float.parseFloat(dropdownItems.get(0).getString("Price"));
                binding.totalAmountTv.setText("$ " + totalPrice);
                binding.billCycleDropDown.setTag(dropdownItems.get(0));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(dropdownItems.size() == 0)
            Toast.makeText(getContext(), "No Billing Cycle Availiable", Toast.LENGTH_SHORT).show();

    }

    /**
     * Clears every key in the SA file (SysIds, Step, BillingCycle and the rest), not just this
     * step's keys, using a synchronous commit.
     */
    private void clearPreferences() {
        SharedPreferences preferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();

    }

    private void showPopup(final Context context, final TextView TV) {

        sharedPreferences.getString("SysIds", "").split("\\|");

        // The popup takes the dropdown's current width so that it lines up under it.
        int popupWidth = TV.getWidth();

        // The arrow points up while the popup is open; the dismiss listener below turns it back
        // down.
        TV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        PopupWindow popup = new PopupWindow(context);

        // The popup layout is inflated with the activity's R.id.popup container as its root.
        LinearLayout viewGroup = ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView listView = layout.findViewById(R.id.list);

        // With no billing cycles the user gets a toast, and no popup is shown.
        if (dropdownItems.size() == 0) {
            Toast.makeText(context, "No Matches Found!", Toast.LENGTH_SHORT).show();
            return;
        }

        DropDownAdapter dropdownAdapter = new DropDownAdapter(getContext(), dropdownItems);
        listView.setAdapter(dropdownAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A pick updates the text, the total and the tag; the tag is what setBillingPref
                // later saves.
                JSONObject obj = dropdownAdapter.getItem(i);
                try {

                    TV.setText(obj.get("DisplayName").toString());
                    float totalPrice =  Float.parseFloat(obj.getString("Price"));
                    binding.totalAmountTv.setText("$ " + totalPrice);
                    TV.setTag(obj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        popup.setContentView(layout);

        popup.setWidth(popupWidth);

        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable so the popup takes touch and key focus while it is open and can be closed from
        // outside.
        popup.setFocusable(true);

        // Clear the default translucent background
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popup.showAsDropDown(TV);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }

    public void setStep() {

        // Step comes from the wizard preferences and defaults to 1. Buttons up to that step get
        // the primary color and later ones grey, so step 4 colors four and greys two. Values
        // outside 1 to 6 leave the layout's own colors.
        int step = sharedPreferences.getInt("Step", 1);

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

            default:
                break;
        }

    }


}
