/*
 * Holds one proposal equipment entry as Gson reads it from JSON or writes it back, with each
 * field's @SerializedName giving the exact JSON key. Because of that, Java field names, including
 * the capitalized ones, never reach the wire. The class has no logic of its own: Gson builds it
 * with the implicit no-arg constructor and fills the private fields by reflection, and the getters
 * and setters only read and replace those fields. Every field is a boxed number or a String, so
 * any key missing from the JSON, or sent as null, leaves its field null. Dates, descriptions and a
 * few cost- and quantity-like values stay as the raw text received, with no parsing here.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalEquipment {

    @SerializedName("PropEqPID")
    @Expose
    private Integer propEqPID;
    /**
     * The integer PropEqPID and the string PropEqID are independent fields and nothing here keeps
     * them consistent. The same integer/string pairing repeats for the proposal and option keys
     * below.
     */
    @SerializedName("PropEqID")
    @Expose
    private String propEqID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    @SerializedName("PropOptionPID")
    @Expose
    private Integer propOptionPID;
    @SerializedName("ProposalOptionID")
    @Expose
    private String proposalOptionID;
    @SerializedName("EquipmentTypeID")
    @Expose
    private Integer equipmentTypeID;
    @SerializedName("EquipmentTypeName")
    @Expose
    private String equipmentTypeName;
    @SerializedName("EquipmentID")
    @Expose
    private Integer equipmentID;
    @SerializedName("ModelName")
    @Expose
    private String ModelName;
    @SerializedName("ModelNumber")
    @Expose
    private String modelNumber;
    @SerializedName("AHRINo")
    @Expose
    private String aHRINo;
    /**
     * Money is held as a floating-point Double, so sums can drift; for example 0.1 + 0.2 gives
     * 0.30000000000000004. Callers that total or compare costs need to round.
     */
    @SerializedName("Cost")
    @Expose
    private Double cost;
    @SerializedName("Dimensions")
    @Expose
    private String dimensions;
    @SerializedName("BrandID")
    @Expose
    private Integer brandID;
    @SerializedName("BrandName")
    @Expose
    private String brandName;
    @SerializedName("SeriesID")
    @Expose
    private Integer seriesID;
    @SerializedName("SeriesName")
    @Expose
    private String seriesName;
    /**
     * Held as Integer, not Boolean, so the JSON must carry a number here, and a JSON true or false
     * makes Gson's Integer adapter throw instead of storing a value. The same holds for every
     * other Is... field typed Integer below.
     */
    @SerializedName("IsAirflowAvailable")
    @Expose
    private Integer isAirflowAvailable;
    /**
     * Three fixed airflow slots, each ID paired by its digit with a name field below. Nothing
     * checks that a set ID has a matching name or that the slots are filled in order.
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
    @SerializedName("CapacityType")
    @Expose
    private String capacityType;
    @SerializedName("CapacityHigh")
    @Expose
    private Double capacityHigh;
    @SerializedName("CapacityLow")
    @Expose
    private Double capacityLow;
    /**
     * Integer, unlike the Double CapacityHigh above. Gson accepts 36000 or 36000.0 here but throws
     * a JsonSyntaxException on 36000.5, so copying a value over from the Double fields needs
     * explicit rounding. CoolingCapacity below has the same limit.
     */
    @SerializedName("ProposalCapacityHigh")
    @Expose
    private Integer proposalCapacityHigh;
    @SerializedName("CoolingCapacity")
    @Expose
    private Integer coolingCapacity;
    @SerializedName("EER")
    @Expose
    private Double eER;
    @SerializedName("SEER")
    @Expose
    private Double sEER;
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
    @SerializedName("SEEROrAFU")
    @Expose
    private Double sEEROrAFU;
    @SerializedName("EquipmentPicture")
    @Expose
    private String equipmentPicture;
    @SerializedName("NoOfPeopleNeeded")
    @Expose
    private Integer noOfPeopleNeeded;
    @SerializedName("NoOfHrsNeeded")
    @Expose
    private Integer noOfHrsNeeded;
    @SerializedName("GrossMarginPer")
    @Expose
    private Double grossMarginPer;
    @SerializedName("EquipmentDesc")
    @Expose
    private String equipmentDesc;
    /**
     * Dates are kept as the exact JSON text with no format imposed or checked, so ordering or
     * comparing them needs parsing by the caller.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * FuelSource, TankType and TankSize have getters but no setters in this class. Their values
     * come from Gson writing the fields reflectively during deserialization, not through any
     * method here.
     */
    @SerializedName("FuelSource")
    @Expose
    private String FuelSource;


    @SerializedName("TankType")
    @Expose
    private String TankType;


    @SerializedName("TankSize")
    @Expose
    private Double TankSize;

    @SerializedName("IsRepairTaskIncluded")
    @Expose
    private Integer IsRepairTaskIncluded;

    @SerializedName("IsSysOrEquipment")
    @Expose
    private Integer IsSysOrEquipment;

    @SerializedName("EqInstallerType")
    @Expose
    private Integer EqInstallerType;

    /**
     * A String although it holds a cost. Gson's String adapter also accepts a JSON number and
     * keeps its text, so 125.5 arrives as "125.5", and arithmetic needs an explicit parse that
     * fails on blank or non-numeric text.
     */
    @SerializedName("SubLaborCost")
    @Expose
    private String SubLaborCost;


    @SerializedName("CompEquipmentTypes")
    @Expose
    private String CompEquipmentTypes;

    @SerializedName("SysOrEquipmentName")
    @Expose
    private String SysOrEquipmentName;


    /**
     * Unlike the Integer Is... flags, this one is a String, so its value must be compared as text
     * and a numeric check against it will not work.
     */
    @SerializedName("IsSpecific")
    @Expose
    private String IsSpecific;


    @SerializedName("TechnicalDesc")
    @Expose
    private String TechnicalDesc;


    /**
     * Quantity kept as text in the same way as SubLaborCost, so it needs parsing before it can be
     * counted or multiplied.
     */
    @SerializedName("RepairTaskQty")
    @Expose
    private String RepairTaskQty;


    /**
     * Sits beside the separate SEER2 and EER2 values. This class never chooses between them and
     * the SEER and EER fields above; that choice is left to callers.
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

    /**
     * Getters hand back the stored boxed value unchanged. A null means the key was absent or JSON
     * null, and unboxing it into int or double throws a NullPointerException.
     */
    public Integer getPropEqPID() {
        return propEqPID;
    }

    public void setPropEqPID(Integer propEqPID) {
        this.propEqPID = propEqPID;
    }

    public String getPropEqID() {
        return propEqID;
    }

    public void setPropEqID(String propEqID) {
        this.propEqID = propEqID;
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

    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    public String getProposalID() {
        return proposalID;
    }

    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    public Integer getPropOptionPID() {
        return propOptionPID;
    }

    public void setPropOptionPID(Integer propOptionPID) {
        this.propOptionPID = propOptionPID;
    }

    public String getProposalOptionID() {
        return proposalOptionID;
    }

    public void setProposalOptionID(String proposalOptionID) {
        this.proposalOptionID = proposalOptionID;
    }

    public Integer getEquipmentTypeID() {
        return equipmentTypeID;
    }

    public void setEquipmentTypeID(Integer equipmentTypeID) {
        this.equipmentTypeID = equipmentTypeID;
    }

    public String getEquipmentTypeName() {
        return equipmentTypeName;
    }

    public void setEquipmentTypeName(String equipmentTypeName) {
        this.equipmentTypeName = equipmentTypeName;
    }

    public Integer getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(Integer equipmentID) {
        this.equipmentID = equipmentID;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * Gson maps fields, not accessors, so the AHRINo spelling of this method differs from the
     * field aHRINo without any effect on JSON.
     */
    public String getAHRINo() {
        return aHRINo;
    }

    public void setAHRINo(String aHRINo) {
        this.aHRINo = aHRINo;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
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

    public Integer getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(Integer seriesID) {
        this.seriesID = seriesID;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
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

    public Integer getProposalCapacityHigh() {
        return proposalCapacityHigh;
    }

    public void setProposalCapacityHigh(Integer proposalCapacityHigh) {
        this.proposalCapacityHigh = proposalCapacityHigh;
    }

    public Integer getCoolingCapacity() {
        return coolingCapacity;
    }

    public void setCoolingCapacity(Integer coolingCapacity) {
        this.coolingCapacity = coolingCapacity;
    }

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

    public Double getSEEROrAFU() {
        return sEEROrAFU;
    }

    public void setSEEROrAFU(Double sEEROrAFU) {
        this.sEEROrAFU = sEEROrAFU;
    }

    public String getEquipmentPicture() {
        return equipmentPicture;
    }

    public void setEquipmentPicture(String equipmentPicture) {
        this.equipmentPicture = equipmentPicture;
    }

    public Integer getNoOfPeopleNeeded() {
        return noOfPeopleNeeded;
    }

    public void setNoOfPeopleNeeded(Integer noOfPeopleNeeded) {
        this.noOfPeopleNeeded = noOfPeopleNeeded;
    }

    public Integer getNoOfHrsNeeded() {
        return noOfHrsNeeded;
    }

    public void setNoOfHrsNeeded(Integer noOfHrsNeeded) {
        this.noOfHrsNeeded = noOfHrsNeeded;
    }

    public Double getGrossMarginPer() {
        return grossMarginPer;
    }

    public void setGrossMarginPer(Double grossMarginPer) {
        this.grossMarginPer = grossMarginPer;
    }

    public String getEquipmentDesc() {
        return equipmentDesc;
    }

    public void setEquipmentDesc(String equipmentDesc) {
        this.equipmentDesc = equipmentDesc;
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


    /**
     * Read-only from Java code, like the two tank accessors below, because no matching setter
     * exists.
     */
    public String getFuelSource() {
        return FuelSource;
    }




    public String getTankType() {
        return TankType;
    }



    public Double getTankSize() {
        return TankSize;
    }




    public Integer getIsRepairTaskIncluded() {
        return IsRepairTaskIncluded;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field without this. The other setters for capitalized fields rely on
     * the same difference.
     */
    public void setIsRepairTaskIncluded(Integer isRepairTaskIncluded) {
        IsRepairTaskIncluded = isRepairTaskIncluded;
    }

    public Integer getIsSysOrEquipment() {
        return IsSysOrEquipment;
    }

    public void setIsSysOrEquipment(Integer isSysOrEquipment) {
        IsSysOrEquipment = isSysOrEquipment;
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


    public String getCompEquipmentTypes() {
        return CompEquipmentTypes;
    }

    public void setCompEquipmentTypes(String compEquipmentTypes) {
        CompEquipmentTypes = compEquipmentTypes;
    }


    public String getSysOrEquipmentName() {
        return SysOrEquipmentName;
    }

    public void setSysOrEquipmentName(String sysOrEquipmentName) {
        SysOrEquipmentName = sysOrEquipmentName;
    }


    /**
     * Accessors for the ModelName field declared near the top; they sit here, apart from the other
     * model accessors.
     */
    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public String getIsSpecific() {
        return IsSpecific;
    }

    public void setIsSpecific(String isSpecific) {
        IsSpecific = isSpecific;
    }

    public String getTechnicalDesc() {
        return TechnicalDesc;
    }

    public void setTechnicalDesc(String technicalDesc) {
        TechnicalDesc = technicalDesc;
    }

    public String getRepairTaskQty() {
        return RepairTaskQty;
    }

    public void setRepairTaskQty(String repairTaskQty) {
        RepairTaskQty = repairTaskQty;
    }

    public Integer getIsSEER2() {
        return IsSEER2;
    }

    public void setIsSEER2(Integer isSEER2) {
        IsSEER2 = isSEER2;
    }

    public Double getSEER2() {
        return SEER2;
    }

    /**
     * The parameter has exactly the field's name, so this. is required. Without it the assignment
     * would write the parameter to itself and leave the field unchanged.
     */
    public void setSEER2(Double SEER2) {
        this.SEER2 = SEER2;
    }

    public Double getEER2() {
        return EER2;
    }

    /**
     * Same as setSEER2: the parameter shadows the field, so this. is what makes the assignment
     * reach it.
     */
    public void setEER2(Double EER2) {
        this.EER2 = EER2;
    }
}
