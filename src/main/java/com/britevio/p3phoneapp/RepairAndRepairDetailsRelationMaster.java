/*
 * Holds one record that links a repair ID to a repair detail ID, with its own ID; all three values
 * are strings, start as null and are set through setters.
 */
package com.britevio.p3phoneapp;

public class RepairAndRepairDetailsRelationMaster {
        String ID = null;
        String RepID = null;
        String RepDetailID = null;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRepID() {
        return RepID;
    }

    public void setRepID(String repID) {
        RepID = repID;
    }

    public String getRepDetailID() {
        return RepDetailID;
    }

    public void setRepDetailID(String repDetailID) {
        RepDetailID = repDetailID;
    }
}
