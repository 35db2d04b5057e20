/*
 * Carries the identifiers of one proposal-equipment row as Gson reads them from JSON, with no
 * behaviour beyond getters and setters. All fields are boxed or String, so absent keys stay null.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalEquipmentTemplate {


    @SerializedName("PropEqPID")
    @Expose
    private Integer propEqPID;

    /**
     * PropEqID is a String while PropEqPID is an Integer; the two identifiers have different types
     * and are stored independently.
     */
    @SerializedName("PropEqID")
    @Expose
    private String propEqID;

    /**
     * Shares the "PropPID" key name with ProposalMasterTemplate, the only field name the two
     * classes have in common.
     */
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;

    @SerializedName("PropOptionPID")
    @Expose
    private Integer propOptionPID;

    /**
     * SynchStatus is a numeric status in an Integer; a missing key leaves it null, so check before
     * unboxing.
     */
    @SerializedName("SynchStatus")
    @Expose
    private Integer synchStatus;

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

    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    public Integer getPropOptionPID() {
        return propOptionPID;
    }

    public void setPropOptionPID(Integer propOptionPID) {
        this.propOptionPID = propOptionPID;
    }

    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        this.synchStatus = synchStatus;
    }
}
