/*
 * Holds one brand, equipment and model link as Gson reads it. Every field is a boxed type, so a
 * key missing from the JSON leaves null rather than zero. There are only getters, because Gson
 * writes the private fields itself.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one esm_brand_equipment_relation row from the ESM equipment pricing download;
 * ESMEquipmentPricingInsert copies it into the table.
 */
public class BrandEquipmentRelation {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("BrandID")
    @Expose
    private Integer brandID;
    @SerializedName("EquipmentID")
    @Expose
    private Integer equipmentID;
    @SerializedName("ModelID")
    @Expose
    private Integer modelID;
    /**
     * Both dates stay as the strings the server sent, and nothing here parses them.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public Integer getEquipmentID() {
        return equipmentID;
    }

    public Integer getModelID() {
        return modelID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }
}
