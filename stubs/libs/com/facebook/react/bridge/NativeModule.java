// Stand-in for React Native's NativeModule (see com.facebook.react.ReactInstanceManager).
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
