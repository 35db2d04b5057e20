/*
 * Asks what to do with the proposal option named by optionID: button5 runs
 * ESMUtils.recalculateEsmProposalOption on it, and button6 leaves it as it is. Every button exit,
 * including the close icon, reports 1 with the tag "EditPriceConfirmation" and no data, then
 * dismisses, so the callback alone does not show which choice was made. A back press or an outside
 * touch cancels the dialog without calling the callback.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class EsmPriceOverrideConfirmatonDialog extends Dialog implements View.OnClickListener {
    ImageView iv_close;
    Button btRecalculate, btKeepPrice;

    Context context;
    Activity activity;
    String optionID;

    SimpleCallback<Integer, String, Object> simpleCallback;

    public EsmPriceOverrideConfirmatonDialog(Context context,
                                             Activity activity,
                                             SimpleCallback<Integer, String, Object> simpleCallback,
                                             String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_price_override_confirmation_dialog);
        this.context = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;

        initUi();
    }

    private void initUi(){
        btRecalculate = findViewById(R.id.button5);
        btRecalculate.setOnClickListener(this);
        btKeepPrice = findViewById(R.id.button6);
        btKeepPrice.setOnClickListener(this);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button5:
                // The recalculation finishes before the callback fires, so the caller is notified
                // only after it returns.
                ESMUtils.recalculateEsmProposalOption(context, optionID);
                simpleCallback.simpleCallBack(1,"EditPriceConfirmation", null);
                dismiss();
                break;
            case R.id.button6:
                simpleCallback.simpleCallBack(1,"EditPriceConfirmation", null);
                dismiss();
                break;
            case R.id.iv_close:
                simpleCallback.simpleCallBack(1,"EditPriceConfirmation", null);
                dismiss();
                break;
        }
    }
}
