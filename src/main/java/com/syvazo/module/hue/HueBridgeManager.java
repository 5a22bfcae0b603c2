/*
 * Wraps the Hue SDK as one shared manager. It connects to one bridge at a time, discovers bridges,
 * reads and changes lights, and renames the bridge, with static helpers for color conversion. Call
 * init with an Activity first: it sets the SDK storage location and supplies the context whose UI
 * thread receives the callbacks. Connecting or starting discovery first stops any running search
 * and detaches the previous bridge, so the bridge field, the single BridgeDiscovery and the
 * listener fields follow the most recent request. SDK results arrive in connectionCallback,
 * bridgeStateUpdatedCallback, discoveryCallback or a per-request response callback, and each is
 * reposted to the caller's listener on the UI thread.
 */
package com.syvazo.module.hue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvazo.util.Logger;
import com.syvazo.model.HueEntry;
import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.FoundDevicesCallback;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscovery;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryCallback;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryResult;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeBuilder;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridge;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HueBridgeManager {
    /**
     * Created eagerly in the static block below; getInstance builds one only if this is still
     * null.
     */
    private static HueBridgeManager instance;

    static {
        // Loads the native library before the instance exists, so the SDK's native code is present
        // before this manager uses any SDK class.
        System.loadLibrary("huesdk");
        instance = new HueBridgeManager();
    }

    /**
     * Set by init and cast to Activity in the callbacks below to post work to the UI thread, so it
     * must be an Activity and init must run before any request whose result comes back.
     */
    private Context mContext;
    /**
     * Log tag shared by all messages from this manager.
     */
    private String TAG = "hue";

    /**
     * Returns the shared manager; the static block has normally created it already, so the null
     * branch is only a fallback.
     */
    public static HueBridgeManager getInstance() {
        if (instance == null) {
            instance = new HueBridgeManager();
        }
        return instance;
    }


    public void init(Context context) {
        mContext = context;
        // Make sure the storage location is set before using the SDK
        Persistence.setStorageLocation(mContext.getFilesDir().getAbsolutePath(), mContext.getPackageName());
    }

    /**
     * The single bridge in use; replaced by connectBridge and left non-null after disconnect, so
     * callers rely on isConnected rather than a null check.
     */
    private Bridge bridge;

    /**
     * Check if the bridge is connected.
     */
    public boolean isConnected() {
        // False before any connection attempt, and also when a bridge object exists but
        // bridge.isConnected() returns false, as after disconnect.
        return bridge != null && bridge.isConnected();
    }

    /**
     * Receives discovery results; set by startBridgeDiscovery and replaced on each call.
     */
    private DiscoveryListener discoveryListener;
    /**
     * Receives connection and state events for the bridge that connectBridge built last; replaced
     * on every connect call, even one that makes no connection.
     */
    private BridgeEventListener connectionListener;

    /**
     * Reconnects to the locally known bridge with the latest last-connected time; with no known
     * bridge the IP is null and connect only logs.
     */
    public void connect(BridgeEventListener listener) {
        String bridgeIpAddress = getLastUsedBridgeIp();
        connect(bridgeIpAddress, listener);
    }

    /**
     * Stores the listener and the IP, then connects unless the IP is null or empty; in that case
     * nothing else happens and no event reaches the listener.
     */
    public void connect(String bridgeIp, BridgeEventListener listener) {
        Logger.d(TAG, "connect: bridgeIp:" + bridgeIp);
        this.connectionListener = listener;
        String bridgeIpAddress = getLastUsedBridgeIp();
        this.bridgeIp = bridgeIp;
        if (!TextUtils.isEmpty(this.bridgeIp)) {
            connectBridge(this.bridgeIp);
        } else {
            Logger.d(TAG, "connect: bridgeIpAddress null");
        }
    }

    /**
     * Order matters: discovery is stopped and the old bridge's callbacks removed before the new
     * bridge is built, so neither an old search nor an old connection keeps feeding events to the
     * listeners. The new bridge uses a local connection and registers both manager callbacks.
     * Progress arrives later through connectionCallback.
     */
    private void connectBridge(String bridgeIpAddress) {
        stopBridgeDiscovery();
        disconnect();
        bridge = new BridgeBuilder("app name", "device name").setIpAddress(bridgeIpAddress).setConnectionType(BridgeConnectionType.LOCAL).setBridgeConnectionCallback(connectionCallback)
                .addBridgeStateUpdatedCallback(bridgeStateUpdatedCallback)
                .build();

        bridge.connect();
    }

    /**
     * Logs every known bridge, then returns the IP of the one whose getLastConnected value
     * compares greatest, or null when none is known. For example, with bridges A and B where B's
     * timestamp is later, B's IP is returned.
     */
    public String getLastUsedBridgeIp() {
        List<KnownBridge> allBridges = KnownBridges.getAll();

        if (allBridges.isEmpty()) {
            // Return null if there are no known bridges.
            return null;
        } else {
            for (KnownBridge knownBridge : allBridges) {
                Logger.d(TAG, "getLastUsedBridgeIp: " + knownBridge.getName() + "/" + knownBridge.getUniqueId() + "/" + knownBridge.getIpAddress());
            }
            // Find the most recently connected bridge by comparing the known bridges' connection timestamps.
            KnownBridge mostRecentlyConnectedBridge = Collections.max(allBridges, new Comparator<KnownBridge>() {
                @Override
                public int compare(KnownBridge knownBridgeA, KnownBridge knownBridgeB) {
                    // A positive result ranks A above B, so Collections.max keeps the later
                    // timestamp.
                    return knownBridgeA.getLastConnected().compareTo(knownBridgeB.getLastConnected());
                }
            });

            return mostRecentlyConnectedBridge.getIpAddress();
        }
    }

    /**
     * True only when a locally known bridge has exactly this unique id, compared case-sensitively
     * with String.equals; a null or empty id, or an empty list, gives false.
     */
    public boolean checkBridgeWhetherKnow(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }
        List<KnownBridge> allBridges = KnownBridges.getAll();
        if (allBridges.isEmpty()) {
            return false;
        } else {
            for (KnownBridge knownBridge : allBridges) {
                if (identifier.equals(knownBridge.getUniqueId())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Same linear scan as checkBridgeWhetherKnow, but returns the first matching KnownBridge, or
     * null for an empty id, no known bridges or no match.
     */
    public KnownBridge getKnowBridge(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }
        List<KnownBridge> allBridges = KnownBridges.getAll();
        if (allBridges.isEmpty()) {
            // Return null if there are no known bridges.
            return null;
        } else {
            for (KnownBridge knownBridge : allBridges) {
                if (identifier.equals(knownBridge.getUniqueId())) {
                    return knownBridge;
                }
            }

        }
        return null;
    }

    /**
     * Removes this manager's callbacks before disconnecting, so events from the departing bridge
     * no longer reach connectionListener. The bridge field is kept, and with no bridge this does
     * nothing.
     */
    public void disconnect() {
        if (bridge != null) {
            bridge.removeBridgeStatedUpdatedCallback(bridgeStateUpdatedCallback);
            bridge.setBridgeConnectionCallback(null);
            bridge.disconnect();
        }
    }

    /**
     * Replaces the discovery listener, drops the current bridge connection and any running search,
     * then searches with every discovery option. Results reach discoveryListener on the UI thread
     * through discoveryCallback.
     */
    public void startBridgeDiscovery(DiscoveryListener listener) {
        this.discoveryListener = listener;
        // Make sure to disconnect the bridge before initiating a new discovery
        disconnect();
        stopBridgeDiscovery();

        bridgeDiscovery = new BridgeDiscovery();
        bridgeDiscovery.search(BridgeDiscovery.BridgeDiscoveryOption.ALL, discoveryCallback);
    }

    /**
     * Does nothing when no search is running; clearing the field lets the next start or stop see
     * that no search is active.
     */
    public void stopBridgeDiscovery() {
        if (bridgeDiscovery != null) {
            bridgeDiscovery.stop();
            bridgeDiscovery = null;
        }
    }

    /**
     * Holds at most one search at a time; created by startBridgeDiscovery and cleared by
     * stopBridgeDiscovery.
     */
    private BridgeDiscovery bridgeDiscovery;

    /**
     * Returns null, not an empty list, when no bridge exists or its state is still null, so
     * callers must check for null.
     */
    public List<LightPoint> getLightPoints() {
        if (bridge == null || bridge.getBridgeState() == null) {
            return null;
        }

        return bridge.getBridgeState().getLightPoints();
    }

    /**
     * Gets the lightpoint with the corresponding identifier
     *
     * @return The light with the corresponding identifier, null if not found
     */
    public LightPoint getLightByIdentifier(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }
        // Null here means no bridge or no state yet, which this method reports the same way as an
        // unknown id.
        List<LightPoint> lights = getLightPoints();
        if (lights == null) {
            return null;
        }

        for (LightPoint lightPoint : lights) {
            if (identifier.equals(lightPoint.getIdentifier())) {
                return lightPoint;
            }
        }

        return null;
    }

    /**
     * 设置灯光的颜色!
     *
     * @param color          The new color to apply
     * @param brightNess The new brightness to apply
     * @param light          The light to apply the new state to
     */
    public void setLightColor(int color, final float brightNess, final LightPoint light, final ResultCallback callback) {
        Logger.d(TAG, "setLightColor: color:" + color + "/brightNess:" + brightNess);
        // Does nothing when no light is selected
        if (light == null) return;

        // Splits the packed color into 0-255 channels; for example 0xFF8040 gives red 255, green
        // 128, blue 64.
        int[] rgb = color2rgb(color);
        LightConfiguration lightConfiguration = light.getLightConfiguration();
        // HueColor receives the RGB value together with the light's model identifier and software
        // version, and its xy result is what gets sent below.
        HueColor hueColor = new HueColor(new HueColor.RGB(rgb[0], rgb[1], rgb[2]), lightConfiguration.getModelIdentifier(), lightConfiguration.getSwVersion());
        hueColor.setBrightness(brightNess);
        LightState lightState = new LightState();
        lightState.setXY(hueColor.getXY().x, hueColor.getXY().y);
        // The float brightness is truncated to an int for the state, so 127.9 becomes 127. Only xy
        // and brightness are set, so this request leaves the on/off state out.
        lightState.setBrightness((int) brightNess);
        Log.d(TAG, "setLightColor:hue: " + lightState.getHue());
        // Sent over the local connection; the outcome is reposted to the UI thread through the
        // Activity context before the caller's callback runs.
        light.updateState(lightState, BridgeConnectionType.LOCAL, new BridgeResponseCallback() {
            @Override
            public void handleCallback(Bridge bridge, final ReturnCode returnCode, List<ClipResponse> list, final List<HueError> errors) {
                // Check the returncode to see if the request was successful
                if (returnCode == ReturnCode.SUCCESS) {
                    Logger.i(TAG, "Changed hue of light " + light.getIdentifier() + " to " + light.getLightState().getHue());
                    if (callback != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } else {
                    Logger.e(TAG, "Error changing hue of light " + light.getIdentifier());

                    // Only the failure path logs each error; the callback then receives the same
                    // return code and error list.
                    for (HueError error : errors) {
                        Logger.e(TAG, error.toString());
                    }
                    if (callback != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(returnCode, errors);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Ignores the alpha byte: each channel is shifted down and masked to 8 bits, so 0x80FF0000
     * yields {255, 0, 0}.
     */
    public static int[] color2rgb(int color) {
        // 下面这行可以从color中得到RGB值
        int red = (color >> 16) & 0xFF;// 等价于 int red = (color & 0xff0000) >> 16;
        int green = (color >> 8) & 0xFF;// 等价于 int green = (color & 0x00ff00) >> 8;
        int blue = color & 0xff;
        return new int[]{red, green, blue};
    }

    /**
     * Same channel extraction as color2rgb, followed by rgb2hsb; for example 0x0000FF gives hue
     * 240, saturation 1 and brightness 1.
     */
    public static float[] color2hsb(int color) {
        // 下面这行可以从color中得到RGB值
        int red = (color >> 16) & 0xFF; // 等价于 int red = (color & 0xff0000) >> 16;
        int green = (color >> 8) & 0xFF;// 等价于 int green = (color & 0x00ff00) >> 8;
        int blue = color & 0xff;
        return rgb2hsb(red, green, blue);
    }

    /**
     * Returns {hue in degrees, saturation 0-1, brightness 0-1}. Sorting a copy finds max and min
     * without changing the inputs. Brightness is max/255. Saturation is (max-min)/max, and is zero
     * for black so there is no division by zero. Hue depends on which channel is largest, tested
     * in the order red, green, blue, so ties go to the earlier channel. Example: (255, 128, 0)
     * gives brightness 1, saturation 1 and hue 128*60/255 ≈ 30.1.
     */
    public static float[] rgb2hsb(int red, int green, int blue) {
        int[] nums = new int[]{red, green, blue};
        Arrays.sort(nums);
        int max = nums[2];
        int min = nums[0];
        float hsb_b = max / 255.0f;
        float hsb_s = max == 0 ? 0 : (max - min) / (float) max;

        float hsb_h = 0;
        // Greys, where all channels are equal, get hue 0, which also avoids dividing by max - min
        // = 0.
        if (max == min) {
            hsb_h = 0;
        } else if (max == red && green >= blue) {
            hsb_h = 0 + ((green - blue) * 60.0f / (max - min));
        } else if (max == red && green < blue) {
            hsb_h = ((green - blue) * 60.0f / (max - min)) + 360;
        } else if (max == green) {
            // Green sector: for (0, 255, 0) this gives 0 + 120 = 120.
            hsb_h = ((blue - red) * 60.0f / (max - min)) + 120;
        } else if (max == blue) {
            hsb_h = ((red - green) * 60.0f / (max - min)) + 240;
        }
        return new float[]{hsb_h, hsb_s, hsb_b};
    }


    /**
     * Called on the UI thread once a request has been sent; methods that return early call neither
     * method.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFail(ReturnCode returnCode, List<HueError> errors);
    }

    /**
     * hasNew tells whether the last device batch held any device that was absent from the lights
     * known before the search started.
     */
    public interface DeviceSearchListener {
        void onDevicesFound(Bridge bridge, List<Device> devices, List<HueError> errors);

        void onDeviceSearchFinished(Bridge bridge, List<HueError> errors, boolean hasNew);
    }

    /**
     * Enables or disables the lightpoint
     *
     * @param light The light to apply the new state to
     */
    public void setLightOnOrOff(boolean isOn, final LightPoint light, final ResultCallback callback) {
        // Does nothing when no light is selected
        if (light == null) return;
        Logger.d(TAG, "setLightOnOrOff: on?" + isOn + "/light:" + light.getIdentifier());
        // Only the on field is set, so the light's color and brightness stay as they were.
        LightState lightState = new LightState();
        lightState.setOn(isOn);
        light.updateState(lightState, BridgeConnectionType.LOCAL, new BridgeResponseCallback() {
            @Override
            public void handleCallback(Bridge bridge, final ReturnCode returnCode, List<ClipResponse> list, final List<HueError> errors) {
                // Check the returncode to see if the request was successful
                if (returnCode == ReturnCode.SUCCESS) {
                    Logger.i(TAG, "Changed on of light " + light.getIdentifier() + " to " + light.getLightState().isOn());
                    if (callback != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } else {
                    Logger.e(TAG, "Error changing on of light " + light.getIdentifier());

                    for (HueError error : errors) {
                        Logger.e(TAG, error.toString());
                    }
                    if (callback != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(returnCode, errors);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns the last built bridge, which may be disconnected, or null before the first connect.
     */
    public Bridge getCurrentBridge() {
        return bridge;
    }

    /**
     * Remote record used as a fallback source for the bridge id and as the source of bridgeName.
     */
    private HueEntry.ResultBean bridgeRemoteInfo;

    /**
     * Prefers the identifier of the bridge object, falls back to the pid of the remote info, and
     * returns null when neither is available.
     */
    public String getCurrentBridgeId() {
        if (bridge != null && !TextUtils.isEmpty(bridge.getIdentifier()))
            return bridge.getIdentifier();
        if (bridgeRemoteInfo == null)
            return null;
        return bridgeRemoteInfo.getPid();
    }

    /**
     * Also resets bridgeName: it becomes the record's pname, or an empty string when null is
     * passed.
     */
    public void setBridgeRemoteInfo(HueEntry.ResultBean bridgeRemoteInfo) {
        this.bridgeRemoteInfo = bridgeRemoteInfo;
        bridgeName = this.bridgeRemoteInfo == null ? "" : this.bridgeRemoteInfo.getPname();
    }

    /**
     * Last IP passed to connect; empty until then.
     */
    private String bridgeIp = "";
    /**
     * Display name kept locally, set by setBridgeRemoteInfo or updateCurrentBridgeName;
     * changeBridgeName does not update it, even on success.
     */
    private String bridgeName = "";

    /**
     * Changes only the locally kept name; nothing is sent to the bridge.
     */
    public void updateCurrentBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
    }

    public String getCurrentBridgeName() {
        return bridgeName;
    }

    /**
     * Returns without calling back when not connected, or when the name is null, empty or shorter
     * than 4 characters, so "Hue" is dropped silently while "Home" is sent. On a response every
     * error is logged; then, on the UI thread, SUCCESS maps to onSuccess and any other code to
     * onFail.
     */
    public void changeBridgeName(final String bridgeName, final ResultCallback callback) {
        if (!isConnected() || TextUtils.isEmpty(bridgeName)) {
            return;
        }
        if (bridgeName.length() < 4) {
            return;
        }

        // The BridgeConfiguration is used to change settings on the bridge
        BridgeConfiguration bridgeConfiguration = new BridgeConfiguration();
        // Set the new name of the bridge
        bridgeConfiguration.setName(bridgeName);

        // Apply the changes to the bridge
        bridge.updateConfiguration(bridgeConfiguration, BridgeConnectionType.LOCAL, new BridgeResponseCallback() {
            @Override
            public void handleCallback(final Bridge bridge, final ReturnCode returnCode, List<ClipResponse> clipResponses, final List<HueError> errors) {
                Logger.d(TAG, "changeBridgeName--> handleCallback: " + returnCode);
                for (HueError error : errors
                        ) {
                    Logger.d(TAG, "handleCallback:hueError: " + error);
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            switch (returnCode) {
                                case SUCCESS:
                                    callback.onSuccess();
                                    break;
                                default:
                                    callback.onFail(returnCode, errors);
                                    break;
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns without calling back when not connected or when the name is empty; lightPoint must
     * be non-null. Unlike changeBridgeName there is no minimum length, and errors are passed to
     * onFail without being logged.
     */
    public void changeLightName(final LightPoint lightPoint, String name, final ResultCallback callback) {
        if (!isConnected() || TextUtils.isEmpty(name)) {
            return;
        }
        // The LightConfiguration is used to change settings of lights
        LightConfiguration lightConfiguration = new LightConfiguration();

        // Set the name of the light
        lightConfiguration.setName(name);

        // Apply the changes to the lightPoint
        lightPoint.updateConfiguration(lightConfiguration, new BridgeResponseCallback() {
            @Override
            public void handleCallback(final Bridge bridge, final ReturnCode returnCode, List<ClipResponse> clipResponses, final List<HueError> errors) {
                Logger.d(TAG, "changeLightName--> handleCallback: " + returnCode);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            switch (returnCode) {
                                case SUCCESS:
                                    callback.onSuccess();
                                    break;
                                default:
                                    callback.onFail(returnCode, errors);
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires bridge to have been set by a prior connect. On the UI thread, SUCCESS maps to
     * onSuccess and every other code to onFail.
     */
    public void deleteLight(final LightPoint lightPoint, final ResultCallback callback) {

        // Pass the BridgeResponseCallback to be called when the request is finished
        bridge.deleteDevice(lightPoint, new BridgeResponseCallback() {
            @Override
            public void handleCallback(final Bridge bridge, final ReturnCode returnCode, List<ClipResponse> clipResponses, final List<HueError> errors) {
                Logger.d(TAG, "deleteLight--> handleCallback: " + returnCode);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            switch (returnCode) {
                                case SUCCESS:
                                    callback.onSuccess();
                                    break;
                                default:
                                    callback.onFail(returnCode, errors);
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing without a bridge. The lights known now are copied first so they can be compared
     * with what the search reports.
     */
    public void findLights(final DeviceSearchListener listener) {
        if (bridge == null) {
            return;
        }
        // Snapshot taken before the search; empty when the bridge has no state yet.
        final List<LightPoint> lastLights = new ArrayList<>();
        if (bridge.getBridgeState() != null) {
            lastLights.addAll(bridge.getBridgeState().getLightPoints());
        }
        final List<Device> newFoundLights = new ArrayList<>();
        bridge.findNewDevices(new FoundDevicesCallback() {
            @Override
            public void onDevicesFound(final Bridge bridge, final List<Device> devices, final List<HueError> errors) {
                Logger.d(TAG, "onDevicesFound: ");

                for (Device device : devices
                        ) {
                    Logger.d(TAG, "onDevicesFound: " + device.getName() + "/" + device.getType() + "/" + device.getIdentifier());
                }
                // Each batch replaces the previous one rather than adding to it, so only the
                // latest reported devices are compared when the search finishes.
                newFoundLights.clear();
                newFoundLights.addAll(devices);
                if (listener != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDevicesFound(bridge, devices, errors);
                        }
                    });
                }
            }

            @Override
            public void onDeviceSearchFinished(final Bridge bridge, final List<HueError> errors) {
                Logger.d(TAG, "onDeviceSearchFinished: ");
                boolean foundNew = false;

                if (newFoundLights != null && newFoundLights.size() != 0) {

                    // A device counts as new when the snapshot does not contain it by equals, and
                    // one such device is enough, so the loop stops at the first. With snapshot {A,
                    // B} and last batch {B, C}, C makes foundNew true.
                    for (int i = 0; i < newFoundLights.size(); i++) {
                        if (!lastLights.contains(newFoundLights.get(i))) {
                            foundNew = true;
                            break;
                        }
                    }
                }

                if (listener != null) {
                    // foundNew is reassigned above, so the anonymous Runnable needs this final
                    // copy to capture it.
                    final boolean finalFoundNew = foundNew;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDeviceSearchFinished(bridge, errors, finalFoundNew);
                        }
                    });

                }
            }
        });
    }

    /**
     * Forwards every connection event to connectionListener on the UI thread; the switch has only
     * a default branch, so no event is handled differently.
     */
    private BridgeConnectionCallback connectionCallback = new BridgeConnectionCallback() {
        @Override
        public void onConnectionEvent(final BridgeConnection bridgeConnection, final ConnectionEvent connectionEvent) {
            Logger.i(TAG, "Connection event: " + connectionEvent);
            switch (connectionEvent) {
                default:
                    if (connectionListener != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectionListener.onConnectionEvent(bridgeConnection, connectionEvent);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void onConnectionError(BridgeConnection bridgeConnection, final List<HueError> list) {
            // Here you receive all errors that the bridge produced
        }
    };

    /**
     * Forwards each state update from the bridge to connectionListener on the UI thread, in the
     * same way as connection events.
     */
    private BridgeStateUpdatedCallback bridgeStateUpdatedCallback = new BridgeStateUpdatedCallback() {
        @Override
        public void onBridgeStateUpdated(final Bridge bridge, final BridgeStateUpdatedEvent bridgeStateUpdatedEvent) {
            Logger.i(TAG, "Bridge state updated event: " + bridgeStateUpdatedEvent);

            switch (bridgeStateUpdatedEvent) {
                default:
                    if (connectionListener != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectionListener.onBridgeStateUpdated(bridge, bridgeStateUpdatedEvent);
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Hands the results and return code to discoveryListener on the UI thread for every return
     * code, including STOPPED and NOT_AUTHORIZED; the switch itself changes nothing.
     */
    private BridgeDiscoveryCallback discoveryCallback = new BridgeDiscoveryCallback() {
        @Override
        public void onFinished(final List<BridgeDiscoveryResult> results, final ReturnCode returnCode) {
            Logger.d(TAG, "BridgeDiscoveryCallback--> onFinished: returnCode:" + returnCode);
            switch (returnCode) {
                case SUCCESS:
                case STOPPED:
                    break;
                case NOT_AUTHORIZED:
                    break;
                default:
                    break;
            }
            if (discoveryListener != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        discoveryListener.onFinished(results, returnCode);
                    }
                });
            }
        }
    };

    /**
     * Receives the discovery result list and its return code once a search finishes.
     */
    public interface DiscoveryListener {
        void onFinished(List<BridgeDiscoveryResult> bridgeDiscoveryResults, ReturnCode returnCode);
    }

    /**
     * The manager calls both methods on the UI thread from its SDK callbacks.
     */
    public interface BridgeEventListener {
        void onConnectionEvent(BridgeConnection bridgeConnection, ConnectionEvent connectionEvent);

        void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent bridgeStateUpdatedEvent);
    }

}
