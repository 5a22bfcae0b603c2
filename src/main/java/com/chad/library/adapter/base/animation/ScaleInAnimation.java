/*
 * Gives a view two animators that grow its X and Y scale together, from a start scale up to full
 * size. With no argument the start is 0.5, so the view grows from half size.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimation implements BaseAnimation {
    private final float mFrom;

    public ScaleInAnimation() {
        this(0.5f);
    }

    public ScaleInAnimation(float startScale) {
        this.mFrom = startScale;
    }

    @Override
    public Animator[] getAnimators(View view) {
        return new ObjectAnimator[]{ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1f), ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1f)};
    }
}
