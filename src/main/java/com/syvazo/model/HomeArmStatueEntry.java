package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub's home-arm setting: each accessory, and whether it watches while the hub is home-armed.
 */
public class HomeArmStatueEntry {

    private List<ResultBean> Result = new ArrayList<ResultBean>();

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class ResultBean {

        private String name;

        private boolean homearm;

        public String getName() {
            return name;
        }

        public boolean isHomearm() {
            return homearm;
        }
    }
}
