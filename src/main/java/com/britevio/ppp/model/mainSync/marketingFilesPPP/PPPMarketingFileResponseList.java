/*
 * Wraps one PPPMarketingFileInfo under the JSON key "info"; Gson leaves the field null when that
 * key is missing, so callers must check getInfo() before using it.
 */
package com.britevio.ppp.model.mainSync.marketingFilesPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PPPMarketingFileResponseList {

    @SerializedName("info")
    @Expose
    private PPPMarketingFileInfo info;

    /**
     * @return The info
     */
    public PPPMarketingFileInfo getInfo() {
        return info;
    }

    /**
     * @param info The info
     */
    public void setInfo(PPPMarketingFileInfo info) {
        this.info = info;
    }

}
