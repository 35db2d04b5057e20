/*
 * Holds one customer-table menu entry: an ID, two image resource IDs for normal and synced
 * display, a title, a report count kept as text, and a sync status; the Gson names equal the field
 * names.
 */
package com.britevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerTableItem {
    @SerializedName("menuId")
    @Expose
    public Integer menuId;
    @SerializedName("normalResId")
    @Expose
    public Integer normalResId;
    @SerializedName("syncResId")
    @Expose
    public Integer syncResId;
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("reportCount")
    @Expose
    public String reportCount="0";

    @SerializedName("syncStatus")
    @Expose
    public Integer syncStatus=0;

    /**
     * Every field is assigned from the arguments, so the "0" and 0 defaults are overwritten, and a
     * null reportCount or syncStatus replaces them.
     */
    public CustomerTableItem(int menuId, int normalResId, int syncResId, String title, String reportCount, Integer syncStatus){

        this.menuId=menuId;
        this.normalResId=normalResId;
        this.syncResId=syncResId;
        this.title=title;
        this.reportCount = reportCount;
        this.syncStatus = syncStatus;
    }
}
