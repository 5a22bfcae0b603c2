// Stand-in for the HiChip IP-camera SDK's entry point (closed native SDK, served by no registry).
// A plain stand-in of a device SDK: there is no native library to load, so init always reports success.
package com.hichip.sdk;

public class HiChipSDK {

    private static boolean initialized;

    public interface HiChipInitCallback {
        void onSuccess();

        // The misspelling is the SDK's own name for the failure callback.
        void onFali(int errCode, int errTimes);
    }

    public static void init(HiChipInitCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void uninit() {
        initialized = false;
    }
}
