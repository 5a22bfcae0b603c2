// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.domain;

public class HueError {

    private final String description;

    public HueError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
