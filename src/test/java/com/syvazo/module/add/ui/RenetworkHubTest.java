/*
 * Drives putting an offline hub back on the network. Before each test hub-1 is set offline, the
 * websocket service bound, and the demo user logged in until the app shows BleOfflineFragment;
 * AddDeviceService is then bound with the hub's token. connect walks from that page through the
 * Bluetooth-mode confirmation to the password check, after which a test either finishes Wi-Fi
 * setup or enters a wrong password. hub-1 is set online again after each test, so later tests
 * start with it online.
 */
package com.syvazo.module.add.ui;

import android.widget.EditText;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.other.BleOfflineFragment;
import com.syvazo.module.settting.ui.TimeZoneFragment;
import com.syvazo.util.AppDataManager;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import cloud.BleHub;
import cloud.CloudServer;

import static com.syvazo.module.add.ui.AddFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Putting the user's offline hub back on the network over Bluetooth, from the page MainActivity
 * shows when the hub is offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class RenetworkHubTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AddFlow flow;
    private WebSocketService webSocket;
    private BleHub hub;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void start() throws Exception {
        AddFlow.bluetoothOn();
        // Set offline before login, so MainActivity shows the offline page instead of the home
        // page.
        BleHub.setOnline("hub-1", false);
        // Kept to check at the end that the websocket is connected again.
        webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        flow = new AddFlow(activity);
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        flow.waitForTop(BleOfflineFragment.class);
        hub = BleHub.of("hub-1");
        // Bound with "dt-hub-1", the token the hub's data holds, as the first test checks.
        BoundServices.bindAddDeviceService(AppDataManager.getInstance().getUser().getResult().getToken(), "dt-hub-1");
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        BleHub.setOnline("hub-1", true);
    }

    /**
     * The offline page's action, the hub in Bluetooth mode confirmed, the hub found and connected.
     */
    private void connect() throws Exception {
        flow.click(BleOfflineFragment.class, R.id.ble_start_next);
        // The stand-in hub comes online as soon as it has the network: the app's link that hears it
        // (AddDeviceService's, started by this action) is up before the steps race ahead.
        waitFor(hub::appListens);
        flow.waitForTop(BleConfigNetFragment.class);
        flow.click(BleConfigNetFragment.class, R.id.offline_next);
        // The dialog opened by offline_next has to be confirmed before the password check page
        // appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        flow.waitForTop(BleStepCheckPasswordFragment.class);
    }

    private void verify(String password) {
        flow.type(BleStepCheckPasswordFragment.class, R.id.ap_step_device_password, password);
        flow.click(BleStepCheckPasswordFragment.class, R.id.ap_step_exit);
    }

    @Test
    public void anOfflineHubTakesNewWifiCredentialsAndComesBackOnline() throws Exception {
        connect();
        // 1234 is the password hub-1 accepts here; the next test's 9999 is refused.
        verify("1234");
        flow.waitForTop(BleStepThreeFragment.class);
        flow.chooseWifi("Office", "office5678");

        // Done once the offline page is gone and the websocket reports connected, so the hub is
        // back online.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.isCommonFragmentExist(BleOfflineFragment.class.getName()) && webSocket.isConnect();
            }
        });
        // Unlike adding a hub, re-networking does not end on the time-zone page, and the Wi-Fi
        // password page is gone too.
        assertFalse(activity.isCommonFragmentExist(BleStepThreeWifiPassFragment.class.getName()));
        assertFalse(activity.isCommonFragmentExist(TimeZoneFragment.class.getName()));
        assertEquals("dt-hub-1", AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken());
    }

    @Test
    public void aWrongHubPasswordIsRefusedAndTheStepStays() throws Exception {
        connect();
        verify("9999");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The failure toast comes after the check, so the test waits for it.
                return activity.getString(R.string.failed_try_again).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertTrue(activity.isFragmentInTop(BleStepCheckPasswordFragment.class.getName()));
        // heard holds only VerifyDevicePassword, so nothing was sent after the refused check.
        assertEquals(Collections.singletonList("VerifyDevicePassword"), hub.heard);
        // The exit button is still enabled, so the user can enter another password.
        assertTrue(flow.view(BleStepCheckPasswordFragment.class, R.id.ap_step_exit).isEnabled());
    }
}
