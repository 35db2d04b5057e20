package com.britevio.p3phoneapp;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

/**
 * Sales-tax helpers for an invoice, read from the local invoice tables. Every amount is returned
 * at three price levels: the item's own price, the preferred price and the regular price.
 */
public class InvoiceUtls {

    /**
     * Reads the three diagnostic-fee levels for the invoice. When no row matches, the returned
     * bundle is empty, and getFloat on it yields 0 for each fee.
     */
    public static Bundle getDiagnosticFee(Context context,String InvoiceID){
        Bundle bundle=new Bundle();
        String sql="SELECT DiagnosticFee,PrefDiagFee,RegDiagFee FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        SQLiteDatabase db= Utls.getDbObject(context);
        // InvoiceID is passed as a bound argument rather than joined into the SQL.
        Cursor cur = db.rawQuery(sql,new String[]{String.valueOf(InvoiceID)});
        if(cur!=null && cur.moveToFirst()){
            bundle.putFloat("DiagnosticFee",cur.getFloat(cur.getColumnIndex("DiagnosticFee")));
            bundle.putFloat("PrefDiagFee",cur.getFloat(cur.getColumnIndex("PrefDiagFee")));
            bundle.putFloat("RegDiagFee",cur.getFloat(cur.getColumnIndex("RegDiagFee")));
        }
        cur.close();
        return bundle;
    }

