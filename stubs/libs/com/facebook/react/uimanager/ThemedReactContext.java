// Stand-in for React Native's ThemedReactContext (see com.facebook.react.ReactInstanceManager): the context of
// a view, on the activity's theme, sharing the JavaScript side of the application's context.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base, reactApplicationContext);
    }
}
