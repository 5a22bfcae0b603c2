// Stand-in for the Tuya SDK's pairing (closed SDK, served by no registry). An EZ pairing with a token
// that the cloud gave out finds the first device that TuyaWorld holds in pairing mode and adds it to the
// account; with no such device it fails when its time is up.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

import java.util.ArrayList;
import java.util.List;

public class TuyaActivator {

    /** How long a device in pairing mode takes to join, in ms. */
    private static final long JOIN_TIME = 3000;

    private static final TuyaActivator instance = new TuyaActivator();

    private final List<String> tokens = new ArrayList<>();

    public static TuyaActivator getInstance() {
        return instance;
    }

    public void getActivatorToken(final ITuyaActivatorGetToken callback) {
        final String token = "token" + (tokens.size() + 1);
        tokens.add(token);
        TuyaWorld.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public ITuyaActivator newActivator(final ActivatorBuilder builder) {
        return new ITuyaActivator() {
            private Runnable pending;

            @Override
            public void start() {
                stop();
                final ITuyaSmartActivatorListener listener = builder.getListener();
                if (!tokens.contains(builder.getToken()) || TuyaWorld.inPairingMode.isEmpty()) {
                    pending = new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("1004", "no device joined " + builder.getSsid());
                        }
                    };
                    TuyaWorld.postDelayed(pending, builder.getTimeOut() * 1000);
                    return;
                }
                pending = new Runnable() {
                    @Override
                    public void run() {
                        DeviceBean bean = TuyaWorld.add(TuyaWorld.inPairingMode.remove(0));
                        tokens.remove(builder.getToken());
                        listener.onStep("device_find", bean.getDevId());
                        listener.onStep("device_bind_success", bean);
                        TuyaWorld.listChanged();
                        listener.onActiveSuccess(bean);
                    }
                };
                TuyaWorld.postDelayed(pending, JOIN_TIME);
            }

            @Override
            public void stop() {
                if (pending != null) {
                    TuyaWorld.cancel(pending);
                    pending = null;
                }
            }

            @Override
            public void onDestroy() {
                stop();
            }
        };
    }
}
