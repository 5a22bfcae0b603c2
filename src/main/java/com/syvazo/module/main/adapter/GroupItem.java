package com.syvazo.module.main.adapter;

/**
 * A row of GroupAdapter: a group's title and whether it is the chosen one.
 */
public class GroupItem {

    private final String title;

    private final boolean select;

    public GroupItem(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }
}
