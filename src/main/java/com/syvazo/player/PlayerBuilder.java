/*
 * Collects the four inputs that CameraPlayer's constructor reads: the IPC data, the live view, the
 * activity and the callback. Each setter returns the builder so calls can be chained, and each
 * getter returns the stored value as it was set, with null for anything never set.
 */
package com.syvazo.player;

import android.app.Activity;

import com.syvazo.model.IPCData;

public class PlayerBuilder {
    private IPCData ipcData;
    private MyLiveViewGLMonitor liveView;
    private Activity activity;
    private PlayerCallBack playerCallback;

    public PlayerCallBack getPlayerCallBack() {
        return playerCallback;
    }

    public PlayerBuilder setPlayerCallBack(PlayerCallBack playerCallback) {
        this.playerCallback = playerCallback;
        return this;
    }

    public IPCData getData() {
        return ipcData;
    }

    public PlayerBuilder setData(IPCData data) {
        this.ipcData = data;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public PlayerBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The view set here is read by getView and becomes the surface CameraPlayer links to the
     * camera.
     */
    public PlayerBuilder bindPlayView(MyLiveViewGLMonitor view) {
        liveView = view;
        return this;
    }

    public MyLiveViewGLMonitor getView() {
        return liveView;
    }
}
