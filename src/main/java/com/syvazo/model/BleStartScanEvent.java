package com.syvazo.model;

/**
 * Posted when a Bluetooth set-up step is left: scanning for hubs starts again.
 */
public class BleStartScanEvent {
}
