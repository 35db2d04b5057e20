/*
 * Callback that delivers a list of JSON arrays together with an error message string.
 */
package com.britevio.model.Interface;

import java.util.ArrayList;

import org.json.JSONArray;

public interface Diag_callback {
    void ontaskcompleted(ArrayList<JSONArray> mRepairArrayList, String errorMsg);
}
