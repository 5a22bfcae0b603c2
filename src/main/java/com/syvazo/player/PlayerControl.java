package com.syvazo.player;

import android.graphics.Bitmap;

/**
 * What a player of one camera does; LivePlayer drives it.
 */
public interface PlayerControl {

    void loadData();

    void play();

    void pausePlay();

    void resumePlay();

    void destory();

    void startListen();

    void startTalk();

    void stopListen();

    void stopTalk();

    boolean isConnect();

    boolean isListening();

    boolean isTalking();

    Bitmap getSnapshot();
}
