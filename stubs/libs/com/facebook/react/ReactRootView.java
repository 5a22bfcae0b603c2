// Stand-in for React Native's ReactRootView (see ReactInstanceManager): the view a JavaScript application
// draws into; here it starts the application on its instance manager and stays empty.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        reactInstanceManager.startApplication(moduleName, initialProperties);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
