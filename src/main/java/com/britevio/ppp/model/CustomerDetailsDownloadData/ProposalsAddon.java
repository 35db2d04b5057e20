/*
 * Holds one JSON record of proposal, option, category and material keys, along with a quantity and
 * a cost. Gson fills it through the @SerializedName strings, and callers use the getter and setter
 * pairs, which only store and return values. Nothing is derived: no total is computed from
 * quantity and cost, and no flag is interpreted. Any key missing from the payload leaves its boxed
 * field null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalsAddon {

    /**
     * The field name starts with a capital letter, but Gson maps it by the annotation string, so
     * the key stays OptionPID whatever the field is called.
     */
    @SerializedName("OptionPID")
    @Expose
    private Integer OptionPID;

    @SerializedName("OptionID")
    @Expose
    private String OptionID;

    @SerializedName("PropAddOnPID")
    @Expose
    private Integer propAddOnPID;
    @SerializedName("PropAddOnID")
    @Expose
    private String propAddOnID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    @SerializedName("AddOnsID")
    @Expose
    private Integer addOnsID;
    @SerializedName("QuestionName")
    @Expose
    private String questionName;
    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("MaterialID")
    @Expose
    private Integer materialID;
    @SerializedName("MaterialName")
    @Expose
    private String materialName;
    /**
     * Quantity and cost are Doubles, so fractional values such as 2.5 are accepted, and a JSON
     * integer such as 3 becomes 3.0. Any product of the two, for example 2.5 times 40.0 giving
     * 100.0, must be computed by callers.
     */
    @SerializedName("Qty")
    @Expose
    private Double qty;
    @SerializedName("Cost")
    @Expose
    private Double cost;
    /**
     * Being an Integer, this field takes only whole JSON numbers. A fractional value or a boolean
     * under this key makes Gson fail the parse.
     */
    @SerializedName("QuestionAnswer")
    @Expose
    private Integer questionAnswer;
    @SerializedName("IsDeclined")
    @Expose
    private Integer isDeclined;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * The class stores this number without reading it, so which value selects cost and which
     * selects price is decided entirely by the code that reads it.
     */
    @SerializedName("IsCostOrPrice")
    @Expose
    private Integer IsCostOrPrice;

    /**
     * Gson reads and writes the fields directly, so the order of these accessors has no effect on
     * parsing.
     */
    public String getOptionID() {
        return OptionID;
    }

    public void setOptionID(String optionID) {
        OptionID = optionID;
    }

    public Integer getOptionPID() {
        return OptionPID;
    }

    public void setOptionPID(Integer optionPID) {
        OptionPID = optionPID;
    }

    public Integer getPropAddOnPID() {
        return propAddOnPID;
    }

    public void setPropAddOnPID(Integer propAddOnPID) {
        this.propAddOnPID = propAddOnPID;
    }

    public String getPropAddOnID() {
        return propAddOnID;
    }

    public void setPropAddOnID(String propAddOnID) {
        this.propAddOnID = propAddOnID;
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

    public Integer getAddOnsID() {
        return addOnsID;
    }

    public void setAddOnsID(Integer addOnsID) {
        this.addOnsID = addOnsID;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public Integer getMaterialID() {
        return materialID;
    }

    public void setMaterialID(Integer materialID) {
        this.materialID = materialID;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * Returns null when the payload had no Qty key, and unboxing that null into a double throws
     * NullPointerException.
     */
    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Integer getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(Integer questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public Integer getIsDeclined() {
        return isDeclined;
    }

    public void setIsDeclined(Integer isDeclined) {
        this.isDeclined = isDeclined;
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

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public Integer getIsCostOrPrice() {
        return IsCostOrPrice;
    }

    /**
     * The parameter differs from the field only in its first letter's case. Renaming the parameter
     * to the field's exact name without adding this. would leave the field unchanged.
     */
    public void setIsCostOrPrice(Integer isCostOrPrice) {
        IsCostOrPrice = isCostOrPrice;
    }
}
