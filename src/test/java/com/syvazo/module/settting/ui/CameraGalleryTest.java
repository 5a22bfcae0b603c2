/*
 * Exercises the camera gallery against the local CloudServer and the HiCamera device objects the
 * tests inspect: cards, quick controls, full screen, settings, thumbnails, rename and delete,
 * password prompts and wave Wi-Fi setup. Each test logs in as the demo account and grants the
 * audio and storage permissions. It then opens the gallery, but only once the gallery lists three
 * cameras, with Living room connected and Garage flagged with a wrong password. Helpers find a
 * camera by id in the adapter's data and scroll its card into view. putTheCamerasBack() resets
 * Garden's device password and re-adds all three cameras on the cloud, so every test starts from
 * the same cameras.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hichip.control.HiCamera;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.coap.ApiClient;
import com.syvazo.config.StoragePaths;
import com.syvazo.http.ResponseDecoder;
import com.syvazo.model.IPCData;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.adapter.GalleryAdapter;
import com.syvazo.player.MyLiveViewGLMonitor;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera gallery against the cloud stand-in's three cameras (world.json): Living room (right
 * password, can listen, talk and move), Garden (still "admin") and Garage (the cloud's password is
 * wrong; the camera's is garage9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class CameraGalleryTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set by openGallery() and replaced when a test opens the gallery a second time.
     */
    private IPCListCombinationFragment gallery;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void openTheGallery() throws Exception {
        // Bound before the activity is set up; here the login wait checks only for the hub data,
        // not the socket.
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        // Audio recording and storage are granted on the shadow application before any camera
        // action runs.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDataManager.getInstance().getMultiDataEntry() != null;
            }
        });
        openGallery();
    }

    private void openGallery() throws Exception {
        gallery = IPCListCombinationFragment.newInstance();
        activity.addCommonFragment(gallery);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the fragment has a view. The condition also needs
                // Garage's camera object to still hold the default password while it is marked
                // wrong.
                return cameras() != null && cameras().getItemCount() == 3 && camera("!I-1").isConnect()
                        && camera("!I-3").isWrongPassword() && "admin".equals(camera("!I-3").getCamera().getPassword());
            }
        });
    }

    @After
    public void putTheCamerasBack() throws Exception {
        // The activity is destroyed first; then the device and the cloud records are reset.
        controller.pause().stop().destroy();
        // Sets Garden's device password back to the default, undoing
        // changeGardensDefaultPassword().
        HiCamera.getDevice("HICAM-000002").password = "admin";
        // Living room gets its name back, Garden its full default record and Garage its earlier
        // cloud password, undoing the rename, delete and password tests.
        String[] entries = {"{\"id\": \"!I-1\", \"name\": \"Living room\"}",
                "{\"id\": \"!I-2\", \"name\": \"Garden\", \"pid\": \"HICAM-000002\", \"user\": \"admin\", \"password\": \"admin\", "
                        + "\"listen\": true, \"talk\": false, \"shake\": false, \"wave\": false, \"HDmode\": false}",
                "{\"id\": \"!I-3\", \"password\": \"garage1\"}"};
        for (String entry : entries) {
            ApiClient.getApi().getAddIpcCall(new JSONObject(entry), MessageUtils.getMessageId(), "dt-hub-1").execute();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 tries of idle plus a 20 ms sleep, about 10 seconds; the last check runs without a
     * further idle.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private RecyclerView list() {
        return (RecyclerView) gallery.getView().findViewById(R.id.ipc_list_gallery);
    }

    private GalleryAdapter cameras() {
        // Null while the fragment has no view, which lets openGallery() poll before the list
        // exists.
        return gallery.getView() == null ? null : (GalleryAdapter) list().getAdapter();
    }

    /**
     * Linear search over the adapter's data. It returns -1 when the id is absent, which the delete
     * check uses to see that Garden is gone.
     */
    private int position(String id) {
        for (int i = 0; i < cameras().getItemCount(); i++) {
            if (cameras().getData().get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects the id to be present; the -1 from position() is passed straight to get.
     */
    private IPCData camera(String id) {
        return cameras().getData().get(position(id));
    }

    /** The card of a camera, brought in front. */
    private View card(String id) {
        int position = position(id);
        // Scrolling and then idling lay out the holder; findViewHolderForAdapterPosition returns
        // null for a position that has not been laid out.
        list().scrollToPosition(position);
        idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The camera's password as the cloud keeps it. */
    private static String cloudPassword(String id) throws Exception {
        // Reads category 0 of hub-1 from the cloud. ResponseDecoder.getReverSC turns its Result
        // field into JSON that holds a datas array of cameras. Returns null if no entry has the
        // id.
        JSONObject reply = new JSONObject(ApiClient.getApi().getCategoryPlugsByTypeCall("hub-1", 0).execute().body().string());
        JSONArray ipcs = new JSONObject(ResponseDecoder.getReverSC(reply.getString("Result"))).getJSONArray("datas");
        for (int i = 0; i < ipcs.length(); i++) {
            if (ipcs.getJSONObject(i).getString("id").equals(id)) {
                return ipcs.getJSONObject(i).getString("password");
            }
        }
        return null;
    }

    private static void press(View view, int action) {
        // Down time and event time are the same, at x=1, y=1 with no meta state, which is enough
        // for the buttons' touch listeners to see the action.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    private static Dialog lastDialog() {
        // Idles first, so that a dialog shown by a posted task is already the latest one.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void playLivingRoom() throws Exception {
        // Tapping the loading view starts live play. The wait ends once the snapshot file for !I-1
        // exists in the image cache and the camera's description has been fetched.
        card("!I-1").findViewById(R.id.ipc_loading).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(StoragePaths.imageCacheDir + ".ipc/!I-1.jpg").exists() && camera("!I-1").getDescription() != null;
            }
        });
    }

    @Test
    public void theCardsShowEachCamerasStateAndADotEach() {
        assertEquals("Living room", ((TextView) card("!I-1").findViewById(R.id.ipc_name)).getText().toString());
        assertEquals("Online", ((TextView) card("!I-1").findViewById(R.id.ipc_status)).getText().toString());
        assertEquals("Wrong password", ((TextView) card("!I-3").findViewById(R.id.ipc_status)).getText().toString());
        // One dot per camera, so three dots for the three cards.
        assertEquals(3, ((android.view.ViewGroup) gallery.getView().findViewById(R.id.ipc_list_gallery_dots)).getChildCount());
    }

    @Test
    public void aTapPlaysLiveAndKeepsAPreviewWithItsLastOpenedTime() throws Exception {
        playLivingRoom();
        FrameLayout view = (FrameLayout) card("!I-1").findViewById(R.id.ipc_view);
        // The live monitor is the first child of the card's view and carries the preview as its
        // background.
        assertTrue(view.getChildAt(0) instanceof MyLiveViewGLMonitor);
        assertNotNull(view.getChildAt(0).getBackground());
        assertEquals(View.VISIBLE, card("!I-1").findViewById(R.id.ipc_full_screen).getVisibility());
        // The preview path is imageCacheDir + ".ipc/" + id + ".jpg", the same file
        // playLivingRoom() waited for.
        assertEquals(StoragePaths.imageCacheDir + ".ipc/!I-1.jpg", camera("!I-1").getSnapshot());
    }

    @Test
    public void theQuickActionsListenSnapshotMoveZoomAndTalk() throws Exception {
        View card = card("!I-1");
        // Opens the quick-control layer, child 1 of the flipper; move is child 2 and talk child 3.
        card.findViewById(R.id.ipc_list_more).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return camera("!I-1").getDescription() != null;
            }
        });
        ViewFlipper layers = (ViewFlipper) card.findViewById(R.id.ipc_control_flipper);
        assertEquals(1, layers.getDisplayedChild());
        HiCamera.Device livingRoom = HiCamera.getDevice("HICAM-000001");

        card.findViewById(R.id.ipc_control_quick_control_listen).performClick();
        assertTrue(livingRoom.listening);

        card.findViewById(R.id.ipc_control_quick_control_snapshot).performClick();
        // The snapshot is saved in imageCacheDir under a name that starts with the camera id and
        // an underscore and ends in .jpg.
        assertEquals("Save the photo successfully", ((TextView) lastDialog().findViewById(R.id.alert_dialog_content)).getText().toString());
        File[] photos = new File(StoragePaths.imageCacheDir).listFiles();
        boolean saved = false;
        for (File photo : photos) {
            saved |= photo.getName().startsWith("!I-1_") && photo.getName().endsWith(".jpg");
        }
        assertTrue(saved);

        card.findViewById(R.id.ipc_control_quick_control_move).performClick();
        assertEquals(2, layers.getDisplayedChild());
        // Holding left sets the device's ptzCtrl to 1 and releasing sets it to 0; the idle after
        // each press runs the posted command.
        press(card.findViewById(R.id.ipc_control_move_left), MotionEvent.ACTION_DOWN);
        idle();
        assertEquals(1, livingRoom.ptzCtrl);
        press(card.findViewById(R.id.ipc_control_move_left), MotionEvent.ACTION_UP);
        idle();
        assertEquals(0, livingRoom.ptzCtrl);
        View monitor = ((FrameLayout) card.findViewById(R.id.ipc_view)).getChildAt(0);
        int width = monitor.getWidth();
        card.findViewById(R.id.ipc_control_move_zoom_in).performClick();
        idle();
        // Zoom in widens the monitor by ten per cent, truncated to int: a monitor 1000 pixels wide
        // expects 1100.
        assertEquals((int) (width * 1.1), monitor.getLayoutParams().width);

        // Returns to the quick-control layer before talk is chosen.
        card.findViewById(R.id.ipc_control_move_layout_back).performClick();
        card.findViewById(R.id.ipc_control_quick_control_speak).performClick();
        assertEquals(3, layers.getDisplayedChild());
        // Talking lasts only while the button is held down.
        press(card.findViewById(R.id.ipc_control_talk), MotionEvent.ACTION_DOWN);
        assertTrue(livingRoom.talking);
        press(card.findViewById(R.id.ipc_control_talk), MotionEvent.ACTION_UP);
        assertTrue(!livingRoom.talking);
    }

    @Test
    public void fullScreenOpensTheCameraInItsOwnActivity() throws Exception {
        playLivingRoom();
        card("!I-1").findViewById(R.id.ipc_full_screen).performClick();
        // Full screen starts IPCFragment as an activity, with the camera id and move=true for
        // Living room, the camera that can move.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IPCFragment.class.getName(), intent.getComponent().getClassName());
        assertEquals("!I-1", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("move", false));
        // Built from the same intent and idled twice before its preview is checked.
        IPCFragment fullScreen = Robolectric.buildActivity(IPCFragment.class, intent).setup().get();
        idle();
        idle();
        assertNotNull(((FrameLayout) fullScreen.findViewById(R.id.ipc_view)).getChildAt(0).getBackground());
        fullScreen.findViewById(R.id.ipc_fullscreen_listen).performClick();
        assertTrue(HiCamera.getDevice("HICAM-000001").listening);
        press(fullScreen.findViewById(R.id.ipc_fullscreen_up), MotionEvent.ACTION_DOWN);
        idle();
        // Up gives ptzCtrl 3 here, where left gave 1 on the card.
        assertEquals(3, HiCamera.getDevice("HICAM-000001").ptzCtrl);
        press(fullScreen.findViewById(R.id.ipc_fullscreen_up), MotionEvent.ACTION_UP);
        idle();
        assertEquals(0, HiCamera.getDevice("HICAM-000001").ptzCtrl);
    }

    /** A played camera's preview, drawn for real (setImageURI), shows in the thumbnails and in the gallery opened again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSettingsOpenTheRecordingsAndThePreviewShowsInTheThumbnailsAndTheReopenedGallery() throws Exception {
        playLivingRoom();
        card("!I-1").findViewById(R.id.ipc_list_setting).performClick();
        idle();
        // Settings, then recordings, open as fragments on top; two back presses return to the
        // gallery.
        assertTrue(activity.isFragmentInTop(IPCXiaoheiSettingFragment.class.getName()));
        activity.findViewById(R.id.ipc_setting_record).performClick();
        idle();
        assertTrue(activity.isFragmentInTop(XiaoHeiRecordListFragment.class.getName()));
        activity.onBackPressed();
        activity.onBackPressed();
        idle();

        card("!I-1").findViewById(R.id.ipc_list_min).performClick();
        idle();
        assertTrue(activity.isFragmentInTop(IPCThumbnailFragment.class.getName()));
        GridView thumbnails = (GridView) activity.findViewById(R.id.ipc_thumbnail_grid);
        // Three thumbnails, one per camera. Tapping position 2 brings the gallery back on Garage,
        // whose card must lie wholly inside the list.
        assertEquals(3, thumbnails.getCount());
        thumbnails.performItemClick(null, 2, 0);
        idle();
        assertTrue(activity.isFragmentInTop(IPCListCombinationFragment.class.getName()));
        View garage = list().findViewHolderForAdapterPosition(2).itemView;
        assertTrue(garage.getLeft() > 0 && garage.getRight() < list().getWidth());

        activity.onBackPressed();
        // The gallery is closed and built again, and its new Living room card must still show a
        // preview.
        openGallery();
        assertNotNull(((ImageView) card("!I-1").findViewById(R.id.ipc_preview)).getDrawable());
    }

    @Test
    public void theNameOpensTheEditorThatRenamesOrDeletesTheCamera() throws Exception {
        card("!I-1").findViewById(R.id.ipc_name).performClick();
        idle();
        assertTrue(activity.isFragmentInTop(ModifyASKPlugsFragment.class.getName()));
        ((EditText) activity.findViewById(R.id.modify_plugs_input)).setText("Lounge");
        // The left bar icon saves the new name; the wait ends when the adapter's data carries it.
        activity.findViewById(R.id.common_bar_left_icon).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Lounge".equals(camera("!I-1").getName());
            }
        });
        assertEquals("Lounge", ((TextView) card("!I-1").findViewById(R.id.ipc_name)).getText().toString());

        card("!I-2").findViewById(R.id.ipc_name).performClick();
        idle();
        // Delete asks for confirmation; after OK the list drops to two cards and position() no
        // longer finds Garden.
        activity.findViewById(R.id.modify_name_delete).performClick();
        lastDialog().findViewById(R.id.alert_dialog_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cameras().getItemCount() == 2 && position("!I-2") < 0;
            }
        });
    }

    /** Taps Garden, which still has the default password, and changes it to garden77. */
    private void changeGardensDefaultPassword() throws Exception {
        // Tapping Garden raises a first dialog, whose OK leads to the password input dialog.
        card("!I-2").findViewById(R.id.ipc_loading).performClick();
        lastDialog().findViewById(R.id.alert_dialog_ok).performClick();
        Dialog input = lastDialog();
        ((EditText) input.findViewById(R.id.edittext_input)).setText("garden77");
        input.findViewById(R.id.alert_dialog_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The loading view goes when the cloud has stored the password; the camera then connects again.
                return camera("!I-2").isConnect() && new JSONObject(camera("!I-2").getKey()).getString("password").equals("garden77")
                        && activity.findViewById(R.id.loading_text) == null;
            }
        });
    }

    @Test
    public void theDefaultPasswordIsChangedOnTheCameraAndOnTheCloud() throws Exception {
        changeGardensDefaultPassword();
        // The new password must reach both the HiCamera device and the cloud's record.
        assertEquals("garden77", HiCamera.getDevice("HICAM-000002").password);
        assertEquals("garden77", cloudPassword("!I-2"));
    }

    @Test
    public void theQuickActionsOfASecondCameraActOnThatCamera() throws Exception {
        changeGardensDefaultPassword();
        // Living room is played after Garden's password change, and listening on Garden's card
        // must leave Living room's device alone.
        playLivingRoom();

        View garden = card("!I-2");
        garden.findViewById(R.id.ipc_list_more).performClick();
        garden.findViewById(R.id.ipc_control_quick_control_listen).performClick();
        assertTrue(HiCamera.getDevice("HICAM-000002").listening);
        assertTrue(!HiCamera.getDevice("HICAM-000001").listening);
    }

    @Test
    public void aWrongPasswordAsksForItAndTheRightOneConnects() throws Exception {
        // The same two dialogs as for Garden; the right password must connect the camera and be
        // stored on the cloud.
        card("!I-3").findViewById(R.id.ipc_loading).performClick();
        lastDialog().findViewById(R.id.alert_dialog_ok).performClick();
        Dialog input = lastDialog();
        ((EditText) input.findViewById(R.id.edittext_input)).setText("garage9");
        input.findViewById(R.id.alert_dialog_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return camera("!I-3").isConnect() && new JSONObject(camera("!I-3").getKey()).getString("password").equals("garage9");
            }
        });
        assertEquals("garage9", cloudPassword("!I-3"));
    }

    @Test
    public void theWaveSetUpSendsTheWifiToTheCamera() throws Exception {
        card("!I-3").findViewById(R.id.ipc_loading).performClick();
        // The first dialog's second button leads to the network fragment instead of the password
        // prompt.
        lastDialog().findViewById(R.id.alert_dialog_ok_v2).performClick();
        idle();
        assertTrue(activity.isFragmentInTop(ModifyPlugsNetWorkFragment.class.getName()));
        ((EditText) activity.findViewById(R.id.modify_plugs_ssid)).setText("HomeNet");
        ((EditText) activity.findViewById(R.id.modify_plugs_password)).setText("wifi-pass");
        ((EditText) activity.findViewById(R.id.modify_plugs_re_password)).setText("wifi-pass");
        activity.findViewById(R.id.modify_plugs_send_wave).performClick();
        idle();
        // wave_send passes the SSID and password to Garage's device and returns to the gallery.
        activity.findViewById(R.id.wave_send).performClick();
        idle();
        assertEquals("HomeNet", HiCamera.getDevice("HICAM-000003").wifiSsid);
        assertEquals("wifi-pass", HiCamera.getDevice("HICAM-000003").wifiPassword);
        assertTrue(activity.isFragmentInTop(IPCListCombinationFragment.class.getName()));
    }
}
