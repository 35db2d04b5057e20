/*
 * Gson reads the two fields from the "name" and "value" keys, and either field is null when its
 * key is missing. The setters let code build a row by hand, as TechnicianLeaderboard's columns
 * list does.
 */
package com.britevio.model.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One metric of a leaderboard row: its name and its value as text.
 */
public class Column {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
