/*
 * Gson model that groups files not yet synced for one customer and location into three lists:
 * diagnostic, customer and equipment photos. Its JSON keys are snake case, such as
 * "diagnostic_photo", and @SerializedName maps them onto camel-case fields.
 */
package com.britevio.model.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Non_Sync_Files_Master_Data {
    @SerializedName("customer")
    @Expose
    private String customer;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * The lists start null, and Gson leaves them null when the key is absent from the JSON, so
     * callers must check before iterating. An empty JSON array yields an empty list instead.
     */
    @SerializedName("diagnostic_photo")
    @Expose
    private List<Non_Sync_FIles_Diagnostic_Data> diagnosticPhoto = null;
    @SerializedName("customer_photo")
    @Expose
    private List<Non_Synced_File_Customer_Data> customerPhoto = null;
    @SerializedName("equipment_photo")
    @Expose
    private List<Non_Synced_Files_Equipment_Data> equipmentPhoto = null;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * Returns the stored list object itself, so changes the caller makes to it appear in this
     * object.
     */
    public List<Non_Sync_FIles_Diagnostic_Data> getDiagnosticPhoto() {
        return diagnosticPhoto;
    }

    public void setDiagnosticPhoto(List<Non_Sync_FIles_Diagnostic_Data> diagnosticPhoto) {
        this.diagnosticPhoto = diagnosticPhoto;
    }

    public List<Non_Synced_File_Customer_Data> getCustomerPhoto() {
        return customerPhoto;
    }

    public void setCustomerPhoto(List<Non_Synced_File_Customer_Data> customerPhoto) {
        this.customerPhoto = customerPhoto;
    }

    public List<Non_Synced_Files_Equipment_Data> getEquipmentPhoto() {
        return equipmentPhoto;
    }

    public void setEquipmentPhoto(List<Non_Synced_Files_Equipment_Data> equipmentPhoto) {
        this.equipmentPhoto = equipmentPhoto;
    }

}
