/*
 * Sets up hub data and a fresh TuyaScreens before each test, then opens the Tuya plug or light
 * list fragment and taps grid cells. Each tap is checked against the device's dp 1 in TuyaWorld,
 * the cell's status text, or the fragment that ends up on top. In edit mode, entered with the
 * right bar button, a tap opens a settings page instead of switching the device. The
 * rename-and-delete test registers the test object on EventBus for the delete only. The two
 * onEvent methods record what arrives, in order, into deleted.
 */
package com.syvazo.module.settting.ui;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syvazo.ShadowDeviceUtils;
import com.syvazo.model.DeletePlugin;
import com.syvazo.model.TuyaListChange;
import com.syvazo.module.BaseFragment;
import com.syvazo.tuya.TuyaScreens;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.TuyaWorld;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The Tuya plug and light lists, and renaming and deleting a device from them, against the Tuya
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class TuyaListsTest {

    private TuyaScreens screens;
    /**
     * JUnit creates a new instance for each test, so the list starts empty every time. It fills
     * only while the object is registered on EventBus.
     */
    private final List<String> deleted = new ArrayList<>();

    @Before
    public void start() throws Exception {
        TuyaScreens.hubData();
        screens = new TuyaScreens();
    }

    @After
    public void close() {
        screens.close();
    }

    @Subscribe
    public void onEvent(DeletePlugin event) {
        deleted.add("deleted");
    }

    @Subscribe
    public void onEvent(TuyaListChange event) {
        deleted.add("list changed");
    }

    /**
     * Adds the fragment, drains pending work and returns its grid. The plug list and the light
     * list both use the smart_plugs_list id.
     */
    private GridView open(BaseFragment list) {
        screens.activity.addCommonFragment(list);
        TuyaScreens.idle();
        return (GridView) list.getView().findViewById(R.id.smart_plugs_list);
    }

    private void tap(GridView grid, int position) {
        // The position is used both as the visible child index and as the adapter position. That
        // holds while every cell is on screen, as with these short lists.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        TuyaScreens.idle();
    }

    private String status(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.main_section_status)).getText().toString();
    }

    @Test
    public void aTapOnAPlugSwitchesItsDp1AndEditModeOpensModifyTuya() {
        String plug = TuyaScreens.first(TuyaWorld.PLUG_PRODUCT);
        TuyaSmartPlugsListFragment list = new TuyaSmartPlugsListFragment();
        GridView grid = open(list);
        // The first plug starts switched off.
        assertEquals("Off", status(grid, 0));

        tap(grid, 0);
        assertEquals(true, TuyaScreens.dp(plug, "1"));
        assertEquals("On", status(grid, 0));
        tap(grid, 0);
        assertEquals(false, TuyaScreens.dp(plug, "1"));

        // In edit mode the same tap opens ModifyTuyaFragment instead of switching dp 1.
        list.getView().findViewById(R.id.common_bar_right).performClick();
        tap(grid, 0);
        assertNotNull(screens.top(ModifyTuyaFragment.class));
    }

    @Test
    public void aPlugThatFailedToSwitchCanBeSwitchedAgain() {
        String plug = TuyaScreens.first(TuyaWorld.PLUG_PRODUCT);
        GridView grid = open(new TuyaSmartPlugsListFragment());
        // pulled out before the app has heard of it, so the switch fails
        TuyaUser.getDeviceInstance().getDev(plug).setIsOnline(false);
        // This tap's switch fails while the plug is offline.
        tap(grid, 0);
        TuyaUser.getDeviceInstance().getDev(plug).setIsOnline(true);
        // Back online, the next tap must still switch the plug and set dp 1 to true. The failed
        // attempt must not block it.
        tap(grid, 0);
        assertEquals(true, TuyaScreens.dp(plug, "1"));
        tap(grid, 0);
    }

    @Test
    public void aLightTogglesItsColourButtonOpensItsSettingsAndEditModeItsSettingPage() {
        String light = TuyaScreens.first(TuyaWorld.LIGHT_PRODUCT);
        TuyaLightListagment list = new TuyaLightListagment();
        GridView grid = open(list);
        // The light starts on, so the first tap turns it off.
        tap(grid, 0);
        assertEquals(false, TuyaScreens.dp(light, "1"));
        assertEquals("Off", status(grid, 0));
        tap(grid, 0);
        assertEquals(true, TuyaScreens.dp(light, "1"));

        // The colour button opens the new-style settings. removeToFragment then returns to the
        // list for the edit-mode check.
        grid.getChildAt(0).findViewById(R.id.btn_color_change).performClick();
        assertNotNull(screens.top(TuyaLightNewSettingfragment.class));
        screens.activity.removeToFragment(TuyaLightListagment.class.getName());

        list.getView().findViewById(R.id.common_bar_right).performClick();
        tap(grid, 0);
        // In edit mode a tap opens TuyaLightSettingagment, a different fragment from the one the
        // colour button opened.
        assertNotNull(screens.top(TuyaLightSettingagment.class));
    }

    @Test
    public void aRenamedPlugShowsItsNewNameAndADeletedOneLeavesTheList() {
        // Pairing adds a second plug, which then shows at position 1 after the one the hub data
        // already has.
        String plug = TuyaScreens.pair(TuyaWorld.PLUG_PRODUCT);
        TuyaSmartPlugsListFragment list = new TuyaSmartPlugsListFragment();
        GridView grid = open(list);
        assertEquals(2, list.devices.size());

        list.getView().findViewById(R.id.common_bar_right).performClick();
        tap(grid, 1);
        ModifyTuyaFragment modify = screens.top(ModifyTuyaFragment.class);
        ((EditText) modify.getView().findViewById(R.id.modify_plugs_input)).setText("Hall plug");
        modify.getView().findViewById(R.id.common_bar_left_icon).performClick();
        TuyaScreens.idle();
        // The renamed cell shows the new name once pending work has run.
        assertEquals("Hall plug", ((TextView) grid.getChildAt(1).findViewById(R.id.main_section_name)).getText().toString());

        // a rename is a list change too; the delete's events are counted from here
        EventBus.getDefault().register(this);
        list.getView().findViewById(R.id.common_bar_right).performClick();
        tap(grid, 1);
        screens.top(ModifyTuyaFragment.class).getView().findViewById(R.id.modify_name_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        TuyaScreens.idle();
        EventBus.getDefault().unregister(this);
        // Deleting posts DeletePlugin before TuyaListChange. The rename's own list change is not
        // counted, since registration came after it.
        assertEquals("[deleted, list changed]", deleted.toString());
        assertNull(TuyaUser.getDeviceInstance().getDev(plug));
        // The device is gone from TuyaUser and the list now holds one plug.
        assertEquals(1, list.devices.size());
    }
}
