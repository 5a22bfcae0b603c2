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
}
