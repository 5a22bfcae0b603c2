package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a time picker shows for a hub setting: its time in seconds, its countdown sound, and the times it may take.
 */
public class TimePickerEntry {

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

        private List<String> options = new ArrayList<String>();

        public int getTime() {
            return time;
        }

        public boolean isSound() {
            return sound;
        }

        public List<String> getOptions() {
            return options;
        }
    }
}
