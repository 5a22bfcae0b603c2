/*
 * Wraps a single int that is set once in the constructor and has no accessor.
 */
package com.syvazo.model;

public class DeviceSimStatueEvent {

    private final int statue;

    public DeviceSimStatueEvent(int statue) {
        this.statue = statue;
    }
}
