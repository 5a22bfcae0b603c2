package com.syvazo.model;

/**
 * The hub's entry delay: the seconds it waits before the alarm once a delayed sensor opens, and whether it counts down aloud.
 */
public class EntryDelayModel {

    private int Status;

    private ResultBean Result;

    public int getStatus() {
        return Status;
    }

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private int time;

        private boolean sound;

        public int getTime() {
            return time;
        }

        public boolean isSound() {
            return sound;
        }
    }
}
