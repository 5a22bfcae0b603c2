package com.syvazo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.DeviceSimStatueEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.PingUpdataEvent;
import com.syvazo.model.UserNetworkEvent;
import com.syvazo.model.WebSocketEvent;
import com.syvazo.request.CloudRequestsTest.Outcome;
import com.syvazo.request.SirenSettingAction;
import com.syvazo.util.AppDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.CloudServer;

import static com.syvazo.request.CloudRequestsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's websocket: the service logs in after login and getAllData, and the hub's frames reach
 * EventBus as their events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class WebSocketServiceTest {

    private final Events events = new Events();
    private ServiceController<WebSocketService> controller;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    public static class Events {
        public final List<Object> seen = new CopyOnWriteArrayList<Object>();

        @Subscribe
        public void on(WebSocketEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(PingUpdataEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(DeviceSimStatueEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(DeviceResultEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(UserNetworkEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(GetAllDataEvent event) {
            seen.add(event);
        }

        <T> T await(Class<T> type) throws InterruptedException {
            for (int i = 0; i < 250; i++) {
                for (Object event : seen) {
                    if (type.isInstance(event)) {
                        return type.cast(event);
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            throw new AssertionError("no " + type.getSimpleName());
        }
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
        if (controller != null) {
            controller.get().toCloseWs();
            controller.destroy();
        }
    }

    /** Logs in, loads the hub's data and creates the service, as the app does before it connects. */
    private WebSocketService loggedInService() throws Exception {
        EventBus.getDefault().register(events);
        login("demo1234", new Outcome());
        AppDataManager.getInstance().getAllData();
        for (int i = 0; i < 500 && AppDataManager.getInstance().getMultiDataEntry() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        controller = Robolectric.buildService(WebSocketService.class).create();
        return ((WebSocketService.LocalBinder) controller.get().onBind(new Intent())).getService();
    }

    @Test
    public void bothServicesRunInTheForegroundOnANotificationChannelThatExists() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        controller = Robolectric.buildService(WebSocketService.class).create();
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        shown = shadowOf(Robolectric.buildService(AddDeviceService.class).create().get()).getLastForegroundNotification();
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
    }

    @Test
    public void logsInAndPostsTheHubsFramesAndTheAnswerToACommand() throws Exception {
        WebSocketService service = loggedInService();
        service.connectWebSocket();

        events.await(WebSocketEvent.class);
        assertTrue(service.isConnect());
        events.await(PingUpdataEvent.class);
        assertEquals(1, AppDataManager.getInstance().getMultiDataEntry().getResult().getPing().size());
        events.await(DeviceSimStatueEvent.class);

        Outcome sent = new Outcome();
        SirenSettingAction.Builder(sent).setDeviceid("hub-1").setPluginid("104001").setMessageid("msg-7")
                .setSirenSetting("0303").Action();
        DeviceResultEvent result = events.await(DeviceResultEvent.class);

        assertEquals("msg-7", sent.await().success);
        assertEquals("SET_WIRELESS_SIREN_ADVANCED_SETTING", result.getCmdType());
        assertEquals(1, result.getStatus());
        assertEquals("msg-7", result.getMessageId());
        JSONObject taken = new JSONObject(result.getReslut());
        assertEquals("104001", taken.getString("pluginid"));
        assertEquals("0303", taken.getString("plugin_item_wireless_siren_advanced_setting"));
        for (Object event : events.seen) {
            assertTrue(!(event instanceof UserNetworkEvent));
        }
    }

    @Test
    public void eachTimeTheCloudEndsTheLinkTheHubsDataReloadsAndTheLinkComesBack() throws Exception {
        WebSocketService service = loggedInService();

        for (int link = 0; link < 2; link++) {
            // As MainActivity does on the hub's loaded data.
            service.connectWebSocket();
            events.await(WebSocketEvent.class);
            events.seen.clear();
            CloudServer.closeHubLinks();

            assertTrue(events.await(GetAllDataEvent.class).isSuccess());
        }
    }
}
