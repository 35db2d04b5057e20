/*
 * Reads its four arguments once in onCreate and keeps them in fields until Send. send() then
 * checks the phone box and passes those fields, with the typed number, to
 * TechnicianSmsSent.sentCustomerAddress. The phone box starts out holding the signed-in
 * technician's number.
 */
package com.britevio.phoneApp.Schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentScheduleSentTechAddressBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Webservices.TechnicianSmsSent;
import com.britevio.ppp.model.singleton.Technician;

/**
 * "Text Address to Tech Cell" of the appointment details: texts the appointment's address message to a
 * technician's phone, the signed-in technician's by default, through TechnicianSmsSent, as the tablet's
 * TechnicianSMSDialog does. Arguments from ScheduleDetailsFragment.sendText: ScheduleID, msg, CustomerPID,
 * LocationPID.
 */
public class ScheduleSentTechAddressFragment extends BaseFragment {

    FragmentScheduleSentTechAddressBinding binding;
    /**
     * All stay 0 and the message stays empty when the fragment has no arguments or a key is
     * missing; they are passed to the request unchanged.
     */
    int ScheduleID = 0, CustomerPID = 0, LocationPID = 0;
    String msg = "";

    public ScheduleSentTechAddressFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ScheduleID = getArguments().getInt("ScheduleID", 0);
            msg = getArguments().getString("msg", "");
            CustomerPID = getArguments().getInt("CustomerPID", 0);
            LocationPID = getArguments().getInt("LocationPID", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule_sent_tech_address, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Text Address to Tech Cell");
        initBackButton();
        binding.tvMessage.setText(msg);
        // Only a starting value; the technician may overwrite it, and send() reads whatever the
        // box holds.
        binding.etPhone.setText(Technician.getInstance(requireContext()).getPhone());
        binding.btnSend.setOnClickListener(v -> send());
    }

    private void send() {
        // Trimmed, so a number of only spaces counts as empty; no other format check is made
        // before sending.
        String phone = binding.etPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            Utls.alertEmpty(requireContext(), "Please provide Phone Number.");
            return;
        }
        new TechnicianSmsSent().sentCustomerAddress(requireActivity(), ScheduleID, msg, CustomerPID, LocationPID, phone);
        // Closes the screen straight after starting the request; this fragment neither waits for
        // nor reads any result.
        dismiss();
    }
}
