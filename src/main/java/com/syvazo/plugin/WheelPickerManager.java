/*
 * Exposes WheelView to React Native as the native component WheelPicker. Each instance reports the
 * user's choice to JavaScript as a topChange event on its own view id. Two props feed it: data
 * replaces the item list and selectedIndex sets the shown item.
 */
package com.syvazo.plugin;

import com.syvazo.ui.WheelView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;

/**
 * The plugin's wheel picker ("WheelPicker"): prop `data` is its items, `selectedIndex` the chosen one; a choice
 * by the user emits `topChange` with `data` (the index) and `value` (the item).
 */
public class WheelPickerManager extends SimpleViewManager<WheelView> {

    @Override
    public String getName() {
        return "WheelPicker";
    }

    @Override
    protected WheelView createViewInstance(final ThemedReactContext reactContext) {
        final WheelView wheelView = new WheelView(reactContext);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                WritableMap event = Arguments.createMap();
                // The index goes out as a string, like the item text in value and the incoming
                // selectedIndex prop.
                event.putString("data", String.valueOf(index));
                event.putString("value", text);
                // The event is addressed by this view's id, so each picker on screen reports only
                // its own choices.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(wheelView.getId(), "topChange", event);
            }
        });
        return wheelView;
    }

    @ReactProp(name = "data")
    public void setData(WheelView view, ReadableArray data) {
        ArrayList<String> items = new ArrayList<String>();
        // Every element is read with getString, so the array is expected to hold strings only.
        for (int i = 0; i < data.size(); i++) {
            items.add(data.getString(i));
        }
        view.setData(items);
    }

    @ReactProp(name = "selectedIndex")
    public void setSelectedIndex(WheelView view, String index) {
        // The prop arrives as a string and is parsed here; a value such as "2" selects item 2, and
        // text that is not an integer makes parseInt throw NumberFormatException.
        view.setDefault(Integer.parseInt(index));
    }
}
