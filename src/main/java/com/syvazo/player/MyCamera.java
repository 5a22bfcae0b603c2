package com.syvazo.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hichip.control.HiCamera;

import java.io.ByteArrayOutputStream;

/**
 * The app's camera: a HiCamera with the video quality the app asks for (0 HD, 1 SD) and the
 * snapshot that the camera sends in pieces (IO type 0x9105).
 */
public class MyCamera extends HiCamera {

    private int videoQuality;

    private ByteArrayOutputStream bmpBuffer = new ByteArrayOutputStream();

    private Bitmap snapshot;

    public MyCamera(String uid, String username, String password) {
        super(uid, username, password);
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Adds one piece of the snapshot. Returns true once the pieces make a whole picture, which is
     * then the snapshot; false while pieces are still missing.
     */
    public boolean reciveBmpBuffer(byte[] data) {
        bmpBuffer.write(data, 0, data.length);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bmpBuffer.toByteArray(), 0, bmpBuffer.size());
        if (bitmap == null) {
            return false;
        }
        snapshot = bitmap;
        bmpBuffer.reset();
        return true;
    }

    @Override
    public Bitmap getSnapshot() {
        Bitmap frame = super.getSnapshot();
        return frame != null ? frame : snapshot;
    }
}
