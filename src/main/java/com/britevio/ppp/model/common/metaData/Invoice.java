/*
 * Holds one invoice record as read from or written to JSON by Gson, with each field bound to a
 * capitalised JSON key through SerializedName. Gson fills the private fields directly and the
 * getters and setters only read and write them, so the class keeps no shared state or call order.
 * Only getDiagnosticReportID changes a value on the way out. Dates, identifiers and flags keep the
 * form they have in the JSON, and boxed number fields stay null when their key is absent.
 */
package com.britevio.ppp.model.common.metaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice {

    /**
     * CreatedDate, EditedDate and LastSyncDate are kept as raw strings and never parsed here. Any
     * date format in the JSON passes through unchanged, so ordering or comparing them needs
     * parsing by the caller.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;


    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

    /**
     * The key "ID" maps to iD. As a boxed Integer it is null when the key is missing, and a
     * non-numeric value makes Gson throw while parsing, which fails the whole invoice rather than
     * just this field.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * InvoiceID is a string identifier held apart from the numeric ID. Setting one never updates
     * the other.
     */
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("InvoiceNo")
    @Expose
    private String invoiceNo;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("DiagnosticReportID")
    @Expose
    private String diagnosticReportID;
    @SerializedName("TechnicianName")
    @Expose
    private String technicianName;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * Amount is a boxed Double, so it is null when the JSON omits it. Unboxing it straight into a
     * double throws a NullPointerException in that case.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    @SerializedName("InvoiceStatus")
    @Expose
    private String invoiceStatus;
    /**
     * EmailSendFlag and IsComplete are Integer flags rather than booleans, so null (key absent)
     * stays distinct from 0.
     */
    @SerializedName("EmailSendFlag")
    @Expose
    private Integer emailSendFlag;
    @SerializedName("IsComplete")
    @Expose
    private Integer isComplete;
    @SerializedName("ServiceLocationID")
    @Expose
    private String serviceLocationID;

    @SerializedName("BillingTerms")
    @Expose
    private String billingTerms;

    @SerializedName("BillingTermsID")
    @Expose
    private Integer billingTermsID;

    @SerializedName("CreatedAt")
    @Expose
    private String createdAt;

    @SerializedName("ESMProposalID")
    @Expose
    private String ESMProposalID;

    /**
     * DownPayment is text, unlike the numeric Amount. Arithmetic with the two needs the caller to
     * parse this one.
     */
    @SerializedName("DownPayment")
    @Expose
    private String DownPayment;

    @SerializedName("AddByID")
    @Expose
    private String AddByID;

    @SerializedName("AddByUName")
    @Expose
    private String AddByUName;

    @SerializedName("EditByID")
    @Expose
    private String EditByID;

    @SerializedName("EditByUName")
    @Expose
    private String EditByUName;

    /**
     * Both review fields start at 0. Gson builds the object through its implicit no-arg
     * constructor, so this initialiser runs and a missing key leaves 0, while an explicit JSON
     * null or a null passed to the setter still stores null.
     */
    @SerializedName("ReviewRequestSendType")
    @Expose
    private Integer ReviewRequestSendType=0;

    @SerializedName("IsReviewRequestSend")
    @Expose
    private Integer IsReviewRequestSend=0;

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     * A null field comes back as "", so callers never see null from this getter. The field itself
     * stays null, so Gson's default serialisation omits the key even though the getter reports "".
     */
    public String getDiagnosticReportID() {
        return diagnosticReportID == null?"":diagnosticReportID;
    }

    public void setDiagnosticReportID(String diagnosticReportID) {
        this.diagnosticReportID = diagnosticReportID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public Integer getEmailSendFlag() {
        return emailSendFlag;
    }

    public void setEmailSendFlag(Integer emailSendFlag) {
        this.emailSendFlag = emailSendFlag;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Integer getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

    public String getServiceLocationID() {
        return serviceLocationID;
    }

    public void setServiceLocationID(String serviceLocationID) {
        this.serviceLocationID = serviceLocationID;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getBillingTerms() {
        return billingTerms;
    }

    public void setBillingTerms(String billingTerms) {
        this.billingTerms = billingTerms;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public Integer getBillingTermsID() {
        return billingTermsID;
    }

    public void setBillingTermsID(Integer billingTermsID) {
        this.billingTermsID = billingTermsID;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getESMProposalID() {
        return ESMProposalID;
    }

    public void setESMProposalID(String ESMProposalID) {
        this.ESMProposalID = ESMProposalID;
    }

    public String getDownPayment() {
        return DownPayment;
    }

    /**
     * The parameter differs from the field only in its first letter's case, so the bare assignment
     * reaches the field. A parameter with exactly the field's name would shadow it and make this
     * assignment change nothing.
     */
    public void setDownPayment(String downPayment) {
        DownPayment = downPayment;
    }

    public String getAddByID() {
        return AddByID;
    }

    public void setAddByID(String addByID) {
        AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public String getEditByID() {
        return EditByID;
    }

    public void setEditByID(String editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

    public Integer getReviewRequestSendType() {
        return ReviewRequestSendType;
    }

    public void setReviewRequestSendType(Integer reviewRequestSendType) {
        ReviewRequestSendType = reviewRequestSendType;
    }

    public Integer getIsReviewRequestSend() {
        return IsReviewRequestSend;
    }

    public void setIsReviewRequestSend(Integer isReviewRequestSend) {
        IsReviewRequestSend = isReviewRequestSend;
    }
}
