/*
 * Holds one JSON record that Gson fills by reflection and that pairs an InvoiceID with a
 * DiagnosticID, under its own ID and DiagInvRelationID keys. The accessors only read or replace
 * single fields, and any missing key leaves its field null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagInvRelation {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("DiagInvRelationID")
    @Expose
    private String diagInvRelationID;
    /**
     * Both ends of the pair are plain Strings. Nothing here checks that either refers to an
     * existing record, and the same pair can occur in more than one object.
     */
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("DiagnosticID")
    @Expose
    private String diagnosticID;

    /**
     *
     * @return
     * The iD
     */
    public Integer getID() {
        // Returns null when the JSON had no ID key, and unboxing that into an int throws a
        // NullPointerException.
        return iD;
    }

    /**
     *
     * @param iD
     * The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     *
     * @return
     * The diagInvRelationID
     */
    public String getDiagInvRelationID() {
        return diagInvRelationID;
    }

    /**
     *
     * @param diagInvRelationID
     * The DiagInvRelationID
     */
    public void setDiagInvRelationID(String diagInvRelationID) {
        this.diagInvRelationID = diagInvRelationID;
    }

    /**
     *
     * @return
     * The invoiceID
     */
    public String getInvoiceID() {
        return invoiceID;
    }

    /**
     *
     * @param invoiceID
     * The InvoiceID
     */
    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    /**
     *
     * @return
     * The diagnosticID
     */
    public String getDiagnosticID() {
        return diagnosticID;
    }

    /**
     *
     * @param diagnosticID
     * The DiagnosticID
     */
    public void setDiagnosticID(String diagnosticID) {
        this.diagnosticID = diagnosticID;
    }

}
