// Stand-in (no SDK class of this name): the Tuya cloud and the Wi-Fi devices around the phone, which
// can't be had here. It keeps the account's devices in memory, with their data points, and tells the
// listeners that TuyaUser and TuyaDevice register when a device changes, leaves or goes on or off line,
// always on the main thread, as the SDK does. Two products are known: a plug (dp 1 on/off) and a colour
// light (dp 1 on/off, 2 mode "colour"/"white", 3 white brightness 25..255, 5 colour "rrggbbhhhhssvv").
// A device of a product that is put in pairing mode (its button held) joins the account through an
// EZ-mode pairing.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaWorld {

    public static final String PLUG_PRODUCT = "tuyaplug01";
    public static final String LIGHT_PRODUCT = "tuyabulb01";

    static final List<DeviceBean> devices = new ArrayList<>();
    static final List<String> inPairingMode = new ArrayList<>();
    static final List<TuyaDevice> registered = new ArrayList<>();
    static final List<ITuyaListChangedListener> listListeners = new ArrayList<>();
    private static int lastId;
    private static Handler handler;

    static {
        add(PLUG_PRODUCT);
        add(LIGHT_PRODUCT);
    }

    /** A new device of the product, as it comes from the factory: a plug off, a light on in full red. */
    static DeviceBean add(String productId) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", LIGHT_PRODUCT.equals(productId));
        String name = "Smart plug";
        if (LIGHT_PRODUCT.equals(productId)) {
            name = "Colour light";
            dps.put("2", "colour");
            dps.put("3", 255);
            dps.put("5", "ff0000000064ff");
        }
        DeviceBean bean = new DeviceBean("tuya" + (++lastId), name, productId, dps);
        devices.add(bean);
        return bean;
    }

    /** A device of this product is switched into pairing mode, so the next EZ pairing finds it. */
    public static void putInPairingMode(String productId) {
        inPairingMode.add(productId);
    }

    /** The device is plugged in (online) or pulled out (offline). */
    public static void setOnline(final String devId, final boolean online) {
        DeviceBean bean = find(devId);
        if (bean == null) {
            return;
        }
        bean.setIsOnline(online);
        post(new Runnable() {
            @Override
            public void run() {
                for (IDevListener listener : listenersOf(devId)) {
                    listener.onStatusChanged(devId, online);
                }
            }
        });
        listChanged();
    }

    static DeviceBean find(String devId) {
        for (DeviceBean bean : devices) {
            if (bean.getDevId().equals(devId)) {
                return bean;
            }
        }
        return null;
    }

    static List<IDevListener> listenersOf(String devId) {
        List<IDevListener> listeners = new ArrayList<>();
        for (TuyaDevice device : new ArrayList<>(registered)) {
            if (device.devId.equals(devId) && device.listener != null) {
                listeners.add(device.listener);
            }
        }
        return listeners;
    }

    /** Tells the list listeners that a device joined or left the account, or changed. */
    static void listChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaListChangedListener listener : new ArrayList<>(listListeners)) {
                    listener.onDeviceChanged(new TuyaListBean(new ArrayList<>(devices)));
                }
            }
        });
    }

    static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    static void cancel(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    private static Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
