/*
 * Holds a failure's status and message; Builder() gives a fresh object (status 0, message null),
 * and each setter returns this so the calls can be chained.
 */
package com.syvazo.d.result;

/**
 * Why a request failed: the cloud's status and its message.
 */
public class RequestResult {

    private int status;

    private String message;

    public static RequestResult Builder() {
        return new RequestResult();
    }

    public int getStatus() {
        return status;
    }

    public RequestResult setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public RequestResult setMessage(String message) {
        this.message = message;
        return this;
    }
}
