/*
 * Drives the settings hub page of MainActivity after a login against a CloudServer in the test
 * JVM. It checks that each row opens its screen and that the accessory counts follow the hub's add
 * and delete answers. It also checks that scanned or picked QR codes reach the matching add
 * screen, and it covers the sharing sheet and the more page. logIn grants permissions, clears the
 * navigator singleton, waits for both the websocket and the plugin event, then pages the ViewPager
 * to the hub. Hub answers and scan results are injected by posting events to EventBus. waitFor
 * polls with main-looper idles because answers arrive from other threads.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.PluginUpdata;
import com.syvazo.model.ScanQREvent;
import com.syvazo.model.SetSOSEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.hue.dialog.HueScanFragment;
import com.syvazo.module.main.adapter.MainPagerAdapter;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.plugin.PluginActivity;
import com.syvazo.tuya.TuyaAddFragment;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.PlugsNavigator;
import com.syvazo.util.StringUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings hub (DeviceSettingFragment1) after a login, against the cloud stand-in: its rows,
 * its counts, adding an accessory by its QR code, sharing and the "more" page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class DeviceSettingTest {

    /**
     * Side in pixels of every QR matrix, of the camera preview and of the picked bitmap, so each
     * matrix cell maps to one pixel of a 240 by 240 image.
     */
    private static final int SIZE = 240;

    private WebSocketService webSocket;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DeviceSettingFragment1 hub;

    public static class PluginLoaded {
        volatile boolean loaded;

        @Subscribe
        public void onEvent(PluginUpdata event) {
            loaded = true;
        }
    }

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void logIn() throws Exception {
        // Granted up front so that no runtime permission request stops the screens opened later;
        // overlay drawing is allowed as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // the navigator keeps the first activity it was given: this test's is a new one
        ReflectionHelpers.setStaticField(PlugsNavigator.class, "instance", null);
        // Kept to check the connection and to close it in close().
        webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        // the plugin bundle comes after the login, from a thread of its own: the hub hears of it
        // before the test goes on (EventBus can't bring it to the main thread once a test is over)
        PluginLoaded plugin = new PluginLoaded();
        // Registered before the login tap so the event cannot be posted before anyone is
        // listening.
        EventBus.getDefault().register(plugin);
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> webSocket.isConnect() && plugin.loaded);
        // Unregistered once loaded is seen, so later PluginUpdata events don't touch this
        // subscriber.
        EventBus.getDefault().unregister(plugin);
        // the settings hub is MainActivity's third page, reached by swiping twice
        ViewPager pages = (ViewPager) activity.findViewById(R.id.main_viewpager);
        for (int page = 1; page <= 2; page++) {
            // false skips the scroll animation; idling after each page runs the work that each
            // page change queues.
            pages.setCurrentItem(page, false);
            idle();
        }
        // The fragment of the third page, used as the root for every tap and text lookup.
        hub = (DeviceSettingFragment1) ((MainPagerAdapter) pages.getAdapter()).getItem(2);
    }

    @After
    public void close() throws Exception {
        // Closes the websocket before waiting for EventBus below.
        webSocket.toCloseWs();
        try {
            Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
            // Reads EventBus's private main-thread poster until its handler is no longer active,
            // so no delivery is still queued when the activity is destroyed.
            waitFor(() -> !(Boolean) ReflectionHelpers.getField(poster, "handlerActive"));
        } finally {
            // In finally, so the activity is destroyed even when the wait fails.
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks once first, then up to 250 rounds of a 20 ms sleep and a main-looper idle, about
        // 5 seconds in all. The sleep lets other threads progress, and the idle runs what they
        // posted to the main thread.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Calls the condition one last time so a timeout fails at this assertion.
        assertTrue(condition.call());
    }

    /** The screen on top of the app, once it is one of type. */
    private <T extends Fragment> T top(Class<T> type) throws Exception {
        waitFor(() -> activity.isFragmentInTop(type.getName()));
        // The activity's private stack of screens; its last entry is the top one, which waitFor
        // has just confirmed is of type.
        List<BaseFragment> screens = ReflectionHelpers.getField(activity, "commonFragments");
        return type.cast(screens.get(screens.size() - 1));
    }

    private static void close(BaseFragment screen) {
        // The idle runs the removal, so the next screen found on top is the new one.
        screen.removeSelf();
        idle();
    }

    /** Taps a view of the hub, which is on screen, lets its handlers run. */
    private void tap(int id) {
        View view = hub.getView().findViewById(id);
        // isShown needs the view and all its ancestors to be visible, so a hidden row fails the
        // test instead of being clicked.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    private String text(int id) {
        TextView view = (TextView) hub.getView().findViewById(id);
        // INVISIBLE and GONE both read as "", so a count that isn't shown yet counts as missing.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The choices of the action sheet on screen. */
    private List<Button> sheetChoices() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        List<Button> buttons = new ArrayList<>();
        ViewGroup list = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the sheet's list is left out, so a list of four children gives three
        // choices.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            buttons.add((Button) list.getChildAt(i));
        }
        return buttons;
    }

    private static BitMatrix qr(String text) throws WriterException {
        // QRCodeWriter scales the code to fill the whole SIZE square.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // Several rows share a screen class: three open SimplePlugsListFragment and two open
        // ContactsListFragment.
        Object[][] rows = {
                {R.id.device_management_contacts, ContactsListFragment.class},
                {R.id.device_management_advanced_layout, AdvancedSettingFragment.class},
                {R.id.device_management_ip_camera, IPCListCombinationFragment.class},
                {R.id.device_management_wireless, SimplePlugsListFragment.class},
                {R.id.device_management_keypad_nor, SimplePlugsListFragment.class},
                {R.id.device_management_doorbell, SimplePlugsListFragment.class},
                {R.id.device_management_security_accessories, SecurityPlugsListFragment.class},
                {R.id.device_management_doorbell_cap_text, DoorBellCapListFragment.class},
                {R.id.device_management_tuya_smart_plug, TuyaSmartPlugsListFragment.class},
                {R.id.device_management_tuya_light, TuyaLightListagment.class},
                {R.id.device_management_smart_plug, SmartPlugsListFragment.class},
                {R.id.device_management_member_setting, ContactsListFragment.class},
                {R.id.device_management_home_arm_layout, DefineHomeArmFragment.class},
                {R.id.device_management_safe_label, SafeSettingFragment.class},
                {R.id.device_management_door_sensor, DoorSensorListFragment.class},
                {R.id.device_management_ready_to_arm, ReadyToArmSettingFragment.class},
                {R.id.device_management_set_up, DeviceSettingFragment.class},
        };
        // each screen stays open over the hub, as its answers from the cloud may still come
        for (Object[] row : rows) {
            tap((Integer) row[0]);
            // The cast holds because every second entry in rows is a Fragment class.
            top((Class<? extends Fragment>) row[1]);
        }

        // the SwitchBots, through the other accessories' page
        tap(R.id.device_management_other_plugin);
        top(OtherPluginListFragment.class).getView().findViewById(R.id.other_plugin_switch_bot).performClick();
        top(SwitchBotListFragment.class);

        // the home-arm page: the hub's accessories, checked when they watch at home-arm
        tap(R.id.device_management_home_arm_layout);
        ListView homeArm = (ListView) top(DefineHomeArmFragment.class).getView().findViewById(R.id.home_arm_list);
        // The list fills only after the cloud answers, so the test waits for a first row.
        waitFor(() -> homeArm.getCount() > 0);
        assertEquals("Front door", homeArm.getItemAtPosition(0));
        assertTrue(homeArm.isItemChecked(0) && !homeArm.isItemChecked(1));

        // the "set up" link of the not-bound hint
        Spanned hint = (Spanned) ((TextView) hub.getView().findViewById(R.id.device_settting_hint)).getText();
        // Calls the hint's first ClickableSpan directly, with the hub's view as argument.
        hint.getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hub.getView());
        top(BindAccountFragment.class);

        // the SOS message, when the hub has none
        EventBus.getDefault().post(new SetSOSEvent());
        top(ChangeMessageFragment.class);

        // the plugin row: the plugin page with the Tuya lights and plugs
        tap(R.id.device_management_plugin_text);
        // The plugin row starts an activity instead of adding a screen, and its intent must carry
        // both extras.
        Intent plugin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), plugin.getComponent().getClassName());
        assertTrue(plugin.hasExtra("lights") && plugin.hasExtra("plugins"));
    }

    /**
     * The hub's answer that an accessory was added or deleted, as the websocket hands it on (the
     * cloud would send it to every app still linked in this JVM).
     */
    private static void hubTells(String cmd, String result) {
        DeviceResultEvent event = new DeviceResultEvent(cmd, 1, "");
        // The answer body is JSON text set through setReslut; the 1 and the empty string are
        // passed as they stand.
        event.setReslut(result);
        // Posted from the test thread, and no idle follows before the counts are read.
        EventBus.getDefault().post(event);
    }

    @Test
    public void theCountsFollowTheAccessoriesAddedAndDeleted() throws Exception {
        // The count stays hidden, and so reads "", until the hub's counts are known.
        waitFor(() -> !text(R.id.device_management_wireless_number).isEmpty());
        int sirens = Integer.parseInt(text(R.id.device_management_wireless_number));
        int security = Integer.parseInt(text(R.id.device_management_security_number));
        // Each add is undone later by the matching delete. With 2 sirens, for example, the count
        // reads 3 and then 2 again, and the security count drops by one and comes back.
        hubTells("ADD_NEWASKPLUGIN", "{\"id\": \"!21F00D\", \"stype\": \"21\"}");
        assertEquals(String.valueOf(sirens + 1), text(R.id.device_management_wireless_number));
        hubTells("DELETE_PLUGIN", "{\"pluginid\": \"109001\", \"category\": 0}");
        assertEquals(String.valueOf(security - 1), text(R.id.device_management_security_number));
        hubTells("ADD_PLUGIN", "{\"pluginid\": \"109001\", \"category\": 0}");
        assertEquals(String.valueOf(security), text(R.id.device_management_security_number));
        hubTells("DELETE_NEWASKPLUGIN", "{\"id\": \"!21F00D\", \"stype\": \"21\"}");
        assertEquals(String.valueOf(sirens), text(R.id.device_management_wireless_number));
    }

    /** A code read, as the scanner and the album decoder hand it on. */
    private static void scanned(String code) {
        EventBus.getDefault().post(new ScanQREvent(false, code));
    }

    @Test
    public void eachKindOfCodeReachesItsScreen() throws Exception {
        // by the camera: the add row, the sheet's first choice, the scanner reads a frame
        tap(R.id.device_management_add_layout);
        // The first choice starts the scanner; the extra must be present and false, since true is
        // the default read here.
        sheetChoices().get(0).performClick();
        idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(false, scan.getBooleanExtra("is_add_device", true));
        ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup();
        // The scanner's private camera, whose shadow lets the test feed its preview callback a
        // frame.
        Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        // An NV21-sized buffer: 240*240 luminance bytes plus half as many again for chroma, 86400
        // in all. Only the luminance plane is written below, and the chroma bytes stay 0.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        BitMatrix doorbell = qr("!D7Q2K9M");
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Dark 20 for set cells and light 230 for clear ones, one byte per pixel in row
                // order.
                frame[y * SIZE + x] = (byte) (doorbell.get(x, y) ? 20 : 230);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A decoded frame must finish the scanner, and ModifyDoorBellFragment must come to the
        // top.
        assertTrue(scanner.get().isFinishing());
        scanner.pause().stop().destroy();
        close(top(ModifyDoorBellFragment.class));

        // from a picked image: the sheet's second choice, then the album's answer
        tap(R.id.device_management_add_layout);
        sheetChoices().get(1).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        BitMatrix tuya = qr("!T9B3X6P");
        Bitmap image = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setPixel(x, y, tuya.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Written as PNG to a temp file so that the album's answer can point at it by file Uri.
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the pick as RESULT_OK, with the file's Uri as the result's data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        close(top(TuyaAddFragment.class));

        // a new-style accessory, read by the native helper; an accessory of the hub's own kinds;
        // a code that isn't looked up in the cloud
        scanned("!I4F8T1W");
        // The first two codes both reach ModifyASKPlugsFragment, and the plain numeric one reaches
        // ModifyPlugsFragment.
        close(top(ModifyASKPlugsFragment.class));
        scanned("!S5N2R8L");
        close(top(ModifyASKPlugsFragment.class));
        scanned("302417");
        close(top(ModifyPlugsFragment.class));

        // the sheet's third choice
        tap(R.id.device_management_add_layout);
        sheetChoices().get(2).performClick();
        // The third choice must open TiggleDeviceFragment.
        close(top(TiggleDeviceFragment.class));
    }

    @Test
    public void aCodeOfAnAccessoryOnTheHubIsAlreadyAddedAndAnUnknownOneIllegal() throws Exception {
        // a camera of the hub
        scanned("!I-1");
        // The first code must give the already-added toast and the second the illegal-ID toast;
        // waitFor allows for answers from other threads.
        waitFor(() -> StringUtils.s(activity.getString(R.string.tiggle_has_plug)).equals(ShadowToast.getTextOfLatestToast()));
        scanned("!X0000000");
        waitFor(() -> StringUtils.s(activity.getString(R.string.illegal_ID)).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharingOffersTheRolesUpToTheUsersOwn() throws Exception {
        tap(R.id.device_management_share_device);
        List<Button> roles = sheetChoices();
        // The admin sees three roles, and the second one opens ShareQR with permission 20 in its
        // arguments.
        assertEquals(3, roles.size());
        roles.get(1).performClick();
        idle();
        ShareQR share = top(ShareQR.class);
        assertEquals(20, share.getArguments().getInt("permission"));
        share.removeSelf();

        // a user of the hub, not its admin
        ReflectionHelpers.setField(AppDataManager.getInstance().getMultiDataEntry().getResult(), "permission", 20);
        // With the logged-in permission set to 20, the same sheet offers only two roles, the user
        // role first.
        tap(R.id.device_management_share_device);
        roles = sheetChoices();
        assertEquals(StringUtils.s(activity.getString(R.string.change_permission_user)), roles.get(0).getText().toString());
        assertEquals(2, roles.size());
    }

    @Test
    public void theMorePageReachesTheHueAndThirdPartyRows() throws Exception {
        tap(R.id.device_management_set_up);
        DeviceSettingFragment more = top(DeviceSettingFragment.class);
        RecyclerView list = (RecyclerView) more.getView().findViewById(R.id.device_setting_list);
        // A RecyclerView makes child views only in a layout pass, so it is measured and laid out
        // at 480 by 4000 px, tall enough for its rows to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View hue = null;
        View thirdParty = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.device_management_plug_name);
            // Rows without a name view give "" and match neither name.
            String text = name == null ? "" : name.getText().toString();
            if (text.equals(StringUtils.s(activity.getString(R.string.philips_hue)))) {
                hue = list.getChildAt(i);
            } else if (text.equals(StringUtils.s(activity.getString(R.string.device_managent_third_part_service)))) {
                thirdParty = list.getChildAt(i);
            }
        }
        thirdParty.performClick();
        close(top(ThirdPartServiceFragment.class));
        // Runs pending work after the third-party screen closes, before the next tap.
        idle();
        hue.performClick();
        close(top(HueScanFragment.class));
    }
}
