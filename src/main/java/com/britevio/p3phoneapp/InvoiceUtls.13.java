package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class InvoiceUtls {


    /**
     * Builds the finance URL from the invoice master row and the customer's names. Missing data
     * yields empty parameters rather than failing.
     */
    public static String getFinanceDetails(Context context, String netPotential_FinanceDetails, String customerID, String invoiceID)
    {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT InvoiceNo,Amount,Phone,Email,Street1 ,Street2,City ,State ,Zip FROM hvac_inv_invoice_master WHERE  InvoiceID = ?", new String[]{invoiceID});
        String invoiceNo = "", amount = "", firstname = "", lastname = "", phone = "", email = "", otherAddress = "", address = "", city = "", state = "", zip = "";
        if (c.moveToNext()) {
            invoiceNo = c.getString(c.getColumnIndex("InvoiceNo"));
            amount = c.getString(c.getColumnIndex("Amount"));
            email = c.getString(c.getColumnIndex("Email"));
            phone = c.getString(c.getColumnIndex("Phone"));
            address = c.getString(c.getColumnIndex("Street1"));
            otherAddress = c.getString(c.getColumnIndex("Street2"));
            city = c.getString(c.getColumnIndex("City"));
            state = c.getString(c.getColumnIndex("State"));
            zip = c.getString(c.getColumnIndex("Zip"));
            // Customer names are filled only when the invoice row exists. Otherwise every query
            // parameter is sent as an empty string.
            firstname = InvoiceUtls.getCustomerDetails(context, customerID).getString("FirstName");
            lastname = InvoiceUtls.getCustomerDetails(context, customerID).getString("LastName");
        }

        c.close();
        db.close();

        // HttpUrl.parse returns null for a URL it cannot parse, which would make newBuilder throw.
        HttpUrl httpUrl = HttpUrl.parse(netPotential_FinanceDetails);
        HttpUrl.Builder finalUrlBuilder = httpUrl.newBuilder();
        // addQueryParameter percent-encodes each value. The parameter names and their order make
        // up the finance request.
        finalUrlBuilder.addQueryParameter("firstname", firstname);
        finalUrlBuilder.addQueryParameter("lastname", lastname);
        finalUrlBuilder.addQueryParameter("streetaddress", address);
        finalUrlBuilder.addQueryParameter("city", city);
        finalUrlBuilder.addQueryParameter("state", state);
        finalUrlBuilder.addQueryParameter("zip", zip);
        finalUrlBuilder.addQueryParameter("phone", phone);
        finalUrlBuilder.addQueryParameter("email", email);
        finalUrlBuilder.addQueryParameter("otheraddress", otherAddress);
        finalUrlBuilder.addQueryParameter("orderId", invoiceNo);
        finalUrlBuilder.addQueryParameter("totalAmount", amount);

        Log.e("httpBuilder", finalUrlBuilder.toString());
        return finalUrlBuilder.toString();

    }

    public static boolean IsInvoiceSynched(Context context, String invoiceId) {

        SQLiteDatabase db = Utls.getDbObject(context);

        // Combines the sync state of the invoice with its signatures, cart items, payments and linked diagnostic reports
        String query = " SELECT ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND " +
                "(CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND " +
                "(CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND " +
                "(CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND " +
                "(CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_invoice_cart Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND " +
                "(CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_payment Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND " +
                "(CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_diag_report Where ReportID IN (SELECT DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID=?)) IS 0 THEN 1 ELSE 0 END) AND " +
                "WebSynchFlag ) AS WebSynchFlag " +
                " FROM hvac_inv_invoice_master WHERE InvoiceID=?";

        // The same invoice id is bound four times: once each for the cart, payment and diagnostic
        // subqueries, and once for the outer WHERE. The order must match the placeholders.
        Cursor cursor = db.rawQuery(query, new String[]{invoiceId, invoiceId, invoiceId, invoiceId});

        boolean isSynced = false;

        if (cursor.moveToNext()) {
            // The AND chain yields 1 only when every part is 1. With no invoice row, the result
            // stays false.
            isSynced = cursor.getInt(cursor.getColumnIndex("WebSynchFlag")) == 1 ? true : false;
        }

        Log.e("TAG Invoice", "IsSynced:" + isSynced + " " + query);

        cursor.close();
        db.close();

        return isSynced;
    }

    public static String getBillingTermsName(Context context, String billingTermsId) {

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery("SELECT  BillingTermName FROM hvac_inv_billing_terms Where BillingTermID = ?", new String[]{billingTermsId});
        String billingTermsName = "";
        // An unknown id returns an empty string.
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                billingTermsName = cursor.getString(cursor.getColumnIndex("BillingTermName"));
            }
        }
        cursor.close();
        db.close();
        return billingTermsName;
    }

    // Get Repair Name
    public static String getRepairName(Context context, String id) {

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery("SELECT  Name FROM repair_task Where ID = ?", new String[]{id});
        String billingTermsName = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                billingTermsName = cursor.getString(cursor.getColumnIndex("Name"));
            }
        }
        cursor.close();
        db.close();
        return billingTermsName;
    }

    public static String getEquipmentTypeName(Context context, String equipmentTypeTableName, String id) {

        SQLiteDatabase db = Utls.getDbObject(context);

        // Any table name other than esm_equipment_type (compared case-insensitively) falls back to
        // the complete-system type table. Both queries alias the name column to Name, so one read
        // serves both.
        Cursor cursor = db.rawQuery(equipmentTypeTableName.equalsIgnoreCase("esm_equipment_type") ?
                "SELECT EqTypenName as Name FROM esm_equipment_type Where ID = ?" :
                "SELECT  CSTypeName as Name FROM esm_complete_system_type Where ID = ?", new String[]{id});
        String eqName = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                eqName = cursor.getString(cursor.getColumnIndex("Name"));
            }
        }
        cursor.close();
        return eqName;
    }

    public static boolean isDiagnosticLinkedToInvoice(Context context, String invoiceID) {

        SQLiteDatabase db = Utls.getDbObject(context);

        // True only when a linked diagnostic report is still unsynced (WebSynchFlag 0).
        Cursor cursor = db.rawQuery("SELECT * FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0", new String[]{String.valueOf(invoiceID)});
        int count = cursor.getCount();

        cursor.close();
        return count > 0;
    }

    // Gets the sales tax code of a customer location
    public static String getSalesTaxCodeFromCusLoc(Context context, String LocationID) {
        SQLiteDatabase db = Utls.getDbObject(context);

        String strQuery = "SELECT SalesTaxCode FROM hvac_customer_location WHERE LocationID = ?";

        Cursor cursor = db.rawQuery(strQuery, new String[]{LocationID});
        String salesTaxCode = "";
        if (cursor.moveToNext()) {
            salesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
        }
        // A NULL column is turned into an empty string, so callers never receive null.
        if (salesTaxCode == null) {
            salesTaxCode = "";
        }
        cursor.close();
        return salesTaxCode;

    }

    public static boolean isPastInvoiceExist(Context context, String customerId, String locationId, String billingLocationId) {

        SQLiteDatabase db = Utls.getDbObject(context);
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(customerId));
        String query = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID=?";
        // A null or empty locationId drops the location filter and matches all of the customer's
        // invoices. A non-null billingLocationId widens the filter to either location.
        if (locationId != null && !locationId.isEmpty()) {
            if (billingLocationId == null) {
                query += " AND ServiceLocationID = ?";
                args.add(locationId);
            } else {
                query += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                args.add(locationId);
                args.add(billingLocationId);
            }
        }

        // Only invoices created before today count as past. Today's invoices are excluded by
        // comparing only the date part.
        query += " AND Date(CreatedDate) < '" + getCurrentDate() + "'";

        Cursor cursor = db.rawQuery(query, args.toArray(new String[0]));
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        return false;
    }

    public static boolean isPastCustomerNotesExist(Context context, String customerId, String locationId, String billingLocationId) {

        SQLiteDatabase db = Utls.getDbObject(context);
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(customerId));
        String query = "SELECT NotesID FROM hvac_customer_notes WHERE CustomerID = ?";

        // Uses the same location rule as isPastInvoiceExist. Only notes dated before today count.
        if (locationId != null && !locationId.equals("")) {
            if (billingLocationId == null){
                query += " AND LocationID = ?";
                args.add(locationId);
            }else {
                query += " AND (LocationID = ? OR LocationID = ?)";
                args.add(locationId);
                args.add(billingLocationId);
            }
        }

        query += " AND Date(NotesDate) < '" + getCurrentDate() + "'";

        Cursor cursor = db.rawQuery(query, args.toArray(new String[0]));
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        return false;
    }

    // Appends a red asterisk to each given label
    public static void setAsterisk(TextView... textViews) {
        for (TextView view : textViews) {
            // Each call appends again, so labels called twice get two asterisks.
            view.append(Html.fromHtml("<font color='red'>*</font> "));
        }
    }

    //To show tool tip on View
    public static void showToolTip(Context context, View anchor, int width, int height, int position, ArrowOrientation arrowOrientation, int bgColor, int textColor) {
        Balloon balloon = new Balloon.Builder(context)
                .setArrowSize(10)
                .setArrowOrientation(arrowOrientation)
                .setArrowPosition(0.5f)
                .setHeight(height)
                .setWidth(width)
                .setTextSize(14f)
                .setCornerRadius(4f)
                .setAlpha(0.9f)
                .setText(anchor.getTag().toString())
                .setTextColorResource(textColor)
                .setTextIsHtml(true)
                .setBackgroundColorResource(bgColor)
                .setPadding(4)
                .build();

        // 0 = top, 1 = right, 2 = bottom, 3 = left
        if (position == 0) {
            balloon.showAlignTop(anchor);
        } else if (position == 1) {
            balloon.showAlignRight(anchor);
        } else if (position == 2) {
            balloon.showAlignBottom(anchor);
        } else if (position == 3) {
            balloon.showAlignLeft(anchor);
        }
        // The balloon is dismissed one second after display.
        balloon.dismissWithDelay(1000);
    }

    /**
     * Updates rows matching where. The where clause must contain exactly one placeholder, bound to
     * id. Returns the number of rows changed.
     */
    public static int updateDb(Context context, String tableName, ContentValues cv, String where, String id) {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int update = db.update(tableName, cv, where, new String[]{id});
        return update;
    }

    public static int checkIsRecurring(Context context, int scheduleId) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int isRecurring = 0;
        // Returns 0 when the schedule is not found.
        Cursor cursor = db.rawQuery("Select IsRecurAppt from hvac_inv_schedule where ScheduleID='" + scheduleId + "'", null);
        if (cursor.moveToFirst()) {
            isRecurring = cursor.getInt(cursor.getColumnIndex("IsRecurAppt"));
        }
        cursor.close();
        return isRecurring;
    }

    public static int checkIsAllowTechScheduleAdd(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 1;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                // Permission is read as a string of digits, and the character at index 3 is
                // parsed. A missing row keeps the default of 1. A short string, a null value or a
                // non-digit throws, and the catch also keeps 1.
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }

    public static int checkIsAllowTechScheduleEdit(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 1;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                // Same string as the add check, but reads index 1. Any parse failure leaves the
                // default of 1.
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }


    public static int checkIsAllowMultiTech(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 0;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                // Reads index 2 of the APP_OTHER_APPOINTMENTS permission. The default of 0 is kept
                // when the row is missing or the value cannot be parsed.
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(2)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }
    public static int checkIsAllowMultiTechScheduleAdd(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 0;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                // Reads index 3 of the APP_OTHER_APPOINTMENTS permission and falls back to 0.
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }

    public static int checkIsAllowMultiTechScheduleEdit(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 0;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                // Reads index 1 of the APP_OTHER_APPOINTMENTS permission and falls back to 0.
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }

    public static int checkIsGeneralAppointment(Context context, int scheduleId){
        SQLiteDatabase db = Utls.getDbObject(context);
        int isGeneralAppt = 0;
        Cursor cursor = db.rawQuery("Select IsGeneralAppt from hvac_inv_schedule where ScheduleID = '"+scheduleId+"'", null);
        if (cursor.moveToFirst()) {
            isGeneralAppt = cursor.getInt(cursor.getColumnIndex("IsGeneralAppt"));
        }
        cursor.close();
        return isGeneralAppt;
    }

    public static boolean checkIsGeneralAppointmentCompleted(Context context, int scheduleId){
        SQLiteDatabase db = Utls.getDbObject(context);
        int StatusCategoryID;
        Cursor cursor = db.rawQuery("Select schedule_status.StatusCategoryID from hvac_inv_schedule as schedule LEFT JOIN hvac_inv_schedule_status as schedule_status ON schedule.CurrentStatusID = schedule_status.StatusID  where  ScheduleID = '"+scheduleId+"'", null);
        if (cursor.moveToFirst()) {
            StatusCategoryID = cursor.getInt(cursor.getColumnIndex("StatusCategoryID"));
            // Only StatusCategoryID 2 counts as completed. With the LEFT JOIN, a schedule without
            // a matching status reads the NULL column as 0 and returns false.
            if(StatusCategoryID == 2){
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Returns 2 when the local SMS log count exceeds subscribedSMS + 20, 1 when the cloud count on
     * the location is larger than the local count, and 0 otherwise.
     */
    public static int getLoadType(Context context, String locationId, int customerPID, int locationPID, int subscribedSMS) {
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor;
        int SMSCloud = 0;
        int isPrimary = 0;
        cursor = db.rawQuery("SELECT TextLogReportCloudCount,IsPrimary FROM hvac_customer_location WHERE LocationID = ?", new String[]{String.valueOf(locationId)});
        if (cursor != null && cursor.moveToFirst()) {
            SMSCloud = cursor.getInt(cursor.getColumnIndex("TextLogReportCloudCount"));
            isPrimary = cursor.getInt(cursor.getColumnIndex("IsPrimary"));
            cursor.close();
        }
        String query = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + customerPID + "'";
        // For a primary location, log rows with ServLocPID '0' also count toward this location.
        // For a non-primary location with PID 0, no location filter is applied, so every row for
        // the customer is counted.
        if (isPrimary == 1) {
            query += " AND (ServLocPID = '" + locationPID + "' OR ServLocPID='0')";
        } else if (locationPID != 0) {
            query += " AND ServLocPID = '" + locationPID + "'";
        }
        cursor = db.rawQuery(query, null);
        int SMSLocal = 0;
        if (cursor != null && cursor.moveToFirst()) {
            SMSLocal = cursor.getInt(0);
            cursor.close();
        }
        // A local count more than 20 above the subscription takes priority. For example,
        // subscribedSMS 100 and 121 local rows gives 2, even when the cloud count is higher.
        if (SMSLocal > (subscribedSMS + 20)) {
            return 2;
        } else if (SMSCloud > SMSLocal) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same counting rule as getLoadType, but takes isPrimary from the caller and uses a
     * database handle the caller supplies and keeps. Returns false when no count row is read.
     */
    public static boolean isLocalCountGreaterThanLimit(SQLiteDatabase db, int customerPID, int locationPID, int subscribedSMS, int isPrimary) {
        Cursor cursor;
        String query = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + customerPID + "'";
        if (isPrimary == 1) {
            query += " AND (ServLocPID = '" + locationPID + "' OR ServLocPID='0')";
        } else if (locationPID != 0) {
            query += " AND ServLocPID = '" + locationPID + "'";
        }
        cursor = db.rawQuery(query, null);
        int SMSLocal = 0;
        if (cursor != null && cursor.moveToFirst()) {
            SMSLocal = cursor.getInt(0);
            cursor.close();
            return SMSLocal > (subscribedSMS + 20);
        }
        return false;

    }
    /**
     * Checks for a case-insensitive duplicate SystemName within the same customer and location. In
     * edit mode, the system being edited is excluded by its SystemID. Any exception returns false.
     */
    public static boolean checkSystemNameExists(Context context, SQLiteDatabase db, Bundle data) {
        try {
            // A null db opens a fresh handle, so callers holding an open database can pass it in.
            if(db==null) {
                db = Utls.getDbObject(context);
            }

            boolean editMode = data.getBoolean("editMode");
            // The placeholder order is name, customer, location, and then SystemID in edit mode
            // only. The argument arrays must keep that order.
            Cursor cursor = db.rawQuery(editMode ?
                            "SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?)" +
                                    " AND CustomerID =? AND LocationID = ? " +
                                    " AND SystemID != ?"
                            :
                            "SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?)" +
                                    " AND CustomerID =? AND LocationID = ?" +
                                    " ",
                    editMode
                            ? new String[]{data.getString("SystemName"),data.getString("CustomerID"),data.getString("LocationID"),String.valueOf(data.getString("SystemID"))}
                            : new String[]{data.getString("SystemName"),data.getString("CustomerID"),data.getString("LocationID")});
            boolean b = false;
            if (cursor.getCount() > 0) {
                b = true;
            }
            cursor.close();
            return b;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;

    }
}
