package com.syvazo.player;

import android.content.Context;

import com.hichip.control.HiGLMonitor;

/**
 * The surface a camera's live video shows on. State 0 lets the fingers zoom the picture, state 1
 * doesn't.
 */
public class MyLiveViewGLMonitor extends HiGLMonitor {

    private MyCamera camera;

    private int state;

    public MyLiveViewGLMonitor(Context context) {
        super(context);
    }

    public void setCamera(MyCamera camera) {
        this.camera = camera;
    }

    public void setState(int state) {
        this.state = state;
    }
}
