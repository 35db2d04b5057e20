/*
 * Copies the customer, location and contact-info lists from a sync response into three local
 * SQLite tables as upserts. The constructor does all the work: it gets the database from Utls and
 * then runs the customer, location and contact-info passes in that order. Each pass compiles one
 * UPDATE keyed by a string ID and one INSERT. For each row it tries the update first and inserts
 * only when no local row matched. Each pass runs in its own transaction, so a failure rolls back
 * only that table, while tables from earlier passes stay committed.
 */
package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.model.CustomerLocationSync.ContactInfo;
import com.britevio.ppp.model.CustomerLocationSync.Customer;
import com.britevio.ppp.model.CustomerLocationSync.CustomerLocation;
import com.britevio.ppp.model.CustomerLocationSync.CustomerLocationSyncResponse;

import java.util.List;

public class PPPCustomerInsert {
    /**
     * Set once in the constructor and shared by all three passes; each pass opens and closes its
     * own transaction on it.
     */
    SQLiteDatabase dB;
    Context context;
    /**
     * Source of the lists each pass reads. A null list makes the for-each throw
     * NullPointerException inside the try, so that pass rolls back.
     */
    CustomerLocationSyncResponse response;
    NotifyDownloadStatus notify;

    /**
     * Creating the object performs the whole sync; callers need not call the public methods
     * themselves. Calling one again repeats its upsert, which matches the now-existing rows and
     * updates them rather than inserting duplicates.
     */
    public PPPCustomerInsert(CustomerLocationSyncResponse response, Context context) {
        this.response = response;
        this.context = context;
        dB = Utls.getDbObject(context);
        // Each call commits before the next begins. If the location pass throws, the customer rows
        // are already committed, the exception leaves the constructor, and contact info is never
        // written.
        insertCustomer();
        insertCustomerLocation();
        insertLocationContactInfo();
    }

