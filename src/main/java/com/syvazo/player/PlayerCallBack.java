package com.syvazo.player;

/**
 * The states of a player, as its camera reports them.
 */
public interface PlayerCallBack {

    void onConnecting();

    void onConnectSuccess();

    void onConnectFailed(int errorcode);

    void onPrePlay(boolean isCache);

    void onPlaying();

    void onPausePlay();

    void onResumePlay();

    void onDestory();
}
