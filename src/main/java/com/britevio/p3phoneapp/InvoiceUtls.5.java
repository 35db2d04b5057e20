package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class InvoiceUtls {

    public static void serviceAgreementDeleteCallback(Context context, String InvoiceID, String ServiceAgreementID, String SystemID){
        try {
            SQLiteDatabase db =  Utls.getDbObject(context);
            String CustomerID = getCustomerID(context);
            String CurrentDate = getCurrentDate();
            // Non-agreement items of this system lose their agreement link and fall back to the
            // regular price before the agreements are repriced.
            db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0' WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?", new Object[]{SystemID, InvoiceID});

            int SerAgr = 0;
            // Only PeriodTo is checked, so agreements that have not started yet are also counted
            // as active.
            Cursor SATBCursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{String.valueOf(CustomerID), String.valueOf(CurrentDate)});
            if(SATBCursor.moveToFirst()){
                SerAgr = SATBCursor.getInt(SATBCursor.getColumnIndex("Count"));
            }
            SATBCursor.close();

            // Each agreement in the cart is priced by its position after the customer's active agreements
            String whereClause = "ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0";
            // Ordering by CreatedDate fixes which cart agreement gets which position. Changing the
            // order reassigns the price tiers.
            Cursor cursor= db.rawQuery("SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE "+whereClause+" ORDER BY CreatedDate", new String[]{String.valueOf(InvoiceID)});
            if(cursor.moveToFirst()){
                do {
                    // Positions continue after the customer's active agreements. If the customer
                    // holds 2 active agreements, the first cart agreement is priced as number 3
                    // and the next as number 4.
                    SerAgr = SerAgr + 1;

                    String cartId = cursor.getString(cursor.getColumnIndex("CartID"));
                    String servAgrPID = cursor.getString(cursor.getColumnIndex("ServAgrMasterPID"));
                    String rangeCount = String.valueOf(SerAgr);

                    // All four price columns take the same tier price. If no range row covers the
                    // position, each subquery yields NULL and the prices become NULL.
                    db.execSQL("UPDATE hvac_inv_invoice_cart SET RegularPrice = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), PreferredPrice = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), PremiumPrice = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), Price = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), WebSynchFlag = '0' WHERE CartID = ?",
                            new Object[]{servAgrPID, rangeCount, rangeCount, servAgrPID, rangeCount, rangeCount, servAgrPID, rangeCount, rangeCount, servAgrPID, rangeCount, rangeCount, cartId});

                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void serviceAgreementNewDeleteCallback(Context context, String InvoiceID, String ServiceAgreementID, String SystemID, Boolean IsFromRecart){
        try {
            SQLiteDatabase db =  Utls.getDbObject(context);
            String CustomerID = getCustomerID(context);
            String CurrentDate = getCurrentDate();

            int SerAgr = 0;
            Cursor SATBCursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{String.valueOf(CustomerID), String.valueOf(CurrentDate)});
            if(SATBCursor.moveToFirst()){
                SerAgr = SATBCursor.getInt(SATBCursor.getColumnIndex("Count"));
            }
            SATBCursor.close();

            // When the cart is being rebuilt, the non-agreement items keep their current prices
            // and agreement link.
            if(!IsFromRecart){
                // Besides the reset done in the older callback, this also clears the discount flag
                // and the agreement master link.
                db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0',IsDiscApplied = 0,ServAgrMasterPID = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?", new Object[]{SystemID, InvoiceID});
            }

            String sql = "SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate";
            Cursor cursor= db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

            // Each agreement in the cart is priced from the range matching its position after the customer's active agreements
            if(cursor.getCount() > 0){
                // getCount does not move the cursor, so the first moveToNext lands on the first
                // row.
                while(cursor.moveToNext()){
                    String servAgrPID = cursor.getString(cursor.getColumnIndex("ServAgrMasterPID"));
                    String saType = cursor.getString(cursor.getColumnIndex("SAType"));
                    SerAgr = SerAgr + 1;
                    Double annualPrice = 0.0;
                    Double monthPrice = 0.0;
                    String saRangePID = "";

                    // Unlike the older callback, RangeEnd is exclusive here. For example, with a
                    // range of 1 to 3, position 3 matches in serviceAgreementDeleteCallback but
                    // not here.
                    Cursor rangeCursor = db.rawQuery("select * from hvac_inv_service_agreement_range where RangeStart <= "+SerAgr+" and RangeEnd > "+SerAgr+" and ServAgrPID = "+servAgrPID, null);
                    // With no matching range, the cart row gets price 0.0 and an empty SARangePID.
                    if(rangeCursor.moveToNext() && rangeCursor.getCount() > 0) {
                        saRangePID = rangeCursor.getString(rangeCursor.getColumnIndex("ID"));
                        annualPrice = rangeCursor.getDouble(rangeCursor.getColumnIndex("AnnualPrice"));
                        monthPrice = rangeCursor.getDouble(rangeCursor.getColumnIndex("MonthlyPrice"));
                    }
                    rangeCursor.close();

                    String price = "";

                    // Any SAType other than "Annual" is priced monthly.
                    if(saType.equalsIgnoreCase("Annual")){
                        price = annualPrice+"";
                    }else {
                        price = monthPrice+"";
                    }

                    String ssql = "UPDATE hvac_inv_invoice_cart SET " +
                            " RegularPrice = "+price+"," +
                            " PreferredPrice = "+price+"," +
                            " PremiumPrice = "+price+"," +
                            " Price = "+price+"," +
                            " SARangePID = "+saRangePID+"," +
                            " WebSynchFlag = '0'" +
                            " WHERE CartID = ?";
                    db.execSQL(ssql, new Object[]{cursor.getString(cursor.getColumnIndex("CartID"))});

                }
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts only completed years. For example, 2020-05-10 to 2023-05-09 gives 2, and 2023-05-10
     * gives 3.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar firstCal = getCalendar(first);
        Calendar lastCal = getCalendar(last);
        int diff = lastCal.get(Calendar.YEAR) - firstCal.get(Calendar.YEAR);
        if (firstCal.get(Calendar.MONTH) > lastCal.get(Calendar.MONTH) ||
                (firstCal.get(Calendar.MONTH) == lastCal.get(Calendar.MONTH) && firstCal.get(Calendar.DATE) > lastCal.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Locale.US fixes the calendar to Gregorian, whatever the device locale is.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    public static String getSystemID(Context context) {
        String customerID = getCustomerID(context);
        String LocationID = getLocationID(context);
        String SystemID = "";

        SQLiteDatabase db = Utls.getDbObject(context);
        // Only the first matching diagnostic report is used. Without one, the result is "".
        Cursor cursor = db.rawQuery("SELECT SystemID FROM hvac_diag_report WHERE CustomerID = ? AND "+
                "LocationID = ? AND tempStatus != 0", new String[]{String.valueOf(customerID), String.valueOf(LocationID)});

        if(cursor.moveToFirst()){
            SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
        }
        cursor.close();
        return SystemID;
    }

    /**
     * Keyed by SystemID. If one system appears under two names, the name read last wins.
     */
    public static HashMap<String,String> getSystems(Context context, String InvoiceID){

        HashMap<String,String> map = new HashMap<String,String>();

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery("SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{String.valueOf(InvoiceID)});

        if(cursor.moveToFirst()){
            do{
                String systemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String systemName = cursor.getString(cursor.getColumnIndex("SystemName"));
                map.put(systemID,systemName);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * Returns the first non-empty SystemID in the cart, or "" when there is none.
     */
    public static String getSystemID(Context context, String InvoiceID){

        String systemID = "";

        SQLiteDatabase db = Utls.getDbObject(context);
        String sql = "SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE SystemID != '' AND InvoiceID = ? AND SystemID NOT NULL";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

        if(cursor.moveToFirst()){

            systemID = cursor.getString(cursor.getColumnIndex("SystemID"));

        }
        cursor.close();

        return systemID;
    }

    public static boolean hasServiceAgreementForAllItems(Context context, Boolean isForInvoiceCart){
        String invoiceID = getInvoiceID(context);
        return hasServiceAgreementForAllItems(context, invoiceID, isForInvoiceCart);
    }

    /**
     * True only when both the cart systems and the diagnostic-fee system are covered by an
     * agreement.
     */
    public static boolean hasServiceAgreementForAllItems(Context context, String InvoiceID, Boolean isForInvoiceCart){

        boolean executeForSystems;
        boolean executeForDiagFee;

        SQLiteDatabase db = Utls.getDbObject(context);

        // An active agreement at the invoice's service location is the starting answer for both checks
        if(isForInvoiceCart){
            String customerID = getCustomerID(context);
            String CurrentDate = getCurrentDate();
            String serviceLocationID = getServiceLocationID(context, InvoiceID);
            String tableFrom = "hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID ";
            String condition = "tbl1.CustomerID =? AND Date(tbl1.PeriodFrom) <= ? AND Date(tbl1.PeriodTo) >= ? AND tbl2.LocationID = ? AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0";

            Cursor mainCursor = db.rawQuery("SELECT tbl1.ServiceAgreementID FROM "+tableFrom+" WHERE "+condition,
                    new String[]{String.valueOf(customerID), String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(serviceLocationID)});

            // Any active agreement at the location counts here, whichever system it belongs to.
            executeForSystems = mainCursor.getCount() > 0;
            executeForDiagFee = executeForSystems;

            mainCursor.close();
        } else {
            executeForSystems = false;
            executeForDiagFee = false;
        }

        // If the cart has items, the location answer is replaced: every cart system must have its
        // own agreement. An empty cart keeps the location answer.
        Cursor SIcursor = db.rawQuery("SELECT DISTINCT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{String.valueOf(InvoiceID)});
        if(SIcursor.moveToFirst()){
            executeForSystems = true;
            do{
                String systemID = SIcursor.getString(SIcursor.getColumnIndex("SystemID"));
                if(!hasServiceAgreement(context, systemID)) {
                    executeForSystems = false;
                    break;
                }
            }while(SIcursor.moveToNext());
        }
        SIcursor.close();

        Cursor dfcursor = db.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID=?", new String[]{String.valueOf(InvoiceID)});

        if(dfcursor.moveToNext())
        {
            String systemID = dfcursor.getString(dfcursor.getColumnIndex("DiagSystemID"));
            // Without a tested system for the diagnostic fee only the cart items decide
            if(systemID.equals("")){
                dfcursor.close();
                return executeForSystems;
            }
            // An agreement bought in this same cart also counts, because getServiceAgreementID
            // includes cart rows.
            executeForDiagFee = !getServiceAgreementID(context, systemID).isEmpty();
        }
        dfcursor.close();

        boolean isConatainCartItems = isEmptyCart(InvoiceID,db);

        boolean systemsCovered = true;
        // An empty cart never fails the systems check.
        if(!executeForSystems && isConatainCartItems){
            systemsCovered = false;
        }

        // The non-short-circuit & evaluates both sides, but the result equals &&.
        return systemsCovered & executeForDiagFee;
    }

    // Returns true when the invoice has at least one cart row
    public  static boolean isEmptyCart(String InvoiceID,SQLiteDatabase dB){
        boolean isEmpty = false;

        String sql = "select CartID from hvac_inv_invoice_cart where InvoiceID=?";

        Cursor cursor = dB.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

        if(cursor.moveToNext()){
            isEmpty = true;
        }

        cursor.close();

        return isEmpty;
    }

    public static boolean hasServiceAgreement(Context context, String SystemID){
        boolean executeForSystems = false;

        String ServiceAgreementID = getServiceAgreementID(context, SystemID);
        Log.i("ServiceAgreementID","ServiceAgreementID-"+ServiceAgreementID);
        if(ServiceAgreementID.equals("")){
            executeForSystems = false;
        }else{
            executeForSystems = true;
        }
        return executeForSystems;
    }

    /**
     * With no invoice master row, the lookup runs with SystemID "" and normally returns false.
     */
    public static boolean diagFeeHasServiceAgreement(Context context){
        boolean executeForDiagFee = true;
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase db =  Utls.getDbObject(context);

        String DiagnosticFeeSystemId = "";
        Cursor dfcursor = db.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
        if(dfcursor.moveToNext()){
            DiagnosticFeeSystemId = dfcursor.getString(dfcursor.getColumnIndex("DiagSystemID"));
        }
        dfcursor.close();

        String ServiceAgreementID = getServiceAgreementID(context, DiagnosticFeeSystemId);
        if(ServiceAgreementID.equals("")) {
            executeForDiagFee = false;
        }
        return executeForDiagFee;
    }

    /**
     * Combines agreements on file with agreement items in the current invoice cart whose period
     * covers today. The first row of the union is returned.
     */
    public static String getServiceAgreementID(Context context, String SystemID){
        String ServiceAgreementID = "";
        String CurrentDate = getCurrentDate();
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase db =  Utls.getDbObject(context);

        // Date() normalises stored timestamps, so a period ending today still counts.
        String customerServiceAgreementTB = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND " +
                    "SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 ";

        String invoiceCartTB = " UNION SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND " +
                    "SystemID = ? AND ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0";

        String query = customerServiceAgreementTB + invoiceCartTB;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID),
                String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID), String.valueOf(InvoiceID)});
        if(cursor.moveToFirst())
            ServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID")).trim();
        cursor.close();
        return ServiceAgreementID;
    }

    public static Bundle diagnosticFeeDetails(Context context, float DiagnosticFeeRegular, float DiagnosticFeePreferred, String diagnoticFeeLabel){
        Bundle mainBundle = new Bundle();
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase db =  Utls.getDbObject(context);

        Cursor dfcursor = db.rawQuery("SELECT DiagnosticFee,Description,PrefDiagFee FROM hvac_inv_diagnostic_fee", null);
        String description = "Default Diagnostic Fee";
        if(dfcursor.moveToFirst())
        {
            boolean flag = false;
            Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-if");
            do {
                Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-ifdiagnosticFee--"+DiagnosticFeeRegular+"--"+dfcursor.getFloat(dfcursor.getColumnIndex("DiagnosticFee"))+"PrefDiagFee--"+DiagnosticFeePreferred+"--"+dfcursor.getFloat(dfcursor.getColumnIndex("PrefDiagFee"))+"diagnoticFeeLabel--"+diagnoticFeeLabel+"--"+dfcursor.getString(dfcursor.getColumnIndex("Description")));
                Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-do");
                // A fee only matches when regular fee, preferred fee and label are all equal. The
                // float comparison is exact.
                if(dfcursor.getFloat(dfcursor.getColumnIndex("DiagnosticFee")) == DiagnosticFeeRegular && dfcursor.getFloat(dfcursor.getColumnIndex("PrefDiagFee")) == DiagnosticFeePreferred && dfcursor.getString(dfcursor.getColumnIndex("Description")).equals(diagnoticFeeLabel)){
                    Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-do-if");
                    flag = true;
                    description = dfcursor.getString(dfcursor.getColumnIndex("Description"));
                    break;
                }
            }while(dfcursor.moveToNext());

            // No fee entry matches the given values, so the schedule's default fee is applied to the invoice
            if(!flag) {
                Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-if(!flag)");
                // The default comes from the invoice's schedule, and the master row is rewritten
                // with its rounded values.
                mainBundle = getDefaultDiagnosticFeeBundle(context, getScheduleID(context, InvoiceID));
                DiagnosticFeePreferred = mainBundle.getFloat("PrefDiagFee");
                DiagnosticFeeRegular = mainBundle.getFloat("RegDiagFee");
                String estimatedWorkTime = mainBundle.getString("EstTime");
                String diagnosticFeeID = mainBundle.getString("DiagnosticFeeID");
                description = mainBundle.getString("Description");

                ContentValues Dfcv = new ContentValues();
                Dfcv.put("DiagnosticFeeID",diagnosticFeeID);
                Dfcv.put("DiagnosticFee", Utls.roundOffNumber(DiagnosticFeeRegular));
                Dfcv.put("RegDiagFee", Utls.roundOffNumber(DiagnosticFeeRegular));
                Dfcv.put("PrefDiagFee", Utls.roundOffNumber(DiagnosticFeePreferred));
                Dfcv.put("DiagnoticFeeLabel", description);
                Dfcv.put("DiagnosticFeeComments", "");
                Dfcv.put("EstTime", estimatedWorkTime);
                Dfcv.put("WebSynchFlag", "0");
                db.update("hvac_inv_invoice_master", Dfcv, "InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
            }

            // Set after the fallback too, so the returned bundle always carries the values
            // actually in effect.
            mainBundle.putBoolean("hasDiagnosticFee",true);
            mainBundle.putFloat("diagnosticFee", DiagnosticFeeRegular);
            mainBundle.putFloat("RegDiagFee", DiagnosticFeeRegular);
            mainBundle.putFloat("PrefDiagFee", DiagnosticFeePreferred);
            mainBundle.putString("Description",description);
        }else{
            Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-else");
            // With no diagnostic fees configured, the invoice is charged zero and labelled with
            // the dealer's label, or with the default description when there is no dealer row.
            Cursor cursor = db.rawQuery("SELECT Diagnostic_Fee,DiagnosticFeeLabel FROM dealer", null);
            String lbl = description;
            if(cursor.moveToNext()){
                lbl = cursor.getString(cursor.getColumnIndex("DiagnosticFeeLabel"));
            }
            cursor.close();
            String sqlString = "UPDATE hvac_inv_invoice_master SET DiagnosticFee = '0', PrefDiagFee='0', DiagnoticFeeLabel=?, DiagnosticFeeComments = '', WebSynchFlag = '0' WHERE InvoiceID = ?";
            db.execSQL(sqlString, new Object[]{lbl, InvoiceID});
            mainBundle.putBoolean("hasDiagnosticFee",false);
            mainBundle.putFloat("RegDiagFee", 0f);
            mainBundle.putFloat("PrefDiagFee", 0f);
            mainBundle.putString("Description",lbl);
        }
        dfcursor.close();
        return mainBundle;
    }
    /**
     * Only the first dealer row is read, and only the value 1 enables the display.
     */
    public static boolean isDisplayQuickCartAmount(Context context) {
        boolean display = false;
        String selectQuery = "SELECT IsDisplayQuickCartAmount FROM dealer";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex("IsDisplayQuickCartAmount")) == 1) {
                display = true;
            } else {
                display = false;
            }
        }
        cursor.close();
        return display;
    }

    /**
     * Returns null unless a dealer row exists and name, site ID and key are all non-empty. Callers
     * must check for null.
     */
    public static Bundle getMerchantDetails(Context context)
    {   Bundle bundle=new Bundle();
        SQLiteDatabase db = Utls.getDbObject(context);

        String merchantQuery = "SELECT MerchantName, MerchantSiteID, MerchantKey FROM dealer";
        Cursor cursor = db.rawQuery(merchantQuery,null);
        if(cursor.moveToFirst()){
            String MerchantName = cursor.getString(cursor.getColumnIndex("MerchantName"));
            String MerchantSiteID = cursor.getString(cursor.getColumnIndex("MerchantSiteID"));
            String MerchantKey = cursor.getString(cursor.getColumnIndex("MerchantKey"));
            if(MerchantName == null)
                MerchantName = "";
            if(MerchantSiteID == null)
                MerchantSiteID = "";
            if(MerchantKey == null)
                MerchantKey = "";
            if(MerchantName.equals("") || MerchantSiteID.equals("") || MerchantKey.equals("")) {
                bundle= null;
            }else {
                bundle.putString("MerchantName", MerchantName);
                bundle.putString("MerchantSiteID", MerchantSiteID);
                bundle.putString("MerchantKey", MerchantKey);
            }
        }else{
            bundle= null;
        }
        cursor.close();
        return bundle;
    }

    /**
     * Only the value 1 in the first dealer row enables the display.
     */
    public static boolean isDisplayBundleAmount(Context context) {
        boolean display = false;
        String selectQuery = "SELECT IsDisplayBundleAmount FROM dealer";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex("IsDisplayBundleAmount")) == 1) {
                display = true;
            } else {
                display = false;
            }
        }
        cursor.close();
        return display;
    }

    /**
     * Only the value 1 in the first dealer row enables new pricing.
     */
    public static boolean isProvideNewPrice(Context context) {
        boolean display = false;
        String selectQuery = "SELECT IsProvideNewPrice FROM dealer";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex("IsProvideNewPrice")) == 1) {
                display = true;
            } else {
                display = false;
            }
        }
        cursor.close();
        return display;
    }

}
