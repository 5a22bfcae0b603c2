/*
 * A read-only holder for the member-list reply: there are only getters, so the fields are filled
 * from outside this class. Each MemberBean pairs a uid, a photo and a phone number with a
 * permission level and three alert flags.
 */
package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's list of the hub's members: each with the permission and the alert channels it has.
 */
public class MemberListEntry {

    private int Status;

    /**
     * Starts as an empty list, so getResult stays non-null when no members are given, unless the
     * field is later replaced with null.
     */
    private List<MemberBean> Result = new ArrayList<MemberBean>();

    public List<MemberBean> getResult() {
        return Result;
    }

    public static class MemberBean {

        private String uid;

        private String photo;

        private String phone;

        private int permission;

        private boolean push;

        private boolean sms;

        private boolean call;

        public String getUid() {
            return uid;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhone() {
            return phone;
        }

        public int getPermission() {
            return permission;
        }

        public boolean isPush() {
            return push;
        }

        public boolean isSms() {
            return sms;
        }

        public boolean isCall() {
            return call;
        }
    }
}
