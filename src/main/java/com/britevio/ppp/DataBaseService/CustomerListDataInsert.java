/*
 * Turns sync response models into local table rows. Each constructor stores one kind of response
 * and leaves the other two fields null, so only the public methods that read that kind may be
 * called on the instance. Every public method comes down to insertRows: a model goes through Gson
 * into a JSON tree, toValues keeps the fields whose names getColumns finds in the table, and
 * extras add the sync flags. The row is then updated or inserted by its key columns, inside one
 * transaction per table. Column sets are read once per table and cached on the instance.
 */
package com.britevio.ppp.DataBaseService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.custimerList.CustomerListDataResponse;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.EquipmentPricingResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes the customer sync responses into the local tables: the customer list, a customer's or
 * location's metadata, and the report downloads of the customer screens.
 * <p>
 * The server's rows mirror the tables, so each row is written column for column: a model's JSON
 * field names are the table's column names, and fields the table does not have (transport-only
 * ones such as an image URL) are left out. Rows from the server are marked as synced
 * (WebSynchFlag, or SynchStatus for ESM tables, = 1); full records get DataStatus 2, while the
 * metadata of a record (its list entry) is only added when the record is not on the device yet,
 * with DataStatus 1. Keys are the UUID columns CustomerDataResponseUpdate and SyncObjectForQuery
 * use for the same tables.
 */
public class CustomerListDataInsert {

    Context context;
    SQLiteDatabase dB;
    CustomerListDataResponse customerListResponse;
    CustomerMetaDataSyncResponse metaDataResponse;
    DownloadDataResponse response;

    /**
     * serializeNulls keeps null model fields in the tree, so toValues writes them as NULL and an
     * update clears the stored value; without it those columns would keep their old content.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * Maps a table name to its column names; getColumns fills it on first use and it lasts for the
     * instance's life.
     */
    private final Map<String, Set<String>> tableColumns = new HashMap<>();

    public CustomerListDataInsert(Context context, CustomerListDataResponse response) {
        this.context = context;
        this.customerListResponse = response;
        dB = Utls.getDbObject(context);
    }

    public CustomerListDataInsert(Context context, CustomerMetaDataSyncResponse response) {
        this.context = context;
        this.metaDataResponse = response;
        dB = Utls.getDbObject(context);
    }

    public CustomerListDataInsert(Context context, DownloadDataResponse response) {
        this.context = context;
        this.response = response;
        dB = Utls.getDbObject(context);
    }

    // ---------------------------------------------------------------- customer list and metadata

    /**
     * Customer list page: customers and their locations. A new location starts with DataStatus 0
     * (nothing downloaded for it yet); an existing one keeps its DataStatus.
     */
    public void insertCustomerAndLocation() {
        insertRows("hvac_customer", "CustomerID", customerListResponse.getCustomer(), values("WebSynchFlag", 1, "IsDelete", 0), null, true);
        insertRows("hvac_customer_location", "LocationID", customerListResponse.getLocation(), values("WebSynchFlag", 1, "IsDelete", 0), values("DataStatus", 0), true);
    }

    /**
     * A customer's or location's data from customer_location_sync: the customer and locations,
     * systems and equipment, agreements, contacts, notes, the invoice and diagnostic lists, full
     * invoices, filter sizes, text log, tags and the locations' cloud counts.
     */
    public void insertCustomerMetaData() {
        CustomerMetaDataSyncResponse r = metaDataResponse;
        insertRows("hvac_customer", "CustomerID", r.getCustomer(), values("WebSynchFlag", 1, "IsDelete", 0), null, true);
        // Unlike the list page, this call gives new locations no DataStatus value, so the insert
        // leaves that column to the table.
        insertRows("hvac_customer_location", "LocationID", r.getCustomerLocation(), values("WebSynchFlag", 1, "IsDelete", 0), null, true);
        insertSystemEquipment(r.getSystem(), r.getEquipment(), r.getEquipmentFilter(), r.getEquipmentImage());
        insertServiceAgreements(r.getServiceAgreement(), r.getServiceAgreementTuneup());
        insertRows("hvac_location_contactinfo", "ContactInfoID", r.getContactInfo(), fullRecord(), null, true);
        insertRows("hvac_customer_notes", "NotesID", r.getCustomerNotes(), fullRecord(), null, true);
        insertInvoiceMetaData(r.getInvoice());
        // Diagnostic list entries: an existing report is left untouched (updateExisting false),
        // and a missing one is added with DataStatus 1.
        insertRows("hvac_diag_report", "ReportID", r.getDiagnostic(), null, values("WebSynchFlag", 1, "DataStatus", 1, "SignaturImgNameSyncStatus", 1), false);
        insertInvoices(r.getInvoiceMaster(), r.getInvoiceCart(), r.getInvoiceBundle(), r.getInvoicePayment(), r.getDiagInvRelation());
        insertFilterSizes(r.getCustomerFilterSizes(), r.getFilterSizeMaster(), r.getFilterTypeMasters());
        insertRows("hvac_sms_log", "ID", r.getTextLogReports(), fullRecord(), null, true);
        insertTags(r.getTags());
        // Runs after the locations are written because it only updates location rows that are
        // already present.
        insertReportCounts(r.getReportCount());
    }

