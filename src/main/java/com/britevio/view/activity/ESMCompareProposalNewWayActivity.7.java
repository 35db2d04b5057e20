package com.britevio.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.esmdialog.EsmEditDiscRebate;

public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    String proposalID;

    int isFinanceApplicable_ = 0;
    int IsAccept = 0;
    LayoutInflater inflater;
    private REFRESH_POSITION refresh_state = REFRESH_POSITION.EMPTY;

    float subTotal = 0;
    float taxAmount = 0;
    float TaxRate = 0;
    String SalesTaxDesc = "";
    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;
    public enum REFRESH_POSITION
    {
        WHATS_INCLUDED,
        EQUIPMENT_SUMMARY,
        FINANCE_EDIT,
        DISCOUNT,
        FEATURES,
        EMPTY
    }

    private float setPriceDetails(TableLayout parent, float list_price, float discounts, float financing_cost, JSONObject jsonObjectData, String optionId, String package_name, int financeType) {

        float finalreturn = 0;
        // Rebate and tax are folded into list_price here; the later rows are only drawn when
        // neither tax nor discounts apply, because setPriceDetailsIfTaxRebateAppliedFinance draws
        // them otherwise.
        if(IsApplyTaxESM == 1||discounts > 0) {//tax or discounts present: rebate and tax are applied to the list price
            float totalRebate = ESMUtils.calculateRebateDiscount(jsonObjectData, list_price);//Rebate
            // subTotal keeps the price before rebate and tax.
            subTotal = list_price;
            list_price -= totalRebate;


            //ESM proposal tax implementation
            try {
                Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                TaxRate = taxBundle.getFloat("SalesTaxRate");
                SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                // When SalesTaxPID is not positive, taxAmount keeps whatever value an earlier call
                // left in the field, since it is never reset.
                if (SalesTaxPID > 0)//Tax Calculation
                    taxAmount = (TaxRate /100) * list_price;
                // Tax is rounded before being added so the shown tax and total stay consistent.
                // Example: rate 8.25 on 1000 gives 82.5.
                taxAmount = ESMUtils.formatPriceRound(taxAmount+"");
                list_price += taxAmount;
                if(IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        float f_price;
        int DispCashFin;
        try {
            // Anything other than 1 is treated as cash only; the return value is then 0, not the
            // price.
            if (isFinanceApplicable_ != 1) {//Cash only
                if (IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);

                if(IsApplyTaxESM == 0 && discounts == 0) {
                    createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(list_price + ""), 0);
                }
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(list_price + ""));
                return finalreturn;
            }
            // For financeType 1 the financing cost is a flat amount added to the price; otherwise
            // it is a percentage grossed up so that the cost is that share of the financed total.
            // Example: list 1000 at 5 gives 1000 / 0.95 = 1052.63, and 5% of 1052.63 is 52.63,
            // leaving 1000 cash. A percentage of 100 or more divides by zero or goes negative.
            f_price = ESMUtils.formatPriceRound(((financeType == 1) ? list_price + financing_cost : list_price / (1 - ((financing_cost / 100)))) + "");
            Log.w("PRICING ", "list pric     " + f_price);
            DispCashFin = ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID);

            if (IsRoundESMFinalPrice == 1)
                f_price = Math.round(f_price);

            // DispCashFin 1 shows financed price, cash discount and cash price; 2 shows only the
            // financed price; 0 shows only the cash price.
            if (DispCashFin == 1 || DispCashFin == 2) {
                createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(f_price + ""), 0);
            }
            // The cash discount is taken from the financed price, not the list price, so financed
            // minus discount returns to the pre-financing amount.
            financing_cost = (financeType == 1) ? financing_cost : (financing_cost / 100) * f_price;
        } catch (Exception ex)
        {
            // On failure here f_price and DispCashFin would be unassigned, so the method must
            // return before the block below.
            return finalreturn;
        }

        try {
            financing_cost = ESMUtils.formatPriceRound(financing_cost + "");
            if (IsRoundESMFinalPrice == 1)
                financing_cost = Math.round(financing_cost);
            float cash_price = f_price - financing_cost;
            if (IsRoundESMFinalPrice == 1)
                cash_price = Math.round(cash_price);
            if (DispCashFin == 1) {
                createRowPrice(parent, "Cash Discount", "-" + ESMUtils.formatPrice(financing_cost + ""));
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
            } else if (DispCashFin == 0 && IsApplyTaxESM == 0 && discounts == 0) {
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
            }
            // The stored amount is the financed price whenever financing is displayed, and the
            // cash price only when DispCashFin is 0.
            if (DispCashFin != 0) {
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(f_price + ""));
            }
            else {
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
            }
        } catch (Exception ex)
        {

        }

        // Returns the financed price even if the second block failed partway.
        finalreturn = f_price;
        return finalreturn;

    }

    private float setPriceDetailsIfTaxRebateAppliedFinance(TableLayout parent, float list_price, float discounts, float financing_cost, JSONObject jsonObjectData, String optionId, String package_name, int financeType) {

        int DispCashFin = ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID);
        try {
            // Financing paths run only when financing applies and something other than the
            // cash-only display is chosen; otherwise the cash path below is used.
            if (isFinanceApplicable_ == 1&&(!(DispCashFin == 0))) {
                // Same gross-up as setPriceDetails: flat amount when financeType is 1, else list /
                // (1 - rate/100). Discounts below are computed from this financed figure, not the
                // raw list price.
                float f_price = ESMUtils.formatPriceRound(((financeType == 1) ? list_price + financing_cost : list_price / (1 - ((financing_cost / 100)))) + "");
                Log.w("PRICING ", "list pric     " + list_price);
                // Both calls add their rows to the table as a side effect, so they run even when
                // discounts is 0 and the rows appear before any price rows.
                float totalDiscount = calculateDiscount(parent, jsonObjectData, f_price, optionId, package_name);//Discount
                float totalRebate = calculateRebate(parent, jsonObjectData, optionId, package_name);//Rebate
                if (discounts == 0) {//No Discounts available

                    if(IsApplyTaxESM == 1) {//Sales tax applies

                        createRowPrice(parent, "List Price", ESMUtils.formatPrice(f_price + ""), 0);
                        //ESM proposal tax implementation
                        try {
                            Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                            int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                            TaxRate = taxBundle.getFloat("SalesTaxRate");
                            SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                            if (SalesTaxPID > 0)//Tax Calculation
                                taxAmount = (TaxRate / 100) * f_price;
                            taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The tax row label carries the description only when one is set; a null
                        // description from the bundle would throw here and the outer catch would
                        // skip the remaining rows.
                        createRowPrice(parent, (!SalesTaxDesc.isEmpty()) ? "Sales Tax" + " - " + SalesTaxDesc : "Sales Tax", ESMUtils.formatPrice(taxAmount + ""));
                        f_price += taxAmount;
                    }

                    if (DispCashFin == 1 || DispCashFin == 2) {
                        if (IsRoundESMFinalPrice == 1)
                            f_price = Math.round(f_price);
                        createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(f_price + ""));
                    }

                    financing_cost = (financeType == 1) ? financing_cost : (financing_cost / 100) * f_price;

                    try {
                        float cash_discount = ESMUtils.formatPriceRound(financing_cost + "");
                        float cash_price = f_price - cash_discount;
                        if (IsRoundESMFinalPrice == 1) {
                            cash_discount = Math.round(cash_discount);
                            cash_price = Math.round(cash_price);
                        }
                        if (DispCashFin == 1) {
                            createRowPrice(parent, "Cash Discount", "-" + ESMUtils.formatPrice(cash_discount + ""));
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        } else if (DispCashFin == 0) {
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        }
                        if (DispCashFin != 0)
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(f_price + ""));
                        else
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                    } catch (Exception ex) {

                    }
                    return f_price;
                } else // Discounts available
                {
                    // Rebate and discount come off the financed price before tax, so tax is
                    // charged on the reduced amount.
                    float netPrice = f_price - (totalRebate + totalDiscount);
                    if(IsApplyTaxESM == 1) {//Sales tax applies
                        createRowPrice(parent, "Sub Total", ESMUtils.formatPrice(netPrice + ""));
                        //ESM proposal tax implementation
                        try {
                            Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                            int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                            TaxRate = taxBundle.getFloat("SalesTaxRate");
                            SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                            if (SalesTaxPID > 0)//Tax Calculation
                                taxAmount = (TaxRate / 100) * netPrice;
                            taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        createRowPrice(parent, (!SalesTaxDesc.isEmpty()) ? "Sales Tax" + " - " + SalesTaxDesc : "Sales Tax", ESMUtils.formatPrice(taxAmount + ""));
                        netPrice += taxAmount;
                    }

                    netPrice = ESMUtils.formatPriceRound(netPrice + "");//Financed Price
                    if (IsRoundESMFinalPrice == 1)
                        netPrice = Math.round(netPrice);
                    // The percentage cash discount is recomputed against the post-discount,
                    // post-tax financed price; a flat financeType 1 cost is kept unchanged.
                    financing_cost = (financeType == 1) ? financing_cost : (financing_cost / 100) * netPrice;

                    try {
                        financing_cost = ESMUtils.formatPriceRound(financing_cost+"");
                        if (IsRoundESMFinalPrice == 1)
                            financing_cost = Math.round(financing_cost);

                        float cash_price = netPrice - financing_cost;
                        if (IsRoundESMFinalPrice == 1)
                            cash_price = Math.round(cash_price);

                        createRowPrice(parent, "List Price", ESMUtils.formatPrice(f_price + ""), 0);
                        if (DispCashFin == 1 || DispCashFin == 2) {
                            createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(netPrice + ""));
                        }
                        if (DispCashFin == 1) {
                            //The finance cost is shown as the cash discount
                            createRowPrice(parent, "Cash Discount", "-" + ESMUtils.formatPrice(financing_cost + ""));
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        } else if (DispCashFin == 0) {
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        }
                        if (DispCashFin != 0)
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(netPrice + ""));
                        else
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                    } catch (Exception ex) {

                    }

                    return netPrice;
                }
            } else//Else of cash calculation
            {
                // Cash path: the discount here is a percentage of the plain list price, since no
                // financing gross-up applies.
                float totalDiscount = calculateDiscount(parent, jsonObjectData, list_price, optionId, package_name)
                        + calculateRebate(parent, jsonObjectData, optionId, package_name);//Discount and rebate
                // The list price row is only shown when something is deducted; otherwise the tax
                // branch below adds it, or only the cash price row appears.
                if (totalDiscount != 0)
                {
                    createRowPrice(parent, "List Price", ESMUtils.formatPrice(list_price + ""), 0);
                    list_price -= totalDiscount;
                }
                // Rounded before tax so the tax base matches the amount the row shows.
                list_price = ESMUtils.formatPriceRound(list_price + "");
                if(IsApplyTaxESM == 1) {

                    if (totalDiscount == 0) {//Without discounts
                        createRowPrice(parent, "List Price", ESMUtils.formatPrice(list_price + ""), 0);
                    } else {//If discounts are available
                        createRowPrice(parent, "Sub Total", ESMUtils.formatPrice(list_price + ""));
                    }
                    //ESM proposal tax implementation
                    try {
                        Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                        int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                        TaxRate = taxBundle.getFloat("SalesTaxRate");
                        SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                        if (SalesTaxPID > 0)//Tax Calculation
                            taxAmount = (TaxRate / 100) * list_price;
                        taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    createRowPrice(parent, (!SalesTaxDesc.isEmpty()) ? "Sales Tax" + " - " + SalesTaxDesc : "Sales Tax", ESMUtils.formatPrice(taxAmount + ""));
                    list_price += taxAmount;
                }
                    if (IsRoundESMFinalPrice == 1)
                        list_price = Math.round(list_price);
                    createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(list_price + ""));
                    jsonObjectData.put("prop_amount", ESMUtils.formatPrice(list_price + ""));
            }
        }
        catch (Exception ex)
        {

        }
        // Always 0 on the cash path and on any exception; the financing paths return their own
        // price earlier.
        return 0;
    }


    /**
     * Overridden prices are shown as given, with no tax, rebate or rounding applied.
     */
    private float setOverridedPriceDetails(TableLayout parent, float overridedFinancePrice, float overridedCashDiscount, float overridedCashPrice,float list_price, float discounts, float financing_cost, JSONObject jsonObjectData, String optionId, String package_name)
    {
        float lGet = 0;
        int DispCashFin;
        try{
            if (isFinanceApplicable_ != 1) {
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(overridedCashPrice + ""), 0);
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedCashPrice + ""));
                return lGet;
            }
            // listPrice is computed but not used below.
            float listPrice = ESMUtils.formatPriceRound((list_price / (1 - ((financing_cost / 100)))) + "");

            DispCashFin = ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID);
        }catch (Exception s) {
            lGet = 0.0F;
            return lGet;
        }
        try{
            if (DispCashFin == 0)
            {
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(overridedCashPrice + ""));
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedCashPrice + ""));
            }
            else if ((DispCashFin == 1))
            {
                // Without discounts the financed row uses the four-argument createRowPrice form,
                // as the first price row.
                if(discounts == 0) {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""),0);
                }else
                {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""));
                }
                createRowPrice(parent, "Cash Discount", "-"+ESMUtils.formatPrice(overridedCashDiscount+""));
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(overridedCashPrice+""));
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedFinancePrice + ""));
            }
            else if ((DispCashFin == 2))
            {
                if(discounts == 0) {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""),0);
                }else
                {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""));
                }
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedFinancePrice + ""));
            }
        }catch (Exception s) {
        }
        lGet = overridedFinancePrice;
        return lGet;
    }

    private float calculateDiscount(final TableLayout tblPricetagExpnd, JSONObject jsonObjectData, float listprice, final String optionId, final String package_name) {
        // Entries need IsDeclined, DiscDesc, PropDiscID, DiscAmount and DiscType; a missing key
        // stops the loop through an exception.
        JSONArray declinedArray = jsonObjectData.getJSONArray("Discounts");
        float totalDiscount = 0;
        for (int di = 0; di < declinedArray.length(); di++) {

            final TableRow feature_row = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);

            final TextViewDrawer tvLabel = (TextViewDrawer) feature_row.findViewById(R.id.tvExpandPriceLabel);
            TextViewDrawer tvAmount = (TextViewDrawer) feature_row.findViewById(R.id.tvExpandPriceAmount);
            TextViewDrawer tvDeclinedLabel = (TextViewDrawer) feature_row.findViewById(R.id.tvExpandDeclinedLabel);
            ImageView close_img = (ImageView) feature_row.findViewById(R.id.imgExpandPriceClose);
            ImageView edit_img = (ImageView) feature_row.findViewById(R.id.imgExpandPriceEdit);

            close_img.setVisibility(View.VISIBLE);
            final String isDeclined = declinedArray.getJSONObject(di).getString("IsDeclined");
            // The edit icon is only made visible for active discounts; accepted proposals hide
            // both icons.
            if (isDeclined.equalsIgnoreCase("0"))
                edit_img.setVisibility(View.VISIBLE);
            if(IsAccept ==  1)
            {
                close_img.setVisibility(View.INVISIBLE);
                edit_img.setVisibility(View.INVISIBLE);
            }
            final String disc_name = declinedArray.getJSONObject(di).getString("DiscDesc");
            final String disc_id = declinedArray.getJSONObject(di).getString("PropDiscID");
            tvLabel.setText(disc_name);
            float amount = (float) declinedArray.getJSONObject(di).getDouble("DiscAmount");

            String isFixed = "0";
            // The raw stored amount goes to the edit dialog, so a percent discount is edited as
            // its percentage, not the computed money value.
            final float finalAmount_1 = (float) declinedArray.getJSONObject(di).getDouble("DiscAmount");

            if (declinedArray.getJSONObject(di).getString("DiscType").equalsIgnoreCase("fixed")) {
                isFixed = "1";
            } else
                amount = (amount / 100) * listprice;

            tvAmount.setText("-" + ESMUtils.formatPrice(amount + "") + " ");
            tblPricetagExpnd.addView(feature_row);

            // Declined discounts are still listed but not added to the total, and their close icon
            // becomes a plus that re-adds them.
            if (isDeclined.equals("1")) {
                close_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
                tvDeclinedLabel.setVisibility(View.VISIBLE);
            } else {
                totalDiscount += amount;
                close_img.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
                tvDeclinedLabel.setVisibility(View.GONE);
            }
            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Active items open the delete/decline confirmation; declined ones open the
                    // screen with Action "Recart" to restore them.
                    if (isDeclined.equals("0")) {
                        Intent i = new Intent(getApplicationContext(), ESMProposalDeleteDeclineConfirm.class);
                        i.putExtra("optinID", optionId);
                        i.putExtra("pkg", package_name);
                        i.putExtra("mID", disc_id);
                        i.putExtra("ItemName", disc_name);
                        i.putExtra("itemType", "Discount");
                        i.putExtra("matName", "");
                        i.putExtra("isAddOn", "0");
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDecline.class);
                        i.putExtra("optinID", optionId);
                        i.putExtra("pkg", package_name);
                        i.putExtra("mID", disc_id);
                        i.putExtra("ItemName", disc_name);
                        i.putExtra("itemType", "Discount");
                        i.putExtra("matName", "");
                        i.putExtra("Action", "Recart");
                        i.putExtra("isAddOn", "0");
                        startActivity(i);
                    }

                }
            });
            final String finalIsFixed1 = isFixed;
            edit_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("OptionID", optionId);
                    b.putString("ProposalID", proposalID);
                    b.putString("Title", "Edit Discount");
                    b.putString("isFixed", finalIsFixed1);
                    b.putString("Label", disc_name);
                    b.putString("Amount", finalAmount_1 + "");
                    b.putString("primaryID", disc_id);

                    EsmEditDiscRebate esmautoremove = new EsmEditDiscRebate(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, false, b);
                    esmautoremove.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Reload only when the dialog reports success, so canceling leaves the
                            // table as is.
                            if (EsmEditDiscRebate.success == 1) {
                                refresh_state = REFRESH_POSITION.DISCOUNT;
                                loadDataOnObservable();
                            }
                        }
                    });
                    esmautoremove.show();

                }
            });


        }
        return totalDiscount;
    }
}
