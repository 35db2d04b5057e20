/*
 * Gson fills the four fields from their keys, and the setters let code fill the same type by hand.
 * Any field is null when its key or setter call is missing. The metrics keep the order of the
 * columns list, whether that list came from the reply or from setColumns.
 */
package com.britevio.model.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One technician's row of the leaderboard report: read from the server reply, and rebuilt from the
 * local hvac_tech_leaderboard table for display, with one Column per metric.
 */
public class TechnicianLeaderboard {
    @SerializedName("technicianID")
    @Expose
    private String technicianID;
    @SerializedName("technicianName")
    @Expose
    private String technicianName;
    @SerializedName("technicianImage")
    @Expose
    private String technicianImage;
    /**
     * The list is stored by reference, not copied, so later changes to the list passed to
     * setColumns show through getColumns.
     */
    @SerializedName("columns")
    @Expose
    private List<Column> columns;

    public String getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(String technicianID) {
        this.technicianID = technicianID;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getTechnicianImage() {
        return technicianImage;
    }

    public void setTechnicianImage(String technicianImage) {
        this.technicianImage = technicianImage;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }
}
