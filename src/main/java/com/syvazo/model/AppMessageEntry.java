package com.syvazo.model;

/**
 * The cloud's texts of the hub: the SOS message and its language.
 */
public class AppMessageEntry {

    private int Status;

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private String lang;

        private String sostext;

        public String getLang() {
            return lang;
        }

        public String getSostext() {
            return sostext;
        }
    }
}
