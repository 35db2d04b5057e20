/*
 * Short record that Gson binds to JSON, carrying TempMatPID and TempMatID together with the
 * TempPID and OptionPID keys also present in the template and option records of this package.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateMaterial {

@SerializedName("TempMatPID")
@Expose
private Integer tempMatPID;
@SerializedName("TempMatID")
@Expose
private String tempMatID;
@SerializedName("TempPID")
@Expose
private Integer tempPID;
@SerializedName("OptionPID")
@Expose
private Integer optionPID;
/**
 * Mapped to the JSON key SynchStatus under the Java name webSynchFlag; TemplateMaterial_ has no
 * such key.
 */
@SerializedName("SynchStatus")
@Expose
private Integer webSynchFlag;

    /**
     * The accessors are declared in a different order from the fields, which has no effect because
     * Gson binds the fields themselves.
     */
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

    public Integer getTempMatPID() {
        return tempMatPID;
    }

    public void setTempMatPID(Integer tempMatPID) {
        this.tempMatPID = tempMatPID;
    }

    public String getTempMatID() {
        return tempMatID;
    }

    public void setTempMatID(String tempMatID) {
        this.tempMatID = tempMatID;
    }

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
    }

}
