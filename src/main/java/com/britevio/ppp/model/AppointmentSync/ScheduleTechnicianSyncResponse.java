/*
 * Wraps the JSON array under the key "technician" as a list of ScheduleTechnician objects. The
 * list starts empty, so a missing key yields an empty list, while an explicit JSON null sets it to
 * null.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTechnicianSyncResponse {

    @SerializedName("technician")
    @Expose
    private List<ScheduleTechnician> technicians = new ArrayList<>();

    public List<ScheduleTechnician> getTechnicians() {
        return technicians;
    }

    public void setTechnicians(List<ScheduleTechnician> technicians) {
        this.technicians = technicians;
    }
}
