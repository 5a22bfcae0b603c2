// Stand-in for React Native's RCTEventEmitter (see com.facebook.react.ReactInstanceManager): the JavaScript module
// that takes a view's events.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {

    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
