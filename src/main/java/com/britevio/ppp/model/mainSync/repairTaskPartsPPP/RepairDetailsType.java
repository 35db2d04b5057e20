/*
 * Holds one repair detail type as Gson reads it. The Integer fields are boxed and stay null where
 * the JSON omits a key, so a caller that unboxes them must check first. There are no setters,
 * because Gson writes the private fields itself.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one repair_detail_type row from the repair/tasks/parts download;
 * PPPRepairTasksPartsInsert copies it into the table.
 */
public class RepairDetailsType {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * OrderList and Active arrive as numbers, not booleans or strings, and are kept as given with
     * no range check.
     */
    @SerializedName("OrderList")
    @Expose
    private Integer orderList;
    @SerializedName("Active")
    @Expose
    private Integer active;
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;

    public Integer getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getOrderList() {
        return orderList;
    }

    public Integer getActive() {
        return active;
    }

    public String getCategory() {
        return category;
    }

    public String getWebEditedDate() {
        return webEditedDate;
    }
}
