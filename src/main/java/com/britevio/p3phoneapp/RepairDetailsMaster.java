/*
 * Plain holder that RepairDetailsXMLHandler creates for each row element and fills through its
 * setters.
 */
package com.britevio.p3phoneapp;

/**
 * Holds one repair detail row as string fields, all null until set; Repair_Detail_Type_ID links it
 * to a repair detail type.
 */
public class RepairDetailsMaster {
	/**
	 * Values stay as the raw XML text, or null if the element was missing; numeric ones such as
	 * OrderList and Repair_Detail_Type_ID must be parsed by the caller before being used as
	 * numbers.
	 */
	String ID = null, Repair_Detail_Type_ID = null, Name = null, Description = null, OrderList = null, WebEditedDate = null;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}

	public String getRepair_Detail_Type_ID() {
		return Repair_Detail_Type_ID;
	}
	public void setRepair_Detail_Type_ID(String Repair_Detail_Type_ID) {
		this.Repair_Detail_Type_ID = Repair_Detail_Type_ID;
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

	public String getWebEditedDate() {
		return WebEditedDate;
	}
	public void setWebEditedDate(String WebEditedDate) {
		this.WebEditedDate = WebEditedDate;
	}
}
