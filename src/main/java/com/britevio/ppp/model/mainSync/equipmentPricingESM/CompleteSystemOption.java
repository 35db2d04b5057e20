/*
 * Carries one option row of a complete system between JSON and Java. Gson maps each JSON key in
 * @SerializedName to a field, and the accessors only read or assign those fields, with no
 * validation, rounding or unit conversion. completeSysID is an Integer like CompleteSystem's ID,
 * but nothing in this class checks that any such record exists. Ratings and money values are
 * Doubles, counts and identifiers are Integers, and text and timestamps are Strings, so missing
 * keys surface as null and callers must check before unboxing.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Instances come from the implicit no-argument constructor, so every field starts null and only
 * keys present in the JSON fill them. When serializing, Gson skips null fields unless
 * serializeNulls is set.
 */
public class CompleteSystemOption {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CompleteSysID")
    @Expose
    private Integer completeSysID;
    /**
     * aHRINo is text, so leading zeros or letters survive; a JSON number here is still accepted by
     * Gson and stored as its digits.
     */
    @SerializedName("AHRINo")
    @Expose
    private String aHRINo;
    /**
     * Tonnage is a Double, so 2.5 is kept as 2.5, whereas the Integer fields below reject
     * fractions. For example, CoolingCapacity 24000 or 24000.0 reads as 24000, but 24000.5 makes
     * Gson throw for the whole object.
     */
    @SerializedName("Tonnage")
    @Expose
    private Double tonnage;
    /**
     * The three airflow IDs and the three indoor air quantities below are separate numbered fields
     * rather than arrays, so each slot is read, written and null-checked on its own.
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
     * The outdoor, indoor and furnace equipment IDs are independent nullable Integers; any one may
     * be null while the others are set.
     */
    @SerializedName("OutdoorEquipmentID")
    @Expose
    private Integer outdoorEquipmentID;
    @SerializedName("IndoorEquipmentID")
    @Expose
    private Integer indoorEquipmentID;
    @SerializedName("FurnaceEquipmentID")
    @Expose
    private Integer furnaceEquipmentID;
    @SerializedName("ModelStatus")
    @Expose
    private Integer modelStatus;
    /**
     * MfgType, OutdoorUnitMfg and SeriesName are free text, stored with no trimming or case
     * handling.
     */
    @SerializedName("MfgType")
    @Expose
    private String mfgType;
    @SerializedName("OutdoorUnitMfg")
    @Expose
    private String outdoorUnitMfg;
    @SerializedName("SeriesName")
    @Expose
    private String seriesName;
    @SerializedName("IndoorAirQuantity1")
    @Expose
    private Integer indoorAirQuantity1;
    @SerializedName("IndoorAirQuantity2")
    @Expose
    private Integer indoorAirQuantity2;
    @SerializedName("IndoorAirQuantity3")
    @Expose
    private Integer indoorAirQuantity3;
    @SerializedName("CoolingCapacity")
    @Expose
    private Integer coolingCapacity;
    /**
     * The rating fields keep whatever precision the JSON sends, with no rounding on read or write,
     * so display formatting is up to callers.
     */
    @SerializedName("EER")
    @Expose
    private Double eER;
    @SerializedName("SEER")
    @Expose
    private Double sEER;
    /**
     * HHC and LHC are Integers while HSPF beside them is a Double, so a fractional HHC or LHC
     * value fails to parse even though HSPF accepts one.
     */
    @SerializedName("HHC")
    @Expose
    private Integer hHC;
    @SerializedName("HSPF")
    @Expose
    private Double hSPF;
    @SerializedName("LHC")
    @Expose
    private Integer lHC;
    @SerializedName("Phase")
    @Expose
    private Integer phase;
    @SerializedName("ARIType")
    @Expose
    private String aRIType;
    @SerializedName("HSVTC")
    @Expose
    private String hSVTC;
    @SerializedName("ExclsvlyForExport")
    @Expose
    private String exclsvlyForExport;
    /**
     * CoolingCost, HeatingCost and Cost are Doubles, so sums of them carry binary floating-point
     * rounding: 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    @SerializedName("CoolingCost")
    @Expose
    private Double coolingCost;
    @SerializedName("HeatingCost")
    @Expose
    private Double heatingCost;
    /**
     * EFTaxCredit is an Integer, so a JSON boolean or fractional value here makes parsing fail.
     */
    @SerializedName("EFTaxCredit")
    @Expose
    private Integer eFTaxCredit;
    @SerializedName("Refrigerant")
    @Expose
    private String refrigerant;
    @SerializedName("Cost")
    @Expose
    private Double cost;
    @SerializedName("Dimensions")
    @Expose
    private String dimensions;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("ProposalTitle")
    @Expose
    private String proposalTitle;

    /**
     * GrossMarginPer is stored as sent with no scaling, so this class alone does not settle
     * whether 25 or 0.25 is meant; callers must follow the server's convention.
     */
    @SerializedName("GrossMarginPer")
    @Expose
    private Double GrossMarginPer;

    @SerializedName("SysOrEquipmentName")
    @Expose
    private String SysOrEquipmentName;

