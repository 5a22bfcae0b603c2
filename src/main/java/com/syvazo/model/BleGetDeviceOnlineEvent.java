package com.syvazo.model;

/**
 * Posted when the hub that is being set up is online: the steps record how it is connected.
 */
public class BleGetDeviceOnlineEvent {
}
