// Stand-in for the Tuya SDK's login callback (closed SDK, served by no registry).
package com.tuya.smart.sdk.api;

public interface ILoginCallback {

    void onSuccess();

    void onError(String code, String error);
}
