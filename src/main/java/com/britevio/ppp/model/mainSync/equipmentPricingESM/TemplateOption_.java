/*
 * Maps one template option record from a JSON payload onto Java fields through Gson. Each field's
 * @SerializedName gives the exact JSON key it is read from and written to. Each @Expose keeps the
 * field in play when Gson is built to skip unannotated fields. The class holds no logic: getters
 * and setters pass values through unchanged, and nothing is parsed, validated or cross-checked
 * here. Every field is a boxed number or a String, so a key missing from the payload leaves that
 * field null, and callers must null-check before unboxing or doing arithmetic.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has no explicit constructor, so Gson can build it through the implicit no-argument one and then
 * fill only the keys present in the JSON; all other fields keep their default of null.
 */
public class TemplateOption_ {

    /**
     * Numeric identifier read from "OptionPID"; it sits beside the String "OptionID", so the two
     * are separate keys with separate types and one cannot stand in for the other.
     */
    @SerializedName("OptionPID")
    @Expose
    private Integer optionPID;

    @SerializedName("OptionID")
    @Expose
    private String optionID;

    @SerializedName("TemplateID")
    @Expose
    private String templateID;

    /**
     * The Integer "TempPID" and the String "TemplateID" above are mapped independently; nothing
     * here keeps them consistent with each other.
     */
    @SerializedName("TempPID")
    @Expose
    private Integer tempPID;

    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;

    @SerializedName("Package")
    @Expose
    private String _package;

    @SerializedName("BrandID")
    @Expose
    private Integer brandID;

    @SerializedName("BrandName")
    @Expose
    private String brandName;

    /**
     * Flag-like values such as this one are held as Integer, not boolean, so a JSON number maps
     * straight in; unboxing one that is null, for example in an if test or a comparison with ==,
     * throws NullPointerException.
     */
    @SerializedName("IsSysOrEquipment")
    @Expose
    private Integer isSysOrEquipment;

    @SerializedName("SysOrEquipmentTypeID")
    @Expose
    private Integer sysOrEquipmentTypeID;

    @SerializedName("SysOrEquipmentTypeName")
    @Expose
    private String sysOrEquipmentTypeName;

    @SerializedName("IsSpecific")
    @Expose
    private Integer isSpecific;

    @SerializedName("IsGasAvailFurnace")
    @Expose
    private Integer isGasAvailFurnace;

    /**
     * Margin, hours and crew values arrive as Double and are stored as given; any pricing
     * arithmetic built on them happens outside this class and must handle null.
     */
    @SerializedName("GrossMarginPer")
    @Expose
    private Double grossMarginPer;

    @SerializedName("NoHrsInstnCrew")
    @Expose
    private Double noHrsInstnCrew;

    @SerializedName("NoOfCrew")
    @Expose
    private Double noOfCrew;

    @SerializedName("IsAirflowAvailable")
    @Expose
    private Integer isAirflowAvailable;

    /**
     * Three numbered airflow slots, each an ID paired by suffix with a name further down; every
     * slot is deserialized on its own, so an ID can be present while its matching name is null, or
     * the reverse.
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

    @SerializedName("AirflowName1")
    @Expose
    private String airflowName1;

    @SerializedName("AirflowName2")
    @Expose
    private String airflowName2;

    @SerializedName("AirflowName3")
    @Expose
    private String airflowName3;

    /**
     * Capacity type is free text, while the high and low bounds are Doubles; no check here
     * enforces that the low bound is below the high one.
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

    @SerializedName("ProposalCapacityHigh")
    @Expose
    private Double proposalCapacityHigh;

    /**
     * Cooling capacity is an Integer, unlike the Double capacity fields around it, so a JSON value
     * with a fractional part will not fit this field.
     */
    @SerializedName("CoolingCapacity")
    @Expose
    private Integer coolingCapacity;

    @SerializedName("EER")
    @Expose
    private Double eER;

    @SerializedName("SEER")
    @Expose
    private Double sEER;

    @SerializedName("ModelID")
    @Expose
    private Integer modelID;

    @SerializedName("ModelNameNew")
    @Expose
    private String modelNameNew;

    @SerializedName("CompSysVariantID")
    @Expose
    private Integer compSysVariantID;

    @SerializedName("SysOrEquipmentID")
    @Expose
    private Integer sysOrEquipmentID;

    @SerializedName("SysOrEquipmentName")
    @Expose
    private String sysOrEquipmentName;

    @SerializedName("ModelNumber")
    @Expose
    private String modelNumber;

    /**
     * The field aHRINo is reached through getAHRINo and setAHRINo, and is read from the key
     * "AHRINo".
     */
    @SerializedName("AHRINo")
    @Expose
    private String aHRINo;

    @SerializedName("Features")
    @Expose
    private String features;

    @SerializedName("Benefits")
    @Expose
    private String benefits;

    @SerializedName("Warranty")
    @Expose
    private String warranty;

    @SerializedName("Accreditations")
    @Expose
    private String accreditations;

