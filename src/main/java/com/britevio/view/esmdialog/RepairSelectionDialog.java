/*
 * Chooser that offers two ways to add a repair, either by searching invoices or through a repair
 * form. It passes the same callback, first-repair flag and option ID on to whichever dialog it
 * opens, and it closes after any button press.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class RepairSelectionDialog extends Dialog implements View.OnClickListener {
    private Context ctx;
    private Activity activity;

    boolean isFirstRepair;
    SimpleCallback<Integer, String, Object> simpleCallback;
    String optionID;


    /**
     * The constructor is package-private, so only classes in this package can create the chooser.
     */
    RepairSelectionDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, boolean isFirstRepair, String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.esm_repair_selection_dialog);
        ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFirstRepair = isFirstRepair;
        this.optionID = optionID;

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnFromInv).setOnClickListener(this);
        findViewById(R.id.btnFromRepair).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnFromInv:
                // The next dialog is shown before this one is dismissed, so the user goes straight
                // from the chooser to that dialog.
                new SearchInvoiceDialog(ctx, activity, simpleCallback, isFirstRepair, optionID).show();
                break;
            case R.id.btnFromRepair:
                new AddRepairDialog(ctx, activity, simpleCallback, isFirstRepair, optionID).show();
                break;
        }
        // Runs after every click, including any click whose ID the switch does not handle.
        dismiss();
    }
}
