package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's reply with the home grid's accessories: the hub's plain smart plugs and SwitchBots.
 */
public class MainSectionPlugin {

    private int Status;

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private List<PluginBean> smartplugs = new ArrayList<PluginBean>();

        private List<PluginBean> switchbots = new ArrayList<PluginBean>();

        public List<PluginBean> getSmartplugs() {
            return smartplugs;
        }

        public List<PluginBean> getSwitchbots() {
            return switchbots;
        }
    }

    /**
     * A plug (enable: on) or a SwitchBot (enable: on, onebtn: a one-button bot, online).
     */
    public static class PluginBean {

        private String id;

        private String name;

        private boolean enable;

        private boolean onebtn;

        private boolean online = true;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isOnebtn() {
            return onebtn;
        }

        public boolean isOnline() {
            return online;
        }
    }
}
