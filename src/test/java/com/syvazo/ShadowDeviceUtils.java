package com.syvazo;

import com.syvazo.util.DeviceUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets a test or a try go on past the signature check: DeviceUtils.exit is recorded instead of
 * ending the run. Lies among the tests alone.
 */
@Implements(DeviceUtils.class)
public class ShadowDeviceUtils {

    public static Integer exitCode;

    @Implementation
    protected static void exit(int code) {
        exitCode = code;
    }
}
