/*
 * Holds the sync status response for marketing files as Gson reads it from JSON: a status, the
 * sync date field name and time, a zip name, a sync type, a total size and a file count. Every
 * value is kept as a String, with plain getters and setters.
 */
package com.britevio.ppp.model.mainSync.marketingFilesESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ESMMarketingFilesResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;

    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;

    @SerializedName("zip_name")
    @Expose
    private String zipName;

    @SerializedName("syncType")
    @Expose
    private String syncType;

    /**
     * Read from the JSON key "files_size", plural, and kept as text; callers must parse it to get
     * a number.
     */
    @SerializedName("files_size")
    @Expose
    private String file_size;

    /**
     * Also a String, so a count arrives as text and needs parsing before arithmetic.
     */
    @SerializedName("file_count")
    @Expose
    private String file_count;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    public String getSyncDateTime() {
        return syncDateTime;
    }

    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }
}
