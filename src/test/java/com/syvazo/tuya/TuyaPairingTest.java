/*
 * Drives Tuya pairing through the app's own screens, held by a TuyaScreens instance made for each
 * test, and uses the Tuya SDK's device list to see what was paired. Setup makes the shadow
 * WifiManager report a connection to the SSID home and notes how many devices already exist.
 * Teardown removes every device beyond that count, so each test starts from the same list. pairFor
 * opens TuyaAddFragment for a product id, moves on to TuyaEditWifiFragment, enters a password and
 * starts pairing. TuyaWorld decides which product's device is waiting in pairing mode, and
 * TuyaScreens.idleFor advances the run.
 */
package com.syvazo.tuya;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvazo.ShadowDeviceUtils;
import com.syvazo.module.settting.ui.ModifyTuyaFragment;
import com.syvazo.util.Preferences;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.TuyaWorld;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pairing a Tuya device from a scanned code: TuyaAddFragment, then the Wi-Fi page, against the Tuya
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class TuyaPairingTest {

    private TuyaScreens screens;
    private int devices;

    @Before
    public void start() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, and the Wi-Fi page is expected to show it
        // without them.
        shadowOf(info).setSSID("\"home\"");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // The device count before the test, used both by the assertions and by close() to tell
        // which devices were added.
        devices = TuyaUser.getDeviceInstance().getDevList().size();
        screens = new TuyaScreens();
    }

    @After
    public void close() {
        List<DeviceBean> list = TuyaUser.getDeviceInstance().getDevList();
        // Removes by id only the devices added after setup.
        for (DeviceBean bean : list.subList(devices, list.size())) {
            TuyaScreens.remove(bean.getDevId());
        }
        screens.close();
    }

    private TuyaEditWifiFragment pairFor(String productId) {
        // The scanned code is passed as JSON with only a productid field.
        screens.activity.addCommonFragment(TuyaAddFragment.newInstance("{\"productid\":\"" + productId + "\"}"));
        screens.top(TuyaAddFragment.class).getView().findViewById(R.id.tuya_add_next).performClick();
        TuyaEditWifiFragment wifi = screens.top(TuyaEditWifiFragment.class);
        assertEquals("home", ((EditText) wifi.getView().findViewById(R.id.tuya_edit_wifi_ssid)).getText().toString());
        ((EditText) wifi.getView().findViewById(R.id.tuya_edit_wifi_password)).setText("secret");
        wifi.getView().findViewById(R.id.edit_tuya_next).performClick();
        return wifi;
    }

    @Test
    public void aPairedPlugOfTheCodesProductOpensModifyTuyaAndTheWifiIsRemembered() {
        // A plug is waiting and the code names the plug product, so pairing is expected to open
        // ModifyTuyaFragment, add one device, and remember the SSID and password.
        TuyaWorld.putInPairingMode(TuyaWorld.PLUG_PRODUCT);
        pairFor(TuyaWorld.PLUG_PRODUCT);
        TuyaScreens.idleFor(5);

        assertNotNull(screens.top(ModifyTuyaFragment.class));
        assertEquals(devices + 1, TuyaUser.getDeviceInstance().getDevList().size());
        assertEquals("home", Preferences.SGet("remember_wifi"));
        assertEquals("secret", Preferences.SGet("remember_wifi_password"));
    }

    @Test
    public void aPairedDeviceOfAnotherProductIsRemovedNotKept() {
        // A plug is waiting but the code names the light product, so the found device is removed
        // and the Wi-Fi page stays on top.
        TuyaWorld.putInPairingMode(TuyaWorld.PLUG_PRODUCT);
        TuyaEditWifiFragment wifi = pairFor(TuyaWorld.LIGHT_PRODUCT);
        TuyaScreens.idleFor(5);

        assertEquals(devices, TuyaUser.getDeviceInstance().getDevList().size());
        assertTrue(screens.activity.isFragmentInTop(TuyaEditWifiFragment.class.getName()));
    }

    @Test
    public void withNoDeviceToFindTheFailureDialogOffersToAddAgain() {
        // Nothing is put in pairing mode here. After idleFor(101) the failure dialog is expected,
        // and the SSID stored just before is cleared.
        Preferences.SPut("remember_wifi", "home");
        pairFor(TuyaWorld.PLUG_PRODUCT);
        TuyaScreens.idleFor(101);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The device could not be added.", ((TextView) dialog.findViewById(R.id.alert_dialog_content)).getText().toString());
        assertEquals("", Preferences.SGet("remember_wifi"));
        // Confirming the dialog returns to TuyaAddFragment so the user can start again.
        dialog.findViewById(R.id.alert_dialog_ok).performClick();
        assertNotNull(screens.top(TuyaAddFragment.class));
    }
}
