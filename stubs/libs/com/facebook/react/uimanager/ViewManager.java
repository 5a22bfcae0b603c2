// Stand-in for React Native's ViewManager (see com.facebook.react.ReactInstanceManager): makes the native view
// of a JavaScript component, sets its @ReactProp props and hands it the commands the JavaScript side sends.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public final T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    /** A command by the name the JavaScript side uses, looked up in getCommandsMap. */
    public void dispatchCommand(T root, String command, ReadableArray args) {
        Map<String, Integer> commands = getCommandsMap();
        if (commands == null || !commands.containsKey(command)) {
            throw new IllegalArgumentException("No command " + command + " in " + getName());
        }
        receiveCommand(root, commands.get(command), args);
    }

    /** Sets each prop of the map through the @ReactProp setter of its name. */
    public void updateProperties(T view, ReadableNativeMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.hasKey(prop.name())) {
                try {
                    method.invoke(this, view, props.getValue(prop.name()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
