/*
 * Wraps one int state, fixed when the event is constructed.
 */
package com.syvazo.model;

public class WebSocketEvent {

    private final int state;

    public WebSocketEvent(int state) {
        this.state = state;
    }
}
