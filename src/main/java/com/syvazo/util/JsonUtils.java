package com.syvazo.util;

import org.json.JSONObject;

/**
 * Reads a value of a JSON object without throwing: a missing or null key reads as empty.
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? "" : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }
}
