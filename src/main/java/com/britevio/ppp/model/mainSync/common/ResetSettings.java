/*
 * Holds three flags that Gson reads from and writes to JSON under the keys given in each
 * @SerializedName, each reached through a plain getter and setter with no checks or defaults.
 */
package com.britevio.ppp.model.mainSync.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetSettings {

    /**
     * Boxed Integer rather than int, so a key missing from the JSON leaves the field null instead
     * of zero; callers must null-check before unboxing.
     */
    @SerializedName("IsDeletePartSettings")
    @Expose
    private Integer IsDeletePartSettings;
    @SerializedName("IsDeleteRepairTaskSettings")
    @Expose
    private Integer IsDeleteRepairTaskSettings;
    @SerializedName("IsDeleteDiagCompSettings")
    @Expose
    private Integer IsDeleteDiagCompSettings;

    public Integer getIsDeletePartSettings() {
        return IsDeletePartSettings;
    }

    public void setIsDeletePartSettings(Integer isDeletePartSettings) {
        IsDeletePartSettings = isDeletePartSettings;
    }

    public Integer getIsDeleteRepairTaskSettings() {
        return IsDeleteRepairTaskSettings;
    }

    public void setIsDeleteRepairTaskSettings(Integer isDeleteRepairTaskSettings) {
        IsDeleteRepairTaskSettings = isDeleteRepairTaskSettings;
    }

    public Integer getIsDeleteDiagCompSettings() {
        return IsDeleteDiagCompSettings;
    }

    public void setIsDeleteDiagCompSettings(Integer isDeleteDiagCompSettings) {
        IsDeleteDiagCompSettings = isDeleteDiagCompSettings;
    }
}
