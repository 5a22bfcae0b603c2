package com.syvazo.dinsaferpush;

import android.support.annotation.Keep;

import com.syvazo.dinsaferpush.annotation.DontProguard;

/**
 * 推送通道
 */
public enum PushChannel {
    /**
     * Priority drives SyvazoPushCore.sortInterfaces, where a higher value sorts first; the
     * values 0 to 3 must stay distinct or TreeSet drops channels.
     */
    @DontProguard
    DINSAFERPUSH(1000, 0),
    @DontProguard
    FCM(1001, 1),
    @DontProguard
    HMS(1002, 2),
    @DontProguard
    XIAOMI(1003, 3);

    private int id;

    private int priority;

    PushChannel(int id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    private void setId(int id) {
        this.id = id;
    }
    private void setPriority(int priority) {
        this.priority = priority;
    }

    @Keep
    public final int getId() {
        return this.id;
    }

    @Keep
    public final int getPriority() {
        return this.priority;
    }
}
