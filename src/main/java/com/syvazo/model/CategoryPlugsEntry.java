package com.syvazo.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud's list of a hub's accessories of one kind: the plain plugs ("datas"), the smart plugs
 * a custom remote can control and the remote's current choice. otherData holds the "newaskdatas"
 * JSON text that the list screens keep beside it.
 */
public class CategoryPlugsEntry implements Serializable {

    private int Status;

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean implements Serializable {

        private List<DatasBean> datas;

        private List<SmartplugBean> smartplug;

        private PlugininfoBean plugininfo;

        private String otherData;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public List<SmartplugBean> getSmartplug() {
            return smartplug;
        }

        public PlugininfoBean getPlugininfo() {
            return plugininfo;
        }

        public String getOtherData() {
            return otherData;
        }

        public void setOtherData(String otherData) {
            this.otherData = otherData;
        }

        public static class DatasBean implements Serializable {

            private String id;

            private String name;

            private String subcategory;

            private String siren_setting;

            private boolean enable;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSubcategory() {
                return subcategory;
            }

            public String getSiren_setting() {
                return siren_setting;
            }

            public boolean isEnable() {
                return enable;
            }
        }

        public static class SmartplugBean implements Serializable {

            private String id;

            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * The custom remote: the id of the smart plug its button controls ("" for none).
         */
        public static class PlugininfoBean implements Serializable {

            private String smartplugid;

            public String getSmartplugid() {
                return smartplugid;
            }

            public void setSmartplugid(String smartplugid) {
                this.smartplugid = smartplugid;
            }
        }
    }
}
