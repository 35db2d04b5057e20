/*
 * Holds one decoded appointment sync payload from Gson, with each JSON key mapped to a field
 * through @SerializedName and @Expose. The payload is a set of parallel record lists
 * (appointments, customers, locations, systems, equipment, agreements, invoices and tags) that a
 * caller reads through the getters and links by the IDs inside each record. Most lists start as
 * empty ArrayLists, so a missing key yields an empty list, but the five invoice detail lists start
 * as null. Getters return the stored list itself and setters keep the caller's reference, so
 * changes made through either side are shared.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DiagInvRelation;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoiceBundle;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoiceCart;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoiceMaster;
import com.britevio.ppp.model.CustomerDetailsDownloadData.InvoicePayment;
import com.britevio.ppp.model.CustomerDetailsDownloadData.TagRelation;
import com.britevio.ppp.model.common.EquipmentImage;
import com.britevio.ppp.model.common.ServiceAgreementTuneup;
import com.britevio.ppp.model.common.metaData.Invoice;

import java.util.ArrayList;
import java.util.List;

public class AppointmentSyncResponse {

    /**
     * This is a primitive int, so a payload without this key leaves it at 0 rather than null. The
     * getter and setter keep the lower-case "is" in their names.
     */
    @SerializedName("isDisplayLatestApptOnly")
    @Expose
    private int isDisplayLatestApptOnly;

    /**
     * This list starts empty, so code that iterates it needs no null check when the key is absent.
     */
    @SerializedName("schedule_pid_list")
    @Expose
    private List<Integer> schedulePidList = new ArrayList<>();

    /**
     * This list has the same element type as appointmentMetaData, but the two lists are filled
     * from different JSON keys and are kept apart.
     */
    @SerializedName("appointment")
    @Expose
    private List<Appointment> appointment = new ArrayList<>();

    @SerializedName("pre_survey")
    @Expose
    private List<PreSurvey> preSurvey = new ArrayList<>();

    @SerializedName("customer")
    @Expose
    private List<Customer> customer = new ArrayList<>();

    @SerializedName("customer_location")
    @Expose
    private List<CustomerLocation> customerLocation = new ArrayList<>();

    @SerializedName("location_contact_info")
    @Expose
    private List<LocationContactInfo> locationContactInfo = new ArrayList<>();

    @SerializedName("system")
    @Expose
    private List<System> system = new ArrayList<>();

    @SerializedName("equipment")
    @Expose
    private List<Equipment> equipment = new ArrayList<>();

    @SerializedName("equipment_filter")
    @Expose
    private List<EquipmentFilter> equipmentFilter = new ArrayList<>();

    /**
     * The field has the same name as its element type. Java keeps type names and variable names
     * apart, so the declaration and the getter and setter below still compile, and outside code
     * reaches the field only through them.
     */
    @SerializedName("equipment_image")
    @Expose
    private List<EquipmentImage> EquipmentImage = new ArrayList<>();

    @SerializedName("service_agreement")
    @Expose
    private List<ServiceAgreement> serviceAgreement = new ArrayList<>();

    /**
     * This refers to the common ReportCount type by its full name rather than through an import.
     */
    @SerializedName("report_count")
    @Expose
    private List<com.britevio.ppp.model.common.ReportCount> reportCount = new ArrayList<>();

    @SerializedName("service_agreement_tuneup")
    @Expose
    private List<ServiceAgreementTuneup> serviceAgreementTuneups = new ArrayList<>();

    /**
     * The Java name drops the "_meta_data" suffix of its JSON key. The Invoice type here comes
     * from the common metaData package.
     */
    @SerializedName("invoice_meta_data")
    @Expose
    private List<Invoice> invoice = new ArrayList<>();

    @SerializedName("appointment_meta_data")
    @Expose
    private List<Appointment> appointmentMetaData = new ArrayList<>();

    /**
     * Unlike the lists above, this list and the next four invoice lists default to null. A payload
     * without these keys leaves them null, so readers must check before iterating.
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

    @SerializedName("diag_invoice_relation")
    @Expose
    private List<DiagInvRelation> diagInvRelation = null;

    /**
     * This is read from the "tag_relation_data" key but exposed as tags.
     */
    @SerializedName("tag_relation_data")
    @Expose
    private List<TagRelation> tags = new ArrayList<>();

    public int getisDisplayLatestApptOnly() { return isDisplayLatestApptOnly; }

    public void setisDisplayLatestApptOnly(int isDisplayLatestApptOnly) { this.isDisplayLatestApptOnly = isDisplayLatestApptOnly; }

    /**
     * This returns the live list, so adding to it changes this response.
     */
    public List<Integer> getSchedulePidList() { return schedulePidList; }

    /**
     * This stores the given reference as it is, so passing null replaces the empty default with
     * null.
     */
    public void setSchedulePidList(List<Integer> schedulePidList) { this.schedulePidList = schedulePidList; }

    public List<Appointment> getAppointment() {
            return appointment;
        }

    public void setAppointment(List<Appointment> appointment) {
        this.appointment = appointment;
    }

    public List<PreSurvey> getPreSurvey() { return preSurvey; }

    public void setPreSurvey(List<PreSurvey> preSurvey) { this.preSurvey = preSurvey; }

    public List<Customer> getCustomer() {
        return customer;
    }

    public void setCustomer(List<Customer> customer) {
        this.customer = customer;
    }

    public List<CustomerLocation> getCustomerLocation() { return customerLocation; }

    public void setCustomerLocation(List<CustomerLocation> customerLocation) { this.customerLocation = customerLocation; }

    public List<LocationContactInfo> getLocationContactInfo() { return locationContactInfo; }

    public void setLocationContactInfo(List<LocationContactInfo> locationContactInfo) { this.locationContactInfo = locationContactInfo; }

    public List<System> getSystem() {
        return system;
    }

    public void setSystem(List<System> system) {
        this.system = system;
    }

    public List<Equipment> getEquipment() { return equipment; }

    public void setEquipment(List<Equipment> equipment) { this.equipment = equipment; }

    public List<EquipmentFilter> getEquipmentFilter() { return equipmentFilter; }

    public void setEquipmentFilter(List<EquipmentFilter> equipmentFilter) { this.equipmentFilter = equipmentFilter; }

    public List<EquipmentImage> getEquipmentImage() { return EquipmentImage; }

    public void setEquipmentImage(List<EquipmentImage> equipmentImage) { this.EquipmentImage = equipmentImage; }

    public List<ServiceAgreement> getServiceAgreement() { return serviceAgreement; }

    public void setServiceAgreement(List<ServiceAgreement> serviceAgreement) { this.serviceAgreement = serviceAgreement; }

    public List<com.britevio.ppp.model.common.ReportCount> getReportCount() { return reportCount; }

    public void setReportCount(List<com.britevio.ppp.model.common.ReportCount> reportCount) { this.reportCount = reportCount; }

    public List<ServiceAgreementTuneup> getServiceAgreementTuneups() { return serviceAgreementTuneups; }

    public void setServiceAgreementTuneups(List<ServiceAgreementTuneup> serviceAgreementTuneups) { this.serviceAgreementTuneups = serviceAgreementTuneups; }

    public List<Invoice> getInvoice() {
        return invoice;
    }

    public void setInvoice(List<Invoice> invoice) {
        this.invoice = invoice;
    }

    public List<Appointment> getAppointmentMetaData() {
        return appointmentMetaData;
    }

    public void setAppointmentMetaData(List<Appointment> appointmentMetaData) {
        this.appointmentMetaData = appointmentMetaData;
    }

    /**
     * This may return null when the payload had no "invoice_master" key.
     */
    public List<InvoiceMaster> getInvoiceMaster() {
        return invoiceMaster;
    }

    public void setInvoiceMaster(List<InvoiceMaster> invoiceMaster) {
        this.invoiceMaster = invoiceMaster;
    }

    public List<InvoiceCart> getInvoiceCart() {
        return invoiceCart;
    }

    public void setInvoiceCart(List<InvoiceCart> invoiceCart) {
        this.invoiceCart = invoiceCart;
    }

    public List<InvoiceBundle> getInvoiceBundle() {
        return invoiceBundle;
    }

    public void setInvoiceBundle(List<InvoiceBundle> invoiceBundle) {
        this.invoiceBundle = invoiceBundle;
    }

    public List<InvoicePayment> getInvoicePayment() {
        return invoicePayment;
    }

    public void setInvoicePayment(List<InvoicePayment> invoicePayment) {
        this.invoicePayment = invoicePayment;
    }

    /**
     * The same null rule applies here as to the other invoice detail lists.
     */
    public List<DiagInvRelation> getDiagInvRelation() {
        return diagInvRelation;
    }

    public void setDiagInvRelation(List<DiagInvRelation> diagInvRelation) {
        this.diagInvRelation = diagInvRelation;
    }

    public List<TagRelation> getTags() {
        return tags;
    }

    public void setTags(List<TagRelation> tags) {
        this.tags = tags;
    }
}
