/*
 * Wraps one dealer's email text decoded by Gson: a TextID, a DealerID and a single message string.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailLanguage {

    /**
     * An explicit no-argument constructor, which Gson uses when one is present; keep it if other
     * constructors are added.
     */
    public EmailLanguage() {
    }

    @SerializedName("TextID")
    @Expose
    private Integer TextID;

    @SerializedName("DealerID")
    @Expose
    private Integer DealerID;

    @SerializedName("InvGenCommEmailToCust")
    @Expose
    private String InvGenCommEmailToCust;

    public Integer getTextID() {
        return TextID;
    }

    /**
     * The setters assign capitalised fields from lower-case parameters, and that case difference
     * is what keeps the parameters from shadowing the fields.
     */
    public void setTextID(Integer textID) {
        TextID = textID;
    }

    public Integer getDealerID() {
        return DealerID;
    }

    public void setDealerID(Integer dealerID) {
        DealerID = dealerID;
    }

    public String getInvGenCommEmailToCust() {
        return InvGenCommEmailToCust;
    }

    public void setInvGenCommEmailToCust(String invGenCommEmailToCust) {
        InvGenCommEmailToCust = invGenCommEmailToCust;
    }
}
