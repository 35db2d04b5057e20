/*
 * Maps a JSON object that holds only the diagnostic, diagnostic_equipment and diagnostic_image
 * arrays, using the same keys and same-package element types as the matching fields of
 * DownloadDataResponse, so either class can read those arrays. Each list starts empty, so an
 * absent key reads back as an empty list rather than null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DownloadDiagnosticResponse {
    @SerializedName("diagnostic")
    @Expose
    private List<Diagnostic> diagnostic = new ArrayList<>();

    @SerializedName("diagnostic_equipment")
    @Expose
    private List<DiagnosticEquipment> diagnosticEquipment = new ArrayList<>();

    @SerializedName("diagnostic_image")
    @Expose
    private List<DiagnosticImage> diagnosticImage = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Diagnostic> getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(List<Diagnostic> diagnostic) {
        this.diagnostic = diagnostic;
    }

    public List<DiagnosticEquipment> getDiagnosticEquipment() {
        return diagnosticEquipment;
    }

    public void setDiagnosticEquipment(List<DiagnosticEquipment> diagnosticEquipment) {
        this.diagnosticEquipment = diagnosticEquipment;
    }

    public List<DiagnosticImage> getDiagnosticImage() {
        return diagnosticImage;
    }

    public void setDiagnosticImage(List<DiagnosticImage> diagnosticImage) {
        this.diagnosticImage = diagnosticImage;
    }
}
