package com.syvazo.player;

/**
 * The playback's state; 3 holds the progress where it is.
 */
public class PlayState {

    public static int state;
}
