/*
 * Gathers each table of a customer metadata sync reply into one object that Gson fills from JSON:
 * a files descriptor, a last-sync date string and one list per record kind, from customers,
 * locations, systems and equipment through agreements, contacts, notes, invoice and diagnostic
 * metadata, filter data, text logs and tags. No method here reads or relates one list to another;
 * each getter returns the stored reference and each setter replaces it. Most lists start empty, so
 * a missing key reads as an empty list, but the five invoice master, cart, bundle, payment and
 * diag-inv relation lists start null and stay null when their key is absent. For a reply holding
 * only "customer", getCustomer() gives the parsed list, getEquipment() an empty list and
 * getInvoiceMaster() null.
 */
package com.britevio.ppp.model.custimerList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.CustomerDetailsDownloadData.CustomerFilterSize;
import com.britevio.ppp.model.CustomerDetailsDownloadData.CustomerNote;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DiagInvRelation;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadFilesResponse;
import com.britevio.ppp.model.CustomerDetailsDownloadData.FilterSizeMaster;
import com.britevio.ppp.model.CustomerDetailsDownloadData.FilterTypeMaster;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoiceBundle;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoiceCart;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoiceMaster;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoicePayment;
import com.britevio.ppp.model.CustomerDetailsDownloadData.TagRelation;
import com.britevio.ppp.model.CustomerDetailsDownloadData.TextLogReport;
import com.britevio.ppp.model.common.ContactInfo;
import com.britevio.ppp.model.common.Customer;
import com.britevio.ppp.model.common.Equipment;
import com.britevio.ppp.model.common.EquipmentFilter;
import com.britevio.ppp.model.common.EquipmentImage;
import com.britevio.ppp.model.common.Location;
import com.britevio.ppp.model.common.ReportCount;
import com.britevio.ppp.model.common.ServiceAgreement;
import com.britevio.ppp.model.common.ServiceAgreementTuneup;
import com.britevio.ppp.model.common.metaData.Diagnostic;
import com.britevio.ppp.model.common.metaData.Invoice;

import java.util.ArrayList;
import java.util.List;

public class CustomerMetaDataSyncResponse {

    /**
     * A single object rather than a list, with no initializer, so getFiles() returns null when the
     * reply has no "files" key.
     */
    @SerializedName("files")
    @Expose
    private DownloadFilesResponse files;
    /**
     * The key starts with an uppercase letter unlike the snake_case keys around it; Gson matches
     * keys by exact spelling, so the annotation must keep this case.
     */
    @SerializedName("LastServerSyncDate")
    @Expose
    private String lastServerSyncDate;
    @SerializedName("customer")
    @Expose
    private List<Customer> customer = new ArrayList<>();
    @SerializedName("customer_location")
    @Expose
    private List<Location> customerLocation = new ArrayList<>();
    /**
     * Written fully qualified because the simple name System would resolve to java.lang.System,
     * which every Java file sees without an import.
     */
    @SerializedName("system")
    @Expose
    private List<com.britevio.ppp.model.common.System> system = new ArrayList<>();
    @SerializedName("equipment")
    @Expose
    private List<Equipment> equipment = new ArrayList<>();
    @SerializedName("equipment_filter")
    @Expose
    private List<EquipmentFilter> equipmentFilter = new ArrayList<>();
    @SerializedName("equipment_image")
    @Expose
    private List<EquipmentImage> equipmentImage = new ArrayList<>();
    @SerializedName("service_agreement")
    @Expose
    private List<ServiceAgreement> serviceAgreement = new ArrayList<>();
    @SerializedName("service_agreement_tuneup")
    @Expose
    private List<ServiceAgreementTuneup> serviceAgreementTuneup = new ArrayList<>();
    @SerializedName("contact_info")
    @Expose
    private List<ContactInfo> contactInfo = new ArrayList<>();
    @SerializedName("customer_notes")
    @Expose
    private List<CustomerNote> customerNotes = new ArrayList<>();
    /**
     * Field name invoice maps to "invoice_meta_data" and holds the metaData Invoice type, separate
     * from the InvoiceMaster rows below.
     */
    @SerializedName("invoice_meta_data")
    @Expose
    private List<Invoice> invoice = new ArrayList<>();
    /**
     * Field name diagnostic maps to "diagnostic_meta_data", again differing from the key, so only
     * the annotation controls what JSON is read.
     */
    @SerializedName("diagnostic_meta_data")
    @Expose
    private List<Diagnostic> diagnostic = new ArrayList<>();
    @SerializedName("report_count")
    @Expose
    private List<ReportCount> reportCount = new ArrayList<>();
    /**
     * Starts null instead of empty, so callers must check for null before iterating; the cart,
     * bundle, payment and diag-inv relation fields below follow the same rule.
     */
    @SerializedName("invoice_master")
    @Expose
    private List<InvoiceMaster> invoiceMaster = null;
    @SerializedName("invoice_cart")
    @Expose
    private List<InvoiceCart> invoiceCart = null;
    @SerializedName("invoice_bundle")
    @Expose
    private List<InvoiceBundle> invoiceBundle = null;
    @SerializedName("invoice_payment")
    @Expose
    private List<InvoicePayment> invoicePayment = null;
    @SerializedName("diag_inv_relation")
    @Expose
    private List<DiagInvRelation> diagInvRelation = null;
    /**
     * The field is customerFilterSizes while the key is "customer_filter_size_report"; the
     * accessors follow the field name.
     */
    @SerializedName("customer_filter_size_report")
    @Expose
    private List<CustomerFilterSize> customerFilterSizes = new ArrayList<>();
    /**
     * The field name is singular while its neighbour filterTypeMasters is plural, and the getter
     * and setter names follow each field as written.
     */
    @SerializedName("filter_size_master")
    @Expose
    private List<FilterSizeMaster> filterSizeMaster = new ArrayList<>();
    @SerializedName("filter_type_master")
    @Expose
    private List<FilterTypeMaster> filterTypeMasters = new ArrayList<>();
    @SerializedName("text_log_report")
    @Expose
    private List<TextLogReport> textLogReports = new ArrayList<>();
    /**
     * Stored under the short name tags although the JSON key is "tag_relation_data".
     */
    @SerializedName("tag_relation_data")
    @Expose
    private List<TagRelation> tags = new ArrayList<>();

