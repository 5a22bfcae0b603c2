package com.syvazo.model;

/**
 * Posted when a plug's new name has been saved; the open list renames the row tapped last.
 */
public class PlugsNameChangeEvent {

    private final String name;

    public PlugsNameChangeEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
