package com.syvazo.model;

/**
 * One SwitchBot the hub knows: collected (added to the hub) or only seen nearby, with its state. Two
 * entries are the same bot when their ids are equal. The setters return the entry, for chaining.
 */
public class SwitchBotEntry {

    private String id;
    private String name = "";
    private boolean collected;
    private boolean oneBtn;
    private boolean on;
    private boolean noStatus;
    private boolean offline;
    private boolean loading;
    private boolean loadingOn;

    public String getId() {
        return id;
    }

    public SwitchBotEntry setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public SwitchBotEntry setName(String name) {
        this.name = name == null ? "" : name;
        return this;
    }

    public boolean isCollected() {
        return collected;
    }

    public SwitchBotEntry setCollected(boolean collected) {
        this.collected = collected;
        return this;
    }

    /**
     * A one-button bot is pressed; a two-button bot is turned on and off.
     */
    public boolean isOneBtn() {
        return oneBtn;
    }

    public SwitchBotEntry setOneBtn(boolean oneBtn) {
        this.oneBtn = oneBtn;
        return this;
    }

    public boolean isOn() {
        return on;
    }

    public SwitchBotEntry setOn(boolean on) {
        this.on = on;
        return this;
    }

    /**
     * No status has been reported for the bot yet.
     */
    public boolean isNoStatus() {
        return noStatus;
    }

    public SwitchBotEntry setNoStatus(boolean noStatus) {
        this.noStatus = noStatus;
        return this;
    }

    public boolean isOffline() {
        return offline;
    }

    public SwitchBotEntry setOffline(boolean offline) {
        this.offline = offline;
        return this;
    }

    /**
     * A command is on its way; loadingOn is the state it asks for.
     */
    public boolean isLoading() {
        return loading;
    }

    public SwitchBotEntry setLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

    public boolean isLoadingOn() {
        return loadingOn;
    }

    public SwitchBotEntry setLoadingOn(boolean loadingOn) {
        this.loadingOn = loadingOn;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SwitchBotEntry && id != null && id.equals(((SwitchBotEntry) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
