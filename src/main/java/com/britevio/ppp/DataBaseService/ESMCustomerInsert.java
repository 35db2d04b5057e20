/*
 * Writes a downloaded customer payload into local SQLite tables as an upsert: first customers,
 * then their locations, then service agreements, each list in its own transaction. For each
 * record, an UPDATE keyed on the record's string ID runs first. An INSERT of the same values
 * follows only when that update changed no row. Compiled statements are reused across the rows of
 * a list, and their bindings are cleared before each use. The steps share only the database handle
 * and the response held in fields, and a throw from one step stops the later ones while earlier
 * steps stay committed.
 */
package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.common.Customer;
import com.britevio.ppp.model.common.Location;
import com.britevio.ppp.model.common.ServiceAgreement;
import com.britevio.ppp.model.proposalStep10.ESMCustomerDownloadResponse;

import java.util.List;

/**
 * Construct with the response, then call insertCustomerAndLocation. The three private steps are
 * reached only through that method.
 */
public class ESMCustomerInsert {

    Context context;
    /**
     * Handle obtained from Utls at construction. All three steps compile their statements and open
     * their transactions on it.
     */
    SQLiteDatabase dB;
    /**
     * Source of the three lists. Each step calls its own getter, and a null list throws from that
     * step's for-each inside its transaction, which rolls that step back.
     */
    ESMCustomerDownloadResponse esmCustomerDownloadResponse;

    /**
     * Only fetches the database handle, so nothing is written until insertCustomerAndLocation
     * runs.
     */
    public ESMCustomerInsert(Context context, ESMCustomerDownloadResponse esmCustomerDownloadResponse) {
        this.context = context;
        this.esmCustomerDownloadResponse = esmCustomerDownloadResponse;
        dB = Utls.getDbObject(context);
    }

    /**
     * Runs the steps in a fixed order, with no transaction spanning them. Example: if
     * insertLocation throws, the customers are already committed, the location batch rolls back,
     * insertServiceAgreement never runs and the throw reaches the caller.
     */
    public void insertCustomerAndLocation() {
        insertCustomer();
        insertLocation();
        // Runs last and only after both earlier steps have returned normally.
        insertServiceAgreement();

    }

