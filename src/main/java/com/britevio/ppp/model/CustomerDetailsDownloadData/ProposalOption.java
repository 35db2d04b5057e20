package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalOption {

    @SerializedName("OptionLastStep")
    @Expose
    private Integer optionLastStep;
    /**
     * Flags in this class are boxed Integer, not boolean or int. A key missing from the JSON
     * leaves the field null, and unboxing it into an int or a condition throws
     * NullPointerException, so callers must check for null first.
     */
    @SerializedName("IsSysOrEquipment")
    @Expose
    private Integer isSysOrEquipment;
    @SerializedName("SysOrEquipmentTypeName")
    @Expose
    private String sysOrEquipmentTypeName;
    /**
     * Numeric amounts are boxed Double, so an absent or JSON null value stays null instead of
     * becoming 0.0. Callers doing arithmetic must handle null themselves.
     */
    @SerializedName("ListPrice")
    @Expose
    private Double ListPrice;
    @SerializedName("IsSpecific")
    @Expose
    private Integer isSpecific;
    /**
     * The date is kept as the raw JSON string with no parsing here. Any format rules are left to
     * the code that reads it.
     */
    @SerializedName("PropExpDate")
    @Expose
    private String PropExpDate;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CoolingCapacity")
    @Expose
    private Integer coolingCapacity;
    /**
     * Held as Double although the name reads as a count. A fractional value from the JSON is kept,
     * not truncated.
     */
    @SerializedName("NoOfCrew")
    @Expose
    private Double noOfCrew;
    @SerializedName("ModelNameNew")
    @Expose
    private String modelNameNew;
    @SerializedName("IsAirflowAvailable")
    @Expose
    private Integer isAirflowAvailable;
    @SerializedName("CashDiscount")
    @Expose
    private Double CashDiscount;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("WarrantyReserveRate")
    @Expose
    private Double warrantyReserveRate;
    @SerializedName("CapacityHigh")
    @Expose
    private Double capacityHigh;
    @SerializedName("AHRINo")
    @Expose
    private String aHRINo;
    @SerializedName("SysOrEquipmentID")
    @Expose
    private Integer sysOrEquipmentID;
    /**
     * FuelSource, TankType and TankSize have getters but no setters in this class. Gson still
     * fills them by reflection while parsing, but other code cannot assign them through the
     * accessors.
     */
    @SerializedName("TankType")
    @Expose
    private String TankType;
    /**
     * The leading underscore avoids the Java keyword "package". The JSON key stays "Package"
     * through the annotation, and the accessors are getPackage and setPackage.
     */
    @SerializedName("Package")
    @Expose
    private String _package;
    @SerializedName("Accreditations")
    @Expose
    private String accreditations;
    @SerializedName("CompEquipmentTypes")
    @Expose
    private String compEquipmentTypes;
    @SerializedName("ProposalTitle")
    @Expose
    private String proposalTitle;
    @SerializedName("AirflowName2")
    @Expose
    private String airflowName2;
    @SerializedName("IsProTitleRenamed")
    @Expose
    private Integer IsProTitleRenamed;
    @SerializedName("ProposalNumber")
    @Expose
    private String proposalNumber;
    @SerializedName("ProposalDesc")
    @Expose
    private String proposalDesc;
    @SerializedName("FinanceProductCode")
    @Expose
    private String financeProductCode;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    @SerializedName("FuelSource")
    @Expose
    private String FuelSource;
    @SerializedName("CapacityLow")
    @Expose
    private Double capacityLow;
    @SerializedName("ProposalCapacityHigh")
    @Expose
    private Double proposalCapacityHigh;
    @SerializedName("OptionPID")
    @Expose
    private Integer optionPID;
    @SerializedName("ModelNumber")
    @Expose
    private String modelNumber;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("ProposalPicture")
    @Expose
    private String proposalPicture;
    @SerializedName("IsGasAvailFurnace")
    @Expose
    private Integer isGasAvailFurnace;
    @SerializedName("ListPriceMarkupPer")
    @Expose
    private Double listPriceMarkupPer;
    @SerializedName("StarRate")
    @Expose
    private Double starRate;
    @SerializedName("FinanceMthlyPaymtCalc")
    @Expose
    private Double financeMthlyPaymtCalc;
    @SerializedName("AirflowName3")
    @Expose
    private String airflowName3;
    @SerializedName("Dimensions")
    @Expose
    private String dimensions;
    @SerializedName("EER")
    @Expose
    private Double eER;
    @SerializedName("ESMSalesTaxRate")
    @Expose
    private Double ESMSalesTaxRate;
    @SerializedName("AirflowID3")
    @Expose
    private Integer airflowID3;
    @SerializedName("ModelID")
    @Expose
    private Integer modelID;
    @SerializedName("InstGroupBaseRatePerHour")
    @Expose
    private Double instGroupBaseRatePerHour;
    @SerializedName("Brochures")
    @Expose
    private String brochures;
    @SerializedName("FinanceDealerCost")
    @Expose
    private Double financeDealerCost;
    @SerializedName("IsSelected")
    @Expose
    private Integer isSelected;
    @SerializedName("SEER")
    @Expose
    private Double sEER;
    @SerializedName("IsPriceOverrided")
    @Expose
    private Integer IsPriceOverrided;
    @SerializedName("OptionID")
    @Expose
    private String optionID;
    @SerializedName("IsSEER2")
    @Expose
    private Integer IsSEER2;
    @SerializedName("FinanceProgName")
    @Expose
    private String financeProgName;
    @SerializedName("BrandID")
    @Expose
    private Integer brandID;
    @SerializedName("FinanceTerm")
    @Expose
    private String financeTerm;
    @SerializedName("NoHrsInstnCrew")
    @Expose
    private Double noHrsInstnCrew;
    @SerializedName("AirflowName1")
    @Expose
    private String airflowName1;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("ProposalNotes")
    @Expose
    private String ProposalNotes;
    @SerializedName("SEER2")
    @Expose
    private Double SEER2;
    @SerializedName("CompSysVariantID")
    @Expose
    private Integer compSysVariantID;
    @SerializedName("FinanceOptionName")
    @Expose
    private String financeOptionName;
    /**
     * Typed as String, unlike IsProTitleRenamed and the other Is-flags, which are Integer. A JSON
     * number here still parses, because Gson reads a number into a String field as its text. Code
     * that compares this value must use the string form.
     */
    @SerializedName("IsPackageRenamed")
    @Expose
    private String IsPackageRenamed;
    @SerializedName("FinanceType")
    @Expose
    private Integer FinanceType;
    @SerializedName("FinanceInterestRate")
    @Expose
    private Double financeInterestRate;
    @SerializedName("SEEROrAFU")
    @Expose
    private Double sEEROrAFU;
    @SerializedName("CapacityType")
    @Expose
    private String capacityType;
    @SerializedName("EqInstallerType")
    @Expose
    private Integer EqInstallerType;
    @SerializedName("FinanceCompName")
    @Expose
    private String financeCompName;
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;
    @SerializedName("FinanceOptionID")
    @Expose
    private Integer financeOptionID;
    @SerializedName("TechnicalDesc")
    @Expose
    private String TechnicalDesc;
    @SerializedName("Features")
    @Expose
    private String features;
    /**
     * Typed as String, not Double, even though other cost fields are Double. Any arithmetic needs
     * an explicit parse, which can fail on empty or non-numeric text.
     */
    @SerializedName("SubLaborCost")
    @Expose
    private String SubLaborCost;
    @SerializedName("SysOrEquipmentName")
    @Expose
    private String sysOrEquipmentName;
    @SerializedName("TankSize")
    @Expose
    private Double TankSize;
    @SerializedName("CashPrice")
    @Expose
    private Double CashPrice;
    @SerializedName("GrossMarginPer")
    @Expose
    private Double grossMarginPer;
    @SerializedName("AirflowID2")
    @Expose
    private Integer airflowID2;
    @SerializedName("Benefits")
    @Expose
    private String benefits;
    @SerializedName("AirflowID1")
    @Expose
    private Integer airflowID1;
    @SerializedName("EER2")
    @Expose
    private Double EER2;
    @SerializedName("FinanceProgID")
    @Expose
    private Integer financeProgID;
    @SerializedName("SysOrEquipmentTypeID")
    @Expose
    private Integer sysOrEquipmentTypeID;
    @SerializedName("Warranty")
    @Expose
    private String warranty;
    @SerializedName("FinanceCompID")
    @Expose
    private Integer financeCompID;
    @SerializedName("EquipOrCompSysCost")
    @Expose
    private Double equipOrCompSysCost;
    @SerializedName("BrandName")
    @Expose
    private String brandName;

    /**
     * Accessor for a field whose name starts with a capital letter. The bean property name derived
     * from the getter therefore differs in case from the field, and this matters only to tools
     * that bind by field name.
     */
    public Integer getIsProTitleRenamed() {
        return IsProTitleRenamed;
    }

    public void setIsProTitleRenamed(Integer isProTitleRenamed) {
        IsProTitleRenamed = isProTitleRenamed;
    }

    /**
     * @return The ProposalNotes
     */
    public String getProposalNotes() {
        return ProposalNotes;
    }

    /**
     * @param ProposalNotes The ProposalNotes
     */
    public void setProposalNotes(String ProposalNotes) {
        this.ProposalNotes = ProposalNotes;
    }

    /**
     * @return The optionPID
     */
    public Integer getOptionPID() {
        return optionPID;
    }

    /**
     * @param optionPID The OptionPID
     */
    public void setOptionPID(Integer optionPID) {
        this.optionPID = optionPID;
    }

    /**
     * @return The optionID
     */
    public String getOptionID() {
        return optionID;
    }

    /**
     * @param optionID The OptionID
     */
    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    /**
     * @return The dealerID
     */
    public Integer getDealerID() {
        return dealerID;
    }

    /**
     * @param dealerID The DealerID
     */
    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    /**
     * @return The technicianID
     */
    public Integer getTechnicianID() {
        return technicianID;
    }

    /**
     * @param technicianID The TechnicianID
     */
    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     * @return The propPID
     */
    public Integer getPropPID() {
        return propPID;
    }

    /**
     * @param propPID The PropPID
     */
    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    /**
     * @return The proposalID
     */
    public String getProposalID() {
        return proposalID;
    }

    /**
     * @param proposalID The ProposalID
     */
    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    /**
     * @return The _package
     */
    public String getPackage() {
        return _package;
    }

    /**
     * @param _package The Package
     */
    public void setPackage(String _package) {
        this._package = _package;
    }

    /**
     * @return The brandID
     */
    public Integer getBrandID() {
        return brandID;
    }

    /**
     * @param brandID The BrandID
     */
    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    /**
     * @return The brandName
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * @param brandName The BrandName
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * @return The isSysOrEquipment
     */
    public Integer getIsSysOrEquipment() {
        return isSysOrEquipment;
    }

    /**
     * @param isSysOrEquipment The IsSysOrEquipment
     */
    public void setIsSysOrEquipment(Integer isSysOrEquipment) {
        this.isSysOrEquipment = isSysOrEquipment;
    }

    /**
     * @return The sysOrEquipmentTypeID
     */
    public Integer getSysOrEquipmentTypeID() {
        return sysOrEquipmentTypeID;
    }

    /**
     * @param sysOrEquipmentTypeID The SysOrEquipmentTypeID
     */
    public void setSysOrEquipmentTypeID(Integer sysOrEquipmentTypeID) {
        this.sysOrEquipmentTypeID = sysOrEquipmentTypeID;
    }

    /**
     * @return The sysOrEquipmentTypeName
     */
    public String getSysOrEquipmentTypeName() {
        return sysOrEquipmentTypeName;
    }

    /**
     * @param sysOrEquipmentTypeName The SysOrEquipmentTypeName
     */
    public void setSysOrEquipmentTypeName(String sysOrEquipmentTypeName) {
        this.sysOrEquipmentTypeName = sysOrEquipmentTypeName;
    }

    /**
     * @return The isSpecific
     */
    public Integer getIsSpecific() {
        return isSpecific;
    }

    /**
     * @param isSpecific The IsSpecific
     */
    public void setIsSpecific(Integer isSpecific) {
        this.isSpecific = isSpecific;
    }

    /**
     * @return The isGasAvailFurnace
     */
    public Integer getIsGasAvailFurnace() {
        return isGasAvailFurnace;
    }

    /**
     * @param isGasAvailFurnace The IsGasAvailFurnace
     */
    public void setIsGasAvailFurnace(Integer isGasAvailFurnace) {
        this.isGasAvailFurnace = isGasAvailFurnace;
    }

    /**
     * @return The grossMarginPer
     */
    public Double getGrossMarginPer() {
        return grossMarginPer;
    }

    /**
     * @param grossMarginPer The GrossMarginPer
     */
    public void setGrossMarginPer(Double grossMarginPer) {
        this.grossMarginPer = grossMarginPer;
    }

    /**
     * @return The noHrsInstnCrew
     */
    public Double getNoHrsInstnCrew() {
        return noHrsInstnCrew;
    }

    /**
     * @param noHrsInstnCrew The NoHrsInstnCrew
     */
    public void setNoHrsInstnCrew(Double noHrsInstnCrew) {
        this.noHrsInstnCrew = noHrsInstnCrew;
    }

    /**
     * @return The noOfCrew
     */
    public Double getNoOfCrew() {
        return noOfCrew;
    }

    /**
     * @param noOfCrew The NoOfCrew
     */
    public void setNoOfCrew(Double noOfCrew) {
        this.noOfCrew = noOfCrew;
    }

    /**
     * @return The isAirflowAvailable
     */
    public Integer getIsAirflowAvailable() {
        return isAirflowAvailable;
    }

    /**
     * @param isAirflowAvailable The IsAirflowAvailable
     */
    public void setIsAirflowAvailable(Integer isAirflowAvailable) {
        this.isAirflowAvailable = isAirflowAvailable;
    }

    /**
     * @return The airflowID1
     */
    public Integer getAirflowID1() {
        return airflowID1;
    }

    /**
     * @param airflowID1 The AirflowID1
     */
    public void setAirflowID1(Integer airflowID1) {
        this.airflowID1 = airflowID1;
    }

    /**
     * @return The airflowID2
     */
    public Integer getAirflowID2() {
        return airflowID2;
    }

    /**
     * @param airflowID2 The AirflowID2
     */
    public void setAirflowID2(Integer airflowID2) {
        this.airflowID2 = airflowID2;
    }

    /**
     * @return The airflowID3
     */
    public Integer getAirflowID3() {
        return airflowID3;
    }

    /**
     * @param airflowID3 The AirflowID3
     */
    public void setAirflowID3(Integer airflowID3) {
        this.airflowID3 = airflowID3;
    }

    /**
     * @return The airflowName1
     */
    public String getAirflowName1() {
        return airflowName1;
    }

    /**
     * @param airflowName1 The AirflowName1
     */
    public void setAirflowName1(String airflowName1) {
        this.airflowName1 = airflowName1;
    }

    /**
     * @return The airflowName2
     */
    public String getAirflowName2() {
        return airflowName2;
    }

    /**
     * @param airflowName2 The AirflowName2
     */
    public void setAirflowName2(String airflowName2) {
        this.airflowName2 = airflowName2;
    }

    /**
     * @return The airflowName3
     */
    public String getAirflowName3() {
        return airflowName3;
    }

    /**
     * @param airflowName3 The AirflowName3
     */
    public void setAirflowName3(String airflowName3) {
        this.airflowName3 = airflowName3;
    }

    /**
     * @return The capacityType
     */
    public String getCapacityType() {
        return capacityType;
    }

    /**
     * @param capacityType The CapacityType
     */
    public void setCapacityType(String capacityType) {
        this.capacityType = capacityType;
    }

    /**
     * @return The capacityHigh
     */
    public Double getCapacityHigh() {
        return capacityHigh;
    }

    /**
     * @param capacityHigh The CapacityHigh
     */
    public void setCapacityHigh(Double capacityHigh) {
        this.capacityHigh = capacityHigh;
    }

    /**
     * @return The capacityLow
     */
    public Double getCapacityLow() {
        return capacityLow;
    }

    /**
     * @param capacityLow The CapacityLow
     */
    public void setCapacityLow(Double capacityLow) {
        this.capacityLow = capacityLow;
    }

    /**
     * @return The proposalCapacityHigh
     */
    public Double getProposalCapacityHigh() {
        return proposalCapacityHigh;
    }

    /**
     * @param proposalCapacityHigh The ProposalCapacityHigh
     */
    public void setProposalCapacityHigh(Double proposalCapacityHigh) {
        this.proposalCapacityHigh = proposalCapacityHigh;
    }

    /**
     * @return The coolingCapacity
     */
    public Integer getCoolingCapacity() {
        return coolingCapacity;
    }

    /**
     * @param coolingCapacity The CoolingCapacity
     */
    public void setCoolingCapacity(Integer coolingCapacity) {
        this.coolingCapacity = coolingCapacity;
    }

    /**
     * @return The eER
     */
    public Double getEER() {
        return eER;
    }

    /**
     * @param eER The EER
     */
    public void setEER(Double eER) {
        this.eER = eER;
    }

    /**
     * @return The sEER
     */
    public Double getSEER() {
        return sEER;
    }

    /**
     * @param sEER The SEER
     */
    public void setSEER(Double sEER) {
        this.sEER = sEER;
    }

    /**
     * @return The modelID
     */
    public Integer getModelID() {
        return modelID;
    }

    /**
     * @param modelID The ModelID
     */
    public void setModelID(Integer modelID) {
        this.modelID = modelID;
    }

    /**
     * @return The modelNameNew
     */
    public String getModelNameNew() {
        return modelNameNew;
    }

    /**
     * @param modelNameNew The ModelNameNew
     */
    public void setModelNameNew(String modelNameNew) {
        this.modelNameNew = modelNameNew;
    }

    /**
     * @return The compSysVariantID
     */
    public Integer getCompSysVariantID() {
        return compSysVariantID;
    }

    /**
     * @param compSysVariantID The CompSysVariantID
     */
    public void setCompSysVariantID(Integer compSysVariantID) {
        this.compSysVariantID = compSysVariantID;
    }

    /**
     * @return The sysOrEquipmentID
     */
    public Integer getSysOrEquipmentID() {
        return sysOrEquipmentID;
    }

    /**
     * @param sysOrEquipmentID The SysOrEquipmentID
     */
    public void setSysOrEquipmentID(Integer sysOrEquipmentID) {
        this.sysOrEquipmentID = sysOrEquipmentID;
    }

    /**
     * @return The sysOrEquipmentName
     */
    public String getSysOrEquipmentName() {
        return sysOrEquipmentName;
    }

    /**
     * @param sysOrEquipmentName The SysOrEquipmentName
     */
    public void setSysOrEquipmentName(String sysOrEquipmentName) {
        this.sysOrEquipmentName = sysOrEquipmentName;
    }

    /**
     * @return The modelNumber
     */
    public String getModelNumber() {
        return modelNumber;
    }

    /**
     * @param modelNumber The ModelNumber
     */
    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * @return The aHRINo
     */
    public String getAHRINo() {
        return aHRINo;
    }

    /**
     * @param aHRINo The AHRINo
     */
    public void setAHRINo(String aHRINo) {
        this.aHRINo = aHRINo;
    }

    /**
     * @return The features
     */
    public String getFeatures() {
        return features;
    }

    /**
     * @param features The Features
     */
    public void setFeatures(String features) {
        this.features = features;
    }

    /**
     * @return The benefits
     */
    public String getBenefits() {
        return benefits;
    }

    /**
     * @param benefits The Benefits
     */
    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    /**
     * @return The warranty
     */
    public String getWarranty() {
        return warranty;
    }

    /**
     * @param warranty The Warranty
     */
    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    /**
     * @return The accreditations
     */
    public String getAccreditations() {
        return accreditations;
    }

    /**
     * @param accreditations The Accreditations
     */
    public void setAccreditations(String accreditations) {
        this.accreditations = accreditations;
    }

    /**
     * @return The brochures
     */
    public String getBrochures() {
        return brochures;
    }

    /**
     * @param brochures The Brochures
     */
    public void setBrochures(String brochures) {
        this.brochures = brochures;
    }

    /**
     * @return The sEEROrAFU
     */
    public Double getSEEROrAFU() {
        return sEEROrAFU;
    }

    /**
     * @param sEEROrAFU The SEEROrAFU
     */
    public void setSEEROrAFU(Double sEEROrAFU) {
        this.sEEROrAFU = sEEROrAFU;
    }

    /**
     * @return The dimensions
     */
    public String getDimensions() {
        return dimensions;
    }

    /**
     * @param dimensions The Dimensions
     */
    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * @return The equipOrCompSysCost
     */
    public Double getEquipOrCompSysCost() {
        return equipOrCompSysCost;
    }

    /**
     * @param equipOrCompSysCost The EquipOrCompSysCost
     */
    public void setEquipOrCompSysCost(Double equipOrCompSysCost) {
        this.equipOrCompSysCost = equipOrCompSysCost;
    }

    /**
     * @return The proposalPicture
     */
    public String getProposalPicture() {
        return proposalPicture;
    }

    /**
     * @param proposalPicture The ProposalPicture
     */
    public void setProposalPicture(String proposalPicture) {
        this.proposalPicture = proposalPicture;
    }

    /**
     * @return The proposalDesc
     */
    public String getProposalDesc() {
        return proposalDesc;
    }

    /**
     * @param proposalDesc The ProposalDesc
     */
    public void setProposalDesc(String proposalDesc) {
        this.proposalDesc = proposalDesc;
    }

    /**
     * @return The starRate
     */
    public Double getStarRate() {
        return starRate;
    }

    /**
     * @param starRate The StarRate
     */
    public void setStarRate(Double starRate) {
        this.starRate = starRate;
    }

    /**
     * @return The financeCompID
     */
    public Integer getFinanceCompID() {
        return financeCompID;
    }

    /**
     * @param financeCompID The FinanceCompID
     */
    public void setFinanceCompID(Integer financeCompID) {
        this.financeCompID = financeCompID;
    }

    /**
     * @return The financeCompName
     */
    public String getFinanceCompName() {
        return financeCompName;
    }

    /**
     * @param financeCompName The FinanceCompName
     */
    public void setFinanceCompName(String financeCompName) {
        this.financeCompName = financeCompName;
    }

    /**
     * @return The financeProgID
     */
    public Integer getFinanceProgID() {
        return financeProgID;
    }

    /**
     * @param financeProgID The FinanceProgID
     */
    public void setFinanceProgID(Integer financeProgID) {
        this.financeProgID = financeProgID;
    }

    /**
     * @return The financeProgName
     */
    public String getFinanceProgName() {
        return financeProgName;
    }

    /**
     * @param financeProgName The FinanceProgName
     */
    public void setFinanceProgName(String financeProgName) {
        this.financeProgName = financeProgName;
    }

    /**
     * @return The financeOptionID
     */
    public Integer getFinanceOptionID() {
        return financeOptionID;
    }

    /**
     * @param financeOptionID The FinanceOptionID
     */
    public void setFinanceOptionID(Integer financeOptionID) {
        this.financeOptionID = financeOptionID;
    }

    /**
     * @return The financeOptionName
     */
    public String getFinanceOptionName() {
        return financeOptionName;
    }

    /**
     * @param financeOptionName The FinanceOptionName
     */
    public void setFinanceOptionName(String financeOptionName) {
        this.financeOptionName = financeOptionName;
    }

    /**
     * @return The financeTerm
     */
    public String getFinanceTerm() {
        return financeTerm;
    }

    /**
     * @param financeTerm The FinanceTerm
     */
    public void setFinanceTerm(String financeTerm) {
        this.financeTerm = financeTerm;
    }

    /**
     * @return The financeProductCode
     */
    public String getFinanceProductCode() {
        return financeProductCode;
    }

    /**
     * @param financeProductCode The FinanceProductCode
     */
    public void setFinanceProductCode(String financeProductCode) {
        this.financeProductCode = financeProductCode;
    }

    /**
     * @return The financeInterestRate
     */
    public Double getFinanceInterestRate() {
        return financeInterestRate;
    }

    /**
     * @param financeInterestRate The FinanceInterestRate
     */
    public void setFinanceInterestRate(Double financeInterestRate) {
        this.financeInterestRate = financeInterestRate;
    }

    /**
     * @return The financeMthlyPaymtCalc
     */
    public Double getFinanceMthlyPaymtCalc() {
        return financeMthlyPaymtCalc;
    }

    /**
     * @param financeMthlyPaymtCalc The FinanceMthlyPaymtCalc
     */
    public void setFinanceMthlyPaymtCalc(Double financeMthlyPaymtCalc) {
        this.financeMthlyPaymtCalc = financeMthlyPaymtCalc;
    }

    /**
     * @return The financeDealerCost
     */
    public Double getFinanceDealerCost() {
        return financeDealerCost;
    }

    /**
     * @param financeDealerCost The FinanceDealerCost
     */
    public void setFinanceDealerCost(Double financeDealerCost) {
        this.financeDealerCost = financeDealerCost;
    }

    /**
     * @return The isSelected
     */
    public Integer getIsSelected() {
        return isSelected;
    }

    /**
     * @param isSelected The IsSelected
     */
    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * @return The proposalTitle
     */
    public String getProposalTitle() {
        return proposalTitle;
    }

    /**
     * @param proposalTitle The ProposalTitle
     */
    public void setProposalTitle(String proposalTitle) {
        this.proposalTitle = proposalTitle;
    }

    /**
     * @return The compEquipmentTypes
     */
    public String getCompEquipmentTypes() {
        return compEquipmentTypes;
    }

    /**
     * @param compEquipmentTypes The CompEquipmentTypes
     */
    public void setCompEquipmentTypes(String compEquipmentTypes) {
        this.compEquipmentTypes = compEquipmentTypes;
    }

    /**
     * @return The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     * @param editedDate The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * @return The optionLastStep
     */
    public Integer getOptionLastStep() {
        return optionLastStep;
    }

    /**
     * @param optionLastStep The OptionLastStep
     */
    public void setOptionLastStep(Integer optionLastStep) {
        this.optionLastStep = optionLastStep;
    }

    /**
     * @return The proposalNumber
     */
    public String getProposalNumber() {
        return proposalNumber;
    }

    /**
     * @param proposalNumber The ProposalNumber
     */
    public void setProposalNumber(String proposalNumber) {
        this.proposalNumber = proposalNumber;
    }

    /**
     * Read-only accessor. The value comes only from JSON parsing, since the class has no setter
     * for it.
     */
    public String getFuelSource() {
        return FuelSource;
    }

    /**
     * Read-only accessor. The value comes only from JSON parsing, since the class has no setter
     * for it.
     */
    public String getTankType() {
        return TankType;
    }

    /**
     * Returns a boxed Double that may be null when the key was absent.
     */
    public Double getTankSize() {
        return TankSize;
    }

    /**
     * @return The IsPriceOverrided
     */
    public Integer getIsPriceOverrided() {
        return IsPriceOverrided;
    }

    /**
     * @param IsPriceOverrided The IsPriceOverrided
     */
    public void setIsPriceOverrided(Integer IsPriceOverrided) {
        this.IsPriceOverrided = IsPriceOverrided;
    }

    /**
     * @return The listPrice
     */
    public Double getListPrice() {
        return ListPrice;
    }

    /**
     * @param ListPrice The ListPrice
     */
    public void setListPrice(Double ListPrice) {
        this.ListPrice = ListPrice;
    }

    /**
     * @return The cashDiscount
     */
    public Double getCashDiscount() {
        return CashDiscount;
    }

    /**
     * @param CashDiscount The CashDiscount
     */
    public void setCashDiscount(Double CashDiscount) {
        this.CashDiscount = CashDiscount;
    }

    /**
     * @return The cashPrice
     */
    public Double getCashPrice() {
        return CashPrice;
    }

    /**
     * @param CashPrice The CashPrice
     */
    public void setCashPrice(Double CashPrice) {
        this.CashPrice = CashPrice;
    }

    /**
     * @return The EqInstallerType
     */
    public Integer getEqInstallerType() {
        return EqInstallerType;
    }

    /**
     * @param EqInstallerType The EqInstallerType
     */
    public void setEqInstallerType(Integer EqInstallerType) {
        this.EqInstallerType = EqInstallerType;
    }

    /**
     * @return The SubLaborCost
     */
    public String getSubLaborCost() {
        return SubLaborCost;
    }

    /**
     * @param SubLaborCost The SubLaborCost
     */
    public void setSubLaborCost(String SubLaborCost) {
        this.SubLaborCost = SubLaborCost;
    }

    /**
     * @return The isPackageRenamed
     */
    public String getIsPackageRenamed() {
        return IsPackageRenamed;
    }

    /**
     * @param IsPackageRenamed The IsPackageRenamed
     */
    public void setIsPackageRenamed(String IsPackageRenamed) {
        this.IsPackageRenamed = IsPackageRenamed;
    }

    /**
     * @return The TechnicalDesc
     */
    public String getTechnicalDesc() {
        return TechnicalDesc;
    }

    /**
     * @param TechnicalDesc The TechnicalDesc
     */
    public void setTechnicalDesc(String TechnicalDesc) {
        this.TechnicalDesc = TechnicalDesc;
    }

    /**
     * The field name starts with a capital letter, but the setter parameter does not, so
     * this.PropExpDate is used for the assignment.
     */
    public String getPropExpDate() {
        return PropExpDate;
    }

    /**
     * Stores the string as given, with no check of its date format.
     */
    public void setPropExpDate(String propExpDate) {
        this.PropExpDate = propExpDate;
    }


    /**
     * @return The listPriceMarkupPer
     */
    public Double getListPriceMarkupPer() {
        return listPriceMarkupPer;
    }

    /**
     * @param listPriceMarkupPer The ListPriceMarkupPer
     */
    public void setListPriceMarkupPer(Double listPriceMarkupPer) {
        this.listPriceMarkupPer = listPriceMarkupPer;
    }

    /**
     * @return The warrantyReserveRate
     */
    public Double getWarrantyReserveRate() {
        return warrantyReserveRate;
    }

    /**
     * @param warrantyReserveRate The WarrantyReserveRate
     */
    public void setWarrantyReserveRate(Double warrantyReserveRate) {
        this.warrantyReserveRate = warrantyReserveRate;
    }

    /**
     * @return The ESMSalesTaxRate
     */
    public Double getESMSalesTaxRate() {
        return ESMSalesTaxRate;
    }

    /**
     * @param ESMSalesTaxRate The ESMSalesTaxRate
     */
    public void setESMSalesTaxRate(Double ESMSalesTaxRate) {
        this.ESMSalesTaxRate = ESMSalesTaxRate;
    }

    /**
     * @return The instGroupBaseRatePerHour
     */
    public Double getInstGroupBaseRatePerHour() {
        return instGroupBaseRatePerHour;
    }

    /**
     * @param instGroupBaseRatePerHour The InstGroupBaseRatePerHour
     */
    public void setInstGroupBaseRatePerHour(Double instGroupBaseRatePerHour) {
        this.instGroupBaseRatePerHour = instGroupBaseRatePerHour;
    }

    /**
     * @return The FinanceType
     */
    public Integer getFinanceType() {
        return FinanceType;
    }

    /**
     * @param FinanceType The FinanceType
     */
    public void setFinanceType(Integer FinanceType) {
        this.FinanceType = FinanceType;
    }

    /**
     * @return The IsSEER2
     */
    public Integer getIsSEER2() {
        return IsSEER2;
    }

    /**
     * @param IsSEER2 The IsSEER2
     */
    public void setIsSEER2(Integer IsSEER2) {
        this.IsSEER2 = IsSEER2;
    }

    /**
     * @return The SEER2
     */
    public Double getSEER2() {
        return SEER2;
    }

    /**
     * @param SEER2 The SEER2
     */
    public void setSEER2(Double SEER2) {
        this.SEER2 = SEER2;
    }

    /**
     * @return The EER2
     */
    public Double getEER2() {
        return EER2;
    }

    /**
     * @param EER2 The EER2
     */
    public void setEER2(Double EER2) {
        this.EER2 = EER2;
    }
}
