/*
 * Runs MainActivity under Robolectric for Tuya tests and gives them helpers for the main looper,
 * taps and devices. The constructor binds the websocket service and then sets up the activity.
 * Tests then drive it with touch() and top(), and call close() when done. pair() and remove() go
 * through the Tuya SDK's callbacks and then run the main looper, so the callbacks' effects can be
 * seen when they return.
 */
package com.syvazo.tuya;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.syvazo.BoundServices;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.AppDataManager;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.TuyaWorld;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: MainActivity with the Tuya screens on it, the main looper, touches, and devices of the
 * Tuya stand-in paired for a test and removed after it.
 */
public class TuyaScreens {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public TuyaScreens() {
        BoundServices.bindWebSocketService();
        // setup() takes the activity through create, start and resume, so the service is bound
        // before onCreate runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The hub's data as the grid reads it, for tests that don't log in. */
    public static void hubData() throws Exception {
        MultiDataEntry entry = new MultiDataEntry();
        entry.setResult(new MultiDataEntry.ResultBean());
        Field field = AppDataManager.class.getDeclaredField("multiDataEntry");
        field.setAccessible(true);
        field.set(AppDataManager.getInstance(), entry);
    }

    public static void idle() {
        // Runs every task due now on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        // Moves the looper's clock forward by the given seconds and runs each task that falls due,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T top(Class<T> type) {
        // Idling first lets pending fragment transactions commit before the check; the lookup
        // works only if the fragment was added with its class name as the tag, and the method
        // gives null when another fragment is on top.
        idle();
        return activity.isFragmentInTop(type.getName())
                ? (T) activity.getSupportFragmentManager().findFragmentByTag(type.getName()) : null;
    }

    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. x and y are in the view's
        // own coordinates, and idle() then runs any click work that the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A device of the product, joined to the account as an EZ pairing does it; its id. */
    public static String pair(String productId) {
        TuyaWorld.putInPairingMode(productId);
        // A one-element array, because the anonymous listener cannot assign a local variable.
        final String[] devId = new String[1];
        TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                TuyaActivator.getInstance().newActivator(new ActivatorBuilder().setToken(token).setTimeOut(100)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean deviceBean) {
                                devId[0] = deviceBean.getDevId();
                            }

                            @Override
                            public void onStep(String step, Object data) {
                            }
                        })).start();
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
        // The pairing gets five seconds of looper time. Errors are ignored, so a failed or
        // unfinished pairing returns null.
        idleFor(5);
        return devId[0];
    }

    public static void remove(String devId) {
        // Skips null ids and devices that are no longer listed, so teardown can call this even
        // when pair() failed.
        if (devId != null && TuyaUser.getDeviceInstance().getDev(devId) != null) {
            new TuyaDevice(devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
            // Runs the removal callbacks before the next test starts.
            idle();
        }
    }

    public static Object dp(String devId, String dp) {
        // Looks the data point up by its dp id in the device's map of values.
        return TuyaUser.getDeviceInstance().getDps(devId).get(dp);
    }

    /** The seeded device of the product. */
    public static String first(String productId) {
        // Returns the first device in list order whose product matches, or null if none does.
        for (DeviceBean bean : TuyaUser.getDeviceInstance().getDevList()) {
            if (bean.getProductId().equals(productId)) {
                return bean.getDevId();
            }
        }
        return null;
    }

    public void close() {
        // Takes the activity back down in the reverse order of setup, then runs the tasks that the
        // teardown posted.
        controller.pause().stop().destroy();
        idle();
    }
}
