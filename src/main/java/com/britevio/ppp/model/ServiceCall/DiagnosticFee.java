/*
 * Describes one diagnostic fee option read from JSON: its identifier, amount, description and two
 * flag-like values, all held as Strings. The explicit empty constructor gives Gson a no-argument
 * way to create instances.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosticFee {

    public DiagnosticFee() {
    }

    @SerializedName("DiagnosticFeeID")
    @Expose
    private String diagnosticFeeID;
    /**
     * The fee amount is text, so arithmetic requires parsing, for example new BigDecimal("49.50").
     * A null or empty value fails to parse.
     */
    @SerializedName("DiagnosticFee")
    @Expose
    private String diagnosticFee;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * IsDefault and PrefDiagFee stay as raw strings, and the code sets no rule for which values
     * count as set, so comparisons must use the exact text in the payload.
     */
    @SerializedName("IsDefault")
    @Expose
    private String isDefault;
    @SerializedName("PrefDiagFee")
    @Expose
    private String prefDiagFee;

    public String getDiagnosticFeeID() {
        return diagnosticFeeID;
    }

    public void setDiagnosticFeeID(String diagnosticFeeID) {
        this.diagnosticFeeID = diagnosticFeeID;
    }

    public String getDiagnosticFee() {
        return diagnosticFee;
    }

    public void setDiagnosticFee(String diagnosticFee) {
        this.diagnosticFee = diagnosticFee;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getPrefDiagFee() {
        return prefDiagFee;
    }

    public void setPrefDiagFee(String prefDiagFee) {
        this.prefDiagFee = prefDiagFee;
    }

}
