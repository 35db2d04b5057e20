/*
 * Holds one entry of the welcome_video list in a sync payload. The entry is a message, a video
 * file reference with its type and size, and two timestamp strings, all mapped from JSON keys by
 * Gson annotations. Every field is a boxed or reference type, so an absent key leaves it null.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelcomeVideo {

    @SerializedName("ID")
    @Expose
    private Integer iD;

    @SerializedName("welcome_msg")
    @Expose
    private String welcomeMsg;

    @SerializedName("video_file")
    @Expose
    private String videoFile;

    @SerializedName("File_Type")
    @Expose
    private String fileType;

    /**
     * A boxed Double stored as received. No unit conversion or rounding happens here.
     */
    @SerializedName("File_Size")
    @Expose
    private Double fileSize;

    /**
     * The two timestamps are separate strings. Nothing in this class compares them or decides
     * which one is newer.
     */
    @SerializedName("File_LastUpdatedDateTime")
    @Expose
    private String fileLastUpdatedDateTime;

    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public void setWelcomeMsg(String welcomeMsg) {
        this.welcomeMsg = welcomeMsg;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Double getFileSize() {
        return fileSize;
    }

    public void setFileSize(Double fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileLastUpdatedDateTime() {
        return fileLastUpdatedDateTime;
    }

    public void setFileLastUpdatedDateTime(String fileLastUpdatedDateTime) {
        this.fileLastUpdatedDateTime = fileLastUpdatedDateTime;
    }

    public String getWebEditedDate() {
        return webEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        this.webEditedDate = webEditedDate;
    }
}
