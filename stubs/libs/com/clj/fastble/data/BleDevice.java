// Stand-in for FastBLE's BleDevice (com.clj.fastble, served by no registry): one peripheral found by a scan.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice device;
    private final String name;

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    /**
     * The name the peripheral advertises.
     */
    public String getName() {
        return name;
    }

    public String getMac() {
        return device.getAddress();
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
