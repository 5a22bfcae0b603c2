package com.syvazo.model;

/**
 * The cloud's reply to a new username and password: the account's uid and its new session token.
 */
public class ModifyUidPassword {

    private int Status;

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private String uid;

        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
