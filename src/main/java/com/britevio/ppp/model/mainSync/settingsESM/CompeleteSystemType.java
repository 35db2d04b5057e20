/*
 * Holds one element of the compelete_system_type list in ESMSettingsResponse, filled by Gson, with
 * each field bound to its JSON key by @SerializedName. The annotation string must match the server
 * key exactly; the Java field name does not matter for parsing. All fields are wrapper types, so a
 * key missing from the payload leaves null rather than zero, and callers must check for null
 * before unboxing.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompeleteSystemType {

    /**
     * Gson reads this key as an int, so a fractional value such as 1.5 fails the whole parse
     * instead of being truncated.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;

    @SerializedName("CSTypeName")
    @Expose
    private String cSTypeName;

    @SerializedName("IndoorModelTypeID")
    @Expose
    private Integer indoorModelTypeID;

    @SerializedName("OutdoorModelTypeID")
    @Expose
    private Integer outdoorModelTypeID;

    @SerializedName("FurnaceModelTypeID")
    @Expose
    private Integer furnaceModelTypeID;

    /**
     * The three Dflt values are Double, so a whole JSON number is accepted too; for example, 2 is
     * stored as 2.0.
     */
    @SerializedName("DfltGrossMarginPer")
    @Expose
    private Double dfltGrossMarginPer;

    @SerializedName("DfltNoHrsInstnCrew")
    @Expose
    private Double dfltNoHrsInstnCrew;

    @SerializedName("DfltNoOfCrew")
    @Expose
    private Double dfltNoOfCrew;

    /**
     * IsGasAvailable, IsAirflowAvailable and IsActive are Integer rather than boolean. The number
     * is stored as sent, a JSON true or false fails to parse, and any test must compare numbers
     * and handle null.
     */
    @SerializedName("IsGasAvailable")
    @Expose
    private Integer isGasAvailable;

    @SerializedName("CapacityType")
    @Expose
    private String capacityType;

    @SerializedName("IsAirflowAvailable")
    @Expose
    private Integer isAirflowAvailable;

    @SerializedName("IsActive")
    @Expose
    private Integer isActive;

    /**
     * Dates stay as raw strings and nothing parses them, so callers must convert them before
     * comparing them as times.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * This field and SubLaborCost start with an upper-case letter, unlike the rest. That does not
     * affect the JSON key, and it lets their setters assign without this.
     */
    @Expose
    @SerializedName("EqInstallerType")
    private Integer EqInstallerType;

    /**
     * SubLaborCost is a String, so a JSON number here is kept as its text, and any arithmetic on
     * it needs parsing first.
     */
    @Expose
    @SerializedName("SubLaborCost")
    private String SubLaborCost;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCSTypeName() {
        return cSTypeName;
    }

    public void setCSTypeName(String cSTypeName) {
        this.cSTypeName = cSTypeName;
    }

    public Integer getIndoorModelTypeID() {
        return indoorModelTypeID;
    }

    public void setIndoorModelTypeID(Integer indoorModelTypeID) {
        this.indoorModelTypeID = indoorModelTypeID;
    }

    public Integer getOutdoorModelTypeID() {
        return outdoorModelTypeID;
    }

    public void setOutdoorModelTypeID(Integer outdoorModelTypeID) {
        this.outdoorModelTypeID = outdoorModelTypeID;
    }

    public Integer getFurnaceModelTypeID() {
        return furnaceModelTypeID;
    }

    public void setFurnaceModelTypeID(Integer furnaceModelTypeID) {
        this.furnaceModelTypeID = furnaceModelTypeID;
    }

    public Double getDfltGrossMarginPer() {
        return dfltGrossMarginPer;
    }

    public void setDfltGrossMarginPer(Double dfltGrossMarginPer) {
        this.dfltGrossMarginPer = dfltGrossMarginPer;
    }

    public Double getDfltNoHrsInstnCrew() {
        return dfltNoHrsInstnCrew;
    }

    public void setDfltNoHrsInstnCrew(Double dfltNoHrsInstnCrew) {
        this.dfltNoHrsInstnCrew = dfltNoHrsInstnCrew;
    }

    public Double getDfltNoOfCrew() {
        return dfltNoOfCrew;
    }

    public void setDfltNoOfCrew(Double dfltNoOfCrew) {
        this.dfltNoOfCrew = dfltNoOfCrew;
    }

    public Integer getIsGasAvailable() {
        return isGasAvailable;
    }

    public void setIsGasAvailable(Integer isGasAvailable) {
        this.isGasAvailable = isGasAvailable;
    }

    public String getCapacityType() {
        return capacityType;
    }

    public void setCapacityType(String capacityType) {
        this.capacityType = capacityType;
    }

    public Integer getIsAirflowAvailable() {
        return isAirflowAvailable;
    }

    public void setIsAirflowAvailable(Integer isAirflowAvailable) {
        this.isAirflowAvailable = isAirflowAvailable;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public Integer getEqInstallerType() {
        return EqInstallerType;
    }

    public void setEqInstallerType(Integer eqInstallerType) {
        EqInstallerType = eqInstallerType;
    }

    public String getSubLaborCost() {
        return SubLaborCost;
    }

    public void setSubLaborCost(String subLaborCost) {
        SubLaborCost = subLaborCost;
    }

}
