// Stand-in for React Native's ReadableNativeMap (see com.facebook.react.ReactInstanceManager): a map that came
// from the JavaScript side, kept here in Java.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {

    protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    /** The value as it was put: a map or array as a ReadableNativeMap or WritableNativeArray. */
    public Object getValue(String name) {
        return values.get(name);
    }

    /** The map as Java values: a nested map as a HashMap, an array as a list. */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableNativeMap) {
                value = ((ReadableNativeMap) value).toHashMap();
            } else if (value instanceof WritableNativeArray) {
                value = ((WritableNativeArray) value).toArrayList();
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
