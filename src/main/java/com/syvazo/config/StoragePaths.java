package com.syvazo.config;

import android.os.Environment;

/**
 * The app's folders on the external storage; each ends with "/".
 */
public class StoragePaths {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/semacalm/";

    /**
     * The device plugin's folder: the downloaded bundle is main.jsbundle in it.
     */
    public static String pluginDir = ROOT + "plugin/";

    /**
     * Camera snapshots and previews.
     */
    public static String imageCacheDir = ROOT + "image/";
}
