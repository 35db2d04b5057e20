package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one file entry of a folder, keyed by the capitalised server names.
 */
public class File {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * FolderID and MarketingID are boxed and become null when the server omits them; unboxing them
     * then throws.
     */
    @SerializedName("FolderID")
    @Expose
    private Integer folderID;
    @SerializedName("MarketingID")
    @Expose
    private Integer marketingID;
    /**
     * The field is named Name but its setter is setFileName, so a tool that pairs getName with
     * setName finds no setter.
     */
    @SerializedName("Name")
    @Expose
    private String Name;
    /**
     * Active arrives as a number and is held in isActive; it is an Integer, not a boolean, so
     * comparisons must handle null.
     */
    @SerializedName("Active")
    @Expose
    private Integer isActive;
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
     * @return The folderID
     */
    public Integer getFolderID() {
        return folderID;
    }

    /**
     * @param folderID The FolderID
     */
    public void setFolderID(Integer folderID) {
        this.folderID = folderID;
    }

    /**
     * @return The marketingID
     */
    public Integer getMarketingID() {
        return marketingID;
    }

    /**
     * @param marketingID The MarketingID
     */
    public void setMarketingID(Integer marketingID) {
        this.marketingID = marketingID;
    }

    /**
     * @return The Name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param fileName The Name
     */
    public void setFileName(String fileName) {
        Name = fileName;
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
