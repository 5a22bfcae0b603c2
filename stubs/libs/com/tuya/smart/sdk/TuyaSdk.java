// Stand-in for the Tuya smart-home cloud SDK's entry point (closed SDK, served by no registry).
// A plain stand-in: it keeps what the app hands it and fetches nothing from any cloud.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.sdk.api.INeedLoginListener;

public class TuyaSdk {

    private static Application application;
    private static boolean debugMode;
    private static INeedLoginListener needLoginListener;

    /** The SDK starts with the app's process, so no listener is registered yet. */
    public static void init(Application app) {
        application = app;
        TuyaWorld.listListeners.clear();
        TuyaWorld.registered.clear();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }
}
