/*
 * Carries one int position, set in the constructor and read back through getPosition.
 */
package com.syvazo.model;

public class IPCThumbnailClick {

    private int position;

    public IPCThumbnailClick(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
