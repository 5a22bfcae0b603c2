// Stand-in for FastBLE's BleManager (com.clj.fastble, served by no registry), over android.bluetooth:
// init finds the Bluetooth adapter, the setters keep the settings; scan looks for peripherals by the scan
// rule, connect opens a GATT link and learns its services, notify hears one characteristic, write sends to
// one, and disconnectAllDevice ends every link.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    private static final BleManager instance = new BleManager();

    private Application context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private boolean logEnabled;
    /**
     * These settings and logEnabled are only kept: no reconnect, connect time-out or operation
     * time-out happens here, unlike FastBLE, which retries, fails a connect that outlasts
     * connectOverTime and times out writes and notifies.
     */
    private int reConnectCount;
    private long connectOverTime;
    private int operateTimeout;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallback scanCallback;
    private BleScanCallback bleScanCallback;
    private List<BleDevice> scanned;
    private final Map<String, Link> links = new ConcurrentHashMap<String, Link>();

    private final Runnable scanTimeOut = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    /**
     * One GATT link, and who hears its notifications and writes.
     */
    private static class Link {
        BluetoothGatt gatt;
        BleNotifyCallback notifyCallback;
        BleWriteCallback writeCallback;
    }

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
        bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleManager setReConnectCount(int count) {
        reConnectCount = count;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /**
     * Scans for peripherals that offer one of the rule's services, each reported once, until the
     * rule's time-out or cancelScan.
     */
    public void scan(BleScanCallback callback) {
        // A scan already running is ended, and its callback gets onScanFinished, before the new
        // one starts; FastBLE instead refuses the new scan with onScanStarted(false).
        cancelScan();
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        List<ScanFilter> filters = new ArrayList<ScanFilter>();
        if (scanRule.getServiceUuids() != null) {
            for (UUID uuid : scanRule.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        final List<BleDevice> found = new ArrayList<BleDevice>();
        scanned = found;
        bleScanCallback = callback;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                for (BleDevice device : found) {
                    if (device.getMac().equals(result.getDevice().getAddress())) {
                        return;
                    }
                }
                BleDevice device = new BleDevice(result.getDevice(), result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName());
                found.add(device);
                callback.onScanning(device);
            }

            @Override
            public void onScanFailed(int errorCode) {
                cancelScan();
            }
        };
        callback.onScanStarted(true);
        handler.postDelayed(scanTimeOut, scanRule.getScanTimeOut());
        scanner.startScan(filters, new ScanSettings.Builder().build(), scanCallback);
    }

    public void cancelScan() {
        handler.removeCallbacks(scanTimeOut);
        if (scanCallback == null) {
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        bleScanCallback.onScanFinished(scanned);
    }

    /**
     * Opens a GATT link to the device and learns its services, then calls onConnectSuccess.
     */
    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        final Link link = new Link();
        callback.onStartConnect();
        // Bluetooth being on is not checked and no LE transport is asked for; FastBLE fails the
        // connect through onConnectFail when Bluetooth is off. These callbacks run on the
        // Bluetooth binder thread, whereas FastBLE delivers connect results on the main thread.
        link.gatt = bleDevice.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            private boolean servicesKnown;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean active = links.get(bleDevice.getMac()) != link;
                    links.remove(bleDevice.getMac(), link);
                    gatt.close();
                    if (!servicesKnown) {
                        callback.onConnectFail(bleDevice, new BleException("GATT status " + status));
                    } else {
                        callback.onDisConnected(active, bleDevice, gatt, status);
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    links.remove(bleDevice.getMac(), link);
                    gatt.close();
                    callback.onConnectFail(bleDevice, new BleException("service discovery status " + status));
                    return;
                }
                servicesKnown = true;
                callback.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (link.notifyCallback != null) {
                    link.notifyCallback.onCharacteristicChanged(characteristic.getValue());
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (link.writeCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    link.writeCallback.onWriteSuccess(1, 1, characteristic.getValue());
                } else {
                    link.writeCallback.onWriteFailure(new BleException("write status " + status));
                }
            }
        });
        links.put(bleDevice.getMac(), link);
        return link.gatt;
    }

    /**
     * Hears the characteristic's notifications, on a connected device.
     */
    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Link link = links.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = characteristic(link, uuidService, uuidNotify);
        // Only the local switch is set: the client configuration descriptor is not written, so the
        // peripheral is never asked to notify, and success is reported at once; FastBLE writes
        // that descriptor and reports success when the write completes.
        if (characteristic == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException("no such characteristic to hear: " + uuidNotify));
            return;
        }
        link.notifyCallback = callback;
        callback.onNotifySuccess();
    }

    /**
     * Writes the data to the characteristic, on a connected device.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        Link link = links.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = characteristic(link, uuidService, uuidWrite);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("no such characteristic to write: " + uuidWrite));
            return;
        }
        link.writeCallback = callback;
        // The whole array goes in one write, reported as packet 1 of 1; FastBLE by default splits
        // data over 20 bytes into packets and reports each.
        characteristic.setValue(data);
        if (!link.gatt.writeCharacteristic(characteristic)) {
            callback.onWriteFailure(new BleException("write refused"));
        }
    }

    public void disconnectAllDevice() {
        for (String mac : links.keySet()) {
            Link link = links.remove(mac);
            if (link != null) {
                link.gatt.disconnect();
            }
        }
    }

    private static BluetoothGattCharacteristic characteristic(Link link, String uuidService, String uuidCharacteristic) {
        if (link == null || link.gatt.getService(UUID.fromString(uuidService)) == null) {
            return null;
        }
        return link.gatt.getService(UUID.fromString(uuidService)).getCharacteristic(UUID.fromString(uuidCharacteristic));
    }
}
