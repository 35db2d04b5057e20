/*
 * Callback that hands over a list of offline equipment image records as JSON objects.
 */
package com.britevio.model.Interface;

import java.util.ArrayList;

import org.json.JSONObject;

public interface EquipmentUploadImageListener {
    void setEquipmentImages(ArrayList<JSONObject> mEquipmentOfflineImageArraylist);
}
