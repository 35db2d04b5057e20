/*
 * Lets a technician collect a proposal payment by cash, check, financing or keyed card, using the
 * amounts and IDs the calling screen put in the intent extras. onCreate reads those extras into
 * fields. It also wires the method radio group so each choice shows its own input panel and
 * amount. When Collect is tapped, collect() acts on the checked method. Cash, check and finance go
 * through insertPayment and then showReceived, which hands the same paymentID to the received page
 * and closes this screen. A card goes out through startActivityForResult, and onActivityResult
 * either shows the failure or closes this screen.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.util.UUID;

/**
 * Takes a payment on a proposal: a full payment of the amount owed, or a down payment whose amount
 * ESMProposalDownPayment has put in "Amount" (with "isDownPayment" true). The extras are the ones
 * the proposal screens send: ProposalID, Amount, ProposalAmount, TechName, TechID, DealerID,
 * isFinanceApplicable, and FinanceAmount only when the proposal has neither a down payment nor
 * financing yet. Cash, check and financing are recorded in esm_proposal_payment here; a keyed credit
 * card goes to ESM_ProcessingOnlinePayment, which charges it and records the payment itself. All
 * paths end on that screen's "Payment Received" page.
 */
public class ESMPayment extends Activity implements View.OnClickListener {

    /** Result code ESM_ProcessingOnlinePayment sets when the card payment failed. */
    private static final int RESULT_PAYMENT_FAILED = 701;
    /**
     * Request code for the card screen; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CARD_PAYMENT = 700;

    /**
     * These fields are filled once in onCreate and read later by collect, insertPayment and
     * showReceived, so those methods rely on onCreate having run.
     */
    boolean isDownPayment;
    String proposalID, amount, financeAmount, techName, techID, dealerID;
    RadioGroup rgPaymentMethod;
    View llCheck, llCard;
    EditText edCheckBankName, edCheckNo, edCheckDate, edCCName, edCCNumber, edCCExpMonth, edCCExpYear, edCCCvv, edComments;
    TextView tvAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_payment);

        Intent intent = getIntent();
        isDownPayment = intent.getBooleanExtra("isDownPayment", false);
        amount = intent.getStringExtra("Amount");
        financeAmount = intent.getStringExtra("FinanceAmount");
        techName = intent.getStringExtra("TechName");
        techID = intent.getStringExtra("TechID");
        dealerID = intent.getStringExtra("DealerID");
        proposalID = intent.getStringExtra("ProposalID");
        // Falls back to ESMUtils.getProposalID when the caller sent no ProposalID, so the payment
        // row still gets a proposal key.
        if (proposalID == null)
            proposalID = ESMUtils.getProposalID(this);

        ((TextView) findViewById(R.id.tvPaymentTitle)).setText(isDownPayment ? "Down Payment" : "Full Payment");
        tvAmount = (TextView) findViewById(R.id.tvPaymentAmount);
        // Starts on amount; the radio listener swaps it to financeAmount while Finance is checked.
        tvAmount.setText(ESMUtils.formatPrice(amount));

        rgPaymentMethod = (RadioGroup) findViewById(R.id.rgPaymentMethod);
        llCheck = findViewById(R.id.llPaymentCheck);
        llCard = findViewById(R.id.llPaymentCard);
        edCheckBankName = (EditText) findViewById(R.id.edCheckBankName);
        edCheckNo = (EditText) findViewById(R.id.edCheckNo);
        edCheckDate = (EditText) findViewById(R.id.edCheckDate);
        edCCName = (EditText) findViewById(R.id.edCCName);
        edCCNumber = (EditText) findViewById(R.id.edCCNumber);
        edCCExpMonth = (EditText) findViewById(R.id.edCCExpMonth);
        edCCExpYear = (EditText) findViewById(R.id.edCCExpYear);
        edCCCvv = (EditText) findViewById(R.id.edCCCvv);
        edComments = (EditText) findViewById(R.id.edPaymentComments);

        // Financing is offered only when the proposal allows it and nothing has been paid or
        // financed yet, which is when the callers send FinanceAmount.
        if (intent.getIntExtra("isFinanceApplicable", 0) != 1 || financeAmount == null || isDownPayment) {
            // Once the button is gone it can't be checked, so collect() only takes the Finance
            // branch, and records financeAmount, when the caller sent one.
            findViewById(R.id.rbPaymentFinance).setVisibility(View.GONE);
        }

        rgPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each panel is visible only for its own method, so switching hides the other
                // panel's inputs while their typed text stays in the fields.
                llCheck.setVisibility(checkedId == R.id.rbPaymentCheck ? View.VISIBLE : View.GONE);
                llCard.setVisibility(checkedId == R.id.rbPaymentCard ? View.VISIBLE : View.GONE);
                // The shown figure follows the same choice collect() makes: financeAmount for
                // Finance and amount for every other method, including when nothing is checked.
                tvAmount.setText(ESMUtils.formatPrice(checkedId == R.id.rbPaymentFinance ? financeAmount : amount));
            }
        });

        findViewById(R.id.btnPaymentCollect).setOnClickListener(this);
        findViewById(R.id.btnPaymentCancel).setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs Utls.checkTodayLogin whenever the screen comes back from the background, not on
        // first creation.
        Utls.checkTodayLogin(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPaymentCancel:
                finish();
                break;
            case R.id.btnPaymentCollect:
                collect();
                break;
        }
    }

    private void collect() {
        // A new random ID on every tap; it becomes the row's PaymentID and is passed on, so the
        // received page and the card screen refer to the same payment.
        String paymentID = UUID.randomUUID().toString();
        String comments = edComments.getText().toString();
        // Returns -1 when nothing is checked, which falls through to the final else.
        int checked = rgPaymentMethod.getCheckedRadioButtonId();

        if (checked == R.id.rbPaymentCash) {
            // Cash records the amount from the extras as it is, with no check columns.
            insertPayment(paymentID, "Cash", null, null, null, comments, false, amount);
            showReceived(paymentID);
        } else if (checked == R.id.rbPaymentCheck) {
            String bankName = edCheckBankName.getText().toString().trim();
            String checkNo = edCheckNo.getText().toString().trim();
            String checkDate = edCheckDate.getText().toString().trim();
            // Checked in the order bank, number, date; only the first missing value is reported
            // and nothing is written.
            if (bankName.isEmpty()) {
                Utls.alertEmpty(this, "Please provide Bank Name");
                return;
            }
            if (checkNo.isEmpty()) {
                Utls.alertEmpty(this, "Please provide Check Number");
                return;
            }
            if (checkDate.isEmpty()) {
                Utls.alertEmpty(this, "Please provide Check Date");
                return;
            }
            // The typed check date is handed to Utls.formateDateSQL with the pattern "MM/dd/yyyy",
            // so the field is expected in that form.
            insertPayment(paymentID, "Check", bankName, checkNo, Utls.formateDateSQL("MM/dd/yyyy", checkDate), comments, false, amount);
            showReceived(paymentID);
        } else if (checked == R.id.rbPaymentFinance) {
            // Finance records financeAmount rather than amount and sets IsFinance to 1.
            insertPayment(paymentID, "Finance", null, null, null, comments, true, financeAmount);
            showReceived(paymentID);
        } else if (checked == R.id.rbPaymentCard) {
            // All five card fields must be non-blank after trimming; the card screen receives them
            // trimmed as well.
            if (edCCName.getText().toString().trim().isEmpty() || edCCNumber.getText().toString().trim().isEmpty()
                    || edCCExpMonth.getText().toString().trim().isEmpty() || edCCExpYear.getText().toString().trim().isEmpty()
                    || edCCCvv.getText().toString().trim().isEmpty()) {
                Utls.alertEmpty(this, "Please enter the card details");
                return;
            }
            // Nothing is inserted here for a card; PaymentMethod 0 with isSwiped false asks the
            // card screen to charge the keyed details and write the row under this paymentID.
            Intent intent = new Intent(this, ESM_ProcessingOnlinePayment.class);
            intent.putExtra("PaymentMethod", 0);
            intent.putExtra("isSwiped", false);
            intent.putExtra("isDownPayment", isDownPayment);
            intent.putExtra("Amount", amount);
            intent.putExtra("paymentID", paymentID);
            intent.putExtra("CollectedBy", techName);
            intent.putExtra("CCName", edCCName.getText().toString().trim());
            intent.putExtra("CCNumber", edCCNumber.getText().toString().trim());
            intent.putExtra("CCExpiryDateMonth", edCCExpMonth.getText().toString().trim());
            intent.putExtra("CCExpiryDateYear", edCCExpYear.getText().toString().trim());
            intent.putExtra("CCCVVNumber", edCCCvv.getText().toString().trim());
            startActivityForResult(intent, REQUEST_CARD_PAYMENT);
        } else {
            // Reached when no radio button is checked.
            Utls.alertEmpty(this, "Please select a payment method");
        }
    }

    /**
     * Same row as ESM_ProcessingOnlinePayment writes for a card: every payment's amount goes in
     * DownPaymentAmount, which the proposal screens sum to get the amount owed.
     */
    private void insertPayment(String paymentID, String paymentMethod, String checkBankName, String checkNo, String checkDate,
                               String comments, boolean isFinance, String paymentAmount) {
        ContentValues cv = new ContentValues();
        cv.put("DealerID", dealerID);
        cv.put("TechnicianID", techID);
        cv.put("PaymentID", paymentID);
        cv.put("ProposalID", proposalID);
        cv.put("PaymentMethod", paymentMethod);
        // Check columns are added only when given, so cash and finance rows leave them out of the
        // insert.
        if (checkBankName != null)
            cv.put("CheckBankName", checkBankName);
        if (checkNo != null)
            cv.put("CheckNo", checkNo);
        if (checkDate != null)
            cv.put("CheckDate", checkDate);
        cv.put("Comments", comments);
        cv.put("IsDownPayment", isDownPayment ? 1 : 0);
        cv.put("IsFinance", isFinance ? 1 : 0);
        cv.put("DownPaymentAmount", paymentAmount);
        cv.put("CollectedBy", techName);
        // SynchStatus 0 marks the new row as not yet synced; updateSynchStatusMaster then flags
        // the proposal itself.
        cv.put("SynchStatus", 0);
        cv.put("CreatedDate", ESMUtils.getCurrentDate());
        cv.put("EditedDate", ESMUtils.getCurrentDate());
        Utls.getDbObject(this).insert("esm_proposal_payment", null, cv);
        ESMUtils.updateSynchStatusMaster(this, proposalID);
    }

    /**
     * Any method other than 0 (keyed or swiped card) and 1 (Genius Mini) only shows the
     * "Payment Received" page on ESM_ProcessingOnlinePayment.
     */
    private void showReceived(String paymentID) {
        Intent intent = new Intent(this, ESM_ProcessingOnlinePayment.class);
        // PaymentMethod 2 makes the card screen skip charging and only show the received page.
        intent.putExtra("PaymentMethod", 2);
        intent.putExtra("isDownPayment", isDownPayment);
        intent.putExtra("paymentID", paymentID);
        intent.putExtra("CollectedBy", techName);
        startActivity(intent);
        // Closing here means Back from the received page does not return to this form.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the card fails and data is present, the error text from the card screen is shown
        // and this form stays open with its entries so the technician can retry; a failure without
        // data does nothing at all.
        if (requestCode == REQUEST_CARD_PAYMENT && resultCode == RESULT_PAYMENT_FAILED && data != null) {
            String error = data.getStringExtra("Error");
            Utls.alertEmpty(this, "Payment failed! " + (error == null ? "" : error));
        } else if (requestCode == REQUEST_CARD_PAYMENT && resultCode != RESULT_PAYMENT_FAILED) {
            finish();
        }
    }
}
