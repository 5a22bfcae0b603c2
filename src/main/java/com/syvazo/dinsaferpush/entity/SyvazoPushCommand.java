/*
 * Holds the outcome of a push command as a serializable value: a command type, a numeric result
 * code, error text, the channel it came from and a map of extra values. The extra map is created
 * once in the constructor and is afterwards only refilled, never replaced.
 */
package com.syvazo.dinsaferpush.entity;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.core.DLog;

import java.io.Serializable;
import java.util.HashMap;

@DontProguard
public class SyvazoPushCommand implements Serializable {

    private String commandType;
    private int resultCode;
    private String errorMsg;
    private PushChannel pushChannel;
    /**
     * Raw map. setExtra copies entries into this instance instead of keeping the caller's map, so
     * later changes to the caller's map do not show here.
     */
    private HashMap extra;

    public SyvazoPushCommand() {
        extra = new HashMap();
    }

    public String getCommandType() {
        return commandType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public HashMap getExtra() {
        return extra;
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExtra(HashMap extra) {
        // A null argument is logged and ignored, leaving the current entries intact. Otherwise
        // clear then putAll replaces the old contents entirely, so passing an empty map empties
        // it.
        if (this.extra == null || extra == null) {
            DLog.e("SyvazoPush", getClass().getSimpleName() + " --> setExtra(Map): this.extra==null");
            return;
        }

        this.extra.clear();
        this.extra.putAll(extra);

    }

    public void setPushChannel(PushChannel pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "SyvazoPushCommand {" +
                "commandType='" + commandType + '\'' +
                ", resultCode=" + resultCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", pushChannel=" + pushChannel +
                ", extra=" + extra +
                '}';
    }
}
