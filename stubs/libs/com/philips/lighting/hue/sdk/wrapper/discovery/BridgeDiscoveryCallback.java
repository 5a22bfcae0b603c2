// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import java.util.List;

public abstract class BridgeDiscoveryCallback {

    public abstract void onFinished(List<BridgeDiscoveryResult> results, ReturnCode returnCode);
}
