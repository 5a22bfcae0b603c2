// Stand-in for the Tuya SDK's user/device manager (closed SDK, served by no registry).
// A plain stand-in of the Tuya cloud: a login keeps the account and answers at once; the device list
// and the data points are the ones TuyaWorld keeps, and list listeners hear when a device joins, leaves or changes.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ILoginCallback;
import com.tuya.smart.sdk.api.IQueryDevListCallback;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuyaUser {

    private static final TuyaUser deviceInstance = new TuyaUser();

    private String uid;

    public static TuyaUser getDeviceInstance() {
        return deviceInstance;
    }

    public static TuyaUser getUserInstance() {
        return deviceInstance;
    }

    public void loginWithUid(String countryCode, String uid, String passwd, ILoginCallback callback) {
        this.uid = uid;
        callback.onSuccess();
    }

    /** A copy: later changes to the account don't show in it. */
    public List<DeviceBean> getDevList() {
        return new ArrayList<>(TuyaWorld.devices);
    }

    public DeviceBean getDev(String devId) {
        return TuyaWorld.find(devId);
    }

    public Map<String, Object> getDps(String devId) {
        DeviceBean bean = TuyaWorld.find(devId);
        return bean == null ? null : bean.getDps();
    }

    public void queryDevList(final IQueryDevListCallback callback) {
        TuyaWorld.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new TuyaListBean(getDevList()));
            }
        });
    }

    public void registerTuyaListChangedListener(ITuyaListChangedListener listener) {
        TuyaWorld.listListeners.add(listener);
    }

    public void unRegisterTuyaListChangedListener(ITuyaListChangedListener listener) {
        TuyaWorld.listListeners.remove(listener);
    }

    public void onDestroy() {
        uid = null;
    }
}
