/*
 * Carries one int index, fixed in the constructor and read back through getDeleteIndex.
 */
package com.syvazo.model;

public class DeleteIPCEvent {

    private int deleteIndex;

    public DeleteIPCEvent(int deleteIndex) {
        this.deleteIndex = deleteIndex;
    }

    public int getDeleteIndex() {
        return deleteIndex;
    }
}
