/*
 * Carries terms texts decoded by Gson: four terms strings and four edited-date strings, keyed by
 * CMSID and tied to a DealerID. The class only stores what Gson reads. It does not compare dates
 * or decide whether a text is current, and any key the JSON omits leaves its field null. Getter
 * order differs from field order, which has no effect on mapping.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cms {
    @SerializedName("CMSID")
    @Expose
    private Integer cMSID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("CCAuthorizeTerms")
    @Expose
    private String cCAuthorizeTerms;
    @SerializedName("CCATermsEditedDate")
    @Expose
    private String cCATermsEditedDate;
    @SerializedName("SATerms")
    @Expose
    private String sATerms;
    @SerializedName("SATermsEditedDate")
    @Expose
    private String sATermsEditedDate;
    @SerializedName("WorkAuthorizeTerms")
    @Expose
    private String workAuthorizeTerms;

    @SerializedName("WorkCompletedTerms")
    @Expose
    private String workCompletedTerms;
    @SerializedName("WCTermsEditedDate")
    @Expose
    private String WCTermsEditedDate;

    @SerializedName("WATermsEditedDate")
    @Expose
    private String WATermsEditedDate;

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getCMSID() {
        return cMSID;
    }

    public void setCMSID(Integer cMSID) {
        this.cMSID = cMSID;
    }

    public String getWorkAuthorizeTerms() {
        return workAuthorizeTerms;
    }

    public void setWorkAuthorizeTerms(String workAuthorizeTerms) {
        this.workAuthorizeTerms = workAuthorizeTerms;
    }

    public String getWATermsEditedDate() {
        return WATermsEditedDate;
    }

    /**
     * Here the parameter has exactly the field's name and shadows it, so this. is required;
     * dropping it would assign the parameter to itself.
     */
    public void setWATermsEditedDate(String WATermsEditedDate) {
        this.WATermsEditedDate = WATermsEditedDate;
    }

    public String getWorkCompletedTerms() {
        return workCompletedTerms;
    }

    public void setWorkCompletedTerms(String workCompletedTerms) {
        this.workCompletedTerms = workCompletedTerms;
    }

    public String getWCTermsEditedDate() {
        return WCTermsEditedDate;
    }

    public void setWCTermsEditedDate(String WCTermsEditedDate) {
        this.WCTermsEditedDate = WCTermsEditedDate;
    }

    public String getCCAuthorizeTerms() {
        return cCAuthorizeTerms;
    }

    public void setCCAuthorizeTerms(String cCAuthorizeTerms) {
        this.cCAuthorizeTerms = cCAuthorizeTerms;
    }

    public String getCCATermsEditedDate() {
        return cCATermsEditedDate;
    }

    public void setCCATermsEditedDate(String cCATermsEditedDate) {
        this.cCATermsEditedDate = cCATermsEditedDate;
    }

    public String getSATerms() {
        return sATerms;
    }

    public void setSATerms(String sATerms) {
        this.sATerms = sATerms;
    }

    public String getSATermsEditedDate() {
        return sATermsEditedDate;
    }

    public void setSATermsEditedDate(String sATermsEditedDate) {
        this.sATermsEditedDate = sATermsEditedDate;
    }
}
