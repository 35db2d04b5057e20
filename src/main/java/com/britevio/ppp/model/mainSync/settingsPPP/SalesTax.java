/*
 * Holds one sales-tax row from the sales_tax array of PPPSettingsResponse: code, description,
 * numeric rate, status, dates, applicability fields and an IsDefault value. Gson fills each field
 * from the JSON key in its @SerializedName, and every accessor reads or replaces one field without
 * checks.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesTax {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("TaxCode")
    @Expose
    private String taxCode;
    @SerializedName("TaxDescription")
    @Expose
    private String taxDescription;
    /**
     * TaxRate decodes to a boxed Double, so a JSON number such as 8.25 stays as given with no
     * scaling here. A missing key leaves null, which throws NullPointerException if unboxed to
     * double.
     */
    @SerializedName("TaxRate")
    @Expose
    private Double taxRate;
    @SerializedName("TaxStatus")
    @Expose
    private Integer taxStatus;
    /**
     * The date keys here use underscores, Date_Created and Date_Modified, unlike DateCreated in
     * FilterSize, so the key spelling differs from model to model.
     */
    @SerializedName("Date_Created")
    @Expose
    private String dateCreated;
    @SerializedName("Date_Modified")
    @Expose
    private String dateModified;
    /**
     * ApplicableOnly and SalesTaxApplicableFor are strings passed through unchanged, and this
     * class does not check them against each other.
     */
    @SerializedName("ApplicableOnly")
    @Expose
    private String applicableOnly;
    @SerializedName("SalesTaxApplicableFor")
    @Expose
    private String salesTaxApplicableFor;

    /**
     * The IsDefault accessors sit above the field. The field keeps a capital I, and the setter
     * assigns it without this. because the parameter isDefault differs in case.
     */
    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    /**
     * IsDefault is a string, not a boolean, so a test for the default tax compares text rather
     * than reading a flag.
     */
    @SerializedName("IsDefault")
    @Expose
    private String IsDefault;


    /**
     * @return The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * @param iD The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * @return The taxCode
     */
    public String getTaxCode() {
        return taxCode;
    }

    /**
     * @param taxCode The TaxCode
     */
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    /**
     * @return The taxDescription
     */
    public String getTaxDescription() {
        return taxDescription;
    }

    /**
     * @param taxDescription The TaxDescription
     */
    public void setTaxDescription(String taxDescription) {
        this.taxDescription = taxDescription;
    }

    /**
     * @return The taxRate
     */
    public Double getTaxRate() {
        return taxRate;
    }

    /**
     * @param taxRate The TaxRate
     */
    public void setTaxRate(Double taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * @return The taxStatus
     */
    public Integer getTaxStatus() {
        return taxStatus;
    }

    /**
     * @param taxStatus The TaxStatus
     */
    public void setTaxStatus(Integer taxStatus) {
        this.taxStatus = taxStatus;
    }

    /**
     * @return The dateCreated
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * @param dateCreated The Date_Created
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * @return The dateModified
     */
    public String getDateModified() {
        return dateModified;
    }

    /**
     * @param dateModified The Date_Modified
     */
    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }


    public String getApplicableOnly() {
        return applicableOnly;
    }

    public void setApplicableOnly(String applicableOnly) {
        this.applicableOnly = applicableOnly;
    }


    public String getSalesTaxApplicableFor() {
        return salesTaxApplicableFor;
    }

    public void setSalesTaxApplicableFor(String salesTaxApplicableFor) {
        this.salesTaxApplicableFor = salesTaxApplicableFor;
    }
}
