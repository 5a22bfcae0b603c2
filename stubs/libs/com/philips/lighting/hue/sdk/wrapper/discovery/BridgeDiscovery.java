// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// A search asks the home network for bridges: it finds the one bridge there (HueBridgeDevice), on a
// thread of its own, and reports it unless the search was stopped first.
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import java.util.ArrayList;
import java.util.List;

import huedevice.HueBridgeDevice;

public class BridgeDiscovery {

    public enum BridgeDiscoveryOption {
        ALL
    }

    private volatile boolean stopped;

    public void search(BridgeDiscoveryOption option, final BridgeDiscoveryCallback callback) {
        Thread search = new Thread(new Runnable() {
            @Override
            public void run() {
                HueBridgeDevice.answerDelay();
                if (stopped) {
                    return;
                }
                List<BridgeDiscoveryResult> results = new ArrayList<>();
                results.add(new BridgeDiscoveryResult(HueBridgeDevice.get().getUniqueId(), HueBridgeDevice.get().getIp()));
                callback.onFinished(results, ReturnCode.SUCCESS);
            }
        }, "hue-discovery");
        search.setDaemon(true);
        search.start();
    }

    public void stop() {
        stopped = true;
    }
}
