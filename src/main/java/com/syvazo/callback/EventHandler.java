/*
 * Handler that says whether it takes a message type and ID, then receives the event.
 */
package com.syvazo.callback;

public interface EventHandler {
    boolean canHandle(int messageType, String messageId);

    void onEvent(int messageType, String messageId, String messageInfo);
}
