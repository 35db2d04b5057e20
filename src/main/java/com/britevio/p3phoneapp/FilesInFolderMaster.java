/*
 * Holds one folder-file record as strings: its ID, folder, marketing item, name, active flag and
 * web edit date, each with a plain getter and setter.
 */
package com.britevio.p3phoneapp;

public class FilesInFolderMaster {
	/**
	 * Every field starts as null, so each getter returns null until its setter has been called.
	 */
	String ID = null, FolderID=null, MarketingID=null, Name = null, Active = null, WebEditedDate = null;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getFolderID() {
		return FolderID;
	}
	public void setFolderID(String FolderID) {
		this.FolderID = FolderID;
	}
	public String getMarketingID() {
		return MarketingID;
	}
	public void setMarketingID(String MarketingID) {
		this.MarketingID = MarketingID;
	}
	public String getActive() {
		return Active;
	}
	public void setActive(String Active) {
		this.Active = Active;
	}
	public String getWebEditedDate() {
		return WebEditedDate;
	}
	public void setWebEditedDate(String WebEditedDate) {
		this.WebEditedDate = WebEditedDate;
	}
	
}
