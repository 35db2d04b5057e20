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
import java.util.List;
import com.britevio.p3phoneapp.InvoiceUtls;
import android.util.Log;
import android.os.Environment;
import com.britevio.ppp.interfaces.RetroAPIService;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds JSON sync payloads for customer, service, diagnostic, invoice and proposal data.
 */
public class GetModelClass {
    /**
     * Used to reach the database through Utls.getDbObject, the Dealer and Technician singletons,
     * the file directories for queued uploads and the shared preferences holding the API token.
     */
    Context mContext;
    /**
     * Customer scope for nearly every query. getCustomer, getLocation and the card getters treat
     * null as "every customer whose CustomerID is not '0'". Getters that wrap it in String.valueOf
     * instead bind the text "null", which matches no real customer.
     */
    String CustomerID;
    /**
     * Service location scope. Most getters skip the location filter when it is null or empty.
     * getSystem, getEquipment, getEquipmentFilters and getEquipmentImage apply it unconditionally
     * through String.valueOf, so a null location there becomes the literal "null".
     */
    String LocationID;
    /**
     * When non-null, location filters widen to "LocationID = ? OR LocationID = ?", with this value
     * in the second slot. Only null is tested, so an empty string still adds the OR branch and
     * matches rows whose location column is ''.
     */
    String billingLocationID;
    /**
     * Both are only copied into jsonObject by addTechAndDelaerIDAndCustomer; no query in this
     * class reads them, and constructors that do not set them leave them at 0.
     */
    int customerPID,locationPID;

    /**
     * Queue of files referenced by queried rows. Each Bundle holds FileName, FileDirectory and
     * Type. Getters append in query order and never check for duplicates; cleanUploadFilesList
     * prunes the queue, and zip skips names it has already packed.
     */
    ArrayList<Bundle> mUploadFiles;
    /**
     * The single payload object shared by every method. Each payload method adds to it rather than
     * starting fresh, so two payload calls on one instance merge, and a later put under the same
     * key replaces the earlier array.
     */
    JSONObject jsonObject ;
    /**
     * Read only by getTemplatesObject, which sends it as templatePID when non-null.
     */
    String ReportPid;
    /**
     * Holds one ID whose meaning depends on the getter reading it: proposal ID in the proposal
     * getters, InvoiceID in the invoice getters, ScheduleID in getSchedule, SystemID in the
     * equipment getters, TemplateID in the template getters. getSystem, getSystemFS and
     * getESMObject reassign it, and later getters see the new value.
     */
    String ReportId;
    /**
     * Set only by the eight-argument constructor. getFilterSize, when isRowSync is true, matches
     * CusFSID against it in preference to ReportId.
     */
    String CustomerFilterSizeId;
    /**
     * Defaults to false and is set by getSA, getDiagReport, getInvoice, getInvoiceForceSync,
     * getFilterSizeobject and getDiagReportCustomSync. It keeps its value afterwards, so later
     * payload methods on the same instance inherit it. When true, the system, equipment and
     * agreement getters ignore ReportId and select by the customer's systems at the location.
     */
    boolean isRowSync;

