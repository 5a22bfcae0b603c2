package com.syvazo.model;

/**
 * The hub's acknowledgement of a command, as the websocket brings it: Result is decoded.
 */
public class DeviceCmdAckEvent {

    private final String cmdType;

    private final int status;

    private final String messageId;

    private String reslut;

    public DeviceCmdAckEvent(String cmdType, int status, String messageId) {
        this.cmdType = cmdType;
        this.status = status;
        this.messageId = messageId;
    }

    public void setReslut(String reslut) {
        this.reslut = reslut;
    }
}
