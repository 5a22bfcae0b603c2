package com.syvazo.model;

import org.json.JSONObject;

/**
 * One reply of the hub over Bluetooth, posted by BleUtil: {cmd, status, result}.
 */
public class BleSendCMDWithDataEvent {

    private final JSONObject jsonObject;

    public BleSendCMDWithDataEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
