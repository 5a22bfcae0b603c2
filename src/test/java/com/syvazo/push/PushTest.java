package com.syvazo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.SyvazoPushCore;
import com.syvazo.dinsaferpush.core.SyvazoPushMessageHandler;
import com.syvazo.dinsaferpush.network.ApiManager;
import com.syvazo.model.DeviceOnlineEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.spash.SpashActivity;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push jobs: the FCM channel at start, the alias after login, and the hub's pushes through the
 * stand-in cloud, FCM's stand-in, the push SDK and the app's receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class PushTest {

    private final List<Object> events = new ArrayList<Object>();
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(DeviceOnlineEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(UserDeviceListChangeEvent event) {
        events.add(event);
    }

    private void loginOnThePage() {
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.login_uid)).setText("demo");
        ((EditText) controller.get().findViewById(R.id.login_password)).setText("demo1234");
        controller.get().findViewById(R.id.login_button).performClick();
    }

    /** The hub sends a push, again until it reaches this phone bound to the demo account; gives the cloud's answer. */
    private String hubPushToDemo(String cmdType, String code) throws Exception {
        String answer = "";
        for (int i = 0; i < 500 && !answer.contains("\"demo\":\"" + FirebaseInstanceId.getInstance().getToken() + "\""); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            FormBody form = new FormBody.Builder().add("devicetoken", "dt-hub-1").add("cmdtype", cmdType).add("code", code).build();
            answer = new OkHttpClient().newCall(new Request.Builder()
                    .url("http://" + System.getProperty("syvazo.cloud") + "/hub/push/").post(form).build()).execute().body().string();
        }
        return answer;
    }

    /** The notifications on a channel (the websocket's foreground one has none). */
    private List<Notification> awaitNotifications() throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = new ArrayList<Notification>();
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // The websocket service's own foreground notification is on the "service" channel.
                if (!"service".equals(notification.getChannelId())) {
                    shown.add(notification);
                }
            }
        }
        return shown;
    }

    private void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void atStartTheFcmChannelIsChosenAndTheNotificationChannelsExist() {
        Robolectric.buildActivity(SpashActivity.class).create();

        assertEquals(PushChannel.FCM, SyvazoPushCore.getCurrentChannel());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : new String[]{"sos", "status_message", "system_message"}) {
            NotificationChannel channel = manager.getNotificationChannel(id);
            assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
            assertFalse(channel.getSound().toString().endsWith("/0"));
        }
    }

    @Test
    public void afterLoginTheAliasIsBoundOnTheCloud() throws Exception {
        loginOnThePage();

        assertTrue(hubPushToDemo("ONLINE_STATE", "1").contains("\"demo\":\"" + FirebaseInstanceId.getInstance().getToken() + "\""));
    }

    @Test
    public void anArmPushShowsANotificationWhoseTapOpensTheAppThroughFcmPushActivityAndTheSplash() throws Exception {
        Robolectric.buildActivity(SpashActivity.class).create();
        loginOnThePage();
        hubPushToDemo("TASK_ARM", "0");

        List<Notification> notifications = awaitNotifications();
        assertEquals(1, notifications.size());
        assertEquals("status_message", notifications.get(0).getChannelId());
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(FCMPushActivity.class.getName(), tap.getComponent().getClassName());
        FCMPushActivity landing = Robolectric.buildActivity(FCMPushActivity.class, tap).create().get();
        Intent splash = shadowOf(landing).getNextStartedActivity();
        assertEquals(SpashActivity.class.getName(), splash.getComponent().getClassName());
        Intent main = shadowOf(Robolectric.buildActivity(SpashActivity.class, splash).create().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("TASK_ARM", main.getStringExtra("cmdtype"));
        assertEquals("hub-1", main.getStringExtra("deviceid"));
        assertEquals("TASK_ARM", main.getStringExtra("cn.jpush.android.ALERT"));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anOnlineStatePushPostsDeviceOnlineEventAndTheHubsDataLoadsAgain() throws Exception {
        loginOnThePage();
        await(() -> AppDataManager.getInstance().getMultiDataEntry() != null);
        MultiDataEntry loaded = AppDataManager.getInstance().getMultiDataEntry();
        hubPushToDemo("ONLINE_STATE", "1");

        awaitEvent();
        assertTrue(events.get(0) instanceof DeviceOnlineEvent);
        await(() -> AppDataManager.getInstance().getMultiDataEntry() != loaded);
        assertNotSame(loaded, AppDataManager.getInstance().getMultiDataEntry());
    }

    @Test
    public void aResetDevicePushRemovesThatHubFromTheStoredUserAndShowsTheWelcomePage() throws Exception {
        loginOnThePage();
        await(() -> AppDataManager.getInstance().getMultiDataEntry() != null);
        hubPushToDemo("RESET_DEVICE", "0");

        awaitEvent();
        assertTrue(events.get(0) instanceof UserDeviceListChangeEvent);
        assertTrue(AppDataManager.getInstance().getUser().getResult().getDevice().isEmpty());
        assertFalse(Preferences.SGet("user_key").contains("hub-1"));
        await(() -> controller.get().isFragmentInTop(WelcomeFragment.class.getName()));
        assertTrue(controller.get().isFragmentInTop(WelcomeFragment.class.getName()));
    }

    @Test
    public void aPushForAHubTheUserDoesNotHaveChangesNothing() throws Exception {
        loginOnThePage();
        hubPushToDemo("ONLINE_STATE", "1");
        awaitEvent();
        events.clear();
        String stored = Preferences.SGet("user_key");
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("deviceid", "hub-of-another");
        extra.put("cmdtype", "RESET_DEVICE");

        SyvazoPushMessageHandler.handleMessageReceive(RuntimeEnvironment.getApplication(), PushChannel.FCM, "", "", extra);
        awaitNotifications();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
        assertEquals(stored, Preferences.SGet("user_key"));
    }

    @Test
    public void aResetDevicePushForAHubBeforeTheChosenOneKeepsTheChosenHub() throws Exception {
        loginOnThePage();
        await(() -> AppDataManager.getInstance().getMultiDataEntry() != null);
        LoginResponse user = AppDataManager.getInstance().getUser();
        LoginResponse.ResultBean.DeviceBean earlier = new LoginResponse.ResultBean.DeviceBean();
        earlier.setDeviceid("hub-0");
        user.getResult().getDevice().add(0, earlier);
        Preferences.SPut("user_key", user);
        Preferences.Put("current_device", 1);
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("deviceid", "hub-0");
        extra.put("cmdtype", "RESET_DEVICE");

        SyvazoPushMessageHandler.handleMessageReceive(RuntimeEnvironment.getApplication(), PushChannel.FCM, "", "", extra);
        awaitEvent();

        assertEquals("hub-1", AppDataManager.getInstance().getCurrentDeviceId());
    }

    @Test
    public void anAliasCallWithTheWrongSecretIsRefusedAndReachesOnFail() throws Exception {
        final List<String> failures = new ArrayList<String>();
        ApiManager.setAlias("YOUR_PUSH_APPID", PushChannel.FCM, "some-token", "demo", "wrong-secret", new AliasCallback() {
            @Override
            public void onSuccess() {
                failures.add(null);
            }

            @Override
            public void onFail(String message) {
                failures.add(message);
            }
        });
        for (int i = 0; i < 500 && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(failures.get(0));
        assertTrue(failures.get(0).contains("-1"));
    }
}
