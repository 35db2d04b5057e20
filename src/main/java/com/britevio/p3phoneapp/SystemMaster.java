/*
 * Plain data holder for one system record: an ID, a name, three point values, and created and
 * edited dates. All are kept as strings, each with a getter and setter, with no checks or
 * conversion.
 */
package com.britevio.p3phoneapp;

public class SystemMaster {

	/**
	 * Every field starts null, so a getter returns null for any value never set; numbers and dates
	 * stay as raw text for callers to parse.
	 */
	String SystemID = null;
	String SystemName = null;
	String RepairPoints = null;
	String QuestionablePonts = null;
	String ReplacePoints = null;
	String CreatedDate = null;
	String EditedDate = null;
	
	public String getSystemID() {
		return SystemID;
	}
	public void setSystemID(String systemID) {
		SystemID = systemID;
	}
	public String getSystemName() {
		return SystemName;
	}
	public void setSystemName(String systemName) {
		SystemName = systemName;
	}
	public String getRepairPoints() {
		return RepairPoints;
	}
	public void setRepairPoints(String repairPoints) {
		RepairPoints = repairPoints;
	}
	public String getQuestionablePonts() {
		return QuestionablePonts;
	}
	public void setQuestionablePonts(String questionablePonts) {
		QuestionablePonts = questionablePonts;
	}
	public String getReplacePoints() {
		return ReplacePoints;
	}
	public void setReplacePoints(String replacePoints) {
		ReplacePoints = replacePoints;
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
