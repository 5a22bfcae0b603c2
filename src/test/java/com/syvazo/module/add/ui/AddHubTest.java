/*
 * Runs the whole add-hub flow in a real MainActivity. CloudServer starts once per class; before
 * each test a fresh BleHub with a unique id is made, WebSocketService bound, and a user with no
 * hub logged in until the welcome page shows. The private helpers build on one another:
 * scanAndTap, then scanAndName, then setUpToTheNetworks with the device password entered twice;
 * tests branch off from these points, and assertAdded checks the end state. The hub records each
 * command name it hears in heard, which shows which commands were or were not sent. After each
 * test the activity is torn down and the hub removed.
 */
package com.syvazo.module.add.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.coap.ApiClient;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.TimeZoneFragment;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;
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
import java.util.concurrent.Callable;

import cloud.BleHub;
import cloud.CloudServer;

import static com.syvazo.module.add.ui.AddFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a new hub over Bluetooth, from the welcome page of a user with no hub, against the stand-in
 * hub and the stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class AddHubTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AddFlow flow;
    private BleHub hub;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void start() throws Exception {
        AddFlow.bluetoothOn();
        // System.nanoTime keeps each test's hub id distinct from those of earlier tests.
        hub = BleHub.make("hub-" + System.nanoTime());
        BoundServices.bindWebSocketService();
        // setup runs the activity through create, start and resume, so the login page's views
        // exist for the lines below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        flow = new AddFlow(activity);
        ((EditText) activity.findViewById(R.id.login_uid)).setText("newuser");
        ((EditText) activity.findViewById(R.id.login_password)).setText("new12345");
        activity.findViewById(R.id.login_button).performClick();
        // A user with no hub lands on the welcome page after login.
        flow.waitForTop(WelcomeFragment.class);
    }

    @After
    public void close() {
        // Tears the activity down in lifecycle order before this test's hub is removed.
        controller.pause().stop().destroy();
        hub.remove();
    }

    /**
     * Welcome, scan, tap the hub (its device token binds AddDeviceService).
     */
    private void scanAndTap() throws Exception {
        flow.click(WelcomeFragment.class, R.id.ble_start_next);
        flow.waitForTop(BLeStepScanDeviceFragment.class);
        final RecyclerView list = (RecyclerView) flow.view(BLeStepScanDeviceFragment.class, R.id.rv_device_list);
        // Measuring and laying out the list each round turns adapter items into child views that
        // getChildCount counts; exactly one row is expected, this test's hub.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 1000);
                return list.getChildCount() == 1;
            }
        });
        // The device token is "dt-" plus the row's text, the same form assertAdded later compares
        // with the current device id.
        String userToken = AppDataManager.getInstance().getUser().getResult().getToken();
        BoundServices.bindAddDeviceService(userToken, "dt-" + ((TextView) list.getChildAt(0).findViewById(R.id.ap_step_three_wifi_item_text)).getText());
        list.getChildAt(0).performClick();
        // The app's link that hears the hub come online (AddDeviceService's) is up before the steps
        // go on.
        waitFor(hub::appListens);
    }

    private void scanAndName() throws Exception {
        // Names the hub "Flat", which the first test later reads back from the hub.
        scanAndTap();
        flow.waitForTop(BleStepDeviceNameFragment.class);
        flow.type(BleStepDeviceNameFragment.class, R.id.ap_step_device_name, "Flat");
        flow.click(BleStepDeviceNameFragment.class, R.id.ap_step_exit);
        flow.waitForTop(BleStepDeivcePasswordFragment.class);
    }

    /**
     * One call fills one password page: the first call enters the password and the second confirms
     * it, as the mismatch test shows.
     */
    private void enterPassword(String password) {
        flow.type(BleStepDeivcePasswordFragment.class, R.id.ap_step_device_password, password);
        flow.click(BleStepDeivcePasswordFragment.class, R.id.ap_step_exit);
    }

    private void setUpToTheNetworks() throws Exception {
        scanAndName();
        enterPassword("2468");
        enterPassword("2468");
        flow.waitForTop(BleStepThreeFragment.class);
    }

    /**
     * The cloud confirmed the hub: the flow is gone, the user has the hub as the current one, and
     * it asks for its time zone, listing the hub's zones.
     */
    private ListView assertAdded() throws Exception {
        flow.waitForTop(TimeZoneFragment.class);
        // The user now has one device, and the loaded hub data's token is "dt-" plus the current
        // device id.
        assertEquals(1, AppDataManager.getInstance().getUser().getResult().getDevice().size());
        assertEquals("dt-" + AppDataManager.getInstance().getCurrentDeviceId(), AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken());
        // The scan page being gone shows the flow's whole back stack was cleared, not just its top
        // page.
        assertFalse(activity.isCommonFragmentExist(BLeStepScanDeviceFragment.class.getName()));
        final ListView zones = (ListView) flow.view(TimeZoneFragment.class, R.id.choose_phone_zone_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The zone list fills asynchronously, so the test waits for its four rows.
                return zones.getCount() == 4;
            }
        });
        return zones;
    }

    @Test
    public void aNewHubIsNamedGivenAPasswordPutOnWifiAndBoundToTheUser() throws Exception {
        setUpToTheNetworks();
        flow.chooseWifi("HomeWiFi", "wifi1234");

        ListView zones = assertAdded();
        assertEquals("Flat", hub.name());
        assertEquals("HomeWiFi", Preferences.SGet("remember_wifi"));

        // A zone saved, the home page shows the hub.
        shadowOf(zones).performItemClick(2);
        // The bar's right button saves the zone picked in row 2.
        flow.click(TimeZoneFragment.class, R.id.common_bar_right);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.isCommonFragmentExist(TimeZoneFragment.class.getName());
            }
        });
        assertFalse(activity.isCommonFragmentExist(WelcomeFragment.class.getName()));
        // Asks the cloud directly for the saved time zone; row 2 is expected to be
        // America/New_York.
        assertEquals("America/New_York", ApiClient.getApi().getTimeZoneSettingCall(AppDataManager.getInstance().getCurrentDeviceId()).execute().body().getResult().getTimezone());
    }

    @Test
    public void aHubThatIsSetUpAlreadyAsksForItsPasswordAndIsBoundToTheUser() throws Exception {
        // The hub gets a password before the scan, so tapping it leads to the check-password page
        // instead of naming.
        hub.setUp("8642");
        scanAndTap();
        flow.waitForTop(BleStepCheckPasswordFragment.class);
        flow.type(BleStepCheckPasswordFragment.class, R.id.ap_step_device_password, "8642");
        flow.click(BleStepCheckPasswordFragment.class, R.id.ap_step_exit);

        assertAdded();
        // The already set-up hub is bound through a BindDevice command sent to it.
        assertTrue(hub.heard.contains("BindDevice"));
    }

    @Test
    public void aReplyWhoseEndIsLostDoesNotStopTheRepliesAfterIt() throws Exception {
        scanAndName();
        // sendPart sends only the start of a SetDeviceName reply, with no end; the password steps
        // after it still have to reach the networks page.
        hub.sendPart("{\"cmd\":\"SetDeviceName\",\"sta");
        enterPassword("2468");
        enterPassword("2468");

        flow.waitForTop(BleStepThreeFragment.class);
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeAnyCommand() throws Exception {
        scanAndName();
        enterPassword("2468");
        // The second entry differs from the first.
        enterPassword("1357");

        assertEquals(activity.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.password_dialog_title), flow.text(BleStepDeivcePasswordFragment.class, R.id.ap_step_device_password_title));
        // No SetDevicePassword in heard shows the mismatch is caught in the app before any command
        // goes to the hub.
        assertFalse(hub.heard.contains("SetDevicePassword"));
    }

    @Test
    public void onLanAStaticIpThatIsNotAnIpIsRefusedAndARightOneBringsTheHubOnline() throws Exception {
        setUpToTheNetworks();
        flow.click(BleStepThreeFragment.class, R.id.ap_step_three_lan);
        flow.waitForTop(BleStepThreeLanFragment.class);
        // The mode button opens a dialog whose content's first child is a sheet of options; its
        // second option is the one this test takes for a static address.
        flow.click(BleStepThreeLanFragment.class, R.id.ap_step_three_lan_mode);
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        // 300 is out of range for an IPv4 octet, so this address is invalid.
        flow.type(BleStepThreeLanFragment.class, R.id.ap_step_lan_ipv4, "192.168.1.300");
        flow.type(BleStepThreeLanFragment.class, R.id.ap_step_lan_maskwork, "255.255.255.0");
        flow.type(BleStepThreeLanFragment.class, R.id.ap_step_lan_router, "192.168.1.1");
        flow.click(BleStepThreeLanFragment.class, R.id.ap_step_exit);
        // Moves the looper clock one second, so the toast and any delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The expected text is the app's own toast for a refused form; no SetIP may have reached
        // the hub.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(hub.heard.contains("SetIP"));

        flow.type(BleStepThreeLanFragment.class, R.id.ap_step_lan_ipv4, "192.168.1.30");
        flow.click(BleStepThreeLanFragment.class, R.id.ap_step_exit);

        assertAdded();
        // A valid static address reaches the hub as SetStaticIP.
        assertTrue(hub.heard.contains("SetStaticIP"));
    }

    @Test
    public void theFailurePageShowsTheNetworkAndRetriesChoosesAnotherOrExitsToTheWelcomePage() throws Exception {
        setUpToTheNetworks();
        // With a wrong password the hub does not join the network, which leads to the result page.
        flow.chooseWifi("HomeWiFi", "wrong999");
        flow.waitForTop(BleStepWifiConnectResultFragment.class);
        assertEquals("Wi-Fi:HomeWiFi", flow.text(BleStepWifiConnectResultFragment.class, R.id.ap_step_wifi_connect_result_name));

        flow.click(BleStepWifiConnectResultFragment.class, R.id.ap_step_retry);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // lastIndexOf greater than indexOf means heard holds at least two SetWifi
                // commands, so the retry resent it.
                return hub.heard.lastIndexOf("SetWifi") > hub.heard.indexOf("SetWifi");
            }
        });
        flow.waitForTop(BleStepWifiConnectResultFragment.class);
        flow.click(BleStepWifiConnectResultFragment.class, R.id.ap_step_select_other);
        flow.waitForTop(BleStepThreeFragment.class);
        flow.chooseWifi("Office", "wrong999");
        flow.waitForTop(BleStepWifiConnectResultFragment.class);
        // Exit leaves the flow for the welcome page, removes the network page and sends StopBLE to
        // the hub.
        flow.click(BleStepWifiConnectResultFragment.class, R.id.ap_step_exit);

        flow.waitForTop(WelcomeFragment.class);
        assertFalse(activity.isCommonFragmentExist(BleStepThreeFragment.class.getName()));
        assertTrue(hub.heard.contains("StopBLE"));
    }
}
