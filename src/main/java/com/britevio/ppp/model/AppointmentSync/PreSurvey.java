/*
 * Holds one pre-survey question and its answer for a schedule, bound to JSON by Gson through the
 * @SerializedName keys. The getters and setters only read and write the fields, with no
 * validation.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreSurvey {

    @SerializedName("PresurveyID")
    @Expose
    private Integer presurveyID;

    /**
     * ScheduleID links the answer to its schedule; as an Integer it is null rather than 0 when the
     * key is missing, so check it before unboxing.
     */
    @SerializedName("ScheduleID")
    @Expose
    private Integer scheduleID;

    @SerializedName("PresurveyCategoryName")
    @Expose
    private String presurveyCategoryName;

    /**
     * Question and answer are kept exactly as received, with no trimming or length limit applied
     * here.
     */
    @SerializedName("PresurveyQuestion")
    @Expose
    private String presurveyQuestion;

    @SerializedName("PresurveyAnswer")
    @Expose
    private String presurveyAnswer;

    /**
     * The three date fields are plain strings, passed through without parsing.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;

    public Integer getPresurveyID() {
        return presurveyID;
    }

    public void setPresurveyID(Integer presurveyID) {
        this.presurveyID = presurveyID;
    }

    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getPresurveyCategoryName() {
        return presurveyCategoryName;
    }

    public void setPresurveyCategoryName(String presurveyCategoryName) {
        this.presurveyCategoryName = presurveyCategoryName;
    }

    public String getPresurveyQuestion() {
        return presurveyQuestion;
    }

    public void setPresurveyQuestion(String presurveyQuestion) {
        this.presurveyQuestion = presurveyQuestion;
    }

    public String getPresurveyAnswer() {
        return presurveyAnswer;
    }

    public void setPresurveyAnswer(String presurveyAnswer) {
        this.presurveyAnswer = presurveyAnswer;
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

    public String getLastSyncDate() {
        return LastSyncDate;
    }

    /**
     * this. is required because the parameter has the same name as the field.
     */
    public void setLastSyncDate(String LastSyncDate) {
        this.LastSyncDate = LastSyncDate;
    }
}
