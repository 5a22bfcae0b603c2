// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;

public class BridgeBuilder {

    private final Bridge bridge;

    public BridgeBuilder(String appName, String deviceName) {
        bridge = new Bridge(appName + "#" + deviceName);
    }

    public BridgeBuilder setIpAddress(String ip) {
        bridge.ip = ip;
        return this;
    }

    /**
     * The type is ignored in this stub, which only has local connections, unlike the Hue SDK.
     */
    public BridgeBuilder setConnectionType(BridgeConnectionType type) {
        return this;
    }

    public BridgeBuilder setBridgeConnectionCallback(BridgeConnectionCallback callback) {
        bridge.setBridgeConnectionCallback(callback);
        return this;
    }

    public BridgeBuilder addBridgeStateUpdatedCallback(BridgeStateUpdatedCallback callback) {
        bridge.stateCallbacks.add(callback);
        return this;
    }

    public Bridge build() {
        return bridge;
    }
}
