/*
 * Carries one plug id string, set in the constructor and read through getPlugId.
 */
package com.syvazo.model;

public class IPCConnectEvent {

    private String plugId;

    public IPCConnectEvent(String plugId) {
        this.plugId = plugId;
    }

    public String getPlugId() {
        return plugId;
    }
}
