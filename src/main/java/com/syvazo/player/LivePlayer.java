/*
 * Forwards each playback, talk and listen call to the PlayerControl given through setPlayer,
 * holding no state besides that reference. setPlayer must come before any other call, as none of
 * them checks for null.
 */
package com.syvazo.player;

import android.graphics.Bitmap;

/**
 * Plays one camera live through the player handed to it.
 */
public class LivePlayer {

    private PlayerControl player;

    public void setPlayer(PlayerControl player) {
        this.player = player;
    }

    public PlayerControl getPlayer() {
        return player;
    }

    /**
     * Starting always runs loadData and then play, in that order.
     */
    public void startPlay() {
        player.loadData();
        player.play();
    }

    public void pausePlay() {
        player.pausePlay();
    }

    public void resumePlay() {
        player.resumePlay();
    }

    /**
     * Calls destory on the player but keeps the reference, so later calls still reach that player
     * until setPlayer replaces it.
     */
    public void releasePlay() {
        player.destory();
    }

    public boolean isConnect() {
        return player.isConnect();
    }

    public void startTalk() {
        player.startTalk();
    }

    public void stopTalk() {
        player.stopTalk();
    }

    public void startListen() {
        player.startListen();
    }

    public void stopListen() {
        player.stopListen();
    }

    public Bitmap getSnapshot() {
        return player.getSnapshot();
    }
}
