/*
 * Holds one JSON record of note text tied to a proposal, with a follow-up date, timestamps and a
 * sync status. Gson fills it through the @SerializedName strings, and the getter and setter pairs
 * only store and return values. Dates stay as the raw strings from the payload, and any absent key
 * leaves its field null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalsNote {

    @SerializedName("NotesPID")
    @Expose
    private Integer notesPID;
    @SerializedName("NotesID")
    @Expose
    private String notesID;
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
    @SerializedName("Notes")
    @Expose
    private String notes;
    /**
     * Gson matches this key string exactly, so the payload must use the same spelling. The Java
     * field and accessors mirror that spelling, but they can be renamed without changing the
     * mapping.
     */
    @SerializedName("FolllowUpDate")
    @Expose
    private String folllowUpDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * This field is only stored. No setter in the class touches it when other fields change, so
     * editing the note text leaves the sync status as it was.
     */
    @SerializedName("SynchStatus")
    @Expose
    private Integer synchStatus;

    public Integer getNotesPID() {
        return notesPID;
    }

    public void setNotesPID(Integer notesPID) {
        this.notesPID = notesPID;
    }

    public String getNotesID() {
        return notesID;
    }

    public void setNotesID(String notesID) {
        this.notesID = notesID;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getFolllowUpDate() {
        return folllowUpDate;
    }

    /**
     * The value is kept as the caller's raw text, with no date parsing, so an unparseable string
     * is accepted as-is.
     */
    public void setFolllowUpDate(String folllowUpDate) {
        this.folllowUpDate = folllowUpDate;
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

    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        // Like every other setter here, it accepts null.
        this.synchStatus = synchStatus;
    }

}
