/*
 * Shows four card-type labels as a modal list. Tapping one copies its text into the public type
 * field and closes the dialog, so the caller reads type after dismissal. A touch outside does not
 * close the dialog, and type keeps its earlier value, null at first, until a label is tapped.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Temp.Util;

public class PaymentCardTypeDialog extends Dialog implements View.OnClickListener {

    TextView cardType1, cardType2, cardType3, cardType4;
    public String type;

    /**
     * On phones the width is the screen width less 40 px, which needs the context to be an
     * Activity because of the cast; tablets use a fixed dimension resource.
     */
    public PaymentCardTypeDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paymentcardtypespinneradapter);
        setUI();
        // setUI must run first so that the listeners attach to views it has already found.
        setregisterUI();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        if (!Util.isTablet(context)){
            lp.width = Util.getScreenWidth((Activity) context) - 40;
        } else {
            lp.width = context.getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_equipmenttypedialog_width);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void setregisterUI() {
        cardType1.setOnClickListener(this);
        cardType2.setOnClickListener(this);
        cardType3.setOnClickListener(this);
        cardType4.setOnClickListener(this);
    }

    private void setUI() {
        cardType1 = findViewById(R.id.cardType1);
        cardType2 =findViewById(R.id.cardType2);
        cardType3 = findViewById(R.id.cardType3);
        cardType4 = findViewById(R.id.cardType4);
    }

    @Override
    public void onClick(View view) {
        // Any other view id is ignored, leaving type unchanged and the dialog open.
        switch (view.getId()) {
            case R.id.cardType1:
                type = cardType1.getText().toString();
                this.dismiss();
                break;
            case R.id.cardType2:
                type = cardType2.getText().toString();
                this.dismiss();
                break;
            case R.id.cardType3:
                type = cardType3.getText().toString();
                this.dismiss();
                break;
            case R.id.cardType4:
                type = cardType4.getText().toString();
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
