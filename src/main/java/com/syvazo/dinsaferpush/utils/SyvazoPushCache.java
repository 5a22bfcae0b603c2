/*
 * Stores one token per channel in a private preferences file under "token_" plus the channel's
 * string form. saveToken writes in the background with apply, and getToken returns null for a
 * channel that was never saved.
 */
package com.syvazo.dinsaferpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvazo.dinsaferpush.PushChannel;

/**
 * Keeps the push token of each channel in SharedPreferences; init must run first.
 */
public final class SyvazoPushCache {
    private static final String PREFS_NAME = "syvazo_push_cache";
    private static final String TOKEN_PREFIX = "token_";
    private static SharedPreferences preferences;

    private SyvazoPushCache() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(PushChannel channel) {
        // Before init has run, preferences is null and this call throws NullPointerException.
        return preferences.getString(TOKEN_PREFIX + channel, null);
    }

    public static void saveToken(PushChannel channel, String token) {
        // A null token removes the key, as SharedPreferences does with putString and null.
        preferences.edit().putString(TOKEN_PREFIX + channel, token).apply();
    }
}
