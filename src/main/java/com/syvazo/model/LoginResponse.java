/*
 * A plain holder for the login reply, with a getter and a setter for every field. Its nested
 * ResultBean carries the session token, the user id, a bind flag and the list of hubs, and each
 * hub is reduced to its device id alone. Nothing checks or converts these values, so an empty
 * token or uid passes through unchanged.
 */
package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's login reply: the session token, the user id and the user's hubs.
 */
public class LoginResponse {

    private int Status;

    private ResultBean Result;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    public static class ResultBean {

        private String token;

        private String uid;

        private boolean isbind;

        /**
         * Starts as an empty list, so getDevice is non-null when no hubs were supplied. That holds
         * until setDevice stores null, because the setter assigns its argument directly.
         */
        private List<DeviceBean> device = new ArrayList<DeviceBean>();

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isIsbind() {
            return isbind;
        }

        public void setIsbind(boolean isbind) {
            this.isbind = isbind;
        }

        public List<DeviceBean> getDevice() {
            return device;
        }

        /**
         * Replaces the list reference rather than copying its entries, so later changes the caller
         * makes to that list show through getDevice.
         */
        public void setDevice(List<DeviceBean> device) {
            this.device = device;
        }

        public static class DeviceBean {

            private String deviceid;

            public String getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(String deviceid) {
                this.deviceid = deviceid;
            }
        }
    }
}
