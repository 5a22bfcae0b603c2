// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.connection;

public enum ConnectionEvent {
    CONNECTED, AUTHENTICATED, CONNECTION_RESTORED, LINK_BUTTON_NOT_PRESSED, COULD_NOT_CONNECT, AUTHENTICATION_FAILED, DISCONNECTED
}