    @SerializedName("Brochures")
    @Expose
    private String brochures;

    /**
     * Equipment cost is a Double, whereas SubLaborCost further down is a String; code that adds
     * the two must convert one of them first.
     */
    @SerializedName("EquipOrCompSysCost")
    @Expose
    private Double equipOrCompSysCost;

    @SerializedName("SEEROrAFU")
    @Expose
    private Double sEEROrAFU;

    @SerializedName("Dimensions")
    @Expose
    private String dimensions;

    @SerializedName("StarRate")
    @Expose
    private Double starRate;

    @SerializedName("ProposalPicture")
    @Expose
    private String proposalPicture;

    @SerializedName("ProposalDesc")
    @Expose
    private String proposalDesc;

    @SerializedName("ProposalTitle")
    @Expose
    private String proposalTitle;

    @SerializedName("CompEquipmentTypes")
    @Expose
    private String compEquipmentTypes;

    /**
     * Created and edited dates are kept as raw Strings exactly as sent; no date parsing or format
     * check happens here, so comparing them needs explicit parsing elsewhere.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;

    @SerializedName("EqInstallerType")
    @Expose
    private Integer EqInstallerType;

    /**
     * Stored as a String rather than a number, so the caller chooses how to parse it and must
     * expect null or non-numeric text.
     */
    @SerializedName("SubLaborCost")
    @Expose
    private String SubLaborCost;


    /**
     * Each getter returns the stored reference as is, so it yields null when the payload lacked
     * the key.
     */
    public Integer getOptionPID() {
        return optionPID;
    }

    public void setOptionPID(Integer optionPID) {
        this.optionPID = optionPID;
    }


    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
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

    /**
     * Reads the underscore-prefixed field; the getter name drops the underscore.
     */
    public String getPackage() {
        return _package;
    }

