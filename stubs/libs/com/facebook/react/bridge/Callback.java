// Stand-in for React Native's Callback (see com.facebook.react.ReactInstanceManager): a JavaScript function
// handed to a native method.
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
