package com.syvazo.model;

/**
 * Posted when the cloud confirms the hub that is being set up: the steps end their waits.
 */
public class BleCloseTimerEvent {
}
