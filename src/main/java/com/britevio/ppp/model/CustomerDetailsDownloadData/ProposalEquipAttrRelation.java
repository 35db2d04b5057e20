/*
 * Holds one record pairing a proposal equipment key with an attribute key and an attribute value
 * key, as Gson binds it from JSON through the SerializedName on each field. Every field is a
 * String, including IDs and dates, and each accessor only copies the value, so no field is parsed,
 * checked or kept consistent with another. It records who added and who last edited the record,
 * each by both an ID and a name.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalEquipAttrRelation {

    /**
     * The Java field is named ID in capitals, so its setter must use this.ID to reach it, because
     * the parameter of the same name would otherwise shadow the field.
     */
    @SerializedName("ID")
    @Expose
    private String ID;
    /**
     * RelUUID and ID are separate String keys set independently, so two objects may share one and
     * differ in the other; with no equals override, such duplicates are never merged here.
     */
    @SerializedName("RelUUID")
    @Expose
    private String RelUUID;
    @SerializedName("ProposalID")
    @Expose
    private String ProposalID;
    /**
     * PropEqID and PropEqPID are both Strings here, while OptionsMaterial holds PropEqPID as an
     * Integer, so matching the two classes needs a conversion: a value of 7 there is "7" here.
     */
    @SerializedName("PropEqID")
    @Expose
    private String PropEqID;
    @SerializedName("AttribID")
    @Expose
    private String AttribID;
    @SerializedName("AttribValID")
    @Expose
    private String AttribValID;
    @SerializedName("DealerID")
    @Expose
    private String DealerID;
    @SerializedName("SynchStatus")
    @Expose
    private String SynchStatus;
    @SerializedName("AddByID")
    @Expose
    private String AddByID;
    @SerializedName("AddByUName")
    @Expose
    private String AddByUName;
    @SerializedName("EditByID")
    @Expose
    private String EditByID;
    @SerializedName("EditByUName")
    @Expose
    private String EditByUName;
    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;
    @SerializedName("EditedDate")
    @Expose
    private String EditedDate;

    /**
     * PropPID and PropEqPID are declared after the audit fields but map by key like the rest, so
     * field order has no effect on the JSON.
     */
    @SerializedName("PropPID")
    @Expose
    private String PropPID;
    @SerializedName("PropEqPID")
    @Expose
    private String PropEqPID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRelUUID() {
        return RelUUID;
    }

    public void setRelUUID(String relUUID) {
        RelUUID = relUUID;
    }

    public String getProposalID() {
        return ProposalID;
    }

    public void setProposalID(String proposalID) {
        ProposalID = proposalID;
    }

    public String getPropEqID() {
        return PropEqID;
    }

    public void setPropEqID(String propEqID) {
        PropEqID = propEqID;
    }

    public String getAttribID() {
        return AttribID;
    }

    public void setAttribID(String attribID) {
        AttribID = attribID;
    }

    public String getAttribValID() {
        return AttribValID;
    }

    public void setAttribValID(String attribValID) {
        AttribValID = attribValID;
    }

    public String getDealerID() {
        return DealerID;
    }

    public void setDealerID(String dealerID) {
        DealerID = dealerID;
    }

    public String getSynchStatus() {
        return SynchStatus;
    }

    public void setSynchStatus(String synchStatus) {
        SynchStatus = synchStatus;
    }

    public String getAddByID() {
        return AddByID;
    }

    public void setAddByID(String addByID) {
        AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public String getEditByID() {
        return EditByID;
    }

    public void setEditByID(String editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }

    public String getPropPID() {
        return PropPID;
    }

    public void setPropPID(String propPID) {
        PropPID = propPID;
    }

    public String getPropEqPID() {
        return PropEqPID;
    }

    public void setPropEqPID(String propEqPID) {
        PropEqPID = propEqPID;
    }
}
