/*
 * Gson maps a boxed Integer ID and the name; this ServiceCall type is separate from the Technician
 * singleton in model.singleton.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one technician a call can be assigned to.
 */
public class Technician {
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("Name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
