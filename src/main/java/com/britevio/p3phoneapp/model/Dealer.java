/*
 * Holds one dealer's ID, name, phone, email and default diagnostic flag as package-private fields.
 * Only the flag has a getter, so the other fields can be read only by code in this package.
 */
package com.britevio.p3phoneapp.model;

/**
 * The dealer fields the diagnostic screen reads from the dealer table. DefaultDiagnosticColumn is
 * kept as a boolean (the column holds 1 for true).
 */
public class Dealer {
    int ID;
    String Name;
    String Phone;
    String Email;
    boolean DefaultDiagnosticColumn;

    public void setID(int iD) {
        ID = iD;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public boolean isDefaultDiagnosticColumn() {
        return DefaultDiagnosticColumn;
    }

    public void setDefaultDiagnosticColumn(boolean defaultDiagnosticColumn) {
        DefaultDiagnosticColumn = defaultDiagnosticColumn;
    }
}
