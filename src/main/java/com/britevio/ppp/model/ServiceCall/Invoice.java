/*
 * Holds a custom status object and a list of InvoiceData records from one JSON object, each under
 * its own lowercase key. Both start null, and the list stays null when its key is absent, so check
 * it before iterating.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Invoice {

    @SerializedName("invCustomStatus")
    @Expose
    private InvCustomStatus invCustomStatus;
    @SerializedName("invoiceData")
    @Expose
    private ArrayList<InvoiceData> invoiceData = null;

    public InvCustomStatus getInvCustomStatus() {
        return invCustomStatus;
    }

    public void setInvCustomStatus(InvCustomStatus invCustomStatus) {
        this.invCustomStatus = invCustomStatus;
    }

    public ArrayList<InvoiceData> getInvoiceData() {
        return invoiceData;
    }

    public void setInvoiceData(ArrayList<InvoiceData> invoiceData) {
        this.invoiceData = invoiceData;
    }

}
