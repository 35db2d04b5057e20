/*
 * Shows the customer's name and default address and offers two buttons. Each button navigates to
 * its own step-two screen, carrying the same customer, location, invoice and email-flag values.
 * Step progress lives in the "SA" shared preferences under the key "Step". This screen clears that
 * store when it is created and again when the user leaves with its back icon. setStep then colours
 * the six step indicators from that stored value once the view exists.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep1Binding;
import com.britevio.phoneApp.BaseFragment;

public class InvoiceAddRenewSaStep1Fragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    FragmentInvoiceAddRenewSaStep1Binding binding;
    String customerId,locationId;
    String invoiceId;
    int customerPId, locationPId;
    /**
     * One handle is shared by onCreate, setStep and the back click, so all three act on the same
     * "SA" store.
     */
    SharedPreferences sharedPreferences;
    int doNotEmailFlag;

    public InvoiceAddRenewSaStep1Fragment() {
        // Required empty public constructor
    }

    public static InvoiceAddRenewSaStep1Fragment newInstance(String param1, String param2) {
        InvoiceAddRenewSaStep1Fragment fragment = new InvoiceAddRenewSaStep1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            // Passes an explicit default of 0 for a missing key, the same value getInt would
            // return anyway.
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
        // Clearing here removes any Step left by an earlier run, so setStep reads its default of
        // 1. apply changes the in-memory values at once and writes to disk in the background, so
        // the later getInt already sees the empty store.
        sharedPreferences = getContext().getSharedPreferences("SA", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_renew_sa_step1, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        // Runs after initUi, once the binding exists, because it writes to the indicator views.
        setStep();
    }

    private void initUi(){
        binding.btnCreate.setOnClickListener(this);
        binding.btnRenew.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        Bundle bundleAddress = InvoiceUtls.getDefaultAddressDetails(getContext());
        // The Street2 line is added only when that value is present and non-empty. Otherwise the
        // text is the name, then Street1, then City,State,Zip on one line.
        if (bundleAddress.getString("Street2") != null && !bundleAddress.getString("Street2").isEmpty()) {
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" +
                    bundleAddress.getString("Street1") + ",\n" + bundleAddress.getString("Street2") + ",\n" + bundleAddress.getString("City") + "," +
                    bundleAddress.getString("State") + "," +
                    bundleAddress.getString("Zip"));
        } else {
            binding.textViewServiceAddress.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId) + "\n" +
                    bundleAddress.getString("Street1") + ",\n" + bundleAddress.getString("City") + "," +
                    bundleAddress.getString("State") + "," +
                    bundleAddress.getString("Zip"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCreate:
            {
                // All six values are forwarded so the next screen can pass them further along the
                // flow.
                Bundle bundle = new Bundle();

                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("CustomerPID", customerPId);
                bundle.putInt("LocationPID", locationPId);
                bundle.putInt("DoNotEmailFlag", doNotEmailFlag);

                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddRenewSaStep1Fragment_to_invoiceAddRenewSaStep2Fragment, bundle);
                break;
            }
            case R.id.btnRenew:
            {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("CustomerPID", customerPId);
                bundle.putInt("LocationPID", locationPId);
                bundle.putInt("DoNotEmailFlag", doNotEmailFlag);

                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddRenewSaStep1Fragment_to_invoiceRenewSaStep2Fragment, bundle);
                break;
            }
            case R.id.ivBack:
            {
                // commit writes synchronously, so the store is already empty before dismiss closes
                // the screen.
                sharedPreferences.edit().clear().commit();
                dismiss();
                break;
            }
        }
    }

    /**
     * For step n, indicators 1 through n get the primary colour and the rest turn grey; for
     * example, Step 3 colours the first three and greys the last three. A missing key counts as
     * step 1. A stored value outside 1 to 6 matches no case and leaves the backgrounds unchanged.
     */
    public void setStep() {
        int step = sharedPreferences.getInt("Step", 1);

        switch (step){
            case 1:
            {
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.sa_step_grey);
                binding.btnThree.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            }
            case 2:
            {
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            }
            case 3:
            {
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.sa_step_grey);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            }
            case 4:
            {
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.sa_step_grey);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            }
            case 5:
            {
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            }
            case 6:
            {
                binding.btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                binding.btnSix.setBackgroundResource(R.color.diagnostic_primary_color);
                break;
            }
        }
    }
}
