/*
 * Drives ChangeMessageFragment inside MainActivity and checks what reaches the CloudServer's hub
 * record. The first test logs in and waits for the websocket. It then picks a language from the
 * bottom sheet, types a text into the SOS dialog and saves it. Once the fragment has closed, it
 * checks the hub's sostext, sostextlang and hasdevicetextset, and reopens the screen to see the
 * text loaded back. The second test runs without logging in and checks only how the dialog reacts
 * to the keyboard's Done key. close drains the main looper, destroys the activity and resets those
 * three hub fields, so each test starts with no text, English and the flag false.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's SOS message against the cloud stand-in: its language, its text, and the hub's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class SosMessageTest {

    /**
     * Assigned inside each test rather than in a setup method, because only the first test logs
     * in.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @After
    public void close() {
        // Pending main-thread work runs first, so nothing posted by the test touches the activity
        // after it is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        JsonObject hub = CloudServer.world().getAsJsonObject("hub");
        // The hub object is the server's live world state, so changing it here is what lets the
        // next test start clean.
        hub.remove("sostext");
        hub.addProperty("sostextlang", "en");
        hub.addProperty("hasdevicetextset", false);
    }

    @Test
    public void theMessageIsEditedWithItsCounterAndTheHubTakesItInTheChosenLanguage() throws Exception {
        final WebSocketService webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return webSocket.isConnect();
            }
        });
        // The precondition for the save below: no SOS text has been set yet, as close guarantees.
        assertFalse(AppDataManager.getInstance().getMultiDataEntry().getResult().isHasdevicetextset());
        activity.addCommonFragment(ChangeMessageFragment.newInstance(true, "en"));
        // Runs the fragment transaction, so that the fragment's views exist for the next
        // findViewById.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.change_message_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the sheet the type button opened. Its first content child is the
        // sheet layout, and the option at index 1 is expected to switch the label to Deutsch.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        assertEquals("Deutsch", ((TextView) activity.findViewById(R.id.change_message_type)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // The left bar button opens the dialog where the SOS text is typed.
        activity.findViewById(R.id.common_bar_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sos_message_input)).setText("Help, call me!");
        // For the 14 characters of this text the counter reads 126. It therefore shows what is
        // left of the limit, not the typed length.
        assertEquals("126", ((TextView) dialog.findViewById(R.id.sos_message_dialog_input_count)).getText().toString());
        dialog.findViewById(R.id.sos_message_dialog_save).performClick();
        // Saving ends by removing the fragment, so its absence marks a finished save. Only after
        // that are the server fields read.
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.isCommonFragmentExist(ChangeMessageFragment.class.getName());
            }
        });

        JsonObject hub = CloudServer.world().getAsJsonObject("hub");
        assertEquals("Help, call me!", hub.get("sostext").getAsString());
        assertEquals("de", hub.get("sostextlang").getAsString());
        // The local flag flips as well, which shows the app took in the hub's answer and not only
        // sent the request.
        assertTrue(AppDataManager.getInstance().getMultiDataEntry().getResult().isHasdevicetextset());

        // Opened again, the screen loads the saved text into the dialog, counted.
        activity.addCommonFragment(ChangeMessageFragment.newInstance(false, "de"));
        // The reopened fragment needs to be on top before its bar button can be found and clicked.
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(ChangeMessageFragment.class.getName());
            }
        });
        // The real one-second sleep gives work off the main thread time to post the loaded text.
        // The idle after it then runs those posts.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.common_bar_left).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Help, call me!", ((EditText) dialog.findViewById(R.id.sos_message_input)).getText().toString());
        // The same 126 shows the counter is also updated for text loaded from the hub, not only
        // for typed text.
        assertEquals("126", ((TextView) dialog.findViewById(R.id.sos_message_dialog_input_count)).getText().toString());
    }

    @Test
    public void theKeyboardsDoneKeyLeavesTheDialogAndItsText() {
        // No login here, so the test uses only the dialog and never reaches the server.
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.addCommonFragment(ChangeMessageFragment.newInstance(true, "en"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.common_bar_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.sos_message_input);
        input.setText("Help, call me!");
        // Calls the editor action directly, as the soft keyboard's Done key would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(dialog.isShowing());
        assertEquals("Help, call me!", input.getText().toString());
    }
}
