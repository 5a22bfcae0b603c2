// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public abstract class BridgeStateUpdatedCallback {

    public abstract void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event);
}
