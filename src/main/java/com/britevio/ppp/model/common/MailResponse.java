/*
 * Carries the Gson-mapped result of a mail send as two String lists under the JSON keys sentMails
 * and failedMails; both start null, so a missing key yields null rather than an empty list.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MailResponse {

    public List<String> getSentMails() {
        return sentMails;
    }

    public void setSentMails(List<String> sentMails) {
        this.sentMails = sentMails;
    }

    @SerializedName("sentMails")
    @Expose
    private List<String> sentMails = null;


    public List<String> getFailedMails() {
        return failedMails;
    }

    public void setFailedMails(List<String> failedMails) {
        this.failedMails = failedMails;
    }

    @SerializedName("failedMails")
    @Expose
    private List<String> failedMails = null;


}
