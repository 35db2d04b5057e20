package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import java.util.Arrays;

/**
 * Fragment that shows an invoice and works out its sales tax, monthly finance amount and coupon
 * eligibility. The sales tax settings in the fields below are read by getTaxAmounts. Null settings
 * are treated as empty there.
 */
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    FragmentInvoiceViewBinding binding;
    String invoiceId;
    String customerId;
    String SalesTaxCode = null;
    String SalesTaxApplicableFor;
    String STApplicableOnly = null;
    float SalesTaxPercentage = 0;

    String ApplicableFor = null;
    boolean ApplicableForSA = false;
    boolean ApplicableForDF = false;

    Bundle dealerSalesTaxDetails = null;

    // Available Coupons
    int CouponRepairID;
    int CouponRepairTaskID;


    private void setSASignatureVisibility(int visibility) {
        binding.includeSaSign.clSaSign.setVisibility(visibility);
    }

    /**
     * b_Mode = 0 : Bundle Price, 1 : Cart Price, 2: Service Agreement Price, 3 : Deferred Financing Price
     **/
    public Bundle getTaxAmounts(int b_Mode, String itemID, Bundle bDetailsBundle, int isSABundleAvailable, boolean isServiceAgreement) {

        Log.i("taxAmounts4", "" + isSABundleAvailable);

        float tax = 0, taxPreferred = 0, taxRegular = 0;
        float totalPrice = bDetailsBundle.getFloat("Price");
        float totalPricePreffered = bDetailsBundle.getFloat("RegularPrice");
        float totalPriceRegular = bDetailsBundle.getFloat("PreferredPrice");

        float P_BundlePreferred_PartPrice = bDetailsBundle.getFloat("Preferred_PartPrice");
        float P_BundleRegular_PartPrice = bDetailsBundle.getFloat("Regular_PartPrice");
        float P_BundlePreferred_LaborPrice = bDetailsBundle.getFloat("Preferred_LaborPrice");
        float P_BundleRegular_LaborPrice = bDetailsBundle.getFloat("Regular_LaborPrice");
        float P_BundlePreferred_PartMarkupPrice = bDetailsBundle.getFloat("Preferred_PartMarkupPrice");
        float P_BundleRegular_PartMarkupPrice = bDetailsBundle.getFloat("Regular_PartMarkupPrice");
        float P_BundlePreferred_LaborMarkupPrice = bDetailsBundle.getFloat("Preferred_LaborMarkupPrice");
        float P_BundleRegular_LaborMarkupPrice = bDetailsBundle.getFloat("Regular_LaborMarkupPrice");


        // Null settings become "" so the isEmpty and equals calls below cannot throw on them.
        SalesTaxCode = SalesTaxCode == null ? "" : SalesTaxCode;
        STApplicableOnly = STApplicableOnly == null ? "" : STApplicableOnly;
        SalesTaxApplicableFor = SalesTaxApplicableFor == null ? "" : SalesTaxApplicableFor;

        // If "SalesTaxCode" or "STApplicableOnly" is empty
        boolean isSalesTaxesEmpty = (SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty());
        // Only mode 5 can be labor-only. For the listed labor types it takes the full-price branch
        // below. For any other type, mode 5 falls through to the zero result.
        boolean isLaborOnly = (b_Mode == 5) && (STApplicableOnly.equals("Labor Only") || STApplicableOnly.equals("Labor After Markup Only") || STApplicableOnly.equals("Labor and Part Cost Only") || STApplicableOnly.equals("Labor and Part After Markup Only"));

        boolean isSABF = SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA");

        if (dealerSalesTaxDetails != null && dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false)) {

            if (dealerSalesTaxDetails.getBoolean("IsSalesTax", false)) {

                // Service Agreement mode returns here, before the applicable-only breakdown, so
                // STApplicableOnly never affects it. Tax is charged only when
                // SalesTaxApplicableFor is BOTH or SA; otherwise all three values are 0.
                if (b_Mode == 2) { // Service Agreement Amount
                    int dispSAPrefOnly = Dealer.getInstance(getContext()).getIsDispSAPrefOnlyInvoice();
                    // When the dealer shows only the preferred SA price, this tier's price is
                    // zeroed before taxing, so its tax comes out 0.
                    if (dispSAPrefOnly == 1)
                        totalPricePreffered = 0;
                    if (isSABF) {
                        // For example, 150.00 at 8.25% gives 12.375 before rounding with
                        // roundOffNumberToFloat.
                        tax = Utls.roundOffNumberToFloat(totalPrice * SalesTaxPercentage / 100);
                        taxPreferred = Utls.roundOffNumberToFloat(totalPriceRegular * SalesTaxPercentage / 100);
                        taxRegular = Utls.roundOffNumberToFloat(totalPricePreffered * SalesTaxPercentage / 100);
                    }
                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", tax);
                    bReturn.putFloat("TaxPreffered", taxPreferred);
                    bReturn.putFloat("TaxRegular", taxRegular);
                    return bReturn;
                }

                // Tax on the full prices
                if (isSalesTaxesEmpty || isLaborOnly) {
                    tax = Utls.roundOffNumberToFloat(totalPrice * SalesTaxPercentage / 100);
                    taxPreferred = Utls.roundOffNumberToFloat(totalPriceRegular * SalesTaxPercentage / 100);
                    taxRegular = Utls.roundOffNumberToFloat(totalPricePreffered * SalesTaxPercentage / 100);

                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", tax);
                    bReturn.putFloat("TaxPreffered", taxPreferred);
                    bReturn.putFloat("TaxRegular", taxRegular);
                    return bReturn;
                }

                // Each tier's tax comes from the components that STApplicableOnly names. An
                // unmatched value leaves both tier taxes at 0. These amounts stay unrounded until
                // they are stored in the result bundle.
                if (b_Mode == 0) { // Bundle Details
                    if (STApplicableOnly != null) {
                        if (STApplicableOnly.equals("Part Cost Only")) {
                            taxPreferred = P_BundlePreferred_PartPrice * SalesTaxPercentage / 100;
                            taxRegular = P_BundleRegular_PartPrice * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor Only")) {
                            taxPreferred = P_BundlePreferred_LaborPrice * SalesTaxPercentage / 100;
                            taxRegular = P_BundleRegular_LaborPrice * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Part After Markup Only")) {
                            taxPreferred = (P_BundlePreferred_PartPrice + P_BundlePreferred_PartMarkupPrice) * SalesTaxPercentage / 100;
                            taxRegular = (P_BundleRegular_PartPrice + P_BundleRegular_PartMarkupPrice) * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor After Markup Only")) {
                            taxPreferred = (P_BundlePreferred_LaborPrice + P_BundlePreferred_LaborMarkupPrice) * SalesTaxPercentage / 100;
                            taxRegular = (P_BundleRegular_LaborPrice + P_BundleRegular_LaborMarkupPrice) * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor and Part Cost Only")) {
                            taxPreferred = (P_BundlePreferred_PartPrice + P_BundlePreferred_LaborPrice) * SalesTaxPercentage / 100;
                            taxRegular = (P_BundleRegular_PartPrice + P_BundleRegular_LaborPrice) * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor and Part After Markup Only")) {
                            taxPreferred = (totalPriceRegular) * SalesTaxPercentage / 100;
                            taxRegular = (totalPricePreffered) * SalesTaxPercentage / 100;
                        }
                    }

                    float totalPrice_ = 0.00f;

                    // When the item price equals one of the tier prices, that tier's already
                    // computed tax is reused, so TaxPrice matches the tier shown. Otherwise the
                    // full price is taxed. For example, a price of 200 that matches neither tier
                    // at 10% gives 20.
                    if (isServiceAgreement == true && totalPrice == totalPriceRegular) {
                        totalPrice_ = taxPreferred;
                    } else if (totalPrice == totalPricePreffered) {
                        totalPrice_ = taxRegular;
                    } else {
                        totalPrice_ = totalPrice * SalesTaxPercentage / 100;
                    }

                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", Utls.roundOffNumberToFloat(totalPrice_));
                    bReturn.putFloat("TaxPreffered", Utls.roundOffNumberToFloat(taxPreferred));
                    bReturn.putFloat("TaxRegular", Utls.roundOffNumberToFloat(taxRegular));
                    return bReturn;
                } else if (b_Mode == 1) { // Cart Item

                    SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    String query = "SELECT CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, IsDeclined, DeclinedText FROM hvac_inv_invoice_cart WHERE BundleID='" + itemID + "' ORDER BY Price DESC";

                    String query2 = "SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity," +
                            "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice," +
                            "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DealerSpecific_UseCalculatedPrice" +
                            " FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND BundleID = ?";
                    // Parameters are bound, so the ids are passed as text. A null invoiceId
                    // becomes the string "null" and matches no rows.
                    Cursor itemRecords = db.rawQuery(query2, new String[]{String.valueOf(invoiceId), String.valueOf(itemID)});


                    float totalPreferredTax = 0.00f;
                    float totalRegularTax = 0.00f;
                    float totalTax = 0.00f;

                    // An empty result leaves all totals at 0.
                    while (itemRecords.moveToNext()) {
                        String itemId = itemRecords.getString(itemRecords.getColumnIndex("CartID"));

                        Bundle CartItemBundle = new Bundle();
                        String SystemID = itemRecords.getString(itemRecords.getColumnIndex("SystemID"));
                        boolean isServiceAgreement1 = InvoiceUtls.hasServiceAgreement(getContext(), SystemID);
                        CartItemBundle.putFloat("RegularPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("RegularPrice"))));
                        CartItemBundle.putFloat("PreferredPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("PreferredPrice"))));

                        CartItemBundle.putFloat("Preferred_PartPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_PartPrice"))));
                        CartItemBundle.putFloat("Regular_PartPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_PartPrice"))));
                        CartItemBundle.putFloat("Preferred_LaborPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_LaborPrice"))));
                        CartItemBundle.putFloat("Regular_LaborPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_LaborPrice"))));
                        CartItemBundle.putFloat("Preferred_PartMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_PartMarkupPrice"))));
                        CartItemBundle.putFloat("Regular_PartMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_PartMarkupPrice"))));
                        CartItemBundle.putFloat("Preferred_LaborMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_LaborMarkupPrice"))));
                        CartItemBundle.putFloat("Regular_LaborMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_LaborMarkupPrice"))));

                        CartItemBundle.putFloat("Price", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Price"))));

                        int dealerSpecificUseCalculatedPrice = itemRecords.getInt(itemRecords.getColumnIndex("DealerSpecific_UseCalculatedPrice"));

                        // A row counts as declined only when the stored text is exactly "1". It is
                        // then skipped entirely, in addition to the zeroed prices from the query.
                        String IsDeclined = itemRecords.getString(itemRecords.getColumnIndex("IsDeclined"));
                        boolean declined = (IsDeclined.length() == 1 && IsDeclined.equals("1"));
                        if (declined)
                            continue;

                        // Each cart row is taxed again in Bundle mode (0), using that row's own
                        // prices and whether its system has a service agreement.
                        // DealerSpecific_UseCalculatedPrice goes into isSABundleAvailable, which
                        // this method only logs.
                        Bundle bundle = getTaxAmounts(0, itemId, CartItemBundle, dealerSpecificUseCalculatedPrice, isServiceAgreement1);
                        // Each row's tax is already rounded before it is added, and the sum is
                        // rounded once more below. The total can therefore differ by a cent from
                        // taxing the summed prices.
                        totalTax += bundle.getFloat("TaxPrice");
                        totalPreferredTax += bundle.getFloat("TaxPreffered");
                        totalRegularTax += bundle.getFloat("TaxRegular");
                    }
                    // The cursor and database are closed only after the loop. An exception inside
                    // the loop leaves them open.
                    itemRecords.close();
                    db.close();
                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", Utls.roundOffNumberToFloat(totalTax));
                    bReturn.putFloat("TaxPreffered", Utls.roundOffNumberToFloat(totalPreferredTax));
                    bReturn.putFloat("TaxRegular", Utls.roundOffNumberToFloat(totalRegularTax));
                    return bReturn;
                }
            }
        }

        // Zeros are returned when dealer details are missing, tax display or IsSalesTax is off, or
        // the mode is not handled above.
        Bundle bReturn = new Bundle();
        bReturn.putFloat("TaxPrice", 0);
        bReturn.putFloat("TaxPreffered", 0);
        bReturn.putFloat("TaxRegular", 0);
        return bReturn;
    }

    /**
     * Returns the formatted monthly payment for the given total. The amount is first grossed up by
     * the dealer's finance cost percentage, then multiplied by the monthly payment factor. For
     * example, a total of 1000 with a cost of 5 and a factor of 0.02 gives 1000 / 0.95 * 0.02 =
     * 21.05. If no invoice row matches, the result is the formatted 0.
     */
    private String calculateFinanceMonthlyAmount(float total) {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT FinanceMthlyPaymtCalc,FinanceDealerCost FROM hvac_inv_invoice_master WHERE CustomerID = ? AND InvoiceID = ?";
        Cursor itemRecords = db.rawQuery(query, new String[]{String.valueOf(customerId), String.valueOf(invoiceId)});
        float totalAmountFinal = 0.00f;
        if (itemRecords.moveToNext()) {
            float FinanceMthlyPaymtCalc = itemRecords.getFloat(itemRecords.getColumnIndex("FinanceMthlyPaymtCalc"));
            float FinanceDealerCost = itemRecords.getFloat(itemRecords.getColumnIndex("FinanceDealerCost"));
            // A FinanceDealerCost of 100 divides by zero, which gives Infinity in float arithmetic
            // instead of throwing.
            totalAmountFinal = total / (1 - FinanceDealerCost / 100) * FinanceMthlyPaymtCalc;
        }
        itemRecords.close();
        db.close();
        return ESMUtils.formatPrice(String.valueOf(totalAmountFinal));
    }


    /**
     * Checks whether the current coupon applies to an item. isIssueTypeValid is 0 for Bundle, 1
     * for Combo, 2 for SA and 3 for DF. With no ApplicableFor set, or an unknown value, the result
     * is false.
     */
    public boolean isValidCoupon_FIX(int isIssueTypeValid, String RepairID, String TaskID, String BundleID) {
        /// isIssueTypeValid 0:Bundle, 1:Combo, 2 : SA, 3 : DF
        if (ApplicableFor == null) return false;

        // "all" and "cart_total" follow the same rule. Bundle and Combo are always valid. SA and
        // DF are valid only when their own flag is set.
        if (ApplicableFor.equals("all")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("cart_total")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("repair")) {
            // Valid when "CouponRepairID" matches "RepairID"
            String CouponRepairID_ = String.valueOf(CouponRepairID);
            // A Bundle holds a single id and must match exactly. For a Combo, the ids are a
            // comma-separated list, and one element must equal the coupon id exactly, so "12" does
            // not match "123".
            if (isIssueTypeValid == 0 && RepairID.equals(CouponRepairID_)) {
                Log.d("isValidCoupon", "return true");
                return true;
            } else if (isIssueTypeValid == 1) {
                if (RepairID != null && Arrays.asList(RepairID.split(",")).contains(CouponRepairID_)) {
                    return true;
                }
            }

        } else if (ApplicableFor.equals("repair_task")) {
            // Valid when "CouponRepairTaskID" matches "TaskID"
            String CouponRepairTaskIDS = String.valueOf(CouponRepairTaskID);
            // The same matching rule applies, but against TaskID and the coupon's repair task id.
            if (isIssueTypeValid == 0 && TaskID.equals(CouponRepairTaskIDS)) {
                return true;
            } else if (isIssueTypeValid == 1) {
                if (RepairID != null && Arrays.asList(TaskID.split(",")).contains(CouponRepairTaskIDS)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the same results as isValidCoupon_FIX for every input. The rules are: 0 is Bundle, 1
     * is Combo, 2 is SA and 3 is DF, and a null or unknown ApplicableFor gives false.
     */
    public boolean isValidCoupon(int isIssueTypeValid, String RepairID, String TaskID, String BundleID) {
        /// isIssueTypeValid 0:Bundle, 1:Combo, 2 : SA, 3 : DF
        if (ApplicableFor == null) return false;

        // For "all" and "cart_total", Bundle and Combo always pass, while SA and DF need
        // ApplicableForSA or ApplicableForDF.
        if (ApplicableFor.equals("all")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("cart_total")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("repair")) {
            // Valid when "CouponRepairID" matches "RepairID"
            String CouponRepairID_ = String.valueOf(CouponRepairID);
            // For a Bundle, this is an exact match on a single id. For a Combo, some element of
            // the comma-separated list must equal the coupon id.
            if (isIssueTypeValid == 0 && RepairID.equals(CouponRepairID_)) {
                Log.d("isValidCoupon", "return true");
                return true;
            } else if (isIssueTypeValid == 1) {
                if (RepairID != null && Arrays.asList(RepairID.split(",")).contains(CouponRepairID_)) {
                    return true;
                }
            }

        } else if (ApplicableFor.equals("repair_task")) {
            // Valid when "CouponRepairTaskID" matches "TaskID"
            String CouponRepairTaskIDS = String.valueOf(CouponRepairTaskID);
            // For a Bundle, this is an exact match on TaskID. For a Combo, some element of the
            // comma-separated TaskID list must equal the coupon task id.
            if (isIssueTypeValid == 0 && TaskID.equals(CouponRepairTaskIDS)) {
                return true;
            } else if (isIssueTypeValid == 1) {
                if (RepairID != null && Arrays.asList(TaskID.split(",")).contains(CouponRepairTaskIDS)) {
                    return true;
                }
            }
        }
        return false;
    }

}
