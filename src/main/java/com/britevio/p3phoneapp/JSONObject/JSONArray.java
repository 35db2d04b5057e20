/*
 * Each method forwards to the wrapped org.json array. Checked org.json exceptions pass through
 * unchecked, so no method here declares one.
 */
package com.britevio.p3phoneapp.JSONObject;

import static com.britevio.p3phoneapp.JSONObject.JSONException.unchecked;

/**
 * A JSON array with the members its callers use, held and parsed by Android's org.json.JSONArray
 * (see JSONObject).
 */
public class JSONArray {
    final org.json.JSONArray json;

    public JSONArray() {
        this.json = new org.json.JSONArray();
    }

    public JSONArray(String source) {
        this.json = unchecked(() -> new org.json.JSONArray(source));
    }

    /**
     * Wraps the given array without copying, so getJSONArray's result shares its nested array with
     * this one, and edits through either are seen by both.
     */
    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public String getString(int index) {
        // Fails through unchecked when the index is out of range.
        return unchecked(() -> json.getString(index));
    }

    public JSONObject getJSONObject(int index) {
        return new JSONObject(unchecked(() -> json.getJSONObject(index)));
    }

    public JSONArray getJSONArray(int index) {
        return new JSONArray(unchecked(() -> json.getJSONArray(index)));
    }

    public JSONArray put(Object value) {
        json.put(JSONObject.unwrap(value));
        return this;
    }

    public void remove(int index) {
        // Android's org.json returns null instead of throwing for an out-of-range index, so a bad
        // index is ignored; later elements shift down by one.
        json.remove(index);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