    /**
     * Upserts every Customer in the response into Hvac_customer, matching local rows by the
     * CustomerID string rather than by the numeric ID.
     */
    public void insertCustomer() {
        List<Customer> list = response.getCustomer();
        String SQL_query = "INSERT INTO  Hvac_customer " +
                "(ID," +
                "CustomerID," +
                "DealerID," +
                "FirstName," +
                "LastName," +
                "CompanyName," +
                "Comments," +
                "PhoneWork," +
                "PhoneHome," +
                "PhoneCell," +
                "EmailWork," +
                "EmailPersonal," +
                "CreatedDate," +
                "EditedDate," +
                "BillingTermID," +
                "CustomerTypeID," +
                "PrimaryPhoneType," +
                "SecondaryPhoneType," +
                "AlternativePhoneType," +
                "PrimaryEmailType," +
                "SecondaryEmailType," +
                "WebSynchFlag," +
                "LeadSourceID," +
                "LeadSourceName," +
                "FullName," +
                "TemplateType," +
                "LastSyncDate," +
                "IsDelete)" +
                " VALUES" +
                " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Compiled once and reused for every row that needs inserting. Its 28 slots follow the
        // column list in order.
        SQLiteStatement st = dB.compileStatement(SQL_query);

        // Sets the same 28 columns as the insert, plus a 29th parameter for the WHERE key. The
        // numeric ID column is overwritten with the incoming value too, so only CustomerID decides
        // which row matches.
        String update_query = "UPDATE Hvac_customer " +
                "SET ID=?," +
                "CustomerID=?," +
                "DealerID=?," +
                "FirstName=?," +
                "LastName=?," +
                "CompanyName=?," +
                "Comments=?," +
                "PhoneWork=?," +
                "PhoneHome=?," +
                "PhoneCell=?," +
                "EmailWork=?," +
                "EmailPersonal=?," +
                "CreatedDate=?," +
                "EditedDate=?," +
                "BillingTermID=?," +
                "CustomerTypeID=?," +
                "PrimaryPhoneType=?," +
                "SecondaryPhoneType=?," +
                "AlternativePhoneType=?," +
                "PrimaryEmailType=?," +
                "SecondaryEmailType=?," +
                "WebSynchFlag=?," +
                "LeadSourceID=?," +
                "LeadSourceName=?," +
                "FullName=?," +
                "TemplateType=?," +
                "LastSyncDate=?," +
                "IsDelete=?" +
                " WHERE CustomerID = ?";
        SQLiteStatement update_st = dB.compileStatement(update_query);
        // Wrapping the loop makes the batch all-or-nothing: either every customer row is written
        // or none is.
        dB.beginTransaction();
        try {
        for (Customer row : list) {
            // Resets all parameters before this row's values are bound. Every slot is rebound
            // below, so this only guards against a slot keeping a previous row's value if one bind
            // is ever removed.
            update_st.clearBindings();
            update_st.bindLong(1, row.getID());
            // Android's bindString rejects a null value with IllegalArgumentException. A single
            // customer with a null text field therefore aborts the loop and rolls back the whole
            // customer batch.
            update_st.bindString(2, row.getCustomerID());
            update_st.bindLong(3, row.getDealerID());
            update_st.bindString(4, row.getFirstName());
            update_st.bindString(5, row.getLastName());
            update_st.bindString(6, row.getCompanyName());
            update_st.bindString(7, row.getComments());
            update_st.bindString(8, row.getPhoneWork());
            update_st.bindString(9, row.getPhoneHome());
            update_st.bindString(10, row.getPhoneCell());
            update_st.bindString(11, row.getEmailWork());
            update_st.bindString(12, row.getEmailPersonal());
            update_st.bindString(13, row.getCreatedDate());
            update_st.bindString(14, row.getEditedDate());
            update_st.bindLong(15, row.getBillingTermID());
            update_st.bindLong(16, row.getCustomerTypeID());
            update_st.bindString(17, row.getPrimaryPhoneType());
            update_st.bindString(18, row.getSecondaryPhoneType());
            update_st.bindString(19, row.getAlternativePhoneType());
            update_st.bindString(20, row.getPrimaryEmailType());
            update_st.bindString(21, row.getSecondaryEmailType());
            // WebSynchFlag is always stored as 1 for downloaded rows, whatever the server sent;
            // the insert below does the same.
            update_st.bindLong(22, 1);
            update_st.bindLong(23, row.getLeadSourceID());
            update_st.bindString(24, row.getLeadSourceName());
            update_st.bindString(25, row.getFullName());
            update_st.bindString(26, row.getTemplateType());
            // LastSyncDate is written as the integer 0 here, not taken from the row; the insert
            // binds the same value.
            update_st.bindLong(27, 0);
            // IsDelete is written as 0 for downloaded rows, as in the insert below.
            update_st.bindLong(28, 0);
            // Parameter 29 is the WHERE key, not a column; it repeats CustomerID from parameter 2.
            update_st.bindString(29, row.getCustomerID());
            // Returns how many local rows had this CustomerID. If duplicates already exist
            // locally, all of them are overwritten and the count is above 1.
            int id = update_st.executeUpdateDelete();
            Log.d("Customer", "id=" + row.getCustomerID() + "    is_update=" + id);
            // Example: CustomerID "C1" already stored gives 1, so the insert is skipped. An unseen
            // "C2" gives 0 and is inserted. If "C2" appears twice in the list, the second copy
            // updates the row the first copy inserted, because earlier writes in the open
            // transaction are visible.
            if (id < 1) {
                // The insert binds the same values as the update's first 28 slots, so a new row
                // ends up identical to one the update would have produced.
                st.clearBindings();
                st.bindLong(1, row.getID());
                st.bindString(2, row.getCustomerID());
                st.bindLong(3, row.getDealerID());
                st.bindString(4, row.getFirstName());
                st.bindString(5, row.getLastName());
                st.bindString(6, row.getCompanyName());
                st.bindString(7, row.getComments());
                st.bindString(8, row.getPhoneWork());
                st.bindString(9, row.getPhoneHome());
                st.bindString(10, row.getPhoneCell());
                st.bindString(11, row.getEmailWork());
                st.bindString(12, row.getEmailPersonal());
                st.bindString(13, row.getCreatedDate());
                st.bindString(14, row.getEditedDate());
                st.bindLong(15, row.getBillingTermID());
                st.bindLong(16, row.getCustomerTypeID());
                st.bindString(17, row.getPrimaryPhoneType());
                st.bindString(18, row.getSecondaryPhoneType());
                st.bindString(19, row.getAlternativePhoneType());
                st.bindString(20, row.getPrimaryEmailType());
                st.bindString(21, row.getSecondaryEmailType());
                st.bindLong(22, 1);
                st.bindLong(23, row.getLeadSourceID());
                st.bindString(24, row.getLeadSourceName());
                st.bindString(25, row.getFullName());
                st.bindString(26, row.getTemplateType());
                st.bindLong(27, 0);
                st.bindLong(28, 0);
                st.executeInsert();
            }
        }
            // Reached only after every row has been processed without throwing. Otherwise
            // endTransaction below rolls the batch back.
            dB.setTransactionSuccessful();
        } finally {
            // Commits if the batch was marked successful and rolls back otherwise. Any exception
            // still propagates to the constructor afterwards.
            dB.endTransaction();
        }
    }

