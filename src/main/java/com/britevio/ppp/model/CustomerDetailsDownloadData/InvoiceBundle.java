/*
 * Represents one bundle attached to an invoice. It holds a numeric row ID, bundle and invoice
 * identifiers as strings, a name, a description, comments, and created and edited timestamps. Gson
 * fills each field from the JSON key in its annotation, and the accessors only copy values in and
 * out.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceBundle {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("BundleID")
    @Expose
    private String bundleID;
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("BundleName")
    @Expose
    private String bundleName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("Description")
    @Expose
    private String Description;
    @SerializedName("Comments")
    @Expose
    private String Comments;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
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

    public String getDescription() {
        return Description;
    }

    /**
     * No this prefix is needed because the lowercase parameter differs from the capitalized field.
     */
    public void setDescription(String description) {
        Description = description;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }
}
