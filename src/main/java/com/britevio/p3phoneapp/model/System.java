/*
 * Holds one system with its id, name and description, a list of equipment, a list of booleans, a
 * create-new flag and a map of string keys to shown flags. Getters return the live list and map
 * references, and setters replace them.
 */
package com.britevio.p3phoneapp.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inside this package the simple name System refers to this class instead of java.lang.System, so
 * code here must write java.lang.System to reach the standard one.
 */
public class System {

    String SystemID;
    String SystemName;
    String Description;

    /**
     * Both lists start as null and stay null until their setters run.
     */
    ArrayList<Equipment> systemEquipments;
    ArrayList<Boolean> isEquipmentNew;
    boolean isCreateNew;
    /**
     * Unlike the lists, the map starts empty, so its getter returns a usable map even before any
     * setter call.
     */
    HashMap<String,Boolean> hasEquipmentShown = new HashMap<>();

    public HashMap<String, Boolean> getHasEquipmentShown() {
        // Returns the map itself, so changes a caller makes through it change this object.
        return hasEquipmentShown;
    }

    public void setHasEquipmentShown(HashMap<String, Boolean> hasEquipmentShown) {
        this.hasEquipmentShown = hasEquipmentShown;
    }

    public ArrayList<Boolean> getIsEquipmentNew() {
        return isEquipmentNew;
    }

    public void setIsEquipmentNew(ArrayList<Boolean> isEquipmentNew) {
        this.isEquipmentNew = isEquipmentNew;
    }

    public ArrayList<Equipment> getSystemEquipments() {
        return systemEquipments;
    }

    public void setSystemEquipments(ArrayList<Equipment> systemEquipments) {
        this.systemEquipments = systemEquipments;
    }

    public String getSystemID() {
        return SystemID;
    }

    public void setSystemID(String systemID) {
        SystemID = systemID;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isCreateNew() {
        return isCreateNew;
    }

    /**
     * The getter for this flag is isCreateNew, which has the same name as the field.
     */
    public void setCreateNew(boolean createNew) {
        isCreateNew = createNew;
    }
}
