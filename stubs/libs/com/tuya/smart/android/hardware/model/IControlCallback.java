// Stand-in for the Tuya SDK's command callback (closed SDK, served by no registry).
package com.tuya.smart.android.hardware.model;

public interface IControlCallback {

    void onSuccess();

    void onError(String code, String error);
}
