/*
 * Callback reporting an error with its message type, ID and information text.
 */
package com.syvazo.callback;

public interface ErrorCallback {
    void onError(int messageType, String messageId, String messageInfo);
}
