/*
 * Holds one technician's profile and display settings, loaded from the local technician table into
 * a single shared instance. getInstance runs the query only while the shared field is null. Each
 * row it reads builds a fresh object through the setters, so after the loop the field holds the
 * last row's values. Once the field is set, later calls return that same object without touching
 * the database. Changes made through the setters are therefore seen by every caller, and nothing
 * in this class writes them back to the table.
 */
package com.britevio.ppp.model.singleton;

import android.content.Context;
import android.database.Cursor;

import com.britevio.p3phoneapp.Utls;

public class Technician {
    /**
     * String fields filled from the like-named text columns in getInstance; LastSynchDateTodays is
     * kept as the raw column text and is not parsed.
     */
    private String name, phone, email, androidVersion, techPassword, profilePicName, TechInitial,
            LastSynchDateTodays, CayanHostName, EcryptDeviceID;
    /**
     * Integer fields filled with Cursor.getInt in getInstance; any field no setter has touched
     * stays 0, for example on an object built with the public constructor.
     */
    private int ID, installedStatus, active, dealerID, exportStatus, IsDispCustInProp,
            AllCallPastDayNo, IsDisplayCalendar, IsDisplayMultiTechCalendar, IsDisplayLatestApptOnly,
            IsViewAllProposal, DiagRefCount;

    /**
     * Cache for getInstance. It is public and static, so any code can replace it, and setting it
     * to null makes the next getInstance call re-read the table.
     */
    public static Technician mTechnician;

    /**
     * Every field starts as null or 0 until a setter runs; getInstance uses this constructor once
     * per row.
     */
    public Technician() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getTechPassword() {
        return techPassword;
    }

    public void setTechPassword(String techPassword) {
        this.techPassword = techPassword;
    }

    public String getProfilePicName() {
        return profilePicName;
    }

    public void setProfilePicName(String profilePicName) {
        this.profilePicName = profilePicName;
    }

    public int getInstalledStatus() {
        return installedStatus;
    }

    public void setInstalledStatus(int installedStatus) {
        this.installedStatus = installedStatus;
    }


    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

    public int getExportStatus() {
        return exportStatus;
    }

    public void setExportStatus(int exportStatus) {
        this.exportStatus = exportStatus;
    }

    public int getIsDispCustInProp() {
        return IsDispCustInProp;
    }

    public int getIsDisplayCalendar() {
        return IsDisplayCalendar;
    }

    public void setIsDisplayCalendar(int isDisplayCalendar) {
        IsDisplayCalendar = isDisplayCalendar;
    }

    public int getIsDisplayMultiTechCalendar() {
        return IsDisplayMultiTechCalendar;
    }

    public void setIsDisplayMultiTechCalendar(int isDisplayMultiTechCalendar) {
        IsDisplayMultiTechCalendar = isDisplayMultiTechCalendar;
    }

    public void setIsDispCustInProp(int isDispCustInProp) {
        IsDispCustInProp = isDispCustInProp;
    }

    public String getLastSynchDateTodays() {
        return LastSynchDateTodays;
    }

    public void setLastSynchDateTodays(String lastSynchDateTodays) {
        LastSynchDateTodays = lastSynchDateTodays;
    }

    public int getIsDisplayLatestApptOnly() {
        return IsDisplayLatestApptOnly;
    }

    public void setIsDisplayLatestApptOnly(int isDisplayLatestApptOnly) {
        IsDisplayLatestApptOnly = isDisplayLatestApptOnly;
    }

    public int getAllCallPastDayNo() {
        return AllCallPastDayNo;
    }

    public void setAllCallPastDayNo(int allCallPastDayNo) {
        AllCallPastDayNo = allCallPastDayNo;
    }

    public String getTechInitial() {
        return TechInitial;
    }

    public void setTechInitial(String techInitial) {
        TechInitial = techInitial;
    }

    /**
     * The field is a primitive int, so this boxes it and never returns null.
     */
    public Integer getDiagRefCount() {
        return DiagRefCount;
    }