    /**
     * Moves each per-kind sync date of the location (every location of the customer when
     * LocationID is empty) to the newest stored record of that kind, and stores the server's sync
     * time as the location's LastSyncDate.
     */
    public void updateLastSyncDate(String LocationID, String CustomerID) {
        List<String> locations = new ArrayList<>();
        // A null or empty LocationID widens the update to every location stored for CustomerID; a
        // customer with no stored location makes the method do nothing.
        if (LocationID == null || LocationID.isEmpty()) {
            Cursor cursor = dB.rawQuery("SELECT LocationID FROM hvac_customer_location WHERE CustomerID = ?", new String[]{CustomerID});
            while (cursor.moveToNext())
                locations.add(cursor.getString(0));
            cursor.close();
        } else {
            locations.add(LocationID);
        }
        // Each statement sets one date column to the newest LastSyncDate among that location's
        // downloaded records (DataStatus != 0); the CASE keeps the old column value when there are
        // none. Example: two systems of the location, both with DataStatus 2, set
        // SystemLastSyncDate to the larger of their dates; with no such system the column is
        // unchanged. Equipment and service agreements are reached through their system's
        // LocationID, and invoices through ServiceLocationID. The filter on tb2.DataStatus drops
        // systems without equipment, so that LEFT JOIN keeps only matched rows.
        String[] dateQueries = {
                "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?",
                "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?",
                "UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?",
                "UPDATE hvac_customer_location SET ContactInfoLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?",
                "UPDATE hvac_customer_location SET NotesLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NotesLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_notes WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?",
                "UPDATE hvac_customer_location SET InvoiceLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?",
                "UPDATE hvac_customer_location SET DiagnosticLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.DiagnosticLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_report WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?",
                "UPDATE hvac_customer_location SET CustomerFilterSizeLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerFilterSizeLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_customer_filter_size WHERE LocationID = ? AND DataStatus != 0) WHERE LocationID = ?"
        };
        for (String location : locations) {
            for (String query : dateQueries)
                dB.execSQL(query, new Object[]{location, location});
            // Only instances built with the metadata response carry a server sync time; for the
            // others only the per-kind dates move.
            if (metaDataResponse != null && metaDataResponse.getLastServerSyncDate() != null)
                dB.execSQL("UPDATE hvac_customer_location SET LastSyncDate = ? WHERE LocationID = ?", new Object[]{metaDataResponse.getLastServerSyncDate(), location});
        }
    }

    // ---------------------------------------------------------------- report downloads

    /** Invoices with their systems, equipment, service agreements and linked diagnostics. */
    public void insertInvoiceData() {
        // List entries first, then the full invoices. Missing invoices are inserted with
        // DataStatus 1, and the full master rows then update them, or any older entry, to
        // DataStatus 2.
        insertInvoiceMetaData(response.getInvoice());
        insertApptInvoiceData();
        insertSystemEquipment(response.getSystem(), response.getEquipment(), response.getEquipmentFilter(), response.getEquipmentImage());
        insertServiceAgreements(response.getServiceAgreement(), response.getServiceAgreementTuneup());
        insertDiagnostics();
        insertTags(response.getTags());
    }

    /** The invoice tables only: master, cart, bundles, payments and diagnostic links. */
    public void insertApptInvoiceData() {
        insertInvoices(response.getInvoiceMaster(), response.getInvoiceCart(), response.getInvoiceBundle(), response.getInvoicePayment(), response.getDiagInvRelation());
    }

