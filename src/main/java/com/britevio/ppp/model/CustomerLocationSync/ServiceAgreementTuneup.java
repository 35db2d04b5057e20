/*
 * Holds one tune-up record tied to a service agreement and a customer, filled from JSON and
 * written back to it by Gson through the @SerializedName keys. Each reference comes as a pair: a
 * numeric key (the PID fields, Integer) and a string identifier (the ID fields). Every date is
 * kept as the raw string received, so any date arithmetic needs parsing first. Each method only
 * reads or replaces one field, so there is no call order and no validation.
 */
package com.britevio.ppp.model.CustomerLocationSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreementTuneup {

    /**
     * Boxed Integer rather than int, so a key absent from the JSON or sent as null leaves null
     * instead of 0; unboxing it without a null check throws NullPointerException.
     */
    @SerializedName("TuneUpPID")
    @Expose
    private Integer tuneUpPID;
    @SerializedName("TuneUpID")
    @Expose
    private String tuneUpID;
    @SerializedName("ServAgrPID")
    @Expose
    private Integer servAgrPID;
    @SerializedName("ServAgrID")
    @Expose
    private String servAgrID;
    /**
     * The numeric and string customer keys are stored independently, so setting one leaves the
     * other as it was.
     */
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("TuneupDate")
    @Expose
    private String tuneupDate;
    @SerializedName("TuneupCompletedDate")
    @Expose
    private String tuneupCompletedDate;
    /**
     * Kept as an Integer flag exactly as received, and the code gives no meaning to particular
     * values. Gson also accepts a JSON string holding a whole number, such as "1", while
     * non-numeric text makes parsing fail.
     */
    @SerializedName("TuneupCompletedStatus")
    @Expose
    private Integer tuneupCompletedStatus;
    @SerializedName("TuneupIsCusReminderSent")
    @Expose
    private Integer tuneupIsCusReminderSent;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getTuneUpPID() {
        return tuneUpPID;
    }

    public void setTuneUpPID(Integer tuneUpPID) {
        this.tuneUpPID = tuneUpPID;
    }

    public String getTuneUpID() {
        return tuneUpID;
    }

    public void setTuneUpID(String tuneUpID) {
        this.tuneUpID = tuneUpID;
    }

    public Integer getServAgrPID() {
        return servAgrPID;
    }

    public void setServAgrPID(Integer servAgrPID) {
        this.servAgrPID = servAgrPID;
    }

    public String getServAgrID() {
        return servAgrID;
    }

    public void setServAgrID(String servAgrID) {
        this.servAgrID = servAgrID;
    }

    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getTuneupDate() {
        return tuneupDate;
    }

    public void setTuneupDate(String tuneupDate) {
        this.tuneupDate = tuneupDate;
    }

    public String getTuneupCompletedDate() {
        return tuneupCompletedDate;
    }

    public void setTuneupCompletedDate(String tuneupCompletedDate) {
        this.tuneupCompletedDate = tuneupCompletedDate;
    }

    public Integer getTuneupCompletedStatus() {
        return tuneupCompletedStatus;
    }

    public void setTuneupCompletedStatus(Integer tuneupCompletedStatus) {
        this.tuneupCompletedStatus = tuneupCompletedStatus;
    }

    public Integer getTuneupIsCusReminderSent() {
        return tuneupIsCusReminderSent;
    }

    public void setTuneupIsCusReminderSent(Integer tuneupIsCusReminderSent) {
        this.tuneupIsCusReminderSent = tuneupIsCusReminderSent;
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
