package com.syvazo.model;

import java.util.List;

/**
 * The Hue bridges stored for a hub: each one's id (pid) and the name given to it (pname).
 */
public class HueEntry {

    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class ResultBean {

        private String pid;

        private String pname;

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }
    }
}
