/*
 * Callback for a customer search that receives the result rows as JSON objects, the total count as
 * text, and a separate download-finished signal.
 */
package com.britevio.model.Interface;

import java.util.ArrayList;

import org.json.JSONObject;

public interface CustomerCloudSearch {
    void onSearchCompleted(ArrayList<JSONObject> mDBList,String TotalCount);
    void onDownloadCompleted();
}
