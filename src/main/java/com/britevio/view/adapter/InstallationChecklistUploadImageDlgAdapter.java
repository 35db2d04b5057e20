/*
 * Adds no behaviour to the equipment upload adapter. It only gives the checklist dialog its own
 * type over the same list of JSON image entries.
 */
package com.britevio.view.adapter;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The installation checklist's upload dialog is a copy of the equipment one and queues the same
 * image entries (ImageUri, CustomFileName), so its list is the equipment dialog's adapter.
 */
public class InstallationChecklistUploadImageDlgAdapter extends EquipmentUploadImageDlgAdapter {

    public InstallationChecklistUploadImageDlgAdapter(Context context, ArrayList<JSONObject> arrImage) {
        super(context, arrImage);
    }
}
