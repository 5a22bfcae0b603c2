// Stand-in for the Tuya SDK's device listener (closed SDK, served by no registry).
package com.tuya.smart.sdk.api;

public interface IDevListener {

    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
