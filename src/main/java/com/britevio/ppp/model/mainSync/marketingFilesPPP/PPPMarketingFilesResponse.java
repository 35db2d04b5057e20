/*
 * Maps a flat JSON object carrying the same keys as PPPMarketingFileInfo straight onto its own
 * fields, without the "info" wrapper. Each accessor only reads or replaces one field with no
 * checks, and keys missing from the JSON leave their fields null.
 */
package com.britevio.ppp.model.mainSync.marketingFilesPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PPPMarketingFilesResponse {

    @SerializedName("status")
    @Expose
    private String status;


    @SerializedName("zip_name")
    @Expose
    private String zipName;

    @SerializedName("files_size")
    @Expose
    private String file_size;

    /**
     * Declared as String, while PPPMarketingFileInfo reads the same "file_count" key as Integer;
     * Gson's String adapter accepts a JSON number, so a count of 12 arrives here as "12" and must
     * be parsed before any arithmetic.
     */
    @SerializedName("file_count")
    @Expose
    private String file_count;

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

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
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
