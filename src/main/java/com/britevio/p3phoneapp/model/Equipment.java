/*
 * Describes one piece of equipment: its own id, DeviceID, CustomerID and SystemID as strings, plus
 * its type id and name, its name, make, model and serial number. Every field except DeviceID,
 * CustomerID, SystemID and isCreateNew has a getter. Those four are set here but can be read only
 * by code in this package.
 */
package com.britevio.p3phoneapp.model;

/**
 * Equipment record with package-private fields and plain accessors, as the diagnostic screen reads
 * it from hvac_diag_equipment; isCreateNew is the same flag as System's.
 */
public class Equipment {
    String EquipmentID;
    String DeviceID;
    String CustomerID;
    String SystemID;
    /**
     * Defaults to 0 until set, while the String fields default to null.
     */
    int EQTypeID;
    String EQTypeName;
    String EquipmentName;
    String Make;
    String Model;
    String SerialNumber;
    boolean isCreateNew;

    public String getEquipmentID() {
        return EquipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        EquipmentID = equipmentID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public void setSystemID(String systemID) {
        SystemID = systemID;
    }

    public int getEQTypeID() {
        return EQTypeID;
    }

    public void setEQTypeID(int eQTypeID) {
        EQTypeID = eQTypeID;
    }

    public String getEQTypeName() {
        return EQTypeName;
    }

    public void setEQTypeName(String eQTypeName) {
        EQTypeName = eQTypeName;
    }

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        EquipmentName = equipmentName;
    }

    public String getMake() {
        return Make;
    }

    public void setMake(String make) {
        Make = make;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    /**
     * The setter name drops the "is" prefix but writes isCreateNew, which has no getter in this
     * class.
     */
    public void setCreateNew(boolean isCreateNew) {
        this.isCreateNew = isCreateNew;
    }
}
