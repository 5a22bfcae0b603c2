package com.syvazo.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers shared by the screens: dp to pixels, an IPv4 check, and the accessory group names.
 */
public class CommonUtils {

    /**
     * Group names of the accessory subcategory codes; the list screens translate them.
     */
    private static final Map<String, String> SUB_CATEGORY_NAMES = new HashMap<String, String>();

    static {
        SUB_CATEGORY_NAMES.put("01", "Remote Controller");
        SUB_CATEGORY_NAMES.put("02", "Keypad");
        SUB_CATEGORY_NAMES.put("03", "Smart Plug");
        SUB_CATEGORY_NAMES.put("04", "Wireless Siren");
        SUB_CATEGORY_NAMES.put("05", "Panic Button");
        SUB_CATEGORY_NAMES.put("06", "Vibration Sensor");
        SUB_CATEGORY_NAMES.put("07", "Water Sensor");
        SUB_CATEGORY_NAMES.put("08", "Gas Sensor");
        SUB_CATEGORY_NAMES.put("09", "PIR Sensor");
        SUB_CATEGORY_NAMES.put("0B", "Door Window Sensor");
        SUB_CATEGORY_NAMES.put("0E", "Smoke Sensor");
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True for a dotted IPv4 address: four numbers from 0 to 255.
     */
    public static boolean isIP(String text) {
        if (text == null) {
            return false;
        }
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * The group name of a subcategory code; an unknown code is shown as it is.
     */
    public static String getNameBySubCategoryID(String subCategory) {
        String name = SUB_CATEGORY_NAMES.get(subCategory);
        return name == null ? subCategory : name;
    }
}
