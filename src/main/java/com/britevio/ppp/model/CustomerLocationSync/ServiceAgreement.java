/*
 * Holds one service agreement decoded by Gson from the reply's service_agreement array:
 * technician, customer, system and invoice IDs, a term in years with from and to dates, the
 * amount, a description, a numeric reference and three date-pattern fields. Getters and setters
 * move single values with no checks or conversion. Dates and the flexible-date values arrive and
 * stay as strings, and numbers are boxed, so any key missing from the JSON leaves its field null.
 */
package com.britevio.ppp.model.CustomerLocationSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreement {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ServiceAgreementID")
    @Expose
    private String serviceAgreementID;
    /**
     * TechnicianID is numeric while the customer, system and invoice IDs are strings, so look each
     * up with its matching type.
     */
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    /**
     * Years is an Integer, while periodFrom and periodTo are separate strings, so working out an
     * end date from the term needs parsing.
     */
    @SerializedName("Years")
    @Expose
    private Integer years;
    /**
     * Both ends of the period are unparsed strings with no order check, so a periodTo earlier than
     * periodFrom is stored as given.
     */
    @SerializedName("PeriodFrom")
    @Expose
    private String periodFrom;
    @SerializedName("PeriodTo")
    @Expose
    private String periodTo;
    /**
     * As with any Double, amounts are not exact decimals, so round them before comparing or adding
     * them up.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * An Integer kept beside the string serviceAgreementID; they come from separate keys, and
     * nothing here ties one to the other.
     */
    @SerializedName("ServAgrMasterPID")
    @Expose
    private Integer servAgrMasterPID;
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
     * Free text; the allowed values are not checked here.
     */
    @SerializedName("DateType")
    @Expose
    private String dateType;

    /**
     * Stored as a String, so a caller that needs a number must parse it, and Integer.parseInt
     * throws NumberFormatException on non-digit text and on null.
     */
    @SerializedName("FlexibleDateNum")
    @Expose
    private String flexibleDateNum;

    /**
     * Kept verbatim; this class neither validates nor expands the pattern.
     */
    @SerializedName("FlexibleDateRecurPattern")
    @Expose
    private String flexibleDateRecurPattern;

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
     *     The serviceAgreementID
     */
    public String getServiceAgreementID() {
        return serviceAgreementID;
    }

    /**
     * 
     * @param serviceAgreementID
     *     The ServiceAgreementID
     */
    public void setServiceAgreementID(String serviceAgreementID) {
        this.serviceAgreementID = serviceAgreementID;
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
     *     The systemID
     */
    public String getSystemID() {
        return systemID;
    }

    /**
     * 
     * @param systemID
     *     The SystemID
     */
    public void setSystemID(String systemID) {
        this.systemID = systemID;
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
     *     The years
     */
    public Integer getYears() {
        return years;
    }

    /**
     * 
     * @param years
     *     The Years
     */
    public void setYears(Integer years) {
        // Any Integer is stored, including zero, negative or null, and it is never checked against
        // periodFrom and periodTo.
        this.years = years;
    }

    /**
     * 
     * @return
     *     The periodFrom
     */
    public String getPeriodFrom() {
        return periodFrom;
    }

    /**
     * 
     * @param periodFrom
     *     The PeriodFrom
     */
    public void setPeriodFrom(String periodFrom) {
        this.periodFrom = periodFrom;
    }

    /**
     * 
     * @return
     *     The periodTo
     */
    public String getPeriodTo() {
        return periodTo;
    }

    /**
     * 
     * @param periodTo
     *     The PeriodTo
     */
    public void setPeriodTo(String periodTo) {
        this.periodTo = periodTo;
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
        this.amount = amount;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The servAgrMasterPID
     */
    public Integer getServAgrMasterPID() {
        return servAgrMasterPID;
    }

    /**
     * 
     * @param servAgrMasterPID
     *     The ServAgrMasterPID
     */
    public void setServAgrMasterPID(Integer servAgrMasterPID) {
        this.servAgrMasterPID = servAgrMasterPID;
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

    /**
     * 
     * @return
     *     The dateType
     */
    public String getDateType() {
        return dateType;
    }

    /**
     * 
     * @param dateType
     *     The DateType
     */
    public void setDateType(String dateType) {
        // Changing dateType does not clear or adjust the two flexible-date fields, because each
        // setter touches only its own field.
        this.dateType = dateType;
    }

    /**
     * 
     * @return
     *     The flexibleDateNum
     */
    public String getFlexibleDateNum() {
        return flexibleDateNum;
    }

    /**
     * 
     * @param flexibleDateNum
     *     The FlexibleDateNum
     */
    public void setFlexibleDateNum(String flexibleDateNum) {
        this.flexibleDateNum = flexibleDateNum;
    }

    /**
     * 
     * @return
     *     The flexibleDateRecurPattern
     */
    public String getFlexibleDateRecurPattern() {
        return flexibleDateRecurPattern;
    }

    /**
     * 
     * @param flexibleDateRecurPattern
     *     The FlexibleDateRecurPattern
     */
    public void setFlexibleDateRecurPattern(String flexibleDateRecurPattern) {
        this.flexibleDateRecurPattern = flexibleDateRecurPattern;
    }
}
