package com.syvazo.model;

/**
 * Posted by BleUtil once the hub is connected over Bluetooth and its replies can be heard.
 */
public class BleOpenNotifySuccessEvent {
}
