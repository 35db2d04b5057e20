/*
 * Top-level Gson model for one settings sync response. Each JSON array key named in a
 * @SerializedName becomes a list of record objects, such as lead_source into LeadSource and
 * filter_size_master into FilterSize, and two plain strings carry syncDateFieldName and
 * syncDateTime. Every list starts as an empty ArrayList, so a key missing from the JSON leaves an
 * empty list rather than null when Gson builds the object through the implicit no-argument
 * constructor. Getters hand out the stored list itself and setters store the given reference, so
 * nothing is copied between the response and its callers.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingCompany;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingOption;
import com.britevio.ppp.model.mainSync.settingsESM.FinancingProgram;
import com.britevio.ppp.model.tags.Tags;
import com.britevio.ppp.model.todo.TodoCategory;

import java.util.ArrayList;
import java.util.List;

public class PPPSettingsResponse {

    /**
     * Returns the list filled from the JSON key terms_and_conditions. The Java name carries an
     * hvac prefix that the key does not have, so searching the payload for the getter's name finds
     * nothing.
     */
    public List<TermsAndConditions> getHvac_terms_and_conditions() {
        return hvac_terms_and_conditions;
    }

    public void setHvac_terms_and_conditions(List<TermsAndConditions> hvac_terms_and_conditions) {
        this.hvac_terms_and_conditions = hvac_terms_and_conditions;
    }

    /**
     * A JSON null for this key replaces the empty default with null, because Gson writes null into
     * non-primitive fields. Only a missing key keeps the empty list.
     */
    @SerializedName("terms_and_conditions")
    @Expose
    private List<TermsAndConditions> hvac_terms_and_conditions = new ArrayList<>();

    /**
     * Returns the field named ServiceAgreementRange, which has the same spelling as its element
     * type. Java resolves the name by context, so the type in the generic and the field in the
     * return statement do not clash.
     */
    public List<ServiceAgreementRange> getServiceAgreementRange() {
        return ServiceAgreementRange;
    }

    /**
     * Assigns without this. because the parameter's lower-case s keeps it distinct from the
     * capitalised field.
     */
    public void setServiceAgreementRange(List<ServiceAgreementRange> serviceAgreementRange) {
        ServiceAgreementRange = serviceAgreementRange;
    }

    @SerializedName("service_agreement_range")
    @Expose
    private List<ServiceAgreementRange> ServiceAgreementRange = new ArrayList<>();

    @SerializedName("equipment_type")
    @Expose
    private List<EquipmentType> equipmentType = new ArrayList<>();
    @SerializedName("component")
    @Expose
    private List<Component> component = new ArrayList<>();
    @SerializedName("checklist")
    @Expose
    private List<Checklist> checklist = new ArrayList<>();
    @SerializedName("checklist_component_relation")
    @Expose
    private List<ChecklistComponentRelation> checklistComponentRelation = new ArrayList<>();
    /**
     * billing_terms decodes into billingTerms with the singular element type BillingTerm. Other
     * keys, such as coupon and component, keep the singular in the field name as well.
     */
    @SerializedName("billing_terms")
    @Expose
    private List<BillingTerm> billingTerms = new ArrayList<>();
    @SerializedName("person_type")
    @Expose
    private List<PersonType> personType = new ArrayList<>();
    @SerializedName("customer_type")
    @Expose
    private List<CustomerType> customerType = new ArrayList<>();
    @SerializedName("lead_source")
    @Expose
    private List<LeadSource> leadSource = new ArrayList<>();
    @SerializedName("service_call_type")
    @Expose
    private List<ServiceCallType> serviceCallType = new ArrayList<>();
    @SerializedName("schedule_status")
    @Expose
    private List<ScheduleStatus> scheduleStatus = new ArrayList<>();
    @SerializedName("diagnostic_status")
    @Expose
    private List<DiagnosticStatus> diagnosticStatus = new ArrayList<>();
    @SerializedName("diagnostic_fee")
    @Expose
    private List<DiagnosticFee> diagnosticFee = new ArrayList<>();
    @SerializedName("sales_tax")
    @Expose
    private List<SalesTax> salesTax = new ArrayList<>();
    @SerializedName("coupon")
    @Expose
    private List<Coupon> coupon = new ArrayList<>();
    @SerializedName("service_agreement")
    @Expose
    private List<ServiceAgreement> serviceAgreement = new ArrayList<>();
    @SerializedName("sa_tuneup")
    @Expose
    private List<SaTuneup> saTuneup = new ArrayList<>();
    @SerializedName("cms")
    @Expose
    private List<Cms> cms = new ArrayList<>();
    @SerializedName("email_language")
    @Expose
    private List<EmailLanguage> emailLanguage = new ArrayList<>();
    /**
     * syncDateFieldName and syncDateTime are single strings, not lists, and have no default, so
     * they stay null when their keys are absent.
     */
    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;
    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;

    /**
     * Keys ending in _master feed the filter size and filter type lists, and the Java field names
     * drop that suffix.
     */
    @SerializedName("filter_size_master")
    @Expose
    private List<FilterSize> filterSize = new ArrayList<>();

    @SerializedName("filter_type_master")
    @Expose
    private List<FilterType> filterType = new ArrayList<>();

    /**
     * The element type is the class invoice_custom_status, and the field adds a plural s that the
     * key invoice_custom_status lacks.
     */
    @SerializedName("invoice_custom_status")
    @Expose
    private List<invoice_custom_status> invoice_custom_statuses = new ArrayList<>();


    /**
     * The three financing lists take their element types from the settingsESM package rather than
     * this one.
     */
    @SerializedName("financing_company")
    @Expose
    private List<FinancingCompany> financingCompany = new ArrayList<>();

    @SerializedName("financing_program")
    @Expose
    private List<FinancingProgram> financingProgram = new ArrayList<>();

    @SerializedName("financing_option")
    @Expose
    private List<FinancingOption> financingOption = new ArrayList<>();

    @SerializedName("todo_Category")
    @Expose
    private ArrayList<TodoCategory> todoCategory = new ArrayList<>();

    @SerializedName("tags_master")
    @Expose
    private ArrayList<Tags> tags = new ArrayList<>();

    /**
     * @return The equipmentType
     */
    public List<EquipmentType> getEquipmentType() {
        // Returns the live list, so adding to it or clearing it changes this response for every
        // other holder of the same object.
        return equipmentType;
    }

    /**
     * @param equipmentType The EquipmentType
     */
    public void setEquipmentType(List<EquipmentType> equipmentType) {
        // Stores the reference as given, including null, which then makes getEquipmentType return
        // null despite the empty default.
        this.equipmentType = equipmentType;
    }

    /**
     * @return The component
     */
    public List<Component> getComponent() {
        return component;
    }

    /**
     * @param component The Component
     */
    public void setComponent(List<Component> component) {
        this.component = component;
    }

    /**
     * @return The checklist
     */
    public List<Checklist> getChecklist() {
        return checklist;
    }

    /**
     * @param checklist The Checklist
     */
    public void setChecklist(List<Checklist> checklist) {
        this.checklist = checklist;
    }

    /**
     * @return The checklistComponentRelation
     */
    public List<ChecklistComponentRelation> getChecklistComponentRelation() {
        return checklistComponentRelation;
    }

    /**
     * @param checklistComponentRelation The ChecklistComponentRelation
     */
    public void setChecklistComponentRelation(List<ChecklistComponentRelation> checklistComponentRelation) {
        this.checklistComponentRelation = checklistComponentRelation;
    }

    /**
     * @return The billingTerms
     */
    public List<BillingTerm> getBillingTerms() {
        return billingTerms;
    }

    /**
     * @param billingTerms The BillingTerms
     */
    public void setBillingTerms(List<BillingTerm> billingTerms) {
        this.billingTerms = billingTerms;
    }

    /**
     * @return The personType
     */
    public List<PersonType> getPersonType() {
        return personType;
    }

    /**
     * @param personType The PersonType
     */
    public void setPersonType(List<PersonType> personType) {
        this.personType = personType;
    }

    /**
     * @return The customerType
     */
    public List<CustomerType> getCustomerType() {
        return customerType;
    }

    /**
     * @param customerType The CustomerType
     */
    public void setCustomerType(List<CustomerType> customerType) {
        this.customerType = customerType;
    }

    /**
     * @return The leadSource
     */
    public List<LeadSource> getLeadSource() {
        // Returns the LeadSource records from lead_source. No index by ID is kept here, so finding
        // one entry means scanning this list.
        return leadSource;
    }

    /**
     * @param leadSource The LeadSource
     */
    public void setLeadSource(List<LeadSource> leadSource) {
        this.leadSource = leadSource;
    }

    /**
     * @return The serviceCallType
     */
    public List<ServiceCallType> getServiceCallType() {
        return serviceCallType;
    }

    /**
     * @param serviceCallType The ServiceCallType
     */
    public void setServiceCallType(List<ServiceCallType> serviceCallType) {
        this.serviceCallType = serviceCallType;
    }

    /**
     * @return The scheduleStatus
     */
    public List<ScheduleStatus> getScheduleStatus() {
        return scheduleStatus;
    }

    /**
     * @param scheduleStatus The ScheduleStatus
     */
    public void setScheduleStatus(List<ScheduleStatus> scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    /**
     * @return The diagnosticStatus
     */
    public List<DiagnosticStatus> getDiagnosticStatus() {
        return diagnosticStatus;
    }

    /**
     * @param diagnosticStatus The DiagnosticStatus
     */
    public void setDiagnosticStatus(List<DiagnosticStatus> diagnosticStatus) {
        this.diagnosticStatus = diagnosticStatus;
    }

    /**
     * @return The diagnosticFee
     */
    public List<DiagnosticFee> getDiagnosticFee() {
        return diagnosticFee;
    }

    /**
     * @param diagnosticFee The DiagnosticFee
     */
    public void setDiagnosticFee(List<DiagnosticFee> diagnosticFee) {
        this.diagnosticFee = diagnosticFee;
    }

    /**
     * @return The salesTax
     */
    public List<SalesTax> getSalesTax() {
        return salesTax;
    }

    /**
     * @param salesTax The SalesTax
     */
    public void setSalesTax(List<SalesTax> salesTax) {
        // Stores the sales tax list. Each SalesTax carries its own IsDefault string, so which tax
        // is the default is read from the entries, not from this response.
        this.salesTax = salesTax;
    }

    /**
     * @return The coupon
     */
    public List<Coupon> getCoupon() {
        return coupon;
    }

    /**
     * @param coupon The Coupon
     */
    public void setCoupon(List<Coupon> coupon) {
        this.coupon = coupon;
    }

    /**
     * @return The serviceAgreement
     */
    public List<ServiceAgreement> getServiceAgreement() {
        return serviceAgreement;
    }

    /**
     * @param serviceAgreement The ServiceAgreement
     */
    public void setServiceAgreement(List<ServiceAgreement> serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    /**
     * @return The saTuneup
     */
    public List<SaTuneup> getSaTuneup() {
        return saTuneup;
    }

    /**
     * @param saTuneup The SaTuneup
     */
    public void setSaTuneup(List<SaTuneup> saTuneup) {
        // Stores the tune-up list, whose SaTuneup entries refer back to a service agreement
        // through their ServiceAgreementID.
        this.saTuneup = saTuneup;
    }

    /**
     * @return The cms
     */
    public List<Cms> getCms() {
        return cms;
    }

    /**
     * @param cms The Cms
     */
    public void setCms(List<Cms> cms) {
        this.cms = cms;
    }

    /**
     * @return The emailLanguage
     */
    public List<EmailLanguage> getEmailLanguage() {
        return emailLanguage;
    }

    /**
     * @param emailLanguage The EmailLanguage
     */
    public void setEmailLanguage(List<EmailLanguage> emailLanguage) {
        this.emailLanguage = emailLanguage;
    }

    /**
     * @return The syncDateFieldName
     */
    public String getSyncDateFieldName() {
        // Returned exactly as decoded. This class does not interpret it together with
        // syncDateTime.
        return syncDateFieldName;
    }

    /**
     * @param syncDateFieldName The syncDateFieldName
     */
    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    /**
     * @return The syncDateTime
     */
    public String getSyncDateTime() {
        // The timestamp stays a string in whatever format the server sent, with no parsing or
        // time-zone handling in this class.
        return syncDateTime;
    }

    /**
     * @param syncDateTime The syncDateTime
     */
    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    public List<FilterSize> getFilterSize() {
        return filterSize;
    }

    /**
     * Replaces the whole filter size list. Old and new entries are not merged, so passing a
     * partial list drops the rest.
     */
    public void setFilterSize(List<FilterSize> filterSize) {
        this.filterSize = filterSize;
    }

    public List<FilterType> getFilterType() {
        return filterType;
    }

    public void setFilterType(List<FilterType> filterType) {
        this.filterType = filterType;
    }

    public List<invoice_custom_status> getInvoice_custom_statuses() {
        return invoice_custom_statuses;
    }

    public void setInvoice_custom_statuses(List<invoice_custom_status> invoice_custom_statuses) {
        this.invoice_custom_statuses = invoice_custom_statuses;
    }


    /**
     * Returns the FinancingCompany records, typed from settingsESM, that Gson filled from
     * financing_company.
     */
    public List<FinancingCompany> getFinancingCompany() {
        return financingCompany;
    }

    public void setFinancingCompany(List<FinancingCompany> financingCompany) {
        this.financingCompany = financingCompany;
    }

    public List<FinancingOption> getFinancingOption() {
        return financingOption;
    }

    public void setFinancingOption(List<FinancingOption> financingOption) {
        this.financingOption = financingOption;
    }

    public List<FinancingProgram> getFinancingProgram() {
        return financingProgram;
    }

    public void setFinancingProgram(List<FinancingProgram> financingProgram) {
        this.financingProgram = financingProgram;
    }

    /**
     * Returns an ArrayList, so callers can use ArrayList-only methods such as ensureCapacity
     * without a cast.
     */
    public ArrayList<TodoCategory> getTodoCategory() {
        return todoCategory;
    }

    public void setTodoCategory(ArrayList<TodoCategory> todoCategory) {
        this.todoCategory = todoCategory;
    }

    public ArrayList<Tags> getTags() {
        return tags;
    }

    /**
     * Replaces the tags list by reference, so later changes made through the caller's list show up
     * here too.
     */
    public void setTags(ArrayList<Tags> tags) {
        this.tags = tags;
    }
}