    /**
     * Returns tax and taxable totals for the invoice cart, less the coupon discount, plus the
     * diagnostic fee when it is taxable. CouponAmountType must not be null. A coupon bundle
     * without CouponAmount counts as zero.
     */
    public static Bundle calculateSalesTax(Context context,String InvoiceID,String CouponAmountType,Bundle CouponAmountBundle,String CouponCode){

        Bundle dealerSalesTaxSettings=getDealerSalesTaxSettings(context);
        boolean isDisplaySalesTax = dealerSalesTaxSettings.getBoolean("IsDisplaySalesTax",false);
        boolean isSalesTax = dealerSalesTaxSettings.getBoolean("IsSalesTax",false);
        boolean showSaletax = (isDisplaySalesTax && isSalesTax);

        // Tax is computed only when the dealer both charges and displays sales tax. Otherwise the
        // same six keys are returned as zero, so callers can read them without checks.
        if (!showSaletax) {
            Bundle bundle = new Bundle();
            bundle.putFloat("TaxPrice", 0);
            bundle.putFloat("TaxPreffered", 0);
            bundle.putFloat("TaxRegular", 0);

            bundle.putFloat("TaxablePrice", 0);
            bundle.putFloat("TaxablePrefferedPrice", 0);
            bundle.putFloat("TaxableRegularPrice", 0);

            return bundle;
        }

        Bundle bundleTaxData=checkSalesTaxInInvoice(context,InvoiceID);

        String salesTaxCode=bundleTaxData.getString("SalesTaxCode");
        float salesTaxPercentage=bundleTaxData.getFloat("SalesTaxPercentage");

        String STApplicableOnly=bundleTaxData.getString("STApplicableOnly");
        String SalesTaxApplicableFor=bundleTaxData.getString("SalesTaxApplicableFor");

        Log.d("calculateSalesTax","SalesTaxCode = "+salesTaxCode);
        Log.d("calculateSalesTax","SalesTaxApplicableFor = "+SalesTaxApplicableFor);

        // Null values become empty strings so the equals and isEmpty checks below never fail on
        // null. Trimming stops stray spaces from defeating the exact string matches.
        salesTaxCode = salesTaxCode == null ? "" : salesTaxCode.trim();

        STApplicableOnly = STApplicableOnly == null ? "" : STApplicableOnly.trim();

        SalesTaxApplicableFor = SalesTaxApplicableFor == null ? "" : SalesTaxApplicableFor.trim();


        // Either value being empty means no narrowing rule applies, and taxable items are taxed on
        // their full price.
        boolean isSalesTaxCodeOrApplicableForIsEmpty = (salesTaxCode.isEmpty() || STApplicableOnly.isEmpty());

        // "BOTH" turns on tax for both service agreements and diagnostic fees. "SA" covers
        // agreements only and "DIAGFEE" covers the fee only.
        boolean isBoth= SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA");
        boolean isObb= SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE");


        boolean isLaborOnly = false;
        if(
                STApplicableOnly.equals("Labor Only")
                        || STApplicableOnly.equals("Labor After Markup Only")
                        || STApplicableOnly.equals("Labor and Part Cost Only")
                        || STApplicableOnly.equals("Labor and Part After Markup Only")
        ){
            isLaborOnly = true;
        }


        // Each price is multiplied by Quantity in SQL, so every figure below is a line total.
        // Declined or non-taxable rows are never read.
        String sql="SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,"+
                "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, "+
                "IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0 AND IsTaxable != 0";

        SQLiteDatabase db= Utls.getDbObject(context);
        Cursor cur = db.rawQuery(sql,new String[]{String.valueOf(InvoiceID)});

        float TaxPrice=0;
        float TaxPreffered=0;
        float TaxRegular=0;

        float TaxablePrice=0;
        float TaxablePrefferedPrice=0;
        float TaxableRegularPrice=0;

        while(cur.moveToNext()) {
            int TaskIDFK = cur.getInt(cur.getColumnIndex("TaskIDFK"));

            // This is looked up once per cart row, by the row's SystemID.
            boolean isAlreadyApplied1Agreement=hasServiceAgreement(context,cur.getString(cur.getColumnIndex("SystemID")));

            // tax and taxable amount of the item for each price level
            float tax=0;
            float Price=0;
            float Part=0;

            float taxPreferred=0;
            float PreferredPrice=0;
            float PreferredPart=0;

            float taxRegular=0;
            float RegularPrice=0;
            float RegularPart=0;

            // Each figure is rounded before any tax is computed, so tax is always taken on rounded
            // amounts.
            float Preferred_PartPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_PartPrice")));
            float Regular_PartPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_PartPrice")));
            float Preferred_LaborPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_LaborPrice")));
            float Regular_LaborPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_LaborPrice")));

            float Preferred_PartMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_PartMarkupPrice")));
            float Regular_PartMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_PartMarkupPrice")));
            float Preferred_LaborMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_LaborMarkupPrice")));
            float Regular_LaborMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_LaborMarkupPrice")));


            RegularPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("RegularPrice")));
            PreferredPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("PreferredPrice")));

            Price=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Price")));

            // As classifies the cart row. 2 is a service agreement, 5 is an item without a task,
            // and 0 is an ordinary task item.
            int As=0;
            String ItemType = cur.getString(cur.getColumnIndex("ItemType"));
            if(ItemType.equals("Service Agreement")){
                As=2;
            } else if (TaskIDFK == 0) {
                As=5;
            }

            if(As==2){
                //Service Agreement
                if(isBoth){
                    // Tax is rounded per item and per level, then summed. The invoice total is
                    // therefore a sum of rounded item taxes, not a rounded tax on the sum.
                    tax=Utls.roundOffNumberToFloat((Price*salesTaxPercentage)/100);

                    Part=Price;

                    taxPreferred = Utls.roundOffNumberToFloat((PreferredPrice*salesTaxPercentage)/100);

                    PreferredPart=PreferredPrice;

                    taxRegular = Utls.roundOffNumberToFloat((RegularPrice*salesTaxPercentage)/100);

                    RegularPart=RegularPrice;
                }
            } else {

                // The whole price is taxed when the tax code or the applicability rule is empty.
                // It is also taxed in full for items with no task (As 5) when the rule includes
                // labor.
                if (isSalesTaxCodeOrApplicableForIsEmpty || (As == 5 && isLaborOnly)) {

                    tax = Utls.roundOffNumberToFloat((Price * salesTaxPercentage) / 100);

                    Part = Price;

                    taxPreferred = Utls.roundOffNumberToFloat((PreferredPrice * salesTaxPercentage) / 100);

                    PreferredPart = PreferredPrice;

                    taxRegular = Utls.roundOffNumberToFloat((RegularPrice * salesTaxPercentage) / 100);

                    RegularPart = RegularPrice;
                } else if (As == 0 || As == 6) {

                    if(STApplicableOnly.equals("Part Cost Only")){

                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_PartPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((Regular_PartPrice * salesTaxPercentage) / 100);

                        PreferredPart=Preferred_PartPrice;
                        RegularPart=Regular_PartPrice;
                    } else
                    if(STApplicableOnly.equals("Part Cost Only")){

                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_PartPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((Regular_PartPrice * salesTaxPercentage) / 100);

                        PreferredPart=Preferred_PartPrice;
                        RegularPart=Regular_PartPrice;
                    } else
                    if(STApplicableOnly.equals("Labor Only")){

                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_LaborPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((Regular_LaborPrice * salesTaxPercentage) / 100);

                        PreferredPart=Preferred_LaborPrice;
                        RegularPart=Regular_LaborPrice;
                    } else
                    if(STApplicableOnly.equals("Part After Markup Only")){

                        // Markup is added before tax is computed. For example, a part at 100 with
                        // 25 markup at 8% gives a tax of 10.00 on a taxable 125.
                        Preferred_PartPrice = Preferred_PartPrice + Preferred_PartMarkupPrice;
                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_PartPrice * salesTaxPercentage) / 100);

                        Regular_PartPrice = Regular_PartPrice + Regular_PartMarkupPrice;
                        taxRegular = Utls.roundOffNumberToFloat((Regular_PartPrice * salesTaxPercentage) / 100);

                        PreferredPart=Utls.roundOffNumberToFloat(Preferred_PartPrice);
                        RegularPart=Utls.roundOffNumberToFloat(Regular_PartPrice);

                    } else
                    if(STApplicableOnly.equals("Labor After Markup Only")){

                        // Labor is taxed with its markup added, the same way as parts.
                        Preferred_LaborPrice = Preferred_LaborPrice + Preferred_LaborMarkupPrice;
                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_LaborPrice * salesTaxPercentage) / 100);

                        Regular_LaborPrice = Regular_LaborPrice + Regular_LaborMarkupPrice;
                        taxRegular = Utls.roundOffNumberToFloat((Regular_LaborPrice * salesTaxPercentage) / 100);

                        PreferredPart=Utls.roundOffNumberToFloat(Preferred_LaborPrice);
                        RegularPart=Utls.roundOffNumberToFloat(Regular_LaborPrice);
                    } else if(STApplicableOnly.equals("Labor and Part Cost Only")){

                        // Labor and part cost are summed and taxed together, without markup.
                        Preferred_LaborPrice = Preferred_LaborPrice + Preferred_PartPrice;
                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_LaborPrice * salesTaxPercentage) / 100);

                        Regular_LaborPrice = Regular_LaborPrice + Regular_PartPrice;
                        taxRegular = Utls.roundOffNumberToFloat((Regular_LaborPrice * salesTaxPercentage) / 100);

                        PreferredPart=Utls.roundOffNumberToFloat(Preferred_LaborPrice);
                        RegularPart=Utls.roundOffNumberToFloat(Regular_LaborPrice);

                    } else if(STApplicableOnly.equals("Labor and Part After Markup Only")){

                        // The full preferred and regular prices are used here, since they already
                        // cover labor and parts after markup.
                        taxPreferred = Utls.roundOffNumberToFloat((PreferredPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((RegularPrice * salesTaxPercentage) / 100);

                        PreferredPart=PreferredPrice;
                        RegularPart=RegularPrice;
                    }

                    // tax and taxable amount for the item's own price
                    if(isAlreadyApplied1Agreement && Price == PreferredPrice){
                        tax=taxPreferred;
                        Part=PreferredPart;
                    } else if (Price == RegularPrice) {
                        tax = taxRegular;
                        Part=RegularPart;
                    } else {
                        tax=Utls.roundOffNumberToFloat((Price * salesTaxPercentage) / 100);
                        Part=Price;
                    }

                } else{
                    // Under any other applicability rule, this item is neither taxed nor counted
                    // as taxable.
                    tax=0;
                    taxPreferred=0;
                    taxRegular=0;

                    Part=0;
                    PreferredPart=0;
                    RegularPart=0;

                }
            }
            // An item adds to a level's totals only when its price at that level is non-zero. A
            // zero price contributes neither tax nor a taxable amount.
            if(Price != 0) {
                TaxablePrice += Part;
                TaxPrice += tax;
            }
            if(PreferredPrice != 0) {
                TaxPreffered += taxPreferred;
                TaxablePrefferedPrice += PreferredPart;
            }
            if(RegularPrice != 0) {
                TaxRegular += taxRegular;
                TaxableRegularPrice += RegularPart;
            }
        }
        cur.close();

        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);

        // A fixed coupon takes the same amount off all three levels. Its tax is the coupon amount
        // times the rate, so 15 at 8% removes 1.20 from each tax total.
        if (CouponAmountType.equals("Fixed")) {
            float CouponAmount = CouponAmountBundle.getFloat("CouponAmount");
            CouponAmount = (CouponAmount * salesTaxPercentage) / 100;
            TaxPrice = TaxPrice - Utls.roundOffNumberToFloat(CouponAmount);
            TaxPreffered = TaxPreffered - Utls.roundOffNumberToFloat(CouponAmount);
            TaxRegular = TaxRegular - Utls.roundOffNumberToFloat(CouponAmount);

            TaxablePrice = TaxablePrice - Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            TaxablePrefferedPrice = TaxablePrefferedPrice - Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            TaxableRegularPrice = TaxableRegularPrice - Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));

        } else {
            // For a non-fixed coupon, CouponAmount is a percentage of each coupon total. For
            // example, 10 on a CouponTotalPrice of 200 gives a discount of 20; at 8% tax, 1.60 is
            // taken off TaxPrice and 20 off TaxablePrice.
            float CouponTaxAmount = Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            float CouponTaxTotalPreferredPrice = Utls.roundOffNumberToFloat((CouponTaxAmount * CouponAmountBundle.getFloat("CouponTotalPreferredPrice")) / 100);
            float CouponTaxTotalRegularPrice = Utls.roundOffNumberToFloat((CouponTaxAmount * CouponAmountBundle.getFloat("CouponTotalRegularPrice")) / 100);
            float CouponTaxTotalPrice = Utls.roundOffNumberToFloat((CouponTaxAmount * CouponAmountBundle.getFloat("CouponTotalPrice")) / 100);

            // The coupon's share at each level is taxed at the invoice rate, then rounded when
            // subtracted.
            CouponTaxAmount = (CouponTaxTotalPrice * salesTaxPercentage) / 100;
            float CouponTaxPreferred = (CouponTaxTotalPreferredPrice * salesTaxPercentage) / 100;
            float CouponTaxRegular = (CouponTaxTotalRegularPrice * salesTaxPercentage) / 100;

            TaxPrice = TaxPrice - Utls.roundOffNumberToFloat(CouponTaxAmount);
            TaxPreffered = TaxPreffered - Utls.roundOffNumberToFloat(CouponTaxPreferred);
            TaxRegular = TaxRegular - Utls.roundOffNumberToFloat(CouponTaxRegular);

            TaxablePrice = TaxablePrice - Utls.roundOffNumberToFloat(CouponTaxTotalPrice);
            TaxablePrefferedPrice = TaxablePrefferedPrice - Utls.roundOffNumberToFloat(CouponTaxTotalPreferredPrice);
            TaxableRegularPrice = TaxableRegularPrice - Utls.roundOffNumberToFloat(CouponTaxTotalRegularPrice);
        }

        Bundle dFee=getDiagnosticFee(context,InvoiceID);

        // A result of 1 from IsDiagnosticTaxableOnInvoice always taxes the diagnostic fee. A
        // result of -1 taxes it only when the dealer applies tax to diagnostic fees ("BOTH" or
        // "DIAGFEE"). Any other value leaves the fee untaxed.
        if (
                (isObb && IsDiagnosticTaxableOnInvoice(context, InvoiceID) == -1)
                        || IsDiagnosticTaxableOnInvoice(context, InvoiceID) == 1) {
            // Each fee level is taxed on its own and rounded before it is added to the matching
            // total.
            float taxDiagnosticFee = Utls.roundOffNumberToFloat((dFee.getFloat("DiagnosticFee") * salesTaxPercentage) / 100);
            float taxPrefDiagFee = Utls.roundOffNumberToFloat((dFee.getFloat("PrefDiagFee") * salesTaxPercentage) / 100);
            float taxRegDiagFee = Utls.roundOffNumberToFloat((dFee.getFloat("RegDiagFee") * salesTaxPercentage) / 100);

            Log.d("calculateSalesTax","taxDiagnosticFee = "+taxDiagnosticFee);

            TaxPrice = TaxPrice + taxDiagnosticFee;
            TaxPreffered = TaxPreffered +taxPrefDiagFee;
            TaxRegular =TaxRegular +taxRegDiagFee;

            TaxablePrice = TaxablePrice + Utls.roundOffNumberToFloat(dFee.getFloat("DiagnosticFee"));
            TaxablePrefferedPrice = TaxablePrefferedPrice + Utls.roundOffNumberToFloat(dFee.getFloat("PrefDiagFee"));
            TaxableRegularPrice = TaxableRegularPrice + Utls.roundOffNumberToFloat(dFee.getFloat("RegDiagFee"));
        }


        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);

        Bundle bundle=new Bundle();
        bundle.putFloat("TaxPrice",TaxPrice);
        bundle.putFloat("TaxPreffered",TaxPreffered);
        bundle.putFloat("TaxRegular",TaxRegular);

        bundle.putFloat("TaxablePrice",TaxablePrice);
        bundle.putFloat("TaxablePrefferedPrice",TaxablePrefferedPrice);
        bundle.putFloat("TaxableRegularPrice",TaxableRegularPrice);

        return bundle;
    }

}
