/*
 * Tests the Philips Hue screens inside a real MainActivity against HueBridgeDevice and
 * CloudServer. Each test resets the bridge, logs in the demo user, waits for the websocket, then
 * adds Host, a page with one PhilipsHueItem row, as the entry point. waitFor and top poll with
 * real sleeps and main-looper runs; top also returns the topmost fragment of a type, and lightList
 * waits until the grid shows one tile per bridge light. After each test every bridge the cloud
 * stores for hub-1 is deleted, so each test starts unpaired, and the activity is torn down.
 */
package com.syvazo.module.hue;

import android.app.Dialog;
import android.os.Looper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.HueEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.hue.dialog.HueAuthDialog;
import com.syvazo.module.hue.dialog.HueScanFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.devicesetting.PhilipsHueItem;
import com.syvazo.ui.adapter.ItemAdapter;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
import com.semacalm.R;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import huedevice.HueBridgeDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Philips Hue screens, from the settings row, against the Hue bridge stand-in and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class HueTest {

    /** The page that shows the "Philips Hue" row, as the settings hub does. */
    public static class Host extends BaseFragment {
        /**
         * A one-row list is enough to reach the Hue row as the settings page would; the row is
         * built with this fragment as its owner.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            ItemAdapter<PhilipsHueItem> adapter = new ItemAdapter<>();
            adapter.setNewData(Collections.singletonList(new PhilipsHueItem(this)));
            list.setAdapter(adapter);
            return list;
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Host host;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void logIn() throws Exception {
        // Reset so lights, names and link state do not carry over from an earlier test.
        HueBridgeDevice.reset();
        WebSocketService webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        // The websocket connecting marks login and data load as done before Host is added.
        waitFor(() -> webSocket.isConnect());
        host = new Host();
        activity.addCommonFragment(host);
        // Runs the looper so Host's view is created before a test taps its row.
        idle();
    }

    @After
    public void forgetTheBridge() throws Exception {
        // One delete call per stored bridge: a test that paired leaves one, the others leave none.
        HueEntry stored = ApiClient.getApi().getPhilipsHue("hub-1").execute().body();
        for (HueEntry.ResultBean bridge : stored.getResult()) {
            ApiClient.getApi().delPhilipsHue("hub-1", bridge.getPid()).execute();
        }
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike AddFlow's loop this sleeps before idling and never advances the clock; up to 500
     * rounds of about 20 ms.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    private <T extends Fragment> T top(Class<T> type) throws Exception {
        waitFor(() -> activity.isFragmentInTop(type.getName()));
        // An extra idle lets the fragment finish starting before it is looked up.
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Searched from the end, so the latest fragment of the type wins when several are added,
        // as in the scan-by-id test with its two HueScanFragments.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        throw new AssertionError(type.getName());
    }

    /** The light list once the bridge is online and its lights and stored name are shown. */
    private HueLightListFragment lightList() throws Exception {
        HueLightListFragment list = top(HueLightListFragment.class);
        RecyclerView lights = (RecyclerView) list.getView().findViewById(R.id.rv);
        // Waits for one tile per bridge light; the fixed 300 ms sleep and idle after it give the
        // stored name and statuses time to show.
        waitFor(() -> lights.getChildCount() == HueBridgeDevice.get().getLights().size());
        Thread.sleep(300);
        idle();
        return list;
    }

    /**
     * The row is child 0 of Host's list; it opens the scan page, or the light list once a bridge
     * is stored.
     */
    private void tapHueRow() {
        ((RecyclerView) host.getView()).getChildAt(0).performClick();
    }

    /** Pairs the bridge through the row (its link button pressed first) and returns its light list. */
    private HueLightListFragment pairedLightList() throws Exception {
        // The link button is pressed first, so the pairing started by the search can succeed
        // without the prompt.
        HueBridgeDevice.get().pressLinkButton();
        tapHueRow();
        top(HueScanFragment.class).getView().findViewById(R.id.btn_search).performClick();
        return lightList();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        // Delivers one event at (x, y) in the view's own coordinates, with times and metaState 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A finger on the view's middle, from the window down as the screen hands it on. */
    private void tap(View view) {
        // getLocationInWindow gives the view's top-left in the window; adding half its size gives
        // its centre, so a 100 by 40 view at (20, 300) is touched at (70, 320).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Dispatching on the decor view lets each parent route the touch down to the view as a
        // real screen does.
        View window = activity.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(window, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * Returns null once the light is gone, which the rename-and-delete test asserts.
     */
    private static HueBridgeDevice.Light light(String id) {
        for (HueBridgeDevice.Light light : HueBridgeDevice.get().getLights()) {
            if (light.id.equals(id)) {
                return light;
            }
        }
        return null;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
    }

    private static boolean pushLinkPromptShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing HueAuthDialog counts, since a dismissed one may still be the latest
        // dialog.
        return dialog instanceof HueAuthDialog && dialog.isShowing();
    }

    @Test
    public void withoutABridgeTheRowScansPairsAfterTheLinkButtonStoresTheBridgeAndThenOpensItsLights() throws Exception {
        tapHueRow();
        HueScanFragment scan = top(HueScanFragment.class);
        scan.getView().findViewById(R.id.btn_search).performClick();
        // With the link button not pressed, the search shows the push-link prompt; after 1.2 s no
        // bridge is known and the scan page stays.
        waitFor(HueTest::pushLinkPromptShows);
        Thread.sleep(1200);
        idle();
        assertTrue(KnownBridges.getAll().isEmpty());
        assertTrue(activity.isFragmentInTop(HueScanFragment.class.getName()));

        // Pressing the link button while the prompt shows lets pairing finish and the light list
        // open.
        HueBridgeDevice.get().pressLinkButton();
        lightList();
        assertFalse(pushLinkPromptShows());
        assertEquals("Hue Bridge", HueBridgeDevice.get().getName());
        // The cloud stores the bridge under its unique id as pid, with its name.
        HueEntry.ResultBean stored = ApiClient.getApi().getPhilipsHue("hub-1").execute().body().getResult().get(0);
        assertEquals(HueBridgeDevice.get().getUniqueId(), stored.getPid());
        assertEquals("Hue Bridge", stored.getPname());

        // Back on Host, a second tap on the row opens the light list directly, with no scan page,
        // now that a bridge is stored.
        activity.onBackPressed();
        waitFor(() -> activity.isFragmentInTop(Host.class.getName()));
        tapHueRow();
        lightList();
        assertFalse(activity.isCommonFragmentExist(HueScanFragment.class.getName()));
    }

    @Test
    public void aScanWithABridgeIdConnectsOnlyTheBridgeWithThatId() throws Exception {
        HueBridgeDevice.get().pressLinkButton();
        // Kept to show by identity that a scan for another id leaves the current bridge unchanged.
        Object bridgeBefore = HueBridgeManager.getInstance().getCurrentBridge();
        // An id that no bridge here has, so the scan ends on its not-found text.
        activity.addCommonFragment(HueScanFragment.newInstance("001788fffe000000"));
        HueScanFragment other = top(HueScanFragment.class);
        waitFor(() -> other.getView().findViewById(R.id.tv_not_found).getVisibility() == View.VISIBLE);
        assertTrue(bridgeBefore == HueBridgeManager.getInstance().getCurrentBridge());

        activity.addCommonFragment(HueScanFragment.newInstance(HueBridgeDevice.get().getUniqueId()));
        lightList();
        assertEquals(HueBridgeDevice.get().getUniqueId(), HueBridgeManager.getInstance().getCurrentBridgeId());
        // Connecting through a scan by id does not store the bridge on the cloud.
        assertTrue(ApiClient.getApi().getPhilipsHue("hub-1").execute().body().getResult().isEmpty());
    }

    @Test
    public void theLightListShowsTheBridgeAndATwoColumnGridAndSearchesForNewLights() throws Exception {
        View page = pairedLightList().getView();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.rv);
        assertEquals("Hue Bridge", text(page, R.id.tv_bridge_name));
        assertEquals("Online", text(page, R.id.tv_bridge_status));
        assertEquals(View.GONE, page.findViewById(R.id.tv_offline_tip).getVisibility());
        // Two columns and three tiles for the bridge's three lights; the third tile's light is
        // shown offline.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        assertEquals("Hue go", text(grid.getChildAt(2), R.id.main_section_name));
        assertEquals("Offline", text(grid.getChildAt(2), R.id.main_section_status));

        // The first search finds one new light and makes four tiles; the second finds none and
        // shows the no-new-light tip.
        page.findViewById(R.id.btn_search).performClick();
        waitFor(() -> grid.getChildCount() == 4 && page.findViewById(R.id.btn_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_new_light_tip).getVisibility());
        page.findViewById(R.id.btn_search).performClick();
        waitFor(() -> page.findViewById(R.id.tv_no_new_light_tip).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.btn_bridge_setting).performClick();
        assertEquals("Hue Bridge", text(top(HueBridgeSettingFragment.class).getView(), R.id.modify_name_text));
    }

    @Test
    public void aTileTogglesItsLightAndItsColourPageSetsColourBrightnessAndOnOff() throws Exception {
        RecyclerView grid = (RecyclerView) pairedLightList().getView().findViewById(R.id.rv);
        // Tapping the second tile's icon turns light 2 on.
        grid.getChildAt(1).findViewById(R.id.main_section_icon).performClick();
        waitFor(() -> light("2").on);

        grid.getChildAt(0).findViewById(R.id.btn_color_change).performClick();
        LightControlFragment control = top(LightControlFragment.class);
        assertEquals("Hue color lamp 1", text(control.getView(), R.id.tuya_title));
        // The wheel has a width only after layout, and the touches below need real coordinates.
        waitFor(() -> control.getView().findViewById(R.id.colorPickerView).getWidth() > 0);
        View page = control.getView().findViewById(R.id.settting_viewpager);
        View wheel = page.findViewById(R.id.colorPickerView);
        // A touch at the wheel's right edge, mid-height, picks a colour that reaches light 1 with
        // x above 0.6.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        waitFor(() -> light("1").x > 0.6);

        SeekBar brightness = (SeekBar) page.findViewById(R.id.seekBar);
        // A touch at the bar's left end sets progress 23, shown as 9% and sent to light 1 as bri
        // 23.
        touch(brightness, MotionEvent.ACTION_DOWN, 0, brightness.getHeight() / 2f);
        touch(brightness, MotionEvent.ACTION_UP, 0, brightness.getHeight() / 2f);
        assertEquals(23, brightness.getProgress());
        assertEquals("9%", text(page, R.id.tv_seekBar_percent));
        waitFor(() -> light("1").bri == 23);

        // The switch is tapped through the window rather than clicked.
        tap(page.findViewById(R.id.btn_tuya_switch));
        waitFor(() -> !light("1").on && "Off".equals(text(page, R.id.text_btn_switch)));
        // With the light off the brightness bar is disabled.
        assertFalse(brightness.isEnabled());

        activity.onBackPressed();
        lightList();
        // The third tile's light is offline, so its colour page shows the offline layout.
        grid.getChildAt(2).findViewById(R.id.btn_color_change).performClick();
        View away = top(LightControlFragment.class).getView();
        waitFor(() -> away.findViewById(R.id.layout_offline).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLightIsRenamedWithFourCharactersAtLeastAndDeletedOnTheBridge() throws Exception {
        RecyclerView grid = (RecyclerView) pairedLightList().getView().findViewById(R.id.rv);
        grid.getChildAt(0).findViewById(R.id.btn_color_change).performClick();
        top(LightControlFragment.class).getView().findViewById(R.id.common_bar_right).performClick();
        View modify = top(ModifyHueLightFragment.class).getView();
        EditText name = (EditText) modify.findViewById(R.id.modify_name_text);
        // Three characters leave the save icon disabled; four or more, as in "Desk lamp", enable
        // it.
        name.setText("Lam");
        assertFalse(modify.findViewById(R.id.common_bar_left_icon).isEnabled());
        name.setText("Desk lamp");
        modify.findViewById(R.id.common_bar_left_icon).performClick();
        top(LightControlFragment.class);
        waitFor(() -> "Desk lamp".equals(light("1").name));

        top(LightControlFragment.class).getView().findViewById(R.id.common_bar_right).performClick();
        // Delete asks for confirmation; after it the control page closes, light 1 is gone from the
        // bridge and two tiles remain.
        top(ModifyHueLightFragment.class).getView().findViewById(R.id.modify_name_delete).performClick();
        confirm();
        lightList();
        assertEquals(null, light("1"));
        assertEquals(2, grid.getChildCount());
        assertFalse(activity.isCommonFragmentExist(LightControlFragment.class.getName()));
    }

    @Test
    public void theBridgeIsRenamedAndDeletedOnTheCloudAndItsLightListCloses() throws Exception {
        HueLightListFragment list = pairedLightList();
        list.getView().findViewById(R.id.btn_bridge_setting).performClick();
        View setting = top(HueBridgeSettingFragment.class).getView();
        EditText name = (EditText) setting.findViewById(R.id.modify_name_text);
        // Like a light, the bridge needs four characters at least before its save icon is enabled.
        name.setText("Hal");
        assertFalse(setting.findViewById(R.id.common_bar_left_icon).isEnabled());
        name.setText("Living room");
        setting.findViewById(R.id.common_bar_left_icon).performClick();
        lightList();
        // The new name shows on the light list and is stored on the cloud.
        assertEquals("Living room", text(list.getView(), R.id.tv_bridge_name));
        assertEquals("Living room", ApiClient.getApi().getPhilipsHue("hub-1").execute().body().getResult().get(0).getPname());

        list.getView().findViewById(R.id.btn_bridge_setting).performClick();
        top(HueBridgeSettingFragment.class).getView().findViewById(R.id.modify_name_delete).performClick();
        confirm();
        // Deleting the bridge closes its screens back to Host and removes it from the cloud.
        waitFor(() -> activity.isFragmentInTop(Host.class.getName()));
        assertTrue(ApiClient.getApi().getPhilipsHue("hub-1").execute().body().getResult().isEmpty());
    }
}
