/*
 * Holds one entry of the customer_survey list inside ESMSettingsResponse, filled by Gson from the
 * JSON key named in each @SerializedName. Fields are nullable wrappers or raw strings, with plain
 * getters and setters and no validation.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * This class for CustomerSurvey and its params
 * </p>
 */
public class CustomerSurvey {

    @SerializedName("ID")
    @Expose
    private Integer iD;

    @SerializedName("QuestionName")
    @Expose
    private String questionName;

    /**
     * QuestionAnswer is an Integer, so a non-numeric value for this key makes Gson reject the
     * parse, and a missing key leaves null.
     */
    @SerializedName("QuestionAnswer")
    @Expose
    private Integer questionAnswer;

    /**
     * MatCatID and MaterialID are stored as received. This class does not check that either refers
     * to an existing record, and either is null when its key is absent.
     */
    @SerializedName("MatCatID")
    @Expose
    private Integer matCatID;

    @SerializedName("MaterialID")
    @Expose
    private Integer materialID;

    @SerializedName("IsActive")
    @Expose
    private Integer isActive;

    /**
     * Both dates remain unparsed strings, exactly as the server sent them.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public Integer getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(Integer questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public Integer getMatCatID() {
        return matCatID;
    }

    public void setMatCatID(Integer matCatID) {
        this.matCatID = matCatID;
    }

    public Integer getMaterialID() {
        return materialID;
    }

    public void setMaterialID(Integer materialID) {
        this.materialID = materialID;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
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
