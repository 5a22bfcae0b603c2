/*
 * Exposes an IOSSwitch view to React Native under the name "RNSwitch". Each new switch takes its
 * colours from app resources and sends every user toggle to JavaScript as a "topChange" event
 * carrying value. JavaScript sets the state through the "on" prop or flips it with the "reverse"
 * command, which is mapped to id 1.
 */
package com.syvazo.plugin;

import com.syvazo.ui.IOSSwitch;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.semacalm.R;

import java.util.Map;

public class ReactSwitchManager extends SimpleViewManager<IOSSwitch> {
    public static final String IOSSWITCH_NAME = "RNSwitch";
    public static final String PRO_ON = "on";
    public static final String REVERSE_IOSWITCH = "reverse";
    public static final int COMMAND_REVER_SWITCH = 1;


    @Override
    protected IOSSwitch createViewInstance(final ThemedReactContext reactContext) {
        final IOSSwitch switchView = new IOSSwitch(reactContext);

        switchView.setOffColor(reactContext.getResources().getColor(R.color.colorIOSSwitchOff));
        // The thumb uses the same off colour as the track, while the on colour is set as the tint.
        switchView.setThumbTintColor(reactContext.getResources().getColor(R.color.colorIOSSwitchOff));
        switchView.setTintColor(reactContext.getResources().getColor(R.color.colorIIOSSwitchOn));
        switchView.setOnSwitchStateChangeListener(new IOSSwitch.OnStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                WritableMap param = Arguments.createMap();
                param.putBoolean("value", isOn);
                // The event goes to the view's React-assigned id, which lets JavaScript route it
                // to the right component.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(switchView.getId(), "topChange", param);
            }
        });
        return switchView;
    }

    @Override
    public String getName() {
        return IOSSWITCH_NAME;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript sends the command by the name "reverse", and the bridge turns it into id 1
        // for receiveCommand.
        return MapBuilder.of(REVERSE_IOSWITCH, COMMAND_REVER_SWITCH);
    }

    @Override
    public void receiveCommand(IOSSwitch root, int commandId, ReadableArray args) {
        // Both arguments must be non-null, even though args is never read.
        Assertions.assertNotNull(root);
        Assertions.assertNotNull(args);
        switch (commandId) {
            case COMMAND_REVER_SWITCH:
                // Flips the current state, whatever the last "on" prop set it to.
                root.setOn(!root.isOn());
                break;
            default:
                // Any id other than 1 throws, naming the id and this class.
                throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.", commandId, getClass().getSimpleName()));
        }
    }

    @ReactProp(name = PRO_ON)
    public void setOn(IOSSwitch view, boolean isOn) {
        view.setOn(isOn);
    }

}
