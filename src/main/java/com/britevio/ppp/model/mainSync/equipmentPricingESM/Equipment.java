/*
 * Holds one equipment record as Gson maps it to and from JSON: each private field is bound to a
 * JSON key by @SerializedName, and @Expose marks it for Gson instances set to include only exposed
 * fields. Every field is a boxed number or a String, so a key missing from the JSON leaves the
 * field null rather than zero. The class has no logic of its own: getters hand back the stored
 * values and setters replace them, with no checks between fields. Lists of these records are
 * carried by EquipmentPricingResponse.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument
 * constructor and then fills fields by reflection; nothing validates the values afterwards.
 */
public class Equipment {

    /**
     * The JSON key, not the Java field name, must match the payload exactly: renaming iD is
     * harmless for parsing, but changing the "ID" string breaks the mapping silently, leaving the
     * field null.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("EquipmentTypeID")
    @Expose
    private Integer equipmentTypeID;
    @SerializedName("MfgName")
    @Expose
    private String mfgName;
    @SerializedName("ModelNo")
    @Expose
    private String modelNo;
    @SerializedName("AHRICertRefNo")
    @Expose
    private String aHRICertRefNo;
    /**
     * CapacityHigh and CapacityLow are stored independently; nothing here checks that the high
     * value is at least the low one, and either may be null while the other is set.
     */
    @SerializedName("CapacityHigh")
    @Expose
    private Double capacityHigh;
    @SerializedName("CapacityLow")
    @Expose
    private Double capacityLow;
    /**
     * ProposalCapacityHigh is a separate value from CapacityHigh and has no low counterpart;
     * setting one never changes the other.
     */
    @SerializedName("ProposalCapacityHigh")
    @Expose
    private Double proposalCapacityHigh;
    /**
     * Kept as whatever text the JSON carries; it is not converted to a boolean, so callers compare
     * strings.
     */
    @SerializedName("ManufacturedHousing")
    @Expose
    private String manufacturedHousing;
    @SerializedName("FuelType")
    @Expose
    private String fuelType;
    @SerializedName("Tonnage")
    @Expose
    private Double tonnage;
    @SerializedName("FurnaceType")
    @Expose
    private String furnaceType;
    @SerializedName("EERHigh")
    @Expose
    private Double eERHigh;
    @SerializedName("EERLow")
    @Expose
    private Double eERLow;
    @SerializedName("SEERHigh")
    @Expose
    private Double sEERHigh;
    @SerializedName("SEERLow")
    @Expose
    private Double sEERLow;
    /**
     * Three fixed airflow slots rather than a list; each may be null on its own, and code reading
     * them must handle any combination.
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
    @SerializedName("IEER")
    @Expose
    private Double iEER;
    /**
     * Integer fields accept whole JSON numbers only: a value such as 80 parses, but 80.5 makes
     * Gson throw during parsing, whereas the Double fields accept both.
     */
    @SerializedName("InputRating")
    @Expose
    private Integer inputRating;
    @SerializedName("OPHeatingCP")
    @Expose
    private Integer oPHeatingCP;
    @SerializedName("Phase")
    @Expose
    private String phase;
    @SerializedName("AFUE")
    @Expose
    private Integer aFUE;
    /**
     * Sizes are kept as text with no numeric parsing, so any comparison on them is a string
     * comparison.
     */
    @SerializedName("LiquidLineSize")
    @Expose
    private String liquidLineSize;
    @SerializedName("EF")
    @Expose
    private Integer eF;
    @SerializedName("SuctionSize")
    @Expose
    private String suctionSize;
    @SerializedName("EAE")
    @Expose
    private Integer eAE;
    @SerializedName("Volts")
    @Expose
    private Double volts;
    @SerializedName("PE")
    @Expose
    private Integer pE;
    @SerializedName("Hz")
    @Expose
    private Double hz;
    @SerializedName("Motor")
    @Expose
    private String motor;
    @SerializedName("BasicModel")
    @Expose
    private String basicModel;
    @SerializedName("MaxFuse")
    @Expose
    private Double maxFuse;
    @SerializedName("MinFuse")
    @Expose
    private Double minFuse;
    @SerializedName("ElecCommMotor")
    @Expose
    private String elecCommMotor;
    @SerializedName("DbRating")
    @Expose
    private Double dbRating;
    @SerializedName("CFM")
    @Expose
    private Double cFM;
    @SerializedName("PadSize")
    @Expose
    private Double padSize;
    @SerializedName("SupplySize")
    @Expose
    private String supplySize;
    @SerializedName("HeatingRatingHigh")
    @Expose
    private Double heatingRatingHigh;
    @SerializedName("HeatingRatingLow")
    @Expose
    private Double heatingRatingLow;
    @SerializedName("ReturnSize")
    @Expose
    private String returnSize;
    @SerializedName("EligibleTaxCredit")
    @Expose
    private Integer eligibleTaxCredit;
    @SerializedName("WholesalePartNo")
    @Expose
    private String wholesalePartNo;
    @SerializedName("Dimension")
    @Expose
    private String dimension;
    @SerializedName("Refrigerant")
    @Expose
    private String refrigerant;
    /**
     * Cost is a binary floating-point value, so sums of prices are not exact decimals (0.1 + 0.2
     * gives 0.30000000000000004); round before showing or comparing totals.
     */
    @SerializedName("Cost")
    @Expose
    private Double cost;
    /**
     * IsActive is a numeric flag in an Integer; writing getIsActive() == 1 unboxes the value and
     * throws NullPointerException when the key was absent, so compare with equals or check for
     * null first.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("ProposalTitle")
    @Expose
    private String proposalTitle;
    /**
     * Both dates stay as the raw strings received; no parsing, format check or time-zone handling
     * happens in this class.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * The capitalised field name has no effect on JSON because the annotation supplies the key;
     * the value is stored exactly as received and nothing here scales it.
     */
    @SerializedName("GrossMarginPer")
    @Expose
    private Double GrossMarginPer;

