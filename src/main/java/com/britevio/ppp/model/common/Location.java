/*
 * Gson fills these private fields by reflection from the row's keys, and the getters are the only
 * way out, so each object is read-only once parsed. Any key the row lacks, or sends as null,
 * leaves its field null. Text fields take numbers as their literal text, while the numeric fields
 * fail the whole parse on non-numeric text.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one "customer_location" row of the customer downloads and syncs;
 * ESMCustomerInsert, PPPAppointmentInsert and PPPCustomerInsert copy it into
 * hvac_customer_location under the column named by its key.
 */
public class Location {
    /**
     * Numeric key, unlike the text LocationID and CustomerID below. A value past 2147483647, or
     * one with a real fraction such as 3.5, throws JsonSyntaxException instead of being cut down.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Kept as text, so an ID sent as "0012" keeps its leading zeros, and a bare number 12 arrives
     * as "12".
     */
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("LocationName")
    @Expose
    private String locationName;
    @SerializedName("Street1")
    @Expose
    private String street1;
    @SerializedName("Street2")
    @Expose
    private String street2;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Zip")
    @Expose
    private String zip;
    @SerializedName("Phone2")
    @Expose
    private String phone2;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * These three are read as numbers: 1 and the quoted "1" both give 1, but JSON true or "yes"
     * fails the parse. A missing key gives null, which throws NullPointerException if unboxed to
     * int.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("IsPrimary")
    @Expose
    private Integer isPrimary;
    @SerializedName("IsBilling")
    @Expose
    private Integer isBilling;
    @SerializedName("SalesTaxCode")
    @Expose
    private String salesTaxCode;
    /**
     * The three dates stay as the server's text; nothing here parses them or checks their format.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    @SerializedName("DataStatus")
    @Expose
    private Integer dataStatus;
    /**
     * Coordinates are strings, so a JSON number keeps its written digits: 40.50 arrives as
     * "40.50", not as a rounded double.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    @SerializedName("AddByID")
    @Expose
    private String addByID;
    @SerializedName("AddByUName")
    @Expose
    private String addByUName;
    @SerializedName("EditByID")
    @Expose
    private String editByID;
    @SerializedName("EditByUName")
    @Expose
    private String editByUName;

    public Integer getID() {
        return iD;
    }

    public String getLocationID() {
        return locationID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getDescription() {
        return description;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public Integer getIsPrimary() {
        return isPrimary;
    }

    public Integer getIsBilling() {
        return isBilling;
    }

    public String getSalesTaxCode() {
        return salesTaxCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddByID() {
        return addByID;
    }

    public String getAddByUName() {
        return addByUName;
    }

    public String getEditByID() {
        return editByID;
    }

    public String getEditByUName() {
        return editByUName;
    }
}
