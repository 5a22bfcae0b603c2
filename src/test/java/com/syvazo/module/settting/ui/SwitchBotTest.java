/*
 * Tests the SwitchBot screens in MainActivity against the CloudServer hub's switchbots array and
 * the hub's reports over the websocket. Before each test, RxJava's computation scheduler is
 * replaced by a TestScheduler. Delays and timeouts on it fire only when a test advances that
 * clock. The setup then binds the websocket, logs in and waits until both the socket and the
 * account data are ready. waitFor polls a condition while draining the main looper, and bot reads
 * one bot's live JSON from the server world. openList goes through the other-accessories page to a
 * filled grid, and entry and find read that grid's adapter. Because the world persists across
 * tests, a test that changes a bot's name, enable or onebtn field puts it back at the end.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.SwitchBotEntry;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SwitchBots, from the other-accessories page, against the cloud stand-in and the hub's reports over
 * its websocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class SwitchBotTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebSocketService webSocket;
    /**
     * Virtual time starts at zero and moves only through advanceTimeBy, so the twenty-second
     * timeouts can be tested without real waiting.
     */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void login() throws Exception {
        // The hook returns clock whatever scheduler it is given. It is set before the activity is
        // built, so code started during login gets the test clock too.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed. The lists depend on the hub's websocket reports as
                // well as the account data.
                return webSocket.isConnect() && AppDataManager.getInstance().getMultiDataEntry() != null;
            }
        });
    }

    @After
    public void close() {
        // The socket is closed first, then the looper is drained before the activity goes.
        // RxJavaHooks.reset restores the normal computation scheduler for other classes.
        webSocket.toCloseWs();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        RxJavaHooks.reset();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of idle plus a 20 ms sleep, so about ten seconds of real time. Each
        // round runs callbacks posted to the main looper in the meantime.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain and a hard assertion, so a condition that never came true fails the test
        // instead of passing silently.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /**
     * Scans the hub's switchbots for the id and returns the server's own JsonObject. Calling
     * addProperty on the result therefore changes server state, which the tests use to restore
     * values. An unknown id raises an AssertionError carrying the id.
     */
    private static JsonObject bot(String id) {
        for (JsonElement element : CloudServer.world().getAsJsonObject("hub").getAsJsonArray("switchbots")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private GridView openList() throws Exception {
        activity.addCommonFragment(OtherPluginListFragment.newInstance("Other"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.other_plugin_switch_bot).performClick();
        // A one-slot array, so the anonymous Callable can hand the grid it found back out.
        final GridView[] grid = new GridView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                grid[0] = (GridView) activity.findViewById(R.id.switch_bot_list);
                // Ready means four entries and a status on the first one, that is, after the hub's
                // status report has been merged in.
                return grid[0] != null && grid[0].getCount() == 4 && !entry(grid[0], 0).isNoStatus();
            }
        });
        return grid[0];
    }

    private static SwitchBotEntry entry(GridView grid, int position) {
        return (SwitchBotEntry) grid.getAdapter().getItem(position);
    }

    /**
     * Looks positions up by id each time. Collecting and uncollecting reorder the grid, so a
     * cached position would go stale.
     */
    private static int find(GridView grid, String id) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (entry(grid, i).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void theListShowsCollectedBotsFirstAndCollectsAndUncollectsThem() throws Exception {
        final GridView grid = openList();
        // Collected bots come first: positions 0 to 2 are collected, and the uncollected sb-3 is
        // last.
        assertTrue(entry(grid, 0).isCollected() && entry(grid, 1).isCollected() && entry(grid, 2).isCollected());
        assertEquals("sb-3", entry(grid, 3).getId());
        assertFalse(entry(grid, 3).isCollected());
        assertTrue(entry(grid, find(grid, "sb-4")).isOffline());

        activity.findViewById(R.id.ly_collect_tip).performClick();
        assertFalse(activity.findViewById(R.id.ly_collect_tip).isShown());

        // The fourth visible cell is sb-3, as asserted above. Its collect button is tapped here.
        grid.getChildAt(3).findViewById(R.id.switch_bot_collect).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until both the server record and the list entry show the change, so
                // neither side alone can satisfy the test.
                return bot("sb-3").get("collected").getAsBoolean() && entry(grid, find(grid, "sb-3")).isCollected();
            }
        });

        grid.getChildAt(find(grid, "sb-3")).findViewById(R.id.switch_bot_collect).performClick();
        // Uncollecting asks for confirmation, while collecting did not. The change only goes
        // through after OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_dialog_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !bot("sb-3").get("collected").getAsBoolean() && !entry(grid, find(grid, "sb-3")).isCollected();
            }
        });
    }

    @Test
    public void botsTheHubReportsBeforeTheListLoadsAreListedOnceWithTheirNames() throws Exception {
        activity.addCommonFragment(SwitchBotListFragment.newInstance());
        // Runs the add at once, so that the fragment and its grid exist before the report is
        // posted.
        activity.getSupportFragmentManager().executePendingTransactions();
        DeviceResultEvent report = new DeviceResultEvent("TASK_SWITCH_BOT_STATUS", 1, "");
        // The report names only sb-1 and sb-2 and carries no names. Those must come from the list
        // once it loads.
        report.setReslut("[{\"id\":\"sb-1\",\"status\":false,\"actMode\":true},{\"id\":\"sb-2\",\"status\":false,\"actMode\":false}]");
        EventBus.getDefault().post(report);
        final GridView grid = (GridView) activity.findViewById(R.id.switch_bot_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() >= 4 && !entry(grid, 0).isNoStatus();
            }
        });
        // The wait allows four or more entries, but exactly four are asserted. So the two bots
        // reported early are not added again when the list loads.
        assertEquals(4, grid.getCount());
        assertEquals("Blinds", entry(grid, find(grid, "sb-1")).getName());
        assertTrue(entry(grid, find(grid, "sb-1")).isCollected());
    }

    @Test
    public void aBotIsTurnedOnWithTheSpinnerUntilTheHubAnswers() throws Exception {
        final GridView grid = openList();
        final int blinds = find(grid, "sb-1");
        assertFalse(entry(grid, blinds).isOn());

        grid.getChildAt(blinds).findViewById(R.id.switch_bot_on).performClick();
        // Checked right after the click, before any answer can arrive. The entry shows loading at
        // once.
        assertTrue(entry(grid, blinds).isLoading());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return entry(grid, find(grid, "sb-1")).isOn() && !entry(grid, find(grid, "sb-1")).isLoading();
            }
        });
        assertTrue(bot("sb-1").get("enable").getAsBoolean());
        // Restores the server state so later tests find sb-1 off.
        bot("sb-1").addProperty("enable", false);
    }

    @Test
    public void aRenameReachesTheListAndTheWallModeFollowsTheHubsAnswer() throws Exception {
        final GridView grid = openList();
        // The list's right bar button turns on edit mode. In that mode an item click opens the
        // bot's settings instead of switching it.
        activity.getSupportFragmentManager().findFragmentByTag(SwitchBotListFragment.class.getName()).getView()
                .findViewById(R.id.common_bar_right).performClick();
        shadowOf(grid).performItemClick(find(grid, "sb-2"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(SwitchBotSettingFragment.class.getName());
            }
        });
        ((EditText) activity.findViewById(R.id.modify_plugs_input)).setText("Kettle");
        // Leaving the settings page through the left icon sends the rename. The wait then needs
        // both the list on top and the new name in its entry.
        activity.findViewById(R.id.common_bar_left_icon).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(SwitchBotListFragment.class.getName())
                        && "Kettle".equals(entry(grid, find(grid, "sb-2")).getName());
            }
        });
        assertEquals("Kettle", bot("sb-2").get("name").getAsString());
        bot("sb-2").addProperty("name", "Coffee");

        activity.addCommonFragment(SwitchBotAdvanceSettingFragment.newInstance("sb-2", true));
        shadowOf(Looper.getMainLooper()).idle();
        final IOSSwitch wallMode = (IOSSwitch) activity.findViewById(R.id.switch_use_wall_mode);
        // sb-2 starts with onebtn true, as restored at the end, and the switch shows off. So on
        // stands for onebtn false.
        assertFalse(wallMode.isOn());
        wallMode.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !bot("sb-2").get("onebtn").getAsBoolean();
            }
        });
        // Twenty virtual seconds pass after the hub has answered. The switch stays on, so the
        // answer overrides the timeout's reset.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wallMode.isOn());
        bot("sb-2").addProperty("onebtn", true);
    }

    @Test
    public void theWallModeWithoutAnAnswerIsPutBackAfterTwentySeconds() throws Exception {
        // sb-4 is offline, as the first test asserts, so no answer is expected for a change to it.
        activity.addCommonFragment(SwitchBotAdvanceSettingFragment.newInstance("sb-4", false));
        shadowOf(Looper.getMainLooper()).idle();
        IOSSwitch wallMode = (IOSSwitch) activity.findViewById(R.id.switch_use_wall_mode);
        assertTrue(wallMode.isOn());

        wallMode.performClick();
        // The switch flips at once on click, without waiting for the hub.
        assertFalse(wallMode.isOn());
        // The real sleep lets the request go out before the looper is drained. Advancing the clock
        // twenty seconds then fires the timeout, which puts the switch back on.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wallMode.isOn());
    }
}
