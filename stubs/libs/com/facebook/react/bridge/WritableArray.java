// Stand-in for React Native's WritableArray (see com.facebook.react.ReactInstanceManager).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushString(String value);

    void pushMap(WritableMap map);
}
