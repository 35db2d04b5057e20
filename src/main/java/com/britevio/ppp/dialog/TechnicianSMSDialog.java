/*
 * The constructor stores the appointment, customer and location IDs and the message, prefills the
 * phone field from the Technician singleton, and wires the close and send buttons. The activity
 * argument is used only for that singleton lookup. onClick validates the typed number and forwards
 * all stored values to TechnicianSmsSent.sentCustomerAddress. The number stays editable, so
 * another phone can be texted.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.TechnicianSmsSent;
import com.britevio.ppp.model.singleton.Technician;

/**
 * Texts the customer's address message of one appointment to a technician's phone, by default
 * the logged-in technician's, through TechnicianSmsSent.
 */
public class TechnicianSMSDialog extends Dialog implements View.OnClickListener {

    Context context;
    /**
     * The customer and location IDs are never shown; they are only forwarded with the send.
     */
    int ScheduleID, CusPID, locPID;
    String msg;
    EditText etPhone;

    public TechnicianSMSDialog(Context context, Activity activity, int ScheduleID, String msg, int CusPID, int locPID) {
        super(context);
        this.context = context;
        this.ScheduleID = ScheduleID;
        this.msg = msg;
        this.CusPID = CusPID;
        this.locPID = locPID;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_technician_sms);

        etPhone = findViewById(R.id.etPhone);
        etPhone.setText(Technician.getInstance(activity).getPhone());
        ((TextView) findViewById(R.id.tvMessage)).setText(msg);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btnSend) {
            // Surrounding spaces are trimmed, so a field of only blanks counts as empty; the alert
            // then leaves the dialog open for another try.
            String phone = etPhone.getText().toString().trim();
            if (phone.isEmpty()) {
                Utls.alertEmpty(context, "Please provide Phone Number.");
                return;
            }
            new TechnicianSmsSent().sentCustomerAddress(context, ScheduleID, msg, CusPID, locPID, phone);
            // The dialog closes right after the call returns, without looking at any result.
            dismiss();
        }
    }
}
