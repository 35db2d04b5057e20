/*
 * Holds one record of six values that Gson converts to and from JSON, each field bound to the key
 * in its @SerializedName, with getters and setters that only store and return the field. Every
 * field is a boxed number or a String, so a key missing from the JSON leaves null, and callers
 * must check for it before unboxing.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalMaterialTemplate {

@SerializedName("PropMatPID")
@Expose
private Integer propMatPID;
@SerializedName("PropMatID")
@Expose
private String propMatID;
@SerializedName("PropPID")
@Expose
private Integer propPID;
@SerializedName("PropOptionPID")
@Expose
private Integer propOptionPID;
@SerializedName("PropEqPID")
@Expose
private Integer propEqPID;
@SerializedName("SynchStatus")
@Expose
private Integer synchStatus;

    /**
     * Gson reads and writes the fields directly by reflection, not through these accessors, so
     * logic added to a getter or setter here would be skipped during JSON conversion.
     */
    public Integer getPropMatPID() {
        return propMatPID;
    }

    public void setPropMatPID(Integer propMatPID) {
        this.propMatPID = propMatPID;
    }

    public String getPropMatID() {
        return propMatID;
    }

    public void setPropMatID(String propMatID) {
        this.propMatID = propMatID;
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

    public Integer getPropEqPID() {
        return propEqPID;
    }

    public void setPropEqPID(Integer propEqPID) {
        this.propEqPID = propEqPID;
    }

    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        this.synchStatus = synchStatus;
    }

}
