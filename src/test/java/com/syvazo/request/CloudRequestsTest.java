/*
 * Runs request actions against the CloudServer the way a screen would. A builder takes an Outcome
 * as its callback and starts the action, then Outcome.await drains the main looper until one of
 * its result fields is set. login is a public static step that other code can reuse, and the
 * share-code test calls it first so its requests run for a logged-in user.
 */
package com.syvazo.request;

import android.os.Looper;

import com.syvazo.ShadowDeviceUtils;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.util.AppDataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request actions against the cloud stand-in, as a screen runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class CloudRequestsTest {

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    /** Hears how one action ends, and waits for it a few seconds at most. */
    public static class Outcome implements Task.TaskCallback {
        /**
         * Set by onSuccess or onFailed. await stops at whichever is set first, and a success
         * carrying a null result looks the same as no answer.
         */
        public Object success;
        public RequestResult failed;

        @Override
        public void onSuccess(Object result) {
            success = result;
        }

        @Override
        public void onFailed(RequestResult result) {
            failed = result;
        }

        @Override
        public void onCancel() {
        }

        /**
         * Returns this so a test can start the wait and read the result in one expression.
         */
        public Outcome await() throws InterruptedException {
            for (int i = 0; i < 500 && success == null && failed == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    public static void login(String password, Outcome outcome) throws InterruptedException {
        // The outcome is not checked here, so a caller that needs the result reads it afterwards.
        LoginAction.Builder(outcome).setUid("demo").setPassword(password).Action();
        outcome.await();
    }

    @Test
    public void forgotPasswordSendsAResetCodeForAKnownUserOnly() throws Exception {
        Outcome known = new Outcome();
        // Both requests start before either is awaited, so they run side by side.
        ForgetPasswordAction.Builder(known).setUid("demo").Action();
        Outcome unknown = new Outcome();
        ForgetPasswordAction.Builder(unknown).setUid("nobody").Action();

        assertNotNull(known.await().success);
        assertEquals("No such user", unknown.await().failed.getMessage());
    }

    @Test
    public void shareCodeIsMadeForTheUsersHubAndRefusedWithTheCloudsStatusForAnother() throws Exception {
        // The share requests below depend on the session this login creates.
        login("demo1234", new Outcome());

        Outcome made = new Outcome();
        ShareQrAction.Builder(made).setDeviceid("hub-1").setNewuserpermission(20).Action();
        Outcome refused = new Outcome();
        ShareQrAction.Builder(refused).setDeviceid("hub-9").setNewuserpermission(20).Action();

        assertTrue(((String) made.await().success).length() > 0);
        // The cloud's status -21 and its message are expected to arrive as they are in the
        // RequestResult.
        assertEquals(-21, refused.await().failed.getStatus());
        assertEquals("No such hub", refused.failed.getMessage());
    }
}
