/*
 * One flat shape carries all four kinds, so which fields hold values depends on type. Gson leaves
 * the fields of absent keys null, and the getters return them as they are.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one entry of a location's recommendations: an invoice item not authorised or
 * declined ("NotAuthorized", "DeclinedItem"), a revenue note ("RevenueNote") or a service
 * agreement ("SAdata"), told apart by type.
 */
public class Recommendation {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * type stays plain text and is not mapped to an enum here, so callers compare the strings
     * themselves.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * amount is a boxed Float and invoiceID a boxed Integer; both are null when their keys are
     * absent.
     */
    @SerializedName("amount")
    @Expose
    private Float amount;
    @SerializedName("invoiceID")
    @Expose
    private Integer invoiceID;
    @SerializedName("invoiceUUID")
    @Expose
    private String invoiceUUID;
    @SerializedName("invoiceno")
    @Expose
    private String invoiceno;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("SA_Desc")
    @Expose
    private String SA_Desc;
    /**
     * item is a list of strings kept in reply order; it is null when the key is missing.
     */
    @SerializedName("item")
    @Expose
    private ArrayList<String> item;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Float getAmount() {
        return amount;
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

    public String getNote() {
        return note;
    }

    public String getSA_Desc() {
        return SA_Desc;
    }

    public ArrayList<String> getItem() {
        return item;
    }
}
