/*
 * A mutable holder for one camera. Plain setters fill the descriptive fields and the capability
 * flags, and the HiCamera reference is what the two state checks read. isWrongPassword and
 * isConnect both return false while no camera is set; otherwise they compare the camera's current
 * connect state on every call. Their answers therefore follow the session as it changes, although
 * no field in this class is updated.
 */
package com.syvazo.model;

import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;

/**
 * One IP camera of the hub: its entry from the cloud (key is the entry's JSON), what it can do, its
 * last preview and its camera.
 */
public class IPCData {

    private String id;
    private String name;
    private String key;
    private String description;
    private String snapshot;
    private boolean canListen;
    private boolean canTalk;
    private boolean canMove;
    /**
     * Null until setCamera is called. While it is null, the state checks report neither a wrong
     * password nor a connection.
     */
    private HiCamera camera;
    private HiChipDefines.HI_P2P_S_DISPLAY displayParma;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public boolean isCanListen() {
        return canListen;
    }

    public void setCanListen(boolean canListen) {
        this.canListen = canListen;
    }

    public boolean isCanTalk() {
        return canTalk;
    }

    public void setCanTalk(boolean canTalk) {
        this.canTalk = canTalk;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public HiCamera getCamera() {
        return camera;
    }

    public void setCamera(HiCamera camera) {
        this.camera = camera;
    }

    public void setDisplayParma(HiChipDefines.HI_P2P_S_DISPLAY displayParma) {
        this.displayParma = displayParma;
    }

    /** The camera refused its password (session state 3). */
    public boolean isWrongPassword() {
        // A missing camera short-circuits to false before getConnectState is called, so a holder
        // without a camera never throws here.
        return camera != null && camera.getConnectState() == 3;
    }

    /** The camera is logged in (session state 4). */
    public boolean isConnect() {
        return camera != null && camera.getConnectState() == 4;
    }
}
