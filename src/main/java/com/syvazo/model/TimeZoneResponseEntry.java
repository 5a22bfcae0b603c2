/*
 * Offers getters only, with no setters or constructor arguments, so Status, Result and the nested
 * zone fields keep their defaults (0 or null) unless they are filled by direct field access.
 */
package com.syvazo.model;

import java.util.List;

/**
 * The hub's time zone and the zones it can take.
 */
public class TimeZoneResponseEntry {

    private int Status;

    private ResultBean Result;

    public int getStatus() {
        return Status;
    }

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private String timezone;

        /**
         * Null, not empty, when it has not been filled.
         */
        private List<String> timezonelist;

        public String getTimezone() {
            return timezone;
        }

        public List<String> getTimezonelist() {
            return timezonelist;
        }
    }
}
