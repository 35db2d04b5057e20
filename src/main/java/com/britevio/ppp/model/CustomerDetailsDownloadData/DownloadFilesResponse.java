/*
 * Maps the nested files object of a download response: each key carries an array of plain strings
 * grouped by record kind, and this class stores them without parsing or checking what they hold.
 * Every list starts as an empty ArrayList, so a key the payload leaves out reads back as an empty
 * list, and the getters return those same list objects.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DownloadFilesResponse {

    /**
     * Several keys here differ from the ones in DownloadDataResponse, for example invoice and
     * diag_image rather than invoice_master and diagnostic_image, so key strings can't be copied
     * from one class to the other.
     */
    @SerializedName("invoice")
    @Expose
    private List<String> invoice = new ArrayList<>();
    @SerializedName("invoice_cart")
    @Expose
    private List<String> invoiceCart = new ArrayList<>();
    @SerializedName("invoice_payment")
    @Expose
    private List<String> invoicePayment = new ArrayList<>();
    @SerializedName("diagnostic")
    @Expose
    private List<String> diagnostic = new ArrayList<>();
    @SerializedName("diag_image")
    @Expose
    private List<String> diagImage = new ArrayList<>();
    @SerializedName("customer_image")
    @Expose
    private List<String> customerImage = new ArrayList<>();
    @SerializedName("equipment_image")
    @Expose
    private List<String> equipmentImage = new ArrayList<>();
    @SerializedName("proposal")
    @Expose
    private List<String> proposal = new ArrayList<>();
    @SerializedName("proposal_payment")
    @Expose
    private List<String> proposalPayment = new ArrayList<>();
    /**
     * The key proposal_post_checklist_files matches the key used for the PostChecklistFile rows in
     * DownloadDataResponse, but here each element is only a string.
     */
    @SerializedName("proposal_post_checklist_files")
    @Expose
    private List<String> proposalPostChecklistFiles = new ArrayList<>();

    public List<String> getInvoice() {
        return invoice;
    }

    public void setInvoice(List<String> invoice) {
        this.invoice = invoice;
    }

    public List<String> getInvoiceCart() {
        return invoiceCart;
    }

    public void setInvoiceCart(List<String> invoiceCart) {
        this.invoiceCart = invoiceCart;
    }

    public List<String> getInvoicePayment() {
        return invoicePayment;
    }

    public void setInvoicePayment(List<String> invoicePayment) {
        this.invoicePayment = invoicePayment;
    }

    public List<String> getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(List<String> diagnostic) {
        this.diagnostic = diagnostic;
    }

    public List<String> getDiagImage() {
        return diagImage;
    }

    public void setDiagImage(List<String> diagImage) {
        this.diagImage = diagImage;
    }

    public List<String> getCustomerImage() {
        return customerImage;
    }

    public void setCustomerImage(List<String> customerImage) {
        this.customerImage = customerImage;
    }

    public List<String> getEquipmentImage() {
        return equipmentImage;
    }

    public void setEquipmentImage(List<String> equipmentImage) {
        this.equipmentImage = equipmentImage;
    }

    public List<String> getProposal() {
        return proposal;
    }

    public void setProposal(List<String> proposal) {
        this.proposal = proposal;
    }

    public List<String> getProposalPayment() {
        return proposalPayment;
    }

    public void setProposalPayment(List<String> proposalPayment) {
        this.proposalPayment = proposalPayment;
    }

    public List<String> getProposalPostChecklistFiles() {
        return proposalPostChecklistFiles;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, so later callers
     * of the getter receive null.
     */
    public void setProposalPostChecklistFiles(List<String> proposalPostChecklistFiles) {
        this.proposalPostChecklistFiles = proposalPostChecklistFiles;
    }
}
