/*
 * Holds one invoice payment record as read from or written to JSON by Gson, with each field bound
 * to a fixed JSON key by SerializedName. The class is a mutable holder whose getters and setters
 * touch one field each and do not call one another. It covers the payment method, down-payment
 * data, card and check details, and audit fields. Numeric fields are boxed, so absent keys leave
 * null. Only getPaymentMethod and getComments replace null with an empty string.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field carries Expose, so Gson includes all of them even when configured to skip
 * unannotated fields. Gson reads the fields directly rather than through the getters.
 */
public class InvoicePayment {
    @SerializedName("PaymentID")
    @Expose
    private String paymentID;
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("PaymentMethod")
    @Expose
    private String paymentMethod;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * IsDownPayment is an Integer flag and DownPaymentAmount a Double. Both can be null, and
     * neither is checked against the other.
     */
    @SerializedName("IsDownPayment")
    @Expose
    private Integer isDownPayment;
    @SerializedName("DownPaymentAmount")
    @Expose
    private Double downPaymentAmount;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CollectedBy")
    @Expose
    private String collectedBy;
    @SerializedName("AuthorizationCode")
    @Expose
    private String authorizationCode;
    /**
     * The card and check fields are all Strings and are stored as received. No format or length
     * checking happens here, so an expiry month such as "07" keeps its leading zero.
     */
    @SerializedName("CardType")
    @Expose
    private String cardType;
    @SerializedName("CheckBankName")
    @Expose
    private String checkBankName;
    @SerializedName("CheckNo")
    @Expose
    private String checkNo;
    @SerializedName("CheckDate")
    @Expose
    private String checkDate;
    @SerializedName("CreditCardCVVNo")
    @Expose
    private String creditCardCVVNo;
    @SerializedName("CreditCardExpMonth")
    @Expose
    private String creditCardExpMonth;
    @SerializedName("CreditCardExpYear")
    @Expose
    private String creditCardExpYear;
    @SerializedName("CreditCardName")
    @Expose
    private String creditCardName;
    @SerializedName("CreditCardNo")
    @Expose
    private String creditCardNo;
    @SerializedName("CreditCardSignature")
    @Expose
    private String creditCardSignature;
    @SerializedName("CreditCardWebReferenceID")
    @Expose
    private String creditCardWebReferenceID;
    /**
     * The JSON key "ID" is bound to the field iD, which is exposed through getID and setID, while
     * PaymentID is a separate String key.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("AddByID")
    @Expose
    private String AddByID;
    @SerializedName("AddByUName")
    @Expose
    private String AddByUName;
    @SerializedName("EditByID")
    @Expose
    private String EditByID;
    @SerializedName("EditByUName")
    @Expose
    private String EditByUName;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    /**
     * Never returns null, so callers can compare the result with equals directly. An absent method
     * and an empty method both come back as "".
     */
    public String getPaymentMethod() {

        // For example, a payment parsed without a PaymentMethod key yields "" here, while Gson
        // still treats the field as null when writing it.
        return null == paymentMethod ? "" : paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Like getPaymentMethod, this normalises a missing Comments value to an empty string.
     */
    public String getComments() {

        // null gives "". Any other value is returned unchanged.
        return null == comments ? "" : comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * May return null when IsDownPayment was absent, so unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getIsDownPayment() {
        return isDownPayment;
    }

    public void setIsDownPayment(Integer isDownPayment) {
        this.isDownPayment = isDownPayment;
    }

    public Double getDownPaymentAmount() {
        return downPaymentAmount;
    }

    public void setDownPaymentAmount(Double downPaymentAmount) {
        this.downPaymentAmount = downPaymentAmount;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getCollectedBy() {
        return collectedBy;
    }

    public void setCollectedBy(String collectedBy) {
        this.collectedBy = collectedBy;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCheckBankName() {
        return checkBankName;
    }

    public void setCheckBankName(String checkBankName) {
        this.checkBankName = checkBankName;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCreditCardCVVNo() {
        return creditCardCVVNo;
    }

    public void setCreditCardCVVNo(String creditCardCVVNo) {
        this.creditCardCVVNo = creditCardCVVNo;
    }

    public String getCreditCardExpMonth() {
        return creditCardExpMonth;
    }

    public void setCreditCardExpMonth(String creditCardExpMonth) {
        this.creditCardExpMonth = creditCardExpMonth;
    }

    public String getCreditCardExpYear() {
        return creditCardExpYear;
    }

    public void setCreditCardExpYear(String creditCardExpYear) {
        this.creditCardExpYear = creditCardExpYear;
    }

    public String getCreditCardName() {
        return creditCardName;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public String getCreditCardSignature() {
        return creditCardSignature;
    }

    public void setCreditCardSignature(String creditCardSignature) {
        this.creditCardSignature = creditCardSignature;
    }

    public String getCreditCardWebReferenceID() {
        return creditCardWebReferenceID;
    }

    public void setCreditCardWebReferenceID(String creditCardWebReferenceID) {
        this.creditCardWebReferenceID = creditCardWebReferenceID;
    }

    public String getAddByID() {
        return AddByID;
    }

    /**
     * The field name starts with a capital letter and the parameter does not, so the assignment
     * needs no "this".
     */
    public void setAddByID(String addByID) {
        AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public String getEditByID() {
        return EditByID;
    }

    public void setEditByID(String editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

}
