package com.syvazo.model;

import java.io.Serializable;

/**
 * One cell of the home grid and of the Tuya lists: an accessory, camera, SOS or add button, a Tuya
 * device or a SwitchBot. Its type code gives both its kind and its state:
 * 0/1 plain smart plug off/on, 2 plain plug in flight; 4/5 Tuya device on/off, 7 offline;
 * 11/12 Tuya plug on/off, 14 offline, 13 Tuya device or plug in flight; 8 camera, 9 SOS,
 * 10 add accessory; 15 switch, 16 Tuya switch, 18 Tuya bulb (the edit grid's kinds);
 * 19 SwitchBot waiting for its status; 20 one-button SwitchBot, 21 offline, 22 pressing;
 * 23/24 two-button SwitchBot on/off, 25 offline, 26/27 on/off in flight.
 * The kind is fixed by the type given to the constructor, since the in-flight codes are shared.
 */
public class TuyaItem implements Serializable {

    private String id;
    private String name;
    private int type;
    private boolean show = true;
    private final int kind;

    public TuyaItem(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.kind = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Whether the cell shows on the home grid (set in its edit mode).
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isOn() {
        return type == 1 || type == 4 || type == 11 || type == 23;
    }

    public boolean isTuya() {
        return kind == 4 || kind == 5 || kind == 7 || isTuyaSmartPlugin();
    }

    public boolean isTuyaSmartPlugin() {
        return kind == 11 || kind == 12 || kind == 14;
    }

    public boolean isTuyaOffline() {
        return type == 7 || type == 14;
    }

    public boolean isSwitchBot() {
        return kind >= 19 && kind <= 27;
    }

    public boolean isSwitchBotOne() {
        return kind >= 19 && kind <= 22;
    }

    public boolean isSwitchBotTwo() {
        return kind >= 23 && kind <= 27;
    }

    public boolean isSwitchBotOffline() {
        return type == 21 || type == 25;
    }

    public boolean isSwitchBotLoading() {
        return type == 22 || type == 26 || type == 27;
    }

    /**
     * An offline SwitchBot, or one still waiting for its status, takes no command.
     */
    public boolean isCannotClick() {
        return isSwitchBotOffline() || type == 19;
    }
}
