/*
 * Holds the status, archive name, size, file count and sync date fields that Gson reads from or
 * writes to a JSON object, each field bound to the key named in its @SerializedName. No getter or
 * setter checks or converts a value; each only reads or replaces its own field, so any key absent
 * from the JSON leaves its field null. PPPMarketingFileResponseList wraps one instance under the
 * "info" key, and PPPMarketingFilesResponse declares the same keys on a flat object.
 */
package com.britevio.ppp.model.mainSync.marketingFilesPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PPPMarketingFileInfo {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("zip_name")
    @Expose
    private String zipName;
    @SerializedName("files_size")
    @Expose
    private String filesSize;
    /**
     * Boxed Integer, so an absent or null "file_count" stays null rather than 0, and unboxing it
     * to int before a null check throws NullPointerException.
     */
    @SerializedName("file_count")
    @Expose
    private Integer fileCount;
    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;
    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;
    @SerializedName("syncType")
    @Expose
    private String syncType;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The syncDateFieldName
     */
    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    /**
     * @param syncDateFieldName The syncDateFieldName
     */
    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    /**
     * @return The syncDateTime
     */
    public String getSyncDateTime() {
        return syncDateTime;
    }

    /**
     * @param syncDateTime The syncDateTime
     */
    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    /**
     * @return The syncType
     */
    public String getSyncType() {
        return syncType;
    }

    /**
     * @param syncType The syncType
     */
    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getFilesSize() {
        return filesSize;
    }

    public void setFilesSize(String filesSize) {
        this.filesSize = filesSize;
    }

    public Integer getFileCount() {
        return fileCount;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

}
