// Stand-in for apng-view's ApngImageLoader (com.github.sahasbhop.apngview, served by no registry).
// Only the start-up part for now: it is a Universal Image Loader of its own, set up by init(Context).
package com.github.sahasbhop.apngview;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
}
