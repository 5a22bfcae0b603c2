package com.syvazo.model;

/**
 * Posted by BleUtil when connecting to the hub over Bluetooth fails.
 */
public class BleConnectFailEvent {
}
