package com.syvazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's list of the hub's emergency contacts known only by a phone number.
 */
public class ContactListData {

    private int Status;

    private List<ContactBean> Result = new ArrayList<ContactBean>();

    public List<ContactBean> getResult() {
        return Result;
    }

    public static class ContactBean {

        private String name;

        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
