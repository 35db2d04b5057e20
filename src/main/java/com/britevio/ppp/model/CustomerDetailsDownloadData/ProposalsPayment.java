/*
 * Holds one JSON payment record tied to a proposal, covering card, check, down-payment and finance
 * keys plus an authorization code and a sync status. Gson fills it through the @SerializedName
 * strings, and callers read or change it through getter and setter pairs that only store and
 * return values. Fields for different payment methods sit side by side with nothing tying them to
 * PaymentMethod, so a record may carry card and check values at once. No method validates, formats
 * or masks any value, and absent keys leave their fields null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalsPayment {

    /**
     * The field is named iD while its accessors are getID and setID. Gson ignores those names and
     * fills the field from the key "ID" in the annotation.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;

    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("PaymentID")
    @Expose
    private String paymentID;
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    @SerializedName("PaymentMethod")
    @Expose
    private String paymentMethod;
    @SerializedName("CardType")
    @Expose
    private String cardType;
    @SerializedName("CreditCardName")
    @Expose
    private String creditCardName;
    /**
     * Card details are kept as strings, so a number with leading zeros keeps them, and the class
     * checks neither length nor digits.
     */
    @SerializedName("CreditCardNo")
    @Expose
    private String creditCardNo;
    /**
     * Month and year are separate strings, so a month such as "07" keeps its leading zero. Nothing
     * here checks that the two form a valid date or a future one.
     */
    @SerializedName("CreditCardExpMonth")
    @Expose
    private String creditCardExpMonth;

    @SerializedName("CreditCardExpYear")
    @Expose
    private String creditCardExpYear;
    /**
     * Stored as text like the other card fields, so a value such as "012" is not reduced to 12.
     */
    @SerializedName("CreditCardCVVNo")
    @Expose
    private String creditCardCVVNo;
    @SerializedName("CreditCardSignature")
    @Expose
    private String creditCardSignature;
    @SerializedName("CheckBankName")
    @Expose
    private String checkBankName;
    @SerializedName("CheckNo")
    @Expose
    private String checkNo;
    /**
     * The check date is the raw payload string, with no parsing.
     */
    @SerializedName("CheckDate")
    @Expose
    private String checkDate;
    @SerializedName("CreditCardWebReferenceID")
    @Expose
    private String creditCardWebReferenceID;
    @SerializedName("Comments")
    @Expose
    private String comments;
    /**
     * This flag is a Double, so a JSON 1 arrives as 1.0. Nothing links it to DownPaymentAmount, so
     * a zero flag can sit beside a non-zero amount.
     */
    @SerializedName("IsDownPayment")
    @Expose
    private Double isDownPayment;
    /**
     * The finance flag is an Integer, so a JSON boolean under this key makes Gson fail the parse.
     */
    @SerializedName("IsFinance")
    @Expose
    private Integer isFinance;
    @SerializedName("DownPaymentAmount")
    @Expose
    private Double downPaymentAmount;
    @SerializedName("CollectedBy")
    @Expose
    private String collectedBy;
    @SerializedName("AuthorizationCode")
    @Expose
    private String authorizationCode;
    /**
     * The sync status is only stored and is not updated by any other setter.
     */
    @SerializedName("SynchStatus")
    @Expose
    private Integer synchStatus;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;


    /**
     * Returns null when the payload had no ID key, so unboxing the result into an int would throw
     * NullPointerException.
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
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

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    public String getProposalID() {
        return proposalID;
    }

    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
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

    public String getCreditCardCVVNo() {
        return creditCardCVVNo;
    }

    public void setCreditCardCVVNo(String creditCardCVVNo) {
        this.creditCardCVVNo = creditCardCVVNo;
    }

    public String getCreditCardSignature() {
        return creditCardSignature;
    }

    public void setCreditCardSignature(String creditCardSignature) {
        this.creditCardSignature = creditCardSignature;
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

    public String getCreditCardWebReferenceID() {
        return creditCardWebReferenceID;
    }

    public void setCreditCardWebReferenceID(String creditCardWebReferenceID) {
        this.creditCardWebReferenceID = creditCardWebReferenceID;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Double getIsDownPayment() {
        return isDownPayment;
    }

    /**
     * Stores the flag without comparing it to the down-payment amount, so callers must keep the
     * two consistent themselves.
     */
    public void setIsDownPayment(Double isDownPayment) {
        this.isDownPayment = isDownPayment;
    }

    public Integer getIsFinance() {
        return isFinance;
    }

    public void setIsFinance(Integer isFinance) {
        this.isFinance = isFinance;
    }

    public Double getDownPaymentAmount() {
        return downPaymentAmount;
    }

    /**
     * Accepts any Double, including null or a negative value, since nothing here checks the
     * amount.
     */
    public void setDownPaymentAmount(Double downPaymentAmount) {
        this.downPaymentAmount = downPaymentAmount;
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

    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        this.synchStatus = synchStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    /**
     * Like the other date setters, it stores the text unchanged.
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }
}
