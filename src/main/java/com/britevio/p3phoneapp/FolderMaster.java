/*
 * Every field is a String, including Active and WebEditedDate, held exactly as the XML text, so
 * callers must convert them. The fields are package-private, so code in the same package can read
 * them without the getters.
 */
package com.britevio.p3phoneapp;

/**
 * Holds one marketing folder row as string fields, all null until set.
 */
public class FolderMaster {
	String ID = null, Name = null, Active = null, WebEditedDate = null;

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
