/*
 * Holds one pre-survey category as Gson maps it from JSON: the category ID and name, plus the list
 * of Question objects under "questions", each of which also carries the category ID.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PreSurvey {
    @SerializedName("PresurveyCategoryID")
    @Expose
    private Integer presurveyCategoryID;
    @SerializedName("PresurveyCategoryName")
    @Expose
    private String presurveyCategoryName;
    @SerializedName("questions")
    @Expose
    private ArrayList<Question> questions = null;

    String AnswerCount;

    public Integer getPresurveyCategoryID() {
        return presurveyCategoryID;
    }

    public void setPresurveyCategoryID(Integer presurveyCategoryID) {
        this.presurveyCategoryID = presurveyCategoryID;
    }

    public String getPresurveyCategoryName() {
        return presurveyCategoryName;
    }

    public void setPresurveyCategoryName(String presurveyCategoryName) {
        this.presurveyCategoryName = presurveyCategoryName;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public String getAnswerCount() {
        return AnswerCount;
    }

    public void setAnswerCount(String answerCount) {
        AnswerCount = answerCount;
    }
}
