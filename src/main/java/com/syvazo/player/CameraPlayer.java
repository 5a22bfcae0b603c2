/*
 * Wraps a HiChip camera session behind PlayerControl, feeding a live view and reporting progress
 * through a PlayerCallBack. loadData must run first: it either builds a MyCamera from JSON
 * credentials in the IPCData key or reuses the camera already held by IPCData, then registers this
 * object for session and play-state callbacks and links the camera and the live view to each
 * other. play either starts the stream at once when the session is up or connects, after which
 * receiveSessionState starts the stream when state 4 arrives. IO control replies reach
 * receiveIOCtrlData and are posted as messages to a Handler that acts on some of them. destory
 * removes the registrations and disconnects only a camera this player created.
 */
package com.syvazo.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvazo.model.IPCData;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;

import org.json.JSONObject;

public class CameraPlayer implements PlayerControl, ICameraIOSessionCallback, ICameraPlayStateCallback {
    /**
     * Stays null until loadData assigns it; pausePlay, resumePlay, the audio methods, isConnect,
     * getSnapshot and sendIO call it directly, so loadData must have succeeded before any of them.
     */
    private MyCamera camera;

    private Activity mActivity;

    private PlayerCallBack playerCallback;
    private IPCData ipcData;
    private MyLiveViewGLMonitor liveView;
    /**
     * This flag and talking let repeated start or stop calls reach the camera only when the state
     * actually changes.
     */
    private boolean isListening = false;
    private boolean talking = false;
    /**
     * True only when loadData built the camera from the key, and destory disconnects only in that
     * case.
     */
    private boolean ownCamera;

    /**
     * Play-time updates from the camera are ignored.
     */
    @Override
    public void callbackPlayUTC(HiCamera camera, int utcSec) {

    }

    /**
     * Only copies the builder's values; no camera exists until loadData runs.
     */
    public CameraPlayer(PlayerBuilder builder) {
        mActivity = builder.getActivity();
        playerCallback = builder.getPlayerCallBack();
        ipcData = builder.getData();
        liveView = builder.getView();
    }

    private void log(String s) {
        Logger.i("xiaoheiplayer", s);
    }

    @Override
    public void loadData() {
        try {
            if (ipcData.getCamera() == null) {
                // The key is expected to be a JSON object holding pid, user, password and HDmode.
                JSONObject jsonP = new JSONObject(ipcData.getKey());
                String uid = JsonUtils.getString(jsonP, "pid");
                String name = JsonUtils.getString(jsonP, "user");
                String pwd = JsonUtils.getString(jsonP, "password");
                camera = new MyCamera(uid, name, pwd);
                ownCamera = true;
                // HDmode true selects quality 0, otherwise 1; play and receiveSessionState reuse
                // this value through getVideoQuality when they start the stream.
                if (JsonUtils.getBoolean(jsonP, "HDmode")) {
                    camera.setVideoQuality(0);
                } else {
                    camera.setVideoQuality(1);
                }
            } else {
                camera = (MyCamera) ipcData.getCamera();
            }
            // Listeners are registered before any connect call, so state changes from connect
            // reach receiveSessionState.
            camera.registerIOSessionListener(this);
            camera.registerPlayStateListener(this);
            liveView.setCamera(camera);
            camera.setLiveShowMonitor(liveView);

        } catch (Exception e) {
            // Any failure, such as bad JSON or a camera of another type, is only logged; if camera
            // was never assigned, play then returns without doing anything.
            log("loadData error: " + e);
        }
    }

    @Override
    public void play() {
        if (camera == null)
            return;
        // onPrePlay is reported first, and both branches end in onConnectSuccess plus
        // startLiveShow, here directly or later through receiveSessionState.
        if (playerCallback != null)
            playerCallback.onPrePlay(true);
        // connect state 4 means the session is already established
        if (camera.getConnectState() == 4) {
            if (playerCallback != null)
                playerCallback.onConnectSuccess();
            camera.startLiveShow(camera.getVideoQuality(), liveView);
        } else {
            camera.connect();
        }
    }

    @Override
    public void pausePlay() {
        // The callback is told before the camera is paused; resumePlay keeps the same order.
        if (playerCallback != null)
            playerCallback.onPausePlay();

        camera.PauseLiveShow();
    }

    @Override
    public void resumePlay() {
        if (playerCallback != null)
            playerCallback.onResumePlay();
        camera.ResumeLiveShow();
    }

