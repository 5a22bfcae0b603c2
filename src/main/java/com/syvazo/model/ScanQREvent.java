package com.syvazo.model;

/**
 * A QR code that was read (by the camera scanner or from a picked image); isAddDevice tells
 * whether it was read for adding a hub.
 */
public class ScanQREvent {

    private final boolean addDevice;

    private final String result;

    public ScanQREvent(boolean addDevice, String result) {
        this.addDevice = addDevice;
        this.result = result;
    }

    public boolean isAddDevice() {
        return addDevice;
    }

    public String getResult() {
        return result;
    }
}
