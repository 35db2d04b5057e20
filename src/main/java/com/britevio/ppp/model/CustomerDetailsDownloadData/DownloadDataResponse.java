/*
 * Holds a downloaded record set as Gson maps it from one JSON object: each top-level key lands in
 * the field whose @SerializedName string matches it, and most keys carry an array of rows of a
 * single record kind. The class has an implicit no-arg constructor, so Gson runs the field
 * initialisers and every list field starts as an empty ArrayList; a key missing from the payload
 * therefore reads back as an empty list, while reportCount, files and the two sync strings stay
 * null. Getters and setters only pass field references through, with no copying, checks or links
 * between the lists.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.common.ContactInfo;
import com.britevio.ppp.model.common.Equipment;
import com.britevio.ppp.model.common.EquipmentFilter;
import com.britevio.ppp.model.common.EquipmentImage;
import com.britevio.ppp.model.common.ReportCount;
import com.britevio.ppp.model.common.ServiceAgreement;
import com.britevio.ppp.model.common.ServiceAgreementTuneup;
import com.britevio.ppp.model.common.metaData.AppointmentMetaDatum;
import com.britevio.ppp.model.common.metaData.Invoice;
import com.britevio.ppp.model.common.metaData.ProposalMetaDatum;
import com.britevio.ppp.model.common.metaData.ScoreCardMetaDatum;

import java.util.ArrayList;
import java.util.List;

public class DownloadDataResponse {
    /**
     * A single object rather than a list, with no default value, so it stays null when the payload
     * omits report_count and callers of getReportCount must allow for that.
     */
    @SerializedName("report_count")
    @Expose
    private ReportCount reportCount;
    /**
     * The invoice_* keys and diag_inv_relation arrive as separate flat arrays and are kept as
     * separate lists; nothing here matches rows of one list to rows of another, so any such
     * matching is left to the code that reads them.
     */
    @SerializedName("invoice_master")
    @Expose
    private List<InvoiceMaster> invoiceMaster = new ArrayList<>();
    @SerializedName("invoice_cart")
    @Expose
    private List<InvoiceCart> invoiceCart = new ArrayList<>();
    @SerializedName("invoice_bundle")
    @Expose
    private List<InvoiceBundle> invoiceBundle = new ArrayList<>();
    @SerializedName("invoice_payment")
    @Expose
    private List<InvoicePayment> invoicePayment = new ArrayList<>();
    @SerializedName("diag_inv_relation")
    @Expose
    private List<DiagInvRelation> diagInvRelation = new ArrayList<>();
    /**
     * The element type is the Diagnostic class from this package; the meta-data Diagnostic further
     * down is a different class, written with its full name so that the two don't clash.
     */
    @SerializedName("diagnostic")
    @Expose
    private List<Diagnostic> diagnostic = new ArrayList<>();
    @SerializedName("diagnostic_equipment")
    @Expose
    private List<DiagnosticEquipment> diagnosticEquipment = new ArrayList<>();
    @SerializedName("diagnostic_image")
    @Expose
    private List<DiagnosticImage> diagnosticImage = new ArrayList<>();
    /**
     * Filled from diagnostic_image_notes; its setter and getter appear near the end of the class
     * in reverse order, which has no effect on mapping.
     */
    @SerializedName("diagnostic_image_notes")
    @Expose
    private List<DiagnosticImageNotes> diagnosticImageNotes = new ArrayList<>();
    @SerializedName("score_card_report")
    @Expose
    private List<ScoreCard> scoreCard = new ArrayList<>();
    @SerializedName("score_card_report_qanda")
    @Expose
    private List<ScoreCardQanda> scoreCardQanda = new ArrayList<>();
    /**
     * The key customer_image fills customerFiles with CustomerFile rows; the nested files object
     * has its own customer_image list of plain strings, which is a separate field in
     * DownloadFilesResponse.
     */
    @SerializedName("customer_image")
    @Expose
    private List<CustomerFile> customerFiles = new ArrayList<>();
    @SerializedName("contact_info")
    @Expose
    private List<ContactInfo> contactInfo = new ArrayList<>();
    @SerializedName("customer_notes")
    @Expose
    private List<CustomerNote> customerNotes = new ArrayList<>();
    @SerializedName("proposal_master")
    @Expose
    private List<ProposalMaster> proposalMaster = new ArrayList<>();
    @SerializedName("proposal_options")
    @Expose
    private List<ProposalOption> proposalOptions = new ArrayList<>();
    @SerializedName("proposal_equipments")
    @Expose
    private List<ProposalEquipment> proposalEquipment = new ArrayList<>();
    @SerializedName("proposal_material_visits")
    @Expose
    private List<ProposalMaterialVisit> proposalMaterialVisit = new ArrayList<>();
    /**
     * The key proposal_materials fills optionsMaterials, so searching the code for the JSON key
     * won't find the field name.
     */
    @SerializedName("proposal_materials")
    @Expose
    private List<OptionsMaterial> optionsMaterials = new ArrayList<>();
    @SerializedName("proposal_option_discount")
    @Expose
    private List<OptionDiscount> optionDiscounts = new ArrayList<>();
    /**
     * The key says option rebate while the element type is ProposalRebate; Gson builds each array
     * element from the list's generic type, not from the key, so this type alone decides which
     * fields are read from each row.
     */
    @SerializedName("proposal_option_rebate")
    @Expose
    private List<ProposalRebate> optionRebates = new ArrayList<>();
    @SerializedName("proposal_payment")
    @Expose
    private List<ProposalsPayment> proposalsPayment = new ArrayList<>();
    @SerializedName("proposal_addons")
    @Expose
    private List<ProposalsAddon> proposalsAddons = new ArrayList<>();
    @SerializedName("proposal_notes")
    @Expose
    private List<ProposalsNote> proposalsNotes = new ArrayList<>();
    @SerializedName("proposal_post_checklist")
    @Expose
    private List<ProposalsPostChecklist> proposalsPostChecklist = new ArrayList<>();
    @SerializedName("proposal_post_checklist_files")
    @Expose
    private List<PostChecklistFile> postChecklistFiles = new ArrayList<>();
    /**
     * The key user_activity_log fills proposalLog, and its accessors are named after the field,
     * getProposalLog and setProposalLog.
     */
    @SerializedName("user_activity_log")
    @Expose
    private List<ProposalActivityLog> proposalLog = new ArrayList<>();
    /**
     * The field is capitalised and spelled exactly like its element type; Java tells them apart by
     * context, and the setter relies on this by assigning to it without this.
     */
    @SerializedName("proposal_attributes")
    @Expose
    private List<ProposalEquipAttrRelation> ProposalEquipAttrRelation = new ArrayList<>();
    @SerializedName("cba_report")
    @Expose
    private List<Cba> cba = new ArrayList<>();
    @SerializedName("service_agreement")
    @Expose
    private List<ServiceAgreement> serviceAgreement = new ArrayList<>();
    @SerializedName("service_agreement_tuneup")
    @Expose
    private List<ServiceAgreementTuneup> serviceAgreementTuneup = new ArrayList<>();
    /**
     * Written fully qualified so that it names the common model's System type and not
     * java.lang.System, which every class can see without an import.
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
    @SerializedName("appointment")
    @Expose
    private List<Appointment> appointment = new ArrayList<>();
    @SerializedName("appointment_pre_survey")
    @Expose
    private List<AppointmentPreSurvey> appointmentPreSurvey = new ArrayList<>();
    /**
     * The key invoice_meta_data fills a list named just invoice, of meta-data Invoice rows; it is
     * separate from invoiceMaster, and its accessors are getInvoice and setInvoice.
     */
    @SerializedName("invoice_meta_data")
    @Expose
    private List<Invoice> invoice = new ArrayList<>();
    /**
     * The fully qualified meta-data Diagnostic, a different class from the same-package Diagnostic
     * used by the diagnostic field above.
     */
    @SerializedName("diagnostic_meta_data")
    @Expose
    private List<com.britevio.ppp.model.common.metaData.Diagnostic> diagnosticMetaData = new ArrayList<>();
    @SerializedName("appointment_meta_data")
    @Expose
    private List<AppointmentMetaDatum> appointmentMetaData = new ArrayList<>();
    @SerializedName("proposal_meta_data")
    @Expose
    private List<ProposalMetaDatum> proposalMetaData = new ArrayList<>();
    @SerializedName("nonp3_service_calls")
    @Expose
    private List<Nonp3ServiceCall> nonp3ServiceCalls = new ArrayList<>();
    @SerializedName("score_card_meta_data")
    @Expose
    private List<ScoreCardMetaDatum> scoreCardMetaData = new ArrayList<>();
    @SerializedName("customer_filter_size_report")
    @Expose
    private List<CustomerFilterSize> customerFilterSizes = new ArrayList<>();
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
     * The key tag_relation_data fills tags, read through getTags and setTags.
     */
    @SerializedName("tag_relation_data")
    @Expose
    private List<TagRelation> tags = new ArrayList<>();
    /**
     * A nested JSON object rather than an array, parsed into DownloadFilesResponse; it has no
     * default, so it is null when the payload has no files key, even though the lists inside it
     * start empty once it exists.
     */
    @SerializedName("files")
    @Expose
    private DownloadFilesResponse files;
    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;
    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;

    /**
     * Returns null when report_count was absent or was never set.
     */
    public ReportCount getReportCount() {
        return reportCount;
    }

    public void setReportCount(ReportCount reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * Like every list getter here, returns the stored list itself, so adding to or clearing the
     * result changes this response as well.
     */
    public List<ScoreCardMetaDatum> getScoreCardMetaData() {
        return scoreCardMetaData;
    }

    /**
     * Like every setter here, stores the given reference as is; passing null replaces the empty
     * default, and later callers of the getter then receive null.
     */
    public void setScoreCardMetaData(List<ScoreCardMetaDatum> scoreCardMetaData) {
        this.scoreCardMetaData = scoreCardMetaData;
    }

    public List<Nonp3ServiceCall> getNonp3ServiceCalls() {
        return nonp3ServiceCalls;
    }

    public void setNonp3ServiceCalls(List<Nonp3ServiceCall> nonp3ServiceCalls) {
        this.nonp3ServiceCalls = nonp3ServiceCalls;
    }

    public List<ProposalMetaDatum> getProposalMetaData() {
        return proposalMetaData;
    }

    public void setProposalMetaData(List<ProposalMetaDatum> proposalMetaData) {
        this.proposalMetaData = proposalMetaData;
    }

    public List<AppointmentMetaDatum> getAppointmentMetaData() {
        return appointmentMetaData;
    }

    public void setAppointmentMetaData(List<AppointmentMetaDatum> appointmentMetaData) {
        this.appointmentMetaData = appointmentMetaData;
    }

    /**
     * Returns the meta-data Diagnostic rows from diagnostic_meta_data, not the rows returned by
     * getDiagnostic.
     */
    public List<com.britevio.ppp.model.common.metaData.Diagnostic> getDiagnosticMetaData() {
        return diagnosticMetaData;
    }

    public void setDiagnosticMetaData(List<com.britevio.ppp.model.common.metaData.Diagnostic> diagnosticMetaData) {
        this.diagnosticMetaData = diagnosticMetaData;
    }

    public List<Invoice> getInvoice() {
        return invoice;
    }

    public void setInvoice(List<Invoice> invoice) {
        this.invoice = invoice;
    }

    public List<Appointment> getAppointment() {
        return appointment;
    }

    public void setAppointment(List<Appointment> appointment) {
        this.appointment = appointment;
    }

    public List<AppointmentPreSurvey> getAppointmentPreSurvey() {
        return appointmentPreSurvey;
    }

    public void setAppointmentPreSurvey(List<AppointmentPreSurvey> appointmentPreSurvey) {
        this.appointmentPreSurvey = appointmentPreSurvey;
    }

    /**
     * The return type is fully qualified for the same reason as the field.
     */
    public List<com.britevio.ppp.model.common.System> getSystem() {
        return system;
    }

    public void setSystem(List<com.britevio.ppp.model.common.System> system) {
        this.system = system;
    }

    public List<Equipment> getEquipment() {
        return equipment;
    }

    public void setEquipment(List<Equipment> equipment) {
        this.equipment = equipment;
    }

    public List<EquipmentFilter> getEquipmentFilter() {
        return equipmentFilter;
    }

    public void setEquipmentFilter(List<EquipmentFilter> equipmentFilter) {
        this.equipmentFilter = equipmentFilter;
    }

    public List<EquipmentImage> getEquipmentImage() {
        return equipmentImage;
    }

    public void setEquipmentImage(List<EquipmentImage> equipmentImage) {
        this.equipmentImage = equipmentImage;
    }

    public List<ServiceAgreement> getServiceAgreement() {
        return serviceAgreement;
    }

    public void setServiceAgreement(List<ServiceAgreement> serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    public List<ServiceAgreementTuneup> getServiceAgreementTuneup() {
        return serviceAgreementTuneup;
    }

    public void setServiceAgreementTuneup(List<ServiceAgreementTuneup> serviceAgreementTuneup) {
        this.serviceAgreementTuneup = serviceAgreementTuneup;
    }

    public List<Cba> getCba() {
        return cba;
    }

    public void setCba(List<Cba> cba) {
        this.cba = cba;
    }

    public List<ProposalMaster> getProposalMaster() {
        return proposalMaster;
    }

    public void setProposalMaster(List<ProposalMaster> proposalMaster) {
        this.proposalMaster = proposalMaster;
    }

    public List<ProposalOption> getProposalOptions() {
        return proposalOptions;
    }

    public void setProposalOptions(List<ProposalOption> proposalOptions) {
        this.proposalOptions = proposalOptions;
    }

    public List<ProposalEquipment> getProposalEquipment() {
        return proposalEquipment;
    }

    public void setProposalEquipment(List<ProposalEquipment> proposalEquipment) {
        this.proposalEquipment = proposalEquipment;
    }

    public List<ProposalMaterialVisit> getProposalMaterialVisit() {
        return proposalMaterialVisit;
    }

    public void setProposalMaterialVisit(List<ProposalMaterialVisit> proposalMaterialVisit) {
        this.proposalMaterialVisit = proposalMaterialVisit;
    }

    public List<OptionsMaterial> getOptionsMaterials() {
        return optionsMaterials;
    }

    public void setOptionsMaterials(List<OptionsMaterial> optionsMaterials) {
        this.optionsMaterials = optionsMaterials;
    }

    public List<OptionDiscount> getOptionDiscounts() {
        return optionDiscounts;
    }

    public void setOptionDiscounts(List<OptionDiscount> optionDiscounts) {
        this.optionDiscounts = optionDiscounts;
    }

    public List<ProposalRebate> getOptionRebates() {
        return optionRebates;
    }

    public void setOptionRebates(List<ProposalRebate> optionRebates) {
        this.optionRebates = optionRebates;
    }

    public List<ProposalsPayment> getProposalsPayment() {
        return proposalsPayment;
    }

    public void setProposalsPayment(List<ProposalsPayment> proposalsPayment) {
        this.proposalsPayment = proposalsPayment;
    }

    public List<ProposalsAddon> getProposalsAddons() {
        return proposalsAddons;
    }

    public void setProposalsAddons(List<ProposalsAddon> proposalsAddons) {
        this.proposalsAddons = proposalsAddons;
    }

    public List<ProposalsNote> getProposalsNotes() {
        return proposalsNotes;
    }

    public void setProposalsNotes(List<ProposalsNote> proposalsNotes) {
        this.proposalsNotes = proposalsNotes;
    }

    public List<ProposalsPostChecklist> getProposalsPostChecklist() {
        return proposalsPostChecklist;
    }

    public void setProposalsPostChecklist(List<ProposalsPostChecklist> proposalsPostChecklist) {
        this.proposalsPostChecklist = proposalsPostChecklist;
    }

    public List<PostChecklistFile> getPostChecklistFiles() {
        return postChecklistFiles;
    }

    public void setPostChecklistFiles(List<PostChecklistFile> postChecklistFiles) {
        this.postChecklistFiles = postChecklistFiles;
    }

    public List<CustomerNote> getCustomerNotes() {
        return customerNotes;
    }

    public void setCustomerNotes(List<CustomerNote> customerNotes) {
        this.customerNotes = customerNotes;
    }

    public List<ContactInfo> getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(List<ContactInfo> contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Returns the rows read from the customer_image key.
     */
    public List<CustomerFile> getCustomerFiles() {
        return customerFiles;
    }

    public void setCustomerFiles(List<CustomerFile> customerFiles) {
        this.customerFiles = customerFiles;
    }

    /**
     * Returns the rows read from score_card_report.
     */
    public List<ScoreCard> getScoreCard() {
        return scoreCard;
    }

    public void setScoreCard(List<ScoreCard> scoreCard) {
        this.scoreCard = scoreCard;
    }

    public List<ScoreCardQanda> getScoreCardQanda() {
        return scoreCardQanda;
    }

    public void setScoreCardQanda(List<ScoreCardQanda> scoreCardQanda) {
        this.scoreCardQanda = scoreCardQanda;
    }

    /**
     * Returns the same-package Diagnostic rows from the diagnostic key, of the same element type
     * that DownloadDiagnosticResponse uses.
     */
    public List<Diagnostic> getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(List<Diagnostic> diagnostic) {
        this.diagnostic = diagnostic;
    }

    public List<DiagnosticEquipment> getDiagnosticEquipment() {
        return diagnosticEquipment;
    }

    public void setDiagnosticEquipment(List<DiagnosticEquipment> diagnosticEquipment) {
        this.diagnosticEquipment = diagnosticEquipment;
    }

    public List<DiagnosticImage> getDiagnosticImage() {
        return diagnosticImage;
    }

    public void setDiagnosticImage(List<DiagnosticImage> diagnosticImage) {
        this.diagnosticImage = diagnosticImage;
    }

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

    public List<DiagInvRelation> getDiagInvRelation() {
        return diagInvRelation;
    }

    public void setDiagInvRelation(List<DiagInvRelation> diagInvRelation) {
        this.diagInvRelation = diagInvRelation;
    }

    /**
     * Can return null when the payload had no files object, unlike the list getters, which start
     * non-null.
     */
    public DownloadFilesResponse getFiles() {
        return files;
    }

    public void setFiles(DownloadFilesResponse files) {
        this.files = files;
    }

    public List<CustomerFilterSize> getCustomerFilterSizes() {
        return customerFilterSizes;
    }

    public void setCustomerFilterSizes(List<CustomerFilterSize> customerFilterSizes) {
        this.customerFilterSizes = customerFilterSizes;
    }

    public List<FilterSizeMaster> getFilterSizeMaster() {
        return filterSizeMaster;
    }

    public void setFilterSizeMaster(List<FilterSizeMaster> filterSizeMaster) {
        this.filterSizeMaster = filterSizeMaster;
    }

    public List<FilterTypeMaster> getFilterTypeMasters() {
        return filterTypeMasters;
    }

    public void setFilterTypeMasters(List<FilterTypeMaster> filterTypeMasters) {
        this.filterTypeMasters = filterTypeMasters;
    }

    public void setDiagnosticImageNotes(List<DiagnosticImageNotes> diagnosticImageNotes) {
        this.diagnosticImageNotes = diagnosticImageNotes;
    }

    public List<DiagnosticImageNotes> getDiagnosticImageNotes() {
        return diagnosticImageNotes;
    }

    /**
     * Returns the value exactly as it was sent; any parsing into a date is left to the caller.
     */
    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    /**
     * Returns the raw string from syncDateTime with no format check, or null if the key was not
     * sent.
     */
    public String getSyncDateTime() {
        return syncDateTime;
    }

    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    /**
     * The accessors use the field name proposalLog, while the JSON key is user_activity_log.
     */
    public List<ProposalActivityLog> getProposalLog() {
        return proposalLog;
    }

    public void setProposalLog(List<ProposalActivityLog> proposalLog) {
        this.proposalLog = proposalLog;
    }

    public List<ProposalEquipAttrRelation> getProposalEquipAttrRelation() {
        return ProposalEquipAttrRelation;
    }

    /**
     * The parameter differs from the field only by its leading capital, so this bare assignment
     * targets the field; if the field were renamed to lower case, this line would assign the
     * parameter to itself unless this. were added.
     */
    public void setProposalEquipAttrRelation(List<ProposalEquipAttrRelation> proposalEquipAttrRelation) {
        ProposalEquipAttrRelation = proposalEquipAttrRelation;
    }

    public List<TextLogReport> getTextLogReports() {
        return textLogReports;
    }

    public void setTextLogReports(List<TextLogReport> textLogReports) {
        this.textLogReports = textLogReports;
    }

    /**
     * Returns the TagRelation rows read from tag_relation_data.
     */
    public List<TagRelation> getTags() {
        return tags;
    }

    public void setTags(List<TagRelation> tags) {
        this.tags = tags;
    }
}
