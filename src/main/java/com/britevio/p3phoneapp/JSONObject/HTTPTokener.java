package com.britevio.p3phoneapp.JSONObject;

import org.json.JSONException;
import org.json.JSONTokener;

public class HTTPTokener extends JSONTokener {
    public HTTPTokener(String s) {
        super(s);

    }

    /**
     * Get the next possible HTTP token.
     * @return  The token, or an empty string if there are no more tokens.
     * @throws JSONException If a quoted string is not properly terminated.
     */
    public String nextToken() throws JSONException {
        char c;
        char quote;
        StringBuffer sb = new StringBuffer();
        do {
            c = next();
        } while (Character.isWhitespace(c));
        // Either quote character opens a string, and only the same character closes it. The quotes
        // are not kept in the token.
        if (c == '"' || c == '\'') {
            quote = c;
            for (;;) {
                c = next();
                // Any control character before the closing quote, including the 0 seen at end of
                // input, fails the token.
                if (c < ' ') {
                    throw syntaxError("Unterminated string.");
                }
                if (c == quote) {
                    break;
                }
                sb.append(c);
            }
        } else {
            for (;;) {
                // An unquoted token ends at whitespace or 0, and that whitespace is consumed.
                if (c == 0 || Character.isWhitespace(c)) {
                    break;
                }
                sb.append(c);
                c = next();
            }
        }
        return sb.toString();
    }
}
