/*
 * Carries one key string, set in the constructor and read through getKey.
 */
package com.syvazo.model;

public class IPCEvent {

    private String key;

    public IPCEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
