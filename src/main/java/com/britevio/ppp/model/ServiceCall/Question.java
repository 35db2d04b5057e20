/*
 * Holds one pre-survey question parsed from JSON: its ID, its owning category ID, its text, a type
 * string, an Option list and the current answer pair. Callers fill in the answer through setAnswer
 * and setAnswerID, and the getters and setters read and write the fields directly with no checks.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Question {
    @SerializedName("PresurveyQuestionID")
    @Expose
    private Integer presurveyQuestionID;
    @SerializedName("PresurveyCategoryID")
    @Expose
    private Integer presurveyCategoryID;
    @SerializedName("PresurveyQuestionName")
    @Expose
    private String presurveyQuestionName;
    @SerializedName("PresurveyQuestionType")
    @Expose
    private String presurveyQuestionType;
    @SerializedName("options")
    @Expose
    private ArrayList<Option> options = null;
    /**
     * Starts null, and Gson leaves null fields out of its output unless it is built with
     * serializeNulls. A question with no answer set therefore carries no "Answer" key when
     * serialized.
     */
    @SerializedName("Answer")
    @Expose
    private String Answer = null;
    /**
     * Starts as an empty string rather than null, so a missing "AnswerID" key still leaves ""
     * after parsing. A test for "no answer yet" must check AnswerID for empty but Answer for null.
     */
    @SerializedName("AnswerID")
    @Expose
    private String AnswerID = "";

    public Integer getPresurveyQuestionID() {
        return presurveyQuestionID;
    }

    public void setPresurveyQuestionID(Integer presurveyQuestionID) {
        this.presurveyQuestionID = presurveyQuestionID;
    }

    public Integer getPresurveyCategoryID() {
        return presurveyCategoryID;
    }

    public void setPresurveyCategoryID(Integer presurveyCategoryID) {
        this.presurveyCategoryID = presurveyCategoryID;
    }

    public String getPresurveyQuestionName() {
        return presurveyQuestionName;
    }

    public void setPresurveyQuestionName(String presurveyQuestionName) {
        this.presurveyQuestionName = presurveyQuestionName;
    }

    public String getPresurveyQuestionType() {
        return presurveyQuestionType;
    }

    public void setPresurveyQuestionType(String presurveyQuestionType) {
        this.presurveyQuestionType = presurveyQuestionType;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(String answerID) {
        AnswerID = answerID;
    }
}