    /**
     * Upserts every CustomerLocation into hvac_customer_location with the same update-then-insert
     * pattern, matching rows by the LocationID string.
     */
    public void insertCustomerLocation() {
        List<CustomerLocation> list = response.getCustomerLocation();
        String SQL_query = "INSERT INTO  hvac_customer_location " +
                "(ID," +
                "LocationID," +
                "CustomerID," +
                "LocationName," +
                "Street1," +
                "Street2," +
                "City," +
                "State," +
                "Zip," +
                "Description," +
                "CreatedDate," +
                "EditedDate," +
                "IsPrimary," +
                "IsBilling," +
                "SalesTaxCode," +
                "WebSynchFlag," +
                "LastSyncDate," +
                "Latitude," +
                "Longitude)" +
                " VALUES" +
                " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement st = dB.compileStatement(SQL_query);

        // Has 19 column assignments plus a 20th parameter for the LocationID key, which is bound
        // at the end of the loop body.
        String update_query =
                "UPDATE hvac_customer_location " +
                        "SET ID=?," +
                        "LocationID=?," +
                        "CustomerID=?," +
                        "LocationName=?," +
                        "Street1=?," +
                        "Street2=?," +
                        "City=?," +
                        "State=?," +
                        "Zip=?," +
                        "Description=?," +
                        "CreatedDate=?," +
                        "EditedDate=?," +
                        "IsPrimary=?," +
                        "IsBilling=?," +
                        "SalesTaxCode=?," +
                        "WebSynchFlag=?," +
                        "LastSyncDate=?," +
                        "Latitude=?," +
                        "Longitude=?" +
                        " WHERE LocationID = ?";
        SQLiteStatement update_st = dB.compileStatement(update_query);
        // One transaction per pass, so a failed location batch does not undo the customers already
        // committed.
        dB.beginTransaction();
        try {
        for (CustomerLocation row : list) {
            update_st.clearBindings();
            update_st.bindLong(1, row.getID());
            update_st.bindString(2, row.getLocationID());
            update_st.bindString(3, row.getCustomerID());
            update_st.bindString(4, row.getLocationName());
            update_st.bindString(5, row.getStreet1());
            update_st.bindString(6, row.getStreet2());
            update_st.bindString(7, row.getCity());
            update_st.bindString(8, row.getState());
            update_st.bindString(9, row.getZip());
            update_st.bindString(10, row.getDescription());
            update_st.bindString(11, row.getCreatedDate());
            update_st.bindString(12, row.getEditedDate());
            // IsPrimary and IsBilling are bound as integers, while Latitude and Longitude below
            // are bound as strings, exactly as the model returns them.
            update_st.bindLong(13, row.getIsPrimary());
            update_st.bindLong(14, row.getIsBilling());
            update_st.bindString(15, row.getSalesTaxCode());
            // Forced to 1 as in the customer pass. Unlike that pass, LastSyncDate here is taken
            // from the row.
            update_st.bindLong(16, 1);
            update_st.bindString(17, row.getLastSyncDate());
            update_st.bindString(18, row.getLatitude());
            update_st.bindString(19, row.getLongitude());
            // The key is bound last because its placeholder follows all the SET placeholders in
            // the statement text.
            update_st.bindString(20, row.getLocationID());
            int id = update_st.executeUpdateDelete();
            Log.d("Location", "id=" + row.getLocationID() + "    is_update=" + id);
            // A count of 0 means no local row has this LocationID, so the row is inserted with the
            // same 19 values.
            if (id < 1) {
                st.clearBindings();
                st.bindLong(1, row.getID());
                st.bindString(2, row.getLocationID());
                st.bindString(3, row.getCustomerID());
                st.bindString(4, row.getLocationName());
                st.bindString(5, row.getStreet1());
                st.bindString(6, row.getStreet2());
                st.bindString(7, row.getCity());
                st.bindString(8, row.getState());
                st.bindString(9, row.getZip());
                st.bindString(10, row.getDescription());
                st.bindString(11, row.getCreatedDate());
                st.bindString(12, row.getEditedDate());
                st.bindLong(13, row.getIsPrimary());
                st.bindLong(14, row.getIsBilling());
                st.bindString(15, row.getSalesTaxCode());
                st.bindLong(16, 1);
                st.bindString(17, row.getLastSyncDate());
                st.bindString(18, row.getLatitude());
                st.bindString(19, row.getLongitude());
                st.executeInsert();
            }
        }
            // Marks the location batch for commit only after every row has been processed.
            dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
    }

    /**
     * Upserts every ContactInfo into hvac_location_contactinfo, matching rows by the ContactInfoID
     * string. A contact's CustomerID and LocationID are copied as given; nothing checks that the
     * parent rows exist.
     */
    public void insertLocationContactInfo() {
        List<ContactInfo> list = response.getContactInfo();
        String SQL_query = "INSERT INTO  hvac_location_contactinfo " +
                "(ID," +
                "ContactInfoID," +
                "CustomerID," +
                "LocationID," +
                "Name," +
                "Phone," +
                "Email," +
                "CustomerTypeID," +
                "Comments," +
                "CreatedDate," +
                "EditedDate," +
                "WebSynchFlag," +
                "LastSyncDate)" +
                " VALUES" +
                " (?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement st = dB.compileStatement(SQL_query);

        // Has 13 column assignments, with the ContactInfoID key as the 14th parameter.
        String update_query =
                "UPDATE hvac_location_contactinfo " +
                        "SET ID=?," +
                        "ContactInfoID=?," +
                        "CustomerID=?," +
                        "LocationID=?," +
                        "Name=?," +
                        "Phone=?," +
                        "Email=?," +
                        "CustomerTypeID=?," +
                        "Comments=?," +
                        "CreatedDate=?," +
                        "EditedDate=?," +
                        "WebSynchFlag=?," +
                        "LastSyncDate=?" +
                        " WHERE ContactInfoID = ?";
        SQLiteStatement update_st = dB.compileStatement(update_query);
        // Each contact batch is committed or rolled back as a unit, separately from the two
        // earlier passes.
        dB.beginTransaction();
        try {
        for (ContactInfo row : list) {
            update_st.clearBindings();
            update_st.bindLong(1, row.getID());
            update_st.bindString(2, row.getContactInfoID());
            update_st.bindString(3, row.getCustomerID());
            update_st.bindString(4, row.getLocationID());
            update_st.bindString(5, row.getName());
            update_st.bindString(6, row.getPhone());
            update_st.bindString(7, row.getEmail());
            update_st.bindLong(8, row.getCustomerTypeID());
            update_st.bindString(9, row.getComments());
            update_st.bindString(10, row.getCreatedDate());
            update_st.bindString(11, row.getEditedDate());
            // WebSynchFlag is fixed at 1 in both the update and the insert, as in the other two
            // passes.
            update_st.bindLong(12, 1);
            update_st.bindString(13, row.getLastSyncDate());
            // Repeats ContactInfoID from slot 2 as the WHERE value.
            update_st.bindString(14, row.getContactInfoID());
            int id = update_st.executeUpdateDelete();
            Log.d("LocationContactInfo", "id=" + row.getContactInfoID() + "    is_update=" + id);
            // Inserts only when the update changed nothing. An existing match of 1 or more rows
            // skips the insert entirely.
            if (id < 1) {
                st.clearBindings();
                st.bindLong(1, row.getID());
                st.bindString(2, row.getContactInfoID());
                st.bindString(3, row.getCustomerID());
                st.bindString(4, row.getLocationID());
                st.bindString(5, row.getName());
                st.bindString(6, row.getPhone());
                st.bindString(7, row.getEmail());
                st.bindLong(8, row.getCustomerTypeID());
                st.bindString(9, row.getComments());
                st.bindString(10, row.getCreatedDate());
                st.bindString(11, row.getEditedDate());
                st.bindLong(12, 1);
                st.bindString(13, row.getLastSyncDate());
                st.executeInsert();
            }
        }
            // Marks the contact batch for commit only after every row has been processed.
            dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
    }


}
