/*
 * Plays one camera's live video full screen in an Activity. onCreate reads the intent extras and
 * builds an IPCData whose key JSON gets an HDmode flag. It puts a GL monitor view in the frame,
 * wraps a CameraPlayer for that monitor in a LivePlayer and starts playback. It then registers on
 * the EventBus and wires the controls to the same players. onDestroy undoes the registration and
 * releases the player.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCData;
import com.syvazo.player.CameraPlayer;
import com.syvazo.player.LivePlayer;
import com.syvazo.player.MyLiveViewGLMonitor;
import com.syvazo.player.PlayerBuilder;
import com.hichip.content.HiChipDefines;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One camera's live video on the whole screen, from the extras that the camera card puts: id,
 * name, key (the camera's JSON), description (when it was last opened, shown under the video),
 * move, listen, talk and quality, with the controls that the camera can take. Another full-screen start closes it (CloseActivityEvent).
 */
public class IPCFragment extends Activity {

    /**
     * Set only once the key has parsed; onDestroy takes a non-null value as the sign that playback
     * and the EventBus registration were started.
     */
    private LivePlayer livePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipc_fullscreen_layout);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.common_bar_title)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.ipc_description)).setText(extras.getString("description"));
        findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IPCData ipcData = new IPCData();
        ipcData.setId(extras.getString("id"));
        ipcData.setName(extras.getString("name"));
        // A key that is not valid JSON ends the screen before any player is built or any EventBus
        // registration is made.
        try {
            // The camera's entry names its HD mode; the card hands its quality on.
            JSONObject key = new JSONObject(extras.getString("key"));
            // Quality 0 sets HDmode true; any other value, such as 1, sets it false.
            key.put("HDmode", extras.getInt("quality") == 0);
            ipcData.setKey(key.toString());
        } catch (JSONException e) {
            finish();
            return;
        }
        MyLiveViewGLMonitor monitor = new MyLiveViewGLMonitor(this);
        ((FrameLayout) findViewById(R.id.ipc_view)).addView(monitor, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        CameraPlayer cameraPlayer = new CameraPlayer(new PlayerBuilder().setActivity(this).setData(ipcData).bindPlayView(monitor));
        cameraPlayer.setCanZoomViewInFinger(true);
        livePlayer = new LivePlayer();
        livePlayer.setPlayer(cameraPlayer);
        // Playback starts before the controls are wired; listen and talk check
        // livePlayer.isConnect before they take effect.
        livePlayer.startPlay();
        EventBus.getDefault().register(this);
        initControls(extras, cameraPlayer);
    }

    /**
     * Listen, hold to talk and hold to turn (left, up, down, right), each shown only when the
     * camera can do it.
     */
    private void initControls(Bundle extras, final CameraPlayer cameraPlayer) {
        final ImageView listen = (ImageView) findViewById(R.id.ipc_fullscreen_listen);
        listen.setVisibility(extras.getBoolean("listen") ? View.VISIBLE : View.GONE);
        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the connection is up are ignored and leave the icon as it is.
                if (!livePlayer.isConnect()) {
                    return;
                }
                // The player's own listening state picks the branch, and the icon is set to match
                // the new state.
                if (cameraPlayer.isListening()) {
                    livePlayer.stopListen();
                    listen.setImageResource(R.drawable.icon_ipc_monitor_inactive);
                } else {
                    livePlayer.startListen();
                    listen.setImageResource(R.drawable.icon_ipc_monitor_active);
                }
            }
        });
        final ImageView talk = (ImageView) findViewById(R.id.ipc_fullscreen_talk);
        talk.setVisibility(extras.getBoolean("talk") ? View.VISIBLE : View.GONE);
        talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Talk starts only on a press while connected, but any release stops talk and
                // resets the icon, whether or not that press started it.
                if (event.getAction() == MotionEvent.ACTION_DOWN && livePlayer.isConnect()) {
                    livePlayer.startTalk();
                    talk.setImageResource(R.drawable.icon_ipc_talk_active);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    livePlayer.stopTalk();
                    talk.setImageResource(R.drawable.icon_ipc_talk_inactive);
                }
                // Returning true claims the press, which Android needs in order to deliver the
                // later ACTION_UP to this listener.
                return true;
            }
        });
        int[] pads = {R.id.ipc_fullscreen_left, R.id.ipc_fullscreen_right, R.id.ipc_fullscreen_up, R.id.ipc_fullscreen_down};
        for (int i = 0; i < pads.length; i++) {
            // ctrl is the pad's place in pads plus one: left 1, right 2, up 3, down 4, matching
            // the directions in the command comment below.
            final int ctrl = i + 1;
            View pad = findViewById(pads[i]);
            pad.setVisibility(extras.getBoolean("move") ? View.VISIBLE : View.GONE);
            pad.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only press and release send a command: a press sends ctrl and the release
                    // sends 0, so the camera turns only while the pad is held, and moves in
                    // between send nothing.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                        // 33025: pan/tilt, 1 left, 2 right, 3 up, 4 down, 0 stop on release
                        cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                                event.getAction() == MotionEvent.ACTION_DOWN ? ctrl : 0, 0, (short) 1, (short) 1));
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate ended early on a bad key, livePlayer is null and nothing was registered,
        // so both steps are skipped.
        if (livePlayer != null) {
            EventBus.getDefault().unregister(this);
            livePlayer.releasePlay();
        }
    }
}
