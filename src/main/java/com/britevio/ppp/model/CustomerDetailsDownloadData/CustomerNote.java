/*
 * Holds one note record that Gson fills from JSON by reflection, using the key in each field's
 * SerializedName annotation and writing the same keys back on serialization. The fields link the
 * note to a customer and a location by both a string ID and an Integer key, and hold the note
 * text, its dates and who added or edited it. All values are boxed or String, so a missing key
 * leaves null. Accessors only read or replace single fields.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerNote {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("NotesID")
    @Expose
    private String notesID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    /**
     * CusPID and LocPID are Integer keys that sit beside the string CustomerID and LocationID.
     * Gson fills each pair from separate JSON keys and does not check that they agree.
     */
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
     * NotesDate is kept as an unparsed String, so ordering notes by it compares text, not dates.
     */
    @SerializedName("NotesDate")
    @Expose
    private String notesDate;
    /**
     * AddedByUserID is an Integer while AddByID below is a String, and they are read from
     * different JSON keys. Each is filled independently, so either can be null while the other is
     * set.
     */
    @SerializedName("AddedByUserID")
    @Expose
    private Integer addedByUserID;
    @SerializedName("AddedByUserName")
    @Expose
    private String addedByUserName;
    /**
     * NotesDetails holds the note text exactly as received, with no length limit or trimming
     * applied here.
     */
    @SerializedName("NotesDetails")
    @Expose
    private String notesDetails;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * Reads lastSyncDate, which is declared below; the field is mapped by Gson like the others.
     */
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    @SerializedName("AddedByUserType")
    @Expose
    private String addedByUserType;
    /**
     * These four fields start with a capital letter, so their setters assign them without this;
     * each parameter differs from its field only in case.
     */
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

    /**
     *
     * @return
     * The iD
     */
    public Integer getID() {
        // Returns null when the JSON had no ID key, and unboxing it into an int throws a
        // NullPointerException.
        return iD;
    }

    /**
     *
     * @param iD
     * The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     *
     * @return
     * The notesID
     */
    public String getNotesID() {
        return notesID;
    }

    /**
     *
     * @param notesID
     * The NotesID
     */
    public void setNotesID(String notesID) {
        this.notesID = notesID;
    }

    /**
     *
     * @return
     * The customerID
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     *
     * @param customerID
     * The CustomerID
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     *
     * @return
     * The cusPID
     */
    public Integer getCusPID() {
        return cusPID;
    }

    /**
     *
     * @param cusPID
     * The CusPID
     */
    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    /**
     *
     * @return
     * The locationID
     */
    public String getLocationID() {
        return locationID;
    }

    /**
     *
     * @param locationID
     * The LocationID
     */
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    /**
     *
     * @return
     * The locPID
     */
    public Integer getLocPID() {
        return locPID;
    }

    /**
     *
     * @param locPID
     * The LocPID
     */
    public void setLocPID(Integer locPID) {
        this.locPID = locPID;
    }

    /**
     *
     * @return
     * The notesDate
     */
    public String getNotesDate() {
        return notesDate;
    }

    /**
     *
     * @param notesDate
     * The NotesDate
     */
    public void setNotesDate(String notesDate) {
        this.notesDate = notesDate;
    }

    /**
     *
     * @return
     * The addedByUserID
     */
    public Integer getAddedByUserID() {
        // Unboxing a null AddedByUserID into an int throws, so callers need a null check first.
        return addedByUserID;
    }

    /**
     *
     * @param addedByUserID
     * The AddedByUserID
     */
    public void setAddedByUserID(Integer addedByUserID) {
        this.addedByUserID = addedByUserID;
    }

    /**
     *
     * @return
     * The addedByUserName
     */
    public String getAddedByUserName() {
        return addedByUserName;
    }

    /**
     *
     * @param addedByUserName
     * The AddedByUserName
     */
    public void setAddedByUserName(String addedByUserName) {
        this.addedByUserName = addedByUserName;
    }

    /**
     *
     * @return
     * The notesDetails
     */
    public String getNotesDetails() {
        return notesDetails;
    }

    /**
     *
     * @param notesDetails
     * The NotesDetails
     */
    public void setNotesDetails(String notesDetails) {
        // Stores the text as given, and a null leaves the key out of JSON that Gson writes with
        // its default settings.
        this.notesDetails = notesDetails;
    }

    /**
     *
     * @return
     * The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     *
     * @param editedDate
     * The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getAddedByUserType() {
        return addedByUserType;
    }

    public void setAddedByUserType(String addedByUserType) {
        // AddedByUserType is a free String with no fixed set of values checked here.
        this.addedByUserType = addedByUserType;
    }


    public String getAddByID() {
        return AddByID;
    }

    public void setAddByID(String addByID) {
        // Because the parameter is addByID in lower case, the left side names the field. Renaming
        // the parameter to AddByID would make this line assign the parameter to itself.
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
}
