// Stand-in for React Native's SimpleViewManager (see com.facebook.react.ReactInstanceManager).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
