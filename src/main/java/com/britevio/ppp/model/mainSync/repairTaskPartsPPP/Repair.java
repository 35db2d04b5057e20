/*
 * Holds one repair record as Gson maps it from JSON: id, category id, name and description,
 * integer flags for preventable, active and dealer-specific display, a list order, and the repair
 * image with its size, type and last-updated time, plus a web edited date. Each accessor only
 * returns or replaces one field with no checks, so keys missing from the JSON leave their fields
 * null. Nothing here loads, decodes or compares the image or the dates; they stay as the Strings
 * received.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Repair {

    @Expose
    @SerializedName("Repair_Image_LastUpdatedDateTime")
    private String repair_Image_LastUpdatedDateTime;
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Category reference as a boxed Integer; an absent "Repair_Category_ID" gives null, not 0, so
     * it must be checked before unboxing.
     */
    @SerializedName("Repair_Category_ID")
    @Expose
    private Integer repairCategoryID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * isPreventable, active and dealerSpecificIsDisplay are Integers, not Booleans; Gson rejects a
     * JSON true or false for them, and the code assigns no meaning to particular values.
     */
    @SerializedName("IsPreventable")
    @Expose
    private Integer isPreventable;
    /**
     * Holds whatever String the "Repair_Image" key carries; the size, type and last-updated fields
     * are not derived from it and setRepairImage does not update them.
     */
    @SerializedName("Repair_Image")
    @Expose
    private String repairImage;
    @SerializedName("Active")
    @Expose
    private Integer active;
    /**
     * Boxed Integer, so sorting repairs by listOrder with intValue or a natural-order comparator
     * throws NullPointerException when any record lacks "ListOrder".
     */
    @SerializedName("ListOrder")
    @Expose
    private Integer listOrder;
    @SerializedName("DealerSpecific_isDisplay")
    @Expose
    private Integer dealerSpecificIsDisplay;
    /**
     * File size kept as a String; convert it before comparing sizes, since string order puts "9"
     * after "10".
     */
    @SerializedName("Repair_Image_FileSize")
    @Expose
    private String repairImageFileSize;
    @SerializedName("Repair_Image_FileType")
    @Expose
    private String repairImageFileType;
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
     * @return The repairCategoryID
     */
    public Integer getRepairCategoryID() {
        return repairCategoryID;
    }

    /**
     * @param repairCategoryID The Repair_Category_ID
     */
    public void setRepairCategoryID(Integer repairCategoryID) {
        this.repairCategoryID = repairCategoryID;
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
     * @return The isPreventable
     */
    public Integer getIsPreventable() {
        return isPreventable;
    }

    /**
     * @param isPreventable The IsPreventable
     */
    public void setIsPreventable(Integer isPreventable) {
        this.isPreventable = isPreventable;
    }

    /**
     * @return The repairImage
     */
    public String getRepairImage() {
        return repairImage;
    }

    /**
     * @param repairImage The Repair_Image
     */
    public void setRepairImage(String repairImage) {
        this.repairImage = repairImage;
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
     * @return The listOrder
     */
    public Integer getListOrder() {
        return listOrder;
    }

    /**
     * @param listOrder The ListOrder
     */
    public void setListOrder(Integer listOrder) {
        this.listOrder = listOrder;
    }

    /**
     * @return The dealerSpecificIsDisplay
     */
    public Integer getDealerSpecificIsDisplay() {
        return dealerSpecificIsDisplay;
    }

    /**
     * @param dealerSpecificIsDisplay The DealerSpecific_isDisplay
     */
    public void setDealerSpecificIsDisplay(Integer dealerSpecificIsDisplay) {
        this.dealerSpecificIsDisplay = dealerSpecificIsDisplay;
    }

    /**
     * @return The repairImageFileSize
     */
    public String getRepairImageFileSize() {
        return repairImageFileSize;
    }

    /**
     * @param repairImageFileSize The Repair_Image_FileSize
     */
    public void setRepairImageFileSize(String repairImageFileSize) {
        this.repairImageFileSize = repairImageFileSize;
    }

    /**
     * @return The repairImageFileType
     */
    public String getRepairImageFileType() {
        return repairImageFileType;
    }

    /**
     * @param repairImageFileType The Repair_Image_FileType
     */
    public void setRepairImageFileType(String repairImageFileType) {
        this.repairImageFileType = repairImageFileType;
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

    public String getRepair_Image_LastUpdatedDateTime() {
        return repair_Image_LastUpdatedDateTime;
    }

    public void setRepair_Image_LastUpdatedDateTime(String repair_Image_LastUpdatedDateTime) {
        this.repair_Image_LastUpdatedDateTime = repair_Image_LastUpdatedDateTime;
    }
}
