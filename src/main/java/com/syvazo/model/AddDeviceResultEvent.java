package com.syvazo.model;

/**
 * The cloud's answer while a new hub is added, as the websocket brings it: Result is decoded.
 */
public class AddDeviceResultEvent {

    private final String cmdType;

    private final int status;

    private final String messageId;

    private String reslut;

    public AddDeviceResultEvent(String cmdType, int status, String messageId) {
        this.cmdType = cmdType;
        this.status = status;
        this.messageId = messageId;
    }

    public void setReslut(String reslut) {
        this.reslut = reslut;
    }

    public String getReslut() {
        return reslut;
    }
}
