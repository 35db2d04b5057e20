/*
 * Gson-mapped version record whose JSON keys are PascalCase names such as VersionNumber and
 * AutoUpdateDays. Most values, including the dates and the file size, are kept as strings exactly
 * as received, and AutoUpdateDays is the only numeric field from the JSON. installedStatus has
 * neither @Expose nor @SerializedName. When Gson is set to handle only exposed fields, it is never
 * filled from or written to JSON. In that case it is local state that changes only through
 * setInstalledStatus.
 */
package com.britevio.ppp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionUpgrade {
    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("VersionNumber")
    private String versionNumber;
    @Expose
    @SerializedName("ReleaseDate")
    private String releaseDate;
    /**
     * Boxed Integer, so a missing AutoUpdateDays key gives null rather than 0, which keeps an
     * absent value distinct from a zero.
     */
    @Expose
    @SerializedName("AutoUpdateDays")
    private Integer autoUpdateDays;
    @Expose
    @SerializedName("FileSize")
    private String fileSize;
    @Expose
    @SerializedName("EstimatedTime")
    private String estimatedTime;
    @Expose
    @SerializedName("EnhancementDetails")
    private String enhancementDetails;
    @Expose
    @SerializedName("BugDetails")
    private String bugDetails;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    @Expose
    @SerializedName("EditedDate")
    private String editedDate;

    /**
     * A primitive int, so it starts at 0 on every new instance until setInstalledStatus is called.
     */
    private int installedStatus;

    /**
     * Explicit no-arg constructor that Gson can use to create instances before it assigns the
     * mapped fields, so unmapped fields keep their Java defaults.
     */
    public VersionUpgrade() {
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * May return null when the key was absent, and unboxing that null to int throws a
     * NullPointerException.
     */
    public Integer getAutoUpdateDays() {
        return autoUpdateDays;
    }

    public void setAutoUpdateDays(Integer autoUpdateDays) {
        this.autoUpdateDays = autoUpdateDays;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getEnhancementDetails() {
        return enhancementDetails;
    }

    public void setEnhancementDetails(String enhancementDetails) {
        this.enhancementDetails = enhancementDetails;
    }

    public String getBugDetails() {
        return bugDetails;
    }

    public void setBugDetails(String bugDetails) {
        this.bugDetails = bugDetails;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public int getInstalledStatus() {
        return installedStatus;
    }

    public void setInstalledStatus(int installedStatus) {
        this.installedStatus = installedStatus;
    }
}
