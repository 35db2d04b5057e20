/*
 * Gson target for one pre-survey row: a numeric PresurveyID, a ScheduleID, category, question and
 * answer text, and created and edited dates kept as raw strings. Every field is a boxed Integer or
 * String, so any key absent from the JSON leaves null, and each getter returns the field
 * unchanged.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentPreSurvey {

    @SerializedName("PresurveyID")
    @Expose
    private Integer presurveyID;
    /**
     * Same ScheduleID key and Integer type as the download Appointment, so rows can be matched to
     * an appointment by comparing the two values with equals, since == on boxed Integers compares
     * references outside the small cached range.
     */
    @SerializedName("ScheduleID")
    @Expose
    private Integer scheduleID;
    @SerializedName("PresurveyCategoryName")
    @Expose
    private String presurveyCategoryName;
    @SerializedName("PresurveyQuestion")
    @Expose
    private String presurveyQuestion;
    /**
     * The answer is free text read as-is; nothing here ties it to the form of its question.
     */
    @SerializedName("PresurveyAnswer")
    @Expose
    private String presurveyAnswer;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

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


}
