package com.syvazo.model;

/**
 * Posted when AppDataManager.getAllData ends: success means the hub data was reloaded.
 */
public class GetAllDataEvent {

    private final boolean success;

    public GetAllDataEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