    /**
     * Upserts every customer keyed on CustomerID. Unlike insertLocation it has no per-row catch,
     * so one failing row rolls back the whole customer batch.
     */
    private void insertCustomer() {
        // This column order fixes bind indices 1 to 42 for the insert branch. Adding a column
        // needs a matching placeholder and bind index.
        String customer_insert_query = "INSERT INTO  hvac_customer (ID,CustomerID,DealerID,FirstName,LastName,CompanyName,PhoneWork," +
                "PhoneHome,PhoneCell,EmailWork,EmailPersonal,Comments,IsActive,CreatedDate,EditedDate," +
                "BillingTermID,CustomerTypeID,PrimaryPhoneType,SecondaryPhoneType,AlternativePhoneType,PrimaryEmailType," +
                "SecondaryEmailType,LeadSourceID,LeadSourceName,FullName,TemplateType,DoNotEmail,WebSynchFlag,IsDelete," +
                "PrimaryPhoneLabel,SecondaryPhoneLabel,AlternativePhoneLabel,PhoneOther,OtherPhoneType," +
                "OtherPhoneLabel,AddByID ,AddByUName, EditByID ,EditByUName,CustomerNum,DoNotService,EcryptCustomerID) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Sets the same 42 columns in the same order as the insert, so indices 1 to 42 bind
        // identically. CustomerID is taken again as parameter 43 for the WHERE clause.
        String update_customer = "UPDATE hvac_customer SET ID=?,CustomerID=?,DealerID=?,FirstName=?,LastName=?,CompanyName=?,PhoneWork=?," +
                "PhoneHome=?,PhoneCell=?,EmailWork=?,EmailPersonal=?,Comments=?,IsActive=?,CreatedDate=?,EditedDate=?," +
                "BillingTermID=?,CustomerTypeID=?,PrimaryPhoneType=?,SecondaryPhoneType=?,AlternativePhoneType=?," +
                "PrimaryEmailType=?,SecondaryEmailType=?,LeadSourceID=?,LeadSourceName=?,FullName=?,TemplateType=?," +
                "DoNotEmail=?,WebSynchFlag=?,IsDelete=?,PrimaryPhoneLabel=?,SecondaryPhoneLabel=?,AlternativePhoneLabel=?," +
                "PhoneOther=?,OtherPhoneType=?,OtherPhoneLabel=?,AddByID =?,AddByUName=?, EditByID =?, EditByUName=?, CustomerNum=?, DoNotService=?, EcryptCustomerID=? " +
                "WHERE CustomerID = ?";


        // Both statements are compiled once before the loop and rebound for each customer, so the
        // SQL is not parsed again per row.
        SQLiteStatement insertCustomerStatement = dB.compileStatement(customer_insert_query);
        SQLiteStatement updateCustomerStatement = dB.compileStatement(update_customer);

        // A throw from any bind or execute below skips setSuccessful, so endTransaction rolls the
        // batch back and the throw goes on to the caller.
        dB.beginTransaction();
        try {

        List<Customer> customerList = esmCustomerDownloadResponse.getCustomer();

        // An empty list runs no statements and still commits an empty transaction below.
        for (Customer customerData : customerList) {
            // Resets every parameter to NULL, so each customer starts from a blank statement
            // rather than the previous customer's values.
            updateCustomerStatement.clearBindings();

            updateCustomerStatement.bindLong(1, customerData.getID());
            // bindString throws IllegalArgumentException on null, so every string field bound this
            // way must be non-null in the payload, or the batch rolls back.
            updateCustomerStatement.bindString(2, customerData.getCustomerID());
            updateCustomerStatement.bindLong(3, customerData.getDealerID());
            updateCustomerStatement.bindString(4, customerData.getFirstName());
            updateCustomerStatement.bindString(5, customerData.getLastName());
            updateCustomerStatement.bindString(6, customerData.getCompanyName());
            updateCustomerStatement.bindString(7, customerData.getPhoneWork());
            updateCustomerStatement.bindString(8, customerData.getPhoneHome());
            updateCustomerStatement.bindString(9, customerData.getPhoneCell());
            updateCustomerStatement.bindString(10, customerData.getEmailWork());
            updateCustomerStatement.bindString(11, customerData.getEmailPersonal());
            updateCustomerStatement.bindString(12, customerData.getComments());
            updateCustomerStatement.bindLong(13, customerData.getIsActive());
            updateCustomerStatement.bindString(14, customerData.getCreatedDate());
            updateCustomerStatement.bindString(15, customerData.getEditedDate());


            updateCustomerStatement.bindLong(16, customerData.getBillingTermID());
            updateCustomerStatement.bindLong(17, customerData.getCustomerTypeID());

            updateCustomerStatement.bindString(18, customerData.getPrimaryPhoneType());
            updateCustomerStatement.bindString(19, customerData.getSecondaryPhoneType());
            updateCustomerStatement.bindString(20, customerData.getAlternativePhoneType());
            updateCustomerStatement.bindString(21, customerData.getPrimaryEmailType());
            updateCustomerStatement.bindString(22, customerData.getSecondaryEmailType());
            updateCustomerStatement.bindLong(23, customerData.getLeadSourceID());
            updateCustomerStatement.bindString(24, customerData.getLeadSourceName());
            updateCustomerStatement.bindString(25, customerData.getFullName());
            updateCustomerStatement.bindString(26, customerData.getTemplateType());

            updateCustomerStatement.bindLong(27, customerData.getDoNotEmail());
            // WebSynchFlag and IsDelete are fixed at 1 and 0 rather than read from the payload, so
            // a synced customer always overwrites the local values of these two columns.
            updateCustomerStatement.bindLong(28, 1);
            updateCustomerStatement.bindLong(29, 0);
            updateCustomerStatement.bindString(30, customerData.getPrimaryPhoneLabel());
            updateCustomerStatement.bindString(31, customerData.getSecondaryPhoneLabel());
            updateCustomerStatement.bindString(32, customerData.getAlternativePhoneLabel());
            updateCustomerStatement.bindString(33, customerData.getPhoneOther());
            updateCustomerStatement.bindString(34, customerData.getOtherPhoneType());
            updateCustomerStatement.bindString(35, customerData.getOtherPhoneLabel());
            updateCustomerStatement.bindString(36, customerData.getAddByID());
            updateCustomerStatement.bindString(37, customerData.getAddByUName());
            updateCustomerStatement.bindString(38, customerData.getEditByID());
            updateCustomerStatement.bindString(39, customerData.getEditByUName());
            updateCustomerStatement.bindLong(40, customerData.getCustomerNum());
            updateCustomerStatement.bindLong(41, customerData.getDoNotService());
            updateCustomerStatement.bindString(42, customerData.getEcryptCustomerID());
            // Parameter 43 is the WHERE key. Binding the same CustomerID as at index 2 keeps the
            // matched row's key unchanged.
            updateCustomerStatement.bindString(43, customerData.getCustomerID());

            // executeUpdateDelete returns the number of rows changed. Example: with C1 already
            // stored and C2 new, C1 gives 1 and is not inserted, while C2 gives 0 and is inserted.
            int is_update = updateCustomerStatement.executeUpdateDelete();
            Log.d("_customer", "id=" + customerData.getCustomerID() + "    is_update=" + is_update);
            // Only a count of zero leads to the insert. If several rows share one CustomerID, all
            // of them are updated and nothing is inserted.
            if (is_update < 1) {

                insertCustomerStatement.clearBindings();
                insertCustomerStatement.bindLong(1, customerData.getID());
                insertCustomerStatement.bindString(2, customerData.getCustomerID());
                insertCustomerStatement.bindLong(3, customerData.getDealerID());
                insertCustomerStatement.bindString(4, customerData.getFirstName());
                insertCustomerStatement.bindString(5, customerData.getLastName());
                insertCustomerStatement.bindString(6, customerData.getCompanyName());
                insertCustomerStatement.bindString(7, customerData.getPhoneWork());
                insertCustomerStatement.bindString(8, customerData.getPhoneHome());
                insertCustomerStatement.bindString(9, customerData.getPhoneCell());
                insertCustomerStatement.bindString(10, customerData.getEmailWork());
                insertCustomerStatement.bindString(11, customerData.getEmailPersonal());
                insertCustomerStatement.bindString(12, customerData.getComments());
                insertCustomerStatement.bindLong(13, customerData.getIsActive());
                insertCustomerStatement.bindString(14, customerData.getCreatedDate());
                insertCustomerStatement.bindString(15, customerData.getEditedDate());


                insertCustomerStatement.bindLong(16, customerData.getBillingTermID());
                insertCustomerStatement.bindLong(17, customerData.getCustomerTypeID());

                insertCustomerStatement.bindString(18, customerData.getPrimaryPhoneType());
                insertCustomerStatement.bindString(19, customerData.getSecondaryPhoneType());
                insertCustomerStatement.bindString(20, customerData.getAlternativePhoneType());
                insertCustomerStatement.bindString(21, customerData.getPrimaryEmailType());
                insertCustomerStatement.bindString(22, customerData.getSecondaryEmailType());
                insertCustomerStatement.bindLong(23, customerData.getLeadSourceID());
                insertCustomerStatement.bindString(24, customerData.getLeadSourceName());
                insertCustomerStatement.bindString(25, customerData.getFullName());
                insertCustomerStatement.bindString(26, customerData.getTemplateType());

                insertCustomerStatement.bindLong(27, customerData.getDoNotEmail());
                insertCustomerStatement.bindLong(28, 1);
                insertCustomerStatement.bindLong(29, 0);
                insertCustomerStatement.bindString(30, customerData.getPrimaryPhoneLabel());
                insertCustomerStatement.bindString(31, customerData.getSecondaryPhoneLabel());
                insertCustomerStatement.bindString(32, customerData.getAlternativePhoneLabel());
                insertCustomerStatement.bindString(33, customerData.getPhoneOther());
                insertCustomerStatement.bindString(34, customerData.getOtherPhoneType());
                insertCustomerStatement.bindString(35, customerData.getOtherPhoneLabel());
                insertCustomerStatement.bindString(36, customerData.getAddByID());
                insertCustomerStatement.bindString(37, customerData.getAddByUName());
                insertCustomerStatement.bindString(38, customerData.getEditByID());
                insertCustomerStatement.bindString(39, customerData.getEditByUName());
                insertCustomerStatement.bindLong(40, customerData.getCustomerNum());
                insertCustomerStatement.bindLong(41, customerData.getDoNotService());
                insertCustomerStatement.bindString(42, customerData.getEcryptCustomerID());
                // execute discards the new row ID. An insert that fails, for example on a
                // constraint, throws and rolls back every customer in this batch.
                insertCustomerStatement.execute();
            }
        }


            // Reached only when every customer was processed without a throw.
            dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }

    }

