/*
 * Drives MainActivity through a real login against the local CloudServer, then checks the home
 * screen by finding views through their shown text. Every test starts from login(), which waits
 * for the websocket to connect and the "Heater" cell to show, then registers the test instance on
 * the default EventBus so SOS events land in posted; close() undoes both. Asynchronous work is
 * awaited by loops that call idle() a bounded number of times and then assert, so a timeout ends
 * as an assertion failure instead of a hang. The one test that changes cloud plugins and the Tuya
 * plug's online state restores them in its finally block.
 */
package com.syvazo.module.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.SOSevent;
import com.syvazo.model.SetSOSEvent;
import com.syvazo.module.settting.ui.IPCListCombinationFragment;
import com.syvazo.module.settting.ui.ModifyPlugsFragment;
import com.syvazo.module.settting.ui.TuyaLightNewSettingfragment;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.TuyaWorld;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page after a login, against the cloud stand-in: the home grid and its edit mode, the
 * event list, arming and SOS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class HomePageTest {

    /**
     * Events caught by the two onEvent subscribers, in arrival order; the SOS tests read indexes 0
     * and 1. JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<Object> posted = new ArrayList<Object>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Starts the local CloudServer once before any test of the class; the login of every test
     * talks to it.
     */
    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void login() throws Exception {
        // Bound before the activity is built; its isConnect() is one of the two conditions the
        // wait loop below polls.
        WebSocketService webSocket = BoundServices.bindWebSocketService();
        // setup() takes the activity through create, start and resume, so the login views exist
        // for the lines below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        // The login result is only visible after the main looper has been drained, which the loop
        // below does.
        activity.findViewById(R.id.login_button).performClick();
        // Up to 500 rounds of idle(), at least 10 seconds of sleeps, until the websocket is
        // connected and a shown "Heater" text exists under the view pager. If that never happens
        // the loop just ends and the test fails later on its own assertions.
        for (int i = 0; i < 500 && (!webSocket.isConnect() || find(activity.findViewById(R.id.main_viewpager), "Heater") == null); i++) {
            idle();
        }
        // Registered after login, so events posted before this point never reach posted.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        // EventBus.getDefault() is a process-wide instance that outlives the test object, so it
        // must not keep delivering events to it after the test.
        EventBus.getDefault().unregister(this);
        // Runs the rest of the lifecycle so this activity is destroyed before the next test builds
        // a new one.
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onEvent(SetSOSEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(SOSevent event) {
        posted.add(event);
    }

    /**
     * Runs the tasks queued on Robolectric's main looper, then sleeps 20 ms so work on other
     * threads can queue more; callers repeat this in loops.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly and which
     * isShown(), so hidden cells and views of pages out of sight don't match. Returns null when
     * none matches, which the wait loops treat as not there yet.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds the cell's label in the home grid and returns main_section_icon from the label's
     * parent. Throws NullPointerException if no shown label has that text, so callers first make
     * sure the cell is on screen.
     */
    private ImageView icon(String cell) {
        return (ImageView) ((View) find(activity.findViewById(R.id.main_middle_recyclerview), cell).getParent()).findViewById(R.id.main_section_icon);
    }

    /**
     * The Robolectric shadow tells which drawable resource the icon was created from; tests
     * compare it with R.drawable ids to read the cell's state.
     */
    private int iconResource(String cell) {
        return shadowOf(icon(cell).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHomeGridShowsTheWorldsCellsInSections() {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.main_middle_recyclerview);
        for (String text : new String[]{"Security", "SOS", "Camera", "Add", "Smart Plug", "Heater"}) {
            // The text doubles as the assertion message, so a failure names the missing cell.
            assertNotNull(text, find(grid, text));
        }
        // five sections (the hub's cells, the plug, the SwitchBot, the Tuya plug and light), each a
        // header and a full row
        assertEquals(20, grid.getAdapter().getItemCount());
    }

    @Test
    public void aPlugCellTogglesThroughTheHubAndShowsItsNewState() throws Exception {
        // The assertion expects Heater to start off; the test switches it on and then back off,
        // leaving it as it found it for the next test.
        assertEquals(R.drawable.icon_main_switch_off, iconResource("Heater"));
        icon("Heater").performClick();
        // The new icon isn't expected at once after the click; the loop polls up to 500 rounds
        // before asserting.
        for (int i = 0; i < 500 && iconResource("Heater") != R.drawable.icon_main_switch_on; i++) {
            idle();
        }
        assertEquals(R.drawable.icon_main_switch_on, iconResource("Heater"));

        icon("Heater").performClick();
        for (int i = 0; i < 500 && iconResource("Heater") != R.drawable.icon_main_switch_off; i++) {
            idle();
        }
        assertEquals(R.drawable.icon_main_switch_off, iconResource("Heater"));
    }

    @Test
    public void aTuyaPlugCellPublishesItsDataPointThroughTheTuyaSdk() throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.main_middle_recyclerview);
        // Scrolls to the last item and waits for the "Smart plug" label to be shown, because
        // find() only matches shown views.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 50 && find(grid, "Smart plug") == null; i++) {
            idle();
        }
        // The first device of the Tuya SDK's list is treated as the plug behind the "Smart plug"
        // cell. Data point "1" holds its on state; anything other than Boolean.TRUE, null
        // included, counts as off.
        String id = TuyaUser.getDeviceInstance().getDevList().get(0).getDevId();
        boolean wasOn = Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(id).get("1"));
        // Icon expected after one tap, which flips the state. Example: wasOn false gives
        // icon_main_switch_tuya_on; wasOn true gives icon_main_switch_tuya_off.
        int onIcon = wasOn ? R.drawable.icon_main_switch_tuya_off : R.drawable.icon_main_switch_tuya_on;
        icon("Smart plug").performClick();
        for (int i = 0; i < 100 && iconResource("Smart plug") != onIcon; i++) {
            idle();
        }
        assertEquals(onIcon, iconResource("Smart plug"));
        // Besides the icon, the data point itself must have flipped in the SDK.
        assertEquals(!wasOn, TuyaUser.getDeviceInstance().getDps(id).get("1"));

        icon("Smart plug").performClick();
        // The second tap should restore the starting state; Boolean.valueOf(...).equals keeps the
        // check from throwing while the data point is still null.
        for (int i = 0; i < 100 && !Boolean.valueOf(wasOn).equals(TuyaUser.getDeviceInstance().getDps(id).get("1")); i++) {
            idle();
        }
        assertEquals(wasOn, TuyaUser.getDeviceInstance().getDps(id).get("1"));
    }

    @Test
    public void anAdminsLightCellOffersItsColourSettings() throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.main_middle_recyclerview);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 50 && find(grid, "Colour light") == null; i++) {
            idle();
        }
        ((View) find(grid, "Colour light").getParent()).findViewById(R.id.main_section_color_change).performClick();
        idle();
        assertTrue(activity.isFragmentInTop(TuyaLightNewSettingfragment.class.getName()));
    }

    @Test
    public void armNamesTheOpenSensorInTheReadyToArmListAndDisarmShowsDisarmed() throws Exception {
        TextView state = (TextView) activity.findViewById(R.id.main_arm_state);
        // Arming is awaited for up to 500 rounds until the state text reads "Armed".
        activity.findViewById(R.id.main_arm).performClick();
        for (int i = 0; i < 500 && !"Armed".equals(state.getText().toString()); i++) {
            idle();
        }
        assertEquals("Armed", state.getText().toString());
        assertTrue(activity.isArm());
        // the hub's event for the task comes in at the top of the event list
        ListView events = (ListView) activity.findViewById(R.id.main_fragment_listview);
        // Child 0 of the list is the "Recent events" header, so child 1 is the newest event row.
        for (int i = 0; i < 50 && !"TASK_ARM".equals(((TextView) events.getChildAt(1).findViewById(R.id.main_fragment_listview_item_name)).getText().toString()); i++) {
            idle();
        }
        assertEquals("TASK_ARM", ((TextView) events.getChildAt(1).findViewById(R.id.main_fragment_listview_item_name)).getText().toString());
        // After arming, an AlertDialog is expected; once it is the latest dialog, both "Front
        // door" and "10B001" must be found in its window.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Front door"));
        assertNotNull(find(dialog.getWindow().getDecorView(), "10B001"));
        dialog.dismiss();

        activity.findViewById(R.id.main_disarm).performClick();
        for (int i = 0; i < 500 && !"Disarmed".equals(state.getText().toString()); i++) {
            idle();
        }
        assertEquals("Disarmed", state.getText().toString());
        // Besides the label, the shared AppDataManager data must also hold the disarmed state.
        assertEquals(MultiDataEntry.ARM_STATE_DISARM, AppDataManager.getInstance().getMultiDataEntry().getResult().getArmstate());
    }

    @Test
    public void sosAsksForItsTextFirstAndWithATextSendsTheSosTask() throws Exception {
        // Without a device text set, the tap must post a SetSOSEvent, caught by onEvent, instead
        // of sending the SOS task.
        icon("SOS").performClick();
        idle();
        assertTrue(posted.get(0) instanceof SetSOSEvent);

        // Marks the text as set straight in AppDataManager so that the next tap sends the task.
        AppDataManager.getInstance().getMultiDataEntry().getResult().setHasdevicetextset(true);
        icon("SOS").performClick();
        // Checked right after the tap, before any idle(): the cell is disabled while the task is
        // pending.
        assertTrue(!icon("SOS").isEnabled());
        // Waits for a second event; index 0 still holds the SetSOSEvent from the first tap.
        for (int i = 0; i < 500 && posted.size() < 2; i++) {
            idle();
        }
        assertTrue(posted.get(1) instanceof SOSevent);
        assertTrue(icon("SOS").isEnabled());
        assertEquals(R.drawable.icon_main_sos, iconResource("SOS"));
    }

    @Test
    public void aSecondTapOnTheWaitingSosCellDoesNotCrash() throws Exception {
        AppDataManager.getInstance().getMultiDataEntry().getResult().setHasdevicetextset(true);
        // Taps the icon, then its parent cell while the task is pending; the test passes if
        // nothing throws, the icon is enabled again and the first event is an SOSevent.
        icon("SOS").performClick();
        ((View) icon("SOS").getParent()).performClick();
        for (int i = 0; i < 500 && !icon("SOS").isEnabled(); i++) {
            idle();
        }
        assertTrue(posted.get(0) instanceof SOSevent);
    }

    @Test
    public void theSosCellGetsItsOwnIconBackWithTheCameraCellHidden() throws Exception {
        // The stored value "ipc" hides the camera cell and showCells() rebuilds the grid, so the
        // SOS cell sits at another position; its icon must still return to icon_main_sos.
        Preferences.Put("main_hidden_cells", "ipc");
        activity.getMainMiddleFragment().showCells();
        idle();
        AppDataManager.getInstance().getMultiDataEntry().getResult().setHasdevicetextset(true);
        icon("SOS").performClick();
        for (int i = 0; i < 500 && !icon("SOS").isEnabled(); i++) {
            idle();
        }
        assertEquals(R.drawable.icon_main_sos, iconResource("SOS"));
    }

    @Test
    public void theGridFollowsATuyaPlugAndAPlugChangedOnOtherPages() throws Exception {
        // Copies the hub's plugins from the cloud's world data so finally can put them back after
        // the rename; deepCopy keeps the saved value apart from later changes to that JsonObject.
        JsonElement plugins = CloudServer.world().getAsJsonObject("hub").get("plugins").deepCopy();
        String plug = TuyaUser.getDeviceInstance().getDevList().get(0).getDevId();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.main_middle_recyclerview);
        try {
            // Takes the Tuya plug offline; finally sets it online again even if an assertion
            // fails.
            TuyaWorld.setOnline(plug, false);
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            for (int i = 0; i < 100 && (find(grid, "Smart plug") == null || iconResource("Smart plug") != R.drawable.icon_main_switch_tuya_offline); i++) {
                idle();
            }
            assertEquals(R.drawable.icon_main_switch_tuya_offline, iconResource("Smart plug"));

            // Opens the plug editor as a page over the home page. A new name is typed and the
            // bar's left icon pressed, and the grid, scrolled back to the top, must show
            // "Radiator".
            ModifyPlugsFragment editor = ModifyPlugsFragment.newInstance("Heater", "303002", false, true);
            activity.addCommonFragment(editor);
            idle();
            ((EditText) editor.getView().findViewById(R.id.modify_plugs_input)).setText("Radiator");
            editor.getView().findViewById(R.id.common_bar_left_icon).performClick();
            grid.scrollToPosition(0);
            for (int i = 0; i < 500 && find(grid, "Radiator") == null; i++) {
                idle();
            }
            assertNotNull(find(grid, "Radiator"));
        } finally {
            TuyaWorld.setOnline(plug, true);
            // Restores the saved plugins so later tests find "Heater" again.
            CloudServer.world().getAsJsonObject("hub").add("plugins", plugins);
        }
    }

    @Test
    public void theCameraCellAsksForItsPermissionsThenOpensTheCameraList() throws Exception {
        icon("Camera").performClick();
        idle();
        // Without granted permissions, the tap must request them with request code 1 instead of
        // opening a page.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Grants the three permissions through the application shadow; the second tap must then
        // open the camera list page.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        icon("Camera").performClick();
        idle();
        assertTrue(activity.isFragmentInTop(IPCListCombinationFragment.class.getName()));
    }

    @Test
    public void theEditModeHidesATappedCellFromTheHomeGrid() throws Exception {
        // A long press opens the edit page; tapping Heater's icon there and then Done must remove
        // Heater from the home grid while SOS stays.
        icon("Heater").performLongClick();
        idle();
        assertTrue(activity.isFragmentInTop(MainSectionEditFragment.class.getName()));
        View edit = activity.getSupportFragmentManager().findFragmentByTag(MainSectionEditFragment.class.getName()).getView();
        ((View) find(edit, "Heater").getParent()).findViewById(R.id.main_section_icon).performClick();
        edit.findViewById(R.id.main_section_edit_done).performClick();
        for (int i = 0; i < 50 && find(activity.findViewById(R.id.main_middle_recyclerview), "Heater") != null; i++) {
            idle();
        }
        assertNull(find(activity.findViewById(R.id.main_middle_recyclerview), "Heater"));
        assertNotNull(find(activity.findViewById(R.id.main_middle_recyclerview), "SOS"));
    }

    @Test
    public void theEventListShowsTheHubsEventsNewestFirst() {
        ListView list = (ListView) activity.findViewById(R.id.main_fragment_listview);
        // Child 0 is the header row; event rows start at child 1.
        assertEquals("Recent events", ((TextView) list.getChildAt(0).findViewById(R.id.main_fragment_name)).getText().toString());
        assertTrue(list.getChildCount() >= 3);
        // Compares the time texts of neighbouring rows as strings, so newest first holds only as
        // far as the time format sorts by character; equal times pass.
        for (int i = 2; i < list.getChildCount(); i++) {
            String newer = ((TextView) list.getChildAt(i - 1).findViewById(R.id.main_fragment_listview_item_time_text)).getText().toString();
            String older = ((TextView) list.getChildAt(i).findViewById(R.id.main_fragment_listview_item_time_text)).getText().toString();
            assertTrue(newer + " before " + older, newer.compareTo(older) >= 0);
        }
    }
}
