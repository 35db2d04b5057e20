/*
 * Links one tag to a record in some module, together with who added the link and when, as a
 * Gson-mapped bean. The fields use capitalized names, but Gson binds them by their @SerializedName
 * keys, so renaming a field does not change the JSON. Only the two date getters do anything beyond
 * returning a field: they replace null with an empty string and keep it.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagRelation {

    @Expose
    @SerializedName("ID")
    private Integer ID;

    /**
     * This field is exposed through getTagRelUUID and setTagRelUUID, yet its JSON key stays
     * TagRelationID; renaming the accessors leaves the mapping unchanged.
     */
    @Expose
    @SerializedName("TagRelationID")
    private String TagRelationID;

    @Expose
    @SerializedName("Module")
    private String Module;
    
    @Expose
    @SerializedName("TagID")
    private String TagID;
    
    /**
     * ModulePrimaryID and ModulePrimaryUUID are an Integer and a String key for the linked record,
     * and either is null when its key is absent.
     */
    @Expose
    @SerializedName("ModulePrimaryID")
    private Integer ModulePrimaryID;
    
    @Expose
    @SerializedName("ModulePrimaryUUID")
    private String ModulePrimaryUUID;
    
    @Expose
    @SerializedName("DealerID")
    private Integer DealerID;
    
    @Expose
    @SerializedName("CreatedDate")
    private String CreatedDate;
    
    @Expose
    @SerializedName("EditedDate")
    private String EditedDate;
    
    @Expose
    @SerializedName("AddByID")
    private String AddByID;
    
    @Expose
    @SerializedName("AddByUName")
    private String AddByUName;
    
    @Expose
    @SerializedName("WebSyncFlag")
    private Integer WebSyncFlag;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getTagRelUUID() {
        return TagRelationID;
    }

    public void setTagRelUUID(String tagRelUUID) {
        this.TagRelationID = tagRelUUID;
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        this.Module = module;
    }

    public String getTagID() {
        return TagID;
    }

    public void setTagID(String tagID) {
        this.TagID = tagID;
    }

    public Integer getModulePrimaryID() {
        return ModulePrimaryID;
    }

    public void setModulePrimaryID(Integer modulePrimaryID) {
        this.ModulePrimaryID = modulePrimaryID;
    }

    public String getModulePrimaryUUID() {
        return ModulePrimaryUUID;
    }

    public void setModulePrimaryUUID(String modulePrimaryUUID) {
        this.ModulePrimaryUUID = modulePrimaryUUID;
    }

    public Integer getDealerID() {
        return DealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.DealerID = dealerID;
    }

    public String getCreatedDate() {
        // A missing date is stored back as an empty string
        if (CreatedDate == null) {
            // Because the getter writes the empty string into the field, a later Gson
            // serialization, which skips null fields by default, now emits CreatedDate as an empty
            // string instead of leaving it out.
            CreatedDate = "";
        }
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getEditedDate() {
        // EditedDate follows the same rule, so reading either date changes the object, and these
        // two getters never return null.
        if (EditedDate == null) {
            EditedDate = "";
        }
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        this.EditedDate = editedDate;
    }

    public String getAddByID() {
        return AddByID;
    }

    public void setAddByID(String addByID) {
        this.AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        this.AddByUName = addByUName;
    }

    public Integer getWebSyncFlag() {
        return WebSyncFlag;
    }

    public void setWebSyncFlag(Integer webSyncFlag) {
        this.WebSyncFlag = webSyncFlag;
    }
}
