/*
 * Wraps one event-list entry of the hub's data, fixed in the constructor and with no accessor.
 */
package com.syvazo.model;

public class EventListDataFixTime {

    private final MultiDataEntry.ResultBean.EventlistBean entry;

    public EventListDataFixTime(MultiDataEntry.ResultBean.EventlistBean entry) {
        this.entry = entry;
    }
}
