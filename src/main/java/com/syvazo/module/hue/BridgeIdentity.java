/*
 * Holds one bridge identifier string, set at construction and exposed read-only.
 */
package com.syvazo.module.hue;

public class BridgeIdentity {

    private String bridgeId;

    public BridgeIdentity(String id) {

        this.bridgeId = id;
    }

    public String getBridgeId() {
        return bridgeId;
    }

}
