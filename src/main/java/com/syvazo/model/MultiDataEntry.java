package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's reply with the current hub's data.
 */
public class MultiDataEntry {

    private int Status;

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    public static class ResultBean {

        private String devicetoken;

        private List<PingBean> ping = new ArrayList<PingBean>();

        private boolean ischarge;

        private int batterylevel;

        private int nettype;

        private TuyaBean tuya;

        private AdvancedSettingBean advanced_setting;

        private String timezone;

        public String getDevicetoken() {
            return devicetoken;
        }

        public void setDevicetoken(String devicetoken) {
            this.devicetoken = devicetoken;
        }

        /**
         * The hub's latest pings, oldest first; never null.
         */
        public List<PingBean> getPing() {
            return ping;
        }

        public void setIscharge(boolean ischarge) {
            this.ischarge = ischarge;
        }

        public void setBatterylevel(int batterylevel) {
            this.batterylevel = batterylevel;
        }

        public void setNettype(int nettype) {
            this.nettype = nettype;
        }

        public TuyaBean getTuya() {
            return tuya;
        }

        public void setTuya(TuyaBean tuya) {
            this.tuya = tuya;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public AdvancedSettingBean getAdvanced_setting() {
            return advanced_setting;
        }

        /**
         * The hub's versions and settings.
         */
        public static class AdvancedSettingBean {

            /**
             * Hardware version, then "/" and the firmware's, e.g. "3.1.2/1.0.5".
             */
            private String currenthardwareversion;

            /**
             * Whether the hub can count an entry or exit delay down aloud.
             */
            private boolean showarmsound;

            public String getCurrenthardwareversion() {
                return currenthardwareversion;
            }

            public boolean isShowarmsound() {
                return showarmsound;
            }
        }

        /**
         * The hub's Tuya account.
         */
        public static class TuyaBean {

            private String username;

            private String passwd;

            private String countrycode;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPasswd() {
                return passwd;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public String getCountrycode() {
                return countrycode;
            }

            public void setCountrycode(String countrycode) {
                this.countrycode = countrycode;
            }
        }

        /**
         * One entry of the hub's event list.
         */
        public static class EventlistBean {

            private String messageid;

            private String cmdtype;

            private long time;

            public String getMessageid() {
                return messageid;
            }

            public void setMessageid(String messageid) {
                this.messageid = messageid;
            }

            public String getCmdType() {
                return cmdtype;
            }

            public void setCmdType(String cmdType) {
                this.cmdtype = cmdType;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }

        /**
         * One ping of the hub: when it came and how long it took.
         */
        public static class PingBean {

            private long pingduration;

            private long pingtime;

            public void setPingduration(long pingduration) {
                this.pingduration = pingduration;
            }

            public void setPingtime(long pingtime) {
                this.pingtime = pingtime;
            }
        }
    }
}
