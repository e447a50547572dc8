// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

import java.util.Map;

/** Base of a network's init manager, as the adapters of each network extend it. */
public abstract class TUInitMediation {

    public String getNetworkVersion() {
        return "";
    }

    public String getAdapterVersion() {
        return "";
    }

    public static String getStringFromMap(Map<String, Object> map, String key) {
        if (map == null) return "";
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    public static double getDoubleFromMap(Map<String, Object> map, String key) {
        if (map == null) return 0;
        Object value = map.get(key);
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
