package com.syvazo.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a MyTabLayout: its title.
 */
public class TabEntity implements CustomTabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
