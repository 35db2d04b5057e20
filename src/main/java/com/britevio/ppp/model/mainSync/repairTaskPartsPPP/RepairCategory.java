package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one repair category record; each field maps to the JSON key named in its
 * annotation, so renaming a field is safe but changing a key string breaks parsing.
 */
public class RepairCategory {

	@SerializedName("ID")
	@Expose
	private Integer iD;
	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("Background_Color")
	@Expose
	private String backgroundColor;
	@SerializedName("ListOrder")
	@Expose
	private Integer listOrder;
	/**
	 * Kept as an Integer, not a boolean, because the JSON carries a number; it stays null when the
	 * key is absent.
	 */
	@SerializedName("Active")
	@Expose
	private Integer active;

	// Icon details
	@SerializedName("Icon_File_Name")
	@Expose
	private String iconFileName;
	@SerializedName("Icon_File_Size")
	@Expose
	private String iconFileSize;
	@SerializedName("Icon_File_Type")
	@Expose
	private String iconFileType;
	/**
	 * Held as the raw string from the JSON; no date parsing happens here, so format checks belong
	 * to the caller.
	 */
	@SerializedName("Icon_FileLastUpdatedDateTime")
	@Expose
	private String iconFileLastUpdatedDateTime;

	@SerializedName("WebEditedDate")
	@Expose
	private String webEditedDate;

	/**
	 * @return the iD
	 */
	public Integer getID() {
		return iD;
	}

	/**
	 * @param iD the iD to set
	 */
	public void setID(Integer iD) {
		this.iD = iD;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the backgroundColor
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor the backgroundColor to set
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return the listOrder
	 */
	public Integer getListOrder() {
		return listOrder;
	}

	/**
	 * @param listOrder the listOrder to set
	 */
	public void setListOrder(Integer listOrder) {
		this.listOrder = listOrder;
	}

	/**
	 * @return the active
	 */
	public Integer getActive() {
		// A missing Active value reads as 1, so a record without the key counts the same as one
		// sent with 1; setting null restores that default rather than clearing it.
		return ( active == null ) ? 1 : active;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(Integer active) {
		this.active = active;
	}

	/**
	 * @return the iconFileName
	 */
	public String getIconFileName() {
		return iconFileName;
	}

	/**
	 * @param iconFileName the iconFileName to set
	 */
	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	/**
	 * @return the iconFileSize
	 */
	public String getIconFileSize() {
		return iconFileSize;
	}

	/**
	 * @param iconFileSize the iconFileSize to set
	 */
	public void setIconFileSize(String iconFileSize) {
		this.iconFileSize = iconFileSize;
	}

	/**
	 * @return the iconFileType
	 */
	public String getIconFileType() {
		return iconFileType;
	}

	/**
	 * @param iconFileType the iconFileType to set
	 */
	public void setIconFileType(String iconFileType) {
		this.iconFileType = iconFileType;
	}

	/**
	 * @return the iconFileLastUpdatedDateTime
	 */
	public String getIconFileLastUpdatedDateTime() {
		return iconFileLastUpdatedDateTime;
	}

	/**
	 * @param iconFileLastUpdatedDateTime the iconFileLastUpdatedDateTime to set
	 */
	public void setIconFileLastUpdatedDateTime(String iconFileLastUpdatedDateTime) {
		this.iconFileLastUpdatedDateTime = iconFileLastUpdatedDateTime;
	}

	/**
	 * @return the webEditedDate
	 */
	public String getWebEditedDate() {
		return webEditedDate;
	}

	/**
	 * @param webEditedDate the webEditedDate to set
	 */
	public void setWebEditedDate(String webEditedDate) {
		this.webEditedDate = webEditedDate;
	}
}
