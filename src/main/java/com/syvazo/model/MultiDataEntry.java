package com.syvazo.model;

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

        private TuyaBean tuya;

        public TuyaBean getTuya() {
            return tuya;
        }

        public void setTuya(TuyaBean tuya) {
            this.tuya = tuya;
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
    }
}
