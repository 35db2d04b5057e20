/*
 * Holds the writer and the one-character mode that JSONStringer reads; no method here changes
 * either after construction.
 */
package com.britevio.p3phoneapp.JSONObject;

import java.io.Writer;

/**
 * Base of JSONStringer: the writer it writes into and the mode it checks. JSONStringer.toString()
 * gives the text only in mode 'd' (done); nothing here writes a value, so a new JSONStringer stays
 * in mode 0 and gives null.
 */
public class JSONWriter {
    protected char mode;
    protected Writer writer;

    public JSONWriter(Writer w) {
        this.writer = w;
    }
}
