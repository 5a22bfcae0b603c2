package com.syvazo.util.animator;

import android.view.View;

/**
 * The callbacks of an AnimationBuilder.
 */
public class AnimationListener {

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }

    public interface Update<V extends View> {
        void update(V view, float value);
    }
}
