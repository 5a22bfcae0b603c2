package com.syvazo.model;

/**
 * The cloud's answer whether the hub's ready-to-arm setting is on.
 */
public class ReadyToArmSwitchStatusEntry {

    private int Status;

    private ResultBean Result;

    public int getStatus() {
        return Status;
    }

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private boolean enable;

        public boolean isEnable() {
            return enable;
        }
    }
}
