/*
 * Plays one recorded clip from a networked camera inside a GL monitor view and shows its progress
 * on two bars, one for portrait and one for fullscreen. onCreate reads the camera credentials and
 * the clip's start bytes and times from the intent, registers this activity for session and
 * play-state callbacks, and connects. When the session reaches state 4, the activity asks for the
 * camera's time zone; the reply decides the time bytes, sets ready and starts playback. From then
 * on, callbackPlayUTC moves the bars, callbackState marks the end of playback, and taps on the
 * play button and the monitor switch between paused and playing through the paused, ready and
 * playbackFinished flags. EventBus events received while the activity is started drive a loading
 * dialog, and onDestroy stops playback and disconnects.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCStatueEvent;
import com.syvazo.player.MyCamera;
import com.syvazo.player.PlayState;
import com.syvazo.util.StringUtils;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.control.HiGLMonitor;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiaoHeiRecordPlayActivity extends Activity implements ICameraIOSessionCallback, ICameraPlayStateCallback {
    int progress = 0;
    /**
     * paused starts true; the monitor tap flips it to false and the play button path sets it back,
     * so the two handlers act on opposite values.
     */
    boolean muted = false, paused = true, fullscreen = false;
    ProgressDialog progressDialog;
    ImageView fullscreenButton, volumeFullscreenButton;
    LinearLayout controlView, fullscreenControl;
    ImageView muteButton;
    private TextView titleText;
    ImageView playPauseButton;
    RelativeLayout commonBar;
    HiGLMonitor monitor;
    NumberProgressBar seekBar, fullscreenSeekBar;
    MyCamera camera;
    private long startTime;
    private long endTime;
    private int duration;
    /**
     * playTimeData stays null until the time-zone reply arrives; ready keeps the play button from
     * using it earlier.
     */
    private byte[] playTimeData, timeBytes;
    /**
     * 0 means no timestamp has been seen yet; the first callbackPlayUTC value becomes the zero
     * point of the bars.
     */
    long baseUtc;
    int fileSize;
    private long playbackTime;
    private boolean playbackFinished, ready;

    private final int stateIdle = 0, statePlaying = 1, stateStopped = 2;
    private int state = stateIdle;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped and both listeners are removed before the disconnect; setting camera
        // to null makes the hiCamera == camera checks in the callbacks fail afterwards.
        if (camera != null) {
            camera.stopPlayback();
            camera.unregisterIOSessionListener();
            camera.unregisterPlayStateListener(this);
            camera.disconnect();
            camera = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// must be called before setContentView
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_xiaohei_record_play);
        commonBar = findViewById(R.id.common_bar);
        controlView = findViewById(R.id.control_view);
        fullscreenControl = findViewById(R.id.fullscreen_control);
        titleText = findViewById(R.id.common_bar_title);
        titleText.setText(StringUtils.getLocalText("Play Record"));

        monitor = findViewById(R.id.glview);
        Bundle bundle = getIntent().getExtras();

        // The extras must hold these keys, and st must carry at least the 8 bytes copied into
        // timeBytes.
        fileSize = bundle.getInt("fileSize");
        camera = new MyCamera(bundle.getString("pid"), bundle.getString("user"), bundle.getString("password"));
        camera.setLiveShowMonitor(monitor);
        byte[] st = bundle.getByteArray("st");//获取时间
        timeBytes = new byte[8];
        System.arraycopy(st, 0, timeBytes, 0, 8);
        playbackTime = bundle.getLong("pb_time");
        startTime = bundle.getLong("start_time");
        endTime = bundle.getLong("end_time");
        // Listeners are registered before connect() so the first session-state change is delivered
        // to this activity.
        camera.registerIOSessionListener(this);
        camera.registerPlayStateListener(this);
        camera.connect();
        ((ImageView) findViewById(R.id.common_bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CloseActivityEvent());
                finish();
            }
        });
        playPauseButton = findViewById(R.id.resume_pause);
        volumeFullscreenButton = findViewById(R.id.volume_fullscreen);
        // muteButton is assigned further down, but this listener only runs on a click after
        // onCreate has finished. Each click flips muted and sets the same icon on both mute
        // buttons, so the portrait and fullscreen controls match.
        volumeFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    volumeFullscreenButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                    muteButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                } else {
                    volumeFullscreenButton.setImageResource(R.drawable.icon_ipc_video_mute);
                    muteButton.setImageResource(R.drawable.icon_ipc_video_mute);
                }
                muted = !muted;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored until the time-zone reply has set playTimeData and started playback.
                if (!ready) {
                    return;
                }

                // After the end of playback the clip starts again from the same start bytes. The
                // button is hidden and paused is set, so the next monitor tap sends the play
                // request and shows the button again.
                if (playbackFinished) {
                    playbackFinished = false;
                    paused = true;
                    playPauseButton.setVisibility(View.GONE);
                    camera.startPlayback(new HiChipDefines.STimeDay(playTimeData, 0), monitor);
                } else if (!paused) {
                    paused = true;
                    // playback control command
                    camera.sendIOCtrl(8195, HiChipDefines.HI_P2P_S_PB_PLAY_REQ.parseContent(0, (short) 3, playTimeData));
                    playPauseButton.setVisibility(View.GONE);
                }
            }
        });

        fullscreenButton = findViewById(R.id.glview_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering fullscreen forces landscape, moves this button to the top of its
                // parent, hides the portrait bar, seek bar, mute button and controls, and shows
                // the fullscreen strip; the else branch undoes each step for portrait.
                if (!fullscreen) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    fullscreen = true;
                    // The rules are changed on the button's own params object; the visibility
                    // changes below request the layout pass that applies them.
                    RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
                    progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    // Passing 0 removes the opposite rule, because ALIGN_PARENT_TOP and
                    // ALIGN_PARENT_BOTTOM together would stretch the button between both edges.
                    progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    commonBar.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    muteButton.setVisibility(View.GONE);
                    controlView.setVisibility(View.GONE);
                    playPauseButton.setImageResource(R.drawable.icon_ipc_play_fullscreen);
                    fullscreenControl.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.icon_ipc_small_screen);
                } else {
                    fullscreen = false;
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
                    progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    commonBar.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    muteButton.setVisibility(View.VISIBLE);
                    controlView.setVisibility(View.VISIBLE);
                    fullscreenControl.setVisibility(View.GONE);
                    playPauseButton.setImageResource(R.drawable.icon_ipc_play);
                    fullscreenButton.setImageResource(R.drawable.icon_ipc_full_screen);
                }
            }
        });
        monitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes only from the paused state; taps while playing do nothing, so pausing
                // goes only through the play button.
                if (paused) {
                    paused = false;
                    camera.sendIOCtrl(
                            8195,
                            HiChipDefines.HI_P2P_S_PB_PLAY_REQ.parseContent(0, (short) 3,
                                    playTimeData));
                    playPauseButton.setVisibility(View.VISIBLE);
                }
            }
        });
        muteButton = (ImageView) findViewById(R.id.resume_pause_btn);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    muteButton.setImageResource(R.drawable.icon_ipc_video_mute);
                    volumeFullscreenButton.setImageResource(R.drawable.icon_ipc_video_mute);
                } else {
                    muteButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                    volumeFullscreenButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                }
                muted = !muted;
            }
        });
        muteButton.setImageResource(R.drawable.icon_ipc_video_mute);
        volumeFullscreenButton.setImageResource(R.drawable.icon_ipc_video_mute);

        // The bar maximum is end_time minus start_time, in seconds like the callbackPlayUTC
        // differences drawn against it. Example: 1000000 and 1600000 ms give a maximum of 600.
        duration = (int) ((endTime - startTime) / 1000);

        seekBar = (NumberProgressBar) findViewById(R.id.seekBar);
        fullscreenSeekBar = (NumberProgressBar) findViewById(R.id.seekBar_fullscreen);
        // Both bars share the same maximum, so they show the same position when the layout
        // switches; the progress number is hidden on each.
        seekBar.setMax(duration);
        seekBar.setReachedBarColor(getResources().getColor(R.color.text_blue_1));
        fullscreenSeekBar.setMax(duration);
        seekBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        fullscreenSeekBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        fullscreenSeekBar.setReachedBarColor(getResources().getColor(R.color.text_blue_1));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so IPCStatueEvent updates arrive only while
        // the activity is started.
        EventBus.getDefault().register(this);
        monitor = findViewById(R.id.glview);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posted on every stop, including when another screen covers this one, not only when the
        // activity finishes.
        EventBus.getDefault().post(new CloseActivityEvent());
        // The monitor is cleared while stopped and assigned again in onStart.
        monitor = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCStatueEvent event) {
        // Only types 11 and 100 are handled; other types are ignored.
        int type = event.getType();
        switch (type) {
            case 11:
                // ThreadMode.MAIN already delivers on the main thread, so runOnUiThread here runs
                // the block at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Indeterminate and not cancelable, so the loading dialog stays until a
                        // type 100 event dismisses it.
                        progressDialog = ProgressDialog.show(XiaoHeiRecordPlayActivity.this, null, StringUtils.getLocalText(getResources().getString(R.string.loading)),
                                true, false);
                    }
                });
                break;
            case 100:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Besides closing the loading dialog, this resets both bars to 0, shows
                        // the play button and marks the clip as playing.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progress = 0;
                        seekBar.setProgress(progress);
                        fullscreenSeekBar.setProgress(progress);
                        playPauseButton.setVisibility(View.VISIBLE);
                        playPauseButton.setClickable(true);
                        paused = false;
                    }
                });
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record_play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void callbackState(HiCamera hiCamera, int state, int width, int height) {
        // State 1 is handled as the end of playback: both bars return to 0, the play button
        // appears, and the next press restarts the clip through the playbackFinished branch.
        if (state == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(0);
                    fullscreenSeekBar.setProgress(0);
                    playPauseButton.setVisibility(View.VISIBLE);
                    paused = false;
                    playbackFinished = true;
                }
            });
        }
    }

    @Override
    public void callbackPlayUTC(final HiCamera hiCamera, int utcTime) {
        // Timestamps from any other camera object, or after onDestroy has nulled camera, are
        // ignored; nothing is drawn while PlayState.state is 3.
        if (hiCamera == camera) {
            if (PlayState.state == 3) {
                return;
            }
            // Example: a first value of 5000 becomes the base, so a later 5060 draws 60 on both
            // bars. baseUtc is not reset when the clip restarts, so later runs are measured from
            // the first run's base.
            if (baseUtc == 0) {
                baseUtc = utcTime;
            }
            final long elapsed = utcTime - baseUtc;
            // Posted to the main thread, where the views must be touched, whichever thread the
            // camera callback uses.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress((int) elapsed);
                    fullscreenSeekBar.setProgress((int) elapsed);
                }
            });
        }
    }

    @Override
    public void receiveSessionState(HiCamera hiCamera, int sessionState) {
        // The time-zone request is the first step after the session reaches state 4, and its reply
        // in receiveIOCtrlData starts playback.
        if (sessionState == 4) {
            // request the camera's time zone
            camera.sendIOCtrl(28951, null);
        }
    }

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int command, byte[] data, int result) {
        if (hiCamera != camera) {
            return;
        }
        // Failed replies, where result is not 0, and other commands are ignored; that leaves ready
        // false and the play button inert.
        if (result == 0 && command == 28951) {
            HiChipDefines.HI_P2P_S_TIME_ZONE stimeZone = new HiChipDefines.HI_P2P_S_TIME_ZONE(data);
            // The DST flag is stored on the camera first because getSummerTimer() below reads it
            // back.
            if (stimeZone.u32DstMode == 1) {
                camera.setSummerTimer(true);
            } else {
                camera.setSummerTimer(false);
            }
            // If the camera reports function 16729, the copied start bytes are used unchanged;
            // otherwise they are rewritten through STimeDay.resetData(-1), but only when summer
            // time is on.
            if (camera.getCommandFunction(16729)) {
                playTimeData = timeBytes;
            } else {
                if (camera.getSummerTimer()) {
                    HiChipDefines.STimeDay usetime = new HiChipDefines.STimeDay(timeBytes, 0);
                    usetime.resetData(-1);
                    playTimeData = usetime.parseContent();

                } else {
                    playTimeData = timeBytes;
                }
            }
            // ready is set before playback is posted, so the play button works from this point.
            ready = true;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts playback from playTimeData into whatever the monitor field holds when
                    // this runs on the main thread.
                    camera.startPlayback(new HiChipDefines.STimeDay(playTimeData, 0), monitor);
                }
            });
        }
    }
}
