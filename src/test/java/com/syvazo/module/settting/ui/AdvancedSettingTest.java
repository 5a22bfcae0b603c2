/*
 * Drives MainActivity under Robolectric against the local CloudServer, which starts once per
 * class, to check the advanced settings page, the time zone list, the delay and siren pickers and
 * the third-party services WebView. Each test starts from login(), which binds the websocket
 * service, logs in as the demo account and waits until the socket is connected and the hub data
 * has arrived. close() shuts the socket, drains the main looper and tears the activity down. Tests
 * that change hub settings set them back through the API at the end, because openAdvanced() waits
 * for the default values.
 */
package com.syvazo.module.settting.ui;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.coap.ApiClient;
import com.syvazo.config.ApiConfig;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.WheelView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's advanced settings (time zone, delays, siren time) and the third-party services page, against
 * the cloud stand-in and its websocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class AdvancedSettingTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Kept so that close() and the tests can shut the socket, including before hub settings are
     * restored.
     */
    private WebSocketService webSocket;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void login() throws Exception {
        // Bound before the activity is set up; the login wait below polls it with isConnect().
        webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold before any test runs: a connected socket and a loaded hub data
                // entry; either one alone keeps waitFor polling.
                return webSocket.isConnect() && AppDataManager.getInstance().getMultiDataEntry() != null;
            }
        });
    }

    @After
    public void close() {
        webSocket.toCloseWs();
        // Runs whatever the socket close posted to the main looper before the activity is paused,
        // stopped and destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms between tries, so about 10
     * seconds plus idle time; a final idle and call decide the result, and assertTrue fails the
     * test if the condition still does not hold.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /**
     * Condition that is true once the view with this id exists and its text equals the given
     * string exactly; a missing view counts as not yet.
     */
    private Callable<Boolean> shows(final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = (TextView) activity.findViewById(id);
                return view != null && text.equals(view.getText().toString());
            }
        };
    }

    /**
     * Condition that is true once a fragment of this class is the top one in the activity.
     */
    private Callable<Boolean> onTop(final Class<?> screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(screen.getName());
            }
        };
    }

    /**
     * Adds the page and waits for the hub's defaults: entry 30s, exit 60s, siren 180s. A test that
     * changes them must restore these values, or the next openAdvanced() runs out its tries and
     * fails.
     */
    private AdvancedSettingFragment openAdvanced() throws Exception {
        AdvancedSettingFragment page = AdvancedSettingFragment.newInstance();
        activity.addCommonFragment(page);
        waitFor(shows(R.id.advanced_entry_delay_value, "30s"));
        waitFor(shows(R.id.advanced_exit_delay_value, "60s"));
        waitFor(shows(R.id.advanced_siren_time_value, "180s"));
        return page;
    }

    @Test
    public void theTimeZoneListShowsTheHubsZoneAndSavesOnlyOnItsOwnAnswer() throws Exception {
        openAdvanced();
        assertEquals("Europe/Berlin", ((TextView) activity.findViewById(R.id.advanced_time_zone_value)).getText().toString());

        activity.findViewById(R.id.advanced_time_zone_row).performClick();
        waitFor(onTop(TimeZoneFragment.class));
        final ListView zones = (ListView) activity.findViewById(R.id.choose_phone_zone_listview);
        // The list fills asynchronously; the cloud used here offers four zones.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return zones.getCount() == 4;
            }
        });
        // Row 0 is picked; the assertions further down show that it stands for Europe/London.
        shadowOf(zones).performItemClick(0);
        activity.findViewById(R.id.common_bar_right).performClick();
        // A result event that does not answer this save: the list must stay on top and the stored
        // zone must stay Europe/Berlin.
        EventBus.getDefault().post(new DeviceResultEvent("SET_DEVICE_TIMEZONE", 1, "another command"));
        assertTrue(activity.isFragmentInTop(TimeZoneFragment.class.getName()));
        assertEquals("Europe/Berlin", AppDataManager.getInstance().getMultiDataEntry().getResult().getTimezone());

        // The real answer comes over the websocket; only then does the page return, showing
        // London, with London also stored on the cloud.
        waitFor(onTop(AdvancedSettingFragment.class));
        assertEquals("Europe/London", ((TextView) activity.findViewById(R.id.advanced_time_zone_value)).getText().toString());
        assertEquals("Europe/London", ApiClient.getApi().getTimeZoneSettingCall("hub-1").execute().body().getResult().getTimezone());
        // The socket is closed before Berlin is set back through the API, so the restore runs with
        // no live connection from the app.
        webSocket.toCloseWs();
        ApiClient.getApi().getSetTimeZoneCall("demo", "dt-hub-1", MessageUtils.getMessageId(), "Europe/Berlin").execute();
    }

    @Test
    public void theTimeZoneListClosedBeforeItsAnswerStaysClosed() throws Exception {
        // Opened directly, without going through the settings page.
        TimeZoneFragment zones = TimeZoneFragment.newInstance(true);
        activity.addCommonFragment(zones);
        // Commits the add at once so that commonBarBack is bound before the click.
        activity.getSupportFragmentManager().executePendingTransactions();
        zones.commonBarBack.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // A fixed wait of about a second instead of waitFor, because the condition holds from the
        // start; any late reply gets time to arrive before the check that the list is still gone.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(!activity.isCommonFragmentExist(TimeZoneFragment.class.getName()));
    }

    @Test
    public void theDelaysAndTheSirenTimeShowTheHubsValuesAndSaveNewOnes() throws Exception {
        openAdvanced();

        activity.findViewById(R.id.advanced_exit_delay_row).performClick();
        waitFor(onTop(TimePicker2.class));
        WheelView minutes = (WheelView) activity.findViewById(R.id.timer_picker_min);
        assertEquals("1min", minutes.getSelectedText());
        // The test expects minute index 2 and second index 3 to add up to 150s, and the switch
        // turns on the sound that the cloud reports as isSound().
        minutes.setDefault(2);
        ((WheelView) activity.findViewById(R.id.timer_picker_seconds)).setDefault(3);
        ((IOSSwitch) activity.findViewById(R.id.switch_device_arm_disarm_sound)).setOn(true);
        activity.findViewById(R.id.timer_picker_save).performClick();
        waitFor(shows(R.id.advanced_exit_delay_value, "150s"));
        assertEquals(150, ApiClient.getApi().getExitDelayTimeCall("hub-1").execute().body().getResult().getTime());
        assertTrue(ApiClient.getApi().getExitDelayTimeCall("hub-1").execute().body().getResult().isSound());

        activity.findViewById(R.id.advanced_siren_time_row).performClick();
        waitFor(onTop(TimePicker.class));
        WheelView sirenTimes = (WheelView) activity.findViewById(R.id.timer_picker);
        assertEquals("180s", sirenTimes.getSelectedText());
        // Index 4 of the siren wheel is expected to be 300s, up from the 180s default.
        sirenTimes.setDefault(4);
        activity.findViewById(R.id.timer_picker_save).performClick();
        waitFor(shows(R.id.advanced_siren_time_value, "300s"));
        assertEquals(300, ApiClient.getApi().getSirenTimeCall("hub-1").execute().body().getResult().getTime());
        webSocket.toCloseWs();
        // Exit delay goes back to 60s without sound and siren time back to 180s, the values
        // openAdvanced() waits for.
        ApiClient.getApi().getSetTimeCall("demo", "dt-hub-1", MessageUtils.getMessageId(), "SET_EXITDELAY", 60, false).execute();
        ApiClient.getApi().getSetTimeCall("demo", "dt-hub-1", MessageUtils.getMessageId(), "SET_SIRENTIME", 180, false).execute();
    }

    @Test
    public void theThirdPartyPageLoadsFromTheCloudAndClosesItsLoader() throws Exception {
        activity.addCommonFragment(ThirdPartServiceFragment.newInstance());
        // One idle lets the fragment attach and ask its WebView to load.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) activity.findViewById(R.id.setting_webview);
        // Robolectric's WebView does not fetch pages; the shadow only records the URL, so the page
        // body is fetched separately with OkHttp below.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://" + ApiConfig.CLOUD + "/statics.example/tps/", url);
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string()
                .contains("Third-party services"));
        // The loading view stays until the page reports that it has finished.
        assertNotNull(activity.findViewById(R.id.loading_text));

        // Robolectric never calls the WebViewClient by itself, so onPageFinished is invoked by
        // hand to make the fragment remove its loader.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertNull(activity.findViewById(R.id.loading_text));
    }

    @Test
    public void imagesOfTheNamedHostsLoadFromTheCloud() {
        // Expects the image loader to reach this host on the cloud server and return a bitmap;
        // null means the load failed.
        assertNotNull(ImageLoader.getInstance().loadImageSync("http://img.example/demo.png"));
    }
}
