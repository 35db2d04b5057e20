/*
 * Holds one record of the rvsr_system list in a sync payload, mapped from PascalCase JSON keys by
 * Gson annotations. The point values are boxed Doubles, the active flag is a boxed Integer and the
 * dates are plain strings. Any key missing from the JSON therefore leaves its field null, and a
 * caller that unboxes a value must check for null first.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RvsrSystem {

    @SerializedName("SystemID")
    @Expose
    private Integer systemID;

    @SerializedName("SystemName")
    @Expose
    private String systemName;

    /**
     * The three point values are read and stored independently. This class neither sums, orders
     * nor compares them.
     */
    @SerializedName("RepairPoints")
    @Expose
    private Double repairPoints;

    @SerializedName("QuestionablePoints")
    @Expose
    private Double questionablePoints;

    @SerializedName("ReplacePoints")
    @Expose
    private Double replacePoints;

    /**
     * Created and edited dates stay as strings with no parsing, so comparing them correctly
     * depends on the sender's format.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * Kept as the number received rather than a boolean. Unboxing it to int throws
     * NullPointerException when the key was absent.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;

    public Integer getSystemID() {
        return systemID;
    }

    public void setSystemID(Integer systemID) {
        this.systemID = systemID;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Double getRepairPoints() {
        return repairPoints;
    }

    public void setRepairPoints(Double repairPoints) {
        this.repairPoints = repairPoints;
    }

    public Double getQuestionablePoints() {
        return questionablePoints;
    }

    public void setQuestionablePoints(Double questionablePoints) {
        this.questionablePoints = questionablePoints;
    }

    public Double getReplacePoints() {
        return replacePoints;
    }

    public void setReplacePoints(Double replacePoints) {
        this.replacePoints = replacePoints;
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

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
}
