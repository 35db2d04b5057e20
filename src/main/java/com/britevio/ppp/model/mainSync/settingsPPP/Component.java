/*
 * Describes one component record from JSON: a CompID, a RepairID, an EQTypeID integer, a name, a
 * diagnostic type, a value description and created and edited date strings. Accessors only store
 * and return these values, and any key the JSON omits leaves its field null. The order of @Expose
 * and @SerializedName on a field makes no difference.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Component {
    @SerializedName("CompID")
    @Expose
    private Integer compID;
    /**
     * RepairID is a String here but an Integer in Coupon, so matching the two by repair id needs a
     * conversion such as Integer.valueOf, which throws NumberFormatException on non-numeric text.
     */
    @Expose
    @SerializedName("RepairID")
    private String repairID;

    @SerializedName("EQTypeID")
    @Expose
    private Integer eQTypeID;
    @SerializedName("ComponentName")
    @Expose
    private String componentName;
    @SerializedName("DiagnosticType")
    @Expose
    private String diagnosticType;
    @SerializedName("ValueDescription")
    @Expose
    private String valueDescription;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getCompID() {
        return compID;
    }

    public void setCompID(Integer compID) {
        this.compID = compID;
    }

    public String getRepairID() {
        return repairID;
    }

    public void setRepairID(String repairID) {
        this.repairID = repairID;
    }

    public Integer getEQTypeID() {
        return eQTypeID;
    }

    public void setEQTypeID(Integer eQTypeID) {
        this.eQTypeID = eQTypeID;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getDiagnosticType() {
        return diagnosticType;
    }

    public void setDiagnosticType(String diagnosticType) {
        this.diagnosticType = diagnosticType;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }


}
