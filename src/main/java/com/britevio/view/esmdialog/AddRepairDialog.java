/*
 * Chooser for adding a repair to a proposal option, offering browse or search. Both choices open
 * the same SearchBrowseRepair dialog, told apart only by a mode string, and pass on the callback,
 * first-repair flag and option ID.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class AddRepairDialog extends Dialog implements View.OnClickListener {
    private Context ctx;
    private Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    boolean isFirstRepair;
    String optionID;

    /**
     * Package-private, so only classes in this package can open it. It reuses the repair selection
     * layout and relabels its title and two buttons.
     */
    AddRepairDialog(@NonNull Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, boolean isFirstRepair, String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_repair_selection_dialog);
        ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFirstRepair = isFirstRepair;
        this.optionID = optionID;
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Add Repair");

        findViewById(R.id.ivClose).setOnClickListener(this);
        Button btnFromInv = findViewById(R.id.btnFromInv);
        btnFromInv.setText("Browse Repair");
        Button btnFromRepair = findViewById(R.id.btnFromRepair);
        btnFromRepair.setText("Search Repair");
        btnFromInv.setOnClickListener(this);
        btnFromRepair.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons map to SearchBrowseRepair, and the string BrowseRepair or SearchRepair is
        // what differs between them.
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnFromInv:
                new SearchBrowseRepair(ctx, activity, "BrowseRepair", simpleCallback, isFirstRepair, optionID).show();
                break;
            case R.id.btnFromRepair:
                new SearchBrowseRepair(ctx, activity, "SearchRepair", simpleCallback, isFirstRepair, optionID).show();
                break;
        }
        // Runs for every click, so the chooser closes after any button, including after the next
        // dialog has been shown.
        dismiss();
    }
}
