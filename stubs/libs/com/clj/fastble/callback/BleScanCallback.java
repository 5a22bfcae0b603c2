// Stand-in for FastBLE's BleScanCallback (com.clj.fastble, served by no registry).
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Each peripheral found, once a scan.
     */
    public abstract void onScanning(BleDevice bleDevice);

    /**
     * At the scan rule's time-out, or on cancelScan: all that was found.
     */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
