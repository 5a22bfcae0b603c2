/*
 * Tests the contacts list against a CloudServer running in the test JVM. Before each test it logs
 * in as the demo user and opens ContactsListFragment. The list shows a members header, the hub's
 * members, a contacts header and the contacts. Tests read rows by building them from the adapter
 * and check changes in the cloud's world JSON. The members and contacts arrays are saved as text
 * in start() and written back in close(), so each test begins from the same data. AddressBook
 * supplies the phone's contacts for the picker test.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members and contacts list against the cloud stand-in. Each test gives the hub's members and
 * contacts back as it found them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class ContactsTest {

    /**
     * Kept so close() can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ContactsListFragment list;
    /**
     * JSON text of the hub's members array before the test; close() parses it back into a new
     * array.
     */
    private String members;
    private String contacts;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    /** The phone's address book: one contact with a national number (no country code, a trunk 0). */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI whose path is /contacts gets the single contact row; any other query, such as
            // the phone-number lookup, gets one number in a data1 column.
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                // The row holds id 7 and the name Bob, and HAS_PHONE_NUMBER 1 marks Bob as having
                // a number.
                cursor.addRow(new Object[]{"7", "Bob", 1});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            // The national form, with spaces and a trunk 0; the picker test expects it back as
            // +442079460000.
            cursor.addRow(new Object[]{"020 7946 0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() throws Exception {
        // The arrays are copied before the test can change them, and toString gives JSON text that
        // Gson can read back.
        JsonObject hub = CloudServer.world().getAsJsonObject("hub");
        members = hub.get("members").toString();
        contacts = hub.get("contacts").toString();
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        // Waits until AppDataManager holds the login's multi data entry before the list screen is
        // opened.
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDataManager.getInstance().getMultiDataEntry() != null;
            }
        });
        list = ContactsListFragment.newInstance();
        activity.addCommonFragment(list);
        // Five rows: the members header, demo, anna, the contacts header and Grandma, in that
        // order.
        waitForRows(5);
    }

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        JsonObject hub = CloudServer.world().getAsJsonObject("hub");
        // The parsed copy replaces the array the test may have changed, so an added contact or a
        // changed permission does not reach the next test.
        hub.add("members", new Gson().fromJson(members, com.google.gson.JsonArray.class));
        hub.add("contacts", new Gson().fromJson(contacts, com.google.gson.JsonArray.class));
    }

    /** A view of the given screen: screens stacked below share the ids of the bar. */
    private View on(Class<?> screen, int id) {
        // The screen must have been added with its class name as tag; otherwise the lookup returns
        // null and getView throws.
        return activity.getSupportFragmentManager().findFragmentByTag(screen.getName()).getView().findViewById(id);
    }

    private ListView listView() {
        // This is null until the list fragment's view exists, which waitForRows allows for.
        return (ListView) activity.findViewById(R.id.contacts_listview);
    }

    private void waitForRows(final int rows) throws Exception {
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts every adapter row, headers included.
                return listView() != null && listView().getAdapter().getCount() == rows;
            }
        });
    }

    private String text(int row, int id) {
        // A new row view is built from the adapter each time, so the text comes from the adapter's
        // data even for rows that are not laid out.
        View view = listView().getAdapter().getView(row, null, listView());
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row of the action sheet that a long press opened. */
    private void longPressAndChoose(int row, int button) {
        // Calls the long-click listener directly with the row position and a null view.
        listView().getOnItemLongClickListener().onItemLongClick(listView(), null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's buttons are the children of the first child of the latest dialog's content
        // view, counted from 0 at the top.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(button).performClick();
    }

    @Test
    public void theListShowsMembersWithTheirChannelsAndThePhoneContactsUnderHeaders() throws Exception {
        assertEquals(activity.getString(R.string.contacts_list_members), text(0, R.id.contacts_item_header));
        assertEquals("demo", text(1, R.id.contact_item_name));
        assertEquals("Push,SMS", text(1, R.id.contact_item_description));
        assertEquals("anna", text(2, R.id.contact_item_name));
        assertEquals(activity.getString(R.string.contacts_list_contacts), text(3, R.id.contacts_item_header));
        assertEquals("Grandma", text(4, R.id.contact_item_name));
        assertEquals("+10000000001", text(4, R.id.contact_item_description));
    }

    @Test
    public void aMembersChannelsAreSavedAndSmsStaysOffWithoutAPhoneNumber() throws Exception {
        // Position 2 is anna. She is the second member, index 1 of the cloud's members array,
        // because row 0 is a header.
        listView().performItemClick(null, 2, 0);
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(ContactsPushSettingFragment.class.getName());
            }
        });
        // anna has no phone number, so both the SMS and the phone switches are disabled and the
        // hint is shown.
        assertFalse(activity.findViewById(R.id.contact_push_sms_switch).isEnabled());
        assertFalse(activity.findViewById(R.id.contact_push_phone_switch).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_push_hint).getVisibility());

        // Turns push off, then taps the back button on the settings screen's own bar rather than
        // the list's.
        activity.findViewById(R.id.contact_push_noti_switch).performClick();
        on(ContactsPushSettingFragment.class, R.id.common_bar_left).performClick();
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the list is on top again and anna's row shows no channels.
                return activity.isFragmentInTop(ContactsListFragment.class.getName()) && text(2, R.id.contact_item_description).isEmpty();
            }
        });
        assertEquals("", text(2, R.id.contact_item_description));
        JsonObject anna = CloudServer.world().getAsJsonObject("hub").getAsJsonArray("members").get(1).getAsJsonObject();
        // The cloud must now hold push and sms both off for anna.
        assertFalse(anna.get("push").getAsBoolean());
        assertFalse(anna.get("sms").getAsBoolean());
    }

    @Test
    public void contactsAreAddedFromTheAddressBookOnceItMayBeRead() throws Exception {
        // Registers AddressBook as the contacts provider for this test only.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // The left bar button asks for READ_CONTACTS first, and the picker must not open before
        // the answer.
        activity.findViewById(R.id.common_bar_left).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        assertFalse(activity.isFragmentInTop(ContactsPicker.class.getName()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Grants the permission in the shadow application, then delivers the granted result to the
        // activity by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(ContactsPicker.class.getName());
            }
        });
        ListView picker = (ListView) activity.findViewById(R.id.contact_picker_listview);
        // Bob is the picker's only row; it is built from the adapter to reach its tap target.
        View bob = picker.getAdapter().getView(0, null, picker);
        bob.findViewById(R.id.contact_picker_layout).performClick();
        // Leaving the picker opens a dialog of zones, and its item at index 4 gives the +44 prefix
        // checked below.
        on(ContactsPicker.class, R.id.common_bar_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog zones = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(zones).clickOnItem(4);
        // Six rows: the five from start() plus Bob at the end, under the contacts header.
        waitForRows(6);
        assertEquals("Bob", text(5, R.id.contact_item_name));
        // "020 7946 0000" loses its spaces and trunk 0 and gains +44, so +44 followed by
        // 2079460000.
        assertEquals("+442079460000", text(5, R.id.contact_item_description));
    }

    @Test
    public void anAdminChangesAMembersPermissionAndDeletesAContact() throws Exception {
        // Long-presses anna and taps the sheet's third button, which must set
        // members[1].permission to 10 in the cloud.
        longPressAndChoose(2, 2);
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CloudServer.world().getAsJsonObject("hub").getAsJsonArray("members").get(1).getAsJsonObject()
                        .get("permission").getAsInt() == 10;
            }
        });
        assertEquals(10, CloudServer.world().getAsJsonObject("hub").getAsJsonArray("members").get(1).getAsJsonObject()
                .get("permission").getAsInt());

        // Long-presses Grandma and deletes her with the first button; the list drops from 5 rows
        // to 3, so the contacts header goes as well.
        longPressAndChoose(4, 0);
        waitForRows(3);
        assertEquals(3, listView().getAdapter().getCount());
        assertEquals(0, CloudServer.world().getAsJsonObject("hub").getAsJsonArray("contacts").size());
    }
}
