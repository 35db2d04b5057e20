package com.britevio.p3phoneapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Read-only lookups over the local invoice database and the "sharedPreferenceCustomer"
 * preferences. Every method opens the database through Utls.getDbObject and returns an empty value
 * ("", 0 or an empty Bundle) when nothing matches.
 */
public class InvoiceUtls {

    public static String getServiceLocationID(Context context,String InvoiceID){
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String locID = "";

        // An empty id skips the query and the crash-report keys. A null InvoiceID would throw
        // here.
        if(InvoiceID.equals(""))
            return "";

        String query="SELECT ServiceLocationID FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{InvoiceID});

        if (mCursor.moveToFirst()) {
            locID = mCursor.getString(mCursor.getColumnIndex("ServiceLocationID"));
        }
        mCursor.close();

        // These keys are set even when no invoice row was found, in which case LocationID is "".
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", locID);
        FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);


        return  locID;

    }

    public static float getDefaultDiagnosticFee(Context context, int scheduleID){
        SQLiteDatabase mydatabase = Utls.getDbObject(context);

        // This uses the fee linked to the schedule. A scheduleID with no schedule or no linked fee
        // falls through to the fee flagged IsDefault.
        String query="SELECT tbl1.DiagnosticFee FROM hvac_inv_diagnostic_fee tbl1 JOIN hvac_inv_schedule tbl2 ON " +
                "tbl2.DiagnosticFeeID = tbl1.DiagnosticFeeID WHERE tbl2.ScheduleID = ?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(scheduleID)});

        if (mCursor.moveToFirst())
            return mCursor.getFloat(mCursor.getColumnIndex("DiagnosticFee"));

        // no fee linked to the schedule, fall back to the default fee
        query = "SELECT DiagnosticFee FROM hvac_inv_diagnostic_fee WHERE IsDefault = '1'";
        Cursor mCursor2= mydatabase.rawQuery(query, null);

        // If neither a linked nor a default fee exists, the fee is 0.
        float diagPrice = 0;
        if (mCursor2.moveToFirst())
            diagPrice = mCursor2.getFloat(mCursor2.getColumnIndex("DiagnosticFee"));
        mCursor2.close();

        return diagPrice;
    }


    /**
     * This returns an empty Bundle when the customer id has no row. Text fields are trimmed and
     * null becomes "". TemplateType and EcryptCustomerID are stored as read and may be null.
     */
    public static Bundle getCustomerDetails(Context context,String customerID){
        Bundle customerDetails=new Bundle();
        SQLiteDatabase mydatabase = Utls.getDbObject(context);


        String Firstname, Lastname, Companyname, Fullname, Phone, Email, PhoneCell, PhoneOther, PhoneHome, PhoneWork, EmailWork, EmailPersonal, EncryptedCustomerID, CustomerName;
        String templateType = "";
        String PrimaryPhoneType,SecondaryPhoneType,AlternativePhoneType,OtherPhoneType,PrimaryEmailType,SecondaryEmailType;
        String query="SELECT CustomerID,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,PhoneOther,EmailWork,EmailPersonal,TemplateType"+",PrimaryPhoneType,SecondaryPhoneType,AlternativePhoneType,OtherPhoneType,PrimaryEmailType,SecondaryEmailType,EcryptCustomerID FROM Hvac_customer WHERE CustomerID = ?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(customerID)});

        if (mCursor.getCount()!=0)

        {
            mCursor.moveToFirst();

            Firstname = mCursor.getString(mCursor.getColumnIndex("FirstName"));
            Lastname = mCursor.getString(mCursor.getColumnIndex("LastName"));
            Fullname = mCursor.getString(mCursor.getColumnIndex("FullName"));
            Companyname = mCursor.getString(mCursor.getColumnIndex("CompanyName"));
            PhoneCell = mCursor.getString(mCursor.getColumnIndex("PhoneCell"));
            PhoneHome = mCursor.getString(mCursor.getColumnIndex("PhoneHome"));
            PhoneWork = mCursor.getString(mCursor.getColumnIndex("PhoneWork"));
            PhoneOther = mCursor.getString(mCursor.getColumnIndex("PhoneOther"));
            // getColumnIndexOrThrow fails loudly if this column is absent from the query, unlike
            // the getColumnIndex calls around it.
            EncryptedCustomerID = mCursor.getString(mCursor.getColumnIndexOrThrow("EcryptCustomerID"));
            PrimaryPhoneType = mCursor.getString(mCursor.getColumnIndex("PrimaryPhoneType"));
            SecondaryPhoneType= mCursor.getString(mCursor.getColumnIndex("SecondaryPhoneType"));
            AlternativePhoneType= mCursor.getString(mCursor.getColumnIndex("AlternativePhoneType"));
            OtherPhoneType= mCursor.getString(mCursor.getColumnIndex("OtherPhoneType"));
            PrimaryEmailType= mCursor.getString(mCursor.getColumnIndex("PrimaryEmailType"));
            SecondaryEmailType = mCursor.getString(mCursor.getColumnIndex("SecondaryEmailType"));
            EmailWork = mCursor.getString(mCursor.getColumnIndex("EmailWork"));
            EmailPersonal = mCursor.getString(mCursor.getColumnIndex("EmailPersonal"));
            templateType = mCursor.getString(mCursor.getColumnIndex("TemplateType"));


            Firstname = (Firstname==null)?"":Firstname.trim();
            Lastname = (Lastname==null)?"":Lastname.trim();
            Fullname = (Fullname==null)?"":Fullname.trim();
            Companyname = (Companyname==null)?"":Companyname.trim();
            PhoneCell = (PhoneCell==null)?"":PhoneCell.trim();
            PhoneHome = (PhoneHome==null)?"":PhoneHome.trim();
            PhoneWork = (PhoneWork==null)?"":PhoneWork.trim();
            PhoneOther = (PhoneOther==null)?"":PhoneOther.trim();
            PrimaryPhoneType = (PrimaryPhoneType==null)?"":PrimaryPhoneType.trim();
            SecondaryPhoneType = (SecondaryPhoneType==null)?"":SecondaryPhoneType.trim();
            AlternativePhoneType = (AlternativePhoneType==null)?"":AlternativePhoneType.trim();
            OtherPhoneType = (OtherPhoneType==null)?"":OtherPhoneType.trim();
            PrimaryEmailType = (PrimaryEmailType==null)?"":PrimaryEmailType.trim();
            SecondaryEmailType = (SecondaryEmailType==null)?"":SecondaryEmailType.trim();
            EmailPersonal = (EmailPersonal==null)?"":EmailPersonal.trim();
            EmailWork = (EmailWork==null)?"":EmailWork.trim();

            CustomerName = "";

            // This test passes whenever either the first or the last name is non-empty, so a
            // customer with a personal name always shows "First Last". That holds even with one
            // part blank: first "" and last "Lee" gives " Lee" with a leading space. FullName and
            // then CompanyName are used only when both name parts are empty.
            if (!Firstname.trim().isEmpty() || (!Lastname.trim().isEmpty() && !Firstname.trim().equals("")) ||
                    !Lastname.trim().equals("") ||
                    !Firstname.trim().isEmpty()) {
                CustomerName = Firstname  + " " +Lastname ;
            } else if (!Fullname.trim().isEmpty() || !Fullname.trim().equals("")) {
                CustomerName = Fullname;
            } else if (!Companyname.trim().isEmpty() || !Companyname.trim().equals("")) {
                CustomerName = Companyname;
            }

            // Phone preference order is cell, then home, then work. PhoneOther is never picked
            // here, and an all-empty set yields "".
            Phone = (!PhoneCell.trim().equals("") && !PhoneCell.trim().isEmpty()) ? PhoneCell.trim() : ((!PhoneHome.trim().equals("") && !PhoneHome.trim().isEmpty()) ? PhoneHome.trim() : PhoneWork.trim());
            // Personal email wins over work email. Both values are already trimmed, so blanks fall
            // through to EmailWork.
            Email = (!EmailPersonal.trim().equals("") && !EmailPersonal.trim().isEmpty()) ? EmailPersonal.trim() : EmailWork.trim();

            customerDetails.putString("CustomerID",customerID);
            customerDetails.putString("FirstName",Firstname);
            customerDetails.putString("LastName",Lastname);
            customerDetails.putString("FullName",Fullname);
            customerDetails.putString("CompanyName",Companyname);
            customerDetails.putString("CustomerName",CustomerName);
            customerDetails.putString("PhoneCell",PhoneCell);
            customerDetails.putString("PhoneHome",PhoneHome);
            customerDetails.putString("PhoneWork",PhoneWork);
            customerDetails.putString("PhoneOther",PhoneOther);
            customerDetails.putString("EmailWork",EmailWork);
            customerDetails.putString("EmailPersonal",EmailPersonal);
            customerDetails.putString("Phone",Phone);
            customerDetails.putString("Email",Email);
            customerDetails.putString("TemplateType",templateType);
            customerDetails.putString("PrimaryPhoneType",PrimaryPhoneType);
            customerDetails.putString("SecondaryPhoneType",SecondaryPhoneType);
            customerDetails.putString("AlternativePhoneType",AlternativePhoneType);
            customerDetails.putString("OtherPhoneType",OtherPhoneType);
            customerDetails.putString("PrimaryEmailType",PrimaryEmailType);
            customerDetails.putString("SecondaryEmailType",SecondaryEmailType);
            customerDetails.putString("EcryptCustomerID",EncryptedCustomerID);
        }
        mCursor.close();

        return customerDetails;

    }

    /**
     * Only the first row of the dealer table is read. An empty table yields an empty Bundle.
     */
    public static Bundle getDealerDetails(Context context){
        SQLiteDatabase mydatabase=Utls.getDbObject(context);
        Bundle dealerDetails=new Bundle();

        String Query="SELECT ID, DiagnosticFeeLabel,IsDisplayQuickCartAmount,IsDisplayBundleAmount,IsProvideNewPrice, Service_Agreement_Name, PONumberLabel FROM dealer";
        Cursor mCursor= mydatabase.rawQuery(Query, null);
        if(mCursor.getCount()!=0)
        {
            mCursor.moveToFirst();

            int dealerID = mCursor.getInt(mCursor.getColumnIndex("ID"));
            String DiagnosticFeeLabel = mCursor.getString(mCursor.getColumnIndex("DiagnosticFeeLabel"));
            int IsDisplayQuickCartAmount = mCursor.getInt(mCursor.getColumnIndex("IsDisplayQuickCartAmount"));
            int IsDisplayBundleAmount = mCursor.getInt(mCursor.getColumnIndex("IsDisplayBundleAmount"));
            int IsProvideNewPrice = mCursor.getInt(mCursor.getColumnIndex("IsProvideNewPrice"));
            String SAName = mCursor.getString(mCursor.getColumnIndex("Service_Agreement_Name"));
            String PONumberLabel = mCursor.getString(mCursor.getColumnIndex("PONumberLabel"));

            dealerDetails.putInt("DealerID",dealerID);
            dealerDetails.putString("DiagnosticFeeLabel",DiagnosticFeeLabel);
            dealerDetails.putInt("IsDisplayQuickCartAmount",IsDisplayQuickCartAmount);
            dealerDetails.putInt("IsDisplayBundleAmount",IsDisplayBundleAmount);
            dealerDetails.putInt("IsProvideNewPrice",IsProvideNewPrice);
            dealerDetails.putString("Service_Agreement_Name",SAName);
            dealerDetails.putString("PONumberLabel",PONumberLabel);

        }
        mCursor.close();
        return dealerDetails;


    }

    /**
     * This returns the newest report created today for the customer, matched by date prefix on
     * CreatedDate. When none exists, the Bundle is empty.
     */
    public static Bundle getDiagnosticReport(Context context,String customerID){
        Bundle reportDetails=new Bundle();
        String currDate=getCurrentDate();
        SQLiteDatabase mydatabase=Utls.getDbObject(context);

        String query="SELECT ReportID,DiagnosticRefNo FROM hvac_diag_report WHERE CustomerID = ? AND CreatedDate LIKE ? ORDER BY CreatedDate DESC LIMIT 1";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(customerID), currDate+"%"});
        if(mCursor!=null && mCursor.moveToFirst())
        {
            String reportID = mCursor.getString(mCursor.getColumnIndex("ReportID"));
            String refNo = mCursor.getString(mCursor.getColumnIndex("DiagnosticRefNo"));
            reportDetails.putString("ReportID",reportID);
            reportDetails.putString("DiagnosticRefNo",refNo);

        }
        mCursor.close();


        return reportDetails;


    }


    public static Bundle getBillingAddressDetails(Context context){
        Bundle addressDetails=new Bundle();
        // The result of this call is discarded. The customer id used below comes from the
        // preferences.
        getCustomerID(context);
        String currDate=getCurrentDate();
        String query="";

        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);
        String custID = customerPrefs.getString("CustomerID", "");
        String locID = customerPrefs.getString("LocationID", "");

        // This must run before the preference is read again. It clears a LocationID that no longer
        // belongs to the stored customer, and the reread below then sees "" instead of the stale
        // id.
        checkAndResetLocation(context,custID,locID==null?"":locID);

        locID = customerPrefs.getString("LocationID", "");
        locID = (locID==null)?"":locID;

        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String LocationID,Street1,Street2,City,State,Zip;

        // a dedicated billing location wins over the service location
        query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsBilling = 1 AND CustomerID=?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(custID)});
        if(mCursor.moveToFirst())
        {
            LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
            Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
            Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
            City = mCursor.getString(mCursor.getColumnIndex("City"));
            State = mCursor.getString(mCursor.getColumnIndex("State"));
            Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
            addressDetails.putString("LocationID",LocationID);
            addressDetails.putString("Street1",Street1);
            addressDetails.putString("Street2",Street2);
            addressDetails.putString("City",City);
            addressDetails.putString("State",State);
            addressDetails.putString("Zip",Zip);
            return addressDetails;
        }

        if (locID.equals("")) {

            // With no saved location, this takes the location of a schedule for this customer
            // dated today. The prefix LIKE matches any time on that date, for example
            // "2024-01-05%" matches "2024-01-05 09:30". When several schedules match, the first
            // returned row is used.
            query="SELECT LocationID FROM hvac_inv_schedule WHERE CustomerID = ? AND ScheduleDate LIKE ?";
            mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(custID), currDate+"%"});

            if (mCursor.moveToFirst()) {
                locID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
            }


        }


        locID = (locID==null)?"":locID.trim();

        String[] args;
        if (locID.equals("")) {
            query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location"+
                    " WHERE IsPrimary = 1 AND CustomerID=?";
            args=new String[]{String.valueOf(custID)};
        }else{
            query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID = ?"
                    ;
            args=new String[]{locID};
        }


        mCursor= mydatabase.rawQuery(query, args);
        if(mCursor.moveToFirst())
        {
            LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
            Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
            Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
            City = mCursor.getString(mCursor.getColumnIndex("City"));
            State = mCursor.getString(mCursor.getColumnIndex("State"));
            Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
            addressDetails.putString("LocationID",LocationID);
            addressDetails.putString("Street1",Street1);
            addressDetails.putString("Street2",Street2);
            addressDetails.putString("City",City);
            addressDetails.putString("State",State);
            addressDetails.putString("Zip",Zip);
        }

        else{

            query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary = 1 AND CustomerID=?";
            mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(custID)});

            if(mCursor.moveToFirst())
            {
                LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
                Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
                Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
                City = mCursor.getString(mCursor.getColumnIndex("City"));
                State = mCursor.getString(mCursor.getColumnIndex("State"));
                Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
                addressDetails.putString("LocationID",LocationID);
                addressDetails.putString("Street1",Street1);
                addressDetails.putString("Street2",Street2);
                addressDetails.putString("City",City);
                addressDetails.putString("State",State);
                addressDetails.putString("Zip",Zip);
            }

        }

        mCursor.close();

        return addressDetails;


    }
    /**
     * Like getBillingAddressDetails but without the billing-location step, and it also returns
     * SalesTaxCode and InvoiceLastSyncDate. Resolution order is the saved location, then today's
     * schedule, then the primary location.
     */
    public static Bundle getDefaultAddressDetails(Context context){

        Bundle addressDetails=new Bundle();
        String currDate=getCurrentDate();
        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);
        String custID = customerPrefs.getString("CustomerID", "");
        String locID= customerPrefs.getString("LocationID", "");

        checkAndResetLocation(context,custID,locID==null?"":locID);
        locID= customerPrefs.getString("LocationID", "");
        locID = (locID==null)?"":locID;
        String customerID=getCustomerID(context);
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String query="";
        if(locID.equals("")) {

            query="SELECT LocationID FROM hvac_inv_schedule WHERE CustomerID = ? AND ScheduleDate LIKE ?";
            Cursor mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(customerID), currDate+"%"});

            if (mCursor.moveToFirst()) {
                locID = mCursor.getString(mCursor.getColumnIndex("LocationID"));

            }


        }

        locID = (locID==null)?"":locID.trim();

        String[] args;
        if (locID.equals("")) {
            query="SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,"+
                    "InvoiceLastSyncDate FROM hvac_customer_location"+
                    " WHERE IsPrimary = 1 AND CustomerID=?";
            args=new String[]{String.valueOf(customerID)};
        }else{
            query="SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,"+
                    "InvoiceLastSyncDate FROM hvac_customer_location"+
                    " WHERE LocationID = ?";
            args=new String[]{locID};
        }
        Cursor mCursor= mydatabase.rawQuery(query, args);
        // The same fallback as in the billing lookup. A saved or scheduled location id with no row
        // in hvac_customer_location is replaced by the primary location.
        if(mCursor==null || mCursor.getCount()==0)
        {
            query="SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,"+
                    "InvoiceLastSyncDate FROM hvac_customer_location"+
                    " WHERE IsPrimary = 1 AND CustomerID=?";
            mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(customerID)});
        }



        if(mCursor.moveToFirst())
        {
            String LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));

            String Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
            String Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
            String City = mCursor.getString(mCursor.getColumnIndex("City"));
            String State= mCursor.getString(mCursor.getColumnIndex("State"));
            String Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
            String taxID = mCursor.getString(mCursor.getColumnIndex("SalesTaxCode"));
            String lastSyncDate = mCursor.getString(mCursor.getColumnIndex("InvoiceLastSyncDate"));

            addressDetails.putString("LocationID",LocationID);
            addressDetails.putString("Street1",Street1);
            addressDetails.putString("Street2",Street2);
            addressDetails.putString("City",City);
            addressDetails.putString("State",State);
            addressDetails.putString("Zip",Zip);
            addressDetails.putString("SalesTaxCode",taxID);
            addressDetails.putString("InvoiceLastSyncDate",lastSyncDate);

        }
        mCursor.close();
        return addressDetails;
    }


    public static void checkAndResetLocation(Context context,String customerID,String locationID){

        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);

        String query="SELECT LocationID FROM hvac_customer_location"+
                " WHERE LocationID = ? AND CustomerID = ?";
        // A missing row also covers an empty or mismatched customer or location id. Either way the
        // saved location is dropped.
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(locationID), String.valueOf(customerID)});
        // the stored location does not belong to this customer any more
        if(mCursor==null || mCursor.getCount()==0) {
            SharedPreferences.Editor editor = customerPrefs.edit();
            editor.putString("LocationID", null);
            // commit() writes synchronously, which callers rely on because they reread LocationID
            // on the next line. Storing null removes the key, so later reads return their default.
            editor.commit();
        }

        mCursor.close();

    }


    /**
     * This picks the most recent open schedule, meaning not complete, cancelled or rescheduled,
     * for this customer and location. Only the schedule assigned to the technician row is
     * considered. It returns 0 when none exists.
     */
    public static int getScheduleID(Context context,String customerID,String locationID){
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        int scheduleID = 0;
        String query="SELECT ScheduleID FROM hvac_inv_schedule"
                +" WHERE LocationID = ? AND CustomerID = ? AND IsComplete = 0 " +
                "AND IsCancelled = 0 AND IsRescheduled = 0 AND TechnicianID=(SELECT ID from technician) ORDER BY ScheduleDate DESC LIMIT 1";
        Cursor mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(locationID), String.valueOf(customerID)});

            if (mCursor != null && mCursor.moveToFirst()) {
                scheduleID = mCursor.getInt(mCursor.getColumnIndex("ScheduleID"));
            }
            mCursor.close();

            return scheduleID;
    }

    public static String getInvoiceID(Context context){
        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);
        String invoiceID = customerPrefs.getString("InvoiceID", "");
        String customerID=getCustomerID(context);

        // The lookup runs when either a customer id or a stored invoice id is present. When no row
        // matches, the stored preference value is returned unchanged rather than "".
        if ((customerID != null && !customerID.trim().isEmpty()) || !invoiceID.equals("")) {
            SQLiteDatabase mydatabase = Utls.getDbObject(context);
            String query = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID " +
                    "= ?"+" AND InvoiceID = ?";
            Cursor mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(customerID), String.valueOf(invoiceID)});

            if (mCursor.moveToFirst()) {
                invoiceID = mCursor.getString(mCursor.getColumnIndex("InvoiceID"));
            }
            mCursor.close();

            // The invoice id is attached to crash reports every time this branch runs, including
            // when it is "".
            FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", invoiceID);

            return invoiceID;
        }

        return "";
    }
    /**
     * This returns the invoice number of an incomplete invoice for the current customer. When
     * several are open, the first row returned is used, because no ORDER BY is given.
     */
    public static String getInvoiceNo (Context context){
        String customerID=getCustomerID(context);
        if(customerID.equals(""))
            return "";
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String invoiceNo ="";
        String query="SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE CustomerID = ? AND " +
                "IsComplete = 0";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{customerID});

        if (mCursor.moveToFirst()) {
            invoiceNo = mCursor.getString(mCursor.getColumnIndex("InvoiceNo"));
        }
        mCursor.close();

        return invoiceNo;
    }


}
