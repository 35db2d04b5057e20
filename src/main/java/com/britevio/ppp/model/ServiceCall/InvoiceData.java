/*
 * Represents one invoice record from JSON with seven String fields: two identifiers, an amount, a
 * number, a creation date, a status and a technician note. Every value is kept as text exactly as
 * received. The explicit no-argument constructor is what Gson uses to build instances.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceData {

    public InvoiceData() {
    }

    /**
     * ID and InvoiceID are separate keys stored independently; the class does not relate one to
     * the other.
     */
    @SerializedName("ID")
    @Expose
    private String id;

    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;

    /**
     * Amount is text: a JSON number 125.5 is stored as "125.5". Totals therefore need parsing, and
     * parsing null or an empty string throws.
     */
    @SerializedName("Amount")
    @Expose
    private String amount;

    @SerializedName("InvoiceNo")
    @Expose
    private String invoiceNo;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("InvoiceStatus")
    @Expose
    private String invoiceStatus;

    @SerializedName("TechnicianNote")
    @Expose
    private String technicianNote;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getTechnicianNote() {
        return technicianNote;
    }

    public void setTechnicianNote(String technicianNote) {
        this.technicianNote = technicianNote;
    }
}
