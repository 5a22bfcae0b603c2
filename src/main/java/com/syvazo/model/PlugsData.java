/*
 * Holds the values of one list row in plain fields. Every setter except setLoadingView and
 * setEnable returns the same object, so a row can be built in one chained expression. Fields left
 * unset keep Java's defaults (null, 0 or false).
 */
package com.syvazo.model;

import org.json.JSONObject;

/**
 * One row of an accessory list: a plug, an ASK accessory (askData set), a relay or a doorbell.
 * A row with an empty name is a group header whose title is the description.
 */
public class PlugsData {

    /**
     * Stays null until setName is called; an empty string and null are different values here.
     */
    private String name;

    private String description;

    private String plugId;

    private long time;

    private boolean canReadyToArm;

    /**
     * Held by reference: setAskData stores the caller's object itself, so later changes to that
     * JSONObject show through this row.
     */
    private JSONObject askData;

    private String sirenData;

    private boolean relay;

    private String sendid;

    /**
     * Has no chaining setter, unlike most fields, so it is set in a separate statement after the
     * row is built.
     */
    private boolean loadingView;

    private boolean enable;

    public String getName() {
        return name;
    }

    public PlugsData setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public PlugsData setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getPlugId() {
        return plugId;
    }

    public PlugsData setPlugId(String plugId) {
        this.plugId = plugId;
        return this;
    }

    public PlugsData setTime(long time) {
        this.time = time;
        return this;
    }

    public boolean isCanReadyToArm() {
        return canReadyToArm;
    }

    public PlugsData setCanReadyToArm(boolean canReadyToArm) {
        this.canReadyToArm = canReadyToArm;
        return this;
    }

    public JSONObject getAskData() {
        return askData;
    }

    public PlugsData setAskData(JSONObject askData) {
        this.askData = askData;
        return this;
    }

    public String getSirenData() {
        return sirenData;
    }

    public PlugsData setSirenData(String sirenData) {
        this.sirenData = sirenData;
        return this;
    }

    public boolean isRelay() {
        return relay;
    }

    public PlugsData setRelay(boolean relay) {
        this.relay = relay;
        return this;
    }

    public String getSendid() {
        return sendid;
    }

    public PlugsData setSendid(String sendid) {
        this.sendid = sendid;
        return this;
    }

    public boolean isLoadingView() {
        return loadingView;
    }

    /**
     * Returns void, so it cannot take part in a setter chain.
     */
    public void setLoadingView(boolean loadingView) {
        this.loadingView = loadingView;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Returns void like setLoadingView, so it is called apart from the chain.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
