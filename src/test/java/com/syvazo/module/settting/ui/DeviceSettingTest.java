package com.syvazo.module.settting.ui;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvazo.ShadowDeviceUtils;
import com.syvazo.model.ScanQREvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings hub: adding an accessory by its QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSettingTest {

    private static final int SIZE = 240;

    /** The codes read, as the app's subscribers hear of them. */
    public static class Codes {
        final List<String> read = new ArrayList<>();

        @Subscribe
        public void onEvent(ScanQREvent event) {
            read.add(event.isAddDevice() + ":" + event.getResult());
        }
    }

    private final Codes codes = new Codes();

    @Before
    public void listen() {
        EventBus.getDefault().register(codes);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(codes);
    }

    /** The QR code of text, black on white, SIZE pixels square. */
    static BitMatrix qr(String text) throws WriterException {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
    }

    @Test
    public void theScannerReadsTheCodeInACameraFrameAndClosesWithIt() throws Exception {
        ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class,
                new Intent().putExtra("is_add_device", false)).setup();
        Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        // A preview frame (NV21): the luminance of each pixel, then the colour planes.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        Arrays.fill(frame, (byte) 200);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(codes.read.isEmpty());

        BitMatrix code = qr("!I4F8T1W");
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                frame[y * SIZE + x] = (byte) (code.get(x, y) ? 20 : 230);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(Arrays.asList("false:!I4F8T1W"), codes.read);
        assertTrue(scanner.get().isFinishing());
        scanner.pause().stop().destroy();
    }
}
