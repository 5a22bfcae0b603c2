// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// Where the SDK keeps its files (the known bridges).
package com.philips.lighting.hue.sdk.wrapper;

public class Persistence {

    private static String storageLocation;

    public static void setStorageLocation(String path, String deviceIdentifier) {
        storageLocation = path;
    }

    public static String getStorageLocation() {
        return storageLocation;
    }
}
