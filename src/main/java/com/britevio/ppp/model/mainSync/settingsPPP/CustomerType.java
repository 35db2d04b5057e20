/*
 * Maps one customer type entry from JSON: an ID, the type name, an Active flag and created and
 * edited date strings. The flag key here is "Active", not "IsActive" as in Checklist and Series,
 * so copying annotations between these classes needs care.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerType {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CustomerType")
    @Expose
    private String customerType;
    /**
     * Null when the key is missing; unbox it only after a null check.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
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
