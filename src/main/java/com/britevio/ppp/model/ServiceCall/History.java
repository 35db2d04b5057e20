/*
 * Pairs two lists from one JSON object: past calls under pastCallData and invoices under
 * invoiceData. The invoice list uses the same InvoiceData type that Invoice holds. Either list is
 * null when its key is absent, while an empty JSON array gives an empty list rather than null.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class History {

    @SerializedName("pastCallData")
    @Expose
    private ArrayList<PastCallData> pastCallData;
    @SerializedName("invoiceData")
    @Expose
    private ArrayList<InvoiceData> invoiceData = null;

    public ArrayList<PastCallData> getPastCallData() {
        return pastCallData;
    }

    public void setPastCallData(ArrayList<PastCallData> pastCallData) {
        this.pastCallData = pastCallData;
    }

    public ArrayList<InvoiceData> getInvoiceData() {
        return invoiceData;
    }

    public void setInvoiceData(ArrayList<InvoiceData> invoiceData) {
        this.invoiceData = invoiceData;
    }
}
