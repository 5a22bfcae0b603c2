/*
 * Carries a command's type, status and message id, all fixed in the constructor, plus a decoded
 * result string that is filled in afterwards through setReslut. The result stays null until that
 * setter runs, so readers must allow for a missing result even when the status is set.
 */
package com.syvazo.model;

/**
 * The hub's answer to a command, as the websocket brings it: Result is decoded.
 */
public class DeviceResultEvent {

    private final String cmdType;

    private final int status;

    private final String messageId;

    private String reslut;

    public DeviceResultEvent(String cmdType, int status, String messageId) {
        this.cmdType = cmdType;
        this.status = status;
        this.messageId = messageId;
    }

    public String getCmdType() {
        return cmdType;
    }

    public int getStatus() {
        return status;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getReslut() {
        return reslut;
    }

    public void setReslut(String reslut) {
        this.reslut = reslut;
    }
}
