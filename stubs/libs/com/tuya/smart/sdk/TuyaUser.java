// Stand-in for the Tuya SDK's user/device manager (closed SDK, served by no registry).
// A plain stand-in: it holds no cloud session, so there is nothing to release.
package com.tuya.smart.sdk;

public class TuyaUser {

    private static final TuyaUser deviceInstance = new TuyaUser();

    public static TuyaUser getDeviceInstance() {
        return deviceInstance;
    }

    public void onDestroy() {
    }
}