    /**
     *
     * @return
     * The files
     */
    public DownloadFilesResponse getFiles() {
        // May return null, since files has no default value.
        return files;
    }

    /**
     *
     * @param files
     * The files
     */
    public void setFiles(DownloadFilesResponse files) {
        this.files = files;
    }

    /**
     *
     * @return
     * The lastServerSyncDate
     */
    public String getLastServerSyncDate() {
        return lastServerSyncDate;
    }

    /**
     *
     * @param lastServerSyncDate
     * The LastServerSyncDate
     */
    public void setLastServerSyncDate(String lastServerSyncDate) {
        this.lastServerSyncDate = lastServerSyncDate;
    }

    /**
     *
     * @return
     * The customer
     */
    public List<Customer> getCustomer() {
        // Returns the live list, so edits made through it change this response.
        return customer;
    }

    /**
     *
     * @param customer
     * The customer
     */
    public void setCustomer(List<Customer> customer) {
        // Stores the argument reference as is; passing null replaces the empty default, and
        // getCustomer() then returns null.
        this.customer = customer;
    }

    /**
     *
     * @return
     * The customerLocation
     */
    public List<Location> getCustomerLocation() {
        return customerLocation;
    }

    /**
     *
     * @param customerLocation
     * The customer_location
     */
    public void setCustomerLocation(List<Location> customerLocation) {
        this.customerLocation = customerLocation;
    }

    /**
     *
     * @return
     * The system
     */
    public List<com.britevio.ppp.model.common.System> getSystem() {
        // The return type is qualified for the same reason as the field, to avoid
        // java.lang.System.
        return system;
    }

    /**
     *
     * @param system
     * The system
     */
    public void setSystem(List<com.britevio.ppp.model.common.System> system) {
        this.system = system;
    }

    /**
     *
     * @return
     * The equipment
     */
    public List<Equipment> getEquipment() {
        return equipment;
    }

    /**
     *
     * @param equipment
     * The equipment
     */
    public void setEquipment(List<Equipment> equipment) {
        this.equipment = equipment;
    }

    /**
     *
     * @return
     * The equipmentFilter
     */
    public List<EquipmentFilter> getEquipmentFilter() {
        return equipmentFilter;
    }

    /**
     *
     * @param equipmentFilter
     * The equipment_filter
     */
    public void setEquipmentFilter(List<EquipmentFilter> equipmentFilter) {
        this.equipmentFilter = equipmentFilter;
    }

    /**
     *
     * @return
     * The equipmentImage
     */
    public List<EquipmentImage> getEquipmentImage() {
        return equipmentImage;
    }

    /**
     *
     * @param equipmentImage
     * The equipment_image
     */
    public void setEquipmentImage(List<EquipmentImage> equipmentImage) {
        this.equipmentImage = equipmentImage;
    }

    /**
     *
     * @return
     * The serviceAgreement
     */
    public List<ServiceAgreement> getServiceAgreement() {
        return serviceAgreement;
    }

