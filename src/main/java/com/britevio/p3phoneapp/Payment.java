/*
 * Collects a cash or check payment for the current invoice and records it in the local "hvac"
 * database before handing off to ProcessingOnlinePayment. onCreate loads the totals once into
 * fields that submit reads. submit validates the amount, then the signatures, then the check
 * details, and writes the invoice row and a new payment row in one transaction. A payment that
 * covers the amount owed completes the invoice and clears the stored current-invoice ID; a smaller
 * one keeps the invoice open with the dealer's partial-payment status.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Tablet payment screen of the current invoice (InvoiceUtls.getInvoiceID), opened from ViewCart's
 * checkout. It takes a cash or check payment the way the phone's InvoicePaymentFragment does:
 * the payment row and the invoice totals are written locally, then ProcessingOnlinePayment
 * synchronizes and emails the invoice.
 * <p>
 * Extras: "isDownPayment" (a partial payment of the entered amount; an amount that covers all that
 * is owed completes the invoice), "isEmptySignature" (a signature the completed invoice needs is
 * missing, so only a partial payment is taken), "ServiceAgreementSignature". A failed card payment
 * comes back from ProcessingOnlinePayment with result 1234 and its "Error" shown here.
 */
public class Payment extends Activity implements View.OnClickListener {

    /**
     * Codes passed to ProcessingOnlinePayment as the "PaymentMethod" extra; the invoice and
     * payment rows store the names "Check" and "Cash" instead.
     */
    static final int PAYMENT_METHOD_CHECK = 2;
    static final int PAYMENT_METHOD_CASH = 3;

    String InvoiceID;
    boolean isDownPayment, isEmptySignature;
    String ServiceAgreementSignature;
    /**
     * Read once in onCreate; submit uses them as they were then, so changes made to the invoice
     * while this screen is open are not seen.
     */
    float totalAmount, savings, paidSoFar, amountOwed;

    EditText etAmount, etBankName, etCheckNumber, etCheckDate, etComments;
    RadioGroup rgPaymentMethod;
    TextView tvError;
    View llCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        InvoiceID = InvoiceUtls.getInvoiceID(this);
        isDownPayment = getIntent().getBooleanExtra("isDownPayment", false);
        isEmptySignature = getIntent().getBooleanExtra("isEmptySignature", false);
        ServiceAgreementSignature = getIntent().getStringExtra("ServiceAgreementSignature");

        totalAmount = InvoiceUtls.getTotalAmount(this, InvoiceID);
        savings = InvoiceUtls.getSavingsAmount(this, InvoiceID);
        paidSoFar = InvoiceUtls.getDownPayment(this, InvoiceID);
        // Rounds to cents: a total of 150.456 with 50 already paid gives 100.456; times 100 that
        // is 10045.6, which rounds to 10046, so 100.46 is owed.
        amountOwed = Math.round((totalAmount - paidSoFar) * 100.0f) / 100.0f;

        NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.US);
        ((TextView) findViewById(R.id.tvTotalAmount)).setText("Total: " + currency.format(totalAmount));
        ((TextView) findViewById(R.id.tvAmountOwed)).setText("Amount Owed: " + currency.format(amountOwed));
        etAmount = findViewById(R.id.etAmount);
        etBankName = findViewById(R.id.etBankName);
        etCheckNumber = findViewById(R.id.etCheckNumber);
        etCheckDate = findViewById(R.id.etCheckDate);
        etComments = findViewById(R.id.etComments);
        rgPaymentMethod = findViewById(R.id.rgPaymentMethod);
        tvError = findViewById(R.id.tvError);
        llCheck = findViewById(R.id.llCheck);
        // Only a down payment takes an amount; otherwise the whole amount owed is paid.
        etAmount.setVisibility(isDownPayment ? View.VISIBLE : View.GONE);
        // The check fields are shown only while the Check button is selected; submit also reads
        // only the checked button, so Cash is used whenever Check isn't checked.
        rgPaymentMethod.setOnCheckedChangeListener((group, checkedId) ->
                llCheck.setVisibility(checkedId == R.id.rbCheck ? View.VISIBLE : View.GONE));
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after ProcessingOnlinePayment finishes.
        Utls.checkTodayLogin(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnSubmit) {
            submit();
        }
    }

    private void submit() {
        // Local copy, since an entered amount equal to what is owed turns a down payment into a
        // full one without changing the extra.
        boolean downPayment = isDownPayment;
        // Without a down payment, the full amount owed is recorded.
        float newAmount = amountOwed;
        if (downPayment) {
            String entered = etAmount.getText().toString().trim();
            if (entered.isEmpty()) {
                Utls.alertEmpty(this, "Please provide Amount");
                return;
            }
            try {
                // Rounded the same way as amountOwed so the two compare at cent precision; text
                // that isn't a number ends the submit here with an alert.
                newAmount = Math.round(Float.parseFloat(entered) * 100.0f) / 100.0f;
            } catch (NumberFormatException e) {
                Utls.alertEmpty(this, "Please provide a valid Amount");
                return;
            }
            if (newAmount > amountOwed) {
                Utls.alertEmpty(this, "You can not enter amount greater than Amount Owed.");
                return;
            }
            // Reached only when the amount equals what is owed, e.g. 100.46 entered against 100.46
            // owed, so the payment completes the invoice.
            if (newAmount >= amountOwed) {
                downPayment = false;
            }
        }
        // The signature check applies only to a completing payment, so a partial payment is still
        // allowed while signatures are missing.
        if (!downPayment && isEmptySignature) {
            Utls.alertEmpty(this, "In order to complete the payment, the invoice must first be signed. Please return to the invoice and get the missing signatures to proceed.");
            return;
        }
        // This check applies to partial and full payments alike; a null or empty signature extra
        // stops both.
        if (InvoiceUtls.hasServiceAgreementItemInInvoice(this, InvoiceID)
                && (ServiceAgreementSignature == null || ServiceAgreementSignature.equals(""))) {
            Utls.alertEmpty(this, "In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice. Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
            return;
        }

        ContentValues cvPayment = new ContentValues();
        int paymentMethod;
        String methodName;
        // Check fields are required in the order bank name, number, date, and the first empty one
        // stops the submit.
        if (rgPaymentMethod.getCheckedRadioButtonId() == R.id.rbCheck) {
            String bankName = etBankName.getText().toString().trim();
            String checkNumber = etCheckNumber.getText().toString().trim();
            String checkDate = etCheckDate.getText().toString().trim();
            if (bankName.isEmpty()) {
                Utls.alertEmpty(this, "Please provide Bank Name");
                return;
            }
            if (checkNumber.isEmpty()) {
                Utls.alertEmpty(this, "Please provide Check Number");
                return;
            }
            if (checkDate.isEmpty()) {
                Utls.alertEmpty(this, "Please provide Check Date");
                return;
            }
            cvPayment.put("CheckBankName", bankName);
            cvPayment.put("CheckNo", checkNumber);
            // The entered date is expected as MM/dd/yyyy and is converted by Utls.formateDateSQL
            // before being stored.
            cvPayment.put("CheckDate", Utls.formateDateSQL("MM/dd/yyyy", checkDate));
            paymentMethod = PAYMENT_METHOD_CHECK;
            methodName = "Check";
        } else {
            paymentMethod = PAYMENT_METHOD_CASH;
            methodName = "Cash";
        }
        LogUtils.saveTechnicianLog(this, "Payment", "Click-CC-Other", "InvoiceID", InvoiceID, "hvac_inv_invoice_master");

        // Stays empty unless the technician table has a row; only the first row's Name is used.
        String collectedBy = "";
        SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("Select ID,Name FROM technician", null);
        if (cursor.moveToNext()) {
            collectedBy = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
        }
        cursor.close();

        String now = InvoiceUtls.getCurrentDateTime();
        ContentValues cvInvoiceMaster = new ContentValues();
        cvInvoiceMaster.put("PaymentMethod", methodName);
        // Running total of payments: 50 paid earlier plus 30 now stores 80.
        cvInvoiceMaster.put("DownPayment", paidSoFar + newAmount);
        cvInvoiceMaster.put("Amount", totalAmount);
        cvInvoiceMaster.put("Savings", savings);
        // WebSynchFlag 0 marks the invoice for the next sync.
        cvInvoiceMaster.put("WebSynchFlag", 0);
        cvInvoiceMaster.put("EditedDate", now);
        cvPayment.put("PaymentMethod", methodName);
        cvPayment.put("Comments", etComments.getText().toString());
        cvPayment.put("PaymentID", UUID.randomUUID().toString());
        cvPayment.put("InvoiceID", InvoiceID);
        cvPayment.put("CreatedDate", now);
        cvPayment.put("DownPaymentAmount", newAmount);
        cvPayment.put("CollectedBy", collectedBy);
        cvPayment.put("AddByID", Technician.getInstance(this).getID());
        cvPayment.put("AddByUName", Technician.getInstance(this).getName());
        cvPayment.put("EditByID", Technician.getInstance(this).getID());
        cvPayment.put("EditByUName", Technician.getInstance(this).getName());
        // IsComplete 2 and "Complete & Paid" are set only for a completing payment; a partial
        // payment gets its status from the statement inside the transaction.
        if (downPayment) {
            cvPayment.put("IsDownPayment", 1);
        } else {
            cvInvoiceMaster.put("IsComplete", 2);
            cvInvoiceMaster.put("InvoiceStatus", "Complete & Paid");
            cvPayment.put("IsDownPayment", 0);
        }

        // The invoice update, the payment insert and any partial-payment status change are
        // committed together.
        db.beginTransaction();
        db.update("hvac_inv_invoice_master", cvInvoiceMaster, "InvoiceID = ?", new String[]{InvoiceID});
        db.insert("hvac_inv_payment", null, cvPayment);
        if (downPayment) {
            // Runs after the update above, so it sets the status that the ContentValues left
            // unchanged for a partial payment.
            db.execSQL("UPDATE hvac_inv_invoice_master SET InvoiceStatus = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{String.valueOf(Dealer.getInstance(this).getPartialPaymentInvStatus()), now, InvoiceID});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

        // Runs after the transaction; the stored current-invoice ID is cleared only for a
        // completing payment.
        if (!downPayment) {
            InvoiceUtls.updateCSA(this, InvoiceID);
            // A completed invoice is no longer the current one.
            SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
            // A null value removes the key in SharedPreferences; commit writes it before the next
            // screen starts.
            editor.putString("InvoiceID", null);
            editor.commit();
        }

        // The invoice ID goes as an extra because, after a full payment, it is no longer in the
        // preferences.
        Intent intent = new Intent(this, ProcessingOnlinePayment.class);
        intent.putExtra("PaymentMethod", paymentMethod);
        intent.putExtra("InvoiceID", InvoiceID);
        intent.putExtra("isDownPayment", downPayment);
        intent.putExtra("CollectedBy", collectedBy);
        // Request code 1 is not checked on return; onActivityResult reacts to result code 1234
        // alone.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a missing Intent, leaves the error text as it was.
        if (resultCode == 1234 && data != null) {
            tvError.setText(data.getStringExtra("Error"));
        }
    }
}
