/*
 * Top-level menu for building a proposal option: add equipment, add a complete system, add from a
 * match-up, add a repair or clone an option. Which buttons show depends on whether this is the
 * option's first item, the dealer's licence type and whether the proposal already has options.
 * Each choice closes this menu and opens the next dialog with the same callback, so results flow
 * back to whoever created the menu.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;

public class CreateOptionDialog extends Dialog implements View.OnClickListener {


    private Button btAddEquipment, btAddCompleteSystem, btAddMatchUp, btAddRepair, btCloneOption;
    Context context1;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    boolean isFirstEquipment;
    String optionID;
    TextView tvSystemTitle;

    public CreateOptionDialog(@NonNull Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, boolean isFirstEquipment, String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_option_dialog);
        this.context1 = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFirstEquipment = isFirstEquipment;
        this.optionID = optionID;
        btAddEquipment = findViewById(R.id.button5);
        btAddEquipment.setOnClickListener(this);
        btAddCompleteSystem = findViewById(R.id.button6);
        btAddCompleteSystem.setOnClickListener(this);
        btAddMatchUp = findViewById(R.id.button7);
        btAddMatchUp.setOnClickListener(this);
        btAddRepair = findViewById(R.id.button8);
        btAddRepair.setOnClickListener(this);
        btCloneOption = findViewById(R.id.button9);
        btCloneOption.setOnClickListener(this);
        tvSystemTitle = findViewById(R.id.tvSystemTitle);
        findViewById(R.id.ivClose).setOnClickListener(this);
        // When this is not the first item, match-up and cloning are hidden and the title reads Add
        // Component.
        if (!isFirstEquipment) {
            btAddMatchUp.setVisibility(View.GONE);
            btCloneOption.setVisibility(View.GONE);
            tvSystemTitle.setText("Add Component");
        }
        // Dealers on the ESM licence get no repair button.
        if (Dealer.getInstance(activity).getLicenceType() == LicenceType.ESM) {
            btAddRepair.setVisibility(View.GONE);
        }
        // Clone stays hidden when the stored proposal has no options, and this check can hide it
        // even for a first item.
        SharedPreferences preferences = activity.getSharedPreferences("ESM", Context.MODE_PRIVATE);
        int optionCount = ESMUtils.getOptionCount(activity, preferences.getString("ProposalID", ""));
        if (optionCount == 0) {
            btCloneOption.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            // Equipment and complete system share AddEquipmentDialog; the boolean true or false
            // picks which of the two it shows.
            case R.id.button5:
                dismiss();
                new AddEquipmentDialog(context1, activity, true, simpleCallback, isFirstEquipment, optionID).show();
                break;
            case R.id.button6:
                dismiss();
                new AddEquipmentDialog(context1, activity, false, simpleCallback, isFirstEquipment, optionID).show();
                break;
            case R.id.button8:
                dismiss();
                new RepairSelectionDialog(context1, activity, simpleCallback, isFirstEquipment, optionID).show();
                break;
            // The match-up dialog receives only the callback, not the first-item flag or the
            // option ID.
            case R.id.button7:
                dismiss();
                new AddFromMatchupDialog(context1, activity, simpleCallback).show();
                break;
            case R.id.button9:
                dismiss();
                // Clone gets the option ID but not the first-item flag.
                new EsmCloneOptionDialog(context1, activity, simpleCallback, optionID).show();
                break;
        }
    }
}
