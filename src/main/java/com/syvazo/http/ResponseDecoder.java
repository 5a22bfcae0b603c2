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
}
