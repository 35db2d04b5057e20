/*
 * Holds the InvoiceCounter and ProposalCounter values that Gson reads from or writes to JSON; both
 * are kept as strings, so any numeric parsing or arithmetic is left to the caller.
 */
package com.britevio.ppp.model.updateCounter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCounterResponse {

    @SerializedName("InvoiceCounter")
    @Expose
    private String invoiceCounter;
    @SerializedName("ProposalCounter")
    @Expose
    private String proposalCounter;

    public String getInvoiceCounter() {
        return invoiceCounter;
    }

    public void setInvoiceCounter(String invoiceCounter) {
        this.invoiceCounter = invoiceCounter;
    }

    public String getProposalCounter() {
        return proposalCounter;
    }

    public void setProposalCounter(String proposalCounter) {
        this.proposalCounter = proposalCounter;
    }

}
