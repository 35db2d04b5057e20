/*
 * Callback that passes a list of selected image entries together with the adapter position they
 * belong to.
 */
package com.britevio.model.Interface;

import com.britevio.model.structure.DiagnosticUploadMultipleImageData;

import java.util.ArrayList;

public interface DiagMultiSelectImageCallBack {
    void addMoreImageCallBack(ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageData, int adapterPosition);
}
