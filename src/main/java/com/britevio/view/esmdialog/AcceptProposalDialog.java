/*
 * Asks the user to pick finance, cash or neither when accepting a proposal, and reports that
 * choice through the supplied callback. The dialog cannot be cancelled, so it stays open until one
 * of its three buttons is pressed.
 */
package com.britevio.view.esmdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class AcceptProposalDialog extends Dialog implements View.OnClickListener{

    SimpleCallback<Integer, String, Object> simpleCallback;

    public AcceptProposalDialog(@NonNull Context context, SimpleCallback<Integer, String, Object> simpleCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_accept_proposal);
        // Back press and outside taps are ignored, so the user can only close it with one of the
        // three buttons, and each of them fires the callback first.
        setCancelable(false);
        this.simpleCallback = simpleCallback;
        findViewById(R.id.button12).setOnClickListener(this);
        findViewById(R.id.button13).setOnClickListener(this);
        findViewById(R.id.button15).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every choice reports code 1 with a string tag, so the receiver tells the options apart
        // only by that tag.
        switch (view.getId()) {
            case R.id.button12:
                simpleCallback.simpleCallBack(1, "finance", null);
                dismiss();
                break;
            case R.id.button13:
                simpleCallback.simpleCallBack(1, "cash", null);
                dismiss();
                break;
            case R.id.button15:
                simpleCallback.simpleCallBack(1, "neither", null);
                dismiss();
                break;
        }
    }
}
