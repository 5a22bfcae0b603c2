package com.syvazo.util;

import java.util.Map;

/**
 * Text of the current language for a key (the English text): LanguageManager's current table, then
 * its default table, else the key itself. The code calls this one lookup under several names.
 */
public class StringUtils {

    public static String s(String key) {
        String text = lookUp(LanguageManager.currentLangMap, key);
        if (text == null) {
            text = lookUp(LanguageManager.defaultLangMap, key);
        }
        return text == null ? key : text;
    }

    private static String lookUp(Map<String, String> map, String key) {
        return map == null ? null : map.get(key);
    }

    public static String localize(String key) {
        return s(key);
    }

    public static String format(String key) {
        return s(key);
    }

    public static String translate(String key) {
        return s(key);
    }

    public static String getLocalText(String key) {
        return s(key);
    }

    public static String getLocalString(String key) {
        return s(key);
    }

    public static String getDisplayText(String key) {
        return s(key);
    }

    public static String getTypeName(String key) {
        return s(key);
    }

    public static String clean(String key) {
        return s(key);
    }
}
