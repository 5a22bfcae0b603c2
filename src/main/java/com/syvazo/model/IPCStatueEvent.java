/*
 * Carries one int type, set in the constructor and read through getType.
 */
package com.syvazo.model;

public class IPCStatueEvent {

    private int type;

    public IPCStatueEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
