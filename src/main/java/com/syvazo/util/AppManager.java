/*
 * Tracks each activity from its creation to its destruction through the application's lifecycle
 * callbacks, so that finishAllActivity can finish them all. init has to be called before
 * activities are created; any activity created earlier is never tracked.
 */
package com.syvazo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * Keeps the stack of the app's running activities, so that the app can close them all.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // pop removes the activity before finishing it, so the loop ends; the later
            // onActivityDestroyed then finds nothing left to remove.
            activityStack.pop().finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes that exact activity wherever it is in the stack, since activities need not end
        // in the order they began.
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
