package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON sync payloads for customer, service, diagnostic, invoice and proposal data.
 */
public class GetModelClass {
    /**
     * One instance holds the IDs that scope every query and the single jsonObject that all builder
     * methods add to.
     */
    Context mContext;
    String CustomerID;
    String LocationID;
    String billingLocationID;
    int customerPID,locationPID;

    /**
     * Stays null when the constructor that takes only a Context is used.
     */
    ArrayList<Bundle> mUploadFiles;
    JSONObject jsonObject ;
    /**
     * With ReportId these select a template in getTemplatesObject; ReportId also scopes the
     * proposal queries and is reassigned in getESMObject.
     */
    String ReportPid;
    String ReportId;
    String CustomerFilterSizeId;
    /**
     * Set by the builders that take a flag, before any section is built, so it holds the value of
     * the latest such call.
     */
    boolean isRowSync;

    /**
     * Adds only the common header; customer and location keys are not added by this constructor.
     */
    public GetModelClass(Context mContext,String CustId)
    {
        this.mContext = mContext;
        this.CustomerID = CustId;
        mUploadFiles = new ArrayList<>();
        jsonObject = new JSONObject();
        addTechAndDelaerID();
    }
    /**
     * Leaves CustomerID and mUploadFiles null; the proposal queries then fall through to every
     * proposal with a non-null CustomerID.
     */
    public GetModelClass(Context mContext)
    {
        this.mContext = mContext;
        jsonObject = new JSONObject();
        addTechAndDelaerID();
    }
    /**
     * The template UUID is stored in ReportId, so proposal queries on this instance are filtered
     * by that value.
     */
    public GetModelClass(Context mContext,String CustId,String templateUUID, String templatePID)
    {
        this.mContext = mContext;
        this.CustomerID = CustId;
        ReportId = templateUUID;
        ReportPid = templatePID;
        mUploadFiles = new ArrayList<>();
        jsonObject = new JSONObject();
        addTechAndDelaerID();
    }
    /**
     * Only the constructors that take location IDs call addTechAndDelaerIDAndCustomer, which puts
     * customerID, customerPID, locationPID and locationID in the header.
     */
    public GetModelClass(Context mContext,String CustId,String LocationId,int CustPID,int LocPID,String BillingLocationID)
    {
        this.mContext = mContext;
        this.CustomerID = CustId;
        this.LocationID = LocationId;
        this.billingLocationID = BillingLocationID;
        this.customerPID = CustPID;
        this.locationPID = LocPID;
        mUploadFiles = new ArrayList<>();
        jsonObject = new JSONObject();
        addTechAndDelaerIDAndCustomer();
    }

    public GetModelClass(Context mContext,String CustId,String LocationId,int CustPID,int LocPID,String BillingLocationID,String reportId)
    {
        this.mContext = mContext;
        this.CustomerID = CustId;
        this.LocationID = LocationId;
        this.billingLocationID = BillingLocationID;
        this.customerPID = CustPID;
        this.locationPID = LocPID;
        this.ReportId = reportId;
        mUploadFiles = new ArrayList<>();
        jsonObject = new JSONObject();
        addTechAndDelaerIDAndCustomer();
    }

    /**
     * systmId goes into ReportId and equipId into CustomerFilterSizeId.
     */
    public GetModelClass(Context mContext, String customarId, String locatinId, int customerPID, int locationPID, String billingLocationID, String systmId, String equipId) {
        this.mContext = mContext;
        this.CustomerID = customarId;
        this.LocationID = locatinId;
        this.billingLocationID = billingLocationID;
        this.customerPID = customerPID;
        this.locationPID = locationPID;
        this.ReportId = systmId;
        mUploadFiles = new ArrayList<>();
        jsonObject = new JSONObject();
        this.CustomerFilterSizeId = equipId;
        addTechAndDelaerIDAndCustomer();
    }

