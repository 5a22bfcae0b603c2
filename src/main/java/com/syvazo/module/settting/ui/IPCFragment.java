package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCData;
import com.syvazo.player.CameraPlayer;
import com.syvazo.player.LivePlayer;
import com.syvazo.player.MyLiveViewGLMonitor;
import com.syvazo.player.PlayerBuilder;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One camera's live video on the whole screen, from the extras that the camera card puts: id,
 * name, key (the camera's JSON), description, move, listen, talk and quality. Another full-screen
 * start closes it (CloseActivityEvent).
 */
public class IPCFragment extends Activity {

    private LivePlayer livePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipc_fullscreen_layout);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.common_bar_title)).setText(extras.getString("name"));
        findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IPCData ipcData = new IPCData();
        ipcData.setId(extras.getString("id"));
        ipcData.setName(extras.getString("name"));
        try {
            // The camera's entry names its HD mode; the card hands its quality on.
            JSONObject key = new JSONObject(extras.getString("key"));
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
        livePlayer.startPlay();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (livePlayer != null) {
            EventBus.getDefault().unregister(this);
            livePlayer.releasePlay();
        }
    }
}
