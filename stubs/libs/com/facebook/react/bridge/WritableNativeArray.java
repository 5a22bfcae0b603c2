// Stand-in for React Native's WritableNativeArray (see com.facebook.react.ReactInstanceManager).
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {

    private final ArrayList<Object> values = new ArrayList<Object>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    public Object get(int index) {
        return values.get(index);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushMap(WritableMap map) {
        values.add(map);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object value : values) {
            list.add(value instanceof ReadableNativeMap ? ((ReadableNativeMap) value).toHashMap() : value);
        }
        return list;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
