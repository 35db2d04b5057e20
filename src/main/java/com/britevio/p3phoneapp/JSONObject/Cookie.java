/*
 * Both methods are static and stateless: escape("a b;c") gives "a+b%3Bc", and unescape turns it
 * back into "a b;c".
 */
package com.britevio.p3phoneapp.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The escaping that CookieList uses for cookie names and values: '%' and '+' (and the '=' and ';'
 * separators) become %hh, and unescape turns '+' and %hh back. URLEncoder and URLDecoder already do
 * this, with the platform charset (UTF-8 on Android).
 */
public class Cookie {

    public static String escape(String string) {
        return URLEncoder.encode(string);
    }

    public static String unescape(String string) {
        // URLDecoder throws IllegalArgumentException on a broken escape such as "%z".
        return URLDecoder.decode(string);
    }
}
