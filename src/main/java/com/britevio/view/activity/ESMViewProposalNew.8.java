package com.britevio.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TableLayout;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.interfaces.SimpleCallback;

/**
 * Pricing screen for a proposal. The setPrice* methods overwrite list_price and the other price
 * fields in place and add rows to the passed table, so each should run once per table. A second
 * call would gross up the financing cost again.
 */
public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

    int is_finance_applicable, financeType;
    float cashPrice, financedPrice, financing_cost;
    private float list_price;
    private float sales_price;
    float subTotal = 0, taxAmount = 0, TaxRate = 0;
    float costOfFinancing = 0;
    String SalesTaxDesc = "";
    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;

    /**
     * Fills tbl_price for proposals without sales tax. Financed proposals gross up list_price by
     * the financing cost, then derive the financed and cash prices. Cash proposals show the list
     * price less rebates and discounts.
     */
    private void setPriceDetails(TableLayout tbl_price) {
        try {

            // A total of zero picks the "no rebate" layout. The rebate and discount amounts used
            // in the maths are read separately, from the table.
            float totalRebate = getRebateDiscountTotal();


            if (is_finance_applicable == 1) {//financed
                // Newer proposal versions let checkIsDisplayCashDiscInProposal pick the rows.
                // Older ones always show financed, cash discount and cash price.
                if (ESMUtils.IsVersionNumberNew(this, getProposalID())) {
                    if (financeType == 1) {//amount
                        list_price += financing_cost;
                    } else {//percentage
                        // Grosses up so the percentage of the new price equals the added amount.
                        // Example: 1000 at 5% gives 1052.63, and 5% of that is 52.63, leaving 1000
                        // as the cash price. financing_cost must stay below 100 or the divisor
                        // reaches zero or goes negative.
                        list_price = list_price / (1f - financing_cost / 100f);
                    }

                    // Rounds to cents before any row or later sum uses the value, so the displayed
                    // and stored prices agree.
                    list_price = ESMUtils.formatPriceRound("" + list_price);

                    float rebateAmount = getDataRebate(tbl_price, true);
                    float discountAmount = getDataDiscount(tbl_price, true);
                    // 1 shows financed price, cash discount and cash price. 2 shows the financed
                    // price only. 0 shows the cash price only.
                    int financeCashApplyFlag = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());

                    if (totalRebate == 0) {//no rebate

                        if (IsRoundESMFinalPrice == 1)
                            list_price = Math.round(list_price);

                        if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2)
                            createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");

                        sales_price = financedPrice = list_price;

                        // Type 1 is a flat amount. Otherwise it is a percentage of the grossed-up
                        // price, which gives back the pre-gross-up amount. Example: 5% of 1052.63
                        // is 52.63.
                        float financingCost = financeType == 1 ? financing_cost : sales_price * (financing_cost / 100f);
                        costOfFinancing = ESMUtils.formatPriceRound("" + financingCost);

                        if (IsRoundESMFinalPrice == 1)
                            costOfFinancing = Math.round(costOfFinancing);

                        // Uses the already rounded cost, so cash price plus cash discount equals
                        // the financed price shown.
                        cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing));

                        if (IsRoundESMFinalPrice == 1)
                            cashPrice = Math.round(cashPrice);

                        if (financeCashApplyFlag == 1) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        } else if (financeCashApplyFlag == 0) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        }
                    } else {//already used rebate
                        // The financed price is after rebates and discounts. list_price itself
                        // stays grossed up for the List Price row.
                        float finalPriceAfterRebateAndDiscount = list_price - (rebateAmount + discountAmount);

                        float fCost = 0;
                        if (financeCashApplyFlag != 0) {
                            financedPrice = finalPriceAfterRebateAndDiscount;
                            sales_price = finalPriceAfterRebateAndDiscount;
                            // From version 906 the percentage applies to the price after rebates
                            // and discounts. Earlier versions apply it to the list price less the
                            // rebate only, without the discount.
                            if (ESMUtils.IsVersionNumberIs_906_Above(this, getProposalID())) {
                                if (financeType == 1) {
                                    fCost = financing_cost;
                                } else {
                                    fCost = (financing_cost / 100f) * finalPriceAfterRebateAndDiscount;
                                }
                            } else {
                                if (financeType == 1) {
                                    fCost = financing_cost;
                                } else {
                                    fCost = (financing_cost / 100f) * (list_price - rebateAmount);
                                }
                            }
                            costOfFinancing = ESMUtils.formatPriceRound("" + fCost);
                            cashPrice = ESMUtils.formatPriceRound("" + (finalPriceAfterRebateAndDiscount - costOfFinancing));
                            // Inserted at index 0 so it sits above the Financed and Cash rows
                            // appended below.
                            createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                        } else {
                            financedPrice = finalPriceAfterRebateAndDiscount;
                            sales_price = finalPriceAfterRebateAndDiscount;

                            float fCost1 = 0;
                            float fCost2 = 0;

                            if (ESMUtils.IsVersionNumberIs_906_Above(this, getProposalID())) {
                                if (financeType == 1) {
                                    fCost1 = financing_cost;
                                } else {
                                    fCost1 = (financing_cost / 100f) * finalPriceAfterRebateAndDiscount;
                                }

                            } else {
                                if (financeType == 1) {
                                    fCost1 = financing_cost;
                                } else {
                                    // Older versions here take the percentage of the full
                                    // grossed-up list price, before any rebate.
                                    fCost1 = (financing_cost / 100f) * list_price;
                                }
                            }
                            fCost2 = ESMUtils.formatPriceRound("" + fCost1);

                            // fCost2 is kept equal to costOfFinancing, so the List Price row and
                            // the Cash Discount row use the same rounded figure.
                            if (IsRoundESMFinalPrice == 1) {
                                costOfFinancing = Math.round(fCost2);
                                fCost2 = costOfFinancing;
                            } else {
                                costOfFinancing = fCost2;
                            }

                            // Here the List Price row shows the price without financing, and the
                            // cash price is that amount less rebates and discounts.
                            float result = list_price - fCost2;
                            result = ESMUtils.formatPriceRound("" + result);

                            if (IsRoundESMFinalPrice == 1) {
                                result = Math.round(result);
                            }
                            createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + result), "");
                            // Not rounded again. result is already rounded, but rebate and
                            // discount amounts may carry cents.
                            cashPrice = result - (rebateAmount + discountAmount);
                        }

                        if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2) {
                            // Rounds only the displayed financed figure. financedPrice and
                            // sales_price keep the unrounded value set above.
                            if (IsRoundESMFinalPrice == 1)
                                finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");
                        }

                        if (financeCashApplyFlag == 1) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        } else if (financeCashApplyFlag == 0) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        }
                    }
                } else {//older proposal versions always show financed and cash rows
                    if (financeType == 1) {//amount
                        list_price += financing_cost;
                    } else {//percentage
                        list_price = list_price / (1f - financing_cost / 100f);
                    }

                    list_price = ESMUtils.formatPriceRound("" + list_price);

                    float rebateAmount = getDataRebate(tbl_price, true);
                    float discountAmount = getDataDiscount(tbl_price, true);

                    if (totalRebate == 0) {//no rebate

                        if (IsRoundESMFinalPrice == 1)
                            list_price = Math.round(list_price);

                        // Index 0 puts the financed price first. The cash rows are appended after
                        // it.
                        createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");

                        sales_price = financedPrice = list_price;

                        float cashDiscount = ESMUtils.formatPriceRound("" + (financeType == 1 ? financing_cost : sales_price * (financing_cost / 100f)));
                        float finalCashPrice = ESMUtils.formatPriceRound("" + (list_price - cashDiscount));

                        if (IsRoundESMFinalPrice == 1) {
                            cashDiscount = Math.round(cashDiscount);
                            finalCashPrice = Math.round(finalCashPrice);
                        }

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + cashDiscount), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + finalCashPrice), "");
                        cashPrice = finalCashPrice;
                    } else {//already used rebate
                        // Inserted first because the financed and cash rows below are appended.
                        createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                        float finalPriceAfterRebateAndDiscount = list_price - (rebateAmount + discountAmount);

                        if (IsRoundESMFinalPrice == 1)
                            finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");

                        sales_price = financedPrice = finalPriceAfterRebateAndDiscount;

                        // In older versions the percentage is always taken on the rounded price
                        // after rebates and discounts.
                        float cashDiscount = ESMUtils.formatPriceRound("" + (financeType == 1 ? financing_cost : (financing_cost / 100f) * finalPriceAfterRebateAndDiscount));
                        float finalCashPrice = ESMUtils.formatPriceRound("" + (finalPriceAfterRebateAndDiscount - cashDiscount));

                        if (IsRoundESMFinalPrice == 1) {
                            cashDiscount = Math.round(cashDiscount);
                            finalCashPrice = Math.round(finalCashPrice);
                        }

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + cashDiscount), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + finalCashPrice), "");
                        cashPrice = finalCashPrice;
                    }
                }
            } else {//cash /unfinanced

                // Read even when totalRebate is zero, since getData* may add its rows to the
                // table.
                float rebateAmount = getDataRebate(tbl_price, true);
                float discountAmount = getDataDiscount(tbl_price, true);

                if (totalRebate == 0) {//no rebate/discount applied
                    if (IsRoundESMFinalPrice == 1)
                        list_price = Math.round(list_price);

                    createTableRowPrice(tbl_price, 0, "Cash Price", ESMUtils.formatPrice("" + list_price), "");
                    cashPrice = list_price;
                } else {//already used rebate
                    createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                    // Example: 5000 list with a 300 rebate and a 200 discount gives a 4500 cash
                    // price.
                    cashPrice = list_price - (rebateAmount + discountAmount);

                    if (IsRoundESMFinalPrice == 1)
                        cashPrice = Math.round(cashPrice);

                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                }
            }

            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Variant for financed proposals with sales tax. Tax is worked out on the grossed-up price, or
     * on the price after rebates and discounts, before the cash discount is taken. When cash rows
     * are hidden (flag 0) or the proposal is cash, the tax is added to the cash price instead.
     */
    private void setPriceDetailsIfTaxRebateAppliedFinance(TableLayout tbl_price) {

        try {

            float totalRebate = getRebateDiscountTotal();

            int financeCashApplyFlag = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());


            // With flag 0 a financed proposal is priced like a cash one, so the grossed-up
            // financing cost never enters the table.
            if (is_finance_applicable == 1 && financeCashApplyFlag != 0) {

                if (financeType == 1) {
                    list_price += financing_cost;
                } else {
                    list_price = list_price / (1f - financing_cost / 100f);
                }

                list_price = ESMUtils.formatPriceRound("" + list_price);

                float rebateAmount = getDataRebate(tbl_price, true);
                float discountAmount = getDataDiscount(tbl_price, true);

                int estimated_sales_tax_pid = 0;

                if (totalRebate == 0) {//no rebate

                    if (IsApplyTaxESM == 1) {

                        createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                        // Tax base is the grossed-up list price, so the financing cost is taxed
                        // too.
                        subTotal = list_price;


                        try {
                            Bundle bundle1 = ESMUtils.getProposalSalesTax(this, getProposalID());
                            estimated_sales_tax_pid = bundle1.getInt("SalesTaxPID");
                            TaxRate = bundle1.getFloat("SalesTaxRate");
                            SalesTaxDesc = bundle1.getString("SalesTaxDesc");

                            // With no tax entry (PID 0 or less), taxAmount keeps its current field
                            // value, which starts at 0.
                            if (estimated_sales_tax_pid > 0) {
                                taxAmount = subTotal * (TaxRate / 100);
                            }

                            // Rounded to cents before it is shown and added. Example: 1052.63 at
                            // 8.25% gives 86.84.
                            taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String SalesTax = "Sales Tax";
                        // SalesTaxDesc comes from the bundle. If the key is absent getString gives
                        // null and this line throws, which the outer catch swallows.
                        if (!SalesTaxDesc.isEmpty()) {
                            SalesTax = SalesTax + " - " + SalesTaxDesc;
                        }

                        // Shown with a plain "$" prefix rather than formatPrice, so the value
                        // appears in float string form.
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTax, "$" + taxAmount, "");

                        // The financed price includes tax, so the cash discount below is also a
                        // share of the taxed price.
                        list_price = list_price + taxAmount;
                    }

                    if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2) {

                        if (IsRoundESMFinalPrice == 1)
                            list_price = Math.round(list_price);

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + list_price), "");
                    }

                    sales_price = financedPrice = list_price;

                    float financingCost = financeType == 1 ? financing_cost : sales_price * (financing_cost / 100f);
                    costOfFinancing = ESMUtils.formatPriceRound("" + financingCost);

                    if (IsRoundESMFinalPrice == 1)
                        costOfFinancing = Math.round(costOfFinancing);

                    cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing));

                    if (IsRoundESMFinalPrice == 1)
                        cashPrice = Math.round(cashPrice);

                    if (financeCashApplyFlag == 1) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    } else if (financeCashApplyFlag == 0) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    }

                } else {//already used rebate

                    float finalPriceAfterRebateAndDiscount = 0f;

                    finalPriceAfterRebateAndDiscount = list_price - (rebateAmount + discountAmount);

                    //subTotal
                    subTotal = finalPriceAfterRebateAndDiscount;

                    if (IsApplyTaxESM == 1) {
                        // Sub Total goes directly after the rebate and discount rows already in
                        // the table. List Price is inserted at the top later.
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");


                        try {
                            Bundle bundle1 = ESMUtils.getProposalSalesTax(this, getProposalID());
                            estimated_sales_tax_pid = bundle1.getInt("SalesTaxPID");
                            TaxRate = bundle1.getFloat("SalesTaxRate");
                            SalesTaxDesc = bundle1.getString("SalesTaxDesc");

                            if (estimated_sales_tax_pid > 0) {
                                taxAmount = finalPriceAfterRebateAndDiscount * (TaxRate / 100);
                            }

                            taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String SalesTax = "Sales Tax";
                        if (!SalesTaxDesc.isEmpty()) {
                            SalesTax = SalesTax + " - " + SalesTaxDesc;
                        }

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTax, "$" + taxAmount, "");


                        // Tax is taxed on the price after rebates and discounts, then the
                        // financing percentage applies to the taxed total.
                        finalPriceAfterRebateAndDiscount = finalPriceAfterRebateAndDiscount + taxAmount;
                    }

                    if (IsRoundESMFinalPrice == 1)
                        finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);


                    sales_price = financedPrice = finalPriceAfterRebateAndDiscount;

                    float fCost2 = 0;

                    float fCost = financeType == 1 ? financing_cost : (financing_cost / 100f) * finalPriceAfterRebateAndDiscount;
                    fCost2 = ESMUtils.formatPriceRound("" + fCost);

                    if (IsRoundESMFinalPrice == 1) {
                        costOfFinancing = Math.round(fCost2);
                        fCost2 = costOfFinancing;
                    } else {
                        costOfFinancing = fCost2;
                    }

                    cashPrice = ESMUtils.formatPriceRound("" + (finalPriceAfterRebateAndDiscount - costOfFinancing));
                    if (IsRoundESMFinalPrice == 1) {
                        cashPrice = Math.round(cashPrice);
                    }

                    // Added only now so it lands at index 0, above the Sub Total and tax rows
                    // appended earlier.
                    createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                    if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2) {
                        if (IsRoundESMFinalPrice == 1) {
                            finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);
                        }
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");
                    }


                    if (financeCashApplyFlag == 1) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    } else if (financeCashApplyFlag == 0) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    }

                }
            } else {//unfinanced or no cash discount display

                float rebateAmount = getDataRebate(tbl_price, true);
                float discountAmount = getDataDiscount(tbl_price, true);

                // Unlike the branches above, this checks the amounts read from the table, not
                // getRebateDiscountTotal.
                float fiNetPrice = rebateAmount + discountAmount;

                if (fiNetPrice == 0) {//no rebate/discount applied
                    cashPrice = list_price;
                } else {//already used rebate
                    createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                    cashPrice = list_price - fiNetPrice;
                }

                // Rounded to cents before use as the tax base, so Sub Total and the tax row match.
                cashPrice = ESMUtils.formatPriceRound("" + cashPrice);
                subTotal = cashPrice;

                if (IsApplyTaxESM == 1) {
                    // Without rebates no List Price row exists yet, so one is put at the top to
                    // show what the tax is on.
                    if (fiNetPrice == 0) {
                        createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                    } else {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + cashPrice), "");
                    }


                    try {
                        Bundle bundle1 = ESMUtils.getProposalSalesTax(this, getProposalID());
                        int estimated_sales_tax_pid = bundle1.getInt("SalesTaxPID");
                        TaxRate = bundle1.getFloat("SalesTaxRate");
                        SalesTaxDesc = bundle1.getString("SalesTaxDesc");

                        if (estimated_sales_tax_pid > 0) {
                            taxAmount = cashPrice * (TaxRate / 100);
                        }

                        taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String str = "Sales Tax";
                    if (!SalesTaxDesc.isEmpty()) {
                        str = str + " - " + SalesTaxDesc;
                    }

                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), str, "$" + taxAmount, "");

                    // Example: 4500 sub total at 8% adds 360, giving a 4860 cash price.
                    cashPrice = cashPrice + taxAmount;
                }

                if (IsRoundESMFinalPrice == 1)
                    cashPrice = Math.round(cashPrice);


                createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
            }

            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Variant that takes rebates, discounts and tax off the base price before financing is added.
     * The financing gross-up therefore covers the taxed amount. getData* is called with false
     * here, unlike the other variants.
     */
    private void setPriceDetailsIfTaxRebateAppliedCash(TableLayout tbl_price) {
        float rebateAmount = 0, discountAmount = 0;

        float totalRebate = getRebateDiscountTotal();

        if (IsApplyTaxESM == 1 || totalRebate > 0) {
            rebateAmount = getDataRebate(tbl_price, false);
            discountAmount = getDataDiscount(tbl_price, false);

            //subTotal
            subTotal = list_price;
            list_price = subTotal - (rebateAmount + discountAmount);


            try {
                Bundle bundle = ESMUtils.getProposalSalesTax(this, getProposalID());
                int estimated_sales_tax_pid = bundle.getInt("SalesTaxPID");
                TaxRate = bundle.getFloat("SalesTaxRate");
                SalesTaxDesc = bundle.getString("SalesTaxDesc");

                if (estimated_sales_tax_pid > 0) {
                    taxAmount = list_price * (TaxRate / 100);
                }

                taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                list_price = list_price + taxAmount;

                // Rounding happens inside the try, so it is skipped if reading the tax bundle
                // throws.
                if (IsRoundESMFinalPrice == 1) {
                    list_price = Math.round(list_price);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        try {
            //financed
            if (is_finance_applicable == 1) {

                // Gross-up applies to the net taxed price. Example: 4860 at 5% gives 5115.79.
                if (financeType == 1) {
                    list_price += financing_cost;
                } else {
                    list_price = list_price / (1f - financing_cost / 100f);
                }
                list_price = ESMUtils.formatPriceRound("" + list_price);

                int financeCashApplyFlag = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());

                if (IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);


                // Inserted at index 0 so it sits above any rows already in the table.
                if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2)
                    createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");

                sales_price = financedPrice = list_price;

                float financingCost = financeType == 1 ? financing_cost : (sales_price * (financing_cost / 100f));
                costOfFinancing = ESMUtils.formatPriceRound("" + financingCost);

                if (IsRoundESMFinalPrice == 1)
                    costOfFinancing = Math.round(costOfFinancing);

                cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing));

                if (IsRoundESMFinalPrice == 1)
                    cashPrice = Math.round(cashPrice);

                if (financeCashApplyFlag == 1) {
                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                } else if (financeCashApplyFlag == 0) {
                    // With tax or rebates present this variant adds no Cash Price row. Only
                    // cashPrice is updated.
                    if (IsApplyTaxESM == 0 && totalRebate == 0) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    }
                }

            } else {//cash /unfinanced

                if (IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);

                // Same rule for cash proposals: the row appears only when neither tax nor rebates
                // apply, but cashPrice is always set.
                if (IsApplyTaxESM == 0 && totalRebate == 0) {
                    createTableRowPrice(tbl_price, 0, "Cash Price", ESMUtils.formatPrice("" + list_price), "");
                }
                cashPrice = list_price;
            }

            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
