/*
 * Logs in as demo against the local CloudServer before each test, then opens the ShareQR fragment
 * for a permission value and waits until its message text is filled. One test reads the QR image
 * back into pixels, decodes it with ZXing and looks the decoded text up in the server's sharecodes
 * table. The other test sets the hub's sharelifetime to 0 first, so the code comes back already
 * expired. The server's world JSON lives for the whole class, so close puts sharelifetime back to
 * 600 after every test.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;

/**
 * Sharing the hub by QR against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
public class ShareQRTest {

    /**
     * Kept so that teardown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startCloud() throws IOException {
        // Started once for the class. Its world object is shared by all tests, so any field a test
        // changes must be reset in close.
        CloudServer.start();
    }

    @Before
    public void start() throws Exception {
        BoundServices.bindWebSocketService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_uid)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
        activity.findViewById(R.id.login_button).performClick();
        // Login counts as finished once AppDataManager holds the multi data entry. Before that,
        // the share fragment would have no hub data to work with.
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDataManager.getInstance().getMultiDataEntry() != null;
            }
        });
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // Undoes the 0 set by the expired-code test. Without this reset, a later share in the
        // class would be expired at once.
        CloudServer.world().getAsJsonObject("hub").addProperty("sharelifetime", 600);
    }

    private void share(int permission) throws Exception {
        activity.addCommonFragment(ShareQR.newInstance(permission));
        // Both outcomes end with non-empty message text, so this one wait serves the live-code
        // test and the expired-code test alike.
        AccountTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView message = (TextView) activity.findViewById(R.id.share_qr_message);
                return message != null && message.getText().length() > 0;
            }
        });
    }

    @Test
    public void theQrImageHoldsTheShareCodeTheCloudMadeForTheRole() throws Exception {
        share(20);
        // The image view is expected to hold a BitmapDrawable. Any other drawable type fails this
        // cast.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the bitmap holds only the code and its quiet zone, so the
        // reader takes that shortcut instead of searching the image for a symbol.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();

        // The decoded text is the key into sharecodes. If the cloud never stored that code, share
        // is null and the next line throws.
        JsonObject share = CloudServer.world().getAsJsonObject("sharecodes").getAsJsonObject(code);
        assertEquals(20, share.get("permission").getAsInt());
        assertEquals("hub-1", share.get("deviceid").getAsString());
    }

    @Test
    public void anExpiredShareCodeShowsItsMessage() throws Exception {
        // Set before share is called, so the code the cloud creates already has a lifetime of
        // zero.
        CloudServer.world().getAsJsonObject("hub").addProperty("sharelifetime", 0);
        share(10);
        assertEquals(activity.getString(R.string.qr_expired),
                ((TextView) activity.findViewById(R.id.share_qr_message)).getText().toString());
    }
}
