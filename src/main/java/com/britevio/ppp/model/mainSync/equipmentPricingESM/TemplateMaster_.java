/*
 * Holds the full set of values for one template record as Gson binds them to and from JSON, one
 * field per @SerializedName key, with a getter and setter for each and no computation. Nothing is
 * checked or converted: dates pass through as strings, flags and identifiers as Integer, and
 * capacities, people and hours as Double. Every field except the four AddBy and EditBy strings
 * starts null, so a key missing from the payload leaves null that callers must handle before
 * unboxing.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateMaster_ {

/**
 * The TempPID and TemplateID keys also appear in TemplateMaster and TemplateMaterial_, and TempPID
 * alone in TemplateMaterial and TemplateOption.
 */
@SerializedName("TempPID")
@Expose
private Integer tempPID;
@SerializedName("TemplateID")
@Expose
private String templateID;
@SerializedName("DealerID")
@Expose
private Integer dealerID;
@SerializedName("TechnicianID")
@Expose
private Integer technicianID;
@SerializedName("TechnicianName")
@Expose
private String technicianName;
@SerializedName("ProposalNumber")
@Expose
private String proposalNumber;
/**
 * Flags like this one are Integer, not Boolean, so Gson needs a JSON number here and fails to
 * parse a JSON true or false; the same holds for IsGasAvailable, IsDimensionsAcceptable,
 * SaveAsTemplate and IsMatchUp.
 */
@SerializedName("IsSysOrEquipment")
@Expose
private Integer isSysOrEquipment;
@SerializedName("SysOrEquipmentTypeID")
@Expose
private Integer sysOrEquipmentTypeID;
@SerializedName("BrandID")
@Expose
private Integer brandID;
/**
 * CapacityType is free text, and CapacityLow and CapacityHigh are independent Doubles; nothing
 * here checks that low does not exceed high or that either is present.
 */
@SerializedName("CapacityType")
@Expose
private String capacityType;
@SerializedName("CapacityHigh")
@Expose
private Double capacityHigh;
@SerializedName("CapacityLow")
@Expose
private Double capacityLow;
@SerializedName("IsGasAvailable")
@Expose
private Integer isGasAvailable;
/**
 * Three fixed airflow keys rather than a list; Gson ignores JSON keys with no matching field, so
 * an extra airflow key would be dropped without error.
 */
@SerializedName("AirflowID1")
@Expose
private Integer airflowID1;
@SerializedName("AirflowID2")
@Expose
private Integer airflowID2;
@SerializedName("AirflowID3")
@Expose
private Integer airflowID3;
/**
 * Stored as sent; the class holds no options itself, so this count is not checked against
 * anything.
 */
@SerializedName("NoOfOptions")
@Expose
private Integer noOfOptions;
@SerializedName("IsDimensionsAcceptable")
@Expose
private Integer isDimensionsAcceptable;
/**
 * Doubles, so fractional values pass through unrounded, for example 1.5 people or 2.25 hours, and
 * a JSON integer 2 is read as 2.0.
 */
@SerializedName("NoOfPeopleNeeded")
@Expose
private Double noOfPeopleNeeded;
@SerializedName("NoOfHrsNeeded")
@Expose
private Double noOfHrsNeeded;
@SerializedName("SaveAsTemplate")
@Expose
private Integer saveAsTemplate;
@SerializedName("TemplateName")
@Expose
private String templateName;
/**
 * All four dates are plain strings that this class never parses, so their format and any ordering
 * between them depend on the sender.
 */
@SerializedName("DesiredInstDate")
@Expose
private String desiredInstDate;
@SerializedName("TemplateDate")
@Expose
private String templateDate;
@SerializedName("CreatedDate")
@Expose
private String createdDate;
@SerializedName("EditedDate")
@Expose
private String editedDate;
/**
 * These two identifiers are Integers, while AddByID and EditByID below are Strings; they are
 * separate keys, and nothing here converts one into the other.
 */
@SerializedName("CreatedByID")
@Expose
private Integer createdByID;
@SerializedName("EditedByID")
@Expose
private Integer editedByID;
@SerializedName("IsMatchUp")
@Expose
private Integer IsMatchUp;

/**
 * CreatedVersionNumber and ParentID are Strings, so Gson keeps them as text even when the JSON
 * holds a number.
 */
@SerializedName("CreatedVersionNumber")
@Expose
private String CreatedVersionNumber;

@SerializedName("ParentID")
@Expose
private String ParentID;

/**
 * These four fields start as empty strings rather than null, because Gson creates the object
 * through its no-argument constructor and the initializers run, so a missing key leaves "". An
 * explicit JSON null still overwrites them with null, and since Gson omits null fields by default,
 * "" is written out but null is not.
 */
@SerializedName("AddByID")
@Expose
private String AddByID = "";
@SerializedName("AddByUName")
@Expose
private String AddByUName = "";
@SerializedName("EditByID")
@Expose
private String EditByID = "";
@SerializedName("EditByUName")
@Expose
private String EditByUName = "";

/**
 * An integer code whose values this class neither defines nor checks.
 */
