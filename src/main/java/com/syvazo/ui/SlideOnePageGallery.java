package com.syvazo.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The camera cards' horizontal list. A fling moves it one page at most; PageSnapHelper snaps it.
 */
public class SlideOnePageGallery extends RecyclerView {

    public SlideOnePageGallery(Context context) {
        super(context);
    }

    public SlideOnePageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int limit = getMinFlingVelocity() * 2;
        return super.fling(Math.max(-limit, Math.min(limit, velocityX)), velocityY);
    }
}
