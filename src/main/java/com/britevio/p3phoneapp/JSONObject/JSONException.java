/*
 * Turns org.json's checked JSONException into an unchecked one, so JSONObject can wrap each
 * org.json call in unchecked(...) and its callers need no try blocks.
 */
package com.britevio.p3phoneapp.JSONObject;

/**
 * The unchecked error of this package's JSONObject and JSONArray: their callers read and write
 * JSON without catching, so a missing key or a bad text ends the caller as any runtime error does.
 * It carries the android org.json error that caused it.
 */
public class JSONException extends RuntimeException {

    public JSONException(Throwable cause) {
        // The cause's message is reused, so the caught error reads the same as the org.json one.
        super(cause.getMessage(), cause);
    }

    /** A call on org.json that may throw its checked JSONException. */
    interface Call<T> {
        T run() throws org.json.JSONException;
    }

    /** Runs the call and hands its org.json error on as this unchecked one. */
    static <T> T unchecked(Call<T> call) {
        try {
            return call.run();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }
}
