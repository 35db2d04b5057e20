package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a marketing material entry tied to a repair through Repair_ID.
 */
public class MarketingMaterial {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Boxed Integer, null when the server sends no Repair_ID; unboxing it without a check throws.
     */
    @SerializedName("Repair_ID")
    @Expose
    private Integer repairID;
    @SerializedName("FileType")
    @Expose
    private String fileType;
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Link_Location and File_Name are separate values; this class does not join them into a path.
     */
    @SerializedName("Link_Location")
    @Expose
    private String linkLocation;
    @SerializedName("File_Name")
    @Expose
    private String fileName;
    /**
     * Active is a nullable Integer rather than a boolean.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    /**
     * FileType and File_Type_Extension are two distinct server fields and are mapped
     * independently.
     */
    @SerializedName("File_Type_Extension")
    @Expose
    private String fileTypeExtension;
    /**
     * Size is text rather than a number, so sorting or summing needs parsing, and a null or
     * non-numeric value must be handled.
     */
    @SerializedName("File_Size")
    @Expose
    private String fileSize;
    /**
     * Two separate timestamps are kept: this one for the file itself and WebEditedDate for the
     * record. Both are unparsed strings.
     */
    @SerializedName("File_LastUpdatedDateTime")
    @Expose
    private String fileLastUpdatedDateTime;
    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;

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
     * @return The repairID
     */
    public Integer getRepairID() {
        return repairID;
    }

    /**
     * @param repairID The Repair_ID
     */
    public void setRepairID(Integer repairID) {
        this.repairID = repairID;
    }

    /**
     * @return The fileType
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * @param fileType The FileType
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The linkLocation
     */
    public String getLinkLocation() {
        return linkLocation;
    }

    /**
     * @param linkLocation The Link_Location
     */
    public void setLinkLocation(String linkLocation) {
        this.linkLocation = linkLocation;
    }

    /**
     * @return The fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName The File_Name
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return The active
     */
    public Integer getActive() {
        return active;
    }

    /**
     * @param active The Active
     */
    public void setActive(Integer active) {
        this.active = active;
    }

    /**
     * @return The fileTypeExtension
     */
    public String getFileTypeExtension() {
        return fileTypeExtension;
    }

    /**
     * @param fileTypeExtension The File_Type_Extension
     */
    public void setFileTypeExtension(String fileTypeExtension) {
        this.fileTypeExtension = fileTypeExtension;
    }

    /**
     * @return The fileSize
     */
    public String getFileSize() {
        return fileSize;
    }

    /**
     * @param fileSize The File_Size
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * @return The fileLastUpdatedDateTime
     */
    public String getFileLastUpdatedDateTime() {
        return fileLastUpdatedDateTime;
    }

    /**
     * @param fileLastUpdatedDateTime The File_LastUpdatedDateTime
     */
    public void setFileLastUpdatedDateTime(String fileLastUpdatedDateTime) {
        this.fileLastUpdatedDateTime = fileLastUpdatedDateTime;
    }

    /**
     * @return The webEditedDate
     */
    public String getWebEditedDate() {
        return webEditedDate;
    }

    /**
     * @param webEditedDate The WebEditedDate
     */
    public void setWebEditedDate(String webEditedDate) {
        this.webEditedDate = webEditedDate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
