package com.syvazo.http;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The websocket protocol's reversible text encoding: the login frame and every "Result" field are
 * sent as Base64 of their UTF-8 bytes.
 */
public class ResponseDecoder {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getSC(String plain) {
        return Base64.encodeToString(plain.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String getReverSC(String cipher) {
        return new String(Base64.decode(cipher, Base64.NO_WRAP), UTF8);
    }

    /**
     * The last two bits of value as two binary digits: 2 gives "10", 1 gives "01".
     */
    public static String intToByte(int value) {
        String bits = Integer.toBinaryString(value & 3);
        return bits.length() < 2 ? "0" + bits : bits;
    }

    /**
     * A download address of a private file that holds for an hour: the address with its deadline
     * (seconds since 1970) as "e".
     */
    public static String privateDownloadUrlWithDeadline(String url) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        return url + (url.contains("?") ? "&" : "?") + "e=" + deadline;
    }
}
