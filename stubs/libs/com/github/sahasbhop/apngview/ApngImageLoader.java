// Stand-in for apng-view's ApngImageLoader (com.github.sahasbhop.apngview, served by no registry).
// It is a Universal Image Loader of its own, set up by init(Context); displayApng loads the image through it and
// shows it as an ApngDrawable (its first frame: no frames are animated here).
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.github.sahasbhop.apng.ApngDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ApngImageLoader extends ImageLoader {

    private static ApngImageLoader instance;

    private boolean debugLog;
    private boolean verboseLog;

    public static synchronized ApngImageLoader getInstance() {
        if (instance == null) {
            instance = new ApngImageLoader();
        }
        return instance;
    }

    public void setEnableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void setEnableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    public void init(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
        if (debugLog || verboseLog) {
            builder.writeDebugLogs();
        }
        init(builder.build());
    }

    /** Shows the image at uri ("assets://...", a file or a URL) in imageView as an ApngDrawable played as config says. */
    public void displayApng(String uri, final ImageView imageView, final ApngConfig config) {
        loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ApngDrawable drawable = new ApngDrawable(imageView.getResources(), loadedImage, config.numPlays);
                imageView.setImageDrawable(drawable);
                if (config.autoPlay) {
                    drawable.start();
                }
            }
        });
    }

    public static class ApngConfig {

        final int numPlays;
        final boolean autoPlay;

        public ApngConfig(int numPlays, boolean autoPlay) {
            this.numPlays = numPlays;
            this.autoPlay = autoPlay;
        }
    }
}
