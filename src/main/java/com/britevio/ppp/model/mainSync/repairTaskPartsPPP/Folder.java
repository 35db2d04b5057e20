package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a folder; the JSON key "Name" maps to folderName, so the Java name does not match
 * the wire name.
 */
public class Folder {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String folderName;
    /**
     * Kept as a nullable Integer flag, read from "Active".
     */
    @SerializedName("Active")
    @Expose
    private Integer isActive;
    /**
     * Held as a raw string; any date comparison must parse it with the server's format.
     */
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
     * @return The folderName
     */
    public String getFolderName() {
        return folderName;
    }

    /**
     * @param folderName The Name
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * @return The isActive
     */
    public Integer getIsActive() {
        return isActive;
    }

    /**
     * @param isActive The Active
     */
    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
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

}
