/*
 * Runs the camera-recording screens under Robolectric. A camera registered with HiCamera is
 * connected, wrapped in an IPCData and handed to a record-list fragment added to MainActivity. The
 * shared helper listAndOpenARecording checks the list's sections, taps one recording and returns
 * the play intent it started. The playback tests build XiaoHeiRecordPlayActivity from that intent.
 * Every progress value asserted follows from the seconds the main looper's clock was moved forward
 * with idleFor before it.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.hichip.control.HiCamera;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.model.IPCData;
import com.syvazo.model.RecordData;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.adapter.RecordItem;
import com.syvazo.player.MyCamera;
import com.syvazo.ui.HeaderListView;
import com.semacalm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SD-card recordings of a camera (the HiChip stand-in's six recordings, 30 minutes to 10 days
 * old): the two lists and the playback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class CameraRecordsTest {

    /**
     * Host for the list fragments and the activity whose started intents are read; it is rebuilt
     * for each test.
     */
    private MainActivity activity;
    /**
     * Holds the connected camera, which each list fragment receives through setIpcData before it
     * is added.
     */
    private IPCData ipcData;

    @Before
    public void start() {
        BoundServices.bindWebSocketService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The id and password registered here are the ones the MyCamera below uses, and the play
        // intent must carry that password.
        HiCamera.addDevice("HICAM-REC", "rec-pass");
        MyCamera camera = new MyCamera("HICAM-REC", "admin", "rec-pass");
        camera.connect();
        // Runs the main-looper work that connect() queued before the camera is stored.
        idle();
        ipcData = new IPCData();
        ipcData.setCamera(camera);
    }

    private void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each of the six sections holds one recording, and a tap on one starts its playback. */
    private Intent listAndOpenARecording(HeaderListView list) {
        RecordItem adapter = (RecordItem) list.getAdapter();
        // Six sections of one item each; with a header row before each section, section s holds
        // list positions 2s (header) and 2s+1 (its recording).
        assertEquals(6, adapter.getSectionCount());
        for (int section = 0; section < 6; section++) {
            assertEquals(1, adapter.getCountForSection(section));
            assertNotNull(((RecordData) adapter.getItem(section, 0)).getFile());
        }
        RecordData oneDay = (RecordData) adapter.getItem(3, 0);
        // Position 7 is 2*3+1, the recording of section 3, the same item kept as oneDay above.
        list.performItemClick(null, 7, 0);
        assertTrue(oneDay.isClick());
        // The tap marks the RecordData as clicked and also starts an activity, whose intent is
        // taken from the shadow's queue of started intents.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(XiaoHeiRecordPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("rec-pass", play.getStringExtra("password"));
        // The extra must be the recording's own start time in milliseconds; 0 is only the default
        // used when the extra is missing.
        assertEquals(oneDay.getFile().getFile_info().sStartTime.getTimeInMillis(), play.getLongExtra("start_time", 0));
        return play;
    }

    /**
     * The bar's left icon opens a sheet whose fourth button is "Last day", and choosing it must
     * move the list's selection to position 5.
     */
    @Test
    public void theRecordingListGroupsTheRecordingsByAgeAndTheSheetJumpsToAGroup() {
        XiaoHeiRecordListFragment fragment = XiaoHeiRecordListFragment.newInstance();
        fragment.setIpcData(ipcData);
        activity.addCommonFragment(fragment);
        idle();
        listAndOpenARecording(fragment.recordListView);

        fragment.commonBarLeftIcon.performClick();
        idle();
        // The sheet is the latest dialog, and its content view's first child holds its buttons in
        // order.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        Button lastDay = (Button) ((ViewGroup) sheet.getChildAt(0)).getChildAt(3);
        assertEquals("Last day", lastDay.getText().toString());
        lastDay.performClick();
        idle();
        // Three groups of one recording each, and a header for each group before them.
        assertEquals(5, fragment.recordListView.getSelectedItemPosition());
    }

    /**
     * The older list must show the same six sections and start the same play intent as the newer
     * one.
     */
    @Test
    public void theOlderRecordingListListsByItsOwnCommand() {
        RecordListFragment fragment = RecordListFragment.newInstance();
        fragment.setIpcData(ipcData);
        activity.addCommonFragment(fragment);
        idle();
        listAndOpenARecording(fragment.recordListView);
    }

    /** Lists the recordings on the newer list's page and opens the player on one. */
    private ActivityController<XiaoHeiRecordPlayActivity> playARecording() {
        XiaoHeiRecordListFragment fragment = XiaoHeiRecordListFragment.newInstance();
        fragment.setIpcData(ipcData);
        activity.addCommonFragment(fragment);
        idle();
        Intent intent = listAndOpenARecording(fragment.recordListView);
        // setup() takes the player through create, start and resume with the intent from the list.
        return Robolectric.buildActivity(XiaoHeiRecordPlayActivity.class, intent).setup();
    }

    @Test
    public void aRecordingPlaysBackPausesAndGoesFullScreen() {
        ActivityController<XiaoHeiRecordPlayActivity> controller = playARecording();
        XiaoHeiRecordPlayActivity player = controller.get();
        idle();
        assertNotNull(player.monitor.getBackground());
        // The bar's max is 60 and it reads 5 after 5 seconds, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        NumberProgressBar progress = (NumberProgressBar) player.findViewById(R.id.seekBar);
        assertEquals(60, progress.getMax());
        assertEquals(5, progress.getProgress());

        // Tapping the monitor pauses playback, so the next 5 seconds leave the bar at 5.
        player.monitor.performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, progress.getProgress());
        // The play/pause button resumes playback: 3 more seconds take the bar from 5 to 8.
        player.playPauseButton.performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(8, progress.getProgress());

        // No idle runs before these checks, so the switch to full screen happens within the click
        // itself.
        player.fullscreenButton.performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.fullscreen_control).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.common_bar).getVisibility());

        // 60 more seconds run past the end of the 60-step recording; the bar goes back to 0 and
        // the player stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, progress.getProgress());
        assertFalse(player.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the player must release its camera and leave the field null.
        assertNull(player.camera);
    }

    @Test
    public void aRecordingPlaysAgainAfterThePlayerWasStoppedAndStarted() {
        ActivityController<XiaoHeiRecordPlayActivity> controller = playARecording();
        XiaoHeiRecordPlayActivity player = controller.get();
        // 62 seconds is past the end of the 60-step recording, so playback is over before the
        // player is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        controller.pause().stop().restart().resume();
        // After the restart, play starts again from the beginning, so 5 seconds give progress 5.
        player.playPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, ((NumberProgressBar) player.findViewById(R.id.seekBar)).getProgress());
        controller.pause().stop().destroy();
    }
}
