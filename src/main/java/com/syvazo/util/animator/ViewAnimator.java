package com.syvazo.util.animator;

import android.view.View;

/**
 * Starts building an animation of some views.
 */
public class ViewAnimator {

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }
}
