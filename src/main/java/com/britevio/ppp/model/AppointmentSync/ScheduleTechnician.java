/*
 * A Gson target: JSON keys named in @SerializedName fill private fields by reflection, and
 * read-only getters hand them to the sync code. There are no setters or custom constructors, so a
 * plain new instance has every field null.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one technician in the technician sync reply; ScheduleTechnicianSync copies it into
 * hvac_schedule_technician under the column named by its key and downloads the profile picture
 * from ProfilePicURL.
 */
public class ScheduleTechnician {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Active and the flags below it (InstalledStatus, IsDefault, IsDeleted, IsSysAdminTech,
     * IsDispOnCal) arrive as integers, not booleans, and their getters return them unchanged.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    @SerializedName("InstalledStatus")
    @Expose
    private Integer installedStatus;
    /**
     * The picture name and URL are separate keys stored as sent; nothing in this class joins or
     * checks them.
     */
    @SerializedName("ProfilePicName")
    @Expose
    private String profilePicName;
    @SerializedName("ProfilePicURL")
    @Expose
    private String profilePicURL;
    /**
     * Address parts are kept as separate strings; ZipCode is text, so leading zeros survive.
     */
    @SerializedName("Street")
    @Expose
    private String street;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("ZipCode")
    @Expose
    private String zipCode;
    @SerializedName("IsDefault")
    @Expose
    private Integer isDefault;
    @SerializedName("IsDeleted")
    @Expose
    private Integer isDeleted;
    @SerializedName("IsSysAdminTech")
    @Expose
    private Integer isSysAdminTech;
    @SerializedName("IsDispOnCal")
    @Expose
    private Integer isDispOnCal;

    /**
     * getiD follows the field name iD as written and returns the server's ID unchanged.
     */
    public Integer getiD() {
        return iD;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public Integer getActive() {
        return active;
    }

    public Integer getInstalledStatus() {
        return installedStatus;
    }

    public String getProfilePicName() {
        return profilePicName;
    }

    public String getProfilePicURL() {
        return profilePicURL;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public Integer getIsSysAdminTech() {
        return isSysAdminTech;
    }

    public Integer getIsDispOnCal() {
        return isDispOnCal;
    }
}
