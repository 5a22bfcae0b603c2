package com.syvazo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.rinfonchan.rinfon_annotations.uitls.RLog;
import com.syvazo.SyvaZoApplication;

/**
 * The app's log: debug and info lines only in a debuggable build; errors and log() always.
 */
public class Logger {

    public static boolean isDebug() {
        Context context = SyvaZoApplication.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Keeps a point of the app's path in the log-point store, which SyvaZoApplication uploads.
     */
    public static void logPoint(String point) {
        if (RLog.getLog() != null) {
            RLog.getLog().addLogPoint(point);
        }
    }
}
