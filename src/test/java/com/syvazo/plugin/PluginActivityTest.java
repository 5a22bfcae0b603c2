/*
 * Runs the device plugin screen under Robolectric against the CloudServer started once per class.
 * Before each test it logs in through MainActivity and polls the main looper until the plugin
 * bundle file appears on disk. The tests then build PluginActivity with one light and one plug in
 * its intent. The start helper reaches the ReactInstanceManager through the ReactRootView in the
 * content view. Through it the tests read the bundle settings, the initial props, the answers
 * RNManager gives through callbacks, and the events the RNSwitch and WheelPicker views emit. The
 * bound WebSocket service and the main activity are torn down after each test.
 */
package com.syvazo.plugin;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.config.StoragePaths;
import com.syvazo.http.ResponseDecoder;
import com.google.gson.JsonObject;
import com.syvazo.model.PluginUpdata;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.main.adapter.MainPagerAdapter;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.LoadingDialog;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.WheelView;
import com.syvazo.util.AppDataManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device plugin screen on the engine stand-in: its bundle from the cloud, its start, and the native side
 * that the plugin's JavaScript calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class PluginActivityTest {

    /**
     * The file that login is expected to produce. Tests compare the engine's bundle path with it,
     * and one test deletes it to make the engine fall back to the packaged asset bundle.
     */
    private final File bundle = new File(StoragePaths.pluginDir + "main.jsbundle");
    private MainActivity main;
    private ActivityController<MainActivity> mainController;
    private WebSocketService webSocket;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void login() throws Exception {
        // Deleting the file first means the wait below sees a file written by this login, not one
        // left over from an earlier test.
        bundle.delete();
        // The service is bound before the activity starts, and close() shuts down the same
        // service.
        webSocket = BoundServices.bindWebSocketService();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ((EditText) main.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) main.findViewById(R.id.login_password)).setText("demo1234");
        main.findViewById(R.id.login_button).performClick();
        // Polls for at most 500 rounds of 20 ms, about ten seconds, draining the main looper each
        // round so the login callbacks and the download can go on. The loop returns quietly when
        // time runs out, so a missing bundle shows up only in the later assertions.
        for (int i = 0; i < 500 && !bundle.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void close() {
        // The idle that follows runs any main-looper work still pending, including whatever the
        // close posts, before the activity goes through pause, stop and destroy.
        webSocket.toCloseWs();
        shadowOf(Looper.getMainLooper()).idle();
        mainController.pause().stop().destroy();
    }

    /**
     * Takes the activity through create, start and resume. It expects the first child of the
     * content frame to be a ReactRootView and would throw ClassCastException on any other layout.
     */
    private ReactInstanceManager start(ActivityController<PluginActivity> controller) {
        controller.setup();
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
        return ((ReactRootView) content.getChildAt(0)).getReactInstanceManager();
    }

    /**
     * Builds a PluginActivity without starting it. Its intent carries one light (tl-1, Lamp, 5)
     * and one plug (tp-1, Desk plug, 11), which are the lists getTuyaBulbs and getTuyaPlugs later
     * return.
     */
    private ActivityController<PluginActivity> plugin() {
        Intent intent = new Intent().putExtra("lights", new ArrayList<TuyaItem>(Arrays.asList(new TuyaItem("tl-1", "Lamp", 5))))
                .putExtra("plugins", new ArrayList<TuyaItem>(Arrays.asList(new TuyaItem("tp-1", "Desk plug", 11))));
        return Robolectric.buildActivity(PluginActivity.class, intent);
    }

    @Test
    public void theCloudsBundleForTheHubsHardwareStartsWithTheInitialProps() {
        // checkShowPlugin accepts 3.1.2, the hardware version the cloud reports for the hub by
        // default, and rejects 3.0.0.
        assertTrue(AppDataManager.getInstance().checkShowPlugin("3.1.2"));
        assertFalse(AppDataManager.getInstance().checkShowPlugin("3.0.0"));

        ReactInstanceManager engine = start(plugin());

        // Because the downloaded file exists, the engine loads it from disk rather than from
        // assets.
        assertEquals(bundle.getPath(), engine.getJSBundleFile());
        assertEquals("NExT_Plugin", engine.getAppKey());
        assertEquals("index.android", engine.getJSMainModuleName());
        // The version, host and app id are checked by exact value, while language and plugTypeName
        // are checked only for presence.
        assertEquals("2.1.2", engine.getInitialProperties().getString("version"));
        assertEquals("127.0.0.1", engine.getInitialProperties().getString("host"));
        assertEquals("YOUR_APP_ID", engine.getInitialProperties().getString("appid"));
        assertTrue(engine.getInitialProperties().containsKey("language"));
        assertTrue(engine.getInitialProperties().containsKey("plugTypeName"));
    }

    @Test
    public void thePluginRowShowsOnlyForAHardwareVersionThePluginEntryHas() throws Exception {
        ViewPager pages = (ViewPager) main.findViewById(R.id.main_viewpager);
        // Moves to page 1 and then to page 2, idling after each step, so the pager creates the
        // fragment at index 2 and its view exists for the lookup below.
        for (int page = 1; page <= 2; page++) {
            pages.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final View row = ((MainPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.device_management_plugin_text);
        // PluginUpdata makes the row recompute its visibility from the hardware version currently
        // loaded, and with the default 3.1.2 the row is shown.
        EventBus.getDefault().post(new PluginUpdata());
        assertEquals(View.VISIBLE, row.getVisibility());

        // This edits the cloud's shared state in place, so the finally block restores 3.1.2 for
        // later tests.
        JsonObject hub = CloudServer.world().getAsJsonObject("hub").getAsJsonObject("advanced_setting");
        // checkShowPlugin rejects 3.0.0, so the row is expected to hide once the data is reloaded.
        hub.addProperty("currenthardwareversion", "3.0.0/1.0.5");
        try {
            // Reloads all data from the cloud. The loop then idles until the row is no longer
            // VISIBLE, or until about ten seconds pass.
            AppDataManager.getInstance().getAllData();
            for (int i = 0; i < 500 && row.getVisibility() == View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(View.GONE, row.getVisibility());
        } finally {
            hub.addProperty("currenthardwareversion", "3.1.2/1.0.5");
        }
    }

    @Test
    public void withNoBundleFileTheAssetBundleRuns() {
        // Asserting the delete also confirms that setup did produce the file.
        assertTrue(bundle.delete());

        ReactInstanceManager engine = start(plugin());

        // With no file path set, the engine uses the bundle packaged in the app's assets.
        assertNull(engine.getJSBundleFile());
        assertEquals("index.android.bundle", engine.getBundleAssetName());
    }

    @Test
    public void rnManagerAnswersTheJavaScriptSide() throws Exception {
        ActivityController<PluginActivity> controller = plugin();
        ReactInstanceManager engine = start(controller);
        // Each callback call appends one entry, so the indexes follow the order of the invoke
        // calls: 0 encrypt, 1 plugs, 2 bulbs, 3 decrypt, 4 alert.
        final List<Object> answers = new ArrayList<Object>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                // A call with no arguments records the marker string "called", which is how the
                // alert's confirmation is detected.
                answers.add(args.length == 0 ? "called" : args[0]);
            }
        };

        WritableNativeMap params = new WritableNativeMap();
        params.putString("action", "list");
        // The answer is a map with encoded json and token entries. Decoded with getReverSC, json
        // holds the given action plus deviceid hub-1 for the current hub, and token begins with
        // the user's token followed by an underscore.
        engine.invoke("RNManager", "encryptParameters", params, callback);
        Map<String, Object> encrypted = ((WritableNativeMap) answers.get(0)).toHashMap();
        JSONObject json = new JSONObject(ResponseDecoder.getReverSC((String) encrypted.get("json")));
        assertEquals("list", json.getString("action"));
        assertEquals("hub-1", json.getString("deviceid"));
        assertTrue(ResponseDecoder.getReverSC((String) encrypted.get("token"))
                .startsWith(AppDataManager.getInstance().getUser().getResult().getToken() + "_"));

        // Both lists come from the intent built in plugin(). The plug maps to enable=true with
        // code switch, and the light maps to enable=false with code switch_led.
        engine.invoke("RNManager", "getTuyaPlugs", callback);
        engine.invoke("RNManager", "getTuyaBulbs", callback);
        assertEquals("[{id=tp-1, name=Desk plug, enable=true, code=switch}]", answers.get(1).toString());
        assertEquals("[{id=tl-1, name=Lamp, enable=false, code=switch_led}]", answers.get(2).toString());

        // A round trip: text encoded with getSC comes back as the same JSON string.
        engine.invoke("RNManager", "decryptResult", ResponseDecoder.getSC("{\"ok\":1}"), callback);
        assertEquals("{\"ok\":1}", answers.get(3));

        engine.invoke("RNManager", "showAlertView", "Delete the rule?", callback);
        // The alert is shown through the main looper, so it exists only after idling. Clicking its
        // OK button calls back with no arguments.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals("called", answers.get(4));

        // startLoading and stopLoading act on the same LoadingDialog, which is shown first and
        // then hidden.
        engine.invoke("RNManager", "startLoading");
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        engine.invoke("RNManager", "stopLoading");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        engine.invoke("RNManager", "showFailView");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // exitRN finishes the plugin activity once the main looper runs.
        engine.invoke("RNManager", "exitRN");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theSwitchAndTheWheelPickerTakeTheirPropsAndEmitTheUsersChoice() {
        ActivityController<PluginActivity> controller = plugin();
        ReactInstanceManager engine = start(controller);
        // Each recorded call is an array: index 0 is the JavaScript method, 2 the event name and 3
        // the payload. The list is read after the clicks below, so events emitted later are
        // expected to appear in it.
        List<Object[]> emitted = engine.getCurrentReactContext().getJSCalls();

        IOSSwitch rnSwitch = (IOSSwitch) engine.createView("RNSwitch", controller.get());
        WritableNativeMap on = new WritableNativeMap();
        on.putBoolean("on", true);
        // Setting on=true turns the switch on, and the reverse command turns it off. The click
        // after that turns it back on and emits value=true.
        engine.getViewManager("RNSwitch").updateProperties(rnSwitch, on);
        assertTrue(rnSwitch.isOn());
        engine.getViewManager("RNSwitch").dispatchCommand(rnSwitch, "reverse", new WritableNativeArray());
        assertFalse(rnSwitch.isOn());
        rnSwitch.performClick();
        assertEquals("RCTEventEmitter.receiveEvent", emitted.get(0)[0]);
        assertEquals("topChange", emitted.get(0)[2]);
        assertEquals("{value=true}", emitted.get(0)[3].toString());

        WheelView wheel = (WheelView) engine.createView("WheelPicker", controller.get());
        WritableNativeArray items = new WritableNativeArray();
        items.pushString("Daily");
        items.pushString("Weekdays");
        items.pushString("Once");
        WritableNativeMap props = new WritableNativeMap();
        props.putArray("data", items);
        engine.getViewManager("WheelPicker").updateProperties(wheel, props);
        // The wheel needs a size before it handles touches. In a 300 by 500 layout, a drag from y
        // 250 up to y 150 is expected to move the selection from Daily to Weekdays, index 1.
        wheel.layout(0, 0, 300, 500);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 250, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 150, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 150, 0));
        assertEquals("Weekdays", wheel.getSelectedText());
        // The second emitted event carries both the index and the text of the chosen item.
        assertEquals("{data=1, value=Weekdays}", emitted.get(1)[3].toString());
    }
}
