/*
 * Holds OptionPID, OptionID, PropPID and SynchStatus as Gson binds them to JSON, with accessors
 * that only store and return each value; no key is validated, and any missing key deserializes to
 * null.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalOptionTemplate {

@SerializedName("OptionPID")
@Expose
private Integer optionPID;
@SerializedName("OptionID")
@Expose
private String optionID;
@SerializedName("PropPID")
@Expose
private Integer propPID;
/**
 * Here the SynchStatus key maps to a field named synchStatus, whereas TemplateOption maps the same
 * key to webSynchFlag.
 */
@SerializedName("SynchStatus")
@Expose
private Integer synchStatus;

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

    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        this.synchStatus = synchStatus;
    }

}
