/*
 * Builds a fixed lookup that maps each sync type name to a descriptor object. Each descriptor's
 * string values name the table, the id and location columns, and the per-type sync-date and
 * cloud-count keys a caller uses for that type. A caller invokes SyncObjectForQuery(context),
 * which stores the context, has jsonarray rebuild syncTypeObj with fifteen entries by calling one
 * builder per type, and returns that object. Every builder creates a new JSONObject with the same
 * eight keys, so any key can be read from any entry. SystemEquipment packs two tables into one
 * entry as pipe-separated values aligned by position.
 */
package com.britevio.ppp.Temp;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncObjectForQuery {

    Context mContext;

    /**
     * Holds the most recent map and stays null until jsonarray runs; each run assigns a new object
     * rather than clearing the old one, so a map returned earlier keeps its contents.
     */
    JSONObject syncTypeObj = null;

    // Builds the table descriptors for every sync type, keyed by sync type name.
    public JSONObject SyncObjectForQuery(Context context) {
        // Because this declares a return type, it is an ordinary method, not a constructor: new
        // SyncObjectForQuery() alone leaves syncTypeObj null, and the map is built only when this
        // method or jsonarray is called.
        mContext = context;
        jsonarray();
        // The returned object is the instance field itself, so changes a caller makes to it are
        // visible through syncTypeObj until the next rebuild replaces the field.
        return syncTypeObj;
    }


    /**
     * Rebuilds the whole map from scratch on each call; it can also be called directly to refresh
     * syncTypeObj without passing a context.
     */
    public void jsonarray() {
        try {
            syncTypeObj = new JSONObject();

            // Keys put here are the sync type names callers look up, and they are case-sensitive.
            syncTypeObj.put("Notes",        getNotes());
            syncTypeObj.put("SystemEquipment",  getSystemEquipment());
            // The filter-size entry uses the lowercase underscore key customer_filter_size_report,
            // unlike the camel-case keys around it, so lookups must use that exact string.
            syncTypeObj.put("customer_filter_size_report",  getCustomerFilterSize());
            syncTypeObj.put("Invoice",  getInvoice());
            syncTypeObj.put("Proposal", getProposal());
            syncTypeObj.put("ServiceAgreement",    getServiceAgreement());
            syncTypeObj.put("Diagnostic",    getDiagnostic());
            // PastCalls and OpenCalls give the same table and id names and differ only in their
            // sync-date and cloud-count key names, so both entries point at hvac_inv_schedule.
            syncTypeObj.put("PastCalls",  getPastCalls());
            syncTypeObj.put("OpenCalls", getOpenCalls());
            syncTypeObj.put("ScoreCard",    getScoreCard());
            syncTypeObj.put("CBA",    getCBA());
            syncTypeObj.put("ContactInfo",  getContactInfo());
            syncTypeObj.put("CustomerImage", getCustomerImage());
            syncTypeObj.put("NonPPPCalls",    getNonPPPCalls());
            syncTypeObj.put("TextLogReport",    getTextLogReport());

        } catch (JSONException e) {
            // A JSONException is only logged: entries put before it stay in the map and later ones
            // are missing, so the returned map can be partial.
            e.printStackTrace();
        }
    }

    /**
     * Describes the notes sync type. The values are names for the caller to use, not record data;
     * for example, UUID gives NotesID and PID gives ID for the table hvac_customer_notes.
     */
    public JSONObject getNotes(){
        JSONObject Notes = new JSONObject();
        try {
            Notes.put("LatestLocationSpecificSyncDate", "NotesLastSyncDate");
            Notes.put("LastSyncDate", "LastSyncDate");
            Notes.put("DataStatus", "DataStatus");
            Notes.put("CloudCount", "NotesCloudCount");
            Notes.put("TableName", "hvac_customer_notes");
            Notes.put("UUID", "NotesID");
            Notes.put("PID", "ID");
            Notes.put("LocationID", "LocationID");
        } catch (JSONException e) {
            // As in every builder here, a failed put is only logged, and the object is returned
            // with the keys added so far.
            e.printStackTrace();
        }
        return Notes;
    }

    public JSONObject getSystemEquipment(){
        JSONObject SystemEquipment = new JSONObject();
        try {
            SystemEquipment.put("LatestLocationSpecificSyncDate", "SystemEquipmentLastSyncDate");
            // Pipe-separated values hold one part per table, in the same order as TableName;
            // LastSyncDate repeats the same name for both tables.
            SystemEquipment.put("LastSyncDate", "LastSyncDate|LastSyncDate");
            SystemEquipment.put("DataStatus", "DataStatus");
            SystemEquipment.put("CloudCount", "EquipmentSystemCloudCount");
            // A caller that splits on '|' gets hvac_diag_system at index 0 and hvac_diag_equipment
            // at index 1; index 1 then pairs with UUID EquipmentID and PID ID.
            SystemEquipment.put("TableName", "hvac_diag_system|hvac_diag_equipment");
            SystemEquipment.put("UUID", "SystemID|EquipmentID");
            SystemEquipment.put("PID", "ID|ID");
            // LocationID has no '|' part, so it is one name shared by both tables rather than one
            // name per table.
            SystemEquipment.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SystemEquipment;
    }

    public JSONObject getCustomerFilterSize(){
        JSONObject CustomerFilterSize = new JSONObject();
        try {
            CustomerFilterSize.put("LatestLocationSpecificSyncDate", "CustomerFilterSizeLastSyncDate");
            CustomerFilterSize.put("LastSyncDate", "LastSyncDate");
            CustomerFilterSize.put("DataStatus", "DataStatus");
            CustomerFilterSize.put("CloudCount", "CustomerFilterSizeCloudCount");
            CustomerFilterSize.put("TableName", "hvac_customer_filter_size");
            CustomerFilterSize.put("UUID", "CusFSID");
            // Unlike most entries, PID here is its own column name, CusFSPID, instead of ID.
            CustomerFilterSize.put("PID", "CusFSPID");
            CustomerFilterSize.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CustomerFilterSize;
    }

    public JSONObject getInvoice(){
        JSONObject Invoice = new JSONObject();
        try {
            Invoice.put("LatestLocationSpecificSyncDate", "InvoiceLastSyncDate");
            Invoice.put("LastSyncDate", "LastSyncDate");
            Invoice.put("DataStatus", "DataStatus");
            Invoice.put("CloudCount", "InvoiceCloudCount");
            Invoice.put("TableName", "hvac_inv_invoice_master");
            Invoice.put("UUID", "InvoiceID");
            Invoice.put("PID", "ID");
            // Invoice and Proposal give ServiceLocationID as the location column, where most other
            // types give LocationID.
            Invoice.put("LocationID", "ServiceLocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Invoice;
    }

    public JSONObject getProposal(){
        JSONObject Proposal = new JSONObject();
        try {
            Proposal.put("LatestLocationSpecificSyncDate", "ProposalLastSyncDate");
            Proposal.put("LastSyncDate", "LastSyncDate");
            Proposal.put("DataStatus", "DataStatus");
            Proposal.put("CloudCount", "ProposalCloudCount");
            Proposal.put("TableName", "esm_proposal_master");
            Proposal.put("UUID", "ProposalID");
            Proposal.put("PID", "PropPID");
            Proposal.put("LocationID", "ServiceLocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Proposal;
    }

    public JSONObject getServiceAgreement(){
        JSONObject ServiceAgreement = new JSONObject();
        try {
            ServiceAgreement.put("LatestLocationSpecificSyncDate", "SALastSyncDate");
            ServiceAgreement.put("LastSyncDate", "LastSyncDate");
            ServiceAgreement.put("DataStatus", "DataStatus");
            ServiceAgreement.put("CloudCount", "SACloudCount");
            ServiceAgreement.put("TableName", "hvac_inv_customer_service_agreement");
            ServiceAgreement.put("UUID", "ServiceAgreementID");
            ServiceAgreement.put("PID", "ID");
            ServiceAgreement.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServiceAgreement;
    }

    public JSONObject getDiagnostic(){
        JSONObject Diagnostic = new JSONObject();
        try {
            Diagnostic.put("LatestLocationSpecificSyncDate", "DiagnosticLastSyncDate");
            Diagnostic.put("LastSyncDate", "LastSyncDate");
            Diagnostic.put("DataStatus", "DataStatus");
            Diagnostic.put("CloudCount", "DiagnosticCloudCount");
            Diagnostic.put("TableName", "hvac_diag_report");
            Diagnostic.put("UUID", "ReportID");
            Diagnostic.put("PID", "ID");
            Diagnostic.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Diagnostic;
    }

    public JSONObject getPastCalls(){
        JSONObject PastCalls = new JSONObject();
        try {
            PastCalls.put("LatestLocationSpecificSyncDate", "PastCallsLastSyncDate");
            PastCalls.put("LastSyncDate", "LastSyncDate");
            PastCalls.put("DataStatus", "DataStatus");
            PastCalls.put("CloudCount", "PastCallsCloudCount");
            PastCalls.put("TableName", "hvac_inv_schedule");
            PastCalls.put("UUID", "ScheduleID");
            // UUID and PID both name ScheduleID, so one column serves as both identifiers for this
            // type; OpenCalls does the same.
            PastCalls.put("PID", "ScheduleID");
            PastCalls.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PastCalls;
    }

    public JSONObject getOpenCalls(){
        JSONObject OpenCalls = new JSONObject();
        try {
            OpenCalls.put("LatestLocationSpecificSyncDate", "OpenCallsLastSyncDate");
            OpenCalls.put("LastSyncDate", "LastSyncDate");
            OpenCalls.put("DataStatus", "DataStatus");
            OpenCalls.put("CloudCount", "OpenCallsCloudCount");
            OpenCalls.put("TableName", "hvac_inv_schedule");
            OpenCalls.put("UUID", "ScheduleID");
            OpenCalls.put("PID", "ScheduleID");
            OpenCalls.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return OpenCalls;
    }

    public JSONObject getScoreCard(){
        JSONObject ScoreCard = new JSONObject();
        try {
            ScoreCard.put("LatestLocationSpecificSyncDate", "ScoreCardLastSyncDate");
            ScoreCard.put("LastSyncDate", "LastSyncDate");
            ScoreCard.put("DataStatus", "DataStatus");
            ScoreCard.put("CloudCount", "ScoreCardCloudCount");
            ScoreCard.put("TableName", "hvac_rvsr_scorecard_report");
            // ScoreCard, CBA and Diagnostic share the id names ReportID and ID, but each points at
            // its own table.
            ScoreCard.put("UUID", "ReportID");
            ScoreCard.put("PID", "ID");
            ScoreCard.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ScoreCard;
    }

    public JSONObject getCBA(){
        JSONObject CBA = new JSONObject();
        try {
            CBA.put("LatestLocationSpecificSyncDate", "CBALastSyncDate");
            CBA.put("LastSyncDate", "LastSyncDate");
            CBA.put("DataStatus", "DataStatus");
            CBA.put("CloudCount", "CBACloudCount");
            CBA.put("TableName", "hvac_rvsr_cba_report");
            CBA.put("UUID", "ReportID");
            CBA.put("PID", "ID");
            CBA.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CBA;
    }

    public JSONObject getContactInfo(){
        JSONObject ContactInfo = new JSONObject();
        try {
            ContactInfo.put("LatestLocationSpecificSyncDate", "ContactInfoLastSyncDate");
            ContactInfo.put("LastSyncDate", "LastSyncDate");
            ContactInfo.put("DataStatus", "DataStatus");
            ContactInfo.put("CloudCount", "ContactInfoCloudCount");
            ContactInfo.put("TableName", "hvac_location_contactinfo");
            ContactInfo.put("UUID", "ContactInfoID");
            ContactInfo.put("PID", "ID");
            ContactInfo.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ContactInfo;
    }

    public JSONObject getCustomerImage(){
        JSONObject customerImage = new JSONObject();
        try {
            customerImage.put("LatestLocationSpecificSyncDate", "CustomerImageLastSyncDate");
            customerImage.put("LastSyncDate", "LastSyncDate");
            customerImage.put("DataStatus", "DataStatus");
            customerImage.put("CloudCount", "CustomerImageCloudCount");
            customerImage.put("TableName", "hvac_customer_image");
            customerImage.put("UUID", "ImageID");
            customerImage.put("PID", "ID");
            customerImage.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customerImage;
    }

    public JSONObject getNonPPPCalls(){
        JSONObject NonPPPCalls = new JSONObject();
        try {
            NonPPPCalls.put("LatestLocationSpecificSyncDate", "NonPPPLastSyncDate");
            NonPPPCalls.put("LastSyncDate", "LastSyncDate");
            NonPPPCalls.put("DataStatus", "DataStatus");
            NonPPPCalls.put("CloudCount", "NonPPPCloudCount");
            NonPPPCalls.put("TableName", "nonhvac_invoice_schedule");
            // Both id entries are ID here, so UUID and PID lookups give the same column name.
            NonPPPCalls.put("UUID", "ID");
            NonPPPCalls.put("PID", "ID");
            NonPPPCalls.put("LocationID", "LocationID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NonPPPCalls;
    }

    public JSONObject getTextLogReport(){
        JSONObject TextLogReport = new JSONObject();
        try {
            TextLogReport.put("LatestLocationSpecificSyncDate", "TextLogReportLastSyncDate");
            TextLogReport.put("LastSyncDate", "LastSyncDate");
            TextLogReport.put("DataStatus", "DataStatus");
            TextLogReport.put("CloudCount", "TextLogReportCloudCount");
            TextLogReport.put("TableName", "hvac_sms_log");
            TextLogReport.put("UUID", "ID");
            TextLogReport.put("PID", "ID");
            // The location column is ServLocPID, a name no other entry here uses.
            TextLogReport.put("LocationID", "ServLocPID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TextLogReport;
    }

}
