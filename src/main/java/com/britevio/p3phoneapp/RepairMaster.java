/*
 * Holds one repair record as plain strings: its category link, name, description, flags, list
 * order and image details. Every field starts null and stays null until a setter runs. Values such
 * as IsPreventable, Active, ListOrder and DealerSpecific_isDisplay are stored as text, so code
 * that reads them does any parsing into numbers or booleans.
 */
package com.britevio.p3phoneapp;

public class RepairMaster {

    /**
     * Repair_Category_ID holds the ID of the category this repair belongs to, as text.
     */
    String ID = null;
    String Repair_Category_ID = null;
    String Name = null;
    String Description = null;
    String IsPreventable = null;
    String Repair_Image = null;
    String Active = null;
    String ListOrder = null;
    /**
     * Holds the DealerSpecific_isDisplay value exactly as received, with no conversion.
     */
    String DealerSpecific_isDisplay = null;
    String WebEditedDate = null;

    /**
     * These accessors refer to image fields declared further down; Java resolves fields anywhere
     * in the class, so their order does not matter.
     */
    public String getRepair_Image_FileSize() {
        return Repair_Image_FileSize;
    }

    public void setRepair_Image_FileSize(String repair_Image_FileSize) {
        Repair_Image_FileSize = repair_Image_FileSize;
    }

    public String getRepair_Image_FileType() {
        return Repair_Image_FileType;
    }

    public void setRepair_Image_FileType(String repair_Image_FileType) {
        Repair_Image_FileType = repair_Image_FileType;
    }

    public String getRepair_Image_LastUpdatedDateTime() {
        return Repair_Image_LastUpdatedDateTime;
    }

    public void setRepair_Image_LastUpdatedDateTime(String repair_Image_LastUpdatedDateTime) {
        Repair_Image_LastUpdatedDateTime = repair_Image_LastUpdatedDateTime;
    }

    /**
     * Size, type and last update time of the repair image, all kept as text and null until set.
     */
    String Repair_Image_FileSize = null;
    String Repair_Image_FileType = null;
    String Repair_Image_LastUpdatedDateTime = null;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRepair_Category_ID() {
        return Repair_Category_ID;
    }

    public void setRepair_Category_ID(String repair_Category_ID) {
        Repair_Category_ID = repair_Category_ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getIsPreventable() {
        return IsPreventable;
    }

    public void setIsPreventable(String isPreventable) {
        IsPreventable = isPreventable;
    }

    public String getRepair_Image() {
        return Repair_Image;
    }

    public void setRepair_Image(String repair_Image) {
        Repair_Image = repair_Image;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getListOrder() {
        return ListOrder;
    }

    public void setListOrder(String listOrder) {
        ListOrder = listOrder;
    }

    public String getDealerSpecific_isDisplay() {
        return DealerSpecific_isDisplay;
    }

    public void setDealerSpecific_isDisplay(String dealerSpecific_isDisplay) {
        DealerSpecific_isDisplay = dealerSpecific_isDisplay;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        this.WebEditedDate = webEditedDate;
    }
}
