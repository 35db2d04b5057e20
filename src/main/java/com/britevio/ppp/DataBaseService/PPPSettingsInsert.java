/*
 * Copies the reference lists carried by one PPPSettingsResponse into local SQLite tables, with one
 * public method per list. Every method follows the same upsert pattern: it compiles an UPDATE
 * keyed on the record's identifier and an INSERT with the same values, then for each record runs
 * the UPDATE first and falls back to the INSERT only when no row matched. All methods share the
 * response and the SQLiteDatabase handle set in the constructor, and each wraps its whole loop in
 * its own transaction, so one list is committed as a unit. The methods do not call one another, so
 * the caller decides which lists are stored and in what order.
 */
package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingCompany;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingOption;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingProgram;
import com.britevio.ppp.model.mainSync.settingsPPP.BillingTerm;
import com.britevio.ppp.model.mainSync.settingsPPP.Checklist;
import com.britevio.ppp.model.mainSync.settingsPPP.ChecklistComponentRelation;
import com.britevio.ppp.model.mainSync.settingsPPP.Cms;
import com.britevio.ppp.model.mainSync.settingsPPP.Component;
import com.britevio.ppp.model.mainSync.settingsPPP.Coupon;
import com.britevio.ppp.model.mainSync.settingsPPP.CustomerType;
import com.britevio.ppp.model.mainSync.settingsPPP.DiagnosticFee;
import com.britevio.ppp.model.mainSync.settingsPPP.DiagnosticStatus;
import com.britevio.ppp.model.mainSync.settingsPPP.EmailLanguage;
import com.britevio.ppp.model.mainSync.settingsPPP.EquipmentType;
import com.britevio.ppp.model.mainSync.settingsPPP.FilterSize;
import com.britevio.ppp.model.mainSync.settingsPPP.FilterType;
import com.britevio.ppp.model.mainSync.settingsPPP.LeadSource;
import com.britevio.ppp.model.mainSync.settingsPPP.PPPSettingsResponse;
import com.britevio.ppp.model.mainSync.settingsPPP.PersonType;
import com.britevio.ppp.model.mainSync.settingsPPP.SaTuneup;
import com.britevio.ppp.model.mainSync.settingsPPP.SalesTax;
import com.britevio.ppp.model.mainSync.settingsPPP.ScheduleStatus;
import com.britevio.ppp.model.mainSync.settingsPPP.ServiceAgreement;
import com.britevio.ppp.model.mainSync.settingsPPP.ServiceAgreementRange;
import com.britevio.ppp.model.mainSync.settingsPPP.ServiceCallType;
import com.britevio.ppp.model.mainSync.settingsPPP.TermsAndConditions;
import com.britevio.ppp.model.mainSync.settingsPPP.invoice_custom_status;
import com.britevio.ppp.model.tags.Tags;
import com.britevio.ppp.model.todo.TodoCategory;

import java.util.List;

/**
 * Holds one settings response and one database handle, and writes a different list from that
 * response into a different table on each method call; the class keeps no per-call state between
 * methods, so any method can be called alone or repeatedly.
 */
public class PPPSettingsInsert {

    /**
     * Source of every list written here; each method reads exactly one list from it through a
     * getter and only reads the records it gets back.
     */
    PPPSettingsResponse response;
    /**
     * Kept from the constructor; in the shown code it is used only there, to obtain the database
     * handle.
     */
    Context context;

    /**
     * Shared handle used by every method for compileStatement, beginTransaction,
     * setTransactionSuccessful and endTransaction, so all writes from one instance go through this
     * single database object.
     */
    SQLiteDatabase database;

    /**
     * Stores the response and context and fetches the database handle at once, so the handle is
     * obtained when the object is built rather than when the first insert method runs.
     */
    public PPPSettingsInsert(PPPSettingsResponse response, Context context) {
        this.response = response;
        this.context = context;
        database = Utls.getDbObject(context);
    }

    /**
     * Upserts each EquipmentType into hvac_diag_equipment_type, keyed on EQTypeID.
     * executeUpdateDelete returns the number of rows the UPDATE changed, and only a result of 0
     * leads to an INSERT. Example: with a stored row for EQTypeID 3 and a list holding IDs 3 and
     * 4, ID 3 is updated (count 1, insert skipped) and ID 4 is inserted (count 0). An empty list
     * runs no iterations and commits an empty transaction, leaving the table unchanged.
     */
    public void insertEquipmentType() {

        List<EquipmentType> equipmentTypes = response.getEquipmentType();

        // Six parameters in column order; the sixth is SyncStatus, which only the insert path
        // fills, with the constant 1.
        String insert = "INSERT INTO  hvac_diag_equipment_type (EQTypeID," +
                        "EQTypeName," +
                        "HasFilter," +
                        "CreatedDate," +
                        "EditedDate," +
                        "SyncStatus) VALUES (?,?,?,?,?,?)";

        // Five SET values plus the WHERE key make six parameters. EQTypeID is both assigned and
        // matched, and since both receive the same value a matched row keeps its key. SyncStatus
        // is not named, so an existing row keeps the SyncStatus it already has.
        String update = "UPDATE hvac_diag_equipment_type SET EQTypeID=?," +
                        "EQTypeName=?,"+
                        "HasFilter=?,"+
                        "CreatedDate=?,"+
                        "EditedDate=? WHERE EQTypeID = ?";

        // Both statements are compiled once, before the loop, and reused for every record; each
        // reuse starts with clearBindings, so no value from the previous record can leak into the
        // next.
        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        // All updates and inserts for this list run inside one transaction, so they become visible
        // together at commit and none of them is kept if the transaction ends without being marked
        // successful.
        database.beginTransaction();
        // The try makes endTransaction run even when a getter, a bind or an execute throws;
        // setTransactionSuccessful is then skipped, so endTransaction rolls back every row written
        // so far for this list and the exception propagates to the caller.
        try {

        for (EquipmentType equipmentType : equipmentTypes) {
            // clearBindings resets all six parameters to NULL before this record's values are
            // bound.
            updateStatement.clearBindings();
            updateStatement.bindLong(1,equipmentType.getEQTypeID());
            // bindString throws IllegalArgumentException on a null argument, so every string
            // getter bound in this class must return a non-null value for the record to be stored.
            updateStatement.bindString(2,equipmentType.getEQTypeName());
            updateStatement.bindLong(3,equipmentType.getHasFilter());
            updateStatement.bindString(4,equipmentType.getCreatedDate());
            updateStatement.bindString(5,equipmentType.getEditedDate());

            // Parameter 6 is the value for WHERE EQTypeID = ?; it repeats parameter 1, so the row
            // found is the same row whose columns are rewritten.
            updateStatement.bindLong(6,equipmentType.getEQTypeID());
            // The changed-row count decides the path: 1 or more means the record already existed,
            // 0 means it must be inserted. If the table held two rows with this EQTypeID, both
            // would be rewritten and the count of 2 would still skip the insert.
            int numRowsEffected = updateStatement.executeUpdateDelete();

            // Logs the ID with the update count, so an is_update of 0 in the log marks a record
            // that went on to the insert branch.
            Log.d("_equipment_type","id="+equipmentType.getEQTypeID()+"    is_update="+numRowsEffected);

            // Only a miss inserts. A duplicate EQTypeID later in the same list finds the row
            // inserted earlier in this transaction and updates it instead of adding a second row.
            if(numRowsEffected < 1){

                insertStatement.clearBindings();
                insertStatement.bindLong(1,equipmentType.getEQTypeID());
                insertStatement.bindString(2,equipmentType.getEQTypeName());
                insertStatement.bindLong(3,equipmentType.getHasFilter());
                insertStatement.bindString(4,equipmentType.getCreatedDate());
                insertStatement.bindString(5,equipmentType.getEditedDate());
                // SyncStatus is written as 1 only for new rows; rows that already existed keep
                // their stored value, because the UPDATE does not name that column.
                insertStatement.bindLong(6,1L);
                insertStatement.execute();
            }
        }
        // Reached only after every record in the list was processed without an exception; without
        // this call endTransaction would discard all of the list's writes.
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Upserts each Component into hvac_diag_component, keyed on CompID. RepairID, DiagnosticType
     * and ValueDescription are bound as text while CompID and EQTypeID are bound as integers, so a
     * change to any Component getter type needs a matching bind call in both statements. New rows
     * get SyncStatus 1; updated rows keep their stored SyncStatus.
     */
    public void insertComponent() {

        List<Component> components = response.getComponent();

        // Nine parameters; the ninth is SyncStatus, which receives the constant 1 on insert.
        String insert = "INSERT INTO hvac_diag_component (" +
                "CompID," +
                "RepairID," +
                "EQTypeID,"+
                "ComponentName,"+
                "DiagnosticType,"+
                "ValueDescription,"+
                "CreatedDate,"+
                "EditedDate,"+
                "SyncStatus) VALUES (?,?,?,?,?,?,?,?,?);";

        // Eight SET values and the CompID key as parameter 9; SyncStatus is not assigned, so the
        // update leaves that column untouched.
        String update = "UPDATE hvac_diag_component SET "+
                "CompID=?," +
                "RepairID=?," +
                "EQTypeID=?," +
                "ComponentName=?," +
                "DiagnosticType=?," +
                "ValueDescription=?," +
                "CreatedDate=?," +
                "EditedDate=? WHERE " +
                "CompID = ?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        // One transaction covers the whole component list; the setTransactionSuccessful and
        // endTransaction calls after the loop commit it.
        database.beginTransaction();
        for (Component component : components) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1, component.getCompID());
            // RepairID is bound as text even though it sits next to integer IDs; bindString
            // requires the getter to return non-null.
            updateStatement.bindString(2, component.getRepairID());
            updateStatement.bindLong(3, component.getEQTypeID());
            updateStatement.bindString(4, component.getComponentName());
            updateStatement.bindString(5,component.getDiagnosticType());
            updateStatement.bindString(6,component.getValueDescription());
            updateStatement.bindString(7,component.getCreatedDate());
            updateStatement.bindString(8,component.getEditedDate());

            // Parameter 9 is the WHERE CompID value and repeats parameter 1.
            updateStatement.bindLong(9,component.getCompID());
            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("componenrt","id="+component.getCompID()+"    is_update="+numRowsEffected);

            // Example: a component with CompID 12 that is not stored yet makes the update return
            // 0, so the insert below adds it with SyncStatus 1; on the next sync the same CompID
            // is matched and updated instead.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, component.getCompID());
                insertStatement.bindString(2, component.getRepairID());
                insertStatement.bindLong(3, component.getEQTypeID());
                insertStatement.bindString(4, component.getComponentName());
                insertStatement.bindString(5, component.getDiagnosticType());
                insertStatement.bindString(6, component.getValueDescription());
                insertStatement.bindString(7, component.getCreatedDate());
                insertStatement.bindString(8, component.getEditedDate());
                // Constant 1 for SyncStatus on new component rows only.
                insertStatement.bindLong(9, 1L);

                insertStatement.execute();
            }

        }
        // Marks the component transaction successful so the following endTransaction commits every
        // row written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each Checklist into hvac_diag_checklist, keyed on ID. Unlike the equipment type and
     * component methods, this insert names no SyncStatus column, so a new row gets whatever the
     * table defines for the columns not listed.
     */
    public void insertCheckList() {

        List<Checklist> checklists = response.getChecklist();

        // Six parameters map one to one onto the Checklist getters; no constant is bound.
        String insert = "INSERT INTO hvac_diag_checklist (" +
                "ID,"+
                "ChecklistName,"+
                "EQTypeID,"+
                "IsActive,"+
                "CreatedDate,"+
                "EditedDate)"+
                " VALUES (?,?,?,?,?,?)";

        // The six SET values match the insert columns, and parameter 7 is the WHERE ID value.
        String update = "UPDATE hvac_diag_checklist SET "+
                "ID=?,"+
                "ChecklistName=?,"+
                "EQTypeID=?,"+
                "IsActive=?,"+
                "CreatedDate=?,"+
                "EditedDate=? WHERE "+
                "ID = ?";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();

        for (Checklist checklist : checklists) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,checklist.getID());
            updateStatement.bindString(2,checklist.getChecklistName());
            updateStatement.bindLong(3,checklist.getEQTypeID());
            // IsActive is bound as an integer, so the numeric flag from the getter is stored as
            // received.
            updateStatement.bindLong(4,checklist.getIsActive());
            updateStatement.bindString(5,checklist.getCreatedDate());
            updateStatement.bindString(6,checklist.getEditedDate());