    public void insertDiagnosticData() {
        // Same two-step pattern as invoices: the list entry is inserted only when missing, and
        // insertDiagnostics then overwrites full reports with DataStatus 2.
        insertRows("hvac_diag_report", "ReportID", response.getDiagnosticMetaData(), null, values("WebSynchFlag", 1, "DataStatus", 1, "SignaturImgNameSyncStatus", 1), false);
        insertDiagnostics();
        insertSystemEquipment(response.getSystem(), response.getEquipment(), response.getEquipmentFilter(), response.getEquipmentImage());
        insertTags(response.getTags());
    }

    public void insertScoreCardData() {
        // List entries first; the full score cards on the next line then update the entries just
        // added.
        insertRows("hvac_rvsr_scorecard_report", "ReportID", response.getScoreCardMetaData(), null, values("WebSynchFlag", 1, "DataStatus", 1), false);
        insertRows("hvac_rvsr_scorecard_report", "ReportID", response.getScoreCard(), fullRecord(), null, true);
        // Answers are matched on ReportID and QuestionID together.
        insertRows("hvac_rvsr_scorecard_report_qanda", new String[]{"ReportID", "QuestionID"}, response.getScoreCardQanda(), values("WebSynchFlag", 1), null, true);
    }

    public void insertCBADownloadData() {
        insertRows("hvac_rvsr_cba_report", "ReportID", response.getCba(), fullRecord(), null, true);
    }

    public void insertCustomerFilesDownloadData() {
        insertRows("hvac_customer_image", "ImageID", response.getCustomerFiles(), fullRecord(), null, true);
    }

    public void insertCustomerNotes() {
        insertRows("hvac_customer_notes", "NotesID", response.getCustomerNotes(), fullRecord(), null, true);
    }

    public void insertLocationContactInfo() {
        insertRows("hvac_location_contactinfo", "ContactInfoID", response.getContactInfo(), fullRecord(), null, true);
    }

    public void insertCustomerFilterSizeDownloadData() {
        insertFilterSizes(response.getCustomerFilterSizes(), response.getFilterSizeMaster(), response.getFilterTypeMasters());
        insertSystemEquipment(response.getSystem(), response.getEquipment(), response.getEquipmentFilter(), response.getEquipmentImage());
    }

    public void insertServiceAgreementDownloadData() {
        insertServiceAgreements(response.getServiceAgreement(), response.getServiceAgreementTuneup());
        insertSystemEquipment(response.getSystem(), response.getEquipment(), response.getEquipmentFilter(), response.getEquipmentImage());
    }

    public void insertSystemEquipmentDownloadData() {
        insertSystemEquipment(response.getSystem(), response.getEquipment(), response.getEquipmentFilter(), response.getEquipmentImage());
        insertTags(response.getTags());
    }

    /** Open or past appointments, with their pre-survey answers. */
    public void insertAppointment() {
        insertRows("hvac_inv_schedule", "ScheduleID", response.getAppointmentMetaData(), null, values("WebSynchFlag", 1, "DataStatus", 1), false);
        insertRows("hvac_inv_schedule", "ScheduleID", response.getAppointment(), fullRecord(), null, true);
        insertRows("hvac_inv_presurvey_details", "PresurveyID", response.getAppointmentPreSurvey(), values("WebSynchFlag", 1), null, true);
        insertTags(response.getTags());
    }

    /** Service calls from other systems. */
    public void insertNonPPPData() {
        insertRows("nonhvac_invoice_schedule", "ID", response.getNonp3ServiceCalls(), fullRecord(), null, true);
    }

    public void insertTextLogReport() {
        insertRows("hvac_sms_log", "ID", response.getTextLogReports(), fullRecord(), null, true);
    }

