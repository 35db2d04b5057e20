/*
 * Wraps two objects from one JSON response, an Invoice under "invoice" and an Opencall under
 * "opencall". Either one stays null when its key is missing, so callers must check both.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnfinishedBusinuess {
    @SerializedName("invoice")
    @Expose
    private Invoice invoice;
    @SerializedName("opencall")
    @Expose
    private Opencall opencall;

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Opencall getOpencall() {
        return opencall;
    }

    public void setOpencall(Opencall opencall) {
        this.opencall = opencall;
    }
}
