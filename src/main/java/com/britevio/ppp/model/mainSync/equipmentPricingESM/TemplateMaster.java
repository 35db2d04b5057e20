/*
 * Minimal template record of TempPID, TemplateID and SynchStatus that Gson binds to JSON, with
 * plain accessors.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateMaster {

@SerializedName("TempPID")
@Expose
private Integer tempPID;
@SerializedName("TemplateID")
@Expose
private String templateID;
/**
 * The JSON key is SynchStatus but the Java field and accessors say webSynchFlag; renaming the
 * field leaves the JSON unchanged as long as the annotation stays.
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

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
    }

}
