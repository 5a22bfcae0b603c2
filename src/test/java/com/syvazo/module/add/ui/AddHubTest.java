package com.syvazo.module.add.ui;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvazo.AddDeviceService;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.module.main.view.MainActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import cloud.BleHub;
import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a hub over Bluetooth, from the welcome page of a user with no hub, against the stand-in hub
 * and the stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class AddHubTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BleHub hub;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        hub = BleHub.make("hub-" + System.nanoTime());
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("newuser");
        ((EditText) activity.findViewById(R.id.login_password)).setText("new12345");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(top(WelcomeFragment.class));
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        hub.remove();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            // DeviceCommands spaces its writes out on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private Callable<Boolean> top(final Class<?> screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.support.v4.app.Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(screen.getName());
                return activity.isFragmentInTop(screen.getName()) && shown != null && shown.getView() != null;
            }
        };
    }

    private View view(Class<?> screen, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(screen.getName()).getView().findViewById(id);
    }

    /**
     * Welcome, scan, tap the hub (its device token binds AddDeviceService), name it.
     */
    private void scanAndName() throws Exception {
        view(WelcomeFragment.class, R.id.ble_start_next).performClick();
        waitFor(top(BLeStepScanDeviceFragment.class));
        final RecyclerView list = (RecyclerView) view(BLeStepScanDeviceFragment.class, R.id.rv_device_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 1000);
                return list.getChildCount() == 1;
            }
        });
        String userToken = AppDataManager.getInstance().getUser().getResult().getToken();
        BoundServices.bindAddDeviceService(userToken, "dt-" + ((TextView) list.getChildAt(0).findViewById(R.id.ap_step_three_wifi_item_text)).getText());
        list.getChildAt(0).performClick();
        waitFor(top(BleStepDeviceNameFragment.class));
        ((EditText) view(BleStepDeviceNameFragment.class, R.id.ap_step_device_name)).setText("Flat");
        view(BleStepDeviceNameFragment.class, R.id.ap_step_exit).performClick();
        waitFor(top(BleStepDeivcePasswordFragment.class));
    }

    private void enterPassword(String password) {
        ((EditText) view(BleStepDeivcePasswordFragment.class, R.id.ap_step_device_password)).setText(password);
        view(BleStepDeivcePasswordFragment.class, R.id.ap_step_exit).performClick();
        // ButterKnife takes one click a frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseWifi(final String ssid, String password) throws Exception {
        final ListView list = (ListView) view(BleStepThreeFragment.class, R.id.ap_step_three_wifi);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3 && ssid.equals(((TextView) list.getAdapter().getView(0, null, list)
                        .findViewById(R.id.ap_step_three_wifi_item_text)).getText().toString());
            }
        });
        list.performItemClick(null, 0, 0);
        waitFor(top(BleStepThreeWifiPassFragment.class));
        ((EditText) view(BleStepThreeWifiPassFragment.class, R.id.ap_step_wifi_pass_password)).setText(password);
        ((EditText) view(BleStepThreeWifiPassFragment.class, R.id.ap_step_wifi_pass_password_confirm)).setText(password);
        view(BleStepThreeWifiPassFragment.class, R.id.ap_step_exit).performClick();
    }

    @Test
    public void aNewHubIsNamedGivenAPasswordPutOnWifiAndBoundToTheUser() throws Exception {
        scanAndName();
        enterPassword("2468");
        enterPassword("2468");
        waitFor(top(BleStepThreeFragment.class));
        chooseWifi("HomeWiFi", "wifi1234");

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDataManager.getInstance().getMultiDataEntry() != null
                        && !activity.isCommonFragmentExist(BleStepThreeWifiPassFragment.class.getName());
            }
        });
        assertEquals(1, AppDataManager.getInstance().getUser().getResult().getDevice().size());
        assertEquals(AppDataManager.getInstance().getCurrentDeviceId(), AppDataManager.getInstance().getUser().getResult().getDevice().get(0).getDeviceid());
        assertTrue(AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken().startsWith("dt-hub-"));
        assertFalse(activity.isCommonFragmentExist(BLeStepScanDeviceFragment.class.getName()));
        assertTrue(activity.isFragmentInTop(TimeZoneFragment.class.getName()));
    }
}
