// Stand-in for apng-view's ApngImageLoader (com.github.sahasbhop.apngview, served by no registry).
// It is a Universal Image Loader of its own, set up by init(Context); an image it shows becomes an
// ApngDrawable that plays as many times as its ApngConfig says.
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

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

    public void displayApng(String uri, ImageView imageView, final ApngConfig config) {
        displayImage(uri, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ApngDrawable drawable = new ApngDrawable(view.getResources(), loadedImage, config.numPlays);
                ((ImageView) view).setImageDrawable(drawable);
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
