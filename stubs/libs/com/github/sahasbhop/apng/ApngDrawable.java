// Stand-in for apng-view's ApngDrawable (com.github.sahasbhop.apng, served by no registry): an animated PNG's
// drawable. It draws the image's first frame and keeps whether it plays; it animates no frames.
package com.github.sahasbhop.apng;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {

    private final int numPlays;
    private boolean running;

    public ApngDrawable(Resources resources, Bitmap bitmap, int numPlays) {
        super(resources, bitmap);
        this.numPlays = numPlays;
    }

    /** The ApngDrawable an ImageView shows, or null. */
    public static ApngDrawable getFromView(ImageView view) {
        Drawable drawable = view == null ? null : view.getDrawable();
        return drawable instanceof ApngDrawable ? (ApngDrawable) drawable : null;
    }

    @Override
    public void start() {
        running = numPlays > 0;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
