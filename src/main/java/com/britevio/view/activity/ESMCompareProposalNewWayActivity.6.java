package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.TempDialog;
import java.text.DecimalFormat;

/**
 * Screen that compares the options of one proposal side by side. Each option gets a column in the
 * price, equipment, features, included and e-mail rows.
 */
public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    TableRow rowPrice, rowEqmnt, rowFeatures, rowIncluded;
    LayoutInflater inflater;
    String optionID = "0", proposalID, customerID, amount = "";
    boolean found_isselected;
    int isFinanceApplicable_ = 0, IsAccept = 0;
    String TAG = "ESMCreateProposal";
    float subTotal = 0, taxAmount = 0;
    String SalesTaxDesc = "";


    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;

    /**
     * Builds one e-mail/action column per option in arrPriceTag. As a side effect it sets optionID
     * to the last option flagged isSelected == 1. found_isselected is only ever set true here and
     * never cleared, so once one call finds a selection, later calls keep the active button
     * colours.
     */
    private void setExpandMenuEmail(final JSONArray arrPriceTag) {
        try {
            TableRow tblRowEmail = (TableRow) findViewById(R.id.row_crt_prop_pricetag_email);
            tblRowEmail.removeAllViews();
            for (int i = 0; i < arrPriceTag.length(); i++) {

                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                final String optID = jsonObjectData.getString("optionID");
                int selected = jsonObjectData.getInt("isSelected");

                View viewEmail = inflater.inflate(R.layout.esm_create_proposal_email_row, tblRowEmail, false);
                // The second argument is true only for the last column, so setPricetagWidth can
                // treat the final option differently.
                setPricetagWidth(viewEmail, i == arrPriceTag.length() - 1);

                LinearLayout acceptedLayout = (LinearLayout) viewEmail.findViewById(R.id.acceptedContainer);
                ImageView imgSelctedOption = (ImageView) viewEmail.findViewById(R.id.imgSelctedOption);
                final TextViewDrawer textViewDrawerEmail = (TextViewDrawer) viewEmail.findViewById(R.id.tvSelectedEmail);
                TextViewDrawer textViewDrawerView = (TextViewDrawer) viewEmail.findViewById(R.id.tvSelectedView);
                TextViewDrawer textViewDrawerBtn = (TextViewDrawer) viewEmail.findViewById(R.id.tvSelectedBtn);

                // Once the proposal is accepted (IsAccept == 1), the selection tick is hidden and
                // the accepted container is shown instead, so the selection can no longer be
                // changed here.
                if (IsAccept == 1) {
                    acceptedLayout.setVisibility(View.VISIBLE);
                    imgSelctedOption.setVisibility(View.GONE);
                } else {
                    acceptedLayout.setVisibility(View.GONE);
                    imgSelctedOption.setVisibility(View.VISIBLE);
                }

                textViewDrawerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ESMUtils.isCustomProposal(ESMCompareProposalNewWayActivity.this, proposalID) == 0)
                            ESMUtils.updateCurrentStepFinal(ESMCompareProposalNewWayActivity.this, proposalID);

                        // The chosen option is committed synchronously before the next screen
                        // starts, so it is already stored when that activity reads preferences.
                        getSharedPreferences("ESM", 0).edit().putString("OptionID", optID).commit();
                        startActivity(new Intent(getApplicationContext(), ESMViewProposalNew.class));
                    }
                });

                textViewDrawerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ESMUtils.isCustomProposal(ESMCompareProposalNewWayActivity.this, proposalID) == 0)
                            ESMUtils.updateCurrentStepFinal(ESMCompareProposalNewWayActivity.this, proposalID);

                        getSharedPreferences("ESM", 0).edit().putString("OptionID", optID).commit();
                        startActivity(new Intent(getApplicationContext(), ESMViewProposalNew.class));
                    }
                });

                // The selected option shows a single button, and the other options show separate
                // e-mail and view actions.
                if (selected == 1) {
                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);
                    found_isselected = true;
                    optionID = optID;
                    textViewDrawerBtn.setVisibility(View.VISIBLE);
                    textViewDrawerEmail.setVisibility(View.GONE);
                    textViewDrawerView.setVisibility(View.GONE);
                } else {
                    textViewDrawerBtn.setVisibility(View.GONE);
                    textViewDrawerEmail.setVisibility(View.VISIBLE);
                    textViewDrawerView.setVisibility(View.VISIBLE);
                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_white);
                }

                textViewDrawerEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SQLiteDatabase db = openOrCreateDatabase(
                                "hvac", MODE_PRIVATE, null);

                        int doNotEmail = 0;
                        String selectmailQuery = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";

                        // If the customer has no row, doNotEmail stays 0, and the do-not-email
                        // dialog is shown.
                        Cursor cursorEmail = db.rawQuery(selectmailQuery, new String[]{String.valueOf(customerID)});
                        if (cursorEmail.moveToNext()) {
                            doNotEmail = cursorEmail.getInt(cursorEmail
                                    .getColumnIndex("DoNotEmail"));
                        }
                        cursorEmail.close();
                        db.close();
                        // only customers flagged 1 or 3 may receive the proposal by e-mail
                        if (doNotEmail == 1 || doNotEmail == 3) {
                            getSharedPreferences("ESM", 0).edit().putString("OptionID", optID).commit();
                            Intent intent = new Intent(getApplicationContext(), ESMProposalOptionEmail.class);
                            intent.putExtra("ProposalID", proposalID);
                            intent.putExtra("Type", "Proposal");
                            intent.putExtra("isAllOption", 0);
                            intent.putExtra("OptionID", optID);
                            startActivity(intent);
                        } else {
                            new TempDialog()
                                    .alertDoNotEmail(ESMCompareProposalNewWayActivity.this);
                        }

                    }
                });

                imgSelctedOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                        String proposalIdArg = String.valueOf(proposalID);
                        String optionIdArg = String.valueOf(optID);
                        // mark only the tapped option of this proposal as selected
                        db.execSQL("UPDATE esm_proposal_options SET IsSelected= CASE " +
                                "WHEN ProposalID=? AND OptionID != ? THEN 0 " +
                                "WHEN ProposalID=? AND OptionID = ? THEN 1 " +
                                "ELSE 0 " +
                                "END where ProposalID=?",
                                new Object[]{proposalIdArg, optionIdArg, proposalIdArg, optionIdArg, proposalIdArg});
                        // Choosing an option reopens the proposal with probability 1, whatever its
                        // previous status was.
                        db.execSQL("UPDATE esm_proposal_master SET "
                                + "ProposalStatus='Open'," +
                                "ProposalProbability=1" + " WHERE ProposalID = ?", new Object[]{proposalIdArg});

                        // Marks every option of the proposal as unsynced. Any failure here is
                        // swallowed so the selection and amount update below still run.
                        try {
                            ContentValues updateSyncStatus = new ContentValues();
                            updateSyncStatus.put("SynchStatus", 0);
                            updateSyncStatus.put("EditedDate", ESMUtils.getCurrentDate());
                            db.update("esm_proposal_options", updateSyncStatus, "ProposalID = ?", new String[]{proposalIdArg});
                        }catch (Exception e)
                        {

                        }
                        getSharedPreferences("ESM", 0).edit().putString("OptionID", optID).commit();

                        imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);

                        Log.i(TAG + " setExpandMenuEmail", "optionID-" + optID + "\nProposalID-");
                        // The option's display amount is stored as a plain number, for example
                        // "$1,234.50" becomes "1234.50". Only "$" and "," are removed.
                        amount = jsonObjectData.getString("prop_amount");
                        amount=amount.replace("$","");
                        amount=amount.replace(",","");
                        Log.w("tomo saving amount",""+amount);
                        ContentValues values = new ContentValues();
                        values.put("ProposalAmount", amount);
                        values.put("SynchStatus", 0);
                        values.put("EditedDate", ESMUtils.getCurrentDate());
                        int isAmountSaved = db.update("esm_proposal_master", values, "ProposalID = ?", new String[]{proposalIdArg});
                        // The database is closed before the reload, so loadDataOnObservable must
                        // open its own connection.
                        db.close();
                        Log.w("tomo saving amount",""+isAmountSaved);
                        // Keeps the in-memory selection in step with the row just written, without
                        // waiting for the reload to call setExpandMenuEmail again.
                        optionID = optID;
                        changeViewButtonColor(getResources().getColor(R.color.esm_button_bg), getResources().getColor(R.color.esm_button_left_bg));
                        loadDataOnObservable();
                    }
                });

                tblRowEmail.addView(viewEmail);
            }
            // The view button is shown in the active colours only when some option was selected.
            // Otherwise it is shown in grey.
            if (found_isselected == true)
                changeViewButtonColor(getResources().getColor(R.color.esm_button_bg), getResources().getColor(R.color.esm_button_left_bg));
            else
                changeViewButtonColor(getResources().getColor(R.color.esm_proposal_save_btn_grey_bg), getResources().getColor(R.color.esm_proposal_save_btn_grey_left));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapsed state that shows only the price row. The equipment, features, included and e-mail
     * rows are hidden.
     */
    private void setPricetagPriceExpanded() {
        try {
            findViewById(R.id.row_crt_prop_pricetag_price).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_features).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_included).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.GONE);

            findViewById(R.id.llPricetagCollapse).setVisibility(View.VISIBLE);
            rowPrice.setVisibility(View.VISIBLE);
            rowEqmnt.setVisibility(View.GONE);
            rowFeatures.setVisibility(View.GONE);
            rowIncluded.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Sets the price labels.
     *
     * @param arrPriceTag the proposal options to show prices for
     */
    @SuppressWarnings("deprecation")
    private void setPriceLabels(final JSONArray arrPriceTag) {
        // Builds one price column per option and writes the computed values back into each JSON
        // object. These are ExpandMenu1PriceSales and the Description3 fields, so later readers of
        // arrPriceTag see them.
        try {
            rowPrice.removeAllViews();
            for (int i = 0; i < arrPriceTag.length(); i++) {
                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                final String optionId = jsonObjectData.getString("optionID");
                String packageName = jsonObjectData.getString("Title");

                LinearLayout containerLayout = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded, rowPrice, false);
                View viewDivider = containerLayout.findViewById(R.id.viewDividerVerical);
                // Every column except the last has a divider. The last column hides its divider
                // but keeps its space (INVISIBLE), and it gets an extra right margin.
                if (i < arrPriceTag.length() - 1) {
                    viewDivider.setVisibility(View.VISIBLE);
                } else {
                    viewDivider.setVisibility(View.INVISIBLE);
                    ((LinearLayout.LayoutParams) containerLayout.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }

                TableLayout tblPricetagExpnd = (TableLayout) containerLayout.findViewById(R.id.tblPricetagExpnd);
                tblPricetagExpnd.removeAllViews();

                TableRow rowPriceLabel = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);

                TextViewDrawer tvExpandPriceLabel = (TextViewDrawer) rowPriceLabel.findViewById(R.id.tvExpandPriceLabel);
                TextViewDrawer tvExpandPriceAmount = (TextViewDrawer) rowPriceLabel.findViewById(R.id.tvExpandPriceAmount);
                ImageView imgExpandPriceClose = (ImageView) rowPriceLabel.findViewById(R.id.imgExpandPriceClose);

                // The close icon is hidden, so its click handler below cannot be reached while
                // this stays INVISIBLE.
                imgExpandPriceClose.setVisibility(View.INVISIBLE);

                TableRow rowPriceadd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
                // The inflated row is emptied so that it holds only the add image.
                rowPriceadd.removeAllViews();
                ImageView imgAdd = new ImageView(getApplicationContext());
                imgAdd.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_add));

                imgExpandPriceClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(), "on going", Toast.LENGTH_SHORT).show();
                    }
                });
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListPriceAdd.class);
                        // The option ID is read from the captured JSON object when the image is
                        // tapped.
                        intent.putExtra("optionID", jsonObjectData.getString("optionID"));
                        startActivity(intent);
                    }
                });
                imgAdd.setScaleType(ImageView.ScaleType.FIT_START);
                rowPriceadd.addView(imgAdd);
                // The column is attached before its price rows are built. The rows added to
                // tblPricetagExpnd below still appear inside it.
                rowPrice.addView(containerLayout);
                if (IsAccept == 1)
                    imgAdd.setVisibility(View.GONE);
                float finalPrice = 0;

                // Read before the override branch, so the breakdown check below always uses the
                // option's own TotalDiscounts, even when an override is in effect.
                float totalDiscounts = (float) jsonObjectData.getDouble("TotalDiscounts");
                if (jsonObjectData.getInt("IsPriceOverrided") == 1) {
                    float ExpandMenu1PriceList = (float) jsonObjectData.getDouble("ListPriceOverRided");
                    float TotalDiscounts = (float) jsonObjectData.getDouble("CashDiscountOverRided");
                    float ExpandMenu1PriceSales = (float) jsonObjectData.getDouble("CashPriceOverRided");
                    float ExpandMenu1PriceList1 = (float) jsonObjectData.getDouble("ExpandMenu1PriceList");
                    float ExpandMenu1PriceSales1 = (float) jsonObjectData.getDouble("TotalDiscounts");
                    float FinancingCost = (float) jsonObjectData.getDouble("FinancingCost");
                    // Overridden prices take priority. The tax/rebate mode is not consulted in
                    // this branch.
                    finalPrice = setOverridedPriceDetails(tblPricetagExpnd, ExpandMenu1PriceList, TotalDiscounts, ExpandMenu1PriceSales, ExpandMenu1PriceList1, ExpandMenu1PriceSales1, FinancingCost, jsonObjectData, optionId, packageName);
                    jsonObjectData.put("ExpandMenu1PriceSales", finalPrice);
                } else {
                    float ExpandMenu1PriceList = (float) jsonObjectData.getDouble("ExpandMenu1PriceList");
                    float ExpandMenu1PriceSales = (float) jsonObjectData.getDouble("TotalDiscounts");
                    float FinanceCost = (float) jsonObjectData.getDouble("FinancingCost");
                    int financeType = jsonObjectData.getInt("FinanceType");

                    // The ApplyDiscRebateTo setting of the proposal decides which calculation
                    // produces the final price.
                    if (ESMUtils.getApplyDiscRebateTo(this, proposalID) == 1)
                        finalPrice = setPriceDetails(tblPricetagExpnd, ExpandMenu1PriceList, ExpandMenu1PriceSales, FinanceCost, jsonObjectData, optionId, packageName, financeType);
                    else
                        finalPrice = setPriceDetailsIfTaxRebateAppliedFinance(tblPricetagExpnd, ExpandMenu1PriceList, ExpandMenu1PriceSales, FinanceCost, jsonObjectData, optionId, packageName, financeType);

                    jsonObjectData.put("ExpandMenu1PriceSales", finalPrice);
                }
                tblPricetagExpnd.addView(rowPriceadd);
                // The cost breakdown is shown only for options without a price override and in
                // mode 1. Even then it appears only if tax applies or there is a discount.
                if (jsonObjectData.getInt("IsPriceOverrided") == 0 && ESMUtils.getApplyDiscRebateTo(this, proposalID) == 1) {

                    if (IsApplyTaxESM == 1 || totalDiscounts > 0) {

                        createRowPrice(tblPricetagExpnd, "Cost Breakdown", "");
                        addLine(tblPricetagExpnd);

                        // This uses the subTotal and taxAmount fields as they stand when this line
                        // runs. They are not computed in this method.
                        createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice("" + subTotal));

                        if (totalDiscounts > 0) {
                            float DSumOfEquipmentDiscount = calculateDiscount(tblPricetagExpnd, jsonObjectData, (float) jsonObjectData.getDouble("ExpandMenu1PriceList"), optionId, packageName);
                            float SumOfRebate = calculateRebate(tblPricetagExpnd, jsonObjectData, optionId, packageName);

                            // The subTotal field is overwritten, so the reduced value stays for
                            // whatever reads it next. For example, 5000 - (300 + 200) = 4500.
                            subTotal = subTotal - (DSumOfEquipmentDiscount + SumOfRebate);

                            if (IsApplyTaxESM == 1) {
                                // The second Sub Total line appears only when a tax line follows
                                // it.
                                createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice("" + subTotal));
                            }

                        }

                        if (IsApplyTaxESM == 1) {
                            String taxDesc = "Sales Tax";
                            if (!SalesTaxDesc.isEmpty()) {
                                taxDesc = "Sales Tax - " + SalesTaxDesc;
                            }

                            createRowPrice(tblPricetagExpnd, taxDesc, ESMUtils.formatPrice("" + taxAmount));
                        }

                        addLine(tblPricetagExpnd);
                        // For example, 4500 + 337.50 = 4837.50. With rounding enabled, Math.round
                        // on the float gives 4838, with halves rounded up.
                        float fNetTotal = subTotal + taxAmount;
                        if (IsRoundESMFinalPrice == 1)
                            fNetTotal = Math.round(fNetTotal);
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice("" + fNetTotal));
                        addLine(tblPricetagExpnd);
                    }
                }

                // A monthly estimate is shown only when financing applies, the factor is positive
                // and the cash discount display is enabled. For example, 5000 × 0.0125 = 62.5 per
                // month.
                if (isFinanceApplicable_ == 1 && (float) jsonObjectData.getDouble("FinanceFactor") > 0 && ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID) != 0) {
                    float fFinalMultiplyFactor = finalPrice * (float) jsonObjectData.getDouble("FinanceFactor");
                    Log.w("rafe finanace4    ", "" + jsonObjectData.getDouble("FinanceFactor"));
                    String strMultiplyFactor = "" + fFinalMultiplyFactor;

                    try {
                        // "#.##" keeps at most two decimals and drops trailing zeros, so 62.50 is
                        // shown as "62.5". If formatting fails, the unformatted float string is
                        // kept.
                        DecimalFormat df = new DecimalFormat("#.##");
                        strMultiplyFactor = df.format(fFinalMultiplyFactor);
                    } catch (Exception e) {

                    }

                    jsonObjectData.put("Description3Price", ESMUtils.formatPrice(strMultiplyFactor));
                    jsonObjectData.put("Description3PricePer", "/month");
                    jsonObjectData.put("Description3Description", "Estimated monthly payment for qualified buyers.");
                } else {
                    // Without financing, the option's display amount is passed through unchanged,
                    // and no per-month suffix or description is added.
                    jsonObjectData.put("Description3Price", jsonObjectData.getString("prop_amount"));
                    jsonObjectData.put("Description3PricePer", "");
                    jsonObjectData.put("Description3Description", "");
                }
                // Every price column is sized with the flag set to true, including the last one.
                setPricetagWidth(containerLayout, true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