    /**
     * Proposals: the list entries, then the full proposals. Master, options, equipment and
     * materials go through ESMEquipmentPricingInsert, which stores downloaded proposals of the
     * same models; the other proposal tables are written here.
     */
    public void insertProposalData() {
        // Proposal tables are ESM tables and use SynchStatus where the others use WebSynchFlag.
        insertRows("esm_proposal_master", "ProposalID", response.getProposalMetaData(), null, values("SynchStatus", 1, "DataStatus", 1), false);

        EquipmentPricingResponse proposals = new EquipmentPricingResponse();
        // orEmpty hands ESMEquipmentPricingInsert a list for every kind, even one the download
        // lacked.
        proposals.setProposalMaster(orEmpty(response.getProposalMaster()));
        proposals.setProposalOptions(orEmpty(response.getProposalOptions()));
        proposals.setProposalEquipment(orEmpty(response.getProposalEquipment()));
        proposals.setOptionsMaterials(orEmpty(response.getOptionsMaterials()));
        ESMEquipmentPricingInsert proposalInsert = new ESMEquipmentPricingInsert(proposals, context);
        proposalInsert.insertProposalMasterTemplateDownloadData(0);
        proposalInsert.insertProposalOptionsTemplateDownloadData(0);
        proposalInsert.insertProposalEquipmentTemplateDownloadData(0);
        proposalInsert.insertProposalMaterialsTemplateDownloadData(0);

        // putColumns only reads its extras, so one ContentValues serves every table below.
        ContentValues synched = values("SynchStatus", 1);
        insertRows("esm_proposal_materials_visits", "VisitID", response.getProposalMaterialVisit(), synched, null, true);
        insertRows("esm_proposal_option_discount", "PropDiscID", response.getOptionDiscounts(), synched, null, true);
        insertRows("esm_proposal_option_rebate", "PropRebateID", response.getOptionRebates(), synched, null, true);
        insertRows("esm_proposal_payment", "PaymentID", response.getProposalsPayment(), synched, null, true);
        insertRows("esm_proposal_add_ons", "PropAddOnID", response.getProposalsAddons(), synched, null, true);
        insertRows("esm_proposal_notes", "NotesID", response.getProposalsNotes(), synched, null, true);
        insertRows("esm_proposal_post_checklist", "PropCheckListID", response.getProposalsPostChecklist(), synched, null, true);
        insertRows("esm_proposal_post_checklist_files", "PropCheckListFileID", response.getPostChecklistFiles(), synched, null, true);
        insertRows("esm_proposal_equip_attribute_relation", "RelUUID", response.getProposalEquipAttrRelation(), synched, null, true);
        insertRows("esm_user_activity_log", "LogUUID", response.getProposalLog(), synched, null, true);
    }

