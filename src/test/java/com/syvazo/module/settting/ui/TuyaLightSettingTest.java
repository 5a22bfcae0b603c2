/*
 * Pairs a new colour light in TuyaWorld for each test and opens TuyaLightNewSettingfragment for
 * it, then removes the light and closes the screens afterwards. The tests touch the colour wheel,
 * the brightness bars, the tabs and the power button. They then read the data points the light
 * received through TuyaScreens.dp: dp 1 power, 2 work mode, 3 white brightness, 5 the colour
 * string. page and tab first move the pager or tab layout and then drain pending work, so the
 * views and dps are settled before any assertion.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvazo.ShadowDeviceUtils;
import com.syvazo.tuya.TuyaScreens;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.ui.MyTabLayout;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.TuyaWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The settings of a Tuya colour light: its colour and white pages, the power button, the offline page,
 * against a light of the Tuya stand-in paired for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class TuyaLightSettingTest {

    private TuyaScreens screens;
    private String light;
    private TuyaLightNewSettingfragment settings;

    @Before
    public void start() {
        screens = new TuyaScreens();
        light = TuyaScreens.pair(TuyaWorld.LIGHT_PRODUCT);
        screens.activity.addCommonFragment(TuyaLightNewSettingfragment.newInstance(light, "Lamp"));
        settings = screens.top(TuyaLightNewSettingfragment.class);
    }

    @After
    public void close() {
        TuyaScreens.remove(light);
        screens.close();
    }

    /**
     * Picks the page's view by its content, not by its position in the pager. Index 0 wants the
     * child that has a colour picker, and any other index wants one without. Returns null if no
     * child matches.
     */
    private View page(int index) {
        MainFragmentViewPager pager = (MainFragmentViewPager) settings.getView().findViewById(R.id.settting_viewpager);
        pager.setCurrentItem(index);
        TuyaScreens.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((index == 0) == (child.findViewById(R.id.colorPickerView) != null)) {
                return child;
            }
        }
        return null;
    }

    private void tab(int index) {
        MyTabLayout tabs = (MyTabLayout) settings.getView().findViewById(R.id.setting_tab);
        ((ViewGroup) tabs).getChildAt(index).performClick();
        TuyaScreens.idle();
    }

    @Test
    public void aColourAndABrightnessPickedOnTheColourPageAreSentAsDp5InTheCodesForm() {
        View colour = page(0);
        View seekBar = colour.findViewById(R.id.seekBar);
        // An x of -50 lies left of the bar, which drives it to its lowest value.
        TuyaScreens.touch(seekBar, -50, seekBar.getHeight() / 2f);
        View wheel = colour.findViewById(R.id.colorPickerView);
        TuyaScreens.touch(wheel, 0, wheel.getHeight() / 2f);

        // cyan at the lowest brightness, 25: rgb 001919, hue 180 as 00b4, 100 as 64, brightness 19
        assertEquals("00191900b46419", TuyaScreens.dp(light, "5"));
    }

    @Test
    public void aColourDimmerThanTheLowestBrightnessShowsTheLowestBrightness() {
        // the light reports in with its colour at brightness 16 (10 in hex)
        TuyaUser.getDeviceInstance().getDps(light).put("5", "ff000000006410");
        TuyaWorld.setOnline(light, true);
        View colour = page(0);
        // The bar does not go below its lowest value. The reported 16 shows as 25, labelled 9%.
        assertEquals(25, ((SeekBar) colour.findViewById(R.id.seekBar)).getProgress());
        assertEquals("9%", ((TextView) colour.findViewById(R.id.tv_seekBar_percent)).getText().toString());
    }

    @Test
    public void theWhiteBrightnessIsSentOnlyWhileTheLightIsOnAndWhite() {
        View white = page(1);
        View seekBar = white.findViewById(R.id.seekBar);
        TuyaScreens.touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight());
        assertEquals(255, TuyaScreens.dp(light, "3"));

        // Going to the colour page and back through the tab sets the light to white mode on dp 2.
        page(0);
        tab(1);
        assertEquals("white", TuyaScreens.dp(light, "2"));
        // The power button turns the light off. The brightness touch after it leaves dp 3 at its
        // earlier 255, so nothing is sent while the light is off.
        white.findViewById(R.id.btn_tuya_switch).performClick();
        TuyaScreens.idle();
        assertEquals(false, TuyaScreens.dp(light, "1"));
        TuyaScreens.touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight());
        assertEquals(255, TuyaScreens.dp(light, "3"));

        // Switched on again, the light's dp 1 is true, and this time the touch does reach dp 3.
        white.findViewById(R.id.btn_tuya_switch).performClick();
        TuyaScreens.idle();
        TuyaScreens.touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight());
        assertEquals(true, TuyaScreens.dp(light, "1"));
        assertEquals(25, TuyaScreens.dp(light, "3"));
    }

    @Test
    public void theOfflinePageStandsInWhileTheLightIsOfflineAndTheSettingsCloseWhenItIsDeleted() {
        // Going offline puts the offline fragment on top in place of the settings.
        TuyaWorld.setOnline(light, false);
        assertNotNull(screens.top(TuyaLightNewSettingOfflinefragment.class));
        // The light goes online, offline and online again. Exactly one settings fragment must
        // remain afterwards, so the flapping must not stack copies of it.
        for (boolean online : new boolean[]{true, false, true}) {
            TuyaWorld.setOnline(light, online);
            TuyaScreens.idle();
        }
        settings = screens.top(TuyaLightNewSettingfragment.class);
        assertNotNull(settings);
        int open = 0;
        for (Object fragment : screens.activity.getSupportFragmentManager().getFragments()) {
            open += fragment instanceof TuyaLightNewSettingfragment ? 1 : 0;
        }
        assertEquals(1, open);

        // The right bar button opens ModifyTuyaFragment. Deleting there and confirming must also
        // close the settings fragment for the deleted light.
        settings.getView().findViewById(R.id.common_bar_right).performClick();
        ModifyTuyaFragment modify = screens.top(ModifyTuyaFragment.class);
        modify.getView().findViewById(R.id.modify_name_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        TuyaScreens.idle();
        assertNull(screens.activity.getSupportFragmentManager().findFragmentByTag(TuyaLightNewSettingfragment.class.getName()));
    }
}
