package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one repair detail record, keyed by the JSON names in the annotations.
 */
public class RepairDetails {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Refers to a detail type by its ID only; the type record itself is not held here.
     */
    @SerializedName("Repair_Detail_Type_ID")
    @Expose
    private Integer repairDetailTypeID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * JSON key is OrderList, unlike ListOrder in RepairCategory; the two must not be unified
     * without changing the payload.
     */
    @SerializedName("OrderList")
    @Expose
    private Integer orderList;
    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;
    /**
     * Unlike RepairCategory, no default is applied: getActive returns null when the key is absent.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;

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
     * @return the repairDetailTypeID
     */
    public Integer getRepairDetailTypeID() {
        return repairDetailTypeID;
    }

    /**
     * @param repairDetailTypeID the repairDetailTypeID to set
     */
    public void setRepairDetailTypeID(Integer repairDetailTypeID) {
        this.repairDetailTypeID = repairDetailTypeID;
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
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the orderList
     */
    public Integer getOrderList() {
        return orderList;
    }

    /**
     * @param orderList the orderList to set
     */
    public void setOrderList(Integer orderList) {
        this.orderList = orderList;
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

    /**
     * @return the active
     */
    public Integer getActive() {
        return active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(Integer active) {
        this.active = active;
    }

}