    /**
     * Customer-only scope. LocationID stays null, so location filters are skipped and
     * getSpecificLocation returns an empty array. The customer keys are not added to jsonObject
     * because addTechAndDelaerID is used.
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
     * Leaves CustomerID null and does not create mUploadFiles. Getters that queue files (customer
     * images, invoice master, cart and payment, diagnostic reports and images, equipment images)
     * would throw NullPointerException on their first row. This constructor therefore suits
     * payloads such as getTodoData, getMainSyncTemplatesObject, getSyncAllESMObject or
     * getDealerTechnicianObject.
     */
    public GetModelClass(Context mContext)
    {
        this.mContext = mContext;
        jsonObject = new JSONObject();
        addTechAndDelaerID();
    }
    /**
     * Template scope: the template UUID goes into ReportId, where getTemplatesObject reads it as
     * both TemplateID and ProposalID, and the PID into ReportPid, which is sent as templatePID.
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
     * Full scope without a target ID. ReportId stays null, so every getter takes its customer or
     * location branch. jsonObject also receives the customer and location keys.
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

    /**
     * Same scope as the previous constructor, plus reportId in ReportId, which narrows getters to
     * one proposal, invoice, report, system or schedule.
     */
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
     * The system ID lands in ReportId, for the equipment, filter and system getters. The equipment
     * ID lands in CustomerFilterSizeId, which getFilterSize uses as CusFSID during a row sync.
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
     * Seeds the base keys every payload carries. All puts share one try, so an exception at any
     * step, such as a singleton lookup failing, leaves out that key and every key after it. The
     * object is still used as is.
     */
    private void addTechAndDelaerID()
    {
        try {
            jsonObject.put("dealerID", Dealer.getInstance(mContext).getID());
            jsonObject.put("technicianID", Technician.getInstance(mContext).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", Util.getTimeZone());
            // The token is read from the preferences file named "appSettingsPreferences" and sent
            // unchecked. A missing token simply yields whatever readString returns.
            jsonObject.put("apiToken",new SessionHandler(mContext,"appSettingsPreferences").readString("apiToken"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Adds the customer and location scope on top of the base keys. The same single try applies: a
     * failure part way leaves out the remaining keys.
     */
    private void addTechAndDelaerIDAndCustomer()
    {
        try {
            jsonObject.put("dealerID", Dealer.getInstance(mContext).getID());
            jsonObject.put("technicianID", Technician.getInstance(mContext).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", Util.getTimeZone());
            // Android's JSONObject.put removes the key when the value is null, so a null
            // CustomerID or LocationID means the payload has no customerID or locationID key at
            // all. There is no null-valued entry.
            jsonObject.put("customerID",CustomerID);
            // PIDs are ints, so they go out as JSON numbers, unlike the string IDs.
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
     * Customer sync: the customer row, every unsynced location of that customer (getLocation, not
     * the location-limited getSpecificLocation), and customer-module tag rows. If ReportId is set,
     * the tag rows are filtered by ReportId rather than by the customer.
     */
    public JSONObject getCust() throws JSONException {
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getLocation());
        jsonObject.put("tag_relation", getTagRelation("customer"));
        jsonObject.put("tag_relation_log", getTagRelationLog("customer"));
        return jsonObject;
    }
    /**
     * Sends CBA reports, contacts, customer images (queuing their files), score cards and the
     * proposal data from getESM. getESM runs last and can rewrite ReportId while attaching invoice
     * sections, so it must stay after the getters that read ReportId as a report or image ID.
     */
    public JSONObject getOthers() throws JSONException {
        jsonObject.put("cba_report", getCBAReport());
        jsonObject.put("contact_info", getContactInfo());
        jsonObject.put("customer_image", getCustomerImage());
        jsonObject.put("score_card_report", getScoreCardReport());
        jsonObject.put("score_card_report_qanda",getScoreCardQanda());
        // getESM also puts "customer" and a location-limited "customer_location". If getCust ran
        // earlier on this instance, its all-locations array is replaced here.
        getESM();
        return jsonObject;
    }
    /**
     * Appointment sync. getSchedule reads ReportId as ScheduleID and is not limited by customer,
     * so with no ReportId every unsynced schedule row is sent. Tag rows are restricted to the
     * schedule module.
     */
    public JSONObject getAppointment() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("appointment", getSchedule());
        jsonObject.put("tag_relation", getTagRelation("schedule"));
        jsonObject.put("tag_relation_log", getTagRelationLog("schedule"));
        return jsonObject;
    }
    /**
     * CBA report sync for one customer and location. ReportId, if set, narrows it to one ReportId.
     */
    public JSONObject getCBA() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("cba_report", getCBAReport());
        return jsonObject;
    }
    /**
     * Contact info sync. It uses CustomerID and the location pair only; ReportId is not read.
     */
    public JSONObject getContactIn() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("contact_info", getContactInfo());
        return jsonObject;
    }
    /**
     * Customer image sync. getCustomerImage also queues each image file in mUploadFiles, so
     * zipNUploadFiles should follow this call.
     */
    public JSONObject getCustomerFiles() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("customer_image", getCustomerImage());
        return jsonObject;
    }

    /**
     * Notes sync. ReportId narrows to one NotesID only when LocationID is also set, because
     * getCustomerNotes adds that filter inside its location block.
     */
    public JSONObject getNotes() throws JSONException {
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("customer_notes", getCustomerNotes());
        return jsonObject;
    }

    /**
     * Uses whatever isRowSync already holds, because it does not set the flag. getSystem runs
     * before the equipment getters, so a ReportId given as JSON array text is reduced to its first
     * element before getEquipment and the others read it as a SystemID.
     */
    public JSONObject getSystemEquipment() throws JSONException {

        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("system", getSystem());
        jsonObject.put("equipment", getEquipment());
        jsonObject.put("equipment_filter", getEquipmentFilters());
        jsonObject.put("equipment_image", getEquipmentImage());
        jsonObject.put("customer_filter_size_report", getFilterSize());
        // The equipment module is excluded from the ReportId branch in getTagRelation, so these
        // tag rows are chosen by customer: the customer's invoices, equipment or the customer
        // itself.
        jsonObject.put("tag_relation", getTagRelation("equipment"));
        jsonObject.put("tag_relation_log", getTagRelationLog("equipment"));
        return jsonObject;
    }

    /**
     * Service agreement sync. The flag passed in is stored and persists for later calls. It
     * decides whether agreements are found by the customer's systems (true) or by ReportId as
     * ServiceAgreementID (false).
     */
    public JSONObject getSA(boolean isRowSync) throws JSONException {
        this.isRowSync=isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        JSONArray saArray = getServiceAgreement();
        jsonObject.put("service_agreement", saArray);
        // Tune-ups are selected only by the customer's agreements. ReportId and location do not
        // narrow them.
        JSONArray tuneUpArray = getServiceAgreementuneUp();
        jsonObject.put("service_agreement_tuneup", tuneUpArray);
        // getSystem runs after the agreement getters, so its possible rewrite of ReportId cannot
        // change which agreements were selected.
        jsonObject.put("system", getSystem());
        return jsonObject;
    }

    /**
     * Swallows JSONException from getESMObject. The caller gets jsonObject with whatever keys were
     * put before the failure, and no signal that it is partial.
     */
    public JSONObject getESM() {
        try {
            getESMObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Score card sync. Reports and their Q&A rows are selected by ReportId when set; otherwise by
     * the customer's reports at the location.
     */
    public JSONObject getScoreCard() throws JSONException {
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("score_card_report", getScoreCardReport());
        jsonObject.put("score_card_report_qanda", getScoreCardQanda());
        return jsonObject;
    }

    /**
     * Diagnostic sync. ReportId is read as a diagnostic ReportID by the diagnostic getters.
     * getDiagnosticReport applies it only when LocationID is set, while the equipment and image
     * getters apply it regardless.
     */
    public JSONObject getDiagReport(boolean isRowSync) throws JSONException {
        this.isRowSync=isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("diagnostic", getDiagnosticReport());
        jsonObject.put("diagnostic_equipment", getDiagnosticReportEquipment());
        // The image getter queues one diag_image file per row; the report getter above queued the
        // signature files.
        JSONArray imageArray = getDiagnosticImages();
        jsonObject.put("diagnostic_image",  imageArray);
        JSONArray imageNotesArr = getDiagnosticImageNotes();
        jsonObject.put("diagnostic_image_notes",  imageNotesArr);
        // From here on, ReportId is read as a SystemID unless isRowSync is true. getSystem may
        // first rewrite it, and the three equipment getters below then use the rewritten value, so
        // their order relative to getSystem matters.
        jsonObject.put("system", getSystem());
        jsonObject.put("equipment", getEquipment());
        jsonObject.put("equipment_filter", getEquipmentFilters());
        jsonObject.put("equipment_image", getEquipmentImage());
        return jsonObject;
    }


    /**
     * Invoice sync. ReportId is the InvoiceID for the invoice, payment, bundle, cart, relation and
     * repair getters. The ForInvoiceSync diagnostic getters follow hvac_diag_invoice_relation from
     * that invoice to its unsynced reports. Master, cart and payment rows queue their signature
     * and text files.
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
        // With isRowSync false and ReportId set, getSystem tries to parse ReportId as a JSON
        // array. A plain ID such as "INV-1" fails to parse and stays unchanged, so it is used as
        // the SystemID; text such as ["S1"] would become "S1" for every getter below.
        jsonObject.put("system", getSystem());
        jsonObject.put("equipment", getEquipment());
        jsonObject.put("equipment_filter", getEquipmentFilters());
        jsonObject.put("equipment_image", getEquipmentImage());
        // Unlike getSA, this runs after getSystem, so with isRowSync false the agreement filter
        // ServiceAgreementID = ReportId sees any rewritten ReportId.
        JSONArray saArray = getServiceAgreement();
        jsonObject.put("service_agreement", saArray);
        JSONArray tuneUpArray = getServiceAgreementuneUp();
        jsonObject.put("service_agreement_tuneup", tuneUpArray);
        // Card rows are selected by CustomerID alone; ReportId and location play no part.
        jsonObject.put("hvac_cayan_cust_card", getCustomerCreditCardDetails());
        jsonObject.put("repair_part_on_the_fly", getRepairPart());
        jsonObject.put("repair_task_on_the_fly", getRepairTask());
        // The diagnostic sections use the invoice-linked variants, not getDiagnosticReport, so
        // only reports tied to this invoice through hvac_diag_invoice_relation are sent when
        // ReportId is set.
        jsonObject.put("diagnostic", getDiagnosticReportForInvoiceSync());
        jsonObject.put("diagnostic_equipment", getDiagnosticReportEquipmentForInvoiceSync());
        jsonObject.put("diagnostic_image", getDiagnosticImagesForInvoiceSync());
        jsonObject.put("diagnostic_image_notes", getDiagnosticImageNotesForInvoiceSync());
        jsonObject.put("tag_relation", getTagRelation("invoice"));
        jsonObject.put("tag_relation_log", getTagRelationLog("invoice"));
        return jsonObject;
    }
    /**
     * Force-sync variant. The FS getters drop the sync-flag conditions, so rows already marked
     * synced are sent again. The flag IsAllowTechInvOvrwrite = 1 is added for the server. Unlike
     * getInvoice, it carries no repair part, repair task or diagnostic sections.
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
        // getSystemFS parses ReportId like getSystem, so the equipment getters below may see a
        // rewritten value.
        jsonObject.put("system", getSystemFS());
        jsonObject.put("equipment", getEquipmentFS());
        jsonObject.put("equipment_filter", getEquipmentFiltersFS());
        jsonObject.put("equipment_image", getEquipmentImageFS());
        JSONArray saArray = getServiceAgreementFS();
        jsonObject.put("service_agreement", saArray);
        // With ReportId set, tune-ups are those of agreements whose InvoiceID is ReportId. With it
        // empty, every tune-up row in the table is sent, whatever the customer.
        jsonObject.put("service_agreement_tuneup", getServiceAgreementuneUpFS());
        jsonObject.put("hvac_cayan_cust_card", getCustomerCreditCardDetailsFS());
        jsonObject.put("tag_relation", getTagRelation("invoice"));
        jsonObject.put("tag_relation_log", getTagRelationLog("invoice"));
        return jsonObject;
    }

    /**
     * Full customer sync that puts almost every section into jsonObject. It uses the current
     * isRowSync and ReportId, and the getSystem call comes before the equipment getters, so its
     * ReportId rewrite applies to them. It throws JSONException to the caller at the first failed
     * put, leaving the earlier keys in place.
     */
    public void getPPPObject() throws JSONException {
        jsonObject.put("customer", getCustomer());
        // getLocation, not getSpecificLocation: every unsynced location of the customer, or of all
        // customers when CustomerID is null.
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
        // getSchedule ignores the customer, so with ReportId empty every unsynced schedule row in
        // the database is included.
        jsonObject.put("appointment", getSchedule());
        // The filter size and type masters have no customer filter: all their unsynced rows go
        // out.
        jsonObject.put("filter_size_master", getFilterSizeMaster());
        jsonObject.put("filter_type_master", getFilterTypeMaster());
        jsonObject.put("customer_filter_size_report", getFilterSize());
        jsonObject.put("repair_part_on_the_fly", getRepairPart());
        jsonObject.put("repair_task_on_the_fly", getRepairTask());
        // An empty module name adds no module condition, so tag rows of every module are included,
        // narrowed only by ReportId or the customer.
        jsonObject.put("tag_relation", getTagRelation(""));
        jsonObject.put("tag_relation_log", getTagRelationLog(""));
    }

    /**
     * Proposal sync. Each proposal getter reads ReportId as the ProposalID, or, when it is empty,
     * falls back to the customer and location. The conditional block then adds the data of the
     * invoice converted from this proposal. getInvoiceIdUsingProposalID is evaluated twice, once
     * for the test and once for the assignment, and both calls see the proposal ID because
     * ReportId has not changed yet.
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
        // Card rows go out for the whole customer on every proposal sync, not just for the
        // converted case.
        jsonObject.put("hvac_cayan_cust_card", getCustomerCreditCardDetails());
        jsonObject.put("esm_user_activity_log", getESMUserActivityLog());
        jsonObject.put("proposal_attributes", getESMEquipAttrRelation());


        // A proposal converted to an invoice also carries the invoice data
        if (!getInvoiceIdUsingProposalID().isEmpty()) {
            // Invoice getters read ReportId as InvoiceID, so the invoice ID must be in place
            // before the calls below. The new value remains in the field after this method
            // returns, so later calls on this instance are scoped to it.
            ReportId = getInvoiceIdUsingProposalID();
            jsonObject.put("invoice_master", getInvoiceMaster());
            jsonObject.put("invoice_cart", getInvoiceCart());
            jsonObject.put("invoice_bundle", getInvoiceBundle());
            jsonObject.put("invoice_payment", getInvoicePayment());
            jsonObject.put("diag_inv_relation", getDiagnosticInvoiceRelation());
            jsonObject.put("service_agreement", getServiceAgreement());
            jsonObject.put("service_agreement_tuneup", getServiceAgreementuneUp());

            // ReportId is switched again, to the proposal's system ID, before the filter, image,
            // system, equipment and tag sections. Moving these puts above this line would build
            // them with the invoice ID.
            ReportId= getSystemIdInPropsoal();
            // If the invoice cart has no row, getSystemIdInPropsoal returns "", so these getters
            // fall back to the customer and location branch. With isRowSync true, they ignore
            // ReportId altogether.
            jsonObject.put("equipment_filter", getEquipmentFilters());
            jsonObject.put("equipment_image", getEquipmentImage());
            // getSystem may parse ReportId again as JSON array text; a plain system ID fails to
            // parse and is used unchanged.
            jsonObject.put("system", getSystem());
            jsonObject.put("equipment", getEquipment());
            // The tag getters read the system ID now in ReportId as ModulePrimaryUUID, limited to
            // the invoice module.
            jsonObject.put("tag_relation", getTagRelation("invoice"));
            jsonObject.put("tag_relation_log", getTagRelationLog("invoice"));

        }
    }

    /**
     * Proposal-only payload with no customer or location section. With CustomerID and ReportId
     * both empty, each getter takes its global branch: unsynced rows of every proposal owned by a
     * customer whose ID column is not 0.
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
     * Activity log rows are linked to proposals through ProposalUUID rather than ProposalID.
     * Example: ReportId "" with CustomerID "C1", LocationID "L1" and billingLocationID "B1" gives
     * args [C1, L1, B1] and "... ProposalUUID IN (SELECT ProposalID ... WHERE CustomerID = ? AND
     * (ServiceLocationID = ? OR ServiceLocationID = ?))".
     */
    private JSONArray getESMUserActivityLog() {
        JSONArray jsonArray = new JSONArray();
        Cursor c = null;
        ArrayList<String> args = new ArrayList<>();

        String ESMQuery = "SELECT * FROM esm_user_activity_log WHERE SynchStatus = 0 ";

        if (ReportId != null && !ReportId.isEmpty()) {
            ESMQuery = ESMQuery + " AND ProposalUUID = ?";
            args.add(ReportId);
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            // The sub-select is opened here and closed at the end of this branch, after the
            // optional location condition, so both location forms stay inside it.
            ESMQuery = ESMQuery + " AND ProposalUUID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
            args.add(CustomerID);

            if (LocationID != null && !LocationID.isEmpty()) {
                // Only null is checked for the billing ID, so an empty one still takes the
                // two-location form.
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
            // Global branch with no bound arguments: proposals that have a CustomerID, excluding
            // those whose customer row has ID 0.
            ESMQuery = ESMQuery + "  AND  ProposalUUID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
        }
        // The argument array matches the "?" count built above: 0, 1, 2 or 3 entries depending on
        // the branch.
        c = Utls.getDbObject(mContext).rawQuery(ESMQuery, args.toArray(new String[0]));
        if (c != null && c.moveToFirst()) {
            do {
                JSONObject jsonReportRow = new JSONObject();
                int totalColumn = c.getColumnCount();
                for (int i = 0; i < totalColumn; i++) {
                    String columnValue = c.getString(i);
                    // Every column is read with getString, so numbers arrive as text (5 becomes
                    // "5"), and NULL becomes "", which the server cannot tell apart from an empty
                    // string.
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
     * Same scoping as the activity log, except that attribute rows are keyed by ProposalID. The
     * same three branches and argument counts apply.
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
     * Filter size sync. The flag passed in decides whether getFilterSize narrows to one CusFSID
     * and whether getSystem ignores ReportId. The two masters are not scoped at all.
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
     * Template sync. The template getters read ReportId as TemplateID and the proposal template
     * getters read the same value as ProposalID. With ReportId empty, every unsynced template row
     * and every row of proposals flagged IsPropOrTemp != 0 is sent. JSONException ends the puts
     * early but still returns the object.
     */
    public JSONObject getTemplatesObject() {

        try {

            // The template IDs are added only when present, since a null value would make put
            // remove the key anyway.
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

    /**
     * One empty JSONArray instance backs all seven keys, so anything later added to one of them
     * through jsonObject would appear under all seven.
     */
    public JSONObject getMainSyncTemplatesObject() {
        try {
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("template_master", jsonArray);
            jsonObject.put("template_options", jsonArray);
            jsonObject.put("template_materials", jsonArray);
            //Proposal
            jsonObject.put("proposal_master", jsonArray);
            jsonObject.put("proposal_options", jsonArray);
            jsonObject.put("proposal_materials", jsonArray);
            jsonObject.put("proposal_equipment", jsonArray);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends all unsynced to-do and assignee rows regardless of customer scope. Any exception is
     * printed, and the partly filled object is returned.
     */
    public JSONObject getTodoData() {

        try {
            jsonObject.put("todo_master", getTodoMaster());
            jsonObject.put("todo_assignee", getTodoAssignee());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * getESMObject runs after getPPPObject, so its "customer_location" (location-limited) replaces
     * the all-locations array. In the converted-proposal case it also replaces the invoice,
     * agreement, equipment, system and tag sections and leaves ReportId changed. If getPPPObject
     * throws, getESMObject is skipped.
     */
    public JSONObject getPPP_ESMObject() {
        try {
            getPPPObject();
            getESMObject();
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns only what the constructor seeded, plus anything earlier calls on this instance
     * added.
     */
    public JSONObject getDealerTechnicianObject() {
        return jsonObject;
    }

    //for sync customer and custom location images, images notes data
    public JSONObject getDiagReportCustomSync(boolean isRowSync) throws JSONException {
        // Stores the flag but none of the getters called here read it. The images and image notes
        // follow ReportId as a diagnostic report ID, or otherwise the customer's reports at the
        // location.
        this.isRowSync = isRowSync;
        jsonObject.put("customer", getCustomer());
        jsonObject.put("customer_location", getSpecificLocation());
        jsonObject.put("diagnostic_image", getDiagnosticImages());
        jsonObject.put("diagnostic_image_notes", getDiagnosticImageNotes());
        return jsonObject;
    }

    /* Proposals Related Sync */

    public JSONArray getProposalNotes() {
        // Same three-branch scoping as the other proposal getters: ProposalID = ReportId; else
        // proposals of CustomerID, optionally at LocationID or at LocationID or billingLocationID;
        // else all proposals whose customer has an ID other than 0. Arguments are bound, not
        // concatenated.
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_notes WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_notes WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                // Closes the sub-select opened in the customer query, after the optional location
                // condition.
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_notes WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        // In the global branch, args is empty, matching the query's lack of placeholders.
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Despite its name, this holds the column value; NULL is replaced by "".
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Unlike notes, the global branch here also requires IsPropOrTemp = 0, so template proposals
     * never contribute equipment rows to a global proposal sync.
     */
    public JSONArray getProposalEquipments() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE IsPropOrTemp = 0 AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Template counterpart: the global branch takes proposals with IsPropOrTemp != 0. The ReportId
     * branch does not check that flag, so any proposal ID given returns its equipment.
     */
    public JSONArray getProposalEquipmentsTemplate() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            selectQuery = "SELECT * FROM esm_proposal_equipment WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE IsPropOrTemp != 0)";

        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }


    /**
     * Material visit rows use the same scoping as notes, with no IsPropOrTemp condition in the
     * global branch.
     */
    public JSONArray getProposalMaterialVisit() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_materials_visits WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_materials_visits WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_materials_visits WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Sends the checklist file rows only. No file is queued in mUploadFiles for them.
     */
    public JSONArray getProposalPostChecklistFiles() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_post_checklist_files WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist_files WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist_files WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Same three-branch proposal scoping, applied to post-install checklist rows.
     */
    public JSONArray getProposalPostChecklist() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_post_checklist WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_post_checklist WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }


    /**
     * Add-on rows follow the same scoping; the global branch does not exclude template proposals.
     */
    public JSONArray getProposalAddOns() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_add_ons WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_add_ons WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_add_ons WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Payment rows follow the same scoping; the split string literal yields the same SQL as the
     * other getters.
     */
    public JSONArray getProposalPayment() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_payment WHERE SynchStatus = 0  " +
                    " AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_payment WHERE SynchStatus = 0  " +
                        " AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_payment WHERE SynchStatus = 0  " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Rebate rows follow the same scoping as notes.
     */
    public JSONArray getProposalRebate() {
        String selectQuery = "";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            selectQuery = "SELECT * FROM esm_proposal_option_rebate WHERE SynchStatus = 0  AND ProposalID = ?";
            args.add(ReportId);
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_option_rebate WHERE SynchStatus = 0  AND ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += ")";
            } else {
                selectQuery = "SELECT * FROM esm_proposal_option_rebate WHERE SynchStatus = 0 " +
                        "  AND  ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    public JSONArray getProposalDiscount() {
        // without a report or customer, all unsynced discounts are sent
        String selectQuery = "SELECT * FROM esm_proposal_option_discount WHERE SynchStatus = 0 ";
        List<String> args = new ArrayList<>();
        JSONArray propsNotesArray = new JSONArray();
        if (ReportId != null && !ReportId.isEmpty()) {
            // Discounts carry an OptionID, not a ProposalID, so they are reached through the
            // proposal's options.
            selectQuery = "SELECT * FROM esm_proposal_option_discount WHERE SynchStatus = 0 " +
                    " AND OptionID IN ( SELECT OptionID FROM esm_proposal_options WHERE ProposalID = ?";
            args.add(ReportId);
            selectQuery += ")";
        } else {
            if (CustomerID != null && !CustomerID.isEmpty()) {
                selectQuery = "SELECT * FROM esm_proposal_option_discount WHERE SynchStatus = 0 " +
                        " AND OptionID IN ( SELECT OptionID FROM esm_proposal_options WHERE ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = ?";
                args.add(CustomerID);
                if (LocationID != null && !LocationID.isEmpty()) {
                    if (billingLocationID == null) {
                        selectQuery += " AND ServiceLocationID = ?";
                        args.add(LocationID);
                    } else {
                        selectQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                        args.add(LocationID);
                        args.add(billingLocationID);
                    }
                }
                selectQuery += "))";
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                JSONObject dataObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getString(i);
                    if (key == null) {
                        key = "";
                    }
                    try {
                        dataObject.put(cursor.getColumnName(i), key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                propsNotesArray.put(dataObject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return propsNotesArray;
    }

    /**
     * Unlike the earlier proposal getters, the IDs are inlined into the SQL, with each single
     * quote doubled so the literal stays closed: ReportId A'B becomes 'A''B'. rawQuery therefore
     * gets null arguments.
     */
    public JSONArray getProposalMaterials() {

        JSONArray mProposalMatJSONArray = new JSONArray();
        String mProposalMatSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = '" + CustomerID.replace("'", "''") + "'";

            if (LocationID != null && !LocationID.isEmpty()) {
                if (billingLocationID == null) {
                    mProposalMatSql = mProposalMatSql + " AND ServiceLocationID = '" + LocationID.replace("'", "''") + "'";
                } else {
                    mProposalMatSql = mProposalMatSql + " AND (ServiceLocationID = '" + LocationID.replace("'", "''") + "' OR ServiceLocationID = '" + billingLocationID.replace("'", "''") + "')";
                }
            }
            // Closes the proposal sub-select after the optional location condition.
            mProposalMatSql = mProposalMatSql + ")";
        } else {
            // The global branch excludes template proposals through IsPropOrTemp = 0.
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp = 0 " +
                    "AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
        }

        Cursor mProposalMatCursor = Utls.getDbObject(mContext).rawQuery(mProposalMatSql, null);

        if (mProposalMatCursor != null) {
            if (mProposalMatCursor.moveToFirst()) {
                do {
                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMatCursor.getColumnCount(); iColumn++) {
                        String temp_val = mProposalMatCursor.getString(iColumn);
                        if (temp_val == null) {
                            temp_val = "";
                        }
                        try {
                            mJSONObject.put(mProposalMatCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMatJSONArray.put(mJSONObject);
                } while (mProposalMatCursor.moveToNext());

                // The cursor is closed inside the non-empty branch, after the last row.
                mProposalMatCursor.close();
            }
        }
        return mProposalMatJSONArray;
    }

    /**
     * Template counterpart of getProposalMaterials: one ProposalID, or every proposal with
     * IsPropOrTemp != 0.
     */
    public JSONArray getProposalMaterialsTemplate() {
        JSONArray mProposalMatJSONArray = new JSONArray();
        String mProposalMatSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 " +
                    " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else {
            mProposalMatSql = "SELECT * FROM esm_proposal_materials WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp != 0)";
        }
        Cursor mProposalMatCursor = Utls.getDbObject(mContext).rawQuery(mProposalMatSql, null);

        if (mProposalMatCursor != null) {
            if (mProposalMatCursor.moveToFirst()) {
                do {
                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMatCursor.getColumnCount(); iColumn++) {
                        String temp_val = mProposalMatCursor.getString(iColumn);
                        if (temp_val == null) {
                            temp_val = "";
                        }
                        try {
                            mJSONObject.put(mProposalMatCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMatJSONArray.put(mJSONObject);
                } while (mProposalMatCursor.moveToNext());

                mProposalMatCursor.close();
            }
        }
        return mProposalMatJSONArray;
    }

    /**
     * Options use the same inlined, quote-doubled scoping as materials, and the global branch
     * excludes template proposals.
     */
    public JSONArray getProposalOptions() {

        JSONArray mProposalOptionsJSONArray = new JSONArray();
        String mProposalOptionsSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE CustomerID = '" + CustomerID.replace("'", "''") + "'";

            if (LocationID != null && !LocationID.isEmpty()) {
                if (billingLocationID == null) {
                    mProposalOptionsSql = mProposalOptionsSql + " AND ServiceLocationID = '" + LocationID.replace("'", "''") + "'";
                } else {
                    mProposalOptionsSql = mProposalOptionsSql + " AND (ServiceLocationID = '" + LocationID.replace("'", "''") + "' OR ServiceLocationID = '" + billingLocationID.replace("'", "''") + "')";
                }
            }
            mProposalOptionsSql = mProposalOptionsSql + ")";
        } else {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp = 0" +
                    " AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 ))";
        }

        Cursor mProposalOptionsCursor = Utls.getDbObject(mContext).rawQuery(mProposalOptionsSql, null);

        if (mProposalOptionsCursor != null) {
            if (mProposalOptionsCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalOptionsCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalOptionsCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalOptionsCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    try {
                        // Adds or overwrites "ModelName" with the ModelNameNew column. When that
                        // column is NULL, getString returns null and put removes the key, so such
                        // rows carry no ModelName.
                        mJSONObject.put("ModelName",mProposalOptionsCursor.getString(mProposalOptionsCursor.getColumnIndex("ModelNameNew")));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    mProposalOptionsJSONArray.put(mJSONObject);
                } while (mProposalOptionsCursor.moveToNext());

                mProposalOptionsCursor.close();
            }
        }
        return mProposalOptionsJSONArray;
    }

    /**
     * Template counterpart; it also copies ModelNameNew into ModelName.
     */
    public JSONArray getProposalOptionsTemplate() {

        JSONArray mProposalOptionsJSONArray = new JSONArray();
        String mProposalOptionsSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 " +
                    " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else {
            mProposalOptionsSql = "SELECT * FROM esm_proposal_options WHERE SynchStatus = 0 " +
                    "  AND  ProposalID IN (SELECT ProposalID" +
                    " FROM esm_proposal_master WHERE IsPropOrTemp != 0 )";
        }
        Cursor mProposalOptionsCursor = Utls.getDbObject(mContext).rawQuery(mProposalOptionsSql, null);

        if (mProposalOptionsCursor != null) {
            if (mProposalOptionsCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalOptionsCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalOptionsCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalOptionsCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    try {
                        mJSONObject.put("ModelName",mProposalOptionsCursor.getString(mProposalOptionsCursor.getColumnIndex("ModelNameNew")));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    mProposalOptionsJSONArray.put(mJSONObject);
                } while (mProposalOptionsCursor.moveToNext());

                mProposalOptionsCursor.close();
            }
        }
        return mProposalOptionsJSONArray;
    }

    /**
     * Conditions stack instead of branching. The customer filter, then ProposalID = ReportId, then
     * the location filter are all ANDed when present. With CustomerID empty, only the global
     * branch excludes templates, and a ReportId still narrows it to one proposal.
     */
    public JSONArray getProposalMaster() {

        JSONArray mProposalMasterJSONArray = new JSONArray();
        String mProposalMasterSql = "";

        if (CustomerID != null && !CustomerID.isEmpty()) {
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 " + " AND CustomerID = '" + CustomerID.replace("'", "''") + "'";

        } else {
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 " +
                    "AND IsPropOrTemp = 0 AND CustomerID IS NOT NULL AND CustomerID NOT IN (SELECT CustomerID FROM hvac_customer WHERE ID = 0 )";
        }

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalMasterSql = mProposalMasterSql + " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        }

        // Applied even when CustomerID is empty, unlike the child-table getters, which only filter
        // by location inside their customer branch.
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                mProposalMasterSql = mProposalMasterSql + " AND ServiceLocationID = '" + LocationID.replace("'", "''") + "'";
            } else {
                mProposalMasterSql = mProposalMasterSql + " AND (ServiceLocationID = '" + LocationID.replace("'", "''") + "' OR ServiceLocationID = '" + billingLocationID.replace("'", "''") + "')";
            }
        }

        Cursor mProposalMasterCursor = Utls.getDbObject(mContext).rawQuery(mProposalMasterSql, null);

        if (mProposalMasterCursor != null) {
            if (mProposalMasterCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMasterCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalMasterCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalMasterCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMasterJSONArray.put(mJSONObject);

                } while (mProposalMasterCursor.moveToNext());

                mProposalMasterCursor.close();
            }
        }
        return mProposalMasterJSONArray;
    }

    /**
     * Template masters only (IsPropOrTemp != 0), optionally one ProposalID; customer and location
     * are ignored.
     */
    public JSONArray getProposalMasterTemplate() {

        JSONArray mProposalMasterJSONArray = new JSONArray();
        String mProposalMasterSql = "";

        if (ReportId != null && !ReportId.isEmpty()) {
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 AND IsPropOrTemp != 0 " + " AND ProposalID = '" + ReportId.replace("'", "''") + "'";
        } else {
            mProposalMasterSql = "SELECT * FROM esm_proposal_master WHERE SynchStatus = 0 AND IsPropOrTemp != 0 ";
        }
        Cursor mProposalMasterCursor = Utls.getDbObject(mContext).rawQuery(mProposalMasterSql, null);

        if (mProposalMasterCursor != null) {
            if (mProposalMasterCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mProposalMasterCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mProposalMasterCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mProposalMasterCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mProposalMasterJSONArray.put(mJSONObject);

                } while (mProposalMasterCursor.moveToNext());

                mProposalMasterCursor.close();
            }
        }
        return mProposalMasterJSONArray;
    }

    /**
     * Only the listed status columns are sent, not the whole schedule row. ReportId selects one
     * ScheduleID; without it every unsynced schedule row is returned, regardless of customer.
     */
    public JSONArray getSchedule() {

        JSONArray mScheduleArray = new JSONArray();

        String mScheduleSql = "";
        if (ReportId != null && !ReportId.isEmpty()) {
            mScheduleSql = "SELECT ScheduleID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote, IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate,CurrentStatusID,CurrentStatusDateTime FROM hvac_inv_schedule WHERE WebSynchFlag=0 AND ScheduleID = '" + ReportId.replace("'", "''") + "'";
        } else {
            mScheduleSql = "SELECT ScheduleID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote, IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate,CurrentStatusID,CurrentStatusDateTime FROM hvac_inv_schedule WHERE WebSynchFlag=0";
        }

        Cursor mScheduleCursor = Utls.getDbObject(mContext).rawQuery(mScheduleSql, null);
        if (mScheduleCursor != null) {
            if (mScheduleCursor.moveToFirst()) {
                do {
                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mScheduleCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mScheduleCursor.getString(iColumn);
                        if (temp_val == null) temp_val = "";

                        try {

                            mJSONObject.put(mScheduleCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mScheduleArray.put(mJSONObject);
                } while (mScheduleCursor.moveToNext());
                mScheduleCursor.close();
            }
        }
        return mScheduleArray;
    }

    public JSONArray getCustomerNotes() {
        JSONArray mCustomerNotesArray = new JSONArray();
        // String.valueOf turns a null CustomerID into the text 'null', so this getter returns
        // nothing without a customer.
        String mCustomerNotesSql = "SELECT * FROM "
                + "hvac_customer_notes WHERE "
                + "WebSynchFlag = 0 AND "
                + "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

        if (LocationID != null && !LocationID.equals("")) {

            if (billingLocationID == null) {
                mCustomerNotesSql = mCustomerNotesSql + " AND "
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "'";
            } else {
                mCustomerNotesSql = mCustomerNotesSql + " AND ("
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "' OR "
                        + "LocationID"
                        + " = '" + billingLocationID.replace("'", "''") + "')";
            }

            // The NotesID filter sits inside the location block, so a ReportId without LocationID
            // returns all of the customer's unsynced notes.
            if (ReportId != null && !ReportId.equals("")) {
                mCustomerNotesSql = mCustomerNotesSql + " AND "
                        + "NotesID = '" + ReportId.replace("'", "''") + "'";
            }
        }

        Cursor mCustomerNotesCursor = Utls.getDbObject(mContext).rawQuery(mCustomerNotesSql, null);
        if (mCustomerNotesCursor != null) {

            if (mCustomerNotesCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mCustomerNotesCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mCustomerNotesCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {
                            mJSONObject.put(mCustomerNotesCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    mCustomerNotesArray.put(mJSONObject);

                } while (mCustomerNotesCursor.moveToNext());
                mCustomerNotesCursor.close();
            }
        }
        return mCustomerNotesArray;
    }



    /**
     * Besides the rows, queues each image file under the customer image directory with Type
     * customer_image.
     */
    public JSONArray getCustomerImage() {
        String mCustomerImgFilePath = Utls.getCustomerImgFilePath(mContext);

        JSONArray mCustomerImageJSONArray = new JSONArray();
        String mCustomerImageSql = "SELECT * FROM "
                + "hvac_customer_image WHERE "
                + "WebSynchFlag = 0 AND "
                + "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

        // An ImageID match takes precedence: with ReportId set, the location filter is not added.
        if (ReportId != null && !ReportId.equals("")) {
            mCustomerImageSql = mCustomerImageSql + " AND "
                    + "ImageID"
                    + " = '" + ReportId.replace("'", "''") + "'";
        } else if (LocationID != null && !LocationID.equals("")) {

            if (billingLocationID == null) {
                mCustomerImageSql = mCustomerImageSql + " AND "
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "'";
            } else {
                mCustomerImageSql = mCustomerImageSql + " AND ("
                        + "LocationID"
                        + " = '" + LocationID.replace("'", "''") + "' OR "
                        + "LocationID"
                        + " = '" + billingLocationID.replace("'", "''") + "')";
            }
        }

        Cursor mCustomerImageCursor = Utls.getDbObject(mContext).rawQuery(mCustomerImageSql, null);

        if (mCustomerImageCursor != null) {
            if (mCustomerImageCursor.moveToFirst()) {
                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mCustomerImageCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mCustomerImageCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mCustomerImageCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mCustomerImageJSONArray.put(mJSONObject);
                    // upload files
                    String mCustomerImage = mCustomerImageCursor.getString(mCustomerImageCursor.getColumnIndex("ImageName"));
                    // The queued name is taken as stored and may be null, "null" or empty;
                    // cleanUploadFilesList drops such entries before zipping.
                    Bundle mFileDetails = new Bundle();
                    mFileDetails.putString("FileName", mCustomerImage);
                    mFileDetails.putString("FileDirectory", mCustomerImgFilePath);
                    mFileDetails.putString("Type", "customer_image");
                    mUploadFiles.add(mFileDetails);

                } while (mCustomerImageCursor.moveToNext());
                mCustomerImageCursor.close();
            }
        }
        return mCustomerImageJSONArray;
    }

    /**
     * Tune-ups of every unsynced kind that belong to any agreement of this customer. ReportId,
     * location and isRowSync do not narrow them.
     */
    public JSONArray getServiceAgreementuneUp() {
        JSONArray mInvServiceAgreementTuneUpJSONArray = new JSONArray();
        String mInvServiceAgreementTuneUpsql = "SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE WebSynchFlag = 0 AND ServAgrID IN (SELECT " +
                "ServiceAgreementID from hvac_inv_customer_service_agreement WHERE CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "')";

        Cursor mInvServiceAgreementTuneUpCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementTuneUpsql, null);
        if (mInvServiceAgreementTuneUpCursor != null) {
            if (mInvServiceAgreementTuneUpCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementTuneUpCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementTuneUpCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementTuneUpCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementTuneUpJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementTuneUpCursor.moveToNext());
                mInvServiceAgreementTuneUpCursor.close();

            }
        }

        return mInvServiceAgreementTuneUpJSONArray;
    }

    /**
     * Force-sync variant with no sync-flag filter.
     */
    public JSONArray getServiceAgreementuneUpFS() {
        JSONArray mInvServiceAgreementTuneUpJSONArray = new JSONArray();
        String mInvServiceAgreementTuneUpsql = "";
        if(ReportId != null && !ReportId.isEmpty()){
            // ReportId is read as an InvoiceID on the parent agreement.
            mInvServiceAgreementTuneUpsql = "SELECT * FROM hvac_inv_customer_service_agreement_tuneup " +
                    " WHERE ServAgrID IN (SELECT " +
                    "ServiceAgreementID from hvac_inv_customer_service_agreement WHERE InvoiceID = '" + ReportId.replace("'", "''") + "')";
        }else{
            // With no ReportId, the query has no WHERE clause and returns every tune-up row in the
            // table.
            mInvServiceAgreementTuneUpsql = "SELECT * FROM hvac_inv_customer_service_agreement_tuneup ";

        }

        Cursor mInvServiceAgreementTuneUpCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementTuneUpsql, null);
        if (mInvServiceAgreementTuneUpCursor != null) {
            if (mInvServiceAgreementTuneUpCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementTuneUpCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementTuneUpCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementTuneUpCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementTuneUpJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementTuneUpCursor.moveToNext());
                mInvServiceAgreementTuneUpCursor.close();

            }
        }

        return mInvServiceAgreementTuneUpJSONArray;
    }


    /**
     * Agreement rows of this customer are chosen one of two ways: through the customer's systems
     * at the location (row sync, or no ReportId), or by ServiceAgreementID = ReportId.
     */
    public JSONArray getServiceAgreement(){
        JSONArray mInvServiceAgreementJSONArray = new JSONArray();
        String mInvServiceAgreementSql = "SELECT * FROM hvac_inv_customer_service_agreement" +
                " WHERE WebSynchFlag = 0 AND " +
                "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "' ";

        // In a row sync, ReportId is ignored even when set, so every unsynced agreement on the
        // customer's matching systems is sent.
        if(isRowSync){
            mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                    + "SystemID"
                    + " IN (SELECT SystemID" +
                    " FROM hvac_diag_system WHERE " +
                    "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

            if(LocationID != null && !LocationID.isEmpty()){
                if(billingLocationID == null){
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "'";
                } else{
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "' OR "
                            + "LocationID"
                            + " = '" + billingLocationID.replace("'", "''") + "')";
                }
            }

            // Closes the hvac_diag_system sub-select after the optional location condition.
            mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
        } else {
            if(ReportId != null && !ReportId.isEmpty()){
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "ServiceAgreementID"
                        + " = '" + ReportId.replace("'", "''") + "'";
            } else {
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "SystemID"
                        + " IN (SELECT SystemID" +
                        " FROM hvac_diag_system WHERE " +
                        "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

                if(LocationID != null && !LocationID.isEmpty()){
                    if(billingLocationID == null){
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "'";
                    } else{
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "' OR "
                                + "LocationID"
                                + " = '" + billingLocationID.replace("'", "''") + "')";
                    }
                }

                mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
            }
        }

        Cursor mInvServiceAgreementCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementSql, null);
        if (mInvServiceAgreementCursor != null) {
            if (mInvServiceAgreementCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementCursor.moveToNext());
                mInvServiceAgreementCursor.close();

            }
        }

        return mInvServiceAgreementJSONArray;
    }

    /**
     * Force-sync variant without the WebSynchFlag condition. ReportId is read here as InvoiceID,
     * not ServiceAgreementID.
     */
    public JSONArray getServiceAgreementFS(){
        JSONArray mInvServiceAgreementJSONArray = new JSONArray();
        String mInvServiceAgreementSql = "SELECT * FROM hvac_inv_customer_service_agreement" +
                " WHERE CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "' ";

        // Added whenever ReportId is set. In a row sync the agreements must match both this
        // invoice and the customer's systems at the location.
        if(ReportId != null && !ReportId.isEmpty()){
            mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                    + "InvoiceID"
                    + " = '" + ReportId.replace("'", "''") + "'";
        }

        if(isRowSync){
            mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                    + "SystemID"
                    + " IN (SELECT SystemID" +
                    " FROM hvac_diag_system WHERE " +
                    "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

            if(LocationID != null && !LocationID.isEmpty()){
                if(billingLocationID == null){
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "'";
                } else{
                    mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                            + "LocationID"
                            + " = '" + LocationID.replace("'", "''") + "' OR "
                            + "LocationID"
                            + " = '" + billingLocationID.replace("'", "''") + "')";
                }
            }

            mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
        } else {
            // When ReportId is set and isRowSync is false, the agreements are selected by the
            // invoice in ReportId through InvoiceID.
            if(ReportId != null && !ReportId.isEmpty()){
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "InvoiceID"
                        + " = '" + ReportId.replace("'", "''") + "'";
            } else {
                // No ReportId: agreements on any of the customer's systems, optionally at the
                // location.
                mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                        + "SystemID"
                        + " IN (SELECT SystemID" +
                        " FROM hvac_diag_system WHERE " +
                        "CustomerID = '" + String.valueOf(CustomerID).replace("'", "''") + "'";

                if(LocationID != null && !LocationID.isEmpty()){
                    if(billingLocationID == null){
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND "
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "'";
                    } else{
                        mInvServiceAgreementSql = mInvServiceAgreementSql + " AND ("
                                + "LocationID"
                                + " = '" + LocationID.replace("'", "''") + "' OR "
                                + "LocationID"
                                + " = '" + billingLocationID.replace("'", "''") + "')";
                    }
                }

                mInvServiceAgreementSql = mInvServiceAgreementSql + ")";
            }
        }

        Cursor mInvServiceAgreementCursor = Utls.getDbObject(mContext).rawQuery(mInvServiceAgreementSql, null);
        if (mInvServiceAgreementCursor != null) {
            if (mInvServiceAgreementCursor.moveToFirst()) {

                do {

                    JSONObject mJSONObject = new JSONObject();
                    int iColumn;
                    for (iColumn = 0; iColumn < mInvServiceAgreementCursor
                            .getColumnCount(); iColumn++) {
                        String temp_val = mInvServiceAgreementCursor.getString(iColumn);
                        if (temp_val == null)
                            temp_val = "";

                        try {

                            mJSONObject.put(mInvServiceAgreementCursor.getColumnName(iColumn), temp_val);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    mInvServiceAgreementJSONArray.put(mJSONObject);

                } while (mInvServiceAgreementCursor.moveToNext());
                mInvServiceAgreementCursor.close();

            }
        }

        return mInvServiceAgreementJSONArray;
    }

	/**
	 * Relation rows link diagnostics to invoices. Scope is one InvoiceID, or all invoices of the
	 * customer at the location. Arguments are bound; CustomerID is passed through String.valueOf,
	 * so null binds "null".
	 */
	public JSONArray getDiagnosticInvoiceRelation() {
		JSONArray DiagInvRelArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			// The location condition applies to the invoice master's ServiceLocationID inside the
			// sub-select, closed at the end of the branch.
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_diag_invoice_relation WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				DiagInvRelArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return DiagInvRelArray;
	}
	
	/**
	 * Force-sync variant: no sync-flag condition, so the extension itself starts with WHERE.
	 */
	public JSONArray getDiagnosticInvoiceRelationFS() {
		JSONArray DiagInvRelArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_diag_invoice_relation " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				DiagInvRelArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return DiagInvRelArray;
	}
	
	/**
	 * Payment rows for one invoice or the customer's invoices. Each row also queues its
	 * CreditCardSignature file from the invoice directory with Type payment.
	 */
	public JSONArray getInvoicePayment() {
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invPaymentArray = new JSONArray();

		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_payment WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					// Float columns are read through getFloat, so values keep only about seven
					// significant digits: a stored 1234567.89 is sent as "1234567.9". Other types
					// go through getString.
					int dataType = cursor.getType(i);
					switch (dataType) {
					case Cursor.FIELD_TYPE_FLOAT: {
						float val = cursor.getFloat(i);
						value = String.valueOf(val);
						break;
					}
					default: {
						value = cursor.getString(i);
						break;
					}
					}
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invPaymentArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("CreditCardSignature"));
				// One entry per payment row, even when the signature column is empty;
				// cleanUploadFilesList filters those later.
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "payment");
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invPaymentArray;
	}
	
	/**
	 * Force-sync variant: no sync-flag filter, and floats are read with getString, so they are not
	 * passed through float.
	 */
	public JSONArray getInvoicePaymentFS() {
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invPaymentArray = new JSONArray();

		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_payment " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invPaymentArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("CreditCardSignature"));
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "payment");
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invPaymentArray;
	}
	
	/**
	 * Bundle rows for one invoice or the customer's invoices at the location, with no file
	 * queueing.
	 */
	public JSONArray getInvoiceBundle() {
		JSONArray invBundleArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_bundle WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invBundleArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invBundleArray;
	}
	
	/**
	 * Force-sync variant of the bundle query, without the sync-flag condition.
	 */
	public JSONArray getInvoiceBundleFS() {
		JSONArray invBundleArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_bundle " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invBundleArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invBundleArray;
	}
	
	/**
	 * Repair tasks are reached through hvac_repair_task_part_invoice_relation: either the relation
	 * rows of invoice ReportId, or those of all the customer's invoices. Example with LocationID
	 * "L1" and no billing ID: args [C1, L1] and "... InvoiceUUID IN (SELECT InvoiceID ... WHERE
	 * CustomerID = ? AND ServiceLocationID = ?))".
	 */
	private JSONArray getRepairTask() {
		JSONArray repairTaskArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND RepairTaskUUID IN "
					+ " (SELECT RepairTaskUUID from hvac_repair_task_part_invoice_relation where InvoiceUUID=?)";
			args.add(ReportId);
		} else {
			extensionQuery = " AND RepairTaskUUID IN "
					+ "(SELECT RepairTaskUUID from hvac_repair_task_part_invoice_relation where InvoiceUUID IN "
					+ "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					// This ")" closes the inner invoice sub-select together with the location
					// condition; the outer one is closed just below in both cases.
					extensionQuery += " AND ServiceLocationID = ?)";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?))";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			else
				extensionQuery += ")";
			// closes the outer sub-select
			extensionQuery += ")";
		}
		
		// This table uses SyncStatus as its sync flag column.
		query = "SELECT * FROM repair_task WHERE SyncStatus" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				repairTaskArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return repairTaskArray;
	}

	/**
	 * Parts are found through the same relation table as tasks, with the same parenthesis pattern.
	 */
	private JSONArray getRepairPart() {
		JSONArray repairPartArray = new JSONArray();

		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND RepairPartUUID  IN " + "(SELECT RepairPartUUID from hvac_repair_task_part_invoice_relation where InvoiceUUID=?)";
			args.add(ReportId);
		} else {
			extensionQuery = " AND RepairPartUUID IN (SELECT RepairPartUUID from hvac_repair_task_part_invoice_relation" 
					+ " where InvoiceUUID IN "+ "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?)";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?))";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			else
				extensionQuery += ")";
			// closes the outer sub-select
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM repair_part WHERE SyncStatus" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
				try {
					// Each part row is enriched with the task and cart UUIDs that InvoiceUtls
					// returns for it, at positions 0 and 1 of the list. These overwrite any
					// same-named columns from the row.
					String repairPartUUID = recordObj.getString("RepairPartUUID");
					ArrayList ids = InvoiceUtls
							.getRepairTaskUUID_CartUUID(mContext, repairPartUUID);
					recordObj.put("RepairTaskUUID", ids.get(0));
					recordObj.put("CartUUID", ids.get(1));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			

				repairPartArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return repairPartArray;
	}

	/**
	 * Cart rows for one invoice or the customer's invoices. Float columns go through getFloat, and
	 * each row queues its DeclinedText value as a file name with Type cart.
	 */
	public JSONArray getInvoiceCart() {
		
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invCartArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_invoice_cart WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					int datatype = cursor.getType(i);
					switch (datatype) {
					case Cursor.FIELD_TYPE_FLOAT: {
						float val = cursor.getFloat(i);
						value = String.valueOf(val);
						break;
					}
					default: {
						value = cursor.getString(i);
						break;
					}
					}
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invCartArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("DeclinedText"));
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "cart");
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invCartArray;
	}
	
	/**
	 * Force-sync variant. extensionQuery starts with a space, so appending it directly to the
	 * table name still yields valid SQL.
	 */
	public JSONArray getInvoiceCartFS() {
		
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invCartArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_invoice_cart" + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invCartArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("DeclinedText"));
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "cart");
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invCartArray;
	}

	/**
	 * Always limited to CustomerID. ReportId narrows to one InvoiceID; only without it is the
	 * location filter applied.
	 */
	public JSONArray getInvoiceMaster() {
		
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invMasterArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		// The base query ends in "= 0 ", which supplies the space this fragment lacks.
		extensionQuery = "AND CustomerID = ?";
		args.add(String.valueOf(CustomerID));
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery += " AND InvoiceID = ?";
			args.add(ReportId);
		} else if (LocationID != null && !LocationID.isEmpty()) {
			if (billingLocationID == null) {
				extensionQuery += " AND ServiceLocationID = ?";
				args.add(LocationID);
			} else {
				extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
				args.add(LocationID);
				args.add(billingLocationID);
			}
		}
		
		query = "SELECT * FROM hvac_inv_invoice_master WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					int datatype = cursor.getType(i);
					switch (datatype) {
					case Cursor.FIELD_TYPE_FLOAT: {
						float val = cursor.getFloat(i);
						value = String.valueOf(val);
						break;
					}
					default: {
						value = cursor.getString(i);
						break;
					}
					}
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invMasterArray.put(recordObj);

				// Add new Uploading File
				String fileName1 = cursor.getString(cursor
						.getColumnIndex("AuthenticationSignature"));
				String fileName2 = cursor.getString(cursor
						.getColumnIndex("SatisfactorySignature"));
				String fileName3 = cursor.getString(cursor
						.getColumnIndex("Initials"));
				String fileName4 = cursor.getString(cursor
						.getColumnIndex("ServiceAgreementSignature"));
				// Four file entries are queued per invoice row, all with Type invoice. Two
				// invoices therefore add eight entries, including any with null names, before
				// cleanUploadFilesList prunes them.
				Bundle bundle1 = new Bundle();
				bundle1.putString("FileName", fileName1);
				bundle1.putString("FileDirectory", fileDirectory);
				bundle1.putString("Type", "invoice");
				mUploadFiles.add(bundle1);
				Bundle bundle2 = new Bundle();
				bundle2.putString("FileName", fileName2);
				bundle2.putString("FileDirectory", fileDirectory);
				bundle2.putString("Type", "invoice");
				mUploadFiles.add(bundle2);
				Bundle bundle3 = new Bundle();
				bundle3.putString("FileName", fileName3);
				bundle3.putString("FileDirectory", fileDirectory);
				bundle3.putString("Type", "invoice");
				mUploadFiles.add(bundle3);
				Bundle bundle4 = new Bundle();
				bundle4.putString("FileName", fileName4);
				bundle4.putString("FileDirectory", fileDirectory);
				bundle4.putString("Type", "invoice");
				mUploadFiles.add(bundle4);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invMasterArray;
	}

    /**
     * Force-sync invoice master: no sync-flag condition, otherwise the same scoping and the same
     * four queued signature or initials files per row.
     */
    public JSONArray getInvoiceMasterFS() {
        String mFilePath = InvoiceUtls.getInvoiceFilePath(mContext);
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_inv_invoice_master WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND InvoiceID = ?";
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.isEmpty()) {
                if(billingLocationID ==null){
                    query = query + " AND ServiceLocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    final int cursor_field_type = cursor.getType(index);
                    String columnVal = cursor.getString(index);
                    // getString is read first and replaced only for float columns, so non-float
                    // values are taken as text.
                    if (cursor_field_type == Cursor.FIELD_TYPE_FLOAT) {
                        columnVal = String.valueOf(cursor.getFloat(index));
                    }

                    if (columnVal == null) {
                        columnVal = "";
                    }

                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);

                String autSign = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
                String satiSign = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
                String initials = cursor.getString(cursor.getColumnIndex("Initials"));
                String servAgreeSign = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", autSign);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "invoice");
                mUploadFiles.add(bundle);

                Bundle bundleSati = new Bundle();
                bundleSati.putString("FileName", satiSign);
                bundleSati.putString("FileDirectory", mFilePath);
                bundleSati.putString("Type", "invoice");
                mUploadFiles.add(bundleSati);

                Bundle bundleInit = new Bundle();
                bundleInit.putString("FileName", initials);
                bundleInit.putString("FileDirectory", mFilePath);
                bundleInit.putString("Type", "invoice");
                mUploadFiles.add(bundleInit);

                Bundle bundleServAgr = new Bundle();
                bundleServAgr.putString("FileName", servAgreeSign);
                bundleServAgr.putString("FileDirectory", mFilePath);
                bundleServAgr.putString("Type", "invoice");
                mUploadFiles.add(bundleServAgr);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Starts from the customer's score card reports. With ReportId set, the query is replaced by a
     * direct ReportID match, and args is cleared so that the customer value is not bound to the
     * new query's single placeholder.
     */
    public JSONArray getScoreCardQanda() {
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String scoreReportQandaSQL = "SELECT * FROM hvac_rvsr_scorecard_report_qanda WHERE WebSynchFlag = 0 AND ReportID IN (SELECT ReportID FROM hvac_rvsr_scorecard_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            scoreReportQandaSQL = "SELECT * FROM hvac_rvsr_scorecard_report_qanda WHERE WebSynchFlag = 0 AND ReportID = ?";
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    scoreReportQandaSQL = scoreReportQandaSQL + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    scoreReportQandaSQL = scoreReportQandaSQL + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            // Closes the report sub-select after the optional location condition.
            scoreReportQandaSQL = scoreReportQandaSQL + ")";
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(scoreReportQandaSQL, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Filters stack: CustomerID always, then ReportId, then location, all ANDed.
     */
    public JSONArray getScoreCardReport() {
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String scoreReportSQL = "SELECT * FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            scoreReportSQL = scoreReportSQL + " AND ReportId = ?";
            args.add(ReportId);
        }

        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID ==null){
                scoreReportSQL = scoreReportSQL + " AND LocationID = ?";
                args.add(LocationID);
            }else{
                scoreReportSQL = scoreReportSQL + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }

        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(scoreReportSQL, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Same stacked filters as the score card report, applied to CBA report rows.
     */
    public JSONArray getCBAReport(){
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String cbaReportSQL = "SELECT * FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            cbaReportSQL = cbaReportSQL + " AND ReportId = ?";
            args.add(ReportId);
        }

        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID ==null){
                cbaReportSQL = cbaReportSQL + " AND LocationID = ?";
                args.add(LocationID);
            }else{
                cbaReportSQL = cbaReportSQL + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }

        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(cbaReportSQL, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Image rows of one diagnostic report, or of the customer's reports at the location. Each row
     * queues its ImageName from the diagnostic directory with Type diag_image.
     */
    public JSONArray getDiagnosticImages() {
        String mFilePath = Utls.getDiagFilePath(mContext);
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_image WHERE WebSynchFlag = 0 AND ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));


        if (ReportId != null && !ReportId.isEmpty()) {
            query = "SELECT * FROM hvac_diag_image WHERE WebSynchFlag = 0 AND ReportID = ?";
            // The replacement query has one placeholder, so the customer argument added above is
            // dropped.
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    query = query + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            query = query + ")";
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);

                String diagImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", diagImageName);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diag_image");
                mUploadFiles.add(bundle);

            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Invoice-linked variant. ReportId is an InvoiceID here. It is not limited by location, and
     * without ReportId it falls back to every report of the customer.
     */
    public JSONArray getDiagnosticImagesForInvoiceSync() {
        String mFilePath = Utls.getDiagFilePath(mContext);
        JSONArray mJSONArray = new JSONArray();

        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_image WHERE WebSynchFlag = 0 ";
        if (ReportId != null && !ReportId.isEmpty()) {
            // Joins relation rows to reports, so only reports linked to this invoice that are
            // still unsynced contribute images.
            query = query + " AND ReportID IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        } else {
            query = query + " AND ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)";
            args.add(String.valueOf(CustomerID));
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);

                String diagImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", diagImageName);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diag_image");
                mUploadFiles.add(bundle);

            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Image notes use the WebSyncFlag column and link to reports through DiagRepUUID. The scoping
     * is otherwise the same as getDiagnosticImages, and no files are queued.
     */
    public JSONArray getDiagnosticImageNotes() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_image_notes WHERE WebSyncFlag = 0 AND DiagRepUUID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));

        if (ReportId != null && !ReportId.isEmpty()) {
            query = "SELECT * FROM hvac_diag_image_notes WHERE WebSyncFlag = 0 AND DiagRepUUID = ?";
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    query = query + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            query = query + ")";
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {

                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Invoice-linked variant of the image notes, using the same relation join as the images.
     */
    public JSONArray getDiagnosticImageNotesForInvoiceSync() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_image_notes WHERE WebSyncFlag = 0 ";

        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND DiagRepUUID IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        } else {
            query = query + " AND DiagRepUUID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)";
            args.add(String.valueOf(CustomerID));
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {

                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }


    /**
     * Equipment rows of one diagnostic report, or of the customer's reports at the location.
     */
    public JSONArray getDiagnosticReportEquipment() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report_equipment WHERE WebSynchFlag = 0 AND ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (ReportId != null && !ReportId.isEmpty()) {
            query = "SELECT * FROM hvac_diag_report_equipment WHERE WebSynchFlag = 0 AND ReportID = ?";
            args.clear();
            args.add(ReportId);
        } else {
            if (LocationID != null && !LocationID.equals("")) {
                if(billingLocationID ==null){
                    query = query + " AND LocationID = ?";
                    args.add(LocationID);
                }else{
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }
            query = query + ")";
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }


    /**
     * Always limited by the CustomerID column on the equipment rows; ReportId, read as an
     * InvoiceID, adds the link through hvac_diag_invoice_relation.
     */
    public JSONArray getDiagnosticReportEquipmentForInvoiceSync() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report_equipment WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND ReportID IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Report rows of the customer, optionally at the location. Each row queues its SignaturImgName
     * file from the signature directory with Type diagnostic.
     */
    public JSONArray getDiagnosticReport() {
        String mFilePath = Utls.getDiagSignaturePath(mContext);
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !LocationID.equals("")) {
            if(billingLocationID ==null){
                query = query + " AND LocationID = ?";
                args.add(LocationID);
            }else{
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }
            // This ReportId filter sits inside the location block, so without LocationID every
            // unsynced report of the customer is returned.
            if (ReportId != null && !ReportId.isEmpty()) {
                query = query + " AND ReportId = ?";
                args.add(ReportId);
            }
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Nulls were already turned into "", so only a stored literal text "null" is
                    // replaced by "Not Checked". A row without a StatusHead0 column throws here;
                    // the exception is printed and the row is still added.
                    String StatusHead0 = jsonObj.get("StatusHead0").toString();
                    if (StatusHead0.equals("null")) {
                        jsonObj.put("StatusHead0", "Not Checked");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mJSONArray.put(jsonObj);

                String signImg = cursor.getString(cursor.getColumnIndex("SignaturImgName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", signImg);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diagnostic");
                mUploadFiles.add(bundle);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }


    /**
     * Invoice-linked variant: reports of the customer that are linked to invoice ReportId. It does
     * not filter by location, and it queues signature files the same way.
     */
    public JSONArray getDiagnosticReportForInvoiceSync() {
        String mFilePath = Utls.getDiagSignaturePath(mContext);
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (ReportId != null && !ReportId.isEmpty()) {
            query = query + " AND ReportId IN ( SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0 )";
            args.add(ReportId);
        }
        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();

                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    String StatusHead0 = jsonObj.get("StatusHead0").toString();
                    if (StatusHead0.equals("null")) {
                        jsonObj.put("StatusHead0", "Not Checked");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mJSONArray.put(jsonObj);

                String signImg = cursor.getString(cursor.getColumnIndex("SignaturImgName"));

                Bundle bundle = new Bundle();
                bundle.putString("FileName", signImg);
                bundle.putString("FileDirectory", mFilePath);
                bundle.putString("Type", "diagnostic");
                mUploadFiles.add(bundle);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }

    /**
     * Filter size rows of the customer, optionally at LocationID only (no billing location). In a
     * row sync they are narrowed to one CusFSID.
     */
    public JSONArray getFilterSize() {
        JSONArray mJSONArray = new JSONArray();
        ArrayList<String> args = new ArrayList<String>();
        String query = "SELECT * FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if(isRowSync){
            // CustomerFilterSizeId wins over ReportId. Without either, String.valueOf binds the
            // text "null", which matches no CusFSID.
            if (CustomerFilterSizeId != null && !CustomerFilterSizeId.isEmpty()) {
                Log.v("GETMODEL","CustomerFilterSizeId="+CustomerFilterSizeId);
                query = query + " AND CusFSID = ?";
                args.add(CustomerFilterSizeId);
            }else{
                query = query + " AND CusFSID = ?";
                args.add(String.valueOf(ReportId));
            }
        }

        if (LocationID != null && !LocationID.equals("")) {
            query = query + " AND LocationID = ?";
            args.add(LocationID);

            Log.v("MODELCLASS","SQL="+query);
        }

        Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        Log.v("GETMODEL","CustomerFilter="+cursor.getColumnCount());
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final JSONObject jsonObj = new JSONObject();
                int totalColumn = cursor.getColumnCount();
                for (int index = 0; index < totalColumn; index++) {
                    String columnVal = cursor.getString(index);
                    if (columnVal == null) {
                        columnVal = "";
                    }
                    try {
                        jsonObj.put(cursor.getColumnName(index), columnVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mJSONArray.put(jsonObj);
                Log.v("GETMODEL","JSONARRAY="+mJSONArray.toString());
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mJSONArray;
    }


    /**
     * Sends every unsynced filter size master row, regardless of scope. A row with no StatusHead0
     * column fails the check and is still added.
     */
    public JSONArray getFilterSizeMaster() {
        String query = "SELECT * FROM hvac_filter_size_master WHERE WebSynchFlag = 0 ";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        JSONArray jsonArray = new JSONArray();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (jsonObject.get("StatusHead0").equals("null")) {
                        jsonObject.put("StatusHead0", "Not Checked");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                Log.v("GETMODEL", "JSONARRAY=" + jsonArray.toString());
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Same as the size master, for filter types.
     */
    public JSONArray getFilterTypeMaster() {
        String query = "SELECT * FROM hvac_filter_type_master WHERE WebSynchFlag = 0 ";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        JSONArray jsonArray = new JSONArray();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (jsonObject.get("StatusHead0").equals("null")) {
                        jsonObject.put("StatusHead0", "Not Checked");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                Log.v("GETMODEL", "JSONARRAY=" + jsonArray.toString());
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Equipment image rows, reached through equipment and then through systems. Each queues its
     * ImageName from the equipment image directory with Type equipment_image.
     */
    public JSONArray getEquipmentImage() {
        String query = "";
        String EqpmntImgFilePath = Utls.getEqpmntImgFilePath(mContext);
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            // The location is always applied here. A null LocationID is bound as "null" through
            // String.valueOf.
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            // Closes both sub-selects (systems, then equipment) in the row-sync branch.
            query += "))";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                // Closes the system sub-select; the shared ")" after this if-else then closes the
                // equipment sub-select in both cases.
                query += ")";
            }
            query += ")";
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);

                String imageName = mCursor.getString(mCursor.getColumnIndex("ImageName"));
                Bundle mFileBundle = new Bundle();
                mFileBundle.putString("FileName", imageName);
                mFileBundle.putString("FileDirectory", EqpmntImgFilePath);
                mFileBundle.putString("Type", "equipment_image");
                mUploadFiles.add(mFileBundle);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Force-sync variant without the WebSynchFlag condition, with the same nesting, scoping and
     * file queueing.
     */
    public JSONArray getEquipmentImageFS() {
        String query = "";
        String EqpmntImgFilePath = Utls.getEqpmntImgFilePath(mContext);

        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += "))";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
            query += ")";
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);

                String imageName = mCursor.getString(mCursor.getColumnIndex("ImageName"));
                Bundle mFileBundle = new Bundle();
                mFileBundle.putString("FileName", imageName);
                mFileBundle.putString("FileDirectory", EqpmntImgFilePath);
                mFileBundle.putString("Type", "equipment_image");
                mUploadFiles.add(mFileBundle);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Filter rows by SystemID: the customer's systems at the location (row sync, or no ReportId),
     * or SystemID = ReportId.
     */
    public JSONArray getEquipmentFilters() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_filter WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE WebSynchFlag = 0 AND SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Force-sync variant of the equipment filter query, without the sync-flag condition.
     */
    public JSONArray getEquipmentFiltersFS() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment_filter WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment_filter WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Equipment rows, scoped exactly like getEquipmentFilters: by the customer's systems at the
     * location, or by SystemID = ReportId.
     */
    public JSONArray getEquipment() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }

        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Force-sync variant of getEquipment, without the sync-flag condition.
     */
    public JSONArray getEquipmentFS() {
        String query = "";
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        if (isRowSync) {
            query = "SELECT * FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
            args.add(String.valueOf(CustomerID));
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(String.valueOf(LocationID));
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(String.valueOf(LocationID));
                args.add(billingLocationID);
            }
            query += ")";
        } else {
            if (ReportId != null && !ReportId.isEmpty()) {
                query = "SELECT * FROM hvac_diag_equipment WHERE SystemID = ?";
                args.add(ReportId);
            } else {
                query = "SELECT * FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE CustomerID = ?";
                args.add(String.valueOf(CustomerID));
                if (billingLocationID == null) {
                    query = query + " AND LocationID = ?";
                    args.add(String.valueOf(LocationID));
                } else {
                    query = query + " AND (LocationID = ? OR LocationID = ?)";
                    args.add(String.valueOf(LocationID));
                    args.add(billingLocationID);
                }
                query += ")";
            }
        }

        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * System rows of the customer. The location is always ANDed, and ReportId narrows to one
     * SystemID except in a row sync.
     */
    public JSONArray getSystem() {
        JSONArray jsonArray = new JSONArray();
        String query;
        ArrayList<String> args = new ArrayList<>();
        query = "SELECT * FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (!isRowSync) {
            if (ReportId != null && !ReportId.isEmpty()) {
                try {
                    // ReportId may hold JSON array text. Its first element replaces the field, so
                    // ["S1","S2"] becomes "S1" here and in every later getter. A plain value fails
                    // to parse, the exception is printed, and ReportId stays as it was.
                    ReportId = new JSONArray(ReportId).getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                query = query + " AND SystemID = ?";
                args.add(String.valueOf(ReportId));
            }
        }
        // Not guarded by a null or empty check, so a null LocationID binds "null" and the result
        // is empty.
        if (billingLocationID == null) {
            query = query + " AND LocationID = ?";
            args.add(String.valueOf(LocationID));
        } else {
            query = query + " AND (LocationID = ? OR LocationID = ?)";
            args.add(String.valueOf(LocationID));
            args.add(billingLocationID);
        }

        Log.d("Query", query);
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Force-sync variant, with the same ReportId parse and rewrite but no sync-flag condition.
     */
    public JSONArray getSystemFS() {
        JSONArray jsonArray = new JSONArray();
        String query;
        ArrayList<String> args = new ArrayList<>();
        query = "SELECT * FROM hvac_diag_system WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (!isRowSync) {
            if (ReportId != null && !ReportId.isEmpty()) {
                try {
                    ReportId = new JSONArray(ReportId).getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                query = query + " AND SystemID = ?";
                args.add(String.valueOf(ReportId));
            }
        }
        if (billingLocationID == null) {
            query = query + " AND LocationID = ?";
            args.add(String.valueOf(LocationID));
        } else {
            query = query + " AND (LocationID = ? OR LocationID = ?)";
            args.add(String.valueOf(LocationID));
            args.add(billingLocationID);
        }


        Log.d("Query", query);
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Contact rows of the customer; the location filter is added only when LocationID is
     * non-empty.
     */
    public JSONArray getContactInfo() {
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> args = new ArrayList<>();
        String query = "SELECT * FROM hvac_location_contactinfo WHERE WebSynchFlag = 0 AND CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        if (LocationID != null && !(LocationID.equals(""))) {
            if (billingLocationID == null) {
                query = query + " AND LocationID = ?";
                args.add(LocationID);
            } else {
                query = query + " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }
        }

        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                int totalColumn = mCursor.getColumnCount();
                String value;
                for (int i = 0; i < totalColumn; i++) {
                    if (mCursor.getString(i) != null) {
                        value = mCursor.getString(i);
                    } else {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return jsonArray;
    }

    /**
     * Returns the listed location columns for the customer. With CustomerID null, it returns
     * locations of every customer whose CustomerID is not '0'.
     */
    public JSONArray getLocation() {
        JSONArray jsonArray = new JSONArray();
        Cursor mCursor;
        if (CustomerID == null) {
            String query = "SELECT ID,LocationID,LocationName,CustomerID,Street1,Street2,City,State,Zip,CreatedDate,EditedDate,IsPrimary,isDelete,IsBilling,SalesTaxCode,AddByID,AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE CustomerID ".concat("!= ? AND WebSynchFlag = 0");
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            String query = "SELECT ID,LocationID,LocationName,CustomerID,Street1,Street2,City,State,Zip,CreatedDate,EditedDate,IsPrimary,isDelete,IsBilling,SalesTaxCode,AddByID,AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE CustomerID ".concat("= ? AND WebSynchFlag = 0");
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        // getCount is checked before moveToFirst; the cursor is closed after the branch whether or
        // not it had rows.
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String value = mCursor.getString(i);
                    if (value == null) {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return jsonArray;
    }

    /**
     * Unsynced location rows whose ID column is 0, for every customer.
     */
    public JSONArray getESMSyncAllLocation() {

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT ID,LocationID,LocationName,CustomerID,Street1,Street2,City,State,Zip,CreatedDate,EditedDate,IsPrimary,isDelete,IsBilling,SalesTaxCode,AddByID,AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE WebSynchFlag = 0 AND ID =0";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query, null);

        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String value = mCursor.getString(i);
                    if (value == null) {
                        value = "";
                    }
                    try {
                        jsonObject.put(mCursor.getColumnName(i), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return jsonArray;
    }

    /**
     * With CustomerID null, every unsynced customer row except CustomerID '0' is returned. The
     * loop uses moveToNext from the cursor's start position, so no moveToFirst is needed, and an
     * empty result yields an empty array.
     */
    public JSONArray getCustomer() {
        Cursor mCursor;
        String query = "SELECT * FROM Hvac_customer WHERE CustomerID ";
        if (CustomerID == null) {
            query += "!= ? AND WebSynchFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            query += "= ? AND WebSynchFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }
        Log.d("jsonResponse", mResultSet.toString());
        mCursor.close();
        return mResultSet;
    }

    /**
     * Unsynced customer rows with ID 0 that are referenced by at least one unsynced proposal. It
     * is not limited by the scope fields.
     */
    public JSONArray getESMSyncAllCustomer() {
        Cursor mCursor;
        String query = "SELECT * FROM Hvac_customer WHERE CustomerID AND WebSynchFlag = 0 AND ID = 0 AND CustomerID IN (SELECT CustomerID FROM esm_proposal_master WHERE SynchStatus = 0 )";
        mCursor = Utls.getDbObject(mContext).rawQuery(query, null);

        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }

        mCursor.close();
        Log.d("jsonResponse", mResultSet.toString());

        return mResultSet;
    }


    /**
     * Unsynced template master rows: all of them, or the one whose TemplateID equals ReportId. A
     * null args array matches the placeholder-free query.
     */
    public JSONArray getTemplateMaster() {
        Cursor mCursor;
        String query;
        String[] args = null;
        if (ReportId == null || ReportId.isEmpty()) {
            query = "SELECT * FROM esm_template_master where SynchStatus=0";
        } else {
            query = "SELECT * FROM esm_template_master where SynchStatus=0" + " AND TemplateID = ?";
            args = new String[]{ReportId};
        }
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        JSONArray mResultSet = new JSONArray();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mResultSet.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return mResultSet;
    }

    /**
     * Same scoping for template options.
     */
    public JSONArray getTemplateOptions() {
        Cursor mCursor;
        String query;
        String[] args = null;
        if (ReportId == null || ReportId.isEmpty()) {
            query = "SELECT * FROM esm_template_options WHERE SynchStatus=0";
        } else {
            query = "SELECT * FROM esm_template_options WHERE SynchStatus=0" + " AND TemplateID = ?";
            args = new String[]{ReportId};
        }
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        JSONArray mResultSet = new JSONArray();
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mResultSet.put(rowObject);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return mResultSet;
    }

    /**
     * Same scoping for template materials.
     */
    public JSONArray getTemplateMaterials() {
        Cursor mCursor;
        String query;
        String[] args = null;
        if (ReportId == null || ReportId.isEmpty()) {
            query = "SELECT * FROM esm_template_materials  WHERE SynchStatus=0";
        } else {
            query = "SELECT * FROM esm_template_materials  WHERE SynchStatus=0" + " AND TemplateID = ?";
            args = new String[]{ReportId};
        }

        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        JSONArray mResultSet = new JSONArray();
        if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mResultSet.put(rowObject);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return mResultSet;
    }

    /**
     * Without LocationID, returns an empty array and runs no query.
     */
    public JSONArray getSpecificLocation() {
        Cursor mCursor;
        String query;

        JSONArray mResultSet = new JSONArray();
        if (LocationID != null) {
            query = "SELECT ID,LocationID,LocationName," +
                    "CustomerID,Street1,Street2,City,State,Zip," +
                    "CreatedDate,EditedDate,IsPrimary,isDelete," +
                    "IsBilling,SalesTaxCode,AddByID," +
                    "AddByUName,EditByID,EditByUName FROM hvac_customer_location WHERE CustomerID ";
            if (CustomerID == null) {
                // Returns the chosen location plus the customer's primary and billing locations,
                // so the server receives the related addresses together with the service location.
                query += "!= ? AND WebSynchFlag = 0 AND (LocationID = ? OR IsPrimary = 1 OR IsBilling = 1)";
                mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0", LocationID});
            } else {
                query += "= ? AND WebSynchFlag = 0 AND (LocationID = ? OR IsPrimary = 1 OR IsBilling = 1)";
                mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID, LocationID});
            }
            if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
                do {
                    JSONObject rowObject = new JSONObject();
                    for (int i = 0; i < mCursor.getColumnCount(); i++) {
                        String stringValue = mCursor.getString(i);
                        if (stringValue == null) {
                            stringValue = "";
                        }
                        try {
                            rowObject.put(mCursor.getColumnName(i), stringValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mResultSet.put(rowObject);
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        }

        return mResultSet;
    }


    /**
     * Posts the current jsonObject as a JSON body through Retrofit with an OkHttp client. The
     * response is only logged, and failures are ignored.
     */
    public void createRetrofitMarketingFilesPPPUpload() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC level logs only the request line and the response status, not the payloads.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        RetroAPIService myAPI = retrofit.create(RetroAPIService.class);
        // The body is a snapshot of jsonObject at this moment; puts made after this call are not
        // sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // enqueue runs the call on a background thread and returns at once, so the caller cannot
        // see the outcome.
        myAPI.uploadData(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("jsonResponse", response.toString());

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Prunes the queue, packs the remaining files into zippedFilesToUpload.zip at the external
     * storage root, and posts it as multipart with the dealer ID. On HTTP 200, the queue is
     * cleared. On any other status or an I/O error, the queue is kept, so a later call retries the
     * same files.
     */
    public void zipNUploadFiles() {
        try {
            String extDir = Environment.getExternalStorageDirectory() + "/";
            String outputFile = Environment.getExternalStorageDirectory() + "/";
            // Pruning first means zip sees only entries whose files exist, and an all-invalid
            // queue returns before any archive is written.
            cleanUploadFilesList();
            if (mUploadFiles.size() == 0) {
                return;
            }
            int result = zip();
            // zip returns 0 both when no file was added and when it failed. In either case the
            // archive is removed and nothing is posted.
            if (result == 0) {
                Log.d("zip_upload", "File Upload : O files ");
                File backupFile = new File(outputFile + "zippedFilesToUpload.zip");
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                return;
            }
            String pathSend = "";
            HttpPost Httppost = new HttpPost(pathSend);
            HttpParams myParams = new BasicHttpParams();
            myParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            HttpClient MyClient = new DefaultHttpClient(myParams);
            // Two parts are sent: "DealerID" as text and "file" holding the archive.
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("DealerID", new StringBody("" + Dealer.getInstance(mContext).getID()));
            File file = new File(outputFile + "zippedFilesToUpload.zip");
            FileBody bab = new FileBody(file);
            reqEntity.addPart("file", bab);
            Httppost.setEntity(reqEntity);

            HttpResponse response = MyClient.execute(Httppost);
            Log.d("zip_upload", "Status Code = " + response.getStatusLine().getStatusCode());
            // Only a 200 status clears the queue; the zip file itself is left in place.
            if (response.getStatusLine().getStatusCode() == 200) {
                Log.d("zip_upload", "file succesfully uploaded");
                mUploadFiles.clear();
            } else {
                Log.e("zip_upload", "file not uploaded");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("zip_upload", "file not uploaded");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("zip_upload", "file not uploaded");
        }
    }

    /**
     * Keeps only entries whose FileName is non-null, at least four characters long, not the
     * literal "null", and names an existing regular file under FileDirectory. Example: "a.png" is
     * kept if the file exists, while "" and "null" are dropped. The field is replaced with the
     * filtered list.
     */
    public void cleanUploadFilesList() {
        ArrayList<Bundle> filesForUploads = new ArrayList<Bundle>();
        Bundle mTempFileInfo;
        String uploadFileNane, uploadFileNaneDir;
        int count = mUploadFiles.size();
        Log.v("Compress", "File count : " + count);
        for (int i = 0; i < count; i++) {
            mTempFileInfo = mUploadFiles.get(i);
            uploadFileNane = mTempFileInfo.getString("FileName");
            uploadFileNaneDir = mTempFileInfo.getString("FileDirectory");
            Log.v("Compress", "File path : " + uploadFileNaneDir + uploadFileNane);
            // Directory and name are concatenated directly, so each FileDirectory value must end
            // with a separator.
            if (uploadFileNane != null && uploadFileNane.length() >= 4 && !uploadFileNane.equals("null")) {
                File f = new File(uploadFileNaneDir + uploadFileNane);
                if (f.exists()) {
                    if (f.isFile()) {
                        filesForUploads.add(mUploadFiles.get(i));
                    }
                }
            }
        }
        mUploadFiles = filesForUploads;
    }

    /**
     * Writes each queued file into the archive once, keyed by file name, and returns the number of
     * files added. Any exception makes it return 0, which zipNUploadFiles treats as "nothing to
     * upload".
     */
    public int zip() {
        int addedFilesCount = 0;
        BufferedInputStream origin = null;
        try {
            String filesdir = mContext.getFilesDir() + "/";
            String outputFile = Environment.getExternalStorageDirectory() + "/";
            // The output path is fixed, so each call overwrites the previous archive.
            FileOutputStream dest = new FileOutputStream(outputFile + "zippedFilesToUpload.zip");
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[1024];
            Bundle mTempFileInfo;
            String uploadFileNane, type, uploadFileNaneDir;
            ArrayList<String> addedFiles = new ArrayList<String>();
            int count = mUploadFiles.size();

            for (int i = 0; i < count; i++) {
                int byteCount = 0;
                mTempFileInfo = mUploadFiles.get(i);
                uploadFileNane = mTempFileInfo.getString("FileName");
                uploadFileNaneDir = mTempFileInfo.getString("FileDirectory");
                type = mTempFileInfo.getString("Type");
                Log.v("Compress", "File path : " + uploadFileNaneDir + uploadFileNane);
                if (uploadFileNane != null && uploadFileNane.length() >= 4) {
                    if (new File(uploadFileNaneDir + uploadFileNane).isFile()) {
                        // Duplicates are detected by file name alone, so two entries with the same
                        // name in different directories add only the first file.
                        if (!addedFiles.contains(uploadFileNane)) {
                            addedFilesCount++;
                            Log.v("Compress", "Adding: " + type + "|" + uploadFileNane);
                            FileInputStream fi = new FileInputStream(uploadFileNaneDir + uploadFileNane);
                            origin = new BufferedInputStream(fi, 1024);
                            // Entry name carries the file type in front of the file name
                            ZipEntry entry = new ZipEntry(type + "|" + uploadFileNane);
                            out.putNextEntry(entry);
                            addedFiles.add(uploadFileNane);
                            // Copies in 1024-byte chunks until read returns -1.
                            while ((byteCount = origin.read(data, 0, 1024)) != -1) {
                                out.write(data, 0, byteCount);
                            }
                            origin.close();
                            fi.close();
                        } else {
                            Log.d("Compress", "Already added : this " + uploadFileNane + " file already addes in zip archieve");
                        }
                    }
                }

            }
            Log.v("Compress", "All files added");
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return addedFilesCount;
    }

    /**
     * Finds the first unsynced invoice of this customer whose ESMProposalID equals ReportId, and
     * returns its InvoiceID, or "" when there is none. ReportId must still hold the proposal ID
     * when this is called.
     */
    public String getInvoiceIdUsingProposalID() {
        String InvoiceID = "";
        String query = "SELECT * FROM hvac_inv_invoice_master WHERE WebSynchFlag = 0 AND CustomerID = ? AND ESMProposalID = ?";
        Cursor mCursor = Utls.getDbObject(mContext).rawQuery(query,
                new String[]{String.valueOf(CustomerID), String.valueOf(ReportId)});
        if ((mCursor != null) && mCursor.moveToFirst()) {
            InvoiceID = mCursor.getString(mCursor.getColumnIndex("InvoiceID"));
            mCursor.close();
        }

        return InvoiceID;
    }

    /**
     * Returns the SystemID of the first cart row of invoice ReportId, or "" when the cart is
     * empty. ReportId must already hold the invoice ID.
     */
    public String getSystemIdInPropsoal() {
        String SystemID = "";
        String query = "SELECT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ?";
        Cursor SystemIDcursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{ReportId});
        if ((SystemIDcursor != null) && SystemIDcursor.moveToFirst()) {
            SystemID = SystemIDcursor.getString(SystemIDcursor.getColumnIndex("SystemID"));
            SystemIDcursor.close();
        }

        return SystemID;
    }

    /**
     * Card rows of the customer, using this table's WebSyncFlag column. With CustomerID null,
     * cards of every customer except '0' are returned. Only the row count is logged, not the card
     * data.
     */
    public JSONArray getCustomerCreditCardDetails() {
        Cursor mCursor;
        String query = "SELECT * FROM hvac_cayan_cust_card WHERE CustomerID ";
        if (CustomerID == null) {
            query += "!= ? AND WebSyncFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            query += "= ? AND WebSyncFlag = 0";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }
        mCursor.close();
        Log.d("jsonResponse", "Card rows : " + mResultSet.length());
        return mResultSet;
    }

    /**
     * Force-sync variant: the same customer selection without the sync-flag condition.
     */
    public JSONArray getCustomerCreditCardDetailsFS() {
        Cursor mCursor;
        String query = "SELECT * FROM hvac_cayan_cust_card WHERE CustomerID ";
        if (CustomerID == null) {
            query += "!= ?";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{"0"});
        } else {
            query += "= ?";
            mCursor = Utls.getDbObject(mContext).rawQuery(query, new String[]{CustomerID});
        }
        JSONArray mResultSet = new JSONArray();
        int total_cols = mCursor.getColumnCount();
        while (mCursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < total_cols; i++) {
                String stringValue = mCursor.getString(i);
                if (stringValue == null) {
                    stringValue = "";
                }
                try {
                    rowObject.put(mCursor.getColumnName(i), stringValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mResultSet.put(rowObject);
        }
        mCursor.close();
        Log.d("jsonResponse", "Card rows : " + mResultSet.length());
        return mResultSet;
    }

    /**
     * Every unsynced to-do row, with no customer or location scope.
     */
    public JSONArray getTodoMaster() {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        query = "SELECT * FROM hvac_todo_master WHERE WebSyncFlag = 0";
        mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }

    /**
     * Every unsynced to-do assignee row, likewise unscoped.
     */
    public JSONArray getTodoAssignee() {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        query = "SELECT * FROM hvac_todo_assignee WHERE WebSyncFlag = 0";
        mCursor = Utls.getDbObject(mContext).rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }

    /**
     * The module is matched case-insensitively: "invoice", "schedule", "equipment" and "customer"
     * add a module condition, while any other value adds none. Example: module "equipment" with
     * ReportId "S1" and CustomerID "C1" skips the ReportId branch and binds C1 three times.
     */
    public JSONArray getTagRelation(String module) {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        ArrayList<String> args = new ArrayList<String>();
        if (module.equalsIgnoreCase("invoice")) {
            query = "SELECT * FROM hvac_tag_relation WHERE WebSyncFlag = 0 ";
            query += " AND module = 'invoice'";
        } else {
            query = "SELECT * FROM hvac_tag_relation WHERE WebSyncFlag = 0 ";
        }

        if (module.equalsIgnoreCase("schedule")) {
            query += " AND module = 'schedule'";
        }

        if (module.equalsIgnoreCase("equipment")) {
            query += " AND module = 'equipment'";
        }

        if (module.equalsIgnoreCase("customer")) {
            query += " AND module = 'customer'";
        }

        // Equipment tags are never selected by ReportId; they fall to the customer branch, or stay
        // unfiltered when CustomerID is empty too.
        if (ReportId != null && !ReportId.isEmpty() && !module.equalsIgnoreCase("equipment")) {
            query += " AND ModulePrimaryUUID = ?";
            args.add(ReportId);
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            query += " AND ( ";
            // The customer branch matches tags on the customer's invoices, on the customer's
            // equipment, or on the customer record itself.
            query += " ModulePrimaryUUID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?) ";
            query += " OR ModulePrimaryUUID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE CustomerID = ?) ";
            query += " OR ModulePrimaryUUID = ?)";
            args.add(CustomerID);
            args.add(CustomerID);
            args.add(CustomerID);
        }
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }

    /**
     * Log rows use the Module column. They are narrowed to ModulePrimaryUUID = ReportId, else =
     * CustomerID, else left unfiltered. Unlike getTagRelation, equipment logs also follow
     * ReportId, and the customer branch does not reach invoices or equipment.
     */
    public JSONArray getTagRelationLog(String module) {
        JSONArray rows = new JSONArray();
        Cursor mCursor;
        String query;
        String[] args = null;

        if (module.equalsIgnoreCase("invoice")) {
            query = "SELECT * FROM hvac_tag_relation_log WHERE WebSyncFlag = 0 ";
            query += " AND Module = 'invoice'";
        } else {
            query = "SELECT * FROM hvac_tag_relation_log WHERE WebSyncFlag = 0 ";
        }

        if (module.equalsIgnoreCase("schedule")) {
            query += " AND Module = 'schedule'";
        }

        if (module.equalsIgnoreCase("equipment")) {
            query += " AND Module = 'equipment'";
        }

        if (module.equalsIgnoreCase("customer")) {
            query += " AND Module = 'customer'";
        }

        if (ReportId != null && !ReportId.isEmpty()) {
            query += " AND ModulePrimaryUUID = ?";
            args = new String[]{ReportId};
        } else if (CustomerID != null && !CustomerID.isEmpty()) {
            query += " AND ModulePrimaryUUID = ?";
            args = new String[]{CustomerID};
        }
        mCursor = Utls.getDbObject(mContext).rawQuery(query, args);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                int total_cols = mCursor.getColumnCount();
                for (int i = 0; i < total_cols; i++) {
                    String stringValue = mCursor.getString(i);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    try {
                        rowObject.put(mCursor.getColumnName(i), stringValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rows.put(rowObject);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        return rows;
    }

}
