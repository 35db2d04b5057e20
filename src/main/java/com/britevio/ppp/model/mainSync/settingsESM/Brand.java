/*
 * Holds one brand as Gson reads it: its name, an active flag, the two dates and three file names.
 * Every field is boxed or a string, so an absent key leaves null. There are no setters, since Gson
 * writes the private fields.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one esm_brand row from the ESM settings download; ESMSettingsInsert copies it into
 * the table.
 */
public class Brand {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("BrandName")
    @Expose
    private String brandName;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * ImageName, ThumbImage and PriceBookPDF are names as the server sent them; nothing here
     * builds a path or fetches the files.
     */
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    @SerializedName("ThumbImage")
    @Expose
    private String thumbImage;
    @SerializedName("PriceBookPDF")
    @Expose
    private String priceBookPDF;

    public Integer getID() {
        return iD;
    }

    public String getBrandName() {
        return brandName;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public String getImageName() {
        return imageName;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getPriceBookPDF() {
        return priceBookPDF;
    }
}
