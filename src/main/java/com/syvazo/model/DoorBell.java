package com.syvazo.model;

import java.util.List;

/**
 * The cloud's list of doorbell captures: the picture's key, the doorbell's name and the time in
 * nanoseconds.
 */
public class DoorBell {

    private int Status;

    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class ResultBean {

        private String id;

        private String img;

        private String doorbellname;

        private long recordtime;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getDoorbellname() {
            return doorbellname;
        }

        public long getRecordtime() {
            return recordtime;
        }
    }
}
