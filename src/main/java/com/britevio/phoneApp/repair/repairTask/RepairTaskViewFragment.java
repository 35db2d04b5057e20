/*
 * Shows the pricing of one repair task from two JSON strings passed as arguments: "data", the task
 * row with its three prices, and "headerData", the label texts and a display flag. onCreate parses
 * both, and onViewCreated calls setData, which fills labels from headerData, formats the
 * preferred, regular and premium prices as US dollars and shows one savings figure chosen by a
 * dealer setting. A missing key or unparsable value stops setData at that point and leaves the
 * remaining views unset.
 */
package com.britevio.phoneApp.repair.repairTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentRepairTaskViewBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

public class RepairTaskViewFragment extends BaseFragment
{
    FragmentRepairTaskViewBinding binding;
    JSONObject repairObj;
    JSONObject headerData;
    String repairId = "";
    String repairName = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // One try covers both parses: if "data" fails, headerData stays null and repairId and
            // repairName keep their empty defaults.
            try
            {
                String data = getArguments().getString("data");
                repairObj = new JSONObject(data);

                String headerDataString = getArguments().getString("headerData");
                headerData = new JSONObject(headerDataString);

                repairId = repairObj.getString("ID");
                repairName = repairObj.getString("Name");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repair_task_view, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initBackButton();
        setTitle("Pricing Details");
        setData();
    }

    private void setData()
    {
        try {
            // An empty or non-numeric price throws NumberFormatException here, before any view is
            // filled.
            float VIPPrice = Float.parseFloat(repairObj.getString("DealerSpecific_Preferred_Price"));
            float RegularPrice = Float.parseFloat(repairObj.getString("DealerSpecific_Regular_Price"));
            float PremiumPrice = Float.parseFloat(repairObj.getString("DealerSpecific_Premium_Price"));

            // The premium label is set only when IsDisplayOT is "1" (ignoring case); otherwise its
            // whole row is hidden, though the premium price is still formatted below.
            if (headerData.getString("IsDisplayOT").equalsIgnoreCase("1"))
            {
                binding.tvTaskPremiumLabel.setText(headerData.getString("Premium_Price"));
            }
            else
            {
                binding.llPremiumRow.setVisibility(View.GONE);
            }
            binding.tvTaskRegularLabel.setText(headerData.getString("Regular_Price"));
            binding.tvTaskVipLabel.setText(headerData.getString("Preferred_Customer"));
            binding.tvTaskVipSavingsLabel.setText(headerData.getString("Potential_Savings"));

            String name = repairObj.getString("Task_ID")+" - "+repairObj.getString("Name");
            binding.tvTaskName.setText(name);

            // US currency format, so 125.5 shows as "$125.50".
            binding.tvTaskPremiumPrice.setText(NumberFormat.getCurrencyInstance(Locale.US).format(PremiumPrice));
            binding.tvTaskRegularPrice.setText(NumberFormat.getCurrencyInstance(Locale.US).format(RegularPrice));
            binding.tvTaskVipPrice.setText(NumberFormat.getCurrencyInstance(Locale.US).format(VIPPrice));

            float selectedSavings;

            // Flag 0 measures savings from the premium price, any other value from the regular
            // price: with premium 200, regular 150 and preferred 120, that is $80.00 or $30.00.
            if (Dealer.getInstance(getActivity()).getIsCalcFlatRateSavings() == 0)
            {
                selectedSavings = PremiumPrice-VIPPrice;
            }
            else
            {
                selectedSavings = RegularPrice-VIPPrice;
            }
            binding.tvTaskVipSavings.setText(NumberFormat.getCurrencyInstance(Locale.US).format(selectedSavings));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
