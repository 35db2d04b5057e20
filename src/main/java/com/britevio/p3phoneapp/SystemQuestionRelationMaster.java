/*
 * Links one system ID to one question ID, both stored as strings that stay null until set.
 */
package com.britevio.p3phoneapp;

public class SystemQuestionRelationMaster {
	String SystemID = null;
	String QuestionID = null;

	public String getSystemID() {
		return SystemID;
	}
	public void setSystemID(String systemID) {
		SystemID = systemID;
	}
	public String getQuestionID() {
		return QuestionID;
	}
	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}
	
	
}
