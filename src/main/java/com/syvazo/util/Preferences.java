package com.syvazo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syvazo.SyvaZoApplication;

/**
 * The app's key/value store. Put/Str/Num use the plain store; SPut/SGet keep account data
 * (objects as JSON) in a store of their own.
 */
public class Preferences {

    private static SharedPreferences plain() {
        return SyvaZoApplication.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static SharedPreferences secure() {
        return SyvaZoApplication.getAppContext().getSharedPreferences("secure_preferences", Context.MODE_PRIVATE);
    }

    public static void Put(String key, String value) {
        plain().edit().putString(key, value).apply();
    }

    public static void Put(String key, int value) {
        plain().edit().putInt(key, value).apply();
    }

    public static void Put(String key, Object value) {
        Put(key, JSON.toJSONString(value));
    }

    public static String Str(String key) {
        return plain().getString(key, "");
    }

    public static boolean Exists(String key) {
        return plain().contains(key);
    }

    /**
     * A flag stored with Put(key, boolean); false when it isn't there.
     */
    public static boolean Bool(String key) {
        return "true".equals(Str(key));
    }

    public static int Num(String key) {
        return plain().getInt(key, 0);
    }

    public static void SPut(String key, Object value) {
        secure().edit().putString(key, value instanceof String ? (String) value : JSON.toJSONString(value)).apply();
    }

    public static String SGet(String key) {
        return secure().getString(key, "");
    }

    public static void Delete(String key) {
        secure().edit().remove(key).apply();
    }

    public static void SaveSP(String key, String value) {
        secure().edit().putString(key, value).apply();
    }

    public static boolean SpExists(String key) {
        return secure().contains(key);
    }
}
