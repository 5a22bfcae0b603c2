package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub's list of accessories left open when it is asked to arm.
 */
public class UnCloseDoorEntry {

    public static class ResultBean {

        private List<PluginsBean> plugins = new ArrayList<PluginsBean>();

        public List<PluginsBean> getPlugins() {
            return plugins;
        }

        public static class PluginsBean {

            private String id;

            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
