// Stand-in for the Tuya SDK's pairing-token callback (closed SDK, served by no registry).
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {

    void onSuccess(String token);

    void onFailure(String code, String error);
}
