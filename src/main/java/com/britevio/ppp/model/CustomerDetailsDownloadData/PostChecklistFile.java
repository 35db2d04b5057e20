/*
 * Represents one checklist file entry as Gson binds it from JSON, with each field tied to its key
 * by SerializedName and copied through plain accessors. It holds two names for the file, filename
 * and customfilename, alongside the proposal it belongs to by both an Integer and a String key,
 * plus a SynchStatus number. No method reads or writes a file; only the names are stored.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostChecklistFile {

    @SerializedName("PropCheckListFilePID")
    @Expose
    private Integer propCheckListFilePID;
    @SerializedName("PropCheckListFileID")
    @Expose
    private String propCheckListFileID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    /**
     * These two keys are lower case in the JSON, unlike the others, and Gson matches them exactly,
     * so a response using Filename would leave the field null.
     */
    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("customfilename")
    @Expose
    private String customfilename;
    /**
     * SynchStatus is an Integer here but a String in ProposalActivityLog and
     * ProposalEquipAttrRelation, so code comparing status across these classes must convert one
     * side first.
     */
    @SerializedName("SynchStatus")
    @Expose
    private Integer synchStatus;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * Accessors do no validation: setting null is allowed, and getters return exactly what was
     * last stored or parsed.
     */
    public Integer getPropCheckListFilePID() {
        return propCheckListFilePID;
    }

    public void setPropCheckListFilePID(Integer propCheckListFilePID) {
        this.propCheckListFilePID = propCheckListFilePID;
    }

    public String getPropCheckListFileID() {
        return propCheckListFileID;
    }

    public void setPropCheckListFileID(String propCheckListFileID) {
        this.propCheckListFileID = propCheckListFileID;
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

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getCustomfilename() {
        return customfilename;
    }

    public void setCustomfilename(String customfilename) {
        this.customfilename = customfilename;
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
