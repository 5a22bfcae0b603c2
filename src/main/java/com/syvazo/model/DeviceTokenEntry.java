package com.syvazo.model;

/**
 * The cloud's answer to getdevicetoken: Result is the hub's device token.
 */
public class DeviceTokenEntry {

    private int Status;

    private String Result;

    public int getStatus() {
        return Status;
    }

    public String getResult() {
        return Result;
    }
}
