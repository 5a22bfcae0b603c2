package com.syvazo.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the shapes of the hub's results apart.
 */
public class JsonChecker {

    public static boolean checkIsJsonObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /**
     * A result that holds only "gmtime" and "data" is a wrapper: its data is returned. Any other
     * object gives "".
     */
    public static String checkIsOnlyGMSTimeAndData(JSONObject json) {
        if (json.length() == 2 && json.has("gmtime") && json.has("data")) {
            return JsonUtils.getString(json, "data");
        }
        return "";
    }
}
