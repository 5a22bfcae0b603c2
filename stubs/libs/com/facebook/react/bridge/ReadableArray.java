// Stand-in for React Native's ReadableArray (see com.facebook.react.ReactInstanceManager).
package com.facebook.react.bridge;

public interface ReadableArray {

    int size();

    String getString(int index);
}
