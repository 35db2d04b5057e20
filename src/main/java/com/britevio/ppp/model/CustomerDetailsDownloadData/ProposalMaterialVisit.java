/*
 * Holds one material-visit record of a proposal for Gson, mapping each JSON key named in
 * @SerializedName onto a private boxed field. Plain getters and setters read and replace those
 * fields, and there is no other logic. The record carries both integer and string forms of the
 * proposal, option and equipment keys, and its PropEqPID and PropEqID use the same JSON keys as
 * ProposalEquipment. That link is by value only; nothing here checks it. Keys absent from the JSON
 * leave their fields null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalMaterialVisit {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("VisitID")
    @Expose
    private String visitID;

    @SerializedName("PropPID")
    @Expose
    private Integer propPID;


    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    @SerializedName("OptionPID")
    @Expose
    private Integer optionPID;
    @SerializedName("OptionID")
    @Expose
    private String optionID;
    @SerializedName("PropEqPID")
    @Expose
    private Integer propEqPID;
    @SerializedName("PropEqID")
    @Expose
    private String propEqID;
    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;
    /**
     * An Integer flag, so the JSON must supply a number. A JSON boolean fails to parse, and a
     * missing key leaves null rather than 0.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    /**
     * Both dates stay as raw JSON text, unparsed and unchecked.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * Gson maps the field iD through its "ID" annotation, so these accessor names play no part in
     * JSON.
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }


    public String getVisitID() {
        return visitID;
    }

    public void setVisitID(String visitID) {
        this.visitID = visitID;
    }


    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }


    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public String getProposalID() {
        return proposalID;
    }

    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    public Integer getOptionPID() {
        return optionPID;
    }

    public void setOptionPID(Integer optionPID) {
        this.optionPID = optionPID;
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public Integer getPropEqPID() {
        return propEqPID;
    }

    public void setPropEqPID(Integer propEqPID) {
        this.propEqPID = propEqPID;
    }

    public String getPropEqID() {
        return propEqID;
    }

    public void setPropEqID(String propEqID) {
        this.propEqID = propEqID;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }


}
