/*
 * Mutable holder for one image chosen for a diagnostic upload: its file name, note, file path, an
 * external flag and a thumbnail bitmap, with plain getters and setters.
 */
package com.britevio.model.structure;

import android.graphics.Bitmap;

public class DiagnosticUploadMultipleImageData {
    private String fileName;

    private String imageNote;

    /**
     * A boxed Boolean that stays null until setExternal is called, so unboxing getExternal() into
     * a boolean throws NullPointerException for an untouched item.
     */
    private Boolean isExternal;

    private String filePath;

    /**
     * Keeps a decoded bitmap in memory for as long as this item is referenced.
     */
    private Bitmap thumpnail;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageNote() {
        return imageNote;
    }

    public void setImageNote(String imageNote) {
        this.imageNote = imageNote;
    }

    public Boolean getExternal() {
        return isExternal;
    }

    public void setExternal(Boolean external) {
        isExternal = external;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Bitmap getThumpnail() {
        return thumpnail;
    }

    public void setThumpnail(Bitmap thumpnail) {
        this.thumpnail = thumpnail;
    }
}
