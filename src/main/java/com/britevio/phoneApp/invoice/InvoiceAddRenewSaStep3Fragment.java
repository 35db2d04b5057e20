/*
 * Third step of a service agreement renewal flow started from an invoice. It reads active
 * agreements from the local "hvac" SQLite database into JSON rows and shows them in a list whose
 * adapter tracks the selected row. The private "SA" preferences file is shared state across steps:
 * it holds the current step number under "Step" and the chosen agreement under "ID". The view
 * setup stores step 3 before coloring the step bar from that stored value. Next requires a
 * selection, saves its ID, then navigates to step 4 with the same invoice, customer and location
 * arguments this fragment received.
 */
package com.britevio.phoneApp.invoice;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep3Binding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ServiceAgreementListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and acts as the callback handed to the list adapter, so adapter
 * events can reach simpleCallBack.
 */
public class InvoiceAddRenewSaStep3Fragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Assigned in onCreateView; every method that touches views runs after that.
     */
    FragmentInvoiceAddRenewSaStep3Binding binding;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Boolean back;
    String customerId;
    String locationId;
    String invoiceId;
    String endDate = "";
    String tdayDate;
    /**
     * Customer and location PIDs default to 0 when absent and are only forwarded to step 4.
     */
    int customerPId = 0;
    int locationPId = 0;
    /**
     * Bundle.getInt returns 0 when the key is missing, so this also ends up 0 without arguments.
     */
    int doNotEmailFlag = 0;
    private String mParam1;
    private String mParam2;
    /**
     * Rebuilt from the database on each setAdapter call; the adapter reads rows from this same
     * list.
     */
    ArrayList<JSONObject> list;
    ServiceAgreementListAdapter serviceAgreementListAdapter;
    /**
     * Opened in onCreate so it exists before onViewCreated runs setPreferences and setStep.
     */
    SharedPreferences sharedPreferences;

    /**
     * Stores the two strings under the ARG_PARAM keys; onCreate reads its values from the
     * CustomerID, LocationID, InvoiceID and related keys instead.
     */
    public static InvoiceAddRenewSaStep3Fragment newInstance(String param1, String param2) {
        InvoiceAddRenewSaStep3Fragment fragment = new InvoiceAddRenewSaStep3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay null and the numeric fields keep their 0 defaults.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_renew_sa_step3, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setPreferences();
        setStep();
        setAdapter();
    }

    /**
     * commit writes synchronously, so the stored step is in place when setStep reads it
     * immediately afterwards.
     */
    private void setPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Step", 3);
        editor.commit();
    }

    private void initUI() {
        binding.btnOne.setOnClickListener(this);
        binding.btnTwo.setOnClickListener(this);
        binding.btnThree.setOnClickListener(this);
        binding.btnFour.setOnClickListener(this);
        binding.btnFive.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        initBackButton();
        // The service address shows the customer name, then street lines, then city, state and
        // zip, e.g. "Name\n12 Main St,\nSpringfield,IL,62701" when Street2 is blank.
        Bundle bundle = InvoiceUtls.getDefaultAddressDetails(getContext());
        // Street2 gets its own line only when it is non-null and non-empty; otherwise the else
        // branch skips it.
        if ((bundle.getString("Street2") != null) && (!bundle.getString("Street2").isEmpty())) {
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + ",\n" + bundle.getString("Street2") + ",\n" + bundle.getString("City")
                    + "," + bundle.getString("State") + "," + bundle.getString("Zip"));
        } else
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" + bundle.getString("Street1") + ",\n" + bundle.getString("City")
                    + "," + bundle.getString("State") + "," + bundle.getString("Zip"));
    }

    /**
     * For stored step n from 1 to 6, the first n buttons get the primary color and the rest grey;
     * e.g. step 3 colors one to three and greys four to six. A value outside 1–6 leaves the colors
     * unchanged, and a missing key counts as step 1.
     */
    public void setStep() {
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
        }
    }

    /**
     * Collects active agreements (Status=1, VersionNum above 8.03) sorted by description ignoring
     * case, wraps each row in a JSONObject keyed by column name, and hands the list to the
     * adapter.
     */
    private void setAdapter() {
        list = new ArrayList<>();

        SQLiteDatabase mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = mydatabase.rawQuery("SELECT ServiceAgreementID,SAType,PricingTierBasedOn, DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement WHERE Status=1 AND VersionNum>8.03  ORDER BY Description COLLATE NOCASE", null);
        String saID;
        String saType;
        String pricingTierBasedOn;
        String discPerc;
        String years;
        String description;
        String noOfTuneUp;

        // The cursor starts before the first row, so moveToNext both advances and ends the loop
        // after the last row or at once when there are no rows.
        while (c.moveToNext() && c.getCount() > 0) {
            saID = (c.getString(c.getColumnIndex("ServiceAgreementID")));
            discPerc = (c.getString(c.getColumnIndex("DiscPerc")));
            years = (c.getString(c.getColumnIndex("Years")));
            description = (c.getString(c.getColumnIndex("Description")));
            noOfTuneUp = (c.getString(c.getColumnIndex("NoOfTuneUp")));
            pricingTierBasedOn = (c.getString(c.getColumnIndex("PricingTierBasedOn")));
            saType = (c.getString(c.getColumnIndex("SAType")));

            // org.json put with a null value removes the key, so a NULL column leaves that key
            // absent from the row.
            JSONObject jb = new JSONObject();
            try {
                jb.put("ServiceAgreementID", saID);
                jb.put("DiscPerc", discPerc);
                jb.put("Years", years);
                jb.put("Description", description);
                jb.put("NoOfTuneUp", noOfTuneUp);
                jb.put("PricingTierBasedOn", pricingTierBasedOn);
                jb.put("SAType", saType);
                list.add(jb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();

        // With no rows the empty placeholder shows and the list hides; otherwise the reverse.
        if (list.size() == 0) {
            binding.tvEmptyContainer.setVisibility(View.VISIBLE);
            binding.lvSA.setVisibility(View.GONE);
        } else {
            binding.tvEmptyContainer.setVisibility(View.GONE);
            binding.lvSA.setVisibility(View.VISIBLE);
        }
        // Passing this lets the adapter report selection and step events back through
        // simpleCallBack.
        serviceAgreementListAdapter = new ServiceAgreementListAdapter(getContext(), list, this);
        binding.lvSA.setAdapter(serviceAgreementListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Step buttons one, four, five and six only require a selection and save it; they do not
        // navigate.
        switch (v.getId()) {
            case R.id.btnOne:
                if (setSAPref()) {
                    getStep();
                }
                break;
            case R.id.btnFour:
                if (setSAPref()) {
                    getStep();
                }
                break;
            case R.id.btnFive:
                if (setSAPref()) {
                    getStep();
                }
                break;
            case R.id.btnSix:
                if (setSAPref()) {
                    getStep();
                }
                break;
            // Next proceeds only when a selection was saved, forwarding every id received in
            // onCreate so step 4 sees the same invoice context.
            case R.id.btnNext:
                if (setSAPref()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("InvoiceID", invoiceId);
                    bundle.putString("CustomerID", customerId);
                    bundle.putString("LocationID", locationId);
                    bundle.putInt("CustomerPID", customerPId);
                    bundle.putInt("LocationPID", locationPId);
                    bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddRenewSaStep3Fragment_to_invoiceAddRenewSaStep4Fragment, bundle);
                }
                break;
            // ivBack clears both the stored step and agreement ID before dismissing; btnBack
            // dismisses but keeps them.
            case R.id.ivBack:
                clearPreferences();
                dismiss();
                break;
            case R.id.closeIv:
                clearPreferences();
                break;
            case R.id.btnBack:
                dismiss();
                break;
        }
    }

    /**
     * Returns false with a toast when the adapter's itemId is -1, meaning nothing is selected.
     * Otherwise it reads the selected row's ID and Years and saves the ID. If either key is
     * missing or Years is not numeric, the exception skips saveSaID, yet the method still returns
     * true.
     */
    private boolean setSAPref() {
        if (serviceAgreementListAdapter.itemId == -1) {
            Toast.makeText(getContext(), "Please Select Service Agreement", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            JSONObject jCustNoCache = (JSONObject) serviceAgreementListAdapter.getItem(serviceAgreementListAdapter.itemId);
            try {
                String saId = jCustNoCache.getString("ServiceAgreementID");
                int years = jCustNoCache.getInt("Years");
                saveSaID(saId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Overwrites any earlier selection under the "ID" key, which later steps can read from the
     * same file.
     */
    private void saveSaID(String saID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ID", saID);
        editor.commit();
    }

    /**
     * Removes every key in the "SA" file, so a later getInt("Step", 1) falls back to 1.
     */
    private void clearPreferences() {
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Reads the stored step, defaulting to 1 when nothing has been written.
     */
    private int getStep() {
        return sharedPreferences.getInt("Step", 1);
    }

    /**
     * Builds zero-padded day and month strings; monthOfYear is zero-based, so it is incremented
     * first, e.g. month 0 and day 5 give "01" and "05".
     */
    DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String days = dayOfMonth < 10 ? "0" + dayOfMonth + "" : dayOfMonth + "";
            String month = ++monthOfYear < 10 ? "0" + monthOfYear : monthOfYear + "";
        }
    };

    @Override
    public void simpleCallBack(Integer status, String callbackId, Object obj) {
        if (callbackId.equalsIgnoreCase("step")) {
            setStep();
        }
    }
}