    /**
     *
     * @param serviceAgreement
     * The service_agreement
     */
    public void setServiceAgreement(List<ServiceAgreement> serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    /**
     *
     * @return
     * The serviceAgreementTuneup
     */
    public List<ServiceAgreementTuneup> getServiceAgreementTuneup() {
        return serviceAgreementTuneup;
    }

    /**
     *
     * @param serviceAgreementTuneup
     * The service_agreement_tuneup
     */
    public void setServiceAgreementTuneup(List<ServiceAgreementTuneup> serviceAgreementTuneup) {
        this.serviceAgreementTuneup = serviceAgreementTuneup;
    }

    /**
     *
     * @return
     * The contactInfo
     */
    public List<ContactInfo> getContactInfo() {
        return contactInfo;
    }

    /**
     *
     * @param contactInfo
     * The contact_info
     */
    public void setContactInfo(List<ContactInfo> contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     *
     * @return
     * The customerNotes
     */
    public List<CustomerNote> getCustomerNotes() {
        return customerNotes;
    }

    /**
     *
     * @param customerNotes
     * The customer_notes
     */
    public void setCustomerNotes(List<CustomerNote> customerNotes) {
        this.customerNotes = customerNotes;
    }

    /**
     *
     * @return
     * The invoice
     */
    public List<Invoice> getInvoice() {
        return invoice;
    }

    /**
     *
     * @param invoice
     * The invoice_meta_data
     */
    public void setInvoice(List<Invoice> invoice) {
        // Replaces the list read from "invoice_meta_data"; a later Gson serialization would write
        // this list under that key.
        this.invoice = invoice;
    }

    /**
     *
     * @return
     * The diagnostic
     */
    public List<Diagnostic> getDiagnostic() {
        return diagnostic;
    }

    /**
     *
     * @param diagnostic
     * The diagnostic_meta_data
     */
    public void setDiagnostic(List<Diagnostic> diagnostic) {
        this.diagnostic = diagnostic;
    }

    /**
     *
     * @return
     * The reportCount
     */
    public List<ReportCount> getReportCount() {
        return reportCount;
    }

    /**
     *
     * @param reportCount
     * The report_count
     */
    public void setReportCount(List<ReportCount> reportCount) {
        this.reportCount = reportCount;
    }

    /**
     *
     * @return
     * The invoiceMaster
     */
    public List<InvoiceMaster> getInvoiceMaster() {
        // Unlike getCustomer(), this can return null when "invoice_master" was absent from the
        // reply.
        return invoiceMaster;
    }

    /**
     *
     * @param invoiceMaster
     * The invoice_master
     */
    public void setInvoiceMaster(List<InvoiceMaster> invoiceMaster) {
        this.invoiceMaster = invoiceMaster;
    }

    /**
     *
     * @return
     * The invoiceCart
     */
    public List<InvoiceCart> getInvoiceCart() {
        return invoiceCart;
    }

    /**
     *
     * @param invoiceCart
     * The invoice_cart
     */
    public void setInvoiceCart(List<InvoiceCart> invoiceCart) {
        this.invoiceCart = invoiceCart;
    }

    /**
     *
     * @return
     * The invoiceBundle
     */
    public List<InvoiceBundle> getInvoiceBundle() {
        return invoiceBundle;
    }

    /**
     *
     * @param invoiceBundle
     * The invoice_bundle
     */
    public void setInvoiceBundle(List<InvoiceBundle> invoiceBundle) {
        this.invoiceBundle = invoiceBundle;
    }

    /**
     *
     * @return
     * The invoicePayment
     */
    public List<InvoicePayment> getInvoicePayment() {
        return invoicePayment;
    }

    /**
     *
     * @param invoicePayment
     * The invoice_payment
     */
    public void setInvoicePayment(List<InvoicePayment> invoicePayment) {
        this.invoicePayment = invoicePayment;
    }

    /**
     *
     * @return
     * The diagInvRelation
     */
    public List<DiagInvRelation> getDiagInvRelation() {
        // Returns null when "diag_inv_relation" was missing, since the field has no empty default.
        return diagInvRelation;
    }

    /**
     *
     * @param diagInvRelation
     * The diag_inv_relation
     */
    public void setDiagInvRelation(List<DiagInvRelation> diagInvRelation) {
        this.diagInvRelation = diagInvRelation;
    }

    /**
     * Returns the list read from "customer_filter_size_report", empty when that key is absent.
     */
    public List<CustomerFilterSize> getCustomerFilterSizes() {
        return customerFilterSizes;
    }

    public void setCustomerFilterSizes(List<CustomerFilterSize> customerFilterSizes) {
        this.customerFilterSizes = customerFilterSizes;
    }

    /**
     * The getter for filterTypeMasters sits before the getter for filterSizeMaster, and the two
     * setters follow in the same order; the order has no effect on behaviour.
     */
    public List<FilterTypeMaster> getFilterTypeMasters() {
        return filterTypeMasters;
    }

    public List<FilterSizeMaster> getFilterSizeMaster() {
        return filterSizeMaster;
    }

    public void setFilterTypeMasters(List<FilterTypeMaster> filterTypeMasters) {
        this.filterTypeMasters = filterTypeMasters;
    }

    public void setFilterSizeMaster(List<FilterSizeMaster> filterSizeMaster) {
        this.filterSizeMaster = filterSizeMaster;
    }

    /**
     * Returns the list read from "text_log_report", empty rather than null when the key was
     * absent.
     */
    public List<TextLogReport> getTextLogReports() {
        return textLogReports;
    }

    public void setTextLogReports(List<TextLogReport> textLogReports) {
        this.textLogReports = textLogReports;
    }

    /**
     * Returns the list read from "tag_relation_data", under the field's short name.
     */
    public List<TagRelation> getTags() {
        return tags;
    }

    /**
     * Stores the given reference; null here makes getTags() return null.
     */
    public void setTags(List<TagRelation> tags) {
        this.tags = tags;
    }
}
