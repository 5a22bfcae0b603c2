// Stand-in for the Tuya SDK's handle on one device (closed SDK, served by no registry). Commands change
// the device that TuyaWorld keeps, and its registered listeners hear of it on the main thread.
package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TuyaDevice {

    final String devId;
    IDevListener listener;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public void registerDevListener(IDevListener listener) {
        this.listener = listener;
        if (!TuyaWorld.registered.contains(this)) {
            TuyaWorld.registered.add(this);
        }
    }

    public void unRegisterDevListener() {
        listener = null;
        TuyaWorld.registered.remove(this);
    }

    /** Sets the data points of the JSON ({"dp id": value}); the device must be online. */
    public void publishDps(final String dps, final IControlCallback callback) {
        final DeviceBean bean = TuyaWorld.find(devId);
        String error = null;
        JSONObject values = null;
        try {
            values = new JSONObject(dps);
        } catch (JSONException e) {
            error = "11002";
        }
        if (bean == null) {
            error = "11004";
        } else if (!bean.getIsOnline()) {
            error = "11001";
        }
        if (error != null) {
            final String code = error;
            TuyaWorld.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, "device can't take " + dps);
                }
            });
            return;
        }
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bean.getDps().put(key, values.opt(key));
        }
        TuyaWorld.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                for (IDevListener devListener : TuyaWorld.listenersOf(devId)) {
                    devListener.onDpUpdate(devId, dps);
                }
            }
        });
        TuyaWorld.listChanged();
    }

    public void renameDevice(final String name, final IControlCallback callback) {
        final DeviceBean bean = TuyaWorld.find(devId);
        if (bean != null) {
            bean.setName(name);
        }
        TuyaWorld.post(new Runnable() {
            @Override
            public void run() {
                if (bean == null) {
                    callback.onError("11004", "no device " + devId);
                    return;
                }
                callback.onSuccess();
                for (IDevListener devListener : TuyaWorld.listenersOf(devId)) {
                    devListener.onDevInfoUpdate(devId);
                }
            }
        });
        if (bean != null) {
            TuyaWorld.listChanged();
        }
    }

    /** Takes the device out of the account; it goes back to its factory state. */
    public void removeDevice(final IResultCallback callback) {
        final DeviceBean bean = TuyaWorld.find(devId);
        TuyaWorld.devices.remove(bean);
        TuyaWorld.post(new Runnable() {
            @Override
            public void run() {
                if (bean == null) {
                    callback.onError("11004", "no device " + devId);
                    return;
                }
                callback.onSuccess();
                for (IDevListener devListener : TuyaWorld.listenersOf(devId)) {
                    devListener.onRemoved(devId);
                }
            }
        });
        if (bean != null) {
            TuyaWorld.listChanged();
        }
    }

    public void onDestroy() {
        unRegisterDevListener();
    }
}
