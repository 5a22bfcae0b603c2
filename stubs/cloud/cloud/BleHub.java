// A plain stand-in for the alarm hub's Bluetooth set-up side (a device, which can't be had), for the tests
// under Robolectric, whose android.bluetooth it works through: the hub advertises the set-up service under
// its device id, takes the app's GATT link, and answers each JSON command that DeviceCommands writes with
// {cmd, status, result} notifications. It sees the Wi-Fi networks of the world's "addworld" and joins one
// only with its password; once on a network (Wi-Fi, DHCP or static IP) or bound, it tells the cloud
// (AddArea.hubOnline).
package cloud;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvazo.devicecmd.BleUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

public class BleHub {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String deviceId;
    private String password;
    private boolean isNew;
    private boolean stopped;
    private String wifiName = "";
    private String wifiPassword = "";
    private String ip = "";
    private String netmask = "";
    private String gateway = "";

    /**
     * The commands the hub heard, in order.
     */
    public final java.util.List<String> heard = new java.util.ArrayList<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    private BleHub(String deviceId, String password, boolean isNew) {
        this.deviceId = deviceId;
        this.password = password;
        this.isNew = isNew;
    }

    /**
     * A new hub, made for set-up: in the world, offline, bound to nobody, with no password; it
     * advertises at once.
     */
    public static BleHub make(String deviceId) {
        JsonObject world = CloudServer.running.world;
        JsonObject hub;
        synchronized (world) {
            // Made like the world's hub, with none of its accessories.
            hub = world.getAsJsonObject("hub").deepCopy();
        }
        hub.addProperty("deviceid", deviceId);
        hub.addProperty("devicetoken", "dt-" + deviceId);
        hub.addProperty("name", "");
        hub.addProperty("online", false);
        hub.add("plugins", new JsonArray());
        synchronized (world) {
            world.getAsJsonObject("addworld").getAsJsonArray("hubs").add(hub);
        }
        return new BleHub(deviceId, "", true).advertise();
    }

    /**
     * A hub of the world that is set up already (its password in "addworld"/"ble"), advertising.
     */
    public static BleHub of(String deviceId) {
        JsonObject ble = CloudServer.running.world.getAsJsonObject("addworld").getAsJsonObject("ble").getAsJsonObject(deviceId);
        return new BleHub(deviceId, ble.get("password").getAsString(), false).advertise();
    }

    /**
     * The hub as someone set it up before: it has this password and is on the network.
     */
    public BleHub setUp(String password) {
        this.password = password;
        isNew = false;
        setOnline(deviceId, true);
        return this;
    }

    /**
     * Marks a hub of the world on or off the network, as the cloud sees it.
     */
    public static void setOnline(String deviceId, boolean online) {
        JsonObject world = CloudServer.running.world;
        synchronized (world) {
            AddArea.hub(world, deviceId).addProperty("online", online);
        }
    }

    /**
     * Takes a hub made for set-up out of the world again.
     */
    public void remove() {
        JsonObject world = CloudServer.running.world;
        synchronized (world) {
            world.getAsJsonObject("addworld").getAsJsonArray("hubs").remove(AddArea.hub(world, deviceId));
        }
    }

    /**
     * The name the hub took.
     */
    public String name() {
        JsonObject world = CloudServer.running.world;
        synchronized (world) {
            return AddArea.hub(world, deviceId).get("name").getAsString();
        }
    }

    /**
     * Whether an app's link to the cloud is logged in with this hub's device token, as the add-device
     * flow's link must be to hear the hub come online.
     */
    public boolean appListens() {
        JsonObject world = CloudServer.running.world;
        synchronized (world) {
            return CloudServer.running.hasDeviceLink(AddArea.hub(world, deviceId).get("devicetoken").getAsString());
        }
    }

