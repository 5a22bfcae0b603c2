// Stand-in for the HiChip camera SDK's camera (a device SDK served by no registry, and a device is not
// rebuilt). The cameras on the network are kept in a small table, read from the stand-in cloud's world
// (its cameras' "devices": uid and password) or added by addDevice: each keeps its password,
// a plain picture that its live show, snapshots and recordings show, a few recordings, its pan/tilt
// command, its display and time zone, and the Wi-Fi that a sound wave (sendSoundWave) gave it. An older
// camera knows only the older recording list. A camera object connects to the device of its uid:
// state 4 with the right password, 3 with a wrong one, 0 when no such device is on the network. The
// SDK calls back from its own thread; here the callbacks are posted to the main looper.
package com.hichip.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiCamera {

    /** IO types the stand-in camera answers. */
    static final int SET_AUTH = 0x7106, GET_DISPLAY = 0x3105, PTZ = 0x8101, PB_LIST = 0x2001, PB_LIST_NEW = 0x4159,
            PB_PLAY = 0x2003, GET_TIME_ZONE = 0x7117;

    /** One camera on the network. */
    public static class Device {
        public volatile String password;
        /** The last pan/tilt control it took (0 = stopped). */
        public volatile int ptzCtrl;
        public volatile boolean listening, talking;
        public volatile String wifiSsid, wifiPassword;
        /** Its display (mirrored, flipped: 0 or 1) and its clock's time zone, the home's (minutes from GMT, summer time 0 or 1). */
        public volatile int mirror, flip, gmtDiff, dstMode;
        /** An older camera knows only the older recording list (0x2001), not the newer one (0x4159). */
        volatile boolean olderListOnly;
        /** Start times of its recordings, each one minute long: 30 min, 2 h, 5 h, 20 h, 2 days and 10 days old. */
        final long[] recordings = new long[6];
        final Bitmap picture = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

        Device(String password) {
            this.password = password;
            gmtDiff = TimeZone.getDefault().getRawOffset() / 60000;
            dstMode = TimeZone.getDefault().useDaylightTime() ? 1 : 0;
            long now = System.currentTimeMillis() / 1000 * 1000;
            long[] ages = {30, 120, 300, 1200, 2880, 14400};
            for (int i = 0; i < ages.length; i++) {
                recordings[i] = now - ages[i] * 60000;
            }
            picture.eraseColor(Color.rgb(40, 110, 160));
        }
    }

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<String, Device>();

    static {
        // The cameras on the network are those of the stand-in cloud's world (the setting
        // syvazo.cloud.world), with their own passwords; its "olderlist" names the older cameras.
        // Without that file there are none.
        try {
            InputStream in = new FileInputStream(System.getProperty("syvazo.cloud.world", "stubs/cloud/cloud/world.json"));
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                text.write(chunk, 0, n);
            }
            in.close();
            JSONObject cameras = new JSONObject(text.toString("UTF-8")).getJSONObject("cameras");
            JSONObject devices = cameras.getJSONObject("devices");
            for (Iterator<String> uids = devices.keys(); uids.hasNext(); ) {
                String uid = uids.next();
                addDevice(uid, devices.getString(uid));
            }
            JSONArray older = cameras.getJSONArray("olderlist");
            for (int i = 0; i < older.length(); i++) {
                DEVICES.get(older.getString(i)).olderListOnly = true;
            }
        } catch (IOException | JSONException e) {
            DEVICES.clear();
        }
    }

    /** Puts a camera on the network, unless one with this uid is there; returns the one there. */
    public static Device addDevice(String uid, String password) {
        if (!DEVICES.containsKey(uid)) {
            DEVICES.put(uid, new Device(password));
        }
        return DEVICES.get(uid);
    }

    public static Device getDevice(String uid) {
        return DEVICES.get(uid);
    }

    /** Plays a Wi-Fi name and password as sound: the cameras near the phone hear them and take that Wi-Fi. */
    public static void sendSoundWave(String ssid, String password) {
        for (Device device : DEVICES.values()) {
            device.wifiSsid = ssid;
            device.wifiPassword = password;
        }
    }

    private final String uid;
    private final String username;
    private String password;
    private volatile int state = 0;
    private final List<ICameraIOSessionCallback> sessionListeners = new CopyOnWriteArrayList<ICameraIOSessionCallback>();
    private final List<ICameraPlayStateCallback> playListeners = new CopyOnWriteArrayList<ICameraPlayStateCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HiGLMonitor monitor;
    private boolean showing;
    private boolean summerTime;
    private long playbackEnd;
    private int playbackUtc;
    private boolean playbackPaused;

    public HiCamera(String uid, String username, String password) {
        this.uid = uid;
        this.username = username;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getConnectState() {
        return state;
    }

    public void registerIOSessionListener(ICameraIOSessionCallback listener) {
        sessionListeners.add(listener);
    }

    public void unregisterIOSessionListener(ICameraIOSessionCallback listener) {
        sessionListeners.remove(listener);
    }

    public void unregisterIOSessionListener() {
        sessionListeners.clear();
    }

    public void registerPlayStateListener(ICameraPlayStateCallback listener) {
        playListeners.add(listener);
    }

    public void unregisterPlayStateListener(ICameraPlayStateCallback listener) {
        playListeners.remove(listener);
    }

    public void connect() {
        session(1);
        final String tried = password;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Device device = DEVICES.get(uid);
                session(device == null ? 0 : device.password.equals(tried) ? 4 : 3);
            }
        });
    }

    public void disconnect() {
        stopLiveShow();
        stopPlayback();
        session(0);
    }

    private void session(final int newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ICameraIOSessionCallback listener : sessionListeners) {
                    listener.receiveSessionState(HiCamera.this, newState);
                }
            }
        });
    }

    private Device device() {
        return state == 4 ? DEVICES.get(uid) : null;
    }

    public void setLiveShowMonitor(HiGLMonitor monitor) {
        this.monitor = monitor;
    }

    public void startLiveShow(int quality, HiGLMonitor monitor) {
        final Device device = device();
        if (device == null) {
            return;
        }
        this.monitor = monitor;
        showing = true;
        monitor.show(device.picture);
        playState(0, device.picture.getWidth(), device.picture.getHeight());
    }

    public void stopLiveShow() {
        showing = false;
        Device device = DEVICES.get(uid);
        if (device != null) {
            device.listening = false;
            device.talking = false;
        }
        if (monitor != null) {
            monitor.show(null);
        }
    }

    public void PauseLiveShow() {
        showing = false;
    }

    public void ResumeLiveShow() {
        showing = device() != null;
    }

    public void startListening() {
        if (device() != null) {
            device().listening = true;
        }
    }

    public void stopListening() {
        if (device() != null) {
            device().listening = false;
        }
    }

    public void startTalk() {
        if (device() != null) {
            device().talking = true;
        }
    }

    public void stopTalk() {
        if (device() != null) {
            device().talking = false;
        }
    }

    /** The frame on show, or null when nothing is shown. */
    public Bitmap getSnapshot() {
        Device device = device();
        return showing && device != null ? device.picture.copy(Bitmap.Config.ARGB_8888, false) : null;
    }

    public void setSummerTimer(boolean summerTime) {
        this.summerTime = summerTime;
    }

    public boolean getSummerTimer() {
        return summerTime;
    }

    /** Whether the camera knows a command: the stand-in knows the ones it answers, an older camera not the newer list. */
    public boolean getCommandFunction(int type) {
        if (type == PB_LIST_NEW && DEVICES.containsKey(uid) && DEVICES.get(uid).olderListOnly) {
            return false;
        }
        return type == SET_AUTH || type == GET_DISPLAY || type == PTZ || type == PB_LIST || type == PB_LIST_NEW
                || type == PB_PLAY || type == GET_TIME_ZONE;
    }

    /** Sends a command; the answer comes to receiveIOCtrlData. Without a session nothing is sent. */
    public void sendIOCtrl(final int type, final byte[] data) {
        final Device device = device();
        if (device == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(device, type, data);
            }
        });
    }

    private void answer(Device device, int type, byte[] data) {
        if (!getCommandFunction(type)) {
            reply(type, new byte[0], -1);
            return;
        }
        switch (type) {
            case SET_AUTH:
                HiChipDefines.HI_P2P_SET_AUTH auth = new HiChipDefines.HI_P2P_SET_AUTH(data);
                boolean taken = device.password.equals(auth.sOldAuth.strPassword);
                if (taken) {
                    device.password = auth.sNewAuth.strPassword;
                }
                reply(type, new byte[0], taken ? 0 : -1);
                break;
            case GET_DISPLAY:
                reply(type, HiChipDefines.HI_P2P_S_DISPLAY.parseContent(device.mirror, device.flip), 0);
                break;
            case PTZ:
                device.ptzCtrl = new HiChipDefines.HI_P2P_S_PTZ_CTRL(data).u32Ctrl;
                reply(type, new byte[0], 0);
                break;
            case PB_LIST:
            case PB_LIST_NEW:
                HiChipDefines.HI_P2P_S_PB_LIST_REQ request = new HiChipDefines.HI_P2P_S_PB_LIST_REQ(data);
                ByteBuffer list = ByteBuffer.allocate(12 + device.recordings.length * HiChipDefines.HI_P2P_FILE_INFO.sizeof())
                        .order(ByteOrder.LITTLE_ENDIAN);
                list.position(12);
                int count = 0;
                for (long start : device.recordings) {
                    if (start >= request.sStartTime.getTimeInMillis() && start <= request.sEndTime.getTimeInMillis()) {
                        list.put(HiChipDefines.HI_P2P_FILE_INFO.parseContent(start, start + 60000, 1 << 20));
                        count++;
                    }
                }
                list.put(8, (byte) 1).put(9, (byte) count);
                byte[] answer = new byte[12 + count * HiChipDefines.HI_P2P_FILE_INFO.sizeof()];
                System.arraycopy(list.array(), 0, answer, 0, answer.length);
                reply(type, answer, 0);
                break;
            case PB_PLAY:
                if (new HiChipDefines.HI_P2P_S_PB_PLAY_REQ(data).command == 3) {
                    playbackPaused = !playbackPaused;
                }
                reply(type, new byte[0], 0);
                break;
            case GET_TIME_ZONE:
                reply(type, HiChipDefines.HI_P2P_S_TIME_ZONE.parseContent(device.gmtDiff, device.dstMode), 0);
                break;
        }
    }

    private void reply(int type, byte[] data, int result) {
        for (ICameraIOSessionCallback listener : sessionListeners) {
            listener.receiveIOCtrlData(this, type, data, result);
        }
    }

    private void playState(final int playState, final int width, final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ICameraPlayStateCallback listener : playListeners) {
                    listener.callbackState(HiCamera.this, playState, width, height);
                }
            }
        });
    }

    /** Plays back the recording that starts at the given time, one frame time a second, to its end. */
    public void startPlayback(HiChipDefines.STimeDay start, HiGLMonitor monitor) {
        Device device = device();
        if (device == null || monitor == null) {
            return;
        }
        for (long recording : device.recordings) {
            if (recording / 1000 == start.getTimeInMillis() / 1000) {
                this.monitor = monitor;
                monitor.show(device.picture);
                playbackUtc = (int) (recording / 1000);
                playbackEnd = recording / 1000 + 60;
                playbackPaused = false;
                handler.removeCallbacks(tick);
                handler.post(tick);
                return;
            }
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(tick);
        playbackEnd = 0;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playbackPaused) {
                for (ICameraPlayStateCallback listener : playListeners) {
                    listener.callbackPlayUTC(HiCamera.this, playbackUtc);
                }
                playbackUtc++;
            }
            if (playbackUtc <= playbackEnd) {
                handler.postDelayed(this, 1000);
            } else {
                stopPlayback();
                playState(1, 0, 0);
            }
        }
    };
}
