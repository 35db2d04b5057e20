/*
 * Holds one marketing file record as plain fields with getter and setter pairs and no validation.
 * Every field is a String except File_Size, which is a float. Fields stay null (or 0 for the size)
 * until a setter runs. MarketingXMLHandler creates one instance per row element and fills it one
 * field per closing tag.
 */
package com.britevio.p3phoneapp;

public class MarketingMaster {
/**
 * Fields are package-private, so code in the same package can read or write them directly without
 * going through the accessors.
 */
String ID = null;
    String Repair_ID = null;
    String Name = null;
    String FileType = null;
    String Description = null;
    String Link_Location = null;
    String File_Name = null;
    /**
     * Active is kept as the raw text from the source; nothing here converts it to a boolean.
     */
    String Active = null;
    String File_Type_Extension=null;
    /**
     * Defaults to 0, so getFile_Size cannot tell a zero-size file apart from a record whose size
     * was never set.
     */
    float File_Size=0;
    String Category=null;
     /**
      * The date fields hold the source text unparsed, so any comparison or formatting has to parse
      * them first.
      */
     String File_LastUpdatedDateTime=null;
     String WebEditedDate=null;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
    public String getRepair_ID() {
        return Repair_ID;
    }

    public void setRepair_ID(String Repair_ID) {
        this.Repair_ID = Repair_ID;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }


    public String getLink_Location() {
        return Link_Location;
    }

    public void setLink_Location(String Link_Location) {
        this.Link_Location = Link_Location;
    }

    public String getFile_Name() {
        return File_Name;
    }

    public void setFile_Name(String File_Name) {
        this.File_Name = File_Name;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String Active) {
        this.Active = Active;
    }

    public float getFile_Size() {
        return File_Size;
    }

    /**
     * Takes a boxed Float that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setFile_Size(Float File_Size) {
        this.File_Size = File_Size;
    }

    public String getFile_Type_Extension() {
        return File_Type_Extension;
    }

    public void setFile_Type_Extension(String File_Type_Extension) {
        this.File_Type_Extension = File_Type_Extension;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getFile_LastUpdatedDateTime() {
        return File_LastUpdatedDateTime;
    }

    public void setFile_LastUpdatedDateTime(String File_LastUpdatedDateTime) {
        this.File_LastUpdatedDateTime = File_LastUpdatedDateTime;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String WebEditedDate) {
        this.WebEditedDate = WebEditedDate;
    }
}
