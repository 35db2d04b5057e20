/*
 * Maps a JSON object made of ten keyed arrays onto typed lists, one list per record kind, for Gson
 * to fill or write. Each element pairs a string ID (ImageID, InvoiceID, CartID, PaymentID and
 * others) with one or more Integer status fields, so each status can be matched to its record by
 * that ID. The nested types are inner, non-static classes, so code that builds one needs an
 * enclosing instance, as in response.new Invoice(). Getters return the stored lists themselves, so
 * changes made through them show up in this object.
 */
package com.britevio.ppp.model.uploadzip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UploadZipResponse {

    /**
     * Top-level keys are lower snake case, while keys inside each element are Pascal case. Only
     * the SerializedName strings set the wire names, so Java fields can be renamed without
     * changing the JSON. Every list starts empty, so when Gson builds this object through its
     * no-argument constructor, a missing key yields an empty list rather than null.
     */
    @SerializedName("invoice")
    @Expose
    private List<Invoice> invoice = new ArrayList<>();
    @SerializedName("invoice_payment")
    @Expose
    private List<InvoicePayment> invoicePayment = new ArrayList<>();
    @SerializedName("invoice_cart")
    @Expose
    private List<InvoiceCart> invoiceCart = new ArrayList<>();
    @SerializedName("diagnostic")
    @Expose
    private List<Diagnostic> diagnostic = new ArrayList<>();
    /**
     * diag_image, customer_image and equipment_image carry elements with the same two keys but
     * separate types, so each must be read through its own list.
     */
    @SerializedName("diag_image")
    @Expose
    private List<DiagImage> diagImage = new ArrayList<>();
    @SerializedName("customer_image")
    @Expose
    private List<CustomerImage> customerImage = new ArrayList<>();
    @SerializedName("equipment_image")
    @Expose
    private List<EquipmentImage> equipmentImage = new ArrayList<>();
    /**
     * proposal and proposal_payment mirror invoice and invoice_payment, but a proposal element
     * carries one status field where an invoice element carries four.
     */
    @SerializedName("proposal")
    @Expose
    private List<Proposal> proposal = new ArrayList<>();
    @SerializedName("proposal_payment")
    @Expose
    private List<ProposalPayment> proposalPayment = new ArrayList<>();
    @SerializedName("proposal_post_checklist_files")
    @Expose
    private List<ProposalPostChecklistFile> proposalPostChecklistFiles = new ArrayList<>();

    /**
     * Returns the stored list, not a copy, so adding or removing elements changes this response.
     */
    public List<Invoice> getInvoice() {
        return invoice;
    }

    /**
     * Replaces the whole list with no null check, so setInvoice(null) makes getInvoice return null
     * instead of the empty default; every setter below assigns in the same way.
     */
    public void setInvoice(List<Invoice> invoice) {
        this.invoice = invoice;
    }

    public List<InvoicePayment> getInvoicePayment() {
        return invoicePayment;
    }

    public void setInvoicePayment(List<InvoicePayment> invoicePayment) {
        this.invoicePayment = invoicePayment;
    }

    public List<InvoiceCart> getInvoiceCart() {
        return invoiceCart;
    }

    public void setInvoiceCart(List<InvoiceCart> invoiceCart) {
        this.invoiceCart = invoiceCart;
    }

    public List<Diagnostic> getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(List<Diagnostic> diagnostic) {
        this.diagnostic = diagnostic;
    }

    public List<DiagImage> getDiagImage() {
        return diagImage;
    }

    public void setDiagImage(List<DiagImage> diagImage) {
        this.diagImage = diagImage;
    }

    public List<CustomerImage> getCustomerImage() {
        return customerImage;
    }

    public void setCustomerImage(List<CustomerImage> customerImage) {
        this.customerImage = customerImage;
    }

    public List<EquipmentImage> getEquipmentImage() {
        return equipmentImage;
    }

    public void setEquipmentImage(List<EquipmentImage> equipmentImage) {
        this.equipmentImage = equipmentImage;
    }

    public List<Proposal> getProposal() {
        return proposal;
    }

    public void setProposal(List<Proposal> proposal) {
        this.proposal = proposal;
    }

    public List<ProposalPayment> getProposalPayment() {
        return proposalPayment;
    }

    public void setProposalPayment(List<ProposalPayment> proposalPayment) {
        this.proposalPayment = proposalPayment;
    }

    public List<ProposalPostChecklistFile> getProposalPostChecklistFiles() {
        return proposalPostChecklistFiles;
    }

    public void setProposalPostChecklistFiles(List<ProposalPostChecklistFile> proposalPostChecklistFiles) {
        this.proposalPostChecklistFiles = proposalPostChecklistFiles;
    }

    /**
     * Creating one outside JSON parsing needs an enclosing UploadZipResponse. webSynchFlag is a
     * boxed Integer, so it stays null when the key is absent.
     */
    public class CustomerImage {

        @SerializedName("ImageID")
        @Expose
        private String imageID;
        @SerializedName("WebSynchFlag")
        @Expose
        private Integer webSynchFlag;

        public String getImageID() {
            return imageID;
        }

        public void setImageID(String imageID) {
            this.imageID = imageID;
        }

        public Integer getWebSynchFlag() {
            return webSynchFlag;
        }

        public void setWebSynchFlag(Integer webSynchFlag) {
            this.webSynchFlag = webSynchFlag;
        }

    }

    /**
     * Keyed by ReportID. The status is read from the key SignaturImgNameSyncStatus exactly as
     * written, so the string must match the sender's key character for character.
     */
    public class Diagnostic {

        @SerializedName("ReportID")
        @Expose
        private String reportID;
        @SerializedName("SignaturImgNameSyncStatus")
        @Expose
        private Integer signaturImgNameSyncStatus;

        public String getReportID() {
            return reportID;
        }

        public void setReportID(String reportID) {
            this.reportID = reportID;
        }

        public Integer getSignaturImgNameSyncStatus() {
            return signaturImgNameSyncStatus;
        }

        public void setSignaturImgNameSyncStatus(Integer signaturImgNameSyncStatus) {
            this.signaturImgNameSyncStatus = signaturImgNameSyncStatus;
        }

    }

    /**
     * Has the same ImageID and WebSynchFlag keys as CustomerImage and EquipmentImage, so an
     * ImageID alone does not show which image list it came from; keep the element type with it.
     */
    public class DiagImage {

        @SerializedName("ImageID")
        @Expose
        private String imageID;
        @SerializedName("WebSynchFlag")
        @Expose
        private Integer webSynchFlag;

        public String getImageID() {
            return imageID;
        }

        public void setImageID(String imageID) {
            this.imageID = imageID;
        }

        public Integer getWebSynchFlag() {
            return webSynchFlag;
        }

        public void setWebSynchFlag(Integer webSynchFlag) {
            this.webSynchFlag = webSynchFlag;
        }
    }

    public class EquipmentImage {

        @SerializedName("ImageID")
        @Expose
        private String imageID;
        @SerializedName("WebSynchFlag")
        @Expose
        private Integer webSynchFlag;

        public String getImageID() {
            return imageID;
        }

        public void setImageID(String imageID) {
            this.imageID = imageID;
        }

        public Integer getWebSynchFlag() {
            return webSynchFlag;
        }

        public void setWebSynchFlag(Integer webSynchFlag) {
            this.webSynchFlag = webSynchFlag;
        }
    }

    /**
     * Unlike the other elements, an invoice carries four separate status fields, one each for the
     * satisfactory, authentication and service agreement signatures and one for initials. Each
     * field is an Integer that stays null if its key is missing, so check each one on its own.
     */
    public class Invoice {

        /**
         * Identifies the invoice that the four status fields below belong to.
         */
        @SerializedName("InvoiceID")
        @Expose
        private String invoiceID;
        @SerializedName("SatisfactorySignatureSyncStatus")
        @Expose
        private Integer satisfactorySignatureSyncStatus;
        @SerializedName("AuthenticationSignatureSyncStatus")
        @Expose
        private Integer authenticationSignatureSyncStatus;
        @SerializedName("ServiceAgreementSignatureSyncStatus")
        @Expose
        private Integer serviceAgreementSignatureSyncStatus;
        @SerializedName("InitialsSyncStatus")
        @Expose
        private Integer initialsSyncStatus;

        public String getInvoiceID() {
            return invoiceID;
        }

        public void setInvoiceID(String invoiceID) {
            this.invoiceID = invoiceID;
        }

        public Integer getSatisfactorySignatureSyncStatus() {
            return satisfactorySignatureSyncStatus;
        }

        public void setSatisfactorySignatureSyncStatus(Integer satisfactorySignatureSyncStatus) {
            this.satisfactorySignatureSyncStatus = satisfactorySignatureSyncStatus;
        }

        public Integer getAuthenticationSignatureSyncStatus() {
            return authenticationSignatureSyncStatus;
        }

        public void setAuthenticationSignatureSyncStatus(Integer authenticationSignatureSyncStatus) {
            this.authenticationSignatureSyncStatus = authenticationSignatureSyncStatus;
        }

        public Integer getServiceAgreementSignatureSyncStatus() {
            return serviceAgreementSignatureSyncStatus;
        }

        public void setServiceAgreementSignatureSyncStatus(Integer serviceAgreementSignatureSyncStatus) {
            this.serviceAgreementSignatureSyncStatus = serviceAgreementSignatureSyncStatus;
        }

        public Integer getInitialsSyncStatus() {
            return initialsSyncStatus;
        }

        public void setInitialsSyncStatus(Integer initialsSyncStatus) {
            this.initialsSyncStatus = initialsSyncStatus;
        }

    }

    /**
     * Keyed by CartID, with a status for declined text rather than for an image or signature.
     */
    public class InvoiceCart {
        @SerializedName("CartID")
        @Expose
        private String cartID;
        @SerializedName("DeclinedTextSyncStatus")
        @Expose
        private Integer declinedTextSyncStatus;

        public String getCartID() {
            return cartID;
        }

        public void setCartID(String cartID) {
            this.cartID = cartID;
        }

        public Integer getDeclinedTextSyncStatus() {
            return declinedTextSyncStatus;
        }

        public void setDeclinedTextSyncStatus(Integer declinedTextSyncStatus) {
            this.declinedTextSyncStatus = declinedTextSyncStatus;
        }
    }

    /**
     * Shares its keys, PaymentID and CreditCardSignatureSyncStatus, with ProposalPayment, so only
     * the list a payment arrives in tells whether the ID belongs to an invoice payment or a
     * proposal payment.
     */
    public class InvoicePayment {

        @SerializedName("PaymentID")
        @Expose
        private String paymentID;
        @SerializedName("CreditCardSignatureSyncStatus")
        @Expose
        private Integer creditCardSignatureSyncStatus;

        public String getPaymentID() {
            return paymentID;
        }

        public void setPaymentID(String paymentID) {
            this.paymentID = paymentID;
        }

        public Integer getCreditCardSignatureSyncStatus() {
            return creditCardSignatureSyncStatus;
        }

        public void setCreditCardSignatureSyncStatus(Integer creditCardSignatureSyncStatus) {
            this.creditCardSignatureSyncStatus = creditCardSignatureSyncStatus;
        }

    }

    /**
     * Keyed by ProposalID, with a single signature status.
     */
    public class Proposal {
        @SerializedName("ProposalID")
        @Expose
        private String proposalID;
        @SerializedName("ProposalSignatureSyncStatus")
        @Expose
        private Integer proposalSignatureSyncStatus;

        public String getProposalID() {
            return proposalID;
        }

        public void setProposalID(String proposalID) {
            this.proposalID = proposalID;
        }

        public Integer getProposalSignatureSyncStatus() {
            return proposalSignatureSyncStatus;
        }

        public void setProposalSignatureSyncStatus(Integer proposalSignatureSyncStatus) {
            this.proposalSignatureSyncStatus = proposalSignatureSyncStatus;
        }
    }

    /**
     * Has the same shape as InvoicePayment but is a separate type, so the two cannot be placed in
     * each other's lists.
     */
    public class ProposalPayment {

        @SerializedName("PaymentID")
        @Expose
        private String paymentID;
        @SerializedName("CreditCardSignatureSyncStatus")
        @Expose
        private Integer creditCardSignatureSyncStatus;

        public String getPaymentID() {
            return paymentID;
        }

        public void setPaymentID(String paymentID) {
            this.paymentID = paymentID;
        }

        public Integer getCreditCardSignatureSyncStatus() {
            return creditCardSignatureSyncStatus;
        }

        public void setCreditCardSignatureSyncStatus(Integer creditCardSignatureSyncStatus) {
            this.creditCardSignatureSyncStatus = creditCardSignatureSyncStatus;
        }

    }

    /**
     * Its status key is SynchStatus, not WebSynchFlag or a name ending in SyncStatus, so code
     * written for the other element types' field names does not apply here.
     */
    public class ProposalPostChecklistFile {
        @SerializedName("PropCheckListFileID")
        @Expose
        private String propCheckListFileID;
        @SerializedName("SynchStatus")
        @Expose
        private Integer synchStatus;

        public String getPropCheckListFileID() {
            return propCheckListFileID;
        }

        public void setPropCheckListFileID(String propCheckListFileID) {
            this.propCheckListFileID = propCheckListFileID;
        }

        /**
         * Returns null, not 0, when the JSON lacked SynchStatus, so unboxing the result without a
         * check throws NullPointerException; the same holds for every Integer getter in this
         * class.
         */
        public Integer getSynchStatus() {
            return synchStatus;
        }

        public void setSynchStatus(Integer synchStatus) {
            this.synchStatus = synchStatus;
        }
    }
}
