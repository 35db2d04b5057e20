/*
 * Holds one file or image record that Gson fills from JSON by reflection, using the key in each
 * field's SerializedName annotation and writing the same keys back on serialization. Several
 * accessors come before the fields they use, and this does not affect mapping because Gson finds
 * fields by reflection. All fields are boxed numbers or Strings, so keys missing from the JSON
 * leave them null. There is no logic beyond reading and replacing fields.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerFile {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ImageID")
    @Expose
    private String imageID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    /**
     * ImageSize is a Double, so fractional values are kept and a missing key gives null. The class
     * does not state a unit.
     */
    @SerializedName("ImageSize")
    @Expose
    private Double imageSize;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    /**
     * WebSynchFlag is an Integer, so a JSON boolean for this key fails to parse and a missing key
     * gives null.
     */
    @SerializedName("WebSynchFlag")
    @Expose
    private Integer webSynchFlag;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("UserID")
    @Expose
    private String userID;
    /**
     * Reads customFileName, which is declared below; Java lets a method refer to a field declared
     * later in the class.
     */
    public String getCustomFileName() {
        return customFileName;
    }

    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

    /**
     * Gson maps the JSON key CustomFileName here, and the key must match in spelling and case.
     */
    @SerializedName("CustomFileName")
    @Expose
    private String customFileName;

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

    public String getPhotoDesc() {
        // The field PhotoDesc starts with a capital letter, so the return and the setter's
        // assignment name it directly without this.
        return PhotoDesc;
    }

    public void setPhotoDesc(String photoDesc) {
        // No this is needed because the parameter photoDesc differs from the field PhotoDesc only
        // in case, and Java names are case-sensitive. If the parameter were renamed to PhotoDesc,
        // this line would assign the parameter to itself and the field would stay unchanged.
        PhotoDesc = photoDesc;
    }

    @SerializedName("PhotoDesc")
    @Expose
    private String PhotoDesc;

    /**
     *
     * @return
     * The iD
     */
    public Integer getID() {
        // Returns null when the JSON had no ID key, and unboxing that into an int throws a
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
     * The imageID
     */
    public String getImageID() {
        return imageID;
    }

    /**
     *
     * @param imageID
     * The ImageID
     */
    public void setImageID(String imageID) {
        this.imageID = imageID;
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
     * The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     *
     * @param imageName
     * The ImageName
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     *
     * @return
     * The imageSize
     */
    public Double getImageSize() {
        // Unboxing a null size into a double throws, so callers that total sizes need a null
        // check.
        return imageSize;
    }

    /**
     *
     * @param imageSize
     * The ImageSize
     */
    public void setImageSize(Double imageSize) {
        this.imageSize = imageSize;
    }

    /**
     *
     * @return
     * The technicianID
     */
    public Integer getTechnicianID() {
        return technicianID;
    }

    /**
     *
     * @param technicianID
     * The TechnicianID
     */
    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     *
     * @return
     * The webSynchFlag
     */
    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    /**
     *
     * @param webSynchFlag
     * The WebSynchFlag
     */
    public void setWebSynchFlag(Integer webSynchFlag) {
        // Stores the value with no range check, so any integer or null is kept and written back
        // out.
        this.webSynchFlag = webSynchFlag;
    }

    /**
     *
     * @return
     * The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     *
     * @param createdDate
     * The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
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

    /**
     *
     * @return
     * The userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     *
     * @param userID
     * The UserID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

}
