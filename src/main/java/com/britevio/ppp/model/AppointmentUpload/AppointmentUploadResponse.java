/*
 * Gson target for an upload response whose JSON holds three arrays, appointment, invoice_notes and
 * tag_relation, each bound to a list field that starts as an empty ArrayList. Because Gson runs
 * the no-argument constructor, a key missing from the JSON leaves its list empty rather than null;
 * a setter can still replace any list with null.
 */
package com.britevio.ppp.model.AppointmentUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.CustomerDetailsDownloadData.TagRelation;

import java.util.ArrayList;
import java.util.List;

public class AppointmentUploadResponse {

    @SerializedName("appointment")
    @Expose
    private List<Appointment> appointment = new ArrayList<>();
    /**
     * Elements are typed Object, so Gson fills them with its generic JSON values such as maps,
     * lists, strings and numbers rather than a model class.
     */
    @SerializedName("invoice_notes")
    @Expose
    private List<Object> invoiceNotes = new ArrayList<>();

    @SerializedName("tag_relation")
    @Expose
    private List<TagRelation> tag_relation = new ArrayList<>();

    public List<Appointment> getAppointment() {
        return appointment;
    }

    public void setAppointment(List<Appointment> appointment) {
        this.appointment = appointment;
    }

    public List<Object> getInvoiceNotes() {
        return invoiceNotes;
    }

    public void setInvoiceNotes(List<Object> invoiceNotes) {
        this.invoiceNotes = invoiceNotes;
    }

    public List<TagRelation> getTag_relation() {
        return tag_relation;
    }

    public void setTag_relation(List<TagRelation> tag_relation) {
        this.tag_relation = tag_relation;
    }
}
