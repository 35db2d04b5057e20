/*
 * Groups a repair task, repair, repair category and part with a grid of prices into one object
 * that Gson reads from or writes to JSON. Gson maps each field through its @SerializedName key,
 * not through the getters, so renaming a getter leaves the JSON unchanged while editing an
 * annotation string changes which key is read. Prices come in Regular, Premium and Preferred tiers
 * for part, labor, part markup and labor markup, plus a dealer-specific price per tier. Nothing
 * here computes, checks or picks between these values; every setter just stores what it is given.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.Part;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.Repair;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairCategory;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTask;

public class OnTheFlyRepair {

    public RepairTask getRepairTask() {
        return repairTask;
    }

    public void setRepairTask(RepairTask repairTask) {
        this.repairTask = repairTask;
    }

    /**
     * JSON keys for the nested objects are snake_case (repair_task, repair_category), unlike the
     * PascalCase keys used for the scalar fields below.
     */
    @SerializedName("repair_task")
    @Expose
    private RepairTask repairTask;

    public Repair getRepair() {
        return repair;
    }

    public void setRepair(Repair repair) {
        this.repair = repair;
    }

    @SerializedName("repair")
    @Expose
    private Repair repair;

    /**
     * repairCategory and part are set independently of repair and repairTask; nothing here keeps
     * the nested objects consistent with RepairID or TaskIDFK.
     */
    public RepairCategory getRepairCategory() {
        return repairCategory;
    }

    public void setRepairCategory(RepairCategory repairCategory) {
        this.repairCategory = repairCategory;
    }

    @SerializedName("repair_category")
    @Expose
    private RepairCategory repairCategory;

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    @SerializedName("part")
    @Expose
    private Part part;

    public Double getDealerSpecificPreferredPrice() {
        return DealerSpecific_Preferred_Price;
    }

    public void setDealerSpecificPreferredPrice(Double dealerSpecific_Preferred_Price) {
        // Assigns without a this prefix because the parameter differs from the field in the case
        // of its first letter; renaming the parameter to match the field exactly would make this a
        // self-assignment that leaves the field unchanged, and the same holds for the other
        // setters written this way.
        DealerSpecific_Preferred_Price = dealerSpecific_Preferred_Price;
    }

    /**
     * Field name and JSON key are identical here, as for the other dealer-specific prices,
     * UseCalculatedPrice, RepairID and TaskIDFK.
     */
    @SerializedName("DealerSpecific_Preferred_Price")
    @Expose
    private Double DealerSpecific_Preferred_Price;


    public Double getDealerSpecificRegularPrice() {
        return DealerSpecific_Regular_Price;
    }

    public void setDealerSpecificRegularPrice(Double dealerSpecific_Regular_Price) {
        DealerSpecific_Regular_Price = dealerSpecific_Regular_Price;
    }

    @SerializedName("DealerSpecific_Regular_Price")
    @Expose
    private Double DealerSpecific_Regular_Price;

    public Double getDealerSpecificPremiumPrice() {
        return DealerSpecific_Premium_Price;
    }

    public void setDealerSpecificPremiumPrice(Double dealerSpecific_Premium_Price) {
        DealerSpecific_Premium_Price = dealerSpecific_Premium_Price;
    }

    @SerializedName("DealerSpecific_Premium_Price")
    @Expose
    private Double DealerSpecific_Premium_Price;


    public Integer getUseCalculatedPrice() {
        return UseCalculatedPrice;
    }

    public void setUseCalculatedPrice(Integer useCalculatedPrice) {
        UseCalculatedPrice = useCalculatedPrice;
    }

    /**
     * Stored as a nullable Integer, so an absent key leaves it null and unboxing it to int throws
     * NullPointerException; this class reads no meaning into its value.
     */
    @SerializedName("UseCalculatedPrice")
    @Expose
    private Integer UseCalculatedPrice;

    public Integer getRepairID() {
        return RepairID;
    }

    public void setRepairID(Integer repairID) {
        RepairID = repairID;
    }


    /**
     * RepairID is an Integer while TaskIDFK is a String, so the two identifiers cannot be compared
     * without conversion.
     */
    @SerializedName("RepairID")
    @Expose
    private Integer RepairID;

    public String getTaskIDFK() {
        return TaskIDFK;
    }

    public void setTaskIDFK(String taskIDFK) {
        TaskIDFK = taskIDFK;
    }

    @SerializedName("TaskIDFK")
    @Expose
    private String TaskIDFK;


    public Double getRegularPartPrice() {
        return regularPartPrice;
    }

    public void setRegularPartPrice(Double regularPartPrice) {
        this.regularPartPrice = regularPartPrice;
    }

    /**
     * From here on the Java fields are camelCase while the JSON keys put the tier first with an
     * underscore, for example Regular_PartPrice; the twelve fields form 3 tiers by 4 kinds.
     */
    @SerializedName("Regular_PartPrice")
    @Expose
    private Double regularPartPrice;

    public Double getPremiumPartPrice() {
        return premiumPartPrice;
    }

    public void setPremiumPartPrice(Double premiumPartPrice) {
        this.premiumPartPrice = premiumPartPrice;
    }

    @SerializedName("Premium_PartPrice")
    @Expose
    private Double premiumPartPrice;

    public Double getPreferredPartPrice() {
        return preferredPartPrice;
    }

    public void setPreferredPartPrice(Double preferredPartPrice) {
        this.preferredPartPrice = preferredPartPrice;
    }

    @SerializedName("Preferred_PartPrice")
    @Expose
    private Double preferredPartPrice;

    public Double getRegularLaborPrice() {
        return regularLaborPrice;
    }

    public void setRegularLaborPrice(Double regularLaborPrice) {
        this.regularLaborPrice = regularLaborPrice;
    }

    /**
     * Labor prices follow the same Regular, Premium, Preferred order as the part prices above.
     */
    @SerializedName("Regular_LaborPrice")
    @Expose
    private Double regularLaborPrice;

    public Double getPremiumLaborPrice() {
        return premiumLaborPrice;
    }

    public void setPremiumLaborPrice(Double premiumLaborPrice) {
        this.premiumLaborPrice = premiumLaborPrice;
    }

    @SerializedName("Premium_LaborPrice")
    @Expose
    private Double premiumLaborPrice;

    public Double getPreferredLaborPrice() {
        return preferredLaborPrice;
    }

    public void setPreferredLaborPrice(Double preferredLaborPrice) {
        this.preferredLaborPrice = preferredLaborPrice;
    }

    @SerializedName("Preferred_LaborPrice")
    @Expose
    private Double preferredLaborPrice;

    public Double getRegularPartMarkupPrice() {
        return regularPartMarkupPrice;
    }

    public void setRegularPartMarkupPrice(Double regularPartMarkupPrice) {
        this.regularPartMarkupPrice = regularPartMarkupPrice;
    }

    /**
     * Markup prices are stored as separate fields; nothing here derives them from the base part or
     * labor prices.
     */
    @SerializedName("Regular_PartMarkupPrice")
    @Expose
    private Double regularPartMarkupPrice;

    public Double getPremiumPartMarkupPrice() {
        return premiumPartMarkupPrice;
    }

    public void setPremiumPartMarkupPrice(Double premiumPartMarkupPrice) {
        this.premiumPartMarkupPrice = premiumPartMarkupPrice;
    }

    @SerializedName("Premium_PartMarkupPrice")
    @Expose
    private Double premiumPartMarkupPrice;

    public Double getPreferredPartMarkupPrice() {
        return preferredPartMarkupPrice;
    }

    public void setPreferredPartMarkupPrice(Double preferredPartMarkupPrice) {
        this.preferredPartMarkupPrice = preferredPartMarkupPrice;
    }

    @SerializedName("Preferred_PartMarkupPrice")
    @Expose
    private Double preferredPartMarkupPrice;

    public Double getRegularLaborMarkupPrice() {
        return regularLaborMarkupPrice;
    }

    public void setRegularLaborMarkupPrice(Double regularLaborMarkupPrice) {
        this.regularLaborMarkupPrice = regularLaborMarkupPrice;
    }

    @SerializedName("Regular_LaborMarkupPrice")
    @Expose
    private Double regularLaborMarkupPrice;

    public Double getPremiumLaborMarkupPrice() {
        return premiumLaborMarkupPrice;
    }

    public void setPremiumLaborMarkupPrice(Double premiumLaborMarkupPrice) {
        this.premiumLaborMarkupPrice = premiumLaborMarkupPrice;
    }

    @SerializedName("Premium_LaborMarkupPrice")
    @Expose
    private Double premiumLaborMarkupPrice;

    public Double getPreferredLaborMarkupPrice() {
        return preferredLaborMarkupPrice;
    }

    public void setPreferredLaborMarkupPrice(Double preferredLaborMarkupPrice) {
        this.preferredLaborMarkupPrice = preferredLaborMarkupPrice;
    }

    /**
     * All Double price fields are boxed, so any tier can be null when its key is missing, and
     * arithmetic on them must check for null first.
     */
    @SerializedName("Preferred_LaborMarkupPrice")
    @Expose
    private Double preferredLaborMarkupPrice;
}
