/*
 * Thin wrapper around one private SharedPreferences file: reads default to an empty string, and
 * writes are saved with apply.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string values in one named SharedPreferences file, e.g. the API token under
 * "apiToken" in "appSettingsPreferences".
 */
public class SessionHandler {

    private final SharedPreferences preferences;

    public SessionHandler(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String readString(String key) {
        return preferences.getString(key, "");
    }

    public void writeString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
