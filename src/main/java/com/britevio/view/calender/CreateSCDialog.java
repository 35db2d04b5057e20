/*
 * Dialog that asks whether to create a regular service call or a generic call for the slot
 * described by the data bundle. The bundle must carry selectedTechnicianID for the title and
 * scheduleID for the cancel report, and it is passed unchanged to whichever path is chosen.
 * Cancelling reports status 0, mode "ServiceCall" and the scheduleID through simpleCallback. The
 * generic path starts AddGenericCall on the host activity with request code 100, so its result
 * arrives in that activity's onActivityResult.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.CreateServiceCallDlgBinding;
import com.britevio.ppp.interfaces.SimpleCallback;

public class CreateSCDialog extends Dialog implements View.OnClickListener {

    Context ctx;
    Activity activity;
    Bundle data;
    CreateServiceCallDlgBinding binding;
    SimpleCallback<Integer, String, Object> simpleCallback;
    TextView tvTitle;

    public CreateSCDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, Bundle data) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.create_service_call_dlg, null, false);
        setContentView(binding.getRoot());
        ctx = context;
        this.data = data;
        this.simpleCallback = simpleCallback;
        this.activity = activity;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        tvTitle = findViewById(R.id.tvTitle);
        // The title names the technician whose ID is in the bundle.
        tvTitle.setText("CREATE SERVICE CALL - " + InvoiceUtls.getTechName(ctx, data.getString("selectedTechnicianID")));
        binding.ivClose.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.btnBack:
                // Both close controls tell the caller that nothing was created for this slot
                // before closing.
                simpleCallback.simpleCallBack(0, "ServiceCall", data.getString("scheduleID"));
                dismiss();
                break;
            case R.id.btnSubmit:
                // The dialog is dismissed before the next step starts so it does not stay open
                // behind it.
                if (binding.rbCreateSc.isChecked()) {
                    dismiss();
                    createSc();
                } else if (binding.rbCreateGc.isChecked()) {
                    dismiss();
                    createGc();
                } else {
                    Toast.makeText(ctx, "Please Select any Option", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void createSc() {
        // Building SelectServiceCallType with the same callback and bundle is all the regular path
        // needs here.
        SelectServiceCallType selectServiceCallType = new SelectServiceCallType(ctx, activity, simpleCallback, data);
    }

    private void createGc() {
        // The bundle goes under "scheduleData", the key AddGenericCall reads in onCreate.
        activity.startActivityForResult(new Intent(ctx, AddGenericCall.class).putExtra("scheduleData", data), 100);
    }


}
