/*
 * Runs the camera preview onto a SurfaceView and decodes each preview frame for a QR code. The
 * camera is opened in onResume and released in onPause, while the surface comes and goes through
 * the SurfaceHolder callbacks. The preview needs both the camera and the holder, so it starts from
 * whichever of onResume or surfaceCreated runs second. A decoded frame is posted on the EventBus
 * and ends the activity.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.syvazo.model.ScanQREvent;
import com.syvazo.util.QRDecoder;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Shows the camera's preview and reads a QR code from each frame. The first code found is posted
 * as a ScanQREvent (with the intent's "is_add_device") and the scanner closes.
 */
public class ScannerActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private Camera camera;

    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        ((SurfaceView) findViewById(R.id.scanner_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera can't be connected, for
            // example while another app holds it, and the scanner then just closes.
            camera = Camera.open();
        } catch (RuntimeException e) {
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame for a released camera; releasing frees the camera for other apps
            // while paused.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the holder keeps onResume from starting a preview on a surface that is gone.
        holder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        Result result = QRDecoder.decodeFrame(data, size.width, size.height);
        // finish() does not stop the preview at once, so frames keep arriving until onPause; the
        // isFinishing check lets only the first decoded code be posted.
        if (result == null || isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new ScanQREvent(getIntent().getBooleanExtra("is_add_device", false), result.getText()));
        finish();
    }
}
