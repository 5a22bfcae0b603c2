/*
 * Helpers that drive the add-device screens of a MainActivity under Robolectric. Each screen is a
 * fragment found by its class name as tag, and each view inside it by id. waitFor is the shared
 * polling loop: it advances the main looper's clock and sleeps in real time until a condition
 * holds, then asserts it, so work on other threads and delayed main-thread posts both get to run.
 * waitForTop has to come first, because view, type, click and text dereference the fragment and
 * its view without null checks.
 */
package com.syvazo.module.add.ui;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvazo.module.main.view.MainActivity;
import com.semacalm.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps through the add-device screens of a running MainActivity, as a user would.
 */
class AddFlow {

    private final MainActivity activity;

    AddFlow(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The phone's Bluetooth, on and allowed, before the app starts.
     */
    static void bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Both permissions are granted and the adapter enabled, so the app's Bluetooth checks pass
        // when it starts.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds, each advancing the looper clock 20 ms and sleeping 20 ms, about ten
        // seconds; on timeout the loop just ends and the assert below fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // DeviceCommands spaces its writes out on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep lets threads off the main looper, such as network or Bluetooth
            // callbacks, make progress.
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    void waitForTop(final Class<?> screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(screen.getName());
                // Being on top is not enough: the fragment's view may not exist yet, and view()
                // needs it.
                return activity.isFragmentInTop(screen.getName()) && shown != null && shown.getView() != null;
            }
        });
    }

    View view(Class<?> screen, int id) {
        // Throws NullPointerException if the screen is not added or has no view yet.
        return activity.getSupportFragmentManager().findFragmentByTag(screen.getName()).getView().findViewById(id);
    }

    void type(Class<?> screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    /**
     * ButterKnife takes one click a frame: the looper runs after each.
     */
    void click(Class<?> screen, int id) {
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(Class<?> screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /**
     * Picks the network in the hub's Wi-Fi list and confirms its password.
     */
    void chooseWifi(final String ssid, String password) throws Exception {
        // Looked up once; the loop reads the adapter each round, so rows that arrive later are
        // still found.
        final ListView list = (ListView) view(BleStepThreeFragment.class, R.id.ap_step_three_wifi);
        // A one-element array lets the anonymous Callable write the found row back; -1 means not
        // found yet.
        final int[] row = {-1};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loop does not stop early, so if the SSID shows in several rows the last
                // match wins.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Each row is built from the adapter with no convertView, so the check does
                    // not need the list laid out.
                    if (ssid.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ap_step_three_wifi_item_text)).getText().toString())) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // With a null view, performItemClick still calls the list's item-click listener with the
        // row's position and id.
        list.performItemClick(null, row[0], row[0]);
        waitForTop(BleStepThreeWifiPassFragment.class);
        // The password and its confirmation are the same text, so the page accepts them.
        type(BleStepThreeWifiPassFragment.class, R.id.ap_step_wifi_pass_password, password);
        type(BleStepThreeWifiPassFragment.class, R.id.ap_step_wifi_pass_password_confirm, password);
        click(BleStepThreeWifiPassFragment.class, R.id.ap_step_exit);
    }
}
