package com.syvazo.model;

import java.util.List;

/**
 * The cloud's device plugins for this app version: for each hub hardware version that has one, the
 * plugin's version and where its bundle is.
 */
public class PluginResponseEntry {

    private int Status;

    private List<ResultBean> Result;

    public int getStatus() {
        return Status;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setResult(List<ResultBean> result) {
        Result = result;
    }

    public static class ResultBean {

        private String hardwareversion;

        private String addonver;

        private String url;

        public String getHardwareversion() {
            return hardwareversion;
        }

        public void setHardwareversion(String hardwareversion) {
            this.hardwareversion = hardwareversion;
        }

        public String getAddonver() {
            return addonver;
        }

        public void setAddonver(String addonver) {
            this.addonver = addonver;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
