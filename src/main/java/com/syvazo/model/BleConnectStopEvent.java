package com.syvazo.model;

/**
 * Posted by BleUtil when the Bluetooth link to the hub drops.
 */
public class BleConnectStopEvent {
}
