/*
 * Holds one material category as Gson reads it, with its name, active flag, order number and
 * OptionToAdd value. The boxed fields stay null when the JSON omits them.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one esm_material_category row from the ESM settings download; ESMSettingsInsert
 * copies it into the table.
 */
public class MaterialCategory {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    /**
     * OrderNo and OptionToAdd are copied as sent. The class neither sorts by OrderNo nor checks
     * the range of either value, and both are null, not 0, when absent.
     */
    @SerializedName("OrderNo")
    @Expose
    private Integer orderNo;
    @SerializedName("OptionToAdd")
    @Expose
    private Integer optionToAdd;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public Integer getOptionToAdd() {
        return optionToAdd;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }
}
