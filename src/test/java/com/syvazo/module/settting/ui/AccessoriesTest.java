/*
 * Runs the app's accessory screens under Robolectric against an in-process CloudServer, whose JSON
 * world the tests edit and read to check what the app sent. Before each test, start logs the demo
 * account in through the real login screen and waits for its data; each test then opens a screen,
 * polls with waitFor while draining the main looper, finds rows by their visible text and drives
 * swipes, taps and hub events posted over HTTP. After each test, close rebuilds the "hub" and
 * "accessories" keys from the text snapshot that start took, so edits to those two keys do not
 * reach the next test.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.PlugsNavigator;
import com.syvazo.util.Preferences;
import com.semacalm.R;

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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's accessories against the cloud stand-in and its websocket, each list reached as the
 * settings open it. Each test gives the world back as it found it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class AccessoriesTest {

    /**
     * Built again in aScannedPlugCodeOpensItsPageOnAHomeScreenMadeAgain, so close always destroys
     * the activity that is current at the end of a test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Held as text, not as a JsonObject, because the tests change the live world objects in place;
     * a string taken first cannot change with them.
     */
    private String world;

    /**
     * Runs once per class, before any per-test setup.
     */
    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void start() throws Exception {
        // Taken first, before login or any test step can change the world.
        world = CloudServer.world().toString();
        // PlugsNavigator keeps the first activity of the JVM; each test has its own.
        Field instance = PlugsNavigator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target works here because the field is static, and it is cleared before the
        // activity below is built.
        instance.set(null, null);
        // Done before setup(), which takes the activity through create, start and resume.
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        // The login goes through the same button a user taps; the wait below ends once
        // AppDataManager holds the data entry the login brings.
        click(activity.findViewById(R.id.login_button));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDataManager.getInstance().getMultiDataEntry() != null;
            }
        });
        // The real sleep gives replies still arriving after the data entry a moment to post to the
        // main looper; idle then runs them.
        Thread.sleep(300);
        idle();
    }

    @After
    public void close() {
        // Runs what is still posted before the activity is torn down.
        idle();
        controller.pause().stop().destroy();
        // Parsing the snapshot again gives new objects, so the restored keys share nothing with
        // what the test changed.
        JsonObject before = new Gson().fromJson(world, JsonObject.class);
        // Only these two keys are put back; any other key of the world keeps what the test left in
        // it.
        for (String key : new String[]{"hub", "accessories"}) {
            // JsonObject.add replaces an existing member of the same name, so the key ends up
            // holding the snapshot's value.
            CloudServer.world().add(key, before.get(key));
        }
        Preferences.Put("TIP_ENABLE", false);
    }

    private static void idle() {
        // Runs every task due on the main looper at the current clock time; it does not move the
        // clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Never fails on its own: after at most 500 rounds of 20 ms, about ten seconds, it returns,
     * and the assertion that follows reports the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so a condition already true costs no sleep.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        // The last idle runs what the final round, or a condition true at once, left posted.
        idle();
    }

    /** A tap, once the looper has run what a tap before it posted. */
    private static void click(View view) {
        // Without this idle, a view whose earlier tap posted work that has not yet run may ignore
        // the new tap.
        idle();
        view.performClick();
    }

    /**
     * The factory defers building the fragment until open is called.
     */
    private void open(BaseFragmentFactory screen) throws Exception {
        activity.addCommonFragment(screen.make());
        idle();
        // The lists load when the screen's entering is over.
        Thread.sleep(600);
        // Runs what became due or was posted while the thread slept.
        idle();
    }

    /**
     * Lets each test pass the fragment to build as an anonymous class that open then calls.
     */
    interface BaseFragmentFactory {
        com.syvazo.module.BaseFragment make();
    }

    /**
     * A predicate for waitFor; each call runs row, which lays out the list again, so every poll
     * sees the adapter's current rows.
     */
    private Callable<Boolean> showing(final ListView list, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, text) >= 0;
            }
        };
    }

    /**
     * The opposite of showing: true once no laid-out row carries the text.
     */
    private Callable<Boolean> gone(final ListView list, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, text) < 0;
            }
        };
    }

    /** The position of the row that shows text, or -1. */
    private static int row(ListView list, String text) {
        // A fixed 480 by 2000 pixel layout gives the list real children to search; rows that fall
        // below 2000 pixels are not children and read as -1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The bars make the match whole-text only: "|Back door|" is not inside "|Back
            // doorbell|", so one name never finds a longer name that starts with it.
            if (texts(list.getChildAt(i)).contains("|" + text + "|")) {
                // Child index plus the first visible position gives the adapter position: child 3
                // with the list scrolled to 0 is position 3.
                return i + list.getFirstVisiblePosition();
            }
        }
        return -1;
    }

    private static String texts(View view) {
        // Only visible text counts, so a hidden label in a row cannot make a match.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Undoes the offset that row adds; a position off the screen, or -1, gives null.
     */
    private static View rowView(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Swipes the row left, taps its menu's first button and confirms the question. */
    private void swipeAndDelete(ListView list, int position) {
        // Requires a row whose root is a ViewGroup with its swipe menu buttons from child 1 on.
        ViewGroup rowView = (ViewGroup) rowView(list, position);
        // The touch runs along the row's vertical middle, so every event stays within this row.
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Starts at x 460, near the right edge of the 480-pixel list laid out by row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 460, y, 0));
        // Nine moves of 40 pixels, from 440 down to 120, then the lift at 100: 360 pixels of
        // leftward drag in all.
        for (int x = 440; x >= 100; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, y, 0));
        // A positive scroll shows the row slid to reveal its menu; without it the tap below would
        // land on a hidden button.
        assertTrue(rowView.getScrollX() > 0);
        click(rowView.getChildAt(1));
        confirm();
    }

    private static void confirm() {
        // The question is the most recently shown dialog; only its OK button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.alert_dialog_ok));
    }

    /** The hub tells of an accessory by itself. */
    private static void hubEvent(String cmd, String result) throws Exception {
        // Host and port come from the syvazo.cloud system property.
        String url = "http://" + System.getProperty("syvazo.cloud") + "/hub/event/YOUR_APP_CODE";
        // execute is synchronous, and close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(new FormBody.Builder()
                .add("devicetoken", "dt-hub-1").add("cmd", cmd).add("result", result).build()).build()).execute().close();
        // The sleep lets the push this event causes arrive; idle then runs the UI updates it
        // posted.
        Thread.sleep(200);
        idle();
    }

    /**
     * Searches the hub's plugin list by id and returns null when none matches, which the delete
     * checks assert.
     */
    private static JsonObject plugin(String id) {
        for (JsonElement element : CloudServer.world().getAsJsonObject("hub").getAsJsonArray("plugins")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void doorSensorsShowTheirGroupsAndStatesKeepThemCurrentAndASwipeDeletesOnItsOwnAnswer() throws Exception {
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return DoorSensorListFragment.newInstance();
            }
        });
        final ListView list = activity.findViewById(R.id.security_listview);
        waitFor(showing(list, "Back door"));
        // Rows 0 and 2 are group headers; each door sensor sits under its group, and position 3 is
        // not pinned.
        assertEquals(0, row(list, "Smart window/door sensor"));
        assertEquals(1, row(list, "Back door"));
        assertEquals(2, row(list, "Common window/door sensor"));
        assertEquals(4, row(list, "Garage window"));
        assertTrue(row(list, "Front door") > 2);
        // Row 4, Garage window, already shows its status icon; row 1, Back door, starts with the
        // icon invisible and reads Closed.
        assertEquals(View.VISIBLE, rowView(list, 4).findViewById(R.id.plugin_status_icon).getVisibility());
        assertEquals(View.INVISIBLE, rowView(list, 1).findViewById(R.id.plugin_status_icon).getVisibility());
        assertEquals("Closed", ((TextView) rowView(list, 1).findViewById(R.id.door_sensor_is_open)).getText().toString());

        // Two events for the same accessory: the first sets the status icon and the second the
        // open state.
        hubEvent("EVENT_LOWERPOWER", "{\"pluginid\":\"!1C0001\"}");
        hubEvent("TASK_DS_STATUS", "[{\"id\":\"!1C0001\",\"enable\":true}]");
        // Called only to lay the list out again, so that rowView reads the children bound after
        // the two events.
        row(list, "Back door");
        assertEquals(View.VISIBLE, rowView(list, 1).findViewById(R.id.plugin_status_icon).getVisibility());
        assertEquals("Open", ((TextView) rowView(list, 1).findViewById(R.id.door_sensor_is_open)).getText().toString());

        // A delete answer under another message id leaves the row.
        hubEvent("DELETE_NEWASKPLUGIN", "{\"id\":\"!160001\"}");
        // Position 4 is still Garage window: the answer to another message has not removed it.
        assertEquals(4, row(list, "Garage window"));
        swipeAndDelete(list, 4);
        waitFor(gone(list, "Garage window"));
        assertEquals(-1, row(list, "Garage window"));
        // The cloud, not only the list, no longer holds the deleted plugin.
        assertNull(plugin("!160001"));
    }

    /**
     * Predicate for waitFor that holds once the activity reports the named fragment class on top.
     */
    private Callable<Boolean> onTop(final Class<?> screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(screen.getName());
            }
        };
    }

    /** Taps the row that shows text, and waits for the screen it opens. */
    private void tapRow(ListView list, String text, Class<?> opens) throws Exception {
        int position = row(list, text);
        // Clicks through the list's item listener with item id 0, as a user's tap would.
        list.performItemClick(rowView(list, position), position, 0);
        waitFor(onTop(opens));
        assertTrue(activity.isFragmentInTop(opens.getName()));
    }

    /** The view of the screen on top of the others. */
    private <T extends View> T top(int id) {
        // Screens are searched from the last added back, so when several have a view with this id,
        // the screen on top wins.
        java.util.List<android.support.v4.app.Fragment> screens = activity.getSupportFragmentManager().getFragments();
        for (int i = screens.size() - 1; i >= 0; i--) {
            // The manager's list may hold null entries or fragments that have no view yet; both
            // are skipped.
            if (screens.get(i) != null && screens.get(i).getView() != null && screens.get(i).getView().findViewById(id) != null) {
                return screens.get(i).getView().findViewById(id);
            }
        }
        return null;
    }

    private void rename(String name) throws Exception {
        ((EditText) top(R.id.modify_plugs_input)).setText(name);
        // click runs the looper first, so what the text change posted is handled before the save.
        click(top(R.id.common_bar_left_icon));
    }

    @Test
    public void renamesOfAnAskAndOfAPlainAccessoryBothReachTheirRow() throws Exception {
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return SecurityPlugsListFragment.newInstance();
            }
        });
        final ListView list = activity.findViewById(R.id.security_listview);
        waitFor(showing(list, "Hall motion"));
        // A group header followed by its two sensors in order: positions group, group plus 1 and
        // group plus 2.
        int group = row(list, "PIR Sensor");
        assertTrue(group >= 0 && row(list, "Living room PIR") == group + 1 && row(list, "Hall motion") == group + 2);
        assertTrue(row(list, "Smoke Sensor") >= 0);

        // The two rows open different editors, ModifyASKPlugsFragment for one and
        // ModifyPlugsFragment for the other, and both renames must reach the list.
        tapRow(list, "Hall motion", ModifyASKPlugsFragment.class);
        rename("Hall PIR");
        waitFor(showing(list, "Hall PIR"));
        // After the save, the editor has closed and the list is the top screen again.
        assertTrue(activity.isFragmentInTop(SecurityPlugsListFragment.class.getName()));
        assertEquals("Hall PIR", plugin("!170001").get("name").getAsString());

        tapRow(list, "Living room PIR", ModifyPlugsFragment.class);
        rename("Lounge PIR");
        waitFor(showing(list, "Lounge PIR"));
        assertEquals(-1, row(list, "Living room PIR"));
        assertEquals("Lounge PIR", plugin("109001").get("name").getAsString());
    }

    /**
     * Builds the editor in add mode for an accessory the cloud does not yet hold; JSONObject.put
     * throws a checked exception, hence the throws clause.
     */
    private ModifyASKPlugsFragment adding(String id) throws Exception {
        return ModifyASKPlugsFragment.newInstance(new Builder().setId(id).setAdd(true)
                .setData(new JSONObject().put("id", id).put("stype", "1C")));
    }

    @Test
    public void anAdminAddingADoorSensorIsOfferedReadyToArmAndAnAddedOneIsRefused() throws Exception {
        // Added straight to the activity, without going through a list.
        activity.addCommonFragment(adding("!1C0009"));
        waitFor(onTop(ModifyASKPlugsFragment.class));
        rename("Side door");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ready-to-arm prompt is what shows after the add is saved.
                return ShadowDialog.getLatestDialog() instanceof com.syvazo.module.settting.ui.readytoarm.ReadyToArmDialog;
            }
        });
        assertEquals("Side door", plugin("!1C0009").get("name").getAsString());
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt.findViewById(R.id.btn_ok));
        waitFor(onTop(ReadyToArmSettingFragment.class));
        // The setting the hub has comes first.
        Thread.sleep(300);
        idle();
        final com.syvazo.ui.IOSSwitch readyToArm = activity.findViewById(R.id.ready_to_arm_switch);
        // Off at first; the switch is read only after the sleep so the value loaded from the hub
        // is in place.
        assertFalse(readyToArm.isOn());
        click(readyToArm);
        // Waits on the cloud, then reads the switch after a further pause so its state reflects
        // the saved value.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CloudServer.world().getAsJsonObject("accessories").get("readytoarm").getAsBoolean();
            }
        });
        Thread.sleep(200);
        idle();
        assertTrue(readyToArm.isOn());

        // The same add flow for an id the cloud already holds must be refused, and the stored name
        // stays Back door.
        activity.addCommonFragment(adding("!1C0001"));
        waitFor(onTop(ModifyASKPlugsFragment.class));
        rename("Again");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("This accessory has already been added.", ShadowToast.getTextOfLatestToast());
        assertEquals("Back door", plugin("!1C0001").get("name").getAsString());
    }

    @Test
    public void anAskSirensStatusHintFollowsTheHubItsSettingsAreSavedAndItsTestCountsDownTenSeconds() throws Exception {
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return SimplePlugsListFragment.newInstance(4, "Sirens");
            }
        });
        ListView list = activity.findViewById(R.id.smart_plugs_list);
        waitFor(showing(list, "Outdoor siren"));
        assertTrue(row(list, "Hall siren") >= 0);
        tapRow(list, "Outdoor siren", ModifyASKPlugsFragment.class);
        // The status hint is hidden until the hub reports something.
        assertEquals(View.GONE, top(R.id.plugin_status_hint).getVisibility());
        hubEvent("EVENT_LOWERPOWER", "{\"pluginid\":\"ask-1\"}");
        assertEquals(View.VISIBLE, top(R.id.plugin_status_hint).getVisibility());
        assertEquals("The accessory's battery is low.", ((TextView) top(R.id.plugin_status_hint)).getText().toString());

        TextView test = activity.findViewById(R.id.siren_test);
        click(test);
        // idleFor moves the looper clock: three seconds into a ten-second test leaves 10 minus 3,
        // shown as Testing(7), with the button locked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("Testing(7)", test.getText().toString());
        assertFalse(test.isClickable());
        // Eight more seconds, eleven in all, pass the ten-second end, so the label and
        // clickability come back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals("Test siren", test.getText().toString());
        assertTrue(test.isClickable());

        click(activity.findViewById(R.id.siren_setting));
        waitFor(onTop(SirenSettingFragment.class));
        com.syvazo.ui.IOSSwitch disarmTone = activity.findViewById(R.id.siren_disarm_tone);
        // Off at first; turning it on and leaving the settings page must save the siren's advanced
        // setting in the cloud.
        assertFalse(disarmTone.isOn());
        click(disarmTone);
        click(top(R.id.common_bar_left_icon));
        waitFor(onTop(ModifyASKPlugsFragment.class));
        assertEquals("8100", plugin("ask-1").get("advancesetting").getAsString());
    }

    @Test
    public void theCustomRemoteSavesThePlugItsButtonControls() throws Exception {
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return SimplePlugsListFragment.newInstance(8, "Remotes");
            }
        });
        ListView list = activity.findViewById(R.id.smart_plugs_list);
        waitFor(showing(list, "Key fob"));
        // The bottom button opens the list of plugs the remote's button can control.
        click(activity.findViewById(R.id.smart_list_bottom_btn));
        waitFor(onTop(CustomRemoteListFragment.class));
        ListView plugs = activity.findViewById(R.id.custom_remote_listview);
        // Lamp starts checked; tapping Heater's name and leaving must save the new choice to the
        // cloud.
        assertTrue(((android.widget.CheckBox) rowView(plugs, row(plugs, "Lamp")).findViewById(R.id.custom_remote_checkbox)).isChecked());
        click(rowView(plugs, row(plugs, "Heater")).findViewById(R.id.custom_remote_name));
        click(activity.findViewById(R.id.common_bar_left));
        waitFor(onTop(SimplePlugsListFragment.class));
        assertEquals("303002", CloudServer.world().getAsJsonObject("accessories").get("smartplugid").getAsString());
    }

    @Test
    public void aDoorbellIsRenamedItsCaptureDeletedAndThenItselfFromTheListOrItsEditor() throws Exception {
        // A second doorbell is added to the world before the list loads, so the list shows two;
        // close takes it out again.
        JsonObject back = new JsonObject();
        back.addProperty("id", "!D0002");
        back.addProperty("name", "Back doorbell");
        CloudServer.world().getAsJsonObject("accessories").getAsJsonArray("doorbells").add(back);
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return SimplePlugsListFragment.newInstance(11, "Doorbells");
            }
        });
        final ListView list = activity.findViewById(R.id.smart_plugs_list);
        waitFor(showing(list, "Front doorbell"));
        tapRow(list, "Front doorbell", ModifyDoorBellFragment.class);
        rename("Porch bell");
        waitFor(showing(list, "Porch bell"));
        // Index 0 is the doorbell the world held before the test, now renamed.
        assertEquals("Porch bell", CloudServer.world().getAsJsonObject("accessories").getAsJsonArray("doorbells").get(0).getAsJsonObject().get("name").getAsString());

        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return DoorBellCapListFragment.newInstance();
            }
        });
        final ListView captures = activity.findViewById(R.id.security_listview);
        waitFor(showing(captures, "Front doorbell"));
        // The capture list's only row is at position 0; the wait ends when the adapter is empty.
        swipeAndDelete(captures, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return captures.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, CloudServer.world().getAsJsonObject("accessories").getAsJsonArray("captures").size());

        // The doorbell itself goes on the cloud's answer, with no word from the hub.
        click(top(R.id.common_bar_back));
        waitFor(onTop(SimplePlugsListFragment.class));
        // One doorbell goes by a swipe in the list and the other by its editor's delete button;
        // both must leave the cloud.
        swipeAndDelete(list, row(list, "Porch bell"));
        waitFor(gone(list, "Porch bell"));
        assertEquals(-1, row(list, "Porch bell"));
        tapRow(list, "Back doorbell", ModifyDoorBellFragment.class);
        click(top(R.id.modify_name_delete));
        confirm();
        waitFor(gone(list, "Back doorbell"));
        assertEquals(-1, row(list, "Back doorbell"));
        assertEquals(0, CloudServer.world().getAsJsonObject("accessories").getAsJsonArray("doorbells").size());
    }

    @Test
    public void aScannedJsonPlugCodeIsAddedUnderItsIdAndAnAddedPlugIsRefused() throws Exception {
        // The scanned code is JSON with an id, which the editor shows with an ID: prefix.
        String code = "{\"id\":\"10B002\",\"t\":\"x1\"}";
        PlugsNavigator.getInstance().toModifyPlugsNameFragment("", code, true, true);
        waitFor(onTop(ModifyPlugsFragment.class));
        assertEquals("ID:10B002", ((TextView) top(R.id.modify_plugs_id)).getText().toString());
        rename("Hall door");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The editor closing is the sign the add went through.
                return !activity.isCommonFragmentExist(ModifyPlugsFragment.class.getName());
            }
        });
        assertEquals("Hall door", plugin("10B002").get("name").getAsString());

        // Scanning the same code again after it was added must end in the refusal toast.
        PlugsNavigator.getInstance().toModifyPlugsNameFragment("", code, true, true);
        waitFor(onTop(ModifyPlugsFragment.class));
        rename("Again");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("This accessory has already been added.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedPlugCodeOpensItsPageOnAHomeScreenMadeAgain() throws Exception {
        // The logged-in activity is destroyed and a new one built, with no login, before the
        // navigator is asked for the page.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        PlugsNavigator.getInstance().toModifyPlugsNameFragment("", "{\"id\":\"10B003\",\"t\":\"x1\"}", true, true);
        waitFor(onTop(ModifyPlugsFragment.class));
        assertTrue(activity.isFragmentInTop(ModifyPlugsFragment.class.getName()));
    }

    @Test
    public void aWifiAccessoryIsPairedOverTheGivenWifiAndThenNamed() throws Exception {
        // The id the test expects the new plugin to get, built from the current plugin count: with
        // 7 plugins it is W001007.
        final String id = "W00" + (1000 + CloudServer.world().getAsJsonObject("hub").getAsJsonArray("plugins").size());
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return TiggleDeviceFragment.newInstance();
            }
        });
        ListView kinds = activity.findViewById(R.id.tiggle_device_list);
        // Called only to lay the list out, so rowView can find the child at position 1 that is
        // clicked next.
        row(kinds, "Wi-Fi Siren");
        kinds.performItemClick(rowView(kinds, 1), 1, 0);
        idle();
        Dialog wifi = ShadowDialog.getLatestDialog();
        // Picking a kind opens the Wi-Fi dialog, where the password is typed before pairing goes
        // on.
        assertTrue(wifi instanceof TiggleDialog);
        ((EditText) wifi.findViewById(R.id.tuya_edit_wifi_password)).setText("secret");
        click(wifi.findViewById(R.id.edit_tuya_next));
        waitFor(onTop(ModifyPlugsFragment.class));
        // The editor opens with the chosen kind's name as the default name.
        assertEquals("Wi-Fi Siren", ((EditText) top(R.id.modify_plugs_input)).getText().toString());
        rename("Attic siren");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cloud stores the plugin before the app has its answer and closes the pairing page.
                return plugin(id) != null && !activity.isCommonFragmentExist(TiggleDeviceFragment.class.getName());
            }
        });
        assertEquals("Attic siren", plugin(id).get("name").getAsString());
        assertFalse(activity.isCommonFragmentExist(TiggleDeviceFragment.class.getName()));
    }

    @Test
    public void aSmartPlugSwitchesWithASpinnerUntilTheHubAnswersAndAnAdminRenamesIt() throws Exception {
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return SmartPlugsListFragment.newInstance();
            }
        });
        final android.widget.GridView grid = activity.findViewById(R.id.smart_plugs_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter exists and holds both plugs.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        // getView with no view to reuse binds a new row from the adapter's current data, so each
        // read sees the state the tap left.
        final View heater = grid.getAdapter().getView(1, null, grid);
        assertEquals("Heater", ((TextView) heater.findViewById(R.id.main_section_name)).getText().toString());
        assertEquals("Off", ((TextView) heater.findViewById(R.id.main_section_status)).getText().toString());
        grid.performItemClick(heater, 1, 0);
        // Right after the tap the plug shows the loading icon, before the hub has answered.
        View spinning = grid.getAdapter().getView(1, null, grid);
        assertEquals(R.drawable.icon_main_btn_loading, shadowOf(((ImageView) spinning.findViewById(R.id.main_section_icon)).getDrawable()).getCreatedFromResId());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "On".equals(((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.main_section_status)).getText().toString());
            }
        });
        assertEquals(R.drawable.icon_main_switch_on, shadowOf(((ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.main_section_icon)).getDrawable()).getCreatedFromResId());

        // After the bar's right button, a tap on a plug opens its editor instead of switching it,
        // as the wait on ModifyPlugsFragment shows.
        click(top(R.id.common_bar_right));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor(onTop(ModifyPlugsFragment.class));
        rename("Desk lamp");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Desk lamp".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_section_name)).getText().toString());
            }
        });
        assertEquals("Desk lamp", plugin("303001").get("name").getAsString());
    }

    @Test
    public void aRelayIsRenamedAndDeletedFromItsEditor() throws Exception {
        open(new BaseFragmentFactory() {
            public com.syvazo.module.BaseFragment make() {
                return SimplePlugsListFragment.newInstance(12, "Relays");
            }
        });
        final ListView list = activity.findViewById(R.id.smart_plugs_list);
        waitFor(showing(list, "Gate relay"));
        // The relay's editor is RelayControlFragment, both for the rename and later for the
        // delete.
        tapRow(list, "Gate relay", RelayControlFragment.class);
        rename("Garage gate");
        waitFor(showing(list, "Garage gate"));
        assertEquals("Garage gate", plugin("!120001").get("name").getAsString());

        tapRow(list, "Garage gate", RelayControlFragment.class);
        click(top(R.id.modify_name_delete));
        confirm();
        waitFor(gone(list, "Garage gate"));
        // Deleting from the editor leaves the list on top.
        assertTrue(activity.isFragmentInTop(SimplePlugsListFragment.class.getName()));
        assertNull(plugin("!120001"));
    }

    @Test
    public void thePlainPagesShowTheirTitleAndGoBack() throws Exception {
        // Each page is added, its title checked, then closed with the back button; the wait ends
        // once the fragment is no longer added.
        for (final com.syvazo.module.BaseFragment page : new com.syvazo.module.BaseFragment[]{
                HeartBitPlugsListFragment.newInstance(), OtherPluginListFragment.newInstance("Other accessories")}) {
            activity.addCommonFragment(page);
            waitFor(onTop(page.getClass()));
            assertEquals(page instanceof HeartBitPlugsListFragment ? "Heartbeat accessories" : "Other accessories",
                    ((TextView) top(R.id.common_bar_title)).getText().toString());
            click(top(R.id.common_bar_back));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !page.isAdded();
                }
            });
            assertFalse(page.isAdded());
        }
    }
}
