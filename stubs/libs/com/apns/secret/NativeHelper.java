// Stand-in for the native (JNI) library com.apns.secret.NativeHelper, which can't be had: it encodes the
// push alias arguments with the app's secret key. Own encoding: RC4 keyed with the UTF-8 bytes of key,
// over the UTF-8 bytes of plain, written as lowercase hex (two digits a byte). Applying RC4 with the same
// key to the hex-decoded bytes gives the text back.
package com.apns.secret;

import java.nio.charset.StandardCharsets;

public final class NativeHelper {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private NativeHelper() {
    }

    public static String getEncode(String key, String plain) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(data.length * 2);
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            int b = (data[n] ^ s[(s[i] + s[j]) & 0xff]) & 0xff;
            out.append(HEX[b >> 4]).append(HEX[b & 0xf]);
        }
        return out.toString();
    }
}
