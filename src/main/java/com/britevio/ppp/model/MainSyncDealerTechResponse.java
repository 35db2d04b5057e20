/*
 * Gson-mapped response that bundles a dealer record, a technician record, a version record, a list
 * of app permissions and an API token under their JSON keys. Every field carries @Expose, so all
 * five are read and written even when Gson is set to handle only exposed fields. The class holds
 * no logic: callers fill it through Gson or the setters and read it back through the getters.
 */
package com.britevio.ppp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.dealer_technician.AppPermission;
import com.britevio.ppp.model.dealer_technician.DealerResponse;
import com.britevio.ppp.model.dealer_technician.TechnicianResponse;

import java.io.Serializable;
import java.util.List;

public class MainSyncDealerTechResponse implements Serializable {

    @SerializedName("dealer")
    @Expose
    private DealerResponse dealer;
    @SerializedName("technician")
    @Expose
    private TechnicianResponse technician;
    @SerializedName("version")
    @Expose
    private VersionUpgrade version;

    /**
     * Has no default, so it stays null rather than empty when the app_permission key is absent.
     */
    @SerializedName("app_permission")
    @Expose
    private List<AppPermission> appPermissionArrayList;

    /**
     * Starts as a non-null default that stays in place when the JSON has no apiToken key, but an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("apiToken")
    @Expose
    private String apiToken = "";

    public DealerResponse getDealer() {
        return dealer;
    }

    public void setDealer(DealerResponse dealer) {
        this.dealer = dealer;
    }

    public TechnicianResponse getTechnician() {
        return technician;
    }

    public void setTechnician(TechnicianResponse technician) {
        this.technician = technician;
    }

    public VersionUpgrade getVersion() {
        return version;
    }

    public void setVersion(VersionUpgrade version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public List<AppPermission> getAppPermissionArrayList() {
        return appPermissionArrayList;
    }

    public void setAppPermissionArrayList(List<AppPermission> appPermissionArrayList) {
        this.appPermissionArrayList = appPermissionArrayList;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }
}