    public void setPackage(String _package) {
        this._package = _package;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Returns the boxed value; assigning it to an int, or testing it with == against a literal,
     * unboxes it and fails on null.
     */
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

    public String getSysOrEquipmentTypeName() {
        return sysOrEquipmentTypeName;
    }

    public void setSysOrEquipmentTypeName(String sysOrEquipmentTypeName) {
        this.sysOrEquipmentTypeName = sysOrEquipmentTypeName;
    }

    public Integer getIsSpecific() {
        return isSpecific;
    }

    public void setIsSpecific(Integer isSpecific) {
        this.isSpecific = isSpecific;
    }

    public Integer getIsGasAvailFurnace() {
        return isGasAvailFurnace;
    }


    public void setIsGasAvailFurnace(Integer isGasAvailFurnace) {
        this.isGasAvailFurnace = isGasAvailFurnace;
    }

    public Double getGrossMarginPer() {
        return grossMarginPer;
    }

    public void setGrossMarginPer(Double grossMarginPer) {
        this.grossMarginPer = grossMarginPer;
    }

    public Double getNoHrsInstnCrew() {
        return noHrsInstnCrew;
    }

    public void setNoHrsInstnCrew(Double noHrsInstnCrew) {
        this.noHrsInstnCrew = noHrsInstnCrew;
    }

    public Double getNoOfCrew() {
        return noOfCrew;
    }

    public void setNoOfCrew(Double noOfCrew) {
        this.noOfCrew = noOfCrew;
    }

    public Integer getIsAirflowAvailable() {
        return isAirflowAvailable;
    }

    public void setIsAirflowAvailable(Integer isAirflowAvailable) {
        this.isAirflowAvailable = isAirflowAvailable;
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

    public String getAirflowName1() {
        return airflowName1;
    }

    public void setAirflowName1(String airflowName1) {
        this.airflowName1 = airflowName1;
    }

    public String getAirflowName2() {
        return airflowName2;
    }

    public void setAirflowName2(String airflowName2) {
        this.airflowName2 = airflowName2;
    }

    public String getAirflowName3() {
        return airflowName3;
    }

    public void setAirflowName3(String airflowName3) {
        this.airflowName3 = airflowName3;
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

    public Double getProposalCapacityHigh() {
        return proposalCapacityHigh;
    }

    public void setProposalCapacityHigh(Double proposalCapacityHigh) {
        this.proposalCapacityHigh = proposalCapacityHigh;
    }

    public Integer getCoolingCapacity() {
        return coolingCapacity;
    }

    public void setCoolingCapacity(Integer coolingCapacity) {
        this.coolingCapacity = coolingCapacity;
    }

    /**
     * Reads the field eER; the capitalised getter name follows the JSON key rather than the field.
     */
    public Double getEER() {
        return eER;
    }

    public void setEER(Double eER) {
        this.eER = eER;
    }

    public Double getSEER() {
        return sEER;
    }

    public void setSEER(Double sEER) {
        this.sEER = sEER;
    }

    public Integer getModelID() {
        return modelID;
    }

    public void setModelID(Integer modelID) {
        this.modelID = modelID;
    }

    public String getModelNameNew() {
        return modelNameNew;
    }

    public void setModelNameNew(String modelNameNew) {
        this.modelNameNew = modelNameNew;
    }

    public Integer getCompSysVariantID() {
        return compSysVariantID;
    }

    public void setCompSysVariantID(Integer compSysVariantID) {
        this.compSysVariantID = compSysVariantID;
    }

    public Integer getSysOrEquipmentID() {
        return sysOrEquipmentID;
    }

    public void setSysOrEquipmentID(Integer sysOrEquipmentID) {
        this.sysOrEquipmentID = sysOrEquipmentID;
    }

    public String getSysOrEquipmentName() {
        return sysOrEquipmentName;
    }

    public void setSysOrEquipmentName(String sysOrEquipmentName) {
        this.sysOrEquipmentName = sysOrEquipmentName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getAHRINo() {
        return aHRINo;
    }

    public void setAHRINo(String aHRINo) {
        this.aHRINo = aHRINo;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getBenefits() {
        return benefits;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getAccreditations() {
        return accreditations;
    }

    public void setAccreditations(String accreditations) {
        this.accreditations = accreditations;
    }

    public String getBrochures() {
        return brochures;
    }

    public void setBrochures(String brochures) {
        this.brochures = brochures;
    }

    public Double getEquipOrCompSysCost() {
        return equipOrCompSysCost;
    }

    public void setEquipOrCompSysCost(Double equipOrCompSysCost) {
        this.equipOrCompSysCost = equipOrCompSysCost;
    }

    /**
     * Reads the field sEEROrAFU, taken from the key "SEEROrAFU".
     */
    public Double getSEEROrAFU() {
        return sEEROrAFU;
    }

    public void setSEEROrAFU(Double sEEROrAFU) {
        this.sEEROrAFU = sEEROrAFU;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public Double getStarRate() {
        return starRate;
    }

    /**
     * The space after "this." is legal Java and assigns the field as usual.
     */
    public void setStarRate(Double starRate) {
        this. starRate = starRate;
    }

    public String getProposalPicture() {
        return proposalPicture;
    }

    public void setProposalPicture(String proposalPicture) {
        this.proposalPicture = proposalPicture;
    }

    public String getProposalDesc() {
        return proposalDesc;
    }

    public void setProposalDesc(String proposalDesc) {
        this.proposalDesc = proposalDesc;
    }

    public String getProposalTitle() {
        return proposalTitle;
    }

    public void setProposalTitle(String proposalTitle) {
        this.proposalTitle = proposalTitle;
    }

    public String getCompEquipmentTypes() {
        return compEquipmentTypes;
    }

    public void setCompEquipmentTypes(String compEquipmentTypes) {
        this.compEquipmentTypes = compEquipmentTypes;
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

    /**
     * The parameter is lowercase and the field is capitalised, so they are distinct names; "this."
     * is kept only for clarity.
     */
    public void setEqInstallerType(Integer eqInstallerType) {
        this.EqInstallerType = eqInstallerType;
    }

    /**
     * Returns the raw String with no trimming or conversion.
     */
    public String getSubLaborCost() {

        return SubLaborCost;
    }

    public void setSubLaborCost(String subLaborCost) {
        this.SubLaborCost = subLaborCost;
    }

    /**
     * Declared after the methods, which makes no difference to Gson or to Java; it is mapped the
     * same way as the fields at the top.
     */
    @SerializedName("TechnicalDesc")
    @Expose
    private String TechnicalDesc;

    public String getTechnicalDesc() {
        return TechnicalDesc;
    }

    /**
     * The assignment works without "this." because the parameter technicalDesc and the field
     * TechnicalDesc differ in case.
     */
    public void setTechnicalDesc(String technicalDesc) {
        TechnicalDesc = technicalDesc;
    }

    /**
     * SEER2 and EER2 come from keys separate from "SEER" and "EER", so both pairs can be filled at
     * once; which one a caller uses is not decided here, and the Integer IsSEER2 is stored without
     * being checked against them.
     */
    @SerializedName("IsSEER2")
    @Expose
    private Integer IsSEER2;

    @SerializedName("SEER2")
    @Expose
    private Double SEER2;

    @SerializedName("EER2")
    @Expose
    private Double EER2;

    public Integer getIsSEER2() {
        return IsSEER2;
    }

    public void setIsSEER2(Integer isSEER2) {
        this.IsSEER2 = isSEER2;
    }

    public Double getSEER2() {
        return SEER2;
    }

    /**
     * The parameter has the same name as the field, so "this." is required; without it the
     * assignment would only overwrite the parameter.
     */
    public void setSEER2(Double SEER2) {
        this.SEER2 = SEER2;
    }

    public Double getEER2() {
        return EER2;
    }

    /**
     * Same shadowing as setSEER2: "this.EER2" is the field, and the bare EER2 is the argument.
     */
    public void setEER2(Double EER2) {
        this.EER2 = EER2;
    }
}
