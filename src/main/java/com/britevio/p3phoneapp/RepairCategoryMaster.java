/*
 * Holds one repair category record as plain strings, including numeric-looking values such as
 * ListOrder, Active and the icon file size. RepairCategoryXMLHandler fills an instance field by
 * field as each matching XML element closes. Any conversion to numbers, flags or dates is left to
 * the code that reads these values.
 */
package com.britevio.p3phoneapp;

public class RepairCategoryMaster {

    /**
     * Every field starts null and stays null when the parsed row has no element for it, so readers
     * must handle null for each getter.
     */
    String ID = null;
    String Name = null;
    String Background_Color = null;
    String ListOrder = null;
    String Active = null;
    /**
     * These four fields describe the category's icon file: its name, size, type and last update
     * time, all kept as text.
     */
    String Icon_File_Name = null;
    String Icon_File_Size = null;
    String Icon_File_Type = null;
    String Icon_FileLastUpdatedDateTime = null;
    String WebEditedDate = null;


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

    public String getBackground_Color() {
        return Background_Color;
    }

    public void setBackground_Color(String background_Color) {
        Background_Color = background_Color;
    }

    public String getIcon_File_Size() {
        return Icon_File_Size;
    }

    public void setIcon_File_Size(String icon_File_Size) {
        Icon_File_Size = icon_File_Size;
    }

    public String getIcon_File_Type() {
        return Icon_File_Type;
    }

    public void setIcon_File_Type(String icon_File_Type) {
        Icon_File_Type = icon_File_Type;
    }

    public String getIcon_FileLastUpdatedDateTime() {
        return Icon_FileLastUpdatedDateTime;
    }

    public void setIcon_FileLastUpdatedDateTime(String icon_FileLastUpdatedDateTime) {
        Icon_FileLastUpdatedDateTime = icon_FileLastUpdatedDateTime;
    }

    public String getListOrder() {
        return ListOrder;
    }

    public void setListOrder(String listOrder) {
        ListOrder = listOrder;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getIcon_File_Name() {
        return Icon_File_Name;
    }

    public void setIcon_File_Name(String icon_File_Name) {
        Icon_File_Name = icon_File_Name;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        WebEditedDate = webEditedDate;
    }

}
