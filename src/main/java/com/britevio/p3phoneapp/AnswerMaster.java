/*
 * Mutable holder for an answer: its own ID, the question it belongs to, its text, its points, and
 * its created and edited dates. All are kept as Strings and are null until set. Points is a String
 * too, so any numeric use needs parsing by the caller.
 */
package com.britevio.p3phoneapp;

public class AnswerMaster {

	String AnswerID=null;
	String QuestionID=null;
	String AnswerName=null;
	String Points=null;
	String CreatedDate=null;
	String EditedDate=null;

	public String getAnswerID() {
		return AnswerID;
	}
	public void setAnswerID(String answerID) {
		AnswerID = answerID;
	}

	public String getQuestionID() {
		return QuestionID;
	}
	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}

	public String getAnswerName() {
		return AnswerName;
	}
	public void setAnswerName(String answerName) {
		AnswerName = answerName;
	}

	public String getPoints() {
		return Points;
	}
	public void setPoints(String points) {
		Points = points;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getEditedDate() {
		return EditedDate;
	}
	public void setEditedDate(String editedDate) {
		EditedDate = editedDate;
	}
}
