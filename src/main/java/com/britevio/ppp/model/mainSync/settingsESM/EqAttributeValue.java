/*
 * Holds one equipment attribute value as Gson reads it. It has the value text, the attribute and
 * dealer it belongs to, a deletion flag, and who added it and who last edited it, with their user
 * names. All numbers are boxed, so an absent key gives null, and Gson fills the private fields
 * without setters.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one hvac_equipment_attribute_values row from the ESM settings download;
 * ESMSettingsInsert copies it into the table.
 */
public class EqAttributeValue {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Value")
    @Expose
    private String value;
    /**
     * AttributeID and DealerID are plain numeric keys; nothing here checks that the rows they name
     * exist.
     */
    @SerializedName("AttributeID")
    @Expose
    private Integer attributeID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    /**
     * IsDeleted is kept as sent, and the class does not drop rows flagged as deleted.
     */
    @SerializedName("IsDeleted")
    @Expose
    private Integer isDeleted;
    @SerializedName("AddByID")
    @Expose
    private Integer addByID;
    @SerializedName("AddByUName")
    @Expose
    private String addByUName;
    @SerializedName("EditByID")
    @Expose
    private Integer editByID;
    @SerializedName("EditByUName")
    @Expose
    private String editByUName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public String getValue() {
        return value;
    }

    public Integer getAttributeID() {
        return attributeID;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public Integer getAddByID() {
        return addByID;
    }

    public String getAddByUName() {
        return addByUName;
    }

    public Integer getEditByID() {
        return editByID;
    }

    public String getEditByUName() {
        return editByUName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }
}
