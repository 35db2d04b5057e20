/*
 * Records one logged text message: its category, recipient number, content and send time, the user
 * and event source behind it, a sent flag, and several Integer links such as CusPID and
 * ServLocPID. Each field is bound to a JSON key by @SerializedName for Gson. The accessors only
 * read or assign, share no state and need no call order.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextLogReport {
    @Expose
    @SerializedName("CusPID")
    private Integer cusPID;
    @Expose
    @SerializedName("ID")
    private Integer id;
    @Expose
    @SerializedName("SMSCategory")
    private String sMSCategory;
    /**
     * SMSToNumber is a String, so a leading plus sign or leading zeros in the JSON value are kept
     * exactly.
     */
    @Expose
    @SerializedName("SMSToNumber")
    private String sMSToNumber;
    @Expose
    @SerializedName("SMSContent")
    private String sMSContent;
    @Expose
    @SerializedName("SMSDateTime")
    private String sMSDateTime;
    @Expose
    @SerializedName("UserName")
    private String userName;
    @Expose
    @SerializedName("EventSource")
    private String eventSource;
    /**
     * SMSSentFlag is an Integer, not a boolean; any number the JSON holds is stored unchanged, and
     * a missing key leaves null.
     */
    @Expose
    @SerializedName("SMSSentFlag")
    private Integer sMSSentFlag;
    @Expose
    @SerializedName("ServLocPID")
    private Integer servLocPID;
    @Expose
    @SerializedName("PrimaryID")
    private Integer primaryID;
    @Expose
    @SerializedName("UserID")
    private Integer userID;
    /**
     * TextCategory is an Integer field distinct from the String SMSCategory; the two have separate
     * keys, and neither is derived from the other.
     */
    @Expose
    @SerializedName("TextCategory")
    private Integer textCategory;
    /**
     * The three date fields are unparsed strings, and unlike in TagRelation these getters return
     * null when a key is absent.
     */
    @Expose
    @SerializedName("LastSyncDate")
    private String lastSyncDate;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    @Expose
    @SerializedName("EditedDate")
    private String editedDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSMSCategory() {
        return sMSCategory;
    }

    public void setSMSCategory(String sMSCategory) {
        this.sMSCategory = sMSCategory;
    }

    public String getSMSToNumber() {
        return sMSToNumber;
    }

    public void setSMSToNumber(String sMSToNumber) {
        this.sMSToNumber = sMSToNumber;
    }

    public String getSMSContent() {
        return sMSContent;
    }

    public void setSMSContent(String sMSContent) {
        this.sMSContent = sMSContent;
    }

    public String getSMSDateTime() {
        return sMSDateTime;
    }

    public void setSMSDateTime(String sMSDateTime) {
        this.sMSDateTime = sMSDateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public Integer getSMSSentFlag() {
        return sMSSentFlag;
    }

    public void setSMSSentFlag(Integer sMSSentFlag) {
        this.sMSSentFlag = sMSSentFlag;
    }

    /**
     * The CusPID accessors sit here although the field is declared first; method order does not
     * affect how Gson maps the fields.
     */
    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public Integer getServLocPID() {
        return servLocPID;
    }

    public void setServLocPID(Integer servLocPID) {
        this.servLocPID = servLocPID;
    }

    public Integer getPrimaryID() {
        return primaryID;
    }

    public void setPrimaryID(Integer primaryID) {
        this.primaryID = primaryID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getTextCategory() {
        return textCategory;
    }

    public void setTextCategory(Integer textCategory) {
        this.textCategory = textCategory;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

}
