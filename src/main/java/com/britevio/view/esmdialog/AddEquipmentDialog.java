/*
 * First step of adding equipment or a complete system to a proposal option: it offers browse,
 * search or clone and hands off to the matching dialog. One layout serves both cases, and
 * isEquipment switches its labels. Each hand-off passes the context, activity, callback,
 * first-item flag and option ID on unchanged, so the later dialog reports back through the same
 * callback.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class AddEquipmentDialog extends Dialog implements View.OnClickListener {

    Button btBrowseEquipment, btSearchEquipment, btCloneEquipment;
    ImageView iv_close;
    Context context1;
    Activity activity;
    /**
     * True for single equipment; false relabels the title and every button for complete systems.
     */
    boolean isEquipment;
    TextView tvSystemTitle;
    SimpleCallback<Integer, String, Object> simpleCallback;
    boolean isFirstEquipment;
    String optionID;

    public AddEquipmentDialog(@NonNull Context context, Activity activity, boolean isEquipment, SimpleCallback<Integer, String, Object> simpleCallback, boolean isFirstEquipment, String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_equipment_dialog);
        this.context1 = context;
        this.activity = activity;
        this.isEquipment = isEquipment;
        this.simpleCallback = simpleCallback;
        this.isFirstEquipment = isFirstEquipment;
        this.optionID = optionID;
        btBrowseEquipment = findViewById(R.id.button5);
        btBrowseEquipment.setOnClickListener(this);
        btSearchEquipment = findViewById(R.id.button6);
        btSearchEquipment.setOnClickListener(this);
        btCloneEquipment = findViewById(R.id.button7);
        btCloneEquipment.setOnClickListener(this);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tvSystemTitle = findViewById(R.id.tvSystemTitle);
        if (!isEquipment) {
            tvSystemTitle.setText("Add Complete System");
            btCloneEquipment.setText("Clone Existing Complete System");
            btSearchEquipment.setText("Search Complete System");
            btBrowseEquipment.setText("Browse Complete System");
        }
        // Cloning needs an existing option to copy from, so the clone button is hidden when the
        // proposal stored under ProposalID in the ESM preferences has no options. A missing ID is
        // read as an empty string.
        SharedPreferences preferences = activity.getSharedPreferences("ESM", Context.MODE_PRIVATE);
        int optionCount = ESMUtils.getOptionCount(activity, preferences.getString("ProposalID", ""));
        if (optionCount == 0) {
            btCloneEquipment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.button5:
                // Shows the browse dialog and then closes this one, so only the next step stays on
                // screen.
                new BrowseEquipmentDialogNewWay(context1, activity, isFirstEquipment, isEquipment, simpleCallback, optionID).show();
                dismiss();
                break;
            case R.id.button6:
                new SearchEquipmentDialogNewWay(context1, activity, isFirstEquipment, isEquipment, simpleCallback, optionID).show();
                dismiss();
                break;
            case R.id.button7:
                // The argument order differs from the browse and search dialogs: the callback and
                // option ID come before the two flags.
                new EsmCloneEquipmentDialog(context1, activity, simpleCallback, optionID, isEquipment, isFirstEquipment).show();
                dismiss();
                break;
        }
    }
}
