/*
 * Holds one customer location row as mutable fields; each setter assigns its argument without
 * checks and each getter returns the field as stored. Only the location ID, street, city, state,
 * zip and last diagnostic sync date have getters. The ID, customer, device, name, phone and flag
 * fields can therefore be read outside their setters only by code in this package.
 */
package com.britevio.p3phoneapp.model;

/**
 * Customer location record with package-private fields and plain accessors, as read from
 * hvac_customer_location by the diagnostic screen.
 */
public class Location {
    int ID;
    String LocationID;
    String CustomerID;
    String DeviceID;
    String LocationName;
    String Street1;
    String Street2;
    String City;
    String State;
    String Zip;
    String Phone1;
    String Phone2;
    /**
     * Integer flags rather than booleans; CustomerAddEditFragment writes 1 or 0 to the matching
     * IsPrimary and IsBilling columns, with 1 on the billing row's IsBilling and on the service
     * row's IsPrimary.
     */
    int IsPrimary;
    int IsBilling;
    /**
     * Kept as the text the record was given; nothing here parses or formats it.
     */
    String DiagnosticLastSyncDate;

    public void setID(int iD) {
        ID = iD;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getStreet1() {
        return Street1;
    }

    public void setStreet1(String street1) {
        Street1 = street1;
    }

    public String getStreet2() {
        return Street2;
    }

    public void setStreet2(String street2) {
        Street2 = street2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        Phone2 = phone2;
    }

    public void setIsPrimary(int isPrimary) {
        IsPrimary = isPrimary;
    }

    public void setIsBilling(int isBilling) {
        IsBilling = isBilling;
    }

    public String getDiagnosticLastSyncDate() {
        return DiagnosticLastSyncDate;
    }

    public void setDiagnosticLastSyncDate(String diagnosticLastSyncDate) {
        DiagnosticLastSyncDate = diagnosticLastSyncDate;
    }
}
