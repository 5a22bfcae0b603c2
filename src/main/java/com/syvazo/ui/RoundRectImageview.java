/*
 * An ImageView whose drawing is clipped to a rectangle with 6 dp corner radii covering the whole
 * view.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners.
 */
public class RoundRectImageview extends ImageView {

    private final Path clip = new Path();

    public RoundRectImageview(Context context) {
        super(context);
    }

    public RoundRectImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is recalculated from density on each draw, so 6 dp is 12 px at density 2.
        float radius = 6 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
