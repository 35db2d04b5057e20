package com.britevio.ppp.model.dealer_technician;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
* @DOC:     Technician ared Devie permisssion
*/
public class AppPermission {
    
    /**
     * Every field is a String, including the IDs. Gson also reads a JSON number into a String
     * field, so numeric IDs still parse.
     */
    @SerializedName("PermissionID")
    @Expose
    private String permissionID;
    @SerializedName("TechID")
    @Expose
    private String techID;
    /**
     * DealerID is a String here but an Integer in TechnicianResponse; values from the two classes
     * need converting before they are compared.
     */
    @SerializedName("DealerID")
    @Expose
    private String dealerID;
    /**
     * The Module and Permission strings are stored as sent; this class does not check them against
     * any fixed set of values.
     */
    @SerializedName("Module")
    @Expose
    private String module;
    /**
     * Dates are kept as raw strings; this class parses no date format.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * The capitalised keys must match the server exactly, because Gson compares key names
     * case-sensitively.
     */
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
    /**
     * Null when the key is missing. A check on this value has to handle null as well as the
     * expected strings.
     */
    @SerializedName("Permission")
    @Expose
    private String permission;

    /**
     * 
     * @return
     *     The permissionID
     */
    public String getPermissionID() {
        return permissionID;
    }

    /**
     * 
     * @param permissionID
     *     The PermissionID
     */
    public void setPermissionID(String permissionID) {
        // Only stores the value; it does nothing to keep the other fields consistent with it.
        this.permissionID = permissionID;
    }

    /**
     * 
     * @return
     *     The techID
     */
    public String getTechID() {
        return techID;
    }

    /**
     * 
     * @param techID
     *     The TechID
     */
    public void setTechID(String techID) {
        this.techID = techID;
    }

    /**
     * 
     * @return
     *     The dealerID
     */
    public String getDealerID() {
        return dealerID;
    }

    /**
     * 
     * @param dealerID
     *     The DealerID
     */
    public void setDealerID(String dealerID) {
        this.dealerID = dealerID;
    }

    /**
     * 
     * @return
     *     The module
     */
    public String getModule() {
        return module;
    }

    /**
     * 
     * @param module
     *     The Module
     */
    public void setModule(String module) {
        this.module = module;
    }

    /**
     * 
     * @return
     *     The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * 
     * @param createdDate
     *     The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * 
     * @return
     *     The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     * 
     * @param editedDate
     *     The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * 
     * @return
     *     The addByID
     */
    public String getAddByID() {
        return addByID;
    }

    /**
     * 
     * @param addByID
     *     The AddByID
     */
    public void setAddByID(String addByID) {
        this.addByID = addByID;
    }

    /**
     * 
     * @return
     *     The addByUName
     */
    public String getAddByUName() {
        return addByUName;
    }

    /**
     * 
     * @param addByUName
     *     The AddByUName
     */
    public void setAddByUName(String addByUName) {
        this.addByUName = addByUName;
    }

    /**
     * 
     * @return
     *     The editByID
     */
    public String getEditByID() {
        return editByID;
    }

    /**
     * 
     * @param editByID
     *     The EditByID
     */
    public void setEditByID(String editByID) {
        this.editByID = editByID;
    }

    /**
     * 
     * @return
     *     The editByUName
     */
    public String getEditByUName() {
        return editByUName;
    }

    /**
     * 
     * @param editByUName
     *     The EditByUName
     */
    public void setEditByUName(String editByUName) {
        this.editByUName = editByUName;
    }

    /**
     * 
     * @return
     *     The permission
     */
    public String getPermission() {
        return permission;
    }

    /**
     * 
     * @param permission
     *     The Permission
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }
}
