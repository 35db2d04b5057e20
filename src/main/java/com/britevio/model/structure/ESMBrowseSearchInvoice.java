/*
 * Row model for an invoice in a browse and search list. It holds invoice and diagnostic reference
 * numbers, creation time, technician, customer, status, system name, a repair ID and a quantity,
 * all as strings, plus an int selection value.
 */
package com.britevio.model.structure;

public class ESMBrowseSearchInvoice {
    /**
     * These fields have package access, so code in the same package can read or write them without
     * the accessors; several are declared lower down, after their accessors.
     */
    String InvoiceNo;
    String DiagnosticRefNo;

    String repairID;
    /**
     * Quantity is kept as a string, so callers that need a number must parse it and handle null.
     */
    String qty;

    public String getRepairID() {
        return repairID;
    }

    public void setRepairID(String repairID) {
        this.repairID = repairID;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getDiagnosticRefNo() {
        return DiagnosticRefNo;
    }

    public void setDiagnosticRefNo(String diagnosticRefNo) {
        DiagnosticRefNo = diagnosticRefNo;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getTechnicianName() {
        return TechnicianName;
    }

    public void setTechnicianName(String technicianName) {
        TechnicianName = technicianName;
    }

    /**
     * CreatedAt is plain text; no date format is parsed or enforced here.
     */
    String CreatedAt;
    String TechnicianName;
    String CustomerName;
    String InvoiceStatus;

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getInvoiceStatus() {
        return InvoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        InvoiceStatus = invoiceStatus;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }

    String SystemName;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * An int rather than a boolean; it starts at 0 and keeps whatever value setIsSelected stores.
     */
    int isSelected;
}
