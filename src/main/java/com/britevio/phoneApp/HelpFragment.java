/*
 * Shows the help screen by inflating its data-bound layout, then hands the account manager and
 * support views, together with the host activity, to HelpActivity.showContactDetails.
 */
package com.britevio.phoneApp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentHelpBinding;
import com.britevio.view.activity.HelpActivity;

/**
 * Help screen of the phone: the dealer's account manager and the support email, web and phone
 * links, filled by HelpActivity.showContactDetails as on the tablet.
 */
public class HelpFragment extends BaseFragment {

    FragmentHelpBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Help");
        initBackButton();
        // Runs in onViewCreated because binding is assigned in onCreateView, so every view passed
        // here exists; requireActivity throws if the fragment is no longer attached.
        HelpActivity.showContactDetails(requireActivity(), binding.accTitle, binding.accName, binding.accPhone,
                binding.accMeeting, binding.tvEmail, binding.tvUrl, binding.tvPhone);
    }
}
