package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model linking a repair task to a part, with the quantity of that part.
 */
public class RepairTaskPartRelation {

    @SerializedName("Repair_Task_ID")
    @Expose
    private Integer repairTaskID;
    @SerializedName("Part_ID")
    @Expose
    private Integer partID;
    /**
     * Quantity is a Float, so fractional amounts such as 0.5 are kept; it is null when the key is
     * absent, so unboxing it without a check throws.
     */
    @SerializedName("PartQty")
    @Expose
    private Float partQty;

    /**
     * @return the partID
     */
    public Integer getPartID() {
        return partID;
    }

    /**
     * @param partID the partID to set
     */
    public void setPartID(Integer partID) {
        this.partID = partID;
    }

    /**
     * @return the partQty
     */
    public Float getPartQty() {
        return partQty;
    }

    /**
     * @param partQty the partQty to set
     */
    public void setPartQty(Float partQty) {
        this.partQty = partQty;
    }

    /**
     * @return the repairTaskID
     */
    public Integer getRepairTaskID() {
        return repairTaskID;
    }

    /**
     * @param repairTaskID the repairTaskID to set
     */
    public void setRepairTaskID(Integer repairTaskID) {
        this.repairTaskID = repairTaskID;
    }
}