            updateStatement.bindLong(7,checklist.getID());
            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("checklist","id="+ checklist.getID()+"    is_update="+numRowsEffected);
            // When ID 5 is new the update changes 0 rows and the insert runs; when ID 5 exists it
            // changes 1 row and the insert is skipped.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, checklist.getID());
                insertStatement.bindString(2, checklist.getChecklistName());
                insertStatement.bindLong(3, checklist.getEQTypeID());
                insertStatement.bindLong(4, checklist.getIsActive());
                insertStatement.bindString(5, checklist.getCreatedDate());
                insertStatement.bindString(6, checklist.getEditedDate());

                insertStatement.execute();
            }

        }

        // Commits the checklist rows written in this call together.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Upserts rows that pair a ChecklistPID with a CompPID in hvac_diag_checklist_comp_relation,
     * keyed on the relation's own ID rather than on the pair. Two relations with different IDs but
     * the same ChecklistPID and CompPID are therefore stored as two rows, and a relation whose
     * pair changes on the server rewrites its existing row.
     */
    public void insertCheckListComponentRelation() {
        List<ChecklistComponentRelation> checklistComponentRelations = response.getChecklistComponentRelation();

        // Five parameters: the relation ID, the two linked IDs and the two dates.
        String insert = "INSERT INTO hvac_diag_checklist_comp_relation ("+
                "ID,"+
                "ChecklistPID,"+
                "CompPID,"+
                "CreatedDate,"+
                "EditedDate) VALUES (?,?,?,?,?);";

        // The WHERE clause uses only ID, so new ChecklistPID or CompPID values for a known ID
        // overwrite the stored pair in place.
        String update = "UPDATE hvac_diag_checklist_comp_relation SET "+
                "ID=?,"+
                "ChecklistPID=?,"+
                "CompPID=?,"+
                "CreatedDate=?,"+
                "EditedDate=? WHERE "+
                "ID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();

        for (ChecklistComponentRelation checklistComponentRelation : checklistComponentRelations) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,checklistComponentRelation.getID());
            // ChecklistPID and CompPID are bound as integers from the record's getters.
            updateStatement.bindLong(2,checklistComponentRelation.getChecklistPID());
            updateStatement.bindLong(3,checklistComponentRelation.getCompPID());
            updateStatement.bindString(4,checklistComponentRelation.getCreatedDate());
            updateStatement.bindString(5,checklistComponentRelation.getEditedDate());

            updateStatement.bindLong(6,checklistComponentRelation.getID());

            // A count of 0 means this relation ID is not stored yet and the insert below adds it.
            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("check list comp","id="+checklistComponentRelation.getID()+"    is_update="+numRowsEffected);
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, checklistComponentRelation.getID());
                insertStatement.bindLong(2, checklistComponentRelation.getChecklistPID());
                insertStatement.bindLong(3, checklistComponentRelation.getCompPID());
                insertStatement.bindString(4, checklistComponentRelation.getCreatedDate());
                insertStatement.bindString(5, checklistComponentRelation.getEditedDate());
                insertStatement.execute();
            }


        }
        // Commits all relation rows for this list at once.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each BillingTerm into hvac_inv_billing_terms, keyed on BillingTermID, using the same
     * two compiled statements for every record in the list.
     */
    public void insertBillingTerms() {

        List<BillingTerm> billingTerms = response.getBillingTerms();

        String insert = "INSERT INTO hvac_inv_billing_terms (" +
                "BillingTermID,"+
                "BillingTermName,"+
                "IsActive,"+
                "CreatedDate,"+
                "EditedDate) VALUES (?,?,?,?,?);";


        // Five SET values plus the BillingTermID key as parameter 6.
        String update = "UPDATE hvac_inv_billing_terms SET "+
                "BillingTermID=?,"+
                "BillingTermName=?,"+
                "IsActive=?,"+
                "CreatedDate=?,"+
                "EditedDate=? WHERE "+
                "BillingTermID = ?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (BillingTerm billingTerm : billingTerms) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,billingTerm.getBillingTermID());
            updateStatement.bindString(2,billingTerm.getBillingTermName());
            // IsActive is stored as an integer flag exactly as the getter returns it.
            updateStatement.bindLong(3,billingTerm.getIsActive());
            updateStatement.bindString(4,billingTerm.getCreatedDate());
            updateStatement.bindString(5,billingTerm.getEditedDate());

            updateStatement.bindLong(6,billingTerm.getBillingTermID());

            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("billing terms","id="+billingTerm.getBillingTermID()+"    is_update="+numRowsEffected);
            // Inserts only when no stored row has this BillingTermID; for example, term 2 already
            // present is updated and term 9 missing is inserted.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, billingTerm.getBillingTermID());
                insertStatement.bindString(2, billingTerm.getBillingTermName());
                insertStatement.bindLong(3, billingTerm.getIsActive());
                insertStatement.bindString(4, billingTerm.getCreatedDate());
                insertStatement.bindString(5, billingTerm.getEditedDate());

                insertStatement.execute();
            }

        }
        // Commits the billing term rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each PersonType into hvac_person_type, keyed on ID; the Active flag is bound as an
     * integer and the label as text.
     */
    public void insertPersonType() {

        List<PersonType> personTypes = response.getPersonType();

        String insert = "INSERT INTO hvac_person_type ("+
                "ID,"+
                "PersonType,"+
                "Active,"+
                "CreatedDate,"+
                "EditedDate) VALUES (?,?,?,?,?);";

        // Five SET values and ID as parameter 6.
        String update = "UPDATE hvac_person_type SET "+
                "ID=?,"+
                "PersonType=?,"+
                "Active=?,"+
                "CreatedDate=?,"+
                "EditedDate=? WHERE "+
                "ID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (PersonType personType : personTypes) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1, personType.getID());
            updateStatement.bindString(2, personType.getPersonType());
            updateStatement.bindLong(3, personType.getActive());
            updateStatement.bindString(4, personType.getCreatedDate());
            updateStatement.bindString(5, personType.getEditedDate());

            updateStatement.bindLong(6, personType.getID());

            // Rows changed by the update; 0 sends this person type to the insert branch.
            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("perso type","id="+personType.getID()+"    is_update="+numRowsEffected);
            // Runs the insert only on a miss, so calling the method twice with the same list
            // leaves one row per ID.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, personType.getID());
                insertStatement.bindString(2, personType.getPersonType());
                insertStatement.bindLong(3, personType.getActive());
                insertStatement.bindString(4, personType.getCreatedDate());
                insertStatement.bindString(5, personType.getEditedDate());
                insertStatement.execute();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each CustomerType into hvac_customer_type, keyed on ID, binding the ID and Active
     * flag as integers and the label and dates as text.
     */
    public void insertCustomerType() {

        List<CustomerType> customerTypes = response.getCustomerType();

        String insert = "INSERT INTO hvac_customer_type ("+
                "ID,"+
                "CustomerType,"+
                "Active,"+
                "CreatedDate,"+
                "EditedDate) VALUES (?,?,?,?,?);";

        // Five SET values and ID as parameter 6.
        String update = "UPDATE hvac_customer_type SET "+
                "ID=?,"+
                "CustomerType=?,"+
                "Active=?,"+
                "CreatedDate=?,"+
                "EditedDate=? WHERE "+
                "ID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();

        for (CustomerType customerType : customerTypes) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1, customerType.getID());
            updateStatement.bindString(2, customerType.getCustomerType());
            updateStatement.bindLong(3, customerType.getActive());
            updateStatement.bindString(4, customerType.getCreatedDate());
            updateStatement.bindString(5, customerType.getEditedDate());

            updateStatement.bindLong(6, customerType.getID());


            // Rows changed by the update; a stored customer type gives 1 and skips the insert.
            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("cus type","id="+customerType.getID()+"    is_update="+numRowsEffected);
            // A missing ID gives 0 and is inserted with the same five values just used for the
            // update.
            if(numRowsEffected < 1) {
                insertStatement.clearBindings();
                insertStatement.bindLong(1, customerType.getID());
                insertStatement.bindString(2, customerType.getCustomerType());
                insertStatement.bindLong(3, customerType.getActive());
                insertStatement.bindString(4, customerType.getCreatedDate());
                insertStatement.bindString(5, customerType.getEditedDate());
                insertStatement.execute();
            }

        }
        // Commits the customer type rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each LeadSource into hvac_inv_lead_source, keyed on LeadSourceID; with only four
     * columns, the update has four SET values and the key as parameter 5.
     */
    public void insertLeadSource() {
        List<LeadSource> leadSources = response.getLeadSource();

        String insert = "INSERT INTO hvac_inv_lead_source ("+
                "LeadSourceID,"+
                "LeadSourceName,"+
                "CreatedDate,"+
                "EditedDate)"+" VALUES (?,?,?,?);";

        // Four SET values and LeadSourceID as parameter 5.
        String update = "UPDATE hvac_inv_lead_source SET "+
                "LeadSourceID=?,"+
                "LeadSourceName=?,"+
                "CreatedDate=?,"+
                "EditedDate=? WHERE "+
                "LeadSourceID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();

        for (LeadSource leadSource : leadSources) {

            updateStatement.clearBindings();

            updateStatement.bindLong(1,leadSource.getLeadSourceID());
            updateStatement.bindString(2,leadSource.getLeadSourceName());
            updateStatement.bindString(3,leadSource.getCreatedDate());
            updateStatement.bindString(4,leadSource.getEditedDate());

            // Parameter 5 repeats the ID bound at parameter 1 so the update targets this lead
            // source's own row.
            updateStatement.bindLong(5,leadSource.getLeadSourceID());

            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("lead source","id="+leadSource.getLeadSourceID()+"    is_update="+numRowsEffected);
            // Inserts the lead source only when no row with its ID was updated.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, leadSource.getLeadSourceID());
                insertStatement.bindString(2, leadSource.getLeadSourceName());
                insertStatement.bindString(3, leadSource.getCreatedDate());
                insertStatement.bindString(4, leadSource.getEditedDate());

                insertStatement.execute();
            }

        }
        // Commits the lead source rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Upserts each ServiceCallType into hvac_service_call_type, keyed on ID. Duration,
     * Duration_Temp and AutoTaskCategory are bound as text while Status and ViewEditOnly are bound
     * as integers, so a change to any of those getter types needs matching bind calls in both
     * statements.
     */
    public void insertServiceCallType() {

        List<ServiceCallType> serviceCallTypes = response.getServiceCallType();

        // Nine columns; their order fixes the parameter positions used by the insert binds below.
        String insert = "INSERT INTO hvac_service_call_type ("+
                "ID,"+
                "ServiceCallType,"+
                "Duration,"+
                "Status,"+
                "CreatedDate,"+
                "EditedDate,"+
                "Duration_Temp,"+
                "ViewEditOnly,"+
                "AutoTaskCategory) VALUES (?,?,?,?,?,?,?,?,?);";


        // Nine SET values, then the ID key as parameter 10.
        String update = "UPDATE hvac_service_call_type SET "+
                "ID=?,"+
                "ServiceCallType=?,"+
                "Duration=?,"+
                "Status=?,"+
                "CreatedDate=?,"+
                "EditedDate=?,"+
                "Duration_Temp=?,"+
                "ViewEditOnly=?,"+
                "AutoTaskCategory=? WHERE "+
                "ID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (ServiceCallType serviceCallType : serviceCallTypes) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1, serviceCallType.getID());
            updateStatement.bindString(2, serviceCallType.getServiceCallType());
            // Duration is stored as text exactly as the getter returns it; no parsing or
            // conversion happens here.
            updateStatement.bindString(3, serviceCallType.getDuration());
            updateStatement.bindLong(4, serviceCallType.getStatus());
            updateStatement.bindString(5, serviceCallType.getCreatedDate());
            updateStatement.bindString(6, serviceCallType.getEditedDate());
            // Parameter 7 fills Duration_Temp from getDurationTemp.
            updateStatement.bindString(7, serviceCallType.getDurationTemp());
            updateStatement.bindLong(8, serviceCallType.getViewEditOnly());
            updateStatement.bindString(9, serviceCallType.getAutoTaskCategory());

            // Parameter 10 is the WHERE ID value and repeats parameter 1.
            updateStatement.bindLong(10, serviceCallType.getID());


            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("call type","id="+serviceCallType.getID()+"    is_update="+numRowsEffected);
            // Inserts the call type with the same nine values when the update matched no row.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, serviceCallType.getID());
                insertStatement.bindString(2, serviceCallType.getServiceCallType());
                insertStatement.bindString(3, serviceCallType.getDuration());
                insertStatement.bindLong(4, serviceCallType.getStatus());
                insertStatement.bindString(5, serviceCallType.getCreatedDate());
                insertStatement.bindString(6, serviceCallType.getEditedDate());
                insertStatement.bindString(7, serviceCallType.getDurationTemp());
                insertStatement.bindLong(8, serviceCallType.getViewEditOnly());
                insertStatement.bindString(9, serviceCallType.getAutoTaskCategory());

                insertStatement.execute();
            }
        }
        // Commits the service call type rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each ScheduleStatus into hvac_inv_schedule_status, keyed on StatusID, with twelve
     * columns per row. IsDelete is copied as an ordinary value, so a status flagged as deleted on
     * the server is updated or inserted here with that flag, never removed from the table.
     */
    public void insertScheduleStatus() {

        List<ScheduleStatus> scheduleStatuses = response.getScheduleStatus();

        // Twelve parameters, numbered 1 to 12 in the order the columns are listed.
        String insert = "INSERT INTO hvac_inv_schedule_status ("+
                "StatusID,"+
                "ScheduleStatus,"+
                "StatusCategoryID,"+
                "StatusCategoryName,"+
                "CustomStatusName,"+
                "CreatedDate,"+
                "EditedDate,"+
                "ScheduleStatusDate,"+
                "StatusColor,"+
                "AccessPermission,"+
                "IsCustomStatus,"+
                "IsDelete) VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";

        // Twelve SET values and StatusID as parameter 13.
        String update = "UPDATE hvac_inv_schedule_status SET "+
                "StatusID=?,"+
                "ScheduleStatus=?,"+
                "StatusCategoryID=?,"+
                "StatusCategoryName=?,"+
                "CustomStatusName=?,"+
                "CreatedDate=?,"+
                "EditedDate=?,"+
                "ScheduleStatusDate=?,"+
                "StatusColor=?,"+
                "AccessPermission=?,"+
                "IsCustomStatus=?,"+
                "IsDelete=? WHERE "+
                "StatusID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);
        // The transaction begins right after both statements are compiled and covers every status
        // in the list.
        database.beginTransaction();
        for (ScheduleStatus scheduleStatus : scheduleStatuses) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,scheduleStatus.getStatusID());
            updateStatement.bindString(2,scheduleStatus.getScheduleStatus());
            updateStatement.bindLong(3,scheduleStatus.getStatusCategoryID());
            updateStatement.bindString(4,scheduleStatus.getStatusCategoryName());
            updateStatement.bindString(5,scheduleStatus.getCustomStatusName());
            updateStatement.bindString(6,scheduleStatus.getCreatedDate());
            updateStatement.bindString(7,scheduleStatus.getEditedDate());
            updateStatement.bindString(8,scheduleStatus.getScheduleStatusDate());
            updateStatement.bindString(9,scheduleStatus.getStatusColor());
            // AccessPermission, IsCustomStatus and IsDelete are bound as integers; StatusColor and
            // the category and custom names are bound as text.
            updateStatement.bindLong(10,scheduleStatus.getAccessPermission());
            updateStatement.bindLong(11,scheduleStatus.getIsCustomStatus());
            updateStatement.bindLong(12,scheduleStatus.getIsDelete());

            // Parameter 13 must equal parameter 1 for the row to be found; for StatusID 4 both are
            // 4.
            updateStatement.bindLong(13,scheduleStatus.getStatusID());

            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("sched status","id="+scheduleStatus.getStatusID()+"    is_update="+numRowsEffected);
            // A count of 0 means StatusID is not stored yet, so the insert adds it with the same
            // twelve values.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, scheduleStatus.getStatusID());
                insertStatement.bindString(2, scheduleStatus.getScheduleStatus());
                insertStatement.bindLong(3, scheduleStatus.getStatusCategoryID());
                insertStatement.bindString(4, scheduleStatus.getStatusCategoryName());
                insertStatement.bindString(5, scheduleStatus.getCustomStatusName());
                insertStatement.bindString(6, scheduleStatus.getCreatedDate());
                insertStatement.bindString(7, scheduleStatus.getEditedDate());
                insertStatement.bindString(8, scheduleStatus.getScheduleStatusDate());
                insertStatement.bindString(9, scheduleStatus.getStatusColor());
                insertStatement.bindLong(10, scheduleStatus.getAccessPermission());
                insertStatement.bindLong(11, scheduleStatus.getIsCustomStatus());
                insertStatement.bindLong(12, scheduleStatus.getIsDelete());

                insertStatement.execute();
            }
        }
        // Commits the schedule status rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each DiagnosticStatus into hvac_diag_status, keyed on StatusID; like the equipment
     * type and component methods, it sets SyncStatus to 1 only when inserting.
     */
    public void insertDiagnosticStatus() {

        List<DiagnosticStatus> diagnosticStatusList = response.getDiagnosticStatus();

        String insert = "INSERT INTO hvac_diag_status ("+
                "StatusID,"+
                "StatusName,"+
                "CreatedDate,"+
                "EditedDate,"+
                "SyncStatus) VALUES (?,?,?,?,?);";

        // Four SET values and StatusID as parameter 5; SyncStatus is not among them, so updated
        // rows keep their stored value.
        String update = "UPDATE hvac_diag_status SET "+
                "StatusID=?,"+
                "StatusName=?,"+
                "CreatedDate=?,"+
                "EditedDate=? WHERE "+
                "StatusID = ? ;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (DiagnosticStatus diagnosticStatus : diagnosticStatusList) {

            updateStatement.clearBindings();

            updateStatement.bindLong(1,diagnosticStatus.getStatusID());
            updateStatement.bindString(2,diagnosticStatus.getStatusName());
            updateStatement.bindString(3,diagnosticStatus.getCreatedDate());
            updateStatement.bindString(4,diagnosticStatus.getEditedDate());

            updateStatement.bindLong(5,diagnosticStatus.getStatusID());


            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("diag status","id="+diagnosticStatus.getStatusID()+"    is_update="+numRowsEffected);
            // Inserts the status only when no row with this StatusID was changed.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, diagnosticStatus.getStatusID());
                insertStatement.bindString(2, diagnosticStatus.getStatusName());
                insertStatement.bindString(3, diagnosticStatus.getCreatedDate());
                insertStatement.bindString(4, diagnosticStatus.getEditedDate());
                // Constant 1 for SyncStatus on new diagnostic status rows only.
                insertStatement.bindLong(5, 1L);
                insertStatement.execute();
            }
        }

        // Commits the diagnostic status rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each DiagnosticFee into hvac_inv_diagnostic_fee, keyed on DiagnosticFeeID.
     * DiagnosticFee and PrefDiagFee are bound with bindDouble, so they reach SQLite as
     * floating-point values subject to the column affinity, while EstTime is bound as text and
     * IsDefault and IsTaxable as integers.
     */
    public void insertDiagnosticFee() {

        List<DiagnosticFee> diagnosticFees = response.getDiagnosticFee();

        String insert = "INSERT INTO hvac_inv_diagnostic_fee ("+
                "DiagnosticFeeID,"+
                "DiagnosticFee,"+
                "Description,"+
                "IsDefault,"+
                "CreatedDate,"+
                "EditedDate,"+
                "PrefDiagFee,"+
                "EstTime,"+
                "IsTaxable) VALUES (?,?,?,?,?,?,?,?,?);";

        // Nine SET values, then DiagnosticFeeID as parameter 10.
        String update = "UPDATE hvac_inv_diagnostic_fee SET "+
                "DiagnosticFeeID=?,"+
                "DiagnosticFee=?,"+
                "Description=?,"+
                "IsDefault=?,"+
                "CreatedDate=?,"+
                "EditedDate=?,"+
                "PrefDiagFee=?,"+
                "EstTime=?,"+
                "IsTaxable=? WHERE "+
                "DiagnosticFeeID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (DiagnosticFee diagnosticFee : diagnosticFees) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,diagnosticFee.getDiagnosticFeeID());
            // bindDouble passes the amount unchanged; a fee of 49.5 is stored as 49.5, with no
            // rounding or scaling here.
            updateStatement.bindDouble(2,diagnosticFee.getDiagnosticFee());
            updateStatement.bindString(3,diagnosticFee.getDescription());
            updateStatement.bindLong(4,diagnosticFee.getIsDefault());
            updateStatement.bindString(5,diagnosticFee.getCreatedDate());
            updateStatement.bindString(6,diagnosticFee.getEditedDate());
            updateStatement.bindDouble(7,diagnosticFee.getPrefDiagFee());
            // EstTime is stored as text as received; no time parsing is done.
            updateStatement.bindString(8,diagnosticFee.getEstTime());
            updateStatement.bindLong(9,diagnosticFee.getIsTaxable());

            updateStatement.bindLong(10,diagnosticFee.getDiagnosticFeeID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("diag fee","id="+diagnosticFee.getDiagnosticFeeID()+"    is_update="+numRowsEffected);
            // Inserts the fee with the same nine values when no stored row has this
            // DiagnosticFeeID.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, diagnosticFee.getDiagnosticFeeID());
                insertStatement.bindDouble(2, diagnosticFee.getDiagnosticFee());
                insertStatement.bindString(3, diagnosticFee.getDescription());
                insertStatement.bindLong(4, diagnosticFee.getIsDefault());
                insertStatement.bindString(5, diagnosticFee.getCreatedDate());
                insertStatement.bindString(6, diagnosticFee.getEditedDate());
                insertStatement.bindDouble(7, diagnosticFee.getPrefDiagFee());
                insertStatement.bindString(8, diagnosticFee.getEstTime());
                insertStatement.bindLong(9, diagnosticFee.getIsTaxable());
                insertStatement.execute();

            }
        }
        // Commits the diagnostic fee rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each SalesTax into hvac_sales_tax_master, keyed on ID. Its date columns are
     * Date_Created and Date_Modified rather than the CreatedDate and EditedDate used by most
     * tables here. TaxRate is bound as a double and TaxStatus as an integer, while ApplicableOnly,
     * SalesTaxApplicableFor and IsDefault are bound as text.
     */
    public void insertSalesTax() {

        List<SalesTax> salesTaxes = response.getSalesTax();

        // Ten parameters; IsDefault is appended on the same source line as SalesTaxApplicableFor
        // but still follows it as column 10.
        String insert = "INSERT INTO hvac_sales_tax_master ("+
                "ID,"+
                "TaxCode,"+
                "TaxDescription,"+
                "TaxRate,"+
                "TaxStatus,"+
                "Date_Created,"+
                "Date_Modified,"+
                "ApplicableOnly,"+
                "SalesTaxApplicableFor,"+ "IsDefault) VALUES (?,?,?,?,?,?,?,?,?,?);";

        // Ten SET values plus ID as parameter 11.
        String update = "UPDATE hvac_sales_tax_master SET "+
                "ID=?,"+
                "TaxCode=?,"+
                "TaxDescription=?,"+
                "TaxRate=?,"+
                "TaxStatus=?,"+
                "Date_Created=?,"+
                "Date_Modified=?,"+
                "ApplicableOnly=?,"+
                "SalesTaxApplicableFor=?,"+"IsDefault=? WHERE "+
                "ID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (SalesTax salesTax : salesTaxes) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,salesTax.getID());
            updateStatement.bindString(2,salesTax.getTaxCode());
            updateStatement.bindString(3,salesTax.getTaxDescription());
            // TaxRate is stored as the double the getter returns, without scaling.
            updateStatement.bindDouble(4,salesTax.getTaxRate());
            updateStatement.bindLong(5,salesTax.getTaxStatus());
            updateStatement.bindString(6,salesTax.getDateCreated());
            updateStatement.bindString(7,salesTax.getDateModified());
            updateStatement.bindString(8,salesTax.getApplicableOnly());
            updateStatement.bindString(9,salesTax.getSalesTaxApplicableFor());
            // IsDefault is bound with bindString here, so its getter must return a non-null
            // string.
            updateStatement.bindString(10,salesTax.getIsDefault());

            updateStatement.bindLong(11,salesTax.getID());
            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("sales tax","id="+salesTax.getID()+"    is_update="+numRowsEffected);

            // Inserts the tax with the same ten values when the update found no row with this ID.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, salesTax.getID());
                insertStatement.bindString(2, salesTax.getTaxCode());
                insertStatement.bindString(3, salesTax.getTaxDescription());
                insertStatement.bindDouble(4, salesTax.getTaxRate());
                insertStatement.bindLong(5, salesTax.getTaxStatus());
                insertStatement.bindString(6, salesTax.getDateCreated());
                insertStatement.bindString(7, salesTax.getDateModified());
                insertStatement.bindString(8, salesTax.getApplicableOnly());
                insertStatement.bindString(9, salesTax.getSalesTaxApplicableFor());
                insertStatement.bindString(10, salesTax.getIsDefault());
                insertStatement.execute();
            }

        }
        // Commits the sales tax rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each Coupon into hvac_coupon, keyed on ID, binding nineteen columns in both
     * statements. CouponAmount and CartTotal are doubles; ApplicableForSA, ApplicableForDF,
     * ApplicableForST, RepairID, RepairTaskID, CouponStatus and IsCodeCaseSensitive are integers;
     * the code, description, dates, ApplicableFor, CouponAmountType and RedeemType are text.
     */
    public void insertCoupon() {

        List<Coupon> coupons = response.getCoupon();

        // Nineteen columns and exactly nineteen question marks, one per column.
        String insert = "INSERT INTO hvac_coupon ("+
                "ID,"+
                "CouponCode,"+
                "CouponDescription,"+
                "StartDate,"+
                "EndDate,"+
                "ApplicableFor,"+
                "CouponAmount,"+
                "ApplicableForSA,"+
                "ApplicableForDF,"+
                "ApplicableForST,"+
                "RepairID,"+
                "RepairTaskID,"+
                "CartTotal,"+
                "CouponAmountType,"+
                "Date_Created,"+
                "Date_Modified,"+
                "RedeemType,"+
                "CouponStatus,"+
                "IsCodeCaseSensitive) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";


        // Nineteen SET values and the ID key as parameter 20.
        String update = "UPDATE  hvac_coupon SET "+
                "ID=?,"+
                "CouponCode=?,"+
                "CouponDescription=?,"+
                "StartDate=?,"+
                "EndDate=?,"+
                "ApplicableFor=?,"+
                "CouponAmount=?,"+
                "ApplicableForSA=?,"+
                "ApplicableForDF=?,"+
                "ApplicableForST=?,"+
                "RepairID=?,"+
                "RepairTaskID=?,"+
                "CartTotal=?,"+
                "CouponAmountType=?,"+
                "Date_Created=?,"+
                "Date_Modified=?,"+
                "RedeemType=?,"+
                "CouponStatus=?,"+
                "IsCodeCaseSensitive=? WHERE "+
                "ID = ?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (Coupon coupon : coupons) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,coupon.getID());
            updateStatement.bindString(2,coupon.getCouponCode());
            updateStatement.bindString(3,coupon.getCouponDescription());
            // StartDate and EndDate are copied as text; storing does no date comparison.
            updateStatement.bindString(4,coupon.getStartDate());
            updateStatement.bindString(5,coupon.getEndDate());
            updateStatement.bindString(6,coupon.getApplicableFor());
            // CouponAmount is bound as a double and stored as received, whatever CouponAmountType
            // says about how it is applied.
            updateStatement.bindDouble(7,coupon.getCouponAmount());
            updateStatement.bindLong(8,coupon.getApplicableForSA());
            updateStatement.bindLong(9,coupon.getApplicableForDF());
            updateStatement.bindLong(10,coupon.getApplicableForST());
            updateStatement.bindLong(11,coupon.getRepairID());
            updateStatement.bindLong(12,coupon.getRepairTaskID());
            updateStatement.bindDouble(13,coupon.getCartTotal());
            updateStatement.bindString(14,coupon.getCouponAmountType());
            updateStatement.bindString(15,coupon.getDateCreated());
            updateStatement.bindString(16,coupon.getDateModified());
            updateStatement.bindString(17,coupon.getRedeemType());
            updateStatement.bindLong(18,coupon.getCouponStatus());
            updateStatement.bindLong(19,coupon.getIsCodeCaseSensitive());

            // Parameter 20 is the WHERE ID value and repeats parameter 1.
            updateStatement.bindLong(20,coupon.getID());

            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("coupon","id="+coupon.getID()+"    is_update="+numRowsEffected);

            // Inserts the coupon when the update changed no row; an existing coupon gets all
            // nineteen columns overwritten instead.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1, coupon.getID());
                insertStatement.bindString(2, coupon.getCouponCode());
                insertStatement.bindString(3, coupon.getCouponDescription());
                insertStatement.bindString(4, coupon.getStartDate());
                insertStatement.bindString(5, coupon.getEndDate());
                insertStatement.bindString(6, coupon.getApplicableFor());
                insertStatement.bindDouble(7, coupon.getCouponAmount());
                insertStatement.bindLong(8, coupon.getApplicableForSA());
                insertStatement.bindLong(9, coupon.getApplicableForDF());
                insertStatement.bindLong(10, coupon.getApplicableForST());
                insertStatement.bindLong(11, coupon.getRepairID());
                insertStatement.bindLong(12, coupon.getRepairTaskID());
                insertStatement.bindDouble(13, coupon.getCartTotal());
                insertStatement.bindString(14, coupon.getCouponAmountType());
                insertStatement.bindString(15, coupon.getDateCreated());
                insertStatement.bindString(16, coupon.getDateModified());
                insertStatement.bindString(17, coupon.getRedeemType());
                insertStatement.bindLong(18, coupon.getCouponStatus());
                insertStatement.bindLong(19, coupon.getIsCodeCaseSensitive());

                insertStatement.execute();

            }
        }
        // Commits the coupon rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each ServiceAgreement into hvac_inv_service_agreement, keyed on ServiceAgreementID,
     * with twenty-four columns per row. Years, Price and DiscPerc are bound as doubles; the range
     * bounds, counts, IDs and flags as integers; and Description, CusEmailFreqRecurPattern,
     * DateType, PDFFileName, SAType, VersionNum and PricingTierBasedOn as text.
     */
    public void insertServiceAgreement() {

        List<ServiceAgreement> serviceAgreements = response.getServiceAgreement();

        // Twenty-four columns, matched by twenty-four question marks.
        String insert = "INSERT INTO hvac_inv_service_agreement ("+
                "ServiceAgreementID,"+
                "RangeStart,"+
                "RangeEnd,"+
                "Years,"+
                "Price,"+
                "CreatedDate,"+
                "EditedDate,"+
                "Description,"+
                "NoOfTuneUp,"+
                "CusEmailFreqRecurNum,"+
                "CusEmailFreqRecurPattern,"+
                "DateType,"+
                "Status,"+
                "DiscPerc,"+
                "IsDefault,"+
                "IsAutoRenew,"+
                "PDFFileName,"+
                "SerAgrTermsID,"+
                "SAType,"+
                "VersionNum,"+
                "PricingTierBasedOn,"+
                "MonthlyTuneUpFreq,"+
                "IsTaxable,"+
                "IsDisplayDiscPerc) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // Twenty-four SET values and ServiceAgreementID as parameter 25; PricingTierBasedOn and
        // MonthlyTuneUpFreq share a source line but keep positions 21 and 22.
        String update = "UPDATE hvac_inv_service_agreement SET "+
                "ServiceAgreementID=?,"+
                "RangeStart=?,"+
                "RangeEnd=?,"+
                "Years=?,"+
                "Price=?,"+
                "CreatedDate=?,"+
                "EditedDate=?,"+
                "Description=?,"+
                "NoOfTuneUp=?,"+
                "CusEmailFreqRecurNum=?,"+
                "CusEmailFreqRecurPattern=?,"+
                "DateType=?,"+
                "Status=?,"+
                "DiscPerc=?,"+
                "IsDefault=?,"+
                "IsAutoRenew=?,"+
                "PDFFileName=?,"+
                "SerAgrTermsID=?,"+
                "SAType=?,"+
                "VersionNum=?,"+
                "PricingTierBasedOn=?,"+ "MonthlyTuneUpFreq=?,"+
                "IsTaxable=?,"+
                "IsDisplayDiscPerc=? WHERE "+
                "ServiceAgreementID = ?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (ServiceAgreement serviceAgreement : serviceAgreements) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,serviceAgreement.getServiceAgreementID());
            // RangeStart and RangeEnd are copied as integers exactly as received.
            updateStatement.bindLong(2,serviceAgreement.getRangeStart());
            updateStatement.bindLong(3,serviceAgreement.getRangeEnd());
            // Years is bound as a double, so a fractional value such as 1.5 is passed through
            // unchanged.
            updateStatement.bindDouble(4,serviceAgreement.getYears());
            updateStatement.bindDouble(5,serviceAgreement.getPrice());
            updateStatement.bindString(6,serviceAgreement.getCreatedDate());
            updateStatement.bindString(7,serviceAgreement.getEditedDate());
            updateStatement.bindString(8,serviceAgreement.getDescription());
            updateStatement.bindLong(9,serviceAgreement.getNoOfTuneUp());
            updateStatement.bindLong(10,serviceAgreement.getCusEmailFreqRecurNum());
            updateStatement.bindString(11,serviceAgreement.getCusEmailFreqRecurPattern());
            updateStatement.bindString(12,serviceAgreement.getDateType());
            updateStatement.bindLong(13,serviceAgreement.getStatus());
            updateStatement.bindDouble(14,serviceAgreement.getDiscPerc());
            updateStatement.bindLong(15,serviceAgreement.getIsDefault());
            updateStatement.bindLong(16,serviceAgreement.getIsAutoRenew());
            updateStatement.bindString(17,serviceAgreement.getPDFFileName());
            updateStatement.bindLong(18,serviceAgreement.getSerAgrTermsID());
            updateStatement.bindString(19,serviceAgreement.getSAType());
            // VersionNum is bound as text, so it is stored as a string, not a number.
            updateStatement.bindString(20,serviceAgreement.getVersionNum());
            updateStatement.bindString(21,serviceAgreement.getPricingTierBasedOn());
            updateStatement.bindLong(22,serviceAgreement.getMonthlyTuneUpFreq());
            updateStatement.bindLong(23,serviceAgreement.getIsTaxable());
            updateStatement.bindLong(24,serviceAgreement.getIsDisplayDiscPerc());

            // Parameter 25 is the WHERE key and repeats parameter 1.
            updateStatement.bindLong(25,serviceAgreement.getServiceAgreementID());
            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("service agr","id="+serviceAgreement.getServiceAgreementID()+"    is_update="+numRowsEffected);

            // Inserts the agreement with the same twenty-four values when no row with its ID was
            // changed.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, serviceAgreement.getServiceAgreementID());
                insertStatement.bindLong(2, serviceAgreement.getRangeStart());
                insertStatement.bindLong(3, serviceAgreement.getRangeEnd());
                insertStatement.bindDouble(4, serviceAgreement.getYears());
                insertStatement.bindDouble(5, serviceAgreement.getPrice());
                insertStatement.bindString(6, serviceAgreement.getCreatedDate());
                insertStatement.bindString(7, serviceAgreement.getEditedDate());
                insertStatement.bindString(8, serviceAgreement.getDescription());
                insertStatement.bindLong(9, serviceAgreement.getNoOfTuneUp());
                insertStatement.bindLong(10, serviceAgreement.getCusEmailFreqRecurNum());
                insertStatement.bindString(11, serviceAgreement.getCusEmailFreqRecurPattern());
                insertStatement.bindString(12, serviceAgreement.getDateType());
                insertStatement.bindLong(13, serviceAgreement.getStatus());
                insertStatement.bindDouble(14, serviceAgreement.getDiscPerc());
                insertStatement.bindLong(15, serviceAgreement.getIsDefault());
                insertStatement.bindLong(16, serviceAgreement.getIsAutoRenew());
                insertStatement.bindString(17, serviceAgreement.getPDFFileName());
                insertStatement.bindLong(18, serviceAgreement.getSerAgrTermsID());
                insertStatement.bindString(19, serviceAgreement.getSAType());
                insertStatement.bindString(20, serviceAgreement.getVersionNum());
                insertStatement.bindString(21, serviceAgreement.getPricingTierBasedOn());
                insertStatement.bindLong(22, serviceAgreement.getMonthlyTuneUpFreq());
                insertStatement.bindLong(23, serviceAgreement.getIsTaxable());
                insertStatement.bindLong(24, serviceAgreement.getIsDisplayDiscPerc());

                insertStatement.execute();
            }
        }
        // Commits the service agreement rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each SaTuneup into hvac_inv_service_agreement_tuneup_dates, keyed on its own ID.
     * ServiceAgreementID pairs the date with an agreement and, like every other column, is
     * rewritten on update, so a tune-up moved to another agreement on the server moves in the
     * local row as well.
     */
    public void insertSATuneUp() {
        List<SaTuneup> saTuneups = response.getSaTuneup();

        // Six parameters; FlexibleDateNum and FlexibleDateRecurPattern are bound as text.
        String insert = "INSERT INTO hvac_inv_service_agreement_tuneup_dates ("+
                "ID,"+
                "TuneUpDate,"+
                "ServiceAgreementID,"+
                "FlexibleDateNum,"+
                "FlexibleDateRecurPattern,"+
                "TuneUpLabel) VALUES (?,?,?,?,?,?);";


        // Six SET values and ID as parameter 7.
        String update = "UPDATE hvac_inv_service_agreement_tuneup_dates SET "+
                "ID=?,"+
                "TuneUpDate=?,"+
                "ServiceAgreementID=?,"+
                "FlexibleDateNum=?,"+
                "FlexibleDateRecurPattern=?,"+
                "TuneUpLabel=? WHERE "+
                "ID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (SaTuneup saTuneup : saTuneups) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,saTuneup.getID());
            updateStatement.bindString(2,saTuneup.getTuneUpDate());
            updateStatement.bindLong(3,saTuneup.getServiceAgreementID());
            updateStatement.bindString(4,saTuneup.getFlexibleDateNum());
            updateStatement.bindString(5,saTuneup.getFlexibleDateRecurPattern());
            updateStatement.bindString(6,saTuneup.getTuneUpLabel());

            // Parameter 7 matches on the tune-up's own ID, not on ServiceAgreementID.
            updateStatement.bindLong(7,saTuneup.getID());
            int numRowsEffected = updateStatement.executeUpdateDelete();

            // Logs the parent ServiceAgreementID, not the tune-up ID used in the WHERE clause, so
            // several log lines can show the same number.
            Log.d("tuneUP","id="+saTuneup.getServiceAgreementID()+"    is_update="+numRowsEffected);

            // Inserts the tune-up date when no row with this ID was changed.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, saTuneup.getID());
                insertStatement.bindString(2, saTuneup.getTuneUpDate());
                insertStatement.bindLong(3, saTuneup.getServiceAgreementID());
                insertStatement.bindString(4, saTuneup.getFlexibleDateNum());
                insertStatement.bindString(5, saTuneup.getFlexibleDateRecurPattern());
                insertStatement.bindString(6, saTuneup.getTuneUpLabel());

                insertStatement.execute();
            }
        }
        // Commits the tune-up rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each Cms record into hvac_inv_cms, keyed on CMSID. Each of the four terms texts is
     * stored next to its own edited date, and DealerID is bound as an integer after them.
     */
    public void insertCMS() {
        List<Cms> cmsList = response.getCms();

        String insert = "INSERT INTO hvac_inv_cms ("+
                "CMSID,"+
                "WorkAuthorizeTerms,"+
                "WATermsEditedDate,"+
                "WorkCompletedTerms,"+
                "WCTermsEditedDate,"+
                "CCAuthorizeTerms,"+
                "CCATermsEditedDate,"+
                "SATerms,"+
                "SATermsEditedDate,"+
                "DealerID) VALUES (?,?,?,?,?,?,?,?,?,?);";

        // Ten SET values, DealerID being the tenth, and CMSID as parameter 11.
        String update = "UPDATE hvac_inv_cms SET "+
                "CMSID=?,"+
                "WorkAuthorizeTerms=?,"+
                "WATermsEditedDate=?,"+
                "WorkCompletedTerms=?,"+
                "WCTermsEditedDate=?,"+
                "CCAuthorizeTerms=?,"+
                "CCATermsEditedDate=?,"+
                "SATerms=?,"+
                "SATermsEditedDate=?,"+
                "DealerID=? WHERE " +
                "CMSID = ?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (Cms cms : cmsList) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,cms.getCMSID());
            // Each terms text is bound with bindString, so a record whose terms text is null
            // cannot be stored.
            updateStatement.bindString(2,cms.getWorkAuthorizeTerms());
            updateStatement.bindString(3,cms.getWATermsEditedDate());
            updateStatement.bindString(4,cms.getWorkCompletedTerms());
            updateStatement.bindString(5,cms.getWCTermsEditedDate());
            updateStatement.bindString(6,cms.getCCAuthorizeTerms());
            updateStatement.bindString(7,cms.getCCATermsEditedDate());
            updateStatement.bindString(8,cms.getSATerms());
            updateStatement.bindString(9,cms.getSATermsEditedDate());

            // DealerID is parameter 10; parameter 11 is the CMSID key.
            updateStatement.bindLong(10,cms.getDealerID());
            updateStatement.bindLong(11,cms.getCMSID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("cms","id="+cms.getCMSID()+"    is_update="+numRowsEffected);

            // Inserts the record when no row with this CMSID was changed.
            if(numRowsEffected < 1) {
                insertStatement.clearBindings();
                insertStatement.bindLong(1, cms.getCMSID());
                insertStatement.bindString(2, cms.getWorkAuthorizeTerms());
                insertStatement.bindString(3, cms.getWATermsEditedDate());
                insertStatement.bindString(4, cms.getWorkCompletedTerms());
                insertStatement.bindString(5, cms.getWCTermsEditedDate());
                insertStatement.bindString(6, cms.getCCAuthorizeTerms());
                insertStatement.bindString(7, cms.getCCATermsEditedDate());
                insertStatement.bindString(8, cms.getSATerms());
                insertStatement.bindString(9, cms.getSATermsEditedDate());

                insertStatement.bindLong(10, cms.getDealerID());

                insertStatement.execute();
            }
        }
        // Commits the Cms rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each EmailLanguage into hvac_textsms_cms, keyed on TextID, storing only TextID,
     * DealerID and the InvGenCommEmailToCust text.
     */
    public void insertEmailLanguage() {
        List<EmailLanguage> emailLanguages = response.getEmailLanguage();

        String insert = "INSERT INTO hvac_textsms_cms ("+
                "TextID,"+
                "DealerID,"+
                "InvGenCommEmailToCust) VALUES (?,?,?);";

        // Three SET values and TextID as parameter 4.
        String update = "UPDATE hvac_textsms_cms SET "+
                "TextID=?,"+
                "DealerID=?,"+
                "InvGenCommEmailToCust=? WHERE "+
                "TextID = ?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (EmailLanguage emailLanguage : emailLanguages) {

            updateStatement.clearBindings();

            updateStatement.bindLong(1,emailLanguage.getTextID());
            updateStatement.bindLong(2,emailLanguage.getDealerID());
            updateStatement.bindString(3,emailLanguage.getInvGenCommEmailToCust());
            updateStatement.bindLong(4,emailLanguage.getTextID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("cms","id="+emailLanguage.getTextID()+"    is_update="+numRowsEffected);

            // Inserts the three values when no row with this TextID was changed.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, emailLanguage.getTextID());
                insertStatement.bindLong(2, emailLanguage.getDealerID());
                insertStatement.bindString(3, emailLanguage.getInvGenCommEmailToCust());

                insertStatement.execute();
            }
        }
        // Commits the email language rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each FilterSize into hvac_filter_size_master, but unlike the ID-keyed methods it
     * matches rows on FilterSizeUUID. WebSynchFlag is set to 1 in both the update and the insert
     * path, so every row this method touches ends with 1 in that column.
     */
    public void insertFilterSize(){

        List<FilterSize> filterSizes=response.getFilterSize();
        // Calls size() before any statement is compiled, so a null list throws here, before the
        // transaction begins; the verbose log shows how many sizes arrived.
        Log.v("**Filter**","Size"+filterSizes.size());

        // Nine parameters; width, height and depth are text columns bound from string getters.
        String insert = "INSERT INTO hvac_filter_size_master(" +
                "FilterSizeID," +
                "FilterSizeUUID," +
                "FilterSizeName," +
                "FilterSizeWidth," +
                "FilterSizeHeight," +
                "FilterSizeDepth," +
                "DateCreated," +
                "DateEdited," +"WebSynchFlag) VALUES (?,?,?,?,?,?,?,?,?);";

        // The SET list rewrites FilterSizeID from the server, while the WHERE clause finds the row
        // by FilterSizeUUID at parameter 10. Example: a stored row with UUID u1 and FilterSizeID 7
        // that now arrives as FilterSizeID 9 is updated in place to 9, not inserted again.
        String update = "UPDATE hvac_filter_size_master SET FilterSizeID" +
                "=?," +
                "FilterSizeUUID=?," + "FilterSizeName=?," +
                "FilterSizeWidth=?," +
                "FilterSizeHeight=?," +
                "FilterSizeDepth=?," +
                "DateCreated=?," +
                "DateEdited=?," + "WebSynchFlag=? WHERE " +
                "FilterSizeUUID=? ;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (FilterSize filterSize : filterSizes) {

            updateStatement.clearBindings();

            updateStatement.bindLong(1,filterSize.getFilterSizeID());
            updateStatement.bindString(2,filterSize.getFilterSizeUUID());
            updateStatement.bindString(3,filterSize.getFilterSizeName());
            updateStatement.bindString(4,filterSize.getFilterSizeWidth());
            updateStatement.bindString(5,filterSize.getFilterSizeHeight());
            updateStatement.bindString(6,filterSize.getFilterSizeDepth());
            updateStatement.bindString(7,filterSize.getDateCreated());
            updateStatement.bindString(8,filterSize.getDateEdited());

            // WebSynchFlag is set to 1 on update too, unlike SyncStatus in the other methods,
            // which their updates leave alone.
            updateStatement.bindLong(9,1);
            // Parameter 10 is the UUID key; parameter 2 assigns the same value, so the key does
            // not change.
            updateStatement.bindString(10,filterSize.getFilterSizeUUID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("cms","id="+filterSize.getFilterSizeID()+"    is_update="+numRowsEffected);

            // Inserts the size only when no row with this UUID was changed.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1,filterSize.getFilterSizeID());
                insertStatement.bindString(2,filterSize.getFilterSizeUUID());
                insertStatement.bindString(3,filterSize.getFilterSizeName());
                insertStatement.bindString(4,filterSize.getFilterSizeWidth());
                insertStatement.bindString(5,filterSize.getFilterSizeHeight());
                insertStatement.bindString(6,filterSize.getFilterSizeDepth());
                insertStatement.bindString(7,filterSize.getDateCreated());
                insertStatement.bindString(8,filterSize.getDateEdited());
                // WebSynchFlag is 1 on new rows as well.
                insertStatement.bindLong(9,1);

                insertStatement.execute();
            }
        }
        // Commits the filter size rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();


    }

    /**
     * Upserts each FilterType into hvac_filter_type_master, keyed on FilterTypeUUID, in the same
     * way as insertFilterSize with fewer columns: ID, UUID, name, the two dates and WebSynchFlag,
     * which is set to 1 on both paths.
     */
    public void insertFilterType(){

        List<FilterType> filterTypes=response.getFilterType();
        // Reads the list size before compiling, so a null list throws before the transaction
        // begins.
        Log.v("**Filter**","Type="+filterTypes.size());

        String insert = "INSERT INTO hvac_filter_type_master(FilterTypeID"
                + "," +
                "FilterTypeUUID," + "FilterTypeName," +
                "DateCreated," +
                "DateEdited," + "WebSynchFlag) VALUES (?,?,?,?,?,?);";

        // Six SET values and FilterTypeUUID as parameter 7; FilterTypeID is overwritten while the
        // UUID locates the row.
        String update = "UPDATE hvac_filter_type_master SET FilterTypeID" +
                "=?," +
                "FilterTypeUUID=?," + "FilterTypeName=?," +
                "DateCreated=?," +
                "DateEdited=?," + "WebSynchFlag=? WHERE " +
                "FilterTypeUUID=? ;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (FilterType filterType : filterTypes) {

            updateStatement.clearBindings();

            updateStatement.bindLong(1, filterType.getFilterTypeID());
            updateStatement.bindString(2, filterType.getFilterTypeUUID());
            updateStatement.bindString(3, filterType.getFilterTypeName());
            updateStatement.bindString(4, filterType.getDateCreated());
            updateStatement.bindString(5, filterType.getDateEdited());
            // WebSynchFlag set to 1 on update.
            updateStatement.bindLong(6, 1);
            // The UUID key repeats parameter 2.
            updateStatement.bindString(7, filterType.getFilterTypeUUID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("cms", "id=" + filterType.getFilterTypeID() + "    is_update=" + numRowsEffected);

            // Inserts the type when no row with this UUID was changed, again with WebSynchFlag 1.
            if (numRowsEffected < 1) {

                insertStatement.clearBindings();

                insertStatement.bindLong(1, filterType.getFilterTypeID());
                insertStatement.bindString(2, filterType.getFilterTypeUUID());
                insertStatement.bindString(3, filterType.getFilterTypeName());
                insertStatement.bindString(4, filterType.getDateCreated());
                insertStatement.bindString(5, filterType.getDateEdited());
                insertStatement.bindLong(6, 1);

                insertStatement.execute();
            }
        }
        // Commits the filter type rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Upserts each invoice_custom_status into hvac_invoice_custom_status, keyed on InvStatusID,
     * storing the original status name next to the custom one.
     */
    public void insertInvoiceCustomStatus(){

        List<invoice_custom_status> invoiceCustomStatuses=response.getInvoice_custom_statuses();

        // Five parameters; the comma after CustomStatusName comes from the next literal, so the
        // column list still reads InvStatusID, OriginalStatusName, CustomStatusName, CreatedDate,
        // EditedDate.
        String insert = "INSERT INTO hvac_invoice_custom_status (" +
                "InvStatusID," +
                "OriginalStatusName," + "CustomStatusName" +
                "," +
                "CreatedDate," +
                "EditedDate) VALUES (?,?,?,?,?);";

        // Five SET values and InvStatusID as parameter 6.
        String update = "UPDATE hvac_invoice_custom_status SET " +
                "InvStatusID" +
                "=?," +
                "OriginalStatusName=?," +
                "CustomStatusName=?," +
                "CreatedDate=?," +
                "EditedDate=? WHERE InvStatusID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (invoice_custom_status object : invoiceCustomStatuses) {

            updateStatement.clearBindings();

            updateStatement.bindLong(1, object.getInvStatusID());
            updateStatement.bindString(2, object.getOriginalStatusName());
            updateStatement.bindString(3, object.getCustomStatusName());
            updateStatement.bindString(4, object.getCreatedDate());
            updateStatement.bindString(5, object.getEditedDate());

            // Parameter 6 repeats the ID from parameter 1 for the WHERE clause.
            updateStatement.bindLong(6, object.getInvStatusID());
            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("cms", "id=" + object.getInvStatusID() + "    is_update=" + numRowsEffected);

            // Inserts the status when no row with this InvStatusID was changed.
            if (numRowsEffected < 1) {
                insertStatement.clearBindings();

                insertStatement.bindLong(1, object.getInvStatusID());
                insertStatement.bindString(2, object.getOriginalStatusName());
                insertStatement.bindString(3, object.getCustomStatusName());
                insertStatement.bindString(4, object.getCreatedDate());
                insertStatement.bindString(5, object.getEditedDate());
                insertStatement.execute();
            }

        }

        // Commits the custom status rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }
    /**
     * Upserts each ServiceAgreementRange into hvac_inv_service_agreement_range, keyed on ID.
     * ServAgrPID, DealerID, RangeStart and RangeEnd are bound as integers, AnnualPrice and
     * MonthlyPrice as doubles, and the dates as text.
     */
    public void insertServiceAgreementRange() {
        List<ServiceAgreementRange> agreementRanges = response.getServiceAgreementRange();

        // Nine columns; the spaces and line breaks around the commas do not affect how SQLite
        // parses the list.
        String insert = "INSERT INTO hvac_inv_service_agreement_range " +
                "(ID ," +
                "ServAgrPID, " +
                "DealerID ," +
                "RangeStart, " +
                "RangeEnd, " +
                "AnnualPrice, " +
                "MonthlyPrice, " +
                "CreatedDate," +
                "EditedDate) " +
                "VALUES (?,?,?,?,?,?,?,?,?);";

        // All nine SET assignments sit on one line; ID at parameter 10 is the key.
        String update = "UPDATE hvac_inv_service_agreement_range SET " +
                "ID=? ,ServAgrPID=?, DealerID=? ,RangeStart=?, RangeEnd=?, AnnualPrice=?, MonthlyPrice=?, CreatedDate=?,EditedDate=? " +
                "WHERE ID=?;";
        // Here the update is compiled before the insert; the order is harmless because both are
        // compiled before the transaction and bound by position.
        SQLiteStatement updateStatement = database.compileStatement(update);
        SQLiteStatement insertStatement = database.compileStatement(insert);

        database.beginTransaction();
        for (ServiceAgreementRange agreementRange : agreementRanges) {
            updateStatement.clearBindings();
            updateStatement.bindLong(1,agreementRange.getID());
            updateStatement.bindLong(2,agreementRange.getServAgrPID());
            updateStatement.bindLong(3,agreementRange.getDealerID());
            updateStatement.bindLong(4,agreementRange.getRangeStart());
            updateStatement.bindLong(5,agreementRange.getRangeEnd());
            // AnnualPrice and MonthlyPrice are stored as the doubles the getters return; neither
            // is derived from the other here.
            updateStatement.bindDouble(6,agreementRange.getAnnualPrice());
            updateStatement.bindDouble(7,agreementRange.getMonthlyPrice());
            updateStatement.bindString(8,agreementRange.getCreatedDate());
            updateStatement.bindString(9,agreementRange.getEditedDate());

            updateStatement.bindLong(10,agreementRange.getID());
            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("serv_agree_range","id="+agreementRange.getID()+"    is_update="+numRowsEffected);
            // Inserts the range when no row with this ID was changed.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1,agreementRange.getID());
                insertStatement.bindLong(2,agreementRange.getServAgrPID());
                insertStatement.bindLong(3,agreementRange.getDealerID());
                insertStatement.bindLong(4,agreementRange.getRangeStart());
                insertStatement.bindLong(5,agreementRange.getRangeEnd());
                insertStatement.bindDouble(6,agreementRange.getAnnualPrice());
                insertStatement.bindDouble(7,agreementRange.getMonthlyPrice());
                insertStatement.bindString(8,agreementRange.getCreatedDate());
                insertStatement.bindString(9,agreementRange.getEditedDate());
                insertStatement.execute();
            }
        }
        // Commits the agreement range rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();


    }

    /**
     * Upserts each TermsAndConditions into hvac_terms_and_conditions, keyed on ID; TermsType,
     * TermsText and TermsDescription are bound as text and DealerID as an integer.
     */
    public void insertHvac_terms_and_conditions() {
        List<TermsAndConditions> salesTerms = response.getHvac_terms_and_conditions();

        String insert = "INSERT INTO hvac_terms_and_conditions (ID ," +
                "DealerID ," +
                "TermsType, " +
                "TermsText, " +
                "CreatedDate, " +
                "EditedDate," +
                "TermsDescription) " +
                "VALUES " +
                "(?,?,?,?,?,?,?);";

        // Seven SET values and ID as parameter 8.
        String update = "UPDATE hvac_terms_and_conditions SET " +
                "ID=? ,DealerID=?, TermsType=? ,TermsText=?, CreatedDate=?, EditedDate=?,TermsDescription=? " +
                "WHERE ID=?;";

        SQLiteStatement insertStatement = database.compileStatement(insert);
        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();
        for (TermsAndConditions salesTerm : salesTerms) {
            updateStatement.clearBindings();
            updateStatement.bindLong(1,salesTerm.getID());
            updateStatement.bindLong(2,salesTerm.getDealerID());
            updateStatement.bindString(3,salesTerm.getTermsType());
            updateStatement.bindString(4,salesTerm.getTermsText());
            updateStatement.bindString(5,salesTerm.getCreatedDate());
            updateStatement.bindString(6,salesTerm.getEditedDate());
            updateStatement.bindString(7,salesTerm.getTermsDescription());


            // Parameter 8 is the WHERE ID value and repeats parameter 1.
            updateStatement.bindLong(8,salesTerm.getID());

            int numRowsEffected = updateStatement.executeUpdateDelete();
            Log.d("terms_and_conditions","id="+salesTerm.getID()+"    is_update="+numRowsEffected);
            // Inserts the terms record when no row with this ID was changed.
            if(numRowsEffected < 1) {

                insertStatement.clearBindings();
                insertStatement.bindLong(1,salesTerm.getID());
                insertStatement.bindLong(2,salesTerm.getDealerID());
                insertStatement.bindString(3,salesTerm.getTermsType());
                insertStatement.bindString(4,salesTerm.getTermsText());
                insertStatement.bindString(5,salesTerm.getCreatedDate());
                insertStatement.bindString(6,salesTerm.getEditedDate());
                insertStatement.bindString(7,salesTerm.getTermsDescription());
                insertStatement.execute();

            }
        }
        // Commits the terms rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each FinancingCompany into esm_financing_company, keyed on ID, writing fourteen
     * columns. CompanyName, CompURL, the dates, APISecret and APIKey are text; IsActive,
     * IsDefault, IsRepairFinancing, IsAPIAvailable, the two finance-default flags and FinanceType
     * are integers.
     */
    public void insertFinancingCompany() {

        List<FinancingCompany> financingCompanies = response.getFinancingCompany();

        String insert = "INSERT INTO  esm_financing_company (ID," +
                "CompanyName," +
                "IsActive," +
                "CompURL," +
                "CreatedDate," +
                "EditedDate," +
                "IsDefault," +
                "IsRepairFinancing," +
                "IsAPIAvailable," +
                "APISecret," +
                "APIKey," +
                "IsEquipFinanceDefault," +
                "IsRepairFinanceDefault," +
                "FinanceType) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // Fourteen SET values and ID as parameter 15.
        String update = "UPDATE esm_financing_company SET " +
                "ID=?,CompanyName=?,IsActive=?," +
                "CompURL=?,CreatedDate=?,EditedDate=?,IsDefault=?,IsRepairFinancing=?,IsAPIAvailable=?," +
                "APISecret=?,APIKey=?,IsEquipFinanceDefault=?,IsRepairFinanceDefault=?,FinanceType=? WHERE ID = ?";

        SQLiteStatement insertStatement = database.compileStatement(insert);

        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();

        for (FinancingCompany financingCompany : financingCompanies) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,financingCompany.getID());
            updateStatement.bindString(2,financingCompany.getCompanyName());
            updateStatement.bindLong(3,financingCompany.getIsActive());
            updateStatement.bindString(4,financingCompany.getCompURL());
            updateStatement.bindString(5,financingCompany.getCreatedDate());
            updateStatement.bindString(6,financingCompany.getEditedDate());
            updateStatement.bindLong(7,financingCompany.getIsDefault());
            updateStatement.bindLong(8,financingCompany.getIsRepairFinancing());
            updateStatement.bindLong(9,financingCompany.getIsAPIAvailable());
            // APISecret and APIKey are bound with bindString, so each must be non-null; an empty
            // string is stored as given.
            updateStatement.bindString(10,financingCompany.getAPISecret());
            updateStatement.bindString(11,financingCompany.getAPIKey());
            updateStatement.bindLong(12,financingCompany.getIsEquipFinanceDefault());
            updateStatement.bindLong(13,financingCompany.getIsRepairFinanceDefault());
            // FinanceType is bound as an integer as the last SET value before the key.
            updateStatement.bindLong(14,financingCompany.getFinanceType());

            updateStatement.bindLong(15,financingCompany.getID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("esm_financing_company","id="+financingCompany.getID()+"    is_update="+numRowsEffected);
            // Inserts the company when no row with this ID was changed.
            if(numRowsEffected < 1 ){

                insertStatement.clearBindings();

                insertStatement.bindLong(1, financingCompany.getID());
                insertStatement.bindString(2, financingCompany.getCompanyName());
                insertStatement.bindLong(3, financingCompany.getIsActive());
                insertStatement.bindString(4, financingCompany.getCompURL());
                insertStatement.bindString(5, financingCompany.getCreatedDate());
                insertStatement.bindString(6, financingCompany.getEditedDate());
                insertStatement.bindLong(7, financingCompany.getIsDefault());
                insertStatement.bindLong(8, financingCompany.getIsRepairFinancing());
                insertStatement.bindLong(9, financingCompany.getIsAPIAvailable());
                insertStatement.bindString(10, financingCompany.getAPISecret());
                insertStatement.bindString(11, financingCompany.getAPIKey());
                insertStatement.bindLong(12, financingCompany.getIsEquipFinanceDefault());
                insertStatement.bindLong(13, financingCompany.getIsRepairFinanceDefault());
                insertStatement.bindLong(14, financingCompany.getFinanceType());

                insertStatement.execute();
            }
        }

        // Commits the financing company rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each FinancingProgram into esm_financing_program, keyed on ID, with six columns;
     * CompID and IsActive are bound as integers and ProgramName and the dates as text.
     */
    public void insertFinancingProgram() {

        List<FinancingProgram> financingPrograms = response.getFinancingProgram();

        String insert = "INSERT INTO  esm_financing_program (ID," +
                "ProgramName," +
                "IsActive," +
                "CompID," +
                "CreatedDate," +
                "EditedDate) " +
                "VALUES (?,?,?,?,?,?);";

        // Six SET values and ID as parameter 7.
        String update = "UPDATE esm_financing_program SET " +
                "ID=?,ProgramName=?,IsActive=?," +
                "CompID=?,CreatedDate=?,EditedDate=? WHERE ID = ?";

        SQLiteStatement insertStatement = database.compileStatement(insert);

        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();

        for (FinancingProgram financingProgram : financingPrograms) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,financingProgram.getID());
            updateStatement.bindString(2,financingProgram.getProgramName());
            updateStatement.bindLong(3,financingProgram.getIsActive());
            updateStatement.bindLong(4,financingProgram.getCompID());
            updateStatement.bindString(5,financingProgram.getCreatedDate());
            updateStatement.bindString(6,financingProgram.getEditedDate());

            updateStatement.bindLong(7,financingProgram.getID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("esm_financing_program","id="+financingProgram.getID()+"    is_update="+numRowsEffected);
            // Inserts the program when no row with this ID was changed.
            if(numRowsEffected < 1 ){

                insertStatement.clearBindings();

                insertStatement.bindLong(1, financingProgram.getID());
                insertStatement.bindString(2, financingProgram.getProgramName());
                insertStatement.bindLong(3, financingProgram.getIsActive());
                insertStatement.bindLong(4, financingProgram.getCompID());
                insertStatement.bindString(5, financingProgram.getCreatedDate());
                insertStatement.bindString(6, financingProgram.getEditedDate());
                insertStatement.execute();
            }
        }

        // Commits the financing program rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Upserts each FinancingOption into esm_financing_option, keyed on ID, with fourteen columns.
     * InterestRate, MthlyPaymtCalc and DealerCost are bound as doubles; Term, ProductCode,
     * OptionName and the dates as text; CompID, ProgramID and the flags as integers.
     */
    public void insertFinancingOption() {

        List<FinancingOption> financingOptions = response.getFinancingOption();

        String insert = "INSERT INTO  esm_financing_option (ID," +
                "CompID," +
                "ProgramID," +
                "OptionName," +
                "Term," +
                "ProductCode," +
                "InterestRate," +
                "MthlyPaymtCalc," +
                "DealerCost," +
                "IsActive," +
                "CreatedDate," +
                "EditedDate," +
                "IsDefault," +
                "IsRepairFinanceDefault) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // Fourteen SET values and ID as parameter 15.
        String update = "UPDATE esm_financing_option SET " +
                "ID=?,CompID=?,ProgramID=?," +
                "OptionName=?,Term=?,ProductCode=?," +
                "InterestRate=?,MthlyPaymtCalc=?,DealerCost=?," +
                "IsActive=?,CreatedDate=?,EditedDate=?," +
                "IsDefault=?,IsRepairFinanceDefault=? WHERE ID = ?";



        SQLiteStatement insertStatement = database.compileStatement(insert);

        SQLiteStatement updateStatement = database.compileStatement(update);

        database.beginTransaction();

        for (FinancingOption financingOption : financingOptions) {

            updateStatement.clearBindings();
            updateStatement.bindLong(1,financingOption.getID());
            updateStatement.bindLong(2,financingOption.getCompID());
            updateStatement.bindLong(3,financingOption.getProgramID());
            updateStatement.bindString(4,financingOption.getOptionName());
            // Term is bound as text, so it is stored as a string rather than a number of months or
            // years.
            updateStatement.bindString(5,financingOption.getTerm());
            updateStatement.bindString(6,financingOption.getProductCode());
            // InterestRate, MthlyPaymtCalc and DealerCost are stored exactly as the doubles the
            // getters return; nothing is computed or rounded here.
            updateStatement.bindDouble(7,financingOption.getInterestRate());
            updateStatement.bindDouble(8,financingOption.getMthlyPaymtCalc());
            updateStatement.bindDouble(9,financingOption.getDealerCost());
            updateStatement.bindLong(10,financingOption.getIsActive());
            updateStatement.bindString(11,financingOption.getCreatedDate());
            updateStatement.bindString(12,financingOption.getEditedDate());
            updateStatement.bindLong(13,financingOption.getIsDefault());
            updateStatement.bindLong(14,financingOption.getIsRepairFinanceDefault());

            updateStatement.bindLong(15,financingOption.getID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            Log.d("esm_financing_option","id="+financingOption.getID()+"    is_update="+numRowsEffected);

            // Inserts the option when no row with this ID was changed.
            if(numRowsEffected < 1 ){
                insertStatement.clearBindings();

                insertStatement.bindLong(1, financingOption.getID());
                insertStatement.bindLong(2, financingOption.getCompID());
                insertStatement.bindLong(3, financingOption.getProgramID());
                insertStatement.bindString(4, financingOption.getOptionName());
                insertStatement.bindString(5, financingOption.getTerm());
                insertStatement.bindString(6, financingOption.getProductCode());
                insertStatement.bindDouble(7, financingOption.getInterestRate());
                insertStatement.bindDouble(8, financingOption.getMthlyPaymtCalc());
                insertStatement.bindDouble(9, financingOption.getDealerCost());
                insertStatement.bindLong(10, financingOption.getIsActive());
                insertStatement.bindString(11, financingOption.getCreatedDate());
                insertStatement.bindString(12, financingOption.getEditedDate());
                insertStatement.bindLong(13, financingOption.getIsDefault());
                insertStatement.bindLong(14, financingOption.getIsRepairFinanceDefault());

                insertStatement.execute();
            }
        }
        // Commits the financing option rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();

    }


    public void insertCategory(){
        String insert = "INSERT INTO  hvac_todo_category (" +
                "ID ," +
                "Name," +
                "Active ," +
                "Color ," +
                "IsDisplay ," +
                "AddedByID ," +
                "AddedByName ," +
                "EditedByID," +
                "EditedByName ," +
                "CreatedDate, " +
                "EditedDate," +
                "IsDeleted) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

        // Twelve SET values and ID as parameter 13.
        String update = "UPDATE hvac_todo_category SET " +
                "ID =?," +
                "Name=?," +
                "Active =?," +
                "Color =?," +
                "IsDisplay =?," +
                "AddedByID=? ," +
                "AddedByName=? ," +
                "EditedByID=?," +
                "EditedByName=? ," +
                "CreatedDate=?, " +
                "EditedDate=?, " +
                "IsDeleted=? WHERE ID = ?";

        SQLiteStatement updateStatement = database.compileStatement(update);
        SQLiteStatement insertStatement = database.compileStatement(insert);

        // The list is read here rather than at the start; the result is the same because compiling
        // does not depend on it.
        List<TodoCategory> todoCategoryList= response.getTodoCategory();
        database.beginTransaction();

        for (TodoCategory category: todoCategoryList) {
            updateStatement.clearBindings();
            updateStatement.bindLong(1,category.getID());
            updateStatement.bindString(2,category.getName());
            updateStatement.bindLong(3,category.getActive());
            updateStatement.bindString(4,category.getColor());
            updateStatement.bindLong(5,category.getIsDisplay());
            // AddedByID and EditedByID are bound as integers, their matching names as text.
            updateStatement.bindLong(6,category.getAddedByID());
            updateStatement.bindString(7,category.getAddedByName());
            updateStatement.bindLong(8,category.getEditedByID());
            updateStatement.bindString(9,category.getEditedByName());
            updateStatement.bindString(10,category.getCreatedDate());
            updateStatement.bindString(11,category.getEditedDate());
            // IsDeleted is copied as a value, so a category flagged deleted stays in the table
            // with that flag.
            updateStatement.bindLong(12,category.getIsDeleted());
            updateStatement.bindLong(13,category.getID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            // Inserts the category when no row with this ID was changed.
            if(numRowsEffected < 1){
                insertStatement.clearBindings();

                insertStatement.bindLong(1,category.getID());
                insertStatement.bindString(2,category.getName());
                insertStatement.bindLong(3,category.getActive());
                insertStatement.bindString(4,category.getColor());
                insertStatement.bindLong(5,category.getIsDisplay());
                insertStatement.bindLong(6,category.getAddedByID());
                insertStatement.bindString(7,category.getAddedByName());
                insertStatement.bindLong(8,category.getEditedByID());
                insertStatement.bindString(9,category.getEditedByName());
                insertStatement.bindString(10,category.getCreatedDate());
                insertStatement.bindString(11,category.getEditedDate());
                insertStatement.bindLong(12,category.getIsDeleted());
                insertStatement.execute();
            }
        }

        // Commits the category rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();


    }


    /**
     * Upserts each Tags entry into hvac_tags, keyed on ID, with ten columns; like insertCategory
     * it reads the list after compiling and logs nothing per record.
     */
    public void insertTags(){
        String insert = "INSERT INTO  hvac_tags (" +
                "ID ," +
                "TagName," +
                "Module ," +
                "Color ," +
                "DealerID ," +
                "IsActive ," +
                "IsDeleted ," +
                "CreatedDate," +
                "EditedDate ," +
                "AweberListID) VALUES (?,?,?,?,?,?,?,?,?,?)";

        // Ten SET values and ID as parameter 11.
        String update="UPDATE hvac_tags SET " +
                "ID =?," +
                "TagName=?," +
                "Module =?," +
                "Color =?," +
                "DealerID =?," +
                "IsActive=? ," +
                "IsDeleted=? ," +
                "CreatedDate=?," +
                "EditedDate=? ," +
                "AweberListID=? WHERE ID = ?";

        SQLiteStatement updateStatement=database.compileStatement(update);
        SQLiteStatement insertStatement=database.compileStatement(insert);

        List<Tags>list=response.getTags();

        database.beginTransaction();
        for (Tags tags : list) {
            updateStatement.clearBindings();
            updateStatement.bindLong(1,tags.getID());
            updateStatement.bindString(2,tags.getTagName());
            updateStatement.bindString(3,tags.getModule());
            updateStatement.bindString(4,tags.getColor());
            updateStatement.bindLong(5,tags.getDealerID());
            updateStatement.bindLong(6,tags.getIsActive());
            // IsDeleted is stored as an integer flag, so tags flagged deleted are kept, not
            // removed.
            updateStatement.bindLong(7,tags.getIsDeleted());
            updateStatement.bindString(8,tags.getCreatedDate());
            updateStatement.bindString(9,tags.getEditedDate());
            // AweberListID is bound with bindLong and stored as an integer.
            updateStatement.bindLong(10,tags.getAweberListID());
            updateStatement.bindLong(11,tags.getID());

            int numRowsEffected = updateStatement.executeUpdateDelete();

            // Inserts the tag when no row with this ID was changed.
            if (numRowsEffected < 1) {
                insertStatement.clearBindings();

                insertStatement.bindLong(1, tags.getID());
                insertStatement.bindString(2, tags.getTagName());
                insertStatement.bindString(3, tags.getModule());
                insertStatement.bindString(4, tags.getColor());
                insertStatement.bindLong(5, tags.getDealerID());
                insertStatement.bindLong(6, tags.getIsActive());
                insertStatement.bindLong(7, tags.getIsDeleted());
                insertStatement.bindString(8, tags.getCreatedDate());
                insertStatement.bindString(9, tags.getEditedDate());
                insertStatement.bindLong(10, tags.getAweberListID());
                insertStatement.execute();
            }
        }

        // Commits the tag rows written in this call.
        database.setTransactionSuccessful();
        database.endTransaction();



    }
}
