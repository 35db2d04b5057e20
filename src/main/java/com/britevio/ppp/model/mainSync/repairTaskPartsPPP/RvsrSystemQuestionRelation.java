/*
 * Holds one row of the rvsr_system_question_relation list: a SystemID paired with a QuestionID.
 * Both are boxed Integers and stay null when their key is missing; duplicate pairs are kept as
 * separate rows.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RvsrSystemQuestionRelation {

    @SerializedName("SystemID")
    @Expose
    private Integer systemID;

    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;

    public Integer getQuestionID() {
        return questionID;
    }

    public void setQuestionID(Integer questionID) {
        this.questionID = questionID;
    }

    public Integer getSystemID() {
        return systemID;
    }

    public void setSystemID(Integer systemID) {
        this.systemID = systemID;
    }
}
