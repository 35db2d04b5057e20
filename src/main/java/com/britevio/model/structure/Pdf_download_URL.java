/*
 * There is no setter: Gson sets filePath from the "filePath" key, and it stays null when the reply
 * lacks that key.
 */
package com.britevio.model.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to the public PDF calls (proposal, proposal comparison, invoice): the
 * path of the PDF to download.
 */
public class Pdf_download_URL {
    @SerializedName("filePath")
    @Expose
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
