/*
 * Plain menu entry that pairs an ID and a drawable resource ID with a title; the Gson names match
 * the field names.
 */
package com.britevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuItem {
    @SerializedName("menuId")
    @Expose
    public Integer menuId;
    @SerializedName("resId")
    @Expose
    public Integer resId;
    @SerializedName("title")
    @Expose
    public String title;

    public MenuItem(int menuId, int resId, String title){
        this.menuId=menuId;
        this.resId=resId;
        this.title=title;
    }
}
