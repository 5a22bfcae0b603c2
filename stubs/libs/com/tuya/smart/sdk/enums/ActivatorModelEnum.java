// Stand-in for the Tuya SDK's pairing modes (closed SDK, served by no registry).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ
}
