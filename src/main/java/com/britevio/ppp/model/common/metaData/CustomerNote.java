package com.britevio.ppp.model.common.metaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one customer note, tied to a customer and a location; every field is boxed, so a
 * missing JSON key leaves it null.
 */
public class CustomerNote {

    /**
     * The field is named iD so that the accessors come out as getID/setID; the JSON key remains
     * "ID" whatever the field is called.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("NotesID")
    @Expose
    private String notesID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("LocPID")
    @Expose
    private Integer locPID;
    /**
     * NotesDate, EditedDate and LastSyncDate stay unparsed strings in the payload's own format.
     */
    @SerializedName("NotesDate")
    @Expose
    private String notesDate;
    @SerializedName("AddedByUserName")
    @Expose
    private String addedByUserName;
    @SerializedName("NotesDetails")
    @Expose
    private String notesDetails;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

    /**
     * @return The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * @param iD The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * @return The notesID
     */
    public String getNotesID() {
        return notesID;
    }

    /**
     * @param notesID The NotesID
     */
    public void setNotesID(String notesID) {
        this.notesID = notesID;
    }

    /**
     * @return The customerID
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     * @param customerID The CustomerID
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * @return The cusPID
     */
    public Integer getCusPID() {
        return cusPID;
    }

    /**
     * @param cusPID The CusPID
     */
    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    /**
     * @return The locationID
     */
    public String getLocationID() {
        return locationID;
    }

    /**
     * @param locationID The LocationID
     */
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    /**
     * @return The locPID
     */
    public Integer getLocPID() {
        return locPID;
    }

    /**
     * @param locPID The LocPID
     */
    public void setLocPID(Integer locPID) {
        this.locPID = locPID;
    }

    /**
     * @return The notesDate
     */
    public String getNotesDate() {
        return notesDate;
    }

    /**
     * @param notesDate The NotesDate
     */
    public void setNotesDate(String notesDate) {
        this.notesDate = notesDate;
    }

    /**
     * @return The addedByUserName
     */
    public String getAddedByUserName() {
        return addedByUserName;
    }

    /**
     * @param addedByUserName The AddedByUserName
     */
    public void setAddedByUserName(String addedByUserName) {
        this.addedByUserName = addedByUserName;
    }

    /**
     * @return The notesDetails
     */
    public String getNotesDetails() {
        return notesDetails;
    }

    /**
     * @param notesDetails The NotesDetails
     */
    public void setNotesDetails(String notesDetails) {
        this.notesDetails = notesDetails;
    }

    /**
     * @return The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     * @param editedDate The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * @return The lastSyncDate
     */
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * @param lastSyncDate The LastSyncDate
     */
    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

}
