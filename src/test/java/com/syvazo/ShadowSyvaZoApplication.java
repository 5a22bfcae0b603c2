package com.syvazo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric runs the app inside a JVM, whose /proc entry names no Android process: this gives the
 * app's main process its Android name, the package name, as a device would.
 */
@Implements(SyvaZoApplication.class)
public class ShadowSyvaZoApplication extends ShadowApplication {

    @Implementation
    protected static String getProcessName(int pid) {
        return "com.semacalm";
    }
}
