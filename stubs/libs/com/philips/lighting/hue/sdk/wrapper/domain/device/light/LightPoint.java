// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// A light of a bridge, as last read from it. Its state comes out as a copy; updates go to the bridge.
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

import huedevice.HueBridgeDevice;

public class LightPoint extends Device {

    private final Bridge bridge;
    private volatile LightConfiguration configuration;
    private volatile LightState state;

    public LightPoint(Bridge bridge, String identifier) {
        super(identifier);
        this.bridge = bridge;
    }

    /** Takes what the bridge says of this light. */
    public void read(HueBridgeDevice.Light light) {
        configuration = new LightConfiguration(light.name, light.modelId, light.swVersion);
        LightState read = new LightState();
        read.setOn(light.on);
        read.setBrightness(light.bri);
        read.setXY(light.x, light.y);
        read.reachable = light.reachable;
        state = read;
    }

    @Override
    public String getName() {
        return configuration.getName();
    }

    public LightConfiguration getLightConfiguration() {
        return configuration;
    }

    public LightState getLightState() {
        return state.copy();
    }

    /**
     * The connection type is ignored in this stub, unlike the Hue SDK, which uses it to choose
     * whether the update goes over the local or the remote bridge connection.
     */
    public void updateState(final LightState change, BridgeConnectionType type, BridgeResponseCallback callback) {
        bridge.send(callback, BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS, new Bridge.Change() {
            @Override
            public String apply(HueBridgeDevice device) {
                return device.updateLight(getIdentifier(), change.on, change.brightness, change.x, change.y);
            }
        });
    }

    public void updateConfiguration(final LightConfiguration change, BridgeResponseCallback callback) {
        bridge.send(callback, BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS, new Bridge.Change() {
            @Override
            public String apply(HueBridgeDevice device) {
                return device.renameLight(getIdentifier(), change.getName());
            }
        });
    }
}