    /**
     * Unboxes on assignment, so passing null throws NullPointerException; getInstance passes
     * cursor.getInt, which is already an int.
     */
    public void setDiagRefCount(Integer diagRefCount) {
        DiagRefCount = diagRefCount;
    }

    public int getIsViewAllProposal() {
        return IsViewAllProposal;
    }

    public void setIsViewAllProposal(int isViewAllProposal) {
        IsViewAllProposal = isViewAllProposal;
    }

    public String getCayanHostName() {
        return CayanHostName;
    }

    public void setCayanHostName(String cayanHostName) {
        CayanHostName = cayanHostName;
    }

    public String getEcryptDeviceID() {
        return EcryptDeviceID;
    }

    public void setEcryptDeviceID(String ecryptDeviceID) {
        EcryptDeviceID = ecryptDeviceID;
    }





    /**
     * Returns the cached technician and loads it on first use. The context is only used to reach
     * the database, so calls made after the cache is set ignore it.
     */
    public static Technician getInstance(Context context) {
        if (mTechnician == null) {

            // Selects all columns so each getColumnIndexOrThrow below can find its column by name;
            // a name absent from the result throws IllegalArgumentException.
            Cursor cursor = Utls.getDbObject(context).rawQuery("select * from technician", null);
            // With an empty table the loop body never runs and the cache stays null, so this call
            // returns null and the next call queries again.
            while (cursor.moveToNext()) {

                // Assigns a new object straight to the cache on each row: with rows A then B, the
                // cache ends up holding B and A's object is discarded.
                mTechnician = new Technician();
                mTechnician.setID(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                mTechnician.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
                mTechnician.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("Phone")));
                mTechnician.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("Email")));
                mTechnician.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("Active")));
                mTechnician.setDealerID(cursor.getInt(cursor.getColumnIndexOrThrow("DealerID")));
                mTechnician.setTechPassword(cursor.getString(cursor.getColumnIndexOrThrow("TechPassword")));
                mTechnician.setInstalledStatus(cursor.getInt(cursor.getColumnIndexOrThrow("InstalledStatus")));
                mTechnician.setProfilePicName(cursor.getString(cursor.getColumnIndexOrThrow("ProfilePicName")));
                mTechnician.setExportStatus(cursor.getInt(cursor.getColumnIndexOrThrow("ExportStatus")));
                mTechnician.setAndroidVersion(cursor.getString(cursor.getColumnIndexOrThrow("AndroidVersion")));
                mTechnician.setIsDispCustInProp(cursor.getInt(cursor.getColumnIndexOrThrow("IsDispCustInProp")));
                mTechnician.setIsDisplayCalendar(cursor.getInt(cursor.getColumnIndexOrThrow("IsDisplayCalendar")));
                mTechnician.setIsDisplayMultiTechCalendar(cursor.getInt(cursor.getColumnIndexOrThrow("IsDisplayMultiTechCalendar")));
                mTechnician.setLastSynchDateTodays(cursor.getString(cursor.getColumnIndexOrThrow("LastSynchDateTodays")));
                mTechnician.setIsDisplayLatestApptOnly(cursor.getInt(cursor.getColumnIndexOrThrow("IsDisplayLatestApptOnly")));
                mTechnician.setAllCallPastDayNo(cursor.getInt(cursor.getColumnIndexOrThrow("AllCallPastDayNo")));
                mTechnician.setTechInitial(cursor.getString(cursor.getColumnIndexOrThrow("TechInitial")));
                mTechnician.setDiagRefCount(cursor.getInt(cursor.getColumnIndexOrThrow("DiagRefCount")));
                mTechnician.setIsViewAllProposal(cursor.getInt(cursor.getColumnIndexOrThrow("IsViewAllProposal")));
                mTechnician.setCayanHostName(cursor.getString(cursor.getColumnIndex("CayanHostName")));
                mTechnician.setEcryptDeviceID(cursor.getString(cursor.getColumnIndexOrThrow("EcryptDeviceID")));
            }

            // Runs after the loop; the returned object keeps only the values read from the cursor,
            // not the cursor itself.
            cursor.close();
        }
        return mTechnician;
    }
}
