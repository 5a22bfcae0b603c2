package com.syvazo.module.hue;

import android.app.Dialog;
import android.os.Looper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvazo.BoundServices;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.WebSocketService;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.HueEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.hue.dialog.HueAuthDialog;
import com.syvazo.module.hue.dialog.HueScanFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.devicesetting.PhilipsHueItem;
import com.syvazo.ui.adapter.ItemAdapter;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import huedevice.HueBridgeDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Philips Hue screens, from the settings row, against the Hue bridge stand-in and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class HueTest {

    /** The page that shows the "Philips Hue" row, as the settings hub does. */
    public static class Host extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            ItemAdapter<PhilipsHueItem> adapter = new ItemAdapter<>();
            adapter.setNewData(Collections.singletonList(new PhilipsHueItem(this)));
            list.setAdapter(adapter);
            return list;
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Host host;

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudServer.start();
    }

    @Before
    public void logIn() throws Exception {
        HueBridgeDevice.reset();
        WebSocketService webSocket = BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> webSocket.isConnect());
        host = new Host();
        activity.addCommonFragment(host);
        idle();
    }

    @After
    public void forgetTheBridge() throws Exception {
        HueEntry stored = ApiClient.getApi().getPhilipsHue("hub-1").execute().body();
        for (HueEntry.ResultBean bridge : stored.getResult()) {
            ApiClient.getApi().delPhilipsHue("hub-1", bridge.getPid()).execute();
        }
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    private <T extends Fragment> T top(Class<T> type) throws Exception {
        waitFor(() -> activity.isFragmentInTop(type.getName()));
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        throw new AssertionError(type.getName());
    }

    /** The light list once the bridge is online and its lights and stored name are shown. */
    private HueLightListFragment lightList() throws Exception {
        HueLightListFragment list = top(HueLightListFragment.class);
        RecyclerView lights = (RecyclerView) list.getView().findViewById(R.id.rv);
        waitFor(() -> lights.getChildCount() == HueBridgeDevice.get().getLights().size());
        Thread.sleep(300);
        idle();
        return list;
    }

    private void tapHueRow() {
        ((RecyclerView) host.getView()).getChildAt(0).performClick();
    }

    private static boolean pushLinkPromptShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof HueAuthDialog && dialog.isShowing();
    }

    @Test
    public void withoutABridgeTheRowScansPairsAfterTheLinkButtonStoresTheBridgeAndThenOpensItsLights() throws Exception {
        tapHueRow();
        HueScanFragment scan = top(HueScanFragment.class);
        scan.getView().findViewById(R.id.btn_search).performClick();
        waitFor(HueTest::pushLinkPromptShows);
        Thread.sleep(1200);
        idle();
        assertTrue(KnownBridges.getAll().isEmpty());
        assertTrue(activity.isFragmentInTop(HueScanFragment.class.getName()));

        HueBridgeDevice.get().pressLinkButton();
        lightList();
        assertFalse(pushLinkPromptShows());
        assertEquals("Hue Bridge", HueBridgeDevice.get().getName());
        HueEntry.ResultBean stored = ApiClient.getApi().getPhilipsHue("hub-1").execute().body().getResult().get(0);
        assertEquals(HueBridgeDevice.get().getUniqueId(), stored.getPid());
        assertEquals("Hue Bridge", stored.getPname());

        activity.onBackPressed();
        waitFor(() -> activity.isFragmentInTop(Host.class.getName()));
        tapHueRow();
        lightList();
        assertFalse(activity.isCommonFragmentExist(HueScanFragment.class.getName()));
    }
}
