// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// What the SDK knows of a bridge's lights: empty until the bridge is connected.
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeState {

    final List<LightPoint> lights = new CopyOnWriteArrayList<>();

    public List<LightPoint> getLightPoints() {
        return lights;
    }
}
