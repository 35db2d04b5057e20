package com.britevio.p3phoneapp;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.britevio.ppp.model.singleton.Dealer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers that read invoice, service agreement and recurring-invoice data from the
 * local database and format dates.
 */
public class InvoiceUtls {

    /**
     * Returns 1 when the dealer table has no row, so the flag defaults to on. Only the first
     * dealer row is read, and the database is closed afterwards.
     */
    public static int getIsCayanUsing(Context str) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsCayanUsing FROM dealer", null);
        int number = 1;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("IsCayanUsing"));
            }
        }
        cursor.close();
        mydatabase.close();
        return number;
    }

    /**
     * Like getIsCayanUsing, this defaults to 1 with no dealer row. A missing column throws here
     * instead of returning -1 to getInt.
     */
    public static int getIsEcryptUsing(Context str) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsEcryptUsing FROM dealer", null);
        int number = 1;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndexOrThrow("IsEcryptUsing"));
            }
        }
        cursor.close();
        mydatabase.close();
        return number;
    }

    /**
     * Parses a "yyyy-MM-dd" string. Returns null when the text cannot be parsed, so callers must
     * handle a null Date.
     */
    public static Date getDate(String strDate) {


        Date convertedCurrentDate = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");

        try {
            convertedCurrentDate = dateFormat.parse(strDate);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return convertedCurrentDate;
    }

    /**
     * Builds a "yyyy-MM-dd" string from a Calendar. Calendar.MONTH is zero-based, hence the +1.
     * For example, year 7, month index 2 and day 5 give "0007-03-05".
     */
    public static String getFormatedDate(Calendar cal) {


        int mYear, mMonth, mDay;

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);


        String year = String.format("%04d", mYear);
        String month = String.format("%02d", mMonth);
        String day = String.format("%02d", mDay);
        String fromdate = year + "-" + month + "-" + day;

        return fromdate;
    }

    public static void setReccurringEndDate(Context str, String invoiceID, int isMonthlyOccurrence, String EffectiveTo,
                                            String fromDate, String SAType, String Desc, int isAutorenewSA,
                                            String SelectedYear) {

        // Occurrence is kept as a string under the "SA" preferences and is read as a month count.
        // A missing key counts as 0 months. A non-numeric value makes parseInt throw before any
        // database work starts.
        SharedPreferences pref = str.getSharedPreferences("SA", 0);
        int Occurrence = Integer.parseInt(pref.getString("Occurrence", "0"));
        SQLiteDatabase mydatabase = str.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = mydatabase.rawQuery("SELECT RecurrEndDate,CreatedAt From hvac_inv_invoice_master Where InvoiceID = ?",
                new String[]{invoiceID + ""});
        Date convertedCurrentDate = null;
        String RecurrEndDate = "";
        String CreatedAtDate = "";
        // Only the first matching invoice row is read. If none matches, RecurrEndDate stays empty,
        // so the branches below write the new end date without comparing it to anything.
        if (cursor.moveToFirst()) {
            CreatedAtDate = cursor.getString(cursor.getColumnIndex("CreatedAt"));
            RecurrEndDate = cursor.getString(cursor.getColumnIndex("RecurrEndDate"));
            // An empty or null stored end date leaves convertedCurrentDate null. The later after()
            // calls are reached only when RecurrEndDate is non-empty.
            if (RecurrEndDate != null && !RecurrEndDate.isEmpty())
                convertedCurrentDate = getDate(RecurrEndDate);
            getDate(CreatedAtDate);

        }
        cursor.close();

        if (isMonthlyOccurrence == 1) {
            // For a monthly occurrence the end date is fromDate moved forward by Occurrence
            // months. For example, fromDate "2000-01-31" plus 1 month becomes "2000-02-29",
            // because Calendar clamps to the last day of the month.
            Calendar cal = Calendar.getInstance();
            Date date = InvoiceUtls.getDate(fromDate);
            cal.setTime(date);
            cal.add(Calendar.MONTH, Occurrence);
            if (RecurrEndDate != null && !RecurrEndDate.isEmpty()) {
                // The stored end date is replaced only when it is not after the new one, so an
                // existing later end date is never pulled earlier.
                if (!convertedCurrentDate.after(cal.getTime())) {
                    mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                            + " ,RecurrFrequency = ?"
                            + "  ,RecurrDesc = ? WHERE InvoiceID = ?",
                            new Object[]{InvoiceUtls.getFormatedDate(cal), SAType, Desc, invoiceID});
                }
            } else {
                mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                        + " ,RecurrFrequency = ?"
                        + "  ,RecurrDesc = ? WHERE InvoiceID = ?",
                        new Object[]{InvoiceUtls.getFormatedDate(cal), SAType, Desc, invoiceID});
            }

        } else {
            // "Annual With Monthly" is stored under the frequency name AnnualPayMonthly, and its
            // duration is always 1 regardless of the chosen year.
            if (SAType.equalsIgnoreCase("Annual With Monthly")) {
                SAType = "AnnualPayMonthly";
                SelectedYear = "1";
            }
            String Duration = SelectedYear;
            if (SAType.equalsIgnoreCase("AnnualPayMonthly")) {
                Duration = "1";
            }

            // An auto-renewing annual agreement is stored with the end date "0000-00-00" in place
            // of its EffectiveTo.
            if (SAType.equalsIgnoreCase("Annual") && isAutorenewSA == 1) {
                EffectiveTo = "0000-00-00";
            }
            if (RecurrEndDate != null && !RecurrEndDate.isEmpty()) {
                // The same rule as the monthly branch applies here: an existing end date later
                // than EffectiveTo is left unchanged.
                if (!convertedCurrentDate.after(InvoiceUtls.getDate(EffectiveTo))) {
                    mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                            + " ,RecurrFrequency = ?"
                            + "  ,RecurrDesc = ?,RecurrDuration=?"
                            + " WHERE InvoiceID = ?",
                            new Object[]{EffectiveTo, SAType, Desc, Duration, invoiceID});
                }
            } else {
                mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                        + " ,RecurrFrequency = ?"
                        + "  ,RecurrDesc = ?,RecurrDuration=? WHERE InvoiceID = ?",
                        new Object[]{EffectiveTo, SAType, Desc, Duration, invoiceID});
            }
        }

        // An accepted, recurring annual service agreement in the invoice cart overrides whatever
        // the branches above wrote. It sets the end date to "0000-00-00" and takes the cart's
        // frequency and description. Only the first such cart row is used.
        Cursor sacart = mydatabase.rawQuery("SELECT Years,SAType,Description From hvac_inv_invoice_cart " +
                "Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' " +
                "AND SAType='Annual' AND InvoiceID = ?", new String[]{invoiceID + ""});
        if (sacart.getCount() > 0) {
            if (sacart.moveToNext()) {
                String Desc1 = sacart.getString(sacart.getColumnIndex("Description"));
                String SAType1 = sacart.getString(sacart.getColumnIndex("SAType"));
                String Duration1 = sacart.getString(sacart.getColumnIndex("Years"));

                String sql = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = '0000-00-00" + "' ,RecurrFrequency = ?"
                        + "  ,RecurrDesc = ?";
                Object[] args;
                // RecurrDuration is written only when Years is not "0", so a zero keeps the
                // duration already stored. The argument arrays must follow the placeholder order,
                // with invoiceID always last.
                if (!Duration1.equalsIgnoreCase("0")) {
                    sql += ", RecurrDuration=?";
                    args = new Object[]{SAType1, Desc1, Duration1, invoiceID};
                } else {
                    args = new Object[]{SAType1, Desc1, invoiceID};
                }
                sql += " WHERE InvoiceID = ?";
                mydatabase.execSQL(sql, args);
            }

        }

        sacart.close();
    }

    /**
     * Returns 0 when the agreement is not found.
     */
    public static int IsSaAutoRenew(Context str, String SAID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsAutoRenew FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?",
                new String[]{SAID + ""});
        int number = 0;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("IsAutoRenew"));
            }
        }
        cursor.close();
        return number;
    }

    public static String getServiceAgreementPID(Context str, String ServiceAgreementID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        String ServiceAgreementPID = "";
        // The first part maps a customer agreement to its master agreement. The second takes the
        // master ID recorded on cart lines, skipping lines whose ServAgrMasterPID is 0. UNION
        // removes duplicate IDs, and only the first returned row is used. The result is an empty
        // string when neither part matches.
        String query = "SELECT sa.ServiceAgreementID as ServiceAgreementID FROM hvac_inv_customer_service_agreement as csa "
                + "join hvac_inv_service_agreement as sa ON csa.ServAgrMasterPID = sa.ServiceAgreementID "
                + " WHERE csa.ServiceAgreementID= ? "
                + "UNION "
                + "SELECT ServAgrMasterPID as ServiceAgreementID FROM hvac_inv_invoice_cart WHERE ServiceAgreementID = ? AND ServAgrMasterPID != 0 ";
        Cursor cursor = mydatabase.rawQuery(query, new String[]{ServiceAgreementID, ServiceAgreementID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                ServiceAgreementPID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
            }
        }
        cursor.close();
        return ServiceAgreementPID;
    }

    public static String getServiceAgreementName(Context str, String ServiceAgreementID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        String Description = "";
        String query = "SELECT Description FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?";
        Cursor cursor = mydatabase.rawQuery(query, new String[]{ServiceAgreementID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Description = cursor.getString(cursor.getColumnIndex("Description"));
            }
        }
        cursor.close();
        return Description;
    }

    public static boolean isRecurringCompletedInv(Context str, String InvoiceID) {
        boolean number = true;
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsRecurring,InvoiceStatus FROM hvac_inv_invoice_master where InvoiceID=?", new String[]{InvoiceID});
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            int recurring = cursor.getInt(cursor.getColumnIndex("IsRecurring"));
            String status = cursor.getString(cursor.getColumnIndex("InvoiceStatus"));
            // True only for an invoice whose IsRecurring is 1 or 2 and whose status is "Complete &
            // Paid", ignoring case. A missing invoice gives false.
            if (!((recurring == 1 || recurring == 2) && status.equalsIgnoreCase("Complete & Paid"))) {
                number = false;
            }
        } else {
            number = false;
        }
        cursor.close();
        return number;
    }

    /**
     * False when the invoice is missing. Otherwise true only for the status "Complete & Paid",
     * ignoring case.
     */
    public static boolean isCompletedInv(Context str, String InvoiceID) {
        boolean number = false;
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvoiceStatus FROM hvac_inv_invoice_master where InvoiceID=?", new String[]{InvoiceID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndexOrThrow("InvoiceStatus"));
                number = status.equalsIgnoreCase("Complete & Paid");
            }
        }
        cursor.close();
        return number;
    }

    /**
     * True when any invoice row matches both the invoice ID and the customer ID.
     */
    public static boolean isActiveCustomersInvoice(Context str, String InvoiceID, String CustomerID) {
        boolean number = false;
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master where InvoiceID=? AND CustomerID =?",
                new String[]{InvoiceID, CustomerID});
        if (cursor.getCount() > 0) {
            number = true;
        }
        cursor.close();
        return number;
    }

    public static int IsDiagnosticTaxableOnInvoice(Context str, String InvID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsDiagnosticFeeTaxable FROM hvac_inv_invoice_master WHERE InvoiceID = ?",
                new String[]{InvID + ""});
        int number = 0;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("IsDiagnosticFeeTaxable"));
            }
        }
        cursor.close();
        return number;
    }

    public static String getInvoiceNo(Context str, String InvID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE InvoiceID = ?",
                new String[]{InvID + ""});
        String number = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            }
        }
        cursor.close();
        return number;
    }

    public static String getInvoiceCustomerLoc(Context str, String InvoiceID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        String Location = "";
        String Street1 = "";
        String Street2 = "";
        String City = "";
        String State = "";
        String Zip = "";
        String query = "SELECT Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor cursor = mydatabase.rawQuery(query, new String[]{InvoiceID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Street1 = cursor.getString(cursor.getColumnIndex("Street1"));
                Street2 = cursor.getString(cursor.getColumnIndex("Street2"));
                City = cursor.getString(cursor.getColumnIndex("City"));
                State = cursor.getString(cursor.getColumnIndex("State"));
                Zip = cursor.getString(cursor.getColumnIndex("Zip"));
            }
        }

        // A blank or null Street2 is left out so the address has no empty ", ," segment. For
        // example, "1 Main St, Springfield, IL 62701".
        if (Street2 != null) {
            Street2 = Street2.trim();
            if (Street2.equals("")) {
                Location = Street1 + ", " + City + ", " + State + " " + Zip;
            } else {
                Location = Street1 + ", " + Street2 + ", " + City + ", " + State + " " + Zip;
            }
        } else {
            Location = Street1 + ", " + City + ", " + State + " " + Zip;
        }
        cursor.close();
        return Location;
    }

    /**
     * Returns 0 when the invoice is not found.
     */
    public static int getWebSynchFlag(Context str, String InvID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT WebSynchFlag FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{InvID});
        int number = 0;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("WebSynchFlag"));
            }
        }
        cursor.close();
        return number;
    }

    /**
     * Looks up the row for the current dealer's ID. Returns an empty string when there is none.
     */
    public static String getInvGenCommEmailToCust(Context str) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvGenCommEmailToCust FROM hvac_textsms_cms WHERE DealerID=?", new String[]{Dealer.getInstance(str).getID() + ""});
        String number = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getString(cursor.getColumnIndex("InvGenCommEmailToCust"));
            }
        }
        cursor.close();
        return number;
    }

    /**
     * On a match the list holds the RepairTaskUUID at index 0 and the CartUUID at index 1. It
     * stays empty when nothing matches or when the query throws, so check its size before reading
     * either index.
     */
    public static ArrayList getRepairTaskUUID_CartUUID(Context str, String RepairTaskPartUUID) {
        ArrayList arrlist = new ArrayList();
        try {
            SQLiteDatabase mydatabase = Utls.getDbObject(str);
            Cursor cur = mydatabase.rawQuery("SELECT RepairTaskUUID,CartUUID FROM hvac_repair_task_part_invoice_relation " +
                    "WHERE RepairPartUUID=?", new String[]{RepairTaskPartUUID + ""});
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    arrlist.add(0, cur.getString(cur.getColumnIndex("RepairTaskUUID")));
                    arrlist.add(1, cur.getString(cur.getColumnIndex("CartUUID")));
                }
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrlist;
    }


}
