/*
 * Models one entry from the reply's invoice array, decoded by Gson from capitalised JSON keys into
 * boxed numbers and strings. It holds identifiers for the invoice, its diagnostic report, customer
 * and service location, plus the amount, status text, integer flags for e-mail sending and
 * completion, billing terms and several timestamps. Getters and setters read or replace single
 * fields with no checks, so every value is exactly what the server sent, or null if the key was
 * missing.
 */
package com.britevio.ppp.model.CustomerLocationSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * invoiceID and invoiceNo are both strings beside the Integer ID, and nothing here links or
     * validates the two.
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
    /**
     * Stored as a String, the same type as Diagnostic's reportID, so code matching the two
     * compares strings with equals, not ==.
     */
    @SerializedName("DiagnosticReportID")
    @Expose
    private String diagnosticReportID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    /**
     * A copy of the name carried in the invoice itself; nothing here refreshes it when the
     * customer record changes.
     */
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * Double is binary floating point, so an amount such as 0.1 is not exact, and a sum over many
     * invoices can drift by tiny fractions and should be rounded before display or equality
     * checks.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    /**
     * Free text from the server; any string or null is accepted.
     */
    @SerializedName("InvoiceStatus")
    @Expose
    private String invoiceStatus;
    /**
     * The flags are Integers, not booleans, so Gson decodes JSON numbers into them, and a JSON
     * true or false does not decode into this field.
     */
    @SerializedName("EmailSendFlag")
    @Expose
    private Integer emailSendFlag;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Unboxing a null flag throws NullPointerException, so test it for null before comparing its
     * value.
     */
    @SerializedName("IsComplete")
    @Expose
    private Integer isComplete;
    /**
     * Uses the same ServiceLocationID key and String type as LocationReportCount.
     */
    @SerializedName("ServiceLocationID")
    @Expose
    private String serviceLocationID;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * Terms stay as text; nothing here turns them into a due date.
     */
    @SerializedName("BillingTerms")
    @Expose
    private String billingTerms;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

    /**
     * 
     * @return
     *     The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * 
     * @param iD
     *     The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * 
     * @return
     *     The invoiceID
     */
    public String getInvoiceID() {
        return invoiceID;
    }

    /**
     * 
     * @param invoiceID
     *     The InvoiceID
     */
    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    /**
     *
     * @return
     *     The invoiceNo
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    /**
     *
     * @param invoiceNo
     *     The InvoiceNo
     */
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * 
     * @return
     *     The technicianID
     */
    public Integer getTechnicianID() {
        return technicianID;
    }

    /**
     * 
     * @param technicianID
     *     The TechnicianID
     */
    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     * 
     * @return
     *     The diagnosticReportID
     */
    public String getDiagnosticReportID() {
        return diagnosticReportID;
    }

    /**
     * 
     * @param diagnosticReportID
     *     The DiagnosticReportID
     */
    public void setDiagnosticReportID(String diagnosticReportID) {
        this.diagnosticReportID = diagnosticReportID;
    }

    /**
     * 
     * @return
     *     The customerID
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     * 
     * @param customerID
     *     The CustomerID
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * 
     * @return
     *     The customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * 
     * @param customerName
     *     The CustomerName
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * 
     * @return
     *     The amount
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * 
     * @param amount
     *     The Amount
     */
    public void setAmount(Double amount) {
        // Accepts negative, zero or null amounts alike, since no range check is made.
        this.amount = amount;
    }

    /**
     * 
     * @return
     *     The invoiceStatus
     */
    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    /**
     * 
     * @param invoiceStatus
     *     The InvoiceStatus
     */
    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * 
     * @return
     *     The emailSendFlag
     */
    public Integer getEmailSendFlag() {
        return emailSendFlag;
    }

    /**
     * 
     * @param emailSendFlag
     *     The EmailSendFlag
     */
    public void setEmailSendFlag(Integer emailSendFlag) {
        this.emailSendFlag = emailSendFlag;
    }

    /**
     * 
     * @return
     *     The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * 
     * @param createdDate
     *     The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * 
     * @return
     *     The isComplete
     */
    public Integer getIsComplete() {
        return isComplete;
    }

    /**
     * 
     * @param isComplete
     *     The IsComplete
     */
    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * 
     * @return
     *     The serviceLocationID
     */
    public String getServiceLocationID() {
        return serviceLocationID;
    }

    /**
     * 
     * @param serviceLocationID
     *     The ServiceLocationID
     */
    public void setServiceLocationID(String serviceLocationID) {
        this.serviceLocationID = serviceLocationID;
    }

    /**
     * 
     * @return
     *     The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     * 
     * @param editedDate
     *     The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * 
     * @return
     *     The billingTerms
     */
    public String getBillingTerms() {
        return billingTerms;
    }

    /**
     * 
     * @param billingTerms
     *     The BillingTerms
     */
    public void setBillingTerms(String billingTerms) {
        this.billingTerms = billingTerms;
    }

    /**
     * 
     * @return
     *     The lastSyncDate
     */
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * 
     * @param lastSyncDate
     *     The LastSyncDate
     */
    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

}
