/*
 * Holds one downloaded invoice payload as lists mapped by Gson: invoice header rows, cart lines,
 * bundles and payments, plus diagnostic records, their equipment and images, and rows linking
 * diagnostics to invoices. Gson fills each field from the JSON key named in its SerializedName
 * annotation. Expose marks the field for inclusion when the Gson instance is built to skip fields
 * without that annotation. The class does no joining or lookup between the lists.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DownloadInvoiceResponse {
    @SerializedName("invoice_master")
    @Expose
    private List<InvoiceMaster> invoiceMaster = new ArrayList<>();
    @SerializedName("invoice_cart")
    @Expose
    private List<InvoiceCart> invoiceCart = new ArrayList<>();
    @SerializedName("invoice_bundle")
    @Expose
    private List<Object> invoiceBundle = new ArrayList<>();
    @SerializedName("invoice_payment")
    @Expose
    private List<InvoicePayment> invoicePayment = new ArrayList<>();


    @SerializedName("diag_inv_relation")
    @Expose
    private List<DiagInvRelation> diagInvRelation = new ArrayList<>();

    @SerializedName("diagnostic")
    @Expose
    private List<Diagnostic> diagnostic = new ArrayList<>();
    @SerializedName("diagnostic_equipment")
    @Expose
    private List<DiagnosticEquipment> diagnosticEquipment = new ArrayList<>();
    @SerializedName("diagnostic_image")
    @Expose
    private List<DiagnosticImage> diagnosticImage = new ArrayList<>();

    /**
     * Getters return the stored list itself, so a caller's changes to it show up in this response.
     * Setters replace the list outright and accept null.
     */
    public List<Diagnostic> getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(List<Diagnostic> diagnostic) {
        this.diagnostic = diagnostic;
    }

    public List<DiagnosticEquipment> getDiagnosticEquipment() {
        return diagnosticEquipment;
    }

    public void setDiagnosticEquipment(List<DiagnosticEquipment> diagnosticEquipment) {
        this.diagnosticEquipment = diagnosticEquipment;
    }

    public List<DiagnosticImage> getDiagnosticImage() {
        return diagnosticImage;
    }

    public void setDiagnosticImage(List<DiagnosticImage> diagnosticImage) {
        this.diagnosticImage = diagnosticImage;
    }

    public List<InvoiceMaster> getInvoiceMaster() {
        return invoiceMaster;
    }

    public void setInvoiceMaster(List<InvoiceMaster> invoiceMaster) {
        this.invoiceMaster = invoiceMaster;
    }

    public List<InvoiceCart> getInvoiceCart() {
        return invoiceCart;
    }

    public void setInvoiceCart(List<InvoiceCart> invoiceCart) {
        this.invoiceCart = invoiceCart;
    }

    public List<Object> getInvoiceBundle() {
        return invoiceBundle;
    }

    public void setInvoiceBundle(List<Object> invoiceBundle) {
        this.invoiceBundle = invoiceBundle;
    }

    public List<InvoicePayment> getInvoicePayment() {
        return invoicePayment;
    }

    public void setInvoicePayment(List<InvoicePayment> invoicePayment) {
        this.invoicePayment = invoicePayment;
    }

    public List<DiagInvRelation> getDiagInvRelation() {
        return diagInvRelation;
    }

    public void setDiagInvRelation(List<DiagInvRelation> diagInvRelation) {
        this.diagInvRelation = diagInvRelation;
    }
}
