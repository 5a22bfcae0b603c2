// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// One bridge the app talks to. Every request goes, in order, through a worker thread of its own to the
// bridge on the network (huedevice.HueBridgeDevice); the answer and then the changed state reach the
// callbacks on that thread. A bridge that doesn't know the app yet answers LINK_BUTTON_NOT_PRESSED until
// its link button is pressed; then the app is known (KnownBridges) and the bridge's lights are read.
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.FoundDevicesCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridge;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import huedevice.HueBridgeDevice;

public class Bridge {

    private static final long POLL = 500;

    /** A change the bridge makes: null when done, else the bridge's error. */
    public interface Change {
        String apply(HueBridgeDevice device);
    }

    private final String deviceType;
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "hue-bridge");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final BridgeState state = new BridgeState();
    final List<BridgeStateUpdatedCallback> stateCallbacks = new CopyOnWriteArrayList<>();
    private volatile BridgeConnectionCallback connectionCallback;
    private volatile boolean connected;
    private volatile boolean closed;
    private volatile String identifier;
    private volatile String name;
    String ip;

    Bridge(String deviceType) {
        this.deviceType = deviceType;
        worker.allowCoreThreadTimeOut(true);
    }

    public void connect() {
        closed = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                HueBridgeDevice device = HueBridgeDevice.get();
                HueBridgeDevice.answerDelay();
                // Only the one simulated bridge can answer here, so any other IP ends at once in
                // COULD_NOT_CONNECT, where the Hue SDK tries to reach that address over the
                // network.
                if (!device.getIp().equals(ip)) {
                    connectionEvent(ConnectionEvent.COULD_NOT_CONNECT);
                    return;
                }
                identifier = device.getUniqueId();
                name = device.getName();
                String user = null;
                for (KnownBridge known : KnownBridges.getAll()) {
                    if (known.getUniqueId().equals(identifier) && device.isUser(known.getUsername())) {
                        user = known.getUsername();
                    }
                }
                for (long waited = 0; user == null; waited += POLL) {
                    user = device.createUser(deviceType);
                    if (closed) {
                        return;
                    } else if (user == null && waited >= HueBridgeDevice.LINK_WINDOW) {
                        connectionEvent(ConnectionEvent.AUTHENTICATION_FAILED);
                        return;
                    } else if (user == null) {
                        connectionEvent(ConnectionEvent.LINK_BUTTON_NOT_PRESSED);
                        sleep(POLL);
                    }
                }
                KnownBridges.store(identifier, ip, name, user);
                connected = true;
                connectionEvent(ConnectionEvent.CONNECTED);
                connectionEvent(ConnectionEvent.AUTHENTICATED);
                readLights();
                stateEvent(BridgeStateUpdatedEvent.INITIALIZED);
            }
        });
    }

    public void disconnect() {
        closed = true;
        connected = false;
        connectionEvent(ConnectionEvent.DISCONNECTED);
    }

    public boolean isConnected() {
        return connected;
    }

    public BridgeState getBridgeState() {
        return state;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setBridgeConnectionCallback(BridgeConnectionCallback callback) {
        connectionCallback = callback;
    }

    public void removeBridgeStatedUpdatedCallback(BridgeStateUpdatedCallback callback) {
        stateCallbacks.remove(callback);
    }

    /**
     * Only the name in the configuration is applied here and the connection type is ignored, while
     * the Hue SDK sends the update over a connection of that type.
     */
    public void updateConfiguration(final BridgeConfiguration configuration, BridgeConnectionType type, BridgeResponseCallback callback) {
        send(callback, BridgeStateUpdatedEvent.BRIDGE_CONFIG, new Change() {
            @Override
            public String apply(HueBridgeDevice device) {
                device.setName(configuration.getName());
                name = device.getName();
                return null;
            }
        });
    }

    public void deleteDevice(final Device device, BridgeResponseCallback callback) {
        send(callback, BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS, new Change() {
            @Override
            public String apply(HueBridgeDevice bridge) {
                return bridge.deleteLight(device.getIdentifier());
            }
        });
    }

    public void findNewDevices(final FoundDevicesCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                HueBridgeDevice.answerDelay();
                if (!connected) {
                    callback.onDeviceSearchFinished(Bridge.this, errors("bridge not connected"));
                    return;
                }
                List<String> joined = HueBridgeDevice.get().joinNewLights();
                readLights();
                List<Device> found = new ArrayList<>();
                for (LightPoint light : state.getLightPoints()) {
                    if (joined.contains(light.getIdentifier())) {
                        found.add(light);
                    }
                }
                if (!found.isEmpty()) {
                    callback.onDevicesFound(Bridge.this, found, errors(null));
                    stateEvent(BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS);
                }
                callback.onDeviceSearchFinished(Bridge.this, errors(null));
            }
        });
    }

    /** Sends a change to the bridge; the answer goes to the callback, then the new state to the listeners. */
    public void send(final BridgeResponseCallback callback, final BridgeStateUpdatedEvent changed, final Change change) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                HueBridgeDevice.answerDelay();
                String error = connected ? change.apply(HueBridgeDevice.get()) : "bridge not connected";
                if (error == null) {
                    readLights();
                }
                // The list of responses is always empty in this stub, while the Hue SDK passes the
                // bridge's answers to the change.
                callback.handleCallback(Bridge.this, error == null ? ReturnCode.SUCCESS : ReturnCode.ERROR, new ArrayList<ClipResponse>(), errors(error));
                if (error == null) {
                    stateEvent(changed);
                }
            }
        });
    }

    /** Brings the known lights in line with the bridge's, keeping the objects of those that stay. */
    private void readLights() {
        List<LightPoint> lights = new ArrayList<>();
        for (HueBridgeDevice.Light light : HueBridgeDevice.get().getLights()) {
            LightPoint point = null;
            for (LightPoint known : state.lights) {
                if (known.getIdentifier().equals(light.id)) {
                    point = known;
                }
            }
            if (point == null) {
                point = new LightPoint(this, light.id);
            }
            point.read(light);
            lights.add(point);
        }
        state.lights.retainAll(lights);
        for (LightPoint light : lights) {
            if (!state.lights.contains(light)) {
                state.lights.add(light);
            }
        }
    }

    private static List<HueError> errors(String error) {
        return error == null ? Collections.<HueError>emptyList() : Collections.singletonList(new HueError(error));
    }

    private void connectionEvent(ConnectionEvent event) {
        BridgeConnectionCallback callback = connectionCallback;
        if (callback != null) {
            callback.onConnectionEvent(new BridgeConnection(), event);
        }
    }

    private void stateEvent(BridgeStateUpdatedEvent event) {
        for (BridgeStateUpdatedCallback callback : stateCallbacks) {
            callback.onBridgeStateUpdated(this, event);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
