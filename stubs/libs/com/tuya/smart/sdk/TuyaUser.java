// Stand-in for the Tuya SDK's user/device manager (closed SDK, served by no registry).
// A plain stand-in of the Tuya cloud: it holds no cloud session, so there is nothing to release,
// and a login keeps the account and answers at once.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ILoginCallback;

public class TuyaUser {

    private static final TuyaUser deviceInstance = new TuyaUser();

    private String uid;

    public static TuyaUser getDeviceInstance() {
        return deviceInstance;
    }

    public static TuyaUser getUserInstance() {
        return deviceInstance;
    }

    public void loginWithUid(String countryCode, String uid, String passwd, ILoginCallback callback) {
        this.uid = uid;
        callback.onSuccess();
    }

    public void onDestroy() {
        uid = null;
    }
}
