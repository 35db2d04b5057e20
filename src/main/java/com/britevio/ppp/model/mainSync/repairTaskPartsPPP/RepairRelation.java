package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one link between a repair and a repair detail, carried as a pair of IDs.
 */
public class RepairRelation {

	@SerializedName("ID")
	@Expose
	private Integer iD;
	@SerializedName("RepID")
	@Expose
	private Integer repID;
	/**
	 * Holds only the ID; the detail record is not embedded.
	 */
	@SerializedName("RepDetailID")
	@Expose
	private Integer repDetailID;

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
	 * @return the repID
	 */
	public Integer getRepID() {
		return repID;
	}

	/**
	 * @param repID the repID to set
	 */
	public void setRepID(Integer repID) {
		this.repID = repID;
	}

	/**
	 * @return the repDetailID
	 */
	public Integer getRepDetailID() {
		return repDetailID;
	}

	/**
	 * @param repDetailID the repDetailID to set
	 */
	public void setRepDetailID(Integer repDetailID) {
		this.repDetailID = repDetailID;
	}
}
