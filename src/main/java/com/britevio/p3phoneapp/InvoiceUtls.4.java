package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.ppp.model.singleton.Dealer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class InvoiceUtls {
    /**
     * Looks up the fee in order: the fee linked to the schedule, then the fee marked IsDefault,
     * then only the dealer's label. In that last case only "Description" is set, so callers must
     * not expect the price keys.
     */
    public static Bundle getDefaultDiagnosticFeeBundle(Context context, int ScheduleID) {
        Bundle bundle = new Bundle();
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorDFee = db.rawQuery("SELECT tbl1.DiagnosticFeeID ,tbl1.DiagnosticFee ,tbl1.PrefDiagFee ,tbl1.Description,tbl1.EstTime,tbl1.IsTaxable"
                        + " FROM hvac_inv_diagnostic_fee tbl1 JOIN hvac_inv_schedule tbl2 ON "
                        + "tbl2.DiagnosticFeeID = tbl1.DiagnosticFeeID"
                        + " WHERE tbl2.ScheduleID = '" + ScheduleID + "'"
                , null);

        // Only the first matching row is used.
        if (cursorDFee.moveToFirst()) {
            float RegDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("DiagnosticFee"));
            float PrefDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("PrefDiagFee"));
            String Description = cursorDFee.getString(cursorDFee.getColumnIndex("Description"));
            String EstTime = cursorDFee.getString(cursorDFee.getColumnIndex("EstTime"));
            String DFID = cursorDFee.getString(cursorDFee.getColumnIndex("DiagnosticFeeID"));
            int IsTaxable = cursorDFee.getInt(cursorDFee.getColumnIndex("IsTaxable"));

            bundle.putFloat("RegDiagFee", RegDiagFee);
            bundle.putFloat("PrefDiagFee", PrefDiagFee);
            bundle.putString("Description", Description);
            bundle.putString("EstTime", EstTime);
            bundle.putString("DiagnosticFeeID", DFID);
            bundle.putInt("IsTaxable", IsTaxable);

            cursorDFee.close();
            return bundle;
        }
        cursorDFee.close();

        // No fee on the schedule: fall back to the default diagnostic fee
        cursorDFee = db.rawQuery("SELECT DiagnosticFeeID,DiagnosticFee,PrefDiagFee,Description,EstTime,IsTaxable"
                + " FROM hvac_inv_diagnostic_fee"
                + " WHERE IsDefault = '1'", null);

        if (cursorDFee.moveToFirst()) {
            float RegDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("DiagnosticFee"));
            float PrefDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("PrefDiagFee"));
            String Description = cursorDFee.getString(cursorDFee.getColumnIndex("Description"));
            String EstTime = cursorDFee.getString(cursorDFee.getColumnIndex("EstTime"));
            String DFID = cursorDFee.getString(cursorDFee.getColumnIndex("DiagnosticFeeID"));
            int IsTaxable = cursorDFee.getInt(cursorDFee.getColumnIndex("IsTaxable"));

            bundle.putFloat("RegDiagFee", RegDiagFee);
            bundle.putFloat("PrefDiagFee", PrefDiagFee);
            bundle.putString("Description", Description);
            bundle.putString("EstTime", EstTime);
            bundle.putString("DiagnosticFeeID", DFID);
            bundle.putInt("IsTaxable", IsTaxable);

            cursorDFee.close();
            return bundle;
        }
        cursorDFee.close();

        // Only the dealer's label is known
        cursorDFee = db.rawQuery("SELECT DiagnosticFeeLabel FROM dealer ", null);
        // If no dealer row exists, an empty Bundle is returned.
        if (cursorDFee.moveToFirst()) {
            bundle.putString("Description", cursorDFee.getString(cursorDFee.getColumnIndex("DiagnosticFeeLabel")));
        }
        cursorDFee.close();

        return bundle;
    }

    /**
     * Returns the stored customer only if that row still exists, is not deleted and is not ID 0. A
     * stale ID clears the active customer and location, so this read can change saved state.
     */
    public static String getCustomerID(Context context) {

        SharedPreferences sPref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String customerID = sPref.getString("CustomerID", "");

        if (customerID == null) {
            customerID = "";
        }

        // "-1" is stored to mean no customer, and is treated the same as empty.
        if (customerID.equals("-1")) {
            customerID = "";
        }

        if (customerID.isEmpty()) {
            return customerID;
        }

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorIFP = db.rawQuery("SELECT CustomerID FROM Hvac_customer"
                        + " WHERE CustomerID = ? AND CustomerID != 0 AND IsDelete != 1"
                , new String[]{customerID});

        if (cursorIFP == null || cursorIFP.getCount() == 0) {

            customerID = "";

            //clear other customer and location data
            Utls.setActiveCustomer(context, null, false);
        }

        if (cursorIFP != null) {
            cursorIFP.close();
        }

        // The Crashlytics key is set on every path that reaches the database check, including when
        // it resolves to empty.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", customerID);

        return customerID;
    }

    /**
     * A location is returned only when there is a valid active customer and the location belongs
     * to that customer. Otherwise it returns empty.
     */
    public static String getLocationID(Context context) {

        String customerID = getCustomerID(context);

        if (customerID.isEmpty()) {
            return "";
        }
        SharedPreferences sPref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String locationID = sPref.getString("LocationID", "");

        if (locationID == null) {
            locationID = "";
        }

        if (locationID.isEmpty()) {
            return locationID;
        }

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorIFP = db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode"
                        + " FROM hvac_customer_location"
                        + " WHERE LocationID = '" + locationID
                        + "' AND CustomerID='" + customerID + "'"
                , null);

        if (cursorIFP == null || cursorIFP.getCount() == 0) {
            locationID = "";
        }

        // The null check above still reaches close(), so a null cursor would throw here.
        cursorIFP.close();
        return locationID;
    }


    public static String getCustomerName(Context context, String CustomerID) {
        String CustomerName = "";
        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursorCustAdd = db.rawQuery("SELECT FirstName,LastName,FullName"
                        + " FROM Hvac_customer WHERE CustomerID = ?"
                , new String[]{CustomerID});

        if (cursorCustAdd.moveToFirst()) {
            String FirstName = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("FirstName"));
            String LastName = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("LastName"));

            CustomerName = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("FullName"));

            String fullname = FirstName + " " + LastName;

            // FullName is used only when both name parts are empty. If either part is set, the
            // result is "First Last", even if one side is blank.
            if (!FirstName.isEmpty() || !LastName.isEmpty()) {
                CustomerName = fullname;
            }
        }

        cursorCustAdd.close();
        return CustomerName;
    }

    public static String getCustomerLocationNameJoin(Context context, String LocationID) {
        String Location = "";

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorCustAdd = db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,InvoiceLastSyncDate"
                        + " FROM hvac_customer_location WHERE LocationID = ?"
                , new String[]{LocationID});

        if (cursorCustAdd.moveToFirst()) {
            String Street1 = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("Street1"));
            String Street2 = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("Street2"));
            String City = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("City"));
            String State = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("State"));
            String Zip = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("Zip"));


            // Format "Street1, [Street2, ]City, State, Zip". An empty Street2 is left out together
            // with its comma.
            Location = Street1 + ", ";
            if (!Street2.isEmpty()) {
                Location += Street2 + ", ";
            }

            Location += City + ", ";
            Location += State + ", ";
            Location += Zip;
        }

        cursorCustAdd.close();
        return Location;
    }

    public static String getCurrentDateTime() {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    public static String getCurrentDate() {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    /**
     * The pattern comes from the caller. An invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    public static String getCurrentDateFormatted(String format) {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    public static String getCurrentMonthYear() {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    public static int getCartItemCount(Context context, String InvoiceID) {
        int count = 0;
        SQLiteDatabase db = Utls.getDbObject(context);

        // Single items plus each bundle counted once
        String query = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart"
                + " WHERE BundleID = 0 AND "
                + "IsDeclined = 0 AND "
                + "InvoiceID = '" + InvoiceID + "'"
                + ") + ( SELECT COUNT(DISTINCT BundleID"
                + ") FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND "
                + "IsDeclined = 0 AND "
                + "InvoiceID = '" + InvoiceID + "'"
                + ") AS " + "Count";

        Cursor cursorItemCount = db.rawQuery(query, null);

        if (cursorItemCount.moveToFirst()) {
            count = cursorItemCount.getInt(cursorItemCount.getColumnIndex("Count"));
        }

        cursorItemCount.close();

        return count;
    }

    public static int getCartItemCount(Context context) {
        return getCartItemCount(context, true);
    }

    /**
     * Returns 0 unless the active customer and invoice both exist and the invoice belongs to that
     * customer.
     */
    public static int getCartItemCount(Context context, boolean checkIsDeclined) {
        int count = 0;
        String CustomerID = InvoiceUtls.getCustomerID(context);
        String InvoiceID = InvoiceUtls.getInvoiceID(context);

        if (CustomerID.equals("") || InvoiceID.equals("")) {
            return count;
        }

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor c1 = db.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master"
                        + " WHERE CustomerID = '" + CustomerID + "' AND "
                        + "InvoiceID = '" + InvoiceID + "'"
                , null);

        if (c1.moveToFirst()) {
            String DBInvoiceID = c1.getString(c1.getColumnIndex("InvoiceID"));

            String query;

            if (checkIsDeclined) {
                query = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart"
                        + " WHERE BundleID = 0 AND "
                        + "IsDeclined = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") + ( SELECT COUNT(DISTINCT BundleID"
                        + ") FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND "
                        + "IsDeclined = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") AS " + "Count";
            } else {
                // In this branch, declined loose items are still counted, but declined bundle rows
                // are not.
                query = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart"
                        + " WHERE BundleID = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") + ( SELECT COUNT(DISTINCT BundleID"
                        + ") FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND "
                        + "IsDeclined = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") AS " + "Count";
            }

            Cursor cursorItemCount = db.rawQuery(query, null);

            if (cursorItemCount.moveToFirst()) {
                count = cursorItemCount.getInt(cursorItemCount.getColumnIndex("Count"));
            }

            cursorItemCount.close();
        }

        c1.close();
        return count;
    }

    public static float getDownPayment(Context context, String InvoiceID) {
        float DownPayment = 0;
        SQLiteDatabase db = Utls.getDbObject(context);
        String query = "SELECT DownPayment"
                + " FROM hvac_inv_invoice_master WHERE InvoiceID = '" + InvoiceID + "'";

        Cursor c1 = db.rawQuery(query, null);
        if (c1.moveToFirst()) {
            DownPayment = c1.getFloat(c1.getColumnIndex("DownPayment"));
        }

        c1.close();
        return DownPayment;
    }

    public static int getScheduleID(Context context, String InvoiceID) {
        int ScheduleID = 0;
        SQLiteDatabase db = Utls.getDbObject(context);
        String query = "SELECT ScheduleID"
                + " FROM hvac_inv_invoice_master WHERE InvoiceID = '" + InvoiceID + "'";

        Cursor c1 = db.rawQuery(query, null);
        if (c1.moveToFirst()) {
            ScheduleID = c1.getInt(c1.getColumnIndex("ScheduleID"));
        }

        c1.close();
        return ScheduleID;
    }

    public static int getPrimaryScheduleID(Context context, String ScheduleID) {
        // This opens the "hvac" database directly instead of going through Utls.getDbObject.
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT PrimaryScheduleID"
                + " FROM hvac_inv_schedule WHERE ScheduleID = ?";

        // -1 means the schedule was not found. It is kept apart from a stored PrimaryScheduleID of
        // 0.
        int PrimaryScheduleID = -1;
        Cursor c1 = db.rawQuery(query, new String[]{ScheduleID});
        if (c1.moveToFirst()) {
            PrimaryScheduleID = c1.getInt(c1.getColumnIndexOrThrow("PrimaryScheduleID"));
        }

        c1.close();
        return PrimaryScheduleID;
    }

    public static float getDownPayment(Context context) {
        return getDownPayment(context, getInvoiceID(context));
    }

    /**
     * Declined cart rows are excluded. A missing invoice row gives 0.
     */
    public static float getTotalAmount(Context context, String InvoiceID) {
        float TotalAmount = 0;
        SQLiteDatabase db = Utls.getDbObject(context);

        String query = "SELECT InvoiceID, DiagnosticFee"
                + ", SalesTaxPercentage"
                + ", SalesTaxPrice"
                + ", CouponReduction"
                + ",PriceRoundOff"
                + " FROM hvac_inv_invoice_master"
                + " WHERE InvoiceID = '" + InvoiceID + "'";

        float DiagnosticFee;
        float SalesTaxPrice;
        float StartingDiscount;
        int PriceRoundOff = 0;
        Cursor c1 = db.rawQuery(query, null);

        if (c1.moveToFirst()) {
            DiagnosticFee = c1.getFloat(c1.getColumnIndex("DiagnosticFee"));
            SalesTaxPrice = c1.getFloat(c1.getColumnIndex("SalesTaxPrice"));
            StartingDiscount = c1.getFloat(c1.getColumnIndex("CouponReduction"));
            PriceRoundOff = c1.getInt(c1.getColumnIndex("PriceRoundOff"));


            String query1 = "SELECT SUM(Price*Quantity) AS Total"
                    + " FROM hvac_inv_invoice_cart"
                    + " WHERE IsDeclined = 0 AND "
                    + "InvoiceID = '" + InvoiceID + "'";

            Cursor c2 = db.rawQuery(query1, null);

            if (c2.moveToFirst()) {
                // With no qualifying rows SUM gives NULL, which getFloat reads as 0, so the total
                // reduces to fee + tax - coupon.
                TotalAmount = c2.getFloat(c2.getColumnIndex("Total"));
            }
            c2.close();

            // Example: cart 100, diagnostic fee 50, tax 8.25, coupon 10 gives 148.25. It rounds to
            // 148 when PriceRoundOff is 1.
            TotalAmount = TotalAmount + DiagnosticFee + SalesTaxPrice - StartingDiscount;
        }

        c1.close();

        // The total is rounded to the shared precision first. Only then is it rounded to a whole
        // number when the invoice asks for it.
        try {
            TotalAmount = Utls.roundOffNumberToFloat(TotalAmount);
            if (PriceRoundOff == 1) {
                TotalAmount = Math.round(TotalAmount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return TotalAmount;
    }

    public static float getTotalAmount(Context context) {
        return getTotalAmount(context, getInvoiceID(context));
    }

    /**
     * Returns 0 when the invoice row is missing.
     */
    public static float getSavingsAmount(Context context, String InvoiceID) {
        float SavingsAmount = 0;
        boolean hasServiceAgreementForAllItems = InvoiceUtls.hasServiceAgreementForAllItems(context, InvoiceID, false);

        SQLiteDatabase db = Utls.getDbObject(context);
        String query = "SELECT InvoiceID, DiagnosticFee"
                + ", SalesTaxPercentage"
                + ", SalesTaxPreferredPrice"
                + ",SalesTaxRegularPrice"
                + ",SalesTaxPrice"
                + ",CouponReduction"
                + ",RegularCouponReduction"
                + ",PreferredCouponReduction"
                + " FROM hvac_inv_invoice_master WHERE InvoiceID = '" + InvoiceID + "'";

        float DiagnosticFee;
        float SalesTaxPreferredPrice;
        float SalesTaxRegularPrice;
        float SalesTaxPrice;
        float PreferredStartingDiscount;
        float RegularStartingDiscount;
        float StartingDiscount;
        float TotalPreferredPrice;
        float TotalRegularPrice;
        float TotalPrice;
        Cursor c1 = db.rawQuery(query, null);

        if (c1.moveToFirst()) {
            DiagnosticFee = c1.getFloat(c1.getColumnIndex("DiagnosticFee"));
            SalesTaxPreferredPrice = c1.getFloat(c1.getColumnIndex("SalesTaxPreferredPrice"));
            SalesTaxRegularPrice = c1.getFloat(c1.getColumnIndex("SalesTaxRegularPrice"));
            SalesTaxPrice = c1.getFloat(c1.getColumnIndex("SalesTaxPrice"));
            PreferredStartingDiscount = c1.getFloat(c1.getColumnIndex("PreferredCouponReduction"));
            RegularStartingDiscount = c1.getFloat(c1.getColumnIndex("RegularCouponReduction"));
            StartingDiscount = c1.getFloat(c1.getColumnIndex("CouponReduction"));


            String query1 = "SELECT SUM(Price*Quantity) AS TotalPrice"
                    + ", SUM(PreferredPrice*Quantity) AS TotalPreferredPrice"
                    + ", SUM(RegularPrice*Quantity) AS TotalRegularPrice"
                    + " FROM hvac_inv_invoice_cart"
                    + " WHERE IsDeclined = 0 AND "
                    + "InvoiceID = '" + InvoiceID + "'";

            Cursor c2 = db.rawQuery(query1, null);

            if (c2.moveToFirst()) {
                TotalPrice = c2.getFloat(c2.getColumnIndex("TotalPrice"));
                TotalRegularPrice = c2.getFloat(c2.getColumnIndex("TotalRegularPrice"));
                TotalPreferredPrice = c2.getFloat(c2.getColumnIndex("TotalPreferredPrice"));
            } else {
                TotalPrice = 0;
                TotalRegularPrice = 0;
                TotalPreferredPrice = 0;
            }
            c2.close();

            // The diagnostic fee is added to all three totals. Each total then uses its own tax
            // figure and its own coupon figure.
            TotalPreferredPrice = TotalPreferredPrice + DiagnosticFee + SalesTaxPreferredPrice - PreferredStartingDiscount;
            TotalRegularPrice = TotalRegularPrice + DiagnosticFee + SalesTaxRegularPrice - RegularStartingDiscount;
            TotalPrice = TotalPrice + DiagnosticFee + SalesTaxPrice - StartingDiscount;

            // With an agreement on every item, Price already holds the preferred price, so the
            // saving is measured against the regular total. Example: regular 300, charged 255,
            // saving 45.
            if (hasServiceAgreementForAllItems) {
                // Savings: regular price total minus the charged total
                SavingsAmount = (TotalRegularPrice - TotalPrice);
            } else {
                // Savings: charged total minus the preferred price total
                SavingsAmount = (TotalPrice - TotalPreferredPrice);
            }

            // A negative difference is clamped to zero, so this method never returns a negative
            // saving.
            if (SavingsAmount < 0) {
                SavingsAmount = 0;
            }
        }

        c1.close();
        return SavingsAmount;
    }

    public static float getSavingsAmount(Context context) {
        return getSavingsAmount(context, getInvoiceID(context));
    }

    /**
     * Copies PreferredPrice into Price for every non-agreement row of the system, then applies the
     * discount flags. The price copy must run first so that both steps see the same rows.
     */
    public static void serviceAgreementCreateCallback(Context context, String InvoiceID, String ServiceAgreementID, String SystemID) {
        SQLiteDatabase db = Utls.getDbObject(context);
        db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice"
                + ", ServiceAgreementID = '" + ServiceAgreementID + "', WebSynchFlag = '0'"
                + ",ServAgrMasterPID ='" + InvoiceUtls.getServiceAgreementPID(context, ServiceAgreementID) + "'"
                + " WHERE ItemType != 'Service Agreement' AND "
                + " SystemID = '" + SystemID + "' AND "
                + "InvoiceID = '" + InvoiceID + "'");

        setCartDiscountApplied(context, InvoiceID, ServiceAgreementID, SystemID);
    }


    /**
     * Marks cart rows of one system as discounted under the agreement. Both updates set the same
     * fields, so their order does not matter.
     */
    public static void setCartDiscountApplied(Context context, String InvoiceID, String ServiceAgreementID, String SystemID) {
        SQLiteDatabase db = Utls.getDbObject(context);
        String AgreementPID = InvoiceUtls.getServiceAgreementPID(context, ServiceAgreementID);
        float DiscountPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, context);

        // The first update takes every type except Bundle, Service Agreement and Part. Among
        // those, "Item" rows qualify only if they are on-the-fly or have a repair.
        db.execSQL("UPDATE hvac_inv_invoice_cart SET "
                + "IsDiscApplied = 1,"
                + "ServAgrMasterPID = ?,"
                + "DiscPerc = ?"

                + " WHERE "
                + "  SystemID = ? AND "
                + "InvoiceID = ? AND "
                + "ItemType != ? AND "
                + "ItemType != ? AND "
                + "ItemType != ? AND "
                + "("
                + "IsOnTheFly = 1 OR "
                + "(ItemType !=? OR "
                + "RepairID != 0) "
                + ")"
                , new String[]{
                        AgreementPID,
                        DiscountPerc + "",
                        SystemID,
                        InvoiceID,
                        "Bundle",
                        "Service Agreement",
                        "Part",
                        "Item"
                });

        // Bundle rows qualify only when they carry a repair.
        db.execSQL("UPDATE hvac_inv_invoice_cart SET "
                + "IsDiscApplied = 1,"
                + "ServAgrMasterPID = ?,"
                + "DiscPerc = ?"

                + " WHERE "
                + "  SystemID = ? AND "
                + "InvoiceID = ? AND "
                + "ItemType = ? AND "
                + " RepairID != 0"
                , new String[]{
                        AgreementPID,
                        DiscountPerc + "",
                        SystemID,
                        InvoiceID,
                        "Bundle"
                });
    }



    /**
     * Applies a service agreement to each cart row of one system on one invoice. Agreement rows
     * themselves are left alone. It marks the changed rows unsynced by setting WebSynchFlag to 0.
     */
    public static void serviceAgreementCreateCallbacknew(
            Context context, String InvoiceID, String ServiceAgreementID, String SystemID) {
        SQLiteDatabase db = Utls.getDbObject(context);

        String query = "Select RegularPrice,"
                + "CartID,"
                + "RepairID,"
                + "RepairName,"
                + "ItemType,"
                + "PreferredPrice,"
                + "DealerSpecific_UseCalculatedPrice"
                + " From hvac_inv_invoice_cart  WHERE "
                + "ItemType != 'Service Agreement' AND "
                + " SystemID = '" + SystemID + "' AND "
                + "InvoiceID = '" + InvoiceID + "'";

        Cursor cursorSAPrice = db.rawQuery(query, null);

        while (cursorSAPrice.moveToNext()) {
            String CartID = cursorSAPrice.getString(cursorSAPrice.getColumnIndex("CartID"));
            cursorSAPrice.getString(cursorSAPrice.getColumnIndex("ItemType"));
            float RegularPrice = cursorSAPrice.getFloat(cursorSAPrice.getColumnIndex("RegularPrice"));
            float PreferredPrice = cursorSAPrice.getFloat(cursorSAPrice.getColumnIndex("PreferredPrice"));
            int RepairID = cursorSAPrice.getInt(cursorSAPrice.getColumnIndex("RepairID"));
            String RepairName = cursorSAPrice.getString(cursorSAPrice.getColumnIndex("RepairName"));
            int UseCalulatedPrice = cursorSAPrice.getInt(cursorSAPrice.getColumnIndex("DealerSpecific_UseCalculatedPrice"));

            // This lookup does not depend on the row, yet it runs once for every cart row in the
            // loop.
            float DiscountPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, context);
            String AgreementPID = InvoiceUtls.getServiceAgreementPID(context, ServiceAgreementID);

            // Agreement discount differs from the dealer rate: recompute the preferred price from the regular price
            if (DiscountPerc != Float.valueOf(Dealer.getInstance(context).getDiscountRate()) && (UseCalulatedPrice == 1 || Dealer.getInstance(context).getApplySADiscOnUseSysPriceNo() == 1)) {
                // Example: with RegularPrice 200 and DiscountPerc 15, the preferred price becomes
                // 200 - 30 = 170. This replaces the stored PreferredPrice only for this update,
                // not in the row that was read.
                PreferredPrice = RegularPrice - (RegularPrice * DiscountPerc) / 100;
            }
            // Rows with no repair that are not "On the Fly" get only the price copy and the
            // agreement ID. They skip the discount flags, DiscPerc and the rounded
            // SA_PreferredPrice set below.
            if (RepairID == 0 && !RepairName.equalsIgnoreCase("On the Fly")) {
                // This sets Price from the stored PreferredPrice column, not from the value
                // computed above, so a recompute has no effect on these rows.
                db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice"
                        + ", ServiceAgreementID = '" + ServiceAgreementID + "', WebSynchFlag = '0'"
                        + " WHERE ItemType != 'Service Agreement' AND "
                        + " SystemID = '" + SystemID + "' AND "
                        + "CartID = '" + CartID + "'");
                continue;
            }
            ContentValues values9 = new ContentValues();
            values9.put("Price", Utls.roundOffNumber(PreferredPrice));
            values9.put("SA_PreferredPrice", Utls.roundOffNumber(PreferredPrice));
            values9.put("ServiceAgreementID", ServiceAgreementID);
            values9.put("WebSynchFlag", 0);
            values9.put("IsDiscApplied", 1);
            values9.put("DiscPerc", DiscountPerc);
            values9.put("ServAgrMasterPID", AgreementPID);
            int intRes9 = db.update("hvac_inv_invoice_cart", values9, "CartID = '" + CartID + "'", null);
            Log.v("msh", "" + intRes9);
        }

        cursorSAPrice.close();
    }


}
