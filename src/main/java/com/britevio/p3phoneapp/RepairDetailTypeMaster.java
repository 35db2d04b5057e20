/*
 * Plain holder that RepairDetailTypeXMLHandler creates once per row element and fills through its
 * setters, one per child element.
 */
package com.britevio.p3phoneapp;

/**
 * Holds one repair detail type row as string fields, all null until set.
 */
public class RepairDetailTypeMaster {
	/**
	 * Every value, including OrderList and Active, is kept as the text read from XML; callers
	 * parse any number or flag themselves. A field whose element is absent stays null.
	 */
	String ID = null, Name = null, Description = null, OrderList = null, Active = null, Category = null, WebEditedDate = null;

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

	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getOrderList() {
		return OrderList;
	}
	public void setOrderList(String OrderList) {
		this.OrderList = OrderList;
	}

	public String getActive() {
		return Active;
	}
	public void setActive(String Active) {
		this.Active = Active;
	}

	public String getCategory() {
		return Category;
	}
	public void setCategory(String Category) {
		this.Category = Category;
	}

	public String getWebEditedDate() {
		return WebEditedDate;
	}
	public void setWebEditedDate(String WebEditedDate) {
		this.WebEditedDate = WebEditedDate;
	}
}