    private BleHub advertise() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        int hash = deviceId.hashCode();
        BluetoothDevice device = adapter.getRemoteDevice(String.format("02:00:%02X:%02X:%02X:%02X", hash >>> 24, (hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff));
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                connect(newGatt);
            }
        });
        // The advertisement: flags, the set-up service's UUID, and the device id as the name.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        UUID service = UUID.fromString(BleUtil.UUID_SERVICE);
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        data.write(17);
        data.write(0x07);
        data.write(uuid.array(), 0, 16);
        byte[] name = deviceId.getBytes(UTF8);
        data.write(name.length + 1);
        data.write(0x09);
        data.write(name, 0, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(data.toByteArray()), -50, SystemClock.elapsedRealtimeNanos());
        ((ShadowBluetoothLeScanner) Shadow.extract(adapter.getBluetoothLeScanner())).addScanResult(result);
        return this;
    }

    /**
     * The app opened a link: the hub offers its service, hears each write, and is connected a moment
     * later.
     */
    private void connect(final BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        app = shadowGatt.getGattCallback();
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleUtil.UUID_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleUtil.UUID_WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(UUID.fromString(BleUtil.UUID_NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == g) {
                    gatt = null;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                final String command = new String(characteristic.getValue(), UTF8);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            answer(new JSONObject(command));
                        } catch (JSONException e) {
                            reply("", 0, "not JSON");
                        }
                    }
                });
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(newGatt.getDevice().getAddress());
            }
        });
    }

    private void answer(JSONObject command) {
        String cmd = command.optString("cmd");
        heard.add(cmd);
        if (stopped) {
            return;
        }
        switch (cmd) {
            case "IsNewDevice":
                reply(cmd, isNew ? 1 : 0, "");
                break;
            case "GetWifiList":
                for (String ssid : networks().keySet()) {
                    reply(cmd, 2, ssid);
                }
                reply(cmd, 1, "");
                break;
            case "SetDeviceName":
                JsonObject world = CloudServer.running.world;
                synchronized (world) {
                    AddArea.hub(world, deviceId).addProperty("name", command.optString("name"));
                }
                reply(cmd, 1, "");
                break;
            case "SetDevicePassword":
                password = command.optString("password");
                isNew = false;
                reply(cmd, 1, "");
                break;
            case "VerifyDevicePassword":
                reply(cmd, password.equals(command.optString("password")) ? 1 : 0, "");
                break;
            case "SetWifiName":
                wifiName = command.optString("name");
                reply(cmd, 1, "");
                break;
            case "SetWifiPassword":
                wifiPassword = command.optString("password");
                reply(cmd, 1, "");
                break;
            case "SetWifi":
                boolean joined = wifiPassword.equals(networks().get(wifiName));
                reply(cmd, joined ? 1 : 0, "");
                if (joined) {
                    online(command.optString("uid"), cmd);
                }
                break;
            case "SetIP":
                ip = command.optString("ip");
                reply(cmd, 1, "");
                break;
            case "SetNetmask":
                netmask = command.optString("netmask");
                reply(cmd, 1, "");
                break;
            case "SetGateway":
                gateway = command.optString("gateway");
                reply(cmd, 1, "");
                break;
            case "SetStaticIP":
                boolean set = !ip.isEmpty() && !netmask.isEmpty() && !gateway.isEmpty();
                reply(cmd, set ? 1 : 0, "");
                if (set) {
                    online(command.optString("uid"), cmd);
                }
                break;
            case "SetDHCP":
            case "BindDevice":
                reply(cmd, 1, "");
                online(command.optString("uid"), cmd);
                break;
            case "StopBLE":
                stopped = true;
                reply(cmd, 1, "");
                break;
            default:
                reply(cmd, 1, "");
        }
    }

    private static Map<String, String> networks() {
        Map<String, String> networks = new java.util.LinkedHashMap<String, String>();
        for (Map.Entry<String, com.google.gson.JsonElement> network : CloudServer.running.world.getAsJsonObject("addworld").getAsJsonObject("networks").entrySet()) {
            networks.put(network.getKey(), network.getValue().getAsString());
        }
        return networks;
    }

    private void online(final String uid, final String cmd) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddArea.hubOnline(CloudServer.running, deviceId, uid, cmd);
            }
        });
    }

    /**
     * Sends the app one notification holding only this text, as a reply whose end is lost on the air.
     */
    public void sendPart(String text) {
        notify.setValue(text.getBytes(UTF8));
        app.onCharacteristicChanged(gatt, notify);
    }

    private void reply(String cmd, int status, String result) {
        if (gatt == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("status", status);
            json.put("result", result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        notify.setValue(json.toString().getBytes(UTF8));
        app.onCharacteristicChanged(gatt, notify);
    }
}
