/*
 * Four licence kinds, each with a fixed integer code; valueOf(int) looks the code up in a map
 * filled once when the class loads and returns null for an unknown code.
 */
package com.britevio.ppp.Temp;

import java.util.HashMap;
import java.util.Map;

public enum LicenceType {
    PPP(0),ESM(1),BOTH(2),NOT_FOUND(3);

    private static Map map = new HashMap<Integer,LicenceType>();
    private int value;

    private LicenceType(int value) {
        this.value = value;
    }
    static {
        for (LicenceType pageType : LicenceType.values()) {
            map.put(pageType.value, pageType);
        }
    }


    public static LicenceType valueOf(int pageType) {
        return (LicenceType) map.get(pageType);
    }

    public int getValue() {
        return value;
    }
}
