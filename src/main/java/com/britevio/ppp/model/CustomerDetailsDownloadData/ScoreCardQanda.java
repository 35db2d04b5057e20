/*
 * Holds one question-and-answer row of a scorecard as a Gson-mapped bean. The question and the
 * chosen answer are each kept as an Integer id plus a name, along with the answer's points.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreCardQanda {
    @Expose
    @SerializedName("ID")
    private Integer iD;
    /**
     * ReportID has the same String type and key as in ScoreCard, so a row can be matched to a
     * ScoreCard by String equality.
     */
    @Expose
    @SerializedName("ReportID")
    private String reportID;
    @Expose
    @SerializedName("QuestionID")
    private Integer questionID;
    @Expose
    @SerializedName("QuestionName")
    private String questionName;
    @Expose
    @SerializedName("AnswerID")
    private Integer answerID;
    @Expose
    @SerializedName("AnswerName")
    private String answerName;
    /**
     * AnswerPoints is a Double: a JSON number such as 3 becomes 3.0, a missing key leaves null,
     * and a non-numeric value makes Gson throw during parsing.
     */
    @Expose
    @SerializedName("AnswerPoints")
    private Double answerPoints;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public Integer getQuestionID() {
        return questionID;
    }

    public void setQuestionID(Integer questionID) {
        this.questionID = questionID;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public Integer getAnswerID() {
        return answerID;
    }

    public void setAnswerID(Integer answerID) {
        this.answerID = answerID;
    }

    public String getAnswerName() {
        return answerName;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    public Double getAnswerPoints() {
        return answerPoints;
    }

    public void setAnswerPoints(Double answerPoints) {
        this.answerPoints = answerPoints;
    }

}