    /**
     * Any exception stops the remaining puts, so a failure on dealerID also leaves out
     * technicianID, deviceType, timeZone and apiToken. The error is printed and construction
     * continues.
     */
    private void addTechAndDelaerID()
    {
        try {
            jsonObject.put("dealerID", Dealer.getInstance(mContext).getID());
            jsonObject.put("technicianID", Technician.getInstance(mContext).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", Util.getTimeZone());
            jsonObject.put("apiToken",new SessionHandler(mContext,"appSettingsPreferences").readString("apiToken"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * As addTechAndDelaerID, plus the customer and location keys. The PIDs are ints, so they
     * default to 0 when not given. A failure stops the remaining puts, and apiToken is the last of
     * them.
     */
    private void addTechAndDelaerIDAndCustomer()
    {
        try {
            jsonObject.put("dealerID", Dealer.getInstance(mContext).getID());
            jsonObject.put("technicianID", Technician.getInstance(mContext).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", Util.getTimeZone());
            jsonObject.put("customerID",CustomerID);
            jsonObject.put("customerPID",customerPID);
            jsonObject.put("locationPID",locationPID);
            jsonObject.put("locationID",LocationID);
            jsonObject.put("apiToken",new SessionHandler(mContext,"appSettingsPreferences").readString("apiToken"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sections are added to the shared jsonObject, so calling several builders on one instance
     * merges their sections, and a later put under the same key replaces the earlier one.
     */
    public JSONObject getCust() throws JSONException {
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getLocation());
        jsonObject.put("tag_relation", getTagRelation("customer"));
        jsonObject.put("tag_relation_log", getTagRelationLog("customer"));
        return jsonObject;
    }
    /**
     * getESM adds customer, customer_location and the proposal sections, and may add invoice
     * sections, to this same object.
     */
    public JSONObject getOthers() throws JSONException {
        jsonObject.put("cba_report", getCBAReport());
        jsonObject.put("contact_info", getContactInfo());
        jsonObject.put("customer_image", getCustomerImage());
        jsonObject.put("score_card_report", getScoreCardReport());
        jsonObject.put("score_card_report_qanda",getScoreCardQanda());
        getESM();
        return jsonObject;
    }
    public JSONObject getAppointment() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("appointment", getSchedule());
        jsonObject.put("tag_relation", getTagRelation("schedule"));
        jsonObject.put("tag_relation_log", getTagRelationLog("schedule"));
        return jsonObject;
    }
    public JSONObject getCBA() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("cba_report", getCBAReport());
        return jsonObject;
    }
    public JSONObject getContactIn() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("contact_info", getContactInfo());
        return jsonObject;
    }
    public JSONObject getCustomerFiles() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("customer_image", getCustomerImage());
        return jsonObject;
    }

    public JSONObject getNotes() throws JSONException {
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("customer_notes", getCustomerNotes());
        return jsonObject;
    }

    public JSONObject getSystemEquipment() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("system", getSystem());
        jsonObject.put("equipment", getEquipment());
        jsonObject.put("equipment_filter", getEquipmentFilters());
        jsonObject.put("equipment_image", getEquipmentImage());
        jsonObject.put("customer_filter_size_report", getFilterSize());
        jsonObject.put("tag_relation", getTagRelation("equipment"));
        jsonObject.put("tag_relation_log", getTagRelationLog("equipment"));
        return jsonObject;
    }

    /**
     * isRowSync is assigned before the getters run.
     */
    public JSONObject getSA(boolean isRowSync) throws JSONException {
        this.isRowSync=isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        JSONArray saArray = getServiceAgreement();
        jsonObject.put("service_agreement", saArray);
        JSONArray tuneUpArray = getServiceAgreementuneUp();
        jsonObject.put("service_agreement_tuneup", tuneUpArray);
        jsonObject.put("system", getSystem());
        return jsonObject;
    }

    /**
     * JSON errors are printed rather than thrown, so the caller may get an object with only part
     * of the ESM sections.
     */
    public JSONObject getESM() {
        try {
            getESMObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject getScoreCard() throws JSONException {
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("score_card_report", getScoreCardReport());
        jsonObject.put("score_card_report_qanda", getScoreCardQanda());
        return jsonObject;
    }

    public JSONObject getDiagReport(boolean isRowSync) throws JSONException {
        this.isRowSync=isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("diagnostic", getDiagnosticReport());
        jsonObject.put("diagnostic_equipment", getDiagnosticReportEquipment());
        JSONArray imageArray = getDiagnosticImages();
        jsonObject.put("diagnostic_image",  imageArray);
        JSONArray imageNotesArr = getDiagnosticImageNotes();
        jsonObject.put("diagnostic_image_notes",  imageNotesArr);
        jsonObject.put("system", getSystem());
        jsonObject.put("equipment", getEquipment());
        jsonObject.put("equipment_filter", getEquipmentFilters());
        jsonObject.put("equipment_image", getEquipmentImage());
        return jsonObject;
    }


    /**
     * isRowSync is assigned first so it is in effect for the whole call.
     */
    public JSONObject getInvoice(boolean isRowSync) throws JSONException {
        this.isRowSync = isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("invoice_master", getInvoiceMaster());
        jsonObject.put("invoice_cart", getInvoiceCart());
        jsonObject.put("invoice_bundle", getInvoiceBundle());
        jsonObject.put("invoice_payment", getInvoicePayment());
        jsonObject.put("diag_inv_relation", getDiagnosticInvoiceRelation());
        jsonObject.put("system", getSystem());
        jsonObject.put("equipment", getEquipment());
        jsonObject.put("equipment_filter", getEquipmentFilters());
        jsonObject.put("equipment_image", getEquipmentImage());
        JSONArray saArray = getServiceAgreement();
        jsonObject.put("service_agreement", saArray);
        JSONArray tuneUpArray = getServiceAgreementuneUp();
        jsonObject.put("service_agreement_tuneup", tuneUpArray);
        jsonObject.put("hvac_cayan_cust_card", getCustomerCreditCardDetails());
        jsonObject.put("repair_part_on_the_fly", getRepairPart());
        jsonObject.put("repair_task_on_the_fly", getRepairTask());
        jsonObject.put("diagnostic", getDiagnosticReportForInvoiceSync());
        jsonObject.put("diagnostic_equipment", getDiagnosticReportEquipmentForInvoiceSync());
        jsonObject.put("diagnostic_image", getDiagnosticImagesForInvoiceSync());
        jsonObject.put("diagnostic_image_notes", getDiagnosticImageNotesForInvoiceSync());
        jsonObject.put("tag_relation", getTagRelation("invoice"));
        jsonObject.put("tag_relation_log", getTagRelationLog("invoice"));
        return jsonObject;
    }
    /**
     * IsAllowTechInvOvrwrite is set to 1 only in this force-sync payload. All the other invoice
     * sections come from the FS variants.
     */
    public JSONObject getInvoiceForceSync(boolean isRowSync) throws JSONException {
        this.isRowSync = isRowSync;
        jsonObject.put("IsAllowTechInvOvrwrite", 1);
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("invoice_master", getInvoiceMasterFS());
        jsonObject.put("invoice_cart", getInvoiceCartFS());
        jsonObject.put("invoice_bundle", getInvoiceBundleFS());
        jsonObject.put("invoice_payment", getInvoicePaymentFS());
        jsonObject.put("diag_inv_relation", getDiagnosticInvoiceRelationFS());
        jsonObject.put("system", getSystemFS());
        jsonObject.put("equipment", getEquipmentFS());
        jsonObject.put("equipment_filter", getEquipmentFiltersFS());
        jsonObject.put("equipment_image", getEquipmentImageFS());
        JSONArray saArray = getServiceAgreementFS();
        jsonObject.put("service_agreement", saArray);
        jsonObject.put("service_agreement_tuneup", getServiceAgreementuneUpFS());
        jsonObject.put("hvac_cayan_cust_card", getCustomerCreditCardDetailsFS());
        jsonObject.put("tag_relation", getTagRelation("invoice"));
        jsonObject.put("tag_relation_log", getTagRelationLog("invoice"));
        return jsonObject;
    }

    /**
     * Puts every section into jsonObject and returns nothing; the caller reads jsonObject. An
     * empty type string is passed to the tag relation getters.
     */
    public void getPPPObject() throws JSONException {
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getLocation());
        jsonObject.put("contact_info", getContactInfo());
        jsonObject.put("system", getSystem());
        jsonObject.put("equipment", getEquipment());
        jsonObject.put("equipment_filter", getEquipmentFilters());
        jsonObject.put("equipment_image", getEquipmentImage());
        jsonObject.put("diagnostic", getDiagnosticReport());
        jsonObject.put("diagnostic_equipment", getDiagnosticReportEquipment());
        jsonObject.put("diagnostic_image", getDiagnosticImages());
        jsonObject.put("diagnostic_image_notes",  getDiagnosticImageNotes());
        jsonObject.put("cba_report", getCBAReport());
        jsonObject.put("score_card_report", getScoreCardReport());
        jsonObject.put("score_card_report_qanda", getScoreCardQanda());
        jsonObject.put("invoice_master", getInvoiceMaster());
        jsonObject.put("invoice_cart", getInvoiceCart());
        jsonObject.put("invoice_bundle", getInvoiceBundle());
        jsonObject.put("invoice_payment", getInvoicePayment());
        jsonObject.put("diag_inv_relation", getDiagnosticInvoiceRelation());
        jsonObject.put("service_agreement", getServiceAgreement());
        jsonObject.put("service_agreement_tuneup", getServiceAgreementuneUp());
        jsonObject.put("customer_image", getCustomerImage());
        jsonObject.put("customer_notes", getCustomerNotes());
        jsonObject.put("appointment", getSchedule());
        jsonObject.put("filter_size_master", getFilterSizeMaster());
        jsonObject.put("filter_type_master", getFilterTypeMaster());
        jsonObject.put("customer_filter_size_report", getFilterSize());
        jsonObject.put("repair_part_on_the_fly", getRepairPart());
        jsonObject.put("repair_task_on_the_fly", getRepairTask());
        jsonObject.put("tag_relation", getTagRelation(""));
        jsonObject.put("tag_relation_log", getTagRelationLog(""));
    }

    /**
     * The proposal sections below are built while ReportId still holds the value set at
     * construction. They must stay ahead of the block that reassigns ReportId.
     */
    public void getESMObject() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("proposal_master", getProposalMaster());
        jsonObject.put("proposal_options", getProposalOptions());
        jsonObject.put("proposal_materials", getProposalMaterials());
        jsonObject.put("proposal_option_discount", getProposalDiscount());
        jsonObject.put("proposal_option_rebate", getProposalRebate());
        jsonObject.put("proposal_payment", getProposalPayment());
        jsonObject.put("proposal_addons", getProposalAddOns());
        jsonObject.put("proposal_post_checklist", getProposalPostChecklist());
        jsonObject.put("proposal_post_checklist_files", getProposalPostChecklistFiles());
        jsonObject.put("proposal_notes", getProposalNotes());
        jsonObject.put("proposal_equipment", getProposalEquipments());
        jsonObject.put("proposal_material_visit", getProposalMaterialVisit());
        jsonObject.put("hvac_cayan_cust_card", getCustomerCreditCardDetails());
        jsonObject.put("esm_user_activity_log", getESMUserActivityLog());
        jsonObject.put("proposal_attributes", getESMEquipAttrRelation());


        // A proposal converted to an invoice also carries the invoice data
        if (!getInvoiceIdUsingProposalID().isEmpty()) {
            // From here on ReportId holds the invoice ID rather than the proposal ID, and the
            // proposal ID is not restored.
            ReportId = getInvoiceIdUsingProposalID();
            jsonObject.put("invoice_master", getInvoiceMaster());
            jsonObject.put("invoice_cart", getInvoiceCart());
            jsonObject.put("invoice_bundle", getInvoiceBundle());
            jsonObject.put("invoice_payment", getInvoicePayment());
            jsonObject.put("diag_inv_relation", getDiagnosticInvoiceRelation());
            jsonObject.put("equipment_filter", getEquipmentFilters());
            jsonObject.put("equipment_image", getEquipmentImage());
            jsonObject.put("service_agreement", getServiceAgreement());
            jsonObject.put("service_agreement_tuneup", getServiceAgreementuneUp());

            // ReportId is switched again, to the proposal's system ID, before the system,
            // equipment and tag sections. Moving these puts above this line would build them with
            // the invoice ID.
            ReportId= getSystemIdInPropsoal();
            jsonObject.put("system", getSystem());
            jsonObject.put("equipment", getEquipment());
            jsonObject.put("tag_relation", getTagRelation("invoice"));
            jsonObject.put("tag_relation_log", getTagRelationLog("invoice"));

        }
    }

    /**
     * Adds only proposal sections, with no customer, location, card or invoice data.
     */
    public JSONObject getSyncAllESMObject() throws JSONException {
        jsonObject.put("proposal_master", getProposalMaster());
        jsonObject.put("proposal_options", getProposalOptions());
        jsonObject.put("proposal_materials", getProposalMaterials());
        jsonObject.put("proposal_option_discount", getProposalDiscount());
        jsonObject.put("proposal_option_rebate", getProposalRebate());
        jsonObject.put("proposal_payment", getProposalPayment());
        jsonObject.put("proposal_addons", getProposalAddOns());
        jsonObject.put("proposal_post_checklist", getProposalPostChecklist());
        jsonObject.put("proposal_post_checklist_files", getProposalPostChecklistFiles());
        jsonObject.put("proposal_notes", getProposalNotes());
        jsonObject.put("proposal_equipment", getProposalEquipments());
        jsonObject.put("proposal_material_visit", getProposalMaterialVisit());
        jsonObject.put("esm_user_activity_log", getESMUserActivityLog());
        jsonObject.put("proposal_attributes", getESMEquipAttrRelation());
        return jsonObject;
    }

    /**
     * Returns unsynced rows (SynchStatus = 0) as an array of objects keyed by column name. The
     * result is an empty array when no row matches.
     */
    private JSONArray getESMUserActivityLog() {
        JSONArray jsonArray = new JSONArray();
        Cursor c = null;
        ArrayList<String> args = new ArrayList<>();

        // The trailing space lets the AND clauses be appended directly.
        String ESMQuery = "SELECT * FROM esm_user_activity_log WHERE SynchStatus = 0 ";

        // Scope precedence: a non-empty ReportId matches one proposal, otherwise a non-empty
        // CustomerID matches that customer's proposals, otherwise all proposals whose CustomerID
        // is not null and not among customers with ID 0.
        if (ReportId != null && !ReportId.isEmpty()) {
            ESMQuery = ESMQuery + " AND ProposalUUID = ?";
            args.add(ReportId);
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            // The subquery is left open so the location filter can be added inside it. It is
            // closed after the location check.
            ESMQuery = ESMQuery + " AND ProposalUUID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
            args.add(CustomerID);

            if (LocationID != null && !LocationID.isEmpty()) {
                // A null billingLocationID matches only the service location. Otherwise proposals
                // at either location match, and both are bound in the same order as the
                // placeholders.
                if (billingLocationID == null) {
                    ESMQuery = ESMQuery + " AND ServiceLocationID = ?";
                    args.add(LocationID);
                } else {
                    ESMQuery = ESMQuery + " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }
            }

            // Closes the IN subquery opened above, whether or not a location filter was added.
            ESMQuery += ")";
        } else {
            ESMQuery = ESMQuery + "  AND  ProposalUUID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
        }
        // Values are bound as arguments, and the args order must follow the order of the
        // placeholders added above.
        c = Utls.getDbObject(mContext).rawQuery(ESMQuery, args.toArray(new String[0]));
        if (c != null && c.moveToFirst()) {
            do {
                JSONObject jsonReportRow = new JSONObject();
                int totalColumn = c.getColumnCount();
                for (int i = 0; i < totalColumn; i++) {
                    // Every column is read as a string, so numbers are sent as text. SQL NULL
                    // becomes an empty string, so each row carries every column key.
                    String columnValue = c.getString(i);
                    columnValue = columnValue  == null ? "" : columnValue ;
                    try {
                        jsonReportRow.put(c.getColumnName(i), columnValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                jsonArray.put(jsonReportRow);

            } while (c.moveToNext());
            c.close();
        }

        return jsonArray;
    }

    /**
     * Same scoping and row format as getESMUserActivityLog, but this table filters on ProposalID
     * instead of ProposalUUID.
     */
    private JSONArray getESMEquipAttrRelation() {
        JSONArray jsonArray = new JSONArray();
        Cursor c = null;
        ArrayList<String> args = new ArrayList<>();
        String ESMQuery = "SELECT * FROM esm_proposal_equip_attribute_relation WHERE SynchStatus = 0 ";

        if (ReportId != null && !ReportId.isEmpty()) {
            ESMQuery = ESMQuery + " AND ProposalID = ?";
            args.add(ReportId);
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            ESMQuery = ESMQuery + " AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
            args.add(CustomerID);

            // With a null billingLocationID only ServiceLocationID = LocationID is matched;
            // otherwise either location matches.
            if (LocationID != null && !LocationID.isEmpty()) {
                if (billingLocationID == null) {
                    ESMQuery = ESMQuery + " AND ServiceLocationID = ?";
                    args.add(LocationID);
                } else {
                    ESMQuery = ESMQuery + " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }
            }

            ESMQuery += ")";
        } else {
            ESMQuery = ESMQuery + "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
        }
        c = Utls.getDbObject(mContext).rawQuery(ESMQuery, args.toArray(new String[0]));
        if (c != null && c.moveToFirst()) {
            do {
                JSONObject jsonReportRow = new JSONObject();
                int totalColumn = c.getColumnCount();
                for (int i = 0; i < totalColumn; i++) {
                    String columnValue = c.getString(i);
                    columnValue = columnValue  == null ? "" : columnValue ;
                    try {
                        jsonReportRow.put(c.getColumnName(i), columnValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonReportRow);
            } while (c.moveToNext());
            c.close();
        }
        return jsonArray;
    }

    /**
     * Sets isRowSync before the filter sections are built.
     */
    public JSONObject getFilterSizeobject(boolean isRowSync) throws JSONException {
        this.isRowSync=isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("system", getSystem());
        jsonObject.put("filter_size_master", getFilterSizeMaster());
        jsonObject.put("filter_type_master", getFilterTypeMaster());
        jsonObject.put("customer_filter_size_report", getFilterSize());

        return jsonObject;
    }

    /**
     * templatePID and templateUUID are added only when they are non-null. A JSON error is printed
     * and the object is returned with the sections added so far.
     */
    public JSONObject getTemplatesObject() {

        try {

            if (ReportPid != null) {
                jsonObject.put("templatePID", ReportPid);
            }

            if (ReportId != null) {
                jsonObject.put("templateUUID", ReportId);
            }

            jsonObject.put("template_master", getTemplateMaster());
            jsonObject.put("template_options", getTemplateOptions());
            jsonObject.put("template_materials", getTemplateMaterials());

            jsonObject.put("proposal_master", getProposalMasterTemplate());
            jsonObject.put("proposal_options", getProposalOptionsTemplate());
            jsonObject.put("proposal_materials", getProposalMaterialsTemplate());
            jsonObject.put("proposal_equipment", getProposalEquipmentsTemplate());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
