/*
 * Checks MainActivity's login page against the local CloudServer: a failed login, a successful
 * one, and whether resuming the activity logs in again. Each test binds the websocket service,
 * builds a fresh activity, fills the fields through login() and waits in bounded loops that drain
 * the main looper and sleep 20 ms before asserting.
 */
package com.syvazo.module.main.view;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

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

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login page of a first start, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class LoginTest {

    /**
     * Kept as a field so tests can wait for isConnect() as the sign that the login has finished.
     */
    private WebSocketService webSocket;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void start() {
        webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Only the password varies; the user id is always "demo".
     */
    private void login(String password) {
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }


    @Test
    public void aWrongPasswordShowsTheCloudsMessageOnTheLoginPage() throws Exception {
        login("wrong");
        TextView error = (TextView) activity.findViewById(R.id.login_error);
        // Polls until the error view is visible, for at most 500 rounds.
        for (int i = 0; i < 500 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("Wrong user id or password", error.getText().toString());
        assertTrue(activity.isFragmentInTop(LoginFragment.class.getName()));
    }

    @Test
    public void theRightPasswordLandsOnMainActivityWithTheHubDataAndItsWebsocket() throws Exception {
        login("demo1234");
        for (int i = 0; i < 500 && !webSocket.isConnect(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(webSocket.isConnect());
        // A successful login must remove the login page from the page stack, not just cover it.
        assertFalse(activity.isCommonFragmentExist(LoginFragment.class.getName()));
        // The hub data loaded after login is kept in AppDataManager; its device token must match
        // the value the test expects from the cloud.
        assertEquals("dt-hub-1", AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken());
    }

    @Test
    public void aResumeLogsInAgainUnlessSetNotNeedToLoginWasCalled() throws Exception {
        login("demo1234");
        for (int i = 0; i < 500 && !webSocket.isConnect(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The token of the first login is the reference for the two resumes below.
        String token = AppDataManager.getInstance().getUser().getResult().getToken();

        // With the flag set, a pause and resume must keep the token; the fixed 300 ms sleep and
        // one idle() give any new login time to finish before the comparison.
        activity.setNotNeedToLogin(true);
        controller.pause().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, AppDataManager.getInstance().getUser().getResult().getToken());

        // The second resume must log in again, seen as a new token, so the flag covers one resume
        // only.
        controller.pause().resume();
        for (int i = 0; i < 500 && token.equals(AppDataManager.getInstance().getUser().getResult().getToken()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotEquals(token, AppDataManager.getInstance().getUser().getResult().getToken());
    }
}
