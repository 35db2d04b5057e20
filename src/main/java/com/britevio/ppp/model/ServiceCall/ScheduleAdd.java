/*
 * Gathers several lookup lists parsed from one JSON object: call types, lead sources, statuses,
 * arrival windows, diagnostic fees and technicians, plus one phase-code object. Every list field
 * starts null, so any key missing from the JSON leaves its getter returning null rather than an
 * empty list. Getters return the stored list itself and setters keep the caller's reference, so a
 * change made through either side is seen by the other.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleAdd {
    @SerializedName("service_call_type")
    @Expose
    private ArrayList<ServiceCallType> serviceCallType = null;
    @SerializedName("lead_source")
    @Expose
    private ArrayList<LeadSource> leadSource = null;
    @SerializedName("status")
    @Expose
    private ArrayList<Status> status = null;
    @SerializedName("arrival_window")
    @Expose
    private ArrayList<ArrivalWindow> arrivalWindow = null;
    @SerializedName("diagnostic_fee")
    @Expose
    private ArrayList<DiagnosticFee> diagnosticFee = null;
    /**
     * Unlike the other fields, this is a single object, not a list. The key "phase_code" maps to a
     * field named phaseCodeResponse, while its accessors are getPhaseCode and setPhaseCode, so
     * renaming any one of the three leaves the others unchanged.
     */
    @SerializedName("phase_code")
    @Expose
    private PhaseCodeResponse phaseCodeResponse;
    @SerializedName("technicians")
    @Expose
    private ArrayList<Technician> technicians = null;

    public ArrayList<ServiceCallType> getServiceCallType() {
        return serviceCallType;
    }

    public void setServiceCallType(ArrayList<ServiceCallType> serviceCallType) {
        this.serviceCallType = serviceCallType;
    }

    public ArrayList<LeadSource> getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(ArrayList<LeadSource> leadSource) {
        this.leadSource = leadSource;
    }

    public ArrayList<Status> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<Status> status) {
        this.status = status;
    }

    public ArrayList<ArrivalWindow> getArrivalWindow() {
        return arrivalWindow;
    }

    public void setArrivalWindow(ArrayList<ArrivalWindow> arrivalWindow) {
        this.arrivalWindow = arrivalWindow;
    }

    public ArrayList<DiagnosticFee> getDiagnosticFee() {
        return diagnosticFee;
    }

    public void setDiagnosticFee(ArrayList<DiagnosticFee> diagnosticFee) {
        this.diagnosticFee = diagnosticFee;
    }

    public PhaseCodeResponse getPhaseCode() {
        return phaseCodeResponse;
    }

    public void setPhaseCode(PhaseCodeResponse phaseCode) {
        this.phaseCodeResponse = phaseCode;
    }

    public ArrayList<Technician> getTechnicians() {
        return technicians;
    }

    public void setTechnicians(ArrayList<Technician> technicians) {
        this.technicians = technicians;
    }
}
