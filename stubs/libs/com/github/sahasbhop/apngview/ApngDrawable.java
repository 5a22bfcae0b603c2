// Stand-in for apng-view's ApngDrawable (com.github.sahasbhop.apngview, served by no registry): the
// image that ApngImageLoader shows. The app's images have one frame, so playing is only a state.
package com.github.sahasbhop.apngview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {

    private final int numPlays;
    private boolean running;

    ApngDrawable(Resources resources, Bitmap bitmap, int numPlays) {
        super(resources, bitmap);
        this.numPlays = numPlays;
    }

    /**
     * The drawable that an ImageView shows, when it is one; else null.
     */
    public static ApngDrawable getFromView(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof ApngDrawable) {
            return (ApngDrawable) ((ImageView) view).getDrawable();
        }
        return null;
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
