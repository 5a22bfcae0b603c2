// Stand-in for the Tuya SDK's pairing run (closed SDK, served by no registry).
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {

    void start();

    void stop();

    void onDestroy();
}
