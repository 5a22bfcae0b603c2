/*
 * Reuses SeekBar's horizontal drawing and progress logic for an upright bar. It swaps width and
 * height in measuring and sizing, and rotates the canvas -90° before drawing, so the bar's start
 * sits at the bottom. Touches are handled here rather than by SeekBar: each down, move and up maps
 * the finger's y to a progress. The listener kept in the field gets the start and stop of
 * tracking.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: a horizontal bar drawn rotated, with the top as its maximum. A drag
 * sets the progress from the finger's height and tells the listener's start and stop of tracking.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Held here so that onTouchEvent can report the start and stop of tracking itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so that SeekBar lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with swapped specs, so its result is swapped back into this
        // view's own width and height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Turning by -90° makes the superclass's x axis point upward. The translate then moves its
        // x = 0 to the bottom edge, bringing the bar back into view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped sizing with the current size, so the thumb is placed again after
        // every progress change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressAt(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressAt(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressAt(event.getY());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void setProgressAt(float y) {
        // The horizontal bar's left and right paddings lie at the bottom and top once it is
        // turned, so length is the track's height.
        int length = getHeight() - getPaddingLeft() - getPaddingRight();
        if (length <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingLeft() - y;
        // With height 200, paddings of 10 and max 100, length is 180. A touch at y = 100 gives
        // fromBottom 90 and progress 50. Touches beyond either end are clamped to 0..max.
        setProgress(Math.max(0, Math.min(getMax(), Math.round(getMax() * fromBottom / length))));
    }
}
