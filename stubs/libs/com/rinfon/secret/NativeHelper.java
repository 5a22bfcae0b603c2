// Stand-in for the native (JNI) library com.rinfon.secret.NativeHelper, which can't be had: it reads the
// cloud's answer about a camera's QR code. Own encoding, the one the stand-in cloud
// (stubs/cloud/cloud/SettingsArea) writes: the camera's JSON in UTF-8, as standard Base64.
package com.rinfon.secret;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class NativeHelper {

    private NativeHelper() {
    }

    /**
     * The accessory's JSON, or null when msg isn't in this encoding.
     */
    public static String getASKPlugMsg(String msg) {
        try {
            String plain = new String(Base64.decode(msg, Base64.DEFAULT), StandardCharsets.UTF_8);
            return plain.trim().startsWith("{") ? plain : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
