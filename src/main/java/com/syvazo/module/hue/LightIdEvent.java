/*
 * Holds one light identifier, set once; LightControlFragment removes itself on any.
 */
package com.syvazo.module.hue;

public class LightIdEvent {

    public LightIdEvent(String lightId) {

        this.lightId = lightId;
    }

    private String lightId;


    public String getLightId() {
        return lightId;
    }
}
