/*
 * Collects a down payment amount in a popup screen and hands it on to ESMPayment. The Save handler
 * rejects an empty field, a zero amount and an amount above the "Amount" extra of the launching
 * intent, each with a toast. A valid amount is forwarded with all of the caller's extras, plus
 * isDownPayment set to true and Amount replaced by the entered value, and this screen then
 * finishes. Cancel, the close arrow and the back key all leave through onBackPressed, which plays
 * a slide-down exit animation.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

public class ESMProposalDownPayment extends Activity{

    EditTextCustom edt_amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_downpayment);
        edt_amount = (EditTextCustom) findViewById(R.id.edt_amount_downpayment_popup);

        TextViewDrawer tvCancel = (TextViewDrawer)findViewById(R.id.btn_cancel_edit_proposal_satus_esm_popup);
        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextViewDrawer tvSave = (TextViewDrawer)findViewById(R.id.btn_save_edit_proposal_status_esm_popup);
        tvSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edt_amount.getText().toString().length() == 0) {

                    Toast.makeText(ESMProposalDownPayment.this,
                            "Enter amount", Toast.LENGTH_SHORT).show();

                } else {


                    // The text is parsed to a float and its string form (for example "12.5" for
                    // input 12.5) is what formatPriceWithoutDollar receives.
                    String finalprice = ESMUtils
                            .formatPriceWithoutDollar(""
                                    + Float.parseFloat(edt_amount
                                    .getText().toString()));
                    // The formatted price is written back into the field and then parsed again, so
                    // the zero check and the later comparison both use the formatted value rather
                    // than the raw input.
                    edt_amount.setText(finalprice);			if (Float.parseFloat(finalprice) == 0) {
                        Toast.makeText(
                                ESMProposalDownPayment.this,
                                "The amount must be greater than zero",
                                Toast.LENGTH_SHORT).show();

                    } else {

                        Intent intentFromESMPayment = getIntent();
                        Intent popupESMProposalDown = new Intent(ESMProposalDownPayment.this, ESMPayment.class);
                        float f1 = Float.parseFloat(finalprice);
                        // The amount owed comes from the caller's "Amount" string extra. For
                        // example, an entry of 40 against 100 passes the check below, while 150
                        // against 100 shows the toast.
                        float f2 = Float.parseFloat(intentFromESMPayment.getStringExtra("Amount"));
                        Log.w("price", f1 + "    owed   " + f2);

                        // the down payment may not exceed the amount owed
                        if (f1 <= f2) {
                            // All of the caller's extras are copied first, so the putExtra of
                            // "Amount" two lines later overwrites the owed amount with the down
                            // payment under the same key.
                            popupESMProposalDown.putExtras(intentFromESMPayment.getExtras());
                            popupESMProposalDown.putExtra("isDownPayment", true);
                            popupESMProposalDown.putExtra("Amount",edt_amount.getText().toString());
                            startActivity(popupESMProposalDown);
                            // Finishing removes this popup from the back stack, so returning from
                            // ESMPayment does not show it again.
                            finish();

                        } else {
                            Toast.makeText(ESMProposalDownPayment.this,
                                    "You can not enter amount greater than Amount Owed", Toast.LENGTH_SHORT)
                                    .show();

                        }
                    }

                }

            }
        });
        arrowDownDismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs every time the activity returns from the stopped state, not on first creation.
        Utls.checkTodayLogin(this);
    }
    private void arrowDownDismiss() {
        // A failure to find or wire the close image is swallowed, so the rest of the screen still
        // works when that view is absent.
        try {
            ImageView imageview = (ImageView) findViewById(R.id.imgSearchEquipClose);
            imageview.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed has finished the activity, so the exit plays
        // top_to_bottom while the screen underneath stays unchanged.
        overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
    }


}
