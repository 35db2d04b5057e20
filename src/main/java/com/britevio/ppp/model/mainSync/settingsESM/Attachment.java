/*
 * Holds one attachment record from the settings sync, mapped from JSON keys by Gson annotations. A
 * record carries a group name and a primary ID, three file-related names (stored, custom and
 * thumbnail), a display flag, and three date strings. The class only stores and returns these
 * values. It does not build paths, fetch files or compare dates, and every field is null when its
 * key is missing.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment {

    @SerializedName("ID")
    @Expose
    private Integer iD;

    /**
     * FileGroupName and PrimaryID are stored independently. Neither is checked against any other
     * record here.
     */
    @SerializedName("FileGroupName")
    @Expose
    private String fileGroupName;

    @SerializedName("PrimaryID")
    @Expose
    private Integer primaryID;

    /**
     * FileName, CustomFileName and ThumbName are three separate strings. Setting one does not
     * update or derive the others.
     */
    @SerializedName("FileName")
    @Expose
    private String fileName;

    @SerializedName("FileType")
    @Expose
    private String fileType;

    @SerializedName("CustomFileName")
    @Expose
    private String customFileName;

    @SerializedName("ThumbName")
    @Expose
    private String thumbName;

    /**
     * The display flag is a boxed Integer as received, not a boolean. Unboxing it when the key was
     * absent throws NullPointerException.
     */
    @SerializedName("IsDisplay")
    @Expose
    private Integer isDisplay;

    /**
     * FileEditedDate is kept apart from the two dealer dates. All three are unparsed strings, so
     * any ordering between them depends on the sender's format.
     */
    @SerializedName("FileEditedDate")
    @Expose
    private String fileEditedDate;

    @SerializedName("DealerCreatedDate")
    @Expose
    private String dealerCreatedDate;

    @SerializedName("DealerEditedDate")
    @Expose
    private String dealerEditedDate;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getFileGroupName() {
        return fileGroupName;
    }

    public void setFileGroupName(String fileGroupName) {
        this.fileGroupName = fileGroupName;
    }

    public Integer getPrimaryID() {
        return primaryID;
    }

    public void setPrimaryID(Integer primaryID) {
        this.primaryID = primaryID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCustomFileName() {
        return customFileName;
    }

    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

    public String getThumbName() {
        return thumbName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(Integer isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getFileEditedDate() {
        return fileEditedDate;
    }

    public void setFileEditedDate(String fileEditedDate) {
        this.fileEditedDate = fileEditedDate;
    }

    public String getDealerCreatedDate() {
        return dealerCreatedDate;
    }

    public void setDealerCreatedDate(String dealerCreatedDate) {
        this.dealerCreatedDate = dealerCreatedDate;
    }

    public String getDealerEditedDate() {
        return dealerEditedDate;
    }

    public void setDealerEditedDate(String dealerEditedDate) {
        this.dealerEditedDate = dealerEditedDate;
    }
}
