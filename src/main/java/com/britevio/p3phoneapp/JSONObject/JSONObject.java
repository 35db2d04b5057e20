/*
 * Wraps an org.json.JSONObject and sends every call that can throw through
 * JSONException.unchecked, so a missing key or bad text surfaces as the unchecked JSONException.
 * Values put in are unwrapped to their org.json form. Nested values read out are wrapped around
 * the same org.json instance.
 */
package com.britevio.p3phoneapp.JSONObject;

import static com.britevio.p3phoneapp.JSONObject.JSONException.unchecked;

/**
 * A JSON object with the members its callers use. Android's org.json.JSONObject holds the data and
 * does the parsing and writing; this class only gives it unchecked errors (see JSONException).
 * A nested object or array is read as a view of the same org.json value, so a change made through
 * it shows in this object.
 */
public class JSONObject {
    /**
     * The one org.json instance behind this wrapper; package access lets unwrap and JSONArray
     * reach it.
     */
    final org.json.JSONObject json;

    public JSONObject() {
        this.json = new org.json.JSONObject();
    }

    public JSONObject(String source) {
        this.json = unchecked(() -> new org.json.JSONObject(source));
    }

    /**
     * Wraps the given instance without copying it, which is how nested reads share data with their
     * parent.
     */
    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public String getString(String key) {
        return unchecked(() -> json.getString(key));
    }

    public int getInt(String key) {
        return unchecked(() -> json.getInt(key));
    }

    public double getDouble(String key) {
        return unchecked(() -> json.getDouble(key));
    }

    public JSONArray getJSONArray(String key) {
        return new JSONArray(unchecked(() -> json.getJSONArray(key)));
    }

    public boolean has(String key) {
        // Needs no unchecked wrapper, since org.json's has declares no checked error.
        return json.has(key);
    }

    /** A JSONObject or JSONArray of this package is stored as the org.json value it stands for. */
    public JSONObject put(String key, Object value) {
        unchecked(() -> json.put(key, unwrap(value)));
        return this;
    }

    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).json;
        }
        return value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
