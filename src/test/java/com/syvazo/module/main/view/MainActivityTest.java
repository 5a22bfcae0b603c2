/*
 * Checks MainActivity's page stack and helpers without logging in: adding pages, back handling,
 * removing down to a page, the two CustomAlertDialog builders and language texts. The test pages
 * are Screen subclasses that record each lifecycle callback in the static calls list, so a test
 * can assert the exact order of callbacks. start() clears that list before each test because a
 * static list survives between tests.
 */
package com.syvazo.module.main.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class MainActivityTest {

    /**
     * Static so the static nested page classes can write to it; the assertion expects entries such
     * as "Second.back".
     */
    private static final List<String> calls = new ArrayList<String>();

    /**
     * Minimal page with an empty FrameLayout as its view; blockBack is what onBackPressed returns,
     * and true keeps the page on the stack, as the first test checks.
     */
    public static class Screen extends BaseFragment {
        boolean blockBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getContext());
        }

        @Override
        public void onEnterFragment() {
            calls.add(TAG + ".enter");
        }

        @Override
        public void onFinishAnim() {
            calls.add(TAG + ".shown");
        }

        @Override
        public void onPauseFragment() {
            calls.add(TAG + ".pause");
        }

        @Override
        public void onExitFragment() {
            calls.add(TAG + ".exit");
        }

        @Override
        public boolean onBackPressed() {
            calls.add(TAG + ".back");
            return blockBack;
        }
    }

    /**
     * Separate classes give each page its own name for isFragmentInTop, isCommonFragmentExist and
     * the calls entries.
     */
    public static class Second extends Screen {
    }

    public static class Third extends Screen {
    }

    private MainActivity activity;

    @Before
    public void start() {
        calls.clear();
        BoundServices.bindWebSocketService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAddedScreenKeepsTheOneBelowAliveAndBackPopsItAfterAskingIt() {
        Screen first = new Screen();
        Second second = new Second();
        activity.addCommonFragment(first);
        idle();
        activity.addCommonFragment(second);
        idle();
        // The lower page stays added with its view still attached, so adding a page covers it
        // rather than replacing it.
        assertTrue(first.isAdded());
        assertTrue(first.getView().isAttachedToWindow());
        assertTrue(activity.isFragmentInTop(Second.class.getName()));

        second.blockBack = true;
        // With blockBack true the top page declines the back press and must stay added.
        activity.onBackPressed();
        idle();
        assertTrue(second.isAdded());

        second.blockBack = false;
        calls.clear();
        activity.onBackPressed();
        idle();
        assertFalse(second.isAdded());
        // Expected order: the top page is asked, then exits, then the page below gets
        // onEnterFragment.
        assertEquals("[Second.back, Second.exit, Screen.enter]", calls.toString());
        assertTrue(activity.isFragmentInTop("Screen"));
        assertTrue(first.isAdded());
    }

    @Test
    public void removeToFragmentRemovesTheScreensAboveIt() {
        Screen first = new Screen();
        Second second = new Second();
        Third third = new Third();
        activity.addCommonFragment(first);
        activity.addCommonFragment(second);
        activity.addCommonFragment(third);
        idle();

        // Removes every page above the named one and keeps that one, which ends on top.
        activity.removeToFragment(Screen.class.getName());
        idle();
        assertFalse(second.isAdded());
        assertFalse(third.isAdded());
        assertTrue(first.isAdded());
        assertFalse(activity.isCommonFragmentExist(Third.class.getName()));
        assertTrue(activity.isFragmentInTop(Screen.class.getName()));
    }

    @Test
    public void bothDialogsOfCustomAlertDialogShow() {
        CustomAlertDialog.createBuilder(activity).setContent("Delete?").setOk("ok").preBuilder().show();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());

        // createSosBuilder must give a different dialog, checked by identity at the end; cancel()
        // is expected to leave it showing.
        CustomAlertDialog.createSosBuilder(activity).setOk("Save").setCancel("Cancel").preBuilder().show();
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        message.cancel();
        assertTrue(message.isShowing());
        assertTrue(alert != message);
    }

    @Test
    public void aTextOfTheBundledLanguageFileReachesALocalTextView() throws Exception {
        // Waits up to 500 rounds of 10 ms for LanguageManager.currentLangMap to be set before the
        // lookup.
        for (int i = 0; i < 500 && LanguageManager.currentLangMap == null; i++) {
            Thread.sleep(10);
            idle();
        }
        LocalTextView view = new LocalTextView(activity);
        // The key "ok" must come out as "OK" from the bundled language file.
        view.setLocalText("ok");
        assertEquals("OK", view.getText().toString());
    }
}
