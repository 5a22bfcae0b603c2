package com.syvazo;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvazo.coap.ApiClient;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.spash.SpashActivity;
import com.syvazo.util.AppDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class AppStartTest {

    @Test
    public void applicationRunsItsStepsAndTheSignatureCheckFires() {
        assertEquals(Integer.valueOf(0), ShadowDeviceUtils.exitCode);
        assertNotNull(ApiClient.getApi());
        assertNotNull(AppDataManager.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void splashHandsItsPushExtrasToMainActivity() {
        Intent push = new Intent().putExtra("deviceid", "hub-1").putExtra("code", 3);
        SpashActivity splash = Robolectric.buildActivity(SpashActivity.class, push).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hub-1", next.getStringExtra("deviceid"));
        assertEquals(3, next.getIntExtra("code", 0));
        assertTrue(splash.isFinishing());
    }
}
