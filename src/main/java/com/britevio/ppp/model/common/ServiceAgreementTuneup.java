/*
 * Holds one tune-up record tied to a service agreement and a customer, as fields Gson maps to and
 * from JSON through the keys in @SerializedName, with plain getters and setters. Both links are
 * carried twice, as a numeric PID and as a string ID, and this class never keeps the two in step.
 * All fields are boxed or String, so absent keys leave null.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreementTuneup {

    /**
     * TuneUpPID and TuneUpID are separate keys of different types; the accessors for one never
     * touch the other.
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
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    /**
     * The scheduled and completed dates stay raw strings. TuneupCompletedDate and
     * TuneupCompletedStatus are set independently, so nothing here ties a completed status to
     * having a completion date.
     */
    @SerializedName("TuneupDate")
    @Expose
    private String tuneupDate;
    @SerializedName("TuneupCompletedDate")
    @Expose
    private String tuneupCompletedDate;
    /**
     * The status and reminder flags are Integer, so Gson expects JSON numbers for them and leaves
     * null when a key is missing.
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
    @SerializedName("TuneUpLabel")
    @Expose
    private String TuneUpLabel;

    public Integer getTuneUpPID() {
        return tuneUpPID;
    }

    //setter...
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

    public String getTuneUpLabel() {
        return TuneUpLabel;
    }

    public void setTuneUpLabel(String tuneUpLabel) {
        TuneUpLabel = tuneUpLabel;
    }
}
