package com.britevio.p3phoneapp.JSONObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Convert a web browser cookie list string to a JSONObject and back.
 */
public class CookieList {

    /**
     * Convert a cookie list into a JSONObject. A cookie list is a sequence
     * of name/value pairs. The names are separated from the values by '='.
     * The pairs are separated by ';'. The names and the values
     * will be unescaped, possibly converting '+' and '%' sequences.
     *
     * To add a cookie to a cooklist,
     * cookielistJSONObject.put(cookieJSONObject.getString("name"),
     *     cookieJSONObject.getString("value"));
     * @param string   A cookie list string
     * @return A JSONObject
     * @throws JSONException
     */
    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject jo = new JSONObject();
        JSONTokener tokener = new JSONTokener(string);
        // Each pass reads one pair. The name is read up to '=', then the '=' is consumed. The
        // value runs up to ';', and next() steps past that ';'.
        while (tokener.more()) {
            String name = Cookie.unescape(tokener.nextTo('='));
            tokener.next('=');
            jo.put(name, Cookie.unescape(tokener.nextTo(';')));
            tokener.next();
        }
        return jo;
    }


    /**
     * Convert a JSONObject into a cookie list. A cookie list is a sequence
     * of name/value pairs. The names are separated from the values by '='.
     * The pairs are separated by ';'. The characters '%' and '+' in the names
     * and values will be converted to their hexidecimal forms.
     * @param jo   A JSONObject
     * @return A cookie list string
     */
    public static String toString(JSONObject jo) throws JSONException {
        boolean         needsSeparator = false;
        Iterator        keys = jo.keys();
        String          s;
        StringBuffer    sb = new StringBuffer();

        while (keys.hasNext()) {
            s = keys.next().toString();
            // Keys with null values are skipped entirely. The separator goes only before the
            // second and later pairs, so {"a":"1","b":"2"} gives "a=1;b=2", in key iterator order.
            if (!jo.isNull(s)) {
                if (needsSeparator) {
                    sb.append(';');
                }
                sb.append(Cookie.escape(s));
                sb.append("=");
                sb.append(Cookie.escape(jo.getString(s)));
                needsSeparator = true;
            }
        }
        return sb.toString();
    }
}
