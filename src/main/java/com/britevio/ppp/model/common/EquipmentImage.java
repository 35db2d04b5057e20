/*
 * Holds one image record that carries an equipmentID, converted to and from JSON by Gson through
 * the @SerializedName keys, with pass-through getters and setters and no validation.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EquipmentImage {
    @SerializedName("ImageID")
    @Expose
    private String imageID;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    /**
     * ImageSize is an Integer taken straight from JSON; no unit or range is checked, and a missing
     * key leaves it null.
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
    @SerializedName("CustomFileName")
    @Expose
    private String customFileName;
    /**
     * The JSON key is ImageURL, while the Java field and its accessors use the name ImageURLe. The
     * annotation fixes the wire name, so code calls getImageURLe and setImageURLe, and renaming
     * the field alone would not change the JSON.
     */
    @SerializedName("ImageURL")
    @Expose
    private String ImageURLe;

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Integer getImageSize() {
        return imageSize;
    }

    public void setImageSize(Integer imageSize) {
        this.imageSize = imageSize;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCustomFileName() {
        return customFileName;
    }

    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

    public String getImageURLe() {
        return ImageURLe;
    }

    /**
     * The field is capitalized and the parameter is lower-case, so the assignment without this.
     * still reaches the field.
     */
    public void setImageURLe(String imageURLe) {
        ImageURLe = imageURLe;
    }
}
