package com.syvazo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric runs the app inside a JVM, whose /proc entry names no Android process: this gives the
 * app's main process its Android name, the package name, as a device would. Each test's Application
 * also starts with a new EventBus, as a new process would: the old one keeps the activities and
 * fragments that earlier tests left registered, which would hear this test's events (and act on them),
 * and may keep an undelivered main-thread event that Robolectric dropped with the last test's looper.
 */
@Implements(SyvaZoApplication.class)
public class ShadowSyvaZoApplication extends ShadowApplication {

    @RealObject
    private SyvaZoApplication application;

    @Implementation
    protected static String getProcessName(int pid) {
        return "com.semacalm";
    }

    @Implementation
    protected void onCreate() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        reflector(ApplicationReflector.class, application).onCreate();
    }

    @ForType(SyvaZoApplication.class)
    interface ApplicationReflector {
        @Direct
        void onCreate();
    }
}
