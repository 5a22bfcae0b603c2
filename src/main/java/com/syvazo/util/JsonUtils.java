package com.syvazo.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value of a JSON object without throwing: a missing or null key reads as empty (a number
 * as 0, a flag as false, an object as null, an array as an empty one).
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? "" : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static boolean has(JSONObject json, String key) {
        return json != null && json.has(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONarray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
