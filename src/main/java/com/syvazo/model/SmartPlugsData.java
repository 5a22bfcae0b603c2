package com.syvazo.model;

/**
 * One smart plug of the grid: its name, id, on/off state and whether a switch is under way.
 */
public class SmartPlugsData {

    private String name;

    private String plugId;

    private boolean isOpen;

    private boolean isLoading;

    public String getName() {
        return name;
    }

    public SmartPlugsData setName(String name) {
        this.name = name;
        return this;
    }

    public String getPlugId() {
        return plugId;
    }

    public SmartPlugsData setPlugId(String plugId) {
        this.plugId = plugId;
        return this;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public SmartPlugsData setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
        return this;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
