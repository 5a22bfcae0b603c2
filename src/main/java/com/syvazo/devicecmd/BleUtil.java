package com.syvazo.devicecmd;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.syvazo.model.BleConnectFailEvent;
import com.syvazo.model.BleConnectStopEvent;
import com.syvazo.model.BleOpenNotifySuccessEvent;
import com.syvazo.model.BleSendCMDWithDataEvent;
import com.syvazo.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The app's Bluetooth link to a hub that is being set up, over FastBLE. The hub offers one service:
 * the app writes each command (DeviceCommands) as JSON to one characteristic, and hears each reply,
 * a JSON {cmd, status, result}, on another. Replies and the state of the link are posted as events.
 */
public class BleUtil {

    public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_WRITE = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY = "0000fff2-0000-1000-8000-00805f9b34fb";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static BleDevice connectedDevice;

    /**
     * A reply can come in several notifications: they are joined until they make one JSON. When
     * the joined text can't, a reply read from the last notification that opens a JSON is taken,
     * so one cut short is dropped.
     */
    private static final StringBuilder reply = new StringBuilder();

    /** Where the last notification that opens a JSON starts in reply. */
    private static int replyStart;

    public static boolean isOpenBlue() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * The next scans look for hubs (by their service) for at most scanTimeOut ms.
     */
    public static void setScanRuleWithUUID(long scanTimeOut) {
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{UUID.fromString(UUID_SERVICE)})
                .setScanTimeOut(scanTimeOut)
                .build());
    }

    /**
     * Connects to the hub and hears its replies: BleOpenNotifySuccessEvent when commands can be
     * sent, BleConnectFailEvent when that fails, BleConnectStopEvent when the hub drops the link.
     */
    public static void connected(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Logger.d("BleUtil", "connecting");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.d("BleUtil", "connect failed: " + exception);
                EventBus.getDefault().post(new BleConnectFailEvent());
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                openNotify(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                if (connectedDevice != null && connectedDevice.getMac().equals(device.getMac())) {
                    connectedDevice = null;
                }
                if (!isActiveDisConnected) {
                    EventBus.getDefault().post(new BleConnectStopEvent());
                }
            }
        });
    }

    private static void openNotify(final BleDevice bleDevice) {
        BleManager.getInstance().notify(bleDevice, UUID_SERVICE, UUID_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                connectedDevice = bleDevice;
                reply.setLength(0);
                replyStart = 0;
                EventBus.getDefault().post(new BleOpenNotifySuccessEvent());
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Logger.d("BleUtil", "notify failed: " + exception);
                EventBus.getDefault().post(new BleConnectFailEvent());
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                String part = new String(data, UTF8);
                if (part.startsWith("{")) {
                    replyStart = reply.length();
                }
                reply.append(part);
                JSONObject json;
                try {
                    json = new JSONObject(reply.toString());
                } catch (JSONException e) {
                    try {
                        json = new JSONObject(reply.substring(replyStart));
                    } catch (JSONException cutShort) {
                        return;
                    }
                }
                reply.setLength(0);
                replyStart = 0;
                EventBus.getDefault().post(new BleSendCMDWithDataEvent(json));
            }
        });
    }

    /**
     * Sends one command to the connected hub; with no hub connected it is dropped.
     */
    public static void write(final JSONObject command) {
        if (connectedDevice == null) {
            Logger.d("BleUtil", "no hub connected for " + command);
            return;
        }
        BleManager.getInstance().write(connectedDevice, UUID_SERVICE, UUID_WRITE, command.toString().getBytes(UTF8), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.d("BleUtil", "write failed: " + command + " " + exception);
            }
        });
    }

    public static void disconnectBle() {
        connectedDevice = null;
        BleManager.getInstance().disconnectAllDevice();
    }
}
