/*
 * Holds one image-note entry as a Gson-mapped bean: the @SerializedName keys fill the private
 * fields beneath them, all marked @Expose, and the accessors pass values through unchanged with no
 * shared state or call order; absent keys leave fields null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosticImageNotes {



    /**
     * The key "ImgNotePID" differs from the field name imageNotePID; Gson follows the annotation,
     * so renaming the field or its accessors leaves the JSON mapping intact, while editing the key
     * string changes which JSON value is read.
     */
    @SerializedName("ImgNotePID")
    @Expose
    private Integer imageNotePID;
    @SerializedName("ImgNoteUUID")
    @Expose
    private String imgNoteUUID;
    /**
     * Each linked record is carried twice, as an Integer PID and a String UUID; the pairs are
     * independent fields and nothing here keeps them consistent.
     */
    @SerializedName("DiagRepPID")
    @Expose
    private Integer diagRepPID;
    @SerializedName("DiagRepUUID")
    @Expose
    private String diagRepUUID;
    @SerializedName("ImageRepPID")
    @Expose
    private Integer imageRepPID;
    @SerializedName("ImageRepUUID")
    @Expose
    private String imageRepUUID;
    @SerializedName("ImageNotes")
    @Expose
    private String imageNotes;
    /**
     * Dates are raw strings with no parsing; EditedDate is not refreshed when other setters are
     * called.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getImageNotePID() {
        return imageNotePID;
    }

    public void setImageNotePID(Integer imageNotePID) {
        this.imageNotePID = imageNotePID;
    }

    public String getImgNoteUUID() {
        return imgNoteUUID;
    }

    public void setImgNoteUUID(String imgNoteUUID) {
        this.imgNoteUUID = imgNoteUUID;
    }

    public Integer getDiagRepPID() {
        return diagRepPID;
    }

    public void setDiagRepPID(Integer diagRepPID) {
        this.diagRepPID = diagRepPID;
    }

    public String getDiagRepUUID() {
        return diagRepUUID;
    }

    public void setDiagRepUUID(String diagRepUUID) {
        this.diagRepUUID = diagRepUUID;
    }

    public Integer getImageRepPID() {
        return imageRepPID;
    }

    public void setImageRepPID(Integer imageRepPID) {
        this.imageRepPID = imageRepPID;
    }

    public String getImageRepUUID() {
        return imageRepUUID;
    }

    public void setImageRepUUID(String imageRepUUID) {
        this.imageRepUUID = imageRepUUID;
    }

    public String getImageNotes() {
        return imageNotes;
    }

    public void setImageNotes(String imageNotes) {
        this.imageNotes = imageNotes;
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
