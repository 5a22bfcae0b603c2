// Stand-in for the HiChip camera SDK's video surface (a device SDK served by no registry). There is
// no decoder here: the camera shows its picture on the surface as its background.
package com.hichip.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class HiGLMonitor extends GLSurfaceView {

    public HiGLMonitor(Context context) {
        super(context);
    }

    public HiGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void show(Bitmap frame) {
        setBackground(frame == null ? null : new BitmapDrawable(getResources(), frame));
    }
}
