/*
 * Holds one score card question and answer: question ID and name, answer name and points, each
 * with a getter and setter and null until set.
 */
package com.britevio.p3phoneapp;

public class ScorecardReportQandA 
{
	Integer QuestionID = null;
	
	String AnswerName = null;
	String QuestionName = null;
	/**
	 * This is a boxed Float, so getAnswerPoints returns null until a value is set.
	 */
	Float AnswerPoints = null;
	public String getAnswerName() {
		return AnswerName;
	}
	public void setAnswerName(String answerName) {
		AnswerName = answerName;
	}
	public String getQuestionName() {
		return QuestionName;
	}
	public void setQuestionName(String questionName) {
		QuestionName = questionName;
	}
	public Float getAnswerPoints() {
		return AnswerPoints;
	}
	public void setAnswerPoints(Float answerPoints) {
		AnswerPoints = answerPoints;
	}
	public Integer getQuestionID() {
		return QuestionID;
	}
	public void setQuestionID(Integer questionID) {
		QuestionID = questionID;
	}

}
