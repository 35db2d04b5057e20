/*
 * Holds one checklist entry linked to a proposal as a plain Gson-mapped bean. Each field is bound
 * to a fixed JSON key by @SerializedName and marked @Expose, so it is read and written even by a
 * Gson instance built to skip unannotated fields. No method does more than read or assign its own
 * field, and no call order is needed.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalsPostChecklist {
    /**
     * Each record carries two identifiers of its own, the Integer PropCheckListPID and the String
     * PropCheckListID; keep them apart, since they have different JSON keys and types.
     */
    @Expose
    @SerializedName("PropCheckListPID")
    private Integer propCheckListPID;
    @Expose
    @SerializedName("PropCheckListID")
    private String propCheckListID;
    @Expose
    @SerializedName("DealerID")
    private Integer dealerID;
    @Expose
    @SerializedName("TechnicianID")
    private Integer technicianID;
    /**
     * PropPID and ProposalID repeat the same Integer-plus-String pairing for the parent proposal,
     * while ChecklistID below is a third, separate Integer key.
     */
    @Expose
    @SerializedName("PropPID")
    private Integer propPID;
    @Expose
    @SerializedName("ProposalID")
    private String proposalID;
    @Expose
    @SerializedName("ChecklistID")
    private Integer checklistID;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Notes")
    private String notes;
    /**
     * All numeric fields are boxed, so a key absent from the JSON leaves null here, and unboxing
     * that null into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("SynchStatus")
    private Integer synchStatus;
    /**
     * Both dates stay as the raw JSON strings; no parsing or format check happens in this class.
     */
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    @Expose
    @SerializedName("EditedDate")
    private String editedDate;

    public Integer getPropCheckListPID() {
        return propCheckListPID;
    }

    public void setPropCheckListPID(Integer propCheckListPID) {
        this.propCheckListPID = propCheckListPID;
    }

    public String getPropCheckListID() {
        return propCheckListID;
    }

    public void setPropCheckListID(String propCheckListID) {
        this.propCheckListID = propCheckListID;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    public String getProposalID() {
        return proposalID;
    }

    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    public Integer getChecklistID() {
        return checklistID;
    }

    public void setChecklistID(Integer checklistID) {
        this.checklistID = checklistID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        this.synchStatus = synchStatus;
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