    /**
     * Upserts locations keyed on LocationID. Unlike the other two steps, it catches a failure for
     * each row and tries a narrower update, so one bad location does not by itself roll back the
     * batch.
     */
    private void insertLocation() {
        // Read before the statements are compiled, so a null list still throws only later, inside
        // the transaction.
        List<Location> locationList = esmCustomerDownloadResponse.getLocation();
        // Has 27 columns, including DataStatus, which the full update does not set. Insert indices
        // from 20 onward are therefore one higher than the update's for the same column.
        String insert_location_query = "INSERT INTO  hvac_customer_location (ID,LocationID,CustomerID,LocationName,Street1,Street2,City,State,Zip,Phone2,Description," +
                "IsActive,IsPrimary,IsBilling,SalesTaxCode,CreatedDate,EditedDate," +
                "LastSyncDate,WebSynchFlag,DataStatus,IsDelete,Latitude,Longitude," +
                "AddByID ,AddByUName, EditByID ,EditByUName) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?,?,?,?)";
        // Sets 26 columns and leaves DataStatus unchanged on existing rows, with LocationID as
        // parameter 27 for the WHERE clause.
        String update_location = "UPDATE hvac_customer_location SET ID=?,LocationID=?,CustomerID=?,LocationName=?,Street1=?,Street2=?,City=?,State=?,Zip=?,Phone2=?,Description=?," +
                "IsActive=?,IsPrimary=?,IsBilling=?,SalesTaxCode=?,CreatedDate=?,EditedDate=?," +
                "LastSyncDate=?,WebSynchFlag=?,IsDelete=?,Latitude=?,Longitude=?," +
                "AddByID =?,AddByUName=?, EditByID =?,EditByUName=? WHERE LocationID = ?";

        // Used only from the catch below. Its only string binds are LocationID and LastSyncDate,
        // so a location whose other string fields fail to bind can still have its sync columns
        // updated.
        String update_locationElseCase = "UPDATE hvac_customer_location SET ID=?,LocationID=?,LastSyncDate=?,WebSynchFlag=?,IsDelete=? WHERE LocationID = ?";


        // All three statements are compiled before the transaction opens and are reused for every
        // location.
        SQLiteStatement insertLocationStatement = dB.compileStatement(insert_location_query);
        SQLiteStatement updateLocationStatement = dB.compileStatement(update_location);
        SQLiteStatement updateLocationElseCaseStatement = dB.compileStatement(update_locationElseCase);


        dB.beginTransaction();
        try {
        // One transaction covers the whole list, including the fallback updates run from the
        // catch.
        for (Location locationData : locationList) {

            // This try covers both the full update and the insert, so a throw from either ends in
            // the fallback for that row only.
            try {
                // Cleared first so that bindings left by a previous row that failed part way
                // through binding cannot leak into this row.
                updateLocationStatement.clearBindings();

                updateLocationStatement.bindLong(1, locationData.getID());
                updateLocationStatement.bindString(2, locationData.getLocationID());
                updateLocationStatement.bindString(3, locationData.getCustomerID());
                updateLocationStatement.bindString(4, locationData.getLocationName());
                updateLocationStatement.bindString(5, locationData.getStreet1());
                updateLocationStatement.bindString(6, locationData.getStreet2());
                updateLocationStatement.bindString(7, locationData.getCity());
                updateLocationStatement.bindString(8, locationData.getState());
                updateLocationStatement.bindString(9, locationData.getZip());
                updateLocationStatement.bindString(10, locationData.getPhone2());
                updateLocationStatement.bindString(11, locationData.getDescription());

                updateLocationStatement.bindLong(12, locationData.getIsActive());
                updateLocationStatement.bindLong(13, locationData.getIsPrimary());
                updateLocationStatement.bindLong(14, locationData.getIsBilling());
                updateLocationStatement.bindString(15, locationData.getSalesTaxCode());
                updateLocationStatement.bindString(16, locationData.getCreatedDate());
                updateLocationStatement.bindString(17, locationData.getEditedDate());
                updateLocationStatement.bindString(18, locationData.getLastSyncDate());
                // As for customers, WebSynchFlag and IsDelete are forced to 1 and 0.
                updateLocationStatement.bindLong(19, 1);
                updateLocationStatement.bindLong(20, 0);
                updateLocationStatement.bindString(21, locationData.getLatitude());
                updateLocationStatement.bindString(22, locationData.getLongitude());
                updateLocationStatement.bindString(23, locationData.getAddByID());
                updateLocationStatement.bindString(24, locationData.getAddByUName());
                updateLocationStatement.bindString(25, locationData.getEditByID());
                updateLocationStatement.bindString(26, locationData.getEditByUName());
                // The WHERE key repeats the LocationID bound at index 2.
                updateLocationStatement.bindString(27, locationData.getLocationID());

                int is_update = updateLocationStatement.executeUpdateDelete();
                Log.d("_location", "id=" + locationData.getLocationID() + "    is_update=" + is_update);
                // A count of zero means no stored row has this LocationID, so the full record is
                // inserted instead.
                if (is_update < 1) {
                    insertLocationStatement.clearBindings();
                    insertLocationStatement.bindLong(1, locationData.getID());
                    insertLocationStatement.bindString(2, locationData.getLocationID());
                    insertLocationStatement.bindString(3, locationData.getCustomerID());
                    insertLocationStatement.bindString(4, locationData.getLocationName());
                    insertLocationStatement.bindString(5, locationData.getStreet1());
                    insertLocationStatement.bindString(6, locationData.getStreet2());
                    insertLocationStatement.bindString(7, locationData.getCity());
                    insertLocationStatement.bindString(8, locationData.getState());
                    insertLocationStatement.bindString(9, locationData.getZip());
                    insertLocationStatement.bindString(10, locationData.getPhone2());
                    insertLocationStatement.bindString(11, locationData.getDescription());

                    insertLocationStatement.bindLong(12, locationData.getIsActive());
                    insertLocationStatement.bindLong(13, locationData.getIsPrimary());
                    insertLocationStatement.bindLong(14, locationData.getIsBilling());
                    insertLocationStatement.bindString(15, locationData.getSalesTaxCode());
                    insertLocationStatement.bindString(16, locationData.getCreatedDate());
                    insertLocationStatement.bindString(17, locationData.getEditedDate());
                    insertLocationStatement.bindString(18, locationData.getLastSyncDate());
                    // Indices 19, 20 and 21 are WebSynchFlag, DataStatus and IsDelete, fixed at 1,
                    // 0 and 0. DataStatus is written only on this insert path.
                    insertLocationStatement.bindLong(19, 1);
                    insertLocationStatement.bindLong(20, 0);
                    insertLocationStatement.bindLong(21, 0);
                    insertLocationStatement.bindString(22, locationData.getLatitude());
                    insertLocationStatement.bindString(23, locationData.getLongitude());
                    insertLocationStatement.bindString(24, locationData.getAddByID());
                    insertLocationStatement.bindString(25, locationData.getAddByUName());
                    insertLocationStatement.bindString(26, locationData.getEditByID());
                    insertLocationStatement.bindString(27, locationData.getEditByUName());

                    // If this insert throws, the catch's update matches no row, because the update
                    // above already found none. The location is then left unstored and only
                    // logged.
                    insertLocationStatement.execute();
                }
            } catch (Exception e) {

                // Fall back to updating only the sync fields of the location
                updateLocationElseCaseStatement.clearBindings();
                // Example: a stored location whose Street2 is null makes bindString throw at index
                // 6 of the full update. This path then rewrites only ID, LocationID, LastSyncDate
                // and the two flags for that row, and the loop moves on.
                updateLocationElseCaseStatement.bindLong(1, locationData.getID());
                updateLocationElseCaseStatement.bindString(2, locationData.getLocationID());
                // Nothing catches a throw here, such as a null LastSyncDate. It leaves the loop,
                // rolls back the whole location batch and skips insertServiceAgreement.
                updateLocationElseCaseStatement.bindString(3, locationData.getLastSyncDate());
                updateLocationElseCaseStatement.bindLong(4, 1);
                updateLocationElseCaseStatement.bindLong(5, 0);

                // LocationID is bound at 2 and again at 6 as the WHERE key, so the key column is
                // rewritten with its own value.
                updateLocationElseCaseStatement.bindString(6, locationData.getLocationID());

                // The count is only logged. Zero means nothing changed for this location and no
                // insert is tried.
                int is_update = updateLocationElseCaseStatement.executeUpdateDelete();
                Log.d("_locationcatch", "id=" + locationData.getLocationID() + "    is_update=" + is_update);

            }
        }


            // Also reached when some rows went through the catch, so rows with only their sync
            // columns updated commit together with fully written rows.
            dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }


    }

