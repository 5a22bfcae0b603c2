package com.syvazo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric starts no service that an activity binds: this starts WebSocketService and hands its
 * binder to the next bindService, as Android would.
 */
public class BoundServices {

    public static WebSocketService bindWebSocketService() {
        Application app = RuntimeEnvironment.getApplication();
        WebSocketService service = Robolectric.setupService(WebSocketService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                service.onBind(new Intent(app, WebSocketService.class)));
        return service;
    }

    /**
     * AddDeviceService, bound with the extras that the add-device flow gives it.
     */
    public static AddDeviceService bindAddDeviceService(String userToken, String deviceToken) {
        Application app = RuntimeEnvironment.getApplication();
        AddDeviceService service = Robolectric.setupService(AddDeviceService.class);
        Intent intent = new Intent(app, AddDeviceService.class).putExtra("usertoken", userToken).putExtra("devicetoken", deviceToken);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AddDeviceService.class), service.onBind(intent));
        return service;
    }
}
