/*
 * Callback that delivers a result by message type, message ID and information text.
 */
package com.syvazo.callback;

public interface ResultCallback {
    void onResult(int messageType, String messageId, String messageInfo);
}