    /**
     * Upserts service agreements keyed on ServiceAgreementID. It has no per-row catch, so any
     * throw rolls back every agreement in the batch.
     */
    private void insertServiceAgreement() {
        // A null list throws at the for-each inside the transaction below, so nothing from this
        // step is committed.
        List<ServiceAgreement> serviceAgreementList = esmCustomerDownloadResponse.getServiceAgreement();
        // 29 columns in the order the insert binds them. The update below sets the same 29 in the
        // same order and adds ServiceAgreementID as parameter 30.
        String insert_service_agreement_query = "INSERT INTO  hvac_inv_customer_service_agreement (ID,ServiceAgreementID,Description,CustomerID,SystemID,InvoiceID," +
                "Years,PeriodFrom,PeriodTo,Amount,CreatedDate,EditedDate,WebSynchFlag,ServAgrMasterPID," +
                "LastSyncDate,DataStatus,RenewalParentPID,isRenewed,DiscPerc,SARangePID,RangeStart," +
                "RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID," +
                "EditByUName,IsAutoRenew) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        String update_service_agreement_query = "UPDATE hvac_inv_customer_service_agreement SET ID=?,ServiceAgreementID=?,Description=?,CustomerID=?," +
                "SystemID=?,InvoiceID=?,Years=?,PeriodFrom=?,PeriodTo=?,Amount=?," +
                "CreatedDate=?,EditedDate=?,WebSynchFlag=?," +
                "ServAgrMasterPID=?,LastSyncDate=?,DataStatus=?,RenewalParentPID=?," +
                "isRenewed=?,DiscPerc=?,SARangePID=?,RangeStart=?,RangeEnd=?," +
                "SAType=?,SATypePrice=?,AddByID = ?," +
                "AddByUName=?,EditByID=?,EditByUName=?,IsAutoRenew=?   WHERE ServiceAgreementID = ?";

        // Compiled once and rebound for each agreement, as in the other steps.
        SQLiteStatement insert_service_agreement_Statement = dB.compileStatement(insert_service_agreement_query);
        SQLiteStatement update_service_agreement_Statement = dB.compileStatement(update_service_agreement_query);


        dB.beginTransaction();
        try {

        // An empty list commits an empty transaction.
        for (ServiceAgreement serviceAgreementData : serviceAgreementList) {

            // Cleared before each row so only this agreement's values are bound.
            update_service_agreement_Statement.clearBindings();
            update_service_agreement_Statement.bindLong(1, serviceAgreementData.getID());
            update_service_agreement_Statement.bindString(2, serviceAgreementData.getServiceAgreementID());
            update_service_agreement_Statement.bindString(3, serviceAgreementData.getDescription());
            update_service_agreement_Statement.bindString(4, serviceAgreementData.getCustomerID());
            update_service_agreement_Statement.bindString(5, serviceAgreementData.getSystemID());
            update_service_agreement_Statement.bindString(6, serviceAgreementData.getInvoiceID());

            update_service_agreement_Statement.bindLong(7, serviceAgreementData.getYears());
            update_service_agreement_Statement.bindString(8, serviceAgreementData.getPeriodFrom());
            update_service_agreement_Statement.bindString(9, serviceAgreementData.getPeriodTo());
            // Amount, DiscPerc and SATypePrice are bound with bindDouble, while the other numeric
            // fields use bindLong.
            update_service_agreement_Statement.bindDouble(10, serviceAgreementData.getAmount());
            update_service_agreement_Statement.bindString(11, serviceAgreementData.getCreatedDate());
            update_service_agreement_Statement.bindString(12, serviceAgreementData.getEditedDate());
            // WebSynchFlag and DataStatus are fixed at 1 and 2 on both the update and insert paths
            // rather than read from the payload.
            update_service_agreement_Statement.bindLong(13, 1);
            update_service_agreement_Statement.bindLong(14, serviceAgreementData.getServAgrMasterPID());
            update_service_agreement_Statement.bindString(15, serviceAgreementData.getLastSyncDate());
            update_service_agreement_Statement.bindLong(16, 2);
            update_service_agreement_Statement.bindString(17, serviceAgreementData.getRenewalParentPID());
            update_service_agreement_Statement.bindString(18, serviceAgreementData.getIsRenewed());
            update_service_agreement_Statement.bindDouble(19, serviceAgreementData.getDiscPerc());
            update_service_agreement_Statement.bindLong(20, serviceAgreementData.getSARangePID());
            update_service_agreement_Statement.bindLong(21, serviceAgreementData.getRangeStart());
            update_service_agreement_Statement.bindLong(22, serviceAgreementData.getRangeEnd());
            update_service_agreement_Statement.bindString(23, serviceAgreementData.getSAType());
            update_service_agreement_Statement.bindDouble(24, serviceAgreementData.getSATypePrice());
            // AddByID and EditByID are bound as longs here, while the customer and location steps
            // bind their AddByID and EditByID as strings.
            update_service_agreement_Statement.bindLong(25, serviceAgreementData.getAddByID());
            update_service_agreement_Statement.bindString(26, serviceAgreementData.getAddByUName());
            update_service_agreement_Statement.bindLong(27, serviceAgreementData.getEditByID());
            update_service_agreement_Statement.bindString(28, serviceAgreementData.getEditByUName());
            update_service_agreement_Statement.bindLong(29, serviceAgreementData.getIsAutoRenew());

            // The WHERE key repeats the ServiceAgreementID bound at index 2.
            update_service_agreement_Statement.bindString(30, serviceAgreementData.getServiceAgreementID());

            int is_update = update_service_agreement_Statement.executeUpdateDelete();
            Log.d("ServiceAgreement", "id=" + serviceAgreementData.getServiceAgreementID() + "    is_update=" + is_update);
            // As for customers, only a count of zero leads to the insert.
            if (is_update < 1) {
                insert_service_agreement_Statement.clearBindings();
                insert_service_agreement_Statement.bindLong(1, serviceAgreementData.getID());
                insert_service_agreement_Statement.bindString(2, serviceAgreementData.getServiceAgreementID());
                insert_service_agreement_Statement.bindString(3, serviceAgreementData.getDescription());
                insert_service_agreement_Statement.bindString(4, serviceAgreementData.getCustomerID());
                insert_service_agreement_Statement.bindString(5, serviceAgreementData.getSystemID());
                insert_service_agreement_Statement.bindString(6, serviceAgreementData.getInvoiceID());

                insert_service_agreement_Statement.bindLong(7, serviceAgreementData.getYears());
                insert_service_agreement_Statement.bindString(8, serviceAgreementData.getPeriodFrom());
                insert_service_agreement_Statement.bindString(9, serviceAgreementData.getPeriodTo());
                insert_service_agreement_Statement.bindDouble(10, serviceAgreementData.getAmount());
                insert_service_agreement_Statement.bindString(11, serviceAgreementData.getCreatedDate());
                insert_service_agreement_Statement.bindString(12, serviceAgreementData.getEditedDate());
                insert_service_agreement_Statement.bindLong(13, 1);
                insert_service_agreement_Statement.bindLong(14, serviceAgreementData.getServAgrMasterPID());
                insert_service_agreement_Statement.bindString(15, serviceAgreementData.getLastSyncDate());
                insert_service_agreement_Statement.bindLong(16, 2);
                insert_service_agreement_Statement.bindString(17, serviceAgreementData.getRenewalParentPID());
                insert_service_agreement_Statement.bindString(18, serviceAgreementData.getIsRenewed());
                insert_service_agreement_Statement.bindDouble(19, serviceAgreementData.getDiscPerc());
                insert_service_agreement_Statement.bindLong(20, serviceAgreementData.getSARangePID());
                insert_service_agreement_Statement.bindLong(21, serviceAgreementData.getRangeStart());
                insert_service_agreement_Statement.bindLong(22, serviceAgreementData.getRangeEnd());
                insert_service_agreement_Statement.bindString(23, serviceAgreementData.getSAType());
                insert_service_agreement_Statement.bindDouble(24, serviceAgreementData.getSATypePrice());
                insert_service_agreement_Statement.bindLong(25, serviceAgreementData.getAddByID());
                insert_service_agreement_Statement.bindString(26, serviceAgreementData.getAddByUName());
                insert_service_agreement_Statement.bindLong(27, serviceAgreementData.getEditByID());
                insert_service_agreement_Statement.bindString(28, serviceAgreementData.getEditByUName());
                insert_service_agreement_Statement.bindLong(29, serviceAgreementData.getIsAutoRenew());
                // The returned row ID is ignored. A failing insert throws and rolls back the
                // agreement batch.
                insert_service_agreement_Statement.executeInsert();
            }


        }

        // Any throw skips setSuccessful, so endTransaction rolls the agreements back.
            dB.setTransactionSuccessful();
        } finally {
            // Runs on success or failure, so the transaction is never left open on this handle.
            dB.endTransaction();
        }
    }


}
