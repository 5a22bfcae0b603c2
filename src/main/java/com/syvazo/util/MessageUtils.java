package com.syvazo.util;

import java.util.UUID;

/**
 * Ids of the commands sent to the hub, and the small text helpers around them.
 */
public class MessageUtils {

    /**
     * A new id for a command: the hub's answer over the websocket carries the same id.
     */
    public static String getMessageId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Pads str with leading zeros to strLength characters ("a" and 4 give "000a").
     */
    public static String addZeroForNum(String str, int strLength) {
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < strLength) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
