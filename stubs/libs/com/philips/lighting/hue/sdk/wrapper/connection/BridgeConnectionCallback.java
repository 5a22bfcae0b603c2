// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.List;

public abstract class BridgeConnectionCallback {

    public abstract void onConnectionEvent(BridgeConnection bridgeConnection, ConnectionEvent connectionEvent);

    public abstract void onConnectionError(BridgeConnection bridgeConnection, List<HueError> errors);
}
