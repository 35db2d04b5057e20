/*
 * Shows a dialog in which the user views and overrides the prices of one proposal option, then
 * writes any override to the esm_proposal_options table in the local hvac database. The
 * constructor reads the option's list price from the JSON object and the proposal's finance,
 * display and tax settings. It then either loads a stored override through setOverridedPriceData
 * or derives the prices through setPriceDetails and applyTaxRebateDisc. Each price setter fills a
 * field and also records the value it showed, and saveData compares the typed values against these
 * records to decide what to write. isDisplayCashOrFinance chooses which of the finance price, cash
 * discount and cash price fields appear and are saved.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class EsmEditPriceDialog extends Dialog implements View.OnClickListener {

    Context context1;
    Activity activity;
    private String proposalID, optionID;
    SimpleCallback<Integer, String, Object> simpleCallback;
    JSONObject jsonObject;
    /**
     * 1 when the proposal allows financing; any other value makes setPriceDetails show only a cash
     * price.
     */
    int isFinanceApplicable_;
    /**
     * Display mode: 0 shows only the cash price, 1 shows finance price, cash discount and cash
     * price, and 2 shows only the finance price; it decides both the fields shown and the columns
     * saveData writes.
     */
    int isDisplayCashOrFinance;
    SQLiteDatabase dB;
    /**
     * Filled by applyTaxRebateDisc with the pre-rebate amount, the tax charged and the rate, and
     * shown in the tax rows.
     */
    float subTotal = 0.00f;
    float taxAmount = 0.00f;
    float TaxRate = 0.00f;
    float listPrice;
    String SalesTaxDesc = "";
    /**
     * Values last put into each field by the setters; saveData writes a price only when the typed
     * value differs from these.
     */
    float financePriceBeforeEdit = 0.00f;
    float cashPriceBeforeEdit = 0.00f;
    float cashDiscountBeforeEdit = 0.00f;
    LinearLayout llTax;
    /**
     * 1 when sales tax is to be added to the price in applyTaxRebateDisc.
     */
    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;

    private TextView tvLabel, tvTitle, financePriceHeader, cashDiscountHeader, cashPriceHeader;
    private EditText editTextLabel, editTextFinancePrice, editTextCashDiscount, editTextCashPrice;
    private String cashPriceLabel, financedLabel, cashDiscountLabel;

    public EsmEditPriceDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback,
                              String optionID, String proposalID, JSONObject jsonObject, int IsRoundESMFinalPrice) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_edit_price_dialog);
        this.context1 = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        this.jsonObject = jsonObject;
        this.IsRoundESMFinalPrice = IsRoundESMFinalPrice;
        // Base price for the whole calculation; getDataDiscount also uses it for percentage
        // discounts.
        listPrice = (float) jsonObject.getDouble("ExpandMenu1PriceList");
        // Held open for the life of the dialog and used by the read queries; saveData opens its
        // own handle.
        dB = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        isFinanceApplicable_ = ESMUtils.isFinanceApplicableInProposal(context, proposalID);
        isDisplayCashOrFinance = ESMUtils.checkIsDisplayCashDiscInProposal(activity, proposalID);
        IsApplyTaxESM = ESMUtils.IsApplyTaxESM(activity, proposalID);

        Bundle bundle = ESMUtils.getProposalCustomLabels(context, proposalID);
        cashPriceLabel = bundle.getString("CashPriceCustomLabel");
        // A missing or empty custom label falls back to the default text, and the next two labels
        // follow the same rule.
        cashPriceLabel = cashPriceLabel == null || cashPriceLabel.equals("") ? "Cash Price" : cashPriceLabel;
        financedLabel = bundle.getString("FinancePriceCustomLabel");
        financedLabel = financedLabel == null || financedLabel.equals("") ? "Financed Price" : financedLabel;
        cashDiscountLabel = bundle.getString("CashDiscountCustomLabel");
        cashDiscountLabel = cashDiscountLabel == null || cashDiscountLabel.equals("") ? "Cash Discount" : cashDiscountLabel;

        // Views must be bound before any price setter runs, because the setters write into them.
        initUI();

        // An option whose price was already overridden shows its stored prices and offers
        // recalculation; otherwise the prices are derived from the JSON list price, total
        // discounts and financing cost.
        if (ESMUtils.isPriceOverridedInOption(context, optionID)) {
            setOverridedPriceData();
            findViewById(R.id.buttonRecalculate).setVisibility(View.VISIBLE);
        } else {
            setPriceDetails(listPrice,
                    (float) jsonObject.getDouble("TotalDiscounts"),
                    (float) jsonObject.getDouble("FinancingCost")
            );
            findViewById(R.id.buttonRecalculate).setVisibility(View.GONE);
        }

    }

    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        findViewById(R.id.buttonRecalculate).setOnClickListener(this);
        llTax = findViewById(R.id.llTax);
        editTextLabel = findViewById(R.id.editText);
        tvTitle = findViewById(R.id.tvTitle);
        tvLabel = findViewById(R.id.textView21);
        financePriceHeader = findViewById(R.id.editText2);
        cashDiscountHeader = findViewById(R.id.editText4);
        cashPriceHeader = findViewById(R.id.editText6);
        editTextFinancePrice = findViewById(R.id.editText3);
        editTextCashDiscount = findViewById(R.id.editText5);
        editTextCashPrice = findViewById(R.id.editText7);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                boolean saved;
                try {
                    saved = saveData();
                } catch (NumberFormatException e) {
                    Toast.makeText(context1, "Please enter a valid price", Toast.LENGTH_SHORT).show();
                    saved = false;
                }
                // The caller is notified and the dialog closed only when a row was updated; on an
                // empty field, a bad number or no match, it stays open for correction.
                if (saved) {
                    ESMUtils.Toaster(context1, "Price Saved Successfully");
                    simpleCallback.simpleCallBack(1, "Label", null);
                    dismiss();
                }
                break;
            case R.id.buttonBack:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.buttonRecalculate:
                // The dialog closes and the caller is notified only when recalculation reports
                // success.
                if (ESMUtils.recalculateEsmProposalOption(context1, optionID)) {
                    simpleCallback.simpleCallBack(1, "Label", null);
                    dismiss();
                }
                break;
        }
    }

    private boolean saveData() {
        SQLiteDatabase database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        ContentValues contentValues = new ContentValues();
        // These two values are put on every save, so the row is marked unsynced and its edit time
        // refreshed even when no price differs from the shown values.
        contentValues.put("SynchStatus", 0);
        contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        if (isDisplayCashOrFinance == 0) {
            if (editTextCashPrice.getText().toString().trim().isEmpty()) {
                Toast.makeText(context1, "Price field should not be empty", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Text that does not parse as a number makes Float.parseFloat throw
            // NumberFormatException, which onClick handles.
            float cashPrice = Float.parseFloat(editTextCashPrice.getText().toString().trim());
            // Exact float comparison works here because the field was filled with Float.toString
            // of cashPriceBeforeEdit, and parsing that text back gives the same float; an
            // untouched field therefore writes no price.
            if (cashPriceBeforeEdit != cashPrice) {
                contentValues.put("CashPrice", cashPrice);
                contentValues.put("IsPriceOverrided", 1);
            }
        } else if (isDisplayCashOrFinance == 1) {
            if (editTextFinancePrice.getText().toString().trim().isEmpty() || editTextCashDiscount.getText().toString().trim().isEmpty() || editTextCashPrice.getText().toString().trim().isEmpty()) {
                Toast.makeText(context1, "Price field should not be empty", Toast.LENGTH_SHORT).show();
                return false;
            }
            float finance = Float.parseFloat(editTextFinancePrice.getText().toString().trim());
            float cashPrice = Float.parseFloat(editTextCashPrice.getText().toString().trim());
            float cashDiscount = Float.parseFloat(editTextCashDiscount.getText().toString().trim());
            // If any of the three values differs, all three are written together; the finance
            // price goes into the ListPrice column.
            if (financePriceBeforeEdit != finance || cashDiscountBeforeEdit != cashDiscount || cashPriceBeforeEdit != cashPrice) {
                contentValues.put("ListPrice", finance);
                contentValues.put("CashDiscount", cashDiscount);
                contentValues.put("CashPrice", cashPrice);
                contentValues.put("IsPriceOverrided", 1);
            }
        } else if (isDisplayCashOrFinance == 2) {
            if (editTextFinancePrice.getText().toString().trim().isEmpty()) {
                Toast.makeText(context1, "Price field should not be empty", Toast.LENGTH_SHORT).show();
                return false;
            }
            float finance = Float.parseFloat(editTextFinancePrice.getText().toString().trim());
            if (financePriceBeforeEdit != finance) {
                contentValues.put("ListPrice", finance);
                contentValues.put("IsPriceOverrided", 1);
            }
        }
        if (contentValues.size() > 0) {
            int i = database.update("esm_proposal_options", contentValues, "ProposalID = ? AND OptionID = ?", new String[]{proposalID, optionID});
            // The master record's sync status is updated whether or not a row matched.
            ESMUtils.updateSynchStatusMaster(activity, proposalID);
            // Success means at least one row with this proposal and option was updated.
            return i > 0;
        } else {
            Toast.makeText(context1, "No changes to be applied", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * Derives the shown prices from a base price, a discount total and a financing cost
     * percentage. It returns the financed amount, or 0 when financing is not applicable, the mode
     * is 0, or a failure occurs before the amount is set.
     */
    private float setPriceDetails(float ListPrice, float TotalDiscounts, float FinanceMorethan12Month) {

        // When this setting is 1, rebates and tax come off the base before any grossing up.
        // Otherwise they are applied afterwards, in the finance branch or through the ternaries
        // below, so they are applied at most once.
        boolean rebateAppliedFirst = ESMUtils.getApplyDiscRebateTo(activity, proposalID) == 1;
        if (rebateAppliedFirst) {
            ListPrice = applyTaxRebateDisc(ListPrice, TotalDiscounts);
        }

        float financedAmount = 0.00f;
        try {
            if (isFinanceApplicable_ == 1) {
                if (isDisplayCashOrFinance != 0) {
                    float percentFinanceRate = (FinanceMorethan12Month / 100);

                    // The finance price grosses the base up so that taking the financing cost off
                    // it gives back the base. Example: a base of 900 with FinancingCost 10 gives a
                    // rate of 0.1, 900 / 0.9 = 1000, a cash discount of 0.1 * 1000 = 100 and a
                    // cash price of 900. A FinancingCost of 100 makes the divisor 0, which in
                    // float arithmetic gives Infinity, not an exception.
                    float Precentage = 1 - percentFinanceRate;
                    float roundedAmount = ESMUtils.formatPriceRound(ListPrice / Precentage + "");

                    // With the setting 0, rebate and tax apply to the grossed-up amount, so the
                    // cash discount below is taken from that adjusted figure.
                    if (ESMUtils.getApplyDiscRebateTo(activity, proposalID) == 0) {
                        roundedAmount = applyTaxRebateDisc(roundedAmount, TotalDiscounts);
                    }

                    if (isDisplayCashOrFinance == 1 || isDisplayCashOrFinance == 2) {
                        setFinancePrice(ESMUtils.formatPriceRound(roundedAmount + ""));
                    }

                    float cafDis = percentFinanceRate * roundedAmount;
                    // from here on a failure still returns the financed amount
                    financedAmount = roundedAmount;

                    cafDis = ESMUtils.formatPriceRound(cafDis + "");
                    // Cash price is the financed amount less the rounded cash discount.
                    float finalPrice = financedAmount - cafDis;
                    if (isDisplayCashOrFinance == 1) {
                        setCashDiscount(ESMUtils.formatPriceRound(cafDis + ""));
                        setCashPrice(ESMUtils.formatPriceRound(finalPrice + ""));
                    } else if (isDisplayCashOrFinance == 0) {
                        setCashPrice(ESMUtils.formatPriceRound(finalPrice + ""));
                    }

                } else {
                    // With finance display off, and also at 236 when financing is not applicable,
                    // only a cash price is shown. It is the base itself when rebates were already
                    // applied, and otherwise the base after applyTaxRebateDisc.
                    setCashPrice(ESMUtils.formatPriceRound((rebateAppliedFirst ? ListPrice : applyTaxRebateDisc(ListPrice, TotalDiscounts)) + ""));
                }


            } else {
                setCashPrice(ESMUtils.formatPriceRound((rebateAppliedFirst ? ListPrice : applyTaxRebateDisc(ListPrice, TotalDiscounts)) + ""));
            }
        } catch (Exception ex) {
            // fields filled so far stay as they are
        }
        return financedAmount;
    }

    /**
     * Subtracts rebates, then adds sales tax when tax is on and the proposal has a tax entry, and fills the
     * subtotal, tax and total rows. Example: 1000 with a rebate of 100 at a rate of 8 gives 900 +
     * 72 = 972. When there is no tax flag and no positive discount, the amount is returned
     * unchanged.
     */
    private float applyTaxRebateDisc(float financedAmount, float totalDiscounts) {
        if (IsApplyTaxESM == 1 || totalDiscounts > 0) {
            try {
                Bundle bundle = ESMUtils.getProposalSalesTax(activity, proposalID);
                int SalesTaxPID = bundle.getInt("SalesTaxPID");
                TaxRate = bundle.getFloat("SalesTaxRate");
                SalesTaxDesc = bundle.getString("SalesTaxDesc");
                // The rebate comes from the JSON object through ESMUtils; totalDiscounts only
                // decides whether this block runs.
                float rebateAmount = ESMUtils.calculateRebateDiscount(jsonObject, financedAmount);
                // The subtotal row shows the amount before the rebate, while tax is charged on the
                // amount after it.
                subTotal = financedAmount;
                financedAmount = (financedAmount - rebateAmount);
                if (SalesTaxPID != 0 && IsApplyTaxESM == 1) {
                    taxAmount = ((TaxRate / 100) * financedAmount);
                    financedAmount += taxAmount;
                    TextView tvSubTotal = findViewById(R.id.etSubTotal);
                    TextView etSalesTax = findViewById(R.id.etSalesTax);
                    TextView etCashPrice = findViewById(R.id.etCashPrice);
                    // These rows show plain Float.toString text, without the rounding applied to
                    // the edit fields.
                    tvSubTotal.setText(subTotal + "");
                    etSalesTax.setText(taxAmount + "");
                    etCashPrice.setText(financedAmount + "");
                } else {
                    llTax.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                // The tax rows are also hidden on failure, and the amount returned is whatever had
                // been computed when the exception occurred.
                llTax.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
        return financedAmount;
    }

    /**
     * Loads the option's stored override, matched by OptionID alone, into the fields of the
     * current display mode. Each setter records the loaded value, so saving without edits writes
     * no price. When no row matches, the price fields are left untouched.
     */
    private void setOverridedPriceData() {

        String query = "SELECT ListPrice,CashDiscount,CashPrice FROM esm_proposal_options " +
                "WHERE OptionID = ?";
        Cursor cursor = dB.rawQuery(query, new String[]{optionID});
        if (cursor.moveToFirst()) {
            float overridedListPrice = cursor.getFloat(cursor.getColumnIndex("ListPrice"));
            float overridedCashDiscount = cursor.getFloat(cursor.getColumnIndex("CashDiscount"));
            float overridedCashPrice = cursor.getFloat(cursor.getColumnIndex("CashPrice"));
            if (isDisplayCashOrFinance == 0) {
                //only cash price shown
                setCashPrice(ESMUtils.formatPriceRound(overridedCashPrice + ""));
            } else if (isDisplayCashOrFinance == 1) {
                //both cash & finance enabled
                setFinancePrice(ESMUtils.formatPriceRound(overridedListPrice + ""));
                setCashDiscount(ESMUtils.formatPriceRound(overridedCashDiscount + ""));
                setCashPrice(ESMUtils.formatPriceRound(overridedCashPrice + ""));
            } else if (isDisplayCashOrFinance == 2) {
                //only finance enabled
                setFinancePrice(ESMUtils.formatPriceRound(overridedListPrice + ""));
            }
        }
        cursor.close();
    }

    /**
     * Sums the option's discounts: a row of DiscType fixed adds its amount, any other type counts
     * as a percentage of listPrice, and declined rows add 0. Example: a fixed 50 and a 10 percent
     * row on a list price of 2000 give 50 + 200 = 250. An exception, such as one from a null
     * DiscType, ends the loop and returns the sum reached so far.
     */
    private float getDataDiscount() {
        float Amount_discount = 0;

        try {
            String quer = "SELECT DiscType, DiscDesc," +
                    " CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount," +
                    "IsDeclined FROM esm_proposal_option_discount WHERE OptionID = ?";
            Cursor cursor = dB.rawQuery(quer, new String[]{optionID});
            while ((cursor.moveToNext())) {
                if (cursor.getString(cursor.getColumnIndex("DiscType")).equalsIgnoreCase("fixed")) {
                    float discountAmount = cursor.getFloat(cursor.getColumnIndex("DiscAmount"));
                    int isDeclined = cursor.getInt(cursor.getColumnIndex("IsDeclined"));
                    if (isDeclined != 0) {
                        discountAmount = 0;
                    }
                    Amount_discount += discountAmount;
                } else {
                    float discountAmount = cursor.getFloat(cursor.getColumnIndex("DiscAmount"));
                    discountAmount = (discountAmount / 100) * listPrice;
                    int isDeclined = cursor.getInt(cursor.getColumnIndex("IsDeclined"));
                    if (isDeclined != 0) {
                        discountAmount = 0;
                    }
                    Amount_discount += discountAmount;
                }
            }
            cursor.close();
        } catch (Exception ex) {
            // a failed query counts as no discount
        }

        return Amount_discount;
    }

    /**
     * Adds the RebateDiscAmount of every non-declined rebate row of the option, matched on
     * ProposalOptionID. NULL amounts count as 0, and an exception returns the sum reached so far.
     */
    private float getDataRebate() {
        float float1 = 0.00f;
        try {
            Cursor cursor = dB.rawQuery("SELECT RebateName," +
                    " CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount," +
                    "IsDeclined FROM esm_proposal_option_rebate WHERE ProposalOptionID=?", new String[]{optionID});
            while ((cursor.moveToNext())) {
                float discAmount = cursor.getFloat(cursor.getColumnIndex("RebateDiscAmount"));
                int isDeclined = cursor.getInt(cursor.getColumnIndex("IsDeclined"));
                if (isDeclined != 0) {
                    discAmount = 0;
                }
                float1 += discAmount;
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return float1;
    }

    /**
     * Records the value as the pre-edit cash price, then shows the label, the field holding the
     * value as Float.toString text (for example 972.0) and a companion view.
     */
    private void setCashPrice(float amount) {
        cashPriceBeforeEdit = amount;
        cashPriceHeader.setVisibility(View.VISIBLE);
        cashPriceHeader.setText(cashPriceLabel);
        editTextCashPrice.setVisibility(View.VISIBLE);
        editTextCashPrice.setText(amount + "");
        findViewById(R.id.textView32).setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as setCashPrice, for the finance price and its pre-edit record.
     */
    private void setFinancePrice(float amount) {
        financePriceBeforeEdit = amount;
        financePriceHeader.setVisibility(View.VISIBLE);
        financePriceHeader.setText(financedLabel);
        editTextFinancePrice.setVisibility(View.VISIBLE);
        editTextFinancePrice.setText(amount + "");
        findViewById(R.id.textView29).setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as setCashPrice, for the cash discount and its pre-edit record.
     */
    private void setCashDiscount(float amount) {
        cashDiscountBeforeEdit = amount;
        cashDiscountHeader.setVisibility(View.VISIBLE);
        cashDiscountHeader.setText(cashDiscountLabel);
        editTextCashDiscount.setVisibility(View.VISIBLE);
        editTextCashDiscount.setText(amount + "");
        findViewById(R.id.textView30).setVisibility(View.VISIBLE);
    }


}
