/*
 * Gson fills the invoice fields and a nested DiagInvoiceData object from the keys in
 * @SerializedName. Each getter returns its value as received, and the nested object is null when
 * diagInvoiceData is absent.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the invoice attached to a past call, with the diagnostic report linked to it.
 */
public class HistoryInvoiceData {
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The numeric invoiceID, the text invoiceUUID and the text invoiceno come from three separate
     * keys.
     */
    @SerializedName("invoiceID")
    @Expose
    private Integer invoiceID;
    @SerializedName("invoiceUUID")
    @Expose
    private String invoiceUUID;
    @SerializedName("invoiceno")
    @Expose
    private String invoiceno;
    /**
     * amount is a String, not a number, so the caller shows or parses it; type and invoiceStatus
     * are raw text as well.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("invoiceStatus")
    @Expose
    private String invoiceStatus;
    /**
     * DiagInvoiceData resolves within this package without an import.
     */
    @SerializedName("diagInvoiceData")
    @Expose
    private DiagInvoiceData diagInvoiceData;

    public String getType() {
        return type;
    }

    public Integer getInvoiceID() {
        return invoiceID;
    }

    public String getInvoiceUUID() {
        return invoiceUUID;
    }

    public String getInvoiceno() {
        return invoiceno;
    }

    public String getAmount() {
        return amount;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public DiagInvoiceData getDiagInvoiceData() {
        return diagInvoiceData;
    }
}
