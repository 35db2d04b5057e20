package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object>
{

    String InvoiceID = "";
    Bundle dealerSalesTaxDetails = null;

    String SalesTaxCode = null;
    String STApplicableOnly = null;
    String SalesTaxApplicableFor = null;
    float SalesTaxPercentage = 0.0f;

    String ApplicableFor = null;
    int CouponRepairID = 0;
    int CouponRepairTaskID = 0;
    boolean ApplicableForSA = false;
    boolean ApplicableForDF = false;

    /**
     * Returns the taxable, non-declined sums for one bundle in the fixed order regular, preferred,
     * actual price. Callers read the list by index, so that order must not change.
     */
    private ArrayList<Float> getBundleTaxableAmount(String bundleID){
        ArrayList<Float> priceList = new ArrayList<Float>();
        SQLiteDatabase myDbs = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Declined rows count as zero rather than being filtered out. Each price is multiplied by
        // Quantity before summing.
        Cursor rsBundles = myDbs.rawQuery("SELECT SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price from hvac_inv_invoice_cart WHERE BundleID=? AND IsTaxable = 1", new String[]{String.valueOf(bundleID)});
        // An aggregate query with no GROUP BY always yields one row, so the list normally holds
        // three entries even when the bundle has no taxable rows.
        if(rsBundles.getCount() > 0 && rsBundles.moveToNext()){
            priceList.add(rsBundles.getFloat(rsBundles.getColumnIndex("RegularPrice")));
            priceList.add(rsBundles.getFloat(rsBundles.getColumnIndex("PreferredPrice")));
            priceList.add(rsBundles.getFloat(rsBundles.getColumnIndex("Price")));
        }
        rsBundles.close();
        return priceList;
    }

    /**
     * For each tune-up date of the agreement in ItemServiceAgreementID, inserts the next yearly
     * occurrence under ServiceAgreementID. It returns ServiceAgreementID unchanged.
     */
    public String ServiceAgreementID(String ItemServiceAgreementID,String ServiceAgreementID){
        SQLiteDatabase myDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor rs = myDb.rawQuery("SELECT TuneUpDate,TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates WHERE ServiceAgreementID = ?", new String[]{String.valueOf(ItemServiceAgreementID)});
        // With no tune-up dates nothing is inserted, but the database is still closed below.
        if (rs.getCount() == 0) {
        } else {
            rs.moveToFirst();
            // Loop through all Results
            do {
                // Only the yyyy-MM-dd part of the current date-time is used for the comparison.
                // The full value is stored as the created and edited date.
                String currentDate = InvoiceUtls.getCurrentDateTime();
                String TuneUpDate = rs.getString(rs.getColumnIndex("TuneUpDate"));
                String TuneUpLabel = rs.getString(rs.getColumnIndex("TuneUpLabel"));

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateTuneUp = null;
                Date date = null;
                Log.d("TuneUpDa parsing", TuneUpDate);
                try {
                    date = myFormat.parse(currentDate);
                    dateTuneUp = myFormat.parse(TuneUpDate);
                    Log.d("TuneUp parsing", "" + dateTuneUp );
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.d("TuneUption parsing", "" + dateTuneUp );
                }
                Log.d("TuneUpDate compare to ", "" +dateTuneUp );
                Log.d("currentDate compare to ", "" +date );

                String TuneUp_Month = (String) DateFormat.format("MM", dateTuneUp); // tune-up month
                String TuneUp_Day = (String) DateFormat.format("dd", dateTuneUp);   // tune-up day
                String TuneUp_Year = (String) DateFormat.format("yyyy", dateTuneUp); // tune-up year

                String CurrentMonth = (String) DateFormat.format("MM", date); // current month
                String CurrentDay = (String) DateFormat.format("dd", date);   // current day
                String CurrentYear = (String) DateFormat.format("yyyy", date); // current year

                // the tune-up falls in the current year unless its month and day have already passed
                String TuneUpNewCompleteDate ="";
                if(Integer.parseInt(TuneUp_Month) >= Integer.parseInt(CurrentMonth)){
                    if(Integer.parseInt(TuneUp_Month) == Integer.parseInt(CurrentMonth)){
                        if(Integer.parseInt(TuneUp_Day) >= Integer.parseInt(CurrentDay)){
                            // Month and day pass through parseInt, so the stored date is not
                            // zero-padded. Month 3 day 5 becomes "<year>-3-5".
                            TuneUpNewCompleteDate = Integer.parseInt(CurrentYear) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                            String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                            // Every row gets a fresh random TuneUpID, so calling this twice for
                            // the same agreement inserts duplicate tune-ups.
                            myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                        }else{
                            TuneUpNewCompleteDate = (Integer.parseInt(CurrentYear) + 1) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                            String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                            myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                        }
                    }else{
                        TuneUpNewCompleteDate = Integer.parseInt(CurrentYear) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                        String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                        myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                    }
                }else{
                    TuneUpNewCompleteDate = (Integer.parseInt(CurrentYear)+1) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                    String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                    myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                }
            } while (rs.moveToNext());
        }
        rs.close();
        myDb.close();
        return  ServiceAgreementID;
    }

    // ElementType: 0 = cart item, 1 = cart bundle, 2 = section wise / whole cart, 5 = labor only
    public Bundle getTaxAmounts(int ElementType, String ElementID, Bundle priceList, int dealerSpecific_UseCalculatedPrice, boolean ServiceAgreementValid){
        Log.i("taxAmounts4",""+dealerSpecific_UseCalculatedPrice);
        float SalesTaxAmount = 0.0f;
        float PreferredSalesTaxAmount = 0.0f;
        float RegularSalesTaxAmount = 0.0f;

        // Keys missing from priceList read as 0.0f, so callers only need to supply the price parts
        // that the active rule uses.
        float PreferredPrice = priceList.getFloat("PreferredPrice");
        float RegularPrice = priceList.getFloat("RegularPrice");
        float Price = priceList.getFloat("Price");
        float Preferred_PartPrice = priceList.getFloat("Preferred_PartPrice");
        float Regular_PartPrice = priceList.getFloat("Regular_PartPrice");
        float Preferred_LaborPrice = priceList.getFloat("Preferred_LaborPrice");
        float Regular_LaborPrice = priceList.getFloat("Regular_LaborPrice");
        float Preferred_PartMarkupPrice = priceList.getFloat("Preferred_PartMarkupPrice");
        float Regular_PartMarkupPrice = priceList.getFloat("Regular_PartMarkupPrice");
        float Preferred_LaborMarkupPrice = priceList.getFloat("Preferred_LaborMarkupPrice");
        float Regular_LaborMarkupPrice = priceList.getFloat("Regular_LaborMarkupPrice");

        // Normalises the tax fields to empty strings on the instance itself, so later calls also
        // see "" instead of null.
        SalesTaxCode = (SalesTaxCode != null) ? SalesTaxCode : "";
        STApplicableOnly = (STApplicableOnly != null) ? STApplicableOnly : "";
        SalesTaxApplicableFor = (SalesTaxApplicableFor != null) ? SalesTaxApplicableFor : "";
        // When there is no tax code or no part/labor restriction, the whole price is taxed.
        // Example: Price 200 at 8.25 percent gives 16.5 before rounding.
        boolean CheckSalesTaxApplicable = (SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty());
        // Labor-only elements (type 5) are taxed on their full price whenever the restriction
        // includes labor in any form.
        boolean CheckLaborSalesTax = (ElementType == 5 && (STApplicableOnly.equals("Labor Only") || STApplicableOnly.equals("Labor After Markup Only") || STApplicableOnly.equals("Labor and Part Cost Only") || STApplicableOnly.equals("Labor and Part After Markup Only")));
        boolean isApplicableFor = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor .equals("SA"));

        if(dealerSalesTaxDetails!=null && dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false) && dealerSalesTaxDetails.getBoolean("IsSalesTax", false)){
            // Section and whole-cart totals are checked before the restriction branches. They are
            // taxed only when the tax applies to BOTH or SA; otherwise all three amounts stay
            // zero.
            if(ElementType == 2){ // section wise tax return
                int isDisplaySAPrefOnly = Dealer.getInstance(this).getIsDispSAPrefOnlyInvoice();
                // With this dealer setting only the preferred amount is shown, so the regular tax
                // is forced to zero.
                if(isDisplaySAPrefOnly == 1){ // display service agreement preferred price amount only
                    RegularPrice = 0.0f;
                }
                if(isApplicableFor) {
                    PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((PreferredPrice * SalesTaxPercentage) / 100.0f);
                    RegularSalesTaxAmount = Utls.roundOffNumberToFloat((RegularPrice * SalesTaxPercentage) / 100.0f);
                    SalesTaxAmount = Utls.roundOffNumberToFloat((Price * SalesTaxPercentage) / 100.0f);
                }
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice", SalesTaxAmount);
                planTax.putFloat("TaxPreffered", PreferredSalesTaxAmount);
                planTax.putFloat("TaxRegular", RegularSalesTaxAmount);
                return planTax;
            }else if (CheckSalesTaxApplicable || CheckLaborSalesTax) {
                SalesTaxAmount = Utls.roundOffNumberToFloat((Price * SalesTaxPercentage) / 100.0f);
                PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((PreferredPrice * SalesTaxPercentage) / 100.0f);
                RegularSalesTaxAmount = Utls.roundOffNumberToFloat((RegularPrice * SalesTaxPercentage) / 100.0f);
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice", SalesTaxAmount);
                planTax.putFloat("TaxPreffered", PreferredSalesTaxAmount);
                planTax.putFloat("TaxRegular", RegularSalesTaxAmount);
                return planTax;
            }else if(ElementType == 0) {
                // The rule picks which part and labor components form the taxable base for
                // preferred and regular prices. An unrecognised rule leaves both at zero.
                if(STApplicableOnly!=null) {
                    if (STApplicableOnly.equals("Part Cost Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((Preferred_PartPrice * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat((Regular_PartPrice * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((Preferred_LaborPrice * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat((Regular_LaborPrice * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Part After Markup Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat(((Preferred_PartPrice + Preferred_PartMarkupPrice) * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat(((Regular_PartPrice + Regular_PartMarkupPrice) * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor After Markup Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat(((Preferred_LaborPrice + Preferred_LaborMarkupPrice) * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat(((Regular_LaborPrice + Regular_LaborMarkupPrice) * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor and Part Cost Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat(((Preferred_PartPrice + Preferred_LaborPrice) * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat(((Regular_PartPrice + Regular_LaborPrice) * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor and Part After Markup Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((PreferredPrice * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat((RegularPrice * SalesTaxPercentage) / 100.0f);
                    }
                    // The actual price is taxed like whichever variant it matches, so the three
                    // totals agree when Price equals that variant. Otherwise the full Price is
                    // taxed.
                    if (ServiceAgreementValid && (Price == PreferredPrice)) {
                        SalesTaxAmount = PreferredSalesTaxAmount;
                    } else if (Price == RegularPrice) {
                        SalesTaxAmount = RegularSalesTaxAmount;
                    } else {
                        SalesTaxAmount = Utls.roundOffNumberToFloat((Price * SalesTaxPercentage) / 100.0f);
                    }
                }
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice",SalesTaxAmount);
                planTax.putFloat("TaxPreffered", PreferredSalesTaxAmount);
                planTax.putFloat("TaxRegular", RegularSalesTaxAmount);
                return planTax;
            }else if(ElementType == 1){ // Bundle
                SQLiteDatabase myDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                // This query string is built but never run.
                String CartQuery = "SELECT CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, IsDeclined, DeclinedText FROM hvac_inv_invoice_cart WHERE BundleID='" + ElementID + "' ORDER BY Price DESC";
                // Price columns are already multiplied by Quantity and zeroed for declined rows,
                // so priceList2 carries line totals.
                Cursor rsBundles = myDb.rawQuery("SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID =? AND BundleID = ?", new String[]{String.valueOf(InvoiceID), String.valueOf(ElementID)});
                while (rsBundles.moveToNext()) {
                    String ElementCartID = rsBundles.getString(rsBundles.getColumnIndex("CartID"));
                    String SystemID_ = rsBundles.getString(rsBundles.getColumnIndex("SystemID"));
                    boolean ServiceAgreementValid_ = InvoiceUtls.hasServiceAgreement(this,SystemID_);
                    Bundle priceList2 = new Bundle();
                    // Each component is rounded before the tax is worked out. The sums are rounded
                    // again below, so the bundle tax can differ slightly from taxing the bundle
                    // total once.
                    priceList2.putFloat("RegularPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("RegularPrice"))));
                    priceList2.putFloat("PreferredPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("PreferredPrice"))));
                    priceList2.putFloat("Preferred_PartPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_PartPrice"))));
                    priceList2.putFloat("Regular_PartPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_PartPrice"))));
                    priceList2.putFloat("Preferred_LaborPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_LaborPrice"))));
                    priceList2.putFloat("Regular_LaborPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_LaborPrice"))));
                    priceList2.putFloat("Preferred_PartMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_PartMarkupPrice"))));
                    priceList2.putFloat("Regular_PartMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_PartMarkupPrice"))));
                    priceList2.putFloat("Preferred_LaborMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_LaborMarkupPrice"))));
                    priceList2.putFloat("Regular_LaborMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_LaborMarkupPrice"))));
                    priceList2.putFloat("Price", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Price"))));
                    int dealerSpecific_UseCalculatedPrice_ = rsBundles.getInt(rsBundles.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
                    String IsDeclined_ = rsBundles.getString(rsBundles.getColumnIndex("IsDeclined"));
                    // Only the exact text "1" counts as declined. A null IsDeclined would fail on
                    // length().
                    boolean IsCart_Declined_ = (IsDeclined_.length() == 1 && IsDeclined_.equals("1"));
                    if (!IsCart_Declined_) {
                        Bundle taxAmounts = getTaxAmounts(0, ElementCartID,priceList2,dealerSpecific_UseCalculatedPrice_, ServiceAgreementValid_);
                        SalesTaxAmount += taxAmounts.getFloat("TaxPrice");
                        PreferredSalesTaxAmount += taxAmounts.getFloat("TaxPreffered");
                        RegularSalesTaxAmount += taxAmounts.getFloat("TaxRegular");
                    }
                }
                rsBundles.close();
                myDb.close();
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice",Utls.roundOffNumberToFloat(SalesTaxAmount));
                planTax.putFloat("TaxPreffered", Utls.roundOffNumberToFloat(PreferredSalesTaxAmount));
                planTax.putFloat("TaxRegular", Utls.roundOffNumberToFloat(RegularSalesTaxAmount));
                return planTax;
            } // end main if
        } // end check dealer sale tax enables or not
        Bundle planTax = new Bundle();
        planTax.putFloat("TaxPrice",0.0f);
        planTax.putFloat("TaxPreffered", 0.0f);
        planTax.putFloat("TaxRegular", 0.0f);
        return planTax;
    }

    /**
     * Tells whether the loaded coupon applies to the element. ElementType 0 is a cart item, 1 is a
     * bundle, 2 is the amount due and 3 is the deposit. With no coupon loaded (ApplicableFor null)
     * the answer is always false.
     */
    public boolean isValidCoupon(int ElementType, String CartItemRepairID, String CartItemRepairTaskIDFK, String BundleID){
        boolean IsValidCoupon = false;
        if(ApplicableFor == null){
            IsValidCoupon = false;
            return IsValidCoupon;
        }

        if(ApplicableFor.equals("all")){// All Applicable For
            // For "all" and "cart_total", item and bundle elements always qualify. Section totals
            // qualify only through ApplicableForSA, deposits only through ApplicableForDF.
            if(ElementType == 2 || ElementType == 3){
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        }else
        if(ApplicableFor.equals("cart_total")) { // Cart Total
            if(ElementType == 2 || ElementType == 3){ // Section Wise / Whole Cart
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        }else
        if(ApplicableFor.equals("repair")) { // Repair Applicable For
            String repairID = String.valueOf(CouponRepairID);
            if (ElementType == 0) { // Cartitem
                // For a cart item the repair ID must match exactly as text. CartItemRepairID must
                // not be null here.
                if (CartItemRepairID.equals(repairID)) {
                    IsValidCoupon = true;
                    Log.d("isValidCoupon", "return true");
                }
            } else if (ElementType == 1) { // Bundle
                if (CartItemRepairID != null) {
                    // A bundle holds a comma-separated list of IDs and matches on an exact token.
                    // With "4,12", ID 12 matches but "1" does not. A space after a comma keeps
                    // that token from matching.
                    String CartItemRepairID_array[] = CartItemRepairID.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairID)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }else
        if(ApplicableFor.equals("repair_task")) { // Repair Task Applicable For
            String repairTaskIDFK = String.valueOf(CouponRepairTaskID);
            if(ElementType == 0) { // Cartitem
                if (CartItemRepairTaskIDFK.equals(repairTaskIDFK)) {
                    IsValidCoupon = true;
                }
            }else if(ElementType == 1) { // Bundle
                // The null check is on CartItemRepairID, but the list that gets split is
                // CartItemRepairTaskIDFK.
                if (CartItemRepairID != null) {
                    String CartItemRepairID_array[] = CartItemRepairTaskIDFK.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairTaskIDFK)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }
        return IsValidCoupon;
    }

    /**
     * Same rules as isValidCoupon, branch for branch.
     */
    public boolean isValidCoupon_FIX(int ElementType, String CartItemRepairID, String CartItemRepairTaskIDFK, String BundleID){
        boolean IsValidCoupon = false;
        if(ApplicableFor == null){
            IsValidCoupon = false;
            return IsValidCoupon;
        }

        if(ApplicableFor.equals("all")){// All Applicable For
            if(ElementType == 2 || ElementType == 3){
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        } else
        if(ApplicableFor.equals("cart_total")) { // Cart Total
            if(ElementType == 2 || ElementType == 3){ // Section Wise / Whole Cart
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        } else
        if(ApplicableFor.equals("repair")) { // Repair Applicable For
            String repairID = String.valueOf(CouponRepairID);
            if(ElementType == 0) { // Cartitem
                if (CartItemRepairID.equals(repairID)) {
                    IsValidCoupon = true;
                    Log.d("isValidCoupon", "return true");
                }
            }else if(ElementType == 1) { // Bundle
                if (CartItemRepairID != null) {
                    String CartItemRepairID_array[] = CartItemRepairID.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairID)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }else
        if(ApplicableFor.equals("repair_task")) { // Repair Task Applicable For
            String repairTaskIDFK = String.valueOf(CouponRepairTaskID);
            if(ElementType == 0) { // Cartitem
                if (CartItemRepairTaskIDFK.equals(repairTaskIDFK)) {
                    IsValidCoupon = true;
                }
            }else if(ElementType == 1) { // Bundle
                if (CartItemRepairID != null) {
                    String CartItemRepairID_array[] = CartItemRepairTaskIDFK.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairTaskIDFK)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }
        return IsValidCoupon;
    }

    /**
     * Example: "a, b, ," becomes "a, b". Once the first trailing comma or space is removed, the
     * loop keeps trimming until neither is at the end. An empty string is returned as is.
     */
    public String method(String str) { // strips trailing commas and spaces
        if (str.length() > 0 && (str.charAt(str.length()-1)==',' || str.charAt(str.length()-1)==' ')) {
            str = str.substring(0, str.length()-1);
            for(;;) {
                if (str.length() > 0 && (str.charAt(str.length()-1)==',' || str.charAt(str.length()-1)==' ')) {
                    str = str.substring(0, str.length()-1);
                }else{
                    break;
                }
            }
        }
        return str;
    }

    /**
     * Opens the login screen unless the stored LastLoginDate equals today as unpadded M/D/YYYY,
     * for example month 3 day 7 written as "3/7/<year>". This activity keeps running either way.
     */
    private void checkTodayLogin(){
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        // Reads the config cursor without moving it. This relies on getConfig returning it already
        // positioned on a row.
        Cursor configRow = mDbHelper.getConfig();
        String LastLoginDate = configRow.getString(configRow.getColumnIndex("LastLoginDate"));
        configRow.close();
        mDbHelper.close();
        boolean isValid = false;
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so it is shifted to 1-12 to match the stored format.
        month++;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        isValid = LastLoginDate.equals(month + "/" + day + "/" + year);
        if(!isValid){
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }
}
