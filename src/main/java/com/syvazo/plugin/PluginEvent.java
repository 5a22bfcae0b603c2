package com.syvazo.plugin;

/**
 * Posted by the plugin's native module to PluginActivity; type 1 closes the plugin screen.
 */
public class PluginEvent {

    private final int eventType;

    public PluginEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
