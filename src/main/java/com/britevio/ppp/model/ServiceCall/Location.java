/*
 * A Gson target with read-only getters: identifiers and texts are strings, and the primary flag is
 * a boxed integer.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one service location of a customer, with the display text the server composes for
 * it.
 */
public class Location {
    /**
     * ID and LocationID are separate keys, both kept as text.
     */
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("LocationDetails")
    @Expose
    private String locationDetails;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * IsPrimary is an Integer, so it is null when the key is missing, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("IsPrimary")
    @Expose
    private Integer isPrimary;
    /**
     * The service-call technician notes for the location come as one string, not parsed.
     */
    @SerializedName("ServiceCallTechNotes")
    @Expose
    private String serviceCallTechNotes;

    public String getId() {
        return id;
    }

    public String getLocationID() {
        return locationID;
    }

    public String getLocationDetails() {
        return locationDetails;
    }

    public String getDescription() {
        return description;
    }

    public Integer getIsPrimary() {
        return isPrimary;
    }

    public String getServiceCallTechNotes() {
        return serviceCallTechNotes;
    }
}
