package com.syvazo.model;

/**
 * Posted when the language tables have been (re)loaded; screens redraw their texts on it.
 */
public class LanguageUpdataEvent {

    private String name;

    public LanguageUpdataEvent(String name) {
        this.name = name;
    }
}
