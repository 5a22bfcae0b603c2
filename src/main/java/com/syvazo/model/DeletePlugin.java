package com.syvazo.model;

/**
 * Posted when a device has been deleted, with its id.
 */
public class DeletePlugin {

    private final String id;

    public DeletePlugin(String id) {
        this.id = id;
    }
}