@SerializedName("ApplyDiscRebateTo")
@Expose
private Integer ApplyDiscRebateTo;


    /**
     * ProposalID is a String key separate from ProposalNumber above; both are kept exactly as
     * given.
     */
    @SerializedName("ProposalID")
    @Expose
    private String ProposalID;

    /**
     * Gson reads and writes the fields directly by reflection, not through these accessors, so
     * logic added to a getter or setter is bypassed during JSON conversion.
     */
    public Integer getTempPID() {
        return tempPID;
    }

    public void setTempPID(Integer tempPID) {
        this.tempPID = tempPID;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getProposalNumber() {
        return proposalNumber;
    }

    public void setProposalNumber(String proposalNumber) {
        this.proposalNumber = proposalNumber;
    }

    public Integer getIsSysOrEquipment() {
        return isSysOrEquipment;
    }

    public void setIsSysOrEquipment(Integer isSysOrEquipment) {
        this.isSysOrEquipment = isSysOrEquipment;
    }

    public Integer getSysOrEquipmentTypeID() {
        return sysOrEquipmentTypeID;
    }

    public void setSysOrEquipmentTypeID(Integer sysOrEquipmentTypeID) {
        this.sysOrEquipmentTypeID = sysOrEquipmentTypeID;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getCapacityType() {
        return capacityType;
    }

    public void setCapacityType(String capacityType) {
        this.capacityType = capacityType;
    }

    public Double getCapacityHigh() {
        return capacityHigh;
    }

    public void setCapacityHigh(Double capacityHigh) {
        this.capacityHigh = capacityHigh;
    }

    public Double getCapacityLow() {
        return capacityLow;
    }

    public void setCapacityLow(Double capacityLow) {
        this.capacityLow = capacityLow;
    }

    public Integer getIsGasAvailable() {
        return isGasAvailable;
    }

    public void setIsGasAvailable(Integer isGasAvailable) {
        this.isGasAvailable = isGasAvailable;
    }

    public Integer getAirflowID1() {
        return airflowID1;
    }

    public void setAirflowID1(Integer airflowID1) {
        this.airflowID1 = airflowID1;
    }

    public Integer getAirflowID2() {
        return airflowID2;
    }

    public void setAirflowID2(Integer airflowID2) {
        this.airflowID2 = airflowID2;
    }

    public Integer getAirflowID3() {
        return airflowID3;
    }

    public void setAirflowID3(Integer airflowID3) {
        this.airflowID3 = airflowID3;
    }

    public Integer getNoOfOptions() {
        return noOfOptions;
    }

    public void setNoOfOptions(Integer noOfOptions) {
        this.noOfOptions = noOfOptions;
    }

    public Integer getIsDimensionsAcceptable() {
        return isDimensionsAcceptable;
    }

    public void setIsDimensionsAcceptable(Integer isDimensionsAcceptable) {
        this.isDimensionsAcceptable = isDimensionsAcceptable;
    }

    public Double getNoOfPeopleNeeded() {
        return noOfPeopleNeeded;
    }

    public void setNoOfPeopleNeeded(Double noOfPeopleNeeded) {
        this.noOfPeopleNeeded = noOfPeopleNeeded;
    }

    public Double getNoOfHrsNeeded() {
        return noOfHrsNeeded;
    }

    public void setNoOfHrsNeeded(Double noOfHrsNeeded) {
        this.noOfHrsNeeded = noOfHrsNeeded;
    }

    public Integer getSaveAsTemplate() {
        return saveAsTemplate;
    }

    public void setSaveAsTemplate(Integer saveAsTemplate) {
        this.saveAsTemplate = saveAsTemplate;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getDesiredInstDate() {
        return desiredInstDate;
    }

    public void setDesiredInstDate(String desiredInstDate) {
        this.desiredInstDate = desiredInstDate;
    }

    public String getTemplateDate() {
        return templateDate;
    }

    public void setTemplateDate(String templateDate) {
        this.templateDate = templateDate;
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

    public Integer getCreatedByID() {
        return createdByID;
    }

    public void setCreatedByID(Integer createdByID) {
        this.createdByID = createdByID;
    }

    public Integer getEditedByID() {
        return editedByID;
    }

    public void setEditedByID(Integer editedByID) {
        this.editedByID = editedByID;
    }

    public Integer getIsMatchUp() {
        return IsMatchUp;
    }

    /**
     * Assigns without this. because the parameter isMatchUp differs from the field IsMatchUp only
     * in case; renaming the parameter to IsMatchUp would make this line assign the parameter to
     * itself and leave the field unchanged. The setters for the other capitalized fields below
     * rely on the same difference.
     */
    public void setIsMatchUp(Integer isMatchUp) {
        IsMatchUp = isMatchUp;
    }

    public String getCreatedVersionNumber() {
        return CreatedVersionNumber;
    }

    public void setCreatedVersionNumber(String createdVersionNumber) {
        CreatedVersionNumber = createdVersionNumber;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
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

    public Integer getApplyDiscRebateTo() {
        return ApplyDiscRebateTo;
    }

    public void setApplyDiscRebateTo(Integer applyDiscRebateTo) {
        ApplyDiscRebateTo = applyDiscRebateTo;
    }

    public String getProposalID() {
        return ProposalID;
    }

    public void setProposalID(String proposalID) {
        this.ProposalID = proposalID;
    }
}
