/*
 * Holds one question as Gson reads it, keyed by QuestionID, the same field that RvsrAnswer
 * carries. There are no setters, since Gson writes the private fields.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one hvac_rvsr_questions row from the repair/tasks/parts download;
 * PPPRepairTasksPartsInsert copies it into the table.
 */
public class RvsrQuestion {
    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;
    @SerializedName("QuestionName")
    @Expose
    private String questionName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * IsActive is a number, not a boolean, and stays null when the JSON leaves it out.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;

    public Integer getQuestionID() {
        return questionID;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public Integer getIsActive() {
        return isActive;
    }
}