    /** Every proposal of the account (view all); false when storing failed. */
    public boolean insertProposalAllData() {
        // Any exception, from these tables or from ESMEquipmentPricingInsert, becomes false.
        // Tables written before the failure keep their rows, because each insertRows call commits
        // its own transaction.
        try {
            insertProposalData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The appointment's other reports: proposals, contacts, files, score cards and CBAs. */
    public void insertOtherInfo() {
        insertProposalData();
        insertLocationContactInfo();
        insertCustomerFilesDownloadData();
        insertScoreCardData();
        insertCBADownloadData();
    }

    // ---------------------------------------------------------------- table groups

    private void insertInvoiceMetaData(List<?> invoices) {
        // List entries: insert-only, with DataStatus 1 and every signature sync status set to 1.
        insertRows("hvac_inv_invoice_master", "InvoiceID", invoices, null, values("WebSynchFlag", 1, "DataStatus", 1,
                "InitialsSyncStatus", 1, "ServiceAgreementSignatureSyncStatus", 1, "SatisfactorySignatureSyncStatus", 1, "AuthenticationSignatureSyncStatus", 1), false);
    }

    private void insertInvoices(List<?> master, List<?> cart, List<?> bundle, List<?> payment, List<?> diagInvRelation) {
        // Full masters are updated or inserted with DataStatus 2 and the same sync statuses, which
        // override whatever the server sent for those columns.
        insertRows("hvac_inv_invoice_master", "InvoiceID", master, values("WebSynchFlag", 1, "DataStatus", 2,
                "InitialsSyncStatus", 1, "ServiceAgreementSignatureSyncStatus", 1, "SatisfactorySignatureSyncStatus", 1, "AuthenticationSignatureSyncStatus", 1), null, true);
        insertRows("hvac_inv_invoice_cart", "CartID", cart, values("WebSynchFlag", 1), null, true);
        insertRows("hvac_inv_bundle", "BundleID", bundle, values("WebSynchFlag", 1), null, true);
        insertRows("hvac_inv_payment", "PaymentID", payment, values("WebSynchFlag", 1, "CreditCardSignatureSyncStatus", 1), null, true);
        insertRows("hvac_diag_invoice_relation", "DiagInvRelationID", diagInvRelation, values("WebSynchFlag", 1), null, true);
    }

    private void insertDiagnostics() {
        insertRows("hvac_diag_report", "ReportID", response.getDiagnostic(), values("WebSynchFlag", 1, "DataStatus", 2, "SignaturImgNameSyncStatus", 1), null, true);
        insertRows("hvac_diag_report_equipment", "ID", response.getDiagnosticEquipment(), values("WebSynchFlag", 1), null, true);
        insertRows("hvac_diag_image", "ImageID", response.getDiagnosticImage(), values("WebSynchFlag", 1), null, true);
        insertRows("hvac_diag_image_notes", "ImgNoteUUID", response.getDiagnosticImageNotes(), values("WebSyncFlag", 1), null, true);
    }

    private void insertSystemEquipment(List<?> system, List<?> equipment, List<?> equipmentFilter, List<?> equipmentImage) {
        insertRows("hvac_diag_system", "SystemID", system, fullRecord(), null, true);
        insertRows("hvac_diag_equipment", "EquipmentID", equipment, fullRecord(), null, true);
        insertRows("hvac_diag_equipment_filter", "FilterID", equipmentFilter, values("WebSynchFlag", 1), null, true);
        insertRows("hvac_diag_equipment_image", "ImageID", equipmentImage, values("WebSynchFlag", 1), null, true);
    }

    private void insertServiceAgreements(List<?> serviceAgreement, List<?> tuneUp) {
        insertRows("hvac_inv_customer_service_agreement", "ServiceAgreementID", serviceAgreement, fullRecord(), null, true);
        insertRows("hvac_inv_customer_service_agreement_tuneup", "TuneUpID", tuneUp, values("WebSynchFlag", 1), null, true);
    }

    private void insertFilterSizes(List<?> customerFilterSizes, List<?> filterSizeMaster, List<?> filterTypeMaster) {
        insertRows("hvac_filter_size_master", "FilterSizeUUID", filterSizeMaster, values("WebSynchFlag", 1), null, true);
        insertRows("hvac_filter_type_master", "FilterTypeUUID", filterTypeMaster, values("WebSynchFlag", 1), null, true);
        insertRows("hvac_customer_filter_size", "CusFSID", customerFilterSizes, fullRecord(), null, true);
    }

    private void insertTags(List<?> tags) {
        insertRows("hvac_tag_relation", "TagRelationID", tags, values("WebSyncFlag", 1), null, true);
    }

    /** The locations' cloud counts; only locations already on the device are updated. */
    private void insertReportCounts(List<?> reportCounts) {
        // Counts are written straight to hvac_customer_location, outside any transaction, and no
        // row is ever inserted here.
        if (reportCounts == null)
            return;
        Set<String> columns = getColumns("hvac_customer_location");
        for (Object reportCount : reportCounts) {
            JsonObject json = gson.toJsonTree(reportCount).getAsJsonObject();
            // A count without a LocationID cannot be matched to a location and is skipped.
            if (!json.has("LocationID") || json.get("LocationID").isJsonNull())
                continue;
            ContentValues counts = toValues(json, columns);
            // ID and LocationID are dropped so that neither the key nor the count's own ID is
            // written over the location's columns. Example: {LocationID: L1, ID: 5, C: 3}, where C
            // is a location column, updates only C to 3 on L1.
            counts.remove("ID");
            counts.remove("LocationID");
            // There is nothing to write when the count had no other location columns.
            if (counts.size() > 0)
                dB.update("hvac_customer_location", counts, "LocationID = ?", new String[]{json.get("LocationID").getAsString()});
        }
    }

    // ---------------------------------------------------------------- rows

    private ContentValues fullRecord() {
        return values("WebSynchFlag", 1, "DataStatus", 2);
    }

    /**
     * Takes alternating column names and Integer values; values("WebSynchFlag", 1, "IsDelete", 0)
     * gives two entries. An odd count throws ArrayIndexOutOfBoundsException, and a non-Integer
     * value throws ClassCastException.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2)
            values.put((String) pairs[i], (Integer) pairs[i + 1]);
        return values;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // A null list becomes a new empty one; any other list is returned itself.
        return list == null ? new ArrayList<T>() : list;
    }

    private void insertRows(String table, String key, List<?> rows, ContentValues extras, ContentValues insertExtras, boolean updateExisting) {
        // Single-key form of the method below.
        insertRows(table, new String[]{key}, rows, extras, insertExtras, updateExisting);
    }

    /**
     * Writes the rows into the table, matched on the key columns: an existing row is updated
     * (updateExisting) or left as it is, a new one is inserted. extras are stored with every row,
     * insertExtras only with new ones.
     */
    private void insertRows(String table, String[] keys, List<?> rows, ContentValues extras, ContentValues insertExtras, boolean updateExisting) {
        // Null or empty input writes nothing and opens no transaction.
        if (rows == null || rows.isEmpty())
            return;
        Set<String> columns = getColumns(table);
        if (columns.isEmpty())
            return;
        StringBuilder where = new StringBuilder();
        // Builds one placeholder per key: {ReportID, QuestionID} gives "ReportID = ? AND
        // QuestionID = ?", bound in the same order as args below.
        for (String key : keys)
            where.append(where.length() == 0 ? "" : " AND ").append(key).append(" = ?");

        // One transaction per table: all its rows commit together. An exception ends the
        // transaction without setTransactionSuccessful, which rolls back this table's rows, while
        // tables written by earlier calls stay.
        dB.beginTransaction();
        try {
            for (Object row : rows) {
                // A row whose model does not serialize to a JSON object makes getAsJsonObject
                // throw, which rolls back the table.
                JsonObject json = gson.toJsonTree(row).getAsJsonObject();
                ContentValues values = toValues(json, columns);
                // extras are put after the server values, so they win for the same column; a
                // server DataStatus of 1 becomes 2 under fullRecord.
                putColumns(values, extras, columns);

                String[] args = new String[keys.length];
                boolean hasKey = true;
                for (int i = 0; i < keys.length; i++) {
                    JsonElement value = json.get(keys[i]);
                    // Once one key is missing, hasKey stays false, so later args are left null and
                    // the row goes straight to insert.
                    hasKey &= value != null && !value.isJsonNull();
                    args[i] = hasKey ? value.getAsString() : null;
                }
                if (hasKey) {
                    if (updateExisting) {
                        // update returns the number of rows changed; any match means the row
                        // already existed, so no insert follows. Every row matching the key gets
                        // the new values.
                        if (dB.update(table, values, where.toString(), args) > 0)
                            continue;
                    } else if (DatabaseUtils.queryNumEntries(dB, table, where.toString(), args) > 0) {
                        continue;
                    }
                }
                // Insert-only values come last, so they override extras of the same column.
                putColumns(values, insertExtras, columns);
                dB.insert(table, null, values);
            }
            dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
    }

    /**
     * Copies only the extras the table has as columns, so a flag is dropped for a table without
     * that column; null extras add nothing.
     */
    private static void putColumns(ContentValues values, ContentValues extras, Set<String> columns) {
        if (extras == null)
            return;
        for (String column : extras.keySet()) {
            if (columns.contains(column))
                values.put(column, extras.getAsInteger(column));
        }
    }

    /** The row's fields that are columns of the table, with the server's values. */
    private static ContentValues toValues(JsonObject json, Set<String> columns) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> field : json.entrySet()) {
            String column = field.getKey();
            JsonElement value = field.getValue();
            if (!columns.contains(column))
                continue;
            // A JSON null stores NULL; nested objects and arrays match neither branch and are left
            // out.
            if (value.isJsonNull()) {
                values.putNull(column);
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    // Booleans are stored as 1 or 0.
                    values.put(column, primitive.getAsBoolean() ? 1 : 0);
                } else if (primitive.isNumber()) {
                    BigDecimal number = primitive.getAsBigDecimal();
                    // Whole numbers go in as long and others as double, judged by the decimal
                    // text: an Integer 3 has scale 0 and is stored as 3L, while a Double 3.0 keeps
                    // scale 1 and is stored as 3.0.
                    if (number.scale() <= 0)
                        values.put(column, number.longValue());
                    else
                        values.put(column, number.doubleValue());
                } else {
                    values.put(column, primitive.getAsString());
                }
            }
        }
        return values;
    }

    private Set<String> getColumns(String table) {
        Set<String> columns = tableColumns.get(table);
        if (columns == null) {
            columns = new HashSet<>();
            // table_info returns one row per column, with the column's name in name; a missing
            // table returns no rows, and that empty set is cached too.
            Cursor cursor = dB.rawQuery("PRAGMA table_info(" + table + ")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext())
                columns.add(cursor.getString(nameIndex));
            cursor.close();
            // Cached for the instance, so a schema change after a table's first use is not seen.
            tableColumns.put(table, columns);
        }
        return columns;
    }
}
