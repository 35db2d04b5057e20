/*
 * Holds one equipment-type record as a flat bean. Gson reads and writes the private fields
 * directly, by reflection, under the keys named in @SerializedName. It never calls the setters
 * when parsing, so a check added to a setter would not run on parsed data. Every field is a boxed
 * type or String, so a key missing from the JSON leaves its field null rather than zero. No state
 * is shared and no call order is needed.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EquipmentType {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("EqTypenName")
    @Expose
    private String eqTypenName;
    /**
     * The three Dflt values are Double, so a JSON value such as 12.5 keeps its fraction. Unboxing
     * a missing one to double throws NullPointerException.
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
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    @SerializedName("ThumbImage")
    @Expose
    private String thumbImage;
    /**
     * Held as Integer rather than boolean, so the value is read as a JSON number, and a missing
     * key gives null, not 0.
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
    @SerializedName("TableFields")
    @Expose
    private String tableFields;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    /**
     * Gson does no date parsing for a String field, so the text is kept exactly as sent and any
     * parsing is left to callers.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * Capitalized field names still map by their annotation key. Their setters assign without this
     * because the lower-case parameter does not hide the field.
     */
    @SerializedName("EqInstallerType")
    @Expose
    private Integer EqInstallerType;

    /**
     * Unlike the Double amounts above, this is text, so a JSON number such as 12.5 arrives as
     * "12.5" and must be parsed before any arithmetic.
     */
    @SerializedName("SubLaborCost")
    @Expose
    private String SubLaborCost;

    @SerializedName("P3EquipTypePID")
    @Expose
    private Integer P3EquipTypePID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getEqTypenName() {
        return eqTypenName;
    }

    public void setEqTypenName(String eqTypenName) {
        this.eqTypenName = eqTypenName;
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

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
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

    public String getTableFields() {
        return tableFields;
    }

    public void setTableFields(String tableFields) {
        this.tableFields = tableFields;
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

    public Integer getP3EquipTypePID() {
        return P3EquipTypePID;
    }

    public void setP3EquipTypePID(Integer p3EquipTypePID) {
        P3EquipTypePID = p3EquipTypePID;
    }
}
