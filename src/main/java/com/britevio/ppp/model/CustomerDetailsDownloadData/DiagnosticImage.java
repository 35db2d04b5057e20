/*
 * Holds one image entry as a Gson-mapped bean: the @SerializedName keys fill the private fields
 * beneath them, all marked @Expose, and the accessors pass values through unchanged with no shared
 * state or call order; absent keys leave fields null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosticImage {

    /**
     * ID is an Integer and ImageID a String; they are separate stored values and neither is
     * derived from the other.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ImageID")
    @Expose
    private String imageID;
    @SerializedName("ReportID")
    @Expose
    private String reportID;
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    /**
     * ImageSize carries no unit or range check here and is null, not zero, when the key is
     * missing.
     */
    @SerializedName("ImageSize")
    @Expose
    private Integer imageSize;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    /**
     * EditedDate and CreatedDate are raw strings; neither is set or updated automatically by this
     * class.
     */
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * IsImgExternal is an Integer flag, not a boolean, so callers compare its number and must
     * handle null before unboxing.
     */
    @SerializedName("IsImgExternal")
    @Expose
    private Integer isImgExternal;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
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

    public Integer getIsImgExternal() {
        return isImgExternal;
    }

    public void setIsImgExternal(Integer isImgExternal) {
        this.isImgExternal = isImgExternal;
    }

}
