/*
 * Holds one tune-up entry from the sa_tuneup array of PPPSettingsResponse, tied to a service
 * agreement through ServiceAgreementID. Gson fills each field from the JSON key in its
 * @SerializedName, and the accessors only read or replace values.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaTuneup {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Refers to a service agreement by its numeric ID only. No ServiceAgreement object is linked,
     * so matching against the service_agreement list is up to the caller.
     */
    @SerializedName("ServiceAgreementID")
    @Expose
    private Integer serviceAgreementID;
    /**
     * TuneUpDate is kept as text with no parsing, so an unexpected format only shows up where a
     * caller converts it.
     */
    @SerializedName("TuneUpDate")
    @Expose
    private String tuneUpDate;
    /**
     * FlexibleDateNum and FlexibleDateRecurPattern are held as raw strings. This class does not
     * combine them with TuneUpDate or compute any date from them.
     */
    @SerializedName("FlexibleDateNum")
    @Expose
    private String flexibleDateNum;
    @SerializedName("FlexibleDateRecurPattern")
    @Expose
    private String flexibleDateRecurPattern;
    @SerializedName("TuneUpLabel")
    @Expose
    private String tuneUpLabel;

    /**
     * @return The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * @param iD The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * @return The serviceAgreementID
     */
    public Integer getServiceAgreementID() {
        return serviceAgreementID;
    }

    /**
     * @param serviceAgreementID The ServiceAgreementID
     */
    public void setServiceAgreementID(Integer serviceAgreementID) {
        this.serviceAgreementID = serviceAgreementID;
    }

    /**
     * @return The tuneUpDate
     */
    public String getTuneUpDate() {
        return tuneUpDate;
    }

    /**
     * @param tuneUpDate The TuneUpDate
     */
    public void setTuneUpDate(String tuneUpDate) {
        this.tuneUpDate = tuneUpDate;
    }

    /**
     * @return The flexibleDateNum
     */
    public String getFlexibleDateNum() {
        return flexibleDateNum;
    }

    /**
     * @param flexibleDateNum The FlexibleDateNum
     */
    public void setFlexibleDateNum(String flexibleDateNum) {
        this.flexibleDateNum = flexibleDateNum;
    }

    /**
     * @return The flexibleDateRecurPattern
     */
    public String getFlexibleDateRecurPattern() {
        return flexibleDateRecurPattern;
    }

    /**
     * @param flexibleDateRecurPattern The FlexibleDateRecurPattern
     */
    public void setFlexibleDateRecurPattern(String flexibleDateRecurPattern) {
        this.flexibleDateRecurPattern = flexibleDateRecurPattern;
    }

    /**
     * @return The tuneUpLabel
     */
    public String getTuneUpLabel() {
        return tuneUpLabel;
    }

    /**
     * @param tuneUpLabel The TuneUpLabel
     */
    public void setTuneUpLabel(String tuneUpLabel) {
        this.tuneUpLabel = tuneUpLabel;
    }

}
