package com.chad.library.adapter.base.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

public class c implements BaseAnimation {
    private final float mFrom;

    public c() {
        this(0.5f);
    }

    public c(float startScale) {
        this.mFrom = startScale;
    }

    @Override
    public Animator[] getAnimators(View view) {
        return new ObjectAnimator[]{ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1f), ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1f)};
    }
}
