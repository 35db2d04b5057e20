/*
 * Holds one record from the settings sync with a CMSID, a DealerID, an ESMPropTerms text and the
 * edited date of that text. All four values come from the JSON keys named in the annotations and
 * stay null when absent.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cm {

    @SerializedName("CMSID")
    @Expose
    private Integer cMSID;

    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;

    /**
     * The terms text is kept whole as received. It is not trimmed, split or formatted here.
     */
    @SerializedName("ESMPropTerms")
    @Expose
    private String eSMPropTerms;

    /**
     * The edited date is a separate string, and setting the terms text does not update it.
     */
    @SerializedName("ESMPropTermsEditedDate")
    @Expose
    private String eSMPropTermsEditedDate;

    public Integer getCMSID() {
        return cMSID;
    }

    public void setCMSID(Integer cMSID) {
        this.cMSID = cMSID;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public String getESMPropTerms() {
        return eSMPropTerms;
    }

    public void setESMPropTerms(String eSMPropTerms) {
        this.eSMPropTerms = eSMPropTerms;
    }

    public String getESMPropTermsEditedDate() {
        return eSMPropTermsEditedDate;
    }

    public void setESMPropTermsEditedDate(String eSMPropTermsEditedDate) {
        this.eSMPropTermsEditedDate = eSMPropTermsEditedDate;
    }

}
