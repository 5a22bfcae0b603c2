/*
 * Runs the account flows under Robolectric: binding the account to a username, changing the
 * password and resetting a forgotten one, all through MainActivity's screens against the
 * in-process CloudServer. Each test builds a new activity in start and either logs in first or
 * works from the login screen; waitFor and click drain the main looper the same way as in the
 * accessory tests. Results are checked in AppDataManager, in stored Preferences and by logging in
 * straight through ApiClient. close writes uid demo and password demo1234 back into the world's
 * account and sets the first hub member's uid to demo.
 */
package com.syvazo.module.settting.ui;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.coap.ApiClient;
import com.syvazo.module.main.view.ForgetPasswordFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;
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
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.Callable;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs against the cloud stand-in: bind the account to a username, change the
 * password, reset a forgotten one. Each test gives the demo account back as it found it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class AccountTest {

    /**
     * Rebuilt in start for every test, and destroyed in close.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void start() {
        // Done before setup(), which takes the activity through create, start and resume.
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Runs what the last tap posted: ButterKnife's taps stay blocked until it has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is torn down only after the looper has run what was left.
        controller.pause().stop().destroy();
        JsonObject account = CloudServer.world().getAsJsonObject("account");
        account.addProperty("uid", "demo");
        account.addProperty("password", "demo1234");
        // The first member's uid is reset to demo together with the account, so the next test's
        // login as demo finds them alike.
        CloudServer.world().getAsJsonObject("hub").getAsJsonArray("members").get(0).getAsJsonObject().addProperty("uid", "demo");
    }

    /**
     * At most 500 rounds of 20 ms, about ten seconds; it returns without failing, and the
     * assertion that follows reports a timeout.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap, once the looper has run what a tap before it posted.
     */
    private void click(int id) {
        // Without this idle, a view whose earlier tap posted work that has not yet run may ignore
        // the new tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The uid is always demo; the wait ends once AppDataManager holds the data entry the login
     * brings.
     */
    private void logIn(String password) throws Exception {
        type(R.id.login_uid, "demo");
        type(R.id.login_password, password);
        click(R.id.login_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDataManager.getInstance().getMultiDataEntry() != null;
            }
        });
    }

    private Callable<Boolean> onTop(final Class<?> screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFragmentInTop(screen.getName());
            }
        };
    }

    @Test
    public void bindingChecksTheFormThenStoresTheNewUidAndTokenAndOpensTheAccountPage() throws Exception {
        logIn("demo1234");
        activity.addCommonFragment(BindAccountFragment.newInstance());
        waitFor(onTop(BindAccountFragment.class));
        // Confirming the hint reveals the bind form.
        click(R.id.bind_account_hint_layout_confirm);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bind_account_layout).getVisibility());

        // A two-letter name shows the wrong-name hint, and passwords that differ keep the confirm
        // button disabled.
        type(R.id.bind_account_user_name, "ab");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bind_account_wrong_hint).getVisibility());
        type(R.id.bind_account_password, "12345");
        type(R.id.bind_account_comfirm_password, "12346");
        assertTrue(!activity.findViewById(R.id.bind_account_confirm).isEnabled());

        // A uid that another member has is taken.
        type(R.id.bind_account_user_name, "anna");
        type(R.id.bind_account_password, "secret1");
        type(R.id.bind_account_comfirm_password, "secret1");
        click(R.id.bind_account_confirm);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("That username is taken. Try another.", ShadowToast.getTextOfLatestToast());

        // Only the name changes; both password fields still hold secret1.
        type(R.id.bind_account_user_name, "demo2");
        click(R.id.bind_account_confirm);
        waitFor(onTop(VerificationFragment.class));
        assertTrue(activity.isFragmentInTop(VerificationFragment.class.getName()));
        // The cloud's new uid, the bind flag and the token all reach the user data, and the token
        // is also stored.
        assertEquals("demo2", AppDataManager.getInstance().getUser().getResult().getUid());
        assertTrue(AppDataManager.getInstance().getUser().getResult().isIsbind());
        assertEquals(AppDataManager.getInstance().getUser().getResult().getToken(), Preferences.Str("token"));
        // The account page's password change checks against the new password.
        assertEquals("secret1", Preferences.SGet("user_password"));
        assertEquals("demo2", ((TextView) activity.findViewById(R.id.verification_uid)).getText().toString());
    }

    @Test
    public void changingThePasswordStoresTheNewTokenAndTheNewPasswordLogsIn() throws Exception {
        logIn("demo1234");
        activity.addCommonFragment(VerificationFragment.newInstance());
        waitFor(onTop(VerificationFragment.class));
        click(R.id.verification_change_password);
        waitFor(onTop(ChangePasswordFragment.class));
        // The token before the change, to show that the save replaces it.
        String token = AppDataManager.getInstance().getUser().getResult().getToken();

        type(R.id.change_password_old_input, "demo1234");
        type(R.id.change_password_new_input, "newpass1");
        type(R.id.change_password_confirm_input, "newpass1");
        click(R.id.change_password_save);
        waitFor(onTop(VerificationFragment.class));
        assertTrue(activity.isFragmentInTop(VerificationFragment.class.getName()));
        assertTrue(!token.equals(AppDataManager.getInstance().getUser().getResult().getToken()));
        assertEquals(AppDataManager.getInstance().getUser().getResult().getToken(), Preferences.Str("token"));
        assertEquals("newpass1", Preferences.SGet("user_password"));
        // A direct login through ApiClient with the new password gets status 1, the same value the
        // old password gets in aWrongOldPasswordIsRefusedBeforeAnyCall.
        assertEquals(1, ApiClient.getApi().login("demo", "newpass1").execute().body().getStatus());
    }

    @Test
    public void aWrongOldPasswordIsRefusedBeforeAnyCall() throws Exception {
        logIn("demo1234");
        activity.addCommonFragment(ChangePasswordFragment.newInstance());
        waitFor(onTop(ChangePasswordFragment.class));
        type(R.id.change_password_old_input, "wrong12");
        type(R.id.change_password_new_input, "newpass1");
        type(R.id.change_password_confirm_input, "newpass1");
        click(R.id.change_password_save);

        // A call would hold the button disabled until its answer.
        assertTrue(activity.findViewById(R.id.change_password_save).isEnabled());
        // The refusal comes from the form check, and the old password still logs in.
        assertEquals(activity.getString(R.string.failed_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiClient.getApi().login("demo", "demo1234").execute().body().getStatus());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeTheCloudSent() throws Exception {
        // Starts from the login screen, without logging in.
        click(R.id.login_forget_password);
        waitFor(onTop(ForgetPasswordFragment.class));
        type(R.id.forget_password_uid, "demo");
        click(R.id.forget_password_send);
        final TextView message = (TextView) activity.findViewById(R.id.forget_password_message);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.getText().length() > 0;
            }
        });
        assertEquals(activity.getString(R.string.forget_password_code_sent), message.getText().toString());

        // The code is read back from the world, where the cloud keeps the code it sent.
        type(R.id.forget_password_code, CloudServer.world().getAsJsonObject("account").get("resetcode").getAsString());
        type(R.id.forget_password_new, "newpass2");
        click(R.id.forget_password_confirm);
        // A successful reset returns to the login screen, and the new password then logs in.
        waitFor(onTop(com.syvazo.module.main.view.LoginFragment.class));
        assertTrue(activity.isFragmentInTop(com.syvazo.module.main.view.LoginFragment.class.getName()));
        assertEquals(1, ApiClient.getApi().login("demo", "newpass2").execute().body().getStatus());
    }
}
