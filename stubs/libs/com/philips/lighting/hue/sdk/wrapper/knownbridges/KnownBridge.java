// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.knownbridges;

import java.util.Date;

public class KnownBridge {

    private final String uniqueId;
    private final String ipAddress;
    private final String name;
    private final Date lastConnected;
    private final String username;

    KnownBridge(String uniqueId, String ipAddress, String name, Date lastConnected, String username) {
        this.uniqueId = uniqueId;
        this.ipAddress = ipAddress;
        this.name = name;
        this.lastConnected = lastConnected;
        this.username = username;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getName() {
        return name;
    }

    public Date getLastConnected() {
        return lastConnected;
    }

    /** The user name the bridge gave this app. */
    public String getUsername() {
        return username;
    }
}
