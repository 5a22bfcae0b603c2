// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.discovery;

public class BridgeDiscoveryResult {

    private final String uniqueId;
    private final String ip;

    BridgeDiscoveryResult(String uniqueId, String ip) {
        this.uniqueId = uniqueId;
        this.ip = ip;
    }

    public String getUniqueID() {
        return uniqueId;
    }

    public String getIP() {
        return ip;
    }
}
