/*
 * Maps one terms and conditions record between JSON and Java through Gson, storing its type, text,
 * description, dealer ID and dates exactly as received. The getters and setters add no logic, and
 * the boxed or String fields become null when their keys are absent.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsAndConditions {
    @SerializedName("ID")
    @Expose
    private Integer ID;

    @SerializedName("DealerID")
    @Expose
    private Integer DealerID;

    @SerializedName("TermsType")
    @Expose
    private String TermsType;

    @SerializedName("TermsText")
    @Expose
    private String TermsText;

    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;

    @SerializedName("EditedDate")
    @Expose
    private String EditedDate;

    @SerializedName("TermsDescription")
    @Expose
    private String TermsDescription;

    public Integer getID() {
        return ID;
    }

    /**
     * setID needs this because the parameter shares the field's exact name. The other setters use
     * a lower-case parameter and assign directly.
     */
    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getDealerID() {
        return DealerID;
    }

    public void setDealerID(Integer dealerID) {
        DealerID = dealerID;
    }

    public String getTermsType() {
        return TermsType;
    }

    public void setTermsType(String termsType) {
        TermsType = termsType;
    }

    public String getTermsText() {
        return TermsText;
    }

    public void setTermsText(String termsText) {
        TermsText = termsText;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }

    public String getTermsDescription() {
        return TermsDescription;
    }

    public void setTermsDescription(String termsDescription) {
        TermsDescription = termsDescription;
    }

}