    @Override
    public void destory() {

        if (camera != null) {
            // The stream is stopped before the listeners are removed, so no late callbacks arrive
            // for a player that is going away.
            camera.stopLiveShow();
            camera.unregisterPlayStateListener(this);
            camera.unregisterIOSessionListener(this);
            // A camera this player made itself is not the gallery's, so its connection ends here.
            if (ownCamera)
                camera.disconnect();
        }
        if (playerCallback != null)
            playerCallback.onDestory();
    }

    @Override
    public void startListen() {
        if (!isListening) {
            camera.startListening();
            isListening = true;
        }
    }

    @Override
    public void startTalk() {
        if (!talking) {
            camera.startTalk();
            talking = true;
        }
    }

    @Override
    public void stopListen() {
        if (isListening) {
            camera.stopListening();
            isListening = false;
        }
    }

    @Override
    public void stopTalk() {
        if (talking) {
            camera.stopTalk();
            talking = false;
        }
    }

    @Override
    public boolean isConnect() {
        // Uses the same state 4 test as play.
        return camera.getConnectState() == 4;
    }

    @Override
    public boolean isListening() {
        return isListening;
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public Bitmap getSnapshot() {
        return camera.getSnapshot();
    }

    @Override
    public void receiveSessionState(HiCamera paramHiCamera, int state) {
        log("code:," + state);

        // Only events for this player's own camera are handled; other values of state than 0, 1, 3
        // and 4 are ignored.
        if (paramHiCamera == camera) {
            if (state == 4) {
                if (playerCallback != null)
                    playerCallback.onConnectSuccess();
                camera.startLiveShow(camera.getVideoQuality(), liveView);
            } else if (state == 1) {
                if (playerCallback != null)
                    playerCallback.onConnecting();
            } else if (state == 0) {
                // States 0 and 3 both report failure, passing the state number on as the failure
                // code.
                if (playerCallback != null)
                    playerCallback.onConnectFailed(0);
            } else if (state == 3) {
                if (playerCallback != null)
                    playerCallback.onConnectFailed(3);
            }

        }
    }

    // handles IO control responses posted from receiveIOCtrlData
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged with the what value set in receiveIOCtrlData are handled, and
            // only when their result value is 0.
            if (msg.what == -1879048189) {
                if (msg.arg2 == 0) {
                    final MyCamera camera = (MyCamera) msg.obj;
                    Bundle bundle = msg.getData();
                    byte[] data = bundle.getByteArray("data");
                    switch (msg.arg1) {
                        // A reply of type 12807 triggers two follow-up requests, both sent without
                        // payload.
                        case 12807:
                            camera.sendIOCtrl(12549, null);
                            camera.sendIOCtrl(37127, null);
                            break;

                        case 20737:
                            int sensitivity = new HiChipDefines.HI_P2P_S_MD_PARAM(
                                    data).struArea.u32Area;
                            break;

                        default:
                            break;
                    }
                }

            }

        }
    };

    @Override
    public void receiveIOCtrlData(HiCamera paramHiCamera, int typevalue, byte[] bs, int resultValue) {

        // A successful reply of type 37125 goes to reciveBmpBuffer first and is posted only when
        // that call returns true; every other reply is posted unchanged.
        if (typevalue == 37125 && resultValue == 0 && !((MyCamera) paramHiCamera).reciveBmpBuffer(bs)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The bytes travel in the Bundle under "data", the key handleMessage reads them back from.
        bundle.putByteArray("data", bs);
        Message msg = handler.obtainMessage();
        msg.what = -1879048189;
        msg.obj = paramHiCamera;
        msg.arg1 = typevalue;
        msg.arg2 = resultValue;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void callbackState(HiCamera camera, int type, int state1, int state2) {
        // Only type 0 reports onPlaying; both state arguments are ignored.
        if (type == 0) {
            if (playerCallback != null)
                playerCallback.onPlaying();
        }
    }

    /**
     * Passes type and payload to the camera unchanged; replies come back through
     * receiveIOCtrlData.
     */
    public void sendIO(int type, byte[] data) {
        camera.sendIOCtrl(type, data);
    }

    public void setCanZoomViewInFinger(boolean canZoomViewInFinger) {
        // true sets the live view to state 0 and false to state 1.
        if (canZoomViewInFinger)
            liveView.setState(0);
        else
            liveView.setState(1);
    }

}
