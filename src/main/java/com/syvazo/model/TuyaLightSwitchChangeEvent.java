package com.syvazo.model;

/**
 * EventBus event: a Tuya light's mode tab was chosen; the mode pages show the switch again.
 */
public class TuyaLightSwitchChangeEvent {

    private final boolean changed;

    public TuyaLightSwitchChangeEvent(boolean changed) {
        this.changed = changed;
    }
}
