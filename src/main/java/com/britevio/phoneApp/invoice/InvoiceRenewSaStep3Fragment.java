/*
 * Shows one step of a flow that picks a service agreement for an invoice. It marks step 3 in the
 * private "SA" preferences file, shows the customer's default address and lists the active
 * agreements from the local "hvac" database. On Next it saves the chosen agreement's ID in that
 * file and navigates on, passing the same customer, location and invoice values it received. The
 * "SA" file is state that outlives this fragment: Step drives the six indicator buttons, and
 * clearing it resets the flow. onCreate must run before onViewCreated, because the preferences
 * handle used by every later method is created there.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep3Binding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ServiceAgreementListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the step and navigation buttons, and as the SimpleCallback
 * handed to the list adapter so the adapter can ask for the indicator to be redrawn.
 */
public class InvoiceRenewSaStep3Fragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer,String,Object> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Received from the previous step and forwarded unchanged to step 4; this screen never reads
     * it otherwise.
     */
    int doNotEmailFlag;
    SharedPreferences sharedPreferences;
    FragmentInvoiceRenewSaStep3Binding binding;
    private String mParam1;
    private String mParam2;
    /**
     * Identifiers taken from the argument bundle and passed on as-is; customerId also picks the
     * name shown above the address.
     */
    String customerId, locationId, invoiceId;
    int customerPId,locationPId;
    ArrayList<JSONObject> list;
    ServiceAgreementListAdapter serviceAgreementListAdapter;
    String tdayDate,endDate=""; Boolean back;

    public InvoiceRenewSaStep3Fragment() {
        // Required empty public constructor
    }

    public static InvoiceRenewSaStep3Fragment newInstance(String param1, String param2) {
        InvoiceRenewSaStep3Fragment fragment = new InvoiceRenewSaStep3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same keys that btnNext writes, so each step passes these values down the
        // chain; missing int keys fall back to 0.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        // One "SA" file holds the flow's shared keys: Step, ServAgrMasterPID and SARangePID.
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_renew_sa_step3,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setPreferences must come before setStep so the indicator reads the freshly written value
        // 3; setAdapter runs last and creates the adapter that setSAPref depends on.
        initUI();
        setPreferences();
        setStep();
        setAdapter();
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
        Bundle address = InvoiceUtls.getDefaultAddressDetails(getContext());
        // Street2 is added only when present and non-empty, giving e.g. "Name\n1 Main St,\nApt
        // 2,\nCity,ST,12345"; otherwise that line is left out.
        if(address.getString("Street2") != null && !address.getString("Street2").isEmpty()) {
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId)+"\n"+address.getString("Street1")+",\n"+address.getString("Street2")+",\n"+address.getString("City")+","+address.getString("State")+","+address.getString("Zip"));
        }else{
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId)+"\n"+address.getString("Street1")+",\n"+address.getString("City")+","+address.getString("State")+","+address.getString("Zip"));
        }
    }

    @Override
    public void onClick(View view) {
        // Each step button and Next first require a selected agreement through setSAPref; on
        // failure a toast is shown and nothing else happens.
        switch (view.getId()) {
            case R.id.btnOne:
                if(setSAPref())
                    getStep();
                break;
            case R.id.btnFour:
                if(setSAPref())
                    getStep();
                break;
            case R.id.btnFive:
                if(setSAPref())
                    getStep();
                break;
            case R.id.btnSix:
                if(setSAPref())
                    getStep();
                break;
            case R.id.btnNext:
                // Navigation happens only after the selection check passes; the six values go in a
                // new bundle so step 4 receives the same keys this step read in onCreate.
                if(setSAPref()) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("InvoiceID", invoiceId);
                    bundle1.putString("CustomerID", customerId);
                    bundle1.putString("LocationID", locationId);
                    bundle1.putInt("CustomerPID", customerPId);
                    bundle1.putInt("LocationPID", locationPId);
                    bundle1.putInt("DoNotEmailFlag", doNotEmailFlag);
                    Navigation.findNavController(requireView())
                            .navigate(R.id.action_invoiceRenewSaStep3Fragment_to_invoiceRenewSaStep4Fragment, bundle1);
                }
                break;
            // Clearing removes every key in the "SA" file, including Step and the saved agreement,
            // without leaving the screen.
            case R.id.closeIv:
                clearPreferences();
                break;
            // btnBack closes without clearing, so saved choices stay for a later visit; ivBack
            // clears first and then closes.
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.ivBack:
                clearPreferences();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Colors the first N of the six indicator buttons with the primary color and the rest grey,
     * where N is the stored Step (default 1). For example, Step 3 fills btnOne to btnThree. Values
     * outside 1 to 6 match no case and leave the colors as they were.
     */
    public void setStep() {
        switch (sharedPreferences.getInt("Step",1)){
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
     * Rebuilds the list on each call. Rows must have Status 1 and VersionNum above 8.03, and are
     * sorted by Description ignoring case. Each row becomes a JSONObject of seven string fields,
     * in the same order the adapter shows them.
     */
    private void setAdapter() {
        list = new ArrayList<>();
        SQLiteDatabase dealerMaster = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = dealerMaster.rawQuery("SELECT ServiceAgreementID,SAType,PricingTierBasedOn, DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement WHERE Status=1 AND VersionNum>8.03 " +
                " ORDER BY Description COLLATE NOCASE", null);
        while (cursor.moveToNext() && cursor.getCount()>0) {
            String serviceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
            String discPerc = cursor.getString(cursor.getColumnIndex("DiscPerc"));
            String years = cursor.getString(cursor.getColumnIndex("Years"));
            String description = cursor.getString(cursor.getColumnIndex("Description"));
            String noOfTuneUp = cursor.getString(cursor.getColumnIndex("NoOfTuneUp"));
            String pricingTierBasedOn = cursor.getString(cursor.getColumnIndex("PricingTierBasedOn"));
            String saType = cursor.getString(cursor.getColumnIndex("SAType"));
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("ServiceAgreementID", serviceAgreementID);
                jsonobject.put("DiscPerc", discPerc);
                jsonobject.put("Years", years);
                jsonobject.put("Description", description);
                jsonobject.put("NoOfTuneUp", noOfTuneUp);
                jsonobject.put("PricingTierBasedOn", pricingTierBasedOn);
                jsonobject.put("SAType", saType);
                list.add(jsonobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // An empty result shows the placeholder text in place of the list; the adapter is still
        // attached so itemId stays readable.
        if (list.size() == 0) {
            binding.tvEmptyContainer.setVisibility(View.VISIBLE);
            binding.lvSA.setVisibility(View.GONE);
        } else {
            binding.tvEmptyContainer.setVisibility(View.GONE);
            binding.lvSA.setVisibility(View.VISIBLE);
        }
        // Passing this fragment lets the adapter send the "step" callback handled in
        // simpleCallBack.
        serviceAgreementListAdapter = new ServiceAgreementListAdapter(getContext(), list,this);
        binding.lvSA.setAdapter(serviceAgreementListAdapter);
    }

    /**
     * itemId of -1 means no row is selected; any other value is used as a position into the
     * adapter's list to fetch the chosen JSONObject.
     */
    private boolean setSAPref() {
        if(serviceAgreementListAdapter.itemId==-1){
            Toast.makeText(getContext(),"Please Select Service Agreement",Toast.LENGTH_SHORT).show();
            return false;
        }
        JSONObject object = (JSONObject) serviceAgreementListAdapter.getItem(serviceAgreementListAdapter.itemId);
        try {
            String serviceAgreementID = object.getString("ServiceAgreementID");
            // Only saves the agreement when "Years" is a valid number
            object.getInt("Years");
            saveSaID(serviceAgreementID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when the try block threw, so callers continue although nothing was saved in
        // that case.
        return true;
    }

    /**
     * Writes the agreement ID and sets SARangePID to an empty string, so a range saved for an
     * earlier choice is not kept with the new one; apply writes to disk in the background.
     */
    private void saveSaID(String serviceAgreementID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ServAgrMasterPID",serviceAgreementID);
        editor.putString("SARangePID","");
        editor.apply();
    }

    private void clearPreferences(){
        // Unlike saveSaID, this drops every key in the file, so the next setStep falls back to
        // step 1.
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Uses the same key and default as setStep, so both agree when Step is absent.
     */
    private int getStep(){
        return sharedPreferences.getInt("Step",1);
    }

    @Override
    public void simpleCallBack(Integer responseCode, String from, Object object) {
        // Only the "step" source is handled and the other arguments are ignored; from must not be
        // null, since equalsIgnoreCase is called on it.
        if(from.equalsIgnoreCase("step")){
            setStep();
        }
    }

    private void setPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Step",3);
        // commit writes synchronously and returns before setStep reads Step in onViewCreated, so
        // the indicator always opens on step 3.
        editor.commit();
    }
}