    /**
     * FuelSource, TankType and TankSize have getters but no setters, so their values come only
     * from deserialization; an Equipment built by hand in Java keeps them null.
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


    /**
     * IsSEER2 is carried next to both the SEER and SEER2 pairs; this class keeps all of them and
     * does not choose between them based on the flag.
     */
    @SerializedName("IsSEER2")
    @Expose
    private Integer IsSEER2;

    @SerializedName("SEER2High")
    @Expose
    private Double SEER2High;

    @SerializedName("SEER2Low")
    @Expose
    private Double SEER2Low;


    /**
     * May return null when the payload had no ID; unboxing it into an int without a check throws.
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getEquipmentTypeID() {
        return equipmentTypeID;
    }

    public void setEquipmentTypeID(Integer equipmentTypeID) {
        this.equipmentTypeID = equipmentTypeID;
    }

    public String getMfgName() {
        return mfgName;
    }

    public void setMfgName(String mfgName) {
        this.mfgName = mfgName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getAHRICertRefNo() {
        return aHRICertRefNo;
    }

    public void setAHRICertRefNo(String aHRICertRefNo) {
        this.aHRICertRefNo = aHRICertRefNo;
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

    public String getManufacturedHousing() {
        return manufacturedHousing;
    }

    public void setManufacturedHousing(String manufacturedHousing) {
        this.manufacturedHousing = manufacturedHousing;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public Double getTonnage() {
        return tonnage;
    }

    public void setTonnage(Double tonnage) {
        this.tonnage = tonnage;
    }

    public String getFurnaceType() {
        return furnaceType;
    }

    public void setFurnaceType(String furnaceType) {
        this.furnaceType = furnaceType;
    }

    public Double getEERHigh() {
        return eERHigh;
    }

    public void setEERHigh(Double eERHigh) {
        this.eERHigh = eERHigh;
    }

    public Double getEERLow() {
        return eERLow;
    }

    public void setEERLow(Double eERLow) {
        this.eERLow = eERLow;
    }

    public Double getSEERHigh() {
        return sEERHigh;
    }

    public void setSEERHigh(Double sEERHigh) {
        this.sEERHigh = sEERHigh;
    }

    public Double getSEERLow() {
        return sEERLow;
    }

    public void setSEERLow(Double sEERLow) {
        this.sEERLow = sEERLow;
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

    public Double getIEER() {
        return iEER;
    }

    public void setIEER(Double iEER) {
        this.iEER = iEER;
    }

    public Integer getInputRating() {
        return inputRating;
    }

    public void setInputRating(Integer inputRating) {
        this.inputRating = inputRating;
    }

    public Integer getOPHeatingCP() {
        return oPHeatingCP;
    }

    public void setOPHeatingCP(Integer oPHeatingCP) {
        this.oPHeatingCP = oPHeatingCP;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public Integer getAFUE() {
        return aFUE;
    }

    public void setAFUE(Integer aFUE) {
        this.aFUE = aFUE;
    }

    public String getLiquidLineSize() {
        return liquidLineSize;
    }

    public void setLiquidLineSize(String liquidLineSize) {
        this.liquidLineSize = liquidLineSize;
    }

    public Integer getEF() {
        return eF;
    }

    public void setEF(Integer eF) {
        this.eF = eF;
    }

    public String getSuctionSize() {
        return suctionSize;
    }

    public void setSuctionSize(String suctionSize) {
        this.suctionSize = suctionSize;
    }

    public Integer getEAE() {
        return eAE;
    }

    public void setEAE(Integer eAE) {
        this.eAE = eAE;
    }

    public Double getVolts() {
        return volts;
    }

    public void setVolts(Double volts) {
        this.volts = volts;
    }

    public Integer getPE() {
        return pE;
    }

    public void setPE(Integer pE) {
        this.pE = pE;
    }

    public Double getHz() {
        return hz;
    }

    public void setHz(Double hz) {
        this.hz = hz;
    }

    public String getMotor() {
        return motor;
    }

    public void setMotor(String motor) {
        this.motor = motor;
    }

    public String getBasicModel() {
        return basicModel;
    }

    public void setBasicModel(String basicModel) {
        this.basicModel = basicModel;
    }

    public Double getMaxFuse() {
        return maxFuse;
    }

    public void setMaxFuse(Double maxFuse) {
        this.maxFuse = maxFuse;
    }

    public Double getMinFuse() {
        return minFuse;
    }

    public void setMinFuse(Double minFuse) {
        this.minFuse = minFuse;
    }

    public String getElecCommMotor() {
        return elecCommMotor;
    }

    public void setElecCommMotor(String elecCommMotor) {
        this.elecCommMotor = elecCommMotor;
    }

    public Double getDbRating() {
        return dbRating;
    }

    public void setDbRating(Double dbRating) {
        this.dbRating = dbRating;
    }

    public Double getCFM() {
        return cFM;
    }

    public void setCFM(Double cFM) {
        this.cFM = cFM;
    }

    public Double getPadSize() {
        return padSize;
    }

    public void setPadSize(Double padSize) {
        this.padSize = padSize;
    }

    public String getSupplySize() {
        return supplySize;
    }

    public void setSupplySize(String supplySize) {
        this.supplySize = supplySize;
    }

    public Double getHeatingRatingHigh() {
        return heatingRatingHigh;
    }

    public void setHeatingRatingHigh(Double heatingRatingHigh) {
        this.heatingRatingHigh = heatingRatingHigh;
    }

    public Double getHeatingRatingLow() {
        return heatingRatingLow;
    }

    public void setHeatingRatingLow(Double heatingRatingLow) {
        this.heatingRatingLow = heatingRatingLow;
    }

    public String getReturnSize() {
        return returnSize;
    }

    public void setReturnSize(String returnSize) {
        this.returnSize = returnSize;
    }

    public Integer getEligibleTaxCredit() {
        return eligibleTaxCredit;
    }

    public void setEligibleTaxCredit(Integer eligibleTaxCredit) {
        this.eligibleTaxCredit = eligibleTaxCredit;
    }

    public String getWholesalePartNo() {
        return wholesalePartNo;
    }

    public void setWholesalePartNo(String wholesalePartNo) {
        this.wholesalePartNo = wholesalePartNo;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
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

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getProposalTitle() {
        return proposalTitle;
    }

    public void setProposalTitle(String proposalTitle) {
        this.proposalTitle = proposalTitle;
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
     * Read-only accessors for the three fields that have no setters.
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

    public Double getGrossMarginPer() {
        return GrossMarginPer;
    }

    /**
     * No this. is needed here because the parameter starts lower-case and the field upper-case, so
     * they are different identifiers and the assignment reaches the field.
     */
    public void setGrossMarginPer(Double grossMarginPer) {
        GrossMarginPer = grossMarginPer;
    }

    public Integer getIsSEER2() {
        return IsSEER2;
    }

    /**
     * Same case-distinguished naming as setGrossMarginPer: isSEER2 is the parameter and IsSEER2
     * the field.
     */
    public void setIsSEER2(Integer isSEER2) {
        IsSEER2 = isSEER2;
    }

    public Double getSEER2High() {
        return SEER2High;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setSEER2High(Double SEER2High) {
        this.SEER2High = SEER2High;
    }

    public Double getSEER2Low() {
        return SEER2Low;
    }

    /**
     * Same shadowing as setSEER2High, which is why this. is required here too.
     */
    public void setSEER2Low(Double SEER2Low) {
        this.SEER2Low = SEER2Low;
    }
}
