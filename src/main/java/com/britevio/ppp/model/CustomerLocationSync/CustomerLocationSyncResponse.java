/*
 * Holds one decoded sync reply: Gson fills a server timestamp string and fourteen typed lists, one
 * for each JSON array key, and callers then read each list through its getter. Every list starts
 * as an empty ArrayList, and Gson builds this class through its no-argument constructor, so a
 * reply that leaves out a key still gives an empty list, not null. Getters hand back the stored
 * list itself, and setters keep the caller's reference as given, so a change made on either side
 * shows up in this object. No method here checks for null or copies data.
 */
package com.britevio.ppp.model.CustomerLocationSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerLocationSyncResponse {

    @SerializedName("LastServerSyncDate")
    @Expose
    private String LastServerSyncDate;
    @SerializedName("customer")
    @Expose
    private List<Customer> customer = new ArrayList<Customer>();
    @SerializedName("customer_location")
    @Expose
    private List<CustomerLocation> customerLocation = new ArrayList<CustomerLocation>();
    /**
     * Java ranks a type named System in this package above java.lang.System, so if the package
     * declares one, System in this file means that class, and System.out would not resolve to the
     * console stream.
     */
    @SerializedName("system")
    @Expose
    private List<System> system = new ArrayList<System>();
    @SerializedName("equipment")
    @Expose
    private List<Equipment> equipment = new ArrayList<Equipment>();
    @SerializedName("equipment_filter")
    @Expose
    private List<EquipmentFilter> equipmentFilter = new ArrayList<EquipmentFilter>();
    @SerializedName("equipment_image")
    @Expose
    private List<EquipmentImage> equipmentImage = new ArrayList<EquipmentImage>();
    @SerializedName("service_agreement")
    @Expose
    private List<ServiceAgreement> serviceAgreement = new ArrayList<ServiceAgreement>();
    @SerializedName("service_agreement_tuneup")
    @Expose
    private List<ServiceAgreementTuneup> serviceAgreementTuneup = new ArrayList<ServiceAgreementTuneup>();
    @SerializedName("contact_info")
    @Expose
    private List<ContactInfo> contactInfo = new ArrayList<ContactInfo>();
    @SerializedName("customer_notes")
    @Expose
    private List<CustomerNote> customerNotes = new ArrayList<CustomerNote>();
    @SerializedName("invoice")
    @Expose
    private List<Invoice> invoice = new ArrayList<Invoice>();
    @SerializedName("diagnostic")
    @Expose
    private List<Diagnostic> diagnostic = new ArrayList<Diagnostic>();
    /**
     * Elements are untyped, so Gson decodes each JSON value by its shape: objects become maps,
     * arrays become lists and numbers become Double. A count sent as 3 reads back as 3.0 and needs
     * a conversion before integer use.
     */
    @SerializedName("report_count")
    @Expose
    private List<Object> reportCount = new ArrayList<Object>();
    /**
     * Unlike reportCount, this array decodes into typed LocationReportCount objects.
     */
    @SerializedName("location_report_count")
    @Expose
    private List<LocationReportCount> locationReportCount = new ArrayList<LocationReportCount>();

    /**
     * 
     * @return
     *     The LastServerSyncDate
     */
    public String getLastServerSyncDate() {
        // Returns null when the reply had no LastServerSyncDate key, since this field, unlike the
        // lists, has no initial value.
        return LastServerSyncDate;
    }

    /**
     * 
     * @param LastServerSyncDate
     *     The LastServerSyncDate
     */
    public void setLastServerSyncDate(String LastServerSyncDate) {
        this.LastServerSyncDate = LastServerSyncDate;
    }

    /**
     * 
     * @return
     *     The customer
     */
    public List<Customer> getCustomer() {
        // Returns the live list, so adding or removing through it changes this response. After
        // setCustomer(null), or an explicit null for the key in the JSON, it returns null.
        return customer;
    }

    /**
     * 
     * @param customer
     *     The customer
     */
    public void setCustomer(List<Customer> customer) {
        // Stores the reference without copying, so edits the caller later makes to that list are
        // seen here too.
        this.customer = customer;
    }

    /**
     * 
     * @return
     *     The customerLocation
     */
    public List<CustomerLocation> getCustomerLocation() {
        return customerLocation;
    }

    /**
     * 
     * @param customerLocation
     *     The customer_location
     */
    public void setCustomerLocation(List<CustomerLocation> customerLocation) {
        this.customerLocation = customerLocation;
    }

    /**
     * 
     * @return
     *     The system
     */
    public List<System> getSystem() {
        return system;
    }

    /**
     * 
     * @param system
     *     The system
     */
    public void setSystem(List<System> system) {
        this.system = system;
    }

    /**
     * 
     * @return
     *     The equipment
     */
    public List<Equipment> getEquipment() {
        return equipment;
    }

    /**
     * 
     * @param equipment
     *     The equipment
     */
    public void setEquipment(List<Equipment> equipment) {
        this.equipment = equipment;
    }

    /**
     * 
     * @return
     *     The equipmentFilter
     */
    public List<EquipmentFilter> getEquipmentFilter() {
        return equipmentFilter;
    }

    /**
     * 
     * @param equipmentFilter
     *     The equipment_filter
     */
    public void setEquipmentFilter(List<EquipmentFilter> equipmentFilter) {
        this.equipmentFilter = equipmentFilter;
    }

    /**
     * 
     * @return
     *     The equipmentImage
     */
    public List<EquipmentImage> getEquipmentImage() {
        return equipmentImage;
    }

    /**
     * 
     * @param equipmentImage
     *     The equipment_image
     */
    public void setEquipmentImage(List<EquipmentImage> equipmentImage) {
        this.equipmentImage = equipmentImage;
    }

    /**
     * 
     * @return
     *     The serviceAgreement
     */
    public List<ServiceAgreement> getServiceAgreement() {
        return serviceAgreement;
    }

    /**
     * 
     * @param serviceAgreement
     *     The service_agreement
     */
    public void setServiceAgreement(List<ServiceAgreement> serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    /**
     * 
     * @return
     *     The serviceAgreementTuneup
     */
    public List<ServiceAgreementTuneup> getServiceAgreementTuneup() {
        return serviceAgreementTuneup;
    }

    /**
     * 
     * @param serviceAgreementTuneup
     *     The service_agreement_tuneup
     */
    public void setServiceAgreementTuneup(List<ServiceAgreementTuneup> serviceAgreementTuneup) {
        this.serviceAgreementTuneup = serviceAgreementTuneup;
    }

    /**
     * 
     * @return
     *     The contactInfo
     */
    public List<ContactInfo> getContactInfo() {
        return contactInfo;
    }

    /**
     * 
     * @param contactInfo
     *     The contact_info
     */
    public void setContactInfo(List<ContactInfo> contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * 
     * @return
     *     The customerNotes
     */
    public List<CustomerNote> getCustomerNotes() {
        return customerNotes;
    }

    /**
     * 
     * @param customerNotes
     *     The customer_notes
     */
    public void setCustomerNotes(List<CustomerNote> customerNotes) {
        this.customerNotes = customerNotes;
    }

    /**
     * 
     * @return
     *     The invoice
     */
    public List<Invoice> getInvoice() {
        return invoice;
    }

    /**
     * 
     * @param invoice
     *     The invoice
     */
    public void setInvoice(List<Invoice> invoice) {
        this.invoice = invoice;
    }

    /**
     * 
     * @return
     *     The diagnostic
     */
    public List<Diagnostic> getDiagnostic() {
        return diagnostic;
    }

    /**
     * 
     * @param diagnostic
     *     The diagnostic
     */
    public void setDiagnostic(List<Diagnostic> diagnostic) {
        this.diagnostic = diagnostic;
    }

    /**
     * 
     * @return
     *     The reportCount
     */
    public List<Object> getReportCount() {
        return reportCount;
    }

    /**
     * 
     * @param reportCount
     *     The report_count
     */
    public void setReportCount(List<Object> reportCount) {
        // Accepts a list holding any mix of element types, because nothing restricts what is
        // stored.
        this.reportCount = reportCount;
    }

    /**
     * 
     * @return
     *     The locationReportCount
     */
    public List<LocationReportCount> getLocationReportCount() {
        return locationReportCount;
    }

    /**
     * 
     * @param locationReportCount
     *     The location_report_count
     */
    public void setLocationReportCount(List<LocationReportCount> locationReportCount) {
        this.locationReportCount = locationReportCount;
    }

}
