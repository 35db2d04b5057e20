/*
 * Describes one record from the reply's equipment_image array, tying an image ID and two file
 * names to an equipment ID, along with the size, the technician ID and the creation and edit
 * times. Gson fills the fields by their @SerializedName keys, and the getters and setters only
 * read or overwrite them. Unlike the note, diagnostic and invoice classes, it has no Integer row
 * ID and no LastSyncDate; imageID is a String.
 */
package com.britevio.ppp.model.CustomerLocationSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EquipmentImage {

    @SerializedName("ImageID")
    @Expose
    private String imageID;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    /**
     * imageName and customFileName are separate fields; this class neither derives one from the
     * other nor checks that either is a usable file name.
     */
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    /**
     * A boxed Integer, so null when absent. The value is whatever the server reports, with no unit
     * conversion here, and a JSON number above 2,147,483,647 makes Gson fail with a
     * JsonSyntaxException instead of storing it.
     */
    @SerializedName("ImageSize")
    @Expose
    private Integer imageSize;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Gson matches fields by key, not by position, so the order of fields in this class has no
     * effect on decoding.
     */
    @SerializedName("CustomFileName")
    @Expose
    private String customFileName;

    /**
     * 
     * @return
     *     The imageID
     */
    public String getImageID() {
        return imageID;
    }

    /**
     * 
     * @param imageID
     *     The ImageID
     */
    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    /**
     * 
     * @return
     *     The equipmentID
     */
    public String getEquipmentID() {
        return equipmentID;
    }

    /**
     * 
     * @param equipmentID
     *     The EquipmentID
     */
    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    /**
     * 
     * @return
     *     The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * 
     * @param imageName
     *     The ImageName
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * 
     * @return
     *     The imageSize
     */
    public Integer getImageSize() {
        return imageSize;
    }

    /**
     * 
     * @param imageSize
     *     The ImageSize
     */
    public void setImageSize(Integer imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * 
     * @return
     *     The technicianID
     */
    public Integer getTechnicianID() {
        return technicianID;
    }

    /**
     * 
     * @param technicianID
     *     The TechnicianID
     */
    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     * 
     * @return
     *     The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     * 
     * @param editedDate
     *     The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * 
     * @return
     *     The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * 
     * @param createdDate
     *     The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     *
     * @return
     *     The customFileName
     */
    public String getCustomFileName() {
        return customFileName;
    }

    /**
     *
     * @param customFileName
     *     The CustomFileName
     */
    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

}
