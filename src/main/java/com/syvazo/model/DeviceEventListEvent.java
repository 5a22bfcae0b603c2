/*
 * Holds one event-list entry of the hub's data, read and written through a getter and setter; it
 * is null until setEntry is called.
 */
package com.syvazo.model;

public class DeviceEventListEvent {

    private MultiDataEntry.ResultBean.EventlistBean entry;

    public MultiDataEntry.ResultBean.EventlistBean getEntry() {
        return entry;
    }

    public void setEntry(MultiDataEntry.ResultBean.EventlistBean entry) {
        this.entry = entry;
    }
}
