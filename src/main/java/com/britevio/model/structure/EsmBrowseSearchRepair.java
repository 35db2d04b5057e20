/*
 * Row model for a repair or task in a browse and search list. It holds identifiers, names,
 * category, image, labor hours, description, a quantity and three dealer-specific prices, and
 * keeps its selection state and DealerSpecific_UseCalculatedPrice as ints. It has only accessors
 * and no logic.
 */
package com.britevio.model.structure;

public class EsmBrowseSearchRepair {

    /**
     * ID, Repair_ID and Task_ID are separate strings with independent setters; nothing here keeps
     * them consistent with one another.
     */
    String ID;
    String RepairName;
    String RepCatName;
    String RepCatID;
    String Repair_Image;
    String Repair_ID;
    String Task_ID;
    String Name;
    /**
     * Labor hours are text while the prices below are floats, so code that calculates with hours
     * must parse them first.
     */
    String Labor_Hours;
    /**
     * The price fields are floats that read 0.0 until set, so an unset price looks the same as a
     * real zero. A float keeps about seven significant digits, so 12345.67 is stored as
     * 12345.669921875.
     */
    float DealerSpecific_Preferred_Price;
    float DealerSpecific_Regular_Price;
    float DealerSpecific_Premium_Price;
    /**
     * An int that is 0 on a new object; its setter stores any value without a range check.
     */
    int DealerSpecific_UseCalculatedPrice;

    public int getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(int isSelected) {
        IsSelected = isSelected;
    }

    /**
     * Selection state held as an int, 0 on a new object.
     */
    int IsSelected;

    public String getRepairTaskQty() {
        return RepairTaskQty;
    }

    public void setRepairTaskQty(String repairTaskQty) {
        RepairTaskQty = repairTaskQty;
    }

    /**
     * Quantity kept as a string and null until set, unlike the int selection field above it.
     */
    String RepairTaskQty;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRepairName() {
        return RepairName;
    }

    public void setRepairName(String repairName) {
        RepairName = repairName;
    }

    public String getRepCatName() {
        return RepCatName;
    }

    public void setRepCatName(String repCatName) {
        RepCatName = repCatName;
    }

    public String getRepCatID() {
        return RepCatID;
    }

    public void setRepCatID(String repCatID) {
        RepCatID = repCatID;
    }

    public String getRepair_Image() {
        return Repair_Image;
    }

    public void setRepair_Image(String repair_Image) {
        Repair_Image = repair_Image;
    }

    public String getRepair_ID() {
        return Repair_ID;
    }

    public void setRepair_ID(String repair_ID) {
        Repair_ID = repair_ID;
    }

    public String getTask_ID() {
        return Task_ID;
    }

    public void setTask_ID(String task_ID) {
        Task_ID = task_ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the hours exactly as stored, null if never set, without any numeric conversion.
     */
    public String getLabor_Hours() {
        return Labor_Hours;
    }

    public void setLabor_Hours(String labor_Hours) {
        Labor_Hours = labor_Hours;
    }

    public String getCustomer_Description() {
        return Customer_Description;
    }

    public void setCustomer_Description(String customer_Description) {
        Customer_Description = customer_Description;
    }

    /**
     * Declared after its accessors; like the other strings, it is null until set.
     */
    String Customer_Description;

    public float getDealerSpecific_Preferred_Price() {
        return DealerSpecific_Preferred_Price;
    }

    public void setDealerSpecific_Preferred_Price(float dealerSpecific_Preferred_Price) {
        DealerSpecific_Preferred_Price = dealerSpecific_Preferred_Price;
    }

    public float getDealerSpecific_Regular_Price() {
        return DealerSpecific_Regular_Price;
    }

    public void setDealerSpecific_Regular_Price(float dealerSpecific_Regular_Price) {
        DealerSpecific_Regular_Price = dealerSpecific_Regular_Price;
    }

    public float getDealerSpecific_Premium_Price() {
        return DealerSpecific_Premium_Price;
    }

    public void setDealerSpecific_Premium_Price(float dealerSpecific_Premium_Price) {
        DealerSpecific_Premium_Price = dealerSpecific_Premium_Price;
    }
    public int getDealerSpecific_UseCalculatedPrice() {
        return DealerSpecific_UseCalculatedPrice;
    }

    public void setDealerSpecific_UseCalculatedPrice(int dealerSpecific_UseCalculatedPrice) {
        DealerSpecific_UseCalculatedPrice = dealerSpecific_UseCalculatedPrice;
    }



}
