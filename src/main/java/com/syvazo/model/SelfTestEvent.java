/*
 * Carries one int type code; PUSH_TASK (1) is its only named value.
 */
package com.syvazo.model;

public class SelfTestEvent {

    public static final int PUSH_TASK = 1;

    private int type;

    public SelfTestEvent(int type) {
        this.type = type;
    }
}