    /**
     * IsSEER2 is an Integer flag kept apart from SEER2, EER2 and HSPF2. Nothing here ties them
     * together, so the flag can be set while those values are null, or the reverse.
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

    @SerializedName("HSPF2")
    @Expose
    private Double HSPF2;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getCompleteSysID() {
        return completeSysID;
    }

    public void setCompleteSysID(Integer completeSysID) {
        this.completeSysID = completeSysID;
    }

    public String getAHRINo() {
        return aHRINo;
    }

    public void setAHRINo(String aHRINo) {
        this.aHRINo = aHRINo;
    }

    public Double getTonnage() {
        return tonnage;
    }

    public void setTonnage(Double tonnage) {
        this.tonnage = tonnage;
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

    public Integer getOutdoorEquipmentID() {
        return outdoorEquipmentID;
    }

    public void setOutdoorEquipmentID(Integer outdoorEquipmentID) {
        this.outdoorEquipmentID = outdoorEquipmentID;
    }

    public Integer getIndoorEquipmentID() {
        return indoorEquipmentID;
    }

    public void setIndoorEquipmentID(Integer indoorEquipmentID) {
        this.indoorEquipmentID = indoorEquipmentID;
    }

    public Integer getFurnaceEquipmentID() {
        return furnaceEquipmentID;
    }

    public void setFurnaceEquipmentID(Integer furnaceEquipmentID) {
        this.furnaceEquipmentID = furnaceEquipmentID;
    }

    public Integer getModelStatus() {
        return modelStatus;
    }

    public void setModelStatus(Integer modelStatus) {
        this.modelStatus = modelStatus;
    }

    public String getMfgType() {
        return mfgType;
    }

    public void setMfgType(String mfgType) {
        this.mfgType = mfgType;
    }

    public String getOutdoorUnitMfg() {
        return outdoorUnitMfg;
    }

    public void setOutdoorUnitMfg(String outdoorUnitMfg) {
        this.outdoorUnitMfg = outdoorUnitMfg;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public Integer getIndoorAirQuantity1() {
        return indoorAirQuantity1;
    }

    public void setIndoorAirQuantity1(Integer indoorAirQuantity1) {
        this.indoorAirQuantity1 = indoorAirQuantity1;
    }

    public Integer getIndoorAirQuantity2() {
        return indoorAirQuantity2;
    }

    public void setIndoorAirQuantity2(Integer indoorAirQuantity2) {
        this.indoorAirQuantity2 = indoorAirQuantity2;
    }

    public Integer getIndoorAirQuantity3() {
        return indoorAirQuantity3;
    }

    public void setIndoorAirQuantity3(Integer indoorAirQuantity3) {
        this.indoorAirQuantity3 = indoorAirQuantity3;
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

    public Integer getHHC() {
        return hHC;
    }

    public void setHHC(Integer hHC) {
        this.hHC = hHC;
    }

    public Double getHSPF() {
        return hSPF;
    }

    public void setHSPF(Double hSPF) {
        this.hSPF = hSPF;
    }

    public Integer getLHC() {
        return lHC;
    }

    public void setLHC(Integer lHC) {
        this.lHC = lHC;
    }

    public Integer getPhase() {
        return phase;
    }

    public void setPhase(Integer phase) {
        this.phase = phase;
    }

    public String getARIType() {
        return aRIType;
    }

    public void setARIType(String aRIType) {
        this.aRIType = aRIType;
    }

    public String getHSVTC() {
        return hSVTC;
    }

    public void setHSVTC(String hSVTC) {
        this.hSVTC = hSVTC;
    }

    public String getExclsvlyForExport() {
        return exclsvlyForExport;
    }

    public void setExclsvlyForExport(String exclsvlyForExport) {
        this.exclsvlyForExport = exclsvlyForExport;
    }

    public Double getCoolingCost() {
        return coolingCost;
    }

    public void setCoolingCost(Double coolingCost) {
        this.coolingCost = coolingCost;
    }

    public Double getHeatingCost() {
        return heatingCost;
    }

    public void setHeatingCost(Double heatingCost) {
        this.heatingCost = heatingCost;
    }

    public Integer getEFTaxCredit() {
        return eFTaxCredit;
    }

    public void setEFTaxCredit(Integer eFTaxCredit) {
        this.eFTaxCredit = eFTaxCredit;
    }

    public String getRefrigerant() {
        return refrigerant;
    }

    public void setRefrigerant(String refrigerant) {
        this.refrigerant = refrigerant;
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

    public String getProposalTitle() {
        return proposalTitle;
    }

    public void setProposalTitle(String proposalTitle) {
        this.proposalTitle = proposalTitle;
    }

    public Double getGrossMarginPer() {
        return GrossMarginPer;
    }

    public void setGrossMarginPer(Double grossMarginPer) {
        GrossMarginPer = grossMarginPer;
    }

    public String getSysOrEquipmentName() {
        return SysOrEquipmentName;
    }

    /**
     * Because the field name starts in upper case, the parameter name differs from it by case, so
     * these setters assign without this.
     */
    public void setSysOrEquipmentName(String sysOrEquipmentName) {
        SysOrEquipmentName = sysOrEquipmentName;
    }

    /**
     * getiD and setiD are a second pair of accessors over the same iD field as getID and setID, so
     * writing through either pair changes what the other returns.
     */
    public Integer getiD() {
        return iD;
    }

    public void setiD(Integer iD) {
        this.iD = iD;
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
     * Here the parameter has exactly the field's name, so this. is needed; without it the
     * assignment would only overwrite the parameter.
     */
    public void setSEER2(Double SEER2) {
        this.SEER2 = SEER2;
    }

    public Double getEER2() {
        return EER2;
    }

    public void setEER2(Double EER2) {
        this.EER2 = EER2;
    }

    public Double getHSPF2() {
        return HSPF2;
    }

    public void setHSPF2(Double HSPF2) {
        this.HSPF2 = HSPF2;
    }
}
