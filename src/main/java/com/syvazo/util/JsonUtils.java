package com.syvazo.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value of a JSON object without throwing: a missing or null key reads as empty.
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? "" : json.optString(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static boolean has(JSONObject json, String key) {
        return json != null && json.has(key);
    }

    public static JSONArray getJSONarray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
