/*
 * Gson-mapped record that pairs OptionPID and OptionID with a TempPID and a SynchStatus integer,
 * exposed through plain accessors and holding no logic.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateOption {

@SerializedName("OptionPID")
@Expose
private Integer optionPID;
@SerializedName("OptionID")
@Expose
private String optionID;
@SerializedName("TempPID")
@Expose
private Integer tempPID;
/**
 * The SynchStatus key is stored in a field named webSynchFlag, as in TemplateMaster and
 * TemplateMaterial, whereas ProposalOptionTemplate names it synchStatus.
 */
@SerializedName("SynchStatus")
@Expose
private Integer webSynchFlag;

    public Integer getTempPID() {
        return tempPID;
    }

    public void setTempPID(Integer tempPID) {
        this.tempPID = tempPID;
    }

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

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
    }

}
