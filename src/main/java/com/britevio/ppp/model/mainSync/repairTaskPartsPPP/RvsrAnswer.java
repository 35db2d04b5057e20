/*
 * Holds one answer option as Gson reads it. It carries the same QuestionID field that RvsrQuestion
 * is keyed by, and all its fields are boxed, so missing keys come through as null.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one hvac_rvsr_answer row from the repair/tasks/parts download;
 * PPPRepairTasksPartsInsert copies it into the table.
 */
public class RvsrAnswer {
    @SerializedName("AnswerID")
    @Expose
    private Integer answerID;
    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;
    @SerializedName("AnswerName")
    @Expose
    private String answerName;
    /**
     * Points is the only fractional value here and is read as a Double. It is null when the key is
     * absent, so unboxing it without a check would throw.
     */
    @SerializedName("Points")
    @Expose
    private Double points;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;

    public Integer getAnswerID() {
        return answerID;
    }

    public Integer getQuestionID() {
        return questionID;
    }

    public String getAnswerName() {
        return answerName;
    }

    public Double getPoints() {
        return points;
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
