/*
 * Represents one range row as Gson maps it from JSON. A row has a start bound, an end bound, an
 * annual price, a monthly price, a dealer ID and a ServAgrPID value. The accessors only get and
 * set the fields. Every value is a boxed type or a String, so missing keys yield null.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreementRange {
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("RangeStart")
    @Expose
    private Integer rangeStart;
    @SerializedName("RangeEnd")
    @Expose
    private Integer rangeEnd;
    /**
     * Both prices are Doubles held as parsed. The class does not derive one from the other, so a
     * row can carry either price, both or neither.
     */
    @SerializedName("AnnualPrice")
    @Expose
    private Double annualPrice;
    @SerializedName("MonthlyPrice")
    @Expose
    private Double monthlyPrice;
    @SerializedName("ServAgrPID")
    @Expose
    private Integer servAgrPID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getServAgrPID() {
        return servAgrPID;
    }

    public void setServAgrPID(Integer servAgrPID) {
        this.servAgrPID = servAgrPID;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(Integer rangeStart) {
        this.rangeStart = rangeStart;
    }

    public Integer getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(Integer rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public Double getAnnualPrice() {
        return annualPrice;
    }

    public void setAnnualPrice(Double annualPrice) {
        this.annualPrice = annualPrice;
    }

    public Double getMonthlyPrice() {
        return monthlyPrice;
    }

    public void setMonthlyPrice(Double monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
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
}
