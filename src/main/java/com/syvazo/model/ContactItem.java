package com.syvazo.model;

import java.io.Serializable;

/**
 * One row of the members and contacts list: a section header (type 0), a member of the hub
 * (type 1) or a contact known only by a phone number (type 2), with the alert channels it gets.
 */
public class ContactItem implements Serializable {

    private int type;
    private String name;
    private String uid;
    private String photo;
    private String phone;
    private int permission;
    private boolean push;
    private boolean sms;
    private boolean call;

    public ContactItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }
}
