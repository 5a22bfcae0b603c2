package com.syvazo.http;

import java.io.IOException;

/**
 * A cloud reply whose Status is not 1: it reaches the call's onFailure with the cloud's status and
 * ErrorMessage.
 */
public class NetWorkException extends IOException {

    private final int status;

    public NetWorkException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
