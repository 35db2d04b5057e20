/*
 * Holds one diagnostic fee option decoded by Gson: an id, a fee and a preferred fee as Double, an
 * estimated-time string, integer flags for taxable and default, a description and date strings.
 * Nothing here picks between the two fees or applies tax. The accessors only store and return what
 * Gson read, with null for any omitted key.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosticFee {
    @SerializedName("DiagnosticFeeID")
    @Expose
    private Integer diagnosticFeeID;
    @SerializedName("DiagnosticFee")
    @Expose
    private Double diagnosticFee;
    /**
     * EstTime is text, not a number, so any arithmetic on it needs parsing first.
     */
    @Expose
    @SerializedName("EstTime")
    private String EstTime;

    @Expose
    @SerializedName("IsTaxable")
    private Integer IsTaxable;

    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * IsDefault is a plain integer, and nothing here stops several records from carrying the same
     * value.
     */
    @SerializedName("IsDefault")
    @Expose
    private Integer isDefault;
    @SerializedName("PrefDiagFee")
    @Expose
    private Double prefDiagFee;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public Integer getDiagnosticFeeID() {
        return diagnosticFeeID;
    }

    public void setDiagnosticFeeID(Integer diagnosticFeeID) {
        this.diagnosticFeeID = diagnosticFeeID;
    }

    public Double getDiagnosticFee() {
        return diagnosticFee;
    }

    public void setDiagnosticFee(Double diagnosticFee) {
        this.diagnosticFee = diagnosticFee;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Double getPrefDiagFee() {
        return prefDiagFee;
    }

    public void setPrefDiagFee(Double prefDiagFee) {
        this.prefDiagFee = prefDiagFee;
    }

    public String getEstTime() {
        return EstTime;
    }

    /**
     * The parameter differs from the capitalised field only by case, so the bare assignment
     * updates the field; the same holds in setIsTaxable.
     */
    public void setEstTime(String estTime) {
        EstTime = estTime;
    }

    public Integer getIsTaxable() {
        return IsTaxable;
    }

    public void setIsTaxable(Integer isTaxable) {
        IsTaxable = isTaxable;
    }
}
