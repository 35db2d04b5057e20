/*
 * Builds the whole dialog in its constructor: it inflates the layout, fills in the title and
 * message, wires both buttons to this class's onClick and optionally resizes the window. onClick
 * then either deletes the customer's stored data through SynchUtls and closes, or just closes. The
 * customer ID kept at construction is the only state the click handler needs.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;

/**
 * Dialog form of CustomerDeleteConfirmationDialog for the customer lists. With isConfirm true it
 * asks Yes/No and "Yes" deletes all stored data of the customer from the device; with false it is
 * a warning with an OK button only. isPhone sizes it to the phone's width.
 */
public class CustDeleteConfirmationDialog extends Dialog implements View.OnClickListener {

    Context context;
    String customerID;

    public CustDeleteConfirmationDialog(Context context, String customerID, String message, String title,
                                        boolean isConfirm, boolean isPhone) {
        super(context);
        this.context = context;
        this.customerID = customerID;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cust_delete_confirmation);

        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
        TextView btnYes = findViewById(R.id.btnYes);
        TextView btnNo = findViewById(R.id.btnNo);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        // In warning mode the Yes button is hidden and No is relabelled, so the only click left is
        // btnNo, which only dismisses and can never delete data.
        if (!isConfirm) {
            btnYes.setVisibility(View.GONE);
            btnNo.setText("OK");
        }

        // On phones the dialog is the device width minus 40 pixels, as in UpgradeReminderDialog.
        if (isPhone) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the window's other settings; only width
            // and height are overridden.
            layoutParams.copyFrom(getWindow().getAttributes());
            // The context must be an Activity whenever isPhone is true, or this cast throws
            // ClassCastException. Example: a device 1080 pixels wide gives a dialog 1040 pixels
            // wide.
            layoutParams.width = ESMUtils.getDeviceWidth((Activity) context) - 40;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnYes) {
            // Deletion runs before dismiss, so the dialog stays up until deleteAllCustomerData
            // returns.
            SynchUtls.deleteAllCustomerData(context, customerID);
            dismiss();
        } else if (v.getId() == R.id.btnNo) {
            dismiss();
        }
    }
}
