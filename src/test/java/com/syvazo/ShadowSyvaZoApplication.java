package com.syvazo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric runs the app inside a JVM, whose /proc entry names no Android process: this gives the
 * app's main process its Android name, the package name, as a device would. Each test also starts with
 * a new EventBus, as a new process would: the old one may keep an undelivered main-thread event of the
 * last test, which Robolectric dropped with that test's looper, and would then deliver none again.
 */
@Implements(SyvaZoApplication.class)
public class ShadowSyvaZoApplication extends ShadowApplication {

    @Implementation
    protected static String getProcessName(int pid) {
        return "com.semacalm";
    }

    @Resetter
    public static void resetEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        if (instance.get(null) == null) {
            return;
        }
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Object mainThreadPoster = poster.get(EventBus.getDefault());
        Field queue = mainThreadPoster.getClass().getDeclaredField("queue");
        queue.setAccessible(true);
        Method poll = queue.getType().getDeclaredMethod("poll");
        poll.setAccessible(true);
        Field active = mainThreadPoster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (mainThreadPoster) {
            while (poll.invoke(queue.get(mainThreadPoster)) != null) {
            }
            active.setBoolean(mainThreadPoster, false);
        }
    }
}
